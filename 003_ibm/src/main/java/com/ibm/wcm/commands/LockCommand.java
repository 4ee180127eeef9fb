/*
 * Locks or unlocks a list of resources of one bean type and reports the outcome as an HTML page or
 * an API response. createResponseObject picks the response class from the "wcp.response"
 * parameter. processList then handles the selected ids inside one database transaction: for each
 * id it checks the existing lock owner and the user's authority before locking or deleting a lock,
 * then commits, or rolls back on an exception, and closes the connection. When locks were removed,
 * an HTML confirmation form listing those ids is written; otherwise a script resets the dialog
 * footer frame.
 */
package com.ibm.wcm.commands;

import com.ibm.wcm.commands.response.HTMLResponse;
import com.ibm.wcm.commands.response.LockAPIResponse;
import com.ibm.wcm.commands.response.LockHTMLResponse;
import com.ibm.wcm.commands.response.LockResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontent;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Cmworkspace;
import com.ibm.wcm.resources.CmworkspaceManager;
import com.ibm.wcm.resources.Locks;
import com.ibm.wcm.resources.LocksManager;
import com.ibm.wcm.usermanagement.IAuthCheckResult;
import com.ibm.wcm.usermanagement.UMConstants;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.personalization.resources.Resource;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *
 * Lock command
 *
 **/

public class LockCommand extends CommandListHandler
{

    /**
     * Lazily filled Class caches; each is set by classForName on first use and reused afterwards,
     * so the by-name lookup runs once per class.
     */
    static Class ctaRuleClass;
    static Class ctaCampaignClass;
    static Class lockCommandClass;
    /**
     * Creates a <code>Response</code> object.
     *
     * @param parameters
     * @param writer
     *
     * @return returns a <code>LockResponse</code>
     * object
     */
    public Response createResponseObject(Hashtable parameters, PrintWriter writer)
    {
        // The declared type is LockResponse so that processList can later cast the response to
        // either variant and call getWriter or setConfirmModify.
        LockResponse response = null;

        // find out the type of the response needed (API or HTML)
        String resp = (String) parameters.get("wcp.response");
        // Only the exact, case-sensitive value "api" selects the API response; a missing parameter
        // or any other value falls through to HTML.
        if (resp != null && resp.equals("api"))
        {
            response = new LockAPIResponse((UIUtility) parameters.get("utility"), writer);
        }
        else
        {
            // The HTML variant is told not to show a back button on error, because this command
            // runs in a dialog window.
            response = new LockHTMLResponse((UIUtility) parameters.get("utility"), writer);
            ((LockHTMLResponse) response).setNoBackButtonOnError();
        }

        return response;
    }


    /**
     * Processes the list of resources to be locked or unlocked.
     *
     * @param parameters
     * @param response
     * @param beanName
     * @param selectList
     *
     * @throws IOException
     */
    public void processList(Hashtable parameters,
            Response response,
            String beanName,
            Vector selectList) throws IOException
    {
        // All HTML written directly by this method goes through the response's own writer, so it
        // lands in the same output as the response's messages.
        PrintWriter writer = ((LockResponse) response).getWriter();
        new Cmcontent();
        if (Logger.isTraceEnabled(Logger.ENTRY))
        {
            Logger.traceEntry(this, "processList",
                    new Object[]
                    {
                        parameters, writer, beanName, selectList
                    });
        }
        // find out the type of the response needed (API or HTML)
        String resp = (String) parameters.get("wcp.response");
        // The same "wcp.response" test as in createResponseObject, so the casts to HTMLResponse
        // below only run when the response really is the HTML variant.
        boolean isHTMLResponse = true;
        if (resp != null && resp.equals("api"))
        {
            isHTMLResponse = false;
        }

        // For rule and campaign beans in HTML mode the top-right area is switched off. The bean
        // name is compared with the full class names, loaded once and cached in the static fields.
        if (isHTMLResponse && ((ctaRuleClass == null ? (ctaRuleClass = classForName("com.ibm.websphere.personalization.resources.CTARule")) : ctaRuleClass).getName().equals(beanName) || (ctaCampaignClass == null ? (ctaCampaignClass = classForName("com.ibm.websphere.personalization.resources.CTACampaign")) : ctaCampaignClass).getName().equals(beanName)))
        {
            ((HTMLResponse) response).setTopRight(false);
        }
        // An empty selection returns before any database work; HTML mode only adds a script to
        // close the window, and API mode writes nothing.
        if (selectList.size() < 1)
        {
            if (isHTMLResponse)
            {
                ((HTMLResponse) response).setCloseWindowScript();
            }
            return;
        }

        String action = (String) parameters.get("formAction");
        // Only "unlockItems" counts as unlock; locking later requires exactly "lockItems", so any
        // other action on an unlocked resource yields "resourceNotLocked".
        boolean isUnlock = action.equalsIgnoreCase("unlockItems");
        UIUtility utility = (UIUtility) parameters.get("utility");
        Cmcontext context = (Cmcontext) parameters.get("cmcontext");
        // The manager is resolved from the bean name; if none matches, the method stops before a
        // transaction is opened, so there is nothing to close.
        AuthoringManagerWrapper manager = CMUtility.getAuthoringManagerWrapperFromName(context, beanName);
        if (manager == null)
        {
            response.setErrorMsg1("authoringManagerNotFound", beanName);
            return;
        }

        // The workspace name is only traced and plays no part in the lock logic.
        String workspace = context.currentWorkspace().getNAME();
        trace("processList", "workspace = "+workspace);
        // One flag covers the whole list and is never reset, so after the first failing id no
        // later id is locked or unlocked, though its checks and messages still run.
        boolean errorFound = false;

        // If the transaction connection cannot be created, the method reports
        // "auditNoDBConnection" and returns without reaching the close step.
        try
        {
            // create db transaction
            DBUtility.createTransactionDBConnection(context, true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            response.setErrorMsg("auditNoDBConnection");
            return;
        }

        try
        {

            Vector modifies = new Vector();

            for (int i = 0; i < selectList.size(); i++)
            {
                String id = (String) selectList.elementAt (i);
                Resource resource = null;
                // An id the manager cannot find adds "resourceNotFound" and marks the error, and
                // no lock work is done for it.
                resource = manager.findById(id, context);
                if (resource == null)
                {
                    response.setErrorMsg1("resourceNotFound", id);
                    errorFound = true;
                }
                else
                {

                    //check if locked and by whom
                    LocksManager lmgr = new LocksManager();
                    Locks lock = lmgr.getForResource(resource, context);
                    // The context's name stands for the current user and is compared with the lock
                    // owner by exact string equality.
                    String currentUser = context.getNAME();

                    // Lock held by someone else: locking always fails with "resourceLockedBy".
                    // Unlocking fails the same way unless the user has DELETE authority on the
                    // resource; with it, errorFound stays false and the block below deletes the
                    // other user's lock.
                    if(lock != null && !lock.getOWNER().equals(currentUser))
                    {
                        trace ("processList", "resource is locked by other user");
                        //we are not the locker
                        //not the same user
                        if(isUnlock)
                        {
                            //only users allowed to delete the resource may remove another user's lock
                            UserManager userManager = UserManager.getInstance();
                            IAuthCheckResult acr = userManager.verifyAuthority(UMConstants.DELETE,context,resource,null);
                            if( !acr.isSuccess() )
                            {
                                response.setErrorMsg2("resourceLockedBy", new Object[] {id, lock.getOWNER()});
                                errorFound = true;
                            }
                        }
                        else
                        {
                            //just alert
                            response.setErrorMsg2("resourceLockedBy", new Object[] {id, lock.getOWNER()});
                            errorFound = true;
                        }
                    }
                    // Reached with a lock either owned by the current user or, for unlock, by
                    // another user whose lock may be removed. A lock request on an already held
                    // lock changes nothing here.
                    if(!errorFound && lock != null)
                    {
                        // requested resource is already locked by current user
                        trace( "processList", "resource is locked by the current user");
                        if (isUnlock)
                        {
                            trace( "processList", "unlock" );
                            // calling API to unlock resources
                            context.put("auditResourceUnlock", "true");
                            // The "auditResourceUnlock" marker sits in the context only while this
                            // delete runs and is removed straight after, so it cannot carry over
                            // to later calls.
                            lmgr.delete(lock,context);
                            context.remove("auditResourceUnlock");
                            // Only ids whose lock was actually deleted are collected; they drive
                            // the confirmation form below.
                            modifies.addElement(id);
                        }
                    }
                    else if(!errorFound)
                    {
                        // requested resource is not locked
                        trace( "processList", "resource is NOT locked" );
                        if (action.equalsIgnoreCase("lockItems"))
                        {
                            // calling API to lock resources
                            UserManager userManager = UserManager.getInstance();
                            // Locking an unlocked resource needs EDIT authority; on failure two
                            // messages are added, a fixed text with the id and the check's own
                            // message.
                            IAuthCheckResult acr = userManager.verifyAuthority(UMConstants.EDIT,context,resource,null);
                            if( !acr.isSuccess() )
                            {
                                errorFound = true;
                                response.setErrorMsg("Unable to lock resource " +resource.getId());
                                response.setErrorMsg(acr.getAuthCheckMessage());
                            }
                            else
                            {
                                trace( "processList", "locking resource" );
                                lock = lmgr.lockResource(resource,context);
                                context.remove("auditResourceLock");
                            }
                        }
                        else
                        {
                            response.setErrorMsg1("resourceNotLocked",  id);
                            errorFound = true;
                        }
                    }
                }//end else
            } //end for loop

            // Example: unlocking ids "a" and "b" where only "a" was locked by this user removes
            // a's lock, so the form lists "a" alone and "b" adds "resourceNotLocked".
            if( !modifies.isEmpty()  )
            {
                ((LockResponse) response).setConfirmModify();
                writer.println( getUnlockModifiesForm(beanName,modifies.elements(),utility) );
            }
            else
            {
                writer.println(setDlgFooter(""));
            }

            // commit the transaction
            DBUtility.commitTransaction (context);

        }
        catch (SQLException dataExc)
        {
            try
            {

                DBUtility.rollbackTransaction (context);
            }
            catch (Exception sexc)
            {
                sexc.printStackTrace ();
            }
            dataExc.printStackTrace ();
            Logger.log(Logger.ERROR, "LockCommand", "processList", "logWCMExp0", dataExc);
            response.setException ("databaseError", dataExc);
        }
        catch (Exception exc)
        {
            try
            {
                DBUtility.rollbackTransaction (context);
            }
            catch (Exception sexc)
            {
                sexc.printStackTrace ();
            }
            exc.printStackTrace ();
            Logger.log(Logger.ERROR, "LockCommand", "processList", "logWCMExp0", exc);
            response.setException ("LockCommand", exc);
        }

        // Runs after commit as well as after a handled exception, so the transaction connection is
        // closed on both paths.
        try
        {
            DBUtility.closeTransactionDBConnection(context);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // The window is closed and its opener reloaded only when no id failed; otherwise the
        // dialog stays open showing the error messages.
        if (isHTMLResponse)
        {
            if (!errorFound)
            {
                ((HTMLResponse) response).setCloseAndReloadScript();
            }
        }
        Logger.traceExit(this, "processList");
    }

    //get the context using the base workspace
    private Cmcontext getBaseWsContext(Cmcontext context)
    {
        // The base workspace is looked up by the context's base workspace name within its project.
        CmworkspaceManager wsm = new CmworkspaceManager();
        Cmworkspace basews = (Cmworkspace) wsm.findById(context.getBaseWorkspaceName(), context.getProjectId(), context);
        Cmcontext baseContext = null;
        //get another context
        baseContext = (Cmcontext) context.clone();
        baseContext.setCurrentWorkspace(basews);
        return baseContext;
    }

    private String setDlgFooter(String act)
    {
        StringWriter strWriter = new StringWriter();
        PrintWriter writer = new PrintWriter(strWriter);
        writer.println("<SCRIPT language='JavaScript'>");
        writer.println("  if( parent.frames.dlgFooter )");
        // An empty action loads the plain footer page; any other value is passed as the actionId
        // query parameter.
        if (act.equals(""))
        {
            writer.println("    parent.frames.dlgFooter.window.location=\"utils/dlgFooter.jsp\";");
        }
        else
        {
            writer.println("    parent.frames.dlgFooter.window.location=\"utils/dlgFooter.jsp?actionId=" + act + "\";");
        }
        writer.println("</SCRIPT>");
        writer.flush();
        return strWriter.getBuffer().toString();
    }

    private String getUnlockModifiesForm(String beanName, Enumeration list, UIUtility utility)
    {
        StringWriter strWriter = new StringWriter();
        PrintWriter writer = new PrintWriter(strWriter);
        writer.println("<HTML>");
        writer.println("<BODY STYLE=\"margin-top:0;margin-bottom:0;margin-right:0;margin-left:0;\" marginheight=\"0\" marginwidth=\"0\" bgcolor=\"#CCCCCC\">");
        writer.println("<FORM ACTION=\"command\" METHOD=\"POST\"> ");
        writer.println("<INPUT type=\"hidden\" name=\"command\" value=\"unlockModifies\"/>");
        // The bean name and each listed id are HTML-escaped before they are placed in the
        // attribute value or the text area.
        writer.println("<INPUT type=\"hidden\" name=\"beanName\" value=\"" + escapeHtml(beanName) + "\"/>");
        writer.println("<CENTER>");
        writer.println("<TABLE cellpadding=4 cellspacing=0 border=0>");
        writer.println("<TR>");
        writer.println("  <TD><FONT FACE=\"Verdana\" size=\"2\">");
        writer.println("<BR>" + utility.getString("confirmUnlock1") + "</BR>");
        writer.println("<BR>" + utility.getString("confirmUnlock2") + "</BR>");
        writer.println("<BR>" + utility.getString("confirmUnlock3") + "</BR></FONT>");
        writer.println("  </TD>");
        writer.println("</TR>");
        writer.println("<TR>");
        writer.println("  <TD>");
        // The read-only text area holds one id per line under the name "selectList"; the form
        // posts it with the "unlockModifies" command.
        writer.println("    <FONT FACE=\"Verdana\" size=\"2\"><TEXTAREA style=\"width:300px;\" rows=6 readonly name=\"selectList\">");
        while (list.hasMoreElements())
        {
            String id = (String) list.nextElement();
            writer.println(escapeHtml(id));
        }
        writer.println("</TEXTAREA></FONT>");
        writer.println("  </TD>");
        writer.println("</TR>");
        writer.println("</TABLE>");
        writer.println("</CENTER>");
        writer.println("</FORM>");
        writer.println("<SCRIPT language=\"javascript\">");
        writer.println("  if( parent.frames.dlgFooter )");
        // The footer is loaded with actionId=unlockModifies, and dlgCallback submits this form
        // when called.
        writer.println("    parent.frames.dlgFooter.window.location=\"utils/dlgFooter.jsp?actionId=unlockModifies\";");

        writer.println("  function dlgCallback(id)");
        writer.println("  {");
        writer.println("    document.forms[0].submit();");
        writer.println("  }");
        writer.println("</SCRIPT>");
        writer.println("</BODY>");
        writer.println("</HTML>");
        writer.flush();
        return strWriter.getBuffer().toString();
    }

    /**
     * Null becomes an empty string. The five characters that are special in HTML text and quoted
     * attributes are replaced, so "a<b" becomes "a&lt;b".
     */
    private static String escapeHtml(String s)
    {
        if (s == null)
        {
            return "";
        }
        // The buffer starts at the input's length and grows as entities expand it; for example
        // "a<b" (3 chars) becomes "a&lt;b" (6 chars).
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Utility method to issue trace
     *
     * @param method
     * @param data
     */
    private static void trace(String method, String data)
    {
        // The trace component is this class's fully qualified name, loaded once through
        // classForName and cached in lockCommandClass.
        Logger.trace(Logger.L3, (lockCommandClass == null ? (lockCommandClass = classForName("com.ibm.wcm.commands.LockCommand")) : lockCommandClass).getName(), method, data);
    }

    /* loads a class by name, reporting a missing class as NoClassDefFoundError */
    static Class classForName(String s1)
    {
        try
        {
            return Class.forName(s1);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            // The checked exception becomes an Error, so the inline lazy lookups in processList
            // and trace need no try block.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
