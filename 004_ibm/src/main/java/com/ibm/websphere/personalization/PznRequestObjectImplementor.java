/*
 * Holds a request's attributes, parameters, session attributes, cookies and a few request
 * properties in memory, so they can be read through PznRequestObjectInterface without a live
 * servlet request. Each setter writes one field or table, and the matching getter reads it back;
 * nothing is derived or cross-checked between them. Parameters are kept as String arrays, so
 * single-valued and multi-valued access share one table. Session attributes live in a table
 * separate from request attributes.
 */
package com.ibm.websphere.personalization;

import com.ibm.servlet.personalization.util.guinls.GuiNLS;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class PznRequestObjectImplementor implements
		PznRequestObjectInterface, Serializable {

	private final static String copyright = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";
	/**
	 * Request attributes keyed by name; a Hashtable rejects null keys and values, so callers must
	 * pass non-null ones.
	 */
	protected Hashtable requestObject = new Hashtable();
	/**
	 * Every parameter maps to a String array, whether it was stored by setRequestParameter or by
	 * setRequestParameterValues.
	 */
	protected Hashtable requestParameters = new Hashtable();
	protected Hashtable sessionObject = new Hashtable();
	/**
	 * Cookies are kept in the order they were added, and several cookies with the same name are
	 * all kept.
	 */
	protected List cookieStore = new Vector();
	protected String remoteUser = null;
	protected Locale locale;
	protected String contextPath;
	protected String remoteHost;
	protected String serverName;
	protected String userPrincipal; 
	
	public PznRequestObjectImplementor() {
	}
	
	public Object getRequestAttribute(String itemName) {
		return requestObject.get(itemName);
	}
	
	public void setRequestAttribute(String itemName, Object itemValue) {
		requestObject.put(itemName, itemValue);		
	}
	
	public void removeRequestAttribute(String itemName) {
		requestObject.remove(itemName);		
	}

	public Enumeration getRequestAttributeNames() {
		return requestObject.keys();
	}

	public String getRequestParameter(String itemName) {
		// Returns only the first value: after setRequestParameterValues("a", {"x","y"}), this
		// gives "x". A name that was never set gives null.
		String itemValues[] = (String[])requestParameters.get(itemName);
		if (itemValues != null) {
			return itemValues[0];
		}
		return null;
	}
	
	public boolean setRequestParameter(String itemName, String itemValue) {
		// Wraps the single value in a one-element array, so getRequestParameterValues sees the
		// same shape as multi-valued entries; any earlier values for the name are replaced.
		String itemValues[] = new String[1];
		itemValues[0] = itemValue;
		requestParameters.put(itemName, itemValues);	
		return true;
	}

	public Enumeration getRequestParameterNames() {
		return requestParameters.keys();
	}

	public String[] getRequestParameterValues(String itemName) {
		return (String[])requestParameters.get(itemName);
	}

	public boolean setRequestParameterValues(String itemName, String[] itemValues) {
		requestParameters.put(itemName, itemValues);	
		return true;
	}

	
	public Object getSessionAttribute(String itemName) {
		if (sessionObject != null) {
			return sessionObject.get(itemName);
		}
		else {
			return null;
		}
	}	
	
	public boolean setSessionAttribute(String itemName, Object itemValue) {
		// A null value is not stored; a message is printed instead, yet true is still returned, so
		// the result does not show whether anything was stored.
		if (itemValue != null) {
			sessionObject.put(itemName, itemValue);
		}
		else {
			System.out.println(GuiNLS.getString("pznRequestObjectImplementor.nullSessionAttribute", "PznRequestObjectImplementor:setSessionAttribute - null value entered.  Fix the caller."));
		}
		return true;
	}	

	public void removeSessionAttribute(String itemName) {
		sessionObject.remove(itemName);		
	}

	public Enumeration getSessionAttributeNames() {
		return sessionObject.keys();
	}

	public String getRemoteUser() {
		return remoteUser;
	}

	public boolean setRemoteUser(String userName) {
		this.remoteUser = userName;
		return true;
	}
	
	public Locale getLocale() {
		return locale;
	}

	public boolean setLocale(Locale locale) {
		this.locale = locale;
		return true;
	}
	
	public String getContextPath() {
		return contextPath;
	}

	public boolean setContextPath(String contextPath) {
		this.contextPath = contextPath;
		return true;
	}
	
	public String getRemoteHost() {
		return remoteHost;
	}
	
	public boolean setRemoteHost(String hostName) {
		remoteHost = hostName;
		return true;
	}
	
	public String getServerName() {
		return serverName;
	}
	
	public boolean setServerName(String serverName) {
		this.serverName = serverName;
		return true;
	}
	
	public javax.servlet.http.Cookie[] getCookies() {
		// Copies the list into a new array on each call; an empty store gives a zero-length array.
		return (javax.servlet.http.Cookie[])cookieStore.toArray(new javax.servlet.http.Cookie[cookieStore.size()]);
	}
	
	public boolean addCookie(javax.servlet.http.Cookie acookie) {
		cookieStore.add(acookie);
		return true;
	}
	
	/**
	 * Linear search by exact, case-sensitive name; when names repeat, the earliest added cookie is
	 * returned.
	 */
	public javax.servlet.http.Cookie getCookie(String cookieName) {
		javax.servlet.http.Cookie[] cookies = getCookies();
		if (cookies != null) {
			for (int i = 0; i < cookies.length; i++) {
				if (cookies[i].getName().equals(cookieName)) {
					return cookies[i];
				}
			}
			return null;
		}
		return null;
	}

	public com.ibm.websphere.personalization.resources.ResourceContext getResourceContext() {
		// Read from the session table under a fixed key, so the result is null unless
		// setSessionAttribute stored a context under that key.
		return (com.ibm.websphere.personalization.resources.ResourceContext)
			getSessionAttribute("pzn.resource.context");
	}
	
	public String getUserPrincipal() {
		return userPrincipal;
	}
	
	public boolean setUserPrincipal(String userPrincipal) {
		this.userPrincipal = userPrincipal;
		return true;
	}
	
}
