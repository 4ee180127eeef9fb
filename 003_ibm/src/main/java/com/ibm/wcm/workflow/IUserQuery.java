package com.ibm.wcm.workflow;

import java.util.Iterator;
import java.util.List;

/**
 * Interface for querying/obtaining users and their roles.
 */
public interface IUserQuery
{
    /**
     * Description: Returns users for the  role specified. User objects
     *              in CMUser will be null for destination domains other
     *              than the local repository.
     * @param roleName The name of the role.
     * @return An Iterator over the user objects.
     */
    public Iterator getUsersForRole(String roleName);


    /**
     * Description: Returns userids for the  role specified! This method does
     *              not go as far as creating the CMUser object.
     * @param roleName The name of the role.
     * @return An Iterator over the string list.
     */
    public Iterator getUserIdsForRole(String roleName);


    /**
     * Description: Returns all roles that this user has for the user specified.
     *
     * @param user User whose roles are requested.
     * @return An iterator over the roles of this user.
     */
    public Iterator getRolesForUser(String user);


    /**
     * Description: Returns all roles that this user has for the user specified.
     *
     * @param user User whose roles are requested.
     * @return a list of the roles of this user.
     */
    public List getRolesForUserList(String user);


    /**
     * Gets users with a given role for the current repos,
     * including sub-roles.
     *
     * @param roleName Name of role to compare.
     * @param includeSubroles Look recursively for users in sub-roles, too.
     *
     * @return An Iterator object containing those users having this role.
     */
    public Iterator getUsersForRole(String roleName, boolean includeSubroles);

    /**
     * Description: Returns all roles for all users.
     * @return An Iterator over the roles.
     */
    public Iterator getAllRoles();


    /**
     * Description: Returns all users of WCM.
     * @return An Iterator over the users of WCM.
     */
    public Iterator getAllUsers();


    /**
    * Gets the query name from an Internet format name
    */
    public String getQueryName(String inetName);

    /**
     * Gets the first and last names of the user
     * @param userName the short ID of the user to look up.
     * @return the full name.
     */
    public String getFullName(String userName);

    /**
    * Represents this user as a DN (for use with LDAP);
    */
    public String query2ServerName(String queryName);

    /**
    * Represents this user as a DN (for use with LDAP);
    */
    public String userId2ServerName(String userid);

    /**
     * Converts a query name into a user id. CMWFManager uses this as its server name.
     */
    public String query2UserId( String queryName );

    /**
    * Gets a user's E-Mail address
    */
    public String getEmail(String userid);


    /**
    * Gets the subroles for a given role in the current repos.
    *
    * @param roleName The name of the role.
    * @return An Iterator which iterates over Strings of the role's subroles.
    */
    public Iterator getSubroles(String roleName);

    /**
     * Creates a CMUser for a specific userId.
     * @param userId The user id of the user.
     * @return The CMUser object.
     */
    public CMUser createCMUser(String userId);

}
