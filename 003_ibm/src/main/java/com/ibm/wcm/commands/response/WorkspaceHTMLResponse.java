/*
 * Streams deletion progress into an HTML page. Each callback prints two line breaks, the localized
 * message in bold and a scrollBy script that keeps the newest line in view, then flushes so the
 * browser shows each step as it happens. The constructors simply pass their arguments to
 * HTMLResponse.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

public class WorkspaceHTMLResponse extends HTMLResponse implements WorkspaceResponse
{

  public WorkspaceHTMLResponse( UIUtility utility, PrintWriter writer )
  {
    super( utility, writer );
  }

  /**
   * The third argument is passed unchanged to the matching HTMLResponse constructor.
   */
  public WorkspaceHTMLResponse( UIUtility utility, PrintWriter writer, String clearActionButtonStr )
  {
    super( utility, writer,clearActionButtonStr );
  }

  public void deleteWorkspaceStarted(String workspace)
  {
    writer.print("<BR><BR><b>");
    // getString fills the message pattern with the one-element array, so the workspace name is
    // substituted into deleteWorkspaceStart.
    writer.println(utility.getString("deleteWorkspaceStart",new String[] { workspace }));
    writer.println("</b>");
    // Scrolls the page down 1000 pixels after each message.
    writer.println("<script>scrollBy(0,1000);</script>");
    // Flushing here sends each progress line to the browser immediately instead of when the page
    // ends.
    writer.flush();
  }
  
  public void cleaningOutCollectionStarted(String beanName, String collectionName) 
  {
    // The same display-name lookup as in WorkspaceAPIResponse: beanName as a key first, with
    // collectionName used when the lookup returns null.
    String collName = utility.getString(beanName);
    if (collName == null)
      collName = collectionName;
    writer.print("<BR><BR><b>");
    writer.println(utility.getString("cleanoutResCol",new String[] { collName }));
    writer.println("</b>");
    writer.println("<script>scrollBy(0,1000);</script>");
    writer.flush();
  }
  
  public void deleteWorkspaceFinished(String workspace)
  {
    writer.print("<BR><BR><b>");
    writer.println(utility.getString("deleteWorkspaceFinish",new String[] { workspace }));
    writer.println("</b>");
    writer.println("<script>scrollBy(0,1000);</script>");
    writer.flush();
  }
  
  public void genericDeleteError(String resource)
  {
    writer.print("<BR><BR><b>");
    // An error is printed with the same bold layout as the progress messages.
    writer.println(utility.getString("deleteResourceErrorGeneric",new String[] { resource }));
    writer.println("</b>");
    writer.println("<script>scrollBy(0,1000);</script>");
    writer.flush();
  }
  
  public void deleteProjectStarted(String project){
    writer.print("<BR><BR><b>");
    // The project name fills deleteProjectStart, and deleteProjectFinish reports the end of the
    // same deletion.
    writer.println(utility.getString("deleteProjectStart",new String[] {project}));
    writer.println("</b>");
    writer.println("<script>scrollBy(0,1000);</script>");
    writer.flush();
  }

  public void deleteProjectFinished(String project){
    writer.print("<BR><BR><b>");
    writer.println(utility.getString("deleteProjectFinish",new String[] {project}));
    writer.println("</b>");
    writer.println("<script>scrollBy(0,1000);</script>");
    writer.flush();
  }

  public void deleteEditionStarted(String edition){
    writer.print("<BR><BR><b>");
    // Editions use the same start/finish pair pattern as workspaces and projects.
    writer.println(utility.getString("deleteEditionStart",new String[] {edition}));
    writer.println("</b>");
    writer.println("<script>scrollBy(0,1000);</script>");
    writer.flush();
  }

  public void deleteEditionFinished(String edition){
    writer.print("<BR><BR><b>");
    writer.println(utility.getString("deleteEditionFinish",new String[] {edition}));
    writer.println("</b>");
    writer.println("<script>scrollBy(0,1000);</script>");
    writer.flush();
  }

  public void deleteProjectResource(String resource){
    writer.print("<BR><BR><b>");
    // deleteProjectAdditional prints one line for each extra resource reported during a project
    // deletion.
    writer.println(utility.getString("deleteProjectAdditional",new String[] {resource}));
    writer.println("</b>");
    writer.println("<script>scrollBy(0,1000);</script>");
    writer.flush();
  }
}
