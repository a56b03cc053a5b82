/*
 * A single shared instance maps a service type and the raw input parameters to the ServiceNode
 * that drives one exchange.
 */
package kr.co.altetra.rnd.config;

import kr.co.altetra.rnd.exception.MalFormattedParamException;
import kr.co.altetra.rnd.exception.TeleditClientException;
import kr.co.altetra.rnd.util.InputHelper;

/**
 * The service types the client knows. "SCLIENT" passes a request through to CPMS: with ID and PWD
 * it binds through NCMS and identifies itself (SENDCPID), with a ServerInfo token or IP and PORT it
 * goes straight to CPMS (SENDTID). "CANCEL" cancels a bill through BCDS. Any other type is sent as
 * its own command on a BCDS bind.
 */
public class Config {

	/** The keys of the first CPMS message, by its command. */
	public static String[] itemSendList = { "ID" };
	public static String[] sendTIDList = { "TID" };

	private static final Config INSTANCE = new Config();

	public static Config getInstance() {
		return INSTANCE;
	}

	/** The service type of an old-style Command value: a cancel is "CANCEL", the rest pass through. */
	public String retrieveOldCommand(String command) {
		// The match ignores case; any other value, null included, maps to "SCLIENT", since
		// equalsIgnoreCase(null) is false.
		return "CANCEL".equalsIgnoreCase(command) || "BILL_CANCEL".equalsIgnoreCase(command) ? "CANCEL" : "SCLIENT";
	}

	public ServiceNode getServiceNode(String serviceType, String inputParam)
			throws MalFormattedParamException, TeleditClientException {
		if ("SCLIENT".equals(serviceType)) {
			InputHelper input = new InputHelper(inputParam);
			// Only SCLIENT parses inputParam, so only this type can fail on the parameters; its
			// bind type is 1 when IsBindCheck holds, else 0.
			return new ServiceNode(input.IsBindCheck() ? 1 : 0, input.GetCommand(), input.GetCommandKeyList(), "SCLIENT",
					input.GetOutputOption());
		}
		if ("CANCEL".equals(serviceType)) {
			return new ServiceNode(2, null, null, "BILL_CANCEL", 4);
		}
		// E.g. type "X" gives ServiceNode(2, null, null, "X", 2).
		return new ServiceNode(2, null, null, serviceType, 2);
	}
}
