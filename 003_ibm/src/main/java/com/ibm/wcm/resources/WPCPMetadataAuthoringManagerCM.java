/*
 * Stores and reads per-resource metadata as Content Manager items of type WPCP_CMITEMTYPE, each
 * linked to a content item. add fills defaults into the in-memory metadata, builds a new item,
 * links it to the content item directly through parentitem or indirectly through a TEMPCHILD
 * child, copies the attributes through addMetadataParamsToItem and creates it. delete walks the
 * same link layout backwards: it removes the metadata item, then every WPCP_CMITEMTYPE item found
 * referencing the linked content item, then the content item itself. sync rewrites attributes on
 * an existing item between check-out and check-in, while the lookup methods run synchronous
 * queries and turn each hit into a WPCPMetadata via convertResultRowToResource. The methods share
 * a lazily created singleton and a static content helper that the constructor loads by class name.
 */
package com.ibm.wcm.resources;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.mm.beans.CMBConnection;
import com.ibm.mm.beans.CMBDataManagement;
import com.ibm.mm.beans.CMBEntity;
import com.ibm.mm.beans.CMBItem;
import com.ibm.mm.beans.CMBQueryService;
import com.ibm.mm.beans.CMBSchemaManagement;
import com.ibm.mm.beans.CMBSearchResults;
import com.ibm.mm.sdk.common.DKPidICM;
import com.ibm.mm.sdk.common.dkDataObject;
import com.ibm.wcm.Fileresource;
import com.ibm.wcm.resources.gen.WpcpmetadataGen;
import com.ibm.wcm.resources.gen.WpcpmetadataGenManager;
import com.ibm.wcm.usermanagement.User;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceContext;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;

import java.sql.Timestamp;
import java.util.Date;

/**
 * Manages the Metadata resource for authoring in DB with Content Manager.
 *
 */
public class WPCPMetadataAuthoringManagerCM extends WPCPMetadataManager {

  /**
   * Shared by every method for entry, exit and debug tracing; the string passed to Tr.entry and
   * Tr.exit differs between methods, so trace lines do not always pair up by name.
   */
  private static final TraceComponent TC = Tr.register(WPCPMetadataAuthoringManagerCM.class, "IBM WebSphere Portal content publishing", "");
  
  /**
   * Static, so one helper serves every instance and static method; it stays null until a
   * constructor has loaded it successfully, and each new instance replaces it.
   */
  private static ICMCmcontent cmcmContent = null;

    /**
     * Created on first use by getInstance and reused by the static setMetaProperties.
     */
    private static transient WPCPMetadataAuthoringManagerCM instance;

    public WPCPMetadataAuthoringManagerCM()
    {
        super(null);
        // Loading by name means a missing class, a failing constructor or a class that does not
        // implement ICMCmcontent is only printed here, and the instance is still created with the
        // helper unchanged.
        try 
        {
            // Load the content class implementation by name
            Class theclass = Class.forName("com.ibm.wcm.resources.CMCmcontent");			
            cmcmContent = (ICMCmcontent) theclass.newInstance();
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
    }
  
    /**
     * deployedReference takes priority over workspaceReference; when both are null the item is
     * created with no link to a content item. The metadata argument must be a WPCPMetadata, and
     * any exception in the body, including that cast, surfaces as an AddResourceException without
     * its cause, so the exit trace only runs on success.
     */
    public void add(
        Resource metaresource, 
        Resource parentresource,
        RequestContext context,
        CMBConnection cmbConn,
        CMBSchemaManagement schemaManagement,
        CMBItem deployedReference,
        CMBItem workspaceReference)
        throws AddResourceException, DuplicateResourceException
    {
        Tr.entry(TC, "WPCMMetadataManagerAuthorCM#add");
        try 
        {
            // The same resource context feeds both fillInMetadataProperties and prepareForAdd
            // below.
            ResourceContext rescontext = context.getResourceContext();
            // remember : this is in-memory, not persistent until the item is created in CM
            fillInMetadataProperties((WPCPMetadata)metaresource, parentresource, rescontext);

            // The new item takes the connection's server type and name so it is created on the
            // server the connection points at.
            CMBItem item = new CMBItem();
            item.setConnection(cmbConn);
            item.setItemType((short)1);
            item.setServerType(cmbConn.getDsType());
            item.setServerName(cmbConn.getServerName());
             
            CMBDataManagement dataManagement = cmbConn.getDataManagement();
      
            CMBEntity entityBean = null;
			// A failing lookup is treated the same as a missing entity, so both lead to the
			// cache-clearing retry.
			try 
			{
				entityBean = schemaManagement.getEntity("WPCP_CMITEMTYPE");
			} 
			catch (Exception entityExc) 
			{
				entityBean = null;
			}
      
			// Clearing the schema cache and asking again covers an entity definition the cache did
			// not yet hold; an exception from the second lookup is not caught here and reaches the
			// outer catch.
			if (entityBean == null) 
			{
			  schemaManagement.clearSchemaCache();
			  entityBean = schemaManagement.getEntity("WPCP_CMITEMTYPE");
			  if (entityBean == null) 
			  {
				// Reached only when the retry also found nothing; the outer catch turns this into
				// an AddResourceException.
				throw new IllegalArgumentException("nd: " + entityBean);
			  }
			}
			
			// The entity name set here must match the item type passed to createItem below.
			item.setEntityName("WPCP_CMITEMTYPE");
	      	
		   // if a source exists and destination set it
		   CMBItem[] items = new CMBItem[1];
		   // A deployed reference is stored directly as the parentitem attribute, which is the
		   // single-level layout delete reads in the base workspace.
		   if (null != deployedReference)
		   {
			   items[0] = deployedReference;
			   item.addAttr("parentitem",  items, (short)48);
		   }
		   else if (null != workspaceReference)
		   {
			   // A workspace reference is stored two levels deep: a TEMPCHILD child item whose
			   // tmpuserattritem attribute holds the reference; delete and getResourceInOtherWs
			   // both navigate this layout.
			   items[0] = workspaceReference;

		       // create a temp entity type pointing to attribute containing reference
		       CMBItem[] children = new CMBItem[1];
		       children[0] = new CMBItem();
		       children[0].setConnection(cmbConn);
		       children[0].setServerType( cmbConn.getDsType());
		       children[0].setServerName( cmbConn.getServerName());
		       children[0].setEntityName("TEMPCHILD");
		       children[0].addAttr("tmpuserattritem",items, (short)48);

		       item.addAttr("TEMPCHILD",children, (short)1072);
		    }
		
			// fillInMetadataProperties has already copied the parent's wcp_collectionName here, so
			// a null means the parent resource carried no collection name; addMetadataParamsToItem
			// later sets the same attribute again when it is non-null.
			String resourceCollection = ((WPCPMetadata)metaresource).getResourceCollection();
			if (resourceCollection != null)
			{
				cmcmContent.setItemAttr(entityBean, item, "WPCPRESOURCECOL",resourceCollection);		
				Tr.debug(TC,"WPCPMetadataAuthoringManagerCM.add setting WPCPRESOURCECOL to " + resourceCollection);
			}
			else
			{
				Tr.debug(TC,"WPCPMetadataAuthoringManagerCM.add Not setting WPCPRESOURCECOL because getResourceCollection is null.");
			}

			Tr.debug(TC, "WPCPMetadataAuthoringManagerCM.add before prepareForAdd");	
			// Failures of prepareForAdd are printed and ignored so that item creation still goes
			// ahead.
			try
			{
				Resource parent = parentresource;
				cmcmContent.prepareForAdd(parent, context.getResourceContext());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			// Must run after the entity lookup, because every attribute is set against entityBean.
			addMetadataParamsToItem(metaresource,parentresource,entityBean,item);
		
		   // creating the resource into CM
		   dataManagement.setDataObject(item);
		   dataManagement.createItem("WPCP_CMITEMTYPE");
		   Tr.debug(TC,"WPCPMetadataAuthoringManagerCM.add metadata item created successfully.");
		}
		catch (Exception e)
		{
			throw new AddResourceException();
		}

		Tr.exit(TC,"WPCPMetadataManagerAuthor#add exit");
	}

	/**
	 * Deletion needs the connection and the metadata item, so this signature always refuses.
	 */
	public void delete(Resource resource, RequestContext context) throws DeleteResourceException
	{
		throw new DeleteResourceException("Call 3 parameter Delete only");
	}

	/**
	 * The order matters: the linked item id is read from the metadata item before that item is
	 * deleted, then referencing items are removed, and the content item goes last. The context
	 * must be a Cmcontext, and any failure is printed and rethrown as a DeleteResourceException
	 * without the original message.
	 */
	public void delete(Resource parentResource, ResourceContext context,CMBConnection cmbConn, CMBItem metadataitem) throws DeleteResourceException
	{
		Tr.entry(TC, "com.ibm.wcm.resources.WPCPMetadataAuthoringManagerCM#delete entry");
	
		try 
		{ 
			CMBDataManagement dataManagement = cmbConn.getDataManagement();			
			Cmcontext cmcontext = (Cmcontext) context; 
		   
			// the actual item is pointed to by the parentitem. delete contents of parentitem
			// first get the parent item
			CMBItem[] resourceItems = null;
		   
			// Decides which of the two link layouts written by add to follow.
			if (true == Cmcontent.isThisBaseWorkspace(cmcontext))
			{
				// the metadata table entry for retractions is in the deployment
				// workspace so there is a single level of components
				resourceItems = metadataitem.getAttrItems("parentitem"); 
			}
			else
			{
				// Outside the base workspace the link normally sits under TEMPCHILD; when no child
				// is present, the direct parentitem attribute is read instead.
				Tr.debug(TC,"WPCPMetadataAuthoringManagerCM#delete", "dsp getting attrs from tmpuserattritem");         

				// the metadata table entry for retractions is NOT in the deployment
				// workspace so there are two levels of components.
				CMBItem[] children = metadataitem.getAttrItems("TEMPCHILD"); 
		        
				// are any children returned (temp item of child)?
				if (children != null && children.length > 0)
				{ 
					// the first child is the only one and points to the content item
					resourceItems = children[0].getAttrItems("tmpuserattritem");
				}
				else
				{    
					resourceItems = metadataitem.getAttrItems("parentitem"); 
				} 
			}

			// The id comes from the persistent identifier of the first linked item only; with no
			// linked item it stays null and the reference search below is skipped.
			String itemid = (null != resourceItems && resourceItems.length > 0)
				? ((DKPidICM)((dkDataObject)resourceItems[0].getDDO()).getPidObject()).getItemId()
				: null;
			
			// The metadata item is removed first, so it is no longer present when the referencing
			// items are searched below.
			dataManagement.setDataObject(metadataitem);
			dataManagement.deleteItem();
			
			Tr.debug(TC, "WPCPMetadataAuthoringManagerCM#delete", "Item " + metadataitem.getName() + " deleted.");
	  
			// Construct the query to find all the items referencing the resource item

			StringBuffer deleteStringBuffer = new StringBuffer();
			deleteStringBuffer.append("(/*");
			deleteStringBuffer.append("[@ITEMID=\"");
			deleteStringBuffer.append(itemid);
			deleteStringBuffer.append("\"]/REFERENCEDBY/@REFERENCER => WPCP_CMITEMTYPE)");
		  
			CMBSearchResults resultBean = null; 	  
			String deleteString = null; 
			deleteString = deleteStringBuffer.toString(); 
		  
			Tr.debug(TC, "WPCPMetadataAuthoringManagerCM#delete", "delete row query string = " + deleteString); 
		 
			// resultBean stays null when there is no item id, which both the trace line and the
			// loop test before use.
			resultBean = (null != itemid) ? cmcmContent.findItems(deleteString, cmbConn) : null;
		  
			Tr.debug(TC, "WPCPMetadataAuthoringManagerCM#delete", "There were " + (null != resultBean ? resultBean.getCount() : 0) + " items found that reference itemid " + itemid);
		
			//Go through the number of items and delete each one
			for (int i=0; null != resultBean && i<resultBean.getCount(); i++)
			{
				metadataitem = resultBean.getItem(i);
			   
				//Set the data object and delete the item
				dataManagement.setDataObject(metadataitem); 
				dataManagement.deleteItem();
			   
				Tr.debug(TC, "WPCPMetadataAuthoringManagerCM#delete", "Referenced item deleted.");
			}		

			// delete the resource item
			if (null != resourceItems && resourceItems.length > 0)
			{
				dataManagement.setDataObject(resourceItems[0]);      
				dataManagement.deleteItem();
				Tr.debug(TC, "WPCPMetadataAuthoringManagerCM#delete", "resource Item " + resourceItems[0].getName() + " deleted.");
			}            
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			throw new DeleteResourceException();
		}        
		Tr.exit(TC,"com.ibm.wcm.resources.WPCPMetadataAuthoringManagerCM#delete exit");
	}	
    
    /**
     * Puts this manager's collection name into the resource, converts it to WPCPMetadata and
     * writes each non-null field onto the given item, so null fields leave those attributes
     * untouched in this call. Unlike addMetadataParamsToItem it writes no path or cacheable value,
     * and takes the version from the metadata rather than from Cmcontent. Dates are written with
     * Timestamp.toString, for example 2000-01-31 12:30:00.0.
     */
    public void sync(
        Resource resource, 
        ResourceContext context,
        CMBDataManagement dataManagement,
        CMBEntity metadataEntity,
        CMBItem metadataItem)        
        throws ResourceUpdateException
    {
         Tr.entry(TC, "com.ibm.wcm.resources.WPCPMetadataAuthoringManagerCM#sync entry");
         // Done before the conversion so the resource carries the collection name of this manager.
         resource.put("wcp_collectionName", getResourceCollectionName());
         WPCPMetadata res = WPCPMetadata.getWPCPMetadataFromResource(resource);
         try
         {
            String publishable = Cmcontent.getPublishable(resource);
            if (publishable != null)
            {
               cmcmContent.setItemAttr(metadataEntity, metadataItem, "WPCPPUBLISHABLE",publishable);             
            }
            if (res.getActivationDate() != null)
            {
               cmcmContent.setItemAttr(metadataEntity, metadataItem, "WPCPACTIVATION",res.getActivationDate().toString());
            }
            if (res.getConfigField1() != null)
            {
               cmcmContent.setItemAttr(metadataEntity, metadataItem, "WPCPCFGFLD1",res.getConfigField1());
            }
            if (res.getConfigField10() != null)
            {
               cmcmContent.setItemAttr(metadataEntity, metadataItem, "WPCPCFGFLD10",res.getConfigField10());
            }
            if (res.getConfigField2() != null)
            {
               cmcmContent.setItemAttr(metadataEntity, metadataItem, "WPCPCFGFLD2",res.getConfigField2());
            }
            if (res.getConfigField3() != null)
            {
               cmcmContent.setItemAttr(metadataEntity, metadataItem, "WPCPCFGFLD3",res.getConfigField3());
            }
            if (res.getConfigField4() != null)
            {
               cmcmContent.setItemAttr(metadataEntity, metadataItem, "WPCPCFGFLD4",res.getConfigField4());
            }
            if (res.getConfigField5() != null)
            {
               cmcmContent.setItemAttr(metadataEntity, metadataItem, "WPCPCFGFLD5",res.getConfigField5());
            }
            if (res.getConfigField6() != null)
            {
               cmcmContent.setItemAttr(metadataEntity, metadataItem, "WPCPCFGFLD6",res.getConfigField6());
            }
            if (res.getConfigField7() != null)
            {
               cmcmContent.setItemAttr(metadataEntity, metadataItem, "WPCPCFGFLD7",res.getConfigField7());
            }
            if (res.getConfigField8() != null)
            {
               cmcmContent.setItemAttr(metadataEntity, metadataItem, "WPCPCFGFLD8",res.getConfigField8());
            }
            if (res.getConfigField9() != null)
            {
               cmcmContent.setItemAttr(metadataEntity, metadataItem, "WPCPCFGFLD9",res.getConfigField9());
            }
            if (res.getCreationDate() != null)
            {
               cmcmContent.setItemAttr(metadataEntity, metadataItem, "WPCPCREATIONDT",res.getCreationDate().toString());
            }
            if (res.getCreator() != null)
            {
               cmcmContent.setItemAttr(metadataEntity, metadataItem, "WPCPCREATOR",res.getCreator());
            }
            if (res.getDeleted() != null)
            {
               cmcmContent.setItemAttr(metadataEntity, metadataItem, "WPCPDELETED",res.getDeleted());
            }
            if (res.getDescription() != null)
            {
               cmcmContent.setItemAttr(metadataEntity, metadataItem, "WPCPDESCRIPT",res.getDescription());
            }
            if (res.getExpirationDate() != null)
            {
               cmcmContent.setItemAttr(metadataEntity, metadataItem, "WPCPEXPIRATION",res.getExpirationDate().toString());
            }
            if (res.getKeywords() != null)
            {
               cmcmContent.setItemAttr(metadataEntity, metadataItem, "WPCPKEYWORDS",res.getKeywords());
            }
            if (res.getLanguage() != null)
            {
               cmcmContent.setItemAttr(metadataEntity, metadataItem, "WPCPLANGUAGE",res.getLanguage());
            }
            if (res.getLastModified() != null)
            {
               cmcmContent.setItemAttr(metadataEntity, metadataItem, "WPCPLASTMODIFY",res.getLastModified().toString());
            }
            if (res.getModifier() != null)
            {
               cmcmContent.setItemAttr(metadataEntity, metadataItem, "WPCPMODIFIER",res.getModifier());
            }
            if (res.getProjectID() != null)
            {
               cmcmContent.setItemAttr(metadataEntity, metadataItem, "WPCPPROJECTID",res.getProjectID());
            }
            if (res.getResourceCollection() != null)
            {
               cmcmContent.setItemAttr(metadataEntity, metadataItem, "WPCPRESOURCECOL",res.getResourceCollection());
            }
            if (res.getTitle() != null)
            {
               cmcmContent.setItemAttr(metadataEntity, metadataItem, "WPCPTITLE",res.getTitle());
            }
            if (res.getType() != null)
            {
               cmcmContent.setItemAttr(metadataEntity, metadataItem, "WPCPTYPE",res.getType());
            }
            if (res.getVersionID() != null)
            {
               cmcmContent.setItemAttr(metadataEntity, metadataItem, "WPCPVERSIONID",res.getVersionID());
            }
            if (res.getWorkspace() != null)
            {
               cmcmContent.setItemAttr(metadataEntity, metadataItem, "WPCPWORKSPACE",res.getWorkspace());
            }
            // Written even when the GUID is null, unlike in addMetadataParamsToItem, which skips a
            // null GUID.
            cmcmContent.setItemAttr(metadataEntity, metadataItem, "WPCPGUID",res.getWPCPGuid());
            

            // Check-out, update and check-in all act on this data object.
            dataManagement.setDataObject(metadataItem);
            
            // If the item is already checked out, checkOut fails and the catch block
            // checks the item in and checks it out again.
            try {
               dataManagement.checkOut();   
            } catch (Exception e) {
               dataManagement.checkIn();
               // An exception from this second check-out is not caught locally and becomes a
               // ResourceUpdateException through the outer catch.
               dataManagement.checkOut();
            }
            
            // 'false' means the current version is not stored as a revision.
            dataManagement.updateItem(false);
            // Releases the check-out so the item can be checked out again by the next sync.
            dataManagement.checkIn();
            
            Tr.debug(TC,"WPCPMetadataAuthoringManagerCM#sync metadata item successfully updated");
         }catch (Exception e)
         {
            e.printStackTrace();
            // Carries the localized message of the first failure, for example from a failed
            // check-out retry or a failed attribute set.
            throw new ResourceUpdateException(e.getLocalizedMessage());
         }
         Tr.exit(TC, "com.ibm.wcm.resources.WPCPMetadataAuthoringManagerCM#sync exit");
    }    

    /**
     * Get a WPCPMetadataAuthoringManagerCM instance.
     */
    public static synchronized WPCPMetadataAuthoringManagerCM getInstance()
    {
		// The method is synchronized, so concurrent first calls still create only one instance;
		// later calls return it without rebuilding the helper.
		if (instance == null)
		{
			instance = new WPCPMetadataAuthoringManagerCM();
		}

		return instance;
    }

    /**
     * Puts the metadata built from the result row into the resource
     * properties and copies its path into the resource.
     * @param resultRow
     * @param resource
     */
    public static void setMetaProperties(Object resultRow, Resource resource)
    {
        // Using the singleton means the static helper has been loaded before the conversion needs
        // it.
        WPCPMetadataAuthoringManagerCM instance = getInstance();
        // The row must be a CMBItem or this cast throws; a failed conversion returns null rather
        // than throwing.
        Resource metadata = instance.convertResultRowToResource((CMBItem)resultRow);
        if (metadata != null)
        {
            resource.put("WPCPMETADATA", metadata);
        }
        else
        {
            Tr.debug(TC, "WPCPMetadataAuthoringManagerCM#setMetaProperties", "metadata is null for resource with id=" + resource.getId());
        }

        // copy the path into the resource
        String path = Cmcontent.getPath(metadata);
        Cmcontent.setPath(resource, path);
    }
	
	/**
     * Method fillInMetadataProperties.
	*
	* Fills in the missing metadata properties, taking project and
	* workspace from the given Cmcontext.
	*/
	
	public static void fillInMetadataProperties(WPCPMetadata md,
												Resource resource,
												ResourceContext context) {

		// clear version number if we're doing a copy operation
		if (((Cmcontext)context).get("WCP.RESET.VERSION") != null)
			((WpcpmetadataGen)md).setVersionID(null);

        // The version reset above runs outside this try, so a context that is not a Cmcontext
        // throws from there to the caller; every failure below is only printed, leaving md filled
        // up to the failing step. Dates and creator are filled only when null, while project,
        // workspace and collection are always replaced from the context and resource.
        try {
			Tr.entry(TC, "com.ibm.wcm.resources.WPCPMetadataAuthoringManagerCM#fillInMetadataProperties", "Entry");
			// One reading of the clock is shared, so lastModified, activation and creation
			// defaults set in one call carry the same time.
			Date currentDate = new Date();
			long currentTime = currentDate.getTime();
			Tr.debug(TC, "com.ibm.wcm.resources.WPCPMetadataAuthoringManagerCM#fillInMetadataProperties","currentTime=" + currentTime);
			
			// The time is replaced only while the last-modified flag is false.
			if (md.getLastModifiedFlag() == false) {
				Timestamp lastModified = new Timestamp(currentTime);
				md.setLastModified(lastModified);
			}
			
			// A null or whitespace-only title is replaced by the file URI for a Fileresource and
			// by the resource id otherwise; a null id or URI throws and is caught below, leaving
			// the title unset.
			if (((WpcpmetadataGen)md).getTitle() == null || (((WpcpmetadataGen)md).getTitle().trim().length() < 1)) {
				
				String idString = null;
				if (resource instanceof Fileresource) {
					idString = ((Fileresource)resource).getURI();
				} else {
					idString = resource.getId();					
				}				
				
				// Long identifiers are cut to their first 128 characters, so a 200-character URI
				// yields a 128-character title.
				if (idString.length() > 128) {
					idString = idString.substring(0, 128);
				}
				((WpcpmetadataGen)md).setTitle(idString);
			}
		   
			((WpcpmetadataGen)md).setResourceCollection((String) resource.get("wcp_collectionName" ));
			// Project and workspace always come from the context, overwriting any values already
			// on md.
			String projectid = Cmcontent.getProject((Cmcontext)context);
			((WpcpmetadataGen)md).setProjectID(projectid);
			((WpcpmetadataGen)md).setWorkspace(Cmcontent.getWorkspace((Cmcontext)context));
		   // Activation and creation default to the current time only when absent, so values
		   // already set on the metadata are kept.
		   if (((WpcpmetadataGen)md).getActivationDate() == null) {
			((WpcpmetadataGen)md).setActivationDate(new Timestamp(currentTime));
			}
	   
		   if (((WpcpmetadataGen)md).getCreationDate() == null) {
			  ((WpcpmetadataGen)md).setCreationDate(new Timestamp(currentTime));
			}
			
		   // Expiration falls back to the default expiration date from WPCPMetadata.
		   if (((WpcpmetadataGen)md).getExpirationDate() == null) {
			((WpcpmetadataGen)md).setExpirationDate(WPCPMetadata.getDefaultExpirationDate());
			}
		   			   

			// The user must be stored under WCP.IUSER; if it is missing, the call to getUserID
			// throws, creator and modifier stay unfilled, and the exception is only printed.
			User user = (User)context.getPropertyValue("WCP.IUSER");
			String userid = user.getUserID();

			// The creator is set only once, while the modifier below is replaced whenever its flag
			// is false or it is null.
			if (((WpcpmetadataGen)md).getCreator() == null) {
				((WpcpmetadataGen)md).setCreator(userid );
			}
		   		   
			if ((md.getModifierFlag() == false) ||
				(((WpcpmetadataGen)md).getModifier() == null)) {
				md.setModifier(userid);
			}
		   
			Tr.exit(TC, "com.ibm.wcm.resources.WPCPMetadataAuthoringManagerCM#fillInMetadataProperties", "Exit");
        } catch (Exception e) {
			e.printStackTrace();
        }
	}
    
    /** 
     * Fill in classic properties of the resource starting from a
     * ResultRow with stored informations.
     */ 
    public static void setClassicProperties(CMBItem resultRow, Resource resource) throws Exception
    {
		// Copies selected attributes of the row into the resource under short keys, for example
		// WPCPPROJECTID to PROJECTID; null attributes are skipped so existing resource values
		// stay. Exceptions from the row propagate to the caller.
		Tr.entry(TC, "com.ibm.wcm.resources.WPCPMetadataAuthoringManagerCM#setClassicProperties", "Entry");
        String s = resultRow.getAttrValue("WPCPPROJECTID");
        if(s != null)
            resource.put("PROJECTID", s);
        s = resultRow.getAttrValue("WPCPWORKSPACE");
        if(s != null)
            resource.put("WORKSPACE", s);
        s = resultRow.getAttrValue("WPCPVERSIONID");
        if(s != null)
            resource.put("VERSIONID", s);
        s = resultRow.getAttrValue("WPCPDELETED");
        if(s != null)
            resource.put("DELETED", s);

        // Only read WPCPPATH when that column actually exists.
	    if (Cmcontent.supportsPathColumn(resource))
        {
        	s = resultRow.getAttrValue("WPCPPATH");
        	if (s != null) 
            {
                resource.put("PATH", s);
        	}
        }
       
        resultRow.getAttrValue("WPCPLASTMODIFY");
        s = resultRow.getAttrValue("WPCPPUBLISHABLE");
        if(s != null)
            resource.put("PUBLISHABLE", s);
        s = resultRow.getAttrValue("WPCPCACHEABLE");
        if(s != null)
            resource.put("CACHEABLE", s);
            
		Tr.exit(TC, "com.ibm.wcm.resources.WPCPMetadataAuthoringManagerCM#setClassicProperties", "Exit");
    }

	/**
	 * Converts a result row into a new resource with the appropriate values.
	 * 
	 * @param item		A result row
	 * @return Resource			The newly created resource, or null
	 */
	protected Resource convertResultRowToResource(CMBItem item) 
	{
		// The attribute names and values arrays are read by the same index, so they must be
		// parallel; the GUID becomes the resource id. Date attributes are parsed through the
		// helper and skipped when null, while string attributes are copied even when null. Any
		// failure, such as an unparsable date, is printed and yields null.
		Tr.entry(TC, this.getClass().getName() + "#convertResultRowToResource", "Entry");
		WPCPMetadata res = null;
	 
		try
		{
			String[] cmitemtypenames = item.getAttrNames();
			String[] cmitemtypevalues = item.getAttrValues();
			  
		    String key = null;
	    	key = item.getAttrValue("WPCPGUID"); 
			Tr.debug(TC, this.getClass().getName() + "found new resource with id='" + key + "'");
			res = new WPCPMetadata(key);
			   
			((WpcpmetadataGen)res).put("wcp_collectionName", getResourceCollectionName());
						
			for( int i = 0; i < cmitemtypenames.length; i++)
			{
				// test for each name
				if (cmitemtypenames[i].equals("WPCPACTIVATION") && cmitemtypevalues[i]!= null)
				{
				  // The helper turns the stored text into epoch milliseconds, and the returned
				  // Long is unboxed, so a null return would throw and the method would then return
				  // null.
				  Long actDateL = cmcmContent.getTimeFromCMString(cmitemtypevalues[i]);
				  ((WpcpmetadataGen)res).setActivationDate( new Timestamp(actDateL.longValue()));
				}
				if (cmitemtypenames[i].equals("WPCPCFGFLD1"))
				{
				  ((WpcpmetadataGen)res).setConfigField1(cmitemtypevalues[i]);
				}
				if (cmitemtypenames[i].equals("WPCPCFGFLD2"))
				{
				  ((WpcpmetadataGen)res).setConfigField2(cmitemtypevalues[i]);
				}
				if (cmitemtypenames[i].equals("WPCPCFGFLD3"))
				{
				  ((WpcpmetadataGen)res).setConfigField3(cmitemtypevalues[i]);
				}
				if (cmitemtypenames[i].equals("WPCPCFGFLD4"))
				{
				  ((WpcpmetadataGen)res).setConfigField4(cmitemtypevalues[i]);
				}
				if (cmitemtypenames[i].equals("WPCPCFGFLD5"))
				{
				  ((WpcpmetadataGen)res).setConfigField5(cmitemtypevalues[i]);
				}
				if (cmitemtypenames[i].equals("WPCPCFGFLD6"))
				{
				  ((WpcpmetadataGen)res).setConfigField6(cmitemtypevalues[i]);
				}
				if (cmitemtypenames[i].equals("WPCPCFGFLD7"))
				{
				  ((WpcpmetadataGen)res).setConfigField7(cmitemtypevalues[i]);
				}
				if (cmitemtypenames[i].equals("WPCPCFGFLD8"))
				{
				  ((WpcpmetadataGen)res).setConfigField8(cmitemtypevalues[i]);
				}
				if (cmitemtypenames[i].equals("WPCPCFGFLD9"))
				{
				  ((WpcpmetadataGen)res).setConfigField9(cmitemtypevalues[i]);
				}
				if (cmitemtypenames[i].equals("WPCPCFGFLD10"))
				{
				  ((WpcpmetadataGen)res).setConfigField10(cmitemtypevalues[i]);
				}
				if (cmitemtypenames[i].equals("WPCPCREATIONDT") && cmitemtypevalues[i]!= null)
				{
				  Long creationDateL = cmcmContent.getTimeFromCMString(cmitemtypevalues[i]);
				  ((WpcpmetadataGen)res).setCreationDate( new Timestamp(creationDateL.longValue()));
				}
				if (cmitemtypenames[i].equals("WPCPCREATOR"))
				{
				  ((WpcpmetadataGen)res).setCreator(cmitemtypevalues[i]);
				}
				
				if (cmitemtypenames[i].equals("WPCPDELETED")) 
				{
					((WpcpmetadataGen)res).setDeleted(cmitemtypevalues[i]); 
				}
				
				if (cmitemtypenames[i].equals("WPCPDESCRIPT"))
				{
				  ((WpcpmetadataGen)res).setDescription(cmitemtypevalues[i]);
				}
				if (cmitemtypenames[i].equals("WPCPEXPIRATION") && cmitemtypevalues[i]!= null)
				{
				  Long expirationDateL = cmcmContent.getTimeFromCMString(cmitemtypevalues[i]);
				  ((WpcpmetadataGen)res).setExpirationDate( new Timestamp(expirationDateL.longValue()));
				}
				if (cmitemtypenames[i].equals("WPCPKEYWORDS"))
				{
				  ((WpcpmetadataGen)res).setKeywords(cmitemtypevalues[i]);
				}
				if (cmitemtypenames[i].equals("WPCPLANGUAGE"))
				{
				  ((WpcpmetadataGen)res).setLanguage(cmitemtypevalues[i]);
				}
				if (cmitemtypenames[i].equals("WPCPLASTMODIFY") && cmitemtypevalues[i]!= null)
				{
				  Long lastModifyL = cmcmContent.getTimeFromCMString(cmitemtypevalues[i]);
				  res.setLastModified(new Timestamp(lastModifyL.longValue()));
				}
				// Runs on every pass whatever the attribute name, so it also runs after the
				// last-modified value has been set; with no attributes at all it never runs.
				res.resetLastModifiedFlag(false);
				if (cmitemtypenames[i].equals("WPCPMODIFIER"))
				{
				  res.setModifier(cmitemtypevalues[i]);
				}
				// Same per-pass reset for the modifier flag, including after the modifier has been
				// copied.
				res.resetModifierFlag(false);
				if (cmitemtypenames[i].equals("WPCPPROJECTID"))
				{
				  ((WpcpmetadataGen)res).setProjectID(cmitemtypevalues[i]);
				}
				if (cmitemtypenames[i].equals("WPCPRESOURCECOL"))
				{
				  ((WpcpmetadataGen)res).setResourceCollection(cmitemtypevalues[i]);
				}
				if (cmitemtypenames[i].equals("WPCPTITLE"))
				{
				  ((WpcpmetadataGen)res).setTitle(cmitemtypevalues[i]);
				}
				if (cmitemtypenames[i].equals("WPCPTYPE"))
				{
				  ((WpcpmetadataGen)res).setType(cmitemtypevalues[i]);
				}
				if (cmitemtypenames[i].equals("WPCPVERSIONID") )
				{
					((WpcpmetadataGen)res).setVersionID(cmitemtypevalues[i]);
				}
				if (cmitemtypenames[i].equals("WPCPWORKSPACE"))
				{
				  ((WpcpmetadataGen)res).setWorkspace(cmitemtypevalues[i]);
				}
				// The path attribute is stored through Cmcontent rather than as a metadata field.
				if (cmitemtypenames[i].equals("WPCPPATH"))
				{
				  Cmcontent.setPath(res, cmitemtypevalues[i]);
				}
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			res = null;
		}
	    Tr.exit(TC,this.getClass().getName() + "#convertResultRowToResource", "Exit");

	    return res;
	  }
	  
  
   public WPCPMetadata findMetadataForSearch(
        String guid, RequestContext context)
    {
        WPCPMetadata metadata = null;
        ResourceContext rescontext = context.getResourceContext();
		short queryType = 0x7;
		Tr.entry(TC, this.getClass().getName() + "#findMetadataForSearch", "Entry");

		// query for the metadata row with the given guid
		StringBuffer queryString = new StringBuffer (
		  "/WPCP_CMITEMTYPE" +
		  "[@WPCPGUID=\"" + guid + "\"]");
		 
		Tr.debug(TC,this.getClass().getName() + ".findMetadataForSearch queryString=" + queryString);
		CMBConnection cmbConn = null;
		try 
		{
			cmbConn = cmcmContent.getCMConnection(rescontext);
			
			CMBQueryService queryBean = cmbConn.getQueryService();
	  
			// sets the query string to read from the desired workspace
			queryBean.setQueryString(queryString.toString(), queryType);
			// Synchronous search means the results are complete once runQuery returns, before they
			// are read below.
			queryBean.setAsynchSearch(false);

			CMBSearchResults resultBean = new CMBSearchResults();

			queryBean.runQuery();
			
			resultBean.setConnection(cmbConn);
			resultBean.newResults(queryBean.getResults());
			Tr.debug(TC,this.getClass().getName() + ".findMetadataForSearch Number of results:" + resultBean.getCount());
			for (int i=0; i<resultBean.getCount(); i++)
			{
				CMBItem item = resultBean.getItem(i);
				Resource res = convertResultRowToResource(item);
				metadata = (WPCPMetadata)res;
			}
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
		finally 
		{
			// A connection that was never obtained is not disconnected, and a disconnect failure
			// is only printed.
			if (null != cmbConn) 
			{
				try 
				{
					cmcmContent.CMdisconnect(cmbConn, context.getResourceContext());
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		}
	    Tr.exit(TC,this.getClass().getName() + "#findMetadataForSearch", "Exit");

        return metadata;
    }   

	/**
	 * This Method will retrieve the metadata for the given Object's ColumnTableMap in given Workspace.
	 * For example if this method call with (pictureProductTable07Map,myCover,"full",context) will return the metadata for image:myCover in full workspace.
     * There are two ways to find the reference item in the other workspace: through the parentitem attribute
     * or through the TEMPCHILD attribute.
	 */
	public WPCPMetadata getResourceInOtherWs(Object[][] ColumnTableMap, Resource resource, String otherWorkspace, ResourceContext context) throws Exception {
		// Element [0][0] of ColumnTableMap is the content item type and [0][1] the key attribute.
		// With type T, attribute A, id r, workspace W, project P and temp type X, the query is
		// (/WPCP_CMITEMTYPE[@parentitem=>T[@A = "r"] OR ./TEMPCHILD[@tmpuserattritem=>X[@A =
		// "r"]]]) INTERSECT /WPCP_CMITEMTYPE[@WPCPWORKSPACE = "W" AND  @WPCPPROJECTID = "P"].
		// Errors before the try, such as a context that is not a Cmcontext, reach the caller,
		// while query errors give null.
		Tr.entry(TC, this.getClass().getName() + "#getResourceInOtherWs", "Entry");

		WPCPMetadata metadata = null;       		
		short queryType = 0x7;
		StringBuffer strBuffer = new StringBuffer();		 	   	

		String itemType = "WPCP_CMITEMTYPE";
		// The TEMPCHILD branch has to match against the temporary item type derived from the
		// content type, because add stores the workspace reference inside that child.
		String tmpUserItemTypeName = CMCmcontent.calculateTempItemTypeName((String) ColumnTableMap[0][0]);

        strBuffer.append("(/" + itemType);
		strBuffer.append("[@parentitem=>");
        strBuffer.append((String)ColumnTableMap[0][0]);
        strBuffer.append("[@");
		strBuffer.append((String)ColumnTableMap[0][1]);
		strBuffer.append(" = \"" + resource.getId() + "\"]");
		strBuffer.append(" OR ./TEMPCHILD[@tmpuserattritem=>");
		strBuffer.append(tmpUserItemTypeName);
		strBuffer.append("[@");
		strBuffer.append((String) ColumnTableMap[0][1]);
		strBuffer.append(" = \"" + resource.getId() + "\"]");	             				
		strBuffer.append("]])");        
		// Intersecting with the workspace and project filter keeps only metadata items of the
		// requested workspace in the context's project.
		strBuffer.append(" INTERSECT ");
        strBuffer.append("/" + itemType);
		strBuffer.append("[@WPCPWORKSPACE = \"");
        strBuffer.append(otherWorkspace);
		strBuffer.append("\" AND ");
		strBuffer.append(" @WPCPPROJECTID" + " = \"");
		strBuffer.append(((Cmcontext) context).getProjectId());
		strBuffer.append("\"]");

		Tr.debug(TC,this.getClass().getName() + ".getResourceInOtherWs queryString=" + strBuffer.toString());
		CMBConnection cmbConn = null;
		try 
		{
			cmbConn = cmcmContent.getCMConnection(context);
			
			CMBQueryService queryBean = cmbConn.getQueryService();
			
			// sets the query string to read from the desired workspace
			queryBean.setQueryString(strBuffer.toString(), queryType);
			queryBean.setAsynchSearch(false);

			CMBSearchResults resultBean = new CMBSearchResults();

			queryBean.runQuery();
			
			resultBean.setConnection(cmbConn);
			resultBean.newResults(queryBean.getResults());
			Tr.debug(TC,this.getClass().getName() + ".getResourceInOtherWs Number of results:" + resultBean.getCount());
			// As in findMetadataForSearch, the last hit wins and no hit leaves null.
			for (int i=0; i<resultBean.getCount(); i++)
			{
				CMBItem item = resultBean.getItem(i);
				Resource res = convertResultRowToResource(item);
				metadata = (WPCPMetadata)res;
			}
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
		finally 
		{
			if (null != cmbConn) 
			{
				try 
				{
					// Released in finally so the connection is freed whether the query succeeded
					// or not.
					cmcmContent.CMdisconnect(cmbConn, context);
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		}
	    Tr.exit(TC,this.getClass().getName() + "#getResourceInOtherWs", "Exit");

        return metadata;		
	}

   /**
   * Sets the metadata parameters of the resource, and the path
   * of its parent, as attributes of the item.
   */
   public void addMetadataParamsToItem(
		Resource resource,
        Resource parent,
        CMBEntity entityBean,
        CMBItem item)
        throws Exception
		{
		       // The resource must be a WPCPMetadata; failures are printed and rethrown, and add
		       // turns them into an AddResourceException. WPCPPATH comes from the parent and
		       // becomes "/" when the parent has no path. WPCPDELETED, like WPCPPUBLISHABLE,
		       // becomes an empty string when absent, and the version comes from
		       // Cmcontent.getVERSIONID on the resource rather than from the metadata field.
		       Tr.entry(TC,this.getClass().getName()+"#addMetadataParamsToItem", "Entry");        		
		        		   
		   try
		   {
	     	WPCPMetadata res = (WPCPMetadata)resource;
	     	
		     String resourcePath = Cmcontent.getPath(parent);
		     if (resourcePath == null)
		     {
		        cmcmContent.setItemAttr(entityBean, item, "WPCPPATH","/");
		     }
		     else
		     {
		        cmcmContent.setItemAttr(entityBean, item, "WPCPPATH",resourcePath);
		     }
		     // a missing publishable value is stored as an empty string, never as null
		     String publishable = Cmcontent.getPublishable(resource);
		     if (publishable != null)
		     {
		     	cmcmContent.setItemAttr(entityBean, item, "WPCPPUBLISHABLE",publishable);             
		     }
		     else
		     {
		     	cmcmContent.setItemAttr(entityBean, item, "WPCPPUBLISHABLE","");             
		     }
		     
		     // Cacheable, unlike publishable, is skipped entirely when absent.
		     String cacheable = Cmcontent.getCacheable(resource);
		     if (cacheable != null)
		     {		    
		        cmcmContent.setItemAttr(entityBean, item, "WPCPCACHEABLE",cacheable);   
		     }
		     if (res.getActivationDate() != null)
		     {
		    	cmcmContent.setItemAttr(entityBean, item, "WPCPACTIVATION",res.getActivationDate().toString());
		     }
		     if (res.getConfigField1() != null)
		     {
		    	cmcmContent.setItemAttr(entityBean, item, "WPCPCFGFLD1",res.getConfigField1());
		     }
		     if (res.getConfigField10() != null)
		     {
		    	cmcmContent.setItemAttr(entityBean, item, "WPCPCFGFLD10",res.getConfigField10());
		     }
		     if (res.getConfigField2() != null)
		     {
		    	cmcmContent.setItemAttr(entityBean, item, "WPCPCFGFLD2",res.getConfigField2());
		     }
		     if (res.getConfigField3() != null)
		     {
		    	cmcmContent.setItemAttr(entityBean, item, "WPCPCFGFLD3",res.getConfigField3());
		     }
			     if (res.getConfigField4() != null)
			     {
			        cmcmContent.setItemAttr(entityBean, item, "WPCPCFGFLD4",res.getConfigField4());
			     }
			     if (res.getConfigField5() != null)
			     {
			        cmcmContent.setItemAttr(entityBean, item, "WPCPCFGFLD5",res.getConfigField5());
			     }
			     if (res.getConfigField6() != null)
			     {
			        cmcmContent.setItemAttr(entityBean, item, "WPCPCFGFLD6",res.getConfigField6());
			     }
			     if (res.getConfigField7() != null)
			     {
			        cmcmContent.setItemAttr(entityBean, item, "WPCPCFGFLD7",res.getConfigField7());
			     }
			     if (res.getConfigField8() != null)
			     {
			        cmcmContent.setItemAttr(entityBean, item, "WPCPCFGFLD8",res.getConfigField8());
			     }
			     if (res.getConfigField9() != null)
			     {
			        cmcmContent.setItemAttr(entityBean, item, "WPCPCFGFLD9",res.getConfigField9());
			     }
			     if (res.getCreationDate() != null)
			     {
			        cmcmContent.setItemAttr(entityBean, item, "WPCPCREATIONDT",res.getCreationDate().toString());
			     }
			     if (res.getCreator() != null)
			     {
			        cmcmContent.setItemAttr(entityBean, item, "WPCPCREATOR",res.getCreator());
			     }
			     if (res.getDeleted() != null)
			     {
			        cmcmContent.setItemAttr(entityBean, item, "WPCPDELETED",res.getDeleted());
				 }
				 else
				 {
					cmcmContent.setItemAttr(entityBean, item, "WPCPDELETED","");             
				 }
			     if (res.getDescription() != null)
			     {
			        cmcmContent.setItemAttr(entityBean, item, "WPCPDESCRIPT",res.getDescription());
			     }
			     if (res.getExpirationDate() != null)
			     {
			        cmcmContent.setItemAttr(entityBean, item, "WPCPEXPIRATION",res.getExpirationDate().toString());
			     }
			     if (res.getKeywords() != null)
			     {
			        cmcmContent.setItemAttr(entityBean, item, "WPCPKEYWORDS",res.getKeywords());
			     }
			     if (res.getLanguage() != null)
			     {
			        cmcmContent.setItemAttr(entityBean, item, "WPCPLANGUAGE",res.getLanguage());
			     }
			     if (res.getLastModified() != null)
			     {
			        cmcmContent.setItemAttr(entityBean, item, "WPCPLASTMODIFY",res.getLastModified().toString());
			     }
			     if (res.getModifier() != null)
			     {
			        cmcmContent.setItemAttr(entityBean, item, "WPCPMODIFIER",res.getModifier());
			     }
			     if (res.getProjectID() != null)
			     {
			        cmcmContent.setItemAttr(entityBean, item, "WPCPPROJECTID",res.getProjectID());
			     }
			     if (res.getResourceCollection() != null)
			     {
			        cmcmContent.setItemAttr(entityBean, item, "WPCPRESOURCECOL",res.getResourceCollection());
			     }
			     if (res.getTitle() != null)
			     {
			        cmcmContent.setItemAttr(entityBean, item, "WPCPTITLE",res.getTitle());
			     }
			     if (res.getType() != null)
			     {
			        cmcmContent.setItemAttr(entityBean, item, "WPCPTYPE",res.getType());
			     }
		        // Reading the version through Cmcontent means a version cleared by
		        // fillInMetadataProperties on a copy is not necessarily what is stored here.
		        String versionid = Cmcontent.getVERSIONID(resource);
		        if (versionid != null)
		        {
    			    cmcmContent.setItemAttr(entityBean, item, "WPCPVERSIONID",versionid);             
		        }
			     if (res.getWorkspace() != null)
			     {
			        cmcmContent.setItemAttr(entityBean, item, "WPCPWORKSPACE",res.getWorkspace());
			     }
			     // A null GUID leaves the attribute unset here, whereas sync always writes it.
			     if (res.getWPCPGuid() != null)
			     {
			        cmcmContent.setItemAttr(entityBean, item, "WPCPGUID",res.getWPCPGuid());
		        
			     }
				Tr.exit(TC,this.getClass().getName()+"#addMetadataParamsToItem", "Exit");        

			   }catch (Exception e)
			   {
			    e.printStackTrace();
			    throw e;
			   }
			  }
} //WPCPMetadataAuthoringManagerCM
