/*
 * Keeps the portal's access control hierarchy in step with content-manager resources. add and
 * delete turn a resource into its guid and then an ObjectID through UserManager, check ADDCHILD or
 * DELETE authority unless the context carries a bypass flag, and run the portal's create or delete
 * protected-resource command as the context's principal. When content-manager access control is
 * on, add also gives a new plain resource one role per action set and externalizes it.
 * copyPACForNonExistingResource copies a source resource's protection settings, role mappings,
 * aliases and externalized state onto a new ObjectID. Every instance shares the static adminUser
 * fetched by the constructor, and role, query, copy and externalize commands run as that user.
 */
package com.ibm.wcm.usermanagement;

import com.ibm.portal.ObjectID;
import com.ibm.portal.ResourceType;
import com.ibm.portal.serialize.SerializationException;
import com.ibm.portal.serialize.SerializerFactory;
import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.resources.CMCmcontent;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Cmworkspace;
import com.ibm.wcm.resources.FileresourceCollection;
import com.ibm.wcm.resources.Path;
import com.ibm.wcm.resources.Projects;
import com.ibm.wcm.resources.Resourcecollection;
import com.ibm.wcm.resources.RsschannelResourceCollection;
import com.ibm.wcm.resources.RsschannelitemResourceCollection;
import com.ibm.wcm.resources.WPCPGuid;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceContext;
import com.ibm.wps.ac.ACManager;
import com.ibm.wps.ac.ACPrincipal;
import com.ibm.wps.ac.ActionSet;
import com.ibm.wps.ac.RoleData;
import com.ibm.wps.command.CommandException;
import com.ibm.wps.command.ac.CreateProtectedResourceCommand;
import com.ibm.wps.command.ac.CreateRoleCommand;
import com.ibm.wps.command.ac.CreateRoleMappingCommand;
import com.ibm.wps.command.ac.DeleteProtectedResourceCommand;
import com.ibm.wps.command.ac.ExternalizeResourceCommand;
import com.ibm.wps.command.ac.ModifyRoleCommand;
import com.ibm.wps.command.ac.QueryProtectedResourceCommand;
import com.ibm.wps.command.ac.QueryRolesCommand;
import com.ibm.wps.services.ac.ACPrincipalFactory;
import com.ibm.wps.services.ac.AccessControl;
import com.ibm.wps.services.ac.VirtualResources;
import com.ibm.wps.services.serialize.Serialization;
import com.ibm.wps.services.serialize.SerializationMgr;

import java.util.Iterator;

/**
 * Implementation of the AccessControlHierarchy which will update the 
 * portal access control hierarchy. 
 */
public class PortalAccessControlHierarchy
    implements AccessControlHierarchy
{
    /**
     * Static, so each constructor call overwrites it for every instance. It stays null until one
     * lookup succeeds, and it is the acting user for role creation, queries, copies and
     * externalization.
     */
    private static ACPrincipal          adminUser;
    /**
     * add creates one role per entry for each new plain resource, so the array's length sets how
     * many CreateRoleCommand runs one add performs.
     */
    private static ActionSet[]          actionSets = { ActionSet.SECURITY_ADMIN, 
                                                       ActionSet.EDITOR,
                                                       ActionSet.MANAGER,
                                                       ActionSet.USER
                                                     };
    /**
     * Fetched from ACManager by the constructor. add casts it to VirtualResources to find the
     * projects root node.
     */
    private AccessControl               accessControl;
    /**
     * Separator between the action set name and the resource's PID in the role aliases built by
     * add.
     */
    private static String AT_SIGN = "@";

    /**
     * Set up the principal used to update the access control hierarchy
     */
    public PortalAccessControlHierarchy()
    {
        accessControl = ACManager.getAccessControl();
        try
        {
            // A failed lookup is only printed to stderr, so adminUser keeps whatever value an
            // earlier instance stored, or null.
            adminUser = ((ACPrincipalFactory)ACManager.getAccessControl()).getXmlAccessScriptingUser(null);
        } 
        catch (Exception ex)
        {
            System.err.println(ex.getMessage());
        }
    }

    /**
     * Add the resource to the AC hierarchy with the specified parent or for Projects make
     * it a top level item in the hierarchy
     * @param parentGuid - The WPCPGuid of the parent object
     * @param resource - The Resource being added to the hierarchy
     * @param context - The context of the user adding it
     * @return boolean
     * @exception AddToHierarchyException
     */
    public boolean add(WPCPGuid parentGuid, Resource resource, ResourceContext context)
        throws AddToHierarchyException
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
        {
            Logger.traceEntry(this, "add");
        }
        // Any non-null value under this key makes add report success at once, with no guid lookup,
        // authority check or hierarchy change.
        String shouldAdd = (String) ((Cmcontext)context).get ("AddToHierarchy");
        if (shouldAdd != null)
            return true;
        WPCPGuid guid = null;
        try
        {
            // A null guid and any exception from the lookup both leave add as an
            // AddToHierarchyException, and only the message of the underlying exception is kept.
            guid = internalGetGuid(resource, (Cmcontext)context);
            if (guid == null)
            {
                throw new AddToHierarchyException();
            }
        }
        catch (Exception ex)
        {
            throw new AddToHierarchyException(ex.getMessage());
        }
        ObjectID parent = null;
        // The child's ObjectID comes from the same guid, so content manager and portal refer to
        // one object.
        ObjectID child = UserManager.getInstance().getObjectIDFromWPCPGuid(guid);
        Cmcontext cmcontext = (Cmcontext)context;
        ACPrincipal acp = cmcontext.getACPrincipal();
        // Decides both the parent choice below and, through the child's own type, whether roles
        // are created later.
        ResourceType resType = getPortalResourceType(resource);

        // With no parent guid, only projects get a parent: the virtual projects root. Its string
        // form then replaces parentGuid so that the authority check runs against that root. Any
        // other type keeps parent and parentGuid null.
        if (parentGuid == null)
        {
            if (resType == ResourceType.WPCP_PROJECT) 
            {
                parent = ((VirtualResources) accessControl).getVirtualResourceOID(VirtualResources.WPCP_PROJECTS);
                parentGuid = new WPCPGuid(parent.toString());
            }
        }
        else
		{
			// For an explicit parent guid, the ObjectID is derived the same way as the child's.
			parent = UserManager.getInstance().getObjectIDFromWPCPGuid(parentGuid);
		}
 
		// Access defaults to granted, so setting the bypass key in the context skips the authority
		// check completely.
		boolean access = true;
 		if (cmcontext.get ("WCP.BYPASSACCESSCONTROL") == null) 
			access = UserManager.getInstance().verifyAuthority(UMConstants.ADDCHILD, cmcontext, parentGuid).isSuccess(); 

		if (!access)
		    	throw new AddToHierarchyException();

        // Owner and acting user are both the caller's principal, not adminUser, and the new node
        // is created non-private under the chosen parent.
        CreateProtectedResourceCommand createProtectedResourceCommand = new CreateProtectedResourceCommand();	
        createProtectedResourceCommand.reset();	
        createProtectedResourceCommand.setOwner(acp);	
        createProtectedResourceCommand.setUser(acp);	
        createProtectedResourceCommand.setParent(parent);     
        createProtectedResourceCommand.setResource(child);     
        createProtectedResourceCommand.setPrivateFlag(false); 
        try
        {
            // A CommandException is printed and rethrown with the command exception as cause. A
            // non-1 status does not throw; it only makes add return false.
            createProtectedResourceCommand.execute();
        } 
        catch (CommandException ex)
        {
            ex.printStackTrace();
            AddToHierarchyException athe = new AddToHierarchyException();
            athe.setCause(ex);
            throw athe;            
        }      
        // A status of 1 means success. This value is also add's return value, unless the role step
        // below replaces it.
        int retCode = createProtectedResourceCommand.getExecuteStatus();
        //
        // If the setup is correct the resources will exist in the AC hierarchy
        // under the same guid so both CM and Portal will share the same 
        // ObjectID. After the object has been created the objects wants to 
        // be externalized
        if (retCode == 1 && GlobalSettings.contentMgrAccessControl)
        {
            // This block runs only when creation succeeded and content-manager access control is
            // on. Otherwise add returns the creation result as is.
            String pid = null; 
            // Only plain resources get roles. Projects, editions, directories and collections skip
            // this block, so retCode stays 1 and add returns true.
            if (child.getResourceType() == ResourceType.WPCP_RESOURCE)
            {
                // The PID attribute makes each alias unique per resource. For example, an action
                // set named N and a PID of P give the alias N@P.
                pid = (String)resource.get(CMCmcontent.PIDATTRIBUTE);
                // One command object serves all four roles. reset clears the previous iteration's
                // settings before each role is set up.
                CreateRoleCommand createRoleCommand = new CreateRoleCommand();
                for (int i = 0; i < actionSets.length; ++i)
                {
                    StringBuffer sb = new StringBuffer();
                    sb.append(actionSets[i].getName());
                    sb.append(AT_SIGN);
                    sb.append(pid);
                    try
                    {
                        createRoleCommand.reset();
                        createRoleCommand.setUser(adminUser);
                        createRoleCommand.setResource(child);
                        createRoleCommand.setActionSet(actionSets[i]);
                        createRoleCommand.setAlias(sb.toString());
                        createRoleCommand.execute();
                    }
                    catch (CommandException ex)
                    {
                        AddToHierarchyException athe = new AddToHierarchyException();
                        athe.setCause(ex);
                        throw athe;                    
                    }
                }
                // Only the last role's status is read here. Earlier roles could only have failed
                // by throwing, which leaves the method before this line.
                retCode = createRoleCommand.getExecuteStatus();
                if (retCode == 1)
                {
                    // Externalization runs as adminUser. Both a CommandException and a non-1
                    // status end add with an exception, even though the protected resource and
                    // roles already exist.
                    ExternalizeResourceCommand externalizeResourceCommand = new ExternalizeResourceCommand();
                    try
                    {
                        externalizeResourceCommand.setResource(child);
                        externalizeResourceCommand.setUser(adminUser);
                        externalizeResourceCommand.execute();
                    }
                    catch (CommandException e)
                    {
                        AddToHierarchyException athe = new AddToHierarchyException();
                        athe.setCause(e);
                        throw athe;
                    }
                    if (externalizeResourceCommand.getExecuteStatus() != 1)
                    {
                        AddToHierarchyException athe = new AddToHierarchyException();
                        throw athe;
                    }
                }
            }
        }
        if (Logger.isTraceEnabled(Logger.EXIT))
        {
            // Logs the same boolean that add returns.
            Logger.traceExit(this, "add", new Boolean(retCode == 1));
        }
        return retCode == 1;
    }

    /**
     * Delete the resource from the portal access control hierarchy
     * @param resource - The Resource to be deleted
     * @param context - The context of the user deleting the resource
     * @exception DeleteFromHierarchyException 
     */
    public void delete(Resource resource, ResourceContext context)
        throws DeleteFromHierarchyException
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
        {
            // Removes the resource's node from the portal hierarchy after an authority check, or
            // reports failure as a DeleteFromHierarchyException.
            Logger.traceEntry(this, "delete");
        }
        WPCPGuid guid = null;
        try
        {
            // As in add, a missing guid and any lookup exception both become
            // DeleteFromHierarchyException, keeping only the message.
            guid = internalGetGuid(resource, (Cmcontext)context);
            if (guid == null)
            {
                throw new DeleteFromHierarchyException();
            }
        }
        catch (Exception ex)
        {
            throw new DeleteFromHierarchyException(ex.getMessage());
        }
        Cmcontext cmcontext = (Cmcontext)context;
        boolean access = true;

 				// Any value under the bypass key skips the check. Unlike add, DELETE authority is
 				// checked against the resource itself rather than a parent guid.
 				if (cmcontext.get ("WCP.BYPASSACCESSCONTROL") == null) 
        	access = UserManager.getInstance().verifyAuthority(UMConstants.DELETE, cmcontext, resource, null).isSuccess();

        if (!access) 
	        throw new DeleteFromHierarchyException();

        DeleteProtectedResourceCommand deleteProtectedResourceCommand = new DeleteProtectedResourceCommand();
        // The target ObjectID is derived from the guid through UserManager, and the caller's
        // principal is the acting user.
        deleteProtectedResourceCommand.setResource(UserManager.getInstance().getObjectIDFromWPCPGuid(guid));	
        ACPrincipal acp = cmcontext.getACPrincipal();
        deleteProtectedResourceCommand.setUser(acp);	
        try
        {
            // A CommandException is rethrown with the command exception as its cause. No status
            // check follows, so delete returns normally whenever execute does not throw.
            deleteProtectedResourceCommand.execute();
        } 
        catch (CommandException ex)
        {
            DeleteFromHierarchyException athe = new DeleteFromHierarchyException();
            athe.setCause(ex);
            throw athe;   
        }       
        deleteProtectedResourceCommand.getExecuteStatus();

        if (Logger.isTraceEnabled(Logger.EXIT))
        {
            Logger.traceExit(this, "delete");
        }
    }

    /**
     * Returns true if the WPCPGuid exists in the portal access control hierarchy, false otheriwse
     * @param guid - The WPCPGuid of the object
     * @return boolean
     */
    public boolean guidExists(WPCPGuid guid)
        throws Exception
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
        {
            Logger.traceEntry(this, "guidExists(WPCPGuid)");
        }
        // A null guid returns false without running any command.
        if (guid == null)
            return false;
        QueryProtectedResourceCommand queryProtectedResourceCommand = new QueryProtectedResourceCommand();	
        queryProtectedResourceCommand.setResource(UserManager.getInstance().getObjectIDFromWPCPGuid(guid));	        
        // The query runs as the static adminUser, so the result does not depend on the caller's
        // rights.
        queryProtectedResourceCommand.setUser(adminUser);
        try
        {
            queryProtectedResourceCommand.execute();
        }
        catch (CommandException ex)
        {
            // The command exception is rethrown as a plain Exception carrying only its message.
            throw new Exception(ex.getMessage());
        }
        int retCode = queryProtectedResourceCommand.getExecuteStatus();
        queryProtectedResourceCommand.getOwnerID();
        if (Logger.isTraceEnabled(Logger.EXIT))
        {
            Logger.traceExit(this, "guidExists");
        }
        // Existence is judged by the command status, 1 meaning success, and by the query result.
        return retCode == 1 && queryProtectedResourceCommand.exists();
    }

    /**
     * Returns true if the Resource exists in the portal access control hierarchy, false otheriwse
     * @param resource - The Resource
     * @param context - The context of the user
     * @return boolean
     */
    public boolean guidExists(Resource resource, Cmcontext context)
        throws Exception
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
        {
            Logger.traceEntry(this, "guidExists(Resource)");
        }
        WPCPGuid guid = null;
        try
        {
            // A null guid counts as absent rather than as an error. Lookup failures are rethrown
            // as plain Exceptions with the original message.
            guid = internalGetGuid(resource, context);
            if (guid == null)
                return false;
        }
        catch (Exception ex)
        {
            throw new Exception(ex.getMessage());
        }
        // Delegates to the guid overload, so existence is judged by the same query status and
        // exists() test.
        boolean result = guidExists(guid);
        if (Logger.isTraceEnabled(Logger.EXIT))
        {
            Logger.traceExit(this, "guidExists");
        }
        return result;
    }

    /**
     * Determines the WPCP Portal resource type (WCP_PROJECT, WCP_EDITION, etc) of the resource
     * @param resource - The Resource
     * @return ResourceType
     */
    public static ResourceType getPortalResourceType(Resource resource)
    {
        // A null resource fails with NullPointerException at getClass, because instanceof is false
        // for null.
        String resourceClass;
        // Any subclass of Resourcecollection is looked up under the
        // Resourcecollection class name itself.
        if (resource instanceof Resourcecollection) 
            resourceClass = Resourcecollection.class.getName();
        else 
            resourceClass = resource.getClass().getName();
        // The chosen class name goes through the string overload's exact-match table.
        return getPortalResourceType(resourceClass);
    }
    
    /**
     * Determines the WPCP Portal resource type (WCP_PROJECT, WCP_EDITION, etc) of the resource 
     * based on the class name of the resource.
     *    
     * @param resourceClass - String representation of the class name for the  resource type
     * @return ResourceType
     */
    public static ResourceType getPortalResourceType(String resourceClass)
    {
        // Matches the exact class name only, so a subclass of a listed class falls through to
        // WPCP_RESOURCE unless the Resource overload has already folded it. A null argument throws
        // NullPointerException at the first equals call.
        if (Logger.isTraceEnabled(Logger.ENTRY))
        {
            Logger.traceEntry("PortalAccessControlHierarchy", "getPortalResourceType");
        }
        // Metadata has no portal resource type, and callers receive null for it.
        if (resourceClass.equals(WPCPMetadata.class.getName()))
            return null;
        if (resourceClass.equals(Projects.class.getName()))
            return ResourceType.WPCP_PROJECT;
        // A Cmworkspace maps to WPCP_EDITION.
        if (resourceClass.equals(Cmworkspace.class.getName()))
        {
            return ResourceType.WPCP_EDITION;
        }
        // A Path maps to WPCP_DIRECTORY.
        if (resourceClass.equals(Path.class.getName()))
        {
            return ResourceType.WPCP_DIRECTORY;
        }
        if (resourceClass.equals(Resourcecollection.class.getName()))
            return ResourceType.WPCP_RESOURCE_COLLECTION;
        // Four collection class names share WPCP_RESOURCE_COLLECTION. This matters for callers
        // that pass a class name directly instead of a Resource.
        if (resourceClass.equals(FileresourceCollection.class.getName()))
            return ResourceType.WPCP_RESOURCE_COLLECTION;
        if (resourceClass.equals(RsschannelResourceCollection.class.getName()))
            return ResourceType.WPCP_RESOURCE_COLLECTION;
        if (resourceClass.equals(RsschannelitemResourceCollection.class.getName()))
            return ResourceType.WPCP_RESOURCE_COLLECTION;
            
        if (Logger.isTraceEnabled(Logger.EXIT))
        {
            Logger.traceExit("PortalAccessControlHierarchy", "getPortalResourceType");
        }
        // Any unlisted class name is treated as a plain resource, the one type that add gives
        // roles to.
        return ResourceType.WPCP_RESOURCE;
    }
    

    
    /**
     * Returns the WPCPGuid of the resource
     * @param resource - The Resource
     * @param context - The context of the user resquesting the guid
     * @return WPCPGuid
     */
    private WPCPGuid internalGetGuid(Resource resource, Cmcontext context)
        throws Exception
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
        {
            Logger.traceEntry(this, "internalGetGuid");
        }
        WPCPGuid guid = null;
        // Pure delegation to UserManager. A null result and any exception go straight to the
        // callers, which translate them into their own exception types.
        guid =  UserManager.getInstance().getGuidFromResource(resource, context);
        if (Logger.isTraceEnabled(Logger.EXIT))
        {
            Logger.traceExit(this, "internalGetGuid");
        }
        return guid;        
    }

    /**
     * Copies access control from fromGuid to toGuid under parentGuid. A null guid, or a guid that
     * maps to no ObjectID, fails before anything is written.
     */
    public void copyAccessControlToNewResource(WPCPGuid fromGuid, WPCPGuid toGuid, WPCPGuid parentGuid) throws AddToHierarchyException
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
        {
            Logger.traceEntry(this, "copyAccessControlToNewResource");
        }
        try
        {
            if (fromGuid == null || toGuid == null || parentGuid == null)
            {
                throw new PACCopyFailedException();
            }
            ObjectID fromID = UserManager.getInstance().getObjectIDFromWPCPGuid(fromGuid);
            ObjectID toID = UserManager.getInstance().getObjectIDFromWPCPGuid(toGuid);
            ObjectID parentID = UserManager.getInstance().getObjectIDFromWPCPGuid(parentGuid);
            if (fromID == null || toID == null || parentID == null)
            {
                throw new PACCopyFailedException();
            }
            // Only PACCopyFailedException is caught below and turned into an
            // AddToHierarchyException with that fixed message. Runtime exceptions pass through
            // unchanged.
            copyPACForNonExistingResource(fromID, toID, parentID);
        }
        catch (PACCopyFailedException ex)
        {
            ex.printStackTrace();
            throw new AddToHierarchyException("PACCopyFailedException");
        }
        if (Logger.isTraceEnabled(Logger.EXIT))
        {
            Logger.traceExit(this, "copyAccessControlToNewResource");
        }
    }
    
    /**
     * Steps run in a fixed order: query the source, create the target under the new parent, query
     * the source's roles, copy each role's mapping and alias, then externalize. Any failure throws
     * PACCopyFailedException, and steps already done are not undone, so a failure mid-way leaves
     * the target partly set up.
     */
    public void copyPACForNonExistingResource(ObjectID fromID, ObjectID toID, ObjectID newParentID)
    throws PACCopyFailedException
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
        {
            Logger.traceEntry(this, "copyPACForNonExistingResource");
        }
        // Firstly query the given resource's protected attributes

        QueryProtectedResourceCommand queryProtectedResourceCommand = new QueryProtectedResourceCommand();
        try
        {
            queryProtectedResourceCommand.setResource(fromID);
            queryProtectedResourceCommand.setUser(adminUser);
            // The source is read as adminUser, so its protection settings are visible whatever the
            // original caller's rights.
            queryProtectedResourceCommand.execute();
        }
        catch (CommandException e)
        {
            e.printStackTrace();
            throw new PACCopyFailedException(e);
        }
        // The copy continues only if the command status is 1 and the source actually exists in the
        // hierarchy.
        if (!queryProtectedResourceCommand.exists() || !(queryProtectedResourceCommand.getExecuteStatus() == 1))
            throw new PACCopyFailedException();

        // Then create a protected resource using the info from the queried resource.

        CreateProtectedResourceCommand createProtectedResourceCommand = new CreateProtectedResourceCommand();
        try
        {
            createProtectedResourceCommand.setResource(toID);
            // The inheritance and propagation blocks, owner and private flag all come from the
            // source. Only the resource ID and parent differ.
            createProtectedResourceCommand.setNonInheritingActionSets(
            queryProtectedResourceCommand.getNonInheritingActionSets());
            createProtectedResourceCommand.setNonPropagatingActionSets(
            queryProtectedResourceCommand.getNonPropagatingActionSets());
            // The owner is copied from the source, while adminUser is just the acting user that
            // runs the command.
            createProtectedResourceCommand.setOwner(queryProtectedResourceCommand.getOwnerID());
            createProtectedResourceCommand.setParent(newParentID);
            createProtectedResourceCommand.setPrivateFlag(queryProtectedResourceCommand.isPrivate());
            createProtectedResourceCommand.setUser(adminUser);
            createProtectedResourceCommand.execute();
        }
        catch (CommandException e)
        {
            e.printStackTrace();
            throw new PACCopyFailedException(e);
        }
        if (!(createProtectedResourceCommand.getExecuteStatus() == 1))
        {
            throw new PACCopyFailedException();
        }

        QueryRolesCommand queryRolesCommand = new QueryRolesCommand();
        try
        {
            queryRolesCommand.setResource(fromID);
            queryRolesCommand.setUser(adminUser);
            // The roles are read from the source, not the target, so the target gets exactly the
            // source's role set.
            queryRolesCommand.execute();
        }
        catch (CommandException e)
        {
            throw new PACCopyFailedException(e);
        }
        // exists() being false is treated as a failure, just like a non-1 status.
        if (!queryRolesCommand.exists() || !(queryRolesCommand.getExecuteStatus() == 1))
            throw new PACCopyFailedException();

        // Get the roles of the queried resource

        Iterator itera = queryRolesCommand.getRoles().iterator();

        while (itera.hasNext())
        {
            RoleData role = (RoleData)itera.next();

            // First create a new role mapping
            CreateRoleMappingCommand createRoleMappingCommand = new CreateRoleMappingCommand();
            try
            {
                createRoleMappingCommand.reset();
                createRoleMappingCommand.setResource(toID);
                createRoleMappingCommand.setActionSet(role.getActionSet());
                createRoleMappingCommand.setMappedPrincipals((role.getMappedPrincipals()));
                createRoleMappingCommand.setUser(adminUser);
                createRoleMappingCommand.execute();
            }
            catch (CommandException e)
            {
                throw new PACCopyFailedException(e);
            }
            if (!(createRoleMappingCommand.getExecuteStatus() == 1))
            {
                throw new PACCopyFailedException();
            }

            // Then modify the alias of that role.
            ModifyRoleCommand modifyRoleCommand = new ModifyRoleCommand();
            try
            {
                modifyRoleCommand.setActionSet(role.getActionSet());
                modifyRoleCommand.setResource(toID);
                modifyRoleCommand.setAlias(role.getAlias());
                modifyRoleCommand.setUser(adminUser);
                modifyRoleCommand.execute();
            }
            catch (CommandException e)
            {
                throw new PACCopyFailedException(e);
            }
            if (!(modifyRoleCommand.getExecuteStatus() == 1))
            {
                throw new PACCopyFailedException();
            }
        }
        // The flag comes from the first query of the source, so the target is externalized only
        // when the source was.
        if (queryProtectedResourceCommand.isExternalized())
        {
            // Finally, if the query portion says that the resource is externalized,
            // then externalize this resource we've just created
            ExternalizeResourceCommand externalizeResourceCommand = new ExternalizeResourceCommand();
            try
            {
                externalizeResourceCommand.reset();
                externalizeResourceCommand.setResource(toID);
                externalizeResourceCommand.setUser(adminUser);
                externalizeResourceCommand.execute();
            }
            catch (CommandException e)
            {
                throw new PACCopyFailedException(e);
            }
            if (externalizeResourceCommand.getExecuteStatus() != 1)
            {
                throw new PACCopyFailedException();
            }
        }
        if (Logger.isTraceEnabled(Logger.EXIT))
        {
            Logger.traceExit(this, "copyPACForNonExistingResource");
        }
    }
    
    /**
     * Writes the ObjectID through the serialization service's StringBuffer serializer and returns
     * the buffer's text. If writing fails with SerializationException, it returns null instead of
     * a partial string.
     */
    public static String getGlobalFormOfObjectID(ObjectID oid)
    {
        StringBuffer buf = new StringBuffer();
        // Get the serialization subsystem
        Serialization ser = SerializationMgr.getSerialization();
        // Construct a StringBufferSerializer
        SerializerFactory sf = ser.getStringBufferSerializerFactory(buf, true);
        // Get the ObjectID Serializer
        ObjectID.Serializer oidser = (ObjectID.Serializer)sf.getSerializer(ObjectID.Serializer.class);
        // Serialize the Object ID
        try
        {
            oidser.writeObjectID(oid);
        } catch (SerializationException se)
        {
            return null;
		}
        // Return the string representation of the buffer
        return buf.toString();
    }
}
