/*
 * Adapts a servlet request to LogRequestObjectInterface so logging code can read headers, client
 * address, path, query string, method, protocol and session id through one type. Every accessor
 * delegates straight to the wrapped request and returns its result unchanged. Each call is
 * bracketed by entry and exit traces that are written only when tracing is enabled. Nothing is
 * cached, so each call reflects the request's state at call time, and getSessionId may create a
 * session as a side effect.
 */
package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.HttpServletRequestObjectWrapper;

import java.util.Enumeration;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * <code>LogRequestObjectWrapper</code> wraps an
 * <code>HttpServletRequest</code> and exposes the request data
 * needed by the logging facility through the
 * <code>LogRequestObjectInterface</code>.
 * <p>
 * Each accessor reads its value directly from the wrapped request;
 * no parsed data is cached.
 */
public class LogRequestObjectWrapper extends HttpServletRequestObjectWrapper implements LogRequestObjectInterface {
	// The wrapped request
	private HttpServletRequest request;
    
	// Instances
	private static String CLASSNAME = null;   // dfn: com.ibm.wcp.analysis.event.LogRequestObjectWrapper

	// Constructor internals
	private static final String METHOD_CTOR = "LogRequestObjectWrapper";
	// Accessor accessors
	private static final String METHOD_GETHEADER = "getHeader";
	/**
	 * Method names recorded in entry and exit traces; each accessor passes its own constant.
	 */
	private static final String METHOD_GETDATEHEADER = "getDateHeader";
	private static final String METHOD_GETINTHEADER = "getIntHeader";
	private static final String METHOD_GETHEADERS = "getHeaders";
	private static final String METHOD_GETHEADERNAMES = "getHeaderNames";
	private static final String METHOD_GETREMOTEADDRESS = "getRemoteAddress";
	/**
	 * Traces for getURL are labelled with this value, which differs in case from the method name,
	 * so search trace output for getUrl.
	 */
	private static final String METHOD_GETURL = "getUrl";
	private static final String METHOD_GETQUERY = "getQueryString";
	private static final String METHOD_GETMETHOD = "getMethod";
	private static final String METHOD_GETPROTOCOL = "getProtocol";
	private static final String METHOD_GETSESSIONID = "getSessionId";
	
	private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n© Copyright Example Corp.  2001, 2002";

	/**
	 * Creates an HTTP servlet request wrapper representing the 
	 * given request.
	 *
	 * @param request The request object that this wrapper is to represent
	 */
	public LogRequestObjectWrapper(HttpServletRequest request) {
		// The superclass keeps its own reference to the request; this class stores another in the
		// request field, which is the only one the accessors below read.
		super(request);
		// CLASSNAME is shared by all instances and takes the runtime class name of the first one
		// built, so a subclass built first would label this class's traces with its own name.
		if (CLASSNAME == null) {
			CLASSNAME = this.getClass().getName();
		}
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(CLASSNAME, METHOD_CTOR, request);

		this.request = request;

		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(CLASSNAME, METHOD_CTOR);
	}

	/**
	 * Returns the value of the specified request header
	 * as a <code>String</code>. If the request did not include a header
	 * of the specified name, this method returns <code>null</code>.
	 * If there are multiple headers with the same name, this method
	 * returns the first head in the request. The header name is case
	 * insensitive.
	 *
	 * @param 		name 	a <code>String</code> specifying the header name
	 * 
	 * @return		a <code>String</code> containing the value of the 
	 *			requested header, or <code>null</code> 
	 *			if the request does not have a header of that name
	 */
	public String getHeader(String name) {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(CLASSNAME, METHOD_GETHEADER, name);

		// Returns whatever the request reports, null when the header is absent; no trimming or
		// decoding is applied here.
		String header = this.request.getHeader(name);
		
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(CLASSNAME, METHOD_GETHEADER, header);
		return header;
	}

	/**
	 * Returns the value of the specified request header
	 * as a <code>long</code> value that represents a
	 * <code>Date</code> object.  Use this methrod with
	 * headers that contain dates, such as
	 * <code>If-Modified-Since</code>. <p> The date is returned as
	 * the number of milliseconds since January 1, 1970 GMT.  The 
	 * header name is case insensitive.
	 *
	 * <p>If the request did not have a header of the
	 * specified name, this method returns -1.  If the header
	 * can't be converted to a date, the method throws
	 * an <code>IllegalArgumentException</code>.
	 *
	 * @param 		name 		a <code>String</code> specifying
	 *					the name of the header
	 * 
	 * @return		a <code>long</code> value 		representing the date specified in 
	 *				the header expressed as the number of milliseconds
	 *				since January 1, 1970 GMT, or -1 if the named header
	 *				was not included with the request
	 *
	 * @exception	IllegalArgumentException	If the header value can't be
	 * 				converted to a date.
	 */
	public long getDateHeader(String name) throws IllegalArgumentException {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(CLASSNAME, METHOD_GETDATEHEADER, name);

		// If the container throws IllegalArgumentException for an unparseable date, it propagates
		// before the exit trace, so trace output shows an entry with no matching exit.
		long header = this.request.getDateHeader(name);
		
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(CLASSNAME, METHOD_GETDATEHEADER, Long.toString(header));
		return header;
	}

	/**
	 * Returns the value of the specified request header
	 * as an <code>int</code>.  If the request does not have a header
	 * of the specified name, this method returns -1.  The header
	 * name is case insensitive.  If the header can't be converted
	 * to an integer, this method throws a 	 
	 * <code>NumberFormatException</code>.
	 *
	 * @param 		name	a <code>String</code> specifying the name
	 *					of the header
	 *
	 * @return		an <code>int</code> containing the value of the 
	 *				requested header, or -1 if the request does not
	 *				have a header of that name
	 *
	 * @exception	NumberFormatException If the header value
	 *				can't be converted to an <code>int</code>
	 *
	 */
	public int getIntHeader(String name) throws NumberFormatException {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(CLASSNAME, METHOD_GETINTHEADER, name);

		// A NumberFormatException from the container likewise skips the exit trace. An absent
		// header comes back as -1, which callers cannot tell apart from a header whose value is
		// -1.
		int header = this.request.getIntHeader(name);
		
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(CLASSNAME, METHOD_GETINTHEADER, Integer.toString(header));
		return header;
	}

	/**
	 * Returns all the values of the specified request header
	 * as an <code>Enumeration</code> of <code>String</code> objects.
	 *
	 * <p>Some headers, such as <code>Accept-Language</code> can be sent
	 * by clients as several headers each with a different value rather than 
	 * sending the header as a comma separated list.
	 *
	 * <p>If the request did not include any headers
	 * of the specified name, this method returns an empty
	 * <code>Enumeration</code>.  The header name is case
	 * insensitive.  You can use
	 * this method with any request header.
	 *
	 * @param 		name		a <code>String</code> specifying the header
	 *						name
	 *
	 * @return		an <code>Enumeration</code> containing
	 *						the values of the requested 
	 *						header. If the request does not 
	 *						have any headers of that name return
	 *						an empty enumeration.
	 *
	 */
	public Enumeration getHeaders(String name) {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(CLASSNAME, METHOD_GETHEADERS, name);

		// The container's Enumeration is traced and returned as the same object, without a copy.
		Enumeration headers = this.request.getHeaders(name);
		
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(CLASSNAME, METHOD_GETHEADERS, headers);
		return headers;
	}

	/**
	 * Returns an enumeration of all the header names
	 * this request contains. If the request has no
	 * headers, this method returns an empty enumeration.
	 *
	 * <p>Some servlet containers do not allow
	 * servlets to access headers using this method, in
	 * which case this method returns <code>null</code>
	 *
	 * @return		an enumeration of all the 
	 *					header names sent with this 
	 * 					request; if the request has
	 *					no headers, an empty enumeration;
	 *					if the servlet container does not
	 *					allow servlets to use this method,
	 *					<code>null</code>
	 *
	 */
	public Enumeration getHeaderNames() {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(CLASSNAME, METHOD_GETHEADERNAMES);

		// May be null where the container refuses header enumeration, so callers must check before
		// iterating.
		Enumeration headerNames = this.request.getHeaderNames();
		
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(CLASSNAME, METHOD_GETHEADERNAMES, headerNames);
		return headerNames;
	}

	/**
	 * Return the remote IP address.
	 */
	public String getRemoteAddress() {
		// Log the entry
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(CLASSNAME, METHOD_GETREMOTEADDRESS);
		
		// HttpServletRequest already extends ServletRequest, so this cast always succeeds and only
		// names the supertype that declares getRemoteAddr.
		String addr = ((ServletRequest)this.request).getRemoteAddr();
		
		// Log the exit and return the remote address
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(CLASSNAME, METHOD_GETREMOTEADDRESS, addr);
		return addr;
	}

	/**
	 * Return a URL.
	 */
	public String getURL() {
		// Log the entry
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(CLASSNAME, METHOD_GETURL);
		
		// The value is the request URI: the path part without scheme, host or query string.
		// getQueryString supplies the query separately, so a caller wanting the full address must
		// join the two.
		String url = this.request.getRequestURI();
		
		// Log the exit and return a URL value
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(CLASSNAME, METHOD_GETURL, url);
		return url;
	}

	/**
	 * Return a query string.
	 */
	public String getQueryString() {
		// Log the entry
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(CLASSNAME, METHOD_GETQUERY);
		
		// Null when the request has no query string.
		String queryString = this.request.getQueryString();
		
		// Log the exit and return a query string value
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(CLASSNAME, METHOD_GETQUERY, queryString);
		return queryString;
	}

	/**
	 * Return a method.
	 */
	public String getMethod() {
		// Log the entry
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(CLASSNAME, METHOD_GETMETHOD);
		
		String method = this.request.getMethod();
		
		// Log the exit and return a method
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(CLASSNAME, METHOD_GETMETHOD, method);
		return method;
	}

	/**
	 * Return a protocol.
	 */
	public String getProtocol() {
		// Log the entry
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(CLASSNAME, METHOD_GETPROTOCOL);
		
		// Same supertype cast as in getRemoteAddress.
		String protocol = ((ServletRequest)this.request).getProtocol();
		
		// Log the exit and return a protocol
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(CLASSNAME, METHOD_GETPROTOCOL, protocol);
		return protocol;
	}

	/**
	 * Return a session id.
	 */
	public String getSessionId() {
		// Log the entry
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(CLASSNAME, METHOD_GETSESSIONID);

		// getSession(true) creates a session when none exists, so calling this on a request
		// without one starts a new session and returns its id.
		String sessionId = this.request.getSession(true).getId();
		
		// Log the exit and return a session id
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(CLASSNAME, METHOD_GETSESSIONID, sessionId);
		return sessionId;
	}
}
