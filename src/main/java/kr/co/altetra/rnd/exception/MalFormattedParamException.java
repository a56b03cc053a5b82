/*
 * Thrown by PacketStringHelper's parsers with a message naming the bad element or key.
 */
package kr.co.altetra.rnd.exception;

/**
 * A parameter string or a reply is not the `key=value;` form, or lacks a number it must hold.
 */
public class MalFormattedParamException extends Exception {

	public MalFormattedParamException(String message) {
		super(message);
	}
}
