/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * catalog entry description.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in the commerce database.
 */
package com.ibm.commerce.catalog.objects;

/**
 * Access bean of the catalog entry description entity.
 */
public class CatalogEntryDescriptionAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public CatalogEntryDescriptionAccessBean() {
		super("CATENTDESC", "catalogEntryReferenceNumber", "language_id");
	}

	/** Creates the entity. */
	public CatalogEntryDescriptionAccessBean(Long catalogEntryReferenceNumber, Integer language_id) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		this();
		create("catalogEntryReferenceNumber", catalogEntryReferenceNumber, "language_id", language_id);
	}

	public java.util.Enumeration findByCatalogEntryIdsAndLanguageId(Long[] catalogEntryReferenceNumber, Integer language_id) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(CatalogEntryDescriptionAccessBean.class, r -> in(r.get("catalogEntryReferenceNumber"), catalogEntryReferenceNumber) && same(r.get("language_id"), language_id));
	}

	public String getAuxDescription1() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("auxDescription1");
	}

	public String getAuxDescription2() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("auxDescription2");
	}

	public java.sql.Timestamp getAvailabilityDateInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("availabilityDate", java.sql.Timestamp.class);
	}

	public Integer getAvailableInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("available", Integer.class);
	}

	public Long getCatalogEntryReferenceNumberInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("catalogEntryReferenceNumber", Long.class);
	}

	public String getFullImage() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("fullImage");
	}

	public String getKeyWord() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("keyWord");
	}

	public Integer getLanguage_idInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("language_id", Integer.class);
	}

	public String getLongDescription() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("longDescription");
	}

	public String getName() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("name");
	}

	public Integer getPublishedInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("published", Integer.class);
	}

	public String getShortDescription() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("shortDescription");
	}

	public String getThumbNail() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("thumbNail");
	}

	public String getXmlDetail() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("xmlDetail");
	}

	public void setAuxDescription1(String auxDescription1) {
		setField("auxDescription1", auxDescription1);
	}

	public void setAuxDescription2(String auxDescription2) {
		setField("auxDescription2", auxDescription2);
	}

	public void setAvailabilityDate(java.sql.Timestamp availabilityDate) {
		setField("availabilityDate", availabilityDate);
	}

	public void setAvailable(Integer available) {
		setField("available", available);
	}

	public void setFullImage(String fullImage) {
		setField("fullImage", fullImage);
	}

	public void setInitKey_catalogEntryReferenceNumber(String catalogEntryReferenceNumber) {
		setInitKey("catalogEntryReferenceNumber", catalogEntryReferenceNumber);
	}

	public void setInitKey_language_id(String language_id) {
		setInitKey("language_id", language_id);
	}

	public void setKeyWord(String keyWord) {
		setField("keyWord", keyWord);
	}

	public void setLongDescription(String longDescription) {
		setField("longDescription", longDescription);
	}

	public void setName(String name) {
		setField("name", name);
	}

	public void setPublished(Integer published) {
		setField("published", published);
	}

	public void setShortDescription(String shortDescription) {
		setField("shortDescription", shortDescription);
	}

	public void setThumbNail(String thumbNail) {
		setField("thumbNail", thumbNail);
	}

	public void setXmlDetail(String xmlDetail) {
		setField("xmlDetail", xmlDetail);
	}
}
