package com.ibm.wcm.publish;

import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.ResourcecollectionManager;
import com.ibm.wcm.resources.Rsschannelitem;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.QueryUtility;
import com.ibm.websphere.query.base.Query;

import java.util.Enumeration;
import java.util.List;

public class EditionPublishProvider extends AbstractPublishProvider {
	
	
	/**
	* Returns an enumeration of resources to be published
	*
	* @param context The <code>cmcontext</code> object with the information about the current
	* CM context of the viewports.
	* @param resType The resource type to be queried.  It must be a class name
	* @param lastPublished A long value representing when the resources were last published
	* @result A resulting enumeration from querying the resources
	*/
	public Enumeration getResources(Cmcontext context, String resType, Long lastPublished) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {	
			Logger.traceEntry(this, "getResources", new Object[] {resType, lastPublished} );
		}
		Enumeration enumItems = null;
		trace("getResources()", "resType = " + resType);
		AuthoringManagerWrapper domain = CMUtility.getAuthoringManagerWrapperFromName(context, resType);
		if (domain == null) {
			return null;
		}
		try {
			Query publishQuery = QueryUtility.getPublishQuery(lastPublished);
			enumItems = domain.findResourcesByQuery(publishQuery, context);

			// An empty enumeration is normalised to null so callers only need to check for null.
			if (enumItems == null || !enumItems.hasMoreElements()) {
				trace("getResources()", "no items found to publish");
				enumItems = null;
			}
			else {

				// Channel items are additionally filtered by their channel's publishable flag.
				if (resType.equals(Rsschannelitem.class.getName())) {
					enumItems = filterChannelItems(enumItems, context);
				}
			}
		}
		catch (Exception exc) {
			exc.printStackTrace();
			throw new RuntimeException(exc);
		}

		// The trace labels are fixed strings and differ from the traceEntry labels; keep them
		// consistent with existing trace consumers.
		Logger.traceExit("PublishCommand", "getResources");
		
		return enumItems;
	}

	/**
	* Returns a List of <code>resourcecollection</code> objects that belong
	* to the current project and are to be published.
	*
	* @return A List of  <code>resourcecollection</code> objects qualifying for republishing
	*/

	public List getCollections() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {	
			Logger.traceEntry(this, "getCollections", new Object[] {} );
		}
		// Expects init to have supplied a "cmcontext" entry; a missing entry throws
		// NullPointerException.
		Cmcontext context = (Cmcontext)parameters.get("cmcontext");
		ResourcecollectionManager collectionManager = new ResourcecollectionManager();

		Logger.traceExit("PublishCommand", "getCollections");
		return collectionManager.getResourceCollectionsToPublishByProjectId(context.getProjectId(), context);
	}

	public Enumeration getDeletedResources(Cmcontext context, String resType, Long lastPublished) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {	
			Logger.traceEntry(this, "getDeletedResources", new Object[] {resType, lastPublished} );
		}
		Enumeration enumItems = null;
		
		AuthoringManagerWrapper domain = CMUtility.getAuthoringManagerWrapperFromName(context, resType);
		if (domain == null) {
			return null;
		}
		try {
			Query publishQuery = QueryUtility.getPublishDeleteQuery(lastPublished);
			enumItems = domain.findResourcesByQuery(publishQuery, context);

			if (enumItems == null || !enumItems.hasMoreElements()) {
				enumItems = null;
			}
		}
		catch (Exception exc) {
			exc.printStackTrace();
			throw new RuntimeException(exc);
		}

		// Traced under the "getResources" label even though this is getDeletedResources.
		Logger.traceExit("PublishCommand", "getResources");
		
		return enumItems;
	}


    private static void trace(String method, String data) {
        Logger.trace(Logger.L3, "EditionPublishProvider", method, data);
    }

}
