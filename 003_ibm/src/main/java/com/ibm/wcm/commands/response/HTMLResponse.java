package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

/**
 * HTMLResponse is a response designed to return HTML to the client browser.
 * The design is as simple as possible.
 */
public class HTMLResponse extends BaseResponse {
    protected boolean bError = false; // this.setException or this.setErrorMsg
                                      // called
    protected boolean bDetails = false, bList = false; // this.setDetailsRefresh
                                                       // or this.setListRefresh
                                                       // called
    protected boolean bTopRight = true;
    protected String className;

    protected String clearButtonString = "";
    protected StringBuffer errorMsg = new StringBuffer("");

    public HTMLResponse(UIUtility utility, PrintWriter writer) {
        this(utility, writer, "");
    }

    public HTMLResponse(UIUtility utility, PrintWriter writer, String clearActionButtonString) {
        super(utility, writer);
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(this, "HTMLResponse", new Object[] { utility, writer, clearActionButtonString });

        className = this.getClass().getName();

        writer.println("<HTML>");
        writer.println("<HEAD>");
        writer.println("<script language=\"JavaScript\" src=\"jsw/jswwidget.js\"></script>");
        writer.println("<script>var error = false;</script>");
        writer.println("</HEAD>");
        clearButtonString = clearActionButtonString;
        clearActionButton();
        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(this, "HTMLResponse");
    }

    /**
     * Prevent the Back button from appearing on error
     */
    public void setNoBackButtonOnError() {
        bBackButton = false;
    }

    /**
     * Set Details pane to refresh after operation.
     */
    public void setDetailsRefresh(boolean refresh) {
        bDetails = refresh;
    }

    /**
     * Set List frame to refresh, set to false if operation did not change what is
     * being displayed in list.
     */
    public void setListRefresh(boolean refresh) {
        bList = refresh;
    }

    /**
     * Set top right frame to refresh after operation.
     */
    public void setTopRight(boolean set) {
        bTopRight = set;
    }

    /**
     * Set an exception message
     */
    public String setException(String function, Exception e) {
        bError = true;
        String msg = "<BR>" + function + ": " + e.toString();
        writer.println(msg);
        writer.println("<script>scrollBy(0,1000);</script>");
        errorMsg.append(msg).append("\n");
        writer.flush();
        Logger.log(Logger.ERROR, className, function, e.toString());
        return msg;
    }

    /**
     * Set an error message from a resource key.
     */
    public String setErrorMsg(String msg) {
        bError = true;
        String actualMsg = utility.getString(msg);
        if (actualMsg == null)
            actualMsg = msg;
        writer.println("<BR>" + actualMsg);
        writer.println("<script>scrollBy(0,1000);</script>");
        errorMsg.append(actualMsg).append("\n");
        writer.flush();
        Logger.log(Logger.ERROR, className, "setErrorMsg", msg);
        return actualMsg;
    }

    /**
     * Add a parm to the error message.
     *
     * @param msg String - resource name of message to display
     * @param parm String - extra parameter to display after message
     * @return returns actual message that was displayed
     */
    public String setErrorMsg1(String msg, String parm) {
        bError = true;
        String actualMsg = utility.getString(msg, new Object[] { parm });
        if (actualMsg == null)
            actualMsg = msg + "," + parm;
        writer.println("<BR>" + actualMsg);
        writer.println("<script>scrollBy(0,1000);</script>");
        errorMsg.append(actualMsg).append("\n");
        writer.flush();
        Logger.log(Logger.ERROR, className, "setErrorMsg1", msg, new Object[] { parm });
        return actualMsg;
    }

    /**
     * Add two parms to the error message.
     *
     * @param msg String - resource name of message to display
     * @param parms Object[] - extra parameters to display after message
     * @return returns actual message that was displayed
     */
    public String setErrorMsg2(String msg, Object[] parms) {
        bError = true;
        String actualMsg = utility.getString(msg, parms);
        if (actualMsg == null)
            actualMsg = msg;
        writer.println("<BR>" + actualMsg);
        writer.println("<script>scrollBy(0,1000);</script>");
        errorMsg.append(actualMsg).append("\n");
        writer.flush();
        Logger.log(Logger.ERROR, className, "setErrorMsg2", msg, parms);
        return actualMsg;
    }

    /**
     * Set an invalid command message.
     *
     * @param cmd String - name of command that was invalid
     */
    public void setInvalidCommand(String cmd) {
        setTitle(utility.getString("cmdNotRecognized"));
        writer.println("<BODY>" + utility.getString("cmdNotRecognized", new Object[] { encodeHtml(cmd) }) + "</BODY>");
        bError = true;
    }

    /**
     * Set a parameter required message.
     */
    public void setParameterRequired(String paramName) {
        setTitle(utility.getString("cmdServletParmRequired"));
        writer.println("<BODY>" + utility.getString("cmdServletParmRequired") + " " + encodeHtml(paramName) + "</BODY>");
        bError = true;
    }

    /**
     * Set a context subdirectory missing message.
     *
     * @param contextName name of context missing
     */
    public void setContextMissing(String contextName) {
        setTitle(utility.getString("loginNoWorkspaceInit"));
        writer.println("<BODY>" + utility.getString("loginNoWorkspaceInit") + " " + encodeHtml(contextName) + "</BODY>");
        bError = true;
    }

    /**
     * This is the safe way to end the response. It checks if an error was set,
     * and if not calls setCloseAndReloadScript(). It closes the HTML document.
     */
    public void setFinished() {
        if (bError) {
            writer.println("<script>error = true; var errorMsg= \"" + UIUtility.specialCharSafe(errorMsg.toString(), false) + "\";</script>");
            if (bBackButton)
                setBackForm();
        } else {
            if(bList)
                setReloadScript();
            if (bDetails)
                setCloseAndReloadScript2();
            else
                setCloseAndReloadScript();
        }
        writer.println("</HTML>");
        writer.flush();
    }

    /**
     * Set the title of the response.
     */
    public void setTitle(String titleStr) {
        writer.println("<TITLE>" + titleStr + "</TITLE>");
    }

    /**
     * Set an invaid parameter message.
     */
    public void setInvalidParameter(String parameterName, String parameterValue) {
        setTitle("Unrecognized Parameter");
        writer.println("<BODY> " + utility.getString("parameterInvalid", new Object[] { encodeHtml(parameterName), encodeHtml(parameterValue) }) + " </BODY>");
        bError = true;
    }
    
    /**
     * Set a job submitted message.
     */
    public void jobSubmitted(long jobId) {
        writer.println("<BODY> " + utility.getString("jobSubmitted", new Object[] { String.valueOf(jobId) }) + " </BODY>");
    }

    protected boolean bBackButton = true;

    /**
     * Client script to refresh the list window.
     */
    public void setReloadScript() {
        writer.println("<SCRIPT language=\"javascript\">");
        writer.println("  if( top.opener && !top.opener.closed && top.opener.window.parent.frames[1] && top.opener.window.parent.frames[1].refreshList )");
        writer.println("    top.opener.window.parent.frames[1].refreshList();");
        writer.println("</SCRIPT>");
        writer.flush();
    }

    /**
     * Client script to reload navigation window.
     */
    public void setReloadScript3() {
        writer.println("<SCRIPT language=\"javascript\">");
        writer.println("  if( top.opener && !top.opener.closed && top.opener.window.parent.frames[1] )");
        writer.println("    top.opener.window.parent.frames[1].window.location.replace(top.opener.window.parent.frames[1].window.location);");
        writer.println("</SCRIPT>");
        writer.flush();
    }

    /**
     * Client script to reload the details window.
     */
    public void setReloadScript2() {
        writer.println("<SCRIPT language=\"javascript\">");
        writer.println("  if( top.opener && !top.opener.closed && top.opener.window.parent.frames[2] )");
        writer.println("    top.opener.window.parent.frames[2].window.location.replace(top.opener.window.parent.frames[2].window.location);");
        writer.println("</SCRIPT>");
        writer.flush();
    }

    /**
     * Client script to reload the parent window and close the dialog.
     */
    public void setCloseAndReloadScript() {
        writer.println("<SCRIPT language=\"javascript\">");
        if( bTopRight )
        {
        writer.println("  if( top.opener && !top.opener.closed && top.opener.window.parent.frames[1] )");
        writer.println("    top.opener.window.parent.frames[1].window.location.replace(top.opener.window.parent.frames[1].window.location);");
        }
        else
        {
        writer.println("  if( top.opener && !top.opener.closed && !top.opener.window.closed )");
        writer.println("    top.opener.window.location.replace(top.opener.window.location);");
        }
        writer.println("  parent.close();");
        writer.println("</SCRIPT>");
        writer.flush();
    }

    /**
     * Client script to reload the parent details/list frames and close the dialog.
     */
    public void setCloseAndReloadScript2() {
        writer.println("<SCRIPT language=\"javascript\">");
        writer.println("  if( top.opener && !top.opener.closed && top.opener.window.parent.frames[2] )");
        writer.println("    top.opener.window.parent.frames[2].window.location.replace(top.opener.window.parent.frames[2].window.location);");
        writer.println("  else if( top.opener && !top.opener.closed && top.opener.window.parent.frames[1] )");
        writer.println("    top.opener.window.parent.frames[1].window.location.replace(top.opener.window.parent.frames[1].window.location);");
        writer.println("  parent.close();");
        writer.println("</SCRIPT>");
        writer.flush();
    }

    /**
     * Client script for dialog close.
     */
    public void setCloseWindowScript() {
        writer.println("<SCRIPT language=\"javascript\"> parent.top.close(); </SCRIPT>");
    }

    /**
     * Clears the "Clear" button on modal dialog, remembering the original footer
     * location so a "Back" button can restore it.
     */
    public void clearActionButton() {
        writer.println("<SCRIPT language='JavaScript'>");
        writer.println("  var originFooterLoc;");
        writer.println("  if( parent.frames.dlgFooter )");
        writer.println("  {");
        writer.println("    originFooterLoc = parent.frames.dlgFooter.window.location.href;");
        if (clearButtonString == null || clearButtonString.length() <= 0)
            writer.println("    parent.frames.dlgFooter.window.location=\"utils/dlgFooter.jsp\";");
        else
            writer.println("    parent.frames.dlgFooter.window.location=\"utils/dlgFooter.jsp?clearbuttonString=" + clearButtonString + "\";");
        writer.println("  }");
        writer.println("</SCRIPT>");
        writer.flush();
    }

    /**
     * Add a GoBack button on the next Clear button pressed.
     */
    public void setBackForm() {
        writer.println("<SCRIPT language=\"javascript\">");
        writer.println("  if( parent.frames.dlgFooter )"); // add the BackButton
        writer.println("    parent.frames.dlgFooter.window.location=\"utils/dlgFooter.jsp?actionId=back\";");
        writer.println("  function dlgCallback(id)");
        writer.println("  {");
        writer.println("    parent.frames.dlgBody.window.history.back();"); // go back to the previous page
        writer.println("    parent.frames.dlgBody.window.history.back();"); // go back to the previous page
        writer.println("    parent.frames.dlgBody.window.history.back();"); // go back to the previous page
        writer.println("    parent.frames.dlgFooter.window.location=originFooterLoc;");
        writer.println("  }");
        writer.println("</SCRIPT>");
        writer.flush();
    }

    /**
     * set the display text on the "Clear" button
     */
    public void setClearButtonString(String text) {
        clearButtonString = text;
    }

    /**
     * Escapes a plain text value for inclusion in HTML content.
     */
    static String encodeHtml(String s) {
        if (s == null)
            return null;
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '<':
                sb.append("&lt;");
                break;
            case '>':
                sb.append("&gt;");
                break;
            case '&':
                sb.append("&amp;");
                break;
            case '"':
                sb.append("&quot;");
                break;
            case '\'':
                sb.append("&#39;");
                break;
            default:
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Client script to refresh the content, campaign and preview notebook tabs.
     */
    public void setRefreshTabs() {
        writer.println("<SCRIPT language=\"javascript\">");
        writer.println("if( top.opener && !top.opener.closed && top.opener.window.parent && top.opener.window.parent.parent && top.opener.window.parent.parent.parent )");
        writer.println("{");
        writer.println("  var jswUtil = top.opener.window.parent.parent.parent.frames.leftFrame[\"jswUtil\"];");
        writer.println("  if( jswUtil )");
        writer.println("  {");
        writer.println("    jswUtil.findParentNotebook(0).refreshPageById('ContentFrame',null);");
        writer.println("    jswUtil.findParentNotebook(0).refreshPageById('CampaignFrame',null);");
        writer.println("    jswUtil.findParentNotebook(0).refreshPageById('PreviewFrame',null);");
        writer.println("  }");
        writer.println("}");
        writer.println("</SCRIPT>");
    }

}
