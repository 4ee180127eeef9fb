/*
 * The request as the personalization runtime sees it: request attributes and parameters, session
 * attributes, cookies and a few request properties, read and written without tying the caller to
 * a servlet request. HttpServletRequestObjectWrapper serves it from a live request, and
 * PznRequestObjectImplementor holds it in memory. The setters that return boolean report whether
 * the value could be set.
 */
package com.ibm.websphere.personalization;

import java.util.Enumeration;
import java.util.Locale;

import javax.servlet.http.Cookie;

import com.ibm.websphere.personalization.resources.ResourceContext;

/**
 * Gives access to the data of one request.
 */
public interface PznRequestObjectInterface
{
  public abstract Object getRequestAttribute(String name);

  public abstract void setRequestAttribute(String name, Object value);

  public abstract void removeRequestAttribute(String name);

  public abstract Enumeration getRequestAttributeNames();

  public abstract String getRequestParameter(String name);

  public abstract boolean setRequestParameter(String name, String value);

  public abstract Enumeration getRequestParameterNames();

  public abstract String[] getRequestParameterValues(String name);

  public abstract boolean setRequestParameterValues(String name, String[] values);

  public abstract Object getSessionAttribute(String name);

  public abstract boolean setSessionAttribute(String name, Object value);

  public abstract void removeSessionAttribute(String name);

  public abstract Enumeration getSessionAttributeNames();

  public abstract String getRemoteUser();

  public abstract boolean setRemoteUser(String userName);

  public abstract Locale getLocale();

  public abstract boolean setLocale(Locale locale);

  public abstract String getContextPath();

  public abstract boolean setContextPath(String contextPath);

  public abstract String getRemoteHost();

  public abstract String getServerName();

  public abstract Cookie[] getCookies();

  public abstract boolean addCookie(Cookie cookie);

  /**
   * Returns the first cookie with the given name, or null.
   */
  public abstract Cookie getCookie(String name);

  public abstract ResourceContext getResourceContext();

  /**
   * The name of the authenticated user principal, or null.
   */
  public abstract String getUserPrincipal();

  public abstract boolean setUserPrincipal(String userPrincipal);
}
