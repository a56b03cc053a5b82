/*
 * Keeps a result code and a message and formats both in getMessage.
 */
package kr.co.altetra.rnd.exception;

/**
 * An error result of the gateway or of the client, reported to the caller as
 * "Result = &lt;code&gt;\n ErrMsg = &lt;message&gt;".
 */
public class TeleditClientException extends Exception {

	private final int resultCode;
	private final String errMsg;

	public TeleditClientException() {
		this(-1, "Teledit Client Exception");
	}

	public TeleditClientException(int resultCode, String errMsg) {
		super(errMsg);
		this.resultCode = resultCode;
		this.errMsg = errMsg;
	}

	@Override
	public String getMessage() {
		// E.g. (3, "x") gives "Result = 3\n ErrMsg = x"; the no-argument form reports code -1.
		return "Result = " + resultCode + "\n ErrMsg = " + errMsg;
	}
}
