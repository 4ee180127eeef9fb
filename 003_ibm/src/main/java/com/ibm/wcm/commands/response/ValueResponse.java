/*
 * Collects error reports as values instead of writing them. Each setter stores its arguments in a
 * field, the matching getter returns them, and setFinished writes nothing. A field stays null
 * until its setter runs, so a null getter result means nothing was reported; a second call to the
 * same setter replaces the earlier value.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

public class ValueResponse extends BaseResponse
{
  protected String   invalidCommand = null;
  protected String   parameterRequired = null;
  protected String   contextMissing = null;
  /**
   * A two-element array: the parameter name at index 0 and the rejected value at index 1.
   */
  protected String[] invalidParameter = null;
  /**
   * The function name (String) at index 0 and the Exception at index 1; callers must cast each
   * element back.
   */
  protected Object[] functionException = null;
  protected String   errorMsg = null;
  protected String[] errorMsg1 = null;
  /**
   * The message key at index 0 and the caller's Object[] at index 1, so getErrorMsg2()[1] must be
   * cast to Object[].
   */
  protected Object[] errorMsg2 = null;

  public ValueResponse( UIUtility utility, PrintWriter writer )
  {
    super( utility, writer );
  }

  public void setInvalidCommand( String commandName )
  {
    invalidCommand = commandName;
  }

  public String getInvalidCommand()
  {
    return invalidCommand;
  }

  public void setParameterRequired( String parameterName )
  {
    parameterRequired = parameterName;
  }

  public String getParameterRequired()
  {
    return parameterRequired;
  }

  public void setContextMissing( String userId )
  {
    contextMissing = userId;
  }

  public String getContextMissing()
  {
    return contextMissing;
  }

  public void setFinished()
  {
  }

  public void setInvalidParameter( String parameterName, String parameter )
  {
    invalidParameter = new String[2];
    invalidParameter[0] = parameterName;
    invalidParameter[1] = parameter;
  }

  public String[] getInvalidParameter()
  {
    return invalidParameter;
  }

  /**
   * Returns the function name itself, not a formatted message as UpdateFileResponse does.
   */
  public String setException( String function, Exception exc )
  {
    functionException = new Object[2];
    functionException[0] = function;
    functionException[1] = exc;
    return function;
  }

  public Object[] getException()
  {
    return functionException;
  }

  /**
   * There is no lookup through utility; the key is stored and returned unchanged, as it is in
   * setErrorMsg1 and setErrorMsg2.
   */
  public String setErrorMsg( String msg )
  {
    errorMsg = msg;
    return msg;
  }

  public String getErrorMsg()
  {
    return errorMsg;
  }


  public String setErrorMsg1( String msg, String parm )
  {
    errorMsg1 = new String[2];
    errorMsg1[0] = msg;
    errorMsg1[1] = parm;
    return msg;
  }

  public String[] getErrorMsg1()
  {
    return errorMsg1;
  }

  public String setErrorMsg2( String msg, Object parms[] )
  {
    errorMsg2 = new Object[2];
    errorMsg2[0] = msg;
    errorMsg2[1] = parms;
    return msg;
  }

  public Object[] getErrorMsg2()
  {
    return errorMsg2;

  }
}
