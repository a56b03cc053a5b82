/*
 * Thrown by Timer.remaining once no milliseconds are left.
 */
package kr.co.altetra.rnd.exception;

/**
 * The process time budget ran out before the exchange finished.
 */
public class TimeOutException extends Exception {

	public TimeOutException(String message) {
		super(message);
	}
}
