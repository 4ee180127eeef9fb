/*
 * Removes a selection of resources from a stored view. processList checks viewId and reads the
 * global flag from the request, then hands off to the static removeFromView. That method loads the
 * view, opens a transaction, and syncs the view's global setting when the current user owns it. It
 * then removes each selected id per resource collection and commits at the end.
 * createResponseObject chooses an API response or a RemoveFromViewHTMLResponse, which
 * removeFromView can ask to refresh its views.
 */
package com.ibm.wcm.commands;

import com.ibm.wcm.commands.response.APIResponse;
import com.ibm.wcm.commands.response.RemoveFromViewHTMLResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.resources.CMView;
import com.ibm.wcm.resources.CMViewManager;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.usermanagement.IUser;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Handles removal of resources from a view
 */
public class RemoveFromViewCommand extends CommandListHandler
{
    /**
     * Used as the class name in every trace and log call made by this class.
     */
    private static final String CLASS_NAME = RemoveFromViewCommand.class.getName();

    /**
     * View from which resources are to be removed
     */
    public static final String VIEW_ID = "viewId";

    /**
     * Constructs command
     */
    public RemoveFromViewCommand ()
    {

    }

    public Response createResponseObject(Hashtable inputParms, PrintWriter outputWriter)
    {
		Response output = null;
		String resp = (String)inputParms.get("wcp.response");
		// Any value other than exactly "api", including none, yields the view-specific HTML
		// response.
		if(resp != null && resp.equals("api"))
			output = (Response)new APIResponse((UIUtility)inputParms.get("utility"), outputWriter);
		else
			output = (Response)new RemoveFromViewHTMLResponse((UIUtility)inputParms.get("utility"), outputWriter);
		return output;

    }
    
    public void init (Hashtable table)
    {

    }

    /**
     * beanName is only traced and passed along; the view id and global flag come from inputParms.
     */
    public void processList (Hashtable inputParms, Response response, String beanName, Vector selectList)
            throws IOException
    {
        if(Logger.isTraceEnabled(Logger.ENTRY)) {
        	Logger.traceEntry(CLASS_NAME, "processList",
        			new Object[] { inputParms, beanName, selectList });	
        }
        Cmcontext tempContext = (Cmcontext) inputParms.get("cmcontext");
       	int viewId = 0;
       	String strViewId = (String) inputParms.get(VIEW_ID);
       	// A missing or blank viewId is reported as a required parameter, and text that
       	// Integer.parseInt rejects is reported as notValidNumber.
       	if( (strViewId != null) && (strViewId.trim().length() != 0) )
       	{
       		try {
       			viewId = Integer.parseInt(strViewId);
       		} catch(NumberFormatException nfe) {
       			response.setErrorMsg1("notValidNumber", "viewId");
       			return;
       		}
       	} else {
       		response.setParameterRequired(VIEW_ID);
       		return;
       	}
       	boolean isGlobal = false;
       	String isGlobalStr = (String)inputParms.get("global");
       	// Only the exact string "1" means global; an absent flag means false, which removeFromView
       	// can then apply to a global view owned by the current user.
       	if( isGlobalStr != null && isGlobalStr.equals("1") )
       	{
       		isGlobal = true;
       	}
       	removeFromView(viewId, isGlobal, beanName, selectList, tempContext, response);
        
        if(Logger.isTraceEnabled(Logger.EXIT)) {
        	Logger.traceExit(CLASS_NAME, "processList");	
        }
    }
    
    public static void removeFromView(int viewId, boolean isGlobal, 
    		String beanName, Vector selectList, Cmcontext tempContext, Response response)
    {
        if(Logger.isTraceEnabled(Logger.ENTRY)) {
        	Logger.traceEntry(CLASS_NAME, "removeFromView",
        			new Object[] { String.valueOf(viewId), beanName, selectList });	
        }
		trace("removeFromView", "viewId = " + viewId);
		trace("removeFromView", "isGlobal = " + isGlobal);
		trace("removeFromView", "beanName = " + beanName);
    	CMViewManager viewManager = new CMViewManager();
    	// The view is looked up before the connection is opened, so a missing view returns without
    	// any transaction to undo.
    	CMView view = viewManager.findById(viewId, tempContext);
    	if( view == null )
    	{
    		response.setErrorMsg1("viewNotFound", String.valueOf(viewId));
    		return;
    	}
    	try {
    		DBUtility.createTransactionDBConnection(tempContext, true);
    	} catch(Exception e) {
            Logger.log(Logger.ERROR, CLASS_NAME, "removeFromView", "logWCMExp0", e);
    		response.setErrorMsg("auditNoDBConnection");
    		return;
    	}
    	try {
    		IUser currentUser = (IUser) tempContext.getPropertyValue("WCP.IUSER");
    		String uuid = currentUser.getUserID();
    		// The global setting changes only when it differs from the request and the view's uuid
    		// matches the current user's id. Views owned by others keep their setting without any
    		// message.
    		if( (view.isGlobal() != isGlobal) && (view.getUuid().equals(uuid)))
    		{
    			trace("removeFromView", "syncing view global property");
    			view.setGlobal(isGlobal);
				viewManager.sync(view, tempContext);
				// Only the HTML response is told to refresh views; an API response gets no such
				// flag.
				if( response instanceof RemoveFromViewHTMLResponse )
				{
					((RemoveFromViewHTMLResponse)response).setRefreshViews(true);
				}
    		}
    		// The mixed selection is grouped into a table whose keys are collection names and
    		// whose values are Vectors of resource ids, as the loops below read it.
    		Hashtable resTable = CMUtility.processMixedResourceList(selectList);
    		for( Enumeration keys = resTable.keys(); keys.hasMoreElements(); )
    		{
    			String resourceCollection = (String)keys.nextElement();
    			trace("removeFromView", "collection: " + resourceCollection);
    			Vector idList = (Vector)resTable.get(resourceCollection);
    			for( Iterator i = idList.iterator(); i.hasNext(); )
    			{
    				String resourceId = (String)i.next();
    				trace("removeFromView","resourceId: " + resourceId);
    	        	// A DeleteResourceException for one id is logged and the loop goes on, so the
    	        	// other removals are still committed.
    	        	try {
	    	            view.removeResource(resourceId, resourceCollection, tempContext);
					} catch (DeleteResourceException e) {
			            Logger.log(Logger.ERROR, CLASS_NAME, "processList", "logWCMExp0", e);
					}
    			}
    		}
    		DBUtility.commitTransaction(tempContext);
    	} catch(ResourceUpdateException exc) {
    		try {
    			DBUtility.rollbackTransaction(tempContext);
    		} catch(Exception sexc) {
	            Logger.log(Logger.ERROR, CLASS_NAME, "removeFromView", exc.getMessage(), sexc);
    		}
            response.setErrorMsg(exc.getMessage());
    	} catch(Exception exc) {
    		try {
    			DBUtility.rollbackTransaction(tempContext);
    		} catch(Exception sexc) {
	            Logger.log(Logger.ERROR, CLASS_NAME, "removeFromView", "logWCMExp0", sexc);
    		}
            response.setErrorMsg1("resourceNotRemoved", exc.getMessage());
    	} finally {
    		// Runs after commit or rollback, so the connection is closed and the exit trace is
    		// written on every path after the view was found.
    		try {
    			DBUtility.closeTransactionDBConnection(tempContext);
    		} catch(Exception e) {
	            Logger.log(Logger.ERROR, CLASS_NAME, "removeFromView", "logWCMExp0", e);
    		}
            if(Logger.isTraceEnabled(Logger.EXIT)) {
            	Logger.traceExit(CLASS_NAME, "removeFromView");	
            }
    	}
    	
    } // end of removeFromView
	/**
	 * Writes detail messages at trace level L3 under this class's name.
	 */
	private static void trace(String method, String  data) {
		Logger.trace(Logger.L3,
				CLASS_NAME, method, data);
	} // end of trace
}
