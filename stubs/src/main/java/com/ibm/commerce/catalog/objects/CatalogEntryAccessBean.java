/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * catalog entry.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in the commerce database.
 */
package com.ibm.commerce.catalog.objects;

/**
 * Access bean of the catalog entry entity.
 */
public class CatalogEntryAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public CatalogEntryAccessBean() {
		super("CATENTRY", "catalogEntryReferenceNumber");
	}

	public java.util.Enumeration findByBaseItemId(Long baseItemId) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(CatalogEntryAccessBean.class, r -> same(r.get("baseItemId"), baseItemId));
	}

	public java.util.Enumeration findByCatalogEntryIds(Long[] catalogEntryReferenceNumber) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(CatalogEntryAccessBean.class, r -> in(r.get("catalogEntryReferenceNumber"), catalogEntryReferenceNumber));
	}

	public java.util.Enumeration findByItemSpcId(Long itemspc_id) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(CatalogEntryAccessBean.class, r -> same(r.get("itemspc_id"), itemspc_id));
	}

	public CatalogEntryAccessBean findByMemberIdAndSKUNumber(Long memberId, String partNumber) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return findOne(CatalogEntryAccessBean.class, r -> same(r.get("memberId"), memberId) && same(r.get("partNumber"), partNumber));
	}

	public Long getBaseItemIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("baseItemId", Long.class);
	}

	public Integer getBuyableInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("buyable", Integer.class);
	}

	public String getCatalogEntryReferenceNumber() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("catalogEntryReferenceNumber");
	}

	public Long getCatalogEntryReferenceNumberInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("catalogEntryReferenceNumber", Long.class);
	}

	public Integer getField1InEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("field1", Integer.class);
	}

	public Integer getField2InEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("field2", Integer.class);
	}

	public java.math.BigDecimal getField3InEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("field3", java.math.BigDecimal.class);
	}

	public String getField4() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("field4");
	}

	public String getField5() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("field5");
	}

	public Long getItemspc_idInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("itemspc_id", Long.class);
	}

	public String getManufacturerName() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("manufacturerName");
	}

	public String getMarkForDelete() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("markForDelete");
	}

	public Integer getMarkForDeleteInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("markForDelete", Integer.class);
	}

	public Long getMemberIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("memberId", Long.class);
	}

	public Integer getOnAuctionInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("onAuction", Integer.class);
	}

	public Integer getOnSpecialInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("onSpecial", Integer.class);
	}

	public String getPartNumber() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("partNumber");
	}

	public String getType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("type");
	}

	public String getUrl() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("url");
	}

	public void setBaseItemId(Long baseItemId) {
		setField("baseItemId", baseItemId);
	}

	public void setBuyable(Integer buyable) {
		setField("buyable", buyable);
	}

	public void setField1(Integer field1) {
		setField("field1", field1);
	}

	public void setField2(Integer field2) {
		setField("field2", field2);
	}

	public void setField3(java.math.BigDecimal field3) {
		setField("field3", field3);
	}

	public void setField4(String field4) {
		setField("field4", field4);
	}

	public void setField5(String field5) {
		setField("field5", field5);
	}

	public void setInitKey_catalogEntryReferenceNumber(String catalogEntryReferenceNumber) {
		setInitKey("catalogEntryReferenceNumber", catalogEntryReferenceNumber);
	}

	public void setItemspc_id(Long itemspc_id) {
		setField("itemspc_id", itemspc_id);
	}

	public void setLastUpdate(java.sql.Timestamp lastUpdate) {
		setField("lastUpdate", lastUpdate);
	}

	public void setManufacturerName(String manufacturerName) {
		setField("manufacturerName", manufacturerName);
	}

	public void setManufacturerPartNumber(String manufacturerPartNumber) {
		setField("manufacturerPartNumber", manufacturerPartNumber);
	}

	public void setMarkForDelete(Integer markForDelete) {
		setField("markForDelete", markForDelete);
	}

	public void setMemberId(Long memberId) {
		setField("memberId", memberId);
	}

	public void setOnAuction(Integer onAuction) {
		setField("onAuction", onAuction);
	}

	public void setOnSpecial(Integer onSpecial) {
		setField("onSpecial", onSpecial);
	}

	public void setPartNumber(String partNumber) {
		setField("partNumber", partNumber);
	}

	public void setUrl(String url) {
		setField("url", url);
	}

	/** Creates a catalog entry of the given type (the class name of its entity bean). */
	protected CatalogEntryAccessBean(String type, String partNumber, Long memberId) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		this();
		create("partNumber", partNumber, "memberId", memberId, "type", type);
	}

	/** Returns the catalog entries that have a value of the attribute. */
	public java.util.Enumeration findByAttributeValueWithAttributeId(Long attributeReferenceNumber) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		Object[] ids = column("ATTRVALUE", "catalogEntryReferenceNumber", r -> same(r.get("attributeReferenceNumber"), attributeReferenceNumber));
		return find(CatalogEntryAccessBean.class, r -> in(r.get("catalogEntryReferenceNumber"), ids));
	}

	/** Returns the parents of the catalog entry. */
	public java.util.Enumeration findByChildCatalogEntry(Long catalogEntryIdChild) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		Object[] ids = column("CATENTREL", "catalogEntryIdParent", r -> same(r.get("catalogEntryIdChild"), catalogEntryIdChild));
		return find(CatalogEntryAccessBean.class, r -> in(r.get("catalogEntryReferenceNumber"), ids));
	}

	/**
	 * Returns the catalog entries (table CATENTRY, alias T1) that the SQL condition selects; the
	 * condition runs against the commerce database.
	 */
	public java.util.Enumeration findWithPushDownQuery(String condition) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		Object[] ids = com.ibm.commerce.base.helpers.BaseJDBCHelper.selectColumn("SELECT T1.CATENTRY_ID FROM CATENTRY T1 WHERE " + condition);
		return find(CatalogEntryAccessBean.class, r -> in(r.get("catalogEntryReferenceNumber"), ids));
	}

	/** Returns whether the catalog entry belongs to the store. */
	public boolean isCatalogEntryInStore(Integer storeId) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		Object id = getField("catalogEntryReferenceNumber");
		return column("STORECENT", "storeEntryID", r -> same(r.get("catalogEntryReferenceNumber"), id) && same(r.get("storeEntryID"), storeId)).length > 0;
	}

	/** Returns the description of the catalog entry in the language. */
	public CatalogEntryDescriptionAccessBean getDescription(Integer languageId, Integer storeId) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return byKey(CatalogEntryDescriptionAccessBean.class, getField("catalogEntryReferenceNumber"), languageId);
	}

	/** Returns the list price of the catalog entry in the currency. */
	public ListPriceAccessBean getListPrice(String currency) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return byKey(ListPriceAccessBean.class, getField("catalogEntryReferenceNumber"), currency);
	}

	/** Returns the entries related to this one as accessories. */
	public CompositeCatalogEntryAccessBean[] getCatalogEntriesAccessory() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return related("ACCESSORY");
	}

	public CompositeCatalogEntryAccessBean[] getCatalogEntriesCrossell() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return related("X-SELL");
	}

	public CompositeCatalogEntryAccessBean[] getCatalogEntriesUpSell() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return related("UPSELL");
	}

	/** Returns the accessories that the product sets entitle: in an included set and in no excluded one. */
	public CatalogEntryAccessBean[] getCatalogEntriesAccessory(Long[] includeProductSetIds, Long[] excludeProductSetIds) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return entitled(related("ACCESSORY"), includeProductSetIds, excludeProductSetIds);
	}

	public CatalogEntryAccessBean[] getCatalogEntriesCrossell(Long[] includeProductSetIds, Long[] excludeProductSetIds) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return entitled(related("X-SELL"), includeProductSetIds, excludeProductSetIds);
	}

	public CatalogEntryAccessBean[] getCatalogEntriesUpSell(Long[] includeProductSetIds, Long[] excludeProductSetIds) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return entitled(related("UPSELL"), includeProductSetIds, excludeProductSetIds);
	}

	private CompositeCatalogEntryAccessBean[] related(String associationType) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		Object id = getField("catalogEntryReferenceNumber");
		java.util.List<CompositeCatalogEntryAccessBean> found = new java.util.ArrayList<>();
		for (java.util.Enumeration e = find(RelatedCatalogEntryAccessBean.class, r -> same(r.get("fromCatalogEntryReferenceNumber"), id) && same(r.get("associationType"), associationType)); e.hasMoreElements();) {
			RelatedCatalogEntryAccessBean rel = (RelatedCatalogEntryAccessBean) e.nextElement();
			found.add(new CompositeCatalogEntryAccessBean(rel, byKey(CatalogEntryAccessBean.class, rel.getToCatalogEntryReferenceNumberInEJBType())));
		}
		return found.toArray(new CompositeCatalogEntryAccessBean[found.size()]);
	}

	private static CatalogEntryAccessBean[] entitled(CompositeCatalogEntryAccessBean[] entries, Long[] include, Long[] exclude) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		java.util.List<CatalogEntryAccessBean> found = new java.util.ArrayList<>();
		for (int i = 0; i < entries.length; i++) {
			CatalogEntryAccessBean entry = entries[i].getCompositeCatalogEntry();
			Object id = entry.getField("catalogEntryReferenceNumber");
			Object[] sets = column("PRODSETREL", "productSetId", r -> same(r.get("catalogEntryId"), id));
			boolean included = include == null;
			for (int j = 0; j < sets.length; j++) {
				if (in(sets[j], include)) {
					included = true;
				}
				if (in(sets[j], exclude)) {
					included = false;
					break;
				}
			}
			if (included) {
				found.add(entry);
			}
		}
		return found.toArray(new CatalogEntryAccessBean[found.size()]);
	}
}
