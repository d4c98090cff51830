package com.quadavan;

/**
 * Thrown when the data of an event cannot be turned into its stored form.
 */
public class EventFormatException extends Exception {

	/**
	 * Carries only a message; no cause is attached.
	 */
	public EventFormatException(String message) {
		super(message);
	}
}
