package com.ibm.pcm.apis.response;

/**
 * Receives the outcome of one call made through a transport: its start and end, the messages
 * and errors it produces, and its return and HTTP codes.
 */
public interface Response {

	/** The call is starting. */
	public void setStarting();

	/** The call has finished. */
	public void setFinished();

	/** A message (the command's output) of the call. */
	public void setMessage(String message);

	/** An error message key, optionally followed by comma-separated values. */
	public void setErrorMessage(String errorMessage);

	/** The call of the given command ended with an exception. */
	public void setException(String command, String exception);

	/** The return code of the call, 0 when it succeeded. */
	public void setReturnCode(int returnCode);

	/** The HTTP status a file call answered with. */
	public void setHttpResponseCode(int httpResponseCode);
}
