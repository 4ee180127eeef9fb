/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * product advisor constraint.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.marketingcenter.productadvisor.objects;

/**
 * Access bean of the product advisor constraint entity.
 */
public class ConstraintAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public ConstraintAccessBean() {
		super("PACONSTRNT", "constraintId");
	}

	/** Creates the entity. */
	public ConstraintAccessBean(Integer constraintId, Integer conceptId, Integer featureId) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		this();
		create("constraintId", constraintId, "conceptId", conceptId, "featureId", featureId);
	}

	public Integer getConceptIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("conceptId", Integer.class);
	}

	public Integer getConstraintIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("constraintId", Integer.class);
	}

	public Integer getFeatureIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("featureId", Integer.class);
	}

	public String getFeatureName() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("featureName");
	}

	public String getOperation() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("operation");
	}

	public void setFeatureName(String featureName) {
		setField("featureName", featureName);
	}

	public void setInitKey_constraintId(String constraintId) {
		setInitKey("constraintId", constraintId);
	}

	public void setOperation(String operation) {
		setField("operation", operation);
	}
}
