/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * catalog entry shipping data.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.fulfillment.objects;

/**
 * Access bean of the catalog entry shipping data entity.
 */
public class CatalogEntryShippingAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public CatalogEntryShippingAccessBean() {
		super("CATENTSHIP", "catalogEntryId");
	}

	/** Creates the entity. */
	public CatalogEntryShippingAccessBean(Long catalogEntryId) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		this();
		create("catalogEntryId", catalogEntryId);
	}

	public java.util.Enumeration findByCatalogEntryIds(Long[] catalogEntryId) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(CatalogEntryShippingAccessBean.class, r -> in(r.get("catalogEntryId"), catalogEntryId));
	}

	public Long getCatalogEntryIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("catalogEntryId", Long.class);
	}

	public String getNominalQuantity() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("nominalQuantity");
	}

	public String getQuantityMeasure() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("quantityMeasure");
	}

	public String getQuantityMultiple() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("quantityMultiple");
	}

	public String getWeight() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("weight");
	}

	public Double getWeightInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("weight", Double.class);
	}

	public String getWeightMeasure() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("weightMeasure");
	}

	public void setInitKey_catalogEntryId(String catalogEntryId) {
		setInitKey("catalogEntryId", catalogEntryId);
	}

	public void setNominalQuantity(String nominalQuantity) {
		setField("nominalQuantity", nominalQuantity);
	}

	public void setQuantityMeasure(String quantityMeasure) {
		setField("quantityMeasure", quantityMeasure);
	}

	public void setQuantityMultiple(String quantityMultiple) {
		setField("quantityMultiple", quantityMultiple);
	}

	public void setWeightMeasure(String weightMeasure) {
		setField("weightMeasure", weightMeasure);
	}

	public void setWeight(String weight) {
		setField("weight", weight);
	}

	public void setWeight(Double weight) {
		setField("weight", weight);
	}
}
