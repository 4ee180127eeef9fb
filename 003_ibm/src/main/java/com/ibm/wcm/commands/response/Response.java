/*
 * Contract that every command response implements: reporting invalid commands or parameters,
 * missing context, exceptions and keyed error messages, closing the output with setFinished, and
 * carrying the character encoding.
 */
package com.ibm.wcm.commands.response;

public interface Response
{
	void setInvalidCommand(String commandName);
	void setParameterRequired(String parameterName);
	void setContextMissing(String userId);
	void setFinished();
	void setInvalidParameter(String parameterName, String parameter);
	String setException(String function, Exception exc);
	String setErrorMsg(String msg);
	String setErrorMsg1(String msg, String parm);
	String setErrorMsg2(String msg, Object[] parms);
	
	void setCharacterEncoding(String strEncoding);
	String getCharacterEncoding(); 

 	
}
