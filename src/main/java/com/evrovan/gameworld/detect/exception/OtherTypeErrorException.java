/*
 * Checked exception built from a message, a cause, or neither; it carries no extra fields.
 */
package com.evrovan.gameworld.detect.exception;

public class OtherTypeErrorException extends Exception {

	private static final long serialVersionUID = 3550940241580287728L;

	public OtherTypeErrorException() {
		super();
	}

	public OtherTypeErrorException(String message, Throwable cause) {
		super(message, cause);
	}

	public OtherTypeErrorException(String detailMessage) {
		super(detailMessage);
	}
	
}
