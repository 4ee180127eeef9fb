/*
 * Declares what an access-control hierarchy must support: adding a resource under a WPCPGuid,
 * removing it, testing presence by guid or by resource within a Cmcontext, and copying access
 * control from one guid to a new guid under a parent.
 */
package com.ibm.wcm.usermanagement;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.WPCPGuid;
import com.ibm.wcm.utils.WcmException;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceContext;

public interface AccessControlHierarchy
{
    public static final String ADD_TO_HIERARCHY = "AddToHierarchy";
    public boolean add(WPCPGuid guid, Resource resource,
                       ResourceContext resourceContext) throws WcmException, AddToHierarchyException;

    public void delete(Resource resource,
                       ResourceContext resourceContext) throws DeleteFromHierarchyException;

    /**
     * Both guidExists overloads declare plain Exception, so callers must catch broadly.
     */
    public boolean guidExists(WPCPGuid guid) throws Exception;

    public boolean guidExists(Resource resource, Cmcontext cmContext) throws Exception;

    public void copyAccessControlToNewResource(WPCPGuid sourceResourceGuid,
            WPCPGuid newResourceGuid,
            WPCPGuid parentResourceGuid) throws AddToHierarchyException;
}
