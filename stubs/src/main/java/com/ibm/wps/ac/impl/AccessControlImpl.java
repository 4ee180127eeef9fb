/*
 * Stand-in for the portal server's access control service (implementation behind
 * com.ibm.wps.services.ac.AccessControl and the com.ibm.wps.command.ac commands): the protected
 * resources are kept in memory as a tree (each with its parent, owner and roles). A principal has
 * an action on a resource when it is the administrator, owns the resource or an ancestor, or is
 * (or is in a group) mapped to a role that grants the action on the resource or an ancestor.
 */
package com.ibm.wps.ac.impl;

import com.ibm.portal.ObjectID;
import com.ibm.portal.ResourceType;
import com.ibm.wps.ac.ACPrincipal;
import com.ibm.wps.ac.AccessControlUserContext;
import com.ibm.wps.ac.Action;
import com.ibm.wps.ac.ActionSet;
import com.ibm.wps.ac.AuthorizationDataException;
import com.ibm.wps.ac.Permission;
import com.ibm.wps.ac.PermissionCollection;
import com.ibm.wps.ac.RoleData;
import com.ibm.wps.puma.Group;
import com.ibm.wps.puma.User;
import com.ibm.wps.services.ac.ACPrincipalFactory;
import com.ibm.wps.services.ac.AccessControl;
import com.ibm.wps.services.ac.PermissionFactory;
import com.ibm.wps.services.ac.VirtualResources;
import com.ibm.wps.services.identification.ObjectIDImpl;
import com.ibm.wps.util.ObjectIDConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AccessControlImpl implements AccessControl, PermissionFactory, VirtualResources,
        ACPrincipalFactory {

    public static final AccessControlImpl INSTANCE = new AccessControlImpl();

    private static final ACPrincipal ADMIN = new Principal(ObjectIDConstants.ADMIN_USER, new HashSet());

    /** A protected resource. */
    public static final class Node {
        public ObjectID parent;
        public ObjectID owner;
        public boolean privateFlag;
        public boolean externalized;
        public Object nonInheritingActionSets;
        public Object nonPropagatingActionSets;
        /** ActionSet to Role. */
        public final Map roles = new LinkedHashMap();
    }

    /** A role on a protected resource. */
    public static final class Role implements RoleData {
        final ActionSet actionSet;
        public String alias;
        public final Set principals = new HashSet();

        public Role(ActionSet actionSet) {
            this.actionSet = actionSet;
        }

        public ActionSet getActionSet() { return actionSet; }
        public String getAlias() { return alias; }
        public Collection getMappedPrincipals() { return new ArrayList(principals); }
    }

    private static final class Principal implements ACPrincipal, AccessControlUserContext {
        final ObjectID id;
        final Set groups;

        Principal(ObjectID id, Set groups) {
            this.id = id;
            this.groups = groups;
        }

        public boolean equals(Object o) { return o instanceof Principal && ((Principal) o).id.equals(id); }
        public int hashCode() { return id.hashCode(); }
        public String toString() { return "ACPrincipal[" + id + "]"; }
    }

    private static final class PermissionImpl implements Permission {
        final Action action;
        final ObjectID resource;

        PermissionImpl(Action action, ObjectID resource) {
            this.action = action;
            this.resource = resource;
        }
    }

    private static final class PermissionCollectionImpl implements PermissionCollection {
        final List permissions = new ArrayList();

        public void add(ObjectID resource, Action[] actions) {
            for (int i = 0; i < actions.length; i++) {
                permissions.add(new PermissionImpl(actions[i], resource));
            }
        }

        public void clear() {
            permissions.clear();
        }
    }

    private final Map nodes = new HashMap();

    private AccessControlImpl() {
    }

    // ---------------------------------------------------------------- the resource tree

    public synchronized Node getNode(ObjectID resource) {
        return (Node) nodes.get(resource);
    }

    /** Adds a resource; false if it exists already. */
    public synchronized boolean createNode(ObjectID resource, Node node) {
        if (nodes.containsKey(resource)) {
            return false;
        }
        nodes.put(resource, node);
        return true;
    }

    /** Removes a resource and the resources below it; false if it does not exist. */
    public synchronized boolean deleteNode(ObjectID resource) {
        if (nodes.remove(resource) == null) {
            return false;
        }
        List children = new ArrayList();
        for (Iterator i = nodes.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            if (resource.equals(((Node) entry.getValue()).parent)) {
                children.add(entry.getKey());
            }
        }
        for (int i = 0; i < children.size(); i++) {
            deleteNode((ObjectID) children.get(i));
        }
        return true;
    }

    /** The resources whose parent is the resource. */
    public synchronized List getChildren(ObjectID resource) {
        List children = new ArrayList();
        for (Iterator i = nodes.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            if (resource.equals(((Node) entry.getValue()).parent)) {
                children.add(entry.getKey());
            }
        }
        return children;
    }

    /** Whether the principal may perform the action on the resource. */
    public synchronized boolean isAllowed(ACPrincipal principal, Action action, ObjectID resource) {
        if (!(principal instanceof Principal)) {
            return false;
        }
        Principal p = (Principal) principal;
        if (p.id.equals(ObjectIDConstants.ADMIN_USER)) {
            return true;
        }
        Set seen = new HashSet();
        ObjectID current = resource;
        while (current != null && seen.add(current)) {
            Node node = (Node) nodes.get(current);
            if (node == null) {
                return false;
            }
            if (p.id.equals(node.owner)) {
                return true;
            }
            for (Iterator i = node.roles.values().iterator(); i.hasNext();) {
                Role role = (Role) i.next();
                if (role.actionSet.contains(action)) {
                    if (role.principals.contains(p.id)) {
                        return true;
                    }
                    for (Iterator g = p.groups.iterator(); g.hasNext();) {
                        if (role.principals.contains(g.next())) {
                            return true;
                        }
                    }
                }
            }
            current = node.parent;
        }
        return false;
    }

    /** The object id of a principal. */
    public static ObjectID getPrincipalID(ACPrincipal principal) {
        return principal instanceof Principal ? ((Principal) principal).id : null;
    }

    // ---------------------------------------------------------------- AccessControl

    public boolean hasPermission(ACPrincipal principal, Permission permission) throws AuthorizationDataException {
        if (principal == null || !(permission instanceof PermissionImpl)) {
            throw new AuthorizationDataException("no principal or permission to check");
        }
        PermissionImpl p = (PermissionImpl) permission;
        return isAllowed(principal, p.action, p.resource);
    }

    public boolean hasPermission(AccessControlUserContext context, PermissionCollection permissions)
            throws AuthorizationDataException {
        if (!(context instanceof Principal) || !(permissions instanceof PermissionCollectionImpl)) {
            throw new AuthorizationDataException("no principal or permissions to check");
        }
        List list = ((PermissionCollectionImpl) permissions).permissions;
        for (int i = 0; i < list.size(); i++) {
            PermissionImpl p = (PermissionImpl) list.get(i);
            if (!isAllowed((Principal) context, p.action, p.resource)) {
                return false;
            }
        }
        return true;
    }

    public AccessControlUserContext createAccessControlUserContext(ACPrincipal principal)
            throws AuthorizationDataException {
        if (!(principal instanceof Principal)) {
            throw new AuthorizationDataException("no principal");
        }
        return (Principal) principal;
    }

    // ---------------------------------------------------------------- PermissionFactory

    public Permission createPermission(Action action, ObjectID resource) {
        return new PermissionImpl(action, resource);
    }

    public PermissionCollection createPermissionCollection() {
        return new PermissionCollectionImpl();
    }

    // ---------------------------------------------------------------- VirtualResources

    public synchronized ObjectID getVirtualResourceOID(String virtualResource) {
        ObjectID oid = "WPCP_PROJECTS".equals(virtualResource) ? ObjectIDConstants.AC_VIRTUAL_RESOURCE_WPCP_PROJECTS
                : new ObjectIDImpl(ResourceType.UNSPECIFIED, "virtual." + virtualResource);
        if (!nodes.containsKey(oid)) {
            Node node = new Node();
            node.owner = ObjectIDConstants.ADMIN_USER;
            nodes.put(oid, node);
        }
        return oid;
    }

    // ---------------------------------------------------------------- ACPrincipalFactory

    public ACPrincipal createPrincipal(User user) {
        if (user == null) {
            return null;
        }
        Set groups = new HashSet();
        for (Iterator i = user.getNestedGroups().iterator(); i.hasNext();) {
            groups.add(new ObjectIDImpl(ResourceType.UNSPECIFIED, "group." + ((Group) i.next()).getName()));
        }
        return new Principal(new ObjectIDImpl(ResourceType.UNSPECIFIED, "user." + user.getUserID()), groups);
    }

    public ACPrincipal createPrincipal(com.ibm.wps.puma.Principal principal) {
        if (!(principal instanceof Group)) {
            return createPrincipal((User) principal);
        }
        Set groups = new HashSet();
        for (Iterator i = ((Group) principal).getNestedGroups().iterator(); i.hasNext();) {
            groups.add(new ObjectIDImpl(ResourceType.UNSPECIFIED, "group." + ((Group) i.next()).getName()));
        }
        return new Principal(new ObjectIDImpl(ResourceType.UNSPECIFIED, "group." + principal.getName()), groups);
    }

    public ACPrincipal getXmlAccessScriptingUser(String name) {
        return ADMIN;
    }
}
