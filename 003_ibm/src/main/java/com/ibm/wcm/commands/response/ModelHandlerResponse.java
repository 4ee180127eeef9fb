/*
 * Records errors without writing any output. The error methods set bError and errorMsg and log
 * through Logger, and callers read errorFound and getErrorMsg afterwards. Message text comes from
 * utility.getString, which falls back to the raw key when it finds nothing. Each new error
 * overwrites the previous message.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;

/**
 * This Response class extends Response interface methods with error handling methods
 * 
 * @see com.ibm.wcm.commands.response.Response
 */
public class ModelHandlerResponse implements Response
{
	protected boolean bError = false;
	protected String errorMsg = "";
	/**
	 * Filled with the runtime class name, so subclasses log under their own name.
	 */
	protected String className;
	protected UIUtility utility;

	
	public ModelHandlerResponse( UIUtility utility )
	{
		this.utility = utility;
		className = getClass().getName();
	}
    // Response Interface Methods
	public boolean errorFound()
	{
		return bError;
	}

	public String getErrorMsg()
	{
		return errorMsg;
	}

	public void setFinished()
	{
	}
	
	// Response Interface Methods for Error Handling
	public String setException( String function, Exception exc )
	{
        bError = true;
		// For example, setException("save", new IOException("disk")) stores "save:
		// java.io.IOException: disk".
		errorMsg = function + ": " + exc.toString();
		Logger.log( Logger.ERROR, className, function, exc.toString() );
		return errorMsg;
	}

	public String setErrorMsg( String key )
	{
        bError = true;
        errorMsg = utility.getString( key );
        // A null lookup means the key has no text, so the key itself becomes the message.
        if ( errorMsg == null )
           errorMsg = key;
		Logger.log( Logger.ERROR, className, "setErrorMsg", key );
		return errorMsg;
	}

	public String setErrorMsg1( String key, String parm1 )
	{
        bError = true;
        String msg = utility.getString( key, new Object[]{parm1} );
        // The fallback keeps the parameter visible: key "err.x" with parm1 "a" gives "err.x,a".
        if ( msg == null )
           msg = key + "," + parm1;
        errorMsg=msg;
		// The log receives the key and parameters, not the resolved message.
		Logger.log( Logger.ERROR, className, "setErrorMsg1", key, new Object[]{parm1} );
		return msg;
	}

	public String setErrorMsg2( String key, Object[] parms )
	{
        bError = true;
        String msg = utility.getString( key, parms );
        if ( msg == null )
           msg = key;
        errorMsg=msg;
		Logger.log( Logger.ERROR, className, "setErrorMsg2", key, parms );
		return msg;
	}

	public void setInvalidCommand( String commandName )
	{
		// Unlike the setErrorMsg variants, this method and setContextMissing write nothing to the
		// log.
		errorMsg = "command parameter " + commandName + " not recognized.";
		bError = true;
	}

	/**
	 * Empty, so bError and errorMsg stay as they were.
	 */
	public void setInvalidParameter( String paramName, String paramValue )
	{
	}

	public void setParameterRequired( String paramName )
	{
	}
	
	public void setContextMissing( String userId )
	{
		errorMsg = "Context not found for " + userId;
		bError = true;
	}

	public void setCharacterEncoding( String s )
	{
	}
	
	public String getCharacterEncoding( )
	{
		// Always null; setCharacterEncoding discards its argument, so nothing is stored to return.
		return null;
	}
}
