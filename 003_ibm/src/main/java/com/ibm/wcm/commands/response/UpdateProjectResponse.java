/*
 * Emits the closing script of a project popup. It points the opener's second frame at the project
 * list page, reloads the status frame unless the product runs without workflow, then closes the
 * popup and flushes.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcm.utils.WcmException;
import com.ibm.wcm.workflow.CMFactory;

import java.io.PrintWriter;

public class UpdateProjectResponse extends WorkspaceHTMLResponse
{
  public UpdateProjectResponse(UIUtility utility, PrintWriter writer )
  {
     super( utility, writer );
  }

  public void setCloseAndReloadScript()
  {
    writer.println("<SCRIPT language=\"javascript\">");
    writer.println("  if( top.opener.window.parent.frames[1] )");
    writer.println("    top.opener.window.parent.frames[1].window.location='create/admin/project/listProjects.jsp' ;");
    
    // If isNoWorkflow throws WcmException, the exception is swallowed and isNoWF stays false, so
    // the status-frame reload is still written.
    boolean isNoWF = false;
    try{
      isNoWF = CMFactory.isNoWorkflow();
    }catch(WcmException e){}
    if (!isNoWF)
    {
      writer.println("  var jswUtil =  top.opener.window.parent.parent.parent.frames.leftFrame[\"jswUtil\"];");
      writer.println("  jswUtil.findParentNotebook(0).statusFrame.document.location.reload();");
    }
    
    
    writer.println("  parent.close();");
    writer.println("</SCRIPT>");
    writer.flush();
  }
}
