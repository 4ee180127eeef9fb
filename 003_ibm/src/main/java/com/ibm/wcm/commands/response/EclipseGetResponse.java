/*
 * Holds the name of the page frame to refresh and writes a script that reloads that page's
 * right-hand content.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

public class EclipseGetResponse extends HTMLResponse {

    /**
     * Stays empty unless set, so the campaign page is reloaded unless a caller sets contentFrame.
     */
    private String pageFrame = "";

    public EclipseGetResponse( UIUtility utility, PrintWriter writer ) {
        super(utility, writer);
    }

    public void setPageFrame(String f) {
        pageFrame = f;
    }

    public String getPageFrame() {
        return pageFrame;
    }

    // reloads the right content of either the content or the campaign page
    public void setReloadScript() {
        // The match ignores case, so ContentFrame and contentframe both pick the content page; a
        // null frame set through setPageFrame throws NullPointerException here.
        boolean bContentFrame = getPageFrame().equalsIgnoreCase("contentFrame");
        writer.println("<SCRIPT language=\"javascript\">");
        if (bContentFrame)
            writer.println("  jswUtil.findParentNotebook(0).getPageById('ContentFrame').rightFrame.rightFrameTop.rightContent.window.location.reload(true);");
        else
            writer.println("  jswUtil.findParentNotebook(0).getPageById('CampaignFrame').rightFrame.rightFrameTop.rightContent.window.location.reload(true);");
        writer.println("</SCRIPT>");
        writer.flush();
    }
}
