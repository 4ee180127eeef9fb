package com.ibm.wcm.commands;

import com.ibm.wcm.Fileresource;
import com.ibm.wcm.FileresourceManager;
import com.ibm.wcm.commands.response.APIResponse;
import com.ibm.wcm.commands.response.HTMLResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.LinksTable;
import com.ibm.wcm.resources.LocksManager;
import com.ibm.wcm.resources.Path;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.usermanagement.IAuthCheckResult;
import com.ibm.wcm.usermanagement.UMConstants;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.SpectUtility;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.personalization.common.ClasspathManager;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 * Updates the resources and files of a compound item within one transaction.
 */
public class UpdateCompoundItemCommand extends CMCommandAdapter
{
	public UpdateCompoundItemCommand()
	{
		super();
	}

	public void init(Hashtable parms)
	{
	}

	public Response createResponseObject(Hashtable parameters, PrintWriter out)
	{
		Response response = null;
		String resp = (String)parameters.get("wcp.response");
		if ( (null != resp) && resp.equals("api") )
			response = new APIResponse((UIUtility) parameters
					.get("utility"), out);
		else
		{
			HTMLResponse htmlresponse = new HTMLResponse((UIUtility) parameters
					.get("utility"), out);
			htmlresponse.setDetailsRefresh(true);
			response = htmlresponse;
		}
		return response;
	}

	public void execute(Hashtable parameters, Response response) throws IOException
	{
		String resTypeId;
		String resType;
		Cmcontext context;

		context = (Cmcontext) parameters.get("cmcontext");
		// Verify workspace is non-readonly
		if (CMUtility.isWorkspaceReadOnly(context))
		{
			response.setErrorMsg1("readOnlyWorkspace", context
					.currentWorkspace().getNAME());
			return;
		}

		try
		{
			//make sure we have a connection so we can do everything within a transaction
			DBUtility.createTransactionDBConnection(context, true);
		} catch (Exception dbexp)
		{
			dbexp.printStackTrace();
			response.setErrorMsg("auditNoDBConnection");
			return;
		}
				
		String path = (String)parameters.get("PATH");
		Enumeration enumParms;
		
		// get pathmapping resource type specj properties into hashtables for update
		Hashtable compoundParms = new Hashtable();
		
		enumParms = parameters.keys();
		while (enumParms.hasMoreElements())
		{
			String key = (String) enumParms.nextElement();
			if(key.startsWith("resType"))
			{
				int idxDot = key.indexOf(".");
				// The key must have a dot after the "resType" prefix (7 characters);
				// "resType1.NAME" groups property NAME under "resType1", while "resType.NAME" is
				// skipped.
				if(idxDot>7) // must be > resType
				{
					String rType = key.substring(0, idxDot);
					String pName = key.substring( idxDot+1);
					
					// add to hashtable
					Hashtable parmTable =  (Hashtable)compoundParms.get(rType);
					if(parmTable==null)
					{
						parmTable = new Hashtable();						
						// Every grouped value ends up in the table for its prefix; the first key
						// seen for a prefix creates that table.
						parmTable.put(pName,parameters.get(key));					
						compoundParms.put(rType, parmTable);
					}
					else
					{
						parmTable.put(pName,parameters.get(key));
					}					
				}								
			}
		}
				
		// now loop through the types and make a hashtable for resource update
		boolean bContinue = true;
		// All child updates share the transaction opened above, so one failure rolls back every
		// resource already written in this request.
		try
		{
			//now walk through then to update each individual resource
			enumParms = compoundParms.keys();
			
			// The loop stops at the first handler that returns false, leaving later types
			// unprocessed.
			while (bContinue && enumParms.hasMoreElements())
			{
	
				resTypeId = (String) enumParms.nextElement();
				// The value of the bare prefix key, such as "resType1", names the bean class or
				// "wcp-file"; a prefix without it is skipped.
				resType = (String) parameters.get(resTypeId);
				if (resType == null)
					continue;
				
				// update hashtable with request object and context
				Hashtable parmTable = (Hashtable)compoundParms.get(resTypeId);
				// Each child table gets the shared request, context and utility because the
				// handlers read them only from their own table.
				parmTable.put("requestObj",parameters.get("requestObj"));
				parmTable.put("cmcontext", context);	
				parmTable.put("servletContext", parameters.get("servletContext"));
				parmTable.put("utility", parameters.get("utility"));
				
				// if no path specified for "child" override the one passed in.
				// in the case of pathmapping, this will put in new type/id paths
				// for the child resources
				String resTypePath = (String)parameters.get(resTypeId+".PATH");
				// A child-specific "<prefix>.PATH" takes precedence over the request-wide PATH.
				if(resTypePath==null) 
					resTypePath = path;
								
				if(resTypePath!=null)
				parmTable.put("PATH", resTypePath);

				
				if (resType.compareToIgnoreCase("wcp-file") == 0)
				{
					bContinue = handleFile(parmTable, response);
				}
				else if (resType.length() > 0)
				{
					parmTable.put("beanName", resType);
					bContinue = handleResource(parmTable, response);
				}
			}
			
			// no commit if anything failed
			if(bContinue)
			{
				DBUtility.commitTransaction(context);
			}
			else
			{
				// Handlers may already have rolled back on exceptions; rolling back here also
				// covers handlers that returned false without one.
				DBUtility.rollbackTransaction(context);
			}
		} catch (Exception exc)
		{
			response.setException("Update", exc);
			exc.printStackTrace();
			try
			{
				DBUtility.rollbackTransaction(context);
			} catch (Exception sexc2)
			{
				sexc2.printStackTrace();
			}
		}
		finally
		{
			// The transaction connection is closed on every path once it has been opened,
			// including after a commit or rollback error.
			try
			{
				DBUtility.closeTransactionDBConnection(context);
			} catch (Exception dberr)
			{
				dberr.printStackTrace();
			}
		}
		
		return;
	}

	
	/**
	 * Handle a single resource update
	 * 
	 * @param parameters
	 * @param response
	 * @return
	 * @throws java.io.IOException
	 */
	public boolean handleResource(Hashtable parameters, Response response)throws IOException
	{
		String beanName = (String) parameters.get("beanName");
		boolean errorFound = false;
		Cmcontext context;
		context = (Cmcontext) parameters.get("cmcontext");

		Resource resource = null;
		String primaryValue="",primaryName="";
		try
		{
			AuthoringManagerWrapper manager = CMUtility.getAuthoringManagerWrapperFromName(context, beanName);
			if (manager == null)
			{
				// yikes - we couldn't find manager class
				response.setErrorMsg1("authoringManagerNotFound", beanName);
				return false;
			}
			// Load the bean class through the project class loader
			ClassLoader loader = ClasspathManager.getInstance().getProjectClassLoader(context);
			Class beanClass = Class.forName(beanName, true, loader);
			BeanInfo bifo = Introspector.getBeanInfo(beanClass);
			PropertyDescriptor[] properties = bifo.getPropertyDescriptors();

			// get the id (primary) parameter name and value
			// this should find the primary desciptor
			// if there isn't one, it uses the first property
			PropertyDescriptor primaryPD = SpectUtility
					.getPrimaryDescriptor(bifo, properties);
			// Without a marked primary descriptor the first introspected property serves as the
			// id, so an empty property list would throw here.
			if (primaryPD == null)
			{
				primaryPD = properties[0];
			}

			primaryName = primaryPD.getName();
			primaryValue = (String) parameters.get(primaryName);
			// make sure the value is not null or blank
			if (primaryValue == null || primaryValue.length() < 1)
			{
				response.setErrorMsg1("idFieldMustBeSpecified", beanName + "."
						+ primaryName);
				return false;
			}

			String resid = primaryValue; 

			// get the resource for updating
				resource = manager.findById(resid, context);
			if (resource == null)
			{
				response.setErrorMsg1("couldNotFindResource", resid);
				return false;
			}
			// check to make sure the resource is from current or base
			// workspace and is locked by another user
			String resWorkspace = (String)resource.get("WORKSPACE");			
			String curWorkspace = context.getCurrentWorkspaceName();
			
			String lockedBy = CMUtility.isResourceLockedByOtherUser(context,resource);
			// Another user's lock blocks the edit when the resource is in a different workspace
			// than the current one, or when the current workspace is the base workspace.
			if ( lockedBy != null &&
					( ! resWorkspace.equals(curWorkspace) ||
					  context.getBaseWorkspaceName().equals(curWorkspace)))
			{
				// yikes - this resource is locked by another user
				response.setErrorMsg2("resourceLockedByOther",
						new Object[] { resid, lockedBy });
				return false;
			}
			UserManager userManager = UserManager.getInstance();
			IAuthCheckResult acr = userManager.verifyAuthority(UMConstants.EDIT ,context, resource, null);
			if(!acr.isSuccess())
			{
				response.setErrorMsg("Unable to update resource " + resource.getId());
				response.setErrorMsg(acr.getAuthCheckMessage());
				return false;
			}
			// Update the bean - need to manage version field
			context.put("WCP.RESET.VERSION", Boolean.TRUE);
			
			// update the bean
			SpectUtility.updateBean2(resource, properties, parameters);
			
			// update workpgace pcp metadata 
			WPCPMetadata metaData;
			metaData = WPCPMetadata.getWPCPMetadataFromResource(resource);
			
			// update it's fields
			String metaPrefix = "wpcpmetadata.";
			Hashtable nestedProperties = new Hashtable();
			Enumeration ep = parameters.keys();
			while(ep.hasMoreElements())
			{
				String key = (String)ep.nextElement();
				if(key.startsWith(metaPrefix))
					nestedProperties.put(key.substring(metaPrefix.length()), parameters.get(key));
			}
			if(nestedProperties.size()>0){
				bifo = Introspector.getBeanInfo(metaData.getClass());
				SpectUtility.updateBean2(metaData, bifo.getPropertyDescriptors(), nestedProperties);
			}
			
			
			// The timestamp is refreshed on every update, even when no metadata keys were
			// supplied.
			metaData.setLastModified(new Timestamp(System.currentTimeMillis()));			
			manager.sync(resource, context);				
			if(!errorFound)
			{
				// Locking, link updates and auto-generation run only after sync succeeded, since
				// an exception skips straight to the catch.
				LocksManager.lockIfInWorkspace(resource, context);
				// update links for drill-in/drill-down
				LinksTable.updateLinksTable(context, resource, properties);
				// check to see if we should auto-generate this resource
				GenerateCommand.submitAutoGenerate(context,beanName,resource.getId());
			}		
				
		} catch (Exception exc)
		{
			errorFound = true;
			response.setException("Update", exc);
			exc.printStackTrace();
			try
			{
				DBUtility.rollbackTransaction(context);
			} catch (Exception sexc)
			{
				sexc.printStackTrace();
			}
			
		}
		finally
		{
			context.remove("WCP.RESET.VERSION");
		}

		return !errorFound;
	}
	
	
	
	/**
	 * Method handleFile.
	 * 
	 * @param parameters
	 * @param response
	 * @throws java.io.IOException
	 */
	public boolean handleFile(Hashtable parameters, Response response) throws IOException
	{
		String uri = (String) parameters.get("URI");
		String content = (String) parameters.get("content3");
		
		// A missing content3 means no new upload, which counts as success so the batch keeps
		// going.
		if(content==null) return true; // no file upload
		
		if (uri == null || uri.length() == 0)
		{
			response.setErrorMsg("blankFilename");
			return false;
		}
		Cmcontext context = (Cmcontext) parameters.get("cmcontext");
		
		
		
		String path = (String)parameters.get("PATH");
		if(path==null) path = "";
		
		// Backslashes become slashes, leading slashes are dropped and one trailing slash is added:
		// "\\docs\\a" with "f.txt" gives "docs/a/f.txt".
		path = path.trim();
		if(path.length()>0)
		{
			path = path.replace('\\', '/');
			
			while(path.startsWith("/"))
				path = path.substring(1);
			
			if(path.length()>0 && !path.endsWith("/"))
				path = path + "/";
		}
		uri = path + uri;

		HttpServletRequest request = (HttpServletRequest) parameters.get("requestObj");	

		FileresourceManager manager = new FileresourceManager();
		if(manager==null)
		{
			System.out.println("UpdateFileCmd manager is null");
			return false;
		}
		// A file is only updated, never created; an unknown URI fails the batch.
		Fileresource resource = (Fileresource) manager.findById2(uri, context);
		if(resource==null)
		{
			System.out.println("UpdateFileCmd resource is null for [" + uri + "]");
			return false;
		}
		
		if(!Path.checkAuthority(UMConstants.EDIT, resource, context,  response)){
			return false;
		}
		
		String lockedBy = CMUtility.isResourceLockedByOtherUser(context,resource);
		if ( lockedBy != null )
		{
			// yikes - this resource is locked by another user
			response.setErrorMsg2("resourceLockedByOther",
					new Object[] { uri, lockedBy });
			return false;
		}
		boolean bRC = true;
		try
		{	
				// replace file content
				resource.setCONTENT(content.getBytes());
			
				// extra metadata
				WPCPMetadata metaData;
				metaData = WPCPMetadata.getWPCPMetadataFromResource(resource);

				// update it's fields
				String metaPrefix = "wpcpmetadata.";
				Hashtable nestedProperties = new Hashtable();
				Enumeration ep = parameters.keys();
				while(ep.hasMoreElements())
				{
					String key = (String)ep.nextElement();
					if(key.startsWith(metaPrefix))
						nestedProperties.put(key.substring(metaPrefix.length()), parameters.get(key));
				}
				if(nestedProperties.size()>0){
					BeanInfo bifo = Introspector.getBeanInfo(metaData.getClass());
					SpectUtility.updateBean2(metaData, bifo.getPropertyDescriptors(), nestedProperties);
				}
				context.put("WCP.RESET.VERSION", Boolean.TRUE);
				AuthoringManagerWrapper amanager = 
						AuthoringManagerWrapper.createAuthoringManagerWrapper("com.ibm.wcm." +
						"FileresourceManager", manager, request);
				amanager.sync(resource, context);
				LinksTable.updateFileResourceLinks(context, resource);		
			
		} 
		catch (ResourceUpdateException upexc)
		{
			bRC = false;
			// give user a useful error
			
			response.setErrorMsg2("couldNotUpdateFile", new Object[] {resource.getId(), upexc.toString()});
			
			try
			{
				DBUtility.rollbackTransaction(context);
				
			} catch (Exception sexc)
			{
				response.setException("updateFile", sexc);
			}
		}
		catch (Exception exc)
		{
			bRC = false;
			response.setException("updateFile", exc);
			try
			{
				DBUtility.rollbackTransaction(context);
				
			} catch (Exception sexc)
			{
				response.setException("updateFile", sexc);
			}
			
		}
		finally
		{
			// clear the version reset
                        context.remove("WCP.RESET.VERSION");
		}
		return bRC;
	}	
}
