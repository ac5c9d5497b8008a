/*
 * Checked exception with an optional message and cause, so callers must catch or declare it.
 */
package com.evrovan.gameworld.detect.exception;

public class HosterOfflineException extends Exception {

	private static final long serialVersionUID = 575148880025140974L;

	public HosterOfflineException() {
		super();
	}

	public HosterOfflineException(String message, Throwable cause) {
		super(message, cause);
	}

	public HosterOfflineException(String detailMessage) {
		super(detailMessage);
	}
	
	

}
