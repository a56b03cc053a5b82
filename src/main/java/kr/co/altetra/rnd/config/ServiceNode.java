/*
 * A record with final fields, built by Config.getServiceNode and read to choose the bind and
 * commands of an exchange.
 */
package kr.co.altetra.rnd.config;

/**
 * How a service type runs: the bind (0 direct to CPMS, 1 NCMS lookup, 2 BCDS bind), the first
 * CPMS command and the keys it carries, the main command, and the output option of OutputHelper.
 */
public class ServiceNode {

	private final int bindType;
	private final String command1;
	/**
	 * Null together with command1 for bind type 2; the getter returns this same array, not a copy.
	 */
	private final String[] command1KeyList;
	private final String command2;
	/**
	 * 2 for plain types, 4 for a cancel, or the input's own option for SCLIENT.
	 */
	private final int outputType;

	public ServiceNode(int bindType, String command1, String[] command1KeyList, String command2, int outputType) {
		this.bindType = bindType;
		this.command1 = command1;
		this.command1KeyList = command1KeyList;
		this.command2 = command2;
		this.outputType = outputType;
	}

	public int getBindType() {
		return bindType;
	}

	public String getCommand1() {
		return command1;
	}

	public String[] getCommand1KeyList() {
		return command1KeyList;
	}

	public String getCommand2() {
		return command2;
	}

	public int getOutputType() {
		return outputType;
	}
}
