/*
 * Ends a summary-template change. On error it shows the collected message in a browser alert. On
 * success with function delete or add, it rewrites the template drawer's URL so the drawer reloads
 * and selects the summary node. A plain update emits no script.
 */
package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

public class UpdateSummaryTemplateResponse extends HTMLResponse
{
  
  final public static String UPDATE="update";
  final public static String DELETE="delete";
  /**
   * The comparisons use equals, so case matters: any function value other than exactly update or
   * delete takes the add path below.
   */
  final public static String ADD="ADD";

  /**
   * Defaults: format is an empty string and function is UPDATE, so nothing is emitted on success
   * until setFunction is called.
   */
  private String format=new String();
  private String function=UPDATE;
  
  public UpdateSummaryTemplateResponse( UIUtility utility, PrintWriter writer )
  {
    super( utility, writer );
  }

  public String getFormat()
  {
    return format;
  }

  public void setFormat( String formatValue)
  {
    format = formatValue;
  }
  
  public String getFunction()
  {
    return function;
  }

  public void setFunction( String functionValue)
  {
    function = functionValue;
  }
  
  public void setFinished()
  {
    
    // bError and errorMsg are inherited from HTMLResponse; the trimmed message text is placed
    // inside a double-quoted alert.
    if (bError)
    {
      writer.println("<SCRIPT language=\"javascript\">");
      writer.println("  alert(\"" + errorMsg.toString().trim() + "\");");
      writer.println("</SCRIPT>");
      writer.flush();
    }
    else {
      // The plain UPDATE case writes nothing at all.
      if (!getFunction().equals(UpdateSummaryTemplateResponse.UPDATE)){
        String initAction="jsw_initAction=";
        String initId="&jsw_initId=summaryTN";
        String initPath="&jsw_initPath=";
        String initNotify="&jsw_initNotify=true";
        
        // Delete sends action delete with an empty path. Any other function sends action update
        // plus the escaped format and a slash. With format html this gives
        // jsw_initAction=update&jsw_initId=summaryTN&jsw_initPath=html/&jsw_initNotify=true.
        if (getFunction().equals(UpdateSummaryTemplateResponse.DELETE))
        {
          initAction+=UpdateSummaryTemplateResponse.DELETE;
        }
        else
        {
          initAction+=UpdateSummaryTemplateResponse.UPDATE;
          // String.valueOf turns a null format into the text null rather than passing null on.
          initPath+=UpdateDetailTemplateResponse.jsEscape(String.valueOf(getFormat())) + "/";
        }
        
        writer.println("<SCRIPT language=\"javascript\">");
        writer.println("var win = jswUtil.getWidgetByIdAt(\"templateDrawer\",top.templateLHS).getInternalIFrame();");
	      writer.println("var theUrl = win.document.location.href;");
        // The old init parameters are removed before the new ones are appended. The browser-side
        // try/catch ignores failures from urlRemoveParam, so the append still runs.
        writer.println("try {");
        writer.println("theUrl = jswUtil.urlRemoveParam(theUrl, \"jsw_initPath\");");
        writer.println("theUrl = jswUtil.urlRemoveParam(theUrl, \"jsw_initId\");");
        writer.println("theUrl = jswUtil.urlRemoveParam(theUrl, \"jsw_initAction\");");
        writer.println("} catch (e) {}");
        writer.println("var theParams = \"" + initAction + initId + initPath + initNotify + "\";");
	      writer.println("theUrl = jswUtil.urlAppendParams(theUrl, theParams);");
	      writer.println("win.location = theUrl;");
        writer.println("</SCRIPT>");
        writer.flush();
      
      }
    }
  }
}
