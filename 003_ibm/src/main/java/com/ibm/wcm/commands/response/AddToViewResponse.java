/*
 * Writes the closing scripts of an add-to-view dialog. setCloseAndReloadScript closes the top
 * window. If the refresh flag was set beforehand, it first reloads the views drawer, id d4, in the
 * content page's left frame. setBackForm instead sends the dialog footer to its back action and
 * defines dlgCallback to step the body and footer frames back through their history.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

public class AddToViewResponse extends HTMLResponse {

    /**
     * False by default, so only the close is written unless a caller asks for the views refresh.
     */
    private boolean refreshViews = false;

    public AddToViewResponse( UIUtility utility, PrintWriter writer ) {
        super(utility, writer);
    }


    public boolean isRefreshViews() {
        return refreshViews;
    }

    public void setRefreshViews(boolean refreshViews) {
        this.refreshViews = refreshViews;
    }

    /**
     * Reads refreshViews at write time, so setRefreshViews must be called before this.
     */
    public void setCloseAndReloadScript() {
        writer.println("<SCRIPT language=\"javascript\">");
        if (refreshViews) {
            // reload the views drawer in the content frame's left frame
            writer.println("  if (jswUtil.findParentNotebook(0).getPageById('ContentFrame').leftFrame)");
            writer.println("    jswUtil.getWidgetByIdAt('d4',jswUtil.findParentNotebook(0).getPageById('ContentFrame').leftFrame).getInternalIFrame().location.reload(true);");
        }
        writer.println("  top.close();");
        writer.println("</SCRIPT>");
        writer.flush();
    }

    /**
     * Only the footer lookup is guarded; dlgCallback assumes parent has both dlgBody and dlgFooter
     * frames.
     */
    public void setBackForm() {
        writer.println("<SCRIPT language=\"javascript\">");
        writer.println("  if( parent.frames.dlgFooter )");
        writer.println("    parent.frames.dlgFooter.window.location=\"utils/dlgFooter.jsp?actionId=back\";");
        writer.println("  function dlgCallback(id)");
        writer.println("  {");
        // The body frame goes back two history entries, while the footer goes back one.
        writer.println("    parent.frames.dlgBody.window.history.back()");
        writer.println("    parent.frames.dlgBody.window.history.back()");
        writer.println("    parent.frames.dlgFooter.window.history.back()");
        writer.println("  }");
        writer.println("</SCRIPT>");
        writer.flush();
    }
}
