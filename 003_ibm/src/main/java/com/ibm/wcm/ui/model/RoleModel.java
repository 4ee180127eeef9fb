package com.ibm.wcm.ui.model;

/**
 * A form model for a single role name. The role also serves as the id.
 */
public class RoleModel {

	private String role = null;

	public RoleModel(String role) {
		this.role = role;
	}

	/**
	 * Gets the role.
	 * 
	 * @return role
	 */
	public String getRole() {
		return role;
	}

	/**
	 * Sets the role which corresponds to the attribute name of the parent
	 * 
	 * @param valueToSet
	 */
	public void setRole(String valueToSet) {
		role = valueToSet;
	}

	/**
	 * getting Id for WCForm.
	 * 
	 * @return String
	 */
	public String getId() {
		// The role name doubles as the form id, so setRole changes the id too.
		return role;
	}

}
