package com.ibm.wcm.commands;

import com.ibm.wcm.commands.response.APIResponse;
import com.ibm.wcm.commands.response.AddToViewResponse;
import com.ibm.wcm.commands.response.AddToViewWizardResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.resources.CMView;
import com.ibm.wcm.resources.CMViewManager;
import com.ibm.wcm.resources.CMViewQuery;
import com.ibm.wcm.resources.CMViewQueryManager;
import com.ibm.wcm.resources.CMViewResource;
import com.ibm.wcm.resources.CMViewResourceManager;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.usermanagement.IUser;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.query.base.SelectQuery;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class AddToViewCommand extends CMCommandAdapter {

	private static final String CLASS_NAME = AddToViewCommand.class.getName();
	
	/**
	 * The parameter holding the view id.
	 */
	public static final String VIEW_ID = "viewId";
	
	/**
	 * The parameter holding the view name.
	 */
	public static final String VIEW_NAME = "viewName";
	
	/**
	 * The parameter holding the global flag.
	 */
	public static final String IS_GLOBAL = "global";
	
	/**
	 * The name of the bean to add.
	 */
	public static final String BEAN_NAME = "beanName";
	
	/**
	 * The name of the select list.
	 */
	public static final String SELECT_LIST = "selectList";
	
	/**
	 * The query object.
	 */
	public static final String QUERY_OBJ = "queryObj";
	
	/**
	 * The type of command to execute.
	 */
	public static final String COMMAND_TYPE = "commandType";

	/**
	 * The command type that specifies to add to an existing view.
	 */
	public static final String EXISTING_VIEW_COMMAND = "0";
	
	/**
	 * The command type that specifies to add to a new view.
	 */
	public static final String NEW_VIEW_COMMAND = "1";
	
	/**
	 * The parameter holding the kind of add operation.
	 */
	public static final String ADD_TYPE = "addType";

	/**
	 * The add type that keeps an existing view's global flag unchanged.
	 */
	public static final String ADD_TO_VIEW = "addToView";

	/**
	 * Identifies whether the item to add is a query or not.
	 */
	public static final String IS_QUERY = "isQuery";
	
	/**
	 * The flag to use to indicate that the content list should be refreshed.
	 */
	public static final String REFRESH_CONTENT_LIST = "refreshContentList";
	
	/**
	 * No initialization is needed for this command.
	 */
	public void init(Hashtable parms) {
	}

	/**
	 * Creates the response object for this command.  This method returns an APIResponse
	 * if the response parameter is 'api', an AddToViewWizardResponse if it is 'wizard',
	 * and an AddToViewResponse otherwise.
	 * 
	 * @param parameters An Hashtable containing the parameters for the command (key:value).
	 * @param writer A PrintWriter to which the response is sent.
	 */
	public Response createResponseObject(Hashtable parameters, PrintWriter writer) {

		Response response = null;
		String resp = (String) parameters.get("wcp.response");
		if (resp != null && resp.equals("api")) {
			response = new APIResponse((UIUtility) parameters.get("utility"), writer);
		} else if(resp != null && resp.equals("wizard")) {
			AddToViewWizardResponse htmlResponse = new AddToViewWizardResponse((UIUtility) parameters.get("utility"), writer);
			response = htmlResponse;
		} else {
			response = new AddToViewResponse((UIUtility) parameters.get("utility"), writer);
			if (parameters.get(REFRESH_CONTENT_LIST) != null) {
				((AddToViewResponse) response).setListRefresh(true);
			}
		}

		return response;
	}

	/**
	 * Adds the selected resources or the stored query to an existing or a new view.
	 */
	public void execute(Hashtable parameters, Response response) throws IOException {
		if(Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "execute", new Object[]{parameters, response});
		}
		HttpServletRequest request = (HttpServletRequest) parameters.get("requestObj");

		Cmcontext context = (Cmcontext) parameters.get("cmcontext");
		String beanName = (String) parameters.get(BEAN_NAME);
		trace("execute", "Bean name: " + beanName);
		String strQuery = (String) parameters.get(IS_QUERY);
		trace("execute", "Query: " + strQuery);
		String isGlobalStr = (String) parameters.get(IS_GLOBAL);
		trace("execute", "isGlobal: " + isGlobalStr);
		boolean isGlobal = (isGlobalStr != null && isGlobalStr.equals("1"));
		String commandType = (String) parameters.get(COMMAND_TYPE);
		trace("execute", "Command Type: " + commandType);
		if (commandType == null) {
			commandType = NEW_VIEW_COMMAND;
		}
		
		// The global flag of an existing view is left alone when adding
		// to it with the addToView add type.
		String addtoviewStr = (String) parameters.get(ADD_TYPE);
		boolean updateGlobal = true;
		if (addtoviewStr != null) {
			if (addtoviewStr.equals(ADD_TO_VIEW)) {
				if (commandType.equals(EXISTING_VIEW_COMMAND)) {
					updateGlobal = false;
				}
			}
		}

		SelectQuery query = null;
		if (strQuery != null) {
			trace("execute", "Retrieving query...");
			query = (SelectQuery) request.getSession().getAttribute(AddToViewCommand.QUERY_OBJ);
		}

		String strSelectList = (String) parameters.get(SELECT_LIST);
		trace("execute", "Select list: " + strSelectList);
		Vector selectList = convertSelectList(strSelectList);
		trace("execute", "Converted Select list: " + selectList);
		
		if (commandType.equals(EXISTING_VIEW_COMMAND)) {
			String strViewId = (String) parameters.get(VIEW_ID);
			trace("execute", "View Id: " + strViewId);
			{
				int viewId = 0;
				if (strViewId == null || strViewId.trim().length() == 0) {
					response.setParameterRequired(VIEW_ID);
					return;
				}
				try {
					viewId = Integer.parseInt(strViewId);
				} catch (NumberFormatException e) {
					response.setErrorMsg1("notValidNumber", VIEW_ID);
					return;
				}
				if (query != null) {
					addToExistingView(viewId, isGlobal, updateGlobal, beanName, query, context, response);
				} else {
					addToExistingView(viewId, isGlobal, updateGlobal, beanName, selectList, context, response);
				}
			}
		} else {
			String viewName = (String) parameters.get(VIEW_NAME);
			if (viewName == null || viewName.trim().length() == 0) {
				response.setParameterRequired(VIEW_NAME);
				return;
			}
			if (query != null) {
				addToNewView(viewName, isGlobal, beanName, query, context, response);
			} else {
				addToNewView(viewName, isGlobal, beanName, selectList, context, response);
			}
		}
        if(Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(this, "execute");
        }
	}
	
	/**
	 * Adds resources to an existing view based on a select list of resource ids.  Resource ids
	 * already in the specified view are skipped, and the remaining ones are added to the view.
	 * 
	 * @param vId The view ID
	 * @param isGlobal Set whether or not the view should be set as a global view.
	 * @param updateGlobal Set the Global field for the view based on the isGlobal argument.
	 * @param beanName The name of the bean to add to the view
	 * @param selectList The list of resource ids (IDs) to add to the view
	 * @param context The content management context
	 * @param response The response object that will be sent back to the user.
	 */
	public static void addToExistingView(int vId,
										 boolean isGlobal,
										 boolean updateGlobal,
			  		                     String beanName,
										 Vector selectList,
										 Cmcontext context,
										 Response response) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASS_NAME, "addToExistingView", new Object[] {String.valueOf(vId), beanName, selectList });
		}

		CMViewManager viewManager = new CMViewManager();
		CMView view = viewManager.findById(vId, context);

		if (view == null) {
			trace("addToExistingView", "Error - View was not found.");
			response.setErrorMsg1("viewNotFound", String.valueOf(vId));
			return;
		}
		// 0 is a static view
		if (view.getType() != CMView.STATIC) {
			trace("addToExistingView", "Incompatible view type.  View is not static.");
			response.setErrorMsg("cannotAddResourceToDynamic");
			return;
		}

		try {
			DBUtility.createTransactionDBConnection(context, true);
		} catch (Exception e) {
			Logger.log(Logger.ERROR, CLASS_NAME, "addToExistingView", "logWCMExp0", e);
			response.setErrorMsg("auditNoDBConnection");
			return;
		}
		
		try {
			addResources(view, beanName, selectList, context);
			IUser user = (IUser) context.getPropertyValue("WCP.IUSER");
			String uuid = user.getUserID();
			if ((view.isGlobal() != isGlobal)  // Update the global flag
					&& view.getUuid().equals(uuid)	// Only the creator can change the global flag
					&& updateGlobal) { // Only when the caller allows the update
				view.setGlobal(isGlobal);
				viewManager.sync(view, context);
			}
			DBUtility.commitTransaction(context);
		} catch (DuplicateResourceException exc) {
			try {
				DBUtility.rollbackTransaction(context);
			} catch (Exception sexc) {
				Logger.log(Logger.ERROR, CLASS_NAME, "addToExistingView", exc.getMessage(), sexc);			
			}
			response.setErrorMsg(exc.getMessage());
		} catch (Exception exc) {
			try {
				DBUtility.rollbackTransaction(context);
			} catch (Exception sexc) {
				Logger.log(Logger.ERROR, CLASS_NAME, "addToExistingView", "logWCMExp0", sexc);			
			}
			response.setErrorMsg1("resourceNotAdded", exc.getMessage());
		} finally {
			try {
				DBUtility.closeTransactionDBConnection(context);
			} catch (Exception e) {
				Logger.log(Logger.ERROR, CLASS_NAME, "addToExistingView", "logWCMExp0", e);				
			}
			if (Logger.isTraceEnabled(Logger.EXIT)) {
				Logger.traceExit(CLASS_NAME, "addToExistingView");
			}
		}
	}

	/**
	 * Adds resources to an existing view based on a query that is associated with
	 * the bean.
	 * 
	 * @param vId The view ID
	 * @param isGlobal Set whether or not the view should be set as a global view.
	 * @param updateGlobal Set the Global field for the view based on the isGlobal argument.
	 * @param beanName The name of the bean to add to the view
	 * @param selectQuery The query to add to the view
	 * @param context The content management context
	 * @param response The response object that will be sent back to the user.
	 */
	public static void addToExistingView(int vId,
										 boolean isGlobal,
										 boolean updateGlobal,
										 String beanName,
										 SelectQuery selectQuery,
										 Cmcontext context,
										 Response response) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASS_NAME, "addToExistingView", new Object[] {String.valueOf(vId), beanName, selectQuery });
		}

		CMViewManager viewManager = new CMViewManager();
		CMView view = viewManager.findById(vId, context);

		if (view == null) {
			trace("addToExistingView", "Error - View was not found.");
			response.setErrorMsg1("viewNotFound", String.valueOf(vId));
			return;
		}
		// 1 is a dynamic view
		if (view.getType() != CMView.DYNAMIC) {
			trace("addToExistingView", "Incompatible view type.  View is not dynamic.");
			response.setErrorMsg("cannotAddQueryToStatic");
			return;
		}

		try {
			DBUtility.createTransactionDBConnection(context, true);
		} catch (Exception e) {
			Logger.log(Logger.ERROR, CLASS_NAME, "addToExistingView", "logWCMExp0", e);
			response.setErrorMsg("auditNoDBConnection");
			return;
		}
		
		try {
			addQuery(view, beanName, selectQuery, context);
			IUser user = (IUser) context.getPropertyValue("WCP.IUSER");
			String uuid = user.getUserID();
			if ((view.isGlobal() != isGlobal)  // Update the global flag
					&& view.getUuid().equals(uuid)	// Only the creator can change the global flag
					&& updateGlobal) { // Only when the caller allows the update
				view.setGlobal(isGlobal);
				viewManager.sync(view, context);
			}
			DBUtility.commitTransaction(context);
		} catch (DuplicateResourceException exc) {
			try {
				DBUtility.rollbackTransaction(context);
			} catch (Exception sexc) {
				Logger.log(Logger.ERROR, CLASS_NAME, "addToExistingView", exc.getMessage(), sexc);			
			}
			response.setErrorMsg(exc.getMessage());
		} catch (Exception exc) {
			try {
				DBUtility.rollbackTransaction(context);
			} catch (Exception sexc) {
				Logger.log(Logger.ERROR, CLASS_NAME, "addToExistingView", "logWCMExp0", sexc);			
			}
			response.setErrorMsg1("resourceNotAdded", exc.getMessage());
		} finally {
			try {
				DBUtility.closeTransactionDBConnection(context);
			} catch (Exception e) {
				Logger.log(Logger.ERROR, CLASS_NAME, "addToExistingView", "logWCMExp0", e);				
			}
			if (Logger.isTraceEnabled(Logger.EXIT)) {
				Logger.traceExit(CLASS_NAME, "addToExistingView");
			}
		}
	}

	/**
	 * Creates a new static view and adds the resources of a select list to it.
	 * 
	 * @param viewName The name of the new view.
	 * @param isGlobal Set whether or not the new view should be set as a global view.
	 * @param beanName The name of the bean to add to the new view
	 * @param selectList The list of resource IDs to add to the view
	 * @param context The content management context
	 * @param response The response object that will be sent back to the user.
	 */
	public static void addToNewView(String viewName, boolean isGlobal,
									String beanName,
									Vector selectList,
									Cmcontext context,
									Response response) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASS_NAME, "addToNewView", new Object[] {viewName, beanName, selectList });
		}
		
		try {
			DBUtility.createTransactionDBConnection(context, true);
		} catch (Exception e) {
			Logger.log(Logger.ERROR, CLASS_NAME, "addToExistingView", "logWCMExp0", e);
			response.setErrorMsg("auditNoDBConnection");
			return;
		}
		
		try {
			CMView view = null;
			if (viewName == null || viewName.trim().equals("")) {
				trace("addToExistingView", "View name is null.");
				response.setErrorMsg("E8_NoName");
				return;
			} else {
				trace("addToExistingView", "Creating new view: "+viewName);
				if (!CMUtility.isValidFilePathName(viewName)) {
					trace("addToExistingView", "View name is not valid.");
					response.setErrorMsg("illegalCharInViewName");
					return;
				}
				view = createView(viewName, 0, isGlobal, context, response);
				if (view == null) {
					return;
				}
			}
			
			addResources(view, beanName, selectList, context);
			DBUtility.commitTransaction(context);
		} catch (DuplicateResourceException exc) {
			try {
				DBUtility.rollbackTransaction(context);
			} catch (Exception sexc) {
				Logger.log(Logger.ERROR, CLASS_NAME, "addToExistingView", exc.getMessage(), sexc);			
			}
			response.setErrorMsg(exc.getMessage());
		} catch (Exception exc) {
			try {
				DBUtility.rollbackTransaction(context);
			} catch (Exception sexc) {
				Logger.log(Logger.ERROR, CLASS_NAME, "addToExistingView", "logWCMExp0", sexc);			
			}
			response.setErrorMsg1("resourceNotAdded", exc.getMessage());
		} finally {
			try {
				DBUtility.closeTransactionDBConnection(context);
			} catch (Exception e) {
				Logger.log(Logger.ERROR, CLASS_NAME, "addToExistingView", "logWCMExp0", e);				
			}
			if (Logger.isTraceEnabled(Logger.EXIT)) {
				Logger.traceExit(CLASS_NAME, "addToNewView");
			}
		}
	}	

	/**
	 * Creates a new dynamic view and adds a query that is associated with
	 * the bean to it.
	 * 
	 * @param viewName The name of the new view.
	 * @param isGlobal Set whether or not the new view should be set as a global view.
	 * @param beanName The name of the bean to add to the new view
	 * @param selectQuery The query to add to the new view
	 * @param context The content management context
	 * @param response The response object that will be sent back to the user.
	 */
	public static void addToNewView(String viewName, boolean isGlobal, 
									String beanName, 
									SelectQuery selectQuery,  
									Cmcontext context, 
									Response response) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASS_NAME, "addToNewView", new Object[] {viewName, beanName, selectQuery });
		}

		try {
			DBUtility.createTransactionDBConnection(context, true);
		} catch (Exception e) {
			Logger.log(Logger.ERROR, CLASS_NAME, "addToExistingView", "logWCMExp0", e);
			response.setErrorMsg("auditNoDBConnection");
			return;
		}
		
		try {			
			CMView view = null;
			if (viewName == null || viewName.trim().equals("")) {
				trace("addToExistingView", "View name is null.");
				response.setErrorMsg("E8_NoName");
				return;
			} else {
				trace("addToExistingView", "Creating new view: "+viewName);
				if (!CMUtility.isValidFilePathName(viewName)) {
					trace("addToExistingView", "View name is not valid.");
					response.setErrorMsg("illegalCharInViewName");
					return;
				}
				view = createView(viewName, 1, isGlobal, context, response);
				if (view == null) {
					return;
				}
			}

			addQuery(view, beanName, selectQuery, context);
			DBUtility.commitTransaction(context);
		} catch (DuplicateResourceException exc) {
			try {
				DBUtility.rollbackTransaction(context);
			} catch (Exception sexc) {
				Logger.log(Logger.ERROR, CLASS_NAME, "addToExistingView", exc.getMessage(), sexc);			
			}
			response.setErrorMsg(exc.getMessage());
		} catch (Exception exc) {
			try {
				DBUtility.rollbackTransaction(context);
			} catch (Exception sexc) {
				Logger.log(Logger.ERROR, CLASS_NAME, "addToExistingView", "logWCMExp0", sexc);			
			}
			response.setErrorMsg1("resourceNotAdded", exc.getMessage());
		} finally {
			try {
				DBUtility.closeTransactionDBConnection(context);
			} catch (Exception e) {
				Logger.log(Logger.ERROR, CLASS_NAME, "addToExistingView", "logWCMExp0", e);				
			}
			if (Logger.isTraceEnabled(Logger.EXIT)) {
				Logger.traceExit(CLASS_NAME, "addToNewView");
			}
		}
	}	
	
	/**
	 * Adds a list of resources to a view.  If a resource already exists in the view,
	 * it is not added.
	 * 
	 * @param view The view
	 * @param beanName The name of the beans to add to the view, or "mixed" if each entry
	 * carries its own bean name after an '='
	 * @param selectList The list of new resources to add.
	 * @param context The content management context
	 * @throws AddResourceException if an error occurred adding the resource.
	 * @throws DuplicateResourceException if the view rejects a resource as a duplicate.
	 */
	private static void addResources(CMView view, String beanName, Vector selectList, Cmcontext context)
			throws AddResourceException, DuplicateResourceException {

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASS_NAME, "addResources", new Object[] {view, beanName, selectList });
		}

		CMViewResourceManager resourceManager = new CMViewResourceManager();
		// Map of the resource IDs already in the view
		Map resourceMap = new HashMap();
		try
		{
		  Enumeration enumResources = resourceManager.findResourcesByProperty("viewId", String.valueOf(view.getViewId()), context);
		  trace("addToExistingView", "Creating key map of existing resources.");
		  while (enumResources.hasMoreElements()) {
			CMViewResource resource = (CMViewResource) enumResources.nextElement();
			resourceMap.put(resource.getResourceId(), resource.getResourceId()); // the value and the key are the same here
		  }
		} catch (Exception e) {
			throw new AddResourceException(e.getMessage());
		}
		Iterator i = selectList.iterator();
		while (i.hasNext()) {
			String resourceId = (String) i.next();
			String resourceBeanName = beanName;
			trace("addToExistingView", "Adding resource to view: "+resourceId);
			if (beanName.equals("mixed")) {
				StringTokenizer st = new StringTokenizer(resourceId, "=");
				resourceId = st.nextToken();
				resourceBeanName = st.nextToken();
				trace("addToExistingView", "Tokenized resource id: "+resourceId);
				trace("addToExistingView", "Tokenized resource bean name: "+resourceBeanName);
			}
			resourceId = CMUtility.unescapeForResourceList(resourceId);
			if (!resourceMap.containsKey(resourceId)) {
				trace("addToExistingView", "Resource does not exist in view - adding: "+resourceId);
				view.addResource(resourceId, resourceBeanName, false, context);
			}
		}
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASS_NAME, "addResources");
		}		
	}

	/**
	 * Adds a query to a view.  This method assumes that the specified view
	 * is a dynamic view.
	 * 
	 * @param view The view to update with a new query.
	 * @param beanName The name of the bean to add to the view
	 * @param query The query to add to the view
	 * @param context The content management context
	 * @throws AddResourceException if an error occurred adding the resource.
	 * @throws DuplicateResourceException if the view rejects the query as a duplicate.
	 */	
	private static void addQuery(CMView view, String beanName, SelectQuery query, Cmcontext context)
			throws AddResourceException, DuplicateResourceException {

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASS_NAME, "addQuery", new Object[] {view, beanName, query });
		}		

		CMViewQueryManager queryManager = new CMViewQueryManager();
		// Remove any previously saved queries of this view before adding the new one.
		try {
			Enumeration enumeration = queryManager.findResourcesByProperty("viewId", String.valueOf(view.getViewId()), context);
			while (enumeration.hasMoreElements()) {
				trace("addToExistingView", "Removing existing queries.");
				CMViewQuery viewQuery = (CMViewQuery) enumeration.nextElement();
				view.removeQuery(viewQuery.getName(), viewQuery.getResourceCollection(), context);
			}
		} catch (Exception e) {
			throw new AddResourceException(e.getMessage());
		}			
			
		trace("addToExistingView", "Adding query.");
		view.addQuery("", beanName, query, context);
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASS_NAME, "addQuery");
		}
	}
	
	/**
	 * Creates a new view.
	 * 
	 * @param viewName The name of the new view.
	 * @param type The type of view to add: 0 for static, 1 for dynamic.
	 * @param isGlobal Set whether or not the new view should be set as a global view.
	 * @param context The content management context
	 * @param response The response object that will be sent back to the user.
	 * @return The new view, or null if a view of that name could not be added.
	 * @throws AddResourceException if an error occurred adding the resource.
	 */	
	private static CMView createView(String viewName, int type, boolean isGlobal, Cmcontext context, Response response) throws AddResourceException {
		
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASS_NAME, "createView", new Object[] {viewName, String.valueOf(type) });
		}

		CMView createdView = null;
		IUser user = (IUser) context.getPropertyValue("WCP.IUSER");
		String uuid = user.getUserID();
		try {
			CMViewManager viewManager = new CMViewManager();
			CMView view = new CMView();
			view.setName(viewName);
			view.setType(type);
			view.setUuid(uuid);
			view.setGlobal(isGlobal);
			viewManager.add(view, context);

			if (response instanceof AddToViewResponse) {
				((AddToViewResponse) response).setRefreshViews(true);
			}

			createdView = view;
		} catch (DuplicateResourceException exc) {
			if(exc.getMessage().equals("E2_NameAlreadyUsed"))
				response.setErrorMsg1(exc.getMessage(), viewName);
			else
				response.setErrorMsg(exc.getMessage());
			createdView = null;
		} finally {
			if (Logger.isTraceEnabled(Logger.EXIT)) {
				Logger.traceExit(CLASS_NAME,"createView");
			}
		}

		return createdView;
	}
	
	/**
	 * Converts a string containing a newline separated list
	 * of resource ids to a Vector.
	 * 
	 * @param strSelectList The string containing the list of resource ids separated
	 * by newlines.
	 * @return A Vector containing the resource ids.
	 */
	private Vector convertSelectList(String strSelectList) {
		if(Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASS_NAME, "convertSelectList", strSelectList);
		}
		Vector selectList = new Vector();
		if(strSelectList != null) {
			StringTokenizer st = new StringTokenizer(strSelectList, "\n");
			while (st.hasMoreTokens()) {
				selectList.add(st.nextToken().trim());
			}
		}
		if(Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASS_NAME, "convertSelectList");
		}
		return selectList;
	}
	
	/**
	 * Performs tracing for this class.
	 * @param method The method where the trace statement is triggered.
	 * @param data The data that is displayed in the traces.
	 */
	private static void trace(String method, String data) {
		Logger.trace(Logger.L3, "AddToViewCommand", method, data);
	}
}
