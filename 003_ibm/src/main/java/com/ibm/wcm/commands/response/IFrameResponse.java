/*
 * Streams a command's outcome as JavaScript inside one script element that the constructor opens
 * after including the widget library. The error setters set bError and add localized messages to
 * errorMsg, one per line. setFinished then shows everything buffered in a single alert, calls
 * setReloadScript and closes the script element. setInvalidCommand differs: it writes its alert at
 * once instead of buffering. Callers construct the response, report, then call setFinished so the
 * opened script element gets closed.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

public class IFrameResponse extends BaseResponse {
  protected String className;
  /**
   * Holds every buffered error message, each ending in a newline; it starts empty and is written
   * out only by setFinished, and only when bError is set.
   */
  protected StringBuffer errorMsg = new StringBuffer("");

  /**
   * Set by each error-reporting method; setFinished reads it to decide whether to emit the alert.
   */
  protected boolean bError = false;
  protected boolean bDetails = false;
  protected boolean bList = false;
  protected boolean bTopRight = true;

  public IFrameResponse( UIUtility utility, PrintWriter writer ){
    super( utility, writer );

    if( Logger.isTraceEnabled(Logger.ENTRY) )
      Logger.traceEntry( this, "IFrameResponse", new Object[]{ utility, writer } );

    // The runtime class name, so subclasses log under their own name in setException and the
    // setErrorMsg variants.
    className = getClass().getName();

    // setHeader
    writer.println( "<script language=\"JavaScript\" src=\"jsw/jswwidget.js\"></script>" );
    // This script element stays open until setFinished writes the closing tag, so everything
    // written in between must be JavaScript statements.
    writer.println( "<script language=\"JavaScript\" >" );

    if( Logger.isTraceEnabled(Logger.EXIT) )
      Logger.traceExit( this, "IFrameResponse" );
  }


  /**
   * report invalid command.
   * @param cmd String
   */
  public void setInvalidCommand( String cmd ){
    bError = true;
    String actualMsg = utility.getString( "cmdNotRecognized", new Object[]{ cmd } );

    // The message goes through UIUtility.specialCharSafe before being placed inside the
    // double-quoted alert argument, and the flush sends it out right away.
    writer.println( "alert(\""  + UIUtility.specialCharSafe( actualMsg, false )  + "\");" );
    writer.flush();
  }

  /**
   * report parameter required.
   * @param parameter String
   */
  public void setParameterRequired( String parameter ){
    bError = true;
    // The message key takes no arguments, so the parameter name is not part of the text.
    String actualMsg = utility.getString( "cmdServletParmRequired" );

    errorMsg.append( actualMsg ).append( "\n" );
  }

  /**
   * report context missing.
   * @param userId String
   */
  public void setContextMissing( String userId ){
    bError = true;
    // As above, the userId is not included in the message.
    String actualMsg = utility.getString( "loginNoWorkspaceInit" );

    errorMsg.append( actualMsg ).append( "\n" );
  }

  /**
   * report parameter invalid.
   * @param parameter String
   * @param value String
   */
  public void setInvalidParameter( String parameter, String value ){
    bError = true;
    String actualMsg = utility.getString( "parameterInvalid", new Object[]{ parameter, value } );

    errorMsg.append( actualMsg ).append( "\n" );
  }

  /**
   * report exception.
   * @param method String
   * @param e Exception
   */
  public String setException( String method, Exception e ){
    bError = true;
    // Exception.toString gives the class name plus any message, so method "save" with an
    // IOException yields "save: java.io.IOException: ..." both in the alert text and in the
    // returned value.
    String msg = method + ": " + e.toString();

    errorMsg.append( msg ).append( "\n" );

    Logger.log( Logger.ERROR, className, method, e.toString() );

    return  msg;
  }

  /**
   * report error message.
   * @param errorMsg String
   */
  public String setErrorMsg( String errorMsg ){
    bError = true;
    String actualMsg = utility.getString( errorMsg );

    // An unknown key falls back to the key itself, so "noSuchKey" is buffered and returned as
    // "noSuchKey".
    if ( actualMsg == null  ) {
      actualMsg = errorMsg;
    }

    this.errorMsg.append( actualMsg ).append( "\n" );

    // Logs the key that was passed in, not the resolved text.
    Logger.log( Logger.ERROR, className, "setErrorMsg", errorMsg );

    return  actualMsg;
  }

  /**
   * report error message.
   * @param errorMsg String
   * @param param1 String
   */
  public String setErrorMsg1( String errorMsg, String param1 ){
    bError = true;
    String actualMsg = utility.getString( errorMsg, new Object[]{ param1 } );

    if ( actualMsg == null  ) {
      // The fallback joins key and argument with a comma: key "badName" and argument "x" give
      // "badName,x".
      actualMsg = errorMsg + "," + param1;
    }

    this.errorMsg.append( actualMsg ).append( "\n" );

    Logger.log( Logger.ERROR, className, "setErrorMsg1", errorMsg, new Object[]{ param1 } );

    return   actualMsg;
  }

  /**
   * report error message.
   * @param errorMsg String
   * @param params Object[]
   */
  public String setErrorMsg2( String errorMsg, Object[] params ){
    bError = true;
    String actualMsg = utility.getString( errorMsg, params );

    if ( actualMsg == null  ) {
      // Unlike setErrorMsg1, this fallback keeps only the key and drops params.
      actualMsg = errorMsg;
    }

    this.errorMsg.append( actualMsg ).append( "\n" );

    Logger.log( Logger.ERROR, className, "setErrorMsg2", errorMsg, params );

    return  actualMsg;
  }

  /**
   * Hook that setFinished calls after the alert and before the closing tag; it is empty here so
   * subclasses can add reload statements inside the open script block.
   */
  public void setReloadScript(){}

    /**
   * set finished
   */
  public void setFinished(){
    // All buffered messages appear in one alert, separated by newlines.
    if( bError ){
      writer.println( "alert(\""  + UIUtility.specialCharSafe( errorMsg.toString(), false )  + "\");" );
    }

    setReloadScript();

    writer.println( "</SCRIPT>" );
    writer.flush();
  }

}
