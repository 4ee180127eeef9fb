/*
 * Streams project import events as HTML lines, each a localized message followed by a scroll
 * script and a flush so progress shows while the import runs. setFinished calls setRefreshTabs
 * from WorkspaceHTMLResponse before scrolling and closing the page.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

public class ImportProjectHTMLResponse extends WorkspaceHTMLResponse implements ImportProjectResponse {
  public ImportProjectHTMLResponse(UIUtility util, PrintWriter writer){
    super(util, writer, "ok.button1");
  }

  // set title
  public void setTitle( String title ) {
    // Every title gets this prefix, so "Status" becomes "Project import Status".
    super.setTitle( "Project import " + title );
  }

  public void setResourcesImported(int resourcesImported){
    writer.print("<BR>");
    // The count is turned into a String for the message argument, for example 3 becomes "3".
    String msg = utility.getString( "totalImported", new Object[]{resourcesImported+""} );
    writer.println(msg);

    writer.println("<script>scrollBy(0,1000);</script>");
    writer.flush();
  }

  public void setFinished(){
    // The tabs are refreshed first, while the body is still open, and the closing tags come last.
    setRefreshTabs();

    // trim to bottom
    writer.println("<script>scrollBy(0,1000);</script>");
    writer.println("</BODY></HTML>");
  }

  public void resourceImported(String resource){
    // Each event writes a localized message with the resource as its only argument on a new line,
    // then scrolls and flushes.
    writer.println("<br>"+utility.getString( "importedColon", new String[]{ resource } ) );

    writer.println("<script>scrollBy(0,1000);</script>");
    writer.flush();
  }

  public void resourceNotImportedError(String resource){
    writer.println("<br>"+utility.getString( "importedErrorColon", new String[]{ resource } ) );

    writer.println("<script>scrollBy(0,1000);</script>");
    writer.flush();
  }

  public void resourceNotImportedUpToDate(String resource){
    writer.println("<br>"+utility.getString( "importedUpToDateColon", new String[]{ resource } ) );

    writer.println("<script>scrollBy(0,1000);</script>");
    writer.flush();
  }

  public void resourceNotImportedLocked(String resource){
    writer.println("<br>"+utility.getString( "importedLockedResourceColon", new String[]{ resource } ) );

    writer.println("<script>scrollBy(0,1000);</script>");
    writer.flush();
  }

  public void resourceRegistered(String projectFile){
    writer.println("<br>"+utility.getString( "registeredResourceColon", new String[]{ projectFile } ) );

    writer.println("<script>scrollBy(0,1000);</script>");
    writer.flush();
  }

  public void resourceNotRegistered(String projectFile){
    writer.println("<br>"+utility.getString( "resourceRegistrationError", new String[]{ projectFile } ) );

    writer.println("<script>scrollBy(0,1000);</script>");
    writer.flush();
  }

  public void authorConfigProcessed( String resource ){
    writer.println("<br>"+utility.getString( "authorConfigProcessed", new String[]{ resource } ) );

    writer.println("<script>scrollBy(0,1000);</script>");
    writer.flush();
  }
  
}
