package com.ibm.wcm.workflow;

import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.WcmException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A NativeQueryManager is responsible for overcoming the absence
 * of an LDAP server by maintaining its own set of users, roles and groups.
 */

public class NativeQueryManager implements IUserQuery {

private Hashtable users4Roles = new Hashtable(11);
private Hashtable roles4Users = new Hashtable(11);
private Hashtable email4Users = new Hashtable(11);

private static String userKey = "wcm.users";
private static String rolesStem = "wcm.users.role";
private static String emailStem = "wcm.users.email";

private WFManager wfManager;

private IgnoreList ignoreGroups;

	/**
	 * The stream is closed after loading; any read failure is thrown to the caller.
	 */
	public NativeQueryManager(File propertiesFile) throws FileNotFoundException, IOException, WcmException {

		Logger.traceEntry(this, "NativeQueryManager", propertiesFile);

		 wfManager = CMFactory.getWFManager();

		Properties properties = new Properties();
		FileInputStream fis = new FileInputStream(propertiesFile);
		try {
			properties.load(fis);
		} finally {
			fis.close();
		}

		// create the temporary LDAP structures to make it easier
		// to retrieve roles or users later on

		// Get the ignore-groups list
		ignoreGroups = new IgnoreList(GlobalSettings.ignoreGroupList);

		// Users listed under wcm.users define everyone known; roles and email are read from keys
		// built from each user name, e.g. wcm.users.role.ann.
		Collection allUsers = getPropertyValues(properties, userKey);
		for (Iterator users = allUsers.iterator(); users != null && users.hasNext();) {
			String userName = (String) users.next();
			Logger.trace(Logger.L3, this, "NativeQueryManager", "User "+userName);

			Collection roles = getPropertyValues(properties, rolesStem + "." + userName);
			roles4Users.put(userName, roles);

			Iterator roleIter = roles.iterator();
			while (roleIter.hasNext()) {
				String roleName = (String) roleIter.next();
				Logger.trace(Logger.L3, this, "NativeQueryManager", "Role "+roleName);

				// create a user vector for the role
				Collection roleUsers = (Collection) users4Roles.get(roleName);
				// The reverse table is built alongside, so each role maps to every user listing
				// it; a user listing a role twice appears twice.
				if (roleUsers == null) {
					roleUsers = new Vector();
					roleUsers.add(userName);
					users4Roles.put(roleName, roleUsers);
				} else {
					roleUsers.add(userName);
				}
			}
			String email = properties.getProperty(emailStem + "." + userName);
			if (email != null) {
				Logger.trace(Logger.L3, this, "NativeQueryManager", "E-Mail for "+userName+": "+email);
				email4Users.put(userName, email);
				}
		}
		Logger.traceExit(this, "NativeQueryManager", this);
	}

/**
 * Query method to get all roles.
 *
 * @return A Iterator over a list of roles
 */
public Iterator getAllRoles() {
	// Roles exist only if some listed user names them; ignored roles are dropped here but not from
	// getRolesForUser lists of other managers.
	return ignoreGroups.filter(users4Roles.keySet()).iterator();
}

/**
 * Query method to get all users.
 *
 * @return An Iterator over a list of users
 */
public Iterator getAllUsers() {
	// Includes users with no roles, since every listed user gets an entry even if empty.
	return roles4Users.keySet().iterator();
}

/**
 * Query method to get all users belonging to a role.
 *
 * @return A Iterator over a list of users
 */
public Iterator getUsersForRole(String roleName) {
  if (roleName == null)
    return null;
  Collection coll = ((Collection) users4Roles.get(roleName));
  if (coll == null)
    return null;
  return coll.iterator();
}

/**
 * Names here are already plain, so simplify has no effect.
 */
public Iterator getUsersForRole(String roleName, boolean simplify) {
  return getUsersForRole(roleName);
}

/**
 * @see com.ibm.wcm.workflow.IUserQuery#getUserIdsForRole(java.lang.String)
 */
public Iterator getUserIdsForRole(String roleName) {
	// User ids and names are the same in this manager.
	return getUsersForRole(roleName);
}

/**
 * Get all roles of a user, without the ignored ones.
 *
 * @return a <code>List</code> containing role names
 */
public List getRolesForUserList(String userName) {
  if (userName == null)
    return null;
  Collection coll = ((Collection) roles4Users.get(userName));
  if (coll == null)
    return null;
  return ignoreGroups.filter(coll);
}

/**
 * Get all roles of a user, without the ignored ones.
 *
 * @return an <code>Iterator</code> over role names
 */
public Iterator getRolesForUser(String userName) {
	// Gives an empty iterator for a null or unknown user, because the list is then null.
	List list = getRolesForUserList(userName);
	if (list == null)
		return new Vector().iterator();
	return list.iterator();
}

/**
 * Read a comma-separated property value and return it as a collection of strings.
 *
 * @param properties a <code>Properties</code> object with name-value pairs
 * @param key a <code>String</code> containing the property name to return values for
 * @return a <code>Collection</code> containing the strings from the key
 */
private Collection getPropertyValues(Properties properties, String key) {

	String val = properties.getProperty(key);
	if (val == null) {
		return new Vector();
	} else {
		// Tokens are trimmed but empty ones are not produced by StringTokenizer, so "a,,b" gives
		// two values.
		StringTokenizer st = new StringTokenizer(val, ",");
		Vector vec = new Vector(4);

		while (st.hasMoreTokens()) {
			vec.addElement(st.nextToken().trim());
			}

		return vec;
	}
}

/**
 * Find a specific string in a collection.
 *
 * @param vec containing strings
 * @param key a <code>String</code> containing the property name
 * @return a <code>boolean</code> indicating if the value was found in the collection
 */
private boolean findInList(Collection vec, String key) {

	boolean found = false;

	for (Iterator iter = vec.iterator(); iter.hasNext();) {
		if (key.equals((String)iter.next())) {
			found = true;
			break;
			}
		}

	return found;
	}

/**
 * Method to get the proper string for irregular names.
 *
 * @param userid User id to lookup
 * @return The literal userid
 */
public String getQueryName(String userid) {
	return userid;
	}

/**
 * Method to get the full name from a user id.
 *
 * @param userid User id to lookup
 * @return The literal userid
 */
public String getFullName(String userid) {
	return userid;
	}

/**
 * Translate a query name to a server identifier.
 */
public String query2ServerName (String queryName) {
  try {
    return wfManager.query2ServerName(this, queryName);
  } catch (WcmException aWcmException) {
    System.out.println(aWcmException.toString());
    aWcmException.printStackTrace();
    return null;
  }
}

/**
 * Translate a WAS user name to a server identifier.
 */
public String userId2ServerName (String userid) {
  try {
    return wfManager.userId2ServerName(this, userid);
  } catch (WcmException aWcmException) {
    System.out.println(aWcmException.toString());
    aWcmException.printStackTrace();
    return null;
  }
}

/**
 * Translate a query name to a WAS user id.
 *
 * @param queryName The query name
 * @return The WAS user id
 */
public String query2UserId(String queryName) {
	return queryName;
}

/**
 *	Obtain an e-mail address for the named user from the LDAP or other source.
 */
public String getEmail(String userid) {
	Logger.traceEntry(this, "getEmail", userid);
	String email = (String) email4Users.get(userid);
	Logger.traceExit(this, "getEmail", email);
	return email;
	}

	public Iterator getSubroles(String role) {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.wcm.workflow.IUserQuery#createCMUser(java.lang.String)
	 */
	public CMUser createCMUser(String userId) {
		return null;
	}

	public String toString() {
		return "NativeQueryManager: roles4Users = {"+roles4Users.toString()+"}, "
			+"users4Roles = {"+users4Roles.toString()+"}";
		}
}
