/*
 * Records a version of a resource for an Eclipse client inside one database transaction.
 * createResponseObject picks the reply format. execute opens a transaction connection and checks
 * EDIT authority and that no other user holds the lock. It then hands the resource and a comment
 * to the project's active version provider and commits. Errors roll back and become messages on
 * the response, and the finally block closes the connection.
 */
package com.ibm.wcm.commands;

import com.ibm.wcm.Fileresource;
import com.ibm.wcm.commands.response.APIResponse;
import com.ibm.wcm.commands.response.HTMLResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontext;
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

public class EclipsePutCommand extends CMCommandAdapter{

    public void init(Hashtable parms)
    {}
    
    /**
     * Only the exact value "api" gives an APIResponse; any other value or null gives an
     * HTMLResponse that asks the details view to refresh.
     */
    public Response createResponseObject( Hashtable parameters, PrintWriter writer)
    {
    	
    	Response response = null;
    	String resp = (String)parameters.get("wcp.response");
		if(resp != null && resp.equals("api")){
			response = new APIResponse((UIUtility)parameters.get("utility"), writer);
		}else{
	    	
			HTMLResponse htmlResponse = new HTMLResponse((UIUtility)parameters.get("utility"),writer );
			htmlResponse.setDetailsRefresh(true);
			
			response = htmlResponse;
		}
		
    	return response;
    	
    }
    
    
    /**
     * No read-only workspace check or lock step runs here; the flow goes straight from the
     * parameters to the authority and lock checks.
     */
    public void execute(Hashtable parameters, Response response)
                  throws IOException
    {
    	Cmcontext cmcontext =(Cmcontext) parameters.get("cmcontext");
    	
    	
    	// If the connection cannot be opened, the method returns with auditNoDBConnection before
    	// reaching the try whose finally block would close it.
    	try {
 			DBUtility.createTransactionDBConnection(cmcontext, true);
		} catch (Exception e) {
			
			e.printStackTrace();
			response.setErrorMsg("auditNoDBConnection");
			return;
		}
		
    	try{
    		
    		
    		String beanName = (String)parameters.get("beanName");
    		String id = (String)parameters.get("id");
    		String comment = (String)parameters.get("comment");
    		// A missing comment becomes an empty string, so createPutInfo receives a non-null
    		// comment.
    		if(comment==null){
    			comment = "";
    		}
    		
			Resource resource = CMUtility.getResourceFromResid(cmcontext, beanName, id);
			  
			String fileresourceId = null;
			// Only a Fileresource passes its own id to the authority check; other types pass null.
			if (resource instanceof Fileresource) {
				fileresourceId = resource.getId();
			}

			UserManager um = UserManager.getInstance();
			IAuthCheckResult authResults = um.verifyAuthority(UMConstants.EDIT,
					cmcontext, resource, fileresourceId);
			
			if (!authResults.isSuccess()) {
				Logger.log(8192L, EclipsePutCommand.class, "execute()", authResults.getAuthCheckMessage());
				// Thrown as a VersionException so the first catch rolls back and reports
				// missingAuthority.
				throw new VersionException(authResults.getAuthCheckMessage(), "missingAuthority");
			}
			
			// A non-null name means another user holds the lock; the resource id and that name
			// fill the resourceLockedByOther message.
			String userName = CMUtility.isResourceLockedByOtherUser(
					cmcontext, resource);
			if (userName != null) {
				Logger.log(8192L, EclipsePutCommand.class, "execute()", "resource is locked by another user: " + userName);
				throw new VersionException("Resource is locked", "resourceLockedByOther", new String[] {resource.getId(), userName} );
			}

			AuthoringManagerWrapper authManagerWrapper = CMUtility
			.getAuthoringManagerWrapperFromName(cmcontext, beanName);
			VersionInfo vi = VersionInfo.createPutInfo(resource, cmcontext, beanName, authManagerWrapper, cmcontext.getProjectId(), comment);
        // The provider is chosen per project id.
        String provider = VersionParams.getActiveProvider(cmcontext.getProjectId(), cmcontext);
        
        VersionProvider vp = VersionProviderFactory.createProvider(provider);
        boolean value = vp.putResource(vi);
        // A false result sets errorVersioningResource, but the transaction is still committed.
        if(!value){
        	response.setErrorMsg("errorVersioningResource");
        }
        DBUtility.commitTransaction(cmcontext);
    		
		}catch(VersionException e){
			e.printStackTrace();
			// Rollback errors are ignored so the VersionException's message id and parameters
			// still reach the response.
			try {
				DBUtility.rollbackTransaction(cmcontext);
			}
			catch (Exception e1) {
			}
			response.setErrorMsg2(e.getUserMessageId(), e.getUserMessageParams());
			Logger.log(Logger.ERROR, "EclipsePutCommand", "execute", "logWCMExp0", e.getMessage());
			
		}
		catch(Exception e){
			e.printStackTrace();
			try {
				DBUtility.rollbackTransaction(cmcontext);
			}
			catch (Exception e1) {
			}
			// Any other failure gets generalVersionError and the exception itself, labelled "Add
			// Version".
			response.setErrorMsg("generalVersionError");
			response.setException("Add Version",e);
			Logger.log(Logger.ERROR, "EclipsePutCommand", "execute", "logWCMExp0", e.getMessage());
			
		}
    	

    	finally {
			// Closes the connection after a commit or a rollback; close failures are only printed.
			try {
				DBUtility.closeTransactionDBConnection(cmcontext);
			} catch (Exception e1) {
				
				e1.printStackTrace();
			}
		}
    	
	
    	
    	

    		
    	
    }

    
    
    
    
    
    
}
