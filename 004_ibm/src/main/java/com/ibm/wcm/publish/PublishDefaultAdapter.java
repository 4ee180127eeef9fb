/*
 * Publishes resource metadata, resource beans and resource-collection files into the
 * personalization resource hierarchy, and deletes resources from it, for one publish transaction.
 * Each process method looks up the collection's ResourceManagerWrapper through getManagerFromName,
 * which initialises that manager at most once per transaction id. Each method checks for an
 * existing entry with findById and then calls add, sync or delete. Two static Hashtables keyed by
 * transaction id are shared by all instances and threads: one holds the collection names collected
 * from .hrf files by processFile, and the other holds the collections already initialised.
 * publishComplete initialises the collected collections and then removes both entries, so it must
 * run once at the end of every transaction.
 */
package com.ibm.wcm.publish;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.sm.client.ui.NLS;
import com.ibm.servlet.personalization.ImportExport.domParse;
import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.servlet.personalization.resources.hierarchy.ResourceCollection;
import com.ibm.servlet.personalization.resources.hierarchy.ResourceHierarchyNameSpace;
import com.ibm.servlet.personalization.util.WASUtils;
import com.ibm.wcm.WPCPData;
import com.ibm.wcm.publish.responses.PublishCompleteResponse;
import com.ibm.wcm.publish.responses.PublishResponse;
import com.ibm.wcm.resources.MetadataConnectionProvider;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.resources.WPCPMetadataManager;
import com.ibm.wcm.resources.gen.WpcpmetadataGenManager;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.resources.InitException;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceDomainWrapper;
import com.ibm.websphere.personalization.resources.ResourceManagerWrapper;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 *	Class used to process resource metadata, resource and file data for resource collection data
 */

public class PublishDefaultAdapter extends PublishAdapter
{
	private static NLS rb = null;

    /**
     * Resources whose runtime class name is exactly one of these strings are skipped by
     * processResource, which reports success without writing anything; subclasses do not match,
     * because the test compares getClass().getName().
     */
    protected static final Set ignoreResources;
    static
    {
        ignoreResources = new HashSet();
        ignoreResources.add("com.ibm.wcm.Fileresource");
        ignoreResources.add("com.ibm.websphere.personalization.resources.CTARule");
        ignoreResources.add("com.ibm.websphere.personalization.resources.CTACampaign");
    }
    /**
     * Collection names for which processResourceDelete reports success without looking anything
     * up; these are compared exactly against info.getCollectionName(), so they are collection
     * names and not class names.
     */
    protected static final Set ignoreCollections;
    static
    {
        ignoreCollections = new HashSet();
        ignoreCollections.add("CTACampaign");
        ignoreCollections.add("fileResource");
        ignoreCollections.add("CTARule");
    }
    /**
	 *	Creates a publish resourceContext for use when constructing a requestContext for
	 *	a resource manager call
	 */

    protected PublishContext context = new PublishContext();

	/**
	 *	Returns the name of the adapter used with this class
	 */

    protected String ADAPTER_NAME = "PublishDefaultAdapter";

	/**
	 *	Initializes the default publish adapter.
	 *
	 *	@param		initParameters	table of initialization parameters
	 */

    public boolean init(Hashtable initParameters )
    {
        // Only delegates, so the adapter's state comes entirely from PublishAdapter.init.
        return super.init(initParameters);
    }


	/**
	 *	Processes resource metadata for the specified WPCPData
	 *
	 *	@param	metadata			The WPCPData containing resource collection
	 *										metadata to be published
	 *	@param	publishResponse		The PublishResponse object used to accumulate
	 *										error information regarding the processing
	 *										of this resource metadata
	 *	@return	true if the metadata was successfully added or updated, or the manager
	 *			does not support metadata, false otherwise
	 */

    public boolean processResourceMetadata(HttpServletRequest req, PublishInfo info, WPCPData metadata, PublishResponse publishResponse)
    {
        // The collection is taken from the metadata itself rather than from
        // info.getCollectionName().
        String collectionName = metadata.getResourceCollection();

        trace("processResourceMetadata()", "processing metadata for collection: " + collectionName);


        // Get the requestContext and set the resourceContext to be the PublishContext

        RequestContext requestContext = PersonalizationContext.getRequestContext(req);
        // The same requestContext, now carrying this adapter's PublishContext, is passed to
        // findById, add and sync below.
        requestContext.setResourceContext(this.context);

        ResourceManagerWrapper manager = null;
		try
		{
			// The class loader from info is the object used to resolve the collection's manager;
			// an InitException here comes from the manager's init inside getManagerFromName.
			manager = this.getManagerFromName(req, collectionName, info.getClassLoader(), info.getTransactionId());
		}
		catch (InitException e)
		{
			e.printStackTrace();
	        publishResponse.addError("publishNoDbConnectionError", metadata.getId());
	        return false;
		}

		// Check to see if we got a manager

        if (manager == null)
        {
            trace("processResourceMetadata()", "could not retrieve manager");

            publishResponse.addError("publishResourceManager012", new String[]{this.ADAPTER_NAME, collectionName, metadata.getId()});
            return false;
        }

		// Get the metadataProvider and metadata manager. Metadata is only processed
		// if the metadata provider supports metadata.

        if (manager instanceof MetadataConnectionProvider)
        {
			trace("processResourceMetadata()", "manager is an instance of MetadataConnectionProvider");

			// Metadata is written only through managers that implement MetadataConnectionProvider
			// and report supportsMetadata; any other manager falls through to return true with
			// nothing stored.
			MetadataConnectionProvider metadataProvider = (MetadataConnectionProvider)manager;
    	    if (metadataProvider.supportsMetadata())
        	{
            	trace("processResourceMetadata()", "manager supports metadata");

            	// A new metadata manager is built over the provider on every call, so no metadata
            	// manager state carries over between items.
            	WPCPMetadataManager metaManager = new WPCPMetadataManager(metadataProvider);

				// Attempt to get the metadata, just to see if anything exists

				Resource currentResource = metaManager.findById(metadata.getId(), requestContext);


				// The lookup decides the operation: no stored entry means add, and an existing
				// entry with the same id is synced, i.e. overwritten with the incoming metadata.
				if(currentResource == null)
				{
					try
					{
						trace("processResourceMetadata()", "before metadata.add()");

						metaManager.add((WPCPMetadata)metadata, requestContext);

						trace("processResourceMetadata()", "after metadata.add()");
					}
					catch (DuplicateResourceException e)
					{
						trace("processResourceMetadata()", "Metadata add failed: " + e.getMessage());
						e.printStackTrace();

						publishResponse.addError("publishResourceAddError012", new String[]{this.ADAPTER_NAME, collectionName, metadata.getId()});
						return false;
					}
					catch (AddResourceException e)
					{
						trace("processResourceMetadata()", "Metadata add failed: " + e.getMessage());
						e.printStackTrace();

						publishResponse.addError("publishResourceAddError012", new String[]{this.ADAPTER_NAME, collectionName, metadata.getId()});
						return false;
					}
				}
				else  // Update the metadata
				{
					try
					{
						trace("processResourceMetadata()", "before metadata.sync()");

						((WpcpmetadataGenManager)metaManager).sync((WPCPMetadata)metadata, requestContext);

						trace("processResourceMetadata()", "after metadata.sync()");

					}
					catch (ResourceUpdateException e)
					{
						trace("processResourceMetadata()", "Metadata sync failed: " + e.getMessage());
						e.printStackTrace();

						// Add and sync failures report the same error key, with the adapter name,
						// collection and id as arguments.
						publishResponse.addError("publishResourceAddError012", new String[]{this.ADAPTER_NAME, collectionName, metadata.getId()});
						return false;
					}
				}
			}
			else
			{
				// Falls through to return true, so unsupported metadata counts as success.
				trace("processResourceMetadata()", "manager does NOT support metadata");
			}
		}
		return true;
    }

	/**
	 *	Processes resource collection files for the specified PublishInfo. This method is called once
	 *	for each file after its data has been received
	 *
	 *	@param	info				The PublishInfo containing the name of the
	 *										file to be published
	 *	@param	publishResponse		The PublishResponse object used to accumulate
	 *										error information regarding the processing
	 *										of this file data
	 *	@return	true if the file data was successfully processed, false otherwise
	 */

	public boolean processFile(HttpServletRequest req, PublishInfo info, PublishResponse publishResponse)
	{
        // Any file that is not a collection .hrf under the expected subpath leaves result true
        // without doing anything.
        boolean result = true;
        try
        {
            // Make sure that it is a HRF we are dealing with
            String filePath = info.getFilename().replace('\\', '/');
            // Example: "app\WEB-INF\wcp-resourceCollections\x.HRF" becomes
            // "app/WEB-INF/wcp-resourceCollections/x.HRF", passes the case-insensitive suffix test
            // and is parsed; "app/x.hrf" passes the suffix test but fails the subpath test; the
            // length must exceed 4, so the bare name ".hrf" is skipped.
            if ( (filePath != null)
                           &&
                 (filePath.length() > 4 )
                           &&
                 (filePath.substring((filePath.length() - 4)).equalsIgnoreCase(".hrf"))
                )
                {
                    // Check if it is a resource collection inside of WEB-INF
                    int index = filePath.indexOf(HRF_SUBPATH);
                    // The subpath may appear anywhere in the normalised path, not only at its
                    // start.
                    if (index>=0)
                    {
						// The list is created on the first .hrf of a transaction and stays shared
						// under that transaction id until publishComplete removes it.
						List collections = (List)COLLECTIONS_TO_INIT_HASH.get(info.getTransactionId());
						if (collections == null)
						{
							collections = new Vector();
							COLLECTIONS_TO_INIT_HASH.put(info.getTransactionId(), collections);
						}

                        domParse dom = new domParse();
                        //get the DTD path
                        String dtdPath= com.ibm.servlet.personalization.util.WASUtils.getPznInstallRoot()  + DTD_DIRECTORY;

                        if (tc.isDebugEnabled())Tr.debug(tc, "domParse for hrf "+filePath );

                        // The DTD path is the install root concatenated directly with "dtd"; the
                        // returned buffer is only written to the debug trace.
                        StringBuffer traceBuf = dom.parseFile(dtdPath,filePath, true);
                        if (tc.isDebugEnabled())Tr.debug(tc, traceBuf.toString());

                        // Save the names of the collections so that we can
                        //   initialize them at the end of publish
                        String[] collectionNames = dom.getColNames();
						// Collections are only recorded here; they are initialised later in
						// publishComplete. Duplicates are kept when several files name the same
						// collection, and the per-transaction inited set stops them from being
						// initialised twice.
						collections.addAll(Arrays.asList(collectionNames));
                   }
              }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // A parse or lookup failure returns false but adds nothing to publishResponse.
            result = false;
        }
        return result;
	}

	/**
	 *	Processes resource collection data for the specified Resource
	 *
	 *	@param	data				The Resource containing resource collection
	 *										data to be published
	 *	@param	publishResponse		The PublishResponse object used to accumulate
	 *										error information regarding the processing
	 *										of this resource data
	 *	@return	true if the data was successfully updated, false otherwise
	 */

    public boolean processResource(HttpServletRequest req, PublishInfo info, Resource data, PublishResponse publishResponse)
    {
        // Checked before any lookup, so ignored resource types never need a manager or domain.
        if (ignoreResources.contains(data.getClass().getName()))
        {
            return true;
        }

		// Get the requestContext and set the resourceContext to be the PublishContext


		RequestContext requestContext = PersonalizationContext.getRequestContext();
		// This context comes from the no-argument getRequestContext, unlike the other process
		// methods, which pass req.
		requestContext.setResourceContext(this.context);

		ResourceManagerWrapper manager = null;
		try
		{
			// Here the resource bean itself is the object used to resolve the manager, and the
			// domain below uses the same bean.
			manager = this.getManagerFromName(req, info.getCollectionName(), data, info.getTransactionId());
		}
		catch (InitException e)
		{
			e.printStackTrace();
	        publishResponse.addError("publishNoDbConnectionError", data.getId());
	        return false;
		}

		// Check to see if we got a manager

		if (manager == null)
		{
            publishResponse.addError("publishResourceManager012", new String[]{this.ADAPTER_NAME, info.getCollectionName(), data.getId()});
			return false;
		}

        // The domain is used only to test for existence; every write goes through the manager.
        ResourceDomainWrapper domain = getDomainFromName(req, info.getCollectionName(), data);
        if (domain == null)
        {
            publishResponse.addError("publishResourceDomain012", new String[]{this.ADAPTER_NAME, info.getCollectionName(), data.getId()});
			return false;
        }

		try
		{
            if (data != null)
            {
                // Check if this is really an add or an update
                Resource aResource = domain.findById(data.getId(),requestContext);
                // Example: a bean with id "r1" that the domain already holds is synced; if the
                // domain returns null it is added, so republishing the same id updates the entry
                // instead of duplicating it.
                if (aResource != null)
                {
                    // update
                    if (tc.isDebugEnabled())Tr.debug(tc, "(update) sync resource "+data.getId());
                    manager.sync(data, requestContext);
                }
                else
                {
                    // add
                    if (tc.isDebugEnabled())Tr.debug(tc, "add resource "+data.getId());
                    manager.add(data, requestContext);

                }
            }
		}
		catch (DuplicateResourceException e)
		{
			this.trace("processResource()", "Resource add failed: " + e.getMessage());
			e.printStackTrace();

            // Duplicate, add and sync failures all map to the same error key.
            publishResponse.addError("publishResourceAddError012", new String[]{this.ADAPTER_NAME, info.getCollectionName(), data.getId()});
			return false;
		}
		catch (AddResourceException e)
		{
			this.trace("processResource()", "Resource add failed: " + e.getMessage());
			e.printStackTrace();

            publishResponse.addError("publishResourceAddError012", new String[]{this.ADAPTER_NAME, info.getCollectionName(), data.getId()});
			return false;
		}
        catch (ResourceUpdateException e)
        {
            this.trace("processResource()", "Resource sync failed: " + e.getMessage());
            e.printStackTrace();

            publishResponse.addError("publishResourceAddError012", new String[]{this.ADAPTER_NAME, info.getCollectionName(), data.getId()});
            return false;
        }

		return true;
    }

	/**
	 *	Processes a resource delete request for the specified PublishInfo
	 *
	 *	@param	info				The PublishInfo containing the information
	 *										about the resource that should
	 *										be deleted
	 *	@param	publishResponse		The PublishResponse object used to accumulate
	 *										error information regarding the processing
	 *										of this delete request
	 *	@return	true if the delete was successful, false otherwise
	 */
	public boolean processResourceDelete(HttpServletRequest req, PublishInfo info, PublishResponse publishResponse)
	{
        // Skipped collections report success even when no such resource exists.
        if (ignoreCollections.contains(info.getCollectionName())) {
            return true;
        }

		// Get the requestContext, set the resourceContext to be the PublishContext, and
		// call delete() for Resource

		RequestContext requestContext = PersonalizationContext.getRequestContext(req);
		requestContext.setResourceContext(this.context);

		ResourceManagerWrapper manager = null;
		try
		{
			// Delete has no bean, so the manager and domain are both resolved from the class
			// loader.
			manager = this.getManagerFromName(req, info.getCollectionName(), info.getClassLoader(), info.getTransactionId());
		}
		catch (InitException e)
		{
			e.printStackTrace();
	        publishResponse.addError("publishNoDbConnectionError", info.getId());
	        return false;
		}
		this.trace("processResourceDelete()", "retrieved manager");


		// Check to see if we got a manager

		if (manager == null)
		{
			this.trace("processResourceDelete()", "manager is null");
            publishResponse.addError("publishResourceManager012", new String[]{this.ADAPTER_NAME, info.getCollectionName(), info.getId()});
			return false;
		}

        // The domain lookup uses no transaction bookkeeping and performs no init.
        ResourceDomainWrapper domain = getDomainFromName(req, info.getCollectionName(), info.getClassLoader());
        if (domain == null)
        {
            this.trace("processResourceDelete()", "domain is null");
            publishResponse.addError("publishResourceDomain012", new String[]{this.ADAPTER_NAME, info.getCollectionName(), info.getId()});
            return false;
        }

		try
		{
			// A null id deletes nothing and still returns true.
			if(info.getId() != null)
			{
                this.trace("processResourceDelete()", "info.getId() = "+info.getId());

                Resource resource = domain.findById(info.getId(), requestContext);
                // A resource that is not found is treated as already deleted, so repeated delete
                // requests all succeed.
                if (resource != null)
                {
                    this.trace("processResourceDelete()", "resource = "+resource.getId());

                    this.trace("processResourceDelete()", "attempting resource delete");
                    manager.delete(resource, requestContext);
                    this.trace("processResourceDelete()", "resource delete compelte");
                }
			}
		}
		catch (DeleteResourceException e)
		{
			e.printStackTrace();

			// This failure is reported with the exception's localized message instead of the id.
			publishResponse.addError("publishDeleteFailure", e.getLocalizedMessage());
			return false;
		}
        catch (Exception e)
        {
            // Any other exception is reported the same way, and the method returns false.
            e.printStackTrace();
            publishResponse.addError("publishDeleteFailure", e.getLocalizedMessage());
            return false;
        }
		return true;
    }

    /**
     * Gets the ResourceManagerWrapper for the specified resourceCollection name and
     * inits it once per transaction.
     *
     * @param request HttpServletRequest needed to do the manager init
     * @param name name of the resourceCollection
     * @param bean Object to pass to ResourceCollection to get the corresponding manager
     * @param transactionId id of the publish transaction
     * @return ResourceManagerWrapper for the named resourceCollection
     */
	public static ResourceManagerWrapper getManagerFromName(HttpServletRequest request, String name, Object bean, String transactionId) throws InitException
	{
        trace("getManagerFromName()", "collection = " + name);
        // bean is dereferenced here, so callers must always pass a non-null object.
        trace("getManagerFromName()", "bean = " + bean.getClass().getName());

		ResourceManagerWrapper manager = null;

        ResourceHierarchyNameSpace ns = PersonalizationContext.getNameSpace();
        // An unknown collection name leaves manager null, and the method returns null without
        // throwing.
        ResourceCollection rc = ns.getResourceCollection(name);
        if (rc != null)
        {
            try
            {
                manager = rc.getResourceManager(bean);
            }
            catch (Exception exc)
            {
                // A failure creating the manager is printed and turned into a null return; only
                // init failures reach the caller as InitException.
                System.out.println("Could not create ResourceDomain for " + name);
                System.out.println(exc);
            }
        }

        if (manager != null)
        {
            trace("getManagerFromName()", "manager found");

			/* Check if the collection has already been inited to prevent multiple
			 * inits of the same collection
			 */
			boolean inited = false;
			Set collections = null;
			// With a null transactionId nothing is recorded, so the manager is initialised on
			// every call.
			if (transactionId != null)
			{
				collections = (Set)COLLECTIONS_INITED_HASH.get(transactionId);
				if (collections == null)
				{
					collections = new HashSet();
					COLLECTIONS_INITED_HASH.put(transactionId, collections);
					inited = false;
				}
				else
				{
					// Example: in transaction "T1" the first call for collection "A" creates the
					// set and initialises A; later calls for "A" in "T1" find it in the set and
					// skip init, while a call for "B" still initialises B.
					inited = collections.contains(name);
				}
			}

			if (!inited)
			{
				// If init throws InitException, the name is not added below, so the next call in
				// the same transaction retries the init.
				manager.init(PersonalizationContext.getRequestContext(request));
				if (collections != null)
				{
					collections.add(name);
				}
			}
        }

		return manager;
	}

    /**
     * Inits the collections gathered for this transaction and cleans up the
     * transaction's bookkeeping.
     */
	public void publishComplete(HttpServletRequest request, PublishInfo info, boolean complete,
									PublishCompleteResponse publishResponse)
	{
		// The superclass work runs first, before the collections gathered from .hrf files are
		// initialised.
		super.publishComplete(request, info, complete, publishResponse);

		// Perform inits on collections in this transaction
		List collections = (List)COLLECTIONS_TO_INIT_HASH.get(info.getTransactionId());
		if (collections != null)
		{
			// Collections already initialised earlier in this transaction, for example by
			// processResource, are skipped by getManagerFromName; the rest are initialised now
			// with the class loader as bean.
			for (int i=0; i<collections.size(); i++)
			{
				String collection = (String)collections.get(i);
				if (collection != null)
				{
					try
					{
						// The returned manager is discarded; the call is made only for its
						// once-per-transaction init.
						getManagerFromName(request, collection, info.getClassLoader(), info.getTransactionId());
					}
					catch (InitException e)
					{
						e.printStackTrace();
				        // Init failures are collected per collection and the loop continues with
				        // the remaining names.
				        publishResponse.addError("publishCollectionInitError", collection);
					}
				}
			}
		}

		//Clean up the hashtables for the transactionId
		COLLECTIONS_TO_INIT_HASH.remove(info.getTransactionId());
		// Both entries are removed whatever the commit flag says, so a transaction id reused later
		// starts with empty bookkeeping.
		COLLECTIONS_INITED_HASH.remove(info.getTransactionId());
	}

    /**
     * Gets the ResourceDomainWrapper for the specified resourceCollection name.
     *
     * @param request HttpServletRequest
     * @param name name of ResourceDomain
     * @param bean Object to pass to ResourceCollection to get the corresponding domain
     * @return ResourceDomainWrapper for the named resourceCollection
     */
    public static ResourceDomainWrapper getDomainFromName(HttpServletRequest request, String name, Object bean)
    {
        // Same lookup as getManagerFromName but with no init and no transaction tracking; null
        // means an unknown collection or a failure creating the domain.
        ResourceDomainWrapper domain = null;

        ResourceHierarchyNameSpace ns = PersonalizationContext.getNameSpace();
        ResourceCollection rc = ns.getResourceCollection(name);
        if (rc != null)
        {
            try
            {
                domain = rc.getResourceDomain(bean);
            }
            catch ( Exception exc)
            {
                System.out.println("Could not create ResourceDomain for " + name);
                System.out.println(exc);
                exc.printStackTrace();
                domain = null;
            }
        }
        return domain;
    }

     /**
      * Builds the exception message, when present, followed directly by the full stack trace as a
      * single string.
      */
     private String exceptionToString(Exception e) {
        StringBuffer stringBuffer = new StringBuffer();

        String msg = e.getMessage();
        if (msg != null) {
          stringBuffer.append(msg);
        }
        StringWriter sw = new StringWriter(500);
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        pw.close();
        pw.flush();
        stringBuffer.append(sw.toString());
        sw = null;
        pw = null;
        return stringBuffer.toString();
  }

  	/*
  	 *	Used to issue trace statements
  	 */

    private static void trace(String method, String data)
    {
        // Output goes only to the debug trace component tc and is dropped when debug is disabled.
        if (tc.isDebugEnabled())
        {
            Tr.debug(tc, method + " - " + data);
        }
    }

   /**
    * Transaction id to a List of collection names collected from .hrf files, filled by processFile
    * and consumed by publishComplete.
    */
   private static final Map COLLECTIONS_TO_INIT_HASH = new Hashtable();
   /**
    * Transaction id to a Set of collection names whose managers were already initialised, guarding
    * against repeated init within one transaction.
    */
   private static final Map COLLECTIONS_INITED_HASH = new Hashtable();
   /**
    * A .hrf file is treated as a collection definition only when its normalised path contains this
    * fragment.
    */
   private static final String HRF_SUBPATH = "WEB-INF/wcp-resourceCollections";
   private static final String DTD_DIRECTORY = "dtd";

}
