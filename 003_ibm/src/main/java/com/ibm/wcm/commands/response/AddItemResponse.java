/*
 * Produces the script that closes a pop-up add dialog and refreshes the window that opened it. A
 * caller may first record a drawer id. setCloseAndReloadScript then emits JavaScript that reloads
 * the opener's second frame and, when a drawer id is set, also reloads that drawer's inner frame
 * through a jswUtil object taken from a left frame. The drawer id is escaped before it is placed
 * inside a JavaScript string literal.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

public class AddItemResponse extends HTMLResponse {

    /**
     * Null means no drawer refresh is written; it must be set before setCloseAndReloadScript to
     * have any effect.
     */
    protected String drawerId = null;

    public AddItemResponse( UIUtility utility, PrintWriter writer ) {
        super(utility, writer);
    }

    public void setRefreshDrawerId(String drawerId) {
        this.drawerId = drawerId;
    }

    public String getRefreshDrawerId() {
        return drawerId;
    }

    public void setCloseAndReloadScript() {
        writer.println("<SCRIPT language=\"javascript\">");
        writer.println("if (top.opener != null) {");
        writer.println("  if (!top.opener.closed && top.opener.window.parent && top.opener.window.parent.frames[1] )");
        writer.println("  {");
        writer.println("    top.opener.window.parent.frames[1].window.location.replace(top.opener.window.parent.frames[1].window.location);");

        // The drawer block is written inside the opener's if-block, so it only runs when the
        // opener's second frame exists.
        if (drawerId != null) {
            writer.println("  if( top.opener.closed != null && top.opener.window.parent.parent && top.opener.window.parent.parent.parent && top.opener.window.parent.parent.parent.frames.leftFrame )");
            writer.println("  {");
            writer.println("    var jswUtil = top.opener.window.parent.parent.parent.frames.leftFrame[\"jswUtil\"];");
            writer.println("    if( jswUtil )");
            writer.println("      jswUtil.getWidgetById(\"" + toScriptString(drawerId) + "\").getInternalIFrame().document.location.reload(true);");
            writer.println("  }");
        }

        writer.println("  }");
        // parent.close() sits inside the top.opener check, so a window with no opener is neither
        // refreshed nor closed.
        writer.println("  parent.close();");
        writer.println("}");
        writer.println("</SCRIPT>");
        writer.flush();
    }

    private static String toScriptString(String value) {
        if (value == null)
            return "null";
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); ++i) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-' || c == '_' || c == '.') {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                // Left-pads the hex digits to four; a Java char is at most FFFF, so the result is
                // never longer than four digits.
                for (int j = hex.length(); j < 4; ++j)
                    sb.append('0');
                sb.append(hex);
            }
        }
        return sb.toString();
    }

}
