/*
 * Static helpers that move data between personalization resource beans and content manager items.
 * getResourceData reads a bean's properties into tables that getCMBItem turns into a query, which
 * it runs through findItems to locate the bean's item. copyItem and copyItemForVersioning copy
 * attributes, child collections and content parts from one item to another between a check-out and
 * a check-in. updateObjectFromItem fills a bean back from an item, matching attributes to
 * properties through findPropertyDescriptor and recursing for association classes. Several methods
 * switch the data object of a shared CMBDataManagement, so the order of setDataObject, checkOut,
 * update and checkIn calls matters.
 */
package com.ibm.wcm.version.contentmanager;

import com.ibm.mm.beans.CMBAnnotation;
import com.ibm.mm.beans.CMBConnection;
import com.ibm.mm.beans.CMBDataManagement;
import com.ibm.mm.beans.CMBEntity;
import com.ibm.mm.beans.CMBException;
import com.ibm.mm.beans.CMBItem;
import com.ibm.mm.beans.CMBObject;
import com.ibm.mm.beans.CMBQueryService;
import com.ibm.mm.beans.CMBSchemaManagement;
import com.ibm.mm.beans.CMBSearchResults;
import com.ibm.wcm.Fileresource;
import com.ibm.wcm.resources.CMCmcontent;
import com.ibm.wcm.resources.Cmcontent;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Resourcecollection;
import com.ibm.wcm.resources.ResourcecollectionManager;
import com.ibm.wcm.resources.Rsschannel;
import com.ibm.wcm.resources.Rsschannelitem;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.SpectUtility;
import com.ibm.wcm.version.base.VersionInfo;
import com.ibm.websphere.personalization.resources.CTACampaign;
import com.ibm.websphere.personalization.resources.CTARule;
import com.ibm.websphere.personalization.resources.Resource;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Every member is static and no field changes, so methods share state only through the connection
 * and data-management objects passed in.
 */
public class CMTools
{
    private static final String copyright =
    "Licensed Materials - Property of IBM\n" +
    "\n" +
    "5724-B88\n" +
    "\n" +
    "\u00a9 Copyright IBM Corp.  2001, 2002";

	//common constants
	public static final String PATH = "WPCPPATH";
	/**
	 * Name of the last-modified attribute; copyItem copies it even though it skips internal
	 * attributes otherwise.
	 */
	public static final String LASTMODIFIED = "WPCPLASTMODIFY";
    public static final String VERSIONID = "WPCPVERSIONID";
    public static final String PROJECTID = "WPCPPROJECTID";
    /**
     * Name of the workspace attribute; copyItem overwrites it on the target with the supplied
     * workspace value after the attribute copy.
     */
    public static final String WORKSPACE = "WPCPWORKSPACE";
	public static final String BASE = "base";
    
	/**
	 * Returns the item whose parent item of type itemType has the resource's primary key value and
	 * which also matches the context's project, the resource path (only when the path column is
	 * supported) and a workspace. It returns null unless the search yields exactly one item.
	 */
	public static CMBItem getCMBItem(Resource resource, 
					                PropertyDescriptor[] properties, 
					                Cmcontext context,
                                    String itemType,  
                                    String primaryKey,
                                    boolean getBase, 
                                    CMBConnection conn) throws Exception
	{
		//retrieve the data
		Hashtable[] resourceData = getResourceData(resource, properties, context);
		// Index 0 of getResourceData maps column names to values; the type table at index 1 isn't
		// needed here.
		Hashtable namevalues = resourceData[0];
		String pathValue = Cmcontent.getPath(resource);
		String projectId = context.getProjectId();
		String workspace;
		
        // getBase picks the context's current edition name instead of its workspace, so the same
        // resource can be looked up in either place.
        if (getBase) workspace = context.getCurrentEditionName();
        else workspace = Cmcontent.getWorkspace(context);
	
		//construct the query based on the data
		Object keyValue = namevalues.get(primaryKey);
		// Strings are quoted and escaped; any other value, such as an Integer 5, is appended
		// through its toString form, giving [@ID=5].
		boolean keyIsString = keyValue instanceof String;

		StringBuffer queryStringBuffer = new StringBuffer();
        // Example: itemType T, primaryKey ID and key value a"b give
        // (/WPCP_CMITEMTYPE[@parentitem=> T[@ID="a""b"]]) followed by the intersect clauses, each
        // of which narrows the result to items matching every condition.
        queryStringBuffer.append("(/WPCP_CMITEMTYPE[@parentitem=> "); 
        queryStringBuffer.append(itemType);
        queryStringBuffer.append("[@");
        queryStringBuffer.append(primaryKey);
        queryStringBuffer.append("=");
		if (keyIsString) queryStringBuffer.append("\""); 
        if (keyIsString) queryStringBuffer.append(escapeQueryLiteral((String)keyValue));
        else queryStringBuffer.append(keyValue);    
		if (keyIsString) queryStringBuffer.append("\""); 
        queryStringBuffer.append("]");
        queryStringBuffer.append("]) ");
        queryStringBuffer.append("intersect (/WPCP_CMITEMTYPE[@WPCPPROJECTID=\"");
        queryStringBuffer.append(escapeQueryLiteral(projectId));   
        queryStringBuffer.append("\"])");
        // Without this clause, items with any path value can match.
        if (Cmcontent.supportsPathColumn(resource))
        {
            queryStringBuffer.append(" intersect (/WPCP_CMITEMTYPE[@WPCPPATH=\"");
            queryStringBuffer.append(escapeQueryLiteral(pathValue));    
            queryStringBuffer.append("\"])");
        }
        queryStringBuffer.append(" intersect (/WPCP_CMITEMTYPE[@WPCPWORKSPACE=\"");       
        queryStringBuffer.append(escapeQueryLiteral(workspace));
        queryStringBuffer.append("\"])");

        String queryString = queryStringBuffer.toString();

        trace("getCMBItem()", "query = "+queryString);

		CMBSearchResults resultBean = findItems(queryString, conn);
		CMBItem item;
		// Zero matches and several matches both give null, so callers never act on an ambiguous
		// item; the actual count goes to the trace.
		if (resultBean.getCount()==1)
		{
			item = resultBean.getItem(0);
		}
		else
		{
            trace("getCMBItem()", "Search returned "+resultBean.getCount()+" items when 1 was expected");
			item = null;
		}
		return item;
	}
    
    /**
     * Copies attributes, non-empty child collections and content parts from fromItem into toItem,
     * sets the workspace attribute of toItem to wsValue, and stores toItem. newVersion decides
     * whether updated parts, and non-document item updates, create a new version. dataManagement
     * is left pointing at toItem afterwards.
     */
    public static void copyItem(CMBItem fromItem, CMBItem toItem, 
                                CMBDataManagement dataManagement, boolean newVersion, String wsValue)
        throws Exception
    {
        // copy attributes from itemFrom to toItem
        String[] attrNames = fromItem.getAttrNames();
        String[] attrValues = fromItem.getAttrValues();
        for (int i=0; i<attrNames.length; i++)
        {
            // don't copy internal attributes
            // the one exception is wpcplastmodify which is copied explicitly
            if (!CMCmcontent.isInternalAttribute(attrNames[i]))
            {
                toItem.setAttrValue(attrNames[i], attrValues[i]);
            }
            // This test runs independently of the internal-attribute test, so the last-modified
            // value reaches toItem either way; when it isn't internal it is simply set twice to
            // the same value.
            if (attrNames[i].equals(LASTMODIFIED))
            {
                toItem.setAttrValue(attrNames[i], attrValues[i]);
            }
        }
        
        // The entity definition of fromItem supplies the list of child collections to copy.
        String entityName = fromItem.getEntityName();
        CMBSchemaManagement schemaManager = fromItem.getConnection().getSchemaManagement();
        // determine the type of the attribute
        CMBEntity entityBean  = null;
        // if getEntity fails, clear the schema cache and retry
        try 
        {
            // getEntity may throw or return null when the cached schema is out of step; both lead
            // to one retry after clearing the cache, and a second failure ends the copy before any
            // check-out.
            entityBean = schemaManager.getEntity(entityName);
        }
        catch (Exception entityExc)
        {
            entityBean = null;
        }
        if (entityBean == null) 
        {
            schemaManager.clearSchemaCache();
            entityBean = schemaManager.getEntity(entityName);
            if (entityBean==null)
                throw new IllegalArgumentException("nd: "+entityBean);
        }
        CMBEntity[] subEntities = entityBean.getSubEntities();
        // copy collection attributes
        for (int i=0; i<subEntities.length; i++)
        {
            CMBEntity subEntityBean = subEntities[i];
            CMBItem[] collection = fromItem.getAttrItems(subEntityBean.getName());
            // Empty collections are skipped, so toItem keeps any children it already has for that
            // sub-entity.
            if (collection.length>0)
            {
                toItem.setAttrItems(subEntityBean.getName(), collection);
            }
        }

        // set the workspace correctly
        toItem.setAttrValue(WORKSPACE, wsValue);
        // Records whether the catch block must check toItem in again.
        boolean checkedOut = false;
        
        try
        {
            // compare the number of parts in fromItem with toItem
            // to decide whether this is an update or add
            dataManagement.setDataObject(fromItem);
            // The parts are read while fromItem is the data object and only then is toItem made
            // current, because getContent and getContentCount act on whichever item is current.
            trace("copyItem()", "fromItem contentCount: "+dataManagement.getContentCount());
            CMBObject[] fromContents = dataManagement.getContent();
            trace("copyItem()", "fromContents.length; "+fromContents.length);
            dataManagement.setDataObject(toItem);
            // Only traced; the loop below reads the count again on each pass.
            int contentCount = dataManagement.getContentCount();
            trace("copyItem()", "toItem contentCount: "+contentCount);
            // toItem is checked out before any part or attribute is written.
            dataManagement.checkOut();
            checkedOut = true;
            // item type 1 is a document
            if (fromItem.getItemType()==1)
            {
                trace("copyItem()", "updating - DOCUMENT");
                // Parts at an index below toItem's part count are replaced in place and the rest
                // are appended. Example: with 3 source parts and 1 target part, part 0 is updated
                // and parts 1 and 2 are added. Target parts beyond the source count are left as
                // they are.
                for (int i=0; i<fromContents.length; i++)
                {
                    if (i<dataManagement.getContentCount())
                    {
                        trace("copyItem()", "updating content: "+i);
                        dataManagement.updateContent(i, fromContents[i],newVersion);
                    }
                    else
                    {
                        trace("copyItem()", "adding content: "+i);
                        // New parts take their MIME type from fromItem's WCPMIMETYPE attribute
                        // rather than from the source part, and always get part type ICMBASE.
                        CMBObject newobject = new CMBObject();
                        newobject.setMimeType(fromItem.getAttrValue("WCPMIMETYPE"));
                        newobject.setData(fromContents[i].getData());
                        newobject.setPartType("ICMBASE");
                        dataManagement.addContent(newobject);
                    }
                }
                // For documents the version choice was already applied to each updated part, so
                // the item update itself passes false.
                dataManagement.updateItem(false);
            }
            else
            {
                trace("copyItem()", "updating - not a document");
                dataManagement.updateItem(newVersion);
            }
            dataManagement.checkIn();
        }
        catch (CMBException e)
        {
            e.printStackTrace();
            // The exception is rethrown after printing. A failure after checkOut checks the item
            // in again first.
            if (checkedOut)
            {
                // A failing check-in here is swallowed so that the original CMBException is the
                // one rethrown.
                try { dataManagement.checkIn(); } catch (Exception ce) { }
            }
            throw e;
        }
    }  
   

    /**
     * Maps a resource to its content manager item type name. The instanceof tests run in order and
     * the first match wins, so a class passing more than one test gets the earliest name.
     */
    public static String getItemTypeNameFromResource(Resource resource, Cmcontext context)
    {
        String strItemTypeName = null;
        if ((resource instanceof Fileresource)) strItemTypeName = "WCPFILERESOURCE";
        else if ((resource instanceof Rsschannelitem)) strItemTypeName = "WCPRSSCHNLITEM"; 
        else if ((resource instanceof Rsschannel)) strItemTypeName = "WCPRSSCHANNEL";
        else if ((resource instanceof CTARule)) strItemTypeName = "CTARULES";
        else if ((resource instanceof CTACampaign)) strItemTypeName = "CTACAMPAIGNS";
        else // look up the resource collection of the resource class
        {
            // This branch builds a schema-qualified table name and returns it for every other
            // resource class.
            ResourcecollectionManager rcm = new ResourcecollectionManager();
            // The collection is looked up by the fully qualified class name of the resource.
            Resourcecollection rc = (Resourcecollection)rcm.findById2(resource.getClass().getName(), context);
            StringBuffer stbNameBuilder = new StringBuffer();

			String schemaName= rc.getTABLESCHEMANAME(); 
			// With a schema name the result is SCHEMA.TABLE; without one it is the bare table
			// name.
			if (schemaName != null)
			{
			stbNameBuilder.append(schemaName + "."); 
			}
			stbNameBuilder.append(rc.getTABLENAME());
			strItemTypeName = stbNameBuilder.toString();
        }
        return strItemTypeName;
    }    
    
    /**
     * Returns the first item of the parentitem collection, or null when wpcpCMItem is null or the
     * collection is empty; further items are ignored.
     */
    public static CMBItem getDeployedReference(CMBItem wpcpCMItem) throws Exception    
    {
    	CMBItem itmReturn = null;
        if (wpcpCMItem != null)
        {
	        //get Child of the wcp cm item, just one child
	        CMBItem[] ref = wpcpCMItem.getAttrItems("parentitem");
	        itmReturn = (ref.length > 0 ? ref[0] : null);
	        ref = null;
        }
        return itmReturn;
    }    
    
    /**
     * Follows two levels: the first TEMPCHILD child, then the first item of its tmpuserattritem
     * collection. It gives null if wpcpCMItem is null or either collection is empty.
     */
    public static CMBItem getWorkspaceReference(CMBItem wpcpCMItem) throws Exception
    {
    	CMBItem itmReturn = null;
        if (wpcpCMItem != null)
        {
	        //get Child of the wcp cm item, just one child
	        CMBItem[] tempChild = wpcpCMItem.getAttrItems("TEMPCHILD");
	        if (tempChild.length > 0)
	        {
	        	CMBItem[] tmpUserAttrItem = tempChild[0].getAttrItems("tmpuserattritem");
	        	itmReturn = (tmpUserAttrItem.length > 0 ? tmpUserAttrItem[0] : null);
	        	tmpUserAttrItem = null;
	        }
	        tempChild = null;
        }
        return itmReturn;
    }    

    /**
     * Replaces the whole parentitem collection with a one-element array holding deployedItem.
     */
    public static void updateDeployedReference(CMBItem wpcpCMItem, CMBItem deployedItem) throws Exception
    {
        wpcpCMItem.setAttrItems("parentitem", new CMBItem[]{deployedItem});
    }   
    
    /**
     * Requires at least one TEMPCHILD item: the parentitem collection of the first one is replaced
     * by deployedItem alone, and an empty TEMPCHILD array makes the index throw.
     */
    public static void updateWorkspaceReference(CMBItem wpcpCMItem, CMBItem deployedItem) throws Exception
    {
        CMBItem[] tempChild = wpcpCMItem.getAttrItems("TEMPCHILD");
        tempChild[0].setAttrItems("parentitem", new CMBItem[]{deployedItem});
    }      
    
    /**
     * Returns the version text from versionInfo as is, except that latest_version is replaced by
     * the item's own version number; an item at version 3 yields "3".
     */
    public static String getItemVersionString(VersionInfo versionInfo, CMBItem item) throws Exception
    {
        String version = versionInfo.getVersion();
        // 'latest version' must be special cased. Versioning doesn't handle it.
        if (version.equals("latest_version"))
        {
            // the version needs to be retrieved from the item
            version = String.valueOf(getLatestVersion(item));
        }
        return version;
    }


    /**
     * True when the context's current workspace name equals its current edition name.
     */
    public static boolean VersionFromBase(Cmcontext context)
    {
        return ((context.getCurrentWorkspaceName()).equals(context.getCurrentEditionName()));
    }
    
    /**
     * Stores the current attribute values of itm through dm without creating a new version. The
     * data object dm held on entry is put back in finally, so callers sharing dm keep their own
     * item even when the update fails.
     */
    public static void updateItem(CMBItem itm, CMBDataManagement dm) throws Exception
    {
        CMBItem save = dm.getDataObject();
        try
        {
            dm.setDataObject(itm);
            try
            {
                dm.checkOut();
            }
            catch(Exception e)
            {
                // check the item in and try the checkout again
                dm.checkIn();
                dm.checkOut();
            }
            dm.updateItem(false);
            dm.checkIn();
        }
        finally
        {
            dm.setDataObject(save);
            save = null;
        }
    }


    /**
     * Works like copyItem for making versions: it copies every attribute including internal ones,
     * leaves the workspace attribute as copied, and always asks for a new version. Added parts
     * keep the source part's MIME type and part type.
     */
    public static void copyItemForVersioning(CMBItem fromItem, CMBItem toItem, CMBDataManagement dataManagement)
    throws Exception
    {
    // copy attributes from itemFrom to toItem
        String[] attrNames = fromItem.getAttrNames();
        String[] attrValues = fromItem.getAttrValues();
        for (int i=0; i<attrNames.length; i++)
        {
            // No attribute is filtered here, so internal attributes are copied as well.
            toItem.setAttrValue(attrNames[i], attrValues[i]);
        }
        String entityName = fromItem.getEntityName();
        CMBSchemaManagement schemaManager = fromItem.getConnection().getSchemaManagement();
        // determine the type of the attribute
        CMBEntity entityBean = null;
        // if getEntity fails, clear the schema cache and retry
        try
        {
            // Same clear-cache-and-retry rule as in copyItem.
            entityBean = schemaManager.getEntity(entityName);
        }
        catch (Exception entityExc)
        {
            entityBean = null;
        }
        if (entityBean == null)
        {
            schemaManager.clearSchemaCache();
            entityBean = schemaManager.getEntity(entityName);
            if (entityBean == null)
            {
                throw new IllegalArgumentException("nd: "+entityBean);
            }
        }
        CMBEntity[] subEntities = entityBean.getSubEntities();
        // copy collection attributes
        for (int i=0; i<subEntities.length; i++)
        {
            CMBEntity subEntityBean = subEntities[i];
            CMBItem[] collection = fromItem.getAttrItems(subEntityBean.getName());
            if (collection.length > 0)
            {
                toItem.setAttrItems(subEntityBean.getName(), collection);
            }
        }
        boolean checkedOut = false;

        try
        {
      // compare the number of parts in fromItem with toItem
      // to decide whether this is an update or add
            dataManagement.setDataObject(fromItem);
            trace("copyItemForVersioning()", "fromItem contentCount: " + dataManagement.getContentCount());
            CMBObject[] fromContents = dataManagement.getContent();
            trace("copyItemForVersioning()", "fromContents.length; " + fromContents.length);
            dataManagement.setDataObject(toItem);
            int contentCount = dataManagement.getContentCount();
            trace("copyItemForVersioning()", "toItem contentCount: " + contentCount);
            dataManagement.checkOut();
            checkedOut = true;
            // item type 1 is a document
            if (fromItem.getItemType() == 1)
            {
                trace("copyItemForVersioning()", "updating - DOCUMENT");
                // Same update-or-add rule as copyItem; with 2 source parts and 2 target parts both
                // are updated as new versions and none is added.
                for (int i=0; i<fromContents.length; i++)
                {
                    if (i < dataManagement.getContentCount())
                    {
                        trace("copyItemForVersioning()", "updating content: " + i);
                        dataManagement.updateContent(i, fromContents[i], true);
                    }
                    else
                    {
                        trace("copyItemForVersioning()", "adding content: " + i);
                        CMBObject newobject = new CMBObject();
                        // New parts copy MIME type and part type from the source part itself.
                        newobject.setMimeType(fromContents[i].getMimeType());
                        newobject.setData(fromContents[i].getData());
                        newobject.setPartType(fromContents[i].getPartType());
                        dataManagement.addContent(newobject);
                    }
                }
                trace("copyItemForVersioning()", "updating attributes");
                dataManagement.updateItem(false);
            }
            else
            {
                trace("copyItemForVersioning()", "updating - not a document");
                // Non-document items are always updated as a new version.
                dataManagement.updateItem(true);
            }
            dataManagement.checkIn();
        }
        catch (CMBException e)
        {
            e.printStackTrace();
            if (checkedOut)
            {
                try { dataManagement.checkIn(); } catch (Exception ce) { }
            }
            throw e;
        }
  }
    
    

// Set all values in instance of 'resource' to values in 'item'
// The values in 'resource' passed in to this method are discarded
// and replaced with the values in 'item'.
// Both 'resource' and 'item' must be for the same entity
    public static void updateObjectFromItem(Object resource, CMBItem item)
    throws Exception
    {
        trace("updateObjectFromItem()", "begin method");
        // Lets findPropertyDescriptor give the collection of an RSS channel item its fixed name.
        boolean isChannelItem = false;
        if (resource instanceof Rsschannelitem)
        {
            isChannelItem = true;
        }

        String[] attrNames = item.getAttrNames();

        // The descriptors found here are both matched against attribute names and passed to
        // updateBean2.
        BeanInfo beaninfo = Introspector.getBeanInfo (resource.getClass());
        PropertyDescriptor[] properties = beaninfo.getPropertyDescriptors();

        Hashtable parameters = new Hashtable();
        for (int i=0;i<attrNames.length;i++)
        {
            trace("updateObjectFromItem()", "  ATTRNAME = "+attrNames[i]);
            // attribute type 1072 is a collection of child items
            boolean isCollection = (item.getAttrType(attrNames[i])==1072);

      // don't process the internal attribute fields
            if (CMCmcontent.isInternalAttribute(attrNames[i]))
            {
                trace("updateObjectFromItem()", "  internal attribute");
                continue;
            }
            // A null result means no property corresponds to this attribute, and it is skipped.
            PropertyDescriptor propertyDescriptor = findPropertyDescriptor(attrNames[i], properties, isCollection, isChannelItem);

            if (propertyDescriptor != null)
            {
                // propName is the column name when the descriptor carries one; it names the
                // attribute read from each child item when filling a String array.
                String propName = (String)propertyDescriptor.getValue("ibmwcp.columnName");
                if (propName == null) propName = propertyDescriptor.getName();
                trace("updateObjectFromItem()", "propName = "+propName);

                if (isCollection)
                {
                    trace("updateObjectFromItem()", "  attribute is a collection");
                    // The entity definition is fetched again for every collection attribute, with
                    // the same clear-cache-and-retry rule as copyItem.
                    CMBSchemaManagement schemaManager = item.getConnection().getSchemaManagement();
                    CMBEntity entityBean  = null;
                    // if getEntity fails, clear the schema cache and retry
                    try
                    {
                        entityBean = schemaManager.getEntity(item.getEntityName());
                    }
                    catch (Exception entityExc)
                    {
                        entityBean = null;
                    }
                    if (entityBean == null)
                    {
                        schemaManager.clearSchemaCache();
                        entityBean = schemaManager.getEntity(item.getEntityName());
                        if (entityBean==null)
                            throw new IllegalArgumentException("nd: "+entityBean);
                    }
                    CMBEntity[] subEntities = entityBean.getSubEntities();
                    trace("updateObjectFromItem()", "  retrieved subentity list");
                    CMBEntity subEntityBean = null;
                    for (int j=0; j<subEntities.length; j++)
                    {
                        subEntityBean = subEntities[j];
                        trace("updateObjectFromItem()", "    SUBENTITY NAME = "+subEntityBean.getName());
                        // Only the sub-entity whose name equals the attribute name is used; the
                        // others are passed over.
                        if (subEntityBean.getName().equals(attrNames[i]))
                        {
                            trace("updateObjectFromItem()", "    found a matching subentity");
                            Class propType = propertyDescriptor.getPropertyType();
                            trace("updateObjectFromItem()", "    property type = "+propType.getName());

                            // see if the collection is an array
                            if(propType.isArray())
                            {
                                trace("updateObjectFromItem()", "    property is an array");
                                Class arrayType = propType.getComponentType();
                                trace("updateObjectFromItem()", "    arraytyp = "+arrayType.getName());

                                //check to see if the array is a primitive array
                                if((!arrayType.isInstance(new String()))
                                    && (SpectUtility.isSimpleType(arrayType.getName())) )
                                {
                                    trace("updateObjectFromItem()", "    primitive array - doing nothing");
                                	break;
                                }
                            
                                trace("updateObjectFromItem()", "    non-primitive array");
                                CMBItem[] instances = item.getAttrItems(subEntityBean.getName());
                                // The array has one slot per child item, so 3 children give an
                                // array of length 3 of the component type.
                                Object subitems = Array.newInstance(arrayType, instances.length);
                                trace("updateObjectFromItem()", "    instances.length = "+instances.length);
                                for (int k=0; k<instances.length; k++)
                                {
                  // Handle array of string
                                    if (arrayType.isInstance(new String()))
                                    {
                                        trace("updateObjectFromItem()", "    String[]");
                                        trace("updateObjectFromItem()", "    value = "+instances[k].getAttrValue(propName));
                                        // Each element is the attribute of the child item named by
                                        // propName, the column name of the array property.
                                        Array.set(subitems, k, instances[k].getAttrValue(propName));
                                    }
                  // Handle array of association class
                                    else
                                    {
                                        trace("updateObjectFromItem()", "    association class");
                                        trace("updateObjectFromItem()", "    creating instance for = "+instances[k].getName());
                                        // The component type needs a public no-argument
                                        // constructor; the new object is filled recursively from
                                        // the child item.
                                        Object associationObj = arrayType.newInstance();
                                        updateObjectFromItem(associationObj, instances[k]);
                                        Array.set(subitems, k, associationObj);
                                    }
                                }
                                trace("updateObjectFromItem()", "    added to parameters array");
                                parameters.put(propertyDescriptor.getName(), subitems);
                                break;
                            }
              // handle single value association class
                            else
                            {
                                trace("updateObjectFromItem()", "    single value association class");
                                CMBItem[] instances = item.getAttrItems(subEntityBean.getName());
                                // Only the first child fills a single-valued association; with no
                                // children the property gets no entry.
                                if (instances.length > 0)
                                {
                                    CMBItem theInstance = instances[0];
                                    trace("updateObjectFromItem()", "    creating instance for = "+theInstance.getName());
                                    Object associationObj = propType.newInstance();
                                    updateObjectFromItem(associationObj, theInstance);
                                    trace("updateObjectFromItem()", "    added to parameters array");
                                    parameters.put(propertyDescriptor.getName(), associationObj);
                                }
                            }
                        }
                    }
                }
                else
                {
          // property is a simple value
                    trace("updateObjectFromItem()", "  simple attribute case");
                    String value = item.getAttrValue(attrNames[i]);
                    // isInstance on a Timestamp is true for Timestamp and its supertypes such as
                    // java.util.Date, so those properties get a Timestamp built from the content
                    // manager time string; every other simple property receives the raw string.
                    if ((propertyDescriptor.getPropertyType()).isInstance (new Timestamp(0)))
                    {
                        CMCmcontent cmcmcontent = new CMCmcontent();
                        Long ltime = cmcmcontent.getTimeFromCMString (value);
                        Timestamp tsvalue = new Timestamp(ltime.longValue());
                        // Map keys are descriptor names, not column names, in every branch.
                        parameters.put(propertyDescriptor.getName(), tsvalue);
                    }
                    else
                    {
                        parameters.put(propertyDescriptor.getName(), value);
                    }
                }
            }
        }
        
        // This loop only traces the collected values and changes none of them.
        Enumeration e = parameters.keys();
        while (e.hasMoreElements())
        {
            String key = (String) e.nextElement();
            Object value = parameters.get(key);
            trace("updateObjectFromItem()", key + " = " + value);
        }
        trace("updateObjectFromItem()", "SpectUtility.updateBean2");
        SpectUtility.updateBean2(resource, properties, parameters);
        trace("updateObjectFromItem()", "end method");
    }


//
// Return PropertyDescriptor matching given attribute name
//
// IMPORTANT: Attribute name may be the actual attributeName attribute
// OR it may be the property descriptor names.  This is to handle the
// case for association classes where property descriptor names have the
// format xxx[] or yyy
    private static PropertyDescriptor findPropertyDescriptor(String attrName, PropertyDescriptor[] properties,
                                                        boolean isCollection, boolean isChannelItem)
    throws Exception
  {
        trace("findPropertyDescriptor()", "begin method");
        PropertyDescriptor theDescriptor = null;
        //the only collection of rss items is their categories, so hardcode its table
        if (isChannelItem && isCollection) attrName = "WCPCICATEGORIES";

        for(int i=0; i<properties.length; i++)
        {
            PropertyDescriptor property = properties[i];
            trace("findPropertyDescriptor()", "  property = "+property.getName());
            String beaninfoname="";
            Class propType = property.getPropertyType();
            trace("findPropertyDescriptor()", "  propType = "+propType.getName());

            if(propType.isArray())//check to see if it is multivalued
            {
                trace("findPropertyDescriptor()", "  property is an array");
                beaninfoname = (String)property.getValue("ibmwcp.tableName");
                trace("findPropertyDescriptor()", "  beaninfoname = "+beaninfoname);

        //if its null then its not a string array
        //Spect will tell us it is a string if we can call getInstance on it,
        //but the propType does not give us a component type. It can be an array
        //of primitive types, so the following attempts to address this
                if (beaninfoname == null)
                {
                    trace("findPropertyDescriptor()", "  property is an association class or String array");
                    Class arrayType = propType.getComponentType();
                    BeanInfo beaninfo = Introspector.getBeanInfo(arrayType);
                    PropertyDescriptor[] newproperties = beaninfo.getPropertyDescriptors();
                    // Only the first descriptor of the component type's bean info is consulted for
                    // the table name.
                    beaninfoname = (String)newproperties[0].getValue("ibmwcp.tableName");
                    trace("findPropertyDescriptor()", "  beaninfoname = "+beaninfoname);
                    if (beaninfoname == null) beaninfoname = property.getName();
                }
            }
            else if((propType.isInstance(new String()))||
                    (SpectUtility.isSimpleType(propType.getName())))
            {
                trace("findPropertyDescriptor()", "  property is a String or Primitive");
                beaninfoname = (String)property.getValue("ibmwcp.columnName");
                if (beaninfoname == null) beaninfoname = property.getName();
                trace("findPropertyDescriptor()", "  beaninfoname = "+beaninfoname);
            }

      // special case for WPCPMetadata entity bean, which is skipped
            else if (propType.getName().equalsIgnoreCase("com.ibm.wcm.resources.WPCPMetadata"))
            {
                trace("findPropertyDescriptor()", "  property is wpcp metadata. Skipping....");
                continue;
            }
      // single valued association class
            else
            {
                trace("findPropertyDescriptor()", "  property is a single-value association class");
                BeanInfo beaninfo = Introspector.getBeanInfo(propType);
                PropertyDescriptor[] newproperties = beaninfo.getPropertyDescriptors();
                // A null column name isn't replaced here, so such a property cannot match.
                beaninfoname = (String)newproperties[0].getValue("ibmwcp.columnName");
                trace("findPropertyDescriptor()", "  beaninfoname = "+beaninfoname);
            }
            trace("findPropertyDescriptor()", "  looking for a match to "+ attrName);
            // The comparison is case-sensitive, and the first match ends the loop, so when two
            // properties map to the same name the earlier one in the array wins.
            if ((beaninfoname!=null) && (beaninfoname.equals(attrName)))
            {
                trace("findPropertyDescriptor()", "  found a matching property descriptor");
                theDescriptor = property;
                break;
            }
        }
        trace("findPropertyDescriptor()", "exit method");
        return theDescriptor;
    }

    /**
     * Reads every given property of resource through its getter and returns two tables keyed by
     * column name, or by property name when there is none. Index 0 maps to the value and index 1
     * to the name of the declared type. A later property with the same key replaces an earlier
     * one.
     */
    public static Hashtable[] getResourceData(Resource resource,
                                              PropertyDescriptor[] properties,
                                              Cmcontext context)
        throws Exception
    {
        Hashtable namevalues = new Hashtable();
        Hashtable nametypes = new Hashtable();

        for(int i=0; i<properties.length; i++)
        {
            PropertyDescriptor propertyDescriptor = properties[i];
            String propName = (String)propertyDescriptor.getValue("ibmwcp.columnName");
            if (propName == null)
            {
                propName = propertyDescriptor.getName();
            }
            Class propTypeClass = propertyDescriptor.getPropertyType();
            String propType = propTypeClass.getName();
            Method readMethod = propertyDescriptor.getReadMethod();
            Object propValue = null;
            if (readMethod != null)
            {
                propValue = readMethod.invoke(resource);
            }
            // Hashtable rejects null values, so a null result, or a property with no getter, is
            // stored as an empty String typed java.lang.String; a null Integer property becomes ""
            // with type java.lang.String.
            if (propValue == null)
            {
                propValue = "";
                propType = "java.lang.String";
            }
            namevalues.put(propName, propValue);
            nametypes.put(propName, propType);
        }

        return new Hashtable[]{namevalues, nametypes};
    }

    /**
     * Sets one attribute only if the entity defines it, compared ignoring case, and the item
     * reports it as an attribute under the exact name given. Otherwise an IllegalArgumentException
     * is thrown, so an unknown name is not ignored.
     */
    public static void setItemAttr(CMBEntity entityBean, CMBItem item, String name, String value)
        throws CMBException
    {
        String[] attrNames = entityBean.getAttributeNames();
        boolean valueSet = false;
        for (int i=0; i<attrNames.length; i++)
        {
            if (attrNames[i].equalsIgnoreCase(name))
            {
                // isAttr and setAttrValue receive the caller's spelling, not the entity's; with
                // entity attribute TITLE and name title, it is isAttr("title") that decides.
                if (item.isAttr(name)) 
                {
                    item.setAttrValue(name, value);
                    valueSet = true;
                }
            }
        } 
        if (!valueSet)
        {
            throw new IllegalArgumentException("Attribute specified is not an attribute of the item: "+name);
        }
    }

    /**
     * Runs queryString through the connection's query service with query type 7 and wraps the
     * results in a new CMBSearchResults bound to conn.
     */
    public static CMBSearchResults findItems(String queryString, CMBConnection conn)
        throws Exception
    {
        short queryType = 7;
    
        CMBQueryService queryBean = conn.getQueryService();

        // With asynchronous search turned off, runQuery finishes before getResults is read.
        queryBean.setAsynchSearch(false);
        CMBSearchResults resultBean = new CMBSearchResults();

        queryBean.setQueryString(queryString, queryType);
        queryBean.runQuery();
        resultBean.setConnection(conn);
        resultBean.newResults(queryBean.getResults());

        return resultBean;
    }

    /**
     * Queries "/" plus itemName to list every item of that type; names go to the trace and
     * details, with part info, to standard output.
     */
    public static void printAllItems(String itemName, CMBConnection conn) throws Exception
    {
        CMBSearchResults searchResults = findItems("/"+itemName, conn);
        for (int i=0; i<searchResults.getCount(); i++)
        {
            CMBItem item = searchResults.getItem(i);
            trace("printAllItems","  Item["+i+"] = "+item.getName());
            printItemDetails(conn.getDataManagement(), item, 1, true);
        }
    }

    /**
     * A version string that isn't a whole number makes Integer.valueOf throw
     * NumberFormatException.
     */
    public static int getLatestVersion(CMBItem item) throws Exception
    {
        String versionString = item.getVersion();
        int intVersion = Integer.valueOf(versionString).intValue();
        return intVersion;
    }

    /**
     * Rewrites WPCPLASTMODIFY into the dash-and-dot format of convertLongToDateString when it
     * parses with the space-and-colon pattern; if it doesn't parse, the original value is written
     * back unchanged.
     */
    public static void updateItemTimestamp(CMBItem item) throws Exception
    { 
      String getTime = item.getAttrValue("WPCPLASTMODIFY");
      Long longTime = convertDateStringToLong(getTime);
      if (longTime != null)
      {
        String setTime = convertLongToDateString(longTime);
        if (setTime != null)
            item.setAttrValue("WPCPLASTMODIFY", setTime);
      }
      else
          item.setAttrValue("WPCPLASTMODIFY", getTime);
      
    }

    /**
     * Returns milliseconds since the epoch, read in the default time zone, or null when the text
     * doesn't parse, because parse with a ParsePosition returns null instead of throwing.
     */
    public static Long convertDateStringToLong(String time) throws Exception
    {
      Long retVal = null;
      // The pattern here differs from convertLongToDateString: a space and colons here, and a dash
      // and dots there. A value written by that method would not parse with this pattern.
      // only the millisecond digits of a microsecond fraction are kept
      if (time.length() > 23) time = time.substring(0, 23);
      // After the cut the fraction has three digits read as milliseconds, so .123 gives 123 ms; a
      // full six-digit .123456 would be read as 123456 ms, about two minutes.
      SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss.SSSSSS");
      ParsePosition parsePosition = new ParsePosition(0);
      Date dateVal = formatter.parse(time, parsePosition);
      if (dateVal != null)
          retVal = new Long(dateVal.getTime());
      return retVal;
    }

    /**
     * Formats the milliseconds as yyyy-MM-dd-HH.mm.ss.SSS in the default time zone; time must not
     * be null.
     */
    public static String convertLongToDateString(Long time) throws Exception
    {
      Date currentTime = new Date(time.longValue());

      SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss.SSS");
      String dateString = formatter.format(currentTime);
      // The three-S field gives milliseconds in 23 characters. The "000" pads the result to 26,
      // so the six-digit fraction holds true microseconds.
      if (dateString.length() == 23)
        dateString = dateString + "000";
      return dateString;
    }

    /**
     * Traces the item name, then each attribute by index as name and value.
     */
    public static void printItem(CMBItem item) throws Exception
    {
    	trace("printItem", "Item: "+item.getName());
        for(int j =0; j < item.getAttrCount(); j++ )
        {
            trace("printItem",
                               "  " +item.getAttrName(j) + ": "+
                               item.getAttrValue(j) + " "
                               );
        }
    }
    /**
     * Traces each column with its value and type from getResourceData; toString is called on each
     * value and getResourceData stores no nulls. Hashtable enumeration order is unspecified.
     */
    public static void printResource(Resource resource,
                                     PropertyDescriptor[] properties,
                                     Cmcontext context)
        throws Exception
    {
        Hashtable[] resInfo = getResourceData(resource, properties, context);
        Hashtable values = resInfo[0];
        Hashtable types = resInfo[1];
        Enumeration e = values.keys();
        while (e.hasMoreElements())
        {
            String key = (String)e.nextElement();
            String value = values.get(key).toString();
            String type = (String)types.get(key);
            trace("printResource()", key+": "+value+" ("+type+")");
        }
    }
    /**
     * Prints the item to standard output, indented two spaces per indent level; with indent 1 the
     * prefix is two spaces and attributes start at four. Child items recurse with indent plus 2
     * and without part info, so counts of parts, annotations and note logs print only for the top
     * item when withPartInfo is true.
     */
    public static void printItemDetails(CMBDataManagement dataManagement, CMBItem item,
                                           int indent, boolean withPartInfo) throws CMBException, Exception
    {
        String space = "";
        for(int i = 0; i<indent; i++)
            space += "  ";

        String[] names = item.getAttrNames();
        short[] types = item.getAttrTypes();
        String[] values = item.getAttrValues();
        for(int i = 0; i< names.length; i++)
        {
            // attribute type 1072 is a collection of child items
            if (types[i]==1072)
            {
                // Collection attributes are listed by child name and expanded recursively instead
                // of printing a value.
                CMBItem[] subitems = item.getAttrItems(names[i]);
                System.out.println(space + "  "+names[i]+": Collection of "+subitems.length+" items:");
                for (int j=0; j<subitems.length; j++)
                {
                    System.out.println(space + "    Subitem["+j+"] = "+subitems[j].getName());
                    printItemDetails(dataManagement, subitems[j], indent+2, false);
                }
            }
            else
            {
                System.out.println(space + "  "+names[i]+": "+values[i] + "  ");
            }
        }
        // item types: 2 folder, 1 document, 4 other
        if(item.getItemType()==2)
        {
            // For folders each contained item prints on one line as name: value pairs.
            Vector vector = item.listFolderItems();
            System.out.println(space + "  " +"Item is a folder.  Contains "+vector.size()+" items:");
            for(int j = 0; j< vector.size(); j++)
            {
                CMBItem subitem = item.getFolderItem(j);
                System.out.print(space + "    ");
                names = subitem.getAttrNames();
                values = subitem.getAttrValues();
                for(int k = 0; k< names.length; k++)
                    System.out.print(names[k] + ": " + values[k] + "  ");
                System.out.println("");
            }
        }
        else if (item.getItemType()==1)
        {
            System.out.println(space + "  " +"Item is a document.");
        }
        else if (item.getItemType()==4)
        {
            System.out.println(space + "  " +"Item is not a document or folder.");
        }
        else
        {
            System.out.println(space + "  " +"Item type is unknown.");
        }
        // dataManagement stays pointed at this item after return; its previous data object isn't
        // restored.
        dataManagement.setDataObject(item);
        // The check-out status is printed only when the data management reports support for
        // isCheckedOut.
        if (dataManagement.isSupported("isCheckedOut"))
        {
            if (dataManagement.isCheckedOut())
              System.out.println(space + "  " + "Item is checked out by " + dataManagement.getLockedBy());
            else
              System.out.println(space + "  " + "Item is not checked out.");
        }

        if(withPartInfo)
        {
            dataManagement.setDataObject(item);
            int contentCount = dataManagement.getContentCount();
            System.out.println(space + "  There are " + contentCount + " content parts.");
            for(int i = 0; i < contentCount; i++)
            {
                System.out.print(space + "    Content Part["+i+"] =");
                CMBObject part = dataManagement.getContent(i);
                System.out.print(" length: " + part.getSize());
                System.out.print(" mimetype: "+part.getMimeType());
                System.out.println();
            }
            int annotationCount = dataManagement.getAnnotationCount();
            System.out.println(space + "  There are " + annotationCount + " annotation parts.");
            for(int i = 0; i < annotationCount; i++)
            {
                System.out.print(space + "    Annotation Part["+i+"] =");
                CMBAnnotation annotation = dataManagement.getAnnotation(i);
                System.out.print(" page: " + annotation.getPageNumber());
                System.out.print(" x: " + annotation.getX());
                System.out.print(" y: " + annotation.getY());
                System.out.print(" color: " + annotation.getColor());
                // annotation type 1 is text
                if (annotation.getAnnotationType() ==  1)
                    System.out.print(" text: " + annotation.getStringData());
                else
                    System.out.print(" annotation type is binary");
                // Complex data may be null; its size and MIME type print only when present.
                CMBObject part = annotation.getComplexData();
                if (part!=null)
                {
                  System.out.print(" length: " + part.getSize());
                  System.out.print(" mimetype: "+part.getMimeType());
                }
                System.out.println();
            }
            int notelogCount = dataManagement.getNoteLogCount();
            System.out.println(space + "  There are " + notelogCount + " notelog parts.");
            for(int i = 0; i<notelogCount; i++)
            {
                System.out.print(space + "    Notelog Part["+i+"] =");
                CMBObject part = dataManagement.getNoteLog(i);
                System.out.print(" length: " + part.getSize());
                System.out.print(" mimetype: "+part.getMimeType());
                System.out.println();
            }
        }
    }

    // doubles each quotation mark so the value stays inside a "..." string literal of the query
    private static String escapeQueryLiteral(String value)
    {
        // A null value passes through as null; other characters are copied unchanged, so say "hi"
        // becomes say ""hi"".
        if (value == null) return null;
        StringBuffer escaped = new StringBuffer(value.length());
        for (int i=0; i<value.length(); i++)
        {
            char c = value.charAt(i);
            if (c == '"') escaped.append('"');
            escaped.append(c);
        }
        return escaped.toString();
    }

    private static void trace(String method, String data)
    {
    // Every message goes to the logger at level L3 under the class name CMTools with the calling
    // method's name.
    Logger.trace(Logger.L3, "CMTools", method, data);    
    }
}
