/*
 * Writes the closing script of an item-edit popup. setId records the saved resource id.
 * setCloseAndReloadScript2 emits JavaScript that refreshes the opener's content list so it points
 * at that id, or reloads the opener's second frame, and then closes the popup.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

public class UpdateItemResponse extends HTMLResponse
{
  protected String    id;

  public UpdateItemResponse( UIUtility utility, PrintWriter writer )
  {
    super( utility, writer );
  }

  public void setId( String resid )
  {
    id = resid;
  }

  public String getId()
  {
    return id;
  }

  public void setCloseAndReloadScript2()
  {
    // The escapeJs below calls s.length() with no null test, so a null id is replaced by an empty
    // string first.
    String resid = getId();
    if( resid == null )
      resid = "";
    writer.println("<SCRIPT language=\"javascript\">");
    writer.println("if( !top.opener.closed && top.opener.window.parent )");
    writer.println("{");
    writer.println("  if( top.opener.window.parent.parent && top.opener.window.parent.parent.parent && top.opener.window.parent.parent.parent.frames.leftFrame )");
    writer.println("  {");
    writer.println("    var jswUtil = top.opener.window.parent.parent.parent.frames.leftFrame[\"jswUtil\"];");
    // If the opener's right content frame holds a contentListTable widget, that list is reloaded
    // with jsw_initNotify and jsw_initId. Otherwise frames[1] of the opener's parent is reloaded.
    writer.println("    if( jswUtil.getWidgetByIdAt(\"contentListTable\",top.opener.window.parent.parent.rightFrameTop.rightContent) )");
    writer.println("    {");
    writer.println("	     var win = jswUtil.findParentNotebook(0).getPageById(\"ContentFrame\").rightFrame.rightFrameTop.rightContent;");
    writer.println("      if( jswUtil ) {");
    // The id is escaped on the server for the double-quoted literal, then passed through
    // jswUtil.escape2 in the browser before it is put into the URL parameters.
    writer.println("		     var id = jswUtil.escape2(\"" + escapeJs(resid) + "\");");
    writer.println("		     var theParams = \"jsw_initNotify=true&jsw_initId=\" + id;");
    writer.println("	       var theUrl = jswUtil.urlAppendParams(win.location.href, theParams);");
    writer.println("	       win.location.replace(theUrl);");
    writer.println("	     }");
    writer.println("    }");
    writer.println("    else");
    writer.println("    {");
    writer.println("      if( top.opener.window.parent.frames[1] )");
    writer.println("        top.opener.window.parent.frames[1].window.location.reload();");
    writer.println("    }");
    writer.println("  }");
    writer.println("}");

    // This line is written outside the generated if-block, so the popup closes even when the
    // opener is already closed.
    writer.println("parent.close();");
    writer.println("</SCRIPT>");
    writer.flush();
  }

  private static String escapeJs( String s )
  {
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
