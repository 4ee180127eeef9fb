package com.ibm.wcm.resources;

import com.ibm.mm.beans.CMBConnection;
import com.ibm.mm.beans.CMBEntity;
import com.ibm.mm.beans.CMBException;
import com.ibm.mm.beans.CMBItem;
import com.ibm.mm.beans.CMBSearchResults;
import com.ibm.mm.sdk.common.DKDatastoreDefICM;
import com.ibm.mm.sdk.server.DKDatastoreICM;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.IAuthoringManager3;
import com.ibm.websphere.personalization.resources.IMVResource;
import com.ibm.websphere.personalization.resources.InitException;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceContext;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Operations a content-management resource manager provides for moving items between the
 * content-management datastore and local personalization tables.
 */
public interface ICMCmcontent {
	
	/**
	 * Get the content-management datastore associated with this component
	 * @param context the runtime context
	 */
	public com.ibm.mm.beans.CMBConnection getCMConnection(ResourceContext context) throws Exception;
	
	/**
	 * Cleanup the given connection
	 */
	public void CMdisconnect(CMBConnection conn, ResourceContext context) throws Exception;

	/**
	 * Prepares the query string
	 */
	public String prepareQueryString(RequestContext requestContext, Object[][] originalParams);

	/**
	 * Sets an array of property names as array of String to an array of Values corresponding to the properties in a Resource. 
	 */
	public void setCmProperties(String[] property_names, String[] property_values, Resource resource);

	/**
	 * Sets attributes from a Hashtable.
	 */
	public void setCmProperties(Hashtable hash, Resource resource);
	
	/**
	 * Prepares the connection as well as the item for add.
	 */
	public void prepareForAdd(Resource local_resource, ResourceContext context) throws CMBException, AddResourceException;
	
	/**
	 * Sets the content-management item's attribute to the given value
	 * @param entity
	 * @param parent
	 * @param attrName
	 * @param value
	 * @throws CMBException
	 */
	public void setItemAttr(CMBEntity entity, CMBItem parent, String attrName, String value) throws CMBException;
	
	/**
	 * Sets the content-management item's attribute to the given value
	 * @param entity
	 * @param parent
	 * @param attrName
	 * @param value
	 * @throws CMBException
	 */
	public void setItemAttr(CMBEntity entity, CMBItem parent, String attrName, byte[] value) throws CMBException;
	
	/**
	 * @param local_resourceType
	 * @param local_context
	 */
	public String getFindByIdQuery(String local_resourceType, ResourceContext local_context, Object[][] originalParams);
		
	/**
	 * Variant that also takes an explicit item id, in addition to the resource type the other
	 * overload uses.
	 */
	public String getFindByIdQuery(String local_id, String local_resourceType, ResourceContext local_context, Object[][] originalParams);
	
	/**
	 * Delete the given item 
	 */
	public boolean delete(Object[][] originalParams, Resource local_resource, RequestContext local_requestContext, IAuthoringManager3 local_authMgr) throws DeleteResourceException;
	
	/**
	 * Checks if it is a version for the given resource in given WAS project
	 * @param local_resource_to_be_synced the resource to check 
	 * @param local_context
	 * @return true    if the given resource is version in the given WAS project
	 *         false   if the given resource is NOT a version in the given WAS project
	 */
	public boolean isWorkspaceVersion(Resource local_resource_to_be_synced, ResourceContext local_context);	
	
	/**
	 * Find the workspace version, which is another version of the content-item
	 * @param conn the connection to the content-management server
	 * @param children_itemId the id of the resource to be synced 
	 * @param local_context
	 * @return the workspace version of this item (which is the same content-item but on a different workspace)
	 */
	public CMBItem fetchItemForSync(CMBConnection conn, String children_itemId, ResourceContext local_context) throws Exception;
	
	/**
	 * Perform a sync operation on the given resource with the content-item given.
	 * @param item_to_be_synced the workspace version (not the local copy) of the resource to be synced
	 * @param local_resource_to_be_synced this local copy to be synced
	 * @param localrequestcontext
	 * @param local_authMgr
	 * @param originalParams the original client-requested query parameters
	 * @param conn the connection to the content-management datastore
	 * @throws Exception
	 */
	public void performSync(CMBItem item_to_be_synced, Resource local_resource_to_be_synced, RequestContext localrequestcontext, IAuthoringManager3 local_authMgr, Object[][] originalParams, CMBConnection conn) throws Exception;
	
	/**
	 * return true - if a checked-out resource in personalization is locked by someone else in CM, return false otherwise.
	 * if the local resource is not checked-out in personalization, this method always returns false.
	 * @param local_resource the local copy in personalization
	 * @param cm_credential credentials
	 * @return true if checked-out resource is (that is, both PZN and CM counterparts) locked.
	 * @throws Exception
	 */
	public boolean isResourceLockedByOther(Resource local_resource, Cmcontext cm_credential) throws Exception;
	
	/**
	 * Copy multi-value personalization properties into the given entity.
	 * @param childCMEntity
	 * @param cmItem
	 * @param values
	 * @param fieldNames
	 * @param localrequestcontext
	 * @throws CMBException
	 */
	public void assignMultiValueProperty(CMBEntity childCMEntity, CMBItem cmItem, Object[] values, List fieldNames, RequestContext localrequestcontext) throws CMBException;

	/**
	 * Copy multi-value fields from the given content-entityraChildren (or entityraFields) into the given resource
	 * @param cmItem
	 * @param local_resource
	 * @param originalParams the original parameters
	 * @param localrequestcontext
	 * @throws CMBException
	 */
	public void fillinMultiValueProperties(CMBItem cmItem, IMVResource local_resource, Object[][] originalParams, RequestContext localrequestcontext) throws CMBException;
	
	/**
	 * Initializes the CM (content-management) related properties.
	 * Sets the CMEntity Bean Name
	 * @param local_resourceType
	 * @param params
	 * @param context
	 * @throws InitException
	 */
	public void init(String local_resourceType, Object[][] params, RequestContext context) throws InitException;
	
	/**
	 * Converts a long value to a string with the given format, "yyyyMMddHHmmss.SSS"
	 * @param timeStampInLong
	 */
	public String getTimeStringForCMMod(Long timeStampInLong);
	
	/**
	 * Parses a String with the given format, "yyyyMMddHHmmss.SSS", and return the long value corresponds this string
	 * @param dateString
	 */
	public java.lang.Long getTimeFromCMString(String dateString);
	
	/**
	 * Whether such an entry already exists in the database (the local table for WAS personalization data)
	 * @param local_originalParam
	 * @param local_object the current resource object (used for add)
	 * @param local_mode whether this is ADD or SYNC (used for add)  
	 * @return
	 */
	public boolean doesRowExist(Object[][] local_originalParam, com.ibm.websphere.personalization.resources.Resource local_object, String local_mode, Cmcontext cmCredential) throws Exception;

	/**
	 * Creates a temporary item type def
	 * @param ds the datastore
	 * @param dsd the datastore def
	 * @param itemTypeName the name of the itemtype that has to be removed
	 * @param temp the temporary item type name (one that exists and can be used during item-type marshaling)  
	 */
	public void createTempItemTypeDef(DKDatastoreICM ds, DKDatastoreDefICM dsd, String itemTypeName, String temp) throws Exception;
	
	/**
	 * Executes a content-management query
	 * 
	 * @param query the query to execute
	 * @param conn the connection needed for CMBApiBean
	 */
	public CMBSearchResults findItems(String query, CMBConnection conn) throws Exception;

	/**
	 * Optionally modify the given query
	 */
	public StringBuffer mungeQuery(StringBuffer selectString);
	
	/**
	 * Find a row elsewhere with the same projectid and resourcename for add, or not current resource for sync
	 */
	public String doesRowExistElsewhere(Object[][] originalParams, Resource local_resource, Cmcontext cmCredential) throws Exception;

	/**
	 * Add/create the given item 
	 */
	public void performAdd(CMBConnection conn, Object[][] params, CMBItem parent, Resource local_resource, ResourceContext local_context) throws CMBException, AddResourceException;

	/**
	 * Receives and returns the parameter map. Implementations may add versioning entries.
	 */
	public Map putVersionedparams(Map params);
}
