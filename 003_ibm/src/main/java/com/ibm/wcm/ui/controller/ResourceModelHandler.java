package com.ibm.wcm.ui.controller;

import com.ibm.jsw.taglib.ModelHandler;
import com.ibm.jsw.taglib.ModelHandlerException;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Cmworkspace;
import com.ibm.wcm.resources.WPCPGuid;
import com.ibm.wcm.ui.model.ResourceModel;
import com.ibm.wcm.usermanagement.IAuthCheckResult;
import com.ibm.wcm.usermanagement.UMConstants;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.SpectUtility;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.personalization.common.ClasspathManager;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.resources.Resource;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Provides the generic operations for WCM beans.
 * @see ModelHandler
 */
public class ResourceModelHandler implements ModelHandler {

	protected HttpServletRequest request;
	protected HttpSession session;
	protected UIUtility utility;
	protected Cmcontext context;
	protected AuthoringManagerWrapper manager;
	protected String beanName;
	protected boolean bAdd = false;
	protected boolean bEdit = false;
	protected boolean isReadOnly = false;

	/**
	 * Create a ResourceModelHandler.
	 * @param request the HttpServletRequest requesting the service.
	 * @param beanName the fully-qualified name of the bean.
	 */
	public ResourceModelHandler(HttpServletRequest request, String beanName) {
		super();
		
		this.request = request;
		session = request.getSession();
		utility = (UIUtility) request.getSession().getAttribute("utility");
		context = CMUtility.getCmcontext(request);
		this.beanName = beanName;
		manager = CMUtility.getAuthoringManagerWrapperFromName(context, beanName);
		// The read-only state is captured once here, but the can* checks below re-query it on
		// every call, so only those checks follow a workspace that changes after construction.
		isReadOnly = CMUtility.isWorkspaceReadOnly(context);
	}

	public boolean canAdd(String id) {
		boolean canAdd = false;
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this , "canAdd", id);
		}

		if (Logger.isTraceEnabled(Logger.L3)) {
			Logger.trace(
				Logger.L3,
				this,
				"canAdd",
				"workspace read-only= " + CMUtility.isWorkspaceReadOnly(context));
			Logger.trace(
				Logger.L3,
				this,
				"canAdd",
				"beanName= " + beanName);
		}		

	  // Adding is authorized against the current workspace as a whole, not against any item, so
	  // the id argument is ignored and canDuplicate can pass null.
	  if (!CMUtility.isWorkspaceReadOnly(this.context)) {
			UserManager userManager = UserManager.getInstance();
			WPCPGuid guid = userManager.getGuid(context.getCurrentWorkspaceName(), Cmworkspace.class.getName(), this.request);
			IAuthCheckResult acr = userManager.verifyAuthority(UMConstants.ADDCHILD, context, guid);
	  	canAdd = acr.isSuccess();
		}

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(this, "canAdd", new Boolean(canAdd));
		}

		return canAdd;
	}

	public boolean canEdit(String id) {
		boolean canEdit = false;
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "canEdit", id);
		}
		if (Logger.isTraceEnabled(Logger.L3)) {
			Logger.trace(
				Logger.L3,
				this,
				"canEdit",
				"workspace read-only= " + CMUtility.isWorkspaceReadOnly(context));
			Logger.trace(
				Logger.L3,
				this,
				"canEdit",
				"beanName= " + beanName);
		}		

    // A null or blank id always yields false without consulting the user manager, because no guid
    // can be built for it.
    if (id != null && id.trim().length() > 0 && !CMUtility.isWorkspaceReadOnly(this.context)) {
			UserManager userManager = UserManager.getInstance();
			WPCPGuid guid = userManager.getGuid(id, beanName, this.request);  
    	IAuthCheckResult acr = userManager.verifyAuthority(UMConstants.EDIT, context, guid); 
  	  canEdit = acr.isSuccess();
		}

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(this, "canEdit", new Boolean(canEdit));
		}

		return canEdit;
	}

	public boolean canDelete(String[] ids) {
		if(Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "canDelete", ids);
		}

		if (Logger.isTraceEnabled(Logger.L3)) {
			Logger.trace(Logger.L3,
			  this,
			  "canDelete",
			  "workspace read-only= " + CMUtility.isWorkspaceReadOnly(context));
			Logger.trace(Logger.L3,
			  this,
			  "canDelete",
			  "beanName= " + beanName);
		}

		boolean canDelete = false;
	
	  // A null or empty id array yields false, so at least one id is needed for a delete to be
	  // allowed.
	  if (!CMUtility.isWorkspaceReadOnly(this.context) && ids != null && ids.length > 0) {
			canDelete = true;
			UserManager userManager = UserManager.getInstance();
			
			// Every id must pass; the first blank id or failed check returns false at once,
			// skipping the exit trace.
			for (int i = 0; i < ids.length && canDelete ; i++) {
				if (ids[i] == null || ids[i].trim().length() <= 0 ) {
					return false;
				}
				WPCPGuid guid = userManager.getGuid(ids[i], beanName, this.request);
				IAuthCheckResult acr = userManager.verifyAuthority(UMConstants.DELETE, context, guid);
				canDelete = acr.isSuccess();
				
		  	if (!canDelete) {
					return canDelete;
				}
			}
	  }

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(this, "canDelete", new Boolean(canDelete));
		}
		return canDelete;
	}

	/**
	 * Duplicating is allowed exactly when adding is, regardless of which ids are given.
	 */
	public boolean canDuplicate(String[] ids) {
		return canAdd(null);
	}

	public boolean canMove(String[] ids) {
		return true;
	}

	/**
	 * Verify that the given item is valid.
	 * @param item the ResourceModel item.
	 * @throws ModelHandlerException if the item is not valid.
	 */
	public void validateItem(Object item, HttpServletRequest request) throws ModelHandlerException {

    if( item instanceof ResourceModel ) {

      ResourceModel model = (ResourceModel) item;
      // Descriptions longer than 500 characters are rejected; null passes, as does any item that
      // is not a ResourceModel.
      if(model.getDescription() != null && model.getDescription().length() > 500)
      {
      	Object[] parameters = new String[]{utility.getString("descriptionLabel")};
      	
      	throw new ModelHandlerException(0, utility.getString("valueTooLong", parameters));
      }
    }
  }

	/**
	 * Perform cancel for the item.
	 * @param id the id of the item.
	 * @param request the HttpServletRequest requesting the service.
	 */
	public void cancelItem(String id, HttpServletRequest request) throws ModelHandlerException {
	}

	/**
	 * Returns the field name of the resource that uniquely identifies the resource.
	 * @return The field name of the resource that uniquely identifies the resource.
	 */
	public String getIdProperty() {
		ClassLoader loader;		
		try {		
			loader = ClasspathManager.getInstance().getProjectClassLoader(context);
			// The bean class is loaded through the project class loader so that classes visible
			// only to the current context's project can be found.
			Class beanClass = Class.forName(beanName, true, loader);
			BeanInfo bifo = Introspector.getBeanInfo(beanClass);
			PropertyDescriptor [] properties = bifo.getPropertyDescriptors();
			// Any failure while loading or introspecting the bean is logged and reported as null
			// instead of being thrown.
			PropertyDescriptor primaryPD = SpectUtility.getPrimaryDescriptor(bifo, properties);
			if (primaryPD != null) {
				return primaryPD.getName();
			}
		} catch (Exception exc){
			exc.printStackTrace();
			Logger.log(Logger.ERROR,
  	    "ResourceModelHandler",
  	    "getIdProperty",
  	    "logWCMExp0",
  	    exc); 
		}
		
		return null;
	}

	/**
	 * Return the id from the specified item.
	 * @param item the object that represents the item.
	 * @return The id of the item.
	 */
	public String getItemId(Object item) {
		return ((ResourceModel) item).getId();
	}

	/**
	 * Return the display name for the specified item.
	 * @param item the item.
	 * @return The user-friendly display name of the item type.
	 */
	public String getItemDisplayName(Object item) {
		try {
			ClassLoader loader = 
			  ClasspathManager.getInstance().getProjectClassLoader(context);
			Class beanClass = Class.forName(beanName, true, loader);
			BeanInfo bifo = Introspector.getBeanInfo(beanClass);
			BeanDescriptor bdesc = bifo.getBeanDescriptor();
			return bdesc.getDisplayName();
		} 
		catch (Exception exc) {
			exc.printStackTrace();
			Logger.log(
				Logger.ERROR,
				"ResourceModelHandler",
				"getItemDisplayName",
				"logWCMExp0",
				exc);
		}
		return null;
	}

	/**
	 * @param id the id of the resource being deleted.
	 * @param request the HttpServletRequest requesting the service.
	 * @return The confirmation message to delete a single item.
	 */
	public String getConfirmDeleteMsg(String id, HttpServletRequest request) {
		return utility.getString("handlerDelete", new Object[] { id });
	}

	/**
	 * @param ids the list of item ids of the resources being deleted.
	 * @param request the HttpServletRequest requesting the service.
	 * @return The confirmation message to delete one or more items.
	 */
	public String getConfirmDeleteMsg(String[] ids, HttpServletRequest request) {
		// Builds a comma-separated list; for ids {"a","b","c"} the message gets "a, b, c". A null
		// array throws a NullPointerException.
		int i;
		String comma = "";
		String idList = new String();
		for (i = 0; i < ids.length; i++) {
			if (i != 0) {
				comma = ", ";
			}
			idList = idList.concat(comma + ids[i]);
		}
		Object[] msgArgs = { idList };
		return utility.getString("handlerDelete", msgArgs);
	}

	/**
	 * Obtain the specified item.
	 * @param id the id of the item.
	 * @param request the HttpServletRequest requesting the service.
	 * @return The item object.
	 */
	public Object getItem(String id, HttpServletRequest request) throws ModelHandlerException {
		// The context is refreshed from this request, since the handler may outlive the request it
		// was built with.
		context = CMUtility.getCmcontext(request);
		Resource res = manager.findById(id, context);
		if (res == null) {
			throw new ModelHandlerException(utility.getString("couldNotFindResource", new Object[] { id }));
		}
		return ResourceModel.createResourceModel(res, request);
	}

	/**
	 * Create a new resource object.
	 * @param params the parameters for creating the object.
	 * @param request the HttpServletRequest requesting the service.
	 * @return The new resource object.
	 */
	public Object newItem(Object[] params, HttpServletRequest request) throws ModelHandlerException {
		try {
			context = CMUtility.getCmcontext(request);
			ClassLoader loader = ClasspathManager.getInstance().getProjectClassLoader(context);
			Resource res = (Resource) Class.forName(beanName, true, loader).newInstance();
			// These flags steer submitItem: after newItem, a new id is added and an existing one
			// is rejected as a duplicate.
			bAdd = true;
			bEdit = false;
			return ResourceModel.createResourceModel(res, request);
		} catch (Exception exc) {
			throw new ModelHandlerException(exc.getMessage());
		}
	}

	/**
	 * Edit the specified item.
	 * @param id the id of the resource being edited.
	 * @param request the HttpServletRequest requesting the service.
	 * @return The object that represents the item.
	 */
	public Object editItem(String id, HttpServletRequest request) throws ModelHandlerException {
		// After editItem, an existing id is synced, while a missing id is neither added nor
		// reported.
		bEdit = true;
		bAdd = false;
		return getItem(id, request);
	}

	/**
	 * Remove the specified item.
	 * @param id the id of the resource being deleted.
	 * @param request the HttpServletRequest requesting the service.
	 * @throws ModelHandlerException if unable to delete the resource.
	 */
	public void deleteItem(String id, HttpServletRequest request) throws ModelHandlerException {
	  Resource res = null;
	  context = CMUtility.getCmcontext(request);
		try {
			res = manager.findById(id, context);
			if (res == null) {
				throw new ModelHandlerException(utility.getString("couldNotFindResource", new Object[] { id }));
			}
			
			IAuthCheckResult acr;
			// Publish servers and resource collections are checked with type-wide delete rights;
			// every other manager checks the delete right on this particular resource.
			if (manager.getManagerName().equals("com.ibm.wcm.resources.PublishServerManager")) {
			  //Server permission check
				acr = UserManager.getInstance().verifyAuthority(UMConstants.SERVERSDELETE, context, null, null, null);
				
			} else if (manager.getManagerName().equals("com.ibm.wcm.resources.ResourcecollectionManager")) {
			  //Resources permission check 
  	    acr = UserManager.getInstance().verifyAuthority(UMConstants.RESOURCESDELETE, context, null, null, null);
  	    
      } else {  //default permission check
			  //Permission check
        acr = UserManager.getInstance().verifyAuthority(UMConstants.DELETE, context, res, id);
      }
      
      if (!acr.isSuccess()) {
        throw new ModelHandlerException(utility.getString("missingAuthority"));
      }
 			
			// Delete runs only after the resource has been found and the permission check has
			// passed.
			manager.delete(res, context);
		} catch (DeleteResourceException exc) {
			throw new ModelHandlerException(utility.getString("couldNotDeleteResource1", new Object[] { id }));
		}

	}

	/**
	 * Remove the specified items.
	 * @param ids the ids of the resources being deleted.
	 * @param request the HttpServletRequest requesting the service.
	 * @throws ModelHandlerException if unable to delete the resources.
	 */
	public void deleteItems(String[] ids, HttpServletRequest request) throws ModelHandlerException {
		String id;
		// Deletion stops at the first failure, so ids before it stay deleted and ids after it are
		// left untouched.
		for (int i = 0; i < ids.length; i++) {
			id = ids[i];
			deleteItem(id, request);
		}
	}

	/**
	 * Save the specified item.
	 * @param obj the object that represents the item.
	 * @param request the HttpServletRequest requesting the service.
	 * @throws ModelHandlerException if unable to save the resource.
	 */
	public void submitItem(Object obj, HttpServletRequest request) throws ModelHandlerException {

		Resource resToSubmit = null;
		if (obj instanceof ResourceModel) {
			ResourceModel resModel = (ResourceModel) obj;
			if (resModel != null) {
				resToSubmit = resModel.getResource();
			}
		} else {
			resToSubmit = (Resource) obj;
		}

		context = CMUtility.getCmcontext(request);
		if (resToSubmit != null) {
			String id = resToSubmit.getId();
			try {
				Resource eRes = manager.findById(id, context);
				if (eRes != null) {
					// An existing id counts as a duplicate unless the handler is in edit mode, so
					// a new item may not overwrite a stored one.
					if (!bEdit) {
						throw new DuplicateResourceException(utility.getString("duplicateItem", new Object[] { id }));
					} else {
						manager.sync(resToSubmit, context);
					}
				} else {
					// With neither flag set, a resource that does not exist yet is silently
					// skipped.
					if (bAdd) {
						manager.add(resToSubmit, context);
					}
				}
			} catch (com.ibm.websphere.personalization.resources.AddResourceException aExc) {
				throw new ModelHandlerException(utility.getString("couldNotCreateResource", new Object[] { id })); //$NON-NLS-1$
			} catch (com.ibm.websphere.personalization.resources.ResourceUpdateException uExc) {
				throw new ModelHandlerException(utility.getString("couldNotUpdateResource", new Object[] { id })); //$NON-NLS-1$
			} catch (DuplicateResourceException dExc) {
				throw new ModelHandlerException(utility.getString("duplicateItem", new Object[] { id })); //$NON-NLS-1$
			}
		} else {
			throw new ModelHandlerException(
				utility.getString("couldNotFindResource", new Object[] { getItemDisplayName(beanName) }));
		}
	}

	/**
	 * Duplicate the specified items.
	 * @param ids the ids of the resources being duplicated.
	 * @param request the HttpServletRequest requesting the service.
	 * @return The duplicated object.
	 */
	public Object[] duplicateItems(String[] ids, HttpServletRequest request) throws ModelHandlerException {
		return null;
	}

	/**
	 * Move the specified items.
	 * @param ids the ids of the resource being moved.
	 * @param newPath the directory where to be moved to.
	 * @param request the HttpServletRequest requesting the service.
	 */
	public void moveItems(String[] ids, String newPath, HttpServletRequest request) throws ModelHandlerException {
	}

}
