/*
 * Writes command outcomes as plain-text lines for a programmatic client, each starting with a
 * short tag such as <error>, <msg>, <invalid>, <req-parm>, <bad-parm> or <exc>. Every method that
 * prints a line flushes at once and sets a shared flag. setFinished reads that flag and prints OK
 * only when nothing else was written, so a quiet success reads as OK and any message replaces it.
 * The context-missing, title and job-submitted notices print nothing and leave the flag alone.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

public class APIResponse extends BaseResponse {

	/**
	 * Becomes true on the first tagged line and is never reset; setFinished uses it to decide
	 * whether OK is still needed.
	 */
	private boolean bWriterUsed = false;

	public APIResponse(UIUtility utility, PrintWriter writer) {
		super(utility, writer);
	}
	
	public void setInvalidCommand(String commandName) {
		writer.println("<invalid>" + commandName);
		writer.flush();
		bWriterUsed = true;
	}
	
	public void setParameterRequired(String parameterName) {
		writer.println("<req-parm>" + parameterName);
		writer.flush();
		bWriterUsed = true;
	}
	
	public void setContextMissing(String userId) {}
	
	public void setTitle(String title) {}
	
	public void jobSubmitted(long jobId) {}

	public void setFinished() {
		// OK is printed with no newline, and only when no tagged line came before; the flush runs
		// either way.
		if (!bWriterUsed)
			writer.print("OK");
		writer.flush();
	}
	
	public void setInvalidParameter(String parameterName, String parameter) {
		writer.println("<bad-parm>" + parameterName + "=" + parameter);
		writer.flush();
		bWriterUsed = true;
	}

	/**
	 * Prints the function name and the exception's toString, and returns that same toString to the
	 * caller.
	 */
	public String setException(String function, Exception exc) {
		writer.println("<exc>" + function + "," + exc);
		writer.flush();
		bWriterUsed = true;
		return exc.toString();
	}

	public String setErrorMsg(String msg) {
		writer.println("<error>" + msg);
		writer.flush();
		bWriterUsed = true; 
		return msg;
	}

	public String setErrorMsg1(String msg, String parm) {
		writer.println("<error>" + msg + "," + parm);
		writer.flush();
		bWriterUsed = true;
		return msg;
	}

	public String setErrorMsg2(String msg, Object parms[]) {		
		writer.print("<error>" + msg);
		// Parameters follow the message, separated by commas; for example, msg x with {1, "a"}
		// prints <error>x,1,a. A null array throws NullPointerException after the tag and message
		// are already printed.
		for (int  i =0; i < parms.length; ++i)
			writer.print("," + parms[i]);
		writer.println();
		writer.flush();
		bWriterUsed = true;
		return msg;
	}
	
	public String setMessage(String msg) {
		writer.println("<msg>" + msg);
		writer.flush();
		bWriterUsed = true;
		return msg;
	}
	
	public String setMessage1(String msg, String parm) {
		writer.println("<msg>" + msg + "," + parm);
		writer.flush();
		bWriterUsed = true;
		return msg;
	}
	
	public String setMessage2(String msg, Object parms[]) {		
		writer.print("<msg>" + msg);
		for (int  i =0; i < parms.length; ++i)
			writer.print("," + parms[i]);
		writer.println();
		writer.flush();
		bWriterUsed = true;
		return msg;
	}
}
