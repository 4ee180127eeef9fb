/*
 * After a delete, writes a script block that asks the content page's right-hand list to refresh
 * itself. setCloseAndReloadScript writes the same block and closes nothing.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

public class DeleteHTMLResponse extends HTMLResponse {
	
	public DeleteHTMLResponse( UIUtility utility, PrintWriter writer ) {
		super(utility, writer);
	}
	
	public void setReloadScript() {
		writer.println("<SCRIPT language=\"javascript\">");
		writer.println("  jswUtil.findParentNotebook(0).getPageById('ContentFrame').rightFrame.rightFrameTop.rightContent.refreshList();");
		writer.println("</SCRIPT>");
		writer.flush();
	}
	
	public void setCloseAndReloadScript() {
		setReloadScript();
	}
}
