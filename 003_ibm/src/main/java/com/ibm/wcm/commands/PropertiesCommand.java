/*
 * Updates the metadata properties of one existing resource from request parameters, inside a
 * database transaction held on the Cmcontext. createResponseObject picks an API or HTML response,
 * and execute then checks beanName and id, rejects read-only workspaces, opens the transaction and
 * looks the resource up. It normalizes publishable and expirationDate, copies the remaining
 * parameters onto the resource's WPCPMetadata bean, checks locks and EDIT authority, then syncs
 * and commits. Once the connection is open, errors roll back, and the finally block clears the
 * reset-version flag and closes the connection.
 */
package com.ibm.wcm.commands;

import com.ibm.wcm.Fileresource;
import com.ibm.wcm.commands.response.APIResponse;
import com.ibm.wcm.commands.response.HTMLResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.LocksManager;
import com.ibm.wcm.resources.PathManager;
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

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Timestamp;
import java.util.Hashtable;

/**
 * PropertiesCommand
 * 
 * Class to handle updates to the properties of a resource
 */
public class PropertiesCommand extends CMCommandAdapter
{

    public void init (Hashtable table)
    {
    }

    public Response createResponseObject(Hashtable inputParms, PrintWriter outputWriter)
    {
		Response output = null;
		String resp = (String)inputParms.get("wcp.response");
		// Only the exact value "api" selects the API response; a missing or different value falls
		// through to the HTML response.
		if(resp != null && resp.equals("api"))
			output = (Response)new APIResponse((UIUtility)inputParms.get("utility"), outputWriter);
		else {
		    HTMLResponse htmlResponse = new HTMLResponse((UIUtility)inputParms.get("utility"), outputWriter); 
		    // The details-refresh flag is set only on the HTML response; the API response is
		    // returned as built.
		    htmlResponse.setDetailsRefresh(true);
            output = htmlResponse;
		}
		return output;

    }

    public void execute (Hashtable inputParms, Response response) throws IOException
    {
        String beanName = (String) inputParms.get("beanName");
        if (beanName == null)
        {
            response.setParameterRequired("beanName");
            return;
        }
        String resid = (String) inputParms.get("id");
        if (resid == null || resid.length() < 1)
        {
            response.setParameterRequired("id");
            return;
        }
        Cmcontext tempContext = (Cmcontext) inputParms.get("cmcontext");
        
        Resource resource = null;
        // This check runs before any connection is opened, so returning here needs no cleanup.
        if (CMUtility.isWorkspaceReadOnly(tempContext)) {
            response.setErrorMsg1("readOnlyWorkspace", tempContext.currentWorkspace().getNAME());
            return;
        }
        try {
            // The connection is opened outside the main try, so a failure here returns without
            // reaching the finally block that closes it.
            DBUtility.createTransactionDBConnection(tempContext, true);
        } catch(Exception exc) {
            exc.printStackTrace();
            response.setErrorMsg("auditNoDBConnection");
            return;
        }
        try
        {
            AuthoringManagerWrapper resmanager = null;
            // Path resources are found through PathManager using the extra resType parameter, and
            // their wrapper is fetched with a null context. Every other bean needs its wrapper
            // resolved first, or the command stops with authoringManagerNotFound.
            if (beanName.equals("com.ibm.wcm.resources.Path"))
            {
                String resType = (String) inputParms.get("resType");
                PathManager pmanager = new PathManager();
                resource = pmanager.findById(resid, resType, tempContext);
                resmanager = CMUtility.getAuthoringManagerWrapperFromName(
                        null, beanName);
            }
            else
            {

                // The wrapper for beanName is resolved with the project's class loader from
                // ClasspathManager.
                ClassLoader projectLoader = ClasspathManager.getInstance().getProjectClassLoader(tempContext);
                resmanager = CMUtility.getAuthoringManagerWrapperFromName(tempContext, beanName, projectLoader);
                if (resmanager == null)
                {
                    response.setErrorMsg1("authoringManagerNotFound", beanName);
                    // Returns inside the try still run the finally block, so the connection is
                    // closed without a commit or rollback.
                    return;
                }
                resource = resmanager.findById(resid, tempContext);
            }

            if (resource == null)
            {
                response.setErrorMsg1("resourceNotFound", resid);
                return;
            }

            String publishable = (String) inputParms.get("publishable");
            // update publishable even when it's not in list
            if( publishable == null )
            {
                // A missing value defaults to "2", so PUBLISHABLE is still written. Other values
                // are trimmed: " 1 " becomes "1" and is stored, while "" or "12" fail the length
                // test and remove PUBLISHABLE.
                publishable = "2";
            }
            else
            {
                publishable = publishable.trim();
            }
            if( publishable.length() != 1 )
            {
                // no single-character value: drop PUBLISHABLE
                resource.remove("PUBLISHABLE");
            }
            else
            {
                // update PUBLISHABLE value
                resource.put("PUBLISHABLE", publishable);
            }

            String expirationDate = (String) inputParms.get("expirationDate");
            if (expirationDate != null)
            {
                // a plain number is taken as milliseconds and turned into a timestamp string
                if (expirationDate.length() > 0 && expirationDate.indexOf(':') < 0)
                {
                    // For example, "1000" becomes the Timestamp string for 1000 ms after the
                    // epoch, and "0" or a negative number takes the default expiration date.
                    // Values containing ':' pass through unchanged. Non-numeric text without a
                    // colon throws NumberFormatException, which the outer catch turns into a
                    // rollback.
                    long lDateExp = java.lang.Long.parseLong(expirationDate);
                    if (lDateExp > 0)
                        expirationDate = new Timestamp(lDateExp).toString();
                    else
                        expirationDate = WPCPMetadata.getDefaultExpirationDate().toString();

                    // The converted text is written back into inputParms, because the bean copy
                    // below reads from that table.
                    inputParms.put("expirationDate", expirationDate);
                }

            }
            // Removing these keys from the caller's table keeps them out of the parameters that
            // updateBean2 copies onto the metadata bean.
            inputParms.remove("projectID");
            inputParms.remove("workspace");
            inputParms.remove("resourceCollection");
            inputParms.remove("WPCPGuid");
            inputParms.remove("deleted");
            inputParms.remove("creationDate");
            inputParms.remove("creator");

            WPCPMetadata metaData = WPCPMetadata.getWPCPMetadataFromResource(resource);
            // updateBean2 is given the property descriptors of the metadata object's runtime class
            // to match against inputParms.
            BeanInfo bifo = Introspector.getBeanInfo(metaData.getClass());
            SpectUtility.updateBean2(metaData, bifo.getPropertyDescriptors(), inputParms);
            // Modifier and last-modified are nulled after the copy, so values the parameters
            // supplied for them are not kept.
            metaData.setLastModified(null);
            metaData.setModifier(null);
            metaData.resetLastModifiedFlag(false);
            metaData.resetModifierFlag(false);

            String resWorkspace = (String) resource.get("WORKSPACE");
            String curWorkspace = tempContext.getCurrentWorkspaceName(); 
            String lockedBy = CMUtility.isResourceLockedByOtherUser(tempContext, resource);
            // The lock error is raised only when another user holds the lock and either the
            // resource sits in a different workspace, or the current workspace is the base
            // workspace. A lock in the same non-base workspace does not block the update. Nothing
            // has been synced yet, and returning skips the commit.
            if (lockedBy != null && (!resWorkspace.equals(curWorkspace) || tempContext.getBaseWorkspaceName().equals(curWorkspace)))
            {
                response.setErrorMsg2("resourceLockedByOther", new Object[] {resid, lockedBy});
                return;
            }
            
            UserManager um = UserManager.getInstance();
            
            String fileName = null;
            // Only a Fileresource passes its id as the file name for the authority check; other
            // resources pass null.
            if( resource instanceof Fileresource)
                fileName = resource.getId();
            IAuthCheckResult acr =
                um.verifyAuthority(UMConstants.EDIT, tempContext, resource, fileName);
            // A failed check records two messages but still reaches the commit below, with nothing
            // synced.
            if (!acr.isSuccess()) {
                response.setErrorMsg("Unable to update resource " + resource.getId());
                response.setErrorMsg(acr.getAuthCheckMessage());
            } else {
                // flag the version reset for this sync; cleared in finally
                tempContext.put("WCP.RESET.VERSION", Boolean.TRUE); 
                // sync persists the changed resource, and the lock is then taken through
                // LocksManager.
                resmanager.sync(resource, tempContext);
                LocksManager.lockIfInWorkspace(resource, tempContext);
            }
            DBUtility.commitTransaction(tempContext);
        }
        catch (Exception e)
        {
            // The rollback has its own try so that a rollback failure is only printed and does not
            // replace the exception already reported.
            response.setException("Properties", e);
            e.printStackTrace();
            try {
                DBUtility.rollbackTransaction(tempContext);
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
        finally {
            // The flag is removed here so it does not remain on the shared context for later work.
            tempContext.remove("WCP.RESET.VERSION");
            try {
                DBUtility.closeTransactionDBConnection(tempContext);
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    }
}
