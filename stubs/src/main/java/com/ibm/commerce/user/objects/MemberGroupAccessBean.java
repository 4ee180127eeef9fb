/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * member group.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.user.objects;

/**
 * Access bean of the member group entity.
 */
public class MemberGroupAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public MemberGroupAccessBean() {
		super("MBRGRP", "MemberId");
	}

	public String getMbrGrpName() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("mbrGrpName");
	}

	public void setInitKey_MemberId(String MemberId) {
		setInitKey("MemberId", MemberId);
	}
}
