/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * user demographics.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.user.objects;

/**
 * Access bean of the user demographics entity.
 */
public class DemographicsAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public DemographicsAccessBean() {
		super("USERDEMO", "UserId");
	}

	public void setInitKey_UserId(String UserId) {
		setInitKey("UserId", UserId);
	}
}
