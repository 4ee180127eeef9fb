/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * product family feature.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.marketingcenter.productadvisor.objects;

/**
 * Access bean of the product family feature entity.
 */
public class ProductFamilyFeatureAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public ProductFamilyFeatureAccessBean() {
		super("PAPRDFEAT", "productFamilyFeatureId");
	}

	public String getDataType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("dataType");
	}

	public void setInitKey_productFamilyFeatureId(String productFamilyFeatureId) {
		setInitKey("productFamilyFeatureId", productFamilyFeatureId);
	}

	public String getColumnName() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("columnName");
	}

	public String getDescription() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("description");
	}

	public Integer getRelevanceInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("relevance", Integer.class);
	}
}
