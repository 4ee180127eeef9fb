package com.ibm.wcm.workflow;

import com.ibm.wcm.utils.Logger;

import java.util.Iterator;
import java.util.Vector;

/*
 * This class is used by the CM Interface to represent users.
 *
 */

public class CMUser
{
	private String userid;
	private String fullName;
	private String email;

	/**
	 * Set once when the class loads. It is null if createUserQuery failed, and then every static
	 * lookup here throws NullPointerException.
	 */
	private static IUserQuery userQuery = CMFactory.createUserQuery();

	CMUser(String userid)
	{
		this.userid = userid;
	}

	public static IUserQuery getUserQuery() {
		return userQuery;
	}

	public final String getUserid()
	{
		return userid;
	}

	public final String getFullName()
	{
		return this.fullName;
	}

	void setfullName(String fullName)
	{
		this.fullName = fullName;
	}


	public final Iterator getRoles()
	{
		return userQuery.getRolesForUser( userid );
	}


	/**
	 * Returns a user object for the given user ID.
	 */
	public static CMUser getUserObj(String userid)
	{
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry("CMUser", "getUserObj", userid);

		// Null or empty ids return null without asking the user query.
		if( userid != null && userid.length() >= 1) {
			CMUser user = getUserQuery().createCMUser( userid );
			Logger.traceExit("CMUser", "getUserObj", user);
			return user;
		} else {
			return null;
		}
	}

	public String getEMail() {
		return email;
	}

	void setEmail( String email ) {
		this.email = email;
	}

	/**
	 * Gets all WCM users with the given role for the current repos.
	 */
	public static Vector getUsersWithRole( String role ) {
		if ( Logger.isTraceEnabled( Logger.ENTRY ) ) Logger.traceEntry( "CMUser", "getUsersWithRole", role );
		if( role != null && role.length() >= 1 ) {
			Vector userList = new Vector( 4 );
			CMUser user;
			String userid;

			try {
				// A null iterator gives an empty list. A lookup failure returns the users gathered
				// so far.
				for( Iterator iter = userQuery.getUserIdsForRole( role ); iter != null && iter.hasNext(); )  {
					userid = (String)iter.next();
					user = getUserObj(userid);
					if (user != null)
						userList.addElement(user);
				}
			} catch( Exception exc ) {
				exc.printStackTrace();
			}

			Logger.traceExit( "CMUser", "getUsersWithRole", userList );

			return userList;
		} else {
			// Callers must handle null, which is returned for a null or empty role.
			return null;
		}
	}

	/**
	 * Determines whether this user has a given role.
	 * @param role Name of role to compare.
	 */
	public boolean hasRole( String role )
	{
		boolean              found = false;

		// A null role throws NullPointerException once any role is returned. Matching is
		// case-sensitive.
		for (Iterator        iter=getRoles(); iter.hasNext(); )
			if (role.equals((String) iter.next()))
			{
				found = true;
				break;
			}
		return found;
		}

	public String toString() {
		return "{userid=" + this.userid + "}";
	}
}
