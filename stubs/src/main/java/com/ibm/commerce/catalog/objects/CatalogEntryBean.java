/*
 * Stand-in for the commerce server's EJB layer (com.ibm.commerce.catalog.objects): the entity bean
 * class of catalog entries (container-managed fields, EJB 1.1 style), the base of the entity beans
 * of the catalog entry types. The fields are held by the bean; no container persists them.
 */
package com.ibm.commerce.catalog.objects;

import java.util.Vector;

import javax.ejb.EntityBean;
import javax.ejb.EntityContext;

/**
 * Entity bean of a catalog entry.
 */
public class CatalogEntryBean implements EntityBean {

	private EntityContext entityContext;
	private transient Vector links;

	public Long catalogEntryReferenceNumber;
	public Long baseItemId;
	public Integer buyable;
	public Integer field1;
	public Integer field2;
	public java.math.BigDecimal field3;
	public String field4;
	public String field5;
	public Long itemspc_id;
	public Integer language_id;
	public java.sql.Timestamp lastUpdate;
	public String manufacturerName;
	public String manufacturerPartNumber;
	public Integer markForDelete;
	public Long memberId;
	public String oid;
	public Integer onAuction;
	public Integer onSpecial;
	public String partNumber;
	public String state;
	public String type;
	public String url;

	/** Sets the key and the type of a new catalog entry. */
	public void ejbCreate(String type, Long catalogEntryReferenceNumber) throws javax.ejb.CreateException, java.rmi.RemoteException, javax.naming.NamingException, javax.ejb.FinderException {
		this.type = type;
		this.catalogEntryReferenceNumber = catalogEntryReferenceNumber;
	}

	/** Starts the list of links to related beans. */
	protected void _initLinks() {
		links = new Vector();
	}

	/** Returns the links to related beans. */
	protected Vector _getLinks() {
		if (links == null) {
			_initLinks();
		}
		return links;
	}

	public EntityContext getEntityContext() {
		return entityContext;
	}

	public void setEntityContext(EntityContext entityContext) {
		this.entityContext = entityContext;
	}

	public void unsetEntityContext() {
		entityContext = null;
	}

	public void ejbActivate() {
		_initLinks();
	}

	public void ejbPassivate() {
	}

	public void ejbLoad() {
		_initLinks();
	}

	public void ejbStore() {
	}

	public void ejbRemove() throws javax.ejb.RemoveException {
	}

	public Long getCatalogEntryReferenceNumber() {
		return catalogEntryReferenceNumber;
	}

	public Long getBaseItemId() {
		return baseItemId;
	}

	public void setBaseItemId(Long baseItemId) {
		this.baseItemId = baseItemId;
	}

	public Integer getBuyable() {
		return buyable;
	}

	public void setBuyable(Integer buyable) {
		this.buyable = buyable;
	}

	public Integer getField1() {
		return field1;
	}

	public void setField1(Integer field1) {
		this.field1 = field1;
	}

	public Integer getField2() {
		return field2;
	}

	public void setField2(Integer field2) {
		this.field2 = field2;
	}

	public java.math.BigDecimal getField3() {
		return field3;
	}

	public void setField3(java.math.BigDecimal field3) {
		this.field3 = field3;
	}

	public String getField4() {
		return field4;
	}

	public void setField4(String field4) {
		this.field4 = field4;
	}

	public String getField5() {
		return field5;
	}

	public void setField5(String field5) {
		this.field5 = field5;
	}

	public Long getItemspc_id() {
		return itemspc_id;
	}

	public void setItemspc_id(Long itemspc_id) {
		this.itemspc_id = itemspc_id;
	}

	public Integer getLanguage_id() {
		return language_id;
	}

	public void setLanguage_id(Integer language_id) {
		this.language_id = language_id;
	}

	public java.sql.Timestamp getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(java.sql.Timestamp lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public String getManufacturerName() {
		return manufacturerName;
	}

	public void setManufacturerName(String manufacturerName) {
		this.manufacturerName = manufacturerName;
	}

	public String getManufacturerPartNumber() {
		return manufacturerPartNumber;
	}

	public void setManufacturerPartNumber(String manufacturerPartNumber) {
		this.manufacturerPartNumber = manufacturerPartNumber;
	}

	public Integer getMarkForDelete() {
		return markForDelete;
	}

	public void setMarkForDelete(Integer markForDelete) {
		this.markForDelete = markForDelete;
	}

	public Long getMemberId() {
		return memberId;
	}

	public void setMemberId(Long memberId) {
		this.memberId = memberId;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public Integer getOnAuction() {
		return onAuction;
	}

	public void setOnAuction(Integer onAuction) {
		this.onAuction = onAuction;
	}

	public Integer getOnSpecial() {
		return onSpecial;
	}

	public void setOnSpecial(Integer onSpecial) {
		this.onSpecial = onSpecial;
	}

	public String getPartNumber() {
		return partNumber;
	}

	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
