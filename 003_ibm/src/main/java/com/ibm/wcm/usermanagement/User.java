package com.ibm.wcm.usermanagement;

import com.ibm.wcm.resources.Cmcontext;

import java.io.Serializable;

/**
 * @ibm-api
 */
public class User implements IUser, Serializable {
	private com.ibm.wps.puma.User portalUser;
	private String projectId;

	public User(com.ibm.wps.puma.User u, String projectId) {
		portalUser = u; 
		this.projectId = projectId;
	}

	/**
	   * @return the user's uid
	   */
	public String getUserID() {
		return portalUser.getUserID();
	}

	/**
	   * @return the user's password
	   */
	public String getPassword() {
		// Throws an unchecked exception wrapping the cause when reading the attribute fails.
		String password = null;

		try {
			password = (String) getPortalUser().get("userPassword");
		} catch (Exception e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
		return password;
	}

	/**
	   * @return the user's projectid
	   */
	public String getProjectId() {
		return projectId;
	}

	/**
	   * @param projectId the user's new project id
	   * @param context user's context
	   */
	public void setProjectId(String projectId, Cmcontext context) {
		// The manager is updated before the local field, so a failure thrown there leaves this
		// object's project id unchanged.
		UserManager.getInstance().setUserProjectId(this.getUserID(), projectId, context);
		this.projectId = projectId;
	}

	/**
	   * @return the user's portal user object
	   */
	public com.ibm.wps.puma.User getPortalUser() {
		return portalUser;
	}
}
