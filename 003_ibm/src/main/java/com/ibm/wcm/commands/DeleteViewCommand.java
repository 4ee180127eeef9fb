package com.ibm.wcm.commands;

import com.ibm.wcm.commands.response.APIResponse;
import com.ibm.wcm.commands.response.HTMLResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.resources.CMViewManager;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;

/**
 * Deletes a view.
 * The view id must be passed in.
 * If it is blank or null, an error message will be returned.
 */

public class DeleteViewCommand extends CMCommandAdapter {

    //
    // Constants
    //

    private static final String CLASS_NAME = DeleteViewCommand.class.getName();

    //
    // CMCommandAdapter methods
    //

   /**
     * Initializes the command.
     *
     * @param parms Hashtable of initialization parameters
     */
    public void init(Hashtable parms) {}

    /**
     * Creates the response object.
     *
     * @param parameters The Hashtable object containing request parameters.
     * @param pw a printwriter
     *
     * @return Response the response object to be used
    */

    public Response createResponseObject(Hashtable parameters, PrintWriter pw) {

        Response response = null;
        String resp = (String)parameters.get ("wcp.response");

        // Any value other than "api", including a missing one, selects the HTML response.
        if (resp != null && resp.equals("api"))
        {
            response = new APIResponse((UIUtility)parameters.get("utility"), pw);
        }
        else
        {
            response = new HTMLResponse((UIUtility)parameters.get("utility"), pw);
        }

        return response;
    }

    /**
     * Delete this view.
     *
     * @param parameters hashtable containing the request parameters
     * @param response the response object that was created by createResponseObject()
     * @exception IOException
    */
    public void execute(Hashtable parameters, Response response) throws IOException {

        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, "execute", new Object[] {parameters, response});
        }
		Cmcontext context = (Cmcontext) parameters.get("cmcontext");

        int viewId = 0;
        String strId = (String) parameters.get("viewId");

        // A missing or empty id only records that the parameter is required; nothing is deleted
        // and no exit trace is written.
        if (strId == null || strId.length() == 0) {
            response.setParameterRequired("viewId");
        } else {
            try {
                // A value that is not a number, such as "abc" or "1.5", stops here before any
                // database connection is opened.
                viewId = Integer.parseInt(strId);
            } catch (NumberFormatException nfe) {
                response.setErrorMsg1("notValidNumber", "viewId");
                return;
            }

            deleteView(viewId, context, response);

            if (Logger.isTraceEnabled(Logger.EXIT)) {
				Logger.traceExit(this, "execute");
            }
        }
    }

    /**
     * This method deletes this view
     *
     * @param viewId the id of the view to delete
     * @param context the Cmcontext
     * @param response the response object receiving errors
     */ 

    public static void deleteView(int viewId, Cmcontext context, Response response)
	{
		if (Logger.isTraceEnabled(Logger.ENTRY))
		{
            Logger.traceEntry(CLASS_NAME, "deleteView",
				new Object[] {String.valueOf(viewId)});
        }

        // The view is deleted in its own transaction, so this method can also be called on its
        // own, outside execute.
        try {
            DBUtility.createTransactionDBConnection(context,true);
        } catch(Exception exc) {
            Logger.log(Logger.ERROR,CLASS_NAME,"deleteView","logWCMExp0",exc);
            response.setErrorMsg("auditNoDBConnection");
            return;
        }

        try {

            CMViewManager viewManager = new CMViewManager();
            viewManager.delete(viewId, context);
			DBUtility.commitTransaction(context);

            // For HTML responses a successful delete turns off the details refresh, since the
            // deleted view can no longer be shown.
            if (response instanceof HTMLResponse) {
                ((HTMLResponse)response).setDetailsRefresh(false);
            }

        } catch(Exception exc) {
            // Any failure in the delete or the commit is rolled back and reported as
            // "viewNotDeleted" with the id. A failed rollback is only logged.
            try {
                DBUtility.rollbackTransaction(context);
            }catch(Exception sexc) {
                Logger.log(Logger.ERROR,CLASS_NAME,"deleteView","logWCMExp0",sexc);
            }

            response.setErrorMsg1("viewNotDeleted", String.valueOf(viewId));
            return;
        } finally {
            try {
                // This always runs, including after the early return on failure, so the connection
                // is closed and the exit trace written on every path.
                DBUtility.closeTransactionDBConnection(context);
            } catch (Exception exc) {
                Logger.log(Logger.ERROR,CLASS_NAME,"deleteView","logWCMExp0",exc);
            }

            if (Logger.isTraceEnabled(Logger.EXIT))
            {
                Logger.traceExit(CLASS_NAME, "deleteView");
            }
         }
    }
}
