/*
 * Adds authority checks to ResourceModelHandler for creating, updating and deleting resources.
 * Each check asks UserManager on every call against the inherited context with no project, with
 * optional entry, level-3 and exit tracing around it.
 */
package com.ibm.wcm.ui.controller;

import com.ibm.wcm.usermanagement.UMConstants;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * A ResourceModelHandler that checks the resource create, update and
 * delete authorities of the user.
 */
public class ResourceCollectionModelHandler extends ResourceModelHandler
{
	public boolean canAdd(String id)
	{
    	boolean canAdd = false;
    	
    	if(Logger.isTraceEnabled(Logger.ENTRY))
		{
			Logger.traceEntry(this, "canAdd", id);
		}
		if(Logger.isTraceEnabled(Logger.L3))
		{
			Logger.trace(Logger.L3, this, "canAdd", "beanName= " + beanName);
		}

		UserManager userManager = UserManager.getInstance();
    	// No project or resource is passed, so the result depends only on the user's global
    	// resource-create authority in the context.
    	canAdd = userManager.verifyAuthority(UMConstants.RESOURCESCREATE, context, null, null, null).isSuccess();
    	
    	if(Logger.isTraceEnabled(Logger.EXIT))
		{
			Logger.traceExit(this, "canAdd", Boolean.valueOf(canAdd));
		}

		return canAdd;
	}

	public boolean canEdit(String id)
	{
		boolean canEdit = false;

		if(Logger.isTraceEnabled(Logger.ENTRY))
		{
			Logger.traceEntry(this, "canEdit", id);
		}
		if(Logger.isTraceEnabled(Logger.L3))
		{
			Logger.trace(Logger.L3, this, "canEdit", "beanName= " + beanName);
		}
    	
		UserManager userManager = UserManager.getInstance();
    	canEdit = userManager.verifyAuthority(UMConstants.RESOURCESUPDATE, context, null, null, null).isSuccess();
    	
    	if(Logger.isTraceEnabled(Logger.EXIT))
		{
			Logger.traceExit(this, "canEdit", Boolean.valueOf(canEdit));
		}

		return canEdit;
	}

	public boolean canDelete(String[] ids)
	{
		if(Logger.isTraceEnabled(Logger.ENTRY))
		{
			Logger.traceEntry(this, "canDelete", ids);
		}
		if(Logger.isTraceEnabled(Logger.L3))
		{
			Logger.trace(Logger.L3, this, "canDelete", "beanName= " + beanName);
		}

		boolean canDelete = false;
    	
		// A null or empty selection returns false without consulting UserManager.
		if(ids != null && ids.length > 0)
		{
			// This true is always overwritten by the authority result on the next line.
			canDelete = true;
    	
			UserManager userManager = UserManager.getInstance();
			canDelete = userManager.verifyAuthority(UMConstants.RESOURCESDELETE, context, null, null, null).isSuccess();
		}
		if(Logger.isTraceEnabled(Logger.EXIT))
		{
			Logger.traceExit(this, "canDelete", Boolean.valueOf(canDelete));
		}

		return canDelete;
	}

	public ResourceCollectionModelHandler(HttpServletRequest request, String beanName)
	{
		super(request, beanName);
	}
}
