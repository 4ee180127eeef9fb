/*
 * Builds a single refresh script after work on a process activity. setCloseAndReloadScript just
 * delegates to setReloadScript. setReloadScript reads the refresh flags inherited from
 * ProcessActivityHTMLResponse, and each flag that is set adds its statements. The script closes no
 * window, and this method does not flush the writer.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

public class WorkOnHTMLResponse extends ProcessActivityHTMLResponse
{

  public WorkOnHTMLResponse( UIUtility utility, PrintWriter writer )
  {
     super( utility, writer );
  }

  public void setCloseAndReloadScript()
  {
    setReloadScript();
  }

  public void setReloadScript()
  {
  
    writer.println("<SCRIPT language=\"javascript\">");
  
    // Replacing the status frame's location with itself makes it load again.
    if (refreshStatusFrame) 
      writer.println("jswUtil.findParentNotebook(0).statusFrame.document.location.replace(jswUtil.findParentNotebook(0).statusFrame.document.location);");
  
    // The reload is wrapped in a browser-side try/catch, so a missing TaskFrame page does not stop
    // the statements that follow.
    if (refreshActivityList)  {
      writer.println("try {");
      writer.println(" jswUtil.findParentNotebook(0).getPageById('TaskFrame').rightFrame.rightContent.rightList.window.location.reload();");
      writer.println("}");
      writer.println("catch (exception) {");
      writer.println("  ");
      writer.println("}");
    }

	// refreshDetails has an effect only while refreshActivityList is false; when both are set,
	// only the activity-list reload is emitted.
	if (!refreshActivityList && refreshDetails) { 	
      writer.println("try {");
      writer.println("   parent.rightList.window.location.replace(parent.rightList.window.location);");
      writer.println("}");
      writer.println("catch (exception) {");
      writer.println("    ");
      writer.println("}");
    }
	
    // A single flag refreshes both the ContentFrame and the CampaignFrame pages.
    if (refreshContent) {
      writer.println("jswUtil.findParentNotebook(0).refreshPageById('ContentFrame',null);");
      writer.println("jswUtil.findParentNotebook(0).refreshPageById('CampaignFrame',null);");
    }

    if (refreshPreview) {
      writer.println("jswUtil.findParentNotebook(0).refreshPageById('PreviewFrame',null);");
    }
    if (refreshWelcome) {
      writer.println("jswUtil.findParentNotebook(0).refreshPageById('WelcomeFrame',null);");
    }

    writer.println("</SCRIPT>");
  }
}
