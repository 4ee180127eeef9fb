/*
 * Holds the configuration of one named resource collection: its resource type and the class names
 * of its resources, runtime manager, domain and authoring manager. It builds instances of those
 * classes on demand through reflection. The overloads first settle on a ClassLoader, taken from a
 * bean, an explicit loader, the thread context loader or this class's own loader. A RequestContext
 * then decides between the authoring class and the runtime class. Managers and domains are built
 * with a one-argument Properties constructor when one exists, otherwise with a no-argument one,
 * and are wrapped according to the interface level they implement. Runtime domains are cached per
 * request context path together with the loader that built them, and each context path owns a
 * cache manager in a map that a static registry shares among all instances with the same
 * collection name.
 */
package com.ibm.servlet.personalization.resources.hierarchy;

import com.ibm.servlet.personalization.resources.cache.CacheManager;
import com.ibm.servlet.personalization.resources.cache.CacheManagerCollection;
import com.ibm.servlet.personalization.security.PersSecurityManager;
import com.ibm.servlet.personalization.util.guinls.GuiNLS;
import com.ibm.servlet.personalization.util.trace.TraceManager;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceContext;
import com.ibm.websphere.personalization.resources.ResourceDomain;
import com.ibm.websphere.personalization.resources.ResourceDomain2;
import com.ibm.websphere.personalization.resources.ResourceDomain3;
import com.ibm.websphere.personalization.resources.ResourceDomainWrapper;
import com.ibm.websphere.personalization.resources.ResourceManager;
import com.ibm.websphere.personalization.resources.ResourceManager2;
import com.ibm.websphere.personalization.resources.ResourceManager3;
import com.ibm.websphere.personalization.resources.ResourceManagerWrapper;
import com.ibm.ws.classloader.ReloadableClassLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * The ResourceCollection describes a collection of resources and creates
 * (wrapped) resource managers, resource domains and resource instances for it,
 * loading the configured classes through the appropriate ClassLoader.
 */
public class ResourceCollection
{
    // Resource types
    public static final String USER_RESOURCE_TYPE    = "User";
    public static final String CONTENT_RESOURCE_TYPE = "Content";
    
    /**
     * Key of the cache manager created at construction. Lookups fall back to it whenever there is
     * no request context or the context has no context path.
     */
    public final static String DEFAULT_CACHE_MANAGER_KEY = " ";  

    private String resourceType;
    private String collectionName;
    /**
     * Runtime domain class name; changing it through setDomainClass drops the cached domains.
     */
    private String domainClass;
    private String managerClass;
    private String resourceClass;
    /**
     * May be null, in which case every lookup uses the runtime manager and domain classes.
     */
    private String authoringManagerClass;
    /**
     * Parameter types for the reflective constructor lookup, a single Properties parameter. The
     * static propertiesClass is filled on first use and then shared by all instances.
     */
    private Class  ctorTypesArray[] = new Class[] {
        (propertiesClass == null) ? (propertiesClass = classForName("java.util.Properties")) : propertiesClass
    };
    /**
     * Single argument passed to every manager and domain constructor. The same Properties object
     * is handed over each time and carries the collection name under wcp_collectionName, which
     * setCollectionName keeps current.
     */
    private Properties ctorPropsArray[] = new Properties[] { new Properties() };
    /**
     * Runtime domain instances keyed by context path or DEFAULT_CACHE_MANAGER_KEY. They are paired
     * with cachedClassLoaders so that a cached domain is reused only for the loader that built it.
     */
    private Map cachedResourceDomains = new Hashtable();
    /**
     * ClassLoader that built each cached domain, stored under the same key as the domain in
     * cachedResourceDomains.
     */
    private Map cachedClassLoaders   = new Hashtable();
    /**
     * Bean whose ClassLoader is used by every overload that takes no bean; null selects the thread
     * context loader instead.
     */
    private Object triggerBean = null;
    
    // Map of CacheManager objects. Each cache manager is keyed by the request's
    // context path; the default one is keyed by DEFAULT_CACHE_MANAGER_KEY.
	protected Map cacheManagerMap = null;
	
    /**
     * Cached answer of isContentManaged; null means it is not known yet.
     */
    private Boolean contentManaged;
    /**
     * Static and therefore shared by every collection: the authoring manager instance and its
     * isContentManaged method are looked up once by reflection and then reused.
     */
    private static Object authoringResourceCollectionManager;
    private static Class authoringResourceCollectionManagerClass;
    private static Method authoringIsContentManagedMethod;
            
    /**
     * Type name of the single parameter of the resource constructor that takes an id.
     */
    private static String stringParam = "java.lang.String";
    // Registry holding the cache manager map of each collection, keyed by collection name.
    static Hashtable cacheRegistry = new Hashtable();
    /**
     * Class objects filled on first use through classForName and kept for later calls.
     */
    static Class propertiesClass;
    static Class stringClass;
    static Class resourceContextClass;

    /**
     * Creates a ResourceCollection without a trigger bean.
     *
     * @param  collectionName        This is the key for retreiving this ResourceCollection from the <code>ResourceHierarchyManager</code>.
     * @param  resourceType          This is the type of Resource (either USER_RESOURCE_TYPE or CONTENT_RESOURCE_TYPE) that this ResourceCollection manages.
     * @param  resourceClass         The name of the class of the resources in this ResourceCollection.
     * @param  managerClass          The name of the class that actually manages the ResourceCollection.
     * @param  domainClass           The name of the class that also manages the ResourceCollection.
     * @param  authoringManagerClass The name of the manager class used at authoring time or in preview mode.
     */
    public ResourceCollection(String collectionName, String resourceType, String resourceClass, String managerClass, String domainClass, String authoringManagerClass)
    {
        this.resourceType = resourceType;
        this.collectionName = collectionName;
        this.domainClass = domainClass;
        this.managerClass = managerClass;
        this.resourceClass = resourceClass;
        this.authoringManagerClass = authoringManagerClass;
        
        this.ctorPropsArray[0].setProperty("wcp_collectionName", collectionName);
        
        // Must run after collectionName is assigned, because the static cache registry is keyed by
        // it.
        initializeCacheManager();
    }

    /**
     * Creates a ResourceCollection whose trigger bean supplies the ClassLoader
     * used when no other bean or ClassLoader is given.
     *
     * @param  collectionName        This is the key for retreiving this ResourceCollection from the <code>ResourceHierarchyManager</code>.
     * @param  resourceType          This is the type of Resource (either USER_RESOURCE_TYPE or CONTENT_RESOURCE_TYPE) that this ResourceCollection manages.
     * @param  resourceClass         The name of the class of the resources in this ResourceCollection.
     * @param  managerClass          The name of the class that actually manages the ResourceCollection.
     * @param  domainClass           The name of the class that also manages the ResourceCollection.
     * @param  authoringManagerClass The name of the manager class used at authoring time or in preview mode.
     * @param  bean                  The default bean whose ClassLoader is used to load the related classes.
     */
    public ResourceCollection(String collectionName, String resourceType, String resourceClass, String managerClass, String domainClass, String authoringManagerClass, Object bean)
    {
        this.resourceType = resourceType;
        this.collectionName = collectionName;
        this.domainClass = domainClass;
        this.managerClass = managerClass;
        this.resourceClass = resourceClass;
        this.authoringManagerClass = authoringManagerClass;
        
        // Every overload without a bean argument passes this bean on, so classes load through its
        // ClassLoader.
        this.triggerBean = bean;

        this.ctorPropsArray[0].setProperty("wcp_collectionName", collectionName);
        
        initializeCacheManager();        
    }
    
    /**
     * Initializes CacheManager map
     */
    private void initializeCacheManager()
    {
    	
    	// A fresh map is offered to the registry. It becomes this instance's map only if no
    	// collection with the same name has registered one first.
    	cacheManagerMap = new Hashtable();

		// putCacheManagerHandler returns null only when this map was newly registered, so the
		// default cache manager is created and started just once per collection name. For example,
		// a second ResourceCollection named "X" takes the else branch and shares all cache
		// managers of the first one.
		if (putCacheManagerHandler(collectionName,cacheManagerMap) == null) {
			//create default cache manager, key is DEFAULT_CACHE_MANAGER_KEY
			cacheManagerMap.put( DEFAULT_CACHE_MANAGER_KEY, new CacheManagerCollection(collectionName));
			((CacheManager) cacheManagerMap.get(DEFAULT_CACHE_MANAGER_KEY)).startCaching();
		} else {
			// a map of cache managers is already registered for this
			// collection name, so use that one.
			 cacheManagerMap = getCacheManagerHandler(collectionName);
		}
    }
    /**
     * Return the name of this ResourceCollection.
     *
     * @return name
     */
    public String getCollectionName() 
    {
        return collectionName;
    }

    /**
     * Returns the name of the class that manages the ResourceCollection.
     *
     * @return Name of the domainClass
     */
    public String getDomainClass() 
    {
        return domainClass;
    }

    /**
     * Returns the name of the class that manages the ResourceCollection.
     *
     * @return Name of the managerClass
     */
    public String getManagerClass() 
    {
        return managerClass;
    }
    
    /**
     * Returns the name of the class that represents the resource of the ResourceCollection.
     *
     * @return Name of resourceClass.
     */
    public String getResourceClass() 
    {
        return resourceClass;
    }
    
    /**
     * This is the type of resource (either USER_RESOURCE_TYPE or CONTENT_RESOURCE_TYPE)
     * that this class manages.
     *
     * @return String which is the resource type
     */
    public String getResourceType() 
    {
        return resourceType;
    }

    /**
     * This is the type of resource (either USER_RESOURCE_TYPE or CONTENT_RESOURCE_TYPE)
     * that this class manages.
     *
     * @return String NLS display of the collection type.
     */
    public String getResourceTypeDisplayString() 
    {
        // Only the two known types are translated; any other type string is shown unchanged.
        // resourceType must not be null here.
        if (this.resourceType.equals(ResourceCollection.USER_RESOURCE_TYPE)) {
            return GuiNLS.getString("RCtypes.user", "User");
        } else if (this.resourceType.equals(ResourceCollection.CONTENT_RESOURCE_TYPE)) {
            return GuiNLS.getString("RCtypes.content", "Content");
        } else {
            return this.resourceType;
        }
    }
    
    /**
     * Returns the name of the manager class used at authoring time or in preview mode.
     *
     * @return Name of the authoringManagerClass
     */
    public String getAuthoringManagerClass()
    {
        return authoringManagerClass;
    }
    
    /**
     * Takes effect on the next lookup. Authoring domains are never cached, so nothing has to be
     * cleared; setting null turns the authoring branch off everywhere.
     */
    public void setAuthoringManagerClass( String newAuthoringManagerClass)
    {
        this.authoringManagerClass = newAuthoringManagerClass;
    }

    /**
     * Set the collection name.
     *
     * @param newCollectionName New collection name
     */
    public void setCollectionName(String newCollectionName) 
    {
        // If switching to a new collection, then clear the ResourceDomains that have been
        // cached for prior collection.
        if (newCollectionName != null &&
            !newCollectionName.equals(collectionName)) {
            // Cached domains are keyed by context path, not by collection name, so they would
            // otherwise keep serving the old collection. The cache manager map and its registry
            // entry stay unchanged.
            cachedResourceDomains.clear();
        }
        collectionName = newCollectionName;
        // Properties.setProperty does not accept a null value, so a null name ends in a
        // NullPointerException here, after collectionName has already been assigned.
        this.ctorPropsArray[0].setProperty("wcp_collectionName", collectionName);
    }

    /**
     * Sets the name of the class that manages this ResourceCollection. This
     * new class will get instantiated and used for managing resources.
     *
     * @param newDomainClass Name of the new domain class
     */
    public void setDomainClass(String newDomainClass) 
    {
        // If switching to a new domain class, then clear the ResourceDomains that have been
        // cached for prior class.
        if (newDomainClass != null &&
            !newDomainClass.equals(domainClass)) {
            // Without this, domains built from the previous class would still be returned as long
            // as the ClassLoader is unchanged.
            cachedResourceDomains.clear();
        }
        domainClass = newDomainClass;
    }
    
    /**
     * Sets the name of the class that manages this ResourceCollection. This
     * new class will get instantiated and used as the ResourceManager.
     *
     * @param newManagerClass Name of the new manager class
     */
    public void setManagerClass(String newManagerClass) 
    {
        // Managers are built anew on every call, so there is no cache to clear.
        managerClass = newManagerClass;
    }

    /**
     * Sets the name of the class for resources managed by this ResourceCollection.
     *
     * @param newResourceClass Name of the new resource class
     */
    public void setResourceClass(String newResourceClass) 
    {
        // Read on each getResourceInstance call; a null value makes that method return null.
        resourceClass = newResourceClass;
    }
    
    /**
     * Sets the type of resource (USER_RESOURCE_TYPE or CONTENT_RESOURCE_TYPE) managed by this ResourceCollection.
     *
     * @param newResourceType New resource type to set
     */
    public void setResourceType(String newResourceType) 
    {
        resourceType = newResourceType;
    }

    /**
     * Returns the ResourceManager for this collection, loaded through the
     * ClassLoader of the trigger bean.
     *
     * @return ResourceManagerWrapper   This is the wrapped <code>ResourceManager</code> for this <code>Collection</code>.
     */
    public ResourceManagerWrapper getResourceManager() 
    {
        return getResourceManager(this.triggerBean);
    }

    /**
     * Returns the ResourceManager for this collection, loaded through the
     * ClassLoader of the given bean.
     * @param bean The bean for extracting the ClassLoader to get the ResourceManager instance.
     *
     * @return ResourceManagerWrapper   This is the wrapped <code>ResourceManager</code> for this <code>Collection</code>.
     */
    public ResourceManagerWrapper getResourceManager(Object bean)
    {
    	
        // A null context always selects the runtime managerClass.
        return getResourceManager(bean, null);
    }

    /**
     * Returns the ResourceManager for this collection, loaded through the
     * given ClassLoader.
     * @param cl The ClassLoader used to get the ResourceManager instance.
     *
     * @return ResourceManagerWrapper   This is the wrapped <code>ResourceManager</code> for this <code>Collection</code>.
     */
    public ResourceManagerWrapper getResourceManager(ClassLoader cl) 
    {
        return getResourceManager(cl, null);
    }
    
    public ResourceManagerWrapper getResourceManager(RequestContext pznContext) 
    {
        return getResourceManager(this.triggerBean, pznContext);
    }
    
    /**
     *
     * @param bean The bean (or ClassLoader) supplying the ClassLoader for the manager class.
     * @param pznContext The request context deciding between the authoring and runtime manager.
     *
     * @return ResourceManagerWrapper   This is the wrapped ResourceManager for this Collection.
     */
    public ResourceManagerWrapper getResourceManager(Object bean, RequestContext pznContext) 
    {
        // A ClassLoader passed as the bean is used directly, rather than the loader of its own
        // class.
        if (bean instanceof ClassLoader) {
            return getResourceManager((ClassLoader) bean, pznContext);
        }
        return getResourceManager(getResourceClassLoader(bean), pznContext);
    }
    
    /**
     *
     * @param cl The ClassLoader used to load the manager class.
     * @param pznContext The request context deciding between the authoring and runtime manager.
     *
     * @return ResourceManagerWrapper   This is the wrapped ResourceManager for this Collection.
     */
    public ResourceManagerWrapper getResourceManager(ClassLoader cl, RequestContext pznContext) 
    {
        String className = null;
        Object mgrInstance = null;
        
        // The authoring class is chosen only when one is configured, a context is given, the
        // request is at author time or in preview, and the collection is content managed.
        // isContentManaged is tested last, so its reflective lookup runs only when the other
        // conditions hold.
        if (authoringManagerClass != null && 
           (pznContext != null) && 
           (pznContext.isAuthorTime() || pznContext.isPreviewMode()) &&
           isContentManaged(pznContext)) {
               className = authoringManagerClass;
               if (TraceManager.isTraceEnabled()) {
                TraceManager.debug( "ResourceCollection(" + collectionName + ").getResourceManager - using authoring manager: " + className); 
               }
        } else {
            className = managerClass;
            if (TraceManager.isTraceEnabled()) {
                TraceManager.debug( "ResourceCollection(" + collectionName + ").getResourceManager - using runtime manager: " + className);
            }
        }   
        
        // Null when the class can't be loaded or instantiated; the wrapper step then returns null
        // as well.
        mgrInstance = getResourceManagerInstance( cl, className);
        
        return getResourceManagerWrapper(mgrInstance);
    }
    
    /**
     * Checks the most specific interface first, so an object implementing ResourceManager3 gets
     * the richest wrapper. Null or any other object yields null.
     */
    private ResourceManagerWrapper getResourceManagerWrapper( Object rmi)
    {
        ResourceManagerWrapper rmw = null;
        
        if( rmi instanceof ResourceManager3) {
            rmw = new ResourceManagerWrapper( (ResourceManager3)rmi, this);
        }
        else if( rmi instanceof ResourceManager2) {
            rmw = new ResourceManagerWrapper( (ResourceManager2)rmi, this);
        }
        else if( rmi instanceof ResourceManager) {
            rmw = new ResourceManagerWrapper( (ResourceManager)rmi, this);
        }
        
        return rmw;
    }
    
    public ResourceManagerWrapper getRuntimeResourceManager(Object bean)
    {
        return getRuntimeResourceManager(bean, null);
    }
    
    public ResourceManagerWrapper getRuntimeResourceManager(RequestContext pznContext)
    {
        return getRuntimeResourceManager ( this.triggerBean, pznContext);
    }
    
    public ResourceManagerWrapper getRuntimeResourceManager(Object bean, RequestContext pznContext)
    {
           // Always uses managerClass, whatever pznContext holds. Unlike getResourceManager, a
           // ClassLoader passed as bean is not used directly; the loader of its own class is
           // taken.
           Object resourceManager = getResourceManagerInstance( getResourceClassLoader(bean), managerClass);
           return getResourceManagerWrapper(resourceManager);     
    }
    
    public ResourceManagerWrapper getAuthoringResourceManager(Object bean)
    {
        return getAuthoringResourceManager(bean, null);
    }
    
    public ResourceManagerWrapper getAuthoringResourceManager(RequestContext pznContext)
    {
        return getAuthoringResourceManager(this.triggerBean, pznContext);
    }    
    
    public ResourceManagerWrapper getAuthoringResourceManager(Object bean, RequestContext pznContext)
    {
        Object resourceManager = null;
        // Same test as in getResourceManager. When it fails, nothing is loaded and null is
        // returned rather than a runtime manager.
        if ( authoringManagerClass != null && (pznContext != null) && 
             (pznContext.isAuthorTime() || pznContext.isPreviewMode()) &&
             isContentManaged(pznContext) ) {
            resourceManager = getResourceManagerInstance( getResourceClassLoader(bean), authoringManagerClass);
        }
        return getResourceManagerWrapper(resourceManager);    
    }    
    
	/**
	 * Loads the class with static initialization, then prefers a constructor taking Properties and
	 * falls back to the no-argument constructor. The outer Throwable handler catches every
	 * failure, including one in the fallback, so the caller gets null rather than an exception.
	 */
	private Object getResourceManagerInstance(ClassLoader cl, String classBasedOnMode) {
		Object mgrInstance = null;
		try {
            Class mgrClass = null;            
            try {
                // A load failure leaves mgrClass null, which skips construction entirely.
                mgrClass = Class.forName( classBasedOnMode, true, cl);
            } catch( Exception e) {
                if(TraceManager.isTraceEnabled()){
                    e.printStackTrace(); 
                }
            }
            
            if (mgrClass != null) {
                try {  
                    // NoSuchMethodException is the normal case for classes without a Properties
                    // constructor, so it is not traced.
                    Constructor ctor = mgrClass.getConstructor( ctorTypesArray);    
                    mgrInstance = ctor.newInstance( ctorPropsArray);
                } catch (Exception e) {
                    //If no such construct exists use default
                    if (TraceManager.isTraceEnabled() && !(e instanceof NoSuchMethodException)) {
                        e.printStackTrace(System.out);
                    }
                    mgrInstance = mgrClass.newInstance();
                }
            }
        } catch (Throwable th) {
            if (TraceManager.isTraceEnabled()) {
                th.printStackTrace();
            }
        }     
		return mgrInstance;
	}

    /**
     * Returns the ResourceDomain specified by the DomainClass for this ResourceCollection.
     *
     * @return ResourceDomain   This is the <code>ResourceDomain</code> for this <code>Collection</code>.
     */
    public ResourceDomainWrapper getResourceDomain() 
    {
        return getResourceDomain(this.triggerBean);
    }

    /**
     * Returns the ResourceDomain specified by the DomainClass for this ResourceCollection.
     *
     * @return ResourceDomain   This is the <code>ResourceDomain</code> for this <code>Collection</code>.
     */
    public ResourceDomainWrapper getResourceDomain(Object bean) 
    {
    	
        return getResourceDomain(bean, null);
    }

    /**
     * Returns the ResourceDomain specified by the DomainClass for this ResourceCollection.
     *
     * @return ResourceDomain   This is the <code>ResourceDomain</code> for this <code>Collection</code>.
     */
    public ResourceDomainWrapper getResourceDomain(ClassLoader cl) 
    {
        return getResourceDomain(cl, null);
    }
    
    /**
     *
     * @param pznContext The request context deciding between the authoring and runtime domain.
     *
     * @return ResourceDomain This is the ResourceDomain for this Collection.
     */
    public ResourceDomainWrapper getResourceDomain(RequestContext pznContext) 
    {
        return getResourceDomain(this.triggerBean, pznContext);
    }
    
    /**
     *
     * @param bean The bean (or ClassLoader) supplying the ClassLoader for the domain class.
     * @param pznContext The request context deciding between the authoring and runtime domain.
     *
     * @return ResourceDomain This is the ResourceDomain for this Collection.
     */
    public ResourceDomainWrapper getResourceDomain(Object bean, RequestContext pznContext) 
    {
        // Mirrors getResourceManager(Object, RequestContext): a ClassLoader bean is used as the
        // loader itself.
        if (bean instanceof ClassLoader) {
            return getResourceDomain((ClassLoader) bean, pznContext);
        }
        return getResourceDomain(getResourceClassLoader(bean), pznContext);
    }
    
    /**
     *
     * @param cl The ClassLoader used to load the domain class.
     * @param pznContext The request context deciding between the authoring and runtime domain.
     *
     * @return ResourceDomain This is the ResourceDomain for this Collection.
     */
    public ResourceDomainWrapper getResourceDomain(ClassLoader cl, RequestContext pznContext) 
    {
        String className = null;
        boolean canCacheDomain = false;
        Object resourceDomain = null; 
        if (authoringManagerClass != null 
        		&& pznContext != null 
        		&& (pznContext.isAuthorTime() || pznContext.isPreviewMode()) 
        		&& isContentManaged(pznContext)) {
            className = authoringManagerClass;
            // Authoring domains are built anew on every call; only runtime domains go into
            // cachedResourceDomains.
            canCacheDomain = false;
            if (TraceManager.isTraceEnabled()) {
                TraceManager.debug( "ResourceCollection(" + collectionName + ").getResourceDomain - using authoring manager: " + className);
            }
        } else {
            className = domainClass;
            canCacheDomain = true;
            if (TraceManager.isTraceEnabled()) {
                TraceManager.debug( "ResourceCollection(" + collectionName + ").getResourceDomain - using runtime manager: " + className);
            }
        }

        // Also creates the cache manager for a context path not seen before.
        resourceDomain = getResourceDomainInstance(cl, className, canCacheDomain, pznContext);
        
        return getResourceDomainWrapper(resourceDomain);
    }

    private ResourceDomainWrapper getResourceDomainWrapper( Object rdi)
    {
        ResourceDomainWrapper rdw = null;
             
        // Most specific interface first, as for managers; null or a non-domain object yields null.
        if( rdi instanceof ResourceDomain3) {
            rdw = new ResourceDomainWrapper( (ResourceDomain3)rdi, this);
        }
        else if( rdi instanceof ResourceDomain2) {
            rdw = new ResourceDomainWrapper( (ResourceDomain2)rdi, this);
        }
        else if( rdi instanceof ResourceDomain) {
            rdw = new ResourceDomainWrapper( (ResourceDomain)rdi, this);
        }
        
        return rdw;
    }

    public ResourceDomainWrapper getRuntimeResourceDomain(Object bean)
    {
        return getRuntimeResourceDomain(bean, null);
    }
    
    public ResourceDomainWrapper getRuntimeResourceDomain(RequestContext pznContext)
    {
        return getRuntimeResourceDomain(this.triggerBean, pznContext);
    }
    
    public ResourceDomainWrapper getRuntimeResourceDomain(Object bean, RequestContext pznContext)
    {
        // Caches by context path like getResourceDomain but never chooses the authoring class.
        Object resourceDomain = getResourceDomainInstance( getResourceClassLoader(bean), domainClass, true, pznContext);
        return getResourceDomainWrapper(resourceDomain);
    }
    
    public ResourceDomainWrapper getAuthoringResourceDomain(Object bean)
    {
        return getAuthoringResourceDomain(bean, null);
    }
    
    public ResourceDomainWrapper getAuthoringResourceDomain(RequestContext pznContext)
    {
        return getAuthoringResourceDomain(this.triggerBean, pznContext);
    }
    
    public ResourceDomainWrapper getAuthoringResourceDomain(Object bean, RequestContext pznContext)
    {
        Object resourceDomain = null;
        // When this test fails, nothing is loaded and the wrapper step returns null.
        if (authoringManagerClass != null && 
              pznContext != null && 
              (pznContext.isAuthorTime() || pznContext.isPreviewMode()) &&
              isContentManaged(pznContext) ) {
            resourceDomain = getResourceDomainInstance( getResourceClassLoader(bean), authoringManagerClass, false, pznContext);  //false caching
        }
        return getResourceDomainWrapper(resourceDomain);  
    }    
    
    /**
	 * Creates or returns the cached domain instance for the request's context path,
	 * creating a cache manager for a context path that has none yet.
	 */
	private Object getResourceDomainInstance(ClassLoader cl, String classBasedOnMode, boolean canCacheDomain, RequestContext reqContext) {
		Object resourceDomain = null;
		// Requests without a context path share the default cache manager and the default domain
		// cache slot.
		String contextKey = DEFAULT_CACHE_MANAGER_KEY;
		if( reqContext != null && reqContext.getContextPath() != null){
			contextKey = reqContext.getContextPath();
			// Double-checked creation. The unlocked containsKey skips locking once the path is
			// known, and the second check under the lock keeps two threads from creating and
			// starting two cache managers for the same path.
			if (!cacheManagerMap.containsKey(contextKey))	synchronized(cacheManagerMap) {
			  if (!cacheManagerMap.containsKey(contextKey)) {
				  CacheManager cacheManager = new CacheManagerCollection(collectionName);
				  cacheManagerMap.put(contextKey, cacheManager);
				  cacheManager.startCaching();
			  }
			}
		}
		try
		{
			// A cached domain is reused only when caching is allowed and the same ClassLoader
			// built it. A different loader, for example the new current loader after a reload,
			// forces a new instance; the test is repeated under the lock below.
			if ((canCacheDomain) && (cachedResourceDomains.get(contextKey) != null) && (cl.equals(cachedClassLoaders.get(contextKey)))) {
				resourceDomain = cachedResourceDomains.get(contextKey);
			} else {
				// Locking on cachedClassLoaders serializes domain creation across all context
				// paths, so each domain and its loader are stored as a pair.
				synchronized (cachedClassLoaders) {
					if ((canCacheDomain) && (cachedResourceDomains.get(contextKey) != null) && (cl.equals(cachedClassLoaders.get(contextKey)))) {
						resourceDomain = cachedResourceDomains.get(contextKey);
					} else {
						((CacheManager) cacheManagerMap.get(contextKey)).clearResourceCache();
						// The context's resource cache has just been cleared. Every new domain
						// instance, including every authoring one, therefore starts with an empty
						// resource cache for its context path.
						Class domClass = null;
						try {
							domClass = Class.forName(classBasedOnMode, true, cl);

						} catch (Exception e) {
							if (TraceManager.isTraceEnabled()) {
								e.printStackTrace(System.out);
							}
						}
						if (domClass != null) {
							try {
								// Same constructor order as for managers: a Properties constructor
								// first, then the no-argument one.
								Constructor ctor = domClass.getConstructor(ctorTypesArray);
								resourceDomain = ctor.newInstance(ctorPropsArray);
							} catch (Exception e) {
								//If no such construct exists use default
								if(TraceManager.isTraceEnabled() && !(e instanceof NoSuchMethodException)){
									e.printStackTrace(System.out); 
								}
				                
								resourceDomain = domClass.newInstance();
							}

							// Only non-null runtime domains are cached. Domain and loader go under
							// the same key so that the reuse test above can match them.
							if (canCacheDomain) {
								if( resourceDomain != null ) {
									cachedResourceDomains.put(contextKey, resourceDomain);
									cachedClassLoaders.put(contextKey, cl);
								}
							}
						}
					}
				}
		       }
		} catch (Exception e) {
			// Any failure, including a failed fallback instantiation, leaves resourceDomain null.
			if (TraceManager.isTraceEnabled()) {
				e.printStackTrace();
			}
		}
		return resourceDomain;
	}

    private ClassLoader getResourceClassLoader( Object bean)
    {
        ClassLoader cl = null;
        if( bean == null) {
            // With no bean, the thread context loader comes first, so classes resolve in the
            // calling thread's context.
            cl = Thread.currentThread().getContextClassLoader();
            if( cl == null) {   
                cl = this.getClass().getClassLoader();
                if(TraceManager.isTraceEnabled()){
                    TraceManager.debug( "ResourceCollection(" + collectionName + ").getResourceClassLoader - contextClassLoader is null");
                    TraceManager.debug( "ResourceCollection(" + collectionName + ").getResourceClassLoader - using my classLoader:" + cl);
                }
            }
            // if the context classloader is a ReloadableClassLoader, get the current active one
            // so that we don't keep using an outdated ReloadableClassLoader
            else {
                try {
                    // Replacing a ReloadableClassLoader with its current loader also means the
                    // cl.equals test in getResourceDomainInstance sees a new loader after a reload
                    // and builds a fresh domain.
                    if(cl instanceof ReloadableClassLoader) {
						cl = ((ReloadableClassLoader)cl).getCurrentClassLoader();
                    }
                }
                catch( Throwable t) {
                    // On failure the context loader itself is kept.
                    if(TraceManager.isTraceEnabled()){
                        t.printStackTrace(); 
                    }
                }
            }
        } else {
            // Class.getClassLoader returns null for classes loaded by the bootstrap loader, so
            // such a bean yields a null loader.
            cl = bean.getClass().getClassLoader();
            if(TraceManager.isTraceEnabled()){
                TraceManager.debug( "ResourceCollection(" + collectionName + ").getResourceClassLoader - using bean classLoader:" + cl);
            }
        }           
        return cl;
    }
    
    /**
     * <code>getResourceInstance(String id)</code> returns an instance of the resourceClass that is associated
     * with this ResourceCollection.  This method will find the correct constructor to use to create
     * the resource if available or use the default constructor otherwise.
     */
    public Resource getResourceInstance(String id) 
    {
		return getResourceInstance(id, this.triggerBean);
	}

    /**
     * <code>getResourceInstance(String id, Object bean)</code> returns an instance of the resourceClass that 
     * is associated with this ResourceCollection.  This method will find the correct constructor 
     * to use to create the resource if available or use the default constructor otherwise.
     */
    public Resource getResourceInstance(String id, Object bean) 
    {
    	// Without a configured resource class there is nothing to instantiate.
    	if (this.resourceClass == null) {
    		return null;
    	}
    	
		Resource r = null;
		Class c = null;
		ClassLoader cl = null;
		// Same loader choice as getResourceClassLoader, except that a ReloadableClassLoader
		// context loader is used as is.
		if( bean != null) {
			cl = bean.getClass().getClassLoader();
			if(TraceManager.isTraceEnabled()){
				TraceManager.debug( "ResourceCollection(" + collectionName + ").getResourceInstance - using bean classLoader:" + cl);
			}
		} else { 
			cl = Thread.currentThread().getContextClassLoader();
			if( cl == null) {
				cl = this.getClass().getClassLoader();
				if(TraceManager.isTraceEnabled()){
					TraceManager.debug( "ResourceCollection(" + collectionName + ").getResourceInstance - contextClassLoader is null");
					TraceManager.debug( "ResourceCollection(" + collectionName + ").getResourceInstance - using my classLoader:" + cl);
				}
			} 
		}
		try {
			// Tries the constructor taking the id string first; for example, a class with a String
			// constructor gets new X(id). If loading or that constructor fails, r stays null.
			c = cl.loadClass(this.resourceClass);
			Class parameterTypes[] = new Class[] {Class.forName(stringParam)};
			Constructor con = c.getConstructor(parameterTypes);
			Object initargs[] = new Object[] {id};
			r = (Resource) con.newInstance(initargs);
		} catch (Throwable t1) {
			// if throwable thrown getting resource instance, handle generically
			r = null;
		}
		// Fallback to the no-argument constructor, which receives no id. If loadClass failed, c is
		// null, this attempt fails too, and null is returned.
		if (r ==null) {
			try {
				r = (Resource) c.newInstance();
			} catch (Throwable t2) {

			}
		}
		return r;
    }
    
    /**
     * Gets the CacheManager using the default DEFAULT_CACHE_MANAGER_KEY
     * @see com.ibm.servlet.personalization.resources.cache.CacheManagerCollection
     */
    public CacheManager getCacheManager() {
        // Null after reset, which empties the map.
        return (CacheManager) cacheManagerMap.get(DEFAULT_CACHE_MANAGER_KEY);
    }
    
    /**
     * Returns the CacheManager used by this ResourceCollection based on the RequestContext's context path
     * @return cacheManager
     * @see com.ibm.servlet.personalization.resources.cache.CacheManagerCollection
     */
    public CacheManager getCacheManager(RequestContext reqContext) {
    	
    	CacheManager cacheManager = null;
    	
    	// Returns null for a context path that has no cache manager yet, with no fallback to the
    	// default; only getResourceDomainInstance creates them.
    	if( reqContext != null && reqContext.getContextPath() != null){
    		cacheManager = (CacheManager)cacheManagerMap.get(reqContext.getContextPath());
    	}
    	else{
    		cacheManager = this.getCacheManager();
    	}
    	
        return cacheManager;
    }

  /**
   * Static retrieval of the map of CacheManagers
   * @param key - The collection name
   */
	private static Map getCacheManagerHandler(String key) {
		// Reads without locking; Hashtable synchronizes each call itself.
		return (Map) ResourceCollection.cacheRegistry.get(key);
	}

	/**
	 * Static registration of the map of CacheManagers
	 * @param key - The collection name
	 * @param cm - The map of CacheManagers created.
	 * @return null if the map was registered, otherwise a non-null value
	 */
	private static synchronized Map putCacheManagerHandler(String key, Map cm) {
		// if the cacheManager is not currently registered...
		if (ResourceCollection.getCacheManagerHandler(key) == null ) {
			// Hashtable.put returns the previous value, which is null here because the key was
			// just checked. Being static and synchronized keeps the check and the put atomic
			// across all instances.
			return (Map) ResourceCollection.cacheRegistry.put(key, cm);
		}
		else {
			// already registered: return a non-null value so the caller
			// uses the registered map.
			return cm;
		}
	}
    
	/**
     * Resets the ResourceCollection: stops and resets all cache managers, removes
     * them from the registry and removes the collection's entitlements.
     */
    public synchronized void reset() 
    {
        // loop through CacheManagers reseting all caches and killing cache timers.
        synchronized( this.cacheManagerMap) {
            Iterator cacheManagerIterator = cacheManagerMap.values().iterator();
            CacheManager cacheManager = null;
            while ( cacheManagerIterator.hasNext()) {
                // Each cache manager's thread is stopped, then its cache is reset.
                cacheManager = (CacheManager) cacheManagerIterator.next();
                cacheManager.stopThread();
                cacheManager.reset();
            }
        }
        // remove CacheManager from static registry
        ResourceCollection.removeCacheManager(collectionName);   
        // Entitlements of the collection are removed after the registry entry. A new
        // ResourceCollection with this name will then register a fresh map.
        PersSecurityManager.removeByCollection(this.collectionName);
        // Cleared after the registry entry is gone, so other instances holding this same map also
        // lose their cache managers.
        cacheManagerMap.clear();
    }
	
	private static synchronized void removeCacheManager( String name) {
		ResourceCollection.cacheRegistry.remove(name);
	}

	/**
     * Determines if this resource collection is content managed or not.
     * If we're in preview mode and the resource collection is managed, use a preview 
     * resource manager.  Otherwise, use a runtime resource manager.  The answer is
     * cached once it has been obtained from the authoring collection manager.
     * @param pznContext
     * @return whether the collection is content managed
     */
    private boolean isContentManaged(RequestContext pznContext)
    {
    	// Computed once per instance; later calls return the cached Boolean.
    	if (this.contentManaged == null) {
    	    ResourceContext resourceContext = pznContext.getResourceContext();
    		// Without a resource context nothing is cached and false is returned, so the question
    		// is asked again on the next call.
    		if (resourceContext != null) {
    	    	try {	
    	    	    // Class, instance and method are resolved once and stored in static fields
    	    	    // shared by every collection.
    	    	    if (authoringIsContentManagedMethod == null) {
    	    	        authoringResourceCollectionManagerClass = Class.forName("com.ibm.wcm.resources.ResourcecollectionManager");
    	    	        authoringResourceCollectionManager = authoringResourceCollectionManagerClass.newInstance();
    	    			authoringIsContentManagedMethod = authoringResourceCollectionManagerClass.getMethod("isContentManaged", new Class[] { (stringClass == null)? (stringClass = classForName("java.lang.String")) : stringClass, 
    	    					   (resourceContextClass == null)? (resourceContextClass = classForName("com.ibm.websphere.personalization.resources.ResourceContext")) : resourceContextClass });
    	    	    }
    		    	// Invoked with the collection name and resource context. The returned Boolean
    		    	// is cached, so later calls ignore their context.
    		    	this.contentManaged = (Boolean) authoringIsContentManagedMethod.invoke(authoringResourceCollectionManager, new Object[] {this.collectionName, resourceContext});
    	    	} catch (Exception e) {
                    if( TraceManager.isTraceEnabled()) {
                        e.printStackTrace();  
                    }	
    	    		// Any failure, for example when the authoring manager class is absent, is
    	    		// cached as false, so this instance never uses authoring classes afterwards.
    	    		this.contentManaged = Boolean.FALSE;
    	    		
    	    	}
    		}
    	}

		return this.contentManaged != null && this.contentManaged.booleanValue();
    }
    /**
     * 
     * Clears the resource cache of every cache manager of this collection.
     * 
     */
    public void clearAllCache(){
    	// Holding the map's lock blocks getResourceDomainInstance from adding cache managers for
    	// new context paths during the loop. Hashtable iterators fail on concurrent changes.
    	synchronized(this.cacheManagerMap) {
    	Collection cacheManagers = cacheManagerMap.values();
		
		Iterator cacheIterator = cacheManagers.iterator();
		while(cacheIterator.hasNext()){
			CacheManager cacheManager = (CacheManager) cacheIterator.next();
			cacheManager.clearResourceCache();
		}	
        }
    }
    /**
     * Wraps the checked ClassNotFoundException in NoClassDefFoundError, so the method can be
     * called inside field initializers and expressions that can't throw checked exceptions.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
