/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * product advisor constraint description.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.marketingcenter.productadvisor.objects;

/**
 * Access bean of the product advisor constraint description entity.
 */
public class ConstraintDescriptionAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public ConstraintDescriptionAccessBean() {
		super("PACONSTDSC", "constraintId", "languageId");
	}

	/** Creates the entity. */
	public ConstraintDescriptionAccessBean(Integer constraintId, Integer languageId) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		this();
		create("constraintId", constraintId, "languageId", languageId);
	}

	public java.util.Enumeration findByConstraintId(Integer constraintId) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(ConstraintDescriptionAccessBean.class, r -> same(r.get("constraintId"), constraintId));
	}

	public Integer getLanguageIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("languageId", Integer.class);
	}

	public String getValue() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("value");
	}

	public void setInitKey_constraintId(String constraintId) {
		setInitKey("constraintId", constraintId);
	}

	public void setInitKey_languageId(String languageId) {
		setInitKey("languageId", languageId);
	}

	public void setValue(String value) {
		setField("value", value);
	}
}
