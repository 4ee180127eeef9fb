package com.ibm.wcm.resources;

import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.HttpServletRequestObjectWrapper;
import com.ibm.websphere.personalization.resources.ResourceContext;

import javax.servlet.http.HttpServletRequest;

/**
 * Wraps a request so that the "pzn.resource.context" item lives on this wrapper object rather than
 * in the HTTP session; every other item still goes through the session via the superclass.
 */
public class AuthorHttpServletRequestObjectWrapper extends HttpServletRequestObjectWrapper {

	/**
	 * Holds the context only for the life of this wrapper, so a new wrapper around the same
	 * request starts with none.
	 */
	protected ResourceContext resourceContext = null;
	
	public AuthorHttpServletRequestObjectWrapper(HttpServletRequest request) {
		super(request);
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "AuthorHttpServletRequestObjectWrapper", request);
		}
		resourceContext = null;
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(this, "AuthorHttpServletRequestObjectWrapper");
		}
	}
	
	/**
	 * Sets an attribute on the Session associated with this HttpServletRequest.
	 * The resource context is kept on this wrapper instead of the session.
	 * 
	 * @param itemName
	 *            The name of an attribute to set on the current HttpSession.
	 * @param itemValue
	 *            The value of the attribute to set.
	 *
	 * @return boolean Whether or not the operation succeeds.
	 */
	 public boolean setSessionAttribute(String itemName, Object itemValue) {
		// Throws NullPointerException on a null itemName, since the key is compared by calling
		// equals on it.
		if (itemName.equals("pzn.resource.context")) {
			Logger.trace(Logger.L3, this, "setSessionAttribute", "setting " + itemName + " to " + itemValue);
			// A value that is not a ResourceContext fails here with ClassCastException; null is
			// accepted and clears the context.
			resourceContext = (ResourceContext)itemValue;
			return true;
		} else {
			Logger.trace(Logger.L3, this, "setSessionAttribute", "setting session attribute " + itemName + " to " + itemValue);
			return super.setSessionAttribute(itemName, itemValue);
		}
	}

	/**
	 * Returns the ResourceContext for the current session associated with this request
	 * 
	 * @return ResourceContext The context object assigned to the wrapped request.
	 */
	public ResourceContext getResourceContext() {
		Logger.trace(Logger.L3, this, "getResourceContext", "returning resource context " + resourceContext);
		return resourceContext;
	}
	
	/**
	 * Returns an attribute from the Session associated with this HttpServletRequest.
	 * 
	 * @param itemName
	 *            The name of an attribute from the Session associated with this HttpServletRequest.
	 * @return java.lang.Object
	 *                Returns the value for an attribute in the Session associated with this HttpServletRequest.
	 *                If it returns a null value, the attribute does not exist. A non-null value is often an
	 *                object, but could be a string, an integer, etc.
	 */
	 public Object getSessionAttribute(String itemName) {
        // Must use the same key as setSessionAttribute and removeSessionAttribute, or a stored
        // context would be missed and looked up in the session instead.
        if (itemName.equals("pzn.resource.context")) {
            Logger.trace(Logger.L3, this, "getSessionAttribute", "returning resource context " + resourceContext);
            return resourceContext;
        } else {
            Logger.trace(Logger.L3, this, "getSessionAttribute", "returning session attribute " + itemName);
            return super.getSessionAttribute(itemName);
        }
	}
	
	/**
	 * Removes an attribute from the Session of this HttpServletRequest.
	 * 
	 * @param itemName
	 *            The name of the attribute to remove.
	 */
	 public void removeSessionAttribute(String itemName) {
		
		if (itemName.equals("pzn.resource.context")) {
			Logger.trace(Logger.L3, this, "removeSessionAttribute", "nulling out resource context " + resourceContext);
			// Nothing is removed from the session for this key, because it was never stored there.
			resourceContext = null; 
		} else {
			Logger.trace(Logger.L3, this, "removeSessionAttribute", "session attribute = " + itemName);
			super.removeSessionAttribute(itemName);
		}

	}
}
