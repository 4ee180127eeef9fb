package com.ibm.wcm.version.contentmanager;

import com.ibm.mm.beans.CMBConnection;
import com.ibm.mm.beans.CMBDataManagement;
import com.ibm.mm.beans.CMBItem;
import com.ibm.mm.beans.CMBObject;
import com.ibm.wcm.Fileresource;
import com.ibm.wcm.commands.GenerateCommand;
import com.ibm.wcm.commands.response.ImportProjectResponse;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.CMCmcontent;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.LinksTable;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.QueryUtility;
import com.ibm.wcm.version.base.AbstractVersionProvider;
import com.ibm.wcm.version.base.VersionException;
import com.ibm.wcm.version.base.VersionInfo;
import com.ibm.wcm.version.utils.WCPTools;
import com.ibm.websphere.personalization.resources.Resource;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * CMVersionProvider - implementation of the AbstractVersionProvider
 * class that stores versions in Content Manager
 *
 */
public class
  CMVersionProvider
  extends
    AbstractVersionProvider
{

	/* resource methods */
	protected static final String GET_RESOURCE_METHOD = "getResource";
	protected static final String PUT_RESOURCE_METHOD = "putResource";

	/* version display methods */
	protected static final String GET_HISTORY_METHOD = "getVersionHistory";

	/** 
	 * default constructor
	 */

	public
		CMVersionProvider ()
		{
			super();
		}

	/**
	 * implementation - delegates the initialization to the base provider.
	 * If the initiation fails, return false.
	 *
	 * @param newId the unique ID for this provider, used for logging purposes
	 * @param paramsFile the name of the properties file containing specific attributes for this provider
	 *
	 */

	public boolean
		init (String newId, String paramsFile)
		{

			return super.init(newId, paramsFile);

		}

	  /**
	   * implementation - this method is responsible for putting a versioned object. It checks in
	   * a new version of the deployed item in Content Manager and records the new version on
	   * the edited item. If the data cannot be versioned, a VersionException is thrown.
	   *
	   * @param versionInfo the version information containing the resource to be versioned
	   *
	   */
	  public boolean
	    putResource (VersionInfo versionInfo) throws VersionException
	    {
	      trace("putResource()", "begin method");
	      trace("putResource()", "using repurposed CMVersionProvider");
	      // The context holds the CM connection and the current workspace and edition that choose
	      // the branch below.
	      Cmcontext context = versionInfo.getContext();
	      try {
	        Resource resource = versionInfo.getResource();
	        String[] values = WCPTools.getResourceInfo(versionInfo);
	        String tableName = CMTools.getItemTypeNameFromResource(resource, context);
	        // Index 1 of the resource info is the primary key column name and index 2 its value,
	        // both used to locate the item.
	        String primaryKey = values[1];
	        String keyValue = values[2];
	        trace("putResource()", "tableName = " + tableName);
	        trace("putResource()", "primaryKey = " + primaryKey);
	        trace("putResource()", "keyValue = " + keyValue);
	        // get the bean properties for resource
	        PropertyDescriptor[] properties = WCPTools.getProperties(resource);
	        trace("putResource()", "retrieved bean properties");
	        
	        // get the connection 
	        CMBConnection connection = (CMBConnection)context.get("CMCONNECTION");
	        // The connection is read straight from the context here, unlike the get methods, which
	        // obtain one through CMCmcontent and disconnect it afterwards.
	        if(connection == null) {
	          throw generateAndLogVersionException("putResource", "Could not retrieve connection to CM datastore from context", "noCMConnection", null, null);
	        }
	        CMBDataManagement dataManagement = connection.getDataManagement();
	        
	        trace("putResource()", "workspace = " + context.getCurrentWorkspaceName());
	        trace("putResource()", "edition = " + context.getCurrentEditionName());
	       
	        // determine if the resource's workspace is BASE
	        if(CMTools.VersionFromBase(context)) {
	          
	          trace("putResource()", "current workspace is BASE for edition (Quick Edit Mode)");
	          // get the CMBI for the resource
	          CMBItem baseItem = CMTools.getCMBItem(resource, properties, context, tableName, primaryKey, true, connection);
	          // get the deployed item for the base edited item
	          CMBItem deployedItem = CMTools.getDeployedReference(baseItem);
	          // Versioning needs a deployed counterpart of the base item; without one there is
	          // nothing to check a version into.
	          if(deployedItem == null) {
	            // throw execption, must exist in base before it is versioned
	            throw generateAndLogVersionException("putResource", "Resource must exist in base workspace before it can be versioned", "resourceMustExist", null, null);
	          }
	          
	          trace("putResource()", "deployed item is NOT NULL");
	          
	          // check in a new version of the deployed item
	          
	          trace("putResource()", "Versioning deployed object with a copy of itself");
	          // Source and target are the same item, so the new version repeats the current
	          // deployed content.
	          CMTools.copyItemForVersioning(deployedItem, deployedItem, dataManagement);
	          dataManagement.setDataObject(deployedItem);
	          // Reloading the deployed item after check-in makes getLatestVersion see the version
	          // just created.
	          dataManagement.retrieveItem();
	          
	          // update WPCP_CMITEMTYPE with deployed and base associations
	          
	          trace("putResource()", "start WPCP_CMITEMTYPE update on CM server");
	          int versionId = CMTools.getLatestVersion(deployedItem);
	          trace("putResource()", "got version id : " + versionId);
	          // The new version number is stored on the base item so it records which deployed
	          // version it corresponds to.
	          baseItem.setAttrValue("WPCPVERSIONID", String.valueOf(versionId));
	          trace("putResource()", "WPCP_CMITEMTYPE versionId updated to : " + versionId);
	          
	          // set the deployed reference to the deployed item
	          CMTools.updateDeployedReference(baseItem, deployedItem);
	          trace("putResource()", "WPCP_CMITEMTYPE deployed reference set to : " + deployedItem.getPidString());
	          
	          // update the row in WPCP_CMITEMTYPE
	          CMTools.updateItem(baseItem, dataManagement);
	          trace("putResource()", "WPCP_CMITEMTYPE versionId updated to : " + versionId);
	          trace("putResource()", "WPCP_CMITEMTYPE deployed reference set to : " + deployedItem.getPidString());
	          trace("putResource()", "end WPCP_CMITEMTYPE update on CM server");
	        }
	        else { // else case, must be base first if it is to be versioned at any time
	          
	          trace("putResource()", "current workspace is NOT BASE workspace for edition");
	          // get the CMBI for the resource
	          CMBItem baseItem = CMTools.getCMBItem(resource, properties, context, tableName, primaryKey, true, connection);
	        
	          // get the BASE deployed item
	          CMBItem deployedBaseItem = CMTools.getDeployedReference(baseItem);
	          trace("putResource()", "retrieved base item");
	          trace("putResource()", "baseItem == null ? " + (baseItem == null));
	          trace("putResource()", "deployedBaseItem == null ? " + (deployedBaseItem == null));
	          
	          // get the WORKSPACE item
	          CMBItem workspaceItem = CMTools.getCMBItem(resource, properties, context, tableName, primaryKey, false, connection);
	          CMBItem workspaceRefItem = CMTools.getWorkspaceReference(workspaceItem);
	          
	          trace("putResource()", "retrieved workspace item");
	          
	          // The deployed base item is checked only after both lookups; a missing one fails
	          // regardless of the workspace item.
	          if(deployedBaseItem == null){
	            // throw execption, must exist in base before it is versioned
	            throw generateAndLogVersionException("putResource", "Resource must exist in base workspace before it can be versioned", "resourceMustExist", null, null);
	          }
	          else if(deployedBaseItem != null && workspaceRefItem != null) {
	            trace("putResource()", "base and workspace items are NOT NULL");
	            // move workspace content to deployed item and checkin a new version
	            CMTools.copyItemForVersioning(workspaceRefItem, deployedBaseItem, dataManagement);
	            trace("putResource()", "workspace item copied to deployed base item");
	            dataManagement.setDataObject(deployedBaseItem);
	            dataManagement.retrieveItem();
	            // update WPCP_CMITEMTYPE with deployed and base associations
	            
	            trace("putResource()", "start WPCP_CMITEMTYPE update on CM server");
	            // Read after retrieveItem so the number reflects the version just checked in.
	            int versionId = CMTools.getLatestVersion(deployedBaseItem);
	            //also update workspace item, we show this correspond to the new version
	            workspaceItem.setAttrValue("WPCPVERSIONID", String.valueOf(versionId));
	            CMTools.updateDeployedReference(workspaceItem, deployedBaseItem);
	            // update the row in WPCP_CMITEMTYPE
	            CMTools.updateItem(workspaceItem, dataManagement);
	            trace("putResource()", "WPCP_CMITEMTYPE versionId updated to : " + versionId);
	            trace("putResource()", "WPCP_CMITEMTYPE deployed reference set to : " + deployedBaseItem.getPidString());
	            trace("putResource()", "end WPCP_CMITEMTYPE update on CM server");
	          }
	          else {
	            throw generateAndLogVersionException("putResource", "Workspace item for: " + resource.getId() + " is NULL", "itemNotFound", new String[]{resource.getId()}, null);
	          }
	          
	        }
	      }
	      catch(VersionException ve) {
	        // Rethrown unchanged so it is not wrapped again as a general CM error by the handler
	        // below.
	        throw ve;  
	      }
	      catch(Exception exp) {
	        // Any other failure becomes a VersionException with the generalCMError message id and
	        // the original message as parameter.
	        throw generateAndLogVersionException("putResource", exp.getMessage(), "generalCMError", new String[]{exp.getMessage()}, null);
	      }
	      
	      trace("putResource()", "end method");
	      return true;
	    }
	   

	  /**
	   * implementation - this method is responsible for getting a specific requested version from
	   * the version subcomponent. If the version cannot be retrieved, a VersionException is thrown.
	   *
	   *
	   * @param versionInfo - The version information that was submited in the request
	   *
	   * @return Resource - the here retrieved Resource
	   */
	  public Resource
	    getResource (VersionInfo versionInfo) throws VersionException
	    {
	      Cmcontext context = versionInfo.getContext();
	      CMCmcontent cmcontent = new CMCmcontent();
	    
	      Resource resource = null;
	      CMBConnection connection = null;
	      try {
	        resource = versionInfo.getResource();
	        
	        AuthoringManagerWrapper wrapper = versionInfo.getAuthManager();
	        
	        String[] resourceValues = WCPTools.getResourceInfo(versionInfo);
	        String tableName = CMTools.getItemTypeNameFromResource(resource, context);
	        String primaryKey = resourceValues[1];
	        PropertyDescriptor[] properties = WCPTools.getProperties(resource);
	        
	               // get the connection 
	        connection = cmcontent.getCMConnection(context);
	        if(connection == null) {
	          throw generateAndLogVersionException("getResource", "Could not retrieve connection to CM datastore from context", "noCMConnection", null, null);
	        }
	        CMBDataManagement dataManagement = connection.getDataManagement();
	        
	        // get the base item
	        trace("getResource()", "retrieving base item");
	        // Despite the base naming, false fetches the workspace copy of the item, whose
	        // deployed reference is then read.
	        CMBItem baseCMItemTypeItem = CMTools.getCMBItem(resource, properties, context, tableName, primaryKey, false, connection);
	        CMBItem deployedItem = CMTools.getDeployedReference(baseCMItemTypeItem);
	        trace("getResource()", "got base version");
	        
	        // get the version of item being requested and retrieve that
	        // version of the deployed item.
	        trace("getResource()", "version to get: " + versionInfo.getVersion());
	        if(deployedItem == null) {
	          throw generateAndLogVersionException("getResource", "Item for: " + resource.getId() + " is NULL", "itemNotFound", new String[]{resource.getId()}, null);
	        }
	        else {
	          // Maps the requested version onto a CM version string of the deployed item; that
	          // string is also stored on the item below.
	          String cmVersion = CMTools.getItemVersionString(versionInfo, deployedItem);
	          trace("getResource()", "CM item version " + cmVersion);
	          
	          dataManagement.setDataObject(deployedItem);
	          // Loads the requested version into the deployed item, so updateObjectFromItem copies
	          // that version's values.
	          dataManagement.retrieveItem(cmVersion);
	          
	          trace("getResource()", "Version of the item exists, updating resource");
	          baseCMItemTypeItem.setAttrValue("WPCPVERSIONID", cmVersion);
	          CMTools.updateObjectFromItem(resource, deployedItem);
	          
	          trace("getResources()", "checking if item is a blob");
	          byte[] content = WCPTools.getBlob(resource, properties);
	          
	          if(content != null) {
	            trace("getResources()", "item is a blob");
	            // Content part 0 of the retrieved item supplies the bytes; only Fileresource gets
	            // them set.
	            CMBObject object = dataManagement.getContent(0);
	            //set the contents on the resource 
	            if(resource instanceof Fileresource)
	            {
	              Fileresource fr = (Fileresource)resource;
	              fr.setCONTENT(object.getData());
	            }
	          }
	          //sync the resource
	          trace("getResources()", "synchronizing the resource");
	          wrapper.sync(resource, context);
	          
		      // File resources skip links table updating and auto generation; other beans have
		      // their links refreshed by introspection.
		      if(resource != null)
		      {
	          	if(!(resource instanceof Fileresource))
	          	{
		          BeanInfo bifo = Introspector.getBeanInfo(resource.getClass());
		          PropertyDescriptor[] resproperties = bifo.getPropertyDescriptors();

	              // update Links Table
		          LinksTable.updateLinksTable(versionInfo.getContext(), resource, resproperties);
	              // Regenerates output for the restored resource, keyed by bean name and resource
	              // id.
	              GenerateCommand.submitAutoGenerate(versionInfo.getContext(), versionInfo.getBeanName(), resource.getId());
	          	}
		      }
	            
		}
		
	      }
	      catch(VersionException ve) {
	        throw ve;  
	      }
	      catch(Exception exp) {
	        exp.printStackTrace();
	        throw generateAndLogVersionException("getResource", exp.getMessage(), "generalCMError", new String[]{exp.getMessage()}, null);
	      }
	      finally {
	        try {
	          // Runs on success and failure alike; a failing disconnect is only printed so it
	          // never hides the real result.
	          cmcontent.CMdisconnect(connection, context);
	        }
	        catch(Exception e) {
	          e.printStackTrace();
	        }
	      }
	      
	      
	      return resource;  
	    }
	  
	  /**
	   * implementation - This method returns a String array that represents a numbered set of versions 
	   * in table form. The first column contains the version number, and the second
	   * column contains the user id that created the version. The array is used in a 'drop-down' form
	   * to allow the user to select a version.
	   *
	   *
	   * @param versionInfo - The version information containing the resource for which the history
	   *                    is requested
	   *
	   * @return String[][] - 2D array containing the version information of the resource
	   */
	  public String[][]
	    getVersionHistory (VersionInfo versionInfo) throws VersionException
	    {
	      Cmcontext context = versionInfo.getContext();
	      CMCmcontent cmcmcontent = new CMCmcontent();
	      CMBConnection connection = null;
	      String[][] history = null;
	      try {
	        
	        String[] resourceValues = WCPTools.getResourceInfo(versionInfo);
	        String tableName = CMTools.getItemTypeNameFromResource(versionInfo.getResource(), context);
	        String primaryKey = resourceValues[1];
	        PropertyDescriptor[] properties = WCPTools.getProperties(versionInfo.getResource());
	        
	        // get the connection 
	        connection = cmcmcontent.getCMConnection(context);
	        if(connection == null) {
	          throw generateAndLogVersionException("getVersionHistory", "Could not retrieve connection to CM datastore from context", "noCMConnection", null, null);
	        }
	        Resource resource = versionInfo.getResource();
	        CMBItem itmCMItemTypeItem = CMTools.getCMBItem(resource, properties, context, tableName, primaryKey, true, connection);
	        CMBItem itmDeployed = CMTools.getDeployedReference(itmCMItemTypeItem);
	        CMBDataManagement dataManagement = connection.getDataManagement();
	        dataManagement.setDataObject(itmDeployed);
	        // All versions of the deployed item; the last array element is left out of the history
	        // below.
	        CMBItem[] items = dataManagement.getAllVersions();
	        if (items.length > 0)
	        {
	        	// One row fewer than the versions: with 4 versions, rows 0 to 2 are filled and
	        	// element 3 is omitted; a single version yields an empty array.
	        	history = new String[items.length - 1][2];
	          trace("getVersionHistory()", "item count = " + items.length);
	          for (int i = 0; i < items.length - 1; i++)
	          {
	            // The creating user id is trimmed because it may carry padding; it fills the
	            // second column.
	            String comment = items[i].getCreateUserid().trim();
	            String version = items[i].getVersion();
	            history[i][0]= version;
	            history[i][1]= comment;
	          }
	          
	        }
	        else
	        {
	        			// No versions at all is reported as an error rather than an empty history.
	        			throw generateAndLogVersionException("getVersionHistory", "No versions for item: " + itmDeployed.getName(), "noVersions", new String[]{itmDeployed.getName()}, null);
	        }
	        
	      }
	      catch (VersionException ve){
	        throw ve;             
	      }
	      catch(Exception exp) {
	        throw generateAndLogVersionException("getVersionHistory", exp.getMessage(), "generalCMError", new String[]{exp.getMessage()}, null);
	      }
	      finally {
	        try {
	          cmcmcontent.CMdisconnect(connection, context);
	        }
	        catch(Exception e) {
	          e.printStackTrace();
	        }
	      }
	      
	      
	      return history; 
	    } 

	  /**
	   * implementation - this method is responsible for putting a list of versioned objects.
	   * Each resource that cannot be versioned gets an export error response; the others
	   * get an export response, followed by a total response.
	   *
	   * @param versionInfo the version information of the resources to be versioned
	   *
	   */
	  public boolean
	    putResources (VersionInfo[] versionInfo) throws VersionException
	    {
	      trace("putResources()", "begin method");
		  int counter = 0;
	      // Each resource is handled on its own; a VersionException is reported for that entry and
	      // the loop continues.
	      for(int i = 0 ; i < versionInfo.length ; i ++) {
	        try{
	          trace("putResources()", "putting resource: " + i);
	          putResource(versionInfo[i]);
	          trace("putResources()", "done putting resource " + i);
	          sendExportResponse(versionInfo[i]);
	          // Counts only successful versions; the total response reports this count.
	          counter ++;
	        }
	        catch(VersionException e) {
	          e.printStackTrace();
	          sendExportErrorResponse(versionInfo[i]);
	          
	          Logger.log(Logger.ERROR, "CMVersionProvider", "putResources", e.getMessage());
	        }
	      }
	      // Uses the first entry to address the total response, so an empty array fails here with
	      // an index exception.
	      sendExportTotalResponse(counter, versionInfo[0]);
	      
	      trace("putResources()", "end method");
	      return true;
	      
	    }
	  
	  /**
	   * implementation - this method is responsible for getting a list of requested versions from
	   * the version subcomponent (Content Manager). Each version that cannot be retrieved gets
	   * an import error response.
	   *
	   *
	   * @param versionInfo - The version information, consisting of workspace, branch,
	   *                      version info, and the resource array
	   *
	   * @return Resource[] - an array of the retrieved Resources
	   *
	   */
	  public Resource[]
	    getResources (VersionInfo[] versionInfo) throws VersionException
	    {
	      trace("getResources()", "begin method");
	      Resource[] resources = new Resource[versionInfo.length];
	      
	      int counter = 0;
	      for(int i = 0 ; i < versionInfo.length ; i ++) {
	        try{
	          
	          //get the resource (getResource())
	          Resource resource = getResource(versionInfo[i]);
	          resources[i] = resource;
	          // A null result is neither counted nor reported as success or error.
	          if (resources[i] != null) {
	            //send back the successful response
	            //any resource info should be held in that object
	            sendImportResponse(null, versionInfo[i]);
	            counter ++;
	          }
	        }
	        catch(VersionException e) {
	          e.printStackTrace();
	          sendImportErrorResponse(null, versionInfo[i]);
	          Logger.log(Logger.ERROR, "CMVersionProvider", "putResources", e.getMessage());
	        }
	      }
	      
	      //send back the total response
	      sendImportTotalResponse(counter, versionInfo[0]);
	      
	      trace("getResources()", "end method");
	      return resources;
	    }
	  
	  /**
	   * implementation - this method is responsible for adding a list of versioned objects to a
	   * requested project folder. It delegates to the base provider.
	   *
	   * @param versionInfo the versionInfo containing the information needed to add a project. 
	   *
	   */
	  public boolean
	    addProject (VersionInfo versionInfo) throws VersionException
	    {
	      return super.addProject(versionInfo);
	    }
	  
	  /**
	   * implementation - This method collects the latest versions of all objects that belong
	   * to a project and retrieves them.
	   *
	   *
	   * @param versionInfo - The version information containing the request for project resources
	   *
	   * @return boolean - true once the project has been processed
	   */
	  public boolean
	    getProject (VersionInfo versionInfo) throws VersionException
	    {
	      ArrayList infoList = new ArrayList();
	      
	      Cmcontext context = versionInfo.getContext();
	      
	      // get all resources in the given project
	      // get the Authoring Manager Wrapper for this resource type        
	      Hashtable resourceCollections = CMUtility.getListOfResourceCollections(context.getProjectId(), context);
	      Enumeration enumResourceTypes = resourceCollections.keys();
	      while(enumResourceTypes.hasMoreElements())
	      {
	        try
	        {
	          String resType = (String)enumResourceTypes.nextElement();
	          AuthoringManagerWrapper authManager = CMUtility.getAuthoringManagerWrapperFromName(context, resType);
	          
	          // now find resources by query
	          if (authManager != null)
	          {
	            // An empty query returns every resource of this type in the project.
	            Enumeration enumItems = authManager.findResourcesByQuery(QueryUtility.getEmptyQuery(), context);
	            while(enumItems.hasMoreElements()){
	              Resource resource = (Resource)enumItems.nextElement();
	              // File resources are fetched again by id, since query results may not carry the
	              // full content.
	              if (resource instanceof Fileresource)
	                resource = authManager.findById(resource.getId(), context);
	              
	              // Each entry asks for the latest version and shares the caller's response so
	              // project results accumulate there.
	              VersionInfo info = VersionInfo.createGetInfo(resource, context, resType, authManager, context.getProjectId(), "latest_version", "Added by export project");
	              info.setResponse(versionInfo.getResponse());
	              infoList.add(info);
	            } //while                 	
	          }
	        }
	        catch (Exception e)
	        {
	          // Any failure for one resource type aborts the whole project, unlike the per-item
	          // handling in getResources.
	          throw new VersionException (e.getMessage(), "generalCMError", new String[]{e.getMessage()});  
	        }
	      }
	      
	      if (infoList.size() > 0)
	      {    
	        VersionInfo[] infos = new VersionInfo[infoList.size()];
	        for(int i = 0; i< infoList.size() ; i++)
	          infos[i] = (VersionInfo)infoList.get(i);
	        
	        //use getResources to import and send back the responses
	        //so that the correct projectinfo is returned to the user
	        getResources(infos);
	        return true;
	        
	      } 
	      {
	        // This block runs whenever the list is empty, since the nonempty case already
	        // returned; it reports zero imports.
	        if(versionInfo.getResponse() instanceof ImportProjectResponse)
	        {
	          ((ImportProjectResponse)versionInfo.getResponse()).setResourcesImported(0);
	        }
	        
	      }
	      
	      return true;  
	    }
	  
	  /**
	   * implementation - this method is responsible for creating a project. This provider
	   * has nothing to do and simply returns true.
	   *
	   * @param versionInfo containing the request and project information.
	   *
	   */
	  public boolean
	    createProject (VersionInfo versionInfo) throws VersionException
	    {
	      return true;
	    }

	  /**
	   * generateAndLogVersionException(String source, String msg, String id, String[] parms, String versioningError)
	   *
	   * @return the logged versionException, carrying the given message id, parameters and versioning error
	   *
	   */
	  protected VersionException
	    generateAndLogVersionException (String source, String msg, String id, String[] parms, String versioningError) {
	      // Severity 4 logging; each part of the exception is set only when the argument is not
	      // null.
	      Logger.log(Logger.ERROR, CMVersionProvider.class.getName(), source, msg);
	      VersionException exp =  new VersionException (msg);
	      if (id != null) {
	        exp.setUserMessageId(id);
	      }
	      if (parms != null) {
	        exp.setUserMessageParams(parms);
	      }
	      if (versioningError != null) {
	        exp.setVersioningError(versioningError);
	      }
	      return exp;
	    } 
	  
	  private void
	    trace(String method, String data) {
	      // Trace messages use level 8192 and are tagged with this class name and the calling
	      // method.
	      Logger.trace(Logger.L3, CMVersionProvider.class.getName(), method, data);
	    }

}
