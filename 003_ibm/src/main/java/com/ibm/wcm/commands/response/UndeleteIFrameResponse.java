/*
 * Iframe variant of the undelete reload. It writes the same refresh statements as
 * UndeleteHTMLResponse but without SCRIPT tags, so the output runs as JavaScript only if it lands
 * inside a script block that is already open in the page.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

public class UndeleteIFrameResponse extends IFrameResponse {
	
	public UndeleteIFrameResponse(UIUtility utility, PrintWriter writer) {
		super(utility, writer);
	}

    /**
     * The right-hand refresh is skipped when rightContent is absent, and the three left-frame
     * reloads run together only when the left frame exists.
     */
    public void setReloadScript() {
        writer.println("  if (jswUtil.findParentNotebook(0).getPageById('ContentFrame').rightFrame.rightFrameTop.rightContent)");
        writer.println("    jswUtil.findParentNotebook(0).getPageById('ContentFrame').rightFrame.rightFrameTop.rightContent.refreshList();");
        writer.println("  if (jswUtil.findParentNotebook(0).getPageById('ContentFrame').leftFrame)");
        writer.println("  {");
        writer.println("    jswUtil.getWidgetByIdAt('d1',jswUtil.findParentNotebook(0).getPageById('ContentFrame').leftFrame).getInternalIFrame().location.reload(true);");
        writer.println("    jswUtil.getWidgetByIdAt('d2',jswUtil.findParentNotebook(0).getPageById('ContentFrame').leftFrame).getInternalIFrame().location.reload(true);");
        writer.println("    jswUtil.getWidgetByIdAt('d3',jswUtil.findParentNotebook(0).getPageById('ContentFrame').leftFrame).getInternalIFrame().location.reload(true);");
        writer.println("  }");
		writer.flush();
	}

}
