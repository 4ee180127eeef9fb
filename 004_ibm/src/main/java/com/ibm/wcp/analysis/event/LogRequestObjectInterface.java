/*
 * Declares the request accessors the logging code reads, on top of the personalization request
 * interface: headers, client address, request path, query string, method, protocol and session id.
 * Event code can therefore work with a wrapped request rather than the servlet request itself.
 */
package com.ibm.wcp.analysis.event;

import com.ibm.websphere.personalization.PznRequestObjectInterface;

import java.util.Enumeration;

/**
 * <code>LogRequestObjectInterface</code> is an interface used
 * by <code>LogRequestObjectWrapper</code> to wrap 
 * <code>javax.servlet.http.HttpServletRequest</code> objects.
 * <p>
 * @see com.ibm.wcp.analysis.event.LogRequestObjectWrapper
 */
public interface LogRequestObjectInterface extends PznRequestObjectInterface {
	public String getHeader(java.lang.String name);
	
	public long getDateHeader(java.lang.String name) throws IllegalArgumentException;
	
	public int getIntHeader(java.lang.String name) throws NumberFormatException;

	public Enumeration getHeaders(java.lang.String name);

	public Enumeration getHeaderNames();
	
	/**
	 * Implemented by LogRequestObjectWrapper from the servlet request's remote address.
	 */
	public String getRemoteAddress();

	public String getURL();

	public String getQueryString();
	
	public String getMethod();
	
	public String getProtocol();
	
	public String getSessionId();
}
