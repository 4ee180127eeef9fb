package com.ibm.wcm.usermanagement;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.WPCPGuid;
import com.ibm.websphere.personalization.resources.Resource;

/**
 * <code>AccessControlManager</code> is a central location for access control
 *
 */
public interface AccessControlManager {
    // possible values for authorization type for AddToHierarchy and DeleteFromHIerarchy
    public static final Integer ADDCHILD = new Integer(24);
    /**
     * These four values are the authorization types used by AddToHierarchy and
     * DeleteFromHierarchy; the gap before 27 is deliberate, since 23 to 26 are taken here.
     */
    public static final Integer DELETE = new Integer(25);
    public static final Integer EDIT = new Integer(26);
    public static final Integer VIEW = new Integer(23);

    /**
     * Values must stay unique across all constants below, because an Integer identifies the
     * authority being checked.
     */
    public static final Integer OVERRIDE = new Integer(0);

    public static final Integer NOAUTHORITY = new Integer(1);

    public static final Integer RULECREATE = new Integer(2);
    public static final Integer RULEUPDATE = new Integer(3);
    public static final Integer RULEDELETE = new Integer(4);
    public static final Integer CAMPAIGNCREATE = new Integer(5);
    public static final Integer CAMPAIGNUPDATE = new Integer(6);
    public static final Integer CAMPAIGNDELETE = new Integer(7);
    public static final Integer PROJECTCREATE = new Integer(8);
    public static final Integer PROJECTUPDATE = new Integer(9);
    public static final Integer PROJECTDELETE = new Integer(10);
    public static final Integer USERSCREATE = new Integer(11);
    public static final Integer USERSUPDATE = new Integer(12);
    public static final Integer USERSDELETE = new Integer(13);
    public static final Integer SERVERSCREATE = new Integer(14);
    public static final Integer SERVERSUPDATE = new Integer(15);
    public static final Integer SERVERSDELETE = new Integer(16);
    public static final Integer SERVERSPUBLISH = new Integer(17);
    public static final Integer APPROVECONTENT = new Integer(18);
    /**
     * Numbering is not contiguous: 41, 43, 44 and 45 follow 40, and 42 is unused here, so new
     * constants must check for clashes.
     */
    public static final Integer APPROVEREQUEST = new Integer(41);
    public static final Integer SELECTPROCESS = new Integer(19);
    public static final Integer PROMOTE = new Integer(20);
    public static final Integer CONTEXT = new Integer(21);
    public static final Integer WORKSPACE = new Integer(22);


    public static final Integer CONTRIBUTIONTEMPLATESCREATE = new Integer(27);
    public static final Integer CONTRIBUTIONTEMPLATESDELETE = new Integer(28);
    public static final Integer CONTRIBUTIONTEMPLATESUPDATE = new Integer(29);
    public static final Integer SYNDICATEDCONTENTREFRESH = new Integer(30);
    public static final Integer SYNDICATEDCONTENTSUBSCRIBE = new Integer(31);
    public static final Integer SYNDICATEDCONTENTUNSUBSCRIBE = new Integer(32);
    public static final Integer PRESENTATIONTEMPLATESCREATE = new Integer(33);
    public static final Integer PRESENTATIONTEMPLATESDELETE = new Integer(34);
    public static final Integer PRESENTATIONTEMPLATESUPDATE = new Integer(35);
    public static final Integer RESOURCESCREATE = new Integer(36);
    public static final Integer RESOURCESUPDATE = new Integer(37);
    public static final Integer RESOURCESDELETE = new Integer(38);
    public static final Integer IMPORTSITE = new Integer(39);
    /**
     * IMPORTFILE takes 43, after EDITIONSCREATE's 40 and APPROVEREQUEST's 41.
     */
    public static final Integer IMPORTFILE = new Integer(43);
    public static final Integer EDITIONSCREATE = new Integer(40);
    public static final Integer EDITIONSUPDATE = new Integer(44);
    public static final Integer EDITIONSDELETE = new Integer(45);


    /**
     * Key under which a resource's GUID is looked up.
     */
    public static final String WPCP_GUID = "WPCP.GUID";

    /**
    * Verify authority.
    *
    * @param authority
    * @param cmContext
    * @param resourceId This is the resource you want
    */
    public boolean verifyAuthority(Integer authority, Cmcontext cmContext, WPCPGuid resourceId) throws AuthorizationException;

    /**
    * Verify system wide authority.
    *
    * @param authority
    * @param cmContext
    */
    public boolean verifySystemwideAuthority(Integer authority, Cmcontext cmContext) throws AuthorizationException;

    /**
     * Get Access Control setting for a project object in XML form
     * suitable for storage.
     *
     * @param cmContext the current Cmcontext
     *
     * @param resourceId This is used to identify the resource you want, may be root
     *
     * @return XML String representing the access control settings for the specified
     * <code>Resource</code>.
     */
    public String getAccessControlOfResourceForExport(Cmcontext cmContext,
            WPCPGuid resourceId) throws GetAccessControlException;

    /**
     * Get Access Control setting for a DataResource object in XML form
     * suitable for storage.
     *
     * @param cmContext the current Cmcontext
     *
     * @param resource the resource object you want to get the settings for
     *
     * @return XML String representing the access control settings for the specified
     * <code>Resource</code>.
     */
    public abstract String getAccessControlOfResourceForExport(Cmcontext cmContext,
            Resource resource) throws GetAccessControlException;

    /**
     * Set Access Control setting for a WPCP resourceId
     *
     * @param cmContext the current Cmcontext
     *
     * @param resourceId the resourceId you want to set the ACL for
     *
     * @param acpXml XML String representing the access control settings
     */
    public abstract void setAccessControlOnResourceFromXML(String acpXml,
            Cmcontext cmContext, WPCPGuid resourceId) throws SetAccessControlException;

    /**
     * Set Access Control setting for a DataResource
     *
     * @param cmContext the current Cmcontext
     *
     * @param resource the resource object you want to set the settings for
     *
     * @param acpXml XML String representing the access control settings
     */
    public abstract void setAccessControlOnResourceFromXML(String acpXml,
            Cmcontext cmContext, Resource resource) throws SetAccessControlException;

    /**
     * get the authority for a user on a given node.
     *
     * @param resourceId the resourceId of the node
     *
     * @param cmContext the current Cmcontext
     */
    public int getAllResourceAuthoritiesByUser(WPCPGuid resourceId,
            Cmcontext cmContext) throws GetAccessControlException;

}
