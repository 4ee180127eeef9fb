/*
 * Finishes a detail-template add, update or delete. On error it alerts the collected message;
 * otherwise, for add or delete, it rebuilds the template drawer's URL so the drawer reloads on the
 * changed template. Callers set function, and format for adds, before setFinished. The function
 * starts as UPDATE, which leaves the drawer alone, and it must not be null.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

public class UpdateDetailTemplateResponse extends HTMLResponse {

	public final static String UPDATE = "update";
	public final static String DELETE = "delete";
	public final static String ADD    = "add";

	private String format   = new String();
	private String function = UPDATE;

	public UpdateDetailTemplateResponse(UIUtility utility, PrintWriter writer) {
		super(utility, writer);
	}

    public String getFormat() {
        return format;
    }

    public void setFormat(String formatValue) {
    	this.format = formatValue;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String functionValue) {
    	this.function = functionValue;
    }

    static String jsEscape(String value) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '"' || c == '\'' || c == '<' || c == '>' || c == '&'
                    || c < 0x20 || c == 0x2028 || c == 0x2029) {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public void setFinished() {
        if (bError) {
            writer.println("<SCRIPT language=\"javascript\">");
            writer.println("  alert(\""+ errorMsg.toString().trim() +"\");");
            writer.println("</SCRIPT>");
            writer.flush();
        }
        else {
         // Reload the template drawer so it reflects the added or deleted template.
           if (!getFunction().equals(UPDATE)) {
		       String initAction = "jsw_initAction=";   // delete or update
		       String initId     = "&jsw_initId=detailTN";
		       String initPath   = "&jsw_initPath=";
		       String initNotify = "&jsw_initNotify=true";

		       if (getFunction().equals(DELETE)) {
		    	   initAction += DELETE;
		       }
		       else {
		    	   // Every function other than DELETE, ADD included, sends action update with the
		    	   // format as the path; format "html" gives
		    	   // jsw_initAction=update&jsw_initId=detailTN&jsw_initPath=html/&jsw_initNotify=true.
		    	   initAction += UPDATE;
		    	   initPath   += jsEscape(String.valueOf(getFormat())) +"/";
               }
	           writer.println("<SCRIPT language=\"javascript\">");
	           writer.println("var win = jswUtil.getWidgetByIdAt(\"templateDrawer\",top.templateLHS).getInternalIFrame();");
	           writer.println("var theUrl = win.document.location.href;");
	           // Old init parameters are removed first so they are not repeated in the URL; any
	           // error from the removal is ignored and the append still runs.
	           writer.println("try {");
	           writer.println("theUrl = jswUtil.urlRemoveParam(theUrl, \"jsw_initPath\");");
	           writer.println("theUrl = jswUtil.urlRemoveParam(theUrl, \"jsw_initId\");");
	           writer.println("theUrl = jswUtil.urlRemoveParam(theUrl, \"jsw_initAction\");");
	           writer.println("} catch (e) {}");
               writer.println("var theParams = \""+ initAction + initId + initPath + initNotify +"\";");
	           writer.println("theUrl = jswUtil.urlAppendParams(theUrl, theParams);");
	           writer.println("win.location = theUrl;");
	           writer.println("</SCRIPT>");
	           writer.flush();
           }
        }
    }
 
}
