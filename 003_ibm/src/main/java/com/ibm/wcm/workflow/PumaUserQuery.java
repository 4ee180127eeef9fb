/*
 * Answers workflow questions about users and roles through the Puma UserManager and GroupManager,
 * treating a role as a group found by attribute value. Role lookups collect members through nested
 * membership, and single-user lookups succeed only when exactly one match is found. Query names
 * and user ids are the same string. Translation to server names is handed to the workflow manager
 * obtained at construction. Most lookups catch every exception, print the stack trace and return
 * null or an empty iterator instead of failing.
 */
package com.ibm.wcm.workflow;

import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.WcmException;
import com.ibm.wps.puma.Group;
import com.ibm.wps.puma.GroupManager;
import com.ibm.wps.puma.User;
import com.ibm.wps.puma.UserManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PumaUserQuery implements IUserQuery {

    /**
     * Set once in the constructor and used only by the two server-name translations, which pass
     * this query object back to it.
     */
    private WFManager wfManager;

    /**
     * Holds the group names from GlobalSettings.ignoreGroupList; only getAllRoles applies it.
     */
    private IgnoreList ignoreGroups;
    private static String PUMA_USER_ID_PROPERTY_NAME = GlobalSettings.workflowUserIdPropertyName;
    private static String PUMA_USER_NAME_PROPERTY_NAME = GlobalSettings.workflowUserNamePropertyName;
    private static String PUMA_GROUP_NAME_PROPERTY_NAME = GlobalSettings.workflowGroupNamePropertyName;
    /**
     * Cached lazily by the trace expressions, which call loadClass only while this is still null;
     * afterwards every trace reuses the same Class.
     */
    static Class pumaUserQueryClass;

    /**
     * A WcmException from CMFactory propagates, so no instance exists without a workflow manager.
     */
    public PumaUserQuery() throws WcmException {
        this.wfManager = CMFactory.getWFManager();
        this.ignoreGroups = new IgnoreList(GlobalSettings.ignoreGroupList);
    }

    // get a list of the names of the given groups
    private static List getGroupNameList(Iterator groupObjectIterator) {
        // Each element must be a Group, otherwise the cast throws ClassCastException; input order
        // is kept in the result.
        List groups = new ArrayList();
        while (groupObjectIterator.hasNext()) {
            Group group = (Group) groupObjectIterator.next();
            groups.add(group.getName());
        }
        return groups;
    }

    // get a list of the names of the given users
    private static List getUserNameList(Iterator userObjectIterator, boolean simplify) {
        List users = new ArrayList();
        while (userObjectIterator.hasNext()) {
            User user = (User) userObjectIterator.next();
            users.add(user.getName());
        }
        return users;
    }

    // get a list of the user IDs of the given users
    private static List getUserIdList(Iterator userObjectIterator) {
        List users = new ArrayList();
        while (userObjectIterator.hasNext()) {
            User user = (User) userObjectIterator.next();
            users.add(user.getUserID());
        }
        return users;
    }

    // returns the user only if exactly one match is found
    private User findUserByUserId(String userid) {
        User user = null;
        try {
            // The id is searched as an attribute value. A null list, zero matches and two or more
            // matches all leave user null, and a thrown exception is printed and also yields null.
            List users = UserManager.instance().findByAttribute(userid);
            if ((users != null) && (users.size() == 1))
                user = (User) users.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

    // user names are looked up the same way as user ids
    private User findUserByUserName(String userName) {
        return findUserByUserId(userName);
    }

    /*
     * Returns the names of all users
     */
    public Iterator getAllUsers() {

        Iterator iterator = null;

        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(this, "getAllUsers", new Object[0]);
        try {
            // On any failure the caller gets an empty iterator rather than null.
            iterator = getUserNameList(UserManager.instance().findAll().iterator(), true).iterator();
        } catch (Exception e) {
            e.printStackTrace();
            iterator = new ArrayList().iterator();
        }
        Logger.traceExit(this, "getAllUsers", null);
        return iterator;
    }
    
    
	/**
	 * Delegates with simplify set to true.
	 */
	public java.util.Iterator getUsersForRole(String roleName) {
		return getUsersForRole(roleName, true);
	}

    /**
     * Returns the names of all nested members of the single group whose attribute matches
     * roleName. With zero or several matching groups, or a thrown exception, the result stays
     * null, not an empty iterator.
     */
    public java.util.Iterator getUsersForRole(String roleName, boolean simplify) {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(this, "getUsersForRole", new Object[]{roleName});
        Iterator iterator = null;
        try {
            // If findByAttribute returned null, groups.size() would throw; the catch below then
            // leaves the result null.
            List groups = GroupManager.instance().findByAttribute(roleName);
            int size = groups.size();
            if (size > 1) {
                // more than 1 group found matching the role name
                Logger.trace(Logger.L3,
                        (pumaUserQueryClass == null ? (pumaUserQueryClass = loadClass("com.ibm.wcm.workflow.PumaUserQuery")) : pumaUserQueryClass).getName(), "getUsersForRole", "more than one group with the name=" + roleName);
            } else if (size == 1) {
                Group group = (Group) groups.get(0);

                iterator = getUserNameList(group.getNestedMembers().iterator(), simplify).iterator();
            } else {// no group found matching the desired name
                Logger.trace(Logger.L3,
                        (pumaUserQueryClass == null ? (pumaUserQueryClass = loadClass("com.ibm.wcm.workflow.PumaUserQuery")) : pumaUserQueryClass).getName(), "getUsersForRole", "no group found with the name=" + roleName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.traceExit(this, "getUsersForRole", null);
        return iterator;
    }

    /**
     * Uses the same single-group rule as getUsersForRole but collects user ids. A result with no
     * matching group is returned as null without a trace message.
     */
    public Iterator getUserIdsForRole(String roleName) {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(this, "getUserIdsForRole", new Object[]{roleName});
        Iterator iterator = null;
        try {
            List groups = GroupManager.instance().findByAttribute(roleName);
            int size = groups.size();
            if (size > 1) {
                Logger.trace(Logger.L3,
                        (pumaUserQueryClass == null ? (pumaUserQueryClass = loadClass("com.ibm.wcm.workflow.PumaUserQuery")) : pumaUserQueryClass).getName(), "getUsersForRole", "more than one group with the name=" + roleName);
            } else if (size == 1) {
                Group group = (Group) groups.get(0);

                iterator = getUserIdList(group.getNestedMembers().iterator()).iterator();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.traceExit(this, "getUserIdsForRole", null);
        return iterator;

    }

    /*
     * Get all roles
     */
    public Iterator getAllRoles() {

        Iterator iterator = null;

        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(this, "getAllRoles", new Object[0]);

        try {
            // The group names are filtered through ignoreGroups before iteration. If the lookup
            // throws, iterator stays null and null is returned.
            iterator = ignoreGroups.filter(getGroupNameList(GroupManager.instance().findAll().iterator())).iterator();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.traceExit(this, "getAllRoles", null);
        return iterator;
    }

    /**
     * Returns an empty iterator when the user is not found or the lookup fails, because the list
     * is then null.
     */
    public Iterator getRolesForUser(String userName) {
        List roles = getRolesForUserList(userName);
        return (roles != null ? roles : new ArrayList()).iterator();
    }

    /**
     * Returns the names of every group the user belongs to, directly or through nesting. The
     * result is null when zero or several users match, or when the lookup throws.
     */
    public List getRolesForUserList(String userName) {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(this, "getRolesForUserList", new Object[]{userName});
        List returnList = null;
        try {
            User user = findUserByUserName(userName);
            if (user != null) {
                List groups = user.getNestedGroups();
                returnList = getGroupNameList(groups.iterator());
            } else if (Logger.isTraceEnabled(Logger.L3))
                Logger.trace(Logger.L3, this, "getRolesForUserList", "user not found");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.traceExit(this, "getRolesForUserList", null);
        return returnList;
    }

    /*
     * Return the full name for a user
     */
    public String getFullName(String userid) {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(this, "getFullName", new Object[]{userid});
        // When no single user matches, the id itself is returned in place of a full name. For
        // example, an unknown id comes back unchanged.
        User user = findUserByUserId(userid);
        if (user != null)
            userid = user.getFullName();
        else if (Logger.isTraceEnabled(Logger.L3))
            Logger.trace(Logger.L3, this, "getFullName", "user not found");
        Logger.traceExit(this, "getFullName", userid);
        return userid;
    }

    /*
     * Return the email address for a user
     */
    public String getEmail(String userid) {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(this, "getEmail", new Object[]{userid});
        // Stays null when the user is not found or when reading the mail attribute throws.
        String email = null;
        User user = findUserByUserId(userid);
        if (user != null) {
            try {
                email = user.getMail();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Logger.isTraceEnabled(Logger.L3))
            Logger.trace(Logger.L3, this, "getEmail", "user not found");
        Logger.traceExit(this, "getEmail", email);
        return email;
    }

    /*
     * Given a user id, construct a query name. Inverse of query2UserId.
     */
    public String getQueryName(String userid) {
        // Identity mapping, so query2UserId(getQueryName(id)) returns id unchanged.
        return userid;
    }

    public String query2ServerName(String queryName) {
        try {
            // The workflow manager does the mapping. A WcmException is written to standard output
            // and printed as a stack trace, and null is returned. With a NoWFManager, whose
            // methods always throw, this always returns null.
            return wfManager.query2ServerName(this, queryName);
        } catch (WcmException wcme) {
            System.out.println(wcme.toString());
            wcme.printStackTrace();
            return null;
        }
    }

    public String userId2ServerName(String userid) {
        try {
            // Same delegation and error handling as query2ServerName, with a user id in place of a
            // query name.
            return wfManager.userId2ServerName(this, userid);
        } catch (WcmException wcme) {
            System.out.println(wcme.toString());
            wcme.printStackTrace();
            return null;
        }
    }

    /*
     * For this implementation, the QueryName has a direct one to one mapping to the user id.
     */
    public String query2UserId(String queryName) {
        return queryName;
    }

    /**
     * Returns the common names of groups that are direct members of the role's group, not nested
     * ones. Members whose runtime class is not exactly com.ibm.wps.puma.Group, such as users, are
     * skipped.
     */
    public Iterator getSubroles(String role) {

        List subgroups = null;
        List groupNames = null;

        try {
            GroupManager manager = GroupManager.instance();

            List groups = manager.findByAttribute(role);

            // Unlike getUsersForRole, several matching groups are not rejected here; the first one
            // returned is used.
            if (groups != null && groups.size() > 0) {
                Group group = (Group) groups.get(0);
                subgroups = group.getMembers();
                if (subgroups != null) {
                    groupNames = new ArrayList();
                    Iterator iter = subgroups.iterator();
                    while (iter.hasNext()) {
                        Object o = iter.next();
                        if (o.getClass().getName().equals("com.ibm.wps.puma.Group")) {
                            groupNames.add(((Group) o).getCommonName());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // No match, no group members and a failed lookup all give an empty iterator, never null.
        if (groupNames != null && groupNames.size() > 0) {
            return groupNames.iterator();
        } else {
            return new ArrayList().iterator();
        }
    }

    /*
     * Function to create a CMUser object based on a given userId
     */
    public CMUser createCMUser(String userId) {

        // The CMUser keeps the given id. Full name and email are copied from the matched user, and
        // an exception while doing so is printed and the CMUser is returned as it stands.
        CMUser cmuser = new CMUser(userId);
        User user = findUserByUserId(userId);

        try {
            cmuser.setfullName(user.getFullName());
            cmuser.setEmail(user.getMail());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cmuser;
    }

    // resolves a class by name for the trace messages
    static Class loadClass(String className) {
        // Wraps ClassNotFoundException in the unchecked NoClassDefFoundError, so the inline trace
        // expressions need no try block.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
