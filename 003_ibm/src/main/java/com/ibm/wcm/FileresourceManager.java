package com.ibm.wcm;

import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.wcm.resources.FileresourceCollection;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.resources.gen.FileresourceGen;
import com.ibm.wcm.resources.gen.FileresourceGenAuthoringManager;
import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.PznRequestObjectImplementor;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceContext;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;

import java.util.Arrays;

/**
 * Authoring manager of file resources (<code>Fileresource</code>, table FILERESOURCE). A file
 * resource is found by its full name, the folder path followed by the file name, for example
 * "css/header.css".
 */
public class FileresourceManager extends FileresourceGenAuthoringManager {

	/** Property that holds the file name, the key column of the table. */
	private static final String KEY_PROPERTY = Fileresource.URI_PROPERTY_NAME;

	public FileresourceManager() {
		super(Fileresource.class);
		setResourceCollectionName(new FileresourceCollection().getCOLLECTIONNAME());
	}

	/**
	 * Reads rows as <code>Fileresource</code> objects.
	 */
	protected FileresourceGen createResource(String URI) {
		return new Fileresource(URI);
	}

	/**
	 * Returns the file resource of the given full name, also when it is marked deleted (as the
	 * other authoring managers' findById with a request context; undelete looks for those), or null.
	 */
	public Resource findById(String id, RequestContext context) {
		return findById2(id, context);
	}

	/**
	 * Returns the file resource of the given full name in the given resource context, or null
	 * when there is none or it is marked deleted.
	 */
	public Resource findById(String id, ResourceContext context) {
		Resource resource = findById2(id, context);
		if (resource != null && WPCPMetadata.isResourceDeleted(resource)) {
			return null;
		}
		return resource;
	}

	/**
	 * Returns the file resource of the given full name, also when it is marked deleted, or null.
	 */
	public Resource findById2(String id, ResourceContext context) {
		RequestContext reqcontext = PersonalizationContext.getRequestContext(new PznRequestObjectImplementor());
		reqcontext.setResourceContext(context);
		return findById2(id, reqcontext);
	}

	private Resource findById2(String id, RequestContext context) {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "findById2", id, context);
		Resource resource = null;
		if (id != null) {
			String name = id.replace('\\', '/');
			while (name.startsWith("/")) {
				name = name.substring(1);
			}
			try {
				resource = cmContent.findByID(name, context, KEY_PROPERTY, this);
			} catch (Exception e) {
				Logger.trace(Logger.L3, this, "findById2", "lookup of " + id + " failed: " + e);
			}
		}
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(this, "findById2", resource);
		return resource;
	}

	/**
	 * Stores the file resource only if its content differs from the stored one (or none is
	 * stored under its name).
	 */
	public void syncIfChanged(Fileresource resource, RequestContext context) throws ResourceUpdateException {
		Fileresource stored = (Fileresource) findById2(resource.getId(), context);
		if (stored != null && Arrays.equals(stored.getCONTENT(context), resource.getCONTENT(context))) {
			Logger.trace(Logger.L3, this, "syncIfChanged", "unchanged: " + resource.getId());
			return;
		}
		sync(resource, context);
	}
}
