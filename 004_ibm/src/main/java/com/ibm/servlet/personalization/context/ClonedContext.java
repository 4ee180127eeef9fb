/*
 * Holds a snapshot of another RequestContext's values, copied once in the constructor, so
 * personalization lookups can run without the live request. All request, session and cookie
 * operations are inert and return null, false or nothing. Only the copied fields and the cloned
 * resource context supply data. get maps the pzn keys onto those fields and translates the user
 * name per collection through PersSecurityManager and PersonalizationContext. traceEnabled is a
 * static flag that a listener registered with TraceManager at class load keeps current, and it
 * guards only the tracing in get.
 */
package com.ibm.servlet.personalization.context;

import com.ibm.servlet.personalization.security.PersSecurityManager;
import com.ibm.servlet.personalization.util.trace.TraceAdaptor;
import com.ibm.servlet.personalization.util.trace.TraceEvent;
import com.ibm.servlet.personalization.util.trace.TraceManager;
import com.ibm.websphere.personalization.PznRequestObjectInterface;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceContext;

import java.util.Date;
import java.util.Locale;

import javax.servlet.http.Cookie;

/**
 * This class represents the internal request.
 * use only the methods of the RequestContext interface.
 *
 */
public class ClonedContext extends PersonalizationContext implements RequestContext
{
    // Use this to enable tracing
    static boolean traceEnabled = false;

    /**
     * The constructor fills these from the source context, and the protected and public setters
     * can change them afterwards.
     */
    private Date requestDate;
    private String remoteHost;
    private String serverName;
    private String remoteUser;

    private Locale locale;
    private String contextPath;
    private ResourceContext resourceContext;
    /**
     * The raw user name. get returns it for pzn.userName, and it is the input to per-collection
     * translation.
     */
    private String requestUsername;
    private boolean previewMode;
    private Resource previewUserResource;
    private boolean authorTime;

    static {
         // Whenever the trace specification changes, this listener copies the new enabled state
         // into the static flag, so get checks a field instead of calling TraceManager.
         TraceAdaptor tr = new TraceAdaptor () {
                 public void traceSpecChanged(TraceEvent trc) {
                     traceEnabled = trc.isTraceEnabled();
                 }
         };
         // Registered once per class load under the name ClonedContext. Until the first change
         // event the flag stays false.
         TraceManager.register("ClonedContext", tr);
    }

    /**
     * Create an instance of this class from the RequestContext.
     * This will clone all fields from the incoming RequestContext.
     */
    public ClonedContext(RequestContext requestContext)
    {
        // Each value is stored as the source returns it, with no copy made here, so a mutable Date
        // or Resource object is shared with the source.
        setRequestDate(requestContext.getRequestDate());
        setRemoteHost(requestContext.getRemoteHost());
        setServerName(requestContext.getServerName());
        setContextPath(requestContext.getContextPath());
        setRemoteUser(requestContext.getRemoteUser());
        setLocale(requestContext.getLocale());
        setRequestUsername(requestContext.getRequestUsername());
        setAuthorTime(requestContext.isAuthorTime());
        setPreviewMode(requestContext.isPreviewMode());
        setPreviewUserResource(requestContext.getPreviewUserResource());
        // Only the resource context is duplicated, through clone(), so this object does not keep
        // the source's reference. If the source has none, the field stays null.
        ResourceContext resContext = requestContext.getResourceContext();
        if (resContext != null)
        {
            setResourceContext((ResourceContext) resContext.clone());
        }
    }

    /**
     * This method returns the underlying request object (if it exists).
     * ClonedContexts should not use the underlying request object.
     */
    public PznRequestObjectInterface getPznRequestObjectInterface()
    {
        return null;
    }

    /**
     * Fetches an attribute associated with current request context.
     * Will be supported by all implementations of RequestContext.
     *
     * @param itemName   name of attribute
     *
     * @return String Attribute value.
     * @return null if attribute not found
     */
    public Object getRequestAttribute(String itemName)
    {
        // Not implemented yet for cloned context
        return null;
    }

    /**
     * Set an attribute with current request context.
     * Will be supported by all implementations of RequestContext.
     *
     * @param itemName   name of attribute
     * @param itemValue   value of the attribute
     *
     * @return void
     */
    public void setRequestAttribute(String itemName, Object itemValue)
    {
        // Not implemented yet for cloned context
    }

    /**
     * removes an attribute with current request context.
     * Will be supported by all implementations of RequestContext.
     *
     * @param itemName   name of attribute
     *
     * @return void
     */
    public void removeRequestAttribute(String itemName)
    {
        // Not implemented yet for cloned context
    }

    /**
     * Fetches a request parameter from HttpServletRequest.
     * Will be supported by all implementations of RequestContext.
     *
     * @param itemName   parameter name
     *
     * @return String Parameter value.
     * @return null if parameter not found
     */
    public String getRequestParameter(String itemName)
    {
        // Not implemented yet for cloned context
        return null;
    }


    /**
     * set custom Request parameter.
     * Will be supported by all implementations of RequestContext.
     *
     * @param itemName   parameter name
     * @param itemValue   parameter value
     *
     * @return true  If sucessfully set
     * @return false If failed to set parameter
     */
    public boolean setRequestParameter(String itemName, String itemValue)
    {
        // Not implemented yet for cloned context
        return false;
    }


    /**
     * Fetches a request parameter value from HttpServletRequest as String Array.
     * Will be supported by all implementations of RequestContext.
     *
     * @param itemName   parameter name
     *
     * @return String Array Parameter Values.
     * @return null if parameter is not found
     */
    public String[] getRequestParameterValues(String itemName)
    {
        // Not implemented yet for cloned context
        return null;
    }


    /**
     * Support for setting multiple Request parameters.
     * Will be supported by all implementations of RequestContext.
     *
     * @param itemName   parameter name
     * @param itemValues   parameter values
     *
     * @return true  If sucessfully set
     * @return false If failed to set parameters
     */
    public boolean setRequestParameterValues(String itemName, String[] itemValues)
    {
        // Not implemented yet for cloned context
        return false;
    }

    /**
     * Fetches a custom Session attribute.
     * Will be supported by all implementations of RequestContext.
     *
     * @param itemName   attribute name
     *
     * @return Object Attribute value.
     * @return null if attribute not found
     */
    public Object getSessionAttribute(String itemName)
    {
        // Not implemented yet for cloned context
        return null;
    }

    /**
     * set custom Session attribute.
     * Will be supported by all implementations of RequestContext.
     *
     * @param itemName   attribute name
     * @param itemValue   attribute value
     *
     * @return true  If sucessfully set
     * @return false If failed to set parameter
     */
    public boolean setSessionAttribute(String itemName, Object itemValue)
    {
        // Not implemented yet for cloned context
        return false;
    }


    /**
     * remove custom Session attribute.
     * Will be supported by all implementations of RequestContext.
     *
     * @param itemName   attribute name
     *
     * @return void
     */
    public void removeSessionAttribute(String itemName)
    {
        // Not implemented yet for cloned context
    }



    /**
     * Get all present Cookies for this request.
     * Will be supported by all implementations of RequestContext.
     *
     * @return Cookie[]  Array of Cookies.
     * @return null If Cookies cannot be accessed.
     */
    public Cookie[] getCookies()
    {
        // Not implemented yet for cloned context
        return null;
    }

     /**
     * Get specific cookie for this request.
     * Will be supported by all implementations of RequestContext.
     *
     * @param cookieName   Name of the Cookie.
     *
     * @return Cookie
     * @return null If no Cookie with given name exists.
     */
    public Cookie getCookie(String cookieName)
    {
        // Not implemented yet for cloned context
        return null;
    }

     /**
     * Add a Cookie for current request.
     * Will be supported by all implementations of RequestContext.
     *
     * @param cookie   To be added
     *
     * @return true   If sucessfully added
     * @return false  If addition is not successful.
     */
    public boolean addCookie(Cookie cookie)
    {
        // Not implemented yet for cloned context
        return false;
    }


    public Date getRequestDate()
    {
        return requestDate;
    }

    private  void setRequestDate(Date requestDate)
    {
        this.requestDate = requestDate;
    }

    public String getRemoteHost()
    {
        return remoteHost;
    }

    protected void setRemoteHost(String remoteHost)
    {
        this.remoteHost = remoteHost;
    }

    public String getServerName()
    {
        return serverName;
    }

    protected void setServerName(String serverName)
    {
        this.serverName = serverName;
    }

    public String getRemoteUser()
    {
        return remoteUser;
    }

    /**
     * Always accepts the new value and reports success; setLocale and setContextPath work the same
     * way.
     */
    public boolean setRemoteUser(String userName) {
        remoteUser = userName;
        return true;
    }

    public Locale getLocale()
    {
        return locale;
    }

    public boolean setLocale(Locale locale)
    {
        this.locale = locale;
        return true;
    }

    public String getContextPath()
    {
        return contextPath;
    }

    public boolean setContextPath(String contextPath)
    {
        this.contextPath = contextPath;
        return true;
    }


    public ResourceContext getResourceContext() {
        return resourceContext;
    }

    /**
     * Stores the given reference directly, unlike the constructor, which stores a clone.
     */
    public void setResourceContext(ResourceContext resContext) {
        resourceContext = resContext;
    }

    public String getRequestUsername() {
        return requestUsername;
    }

    public void setRequestUsername(String name) {
        requestUsername = name;
    }

    /**
     * This method retrieves the ID that the current request should use in
     * mapping to the participating collection
     * @param collectionName
     * @return the ID to use with this collection
     */
    public String getTranslatedUsername( String collectionName )
    {
        // Starts from the raw request user name. A translation is looked up only when the
        // collection has security enabled.
        String userName = getRequestUsername();
        if (PersSecurityManager.isSecurityEnabledForCollection(collectionName))
        {
            // A null result means no mapping exists, so the raw name is returned instead. For
            // example, user u1 with no mapping in collection Users yields u1.
            String translatedUsername = PersonalizationContext.getTranslatedIDFromCollection(collectionName,userName);
            if (translatedUsername != null)
            {
                // Uses the global TraceManager switch rather than this class's traceEnabled flag.
                if ( TraceManager.isTraceEnabled() )
                    TraceManager.debug("PersonalizationContext.getTranslatedUsername from:"+userName+" to:"+translatedUsername);
                return translatedUsername;
            }
        }
        return userName;
    }

    /**
     * This method returns true if previewMode is on, false otherwise.
     */
    public boolean isPreviewMode()
    {
        return previewMode;
    }

    protected void setPreviewMode(boolean previewMode)
    {
        this.previewMode = previewMode;
    }

    /**
     * This is the user who has requested this previewUser view
     */
    public Resource getPreviewUserResource()
    {
        return previewUserResource;
    }

    protected void setPreviewUserResource(Resource previewUserResource)
    {
        this.previewUserResource = previewUserResource;
    }

    /**
     * This method always returns false for cloned contexts.
     */
    public boolean isAuthorTime()
    {
        return false;
    }

    protected void setAuthorTime(boolean authorTime)
    {
        this.authorTime = authorTime;
    }


    /**
     * Get the static attribute for the PersonalizationContext object with this
     * key.  This implementation returns only a few select items,
     * namely the user name, the request date and the browser capability
     * @param key the key indicating which context to retrieve
     * @returns the value for that key, or null if the key is not supported
     * @throws a RuntimeException if key is null
     */
    public Object get(final String key)
    {
        // The entry trace is written before the null check, so a null key is traced as the text
        // null before the exception.
        if ( traceEnabled )
            TraceManager.entry("PersonalizationContext.get("+key+")");
        Object temp = null;
        if ( key == null ) {
            // An unknown key yields null, but a null key is treated as a caller error.
            throw new RuntimeException("Key cannot be null");
        }
        // In preview mode, any key starting with pzn.userName returns the raw request user name,
        // with or without a collection suffix, so translation is skipped. Outside preview mode
        // only the exact key does.
        if ( (isPreviewMode() && key.startsWith("pzn.userName")) ||
                key.equals("pzn.userName")) {
            return getRequestUsername();
        }
        else if ( key.startsWith("pzn.userName")) {
            // The collection name follows a one-character separator. pzn.userName is 12 characters
            // long, so for pzn.userName.Users, substring(13) gives Users.
            return getTranslatedUsername(key.substring("pzn.userName".length()+1));
        }
        else if ( key.startsWith("pzn.requestDate") ) {
            // This is a prefix match, so any key beginning with pzn.requestDate returns the same
            // copied date.
            return getRequestDate();
        }
        else if (key.equals("pzn.browser") ) {
            // getSessionAttribute always returns null in this class, so this branch falls through
            // to the invalid-key path and returns null.
            temp = getSessionAttribute("com.ibm.websphere.personalization.util.BrowserCapability");
            if ( temp != null ) {
                if ( traceEnabled )
                    TraceManager.exit("PersonalizationContext.get(com.ibm.websphere.personalization.util.BrowserCapability)");
                return temp;
            }
        }
        if ( traceEnabled )
            TraceManager.debug("PersonalizationContext.get("+key+")"+" invalid key passed in");
        // Reached for unsupported keys and for pzn.browser when no capability object is found.
        return null;
    }
}
