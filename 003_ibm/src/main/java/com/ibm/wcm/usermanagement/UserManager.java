package com.ibm.wcm.usermanagement;

import com.ibm.portal.ObjectID;
import com.ibm.portal.ResourceType;
import com.ibm.portal.serialize.DeserializerFactory;
import com.ibm.portal.serialize.SerializationException;
import com.ibm.wcm.CMConstants;
import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.CmcontextManager;
import com.ibm.wcm.resources.Cmworkspace;
import com.ibm.wcm.resources.CmworkspaceManager;
import com.ibm.wcm.resources.Path;
import com.ibm.wcm.resources.PathManager;
import com.ibm.wcm.resources.PortalGuidFactory;
import com.ibm.wcm.resources.Projects;
import com.ibm.wcm.resources.ProjectsManager;
import com.ibm.wcm.resources.Resourcecollection;
import com.ibm.wcm.resources.WPCPGuid;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.resources.WPCPMetadataAuthoringManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.WcmException;
import com.ibm.websphere.personalization.common.CampaignManager;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceContext;
import com.ibm.wps.puma.Group;
import com.ibm.wps.puma.GroupManager;
import com.ibm.wps.services.serialize.SerializationMgr;
import com.ibm.wps.util.ObjectIDConstants;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/**
 * A Manager class for creating and manipulating user objects.
 *
 */
public class UserManager implements UMConstants {

    private static final String copyright = "Licensed Materials - Property of Example Corp\n\n"
            + "5724-B88\n\n"
            + "\u00A9 Copyright Example Corp.  2001, 2002";


    /**
     * A reference to the UserManager singleton object.
     */
    protected static UserManager userManager;


    /**
     * Returns the UserManager singleton object, creating it on first use.
     */
    public static UserManager getInstance() {
        // The instance is created on first use, and later calls return that same object.
        if (userManager == null) {
            userManager = new UserManager();
        }
        return userManager;
    }

    /**
     * The AccessControlHierarchy singleton object.
     */
    protected static AccessControlHierarchy accessControlHierarchy;

    /**
     * Used to get the AccessControlHierarchy singleton object.
     *
     * @return AccessControlHierarchy singleton object.
     */
    public static AccessControlHierarchy getAccessControlHierarchy() {
        if (accessControlHierarchy == null) {
            // The hierarchy is created once, as a PortalAccessControlHierarchy, on first use.
            accessControlHierarchy = new PortalAccessControlHierarchy();
        }
        return accessControlHierarchy;
    }

    /**
     * The AccessControlManager singleton object.
     */
    protected static AccessControlManager accessControlManager;

    /**
     * Used to get the AccessControlManager singleton object.
     *
     * @return AccessControlManager singleton object.
     */
    public static AccessControlManager getAccessControlManager() {
        if (accessControlManager == null) {
            // The manager is created once, as a PortalAccessControlManager, on first use.
            accessControlManager = new PortalAccessControlManager();
        }
        return accessControlManager;
    }

    /**
     * Retrieve User object by its user ID.
     *
     * @param userId the user's ID
     * @param context the Cmcontext associated with the operation
     *
     * @return IUser interface containing the user's details.
     */
    public synchronized IUser getIUser(String userId, Cmcontext context) {

        // Validate input
        if ( userId == null ) {
            return null;
        }
        com.ibm.wps.puma.User portalUser = null;
        try {
            // With a group configured, only members of that group plus the admin user can be
            // found, and the search is a linear scan over all of them.
            if ( GlobalSettings.groupName != null ) {
                List users = getUsers();
                for ( int i=0; i<users.size(); i++ ) {
                    if ( userId.equals( ((com.ibm.wps.puma.User)users.get(i)).getUserID() ) ) {
                        portalUser = (com.ibm.wps.puma.User)users.get(i);
                        break;
                    }
                }
            }
            else {
                // The user is taken only when exactly one user matches; no match and more than one
                // match both leave portalUser null.
                List l = com.ibm.wps.puma.UserManager.instance().findByAttribute(userId);
                if ( l.size() == 1 ) {
                    portalUser = (com.ibm.wps.puma.User) l.get(0);
                }
            }
        }
        catch ( Exception e ) {
            // A lookup failure is logged and treated as "not found", so the method returns null.
            e.printStackTrace();
        }


        // Build actual object and return it
        return getIUser( portalUser, context);
    }

    /**
     * Builds the User object for a portal user.
     * @param portalUser The portal user object
     * @param context the Cmcontext associated with the operation
     * @return IUser interface containing the user's details.
     */
    protected synchronized IUser getIUser(com.ibm.wps.puma.User portalUser, Cmcontext context) {

        // Validate input
        if ( portalUser == null ) {
            return null;
        }

        // Get project ID
        String projectId = internalGetUserProjectId( portalUser.getUserID(), context );


        User user = new User( portalUser, projectId );

        return user;
    }


    /**
     * Authenticates a user's password.
     */
    public boolean authenticate(
            String userId,
            String password,
            Cmcontext context) {
        boolean validPassword = false;
        // The user is looked up through the singleton, not this object.
        IUser user = UserManager.getInstance().getIUser( userId, context );
        try {
            if ( user != null
                    && user.getPortalUser() != null
                    && user.getPortalUser().verifyPassword( password ) ) {
                validPassword = true;
            }
        }
        catch ( Exception e ) {
            System.err.println( e.getMessage() );
        }
        return validPassword;
    }

    /**
     * SQL statement to retrieve the project ID of a user.
     */
    protected String selectProjectId = "SELECT PROJECTID FROM CMUSER WHERE USERID=?";

    /**
     * Internal method to retrieve a user's project ID.
     */
    protected String internalGetUserProjectId(String userid, Cmcontext theContext) {
        // A null connection has already been logged by DBUtility, so null is returned without
        // logging again.
        Connection conn            = DBUtility.getDBConnection(theContext);
        if (conn == null)
        {
            return null;      // The message is already logged
        }

        PreparedStatement statement = null;
        ResultSet resultset         = null;
        String projectid         = null;


        // Execute the statement
        try
        {
            statement = conn.prepareStatement(selectProjectId);

            statement.setString(1, userid);

            resultset = statement.executeQuery();

            // Only the first row found is used
            if (resultset.next())
            {
                projectid = resultset.getString("PROJECTID");
            }
        }
        catch (Exception e)
        {
            Logger.logMsg("UserManager",
                          "internalGetUserProjectId",
                          e.getMessage());
            e.printStackTrace();
        }
        finally
        {
            try
            {
                resultset.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            try
            {
                statement.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // The connection is handed back through DBUtility with the same context, which leaves
            // handling of a context that holds a transaction to DBUtility.
            DBUtility.closeConnection(conn, theContext);
        }

        return projectid;

    }

    /**
     * Creates a new user
     */
    public synchronized IUser newUser(String userId) {

        // Validate input
        if ( userId == null ) {
            return null;
        }

        // A user ID longer than the limit is refused with null, and nothing is written.
        if (userId.length() > CMConstants.UM_USERID_LENGTH) {
            return null;
        }

        Cmcontext context = new Cmcontext();
        return newUser( userId, context );
    }

    /**
     * Creates a new user.
     */
    protected synchronized IUser newUser(String userId, Cmcontext context) {
        try
        {
            // The three inserts share the transaction connection set on the context, so they
            // commit or roll back together.
            DBUtility.createTransactionDBConnection(context,true );

            // Insert into cmuser
            internalNewUser( userId, context );

            // add to cmcontext
            internalAddUserToCmcontext( userId, context );

            // cmworkspacelist entries
            internalAddUserToCmworkspacelist( userId, context );

            // A failed CMUSER insert is rethrown so the transaction rolls back; the other internal
            // methods only log their errors.
            DBUtility.commitTransaction(context);
        }
        catch (Exception e)
        {
            e.printStackTrace();

            try
            {
                DBUtility.rollbackTransaction(context);
            }
            catch (Exception sexc)
            {
                sexc.printStackTrace();
            }
        }
        finally
        {
            try
            {
                DBUtility.closeTransactionDBConnection(context);
            }
            catch (Exception fexc)
            {
                fexc.printStackTrace();
            }
        }


        // The user is read back after the connection is closed. Null comes back when the portal
        // has no such user, even if the rows were written.
        return getIUser(userId, context);
    }

    /**
     * SQL statement that creates a new user.
     */
    protected String newUserSQL =
            "INSERT INTO CMUSER ( USERID, STATUS, PROJECTID ) " +
                    "VALUES ( ?, ?, ? )";

    /**
     * Create a new user.
     *
     * @param userid the name of the user to create.
     * @param theContext the context associated for the database connection.
     */
    protected void internalNewUser(String userid, Cmcontext theContext)
    {

        // Set up a DB Connection
        Connection conn            = DBUtility.getDBConnection(theContext);
        if (conn == null)
        {
            return;      // The message is already logged
        }

        PreparedStatement statement = null;

        try
        {
            statement = conn.prepareStatement(newUserSQL);

            statement.setString(1, userid);
            // New users start active (1) and with project ID "1".
            statement.setObject(2, STATUS_ACTIVE);
            statement.setString(3,"1");

            statement.executeUpdate();

        }
        catch (Exception e)
        {
            Logger.logMsg("UserManager",
                          "internalNewUser",
                          e.getMessage());
            e.printStackTrace();
            throw new RuntimeException(e.getMessage());
        }
        finally
        {
            try
            {
                statement.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            DBUtility.closeConnection(conn, theContext);
        }
    }



    /**
     * Getting list of all userIDs.
     */
    public List getUserIDs(IUser admin, Cmcontext context)
            throws WcmException {

        List userIds = new ArrayList();
        try {
            List users = getUsers();
            for ( int i=0; i<users.size(); i++ ) {
                userIds.add(  ((com.ibm.wps.puma.User) users.get(i)).getUserID() );
            }
            // On an error the IDs collected so far are returned instead of throwing.
            return userIds;
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }

        return userIds;
    }

    /**
     * Returns a list of all users
     */
    protected List getUsers() throws Exception {
        List users = null;

        // With a group configured, the user list is the nested members of that group. The admin
        // user is always added, so the admin is never left out by the group setting.
        if ( GlobalSettings.groupName != null ) {

            Group group = getGroup();

            if ( group != null ) {
                users = new ArrayList();
                users.addAll( group.getNestedMembers() );
                // Add the admin user if it isn't in the group
                com.ibm.wps.puma.User adminUser = com.ibm.wps.puma.UserManager.instance().findById( ObjectIDConstants.ADMIN_USER );
                if ( !users.contains( adminUser ) ) {
                    users.add( adminUser );
                }
            }
            else {
                // A configured group that cannot be found, or matches more than once, gives an
                // empty list that cannot be changed.
                users = Collections.EMPTY_LIST;
            }
        }
        else {
            // With no group configured, every portal user is returned.
            users = com.ibm.wps.puma.UserManager.instance().findAll();
        }
        return users;
    }

    /**
     * Getting list of all groupIDs.
     */
    public List getGroupIDs(IUser admin, Cmcontext context)
            throws WcmException {

        List groupIds = new ArrayList();

        try {
            List groups = getGroups();
            for ( int i=0; i<groups.size(); i++ ) {
                groupIds.add(  ((Group)groups.get(i)).getName() );
            }
            // On an error the names collected so far are returned instead of throwing.
            return groupIds;
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }

        return groupIds;
    }

    /**
     * Returns the top level group (if set).
     */
    protected Group getGroup() throws Exception {

        Group group = null;

        List groups = GroupManager.instance().findByAttribute( GlobalSettings.groupName );
        // The group is used only when its name matches exactly one group; otherwise null is
        // returned.
        if ( groups.size() == 1 ) {
            group = (Group) groups.get(0);
        }
        return group;
    }

    /**
     * Returns a list of all available groups
     */
    protected List getGroups() throws Exception {
        List groups = null;

        if ( GlobalSettings.groupName != null ) {
            Group group = getGroup();

            // The top group comes first in the list, followed by its nested groups.
            if ( group != null ) {
                groups = new ArrayList();
                groups.add( group );
                groups.addAll( group.getNestedGroups() );
            }
            else {
                // A missing group gives an empty list that cannot be changed.
                groups = Collections.EMPTY_LIST;
            }
        }
        else {
            groups = GroupManager.instance().findAll();
        }
        return groups;
    }

    /**
     * The SQL statement that gets a list of user IDs in the system.
     */
    protected String getUserIDsSQL = "SELECT USERID FROM CMUSER ORDER BY USERID";

    /**
     * Get UserIDs from the table.
     */
    protected void internalGetUserIDs(List list, Cmcontext theContext) {
        Connection conn            = DBUtility.getDBConnection(theContext);
        if (conn == null)
        {
            return;      // The message is already logged
        }

        PreparedStatement statement = null;
        ResultSet resultset         = null;
        String userid            = null;


        // Execute the statement
        try
        {
            statement = conn.prepareStatement(getUserIDsSQL);

            resultset = statement.executeQuery();

            while (resultset.next())
            {
                userid = resultset.getString("USERID");

                // Null USERID values are skipped, so the list holds only real IDs, sorted by the
                // query.
                if (userid != null)
                {
                    list.add(userid);
                }
            }

        }
        catch (Exception e)
        {
            Logger.logMsg("UserManager",
                          "internalGetUserIDs",
                          e.getMessage());
            e.printStackTrace();
        }
        finally
        {
            try
            {
                resultset.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            try
            {
                statement.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            DBUtility.closeConnection(conn, theContext);
        }
    }



    /**
     * PREPARED: SQL statement to update a users projectid
     */
    protected String updateUserProjectId =
            "UPDATE CMUSER SET PROJECTID=? WHERE USERID=?";


    /**
     * Associates a project ID to a user.
     */
    public synchronized void setUserProjectId(String userid, String projectid, Cmcontext theContext) {
        // Validate input
        if ( userid == null ) {
            return;
        }

        // A null project ID is written as SQL NULL; a user without a CMUSER row is left unchanged.
        internalSetUserProjectId( userid, projectid, theContext);
    }

    /**
     * Updates the project ID of a user in the CMUSER table.
     */
    protected void internalSetUserProjectId(String userid, String projectid, Cmcontext theContext)
    {
        Connection conn            = DBUtility.getDBConnection(theContext);
        if (conn == null)
        {
            return;      // The message is already logged
        }

        PreparedStatement statement = null;


        // Execute the statement
        try
        {
            statement = conn.prepareStatement(updateUserProjectId);

            statement.setString(1, projectid);
            statement.setString(2, userid);

            statement.executeUpdate();

        }
        catch (Exception e)
        {
            Logger.logMsg("UserManager",
                          "internalSetUserProjectId",
                          e.getMessage());
            e.printStackTrace();
        }
        finally
        {
            try
            {
                statement.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            DBUtility.closeConnection(conn, theContext);
        }
    }


    /**
     * SQL statement used to delete users.
     */
    protected String deleteUserSQL      = "DELETE FROM CMUSER WHERE USERID=?";

    /**
     * Delete a user from the CMUSER table.
     *
     * @param userId the user id string to remove from the system
     * @param tableName not used
     * @param theContext the context used to get a database connection
     */
    protected String internalDeleteUser(
            String userId, String tableName, Cmcontext theContext)
    {
        Connection conn            = DBUtility.getDBConnection(theContext);
        if (conn == null)
        {
            return null;      // The message is already logged
        }

        PreparedStatement statement = null;

        // The result is "dataexception" after an SQL error, "success?" otherwise, and null when no
        // connection can be had. The table name argument is not used; the table is always CMUSER.
        String ret_val = "success?";

        try
        {
            statement = conn.prepareStatement( deleteUserSQL );

            statement.setString(1, userId);

            statement.executeUpdate();

        }
        catch (Exception ex)
        {
            Logger.logMsg("UserManager",
                          "internalDeleteUserOrRole",
                          ex.getMessage());
            ex.printStackTrace();
            // The error is already logged above.
            ret_val = "dataexception";           // The message is already logged
        }
        finally
        {
            try
            {
                statement.close();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            DBUtility.closeConnection(conn, theContext);
        }

        return ret_val;
    }


    /**
     * Insert statement to add user to cmcontext table.
     */

    protected String insertUserToCmcontextSQL = "INSERT INTO CMCONTEXT ( NAME, DESCRIPTION ) " +
            "VALUES ( ?, ? )";

    /**
     * Internal method to add user to cmcontext table
     *
     * @param userid the user id to add to the database
     * @param theContext used to get a database connection
     */
    protected String internalAddUserToCmcontext( String userid, Cmcontext theContext )
    {
        Connection conn            = DBUtility.getDBConnection(theContext);
        if (conn == null)
        {
            return null;      // The message is already logged
        }

        PreparedStatement statement = null;

        // This method returns "success?" even after an SQL error, because errors are only logged.
        // Null means no connection.
        String ret_val = "success?";

        try
        {
            statement = conn.prepareStatement( insertUserToCmcontextSQL );

            // The user ID is used as both the context name and its description.
            statement.setString(1, userid);
            statement.setString(2, userid);

            statement.executeUpdate();

        }
        catch (Exception ex)
        {
            Logger.logMsg("UserManager",
                          "internalAddUserToCmcontext",
                          ex.getMessage());
            ex.printStackTrace();

        }
        finally
        {
            try
            {
                statement.close();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            DBUtility.closeConnection(conn, theContext);
        }

        return ret_val;
    }

    /**
     * SQL statement to remove user from cmcontext table.
     */
    protected String removeUserFromCmcontextSQL
            = "DELETE FROM CMCONTEXT WHERE NAME=?";

    /**
     * Internal method to remove a user from the cmcontext table.
     *
     * @param userid the user id to remove from the database
     * @param theContext used to get a database connection
     */
    protected String internalRemoveUserFromCmcontext( String userid, Cmcontext theContext )
    {
        Connection conn            = DBUtility.getDBConnection(theContext);
        if (conn == null)
        {
            return null;      // The message is already logged
        }

        PreparedStatement statement = null;

        // Errors are only logged, so "success?" comes back in every case where there is a
        // connection.
        String ret_val = "success?";

        try
        {
            statement = conn.prepareStatement( removeUserFromCmcontextSQL );

            statement.setString(1, userid);

            statement.executeUpdate();

        }
        catch (Exception ex)
        {
            Logger.logMsg("UserManager",
                          "internalRemoveUserFromCmcontext",
                          ex.getMessage());
            ex.printStackTrace();

        }
        finally
        {
            try
            {
                statement.close();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            DBUtility.closeConnection(conn, theContext);
        }

        return ret_val;
    }

    /**
     * SQL statement to add user to cmworkspacelist table.
     */
    protected String insertUserToCmworkspacelistSQL
            = "INSERT INTO CMWORKSPACELIST " +
            "( CONTEXTNAME, WORKSPACENAME, PROJECTID, WSORDER ) " +
            "VALUES ( ?, ?, ?, ? )";

    /**
     * Internal method to add a user to the cmworkspacelist table.
     *
     * @param userid the id of the user to add.
     * @param theContext the context for the database connection.
     *
     */
    protected String internalAddUserToCmworkspacelist( String userid, Cmcontext theContext )
    {
        Connection conn            = DBUtility.getDBConnection(theContext);
        if (conn == null)
        {
            return null;      // The message is already logged
        }

        PreparedStatement statement = null;

        // Errors are only logged, so "success?" comes back in every case where there is a
        // connection.
        String ret_val = "success?";

        try
        {
            statement = conn.prepareStatement( insertUserToCmworkspacelistSQL );

            // Each new user gets one workspace list entry, for the "base" workspace of project "1"
            // at order 0.
            statement.setString( 1, userid );      // Context name - user name
            statement.setString( 2, "base" );      // Workspace name - base
            statement.setString( 3, "1" );         // ProjectID
            statement.setString( 4, "0" );         // Order

            statement.executeUpdate();
        }
        catch (Exception ex)
        {
            Logger.logMsg("UserManager",
                          "internalAddUserToCmworkspacelist",
                          ex.getMessage());
            ex.printStackTrace();

        }
        finally
        {
            try
            {
                statement.close();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            DBUtility.closeConnection(conn, theContext);
        }

        return ret_val;
    }

    /**
     * The SQL statement to remove user from cmworkspacelist table
     */
    protected String removeUserFromCmworkspacelistSQL
            = "DELETE FROM CMWORKSPACELIST WHERE CONTEXTNAME=?";

    /**
     * Internal method to remove a user from the cmworkspacelist table.
     *
     * @param userid the id of the user to remove.
     * @param theContext the context for the database connection.
     *
     */
    protected String internalRemoveUserFromCmworkspacelist( String userid, Cmcontext theContext )
    {
        Connection conn            = DBUtility.getDBConnection(theContext);
        if (conn == null)
        {
            return null;      // The message is already logged
        }

        PreparedStatement statement = null;

        String ret_val = "success?";

        try
        {
            statement = conn.prepareStatement( removeUserFromCmworkspacelistSQL );

            // Every workspace list row whose context name is this user is deleted.
            statement.setString(1, userid);

            statement.executeUpdate();

        }
        catch (Exception ex)
        {
            Logger.logMsg("UserManager",
                          "internalRemoveUserFromCmworkspacelist",
                          ex.getMessage());
            ex.printStackTrace();

        }
        finally
        {
            try
            {
                statement.close();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            DBUtility.closeConnection(conn, theContext);
        }

        return ret_val;
    }


    /**
     * Verifies that the current user has the specified authority.
     * The check is made systemwide; the acl arguments are not used.
     *
     * @param nAuthority The authority to check.
     * @param context The Cmcontext
     * @param acl The access control list (not used).
     * @param sharedACL The shared access control list (not used).
     * @param resourceName the resource name (not used).
     * @return IAuthCheckResult containing the results of the verification.
     */
    public IAuthCheckResult verifyAuthority(
            Integer nAuthority,
            Cmcontext context,
            String acl,
            String sharedACL,
            String resourceName) {

        IAuthCheckResult result;
        // When access control is off, every check succeeds.
        if ( GlobalSettings.accessControlEnable ) {
            try {
                boolean pacResult = getAccessControlManager().verifySystemwideAuthority( nAuthority, context );
                if ( pacResult ) {
                    result = standardSuccessResult;
                }
                else {
                    result = standardFailureResult;
                }
            }
            catch ( AuthorizationException ae ) {
                System.out.println( ae.getMessage() );
                // An authorization error counts as a failed check and is never passed on to the
                // caller.
                return standardFailureResult;
            }
        }
        else {
            result = standardSuccessResult;
        }
        return result;
    }

    /**
     * Verifies that the current user has the specified authority.
     * The check is made against the resource's GUID, or systemwide if no resource is given.
     *
     * @param nAuthority The authority to check.
     * @param context The Cmcontext
     * @param resource The resource in question.
     * @param resourceName the resource name (not used).
     * @return IAuthCheckResult containing the results of the verification.
     */
    public IAuthCheckResult verifyAuthority(
            Integer nAuthority,
            Cmcontext context,
            Resource resource,
            String resourceName) {

        IAuthCheckResult result;
        if ( GlobalSettings.accessControlEnable ) {
            try {

                boolean pacResult = false;


                if ( resource == null ) {
                    pacResult = getAccessControlManager().verifySystemwideAuthority( nAuthority, context );
                }
                else {
                    // A given resource is checked against its GUID. If no GUID can be found, the
                    // GUID overload falls back to a systemwide check.
                    pacResult = verifyAuthority( nAuthority, context, getGuidFromResource( resource, context ) ).isSuccess();
                }

                if ( pacResult ) {
                    result = standardSuccessResult;
                }
                else {
                    result = standardFailureResult;
                }
            }
            catch ( AuthorizationException ae ) {
                System.out.println( ae.getMessage() );
                return standardFailureResult;
            }
        }
        else {
            result = standardSuccessResult;
        }
        return result;
    }

    /**
     * Verifies that the current user has the specified authority.
     * The check is made against the given GUID, or systemwide if the GUID is null.
     *
     * @param nAuthority The authority to check.
     * @param context The Cmcontext
     * @param wPCPGuid The wPCPGuid of the resource in question.
     * @return IAuthCheckResult containing the results of the verification.
     */
    public IAuthCheckResult verifyAuthority(
            Integer nAuthority,
            Cmcontext context,
            WPCPGuid wPCPGuid) {

        IAuthCheckResult result;
        if ( GlobalSettings.accessControlEnable ) {
            try {
                boolean pacResult = false;

                if ( wPCPGuid == null ) {
                    // A null GUID means no resource, so the check is made systemwide.
                    pacResult = getAccessControlManager().verifySystemwideAuthority( 
                                    nAuthority, 
                                    context );
                }
                else {
                    pacResult = getAccessControlManager().verifyAuthority( 
                                    nAuthority, 
                                    context, 
                                    wPCPGuid );
                }

                if ( pacResult ) {
                    result = standardSuccessResult;
                }
                else {
                    result = standardFailureResult;
                }
            }
            catch ( AuthorizationException ae ) {
                System.err.println( ae.getMessage() );
                return standardFailureResult;
            }
        }
        else {
            result = standardSuccessResult;
        }
        return result;
    }

    /**
     * These are the values written to CMUSER.STATUS; a new user gets STATUS_ACTIVE.
     */
    protected static final Integer
    STATUS_INACTIVE = new Integer( 0 ),
    STATUS_ACTIVE   = new Integer( 1 );

    /**
     * Internal method to retrieve a set from a table.
     */
    protected Set internalGetFromTable(String tableName, String columnName, Cmcontext theContext)
    {
        String acl                  = null;
        HashSet                 acls        = new HashSet(100);

        // A null table or column name gives an empty set without touching the database.
        if ( (tableName == null) || (columnName == null) )
        {
            return acls;
        }

        Connection conn            = DBUtility.getDBConnection(theContext);
        if (conn == null)
        {
            return acls;      // The message is already logged
        }

        PreparedStatement statement = null;
        ResultSet resultset         = null;
        StringBuffer sqlText      = new StringBuffer();

        // The table and column names are joined into the SQL text as given, since they cannot be
        // bound as parameters. For example, "ACL" and "T1" give "SELECT DISTINCT ACL FROM T1".
        sqlText.append(selectDistinctSpace).append(columnName).append(fromSpaces)
                .append(tableName);

        // Execute the statement
        try
        {
            statement = conn.prepareStatement(sqlText.toString());

            resultset = statement.executeQuery();

            while (resultset.next())
            {
                acl = resultset.getString(columnName);

                // Null values are left out of the returned set.
                if (acl != null)
                    acls.add(acl);
            }

        }
        catch (Exception e)
        {
            Logger.logMsg("UserManager",
                          "internalGetFromTable",
                          e.getMessage());
            e.printStackTrace();
        }
        finally
        {
            try
            {
                resultset.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            try
            {
                statement.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            DBUtility.closeConnection(conn, theContext);
        }

        return acls;

    }


    /**
     * The String that represents "SELECT DISTINCT "
     */
    protected String selectDistinctSpace = "SELECT DISTINCT ";

    /**
     * The String that represents " FROM "
     */
    protected String fromSpaces = " FROM ";


    /**
     * A public method to get the WPCP GUID for the specified resource
     *  * @return WPCPGuid The GUID for the resource specified by type and id 
     * 
     * @param   id
     *              The id for the resource.
     * @param   beanName
     *              The type of the resource.
     * @param   context 
     *              The Cmcontext
     * 
     */
    public WPCPGuid getGuid(String id, String beanName, ResourceContext context) {
        boolean bypassFlag = false;
        // The bypass flag is set only when the caller has not set it, so a bypass the caller
        // already holds is never removed here; the flag is cleared again right after the lookup,
        // leaving access control in force for the GUID step that follows.
        if ( ((Cmcontext)context).get( "WCP.BYPASSACCESSCONTROL" ) == null ) {
            ((Cmcontext)context).put( "WCP.BYPASSACCESSCONTROL" , Boolean.TRUE.toString() );
            bypassFlag = true;
        }
        // The resource lookup runs with access control bypassed; the GUID step after it is not
        // bypassed.
        Resource res = CMUtility.getResourceFromResid( context, beanName, id );
        if ( bypassFlag ) {
            ((Cmcontext)context).remove( "WCP.BYPASSACCESSCONTROL" );
        }
        
        return getGuidFromResource ( res, (Cmcontext)context );
    }

    
    /**
     * A public method to get the WPCP GUID for the specified resource
     *  * @return WPCPGuid The GUID for the resource specified by type and id 
     * 
     * @param   id
     *              The id for the resource.
     * @param   beanName
     *              The type of the resource.
     * @param   request 
     *              The HttpServletRequest
     * 
     */
    public WPCPGuid getGuid(String id, String beanName, HttpServletRequest request) {
        Cmcontext context = CMUtility.getCmcontext ( request );
        boolean bypassFlag = false;
        // The bypass flag is set only when absent and is removed only by the call that added it,
        // so a request that already carried the flag keeps it after this method returns.
        if ( context.get( "WCP.BYPASSACCESSCONTROL" ) == null ) {
            context.put( "WCP.BYPASSACCESSCONTROL" , Boolean.TRUE.toString() );
            bypassFlag = true;
        }
        Resource res = CMUtility.getResourceFromResid( context, beanName, id );
        if ( bypassFlag ) {
            context.remove( "WCP.BYPASSACCESSCONTROL" );
        }
        WPCPGuid guid = getGuidFromResource ( res, context );
        return guid;
    }

    /**
     * A public method to get the WPCP GUID for the specified path object
     *  * @return WPCPGuid The GUID for the resource specified by type and path 
     * 
     * @param   pathName
     *              The path for the resource.
     * @param   beanName
     *              The type of the resource.
     * @param   context 
     *              The Cmcontext
     * 
     */
    public WPCPGuid getGuidFromPath(String pathName, String beanName, ResourceContext context) { 
        String tempPathName = pathName;
        
        // A null or empty path name is treated as the root path "/".
        if (pathName == null || pathName.length() == 0){
            tempPathName = "/";
        }
        
        boolean bypassFlag = false;
        // The bypass flag is set only if absent and is removed only by this call, so a caller's
        // own bypass survives the path lookup.
        if ( ((Cmcontext)context).get( "WCP.BYPASSACCESSCONTROL" ) == null ) {
            ((Cmcontext)context).put( "WCP.BYPASSACCESSCONTROL" , Boolean.TRUE.toString() );
            bypassFlag = true;
        }
        Path path = (Path)new PathManager().findById(tempPathName,beanName,context);
        if ( bypassFlag ) {
            ((Cmcontext)context).remove( "WCP.BYPASSACCESSCONTROL" );
        }
        
        return getGuidFromResource ( path, (Cmcontext)context );
        
    }


    /**
     * A public method that will return the WPCPGuid for a resource.
     * 
     * The method checks to see if the guid is already set in the resource,
     * if it is the guid is returned, else it is mined from the resource and returned.  If
     * the guid could not be mined the method returns null.
     * 
     * @return WPCPGuid The GUID for the resource 
     * @param   res 
     *              The resource for the from which the guid is required.
     * @param   context 
     *              The Cmcontext
     * 
     */
     public WPCPGuid getGuidFromResource ( Resource res, Cmcontext context ) {
        WPCPGuid guid = null;
        WPCPMetadata md = null;
        boolean bypassFlag;

        if (res != null){
            // A GUID already held in the resource metadata under WPCP_GUID wins over every other
            // source and is returned without any lookup.
            if ( res.get( WPCP_GUID ) != null ) {
                guid = new WPCPGuid( (String)res.get( WPCP_GUID ) );
                return guid;
            }
            
            ResourceType resType = PortalAccessControlHierarchy.getPortalResourceType( res );
            // Projects and editions store their GUID in their own WPCPGUID column. When that
            // column is null or empty, a new GUID is made from the class name and written back to
            // the resource object. The caller must still sync the resource for the value to reach
            // the database.
            if (resType == ResourceType.WPCP_PROJECT || resType == ResourceType.WPCP_EDITION) {
                String className = res.getClass().getName();
                // The Projects class is loaded once and kept in projectsClass; the match is on the
                // exact class name, so a subclass of Projects fails this test.
                if ( className.equals( ((projectsClass == null) ? 
                            (projectsClass = classForName("com.ibm.wcm.resources.Projects")) : projectsClass)
                            .getName() ) ) {
                    String temp = ((Projects)res).getWPCPGUID();
                    if (temp != null && temp.length() != 0) {
                        guid = new WPCPGuid (temp);
                    } else {
                        // The class name is the only input to the new GUID, so it comes from
                        // PortalGuidFactory for that class name.
                        guid = getWPCPGuidFromClassName(className);
                        ((Projects)res).setWPCPGUID(guid.toString());
                    }
                    
                } 
                else if ( className.equals( 
                      ((cmworkspaceClass == null) ? 
                              (cmworkspaceClass = classForName("com.ibm.wcm.resources.Cmworkspace")) : cmworkspaceClass).getName()) ) {   
                    String temp = ((Cmworkspace)res).getWPCPGUID();
                    if (temp != null && temp.length() != 0 ) {
                        guid = new WPCPGuid(temp);
                    } else {
                        guid = getWPCPGuidFromClassName(className);
                        ((Cmworkspace)res).setWPCPGUID(guid.toString());
                    }
                } 
                // A project or edition whose class matches neither name gets a null GUID here,
                // even though its resource type matched.
                return guid;                
            }
            
            // for a resourcecollection get the type and look up the root path of that type
            if (res instanceof Resourcecollection && ((Resourcecollection)res).getTYPE() != null){
                bypassFlag = false;
                // The lookup of the root path runs with access control bypassed, and the flag is
                // removed again only if this call added it.
                if ( context.get( "WCP.BYPASSACCESSCONTROL" ) == null ) {
                    context.put( "WCP.BYPASSACCESSCONTROL" , Boolean.TRUE.toString() );
                    bypassFlag = true;
                }
                // A resource collection takes the GUID of the root path of the type it holds, not
                // a GUID of its own.
                Path path = (Path)new PathManager().findById("/",((Resourcecollection)res).getTYPE(),context);
                if ( bypassFlag ) {
                    context.remove( "WCP.BYPASSACCESSCONTROL" );
                }
                
                md = WPCPMetadata.getWPCPMetadataFromResource(path);
                guid = WPCPMetadataAuthoringManager.getGuid( path );
            } else {
                
                // The metadata in md is read but not used; the GUID comes from
                // WPCPMetadataAuthoringManager.
                md = WPCPMetadata.getWPCPMetadataFromResource(res);
                guid = WPCPMetadataAuthoringManager.getGuid( res );
            }
        }
            
        // Null is returned when res is null or when no GUID could be found.
        return guid;     
    }
        

    /**
     * A private mehod that returns the WPCPGUID for a className.
     * 
     * This method expects a className and returns the WPCPGUID for that
     * className.
     * 
     * @return WPCPGuid The GUID for the className 
     * @param   className 
     *              The fully qualified className .
     */
     private WPCPGuid getWPCPGuidFromClassName(String className) {
        WPCPGuid guid = null;
        // A new factory is made on each call.
        PortalGuidFactory pgf = new PortalGuidFactory();           
        guid = pgf.getGuid(className);
        return guid;
        
    }

    /**
     * This method returns the ObjectID given a WPCPGuid.
     * WPCPGuid is a type of Guid introduced by WPCP.  This method returns the 
     * ObjectID equivalent of the WPCPGuid.  If the WPCPGuid is null or empty,
     * or cannot be deserialized, it returns null.
     * @return ObjectID correcponding to WPCPGuid
     * @param   guid 
     *              The wpcpGuid for which the ObjectID must be returned
     * 
     */
    public ObjectID getObjectIDFromWPCPGuid(WPCPGuid guid) {
        // A null GUID or one whose string form is empty cannot be deserialized, so null is
        // returned before calling the serializer.
        if (guid == null || guid.toString().length() == 0 ) {
            return null;
        }
        
        ObjectID objectID = null;
        try {
            // Deserialize the guid
            DeserializerFactory dsf = SerializationMgr.getSerialization().getStringDeserializerFactory(guid.toString(), 0);
            // The deserializer class is looked up once by name and kept in
            // objectIdDeserializerClass.
            ObjectID.Deserializer dser = (ObjectID.Deserializer) dsf.getDeserializer( 
                    ((objectIdDeserializerClass == null)
                        ? (objectIdDeserializerClass = classForName("com.ibm.portal.ObjectID$Deserializer")) 
                        : objectIdDeserializerClass));
            objectID = dser.readObjectID();
        } catch ( SerializationException ex ) {
            System.err.println( ex.getMessage() );
            objectID = null;
        } 
        
        return  objectID;
    }
    
    
    /**
     * This method is used to obtain the admin IUser object.
     */
    public IUser getAdminUser(Cmcontext context) {
        IUser user = null;
        try {
            // The admin is found by the portal's fixed admin object ID. An error is logged and
            // gives null.
            com.ibm.wps.puma.User portalUser = com.ibm.wps.puma.UserManager.instance().findById( ObjectIDConstants.ADMIN_USER );
            user = getIUser( portalUser, context );
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return user;
    }
    
    
    /**
     * This method is used to generate and insert guids into 
     * the PROJECTS and CMWORKSPACE tables initially.
     *
     */ 
    public void initProjectGuids() {
        try {
            
            // A fresh Cmcontext is used because this runs outside any request.
            IUser user = getAdminUser( new Cmcontext() );
            if ( user != null ) {
                    
                // First make sure that the admin user has been added to the database
                Cmcontext cmcontext = (Cmcontext) contextManager.findById( user.getUserID() );

                // The admin user must have a CMCONTEXT row before any project can be set up under
                // it, so the row is created on first run and then read back.
                if ( cmcontext == null ) {
                    newUser( user.getUserID() );
                    cmcontext = (Cmcontext) contextManager.findById( user.getUserID() );
                }
                
                // If the admin context still cannot be found, no project is set up and the method
                // returns without an error.
                if ( cmcontext != null ) {
                    // Only projects with a null or empty WPCPGUID are picked, so a second run
                    // skips projects that were already set up.
                    Enumeration projectsEnum = projectManager.findResourcesByQueryString(
                            " WHERE PROJECTS.WPCPGUID = '' OR PROJECTS.WPCPGUID is NULL", "SQL");
                    while (projectsEnum.hasMoreElements()) {
                        // Each project gets its own transaction. A failure rolls back that project
                        // only, and the loop goes on to the next one.
                        try {
                            Projects project = (Projects) projectsEnum.nextElement();                       
                            
                            DBUtility.createTransactionDBConnection(cmcontext,true);
                            
                            // The project, admin user and default locale are put on the context
                            // before the access control hierarchy is called, because the add runs
                            // on behalf of that context.
                            cmcontext.setProject( project );
                            cmcontext.setPropertyValue( "WCP.IUSER", user );
                            cmcontext.setPropertyValue( "WCP.LOCALE", Locale.getDefault() );
                            
                            // The project is added to the access control hierarchy with a null
                            // parent, which makes it a root entry. A false result is turned into
                            // an exception so the whole project rolls back.
                            boolean portalResult = getAccessControlHierarchy().add( null, project, cmcontext );
                            if ( !portalResult ) {
                                throw new Exception("Failed to add project: " + project.getID() );
                            }
                            WPCPGuid projectGuid = getGuidFromResource ( project, cmcontext );
                            // The GUID is written to the project and synced before the edition is
                            // handled, because the edition is added under projectGuid.
                            project.setWPCPGUID( projectGuid.toString() );
                            projectManager.sync( project );

                            // The "base" edition of the project is reused when it exists.
                            // Otherwise it is built here, read only and marked as an edition, and
                            // then added to the database.
                            Cmworkspace edition = (Cmworkspace)workspaceManager.findById( "base", project.getID(), cmcontext );
                            if ( edition != null ) {
                                portalResult = getAccessControlHierarchy().add( projectGuid, edition, cmcontext );
                                if ( !portalResult ) {
                                    throw new Exception("Failed to add edition: " + edition.getNAME() );
                                }
                                WPCPGuid editionGuid = getGuidFromResource ( edition, cmcontext );
                                edition.setWPCPGUID( editionGuid.toString() );
                                workspaceManager.sync( edition, cmcontext );
                            }
                            else {             
                                edition = new Cmworkspace( "base", "base" );
                                edition.setDESCRIPTION( "The base edition" );
                                edition.setREADONLY( new Integer(1) );              
                                edition.setISEDITION( "Y" );              
                                edition.setAUTHOR( "System" );             
                                edition.setBASEDON( "none" );              
                                edition.setCREATEDATE( new Long(System.currentTimeMillis()) ); 
                                edition.setPROJECTID( project.getID() );
            
                                portalResult = getAccessControlHierarchy().add( projectGuid, edition, cmcontext );
                                if ( !portalResult ) {
                                    throw new Exception("Failed to add edition: " + edition.getNAME() );
                                }
                                // getInstance() returns the singleton, which is this same object
                                // in normal use, so this is the same GUID lookup as the branch
                                // above.
                                WPCPGuid edGuid = getInstance().getGuidFromResource ( edition, cmcontext );
                                edition.setWPCPGUID( edGuid.toString() );
                                workspaceManager.add( edition, cmcontext );
                            }
                            
                            // Now initiate the paths
                            pathManager.createDefaultPathsForProject( project.getID(), cmcontext );
                            
                            // Now init the campaign
                            Cmcontext newProjectContext = (Cmcontext)cmcontext.clone();
                            newProjectContext.setProject( project );
                            newProjectContext.setWORKSPACELIST( null );
                            newProjectContext.setCurrentWorkspace( edition );
                            CampaignManager.getInstance().createNormalViewCampaign(newProjectContext);  
                            
                            // The commit covers the project, edition, paths and campaign together.
                            DBUtility.commitTransaction(cmcontext);
                            
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();

                            try
                            {
                                DBUtility.rollbackTransaction(cmcontext);
                            }
                            catch (Exception sexc)
                            {
                                sexc.printStackTrace();
                            }
                        }
                        finally
                        {
                            try
                            {
                                DBUtility.closeTransactionDBConnection(cmcontext);
                            }
                            catch (Exception fexc)
                            {
                                fexc.printStackTrace();
                            }
                        }
                        
                    }
                }
            
            }
        } catch ( Exception e ) {
            // A failure outside the per-project loop, such as finding the admin user or context,
            // ends the whole run.
            System.out.println( "Error initing project Guids" );
            e.printStackTrace();
        }
    }
    
   /**
    * Returns the access granted for a specific resource found by its GUID as an integer.
    *
    * @return the combined authorities for the specified resource.
    * @param  guid the GUID of the resource to query.
    * @param  context the CMContext.
    * @exception  GetAccessControlException
    */
    public int getAllResourceAuthoritiesByUser( WPCPGuid guid, Cmcontext context )
        throws GetAccessControlException {
       // The authorities are returned combined into one int by the access control manager.
       return getAccessControlManager().getAllResourceAuthoritiesByUser( guid, context );
   }

   /**
     * Loads a class by name, turning a missing class into a NoClassDefFoundError.
     */
    static Class classForName(String className) {
        try {
            // A missing class is turned into NoClassDefFoundError, so callers need no checked
            // exception handling for these class lookups.
            return Class.forName( className );
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }
    
    
    
    
    /**
     * The WPCPGUID value metadata name
     */
    protected static String WPCP_GUID                   = "WPCP.GUID";
  
    
    /**
     * Cached Projects class
     */
    static Class projectsClass;

    /**
     * Cached Cmworkspace class
     */
    static Class cmworkspaceClass;
    
    /**
     * Cached ObjectID.Deserializer class
     */
    static Class objectIdDeserializerClass;

    /**
     * The ProjectsManager singleton object.
     */
    protected static ProjectsManager projectManager = new ProjectsManager();

    /**
     * The CmworkspaceManager singleton object.
     */
    protected static CmworkspaceManager workspaceManager = new CmworkspaceManager();

    /**
     * The CmcontextManager singleton object.
     */
    protected static CmcontextManager contextManager = new CmcontextManager();

    /**
     * The PathManager singleton object.
     */
    protected static PathManager pathManager = new PathManager();

    /**
     * An standard authorised success result.
     */
    protected static final IAuthCheckResult standardSuccessResult
            = new AuthCheckResult( IAuthCheckResult.SUCCESS, "" );
    
    /**
     * An standard authorised failure result.
     */
    protected static final IAuthCheckResult standardFailureResult
            = new AuthCheckResult( IAuthCheckResult.FAILURE, "" );
}
