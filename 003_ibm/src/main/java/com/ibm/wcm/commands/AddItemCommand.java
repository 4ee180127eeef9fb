/*
 * Adds one content resource of a bean class named in the request, inside a database transaction
 * opened on the context. createResponseObject picks the response type. execute then loads the bean
 * class through the project class loader and builds the resource from its primary-key property. It
 * sets the resource's folder path and optional metadata, then checks locks, duplicates and create
 * authority before the manager adds it. A failure writes an error message or exception on the
 * response and rolls back; success commits, and a second commit follows the lock, link-table and
 * auto-generate updates.
 */
package com.ibm.wcm.commands;

import com.ibm.wcm.commands.response.APIResponse;
import com.ibm.wcm.commands.response.AddItemResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.LinksTable;
import com.ibm.wcm.resources.LocksManager;
import com.ibm.wcm.resources.Path;
import com.ibm.wcm.resources.PathManager;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.usermanagement.UMConstants;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.SpectUtility;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.personalization.common.ClasspathManager;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.resources.Resource;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

public class AddItemCommand extends CMCommandAdapter {

    /**
     * Initialize any required data members.
     */
    public void init(Hashtable parms) {
        // There is no initialization necessary
    }

    /**
     * Instantiate the appropriate response object for this command.
     * @return Response
     */
    public Response createResponseObject(Hashtable parameters, PrintWriter writer) {
        // A wcp.response value of exactly "api" selects the generic APIResponse; any other value,
        // or none, gets the item-specific AddItemResponse, which can also ask the UI to refresh a
        // drawer.
        Response response=null;
        String resp = (String)parameters.get("wcp.response");
		if (resp != null && resp.equals("api")) { 
			response = new APIResponse((UIUtility)parameters.get("utility"), writer);
		} else {
        	response = new AddItemResponse((UIUtility)parameters.get("utility"), writer);
		}
		return response;
    }

    public void execute(Hashtable parameters, Response response) 
                 throws IOException {

    	String beanName = (String) parameters.get("beanName");
    	Cmcontext context = (Cmcontext)parameters.get("cmcontext");
    	
        try {
        	// The connection is opened before any check so that later exits can roll back; if
        	// opening fails, only the error key is set and nothing else runs.
        	DBUtility.createTransactionDBConnection(context, true);
        } catch (Exception exc) {
        	exc.printStackTrace();
        	response.setErrorMsg("auditNoDBConnection");
        	return;
        }

    	// This exit lies before the try below, so its finally does not run here, and the rollback
    	// and close are done by hand.
    	if (CMUtility.isWorkspaceReadOnly(context)) {
    		response.setErrorMsg1("readOnlyWorkspace", context.currentWorkspace().getNAME());
            try { DBUtility.rollbackTransaction(context); } catch(Exception e) {e.printStackTrace();}	
            try { DBUtility.closeTransactionDBConnection(context); } catch (Exception e) { e.printStackTrace(); }
    		return;
    	}
    	
        String path = (String) parameters.get("PATH");
        Object beanObj = null;                    
        Resource resource = null;
        boolean errorFound = false;
        
        try {
       		ClassLoader loader = ClasspathManager.getInstance().getProjectClassLoader(context);
			Class beanClass = Class.forName(beanName, true, loader);
			BeanInfo bifo;
			bifo = Introspector.getBeanInfo(beanClass);
			
			PropertyDescriptor[] properties = bifo.getPropertyDescriptors();
			// The descriptor the utility marks as primary is preferred; otherwise the first
			// introspected property serves as the key.
			PropertyDescriptor primaryPD = SpectUtility.getPrimaryDescriptor(bifo, properties);
			if (primaryPD == null) primaryPD = properties[0];
			 
			// The request must carry a non-empty value under the key property's own name;
			// otherwise the add stops with idFieldMustBeSpecified naming beanName.property.
			String primaryValue = (String) parameters.get(primaryPD.getName());
			if (primaryValue == null || primaryValue.length() < 1) {
			response.setErrorMsg1("idFieldMustBeSpecified", (beanName+"."+primaryPD.getName()) );
			try { DBUtility.rollbackTransaction(context); } catch(Exception e) {e.printStackTrace();}	
			return;
			}
	
			AuthoringManagerWrapper manager = CMUtility.getAuthoringManagerWrapperFromName(context, beanName, loader);
			if (manager == null) {
				response.setErrorMsg1("authoringManagerNotFound", beanName);
				try { DBUtility.rollbackTransaction(context); } catch(Exception e) {e.printStackTrace();}	
				return;
			}
	
			// create the resource with the given primary key value
			resource = (Resource) SpectUtility.newObject(beanName, 
			    			primaryPD.getPropertyType().getName(), primaryValue, loader);                    
			// The resource is built from the key's type name and its string value; a null object
			// or a null id means the key could not be used.
			if (resource == null || resource.getId() == null) {
				response.setErrorMsg1("couldNotCreateResource", primaryValue);
				try { DBUtility.rollbackTransaction(context); } catch(Exception e) {e.printStackTrace();}	
				return;
			}                    
	
			// Only RSS channel items take the PUBLISHABLE value, and only when the request
			// supplies it.
			if (beanName.equals("com.ibm.wcm.resources.Rsschannelitem")) {
				String publishable = (String)parameters.get("publishable");
				if (publishable != null) {
					resource.put("PUBLISHABLE", publishable);
				}	
			}
	
			beanObj = resource;
			                        
			if (path != null) {
				PathManager pathManager = new PathManager();
	
				path = path.trim();
				if( path.length() > 0) {
					if(!CMUtility.isValidFilePathName(path)) {
						response.setErrorMsg("illegalPath");
						try { DBUtility.rollbackTransaction(context); } catch(Exception e) {e.printStackTrace();}	
						return;
					}
					
					// the folder does not exist yet, so the drawer has to be refreshed
					if(response instanceof AddItemResponse) {
						// The lookup uses the trimmed path before it is canonicalised; when no
						// folder matches, drawer d2 is refreshed for RSS channel items and d1 for
						// every other type.
						if(pathManager.findById(path, beanName, context) == null) {
							if(beanName.equalsIgnoreCase("com.ibm.wcm.resources.Rsschannelitem")) //$NON-NLS-1$
								((AddItemResponse)response).setRefreshDrawerId("d2"); //$NON-NLS-1$
							else
								((AddItemResponse)response).setRefreshDrawerId("d1"); //$NON-NLS-1$
		   				}
		   			}
	
					// convert the path to canonical form, i.e.
					// no leading slashes, ends with a slash,
					// and separators use forward slashes rather
					// than backslashes
					path = path.replace('\\', '/');
	
					// Trace: "\a\b" becomes "/a/b", then "a/b", then "a/b/"; "/" or "///" strip to
					// "" and end as "/", the same root that a missing or blank path gets.
					if (path.equals("/"))
					path = "";
	
					// remove all leading slashes
					while (path.startsWith("/"))
					{
						// assert: there is at least one leading slash
						// in the path.
						path = path.substring(1);
					}
	
					if (!path.endsWith("/"))
					path = path+"/";
				} else {
					path = "/";
				}
			} else {
				path = "/";
			}
			resource.put("PATH", path);      
	
			// The lock and duplicate checks both run on the keyed resource before any other
			// request values are copied onto it.
			String lockedBy = CMUtility.isResourceLockedByOtherUser(context, resource);
			if (lockedBy != null) {
				response.setErrorMsg2("resourceLockedByOther", new Object[] {resource.getId(), lockedBy} );
				try { DBUtility.rollbackTransaction(context); } catch(Exception e) {e.printStackTrace();}	
				return;
				
			}
	        if (manager.findById(resource.getId(), context) != null ) {
	        	// do not add, is a duplicate item!
	        	response.setErrorMsg1("duplicateItem", resource.getId());
	        	try { DBUtility.rollbackTransaction(context); } catch(Exception e) {e.printStackTrace();}	
	        	return;
	        }
	
			// Copies matching request parameters onto the bean; keys starting with wpcpmetadata.
			// are then collected with that prefix removed, so wpcpmetadata.x becomes x, and
			// applied to the resource's metadata bean.
			SpectUtility.updateBean2(beanObj, properties, parameters);
			// apply the nested "wpcpmetadata." parameters to the resource's metadata
			WPCPMetadata metaData = null;
			String metaPrefix = "wpcpmetadata.";
			Hashtable nestedProperties = new Hashtable();
			Enumeration enumParms = parameters.keys();
			while (enumParms.hasMoreElements()) {
			  String nestedKey = (String)enumParms.nextElement();
			  if (nestedKey.startsWith(metaPrefix))
			  {
				nestedProperties.put(nestedKey.substring(metaPrefix.length()), parameters.get(nestedKey));
			  }
			}
    
			if (nestedProperties.size() > 0)
			{
			  metaData = WPCPMetadata.getWPCPMetadataFromResource(resource);	
				
			  bifo = Introspector.getBeanInfo(metaData.getClass());
			  SpectUtility.updateBean2(metaData, bifo.getPropertyDescriptors(), nestedProperties);
			}
			// metaData stays null when no prefixed key exists, so WPCPMETADATA is replaced only
			// when the request carried metadata.
			if (metaData != null) {
			  resource.put("WPCPMETADATA", metaData);
			}
			try {
					// checkAuthority reports its own error on the response; when it fails, nothing
					// is added, yet the transaction is still committed.
					errorFound = !Path.checkAuthority(UMConstants.CONTENTCREATE, resource, context, response);
					if (!errorFound) {
						// The resourceCreate marker is put in the context just before manager.add
						// and removed right after it returns.
						context.put("resourceCreate","true");
						manager.add(resource, context);
						context.remove("resourceCreate");
					}
					DBUtility.commitTransaction(context);
			} catch (DuplicateResourceException dupexc) {
				// Both add failures roll back and set errorFound, which skips the follow-up steps
				// below.
				DBUtility.rollbackTransaction(context);
				response.setErrorMsg1("duplicateItem", resource.getId());
				errorFound = true;
			} catch (AddResourceException dupexc) {
				DBUtility.rollbackTransaction(context);
				response.setException("addItem" , dupexc);
				errorFound = true;
			}
			
			// After the add is committed, locking, the link-table update and auto-generation run
			// as a second unit with their own commit; a failure here reaches the outer catch,
			// whose rollback can only undo this second part.
			if (!errorFound) {
				LocksManager.lockIfInWorkspace(resource,context);
	            LinksTable.updateLinksTable(context,  resource, properties);
	            GenerateCommand.submitAutoGenerate(context, beanName, resource.getId());
	            DBUtility.commitTransaction(context);
			}
        } catch(Exception exc) {
           	// try to roll back the transaction
			try{
				// Any other exception, including class-loading or introspection failures, is
				// rolled back and reported as an addItem exception.
				DBUtility.rollbackTransaction(context);
			} catch(Exception e){
				e.printStackTrace();
			}
			
            response.setException("addItem" , exc);
            exc.printStackTrace();
        } finally {
        	// This runs for every return inside the try, so the early-exit branches above only
        	// roll back and leave closing to this block.
        	try { DBUtility.closeTransactionDBConnection(context); } catch (Exception e) { e.printStackTrace(); }
        }    	    	    	    	
    }
    
}
