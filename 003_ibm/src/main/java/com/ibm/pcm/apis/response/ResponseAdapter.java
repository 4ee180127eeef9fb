package com.ibm.pcm.apis.response;

/**
 * Response that collects everything reported to it as text, one line per report, for callers
 * that only want to read the outcome afterwards with <code>getResponse()</code>.
 */
public class ResponseAdapter implements Response {

	private StringBuffer buffer = new StringBuffer();
	private int returnCode = 0;
	private int httpResponseCode = 0;
	private boolean finished = false;

	public void setStarting() {
		buffer.setLength(0);
		returnCode = 0;
		httpResponseCode = 0;
		finished = false;
	}

	public void setFinished() {
		finished = true;
	}

	public void setMessage(String message) {
		buffer.append(message).append('\n');
	}

	public void setErrorMessage(String errorMessage) {
		buffer.append("error: ").append(errorMessage).append('\n');
	}

	public void setException(String command, String exception) {
		buffer.append("exception in ").append(command).append(": ").append(exception).append('\n');
	}

	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}

	public void setHttpResponseCode(int httpResponseCode) {
		this.httpResponseCode = httpResponseCode;
	}

	/**
	 * Returns the text collected since the call started.
	 */
	public String getResponse() {
		return buffer.toString();
	}
}
