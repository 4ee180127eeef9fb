/*
 * Fetches a stored version of a resource for an Eclipse client inside one database transaction.
 * createResponseObject picks the reply format. execute opens a transaction connection from the
 * cmcontext and checks the workspace, EDIT authority and locks. It then asks the project's active
 * version provider for the version named by versionName, locks the resource and commits. Failures
 * roll back and become error messages on the response, and the finally block closes the
 * connection.
 */
package com.ibm.wcm.commands;

import com.ibm.wcm.Fileresource;
import com.ibm.wcm.commands.response.APIResponse;
import com.ibm.wcm.commands.response.EclipseGetResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.LocksManager;
import com.ibm.wcm.usermanagement.IAuthCheckResult;
import com.ibm.wcm.usermanagement.UMConstants;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcm.version.base.VersionException;
import com.ibm.wcm.version.base.VersionInfo;
import com.ibm.wcm.version.base.VersionParams;
import com.ibm.wcm.version.base.VersionProvider;
import com.ibm.wcm.version.base.VersionProviderFactory;
import com.ibm.websphere.personalization.resources.Resource;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;

public class EclipseGetCommand extends CMCommandAdapter{

    public void init(Hashtable parms)
    {}
    
    /**
     * Only the exact value "api" in wcp.response gives an APIResponse; any other value, including
     * null, gives an EclipseGetResponse that asks for the list to refresh.
     */
    public Response createResponseObject( Hashtable parameters, PrintWriter writer)
    {
    	
    	Response response = null;
    	String resp = (String)parameters.get("wcp.response");
		if(resp != null && resp.equals("api")){
			response = new APIResponse((UIUtility)parameters.get("utility"), writer);
		}else{
	    	
			EclipseGetResponse htmlResponse = new EclipseGetResponse((UIUtility)parameters.get("utility"),writer );
			htmlResponse.setListRefresh(true);
			String pageFrame = (String)parameters.get("pageFrame");
			// The match ignores case, but the frame stored is the fixed string "contentFrame"; any
			// other value keeps the response's default frame.
			if(pageFrame != null && pageFrame.equalsIgnoreCase("contentFrame")){
				htmlResponse.setPageFrame("contentFrame");
				
			}
			response = htmlResponse;
		}
		
    	return response;
    	
    }
    
    
    /**
     * Reports every handled outcome through the response rather than by throwing; only IOException
     * is declared.
     */
    public void execute(Hashtable parameters, Response response)
                  throws IOException
    {
    	Cmcontext cmcontext =(Cmcontext) parameters.get("cmcontext");
		// This sits outside the main try, so if opening fails there is no connection to roll back
		// or close; the method sets auditNoDBConnection and returns.
		try {
 			DBUtility.createTransactionDBConnection(cmcontext, true);
		} catch (Exception e) {
			
			e.printStackTrace();
			response.setErrorMsg("auditNoDBConnection");
			return;
		}
		
    	try{
    		
    		// All four inputs are read as strings from the parameter table and may be null; they
    		// are logged before any check runs.
    		String beanName = (String)parameters.get("beanName");
    		String id = (String)parameters.get("id");
    		String projectName = (String)parameters.get("projectName");
			String versionName = (String)parameters.get("versionName");
    		
    		String msg = "eclipseGet: project=" + projectName
    		+ ", uri=" + id + ", beanName=" + beanName +", versionName="+versionName; 
    		Logger.trace( Logger.L1, "EclipseGetCommand", "execute", msg );
    		
    		// A read-only workspace sets an error message and stops before the authority check
    		// and the get.
    		if(CMUtility.isWorkspaceReadOnly(cmcontext)){
				response.setErrorMsg1("readOnlyWorkspace", cmcontext.currentWorkspace().getNAME());
				// This return is inside the try, so the finally block still closes the connection,
				// with neither commit nor rollback run.
				return;
			}
    		
    		
    		Resource resource = CMUtility.getResourceFromResid(cmcontext, beanName, id);
			  
			// Only a Fileresource passes its own id to the authority check; other resource types
			// pass null.
			String fileresourceId = null;
			if (resource instanceof Fileresource) {
				fileresourceId = resource.getId();
			}

			UserManager um = UserManager.getInstance();
			IAuthCheckResult authResults = um.verifyAuthority(UMConstants.EDIT,
					cmcontext, resource, fileresourceId);
			
			if (!authResults.isSuccess()) {
				Logger.log(8192L, EclipseGetCommand.class, "execute()", authResults.getAuthCheckMessage());
				// Thrown as a VersionException so the first catch rolls back and reports the
				// missingAuthority message.
				throw new VersionException(authResults.getAuthCheckMessage(), "missingAuthority");
			}
			
			// A non-null result is the name of the other user holding the lock; the resource id
			// and that name become the parameters of resourceLockedByOther.
			String userName = CMUtility.isResourceLockedByOtherUser(
					cmcontext, resource);
			if (userName != null) {
				Logger.log(8192L, EclipseGetCommand.class, "execute()", "resource is locked by another user: " + userName);
				throw new VersionException("Resource is locked", "resourceLockedByOther", new String[] {resource.getId(), userName} );
			}

			AuthoringManagerWrapper authWrapper = CMUtility
			.getAuthoringManagerWrapperFromName(cmcontext, beanName);
			
			// versionName is passed as read from the parameters, so it may be null when the caller
			// sent none.
			VersionInfo vi = VersionInfo.createGetInfo(resource, cmcontext, beanName, authWrapper, cmcontext.getProjectId(), versionName,"");
        // The provider is looked up by project id, so different projects can use different version
        // providers.
        String provider = VersionParams.getActiveProvider(cmcontext.getProjectId(), cmcontext);
        
        VersionProvider vp = VersionProviderFactory.createProvider(provider);
        Resource getResource = vp.getResource(vi);
        // A missing version only sets versionNotFound; execution goes on to lock and commit.
        if(getResource==null){
        	response.setErrorMsg("versionNotFound");
        }
    	
    
        // Runs before the commit and inside the try, so a failure here rolls back instead of
        // committing.
        LocksManager.lockIfInWorkspace(resource, cmcontext);
        DBUtility.commitTransaction(cmcontext);
    		
		}catch(VersionException e){
			try {
				// Rollback failures are swallowed so the message id and parameters of the original
				// exception still reach the response.
				DBUtility.rollbackTransaction(cmcontext);
			}
			catch (Exception e1) {
			}
			response.setErrorMsg2(e.getUserMessageId(), e.getUserMessageParams());
			Logger.log(Logger.ERROR, "EclipseGetCommand", "execute", "logWCMExp0", e.getMessage());
			
		}
		catch(Exception e){
			try {
				DBUtility.rollbackTransaction(cmcontext);
			}
			catch (Exception e1) {
			}
			// Any other failure gets the generic generalVersionError plus the exception itself,
			// labelled "Get Version".
			response.setErrorMsg("generalVersionError");
			response.setException("Get Version",e);
			Logger.log(Logger.ERROR, "EclipseGetCommand", "execute", "logWCMExp0", e.getMessage());
			
		}
    	

    	finally {
			try {
				// Runs after success, after a caught failure and after the read-only early return;
				// close failures are only printed.
				DBUtility.closeTransactionDBConnection(cmcontext);
			} catch (Exception e1) {
				
				e1.printStackTrace();
			}
		}
    	
    }

    
    
    
    
    
    
}
