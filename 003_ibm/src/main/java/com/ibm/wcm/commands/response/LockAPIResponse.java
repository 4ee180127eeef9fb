/*
 * Serves as the API-side LockResponse by exposing the inherited writer. Here setConfirmModify does
 * nothing, so a confirmation request leaves the response unchanged.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

public class LockAPIResponse extends APIResponse implements LockResponse 
{
	public LockAPIResponse( UIUtility utility, PrintWriter writer )
	{
		super( utility, writer );
	}

	   public PrintWriter getWriter()
	    {
	        return writer;
	    }

	    public void setConfirmModify()
	    {
	    }

}
