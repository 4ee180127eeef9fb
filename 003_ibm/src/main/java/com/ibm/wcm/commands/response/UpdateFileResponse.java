/*
 * Streams an HTML page that reports a file save. The constructor writes and flushes the page head
 * with a progress image right away, so the browser shows progress while the save is still running.
 * The error setters print messages into that page and set bError. setFinished must be called last:
 * after errors it only closes the page, otherwise it emits a script that redirects to
 * responseReturn or closes the parent window.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

public class UpdateFileResponse extends BaseResponse
{
  /**
   * Set to true by every error setter. Once true, setFinished closes the page without a redirect
   * or close script, so the printed messages stay visible.
   */
  protected boolean   bError = false;
  /**
   * Target URL for the redirect script; while null, setFinished emits parent.close() instead.
   */
  protected String    responseReturn;

  public UpdateFileResponse( UIUtility utility, PrintWriter writer )
  {
    super( utility, writer );
    // The head and body are opened here without being closed; setFinished writes the closing tags
    // only on the error path.
    writer.println("<html><title>Saving File</title><body><img border=0 src=\"images/progress.gif\" alt=\"progress\">");
    writer.flush();
  }

  public PrintWriter getWriter() 
  {
    return writer;
  }

  public void setResponseReturn(String respRtn)
  {
    responseReturn = respRtn;
  }

  public void setFinished()
  {
    if( bError == true )
      writer.println("</body></HTML>");
    else
    {
      writer.println("<SCRIPT language=\"javascript\">");
      if (responseReturn != null) {
	writer.println("  window.location = '" + escapeJs(responseReturn) + "';");
      } else {
	writer.println("  parent.close();");
      }
      writer.println("</SCRIPT>");
      
    }
  }
  
  public String setException( String function, Exception exc )
  {
    bError = true;
    // The same text is written to the page, echoed to standard output and returned, so the caller
    // can reuse it.
    String msg = "<BR>" + function + ": " + exc.toString();
    writer.println( msg );
    System.out.println(msg);
    return msg;
  }

  public String setErrorMsg( String msg )
  {
    bError = true;
    // The message key is looked up through utility; when no string is found (null), the raw key is
    // printed instead.
    String actualMsg = utility.getString( msg );
    if( actualMsg == null )
      actualMsg = msg;
    writer.println( "<BR>" + actualMsg );
    return actualMsg;
  }

  public String setErrorMsg1( String msg, String parm )
  {
    bError = true;
    String actualMsg = utility.getString( msg, new Object[] { parm } );
    // The fallback joins key and parameter with a comma; key noFile with parameter x.txt prints
    // noFile,x.txt.
    if( actualMsg == null )
      actualMsg = msg + "," + parm;
    writer.println( "<BR>" + actualMsg );
    return actualMsg;
  }

  public String setErrorMsg2( String msg, Object parms[] )
  {
    bError = true;
    String actualMsg = utility.getString( msg, parms );
    if( actualMsg == null )
      actualMsg = msg;
    writer.println( "<BR>" + actualMsg );
    return actualMsg;
  }

  public void setInvalidCommand( String commandName )
  {
    // The name is HTML-escaped so any markup characters in it display as text.
    writer.println("<BODY>command parameter " + escapeHtml(commandName) + " not recognized.</BODY>");
    bError = true;
  }

  public void setParameterRequired( String parameterName )
  {
    writer.println("<BODY>" + escapeHtml(parameterName) + " parameter is required.</BODY>");
    bError = true;
  }

  public void setContextMissing( String userId )
  {
    writer.println("<BODY>Context not found for " + escapeHtml(userId) + "</BODY>");
    bError = true;
  }

  public void setInvalidParameter( String parameterName, String parameter )
  {
    writer.println("<BODY>" + escapeHtml(parameterName) + " parameter " + escapeHtml(parameter) + " not recognized.</BODY>");
    bError = true;
  }

  /**
   * Replaces the five characters < > & " ' with entities and copies every other character
   * unchanged. Null returns null, and an empty string returns empty; for example a<b becomes
   * a&lt;b.
   */
  private static String escapeHtml( String s )
  {
    if( s == null )
      return null;
    StringBuffer sb = new StringBuffer( s.length() );
    for( int i = 0; i < s.length(); i++ )
    {
      char c = s.charAt( i );
      switch( c )
      {
        case '<': sb.append( "&lt;" ); break;
        case '>': sb.append( "&gt;" ); break;
        case '&': sb.append( "&amp;" ); break;
        case '"': sb.append( "&quot;" ); break;
        case '\'': sb.append( "&#39;" ); break;
        default: sb.append( c );
      }
    }
    return sb.toString();
  }

  private static String escapeJs( String s )
  {
    if( s == null )
      return null;
    StringBuffer sb = new StringBuffer( s.length() );
    for( int i = 0; i < s.length(); i++ )
    {
      char c = s.charAt( i );
      if( c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&' || c == (char) 0x2028 || c == (char) 0x2029 )
      {
        String hex = Integer.toHexString( c );
        sb.append( "\\u" );
        for( int j = hex.length(); j < 4; j++ )
          sb.append( '0' );
        sb.append( hex );
      }
      else
        sb.append( c );
    }
    return sb.toString();
  }

}
