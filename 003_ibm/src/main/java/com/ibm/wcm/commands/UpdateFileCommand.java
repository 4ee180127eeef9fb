/*
 * Overwrites the content of an existing file resource, found by its URI, and optionally updates
 * its metadata bean, all inside one database transaction. execute validates the parameters and
 * opens the transaction connection, then checks that the workspace is writable, the resource
 * exists, the caller has content-update authority and no other user holds a lock. Each failed
 * check records an error and calls endTransaction, which rolls back and closes the connection. On
 * success the resource is synced, locked if it is in a workspace, its links are updated and the
 * transaction is committed; the connection is closed on every path after it was opened.
 */
package com.ibm.wcm.commands;

import com.ibm.wcm.Fileresource;
import com.ibm.wcm.FileresourceManager;
import com.ibm.wcm.commands.response.APIResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.commands.response.UpdateFileResponse;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.LinksTable;
import com.ibm.wcm.resources.LocksManager;
import com.ibm.wcm.resources.Path;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.resources.gen.FileresourceGen;
import com.ibm.wcm.usermanagement.UMConstants;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.SpectUtility;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Command to update an existing file.
 * 
 * Command parameters:
 * 
 * URI - file URI to overwrite
 * content - resource content
 * 
 * 
 * Return Data:
 * 
 * None.
 */

public class UpdateFileCommand extends CMCommandAdapter {
	
	private static int bufferSize = 4096;

	public void init(Hashtable parms) {
	}

	/**
	 * The response parameter is handed to UpdateFileResponse as its return value; APIResponse,
	 * chosen only when wcp.response is exactly "api", does not receive it.
	 */
	public Response createResponseObject(Hashtable parameters, PrintWriter o) {
		Response response = null;

		String resp = (String) parameters.get("wcp.response");
		if ((resp != null) && resp.equals("api")) {
			response = new APIResponse((UIUtility) parameters.get("utility"), o);
		} else {
			UpdateFileResponse ufResponse = new UpdateFileResponse((UIUtility) parameters.get("utility"), o);            
			String respRtn = (String)parameters.get("response");
            ufResponse.setResponseReturn(respRtn);
            response = ufResponse;
		} 

		return response;
	}

	public void execute(Hashtable parameters, Response response) throws IOException {
		String uri = (String) parameters.get("URI");
		String content = (String) parameters.get("content");
		// Both parameter checks run before any connection is opened, so these returns need no
		// cleanup; an empty string is accepted as content, but a missing one is not.
		if ((uri == null) || (uri.length() == 0)) {
			response.setErrorMsg("blankFilename");
			return;
		}
		if(content == null) {
			response.setErrorMsg1("noContent", uri);
			return;
		}
		

		Cmcontext context = (Cmcontext) parameters.get("cmcontext");
		// From here on every exit must roll back and close this connection, which is why each
		// early return below calls endTransaction.
		try { DBUtility.createTransactionDBConnection(context,true); } catch (Exception e) { e.printStackTrace(); response.setErrorMsg("auditNoDBConnection");return;}

		if (CMUtility.isWorkspaceReadOnly(context)) {
			response.setErrorMsg1("readOnlyWorkspace", context.currentWorkspace().getNAME());
			endTransaction(context);
			return;
		}

		FileresourceManager manager = new FileresourceManager();
		if(manager == null) {
			System.out.println("UpdateFileCmd manager is null");
			endTransaction(context);
			return;
		}
		Fileresource resource = (Fileresource) manager.findById2(uri, context);
		if(resource == null) {
			System.out.println("UpdateFileCmd resource is null");
			response.setErrorMsg1("resourceNotFound", uri);
			endTransaction(context);
			return;
		}


		//check content update authority.  If error, just return.
		if (!Path.checkAuthority(UMConstants.CONTENTUPDATE, resource, context, response)) { endTransaction(context); return; }
		
		//check whether the resource is locked by someone else. If locked, return error message and don't update.  Else, continue on.
		String lockedBy = CMUtility.isResourceLockedByOtherUser(context, resource);
		// A non-null value is the name of the other user holding the lock, and it is shown in the
		// error.
		if (lockedBy != null) {
			response.setErrorMsg2("resourceLockedByOther", new Object[]{uri, lockedBy});
			endTransaction(context);
			return;
		}		
		
		

		try {
		    // The flag lasts only for this update: the finally block removes it whether the sync
		    // succeeds or throws, so it does not carry over into later operations on the same
		    // context.
		    context.put("WCP.RESET.VERSION", Boolean.TRUE);
			//Don't create a new version of the content here.
			resource.setCONTENT(content.getBytes());
                        
            //  handle possible updates to WPCPMetadata, passed as
            //  parameters prefixed with "wpcpmetadata."
            WPCPMetadata metaData = (WPCPMetadata) ((FileresourceGen)resource).get("WPCPMETADATA");
            String metaPrefix = "wpcpmetadata.";
            Hashtable nestedProperties = new Hashtable();
            Enumeration enumParms = parameters.keys();
            while (enumParms.hasMoreElements()) {
                String nestedKey = (String) enumParms.nextElement();
                if (nestedKey.startsWith(metaPrefix)) {
                    // The prefix is stripped, so a parameter named wpcpmetadata.title becomes the
                    // property title on the metadata bean.
                    nestedProperties.put(nestedKey.substring(metaPrefix.length()), parameters.get(nestedKey));
                }
            }
            // Introspection and the bean update happen only when at least one prefixed parameter
            // was sent, so a plain content update leaves the metadata untouched.
            if (nestedProperties.size() > 0) {
                BeanInfo beanInfo = Introspector.getBeanInfo(metaData.getClass());
                PropertyDescriptor[] props = beanInfo.getPropertyDescriptors();
                SpectUtility.updateBean2(metaData, props, nestedProperties);
            }            
			
			AuthoringManagerWrapper authoringManager = AuthoringManagerWrapper.createAuthoringManagerWrapper("com.ibm.wcm.FileresourceManager",manager,context);

			authoringManager.sync(resource, context);
            LocksManager.lockIfInWorkspace(resource, context);
            LinksTable.updateFileResourceLinks(context, resource);
            // Commit comes last so the sync, lock and link updates succeed or fail together; an
            // exception in any of them skips the commit and leads to a rollback below.
            DBUtility.commitTransaction(context);
		} catch (ResourceUpdateException upexc) {
			// A rollback failure is recorded on the response but does not stop the
			// couldNotUpdateFile message, which carries the resource ID and the exception text.
			try { DBUtility.rollbackTransaction(context); } catch (Exception sexc) { response.setException("Update file", sexc); }
			response.setErrorMsg2("couldNotUpdateFile", new Object[]{resource.getId(), upexc.toString()});					
		} catch (Exception exc) {
			try { DBUtility.rollbackTransaction(context); } catch (Exception sexc) { response.setException("Update file", sexc); }
			response.setException("Update file", exc);
		} finally { context.remove("WCP.RESET.VERSION"); }
		// Reached after a commit or a rollback alike; a failure to close is only printed, so the
		// response keeps whatever the update recorded.
		try {DBUtility.closeTransactionDBConnection(context); } catch (Exception exc) { exc.printStackTrace(); }
	}

	/**
	 * Each step has its own try, so a failed rollback still lets the connection be closed; errors
	 * are printed and not reported to the response.
	 */
	private static void endTransaction(Cmcontext context) {
		try { DBUtility.rollbackTransaction(context); } catch (Exception exc) { exc.printStackTrace(); }
		try { DBUtility.closeTransactionDBConnection(context); } catch (Exception exc) { exc.printStackTrace(); }
	}


}
