/*
 * Renders import progress as an HTML page streamed piece by piece. Each reporting method writes a
 * fragment, adds a script that scrolls the window down 1000 pixels and flushes, so the browser
 * shows progress while the import runs. showParameter opens the body and a parameter table on its
 * first call, and startProgressImage closes that table. beginImportResultsHeader opens a results
 * table, uriImport adds rows to it and endImportResultsHeader closes it. Names and URLs pass
 * through encodeHtml before they are embedded, and labels come from utility.getString.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

public class ImportHTMLResponse extends HTMLResponse implements ImportResponse {
  public ImportHTMLResponse(UIUtility util, PrintWriter writer){
    super( util, writer, "ok.button1");
  }

  // set title
  public void setTitle( String title ) {
    // Every title gets this prefix, so the "Import" passed by showParameter becomes "File Import
    // Import".
    super.setTitle( "File Import " + title );
  }

  // files imported
  /**
   * Summarizes the number of files imported.
   *
   * @param numFilesImported The number of files imported.
   */
  public void setFilesImported(int numFilesImported)
  {
    writer.print("<BR>");
    // The count is turned into a String before it is passed as the message argument.
    String msg = utility.getString( "totalImported", new Object[]{ numFilesImported + "" });
    writer.println(msg);

    // Scrolling after each write keeps the newest line in view while the page is still loading.
    writer.println("<script>scrollBy(0,1000);</script>");
    writer.flush();
  }

  // show parameter

  private boolean bShowParmsInit = false;
  /**
   * Displays the import attributes in the output stream.
   * (Only valid when showing status while the import runs.)
   *
   * @param attribute The name of the attribute to be displayed.
   * @param value The value of the attribute.
   */
  public void showParameter(String attribute, String value){
    // Only the first call writes the title, the body start and the opening table tag; later calls
    // add rows only. The table stays open until startProgressImage closes it.
    if( !bShowParmsInit ){
        setTitle( "Import" );

        writer.println( "<BODY><p>" + utility.getString( "importStatusParametersColon" ) + "</p>" );
        writer.println( "<TABLE BORDER=1>" );

        bShowParmsInit = true;
    }

    // Both cells are encoded, so markup characters in names or values show as plain text.
    writer.println( "<TR><TD><FONT FACE='Verdana' SIZE=2>" + encodeHtml( attribute ) + "</FONT></TD><TD><FONT FACE='Verdana' SIZE=2>"  + encodeHtml( value )   + "</FONT></TD></TR>" );

    writer.println("<script>scrollBy(0,1000);</script>");
    writer.flush();
  }

  /**
   * Writes out the HTML necessary to show a progress image.
   */
  public void startProgressImage()
  {
    // Closes the parameter table that showParameter opened, so this call belongs after the
    // parameter rows.
    writer.println( "</TABLE><BR>" );
    writer.println( "<p align='center'><img src='images/progress.gif' border=0></p><BR>");

    writer.println("<script>scrollBy(0,1000);</script>");
    writer.flush();
  }

  public void stopProgressImage()
  {
    writer.println("<BR><BR>");
    writer.println("<SCRIPT language='JavaScript'>");
    // Replaces the source of the first image in the document with a clear pixel, which hides the
    // progress image while keeping its place in the layout.
    writer.println("  document.images[0].src='images/clearPixel.gif';");
    writer.println("</SCRIPT>");

    writer.println("<script>scrollBy(0,1000);</script>");
    writer.flush();
  }



  /**
   * displays the amount of time required for the import.
   *
   * @param importTime time of the import
   */
  public void setImportTime(long importTime)
  {
    // The time is passed to the message as its String form; this method adds no unit.
    writer.println("<BR><FONT FACE='Verdana' SIZE=2>" + utility.getString( "importStatusImportTime", new String[] {String.valueOf(importTime)}) + "</FONT>");

    writer.println("<script>scrollBy(0,1000);</script>");
    writer.flush();
  }

  public void setCrawlExitStatus(String exitStatus) {
    writer.println("<BR><FONT FACE='Verdana' SIZE=2>" + utility.getString( "importStatusCrawler", new String[] {exitStatus}) + "</FONT>");

    writer.println("<script>scrollBy(0,1000);</script>");
    writer.flush();
  }

  public void setFinished(){
    // display error if exist
    if ( bError == true ) {
      // Delegates to HTMLResponse.setFinished only when an error was reported; in both cases the
      // page is then scrolled and the body and html elements are closed.
      super.setFinished();
    }

    // trim to bottom
    writer.println("<script>scrollBy(0,1000);</script>");
    writer.println("</BODY></HTML>");
  }

  // Reload the resource tree
  public void setReloadScript(){
    // Walks from the opener window up three parent frames to leftFrame's jswUtil and reloads the
    // internal iframe of widget "d3" with reload(true), which fetches it from the server. The
    // empty catch swallows the error when that frame chain or widget is absent.
    writer.println("<SCRIPT language=\"javascript\">");
    writer.println("try{");

    // via jswUtil
    writer.println("  var jswUtil =  top.opener.parent.parent.parent.leftFrame[\"jswUtil\"];");
    writer.println("  jswUtil.getWidgetById(\"d3\").getInternalIFrame().document.location.reload(true);");

    writer.println("}catch(e){");
    writer.println("}");
    writer.println("</SCRIPT>");
    writer.println("</BODY></HTML>");
  }

  /**
   * Status messages are ignored by this response.
   */
  public void setImportStatus(String statusMessage){
  }

  public void setCouldNotImport(String URI) {
    // Uses the same "importedErrorColon" message as setMissingAuthority, with the URI encoded.
    writer.println( "<br>" + utility.getString( "importedErrorColon", new String[]{ encodeHtml( URI ) } ) );

    writer.println("<script>scrollBy(0,1000);</script>");
    writer.flush();
  }

  /**
   * Reports user does not have write authority on the directory in
   * which the import was attempted.
   *
   * @param file The name of the target directory
   */
  public void setMissingAuthority( String file )
  {
    writer.println( "<br>" + utility.getString( "importedErrorColon", new String[]{ encodeHtml( file ) } ) );
    // The authority message goes on a second line after the line naming the file.
    writer.println( "<br>" + utility.getString( "missingAuthority" ) );

    writer.println("<script>scrollBy(0,1000);</script>");
    writer.flush();
  }

  /**
   * Displays the name of the file further to the import.
   *
   * @param fileName The name of the imported file.
   */
  public void fileImported(String fileName) {
    writer.println( "<br>" + utility.getString( "importedColon", new String[]{ encodeHtml( fileName ) } ) );

    writer.println("<script>scrollBy(0,1000);</script>");
    writer.flush();
  }

  // set back form
  public void setBackForm(){
    // set action id for 'Close' button.
    writer.println( "<SCRIPT language=\"javascript\">" );
    // If a dialog footer frame exists, it is reloaded with actionId=back. The dlgCallback defined
    // next steps both the body and footer frames back once for each entry in this window's
    // history.
    writer.println("  if( parent.frames.dlgFooter )");
    writer.println("    parent.frames.dlgFooter.window.location=\"utils/dlgFooter.jsp?actionId=back\";");
    writer.println("  function dlgCallback(id)");
    writer.println("  {");
    writer.println("     for (var i = 0 ; i < history.length ; i++){");
    writer.println("           parent.frames.dlgBody.window.history.back()");
    writer.println("           parent.frames.dlgFooter.window.history.back()");
    writer.println("     }");
    writer.println("    //parent.frames.dlgBody.window.history.back()");
    writer.println("    //parent.frames.dlgFooter.window.history.back()");
    writer.println("  }");
    writer.println( "</SCRIPT>" );
    writer.flush();
  }

  /**
   * Writes four header columns (URL, status, size, imported), matching the four cells that each
   * uriImport overload writes.
   */
  public void beginImportResultsHeader(){
    writer.println( "<p>" +  utility.getString( "importResultsColon" ) + "</p>" );
    writer.println( "<TABLE BORDER=\"1\">" );
    writer.println( "<TR>" );
    writer.println( " <TH>URL</TH>" );
    writer.println( " <TH>" + utility.getString( "jobStatus" ) + "</TH>" );
    writer.println( " <TH>" + utility.getString( "importStatusSize" ) + "</TH>" );
    writer.println( " <TH>" + utility.getString( "importStatusImported" ) + "</TH>" );
    writer.println( "</TR>" );

    writer.println("<script>scrollBy(0,1000);</script>");
    writer.flush();
  }
  public void endImportResultsHeader(int filesImported){
    // Closes the results table opened by beginImportResultsHeader, then prints the total.
    writer.println("</TABLE>");
    String msg = utility.getString( "totalImported", new String[]{ filesImported + "" } );
    writer.println( "<BR>"+msg);

    writer.println("<script>scrollBy(0,1000);</script>");
    writer.flush();
  }

  public void uriImport(String host, String rootDir, String resourceLocation, String uri,
                          int responseCode, int contentLength, boolean fileImported) {
    writer.println("<TR>");

    writer.print(" <TD><font face='Verdana' size=2>");
    writer.print(encodeHtml(host));
    // rootDir is optional and is appended directly after host with no separator when present.
    if (rootDir != null) {
      writer.print(encodeHtml(rootDir));
    }
    // uri must not be null because its length is read here. A uri longer than one character
    // becomes a link to resourceLocation plus uri that opens in a new window, while a single
    // character such as "/" is printed as plain text.
    if (uri.length()>1) {
      writer.print("<a href='" + encodeHtml(resourceLocation + uri) + "' target='_blank'>"+encodeHtml(uri)+"</a>");
    } else {
      writer.print(encodeHtml(uri));
    }
    writer.println(" </font></TD>");

    // error codes in red
    if( responseCode >= 400 )
        writer.println(" <TD><font face='Verdana' size=2 color='red'>"+responseCode+"</font></TD>");
    else
        writer.println(" <TD><font face='Verdana' size=2>"+responseCode+"</font></TD>");

    // A length of zero or less leaves the size cell blank.
    if (contentLength > 0) {
      writer.println(" <TD><font face='Verdana' size=2>"+contentLength+"</font></TD>");
    } else {
      writer.println(" <TD>&nbsp;</TD>");
    }

    // An "x" marks a file that was imported.
    if (fileImported) {
      writer.println(" <TD align='center'>x</TD>");
    } else {
      writer.println(" <TD>&nbsp;</TD>");
    }
    writer.println("</TR>");

    writer.println("<script>scrollBy(0,1000);</script>");
    writer.flush();
  }
  public void uriImport(String url, int responseCode) {
    writer.println("<TR>");

    writer.print(" <TD><font face='Verdana' size=2>");
    writer.print(encodeHtml(url));
    writer.println(" </font></TD>");

    // error codes in red
    if( responseCode >= 400 )
        writer.println(" <TD><font face='Verdana' size=2 color='red'>"+responseCode+"</font></TD>");
    else
        writer.println(" <TD><font face='Verdana' size=2>"+responseCode+"</font></TD>");

    // This overload has no size or import flag, so both of those cells stay blank.
    writer.println(" <TD>&nbsp;</TD>");
    writer.println(" <TD>&nbsp;</TD>");

    writer.println("</TR>");

    writer.println("<script>scrollBy(0,1000);</script>");
    writer.flush();
  }

  public void uriImport(String sourceURL, String referringURL, int responseCode) {
    writer.println("<TR>");

    writer.print(" <TD><font face='Verdana' size=2>");
    // The source URL is shown in bold, followed by "from" and the referring URL as a link.
    writer.print("<b>" + encodeHtml(sourceURL) + "</b>");
    writer.print("<BR>from<BR>");
    writer.print("<a href='" + encodeHtml(referringURL) + "' target='_blank'>" + encodeHtml(referringURL) + "</a>");
    writer.println(" </font></TD>");

    // error codes in red
    if( responseCode >= 400 )
        writer.println(" <TD><font face='Verdana' size=2 color='red'>"+responseCode+"</font></TD>");
    else
        writer.println(" <TD><font face='Verdana' size=2>"+responseCode+"</font></TD>");

    writer.println(" <TD>&nbsp;</TD>");
    writer.println(" <TD>&nbsp;</TD>");

    writer.println("</TR>");

    writer.println("<script>scrollBy(0,1000);</script>");
    writer.flush();
  }

}
