/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * attribute value.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in the commerce database.
 */
package com.ibm.commerce.catalog.objects;

/**
 * Access bean of the attribute value entity.
 */
public class AttributeValueAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public AttributeValueAccessBean() {
		super("ATTRVALUE", "attributeValueReferenceNumber", "language_id");
	}

	public java.util.Enumeration findByAttribute(Long attributeReferenceNumber, Integer language_id) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(AttributeValueAccessBean.class, r -> same(r.get("attributeReferenceNumber"), attributeReferenceNumber) && same(r.get("language_id"), language_id));
	}

	public java.util.Enumeration findByAttributeIdAndLanguageIdAndCatEntryId(Long attributeReferenceNumber, Integer language_id, Long catalogEntryReferenceNumber) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(AttributeValueAccessBean.class, r -> same(r.get("attributeReferenceNumber"), attributeReferenceNumber) && same(r.get("language_id"), language_id) && same(r.get("catalogEntryReferenceNumber"), catalogEntryReferenceNumber));
	}

	public Long getAttributeReferenceNumberInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("attributeReferenceNumber", Long.class);
	}

	public String getAttributeValue() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("attributeValue");
	}

	public Long getAttributeValueReferenceNumberInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("attributeValueReferenceNumber", Long.class);
	}

	public Long getCatalogEntryReferenceNumberInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("catalogEntryReferenceNumber", Long.class);
	}

	public String getLanguage_id() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("language_id");
	}

	public Integer getLanguage_idInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("language_id", Integer.class);
	}

	/** Returns the attribute this value belongs to. */
	public AttributeAccessBean getAttribute() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return byKey(AttributeAccessBean.class, getField("attributeReferenceNumber"), getField("language_id"));
	}
}
