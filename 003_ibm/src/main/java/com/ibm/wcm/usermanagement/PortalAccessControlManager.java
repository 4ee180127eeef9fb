package com.ibm.wcm.usermanagement;

import com.ibm.portal.ObjectID;
import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.WPCPGuid;
import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.wps.ac.ACManager;
import com.ibm.wps.ac.ACPrincipal;
import com.ibm.wps.ac.AccessControlUserContext;
import com.ibm.wps.ac.Action;
import com.ibm.wps.ac.AuthorizationDataException;
import com.ibm.wps.ac.Permission;
import com.ibm.wps.ac.PermissionCollection;
import com.ibm.wps.services.ac.AccessControl;
import com.ibm.wps.services.ac.PermissionFactory;

/**
 * @ibm-api
 */

public class PortalAccessControlManager implements AccessControlManager {

	// Low numbers (0-9) are reserved for system permission values
	// OVERRIDE = 0
	// NOAUTHORITY = 1

	/* Project management */
	private static final int PROJECTCREATE = 8;
	private static final int PROJECTUPDATE = 9;
	private static final int PROJECTDELETE = 10;

	/* User profiles */
	private static final int USERSCREATE = 11;
	private static final int USERSUPDATE = 12;
	private static final int USERSDELETE = 13;

	/* Server management */
	private static final int SERVERSCREATE = 14;
	private static final int SERVERSUPDATE = 15;
	private static final int SERVERSDELETE = 16;
	private static final int SERVERSPUBLISH = 17;

	private static final int APPROVECONTENT = 18;
	private static final int APPROVEREQUEST = 41;

	/* Workflow */
	private static final int SELECTPROCESS = 19;
	private static final int PROMOTE = 20;

	/* Workspace content management tools */
	private static final int CONTEXT = 21;
	private static final int WORKSPACE = 22;
	private static final int CONTENTVIEW = 23;
	private static final int CONTENTCREATE = 24;
	private static final int CONTENTDELETE = 25;
	private static final int CONTENTUPDATE = 26;
	private static final int CONTENTCHECKLINKS = 42;

	private static final int CONTRIBUTIONTEMPLATESCREATE = 27;
	private static final int CONTRIBUTIONTEMPLATESDELETE = 28;
	private static final int CONTRIBUTIONTEMPLATESUPDATE = 29;

	private static final int SYNDICATEDCONTENTREFRESH = 30;
	private static final int SYNDICATEDCONTENTSUBSCRIBE = 31;
	private static final int SYNDICATEDCONTENTUNSUBSCRIBE = 32;

	/* Presentation templates management */
	private static final int PRESENTATIONTEMPLATESCREATE = 33;
	private static final int PRESENTATIONTEMPLATESDELETE = 34;
	private static final int PRESENTATIONTEMPLATESUPDATE = 35;

	/* Resources */
	private static final int RESOURCESCREATE = 36;
	private static final int RESOURCESUPDATE = 37;
	private static final int RESOURCESDELETE = 38;
	private static final int IMPORTSITE = 39;
	private static final int IMPORTFILE = 43;
	
	/* Edition Handler tools */
	private static final int EDITIONSCREATE = 40;
	private static final int EDITIONSUPDATE = 44;
	private static final int EDITIONSDELETE = 45;
	private static final int TASKS = 46;

	/**
	 * These reuse the numbers of CONTENTCREATE, CONTENTDELETE, CONTENTUPDATE and CONTENTVIEW, so a
	 * content authority maps straight onto the portal action of the same number; changing one side
	 * alone breaks that mapping.
	 */
	private static final int ADDCHILD = 24;
	private static final int DELETE = 25;
	private static final int EDIT = 26;
	private static final int VIEW = 23;

	private static final int GRANTACCESS = 47;
	private static final int DELEGATE = 48;
	private static AccessControl accessControl = ACManager.getAccessControl();

	private static Permission approveContent = ((com.ibm.wps.services.ac.PermissionFactory) accessControl)
			.createPermission(
				com.ibm.wps.ac.Action.VIEW,
				((com.ibm.wps.services.ac.VirtualResources) accessControl)
					.getVirtualResourceOID(
						com.ibm.wps.services.ac.VirtualResources.WPCP_APPROVE_CONTENT));
						
	private static Permission approveRequest = ((com.ibm.wps.services.ac.PermissionFactory) accessControl)
            .createPermission(
                    com.ibm.wps.ac.Action.VIEW,
                    ((com.ibm.wps.services.ac.VirtualResources) accessControl)
                            .getVirtualResourceOID(
                                    com.ibm.wps.services.ac.VirtualResources.WPCP_APPROVE_REQUEST));

	private static Permission publish = ((com.ibm.wps.services.ac.PermissionFactory) accessControl)
			.createPermission(
				com.ibm.wps.ac.Action.VIEW,
				((com.ibm.wps.services.ac.VirtualResources) accessControl)
					.getVirtualResourceOID(
						com.ibm.wps.services.ac.VirtualResources.WPCP_PUBLISH));

	private static Permission contribution = ((com.ibm.wps.services.ac.PermissionFactory) accessControl)
			.createPermission(
				com.ibm.wps.ac.Action.VIEW,
				((com.ibm.wps.services.ac.VirtualResources) accessControl)
					.getVirtualResourceOID(
						com.ibm.wps.services.ac.VirtualResources.WPCP_CONTRIBUTION_TEMPLATES));

	private static Permission editions = ((com.ibm.wps.services.ac.PermissionFactory) accessControl)
			.createPermission(
				com.ibm.wps.ac.Action.VIEW,
				((com.ibm.wps.services.ac.VirtualResources) accessControl)
					.getVirtualResourceOID(
						com.ibm.wps.services.ac.VirtualResources.WPCP_EDITIONS));

	private static Permission fileImport = ((com.ibm.wps.services.ac.PermissionFactory) accessControl)
			.createPermission(
				com.ibm.wps.ac.Action.VIEW,
				((com.ibm.wps.services.ac.VirtualResources) accessControl)
					.getVirtualResourceOID(
						com.ibm.wps.services.ac.VirtualResources.WPCP_FILE_IMPORT));

	private static Permission presentation = ((com.ibm.wps.services.ac.PermissionFactory) accessControl)
			.createPermission(
				com.ibm.wps.ac.Action.VIEW,
				((com.ibm.wps.services.ac.VirtualResources) accessControl)
					.getVirtualResourceOID(
						com.ibm.wps.services.ac.VirtualResources.WPCP_PRESENTATION_TEMPLATES));

	private static Permission resources = ((com.ibm.wps.services.ac.PermissionFactory) accessControl)
			.createPermission(
				com.ibm.wps.ac.Action.VIEW,
				((com.ibm.wps.services.ac.VirtualResources) accessControl)
					.getVirtualResourceOID(
						com.ibm.wps.services.ac.VirtualResources.WPCP_RESOURCES));

	private static Permission servers = ((com.ibm.wps.services.ac.PermissionFactory) accessControl)
			.createPermission(
				com.ibm.wps.ac.Action.VIEW,
				((com.ibm.wps.services.ac.VirtualResources) accessControl)
					.getVirtualResourceOID(
						com.ibm.wps.services.ac.VirtualResources.WPCP_SERVERS));

	private static Permission siteImport = ((com.ibm.wps.services.ac.PermissionFactory) accessControl)
			.createPermission(
				com.ibm.wps.ac.Action.VIEW,
				((com.ibm.wps.services.ac.VirtualResources) accessControl)
					.getVirtualResourceOID(
						com.ibm.wps.services.ac.VirtualResources.WPCP_SITE_IMPORT));

	private static Permission syndicated = ((com.ibm.wps.services.ac.PermissionFactory) accessControl)
			.createPermission(
				com.ibm.wps.ac.Action.VIEW,
				((com.ibm.wps.services.ac.VirtualResources) accessControl)
					.getVirtualResourceOID(
						com.ibm.wps.services.ac.VirtualResources.WPCP_SYNDICATED_CONTENT));

	private static Permission tasks = ((com.ibm.wps.services.ac.PermissionFactory) accessControl)
			.createPermission(
				com.ibm.wps.ac.Action.VIEW,
				((com.ibm.wps.services.ac.VirtualResources) accessControl)
					.getVirtualResourceOID(
						com.ibm.wps.services.ac.VirtualResources.WPCP_TASKS));

	private static Permission projectsView = ((com.ibm.wps.services.ac.PermissionFactory) accessControl)
			.createPermission(
				com.ibm.wps.ac.Action.VIEW,
				((com.ibm.wps.services.ac.VirtualResources) accessControl)
					.getVirtualResourceOID(
						com.ibm.wps.services.ac.VirtualResources.WPCP_PROJECT));

	private static Permission projectsAdd = ((com.ibm.wps.services.ac.PermissionFactory) accessControl)
			.createPermission(
				com.ibm.wps.ac.Action.ADD_CHILD,
				((com.ibm.wps.services.ac.VirtualResources) accessControl)
					.getVirtualResourceOID(
						com.ibm.wps.services.ac.VirtualResources.WPCP_PROJECTS));

	/*
	 * Return the permission object for the given WCM authority.
	 */

	private Permission getPermission(
		Integer authorityNum,
		WPCPGuid guid) {
		Permission permission = null;
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "getPermission");
		// The action is worked out before the switch but only the default branch uses it; 24, 25,
		// 26, 47 and 48 give their own actions and every other number gives VIEW.
		com.ibm.wps.ac.Action action = getPortalActionFromWPCPAuthority(authorityNum);
		// Authorities named here check a fixed virtual-resource permission and ignore both guid
		// and the derived action; every other number, the content authorities among them, falls to
		// the default and is checked against the object behind guid.
		switch (authorityNum.intValue()) {
			case PRESENTATIONTEMPLATESCREATE :
			case PRESENTATIONTEMPLATESUPDATE :
			case PRESENTATIONTEMPLATESDELETE :
				permission = presentation;
				break;
			case SERVERSCREATE :
			case SERVERSUPDATE :
			case SERVERSDELETE :
				permission = servers;
				break;
			case EDITIONSCREATE :
			case EDITIONSUPDATE :
			case EDITIONSDELETE :
				permission = editions;
				break;
			case RESOURCESCREATE :
			case RESOURCESUPDATE :
			case RESOURCESDELETE :
				permission = resources;
				break;
			case IMPORTSITE :
				permission = siteImport;
				break;
			case SYNDICATEDCONTENTREFRESH :
			case SYNDICATEDCONTENTSUBSCRIBE :
			case SYNDICATEDCONTENTUNSUBSCRIBE :
				permission = syndicated;
				break;
			case CONTRIBUTIONTEMPLATESCREATE :
			case CONTRIBUTIONTEMPLATESUPDATE :
			case CONTRIBUTIONTEMPLATESDELETE :
				permission = contribution;
				break;
			case APPROVECONTENT :
				permission = approveContent;
				break;
			case PROJECTCREATE :
				permission = projectsAdd;
				break;
			// Update and delete of a project only need VIEW on the projects resource, while create
			// needs ADD_CHILD.
			case PROJECTDELETE :
			case PROJECTUPDATE :
				permission = projectsView;
				break;
			case SERVERSPUBLISH :
				permission = publish;
				break;
			case TASKS :
				permission = tasks;
				break;
			case IMPORTFILE :
				permission = fileImport;
				break;
			case APPROVEREQUEST:
			    permission = approveRequest;
				break;
				
			// For system-wide checks guid is null, so an authority that reaches this branch
			// resolves its object from a null guid.
			default :
				// all other resource authorities should be routed through to check by object OID
				// workspace authorities
				permission = ((com.ibm.wps.services.ac.PermissionFactory) accessControl)
						.createPermission(
							action,
							UserManager.getInstance().getObjectIDFromWPCPGuid(guid));
				break;
		}
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(this, "getPermission");
		return permission;
	}

	private com.ibm.wps.ac.Action getPortalActionFromWPCPAuthority(Integer authorityNum) {
		com.ibm.wps.ac.Action action = null;
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "getPortalActionFromWPCPAuthority");
		switch (authorityNum.intValue()) {
			case ADDCHILD :
				action = com.ibm.wps.ac.Action.ADD_CHILD;
				break;
			case DELETE :
				action = com.ibm.wps.ac.Action.DELETE;
				break;
			case EDIT :
				action = com.ibm.wps.ac.Action.EDIT;
				break;
			case GRANTACCESS :
				action = com.ibm.wps.ac.Action.GRANT_ACCESS;
				break;
			case DELEGATE :
				action = com.ibm.wps.ac.Action.DELEGATE;
				break;
			default :
				action = com.ibm.wps.ac.Action.VIEW;
		}
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(this, "getPortalActionFromWPCPAuthority");
		return action;
	}

	/**
	 * Verify user authority.
	 * @param authorityNum for getting permission info, e.g. PROJECTUPDATE
	 * @param context caller's execution context (user info, profile info, etc.)
	 */

	public boolean verifyAuthority(
		Integer authorityNum,
		Cmcontext context,
		WPCPGuid guid)
		throws AuthorizationException {
		boolean result = true;
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "verifyAuthority(Integer authorityNum, Cmcontext context, WPCPGuid guid)");
		// With access control switched off every authority is granted without consulting the
		// portal.
		if (GlobalSettings.accessControlEnable) {
			ACPrincipal acp = context.getACPrincipal();
			Permission permission = getPermission(authorityNum, guid);
			try {
				result = accessControl.hasPermission(acp, permission);
			} catch (AuthorizationDataException ade) {
				// Portal data errors are rethrown as the checked exception of this interface,
				// keeping only the message.
				throw new AuthorizationException(ade.getMessage());
			}
		}
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(this, "verifyAuthority(Integer authorityNum, Cmcontext context, WPCPGuid guid)");
		return result;
	}

	/**
	* Verify user's system-wide authority.
	* @param authorityNum for getting permission info, e.g. PROJECTUPDATE
	* @param context caller's execution context (user info, profile info, etc.)
	*/

	public boolean verifySystemwideAuthority(Integer authorityNum, Cmcontext context) throws AuthorizationException {
		// A null guid means only authorities with a fixed virtual-resource permission check
		// anything meaningful.
		return verifyAuthority(authorityNum, context, null);
	}

	/**
	 * Obtain the administrative access control information of an abstract resource
	 * instance stored in the CMDB -- used for exporting purposes. 
	 * 
	 * @param context caller's execution context (user info, profile info, etc.)
	 * @param guid of the requested resource
	 * 
	 * @return String of the XML data that represents access control information 
	 * for the resource objects 
	 */
	public String getAccessControlOfResourceForExport(Cmcontext context, WPCPGuid guid)
		throws GetAccessControlException {
		// Export always yields an empty string, whatever the guid.
		return "";
	}

	/**
	 * Obtain the administrative access control information of an abstract resoure
	 * instance stored in the CMDB -- used for exporting purposes. 
	 * 
	 * @param context caller's execution context (user info, profile info, etc.)
	 * @param resource of the requested resource
	 * 
	 * @return String of the XML data that represents access control information 
	 * for the resource objects
	 * @throws GetAccessControlException
	 */
	public String getAccessControlOfResourceForExport(Cmcontext context, Resource resource)
		throws GetAccessControlException {
		// The guid is read from the resource's "WPCP.GUID" property; a value of another type fails
		// the cast.
		return getAccessControlOfResourceForExport(context, (WPCPGuid) resource.get("WPCP.GUID"));
	}

	/**
	 * Import or set access control, this will reconstruct the authorities using the original users and groups.
	 * @param authorities String of XML data that represents 
	 * access control information for the resource objects
	 * @param context caller's execution context (user info, profile info, etc.)
	 * @param guid of the requested resource
	 * 
	 * @throws SetAccessControlException
	 */
	public void setAccessControlOnResourceFromXML(String authorities, Cmcontext context, WPCPGuid guid)
		throws SetAccessControlException {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "setAccessControlOnResourceFromXML(String authorities, Cmcontext context, WPCPGuid guid)");
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(this, "setAccessControlOnResourceFromXML(String authorities, Cmcontext context, WPCPGuid guid)");
	}

	/**
	 * Import or set access control, this will reconstruct the authorities using the original users and groups.
	 * @param authorities String of XML data that represents 
	 * access control information for the resource objects
	 * @param context caller's execution context (user info, profile info, etc.)
	 * @param resource of the requested resource
	 * 
	 * @throws SetAccessControlException
	 */
	public void setAccessControlOnResourceFromXML(String authorities, Cmcontext context, Resource resource)
		throws SetAccessControlException {
		setAccessControlOnResourceFromXML(authorities, context, (WPCPGuid) resource.get("WPCP.GUID"));
	}

	/**
	 * For a specified user, determine which authorities are granted on a specific resource.
	 * @param guid of the resource
	 * @param context caller's execution context (user info, etc.)
	 * 
	 * @return int bit set which represents the granted authorities.
	 * 
	 * @throws GetAccessControlException
	 */
	public int getAllResourceAuthoritiesByUser(WPCPGuid guid, Cmcontext context) throws GetAccessControlException {

		ObjectID oid = null;
		PermissionCollection pCollection = null;
		int result = 0;

		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "getAllResourceAuthoritiesByUser(WPCPGuid guid, Cmcontext context)");
		if (GlobalSettings.accessControlEnable) {
			ACPrincipal acp = context.getACPrincipal();
			try {
				AccessControlUserContext acuContext = accessControl.createAccessControlUserContext(acp);
				oid = UserManager.getInstance().getObjectIDFromWPCPGuid(guid);
				pCollection =
					((PermissionFactory) accessControl).createPermissionCollection();
				// Each action is checked on its own by filling the one collection, asking, then
				// clearing it, so a granted action is never hidden by a denied one checked
				// together.
				pCollection.add(oid, new Action[] { Action.ADD_CHILD });

				if (accessControl.hasPermission(acuContext, pCollection)) {
					// Bits: ADD_CHILD 1, DELETE 2, EDIT 4, VIEW 8, GRANT_ACCESS 0x10, DELEGATE
					// 0x20; for example view and edit alone give 12.
					result |= 1;
				}
				pCollection.clear();

				pCollection.add(oid, new Action[] { Action.DELETE });
				if (accessControl.hasPermission(acuContext, pCollection)) {
					result |= 2;
				}
				pCollection.clear();

				pCollection.add(oid, new Action[] { Action.EDIT });
				if (accessControl.hasPermission(acuContext, pCollection)) {
					result |= 4;
				}
				pCollection.clear();

				pCollection.add(oid, new Action[] { Action.VIEW });
				if (accessControl.hasPermission(acuContext, pCollection)) {
					result |= 8;
				}
				pCollection.clear();

				pCollection.add(oid, new Action[] { Action.GRANT_ACCESS });
				if (accessControl.hasPermission(acuContext, pCollection)) {
					result |= 0x10;
				}
				pCollection.clear();

				pCollection.add(oid, new Action[] { Action.DELEGATE });
				if (accessControl.hasPermission(acuContext, pCollection)) {
					result |= 0x20;
				}
			} catch (AuthorizationDataException ade) {
				throw new GetAccessControlException(ade.getMessage());
			}
		} else {
			// With access control off all bits are set; 127 also sets 0x40, one bit above those
			// the checks can produce, whose largest total is 63.
			result = 127;
		}

		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(this, "getAllResourceAuthoritiesByUser(WPCPGuid guid, Cmcontext context)");
		return result;
	}

}
