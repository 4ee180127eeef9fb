/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * catalog attribute.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in the commerce database.
 */
package com.ibm.commerce.catalog.objects;

/**
 * Access bean of the catalog attribute entity.
 */
public class AttributeAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public AttributeAccessBean() {
		super("ATTRIBUTE", "attributeReferenceNumber", "language_id");
	}

	/** Creates the entity. */
	public AttributeAccessBean(Long catalogEntryReferenceNumber, Integer language_id, String name, String attributeType) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		this();
		create("catalogEntryReferenceNumber", catalogEntryReferenceNumber, "language_id", language_id, "name", name, "attributeType", attributeType);
	}

	/** Creates the entity. */
	public AttributeAccessBean(Long attributeReferenceNumber, String attributeType, Integer language_id, Long catalogEntryReferenceNumber, String name) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		this();
		create("attributeReferenceNumber", attributeReferenceNumber, "attributeType", attributeType, "language_id", language_id, "catalogEntryReferenceNumber", catalogEntryReferenceNumber, "name", name);
	}

	public java.util.Enumeration findByAttributeId(Long attributeReferenceNumber) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(AttributeAccessBean.class, r -> same(r.get("attributeReferenceNumber"), attributeReferenceNumber));
	}

	public java.util.Enumeration findByCatalogEntryId(Long catalogEntryReferenceNumber) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(AttributeAccessBean.class, r -> same(r.get("catalogEntryReferenceNumber"), catalogEntryReferenceNumber));
	}

	public AttributeAccessBean findByNameAndCatalogEntryAndLanguage(String name, Long catalogEntryReferenceNumber, Integer language_id) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return findOne(AttributeAccessBean.class, r -> same(r.get("name"), name) && same(r.get("catalogEntryReferenceNumber"), catalogEntryReferenceNumber) && same(r.get("language_id"), language_id));
	}

	public java.util.Enumeration findByProduct(Long catalogEntryReferenceNumber, Integer language_id) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(AttributeAccessBean.class, r -> same(r.get("catalogEntryReferenceNumber"), catalogEntryReferenceNumber) && same(r.get("language_id"), language_id));
	}

	public String getAttributeReferenceNumber() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("attributeReferenceNumber");
	}

	public Long getAttributeReferenceNumberInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("attributeReferenceNumber", Long.class);
	}

	public String getAttributeType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("attributeType");
	}

	public Long getCatalogEntryReferenceNumberInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("catalogEntryReferenceNumber", Long.class);
	}

	public Integer getLanguage_idInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("language_id", Integer.class);
	}

	public String getName() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("name");
	}

	public String getUsage() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("usage");
	}

	public void setDescription(String description) {
		setField("description", description);
	}

	public void setDescription2(String description2) {
		setField("description2", description2);
	}

	public void setField1(String field1) {
		setField("field1", field1);
	}

	public void setInitKey_attributeReferenceNumber(String attributeReferenceNumber) {
		setInitKey("attributeReferenceNumber", attributeReferenceNumber);
	}

	public void setInitKey_language_id(String language_id) {
		setInitKey("language_id", language_id);
	}

	public void setOID(String OID) {
		setField("OID", OID);
	}

	public void setSequenceNumber(Double sequenceNumber) {
		setField("sequenceNumber", sequenceNumber);
	}

	public void setUsage(String usage) {
		setField("usage", usage);
	}

	/** Returns the highest sequence number of the attributes of the entry in the language, 0 when it has none. */
	public Double getMaxSequenceForCatEntryAndLanguage(Long catalogEntryReferenceNumber, Integer language_id) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException, java.sql.SQLException {
		double max = 0;
		for (Object s : column("ATTRIBUTE", "sequenceNumber", r -> same(r.get("catalogEntryReferenceNumber"), catalogEntryReferenceNumber) && same(r.get("language_id"), language_id))) {
			if (s != null) {
				max = Math.max(max, as(s, Double.class).doubleValue());
			}
		}
		return Double.valueOf(max);
	}

	public String getDescription() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("description");
	}

	public Double getSequenceNumberInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("sequenceNumber", Double.class);
	}
}
