/*
 * Adapts an HttpServletRequest to PznRequestObjectInterface so personalization code can read
 * request attributes, parameters, session attributes, cookies, locale and user identity through
 * one object. Request reads go straight to the wrapped request. Session calls go through the
 * session captured once at construction, and they do nothing when no session existed then. The
 * setters for parameters, remote user, locale, cookies, context path and principal never change
 * anything and return false, so callers can tell their write wasn't applied. The fields are
 * protected so subclasses such as the portlet wrapper can reuse them.
 */
package com.ibm.websphere.personalization;

import com.ibm.websphere.personalization.resources.ResourceContext;

import java.io.Serializable;
import java.security.Principal;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.ServletRequest;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 *
 This class implements data access to the HttpServletRequest
  *
  * @see javax.servlet.http.HttpServletRequest
 * @see com.ibm.websphere.personalization.PortletRequestObjectWrapper
 * @see com.ibm.websphere.personalization.PznRequestObjectImplementor 


 * @ibm-api 
 */
public class HttpServletRequestObjectWrapper implements PznRequestObjectInterface, Serializable 
{
private static final String copyright= "Licensed Materials - Property of IBM" +"\n\n" + "5724-B88" + "\n\n" + "© Copyright IBM Corp.  2001, 2002";


	/**
	 * Every request-level read delegates here. The constructor dereferences its argument, so this
	 * is never null after construction.
	 */
	protected HttpServletRequest requestObject;
	/**
	 * Null when the request had no session at construction time.
	 */
	protected HttpSession sessionObject;

/**
 *
 constructor with the HttpServletRequest
 *
  *
  * @param sro javax.servlet.http.HttpServletRequest
  *
  * @ibm-api 
  */
public HttpServletRequestObjectWrapper  (HttpServletRequest sro) {
	requestObject = sro;
	// Passing false means no session is created. A session created later in the same request, for
	// example by another component, is never seen by this wrapper.
	sessionObject = sro.getSession(false);
}
/**
 * getServletRequest method
 *
  * @return HttpServletRequest object.
  *
  * @ibm-api 
  */
public HttpServletRequest getServletRequest(){
	return requestObject;
}
/**
 Retrieve the value of a request attribute.
 *
  *
  * @param itemName item name
  *
  * @return item value found or null if no such value exists
  *
  * @see com.ibm.websphere.personalization.PznRequestObjectInterface#removeRequestAttribute
  *
  * @see com.ibm.websphere.personalization.PznRequestObjectInterface#getRequestAttributeNames
  *
  * @see com.ibm.websphere.personalization.PznRequestObjectInterface#setRequestAttribute
  *
  * @ibm-api 
  */
public Object getRequestAttribute(String itemName) {
	// The cast to ServletRequest only widens the type, because getAttribute is already available
	// on HttpServletRequest.
	return ((ServletRequest) requestObject).getAttribute(itemName);
}
/**
 Set the value of a request attribute
 *
  *
  * @param itemName item name
  *
  * @param itemValue item value
  *
  * @see com.ibm.websphere.personalization.PznRequestObjectInterface#getRequestAttribute
  *
  * @see com.ibm.websphere.personalization.PznRequestObjectInterface#removeRequestAttribute
  *
  * @see com.ibm.websphere.personalization.PznRequestObjectInterface#getRequestAttributeNames
  *
  * @ibm-api 
  */
public void setRequestAttribute(String itemName, Object itemValue) {
	((ServletRequest) requestObject).setAttribute(itemName, itemValue);
}
/**
 Remove a request attribute.
 *
  *
  * @param itemName item name
  *
  * @see com.ibm.websphere.personalization.PznRequestObjectInterface#getRequestAttribute
  *
  * @see com.ibm.websphere.personalization.PznRequestObjectInterface#setRequestAttribute
  *
  * @see com.ibm.websphere.personalization.PznRequestObjectInterface#getRequestAttributeNames
  *
  * @ibm-api 
  */
public void removeRequestAttribute(String itemName) {
	((ServletRequest) requestObject).removeAttribute(itemName);
}
/**
 Retrieve a list of the names of the request attributes.
 *
  *
  * @return java.util.Enumeration object containing attribute names.
  *
  * @see com.ibm.websphere.personalization.PznRequestObjectInterface#getRequestAttribute
  *
  * @see com.ibm.websphere.personalization.PznRequestObjectInterface#setRequestAttribute
  *
  * @see com.ibm.websphere.personalization.PznRequestObjectInterface#removeRequestAttribute
  *
  * @ibm-api 
  */
public Enumeration getRequestAttributeNames ()
{
	return ((ServletRequest) requestObject).getAttributeNames();
}
/**
 Returns the value of a request parameter as a String, or null if the parameter does not exist.
 *
  *
  * @param itemName String specifying the name of the parameter.
  *
  * @return String representing the single value of the parameter.
  *
  * @ibm-api 
  */
public String getRequestParameter (String itemName)
{
	// For a parameter with several values, the servlet API returns the first one. Use
	// getRequestParameterValues to get them all.
	return ((ServletRequest) requestObject).getParameter(itemName);
}
/**
 Request parameters cannot be set on this wrapper.
 *
  *
  * @param itemName String specifying the name of the parameter.
  * @param itemValue String representing the value of the parameter.
  *
  * @return false (indicating a no-op)
  *
  * @ibm-api 
  */
public boolean setRequestParameter (String itemName, String itemValue)
{
	// Request parameters are read-only through the servlet API, so nothing is stored.
	return false;
}
/**
 Returns an Enumeration of String objects containing the names of the parameters contained in this request.
 *
  *
  * @return java.util.Enumeration of String objects, or an empty Enumeration if the request has no parameters.
  *
  * @ibm-api 
  */
public Enumeration getRequestParameterNames ()
{
	return ((ServletRequest) requestObject).getParameterNames();
}


/** Returns an array of String objects containing all of the values
	the given request parameter has, or
	null if the parameter does not exist.
  *
  * @param itemName
  *
  * @return java.lang.String[]
  *
  * @ibm-api 
  */
public String[] getRequestParameterValues( String itemName )
{
	// Returns null, not an empty array, when the parameter is absent.
	return ((ServletRequest) requestObject).getParameterValues( itemName );
}
/**
 Request parameter values cannot be set on this wrapper.
 *
  *
  * @param itemName
  * @param itemValue
  *
  * @return false (indicating a no-op)
  *
  * @ibm-api 
  */
public boolean setRequestParameterValues (String itemName, String[] itemValue)
{
	return false;
}
/**
 Retrieve the value of a session attribute
 *
  *
  * @param itemName item name
  *
  * @return item value found or null if no such value exists
  *
  * @see com.ibm.websphere.personalization.PznRequestObjectInterface#removeSessionAttribute
  *
  * @see com.ibm.websphere.personalization.PznRequestObjectInterface#getSessionAttributeNames
  *
  * @see com.ibm.websphere.personalization.PznRequestObjectInterface#setSessionAttribute
  *
  * @ibm-api 
  */
public Object getSessionAttribute (String itemName)
{
	Object theObj=null;
	// Null is returned both when there is no session and when the attribute is missing, and
	// callers can't tell the two apart.
	if(sessionObject!=null)
		theObj=sessionObject.getAttribute(itemName);

	return theObj;
}
/**
 Set the value of a session attribute
 *
  *
  * @param itemName item name
  *
  * @param itemValue item value
  *
  * @see com.ibm.websphere.personalization.PznRequestObjectInterface#getSessionAttribute
  *
  * @see com.ibm.websphere.personalization.PznRequestObjectInterface#removeSessionAttribute
  *
  * @see com.ibm.websphere.personalization.PznRequestObjectInterface#getSessionAttributeNames
  *
  * @ibm-api 
  */
public boolean setSessionAttribute (String itemName, Object itemValue)
{
	// false tells the caller the value was dropped because there was no session when the wrapper
	// was built.
	boolean rc=false;
	if(sessionObject!=null)
	{
		sessionObject.setAttribute(itemName,itemValue);
		// true only after the value is stored in the captured session.
		rc=true;
	}
	return rc;
}
/**
 Remove a session attribute
 *
  *
  * @param itemName item name
  *
  * @see com.ibm.websphere.personalization.PznRequestObjectInterface#getSessionAttribute
  *
  * @see com.ibm.websphere.personalization.PznRequestObjectInterface#getSessionAttributeNames
  *
  * @see com.ibm.websphere.personalization.PznRequestObjectInterface#setSessionAttribute
  *
  * @ibm-api 
  */
public void removeSessionAttribute (String itemName)
{
	// Without a session, removal is silently skipped.
	if(sessionObject!=null)
		sessionObject.removeAttribute(itemName);
}
/**
 Retrieve a list of the names of the session attributes
 *
  *
  * @return java.util.Enumeration object containing the list of attributes. This list may be empty.
  *
  * @see com.ibm.websphere.personalization.PznRequestObjectInterface#getSessionAttribute
  *
  * @see com.ibm.websphere.personalization.PznRequestObjectInterface#removeSessionAttribute
  *
  * @see com.ibm.websphere.personalization.PznRequestObjectInterface#setSessionAttribute
  *
  * @ibm-api 
  */
public Enumeration getSessionAttributeNames ()
{
	// An empty enumeration is returned instead of null, so callers can iterate without a null
	// check.
	if(sessionObject==null)
		return new Vector().elements();
	return sessionObject.getAttributeNames();
}
/**
 Retrieve the current user name
 *
  *
  * @return the current user, or null if unknown.
  *
  * @see com.ibm.websphere.personalization.PznRequestObjectInterface#setRemoteUser
  *
  * @ibm-api 
  */
public String getRemoteUser ()
{
	// The servlet API returns null when the user isn't authenticated.
	return requestObject.getRemoteUser();
}
/**
 The current user cannot be set on this wrapper.
 *
  *
  * @param userName user name to be used.
  *
  * @see com.ibm.websphere.personalization.PznRequestObjectInterface#getRemoteUser
  *
  * @return false (indicating a no-op)
  *
  * @ibm-api 
  */
public boolean setRemoteUser (String userName)
{
	return false;
}

/**
* Returns the Locale that best matches the current request.
* This is extracted from the request's Accept-Language header, where the locale attribute of the first language element is returned. 
* @return Locale Object
* @see Locale
*/
public Locale getLocale ()
{
	return (  (ServletRequest) requestObject).getLocale();
}
/**
 * The Locale cannot be set on this wrapper.
 * @param locale Object that identified the customer's Locale object
 * @return false (indicating a no-op)
 */

public boolean setLocale( Locale locale ) {
	return false;
	
}

/**
* Returns an array containing all of the Cookie objects the client sent with this request.
* @return an array of all cookies included with this request. May be null indicating no cookies present.
* @see Cookie
*/
public javax.servlet.http.Cookie[] getCookies ()
{
	// May be null when the client sent no cookies, so callers must check before indexing.
	return requestObject.getCookies();
}
/**
 * Cookies cannot be added on this wrapper.
 * @param cookie Object from HttpServletRequest
 * @return false (indicating a no-op)
 */
public boolean addCookie( Cookie cookie ) {
	return false;
}

/**
* Finds a cookie in the array of cookies this request object is associated with.
* NOTE: this function simply loops through the array of cookies until a cookie with a matching name is found. If there are more than one in the array, the first matching instance is returned.
* @param cookieName  String specifying a cookie name
* @return Cookie from array of cookies mapping to given name. null if cookie cannot be found with given name.
*/
public Cookie getCookie (String cookieName)
{
	// The cookie array is fetched again on each call, and nothing is cached between lookups.
	Cookie[] cookies = requestObject.getCookies();
	
	if( cookies != null )
	{
		// Linear scan returning the first match. With cookies [a=1, b=2, a=3], getCookie("a")
		// returns the a=1 cookie. A null cookieName matches nothing and yields null.
		for( int i = 0; i < cookies.length; i++ )
			if( cookies[i].getName().equals(cookieName) )
				return cookies[i];
			
		return null;
	}

	else
		return null; 
}
public ResourceContext getResourceContext()
{
	// Reads the ResourceContext stored in the session under "pzn.resource.context". The result is
	// null when there is no session or nothing is stored, and the cast throws ClassCastException
	// if another type is stored under that name.
	return (ResourceContext) getSessionAttribute("pzn.resource.context");
}
/**
 * @see com.ibm.websphere.personalization.PznRequestObjectInterface#getContextPath()
 */
public String getContextPath() 
{
    // Delegates to the request's context path. setContextPath below can't change it.
    return requestObject.getContextPath();
}
/**
 *  @see com.ibm.websphere.personalization.PznRequestObjectInterface#setContextPath(java.lang.String)
 */
public boolean setContextPath(String contextPath) 
{
    return false;
}
/**
Returns the fully qualified name of the client that sent the request.
@return String Object containing the name of the remote host
 */
public String getRemoteHost ()
{
	// The servlet container may return the client's IP address instead of a host name when name
	// lookup isn't done.
	return (  (ServletRequest) requestObject).getRemoteHost();
}
/**
Returns a String containing the host name of the server to which the request was sent.

@return String Object containing the name of the server host associated with the request
 */
public String getServerName ()
{
	return (  (ServletRequest) requestObject).getServerName();
}
/**
Returns the name of the authenticated user; null if no user has been authenticated.
@return String containing the user name.
 */
public String  getUserPrincipal ()
{
	String ret = null;
 	// Only the principal's name is exposed. When nobody is authenticated the principal is null and
 	// this method returns null.
 	Principal principal = requestObject.getUserPrincipal();
	if (principal != null) {
	  ret = principal.getName();
	}
	return ret;	
}

/**
 * The user principal cannot be set on this wrapper.
 * @return false (indicating a no-op)
 * @see com.ibm.websphere.personalization.PznRequestObjectInterface#setUserPrincipal(String)
 */
public boolean setUserPrincipal(String userPrincipal) {

	return false;
}
}
