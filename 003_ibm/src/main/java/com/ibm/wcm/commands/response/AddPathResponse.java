/*
 * After a path is added, points the structured tree drawer at its page with the stored node
 * selected, then writes the inherited close-window output. The node id set through setNodeId is
 * escaped with the same letters, digits, '-', '_' and '.' rule before it goes into the query
 * string inside a JavaScript string.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

public class AddPathResponse extends HTMLResponse {

    /**
     * Read by setReloadScript; if it is not set first, the URL carries selectedNodeId=null.
     */
    private String nodeId;

    public AddPathResponse( UIUtility utility, PrintWriter writer ) {
        super(utility, writer);
    }

    public void setCloseAndReloadScript() {
        // The reload script is written before the inherited close-window output, so the tree is
        // redirected first.
        setReloadScript();
        setCloseWindowScript();

    }

    /**
     * Writes without flushing, unlike most scripts in these responses.
     */
    public void setReloadScript() {
        writer.println("<SCRIPT language=\"javascript\">");
        writer.println("  jswUtil.getWidgetById(\"d1\").getInternalIFrame().document.location='create/content/structuredTree.jsp?selectedNodeId=" + toScriptString(nodeId) + "';");
        writer.println("</SCRIPT>");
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
                for (int j = hex.length(); j < 4; ++j)
                    sb.append('0');
                sb.append(hex);
            }
        }
        return sb.toString();
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId( String id ) {
        nodeId = id;
    }
}
