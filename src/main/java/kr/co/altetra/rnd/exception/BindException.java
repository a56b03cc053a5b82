/*
 * Checked, so callers of a bind must catch or declare it.
 */
package kr.co.altetra.rnd.exception;

/**
 * A bind reply carried a key sequence other than 0 or 1.
 */
public class BindException extends Exception {

	public BindException(String message) {
		super(message);
	}
}
