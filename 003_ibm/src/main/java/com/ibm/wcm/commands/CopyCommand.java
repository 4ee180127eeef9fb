/*
 * Copies an authoring resource to a new path and id and, for a move or rename, deletes the
 * original, all on one transaction database connection. createResponseObject picks the response
 * writer, and execute does the work. execute reads the request table, fixes up the paths, finds
 * the source through the authoring manager and builds a new bean of the same class. It then copies
 * the bean and metadata properties, clears audit fields and adds the copy. For a move it also
 * hands access-control ownership to the original creator and deletes the source after a
 * delete-authority check. On success it locks the copy, updates links, queues generation and, for
 * a move, queues a subscription update; the finally block closes the connection.
 */
package com.ibm.wcm.commands;

import com.ibm.portal.ObjectID;
import com.ibm.wcm.Fileresource;
import com.ibm.wcm.commands.response.APIResponse;
import com.ibm.wcm.commands.response.CopyResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.portal.utils.PortalUtility;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.LinksTable;
import com.ibm.wcm.resources.LocksManager;
import com.ibm.wcm.resources.Path;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.resources.gen.WpcpmetadataGen;
import com.ibm.wcm.usermanagement.IAuthCheckResult;
import com.ibm.wcm.usermanagement.IUser;
import com.ibm.wcm.usermanagement.UMConstants;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.SpectUtility;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.personalization.common.ClasspathManager;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.wps.ac.ACManager;
import com.ibm.wps.ac.ACPrincipal;
import com.ibm.wps.command.ac.ModifyOwnerCommand;
import com.ibm.wps.services.ac.ACPrincipalFactory;
import com.ibm.wps.services.ac.AccessControl;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;

/**
 * Copies, moves or renames a resource.
 */
public class CopyCommand extends CMCommandAdapter {


    public CopyCommand() {
    }


    /**
     *  Initialize the command.
     */
    public void init(Hashtable parmTable) {
    }


    /**
     *  Create the Response Object.
     */
    public Response createResponseObject(Hashtable parmTable, PrintWriter out) {

        Response response = null;
        String resp = (String)parmTable.get("wcp.response");
        // A "wcp.response" value of exactly "api" selects APIResponse; a missing key or any other
        // value falls back to CopyResponse, and both share the "utility" entry and the writer.
        if(resp != null && resp.equals("api")) {
            response = new APIResponse((UIUtility)parmTable.get("utility"), out);
        } else {    
            response = new CopyResponse((UIUtility)parmTable.get("utility"), out);
        }
        return response;
    }


    /**
     *  Execute the Command.
     */
    public void execute(Hashtable parmTable, Response response)
    throws IOException {
        
        // "PATH" and "id" name the target, while "wcp.originalPath" and "wcp.originalId" name the
        // source.
        String beanName = (String) parmTable.get("beanName");
        Cmcontext cmcontext = (Cmcontext)parmTable.get("cmcontext");
        
        // Check to see if you can perform read-write operations in the
        // current workspace
        if (CMUtility.isWorkspaceReadOnly(cmcontext)) {
            // A read-only workspace stops the command before any lookup, so nothing is read or
            // written.
            response.setErrorMsg1("readOnlyWorkspace", cmcontext.currentWorkspace().getNAME());
            return;
        }

        String pathTo = (String) parmTable.get("PATH");    
        String idTo = (String) parmTable.get("id");    
        String pathFrom = (String) parmTable.get("wcp.originalPath");    
        String idFrom = (String) parmTable.get("wcp.originalId");    
        // Only the presence of the "wcp.move" key matters; any value, even "false", turns this
        // into a move.
        boolean isMoveCommand = (parmTable.get("wcp.move") != null);
        boolean auditCreate = false;

        String subCommand = (String)parmTable.get("subCommand"); 
        // The literal text "null" is treated the same as a missing subCommand, and unknown values
        // leave the request's path and move flag untouched.
        if (subCommand != null && !subCommand.trim().equals("null")) { 
            // duplicateItem forces the target folder to be the source folder, so the copy sits
            // beside the original under the new id.
            if (subCommand.trim().equals("duplicateItem")) {
                pathTo = pathFrom;
                auditCreate = true; 
            } else if (subCommand.trim().equals("moveItem")) {
                isMoveCommand = true;
                auditCreate = true; 
            } else if (subCommand.trim().equals("renameItem")) {
                pathTo = pathFrom;
                isMoveCommand = true;
                auditCreate = true; 
            }
        } else {
            subCommand = "";
        }

        AuthoringManagerWrapper manager = CMUtility.getAuthoringManagerWrapperFromName(cmcontext, beanName);
        // No manager for the bean name means nothing can be looked up or added, so the command
        // ends with an error.
        if (manager == null) {
            response.setErrorMsg1("authoringManagerNotFound", beanName);
            return;
        }

        // File resource ids include their folder, so the source folder is normalised and prefixed
        // to the id. For example, " \docs\img " becomes "docs/img/" and id "a.gif" becomes
        // "docs/img/a.gif"; a null, empty, "/" or "//" folder all end up as "/", giving "/a.gif".
        if (beanName.equals("com.ibm.wcm.Fileresource")) {
            
            if (pathFrom != null) {  
                pathFrom = pathFrom.trim();
                if (pathFrom.length() > 0) {
                    pathFrom = pathFrom.replace('\\', '/');
                    if (pathFrom.equals("/"))
                        pathFrom = "";
                    while(pathFrom.startsWith("/"))
                        pathFrom = pathFrom.substring(1);
                    if (!pathFrom.endsWith("/"))
                        pathFrom = pathFrom + "/";
                } else {
                    pathFrom = "/";
                }
            } else {
                pathFrom = "/";
            }

            idFrom = pathFrom + idFrom;
        } 
      
        // The lookup uses the prefixed id for file resources and the raw id for all other beans.
        Resource dupFrom = manager.findById(idFrom, cmcontext);
        if (dupFrom == null) { 
            response.setErrorMsg1("couldNotFindResource", idFrom);
            return;
        }
        
        boolean errorFound = false;
        
        try {
            // Create New Resource
            ClassLoader cl = com.ibm.websphere.personalization.common.ClasspathManager.getInstance().getProjectClassLoader(cmcontext);

            // The primary descriptor's property type is passed to newObject with the target id, so
            // the id is set in whatever type that property declares.
            PropertyDescriptor pd = SpectUtility.getPrimaryDescriptor(beanName, cl);
            
            Resource dupTo = (Resource) SpectUtility.newObject(beanName, pd.getPropertyType().getName(), idTo, cl);
            if (dupTo == null) {
                response.setErrorMsg1("couldNotCreateResource", idTo);
                return;
            }

            // The target folder uses the same normalisation as the source, but it is first checked
            // with isValidFilePathName on the trimmed text, before backslashes are converted.
            if (pathTo != null) {
                pathTo = pathTo.trim();
                if (pathTo.length() > 0) {
                    if (!CMUtility.isValidFilePathName(pathTo)) {
                        response.setErrorMsg("illegalPath");
                        return;
                    }
                    pathTo = pathTo.replace('\\', '/');
                    if (pathTo.equals("/"))
                        pathTo = "";
                    while(pathTo.startsWith("/"))
                        pathTo = pathTo.substring(1);
                    if (!pathTo.endsWith("/"))
                        pathTo = pathTo + "/";
                } else {
                    pathTo = "/";
                }
            } else {
                pathTo = "/";
            }
            // PATH is set on the new bean before the lock check, so that check sees the target
            // location.
            dupTo.put("PATH", pathTo);

            // Is the new resource locked?
            String lockedBy = CMUtility.isResourceLockedByOtherUser(cmcontext, dupTo);
            
            // A lock held by another user on the target blocks the copy, and the message carries
            // both the id and the holder.
            if (lockedBy != null) {
                response.setErrorMsg2("resourceLockedByOther", new Object[] {dupTo.getId(), lockedBy});
                return;
            }

            // Is the original resource deleted?
            if (WPCPMetadata.isResourceDeleted(dupFrom)) {
                // A source marked deleted in its metadata is treated as unavailable, even though
                // findById returned it.
                response.setErrorMsg1("resourceDeleted", dupFrom.getId());
                return;
            }

            // Only a move also changes the source, so only then must the source be free of other
            // users' locks.
            if (isMoveCommand) {
                // Is the original item locked?
                lockedBy = CMUtility.isResourceLockedByOtherUser(cmcontext, dupFrom);
                
                if (lockedBy != null) {
                    response.setErrorMsg2("resourceLockedByOther", new Object[] {dupFrom.getId(), lockedBy});
                    return;
                }
            }

            
            SpectUtility.copyBean(dupFrom, dupTo);
            
            // Do the metadata as well
            
            WPCPMetadata metaDataFrom = WPCPMetadata.getWPCPMetadataFromResource(dupFrom);
            // The metadata objects come from each resource, so the copy takes on the source's
            // metadata values before selected fields are reset below.
            WPCPMetadata metaDataTo = WPCPMetadata.getWPCPMetadataFromResource(dupTo);
            SpectUtility.copyBean(metaDataFrom, metaDataTo);
            
            // If the resource is a file resource, get the mime type
            if (dupTo instanceof Fileresource) {
                // The MIME type is taken from the new id, so a rename that changes the extension
                // also changes the stored type on both the bean and its metadata.
                String type = CMUtility.getMimeType(dupTo.getId());
                ((Fileresource) dupTo).setMIMETYPE(type);
                ((WpcpmetadataGen) metaDataTo).setType(type);
            }
                
            // A title equal to the source id is cleared, so the copy does not keep its old name as
            // a title.
            if (idFrom.equals(((WpcpmetadataGen)metaDataTo).getTitle())) {
                ((WpcpmetadataGen) metaDataTo).setTitle(null);
            }
            
            // A plain copy loses creator and version id, while a move keeps the creator, which is
            // later used as access-control owner.
            if (!isMoveCommand) {
                ((WpcpmetadataGen) metaDataTo).setCreator(null);
                ((WpcpmetadataGen) metaDataTo).setVersionID(null);
            }
            
            ((WpcpmetadataGen) metaDataTo).setCreationDate(null);
            // The last-modified date and modifier are cleared with their flags reset to false, so
            // the add below records fresh values.
            metaDataTo.setLastModified(null);
            metaDataTo.resetLastModifiedFlag(false);
            metaDataTo.setModifier(null);
            metaDataTo.resetModifierFlag(false);

            // Start the transaction database connection
            try {
                // If the connection cannot be opened, the return still passes through the outer
                // finally, which closes the connection.
                DBUtility.createTransactionDBConnection(cmcontext, true);
            } catch (Exception ex) {
                Logger.log(Logger.ERROR, "CopyCommand", "execute", "logWCMExp0", ex);
                response.setErrorMsg("auditNoDBConnection");
                return;
            }
            
            try {
                // Checking for CM authority
                errorFound = ! Path.checkAuthority(UMConstants.CONTENTCREATE, dupTo, cmcontext, response);
                if (!errorFound) {
                    
                    // Check for duplicate and add resource
                    Resource duplicateCheckResource = manager.findById(dupTo.getId(), cmcontext);
                    
                    if (duplicateCheckResource != null && ! WPCPMetadata.isResourceDeleted(duplicateCheckResource)) {
                        throw new DuplicateResourceException();
                    }
                    
                    // The "resourceCreate" context entry is present only for the duration of the
                    // add, for duplicate, move and rename subcommands.
                    if (auditCreate) {
                        cmcontext.put("resourceCreate","true");
                    }
                    
                    manager.add(dupTo, cmcontext);
                    
                    if (auditCreate) {
                        cmcontext.remove("resourceCreate");
                    }
                    
                    if (isMoveCommand) {
                        
                        // Keep the original creator as access control owner
                        // of the moved resource
                        try {
                            // Ownership goes to the source's creator through ModifyOwnerCommand,
                            // run as the admin user. A missing creator, a missing admin or any
                            // other exception lands in the catch, which makes the current user the
                            // creator instead.
                            String origUserId = ((WpcpmetadataGen) metaDataFrom).getCreator();
                            trace("execute()", "origUserId = " + origUserId);
                            IUser origUser = UserManager.getInstance().getIUser(origUserId, cmcontext);
                            if (origUser != null) {
                                AccessControl accessControlManager = ACManager.getAccessControl();
                                ACPrincipal owner = ((ACPrincipalFactory) accessControlManager).createPrincipal(origUser.getPortalUser());
                                ModifyOwnerCommand modifyCommand = new ModifyOwnerCommand();
                                modifyCommand.setOwner(owner);
                                ObjectID id = PortalUtility.getObjectIDFromWPCPGuid(metaDataTo.getWPCPGuid());
                                trace("execute()", "objectId = " + id.toString());
                                modifyCommand.setResource(id);
                                IUser adminUser = UserManager.getInstance().getAdminUser(cmcontext); 
                                if (adminUser != null) {
                                    modifyCommand.setUser(adminUser.getPortalUser());
                                    modifyCommand.execute();
                                } else {
                                    String message = "Unable to find WPCP admin user.  Unable to modify PAC owner.";
                                    Logger.log(Logger.ERROR, this.getClass().getName(), "execute()", message);
                                    throw new Exception("Unable to find WPCP admin user.");
                                }
                            } else {
                                String message = "User " + origUserId + " not found. Unable to modify PAC owner.";
                                Logger.log(Logger.ERROR, this.getClass().getName(), "execute()", message);
                                throw new Exception("User " + origUserId + " not found.");
                            }
                        } catch (Exception e) {
                            if (Logger.isTraceEnabled(Logger.L3)) {
                                e.printStackTrace();
                            }
                            // The current user comes from the "WCP.IUSER" context property, and
                            // sync writes the changed creator back to the copy already added.
                            IUser iUser = (IUser) cmcontext.getPropertyValue("WCP.IUSER");
                            trace("execute()", "Setting owner to current user " + iUser.getUserID());
                            ((WpcpmetadataGen) metaDataTo).setCreator(iUser.getUserID());
                            
                            manager.sync(dupTo, cmcontext);
                        }
                        
                        
                        // A file name is passed to the authority check only for file resources and
                        // is null otherwise.
                        String fileName = null; 
                        if (dupFrom instanceof Fileresource){
                            fileName = dupFrom.getId();
                        }
                        
                        
                        // Delete authority is checked only after the new resource is added. If it
                        // fails, the add is rolled back and the error is reported.
                        IAuthCheckResult iAuthCheckResult = 
                            UserManager.getInstance().verifyAuthority(
                                                              UMConstants.DELETE, 
                                                              cmcontext, 
                                                              dupFrom,
                                                              fileName
                                                              );
                        
                        
                        // result check is success?
                        
                        if(!iAuthCheckResult.isSuccess()){
                            // Without delete authority the add is rolled back, so a move never
                            // leaves both items, and the error carries the check's message.
                            DBUtility.rollbackTransaction(cmcontext);
                            errorFound = true;
                            response.setErrorMsg2("couldNotDeleteResource", new Object[] {dupFrom.getId(),iAuthCheckResult.getAuthCheckMessage()});
                        } else {
                            
                            // The source is deleted, its link entries are removed on the same
                            // transaction connection, and generation is queued for the old id.
                            manager.delete(dupFrom, cmcontext);
                            
                            LinksTable.removeLinks(cmcontext, dupFrom.getId(), beanName, DBUtility.getDBConnection(cmcontext));
                            GenerateCommand.submitAutoGenerate(cmcontext, beanName, dupFrom.getId());
                            
                        }
                    }
                }
                
                // Commits the add and, for a move, the delete. Only duplicate and add failures are
                // rolled back here. Other exceptions fall through to the outer handler, which
                // rolls back.
                DBUtility.commitTransaction(cmcontext);
            } catch (DuplicateResourceException ex) {
                // A duplicate or failed add is rolled back here; errorFound then skips the lock,
                // link and subscription steps.
                DBUtility.rollbackTransaction(cmcontext);
                response.setErrorMsg1("duplicateItem", dupTo.getId());
                errorFound = true;
            } catch (AddResourceException ex) {
                DBUtility.rollbackTransaction(cmcontext);
                response.setException("copyItem", ex);
                errorFound = true;
            } 
            
            
            // Lock, link and subscription updates run only when the copy was added and, for a
            // move, the source removed.
            if (!errorFound) {
                // Adds an entry for the resource to the locks table
                LocksManager.lockIfInWorkspace(dupTo, cmcontext);
                
                // Update links table
                if (dupTo instanceof Fileresource) {
                    // File resources update their links directly, while other beans are
                    // introspected through the project class loader so each property can be
                    // scanned for links.
                    LinksTable.updateFileResourceLinks(cmcontext, (Fileresource) dupTo);
                } else {
                    ClassLoader newloader = ClasspathManager.getInstance().getProjectClassLoader(cmcontext);
                    Class beanClass = Class.forName(beanName, true, newloader);
                    BeanInfo bifo = Introspector.getBeanInfo(beanClass);
                    PropertyDescriptor[] properties = bifo.getPropertyDescriptors();
                    
                    LinksTable.updateLinksTable(cmcontext, dupTo, properties);
                    
                    // Generation for the new id is queued only for non-file resources; file
                    // resources are queued only as the deleted source of a move.
                    GenerateCommand.submitAutoGenerate(cmcontext, beanName, dupTo.getId());
                }
                
                // If we moved the resource to a new location we need to update subscriptions
                if (isMoveCommand) {
                    Logger.trace(Logger.L3, this, "execute", "submit job to update subscriptions");
                    
                    // The subscription update gets both the old and new resource and is submitted
                    // asynchronously.
                    com.ibm.wcm.commands.ManageSubscriptionsCommand.submitAsyncUpdate(cmcontext, dupFrom, dupTo);
                }
            } 
            
            // If we got here we were able to get the db connection
            DBUtility.commitTransaction(cmcontext);
        } catch (Exception ex) {                            
            try {
                // A failed rollback is only logged, so the original exception is still reported
                // through the response.
                DBUtility.rollbackTransaction(cmcontext);
            } catch (Exception rex) {
                Logger.log(Logger.ERROR, "CopyCommand", "execute", "logWCMExp0", rex);
            }
            response.setException("copyItem", ex);
            Logger.log(Logger.ERROR, "CopyCommand", "execute", "logWCMExp0", ex);
        } finally {
            // always close the transaction db connection
            try {
                // The connection is closed on every path out of the outer try, including the early
                // returns inside it.
                DBUtility.closeTransactionDBConnection(cmcontext);
            } catch (Exception ex) {
                Logger.log(Logger.ERROR, "CopyCommand", "execute", "logWCMExp0", ex);
            }
        }
    }


    /**
     * Writes trace output at level L3 under this class's name.
     */
    private static void trace(String method, String data) {
        Logger.trace(Logger.L3, CopyCommand.class.getName(), method, data);
    }
}
