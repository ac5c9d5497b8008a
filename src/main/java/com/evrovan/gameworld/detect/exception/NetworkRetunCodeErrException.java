/*
 * A checked exception with no state of its own; each of its three constructors passes an optional
 * message and cause straight to Exception.
 */
package com.evrovan.gameworld.detect.exception;

public class NetworkRetunCodeErrException extends Exception {
	private static final long serialVersionUID = -2585830238719813318L;

	public NetworkRetunCodeErrException() {
		super();
	}

	public NetworkRetunCodeErrException(String message, Throwable cause) {
		super(message, cause);
	}

	public NetworkRetunCodeErrException(String message) {
		super(message);
	}
}
