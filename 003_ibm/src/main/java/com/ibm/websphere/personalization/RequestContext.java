/*
 * Everything a rule, a content spot or a resource domain may read about the request being
 * personalized: the request object behind it, its attributes, parameters, session, cookies and
 * portlet attributes, the user names it runs for, the ResourceContext handed to the resource
 * collections, and whether it runs in preview or at authoring time. get(String) answers a few
 * named values, such as the user name or the request date.
 */
package com.ibm.websphere.personalization;

import java.util.Date;
import java.util.Locale;

import javax.servlet.http.Cookie;

import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceContext;

/**
 * The context of one personalized request.
 */
public interface RequestContext
{
  /**
   * The request object this context reads from.
   */
  public abstract PznRequestObjectInterface getPznRequestObjectInterface();

  public abstract Object getRequestAttribute(String name);

  public abstract void setRequestAttribute(String name, Object value);

  public abstract void removeRequestAttribute(String name);

  public abstract String getRequestParameter(String name);

  public abstract boolean setRequestParameter(String name, String value);

  public abstract String[] getRequestParameterValues(String name);

  public abstract boolean setRequestParameterValues(String name, String[] values);

  public abstract Object getSessionAttribute(String name);

  public abstract boolean setSessionAttribute(String name, Object value);

  public abstract void removeSessionAttribute(String name);

  /**
   * Returns the named portlet attribute, or null when the request comes from no portlet.
   */
  public abstract Object getPortletAttribute(String name);

  public abstract Cookie[] getCookies();

  public abstract Cookie getCookie(String name);

  public abstract boolean addCookie(Cookie cookie);

  /**
   * The date the request is personalized for.
   */
  public abstract Date getRequestDate();

  public abstract String getRemoteHost();

  public abstract String getServerName();

  public abstract String getRemoteUser();

  public abstract boolean setRemoteUser(String userName);

  public abstract Locale getLocale();

  public abstract boolean setLocale(Locale locale);

  public abstract String getContextPath();

  public abstract boolean setContextPath(String contextPath);

  public abstract ResourceContext getResourceContext();

  public abstract void setResourceContext(ResourceContext resourceContext);

  /**
   * The name of the user the request runs for.
   */
  public abstract String getRequestUsername();

  public abstract void setRequestUsername(String name);

  /**
   * The id the request user has in the named resource collection.
   */
  public abstract String getTranslatedUsername(String collectionName);

  public abstract boolean isPreviewMode();

  /**
   * In preview mode, the user resource the preview runs as.
   */
  public abstract Resource getPreviewUserResource();

  public abstract boolean isAuthorTime();

  /**
   * Returns the value named by key, or null if the key is not supported.
   */
  public abstract Object get(String key);

  /**
   * Returns a copy of this context.
   */
  public abstract Object clone();
}
