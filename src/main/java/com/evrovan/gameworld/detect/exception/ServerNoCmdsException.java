/*
 * Checked exception offering no-argument, message-only and message-with-cause constructors, all
 * passed straight to Exception.
 */
package com.evrovan.gameworld.detect.exception;

public class ServerNoCmdsException extends Exception {

	private static final long serialVersionUID = -5932969935887758832L;

	public ServerNoCmdsException() {
		super();
	}

	public ServerNoCmdsException(String message, Throwable cause) {
		super(message, cause);
	}

	public ServerNoCmdsException(String detailMessage) {
		super(detailMessage);
	}
	
	

}
