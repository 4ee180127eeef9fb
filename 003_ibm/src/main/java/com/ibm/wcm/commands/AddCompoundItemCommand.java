package com.ibm.wcm.commands;

import com.ibm.wcm.Fileresource;
import com.ibm.wcm.commands.response.APIResponse;
import com.ibm.wcm.commands.response.HTMLResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.LinksTable;
import com.ibm.wcm.resources.LocksManager;
import com.ibm.wcm.resources.Path;
import com.ibm.wcm.resources.ProjectsManager;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.usermanagement.UMConstants;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.RequestParm;
import com.ibm.wcm.utils.SpectUtility;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.personalization.common.ClasspathManager;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.resources.Resource;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * AddCompoundItem command.
 * 
 * Creates one or more items and returns success or failure results in the response object.
 */
public class AddCompoundItemCommand extends CMCommandAdapter {

    /**
     * Initialize the command.
     * @param parms java.util.Hashtable
     */
    public void init(Hashtable parms) {
    }

    /**
     * Create the proper response object based on the wcp.response parameter.  
     * This allows us to output either HTML or an XML document response.
     *
     * @param parameters Hashtable
     * @param writer PrintWriter
     * @return Response
     */
    public Response createResponseObject(Hashtable parameters, PrintWriter writer) {

        Response response = null;

        String resp = (String) parameters.get("wcp.response");

        // sometimes we don't have the parameters to tell us which response
        // we should create.  In this case we should assume html.  It is 
        // only the api which we will create the APIResponse for
        if (resp != null && resp.equals("api"))
            response = new APIResponse((UIUtility) parameters.get("utility"), writer);
        else
            response = new HTMLResponse((UIUtility) parameters.get("utility"), writer);

        return response;
    }
    /**
     * Execute the command.
     *
     * 1. Create an instance of the resource identified by the type parameter
     * 2. Set properties based on common and type specific parameters
     * 3. Add the item to the project using an authoring manager
     * 4. Lock the item if the workspace is not the commitspace
     *
     * @param parameters Hashtable passed in to the command as "name-value" pairs
     * @param response com.ibm.wcm.commands.response.Response object to call setters on for success or failure.
     * @exception java.io.IOException
     */
    public void execute (Hashtable parameters, Response response) throws IOException {

		Cmcontext context = (Cmcontext)parameters.get("cmcontext");
		// Disallow any add or edit if the workspace is read only.
		if (CMUtility.isWorkspaceReadOnly(context)) {
			response.setErrorMsg1("readOnlyWorkspace", context.currentWorkspace().getNAME());
			return;
		}

       // common path used when a resource type has no path of its own
        String path = (String)parameters.get("PATH");

        try {
            DBUtility.createTransactionDBConnection(context, true);
        }catch (Exception exc) {
            exc.printStackTrace();
            response.setErrorMsg("auditNoDBConnection");
            return;
        }

        Hashtable compoundParms = new Hashtable();
        //process all incoming parms, look for resourceType definitions of the form resTypeXXX.name
        for (Enumeration enumParms = parameters.keys(); enumParms.hasMoreElements();) {
            String key = (String)enumParms.nextElement();
            if (key.startsWith("resType")) {
                int idxDot = key.indexOf(".");
                if (idxDot > 7) {
                    String rType = key.substring(0,idxDot);
                    String pName = key.substring(idxDot + 1);
                    Hashtable parmTable = (Hashtable)compoundParms.get(rType);
                    if (parmTable == null) {
                        parmTable = new Hashtable();
                        parmTable.put(pName, parameters.get(key));
                        compoundParms.put(rType, parmTable);
                    }else {
                        parmTable.put(pName, parameters.get(key));
                    }
                }
            }
        }

		// Perform the add in a transaction
        boolean bContinue = true;
		try {
            for (Enumeration enumParms = compoundParms.keys(); (bContinue && enumParms.hasMoreElements());) {
                String resTypeId = (String)enumParms.nextElement();
                String resType = (String)parameters.get(resTypeId);
                if (resType != null) {
                    Hashtable parmTable = (Hashtable)compoundParms.get(resTypeId);
    		        parmTable.put("requestObj", parameters.get("requestObj"));
    		        parmTable.put("cmcontext", context);
    		        parmTable.put("servletContext", parameters.get("servletContext"));
    		        parmTable.put("utility", parameters.get("utility"));

// for objects of the same type now each need a different path - we shall go to look for
// a parameter called <resTypeId>.PATH for any of them
// if we find one we use it otherwise we use what was just common in path
                    String resTypePath = (String)parameters.get(resTypeId.concat(".PATH"));
	                if (resTypePath == null)
                        resTypePath = path;
                    if (resTypePath != null )
	    		        parmTable.put("PATH", resTypePath);

                    if (resType.compareToIgnoreCase("wcp-file") == 0) {
                        bContinue = handleFile(parmTable, response);
                    }else if (resType.length() > 0) {
	    		        parmTable.put("beanName", resType);
                        bContinue = handleResource(parmTable, response);
                    }
	            }
            }
			// commit or roll back the transaction
            if (bContinue) {
                DBUtility.commitTransaction(context); 
            }else {
                DBUtility.rollbackTransaction(context);
            }
		} catch (Exception e) {
			try {
                DBUtility.rollbackTransaction(context);
			} catch (Exception ee) {}
			response.setException("addItem", e);
			e.printStackTrace();
		}finally {
			try {
                DBUtility.closeTransactionDBConnection(context);
			} catch (Exception eex) {
				eex.printStackTrace();
			}
        }
    }

	/**
	 * Add a single resource of the bean type given by the beanName parameter.
	 *
	 * The user must have the Content.Create authority over the object.
	 *
	 * @param parameters Hashtable passed in to the command as "name-value" pairs
	 * @param response com.ibm.wcm.commands.response.Response object to call setters on for success or failure.
	 * @return true if the item was added
	 * @exception java.io.IOException
	 */
	public boolean handleResource(Hashtable parameters, Response response) throws IOException {

        //  get the type of resource to add
		String beanName = (String)parameters.get("beanName");
		Cmcontext context = (Cmcontext)parameters.get("cmcontext");
		// Get the location in which to add the item if one is specified
		String path = (String)parameters.get("PATH");
		Object beanObj = null;
    	Resource resource = null;
		boolean errorFound = false;
		  
		try{
		  ClassLoader loader = ClasspathManager.getInstance().getProjectClassLoader(context);
		  Class beanClass = Class.forName(beanName, true, loader);
		  BeanInfo bifo = Introspector.getBeanInfo(beanClass);
		  PropertyDescriptor[] properties = bifo.getPropertyDescriptors();
		  PropertyDescriptor primaryPD = SpectUtility.getPrimaryDescriptor(bifo, properties);
		  if (primaryPD == null)
			    	primaryPD = properties[0];

			// Get the primary id of the item to add
			String primaryValue = (String)parameters.get(primaryPD.getName());
		if (primaryValue == null || primaryValue.length() < 1) {
            response.setErrorMsg1("idFieldMustBeSpecified", beanName + "." + primaryPD.getName());
			return false;
		}

		// Get the AuthoringManagerWrapper to add the object
		AuthoringManagerWrapper manager = CMUtility.getAuthoringManagerWrapperFromName(context, beanName, loader);
		if (manager == null) {
            response.setErrorMsg1("authoringManagerNotFound", beanName);
			return false;
		}
		// Create the new item using the bean factory
		resource = (com.ibm.websphere.personalization.resources.Resource) SpectUtility.newObject(beanName, primaryPD.getPropertyType().getName(), primaryValue, loader);
		  
		if(resource == null) {
			response.setErrorMsg1("couldNotCreateResource", primaryValue);
			return false;
		} else
			beanObj = resource;

		// Normalize the path: forward slashes, no leading slash, trailing slash
		if (path != null) {
			path = path.trim();
			if (path.length() > 0) {
				if (!CMUtility.isValidFilePathName(path)) {
					response.setErrorMsg("illegalPath");
					return false;
				}
				path = path.replace('\\', '/');
				if (path.equals("/")) path = "";
				while(path.startsWith("/"))
					path = path.substring(1);
				if (!path.endsWith("/"))
					path += "/";
			} else path = "/";
		} else {
			path = "/";
		}
		resource.put("PATH", path);

		String lockedBy = CMUtility.isResourceLockedByOtherUser(context, resource);
		if (lockedBy != null) {
            response.setErrorMsg2("resourceLockedByOther", new Object[] { resource.getId(), lockedBy });
			return false;
		}

        SpectUtility.updateBean2(beanObj, properties, parameters);

        WPCPMetadata metaData = null;
        String metaPrefix = "wpcpmetadata.";
        Hashtable nestedProperties = new Hashtable();
        for (Enumeration enumParms = parameters.keys(); enumParms.hasMoreElements();) {
            String nestedKey = (String)enumParms.nextElement();
            if (nestedKey.startsWith(metaPrefix)) {
                nestedProperties.put(nestedKey.substring(metaPrefix.length()), parameters.get(nestedKey));
            }
        }
        if (nestedProperties.size() > 0) {
            metaData = WPCPMetadata.getWPCPMetadataFromResource(resource);
	        bifo = Introspector.getBeanInfo(metaData.getClass());
            SpectUtility.updateBean2(metaData, bifo.getPropertyDescriptors(), nestedProperties);
        }

        if (metaData != null)
            resource.put("WPCPMETADATA", metaData);
        
        try {
            errorFound = !Path.checkAuthority(UMConstants.CONTENTCREATE, resource, context, response);            
            if (!errorFound) {
                context.put("resourceCreate", "true");
                manager.add(resource, context);
                context.remove("resourceCreate");
            }
        } catch (DuplicateResourceException dupexc) {
            response.setErrorMsg1("duplicateItem", resource.getId());
            errorFound = true;
        } catch (AddResourceException addexc) {
            response.setException("addItem", addexc);
            errorFound = true;
        }
        if (!errorFound) {
            // Lock (check out) item if it is added to a workspace and not the commitspace
            LocksManager.lockIfInWorkspace(resource, context);
            // Update the LinksTable for the new item
            LinksTable.updateLinksTable(context, resource, properties);
            // Submit autogenerate for the new item
            GenerateCommand.submitAutoGenerate(context, beanName, resource.getId());
        }
        }catch (Exception exc) {
            response.setException("addItem", exc);
            exc.printStackTrace();
            errorFound = true;
        }
        return (!errorFound);
    }


	/**
	 * Add a single file resource.
	 *
	 * The user must have the Content.Create authority over the object.
	 *
	 * @param parameters Hashtable passed in to the command as "name-value" pairs
	 * @param response com.ibm.wcm.commands.response.Response object to call setters on for success or failure.
	 * @return true if the file was added
	 * @exception java.io.IOException
	 */
	public boolean handleFile(Hashtable parameters, Response response) throws IOException {
		// Get the URI of the file to add
		String uri = (String)parameters.get("URI");
		String path = (String)parameters.get("PATH");
		// Get the source of the content
		String source = (String)parameters.get("source");
		source = "content" + source;
		Object contentParm = parameters.get(source);
		Object content = null;
		if (contentParm instanceof RequestParm) {
			RequestParm rp = (RequestParm)contentParm;
			content = rp.getContent();
		} else content = contentParm;

		if (uri == null || uri.length() == 0) {
            response.setErrorMsg("blankFilename");
			return false;
		}
		if (!CMUtility.isValidFileName(uri)) {
            response.setErrorMsg("illegalFilename");
			return false;
		}
		if(content == null) {
            response.setErrorMsg1("noContent", uri);
			return false;
		}
		// Create a new file resource
		Cmcontext context = (Cmcontext)parameters.get("cmcontext");
		AuthoringManagerWrapper manager = CMUtility.getAuthoringManagerWrapperFromName(null, "com.ibm.wcm.Fileresource");
		Fileresource resource = new Fileresource(uri);
		if (path != null) {
			path = path.trim();
			if (path.length() > 0) {
				if (!CMUtility.isValidFilePathName(path)) {
					response.setErrorMsg("illegalPath");
					return false;
				}
				path = path.replace('\\', '/');
				if (path.equals("/")) path = "";
				while(path.startsWith("/"))
					path = path.substring(1);
				if (!path.endsWith("/"))
					path = path + "/";
			} else path = "/";
		} else path = "/";
		resource.put("PATH", path);

		uri = resource.getId();

        if (!Path.checkAuthority(UMConstants.CONTENTCREATE, resource, context, response)) {        
			return false;
		}
		// See if the file is locked by another user
		String lockedBy = CMUtility.isResourceLockedByOtherUser(context, resource);
		if (lockedBy != null) {
            response.setErrorMsg2("resourceLockedByOther", new Object[] { uri, lockedBy });
			return false;
		}
		// get the contents from the given source
		if (source.equals("content2") || source.equals("content4")) {
            response.setErrorMsg1("noContentURL","not allowed");
			return false;
		} else if (source.equals("content4")) {
			System.out.println("Adding content for " + path + uri + " from " + content);
			FileInputStream fis = new FileInputStream((String)content);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[16384];
				int i = 0;
				while((i = fis.read(buffer)) >= 0) {
					baos.write(buffer, 0, i);
				}
			} finally {
				fis.close();
			}
			baos.flush();
			baos.close();
			resource.setCONTENT(baos.toByteArray());
		} else if(content instanceof String){
			resource.setCONTENT(((String)content).getBytes());
		}
		else{
			resource.setCONTENT((byte[])content);
		}
		boolean bRC = true;
		try {
            WPCPMetadata metaData = null;
            String metaPrefix = "wpcpmetadata.";
            Hashtable nestedProperties = new Hashtable();
            for (Enumeration enumParms = parameters.keys(); enumParms.hasMoreElements();) {
                String nestedKey = (String)enumParms.nextElement();
                if (nestedKey.startsWith(metaPrefix)) {
                    nestedProperties.put(nestedKey.substring(metaPrefix.length()), parameters.get(nestedKey));
                }
            }
            if (nestedProperties.size() > 0) {
                metaData = WPCPMetadata.getWPCPMetadataFromResource(resource);
        	    BeanInfo bifo = Introspector.getBeanInfo(metaData.getClass());
                SpectUtility.updateBean2(metaData, bifo.getPropertyDescriptors(), nestedProperties);
            }
            
            if (metaData != null)
                resource.put("WPCPMETADATA", metaData);
            
			resource.setLASTMODIFIED(null);
			context.put("resourceCreate", "true");
			manager.add(resource, context);
			context.remove("resourceCreate");
			LinksTable.updateFileResourceLinks(context, resource);
			// If the file was a class file or a jar in WEB-INF/lib, reset the project state.
			if (uri.endsWith(".class") || (uri.endsWith(".jar") && uri.startsWith("WEB-INF/lib/"))) {
                Logger.trace(Logger.L3, this, "execute", "Reseting project state for " + uri);
				ProjectsManager.resetProjectState(context);
			}

		} catch (DuplicateResourceException dupexc) {
            response.setErrorMsg1("duplicateItem", resource.getId());
			bRC = false;
		} catch (Exception exc) {
            response.setException("addFile", exc);
			exc.printStackTrace();
			bRC = false;
		}
		return(bRC);
	}	
}
