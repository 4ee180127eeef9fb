/*
 * Supplies the list-refresh step after a delete made inside an inline frame.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

public class DeleteIFrameResponse extends IFrameResponse {

    public DeleteIFrameResponse( UIUtility utility, PrintWriter writer ) {
        super(utility, writer);
    }

    /**
     * Writes a bare JavaScript statement with no SCRIPT tags around it, then flushes.
     */
    public void setReloadScript() {
        writer.println("  jswUtil.findParentNotebook(0).getPageById('ContentFrame').rightFrame.rightFrameTop.rightContent.refreshList();");
        writer.flush();
    }

}
