/*
 * Writes a script that refreshes the views around a removed item and then closes the enclosing
 * window. setRefreshViews must be called before setCloseAndReloadScript for the reload of the
 * left-frame widget d4 to be included.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

public class RemoveFromViewHTMLResponse extends HTMLResponse {
	private boolean refreshViews = false;

	public boolean isRefreshViews() {
		return refreshViews;
	}

	public void setRefreshViews(boolean refreshViews) {
		this.refreshViews = refreshViews;
	}

	public RemoveFromViewHTMLResponse(UIUtility utility, PrintWriter writer) {
		super(utility, writer);
	}

	public void setCloseAndReloadScript() {
		writer.println("<SCRIPT language=\"javascript\">");
		// Each refresh is guarded by a check that its frame exists, so the script still reaches
		// parent.close() when a frame is not open.
		if (refreshViews) {
			writer.println("  if (jswUtil.findParentNotebook(0).getPageById('ContentFrame').leftFrame)");
			writer.println("    jswUtil.getWidgetByIdAt('d4',jswUtil.findParentNotebook(0).getPageById('ContentFrame').leftFrame).getInternalIFrame().location.reload(true);");
		}
		writer.println("  if (jswUtil.findParentNotebook(0).getPageById('ContentFrame').rightFrame)");
		writer.println("    jswUtil.findParentNotebook(0).getPageById('ContentFrame').rightFrame.rightFrameTop.rightContent.refreshList();");
		writer.println("  parent.close();");
		writer.println("</SCRIPT>");
		writer.flush();
	}

}
