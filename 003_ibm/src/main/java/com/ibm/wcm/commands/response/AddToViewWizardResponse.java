/*
 * Ends an add-to-view wizard step in one of two ways. setCloseAndReloadScript just closes the
 * parent window with no refresh. setBackForm sends the footer frame to its back action and defines
 * dlgCallback, which rewinds the body frame two history entries and the footer one.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

public class AddToViewWizardResponse extends HTMLResponse {

    public AddToViewWizardResponse( UIUtility utility, PrintWriter writer ) {
        super(utility, writer);
    }

    /**
     * Unlike the non-wizard add-to-view response, nothing is reloaded before the close.
     */
    public void setCloseAndReloadScript() {
        writer.println("<SCRIPT language=\"javascript\">");
        writer.println("parent.close();");
        writer.println("</SCRIPT>");
        writer.flush();
    }

    /**
     * Only the footer lookup is guarded; the callback assumes parent has dlgBody and dlgFooter
     * frames.
     */
    public void setBackForm() {
        writer.println("<SCRIPT language=\"javascript\">");
        writer.println("  if( parent.frames.dlgFooter )");
        writer.println("    parent.frames.dlgFooter.window.location=\"utils/dlgFooter.jsp?actionId=back\";");
        writer.println("  function dlgCallback(id)");
        writer.println("  {");
        writer.println("    parent.frames.dlgBody.window.history.back()");
        writer.println("    parent.frames.dlgBody.window.history.back()");
        writer.println("    parent.frames.dlgFooter.window.history.back()");
        writer.println("  }");
        writer.println("</SCRIPT>");
        writer.flush();
    }
}
