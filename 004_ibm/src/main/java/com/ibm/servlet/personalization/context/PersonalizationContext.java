/*
 * The RequestContext of one request: it reads and writes the request, its session and cookies
 * through the PznRequestObjectInterface wrapper it was made over, and adds what personalization
 * needs on top: the user name (the session's pzn.userName when set, else the request's remote
 * user or principal, else the previewed user), its translation per collection, the request date
 * (the preview time in preview mode), the resource context, and the values rules ask for by key
 * through get. The statics hand out contexts for a wrapper, a servlet request or no request at
 * all, and the resource hierarchy name space.
 */
package com.ibm.servlet.personalization.context;

import com.ibm.servlet.personalization.resources.hierarchy.ResourceCollection;
import com.ibm.servlet.personalization.resources.hierarchy.ResourceHierarchyContextRegistry;
import com.ibm.servlet.personalization.resources.hierarchy.ResourceHierarchyNameSpace;
import com.ibm.servlet.personalization.security.PersSecurityManager;
import com.ibm.servlet.personalization.util.trace.TraceManager;
import com.ibm.websphere.personalization.HttpServletRequestObjectWrapper;
import com.ibm.websphere.personalization.PznPortletRequestObjectInterface;
import com.ibm.websphere.personalization.PznRequestObjectImplementor;
import com.ibm.websphere.personalization.PznRequestObjectInterface;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.preview.IPreviewState;
import com.ibm.websphere.personalization.preview.UserProfile;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceContext;
import com.ibm.websphere.personalization.security.AuthIDTranslator;

import java.util.Date;
import java.util.Locale;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * This class represents the personalization context of a request.
 * Use only the methods of the RequestContext interface.
 */
public class PersonalizationContext implements RequestContext
{
    private static final String USER_NAME_KEY = "pzn.userName";
    private static final String USER_KEY = "pzn.user.";
    private static final String PREVIEW_STATE_KEY = "pzn.previewState";
    private static final String AUTHOR_TIME_KEY = "pzn.authorTime";
    private static final String BROWSER_KEY = "pzn.browser";
    private static final String BROWSER_CAPABILITY = "com.ibm.websphere.personalization.util.BrowserCapability";

    private static boolean registryStarted = false;

    private PznRequestObjectInterface requestObject;
    private Object bean;
    private Date requestDate;
    private String requestUsername;
    private ResourceContext resourceContext;
    private InitialContext initialContext;

    /**
     * Creates a context without a request; subclasses supply the values.
     */
    public PersonalizationContext()
    {
    }

    /**
     * Creates the context of the request behind the wrapper; the bean, if any, is the one the
     * context works for (a content spot, for example).
     */
    protected PersonalizationContext(PznRequestObjectInterface requestObject, Object bean)
    {
        this.requestObject = requestObject;
        this.bean = bean;
        this.requestDate = new Date();
    }

    /**
     * Returns a context that stands for no request, for work done outside one.
     */
    public static RequestContext getRequestContext()
    {
        return getRequestContext(new PznRequestObjectImplementor());
    }

    public static RequestContext getRequestContext(PznRequestObjectInterface requestObject)
    {
        return getRequestContext(requestObject, null);
    }

    public static RequestContext getRequestContext(PznRequestObjectInterface requestObject, Object bean)
    {
        return new PersonalizationContext(requestObject, bean);
    }

    public static RequestContext getRequestContext(PznPortletRequestObjectInterface requestObject, Object bean)
    {
        return new PersonalizationContext(requestObject, bean);
    }

    public static RequestContext getRequestContext(HttpServletRequest request)
    {
        return getRequestContext(new HttpServletRequestObjectWrapper(request), null);
    }

    public static RequestContext getPersonalizationContext(PznRequestObjectInterface requestObject)
    {
        return getRequestContext(requestObject, null);
    }

    /**
     * Returns the resource hierarchy name space; the first call loads the registered collections.
     */
    public static ResourceHierarchyNameSpace getNameSpace()
    {
        synchronized (PersonalizationContext.class) {
            if (!registryStarted) {
                ResourceHierarchyContextRegistry.startResourceHierarchyContextRegistry();
                registryStarted = true;
            }
        }
        return new ResourceHierarchyNameSpace();
    }

    /**
     * Returns the id the user is known by in the collection: through the collection's external
     * translator when it uses external security, else through its mapping table; null when
     * neither has one.
     */
    public static String getTranslatedIDFromCollection(String collectionName, String userName)
    {
        if (userName == null)
            return null;
        if (PersSecurityManager.isSecurityExternalForCollection(collectionName)) {
            String className = PersSecurityManager.getExtMapClassForCollection(collectionName);
            if (className != null && className.length() > 0) {
                try {
                    AuthIDTranslator translator = (AuthIDTranslator) Class.forName(className).newInstance();
                    return translator.translateAuthID(userName);
                } catch (Exception e) {
                    TraceManager.error(e, "Personalization.PersonalizationContext.translator",
                                       "PersonalizationContext: cannot use translator " + className);
                }
            }
            return null;
        }
        return PersSecurityManager.getSecCollecMapping(collectionName, userName);
    }

    public PznRequestObjectInterface getPznRequestObjectInterface()
    {
        return requestObject;
    }

    public Object getRequestAttribute(String name)
    {
        return requestObject.getRequestAttribute(name);
    }

    public void setRequestAttribute(String name, Object value)
    {
        requestObject.setRequestAttribute(name, value);
    }

    public void removeRequestAttribute(String name)
    {
        requestObject.removeRequestAttribute(name);
    }

    public String getRequestParameter(String name)
    {
        return requestObject.getRequestParameter(name);
    }

    public boolean setRequestParameter(String name, String value)
    {
        return requestObject.setRequestParameter(name, value);
    }

    public String[] getRequestParameterValues(String name)
    {
        return requestObject.getRequestParameterValues(name);
    }

    public boolean setRequestParameterValues(String name, String[] values)
    {
        return requestObject.setRequestParameterValues(name, values);
    }

    public Object getSessionAttribute(String name)
    {
        return requestObject.getSessionAttribute(name);
    }

    public boolean setSessionAttribute(String name, Object value)
    {
        return requestObject.setSessionAttribute(name, value);
    }

    public void removeSessionAttribute(String name)
    {
        requestObject.removeSessionAttribute(name);
    }

    /**
     * Portlet attributes exist only for portlet requests; for others this returns null.
     */
    public Object getPortletAttribute(String name)
    {
        if (requestObject instanceof PznPortletRequestObjectInterface)
            return ((PznPortletRequestObjectInterface) requestObject).getPortletAttribute(name);
        return null;
    }

    public Cookie[] getCookies()
    {
        return requestObject.getCookies();
    }

    public Cookie getCookie(String name)
    {
        return requestObject.getCookie(name);
    }

    public boolean addCookie(Cookie cookie)
    {
        return requestObject.addCookie(cookie);
    }

    /**
     * The time of the request; in preview mode the time being previewed.
     */
    public Date getRequestDate()
    {
        IPreviewState previewState = getPreviewState();
        if (previewState != null && previewState.getPreviewTime() != null)
            return previewState.getPreviewTime();
        return requestDate;
    }

    public String getRemoteHost()
    {
        return requestObject.getRemoteHost();
    }

    public String getServerName()
    {
        return requestObject.getServerName();
    }

    public String getRemoteUser()
    {
        return requestObject.getRemoteUser();
    }

    public boolean setRemoteUser(String userName)
    {
        return requestObject.setRemoteUser(userName);
    }

    public Locale getLocale()
    {
        return requestObject.getLocale();
    }

    public boolean setLocale(Locale locale)
    {
        return requestObject.setLocale(locale);
    }

    public String getContextPath()
    {
        return requestObject.getContextPath();
    }

    public boolean setContextPath(String contextPath)
    {
        return requestObject.setContextPath(contextPath);
    }

    /**
     * The resource context set on this context, else the one the request carries.
     */
    public ResourceContext getResourceContext()
    {
        if (resourceContext != null)
            return resourceContext;
        return requestObject.getResourceContext();
    }

    public void setResourceContext(ResourceContext resourceContext)
    {
        this.resourceContext = resourceContext;
    }

    /**
     * The name of the user the request is personalized for: the one set on this context, else the
     * session's pzn.userName, else the request's remote user or principal, else in preview mode
     * the previewed user's id.
     */
    public String getRequestUsername()
    {
        if (requestUsername != null)
            return requestUsername;
        Object sessionUser = getSessionAttribute(USER_NAME_KEY);
        if (sessionUser instanceof String)
            return (String) sessionUser;
        String user = requestObject.getRemoteUser();
        if (user == null)
            user = requestObject.getUserPrincipal();
        if (user == null) {
            Resource previewUser = getPreviewUserResource();
            if (previewUser != null)
                user = previewUser.getId();
        }
        return user;
    }

    public void setRequestUsername(String name)
    {
        requestUsername = name;
    }

    /**
     * This method retrieves the ID that the current request should use in
     * mapping to the participating collection
     * @param collectionName
     * @return the ID to use with this collection
     */
    public String getTranslatedUsername(String collectionName)
    {
        String userName = getRequestUsername();
        if (PersSecurityManager.isSecurityEnabledForCollection(collectionName)) {
            String translatedUsername = getTranslatedIDFromCollection(collectionName, userName);
            if (translatedUsername != null) {
                if (TraceManager.isTraceEnabled())
                    TraceManager.debug("PersonalizationContext.getTranslatedUsername from:" + userName + " to:" + translatedUsername);
                return translatedUsername;
            }
        }
        return userName;
    }

    /**
     * Preview mode is on while the session holds a preview state.
     */
    public boolean isPreviewMode()
    {
        return getPreviewState() != null;
    }

    /**
     * In preview mode, the user the author previews as.
     */
    public Resource getPreviewUserResource()
    {
        IPreviewState previewState = getPreviewState();
        if (previewState == null)
            return null;
        UserProfile profile = previewState.getUserProfile();
        if (profile == null)
            return null;
        Object user = profile.getUserInstance();
        return user instanceof Resource ? (Resource) user : null;
    }

    /**
     * Author time is on while the session says so (pzn.authorTime).
     */
    public boolean isAuthorTime()
    {
        return Boolean.TRUE.equals(getSessionAttribute(AUTHOR_TIME_KEY));
    }

    /**
     * Returns the value for a key: pzn.userName (the user name), pzn.userName.COLLECTION (the name
     * translated for that collection), pzn.user.COLLECTION (the user's resource in that collection),
     * pzn.requestDate, pzn.browser (the session's browser capability), pzn.InitialContext (a JNDI
     * context) and pzn.HRFNmSpace (the resource hierarchy name space); null for any other key.
     */
    public Object get(final String key)
    {
        if (key == null)
            throw new RuntimeException("Key cannot be null");
        if (TraceManager.isTraceEnabled())
            TraceManager.entry("PersonalizationContext.get(" + key + ")");
        if (key.equals(USER_NAME_KEY) || (isPreviewMode() && key.startsWith(USER_NAME_KEY)))
            return getRequestUsername();
        if (key.startsWith(USER_NAME_KEY + "."))
            return getTranslatedUsername(key.substring(USER_NAME_KEY.length() + 1));
        if (key.startsWith(USER_KEY))
            return getUser(key.substring(USER_KEY.length()));
        if (key.startsWith("pzn.requestDate"))
            return getRequestDate();
        if (key.equals(BROWSER_KEY))
            return getSessionAttribute(BROWSER_CAPABILITY);
        if (key.equals("pzn.InitialContext"))
            return getInitialContext();
        if (key.equals("pzn.HRFNmSpace"))
            return new ResourceHierarchyNameSpace(bean);
        if (TraceManager.isTraceEnabled())
            TraceManager.debug("PersonalizationContext.get(" + key + ")" + " invalid key passed in");
        return null;
    }

    /**
     * Returns a copy of this context that no longer needs the request.
     */
    public Object clone()
    {
        return new ClonedContext(this);
    }

    private IPreviewState getPreviewState()
    {
        if (requestObject == null)
            return null;
        Object state = requestObject.getSessionAttribute(PREVIEW_STATE_KEY);
        return state instanceof IPreviewState ? (IPreviewState) state : null;
    }

    /**
     * The resource of the request's user in the collection: the previewed user in preview mode,
     * else the collection's resource whose id is the user's name translated for it.
     */
    private Resource getUser(String collectionName)
    {
        if (isPreviewMode())
            return getPreviewUserResource();
        String userName = getTranslatedUsername(collectionName);
        if (userName == null)
            return null;
        ResourceCollection collection = getNameSpace().getResourceCollection(collectionName);
        if (collection == null)
            return null;
        return collection.getResourceDomain(bean, this).findById(userName, this);
    }

    private InitialContext getInitialContext()
    {
        if (initialContext == null) {
            try {
                initialContext = new InitialContext();
            } catch (NamingException e) {
                TraceManager.error(e, "Personalization.PersonalizationContext.InitialContext",
                                   "PersonalizationContext: no initial context");
            }
        }
        return initialContext;
    }
}
