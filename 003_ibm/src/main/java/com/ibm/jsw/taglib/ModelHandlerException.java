package com.ibm.jsw.taglib;

/**
 * Reports why a model handler refused or failed an operation on an item. The message is shown
 * to the user; the error type (0 unless set) lets a page tell kinds of errors apart.
 */
public class ModelHandlerException extends Exception {

	private int errorType = 0;

	public ModelHandlerException(String message) {
		super(message);
	}

	public ModelHandlerException(int errorType, String message) {
		super(message);
		this.errorType = errorType;
	}

	public void setErrorType(int errorType) {
		this.errorType = errorType;
	}

	public int getErrorType() {
		return errorType;
	}
}
