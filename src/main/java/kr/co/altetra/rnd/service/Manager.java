/*
 * Runs one request end to end: it normalises the parameter string, resolves the service type and
 * node from the shared Config, and sends the request down either the cancel path or the
 * bind-then-service path. Progress markers collected along the way are written into an error
 * message, so a failure shows the stage where it stopped. Each call writes one log entry through
 * LogfileHelper: either the timeline gathered in timeLog or the error text. Bind, Service and
 * Cancel get this Manager so they can append to the same timeline and reach its Initializer and
 * LogfileHelper.
 */
package kr.co.altetra.rnd.service;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;

import kr.co.altetra.rnd.config.Config;
import kr.co.altetra.rnd.config.ServiceNode;
import kr.co.altetra.rnd.exception.BindException;
import kr.co.altetra.rnd.exception.MalFormattedParamException;
import kr.co.altetra.rnd.exception.TeleditClientException;
import kr.co.altetra.rnd.exception.TimeOutException;
import kr.co.altetra.rnd.net.Packet;
import kr.co.altetra.rnd.util.Initializer;
import kr.co.altetra.rnd.util.LogfileHelper;
import kr.co.altetra.rnd.util.OutputHelper;
import kr.co.altetra.rnd.util.PacketStringHelper;
import kr.co.altetra.rnd.util.StringUtil;
import kr.co.altetra.rnd.util.Timer;

/**
 *  파라미터로 들어온 전문을 적절히 전처리하고 가공하여 지정된 서비스를 수행시키는 
 *  Facede 성격이 있는 Business Logic Controlling 객체. 이클래스를 실행시키면 parameter값과 
 *  전문 output값을 logfile로 남기고 exception 처리도 한다.  
 * 
 */
public class Manager {

	/**
	 * Shared with Bind, Service and Cancel through getInitializer; execute reloads it at the start
	 * of every call.
	 */
	private Initializer initVars = new Initializer();
	private LogfileHelper logFileHelper = new LogfileHelper();

	/**
	 * Per-call timeline that execute resets first; because it is instance state, one Manager
	 * should run one execute at a time for its log entry to stay intact.
	 */
	private StringBuffer timeLog;

	/**
	 * Drops any timeline left from an earlier call.
	 */
	public void initTimelog() {
		timeLog = new StringBuffer();
	}

	/**
	 * Creates the buffer lazily, so appending before initTimelog never fails.
	 */
	public void appendMessage(String msg) {
		if (timeLog == null) {
			initTimelog();
		}
		timeLog.append(msg);
	}

	/**
	 * Returns an empty string, never null, when nothing was appended.
	 */
	public String getTimelog() {
		if (timeLog == null) {
			initTimelog();
		}
		return timeLog.toString();
	}

	public Manager() {
	}

	/**
	 * Returns the formatted service result, or an error string whose Result is -1. Every handled
	 * path, success or failure, sets isError to true; it stays false only when something escapes
	 * all the catch blocks below.
	 */
	public String execute(String inputParam, String serviceType) {
		boolean isError = false;
		Packet packet = null;
		ServerInfo serverInfo = new ServerInfo();
		Date logTime = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");

		String errormsg = "";
		String output = null;
		String course = "";
		String first = "";
		String second = "";
		String firstBool = "Fail_";
		String secondBool = "Fail_";

		Date inDate = new Date();
		String front = new StringBuffer().append("[").append(sdf.format(inDate)).
				append("] ").append("<").append(System.currentTimeMillis()).
				append(" ms> ").toString();

		// Result returned when nothing later replaces it.
		String returnValue = "Result = -1\n ErrMsg = Uncatched Exception";

		// The helpers get this Manager so their messages land in the same timeLog.
		Bind binder = new Bind();
		binder.setManager(this);
		Service service = new Service();
		service.setManager(this);
		Cancel canceller = new Cancel();
		canceller.setManager(this);

		// Starts each call with an empty timeline, so the success log never carries entries from
		// an earlier request.
		initTimelog();
		try {
			initVars.load();
			Config config = Config.getInstance();

			// The normalised string is used for every later lookup and for the log.
			inputParam = PacketStringHelper.adjustPacketString(inputParam);
			if (serviceType.equals("SCLIENT")) {
				String inputCommand = PacketStringHelper.getString(inputParam,
						"Command");
				if (inputCommand == null || "".equals(inputCommand)) {
					inputCommand = PacketStringHelper.getString(inputParam,
							"COMMAND");
				}
				// A generic SCLIENT request is mapped to a service type by its Command value,
				// tried first as "Command" and then as "COMMAND"; the key is removed when the
				// mapped type is no longer SCLIENT.
				serviceType = config.retrieveOldCommand(inputCommand);
				if (!"SCLIENT".equals(serviceType)) {
					// PT 요청이 아니고 이전의 commandString과 동일한 경우 parameter에서 column
					// command를 삭제한다.
					inputParam = PacketStringHelper.deleteElement(inputParam,
							"COMMAND");
					inputParam = PacketStringHelper.deleteElement(inputParam,
							"Command");
				}
				
				// Keys are matched on an upper-cased copy, so "ip" and "IP" are both found.
				String inputIP = PacketStringHelper.getString(inputParam.toUpperCase(), "IP");
				String inputPort = PacketStringHelper.getString(inputParam.toUpperCase(), "PORT");
				
				// A CANCEL request that names its own IP and PORT goes back to the SCLIENT path
				// and is not sent to the BCDS cancel host.
				if("CANCEL".equals(serviceType) && (inputIP != null && !"".equals(inputIP)) && (inputPort != null && !"".equals(inputPort))) {
					serviceType = "SCLIENT";
				}

			}

			// Chosen from the final serviceType, after the CANCEL and SCLIENT rewriting above.
			ServiceNode serviceNode = config.getServiceNode(serviceType,
					inputParam);

			// The timer is built from the process timeout and passed to every network step below.
			Timer timer = new Timer(initVars.getProcessTimeout());
			timer.start();
			timer.stopAndAddUsedTime();
			
			String command = serviceNode.getCommand2();
			// front becomes the prefix of the error log line and holds the masked input, so a
			// failure entry still shows what was requested.
			logTime = new Date();
			front = new StringBuffer().append(front).append("{").append(command).
					append("} input : ").append(sdf.format(logTime)).append(" <").
					append(System.currentTimeMillis()).append(" ms> ").append(StringUtil.makeBlind(inputParam)).append(" / ").toString();
			appendMessage(new StringBuffer().append("[").append(sdf.format(logTime)).
					append("] <").append(System.currentTimeMillis()).
					append(" ms> {").append(command).append("} ").toString());
			
			String ip = "";
			int port = 0;
			// The cancel path skips binding and always formats its output with type 4.
			if (serviceType.equals("CANCEL")) {
				ip = this.initVars.getBCDSIP();
				port = this.initVars.getBCDSPort();
				first = new StringBuffer().append(first).append("BCDS(ip _ ").append(ip).
						append("- port _ ").append(port).append(")_").toString();
				// The Bind step flags and CPMS text stay empty here; only first and firstBool are
				// filled on this path.
				output = canceller.cancel(inputParam, timer);
				Date endDate = new Date();
				appendMessage(new StringBuffer().append("output : ").append(sdf.format(endDate)).
						append(" <").append(System.currentTimeMillis()).append(" ms> ").append(StringUtil.makeBlind(output)).
						toString());
				isError = true;
				firstBool = "OK_";
				// The Command element is removed before formatting, on both paths.
				output = PacketStringHelper.deleteElement(output, "Command");
				returnValue = OutputHelper.getOutput(output, 4, serverInfo);
			}
			else {
				// bindType picks the binding. With 1, the bind result replaces inputParam as a
				// String. With 0, nothing is bound and the request is prepared locally. With 2,
				// the bind result is a Packet for Service.
				if (serviceNode.getBindType() == 1) {
					ip = this.initVars.getNCMSIP();
					port = this.initVars.getNCMSPort();
					first = new StringBuffer().append(first).append("NCMS(ip _ ").append(ip).
							append("- port _ ").append(port).append(")_").toString();
					inputParam = (String) binder.bind(inputParam, serviceNode, timer, serverInfo);
					firstBool = "OK_";
				}
				else if (serviceNode.getBindType() == 0) {
					ip = this.initVars.getNCMSIP();
					port = this.initVars.getNCMSPort();
					first = new StringBuffer().append(first).append("NCMS2(ip _ ").append(ip).
							append("- port _ ").append(port).append(")_").toString();
					// An embedded ServerInfo element moves into serverInfo, and only its TID goes
					// back into the string.
					String serverInfoString = PacketStringHelper.getString(inputParam, "ServerInfo");
					if (serverInfoString != null) {
						serverInfo.setServerInfo(serverInfoString);
						inputParam = PacketStringHelper.deleteElement(inputParam, "ServerInfo");
						inputParam = new StringBuffer().append(inputParam).append("TID=").append(serverInfo.getTID()).toString();
					}

					// The values come from the upper-cased copy, so the stored CPMS IP is
					// upper-case as well.
					String inputIP = PacketStringHelper.getString(inputParam.toUpperCase(), "IP");
					String inputPort = PacketStringHelper.getString(inputParam.toUpperCase(), "PORT");

					if(inputIP != null && inputPort != null){
						serverInfo.setCPMS_IP(PacketStringHelper.getString(inputParam.toUpperCase(),"IP"));
						try {
							serverInfo.setCPMS_Port(Integer.parseInt(PacketStringHelper.getString(inputParam.toUpperCase(), "PORT")));
						}
						catch(Exception e){
							// A PORT that is not numeric is stored as 0, and the request goes on.
							serverInfo.setCPMS_Port(0);
						}
					}

					firstBool = "OK_";
				}
				else if (serviceNode.getBindType() == 2) {
					// packet stays null on the other bind types, and Service gets that null.
					packet = (Packet) binder.bind(inputParam, serviceNode,timer, serverInfo);
				}
				second = new StringBuffer().append(second).append("CPMS(ip _ ").append(serverInfo.getCPMS_IP()).
						append("- port _ ").append(serverInfo.getCPMS_Port()).append(")_").toString();
				// Service receives the packet, the possibly rewritten inputParam, serverInfo with
				// its CPMS and TID values, and the resolved serviceType.
				output = service.execute(packet, inputParam, serviceNode, 0, timer,serverInfo, serviceType);
				output = PacketStringHelper.deleteElement(output, "Command");
				Date endDate = new Date();
				appendMessage(new StringBuffer().append("output : ").append(sdf.format(endDate)).
						append(" <").append(System.currentTimeMillis()).append(" ms> ").append(StringUtil.makeBlind(output)).
						toString());
				
				secondBool = "OK_";
				output = OutputHelper.getOutput(output, serviceNode
						.getOutputType(), serverInfo);
				// Set only after formatting succeeds; an exception thrown before this point is
				// handled by one of the catch blocks.
				isError = true;
				returnValue = output.trim();
			}
		}
		
		catch (SocketException s) {
			// Each handler writes the detailed errormsg for the log and returns only a short
			// TeleditClientException message. The Step markers show progress: a failure inside
			// Service after an NCMS bind reads "NCMS(ip _ h- port _ p)_OK_CPMS_CPMS(ip _
			// ...)_Fail_".
			s.printStackTrace();
			isError = true;
			errormsg = new StringBuffer().append(
					"Result = -1\n ErrMsg = Socket Connect Exception\n Step = ").append(
					course).append(first).append(firstBool).
					append("CPMS_").append(second).append(secondBool).append("\n AddInfo = ").append(s.
					getClass()).append(": ").append(s.
					getMessage()).toString();
			returnValue = new TeleditClientException(-1, "Socket Connect Exception").getMessage();
		}
		catch (MalFormattedParamException m) {
			m.printStackTrace();
			isError = true;
			errormsg = new StringBuffer().append(
					"Result = -1\n ErrMsg = MalFormatted Parameter Exception(").append(inputParam).append(")").toString();
			returnValue = new TeleditClientException(-1, "MalFormatted Parameter Exception").getMessage();
		}
		catch (UnknownHostException u) {
			u.printStackTrace();
			isError = true;
			errormsg = new StringBuffer().append(
					"Result = -1\n ErrMsg = Unknown Host Exception\n Step = ").append(
					course).append(first).append(firstBool).
					append(second).append(secondBool).append("\n AddInfo = ").append(u.
					getClass()).append(":").append(u.
					getMessage()).toString();
			returnValue = new TeleditClientException(-1, "Unknown Host Exception").getMessage();
		}
		catch (SocketTimeoutException s) {
			s.printStackTrace();
			isError = true;
			errormsg = new StringBuffer().append(
					"Result = -1\n ErrMsg = Socket Timeout Exception\n Step = ").append(
					course).append(first).append(firstBool).
					append(second).append(secondBool).append("\n AddInfo = ").append(s.
					getClass()).append(":").append(s.
					getMessage()).toString();
			returnValue = new TeleditClientException(-1, "Socket Timeout Exception").getMessage();
		}
		catch (IOException e) {
			// SocketException, UnknownHostException and SocketTimeoutException are IOException
			// subclasses, so their catches must come before this one, which only handles the
			// remaining IO failures.
			e.printStackTrace();
			isError = true;
			errormsg = new StringBuffer().append(
					"Result=-1\n IO Exception\n AddInfo = ").append(course).append(first)
					.append(firstBool).append(second).append(secondBool).append("\n AddInfo = ").append(e.
					getClass()).append(": ").append(e.
					getMessage()).toString();
			returnValue = new TeleditClientException(-1, "IO Exception").getMessage();
		}
		catch (TimeOutException ti) {
			ti.printStackTrace();
			isError = true;
			errormsg = new StringBuffer().append(
					"Result = -1\n ErrMsg = Socket Timeout Exception\n Step = ").append(
					course).append(first).append(firstBool).
					append(second).append(secondBool).append("\n AddInfo = ").append(ti.
					getClass()).append(":").append(ti.
					getMessage()).toString();
			returnValue = new TeleditClientException(-1, "Socket Timeout Exception").getMessage();
		}
		catch (TeleditClientException e) {
			// The exception's own message is both logged and returned unchanged.
			e.printStackTrace();
			isError = true;
			errormsg = e.getMessage();
			returnValue = errormsg;
		}
		catch (BindException b) {
			b.printStackTrace();
			isError = true;
			errormsg = new StringBuffer().append(
					"Result = -1\n ErrMsg = Bind Exception\n AddInfo = ").append(b.
					getClass()).append(":").append(b.
					getMessage()).toString();
			returnValue = new TeleditClientException(-1, "Bind Exception").getMessage();
		}
		catch (Exception u) {
			u.printStackTrace();
			isError = true;
			// The whole stack trace is flattened into one comma-separated string, which is added
			// to the log message.
			StackTraceElement[] elem = u.getStackTrace();
			String errordebug = " ";
			for (int i = 0; i < elem.length; i++) {
				errordebug = new StringBuffer().append(errordebug).
						append(elem[i]).toString();
				if (i != elem.length - 1) {
					errordebug = new StringBuffer().append(errordebug).
							append(",").toString();
				}
			}
			errormsg = new StringBuffer().append(
					"Result = -1\n ErrMsg = Undefined Exception\n AddInfo = ").append(u.
					getClass()).append(":").append(u.
					getMessage()).append(errordebug).toString();
			returnValue = new TeleditClientException(-1, "Undefined Exception").getMessage();
		}
		finally {
			// Runs on every path, so each call writes exactly one log entry, whether it fails or
			// succeeds.
			logTime = new Date();
			if (errormsg.length() > 0) output = errormsg;
			// The log entry stays on one line: "Result = -1\n ErrMsg = Bind Exception" is logged
			// as "Result = -1; ErrMsg = Bind Exception", while returnValue keeps its newlines.
			output = output.replace('\n', ';');
			// A non-empty errormsg means failure: the log gets the front prefix, the masked error
			// text and the connection timeout, and otherwise the success timeline.
			if (errormsg.length() > 0) {
				logFileHelper.write(new StringBuffer().append(front).append("output : ").append(sdf.format(logTime)).
						append(" <").append(System.currentTimeMillis()).append(" ms> ").append(StringUtil.makeBlind(output)).
						append(" ConnTimeOut : ").append(this.initVars.getConnectionTimeout()).toString());
			}
			else {
				logFileHelper.write(getTimelog());
			}
			// 처리되지 않은 채 끝난 경우 (Error 포함) 고정 오류 문자열을 돌려준다.
			if (!isError) return "Result = -1\n ErrMsg = Uncatched Exception";
		} // finally
		// Reached only when the finally block did not return.
		return returnValue;
	} // execute

	/**
	 * Gives the helpers the configuration that execute loaded.
	 */
	public Initializer getInitializer() {
		return this.initVars;
	}

	public LogfileHelper getLogfilehelper() {
		return this.logFileHelper;
	}

}
