package com.ibm.wcm.workflow;

import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.WcmException;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * A LDAPManager is responsible for obtaining role and user information
 * from the supplied host LDAP servers.
 */

public class LDAPManager implements IUserQuery {

private String hostName;
private WFManager wfManager;

private IgnoreList ignoreGroups;

	/*
	 *	Construct an LDAPManager...note, not for public use.
	 */
	protected LDAPManager(String hostName) throws WcmException {

		this.hostName = hostName;

		this.wfManager = CMFactory.getWFManager();

		// Read file of ignore-roles
		ignoreGroups = new IgnoreList(GlobalSettings.ignoreGroupList);
	}

	/**
   * Getter method for hostname
   *
   * @return A string with a hostname
   */
  public final String getHostName() {
		return hostName;
	}

/**
 * Get all users in a group by querying the LDAP server.
 * <p>Note that this method is dependent on a specific LDAP server configuration;
 * if the server is not configured as expected, this method
 * may not return any results.</p>
 *
 * @param roleName the name of the role to query
 * @param simplify indicate whether or not to simplify names in the result
 * @return an <code>Iterator</code> over a list of user names
 */
private static String groupMembers[] = {"member", "uniqueMember"};

/**
 * Returns null both when the query fails and when results are absent; callers must check before
 * iterating.
 */
public Iterator getUsersForRole(String roleName, boolean simplify) {

	if (Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this, "getUsersForRole", new Object[]{roleName, new Boolean(simplify)});
		}

	try {
		// now get all values for the role
		Hashtable results = ldapQuery(GlobalSettings.ldapBase, "cn", roleName, groupMembers);

		if (results != null) {
			Vector users = new Vector();
			for (Enumeration keys = results.keys(); keys.hasMoreElements();) {
				Enumeration vals = (Enumeration)results.get((String)keys.nextElement());
				// now gather all the names
				while (vals.hasMoreElements()) {
					String userName = (String)vals.nextElement();
					if (simplify) {
						// Members are usually distinguished names, so simplifying keeps only the
						// first cn value, e.g. "cn=Ann,o=x" gives "Ann".
						users.addElement(simplifyLDAPUser(userName));
						} else {
						users.addElement(userName);
						}
					}
				}

			Logger.traceExit(this, "getUsersForRole", users);
			return users.iterator();
		} else {
			Logger.traceExit(this, "getUsersForRole", null);
			return null;
			}
		} catch (NamingException nex) {
				Logger.log(Logger.ERROR, this, "getUsersForRole", "logWCMExp0", nex);
				System.out.println(nex.toString());
				nex.printStackTrace();
				Logger.traceExit(this, "getUsersForRole", null);
				return null;
			}
		}

		/* (non-Javadoc)
		 * @see com.ibm.wcm.workflow.IUserQuery#getUsersForRole(java.lang.String)
		 */
	public Iterator getUsersForRole(String roleName) {
		return getUsersForRole(roleName, true);
		}

/**
 * @see com.ibm.wcm.workflow.IUserQuery#getUserIdsForRole(java.lang.String)
 */
public Iterator getUserIdsForRole(String roleName) {
	Logger.traceEntry(this, "getUserIdsForRole", roleName);
	Iterator userNames;

	// Uses simplified names because each is looked up again by cn; a null from a failed role query
	// is passed on as null.
	userNames = getUsersForRole(roleName, true);
	if (userNames == null) {
		Logger.traceExit(this, "getUserIdsForRole", null);
		return null;
	}

	List userIds = new ArrayList(4);

	try {
	while (userNames.hasNext()) {
	String userName = (String) userNames.next();
	Hashtable results = ldapQuery(GlobalSettings.ldapBase, "cn", userName, "uid");
	Iterator values = results.values().iterator();
	// Only the first uid of the first matching entry is taken; a name with no match adds nothing,
	// so the result can be shorter than the member list.
	if (values.hasNext()) {
		Enumeration enumeration = (Enumeration) values.next();
		if (enumeration.hasMoreElements())
			userIds.add((String) enumeration.nextElement());
		}
	}
	} catch (NamingException nex) {
		Logger.log(Logger.ERROR, this, "getUserIdsForRole", "logWCMExp0", nex);
		System.out.println(nex.toString());
		nex.printStackTrace();
		Logger.traceExit(this, "getUserIdsForRole", null);
		return null;
	}
	Logger.traceExit(this, "getUserIdsForRole", userIds);
	return userIds.iterator();
	}


	/*
	 *	Return a list of roles that include the named user.
	 */
	public List getRolesForUserList(String userName) {
		Logger.traceEntry(this, "getRolesForUserList", userName);
		try {
			String ldapName = getQueryName(userName);
			if (ldapName == null) {
				return null;
				}
			// get all groups in which this user is a member
			Hashtable results = ldapQuery(GlobalSettings.ldapBase, groupMembers, ldapName);

			if (results != null) {
				Vector roles = new Vector();
				for (Enumeration keys = results.keys(); keys.hasMoreElements();) {
					String roleName = (String)keys.nextElement();
					roles.addElement(simplifyLDAPUser(roleName));
				}

				// Eliminate any roles that should be ignored.
				roles = ignoreGroups.filter(roles);

				Logger.traceExit(this, "getRolesForUserList", roles);
				return roles;
			} else {
				Logger.traceExit(this, "getRolesForUserList", null);
				return null;
				}
			} catch (NamingException nex) {
				Logger.log(Logger.ERROR, this, "getRolesForUserList", "logWCMExp0", nex);
				System.out.println(nex.toString());
				nex.printStackTrace();
				Logger.traceExit(this, "getRolesForUserList", null);
				return null;
			}
		}

		/* (non-Javadoc)
		 * @see com.ibm.wcm.workflow.IUserQuery#getRolesForUser(java.lang.String)
		 */
	public Iterator getRolesForUser(String userName) {
		// Returns null when the user has no distinguished name or the query fails,
		// because the list is then null.
		List roles = getRolesForUserList(userName);
		return roles == null ? null : roles.iterator();
		}

/**
 * Implementation of query method which uses the current LDAP server to find
 * the information
 *
 * @return an iterator over users
 */
public Iterator getAllUsers() {

	Logger.traceEntry(this, "getAllUsers");

	try {
		Hashtable results = ldapQuery(GlobalSettings.ldapBase, "objectclass", "person");

		if (results != null) {
			Vector users = new Vector();
			for (Enumeration keys = results.keys(); keys.hasMoreElements();) {
				String userName = (String)keys.nextElement();
				users.addElement(simplifyLDAPUser(userName));
				}

			Logger.traceExit(this, "getAllUsers", users);
			return users.iterator();
		} else {
			Logger.traceExit(this, "getAllUsers", null);
			return null;
			}
		} catch (NamingException nex) {
				Logger.log(Logger.ERROR, this, "getAllUsers", "logWCMExp0", nex);
				System.out.println(nex.toString());
				nex.printStackTrace();
				Logger.traceExit(this, "getAllUsers", null);
				return null;
			}

		}

/**
 * Subroles are not supported here; callers receive null.
 */
public Iterator getSubroles(String role) {
	return null;
	}

public Iterator getAllRoles() {

	Logger.traceEntry(this, "getAllRoles");

	try {
			// Only groups of objectclass groupOfNames are listed; other group classes are not
			// found.
			Hashtable results = ldapQuery(GlobalSettings.ldapBase, "objectclass", "groupOfNames");

			if (results != null) {
				Vector roles = new Vector();
				for (Enumeration keys = results.keys(); keys.hasMoreElements();) {
					String roleName = (String)keys.nextElement();
					roles.addElement(simplifyLDAPUser(roleName));
					}

				// Eliminate any roles that should be ignored.
				roles = ignoreGroups.filter(roles);

				Logger.traceExit(this, "getAllRoles", roles);
				return roles.iterator();
			} else {
				Logger.traceExit(this, "getAllRoles", null);
				return null;
				}
			} catch (NamingException nex) {
				Logger.log(Logger.ERROR, this, "getAllRoles", "logWCMExp0", nex);
				System.out.println(nex.toString());
				nex.printStackTrace();
				Logger.traceExit(this, "getAllRoles", null);
				return null;
			}

		}

/**
 * General LDAP query method. Does not produce full names.
 *
 * @param base The LDAP base.
 * @param filterKey The key field to query.
 * @param filterValue The value to query with.
 * @param attrNames Array of strings which are the names of attributes
 * to return.
 *
 * @return A hashtable whose keys are Strings identifying LDAP entries and
 * whose values are enumerations over the values of the first attribute
 * from attrNames that the entry has.
 */
public Hashtable ldapQuery(String base, String filterKey, String filterValue, String attrNames[]) throws NamingException {

	if (Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this, "ldapQuery", attrNames);
		Logger.trace(Logger.L3, this, "ldapQuery", base, filterKey, filterValue);
		}

	Hashtable results = new Hashtable(11);

	// A null value becomes an unescaped "*", matching every entry that has the key attribute.
	if (filterValue == null) {
		filterValue = "*";
	} else {
		// Escaping keeps a caller's value from changing the filter, e.g. "a*b" becomes "a\2ab" and
		// matches only that literal text.
		filterValue = escapeFilterValue(filterValue);
		}
	Properties env = new Properties();

	// *** HARDCODING a bunch of stuff here ***
	env.put("java.naming.factory.url.pkgs", "com.sun.jndi");
	env.put("java.naming.factory.initial", "com.sun.jndi.ldap.LdapCtxFactory");
	env.put("java.naming.provider.url", "ldap://"+hostName);

	DirContext ctx = null;
	try {
		// A new connection is opened on every query and is closed when the search ends.
		ctx = new InitialDirContext(env);
	} catch (Exception e) {
		Logger.log(Logger.ERROR, this, "ldapQuery", "Error connecting to LDAP host: "+hostName);
		e.printStackTrace();
		throw new NamingException(e.getMessage());
	}
	SearchControls constraints = new SearchControls();
	constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);

	NamingEnumeration queryOut = null;
	try {
	queryOut =
			ctx.search(base, filterKey+"="+filterValue, constraints);
	while (queryOut != null && queryOut.hasMore()) {
		SearchResult result = (SearchResult)queryOut.next();
		Attributes attrs = result.getAttributes();
		Attribute attr = null;
		// Attribute doesn't necessarily exist
		for (int x=0; x<attrNames.length; x++) {
			attr = attrs.get(attrNames[x]);
			if (attr != null)
				break;
			}
		if (attr != null) {
			// The key is the entry name relative to base, not a full distinguished name.
			results.put(result.getName(), attr.getAll());
				}
		}
	} finally {
		if (queryOut != null) {
			try {
				queryOut.close();
			} catch (NamingException e) {
			}
		}
		try {
			ctx.close();
		} catch (NamingException e) {
		}
	}

	Logger.traceExit(this, "ldapQuery", results);
	return results;
	}

/**
 * Escape the characters that have a special meaning in an LDAP search filter value.
 */
private static String escapeFilterValue(String value) {
	StringBuffer sb = new StringBuffer(value.length());
	for (int i = 0; i < value.length(); i++) {
		char c = value.charAt(i);
		switch (c) {
			case '\\': sb.append("\\5c"); break;
			case '*': sb.append("\\2a"); break;
			case '(': sb.append("\\28"); break;
			case ')': sb.append("\\29"); break;
			case '\0': sb.append("\\00"); break;
			default: sb.append(c);
			}
		}
	return sb.toString();
	}

public Hashtable ldapQuery(String base, String filterKeys[], String filterValue) throws NamingException {
	Hashtable table = new Hashtable();
	for (int x = 0; x < filterKeys.length; ++x) {
		// Each key is searched separately and the first existing of all keys is returned as the
		// value; a later key's result replaces an earlier one for the same entry.
		table.putAll(ldapQuery(base, filterKeys[x], filterValue, filterKeys));
		}
	return table;
	}

/**
 * General LDAP query method. Does not produce full names.
 *
 * @param base The LDAP base.
 * @param filterKey The key field to query.
 * @param filterValue The value to query with.
 * @param attrName String which is the name of an attribute
 * to return.
 *
 * @return A hashtable of the matching entries and their attribute values.
 */

public Hashtable ldapQuery(String base, String filterKey, String filterValue, String attrName) throws NamingException {
	String attrNames[] = {attrName};
	return ldapQuery(base, filterKey, filterValue, attrNames);
	}

/**
 * LDAP query method which shouldn't be embellished with other methods.
 * Does not produce full names.
 *
 * @param base The LDAP base.
 * @param filterKey The key field to query.
 * @param filterValue The value to query with.
 *
 * @return A hashtable of the matching entries and their values of filterKey.
 */
public Hashtable ldapQuery(String base, String filterKey, String filterValue) throws NamingException {
	return ldapQuery(base, filterKey, filterValue, filterKey);
	}

/**
 * Get the distinguished name, if any, of the supplied userid.
 *
 * @param userId the name of the user to query
 * @return A string containing a distinguished name
 */
private String getLDAPName(String userId) throws NamingException {

	Logger.traceEntry(this, "getLDAPName", userId);

	String ldapBase = GlobalSettings.ldapBase;

	Hashtable results = ldapQuery(ldapBase, "uid", userId);

		// Hashtable order is unspecified, so with several entries for one uid any one of them may
		// be returned.
		for (Enumeration keys = results.keys(); keys.hasMoreElements();) {
			String retStr = (String)keys.nextElement();
			// return the first one found
			if (ldapBase != null && !ldapBase.equals(""))
				retStr +=  "," + ldapBase;

			Logger.traceExit(this, "getLDAPName", retStr);
			return retStr;
			}

	Logger.traceExit(this, "getLDAPName", null);
	return null;
	}

/**
 * Returns the first cn value, checking upper case "CN=" first, e.g. "cn=Ann,ou=a" gives "Ann";
 * names without cn come back unchanged.
 */
public static String simplifyLDAPUser(String ldapName) {
	// standard LDAP cn notation
	int loc = ldapName.indexOf("CN=");
	if (loc < 0) {
		loc = ldapName.indexOf("cn=");
		}
	// if no common name, return string unchanged
	if (loc < 0) {
		return ldapName;
		}
	int loc2 = ldapName.indexOf(',', loc);
	if (loc2 >= 0) {
		ldapName = ldapName.substring(loc+3, loc2);
	} else {
		// last name in list could be w/o commas
		ldapName = ldapName.substring(loc+3);
		}
	return ldapName;
}

/* (non-Javadoc)
 * @see com.ibm.wcm.workflow.IUserQuery#getQueryName(java.lang.String)
 */
public String getQueryName(String userid) {
	try {
		return getLDAPName(userid);
		} catch (NamingException nex) {
		System.out.println(nex.toString());
		nex.printStackTrace();
		return null;
		}
	}

/**
 * Get the full name of a user.
 *
 * @param userid the userid to lookup
 * @return A string containing the full name
 */
public String getFullName(String userid) {
	try {
		String fullName = getLDAPName(userid);
		if (fullName != null) {
			fullName = simplifyLDAPUser(fullName);
			}
		return fullName;
	} catch (NamingException nex) {
		System.out.println(nex.toString());
		nex.printStackTrace();
		return null;
		}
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
 * Get the user id of a user.
 *
 * @param queryName the query name to lookup
 * @return A string containing the user id
 */
public String query2UserId(String queryName) {
	try {
		Logger.traceEntry(this, "query2UserId", queryName);

		String retStr = null;

		String ldapBase = GlobalSettings.ldapBase;

		String simpleUser = simplifyLDAPUser(queryName);

		// The cn is looked up after simplification, so both a distinguished name and a plain name
		// work; null is returned if nothing matches.
		Hashtable results = ldapQuery(ldapBase, "cn", simpleUser,  "uid");

		Iterator values = results.values().iterator();
		if (values.hasNext()) {
			Enumeration enumeration = (Enumeration) values.next();
			if (enumeration.hasMoreElements()) {
				retStr = ((String) enumeration.nextElement());
			}
		}

		Logger.traceExit(this, "query2UserId", retStr);
		return retStr;

	} catch (NamingException nex) {
		System.out.println(nex.toString());
		nex.printStackTrace();
		return null;
		}

	}

/**
 *	Obtain an e-mail address for the named user from the LDAP or other source.
 */
public String getEmail(String userid) {
	Logger.traceEntry(this, "getEmail", userid);
	String email = null;
	try {
		Hashtable results = ldapQuery(GlobalSettings.ldapBase, "uid", userid, "mail");

		Iterator values = results.values().iterator();
		if (values.hasNext()) {
		Enumeration enumeration = (Enumeration) values.next();
			if (enumeration.hasMoreElements()) {
				email = ((String) enumeration.nextElement());
				}
			}
		} catch (NamingException nex) {
			System.out.println(nex.toString());
			nex.printStackTrace();
			email = null;
			}
	Logger.traceExit(this, "getEmail", email);
	return email;
	}

	/* (non-Javadoc)
	 * @see com.ibm.wcm.workflow.IUserQuery#createCMUser(java.lang.String)
	 */
	public CMUser createCMUser(String userId) {
		// User objects are not created by this manager; callers receive null.
		return null;
	}

	public String toString() {
		return "com.ibm.wcm.workflow.LDAPManager("+hostName+")";
		}

}
