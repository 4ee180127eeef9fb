/*
 * Presents one resource manager, of any of three interface generations, behind the combined
 * ResourceManager2, ResourceManager3 and metadata-provider interfaces. Each constructor stores the
 * manager in its own field and sets one matching flag. Every method then tests those flags in a
 * fixed order to pick a call shape, and turns a RequestContext into its ResourceContext for the
 * second generation. The changing methods (add, delete, sync) clear the collection's whole cache
 * only after the delegate returns normally, while getForUpdate clears the resource cache before
 * fetching. Stream and init calls reach a second-generation manager only if it also implements
 * IAuthoringManager, and metadata calls are answered only by a third-generation manager that is a
 * MetadataConnectionProvider.
 */
package com.ibm.websphere.personalization.resources;

import com.ibm.servlet.personalization.resources.hierarchy.ResourceCollection;
import com.ibm.servlet.personalization.util.trace.TraceManager;
import com.ibm.wcm.resources.MetadataConnectionProvider;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.query.base.ISelectQueryCallback;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Enumeration;

/**
 * Wrapper for ResourceManager, ResourceManager2 or ResourceManager3 implementations.
 * Clears the collection's cache whenever resources are changed through it.
 */
public class ResourceManagerWrapper implements ResourceManager2, ResourceManager3, MetadataConnectionProvider{

	/**
	 * Set only by the first constructor; the other two constructors leave it null, as they do the
	 * other unused manager fields.
	 */
	protected ResourceManager resourceManager1;

	// Only one of these is set, depending on the constructor used
	protected ResourceManager2 resourceManager2;
	protected ResourceManager3 resourceManager3;

    /**
     * The collection whose cache is cleared after every change made through this wrapper.
     */
    protected ResourceCollection collection;

    /**
     * Exactly one of the three flags becomes true, fixed at construction; methods test these flags
     * rather than checking the manager fields for null.
     */
    protected boolean isResManager1 = false;
    protected boolean isResManager2 = false;
    protected boolean isResManager3 = false;

    /**
     * Never assigned in this class, so the one-argument add, delete, getForUpdate and sync always
     * pass a null ResourceContext to their two-argument forms.
     */
    private static ResourceContext dummyResContext = null;

    public ResourceManagerWrapper(ResourceManager man, ResourceCollection cm) {
    	this.resourceManager1 = man;
        this.collection = cm;
        this.isResManager1 = true;
    }

    public ResourceManagerWrapper(ResourceManager2 man, ResourceCollection cm) {
    	this.resourceManager2 = man;
        this.collection = cm;
        this.isResManager2 = true;
    }

    public ResourceManagerWrapper(ResourceManager3 man, ResourceCollection cm) {
    	this.resourceManager3 = man;
        this.collection = cm;
        this.isResManager3 = true;
    }


    public void add(Resource resource) throws AddResourceException,
			DuplicateResourceException {
		add(resource, dummyResContext);
 	}

    public void delete(Resource resource) throws DeleteResourceException {
    	delete(resource, dummyResContext);
	}

    public Resource getForUpdate(String id) {
    	return getForUpdate(id, dummyResContext);
	}

	public void sync(Resource resource) throws ResourceUpdateException {
		sync(resource, dummyResContext);
	}

    /**
     * Routes second generation before first; a wrapper built over a ResourceManager3 has neither
     * flag set and ends in the exception branch. The cache is cleared only when the delegate
     * returns, so a thrown AddResourceException or DuplicateResourceException leaves the cache
     * untouched.
     */
    public void add(Resource rsrc, ResourceContext ctx) throws AddResourceException,DuplicateResourceException {
		if(isResManager2) {
			resourceManager2.add(rsrc, ctx);
		}else if(isResManager1) {
			resourceManager1.add(rsrc);
		}else {
            // This should never happen - means that wrapper is confused
			AddResourceException e =
				new AddResourceException("wrapper-to-concrete missmatch");
			// The stack trace is printed before throwing, so the mismatch is recorded even if a
			// caller swallows the exception.
			e.printStackTrace();
			throw e;
		}
		// We must assume something changed!
		collection.clearAllCache();
	}

	public void delete(Resource rsrc, ResourceContext ctx)
			throws DeleteResourceException {

		if(isResManager2){
			resourceManager2.delete(rsrc, ctx);
		}else if(isResManager1){
			resourceManager1.delete(rsrc);
		}else {
            // This should never happen - means that wrapper is confused
			DeleteResourceException e
				= new DeleteResourceException("wrapper-to-concrete missmatch");
			e.printStackTrace();
			throw e;
		}
		// We must assume something changed!
		collection.clearAllCache();
	}

    /**
     * Clears only the resource cache, not the whole cache as the changing methods do, and skips
     * clearing entirely when the collection has no cache manager. Clearing comes before the
     * delegate call, so it happens even if the fetch then fails.
     */
    public Resource getForUpdate(String id, ResourceContext context) {
		// The underlying resource manager may know changes are coming; clear the cache first!
		if(collection.getCacheManager() != null) {
			collection.getCacheManager().clearResourceCache();
		}
		if(isResManager2) {
			return resourceManager2.getForUpdate(id, context );
		}else if(isResManager1){
			return resourceManager1.getForUpdate(id);
		}else {
            // This should never happen - means that wrapper is confused
			AddResourceException e =
				new AddResourceException("wrapper-to-concrete missmatch");
			// Here the mismatch is reported only by a printed stack trace and a null result; the
			// exception object is created but never thrown.
			e.printStackTrace();
			return null;
		}

	}

	public void sync(Resource resource, ResourceContext context)
			throws ResourceUpdateException {

		if(isResManager2) {
			resourceManager2.sync(resource, context);
		} else if (isResManager1) {
			resourceManager1.sync(resource);
		} else {
            // This should never happen - means that wrapper is confused
			ResourceUpdateException e =
				new ResourceUpdateException("wrapper-to-concrete missmatch");
			e.printStackTrace();
			throw e;

		}
		// We must assume something changed!
		collection.clearAllCache();
	}

	/**
	 * The RequestContext forms test the third generation first. A second-generation delegate
	 * receives requestContext.getResourceContext(), so requestContext must be non-null there, and
	 * any other wrapper falls through to the first-generation call without a context.
	 */
	public void add(Resource resource, RequestContext requestContext)
			throws AddResourceException, DuplicateResourceException {
		if(isResManager3) {
			resourceManager3.add(resource, requestContext);
		} else if (isResManager2) {
			resourceManager2.add(resource, requestContext.getResourceContext());
		} else {
			  resourceManager1.add(resource);
		}
		// We must assume something changed!
		collection.clearAllCache();
	}

	public void delete(Resource resource, RequestContext requestContext)
			throws DeleteResourceException {
		if(isResManager3) {
			resourceManager3.delete(resource, requestContext);
		} else if (isResManager2) {
			resourceManager2.delete(resource, requestContext.getResourceContext());
		} else {
			resourceManager1.delete(resource);
		}
		// We must assume something changed!
		collection.clearAllCache();
	}

	public void sync(Resource resource, RequestContext requestContext)
			throws ResourceUpdateException {
		if(isResManager3) {
			resourceManager3.sync(resource, requestContext);
		} else if (isResManager2) {
			resourceManager2.sync(resource, requestContext.getResourceContext());
		} else {
			resourceManager1.sync(resource);
		}
		// We must assume something changed!
		collection.clearAllCache();

	}

    /**
     * No first-generation form exists for streams. A second-generation delegate qualifies only if
     * it also implements IAuthoringManager; every other case logs a trace message when tracing is
     * on and throws CreateResourceFromStreamException.
     */
    public Resource createResourceFromStream(InputStreamReader in, RequestContext requestContext, java.lang.String format)  throws CreateResourceFromStreamException {
		if(isResManager3) {
		    return resourceManager3.createResourceFromStream(in,requestContext, format);
		} else if (isResManager2) {

			if (resourceManager2 instanceof IAuthoringManager) {
				IAuthoringManager authMgr = (IAuthoringManager)resourceManager2;
				Resource rsc = authMgr.createResourceFromStream(in,requestContext.getResourceContext(),format);
				return rsc;
			} else {
				if (TraceManager.isTraceEnabled())
					TraceManager.debug("ResourceManagerWrapper.createResourceFromStream() - wrapper-to-concrete missmatch");
				throw new CreateResourceFromStreamException("ResourceManagerWrapper.createResourceFromStream() - wrapper-to-concrete missmatch");
			}
		} else {
			if (TraceManager.isTraceEnabled())
				TraceManager.debug("ResourceManagerWrapper.createResourceFromStream() - wrapper-to-concrete missmatch");
			throw new CreateResourceFromStreamException("ResourceManagerWrapper.createResourceFromStream() - wrapper-to-concrete missmatch");
		}
	}


	   /**
	    * Same dispatch as createResourceFromStream, writing a single resource; an unsupported
	    * delegate gets WriteResourceToStreamException.
	    */
	   public void writeResourceToStream(OutputStreamWriter out, Resource resource, RequestContext requestContext, java.lang.String format)  throws WriteResourceToStreamException {
		   if(isResManager3) {
			   resourceManager3.writeResourceToStream(out,resource,requestContext, format);
		   } else if (isResManager2) {
			   if (resourceManager2 instanceof IAuthoringManager) {
					IAuthoringManager authMgr = (IAuthoringManager)resourceManager2;
					authMgr.writeResourceToStream(out,resource, requestContext.getResourceContext(), format);
				} else {
					if (TraceManager.isTraceEnabled())
						TraceManager.debug("ResourceManagerWrapper.writeResourceToStream() - wrapper-to-concrete missmatch");
					throw new WriteResourceToStreamException("ResourceManagerWrapper.writeResourceToStream() - wrapper-to-concrete missmatch");
				}
		   } else {
				if (TraceManager.isTraceEnabled())
					TraceManager.debug("ResourceManagerWrapper.writeResourceToStream() - wrapper-to-concrete missmatch");
				throw new WriteResourceToStreamException("ResourceManagerWrapper.writeResourceToStream() - wrapper-to-concrete missmatch");
		   }

	   }
    /***************************************************************************
	 * Creates resources from a stream.
	 */
	public Enumeration createResourcesFromStream(InputStreamReader in, RequestContext requestContext, java.lang.String format)  throws CreateResourceFromStreamException
	{
		// Returns the delegate's Enumeration as is; none of the stream methods touch the
		// collection cache.
		if(isResManager3) {
		    return resourceManager3.createResourcesFromStream(in,requestContext, format);
		} else if (isResManager2) {
			if (resourceManager2 instanceof IAuthoringManager) {
				IAuthoringManager authMgr = (IAuthoringManager)resourceManager2;
		        return authMgr.createResourcesFromStream(in,requestContext.getResourceContext(),format);
			} else {
				if (TraceManager.isTraceEnabled())
					TraceManager.debug("ResourceManagerWrapper.createResourcesFromStream() - wrapper-to-concrete missmatch");
				throw new CreateResourceFromStreamException("ResourceManagerWrapper.createResourcesFromStream() - wrapper-to-concrete missmatch");
			}
		} else {
			if (TraceManager.isTraceEnabled())
				TraceManager.debug("ResourceManagerWrapper.createResourcesFromStream() - wrapper-to-concrete missmatch");
			throw new CreateResourceFromStreamException("ResourceManagerWrapper.createResourcesFromStream() - wrapper-to-concrete missmatch");
		}
	}


	   /***************************************************************************
	 * Writes resources to a stream.
	 */
	   public  void writeResourcesToStream(OutputStreamWriter out, Enumeration resources, RequestContext requestContext, java.lang.String format)  throws WriteResourceToStreamException{
		   if(isResManager3) {
			   resourceManager3.writeResourcesToStream(out,resources,requestContext,format);
		   } else if (isResManager2) {
			   if (resourceManager2 instanceof IAuthoringManager) {
					IAuthoringManager authMgr = (IAuthoringManager)resourceManager2;
					authMgr.writeResourcesToStream(out,resources,requestContext.getResourceContext(), format);
				} else {
					if (TraceManager.isTraceEnabled())
						TraceManager.debug("ResourceManagerWrapper.writeResourcesToStream() - wrapper-to-concrete missmatch");
					throw new WriteResourceToStreamException("ResourceManagerWrapper.writeResourcesToStream() - wrapper-to-concrete missmatch");
				}
		   } else {
			   if (TraceManager.isTraceEnabled())
				   TraceManager.debug("ResourceManagerWrapper.writeResourcesToStream() - wrapper-to-concrete missmatch");
			   throw new WriteResourceToStreamException("ResourceManagerWrapper.writeResourcesToStream() - wrapper-to-concrete missmatch");
		   }
	   }


	   /***************************************************************************
     * Gets the supported stream formats.
     */
    public java.lang.String[] getSupportedStreamFormats() {
		// Starts from an empty array, so an unsupported delegate yields zero formats rather than
		// null or an exception; only a trace message records the mismatch.
		String[]formats = new String[0];
		if(isResManager3) {
			formats = resourceManager3.getSupportedStreamFormats();
		} else if (isResManager2) {
			if(resourceManager2 instanceof IAuthoringManager) {
				IAuthoringManager authMgr = (IAuthoringManager)resourceManager2;
	        	formats = authMgr.getSupportedStreamFormats();
			} else {
				if (TraceManager.isTraceEnabled())
					TraceManager.debug("ResourceManagerWrapper.getSupportedStreamFormats() - wrapper-to-concrete missmatch");
			}
		} else {
			if (TraceManager.isTraceEnabled())
				TraceManager.debug("ResourceManagerWrapper.getSupportedStreamFormats() - wrapper-to-concrete missmatch");
		}
		return formats;
	}

	public void init() throws InitException {
		// Delegates with a null RequestContext, which a third-generation manager receives
		// unchanged.
		init(null);
	}

	/**
	 * A second-generation IAuthoringManager gets its no-argument init, so the request context is
	 * dropped. An unsupported delegate is only traced, never rejected with InitException.
	 */
	public void init(RequestContext requestContext) throws InitException {
		if(isResManager3) {
			resourceManager3.init(requestContext );
		} else if (isResManager2) {
			if(resourceManager2 instanceof IAuthoringManager){
				IAuthoringManager authMgr = (IAuthoringManager)resourceManager2;
				authMgr.init();
			}  else {
				if (TraceManager.isTraceEnabled())
					TraceManager.debug("ResourceManagerWrapper(init) - wrapper-to-concrete missmatch");
			}
		}else {
			if (TraceManager.isTraceEnabled())
				TraceManager.debug("ResourceManagerWrapper(init) - wrapper-to-concrete missmatch");
		}
	}

	/**
	 * Each metadata method answers only when the wrapper was built over a ResourceManager3 that
	 * also implements MetadataConnectionProvider. Otherwise it returns null, or false for the
	 * boolean methods, and callers should read that as no metadata support.
	 */
	public Object getMetadataConnection(RequestContext requestContext) {
		if(isResManager3 && resourceManager3 instanceof MetadataConnectionProvider) {
			return ((MetadataConnectionProvider)resourceManager3).getMetadataConnection(requestContext);
		} else {
			return null;
		}
	}

	/**
	 * Returns false without touching the connection when there is no metadata-capable delegate.
	 */
	public boolean closeMetadataConnection(Object connection, RequestContext requestContext) {
		if(isResManager3 && resourceManager3 instanceof MetadataConnectionProvider) {
			return ((MetadataConnectionProvider)resourceManager3).closeMetadataConnection(connection, requestContext);
		} else {
			return false;
		}
	}

	public boolean supportsMetadata() {
		if(isResManager3 && resourceManager3 instanceof MetadataConnectionProvider) {
			return ((MetadataConnectionProvider)resourceManager3).supportsMetadata();
		} else {
			return false;
		}
	}

	public String getMetadataSchemaName() {
		if(isResManager3 && resourceManager3 instanceof MetadataConnectionProvider) {
			return ((MetadataConnectionProvider)resourceManager3).getMetadataSchemaName();
		} else {
			return null;
		}
	}

	public String getBaseTableName() {
		if(isResManager3 && resourceManager3 instanceof MetadataConnectionProvider) {
			return ((MetadataConnectionProvider)resourceManager3).getBaseTableName();
		} else {
			return null;
		}
	}

	public String[] getPrimaryKeyColumnNames() {
		if(isResManager3 && resourceManager3 instanceof MetadataConnectionProvider) {
			return ((MetadataConnectionProvider)resourceManager3).getPrimaryKeyColumnNames();
		} else {
			return null;
		}
	}

	public ISelectQueryCallback getMetadataCallback() {
		if(isResManager3 && resourceManager3 instanceof MetadataConnectionProvider) {
			return ((MetadataConnectionProvider)resourceManager3).getMetadataCallback();
		} else {
			return null;
		}
	}

}
