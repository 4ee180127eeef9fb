/*
 * Writes the closing script for a copy dialog: it reloads a nested frame of the opener and closes
 * the parent window. setFinished calls the inherited finish only on error or when bCopy is false.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

public class CopyResponse extends HTMLResponse {

    private boolean bCopy = false;

    public CopyResponse( UIUtility utility, PrintWriter writer ) {
        super(utility, writer);
    }

    public void setCloseAndReloadScript() {
        writer.println("<SCRIPT language=\"javascript\">");
        writer.println("  if( top.opener.window.parent.parent.frames[0].frames[1] )");
        // Replacing the location with itself reloads that frame without adding a history entry.
        writer.println("    top.opener.window.parent.parent.frames[0].frames[1].window.location.replace(top.opener.window.parent.parent.frames[0].frames[1].window.location);");
        writer.println("  parent.close();");
        writer.println("</SCRIPT>");
        writer.flush();
    }

    /**
     * Skips the inherited finish only when there was no error and bCopy is true.
     */
    public void setFinished() {
        if( bError || !bCopy)
            super.setFinished();
    }      
}
