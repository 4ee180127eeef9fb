/*
 * Builds HTML and script output for a portlet request on the inherited writer. Error methods print
 * a <BR> or <BODY> fragment at once and set bError. setFinished then either just closes the HTML
 * or emits a script chosen by bReloadParent, bBackParent, or else an alert showing okMessage. The
 * flags and okMessage therefore have to be set before setFinished runs.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

/**
 * This Response class extends Response interface methods with error handling methods
 * 
 * @see com.ibm.wcm.commands.response.Response
 */
public class PortletResponse extends BaseResponse
{
	/**
	 * Set by every error method here except setErrorMsg's logging-free siblings' counterparts.
	 * Once it is true, setFinished writes no script.
	 */
	protected boolean bError = false;
	protected String okMessage;
	/**
	 * Public and read only by setFinished. bReloadParent wins when both flags are true.
	 */
	public boolean bReloadParent = false;
	public boolean bBackParent = false;
	
	public PortletResponse( UIUtility utility, PrintWriter writer )
	{
		super( utility, writer );
	}
    public PrintWriter getWriter()
    {
        return writer;
    }
    public void setOkMessage( String msg )
    {
       	okMessage = msg;
    }


    // Response Interface Methods
	public void setFinished()
	{
		// The error path prints only the closing tag. No navigation script runs, so the error text
		// stays on screen.
		if( bError )
		{
			writer.println( "</HTML>" );
		}
		else
		{
	        writer.println( "<SCRIPT language=\"javascript\">" );

	        if ( bReloadParent )
			{
	        // When the page has an opener it closes the parent frame; otherwise it navigates back.
	        writer.println( "  if( top.opener && top.opener.window )" );
	        writer.println( "  {" );
	        writer.println( "    parent.close();" );
	        writer.println( "  }" );
	        writer.println( "  else" );
		    writer.println( "    window.history.back();" );
			}
			else if( bBackParent )
			{
		        writer.println( "  if( top.opener && top.opener.window )" );
		        writer.println( "  {" );
	            // The opener goes back a page before this window's parent closes.
	            writer.println( "    top.opener.window.history.back()" );
	            writer.println( "    parent.close();" );
		        writer.println( "  }" );
		        writer.println( "  else" );
			    writer.println( "    window.history.back();" );
			}
			else
			{
			// okMessage goes into the JavaScript string as is. If setOkMessage was never called,
			// the alert shows "null".
			writer.println( "  alert('" + okMessage + "');" );
		    writer.println( "  window.history.back()" );
			}
		    writer.println( "</SCRIPT>" );
		}
	}
	
	// Response Interface Methods for Error Handling
	public String setException( String function, Exception exc )
	{
		bError=true;
		String msg = "<BR>" + function + ": " + exc.toString();
		writer.println( msg );
        // The same text is also echoed to standard output.
        System.out.println(msg);
		return msg;
	}

	public String setErrorMsg( String key )
	{
		bError=true;
		String msg = utility.getString( key );
        if ( msg == null )
           msg = key;
		writer.println( "<BR>" + msg );
		return msg;
	}

	public String setErrorMsg1( String key, String parm1 )
	{
		bError=true;
		// parm1 is HTML-escaped for both the lookup and the fallback text.
		String msg = utility.getString( key, new Object[]{escapeHtml( parm1 )} );
        if ( msg == null )
           msg = key + "," + escapeHtml( parm1 );
		writer.println( "<BR>" + msg );
		return msg;
	}

	public String setErrorMsg2( String key, Object[] parms )
	{
		bError=true;
		String msg = utility.getString( key, parms );
        if ( msg == null )
           msg = key;
		writer.println( "<BR>" + msg );
		return msg;
	}

	public void setInvalidCommand( String commandName )
	{
		writer.println( "<BODY>command parameter " + escapeHtml( commandName ) + " not recognized.</BODY>" );
		bError = true;
	}

	public void setParameterRequired( String paramName )
	{
		writer.println( "<BODY>" + escapeHtml( paramName ) + " parameter is required.</BODY>" );
		bError = true;
	}
	
	public void setContextMissing( String userId )
	{
		writer.println( "<BODY>Context not found for " + escapeHtml( userId ) + "</BODY>" );
		bError = true;
	}

	public void setInvalidParameter( String paramName, String paramValue )
	{
		writer.println( "<BODY>" + escapeHtml( paramName ) + " parameter " + escapeHtml( paramValue ) + " not recognized.</BODY>" );
		bError = true;
	}

	private static String escapeHtml( String s )
	{
		// String.valueOf turns a null argument into "null" instead of failing.
		String text = String.valueOf( s );
		StringBuffer buf = new StringBuffer( text.length() );
		// Each of the five HTML-special characters is replaced by its entity and all others are
		// copied: "a<b & 'c'" becomes "a&lt;b &amp; &#39;c&#39;".
		for ( int i = 0; i < text.length(); i++ )
		{
			char c = text.charAt( i );
			switch ( c )
			{
				case '<': buf.append( "&lt;" ); break;
				case '>': buf.append( "&gt;" ); break;
				case '&': buf.append( "&amp;" ); break;
				case '"': buf.append( "&quot;" ); break;
				case '\'': buf.append( "&#39;" ); break;
				default: buf.append( c );
			}
		}
		return buf.toString();
	}
}
