/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * user profile.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.user.objects;

/**
 * Access bean of the user profile entity.
 */
public class UserProfileAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public UserProfileAccessBean() {
		super("USERPROF", "UserId");
	}

	public void setInitKey_UserId(String UserId) {
		setInitKey("UserId", UserId);
	}
}
