/*
 * Adapts a resource domain of any of three generations to a single lookup interface, and puts a
 * cache in front of its lookups. Each constructor stores the delegate and sets one flag. Each
 * lookup then runs the same steps: decide whether caching applies, try the cache, dispatch to
 * whichever delegate is set, substitute an empty enumeration for null or failed results, and wrap
 * non-empty results in an EnumerationProxy for the cache manager. Variants that take a
 * RequestContext prefix cache keys with a per-user key and merge a preview user's resource into
 * results.
 */
package com.ibm.websphere.personalization.resources;

import com.ibm.servlet.personalization.resources.cache.CacheManager;
import com.ibm.servlet.personalization.resources.cache.EnumerationProxy;
import com.ibm.servlet.personalization.resources.hierarchy.ResourceCollection;
import com.ibm.servlet.personalization.util.CommonUtils;
import com.ibm.servlet.personalization.util.trace.TraceAdaptor;
import com.ibm.servlet.personalization.util.trace.TraceEvent;
import com.ibm.servlet.personalization.util.trace.TraceManager;
import com.ibm.wcm.resources.MetadataConnectionProvider;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.query.base.ISelectQueryCallback;
import com.ibm.websphere.query.base.Query;
import com.ibm.websphere.query.base.QueryException;
import com.ibm.websphere.query.callbacks.DB2SqlSelectQueryCallback;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The class encapulates a ResourceDomain, ResourceDomain2 or ResourceDomain3 object and provides methods which allow  clients to transparently access any of them.
 */
public class ResourceDomainWrapper implements ResourceDomain2, ResourceDomain3, MetadataConnectionProvider {
	private final static String copyright = "Licensed Materials - Property of Example Corp" + 
								   "\n\n5724-B88" +
								   "\n\n© Copyright Example Corp.  2001, 2002";

	/**
	 * Only one of the three delegate fields is set, by whichever constructor ran; the other two
	 * stay null.
	 */
	protected ResourceDomain resourceDomain1;
	protected com.ibm.websphere.personalization.resources.ResourceDomain2 resourceDomain2 ;
	protected com.ibm.websphere.personalization.resources.ResourceDomain3 resourceDomain3;
	/**
	 * Exactly one flag becomes true, matching the delegate that was set; every dispatch chain
	 * tests these flags rather than the delegate fields.
	 */
	protected boolean isResDomain1 = false;
	protected boolean isResDomain2 = false;
	protected boolean isResDomain3 = false;
	/**
	 * Never assigned in this class, so the two-argument convenience methods always forward a null
	 * ResourceContext, which leaves caching enabled as far as isUseCache is concerned.
	 */
	private static ResourceContext dummyResContext = null;
	protected String className = null;
	/**
	 * Supplies the cache manager for every lookup and, in preview mode, the expected resource
	 * class name; it must be non-null because each lookup dereferences it unguarded.
	 */
	protected ResourceCollection collection = null;
	
	/**
	 * Static, so it is shared by every wrapper: the trace listener below updates it, and each
	 * constructor also resets it from the current trace state.
	 */
	static boolean traceEnabled = false;
	static {
		// Keeps the cached flag in step with runtime trace changes, so the per-call checks below
		// avoid building trace strings when tracing is off.
		TraceAdaptor tr = new TraceAdaptor () {
			public void traceSpecChanged (TraceEvent trc) {
				traceEnabled = trc.isTraceEnabled();
			}
		};
		TraceManager.register ("PersonalizationContext", tr);
	}

	/**
	 * The other two constructors differ only in which delegate field and flag they set.
	 */
	public ResourceDomainWrapper (com.ibm.websphere.personalization.resources.ResourceDomain resDom, ResourceCollection cm) {
		this.resourceDomain1 = resDom;
		this.isResDomain1 = true;
		this.collection = cm;
		traceEnabled = TraceManager.isTraceEnabled();
	}
	
	public ResourceDomainWrapper(ResourceDomain2 resDom, ResourceCollection cm) {
		this.resourceDomain2 = resDom;
		this.isResDomain2 = true;
		this.collection = cm;
		traceEnabled = TraceManager.isTraceEnabled();
	}

	public ResourceDomainWrapper(ResourceDomain3 resDom, ResourceCollection cm) {
		this.resourceDomain3 = resDom;
		this.isResDomain3 = true;
		this.collection = cm;
		traceEnabled = TraceManager.isTraceEnabled();
	}

	public boolean areDynamicAttributesSupported() {
		
		if (traceEnabled) TraceManager.entry( "ResourceDomainWrapper.areDynamicAttributesSupported()");
		// Only the first-generation delegate is consulted; any Throwable raised here, including
		// one from calling through a null field, is logged and produces false.
		try {
			return resourceDomain1.areDynamicAttributesSupported();
		}
		catch (Throwable th) {
			TraceManager.error (th,"", "Error on ResourceDomain.areDynamicAttributesSupported");
		}
		return false;
	}
	public Resource findById(String name)    {
		if (traceEnabled) TraceManager.entry( "ResourceDomainWrapper.findById("+name+")");
		
		// Delegates with the never-assigned null context, so this call takes the ResourceContext
		// path with caching allowed.
		Resource res =  findById(name, ResourceDomainWrapper.dummyResContext);
		
		if (traceEnabled) TraceManager.exit( "ResourceDomainWrapper.findById("+name+")="+res);
		
		return res;
	}


	public Enumeration findResourcesByProperty(String name, String value)    {
		
		if (traceEnabled) TraceManager.entry( "ResourceDomainWrapper.findResourcesByProperty("+name + "," + value+")");
		
		Enumeration enumeration = findResourcesByProperty(name, value, ResourceDomainWrapper.dummyResContext);
		
		if (traceEnabled) TraceManager.exit( "ResourceDomainWrapper.findResourcesByProperty("+name + "," + value+")");
		
		return enumeration;
	}


	public java.util.Enumeration findResourcesByQueryString(
		String expression,
		String language)
		throws QueryLanguageNotSupportedException 
	{
		if (traceEnabled) TraceManager.entry( "ResourceDomainWrapper.findResourcesByQueryString("+expression + "," + language+")");
		
		// The raw expression string is the cache key, and neither the language nor any per-user
		// key is part of it.
		CacheManager cm = collection.getCacheManager();
		Enumeration enumeration = null;
		boolean useCache= (cm!=null) && cm.isReady();		
		
		if (useCache)
			enumeration = cm.getCachedEnumeration(expression);
		if (enumeration !=null) {
			if (traceEnabled) TraceManager.exit( "ResourceDomainWrapper.findResourcesByQueryString("+expression + "," + language+")"+"-------------cache hit");
			
			return enumeration;
		}
		
		try {
			if (traceEnabled) TraceManager.entry( "ResourceDomainWrapper.findResourcesByQueryString("+expression + "," + language+") - calling resource domain");
			// For the second generation, the delegate is cast to ResourceDomain; if the cast
			// fails, the Throwable catch below returns an empty enumeration.
			if (this.isResDomain2)
				 enumeration = ((ResourceDomain) resourceDomain2).findResourcesByQueryString(expression,language);
			else
				enumeration = resourceDomain1.findResourcesByQueryString(expression, language);
		}
		catch (Throwable th)  {
			TraceManager.error (th,"", "Error on ResourceDomain.findResourcesByQueryString");
			
			return com.ibm.servlet.personalization.util.CommonUtils.createEmptyEnumeration();
		}
		// Callers always receive a non-null enumeration; only non-empty results are wrapped with
		// their cache key and manager, so empty results are never handed to the proxy.
		if (enumeration==null)
			enumeration = com.ibm.servlet.personalization.util.CommonUtils.createEmptyEnumeration();
		else if (enumeration.hasMoreElements() && useCache)
			enumeration = new EnumerationProxy(expression,enumeration,cm);
		
		TraceManager.exit( "ResourceDomainWrapper.findResourcesByQueryString("+expression + "," + language);
		
		return enumeration;
		
	}

	public boolean isQueryLanguageSupported(String query) {
		if (traceEnabled) TraceManager.entry( "ResourceDomainWrapper.isQueryLanguageSupported("+query+")");
		
		try {
			// The second generation is preferred over the first; a third-generation delegate only
			// logs a debug message and falls through to false.
			if (isResDomain2)
				return ((ResourceDomain) resourceDomain2).isQueryLanguageSupported(query);
			else if (isResDomain1)
				return resourceDomain1.isQueryLanguageSupported(query);
			else
				TraceManager.debug ("Error: ResourceDomain3 does not support isQueryLanguageSupported()");			
		}
		catch (Throwable th) {
			TraceManager.error (th,"", "Error on ResourceDomain.isQueryLanguageSupported");			
		}
		
		
		return false;
	}

	public Resource findById(String name, ResourceContext resContext) {
		if (traceEnabled) TraceManager.entry( "ResourceDomainWrapper.findById("+name+", ResourceContext)");
		
		Resource res = null;
		CacheManager cm = collection.getCacheManager();
		
		// Caching requires three things: no authoring-mode flag in the context, a cache manager,
		// and a manager reporting itself ready. The resource ID alone is the cache key.
		boolean useCache= isUseCache(resContext, null) && (cm!=null) && cm.isReady();		
		if (useCache)
			res = cm.getResource(name);

		if (res != null) {
			if (traceEnabled) TraceManager.entry( "ResourceDomainWrapper.findById("+name+", ResourceContext)---Cache Hit="+res);
					return res;
		}
		try {
			// If neither first- nor second-generation delegate is present, res stays null and the
			// method returns null rather than throwing.
			if (isResDomain2)
				res =  resourceDomain2.findById(name,resContext);
			else if (isResDomain1)
				res =  resourceDomain1.findById(name);
			else
				TraceManager.debug ("Error: ResourceDomain3 does not support findById(name, ResourceContext)");
		}
		catch (Throwable th) {
			TraceManager.error ("","Error on ResourceDomain.findById  " + th.getMessage() );
		}
		
		// A null result is never cached, so a missing resource is looked up again on every call.
		if (res!=null && useCache) 
			cm.addResource(name,res);
		if (traceEnabled) TraceManager.exit( "ResourceDomainWrapper.findById("+name+", ResourceContext)="+res);
		
		return res;
	}

	/**
	 * The cache key is the name and value joined with no separator. For example, name "color" with
	 * value "red" gives the key "colorred".
	 */
	public Enumeration findResourcesByProperty(String name, String value, ResourceContext resContext) {
		if (traceEnabled) TraceManager.entry("ResourceDomainWrapper.findResourcesByProperty("+name + "," + value+", ResourceContext)");

		CacheManager cm = collection.getCacheManager();
		Enumeration enumeration = null;
		boolean useCache = isUseCache(resContext,null) && (cm!=null) && cm.isReady();
		if (useCache)
			enumeration = cm.getCachedEnumeration(name + value);
		if (enumeration !=null){
			if (traceEnabled) TraceManager.entry( "ResourceDomainWrapper.findResourcesByProperty("+name + "," + value+")"+"-----cache hit");
			return enumeration;
		}
	
		try {
			if (isResDomain2)
				enumeration = resourceDomain2.findResourcesByProperty(name, value, resContext);
			else if (isResDomain1)
				enumeration = resourceDomain1.findResourcesByProperty(name, value);
			else
				TraceManager.debug ("Error: ResourceDomain3 does not support findResourcesByProperty(name,value,ResourceContext)");
		}catch (Exception th) {
			TraceManager.error (th,"", "Exception on ResourceDomain.findByResouceByProperty");
			if (enumeration==null)
				return com.ibm.servlet.personalization.util.CommonUtils.createEmptyEnumeration();
		}

		// Cache wrapping happens only after a delegate result, so a cache hit returns the stored
		// enumeration unchanged.
		if (enumeration==null)
			enumeration = com.ibm.servlet.personalization.util.CommonUtils.createEmptyEnumeration();
		else if (enumeration.hasMoreElements() && useCache)
			enumeration = new EnumerationProxy(name + value,enumeration,cm);
			
		if (traceEnabled) TraceManager.exit("ResourceDomainWrapper.findResourcesByProperty("+name + "," + value+", ResourceContext)");
		
		return enumeration;
	}

	/**
	 * Queries are cached only when the query reports itself cacheable. The key is the query text
	 * rendered through the SQL select callback.
	 */
	public Enumeration findResourcesByQuery(Query querySpec, ResourceContext resContext) throws QueryException 
	{
		
		if (traceEnabled) TraceManager.entry("ResourceDomainWrapper.findResourcesByQuery(query, ResourceContext)");
		
		CacheManager cm = collection.getCacheManager();
		Enumeration enumeration = null;
		boolean useCache= isUseCache(resContext, null) && (cm!=null) && cm.isReady();		
		String queryString = "";
		
			// A QueryException while rendering turns caching off for this call, and the lookup
			// continues without the cache.
			if (useCache && querySpec.isCacheable()) {
				try {
					ISelectQueryCallback queryCallback = null;
					queryCallback = new DB2SqlSelectQueryCallback();
					queryString = querySpec.buildString(queryCallback);
				}
				catch (QueryException qExc) {
					useCache = false;
				}
				if (useCache)
					enumeration = cm.getCachedEnumeration(queryString);
			}
		
		if (enumeration !=null) {
			if (traceEnabled) TraceManager.exit( "ResourceDomainWrapper.findResourcesByQuery(query, ResourceContext)"+"-------------cache hit");
			return enumeration;
		}
		
		try {
			if (traceEnabled) TraceManager.entry( "ResourceDomainWrapper.findResourcesByQuery() - calling resource domain");
			// The second generation receives the Query object itself, while the first generation
			// receives the rendered query string with the language "SQL".
			if (isResDomain2)
				enumeration = resourceDomain2.findResourcesByQuery(querySpec,resContext);
			else if (isResDomain1) {
				if (queryString.length() == 0)
					queryString = querySpec.buildString(new DB2SqlSelectQueryCallback());
				enumeration = resourceDomain1.findResourcesByQueryString(queryString, "SQL");
			}
			else
				TraceManager.debug ("Error: ResourceDomain3 does not support findResourcesByQuery(name,ResourceContext)");
		}catch (Exception th)  {
			TraceManager.error (th,"", "Error on ResourceDomain2.findResourcesByQuery");
			return com.ibm.servlet.personalization.util.CommonUtils.createEmptyEnumeration();
		}
		
		// The cacheable test is repeated here so that a non-cacheable query is never wrapped, even
		// when the cache is ready.
		if (enumeration==null)
			enumeration = com.ibm.servlet.personalization.util.CommonUtils.createEmptyEnumeration();
		else if (enumeration.hasMoreElements() && useCache && querySpec.isCacheable())
			enumeration = new EnumerationProxy(queryString,enumeration,cm);
			
		TraceManager.exit("ResourceDomainWrapper.findResourcesByQuery(query, ResourceContext)");
		return enumeration;
	}

	// new methods added in ResourceDomain3
	public Resource findById(String id, RequestContext reqContext) {
		
		// Prefers the third-generation delegate and falls back through the older ones. In preview
		// mode, it overlays the preview user's resource onto a matching result.
		if (traceEnabled) TraceManager.entry( "ResourceDomainWrapper.findById("+id+", RequestContext)");
		
		Resource res = null;
		String userCacheKey = "";
		// The cache manager is chosen with the request context, so different requests can use
		// different managers.
		CacheManager cm = collection.getCacheManager(reqContext);
		boolean useCache= isUseCache(null, reqContext) && (cm!=null) && cm.isReady();		
		if (useCache) {
			// The key is the per-user prefix followed by the ID. For example, user key "u1" with
			// ID "42" gives "u142", which keeps one user's entries apart from another's.
			userCacheKey = getUserCacheKey(reqContext,new String[] {id});
			res = cm.getResource(userCacheKey);
		}

		if (res != null) {
			if (traceEnabled) TraceManager.debug( "ResourceDomainWrapper.findById("+id+", RequestContext)---Cache Hit="+res);
			return res;
		}
		
		try {
			// For the second generation, the request context is reduced to its ResourceContext, or
			// null when there is no request context. The first generation receives only the ID.
			if (isResDomain3)
				res =  resourceDomain3.findById(id,reqContext);
			else if (isResDomain2) {
				ResourceContext resContext = null;
				if (reqContext!=null)
					resContext = reqContext.getResourceContext();
				res =  resourceDomain2.findById(id,resContext);
			}
			else
				res =  resourceDomain1.findById(id);
		}
		catch (Exception th) {
			TraceManager.error ("", "Error on ResourceDomain.findById  "+th.getMessage());
		}
		
		// The result is cached before any preview merge. Preview mode disables caching in
		// isUseCache, so a merged object never enters the cache.
		if (res!=null && useCache) 
			cm.addResource(userCacheKey,res);
		
		if (traceEnabled) TraceManager.exit( "ResourceDomainWrapper.findById("+id+", RequestContext)");
		// A merge happens only when the preview resource has the same non-null ID and exactly the
		// same class name as the found resource. Non-null properties are then copied from the
		// preview resource onto the found one.
		if (reqContext!=null && reqContext.isPreviewMode()) {
			Resource previewRes = reqContext.getPreviewUserResource();
			if (previewRes!=null && res!=null && res!=null && previewRes.getId() != null && previewRes.getId().equals(res.getId()) && previewRes.getClass().getName().equals(res.getClass().getName())) {
				//res is the result from findById and previewRes is an item from the user def when in preview mode
				mergeMultiValueProperties(previewRes, res);
			}			
			
		}
		return res;
	}


	/**
	 * Copies each readable and writable bean property whose value on the source is non-null onto
	 * the target, so null source values never overwrite target values.
	 */
	public static void mergeMultiValueProperties(Resource source, Resource target) {
		// get the class
		// discover the properties
		// only set if the value on source is not null
		if ((source==null) ||  (target==null))
			return;

		Class sourceClass = source.getClass();
		
		// The target must be the source's class or a subclass, so every source property setter can
		// be invoked on it; otherwise nothing is copied.
		if (!(sourceClass.isAssignableFrom(target.getClass())))
			return;
		
		BeanInfo sourceInfo = null;	
		try {
			// Properties are discovered from the source class, which includes inherited getters
			// and setters.
			sourceInfo = Introspector.getBeanInfo(sourceClass);
			PropertyDescriptor[] descriptors = sourceInfo.getPropertyDescriptors();
			
			for(int i=0; i<descriptors.length; i++) {
				// get the read and write methods for this property
				
				Method readMeth = descriptors[i].getReadMethod();
				Method writeMeth = descriptors[i].getWriteMethod();
				
				// Read-only properties, such as the class property, are skipped because they have
				// no setter.
				if (readMeth==null || writeMeth==null)
					continue;
				
				try {
					Object sourceVal = readMeth.invoke(source, null);
					
					// The null check is what makes this a merge rather than a copy: a property
					// left unset on the source keeps the target's current value.
					if (sourceVal == null) {
						continue;
					}
					Object[] args = new Object[1];
					args[0] = sourceVal;
						
					// A failure on one property, such as an argument type mismatch, is swallowed,
					// and the loop goes on with the next property.
					writeMeth.invoke(target, args);
				}
				catch (Exception exc) {
				}
			}
					
				
		}
		catch (IntrospectionException ie) {
			return;
		}
	}

	/**
	 * Mirrors the query and ID lookups: per-user cache key, delegate dispatch from newest to
	 * oldest, and a preview-mode overlay applied before cache wrapping.
	 */
	public Enumeration findResourcesByProperty(String name, String value, RequestContext reqContext) {	
		Enumeration enumeration = null;

		if (traceEnabled) TraceManager.entry( "ResourceDomainWrapper.findResourcesByProperty("+name + "," + value+", RequestContext)");
		CacheManager cm = collection.getCacheManager(reqContext);
		boolean useCache= isUseCache(null, reqContext) && (cm!=null) && cm.isReady();		
		String userCacheKey = "";
		if (useCache) {
			// The key is the user prefix followed by the name and the value. For example, "u1",
			// "color" and "red" give "u1colorred".
			userCacheKey = getUserCacheKey(reqContext,new String[] {name,value});
			enumeration = cm.getCachedEnumeration(userCacheKey);
		}
		if (enumeration !=null) {
			if (traceEnabled) TraceManager.entry( "ResourceDomainWrapper.findResourcesByProperty("+name + "," + value+", RequestContext)"+"-----cache hit");
			return enumeration;
		}
	
		try {
			// If the delegate throws, the catch block returns an empty enumeration at once, so the
			// preview overlay below is skipped.
			if (isResDomain3)
				enumeration = resourceDomain3.findResourcesByProperty(name, value, reqContext);
			else if (isResDomain2) {
				ResourceContext resContext = null;
				if (reqContext!=null)
					resContext = reqContext.getResourceContext();
				enumeration = this.resourceDomain2.findResourcesByProperty(name, value, resContext);
			}
			else 
				enumeration = resourceDomain1.findResourcesByProperty(name, value);
		}catch (Exception e) {
			TraceManager.error (e,"", "Exception on ResourceDomain.findByResouceByProperty");
			if (enumeration==null)
				return com.ibm.servlet.personalization.util.CommonUtils.createEmptyEnumeration();
		}
		
		// The overlay applies only when the preview resource's class name equals the collection's
		// resource class, so preview data of another type is ignored.
		if (reqContext!=null && reqContext.isPreviewMode()) {
			try {
				Resource r = reqContext.getPreviewUserResource();
				if (r!=null && r.getClass().getName().equals(collection.getResourceClass())) {
					// Builds a bean getter name from the property name. For example, "color"
					// becomes "getColor". An empty name makes substring throw, and the outer catch
					// then leaves the enumeration unchanged.
					String base = name.substring(0,1);
					base = base.toUpperCase();
					if (name.length()>1)
						base = base + name.substring(1);
					String getter = "get"+base;
					Method meth = r.getClass().getMethod(getter, null);
					Object val = meth.invoke(r,null);
					
					
					// Matches when both values are null or when the getter's value equals the
					// requested value; only then does the preview resource lead the list.
					if ((val==null && value == null) || (val != null && val.equals (value))) {
						// put this on the front of the list
						Vector v = new Vector();
						v.addElement(r);
						
						// Drains the delegate's enumeration into the vector after the preview
						// resource. An entry with the preview's ID is dropped, and its non-null
						// properties are merged into the preview resource instead.
						try {
							String prevId = r.getId();
							while(enumeration.hasMoreElements()) {
								Resource foundRes = (Resource) enumeration.nextElement();
								// This calls getId on each found resource without a null check; an
								// exception here ends the drain early but keeps whatever the
								// vector already holds.
								if (!foundRes.getId().equals(prevId))
									v.addElement(foundRes);
								else
									mergeMultiValueProperties(foundRes, r);
							}
						}
						catch (Exception compExc) {
						}
						
							enumeration = v.elements();
					}
				}
			}
			catch (Exception exc) {
			}
		}
		
		
		if (enumeration==null)
			enumeration = com.ibm.servlet.personalization.util.CommonUtils.createEmptyEnumeration();
			
		else if (enumeration.hasMoreElements() && useCache)
			enumeration = new EnumerationProxy(userCacheKey,enumeration,cm);
		
		if (traceEnabled) TraceManager.exit("ResourceDomainWrapper.findResourcesByProperty("+name + "," +  value+", RequestContext)");
		
		return enumeration;
	}

	/**
	 * Unlike the ResourceContext variant, a first-generation delegate is never queried here: the
	 * result stays null and becomes an empty enumeration.
	 */
	public Enumeration findResourcesByQuery(Query querySpec, RequestContext reqContext) throws QueryException 
	{		
		if (traceEnabled) TraceManager.entry( "ResourceDomainWrapper.findResourcesByQuery(query, RequestContext)");
		
		CacheManager cm =collection.getCacheManager(reqContext);
		Enumeration enumeration = null;
		boolean useCache= isUseCache(null, reqContext) && (cm!=null) && cm.isReady();		
		String queryString = "";
		String userCacheKey = "";
		
			// The rendered query text is prefixed with the user key to form the cache key, and the
			// key is traced for diagnosis. A QueryException while rendering turns caching off for
			// this call.
			if (useCache && querySpec.isCacheable()) {
				try {
					ISelectQueryCallback queryCallback = null;
					queryCallback = new DB2SqlSelectQueryCallback();
					queryString = querySpec.buildString(queryCallback);
				}
				catch (QueryException qExc) {
					useCache = false;
				}
				if (useCache) {
					userCacheKey = getUserCacheKey(reqContext,new String[] {queryString});
					if (traceEnabled) TraceManager.debug ("Cache key: " + userCacheKey);
					enumeration = cm.getCachedEnumeration(userCacheKey);
				}
			}
		
		if (enumeration !=null) {
			if (traceEnabled) TraceManager.exit( "ResourceDomainWrapper.findResourcesByQuery(query, RequestContext)"+"-------------cache hit");
			return enumeration;
		}
		
		try {
			// The second generation receives the request's ResourceContext, or null when there is
			// no request context.
			if (isResDomain3)
				enumeration = resourceDomain3.findResourcesByQuery(querySpec,reqContext);
			else if (isResDomain2) {
				ResourceContext resContext = null;				
				if (reqContext!=null)
					resContext = reqContext.getResourceContext();
				enumeration = resourceDomain2.findResourcesByQuery(querySpec, resContext);
			}
			else 
			TraceManager.debug ("Error: ResourceDomain does not support findResourcesByQuery(query,RequestContext)");
		}catch (Exception th)  {
			TraceManager.error (th,"", "Error on ResourceDomainWrapper.findResourcesByQuery");
			return com.ibm.servlet.personalization.util.CommonUtils.createEmptyEnumeration();
		}
		
		if (enumeration==null)
			enumeration = com.ibm.servlet.personalization.util.CommonUtils.createEmptyEnumeration();
		else if (enumeration.hasMoreElements() && useCache && querySpec.isCacheable())
			enumeration = new EnumerationProxy(userCacheKey,enumeration,cm);
			
		TraceManager.exit("ResourceDomainWrapper.findResourcesByQuery(query, RequestContext)");
		return enumeration;		
	}
	
	/**
	 * Takes the user key from the request attribute first, then from the session attribute, and
	 * appends each extra key with no separator. With no user key found, the result is just the
	 * joined keys.
	 */
	private String getUserCacheKey(RequestContext rc, String[] keys) {
		String userCacheKey = (rc == null) ? null : (String) rc.getRequestAttribute("ibm.wcp.cache.user.key");
		if (userCacheKey==null && rc != null)
			userCacheKey = (String) rc.getSessionAttribute("ibm.wcp.cache.user.key");
				
		StringBuffer keyStringBuffer = (userCacheKey == null) ?
			new StringBuffer() : new StringBuffer(userCacheKey);
		if (keys != null)
			for (int i = 0; i < keys.length; i++)
				keyStringBuffer.append(keys[i]);
		return keyStringBuffer.toString();
	}
	/**
	 * Caching starts enabled, and each check below can only turn it off, never back on. Any one of
	 * them disables it: authoring mode on the resource context, preview mode, or the request flag.
	 */
	protected boolean isUseCache(ResourceContext rc, RequestContext context) {
		boolean useCache=true;
		if (rc!=null) {
			// Only the exact value "true" disables caching here; any other value, or an absent
			// property, leaves it on.
			Object contextVal = rc.getPropertyValue("wcp.authoring.mode");
			if (contextVal!=null&& contextVal.equals("true")) {
				useCache = false;
			}
		}
		if (context!=null && context.isPreviewMode())
			useCache = false;
		// Case-insensitive, so "False" or "FALSE" in the request attribute also turn caching off
		// for this call.
		if (context!=null&&"false".equalsIgnoreCase((String) context.getRequestAttribute("pzn.enableCache")))
			useCache=false;
		return useCache;
	}
	/**
	 * The metadata methods forward only when a third-generation delegate also implements
	 * MetadataConnectionProvider. Otherwise they return null or false without touching any
	 * delegate.
	 */
	public Object getMetadataConnection(RequestContext context) {
		if (isResDomain3 && resourceDomain3 instanceof com.ibm.wcm.resources.MetadataConnectionProvider) {
			return ((com.ibm.wcm.resources.MetadataConnectionProvider) resourceDomain3).getMetadataConnection(context);
		}
		return null;
	}
	/**
	 * A connection obtained from getMetadataConnection is closed through the same delegate.
	 * Without a capable delegate, this reports false.
	 */
	public boolean closeMetadataConnection(Object connection, RequestContext context) {
		if (isResDomain3 && resourceDomain3 instanceof com.ibm.wcm.resources.MetadataConnectionProvider) {
			return ((com.ibm.wcm.resources.MetadataConnectionProvider) resourceDomain3).closeMetadataConnection(connection,context);
		}
		return false;
	}
	public boolean supportsMetadata() {
		if (isResDomain3 && resourceDomain3 instanceof com.ibm.wcm.resources.MetadataConnectionProvider) {
			return ((com.ibm.wcm.resources.MetadataConnectionProvider) resourceDomain3).supportsMetadata();
			
		}
		return false;
	}
	public String getMetadataSchemaName() {
		if (isResDomain3 && resourceDomain3 instanceof com.ibm.wcm.resources.MetadataConnectionProvider) {
			return ((com.ibm.wcm.resources.MetadataConnectionProvider) resourceDomain3).getMetadataSchemaName();
		
		}
		return null;
	}
	public String getBaseTableName() {
		if (isResDomain3 && resourceDomain3 instanceof com.ibm.wcm.resources.MetadataConnectionProvider) {
			return ((com.ibm.wcm.resources.MetadataConnectionProvider) resourceDomain3).getBaseTableName();
		}
		return null;
	}
	public String[] getPrimaryKeyColumnNames() {
		if (isResDomain3 && resourceDomain3 instanceof com.ibm.wcm.resources.MetadataConnectionProvider) {
			return ((com.ibm.wcm.resources.MetadataConnectionProvider) resourceDomain3).getPrimaryKeyColumnNames();
		}
		return null;
	}
	public ISelectQueryCallback getMetadataCallback() {
		if (isResDomain3 && resourceDomain3 instanceof com.ibm.wcm.resources.MetadataConnectionProvider) {
			return ((com.ibm.wcm.resources.MetadataConnectionProvider) resourceDomain3).getMetadataCallback();
		}
		return null;
	}
	
}
