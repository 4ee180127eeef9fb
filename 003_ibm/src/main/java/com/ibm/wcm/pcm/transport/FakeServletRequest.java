/*
 * An in-memory HttpServletRequest whose values all come from setters, so servlet-side code can run
 * without a real HTTP request. Headers and parameters live in Properties tables that the single
 * and bulk setters fill. Values may be plain strings, or a Vector of header values or a String[]
 * of parameter values put in through the bulk setters, and the multi-value getters accept both
 * forms. Attributes live in a Hashtable created on first setAttribute, and the session is whatever
 * setSession stored. Several answers are fixed: every role check passes, the scheme is http, the
 * protocol HTTP/1.1, and body, reader, dispatcher and real path are null.
 */
package com.ibm.wcm.pcm.transport;

import java.io.BufferedReader;
import java.io.IOException;
import java.security.Principal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletInputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class FakeServletRequest implements HttpServletRequest{
	
	/**
	 * Null until setCookies is called; getCookies then returns that same array.
	 */
	private Cookie[] cookies;
	/**
	 * String fields start as "" rather than null, so their getters return "" when nothing was set.
	 */
	private String authType = "";
	private String pathTranslated = "";
	private String pathInfo = "";
	private String servletPath = "";
	private String contextPath = "";
	private String requestURL = "";
	/**
	 * Null until a header setter runs; values are Strings, or Vectors from setHeaders(String,
	 * Vector).
	 */
	private Properties headers;
	private String methodName = "";
	private String queryString = "";
	private String remoteUser = "";
	private String remoteAddr = "";
	private String remoteHost = "";
	private String serverName = "";
	/**
	 * Zero until setServerPort is called, and also returned by getLocalPort.
	 */
	private int serverPort;
	private String sessionId = "";
	private String requestURI = "";
	/**
	 * Created by setAttribute or replaced whole by setAttributes; null means no attributes.
	 */
	private Hashtable attributes;
	/**
	 * Values are Strings from setParameter, or any object put directly into a table passed to
	 * setParameters.
	 */
	private Properties parameters;
	private String charEncoding = "";
	/**
	 * Returned by both getSession methods; nothing in this class creates one.
	 */
	private HttpSession session;
	
	/**
	 * gets all cookies for this request
	 */
	public Cookie[] getCookies() {
		return cookies;
	}

	/**
	 * sets all cookies
	 * @param cookies
	 */
	public void setCookies(Cookie[] cookies) {
		this.cookies = cookies;
	}

	/**
	 * get auth type
	 */
	public String getAuthType() {
		return authType;
	}

	/**
	 * set auth type
	 */
	public void setAuthType(String authType) {
		this.authType = authType;
	}

	/**
	 * @see javax.servlet.http.HttpServletRequest#getPathTranslated()
	 */
	public String getPathTranslated() {
		return pathTranslated;
	}

	/**
	 * @param pathTranslated The pathTranslated to set.
	 */
	public void setPathTranslated(String pathTranslated) {
		this.pathTranslated = pathTranslated;
	}


	/**
	 * gets all header names
	 */
	public Enumeration getHeaderNames() {
		// Gives an empty enumeration if no headers were set.
		if (headers == null) {
			return new Vector().elements();
		}
		// Hashtable.keys lists only entries in this table, not names held only in a Properties
		// defaults table.
		return headers.keys();
	}

	/**
	 * @param headers The headers to set.
	 */
	public void setHeaders(Properties headers) {
		// The table is stored as given, so later changes by the caller show through.
		this.headers = headers;
	}

	public long getDateHeader(String name) {
		if (headers == null) {
			// -1 is the servlet API's value for an absent date header.
			return -1;
		}
		long rtn = -1; 
		String ds = headers.getProperty(name);
		if (ds != null) {
			try {
				// Parsed as an HTTP date; anything
				// unparsable gives -1, the same as a missing header.
				Date dt = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(ds);
				rtn = dt.getTime();
			} catch (Exception exc) { }
		}
		
		return rtn;
	}

	public String getHeader(String name) {
		String value = null;
		if (headers != null) {
			// Properties.getProperty returns null for a non-String value, so headers added as a
			// Vector are not visible here.
			value = headers.getProperty(name);
		}
		return value;
	}

	public void setHeader(String name, String value) {
		if (headers == null) {
			headers = new Properties();
		}
		// Replaces any earlier value for the name, including a Vector.
		headers.setProperty(name, value);
	}

	/**
	 * Values stored as a Vector through setHeaders(String, Vector) come back as they are; plain string
	 * headers give a single value.
	 */
	public Enumeration getHeaders(String name) {
		if (headers == null) {
			// Gives null, unlike getHeaderNames, when no headers were set; an unknown name or a
			// value of another type also gives null.
			return null;
		}
		
		Enumeration rtn = null;
		Object value = headers.get(name);
		if (value != null && value instanceof Vector) {
			rtn = ((Vector)value).elements();
		} else if (value instanceof String) {
			Vector single = new Vector();
			single.addElement(value);
			rtn = single.elements();
		}
		return rtn;
	}

	/**
	 * 
	 * @param name
	 * @param hlist a Vector() containing a list of string values
	 */
	public void setHeaders(String name, Vector hlist) {
		if (headers == null) {
			headers = new Properties();
		}
		// put is used because Properties.setProperty accepts only String values.
		headers.put(name, hlist);
	}

	public boolean isUserInRole(String role) {
		// Every role check passes, whatever the role or user.
		return true;
	}

	public int getIntHeader(String name) {
		if (headers == null) {
			// -1 when there is no header table, the name is absent or holds a Vector, or the value
			// is not a decimal int, e.g. "12a".
			return -1;
		}
		
		int rtn = -1;
		String value = headers.getProperty(name);
		if (value != null) {
			try {
				rtn = Integer.parseInt(value);
			} catch (Exception exc) { }
		}
		return rtn;
	}

	public String getMethod() {
		return methodName;
	}
	public void setMethod(String methodName){
		this.methodName = methodName;
	}

	public String getPathInfo() {
		return pathInfo;
	}
	public void setPathInfo(String pathInfo){
		this.pathInfo= pathInfo;
	}

	public String getServletPath() {
		return servletPath;
	}
	public void setServletPath(String servletPath){
		this.servletPath = servletPath;
	}

	public String getContextPath() {
		return contextPath;
	}
	public void setContextPath(String contextPath){
		this.contextPath = contextPath;
	}

	public String getQueryString() {
		return queryString;
	}
	public void setQueryString(String queryString){
		this.queryString = queryString;
	}

	public String getRemoteUser() {
		return remoteUser;
	}
	public void setRemoteUser(String remoteUser){
		this.remoteUser = remoteUser;
	}

	public boolean isRequestedSessionIdFromCookie() {
		return false;
	}

	public Principal getUserPrincipal() {
		// A new principal is built from remoteUser on each call, so compare principals with
		// equals, not ==.
		return new FakePrincipal(remoteUser);
	}
	class FakePrincipal implements Principal {
		String userId;
		FakePrincipal(String userId){
			this.userId = userId;
		}
		public String getName() {
			return userId;
		}

		/**
		 * Equal to a principal with the same user id, or to an object that String.equals accepts,
		 * such as the matching user id string.
		 */
		public boolean equals(Object another) {
			// A null user id makes equals false for every argument.
			if (userId == null || another == null) {
				return false;
			}
			if (another instanceof FakePrincipal) {
				return userId.equals(((FakePrincipal)another).userId);
			}
			return userId.equals(another);
		}
		
		public String toString() {
			return userId;
		}

		/**
		 * @see java.lang.Object#hashCode()
		 */
		public int hashCode() {
			// Principals with the same id get the same hash; a null id hashes to 0.
			if (userId != null) {
				return userId.hashCode();
			}
			return 0;
		}

	}

	public String getRequestedSessionId() {
		return sessionId;
	}
	public void setSessionId(String id){
		this.sessionId = id;
	}

	public String getRequestURI() {
		return requestURI;
	}
	public void setRequestURI(String requestURI){
		this.requestURI = requestURI;
	}

	public HttpSession getSession(boolean create) {
		// The create flag is ignored: the stored session or null is returned, and no session is
		// created.
		return session;
	}
	public void setSession(HttpSession session){
		this.session = session;
	}

	public HttpSession getSession() {
		return session;
	}

	public boolean isRequestedSessionIdValid() {
		return true;
	}
	
	public boolean isRequestedSessionIdFromURL() {
		return false;
	}
	
	public boolean isRequestedSessionIdFromUrl() {
		return false;
	}
	
	public Object getAttribute(String name) {
		if (attributes == null) {
			return null;
		}
		return attributes.get(name);
	}
	
	public void setAttributes(Hashtable attributes){
		this.attributes = attributes;
	}
	

	public ServletInputStream getInputStream() throws IOException {
		// No request body exists, so callers get null rather than a stream.
		return null;
	}

	/**
	 * @see javax.servlet.ServletRequest#getAttributeNames()
	 */
	public Enumeration getAttributeNames() {
		if (attributes == null) {
			// Null rather than an empty enumeration when no attribute was ever set.
			return null;
		}
		return attributes.keys();
	}

	public String getParameter(String name) {
		if (parameters == null) return null;
		// A String[] value gives null here, since getProperty returns only strings;
		// getParameterValues reads those.
		return parameters.getProperty(name);
	}

	public void setParameter(String name, String value) {
		if (parameters == null) {
			parameters = new Properties();
		}
		// Replaces any earlier value, including an array put in through setParameters.
		parameters.setProperty(name, value);
	}

	public void setParameters(Properties parameters) {
		this.parameters = parameters;
	}
	
	public String getCharacterEncoding() {
		return charEncoding;
	}
	public void setCharacterEncoding(String encoding) {
		this.charEncoding = encoding;
	}

	public int getContentLength() {
		// Fixed values for a request with no body: length 0, and "" for the content type.
		return 0;
	}

	public String getContentType() {
		return "";
	}

	public String getProtocol() {
		return "HTTP/1.1";
	}

	public String getScheme() {
		return "http";
	}

	public Enumeration getParameterNames() {
		// Null rather than an empty enumeration when no parameters were set.
		if (parameters == null) return null;
		return parameters.keys();
	}

	/**
	 * Values stored directly as String[] are returned; values added by setParameter are
	 * strings and give a one-element array here.
	 */
	public String[] getParameterValues(String name) {
		if (parameters == null) return null;
		String [] rtn = null;
		Object value = parameters.get(name); 
		// E.g. a stored {"a","b"} comes back as that same array, a String "a" as a new {"a"}, and
		// any other type as null.
		if (value != null && value instanceof String[]) {
			rtn = (String[])value;
		} else if (value instanceof String) {
			rtn = new String[] { (String)value };
		}
		return rtn;
	}

	public BufferedReader getReader() throws IOException {
		return null;
	}

	public String getRemoteAddr() {
		return remoteAddr;
	}
	public void setRemoteAddr(String remoteAddr) {
		this.remoteAddr = remoteAddr;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public int getServerPort() {
		return serverPort;
	}

	public void setServerPort(int port) {
		this.serverPort = port;
	}


	public void removeAttribute(String name) {
		if (attributes == null) {
			return;
		}
		attributes.remove(name);
	}

	
	public Locale getLocale() {
		// The JVM default locale; getLocales returns the same locale as its only element.
		return Locale.getDefault();
	}



	public String getRemoteHost() {
		return remoteHost;
	}

	public void setRemoteHost(String remoteHost) {
		this.remoteHost = remoteHost;
	}

	/**
	 * The request is made inside the server's JVM, so it comes from no port.
	 */
	public int getRemotePort() {
		return 0;
	}

	/**
	 * The request is received by the server itself: its name, address and port.
	 */
	public String getLocalName() {
		return serverName;
	}

	public String getLocalAddr() {
		return remoteAddr;
	}

	public int getLocalPort() {
		return serverPort;
	}

	
	/**
	 * @see javax.servlet.ServletRequest#setAttribute(java.lang.String, java.lang.Object)
	 */
	public void setAttribute(String name, Object o) {
		if (attributes == null) {
			// Hashtable rejects a null name or value with NullPointerException, while
			// FakeSession.setAttribute turns a null value into a removal.
			attributes = new Hashtable();
		}
		attributes.put(name, o);
	}

	public RequestDispatcher getRequestDispatcher(String path) {
		return null;
	}

	public String getRealPath(String path) {
		return null;
	}

	public Enumeration getLocales() {
		Vector locales = new Vector();
		locales.addElement(Locale.getDefault());
		return locales.elements();
	}

	public boolean isSecure() {
		// Returns true whatever scheme getScheme reports.
		return true;
	}

	/**
	 * Each value in the map is a string array, or null for values that are not strings; the map
	 * is a new copy.
	 */
	public Map getParameterMap() {
		// Null rather than an empty map when no parameters were set.
		if (parameters == null) return null;
		HashMap map = new HashMap();
		Enumeration enumeration = parameters.keys();
		while (enumeration.hasMoreElements()) {
			String key = (String)enumeration.nextElement();
			// Each value goes through getParameterValues, so "a" maps to {"a"} and a value of
			// another type maps to null.
			String[] val = getParameterValues(key);
			map.put(key, val);
		}
		return map;
	}

	public StringBuffer getRequestURL() {
		// A new buffer on each call, so appending to it leaves the stored URL unchanged.
		return new StringBuffer(requestURL);
	}

	/**
	 * @param reqURL The requestURL to set.
	 */
	public void setRequestURL(String reqURL) {
		this.requestURL = reqURL;
	}



}
