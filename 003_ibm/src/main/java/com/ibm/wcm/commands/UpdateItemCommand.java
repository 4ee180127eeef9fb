package com.ibm.wcm.commands;

import com.ibm.wcm.commands.response.APIResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.commands.response.UpdateItemResponse;
import com.ibm.wcm.commands.response.UpdateWizardItemResponse;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.LinksTable;
import com.ibm.wcm.resources.LocksManager;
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
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * <P> This is the default command for handling an UPDATE of existing
 * resources from the WCM UI.
 * <P>
 * The UpdateItemCommand takes an authoringBean type and one or more ids of that type, and looks up each Resource object
 * in the persistence layer. It then copies the fields from the hashtable (which are received from the UI)
 * onto the resource and, if the user has edit authority, syncs the new values to the persistence layer.
 * <P>
 * After a successful sync the resource is locked when in a workspace and its entries in the
 * links table are updated.
 */
public class UpdateItemCommand extends CMCommandAdapter
{

    /**
     * Does nothing; the command keeps no state.
     */
    public void init(Hashtable parms){
    }

    /**
     * Flexible response. Used to respond to api (and non-ui-based) calls.
     */
    public Response createResponseObject(Hashtable parameters, PrintWriter writer){
        Response response=null;
        String resp = (String)parameters.get("wcp.response");
        if (resp!=null&&resp.equals("api")){
            response = new APIResponse((UIUtility)parameters.get("utility"), writer);
        } else
            if(resp!=null&&resp.equals("wizard")){
                UpdateWizardItemResponse htmlResponse = new UpdateWizardItemResponse((UIUtility)parameters.get("utility"), writer);
                response = htmlResponse;
            } else {
                UpdateItemResponse uiResponse = new UpdateItemResponse((UIUtility)parameters.get("utility"), writer);
                uiResponse.setDetailsRefresh(true);
                response = uiResponse;
            }

        return response;
    }

    /**
     * Updates the resources named in the parameters and persists them,
     * each in its own committed transaction.
     */
    public void execute(Hashtable parameters, Response response) throws IOException
    {
        String beanName = (String)parameters.get("beanName");
        if (beanName == null)
            return;

        boolean errorFound = false;
        Cmcontext context = (Cmcontext)parameters.get("cmcontext");
        Resource resource = null;

        String primaryValue = "", primaryName = "";

        // ignore read-only workspace
        if (CMUtility.isWorkspaceReadOnly(context)) {
            response.setErrorMsg1("readOnlyWorkspace", context.currentWorkspace().getNAME());
            return;
        }

        try {
            DBUtility.createTransactionDBConnection(context, true);
        } catch(Exception exc) {
            exc.printStackTrace();
            response.setErrorMsg("auditNoDBConnection");
            return;
        }
        try
        {
            ClassLoader loader = ClasspathManager.getInstance().getProjectClassLoader(context);
            Class beanClass = Class.forName(beanName, true, loader);
            BeanInfo bifo = Introspector.getBeanInfo ( beanClass );
            PropertyDescriptor[] properties =  bifo.getPropertyDescriptors();
            // find the corresponding authoring manager
            AuthoringManagerWrapper manager = CMUtility.getAuthoringManagerWrapperFromName(context, beanName, loader);
            if (manager == null) {
                try {
                    DBUtility.rollbackTransaction(context);
                } catch(Exception exc) {
                    exc.printStackTrace();
                }
                response.setErrorMsg1("authoringManagerNotFound", beanName);
                return;
            }

            // get the resource ID (and for single updates, the property name)
            String[] idList = null;
            String selectList = (String)parameters.get("wcp.selectList");
            if (selectList != null) {
                StringTokenizer tokenizer = new StringTokenizer(selectList, "\n");
                idList = new String[tokenizer.countTokens()];
                int idx = 0;
                while (tokenizer.hasMoreTokens())
                    idList[idx++] = tokenizer.nextToken();
            } else {
                // single resource update
                PropertyDescriptor primaryPD = SpectUtility.getPrimaryDescriptor(bifo, properties);
                if (primaryPD == null)
                    primaryPD = properties[0];

                primaryName = primaryPD.getName();
                primaryValue = (String) parameters.get(primaryName);
                if (primaryValue == null || primaryValue.length() < 1) {
                    // an id field is required to make an update
                    response.setErrorMsg1("idFieldMustBeSpecified", new StringBuffer().append(beanName).append(".").append(primaryName).toString());
                    try {
                        DBUtility.rollbackTransaction(context);
                    } catch(Exception exc) {
                        exc.printStackTrace();
                    }
                    return;
                }

                idList = new String[1];
                idList[0] = primaryValue;
            }

            for (int i = 0; i < idList.length; i++) {
                String resid = idList[i];
                errorFound = false;

                if (response instanceof UpdateItemResponse)
                    ((UpdateItemResponse)response).setId(resid);

                resource = manager.findById(resid, context);
                if (resource == null) {
                    response.setErrorMsg1("couldNotFindResource", resid);
                    try {
                        DBUtility.rollbackTransaction(context);
                    } catch(Exception exc) {
                        exc.printStackTrace();
                    }
                    return;
                }

                // a lock held by another user blocks the update unless the
                // resource belongs to the current workspace and that
                // workspace is not the base workspace.

                // get the workspace for the resource
                String resWorkspace = (String) resource.get("WORKSPACE");
                String curWorkspace = context.getCurrentWorkspaceName();
                String lockedBy = CMUtility.isResourceLockedByOtherUser(context, resource);

                if (lockedBy != null && (!resWorkspace.equals(curWorkspace) || context.getBaseWorkspaceName().equals(curWorkspace))) {
                    response.setErrorMsg2("resourceLockedByOther", new Object[] {resid, lockedBy});
                    try {
                        DBUtility.rollbackTransaction(context);
                    } catch(Exception exc) {
                        exc.printStackTrace();
                    }
                    return;
                }

                // flag the version for reset through a temporary context entry;
                // the entry is removed after the updates are done.
                context.put("WCP.RESET.VERSION", Boolean.TRUE);

                SpectUtility.updateBean2(resource,properties,parameters);

                //
                // update the WPCPMetadata object by looking for any
                // parameters of the form "wpcpmetadata.*"
                //
                WPCPMetadata metaData =(WPCPMetadata)resource.get("WPCPMETADATA");
                String metaPrefix = "wpcpmetadata.";
                Hashtable nestedProperties = new Hashtable();
                Enumeration enumParms = parameters.keys();
                while (enumParms.hasMoreElements()) {
                    String nestedKey = ((String)enumParms.nextElement());
                    if (nestedKey.startsWith(metaPrefix)) {
                        nestedProperties.put(
                            nestedKey.substring(metaPrefix.length()),
                            parameters.get(nestedKey)
                        );
                    }
                }
                if (nestedProperties.size() > 0 ) {
                    bifo = Introspector.getBeanInfo(metaData.getClass());
                    SpectUtility.updateBean2 (metaData,bifo.getPropertyDescriptors(),nestedProperties);
                }

                // we check for EDIT authority.
                UserManager userManager = UserManager.getInstance();
                IAuthCheckResult acr = userManager.verifyAuthority(UMConstants.EDIT, context, resource, null);
                if ( ! acr.isSuccess() ) {
                    errorFound= true;
                    response.setErrorMsg(new StringBuffer().append("Unable to update resource ").append(resource.getId()).toString());
                    response.setErrorMsg(acr.getAuthCheckMessage());
                } else {
                    WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(resource);
                    md.setLastModified(new java.sql.Timestamp(System.currentTimeMillis()));

                    manager.sync(resource, context);
                }

                // if there were no errors, make sure that the resource is locked
                // while we are in a workspace, update the links table
                // for the resource and submit auto generation.
                if (!errorFound) {
                    LocksManager.lockIfInWorkspace(resource, context);
                    LinksTable.updateLinksTable(context, resource, properties);

                    GenerateCommand.submitAutoGenerate(context, beanName, resource.getId());
                }

                DBUtility.commitTransaction(context);
            }
        }
        catch(Exception exc) {
            response.setException("Update", exc);
            exc.printStackTrace();
            try {
                DBUtility.rollbackTransaction(context);
            } catch(Exception innerExc) {
                innerExc.printStackTrace();
            }
        } finally {
            context.remove("WCP.RESET.VERSION");

            // close connection
            try {
                DBUtility.closeTransactionDBConnection(context);
            } catch(Exception exc) {
                exc.printStackTrace();
            }
        }
    }
}
