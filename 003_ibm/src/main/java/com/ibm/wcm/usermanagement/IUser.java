package com.ibm.wcm.usermanagement;

import com.ibm.wcm.resources.Cmcontext;

/**
 * <code>IUser</code> is interface of Commerce user object, which should includes
 * Portal user.
 */

public interface IUser {

	/**
	 * Returns user ID.
	 *
	 * @return User ID.
	 */
	
	String getUserID();
	
	/**
	 * Returns user password.
	 *
	 * @return User password.
	 */
	
	public String getPassword();
		
	/**
	 * Returns current project ID.
	 * @return Project ID.
	 */
	
	public String getProjectId();
	
	/**
	 * Set current project ID based on current context.
	 * @param projectName
	 * @param cmContext
	 */
	public void setProjectId(String projectName, Cmcontext cmContext);

	/**
	 * Gives the portal-side user object for this user.
	 */
	public com.ibm.wps.puma.User getPortalUser();
}
