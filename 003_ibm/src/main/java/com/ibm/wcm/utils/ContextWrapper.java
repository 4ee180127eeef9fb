/*
 * Gives page code one way to reach the Cmcontext, named parameters, the locale and a UIUtility,
 * whether it was handed a parameter Hashtable or only an HTTP request. When the table is non-null,
 * every lookup goes to it; otherwise lookups go to the request and its session.
 */
package com.ibm.wcm.utils;

import com.ibm.wcm.resources.Cmcontext;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class ContextWrapper
{	
private Hashtable parameters = null;
private HttpServletRequest request;

	public ContextWrapper(Hashtable parameters) {
	    this.parameters = parameters;
	    // The request is expected under "requestObj"; if it is absent, getLocale throws
	    // NullPointerException.
	    request = (HttpServletRequest)parameters.get("requestObj");
	}
	public ContextWrapper(Hashtable parameters, HttpServletRequest request) {
	    this.parameters = parameters;
	    this.request = request;
	}

	public ContextWrapper(HttpServletRequest request) {
	    parameters = null;
	    this.request = request;
	}

	public Cmcontext getContext()
	{
		if(parameters != null)
			return (Cmcontext)parameters.get("cmcontext");
		else
			return com.ibm.wcm.utils.CMUtility.getCmcontext(request);
	}

	public HttpServletRequest getRequest()
	{
	    return request;
	}

	public Locale getLocale() {
	    return request.getLocale();
	}
	
	public UIUtility getUtility()
	{
		return (UIUtility)getParameter("utility");
	}

	public Object getParameter(String name)
	{
		if(parameters != null)
			return parameters.get(name);
		else {
			// getSession() creates a session when none exists.
			HttpSession session = request.getSession();
			return session.getAttribute(name);
		}
	} 

	public Enumeration getParameterNames()
	{
		// Without a table these are request parameter names, while getParameter reads session
		// attributes, so the two may not correspond.
		if(parameters != null)
			return parameters.keys();
		else
			return request.getParameterNames();
	}
	
	public Hashtable getParameters()
	{
		return parameters;
	}
}
