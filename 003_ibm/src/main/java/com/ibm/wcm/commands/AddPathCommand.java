/*
 * Creates a folder (Path resource) for a bean collection named in the request, optionally under a
 * freshly generated unique name. execute validates and canonicalises the requested path before it
 * opens a transaction. It then checks create authority, applies prefixed metadata parameters and
 * adds the folder through a PathManager, committing on success and rolling back otherwise.
 * getUniquePath and getUniquePathId supply the unique name by drawing ids until one is unused.
 * Once the connection is open, a finally block closes it.
 */
package com.ibm.wcm.commands;

import com.ibm.wcm.commands.response.APIResponse;
import com.ibm.wcm.commands.response.AddPathResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Path;
import com.ibm.wcm.resources.PathManager;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.resources.gen.PathGen;
import com.ibm.wcm.usermanagement.IDGenerator;
import com.ibm.wcm.usermanagement.UMConstants;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.SpectUtility;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceContext;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

public class AddPathCommand extends CMCommandAdapter {
 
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
        // Only a wcp.response of "api" selects APIResponse; otherwise AddPathResponse is used and
        // is given the current tree node id from currentNodeId.
        Response response=null;
        String resp = (String)parameters.get("wcp.response");
		if (resp != null && resp.equals("api")) {
			response = new APIResponse((UIUtility)parameters.get("utility"), writer);
  		} else {
        	response = new AddPathResponse((UIUtility)parameters.get("utility"), writer);
        	((AddPathResponse)response).setNodeId((String)parameters.get("currentNodeId"));
		}
		return response;
    }

    /**
     * The metadata class is cached here, loaded on first use through classForName and shared by
     * all instances.
     */
    static Class wpcpMetadataClass;

    public void execute(Hashtable parameters, Response response) 
                                     throws IOException { 

    	String beanName = (String) parameters.get("beanName");
        String path = (String) parameters.get("PATH");
        // All path checks run before the transaction is opened, so these returns need no rollback
        // or close.
        if (path == null) {
            response.setErrorMsg("blankPath");
            return;
        }
		path = path.trim();
        if (path.length() == 0) {
            response.setErrorMsg("blankPath");
            return;
        }                		
		if (!CMUtility.isValidFilePathName(path)) {
		    response.setErrorMsg("illegalPath");
		    return;
		}
    	Cmcontext context = (Cmcontext)parameters.get("cmcontext");
    	if (CMUtility.isWorkspaceReadOnly(context)) {
    		response.setErrorMsg1("readOnlyWorkspace", context.currentWorkspace().getNAME());
    		return;
    	}
    	                        
		// convert the path to canonical form, i.e.
		// no leading slashes, ends with a slash,
		// and separators use forward slashes rather
		// than backslashes
		path = path.replace('\\', '/');

		// Trace: "\docs\x" becomes "/docs/x", then "docs/x", then "docs/x/"; "/" and "///" both
		// end as "/", the root.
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
		
    	// Only the presence of UNIQUE matters; its value is never read.
    	boolean unique = parameters.get("UNIQUE" ) != null;
            				
	    try { 
	        DBUtility.createTransactionDBConnection(context, true); 
	    } catch (Exception exc) {
	    	exc.printStackTrace();
	    	response.setErrorMsg("auditNoDBConnection");
	    	return;
	    }
        try {
		  	Path resource;

		    if (unique) {
		        // With the UNIQUE parameter set, a new unique folder is
		        // generated below the given path. If the given path is the
		        // root, the unique folder is generated in the root folder.
		        if(path.equals("/")) path = "";

		        // The root "/" is first turned into "", so a unique folder in the root is "u<id>/"
		        // and one under "docs/" is "docs/u<id>/"; API callers get the generated path back
		        // as the message.
		        path = getUniquePath(path, beanName, context);
		        if (response instanceof APIResponse) 
			   		 ((APIResponse)response).setMessage(path);
		    }
		    
		    resource = new Path(path);
		    ((PathGen)resource).setRESOURCECOLLECTION(beanName);
		    boolean errorFound = false;
		    
            PathManager manager = new PathManager(); 
		    // When the authority check fails, it has set its own error on the response, nothing is
		    // added, and the transaction is rolled back below.
		    errorFound = !Path.checkAuthority(UMConstants.CONTENTCREATE, resource, context, response);
		    if (!errorFound) {
				// apply the nested "wpcpmetadata." parameters to the path's metadata
				BeanInfo bifo = Introspector.getBeanInfo( (wpcpMetadataClass == null ? 
					( wpcpMetadataClass = classForName("com.ibm.wcm.resources.WPCPMetadata") ) : wpcpMetadataClass) );
				// The metadata BeanInfo is built even when no prefixed parameter exists; metaData
				// is fetched only when keys starting with wpcpmetadata. are present, and the
				// prefix is stripped before they are applied.
				WPCPMetadata metaData = null;
				String metaPrefix = "wpcpmetadata.";
				Hashtable nestedProperties = new Hashtable();
				Enumeration enumParms = parameters.keys();
				while (enumParms.hasMoreElements()) {
					String nestedKey = (String)enumParms.nextElement();
					if (nestedKey.startsWith(metaPrefix)) {
						nestedProperties.put(nestedKey.substring(metaPrefix.length()), parameters.get(nestedKey));
					}
				}
				if (nestedProperties.size() > 0) {
					metaData = WPCPMetadata.getWPCPMetadataFromResource(resource);
					SpectUtility.updateBean2(metaData, bifo.getPropertyDescriptors(), nestedProperties);
				}
				if (metaData != null) { 
					resource.put("WPCPMETADATA", metaData); 
				}
		   	    manager.add(resource, context);
			}
			// Here errorFound is set only by the authority check, since add failures leave through
			// the catches below.
			if (!errorFound)
			  DBUtility.commitTransaction(context);
			else
			  DBUtility.rollbackTransaction(context); 
        } catch (DuplicateResourceException dupexc) {
        	try { 
        	    DBUtility.rollbackTransaction(context);
        	    // A duplicate reports the canonical, possibly generated, path rather than the raw
        	    // request value.
        	    response.setErrorMsg1("duplicatePath", path);
        	} catch (Exception sexc) {
        	    response.setException("addPath",sexc);
        	}
        } catch (AddResourceException dupexc) {
        	// An AddResourceException rolls back and reports the error on the response.
        	try { 
        		// If the rollback itself fails, the stack trace printed is the add failure's, and
        		// the add failure is still the one reported.
        		DBUtility.rollbackTransaction(context);
        	} catch (Exception sexc) {
        		dupexc.printStackTrace();
        	}
        	response.setException("addPath", dupexc);
    	} catch (Exception exc) { 
    	    try { 
    	        // Any other failure, such as introspection, is rolled back and reported as an
    	        // addPath exception.
    	        DBUtility.rollbackTransaction(context);
    	    } catch (Exception sexc) {
    	        exc.printStackTrace();
    	    }
    	    response.setException("addPath", exc);

    	} finally {
   	    	// Closing runs for every outcome after the connection was opened, including the
   	    	// duplicate and authority failures.
   	    	try { DBUtility.closeTransactionDBConnection(context); } catch (Exception e) { e.printStackTrace(); }
    	}
    }
    
    // generates folder ids below parentPath until one is not yet in use
    private String getUniquePath(String parentPath, String beanName, ResourceContext context) {
		// Each attempt draws a new id and checks it with findById; the loop ends only when no
		// folder of this bean collection is found at that path.
		String path = getUniquePathId(parentPath);
		PathManager manager = new PathManager();
		Resource dupPath = manager.findById(path, beanName, context);
	
		while (dupPath != null) {
		    path = getUniquePathId(parentPath);	
			dupPath = manager.findById(path, beanName, context);						        
		}
		
		return path;
    }
    
	private String getUniquePathId(String parentPath) 
	{
		IDGenerator idGen = IDGenerator.getInstance();
		// Ids come from the generator's PATH sequence, and the result is parentPath + "u" + id +
		// "/", so parentPath must already end in "/" or be empty.
		String id = idGen.getNewID(IDGenerator.PATH);

		StringBuffer sb = new StringBuffer();
		sb.append(parentPath).append("u").append(id).append("/");
	
		return sb.toString();
	}

	static Class classForName(String className) {
		try {
			// A missing class becomes a NoClassDefFoundError, an Error that the catch for
			// Exception in execute does not intercept.
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

}
