package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

/**
 *
 * Special HTMLResponse to allow streaming of javascript loading generate authors custom page
 */
public class GenerateAuthorsResponse extends HTMLResponse {
    public String fieldName;
    public String filename;

    public GenerateAuthorsResponse(UIUtility utility, PrintWriter writer) {
        super(utility, writer);
    }

    /**
     * set the window parent to reload
     */
    public void setCloseAndReloadScript() {
        writer.println("<SCRIPT language='JavaScript'>");
        writer.println("  if( top.opener.useUrl2 )");
        writer.println("    top.opener.useUrl2('" + encodeJsString(fieldName) + "','" + encodeJsString(filename) + "')");
        writer.println("  parent.close();");
        writer.println("</SCRIPT>");
    }

    /**
     * Escapes a value for use inside a quoted JavaScript string literal.
     */
    private static String encodeJsString(String s) {
        if (s == null)
            return null;
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
                    || c == '\u2028' || c == '\u2029') {
                String hex = Integer.toHexString(c);
                sb.append("\\u").append("0000".substring(hex.length())).append(hex);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
