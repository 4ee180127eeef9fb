package com.ibm.wcm.ui.controller;

import com.ibm.jsw.taglib.ModelHandlerException;
import com.ibm.wcm.resources.PublishServer;
import com.ibm.wcm.usermanagement.UMConstants;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.Logger;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

public class PublishServerHandler extends CMCommandHandler
{
	public PublishServerHandler(HttpServletRequest request, String beanName, String command)
	{
		super(request, beanName, command);
		super.formParameter = true;
	}
	
    /**
     * Gets the name/value pairs to submit to the servlet.
     * @param request to get the parameters from
     * @param parameters hashtable of parameters we are adding to
     * @return hashtable of names and values for the servlet parameters
     */
	protected Hashtable getFormParameters(HttpServletRequest request, Hashtable parameters) throws ModelHandlerException
	{
		if(bAdd)
		{
			parameters.put("subcommand", "add");
		}
		else
		{
			// get the resource id attribute
			String resId = (String)request.getAttribute("resId");
			if(resId == null || resId.trim().length() == 0)
			{
				// Only the add path needs no name; edit and delete send the server's name as the
				// key under "NAME".
				throw new ModelHandlerException(utility.getString("couldnotFindResourceId", new Object[] { getItemDisplayName(beanName) }));
			}
			else
			{
				parameters.put("NAME", resId);
			}
		}
		// TYPE is always sent as "0", whether the request adds, edits or deletes.
		parameters.put("TYPE", "0");
		
		return parameters;
	}
	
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
		canAdd = userManager.verifyAuthority(UMConstants.SERVERSCREATE, context, null, null, null).isSuccess();

		if (Logger.isTraceEnabled(Logger.EXIT))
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
    	canEdit = userManager.verifyAuthority(UMConstants.SERVERSUPDATE, context, null, null, null).isSuccess();
    	
    	if(Logger.isTraceEnabled(Logger.EXIT))
		{
			Logger.traceExit(this, "canEdit", Boolean.valueOf(canEdit));
		}

		return canEdit;
	}

	public boolean canDelete(String[] ids)
	{
		boolean canDelete = false;    	
		if(Logger.isTraceEnabled(Logger.ENTRY))
		{
			Logger.traceEntry(this, "canDelete", ids);
		}
		if(Logger.isTraceEnabled(Logger.L3))
		{
			Logger.trace(Logger.L3, this, "canDelete", "beanName= " + beanName);
		}

		// A null or empty selection returns false without checking authority.
		if(ids != null && ids.length > 0)
		{
			UserManager userManager = UserManager.getInstance();
			canDelete = userManager.verifyAuthority(UMConstants.SERVERSDELETE, context, null, null, null).isSuccess();
		}

		if(Logger.isTraceEnabled(Logger.EXIT))
		{
			Logger.traceExit(this, "canDelete", Boolean.valueOf(canDelete));
		}

		return canDelete;
	}

    /**
     * Get the identifier of the item. ItemId is often the same as idProperty. 
     * But, for example, sometimes we must use a number for getValue but the 
     * object name if required to perform request actions like add, edit, and delete.
     * @param res - item to get the id of
     */
	public String getItemId(Object res)
	{
		return ((PublishServer)res).getId();
	}

    /**
     * Get the publish server with the given name.
     */	
	public Object getItem(String name, HttpServletRequest request) throws ModelHandlerException
	{
		// A blank name gives null instead of an error.
		if(name == null || name.trim().length() == 0)return null;
		context = CMUtility.getCmcontext(request);
        PublishServer res = (PublishServer)manager.findById(name, context);
		if(res == null)
		{
			throw new ModelHandlerException(utility.getString("resourceNotFound", new Object[]{name}));
		}
		return res;
	}

    /**
     * Verify all the required fields of the item and throw error message
     * if the field not filled - requiredFieldServerName - requiredFieldServletURL
     */
	public void validateItem(Object res, HttpServletRequest request) throws ModelHandlerException
	{
		String name = request.getParameter("NAME");
		if(bAdd &&  (name == null || name.trim().length() == 0))
		{
			throw new ModelHandlerException(utility.getString("requiredFieldServerName"));
		}
		
		String url = request.getParameter("SERVLETURL");
		if(url == null || url.trim().length() < 8)
		{
			throw new ModelHandlerException(utility.getString("requiredFieldServletURL"));
		}
		if (!isValidURL(url))
		{
			throw new ModelHandlerException(utility.getString("invalidCharsServletURL"));
		}
		// The stripped url and proxyH values are only local and are not stored or returned.
		if (url.startsWith("http://"))
		{
			url = url.substring(url.indexOf("http://") + 7);
		}
		// the proxy type is a request parameter, not a system property
		Integer proxyT = null;
		try
		{
			// A missing or non-numeric PROXYTYPE becomes null, which means no proxy host is
			// required.
			proxyT = Integer.valueOf(request.getParameter("PROXYTYPE"));
		}
		catch (NumberFormatException e)
		{
			proxyT = null;
		}
		String proxyH = request.getParameter("PROXYHOST");
		if ((proxyT != null && proxyT.intValue() > 0) && (proxyH == null || proxyH.length() == 0))
		{
			throw new ModelHandlerException(utility.getString("proxyHostRequired"));
		}
		// An empty proxy host passes, since an empty string contains no invalid characters.
		if (proxyH != null)
		{
			if (!isValidURL(proxyH))
			{
				throw new ModelHandlerException(utility.getString("invalidCharsProxyHost"));
			}
			if (proxyH.startsWith("http://"))
			{
					proxyH = proxyH.substring(proxyH.indexOf("http://") + 7);
			}
		}
	}

    /**
     * Create a new item of this resource with the servlet URL preset to "http://".
     * @param args unused
     * @return the new item
     */
	public Object newItem(Object[] args, HttpServletRequest request) throws ModelHandlerException
	{
		try
		{
			PublishServer res = new PublishServer();
			res.setSERVLETURL("http://");		
			
			context = CMUtility.getCmcontext(request);
			bAdd = true;
			bEdit = false;

			return res;
		}
		catch(Exception e)
		{
			throw new ModelHandlerException(e.getMessage());
		}
	}
	
	/**
	 * Test if the url is a valid URL.
	 *
	 * @param url
	 * @return boolean true if url is valid; false otherwise 
	 */
	public static boolean isValidURL(String url)
	{
		// valid characters: a-z A-Z 0-9 - _ . ! \' ( ) ~ / \ ? = & :
		boolean isValid = true;
		for (int i = 0; i < url.length(); i++)
		{
			char c = url.charAt(i);
			
			// Only ASCII letters, digits and the listed punctuation are allowed. Spaces, '%', '#',
			// '@' and ',' all make the URL invalid.
			if ((c < 'A' || c > 'Z') && (c < 'a' || c > 'z')&& (c < '0' || c > '9') && c != '-' && c != '_' && c != '.' && c != '!' && c != '\'' && c != '(' && c != ')' && c != '~' && c != '/' && c!= '\\'&& c != '?' && c != '=' && c != '&' && c != ':')
			{
				isValid = false;
				break;
			}
		}

		return isValid;
	}
}
