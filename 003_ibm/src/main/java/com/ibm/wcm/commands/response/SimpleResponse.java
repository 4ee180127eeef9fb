/*
 * Plain HTML response that writes each error as a line or a BODY fragment and records in bError
 * that an error happened. The message methods resolve a key through UIUtility, fall back to the
 * raw key, and return the text they printed. setFinished writes a closing HTML tag only when an
 * error was reported.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

public class SimpleResponse extends BaseResponse
{
	/**
	 * Every error method in this class sets this flag; it is protected, so subclasses read it too.
	 */
	protected boolean bError = false;

	public SimpleResponse(UIUtility utility, PrintWriter writer)
	{
		super(utility, writer);
	}

	public PrintWriter getWriter()
	{
		return writer;
	}

	public void setFinished()
	{
		if (bError)
		{
			writer.println("</HTML>");
		}
	}

	public String setException(String function, Exception exc)
	{
		bError = true;
		String msg = "<BR>" + function + ": " + exc.toString();
		writer.println(msg);
		System.out.println(msg);
		return msg;
	}

	public String setErrorMsg(String msg)
	{
		bError = true;
		String actualMsg = utility.getString(msg);
		if (actualMsg == null)
			actualMsg = msg;
		writer.println("<BR>" + actualMsg);
		return actualMsg;
	}

	public String setErrorMsg1(String msg, String parm)
	{
		bError = true;
		String actualMsg = utility.getString(msg, new Object[] { parm });
		// When the key has no message, the key and parameter are joined with a comma, for example
		// "missingItem,42".
		if (actualMsg == null)
			actualMsg = msg + "," + parm;
		writer.println("<BR>" + actualMsg);
		return actualMsg;
	}

	public String setErrorMsg2(String msg, Object[] parms)
	{
		bError = true;
		String actualMsg = utility.getString(msg, parms);
		if (actualMsg == null)
			actualMsg = msg;
		writer.println("<BR>" + actualMsg);
		return actualMsg;
	}

	public void setInvalidCommand(String commandName)
	{
		writer.println("<BODY>command parameter " + htmlEncode(commandName) + " not recognized.</BODY>");
		bError = true;
	}

	public void setParameterRequired(String parameterName)
	{
		writer.println("<BODY>" + htmlEncode(parameterName) + " parameter is required.</BODY>");
		bError = true;
	}

	public void setContextMissing(String userId)
	{
		writer.println("<BODY>Context not found for " + htmlEncode(userId) + "</BODY>");
		bError = true;
	}

	public void setInvalidParameter(String parameterName, String parameter)
	{
		writer.println("<BODY>" + htmlEncode(parameterName) + " parameter " + htmlEncode(parameter) + " not recognized.</BODY>");
		bError = true;
	}

	/**
	 * Escapes the five HTML-special characters so that caller-supplied names cannot alter the
	 * surrounding markup; for example "a<b" becomes "a&lt;b". A null value stays null, and the
	 * caller's concatenation then prints "null".
	 */
	private static String htmlEncode(String value)
	{
		if (value == null)
			return null;
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
