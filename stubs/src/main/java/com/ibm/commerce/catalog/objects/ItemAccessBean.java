/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * item (catalog entry of type ItemBean).
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in the commerce database.
 */
package com.ibm.commerce.catalog.objects;

/**
 * Access bean of the item (catalog entry of type ItemBean) entity.
 */
public class ItemAccessBean extends CatalogEntryAccessBean {

	public ItemAccessBean() {
		super();
	}

	public void setEJBRef(javax.ejb.EJBObject ref) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		super.setEJBRef(ref);
	}

	public void setLanguage_id(String language_id) {
		setField("language_id", language_id);
	}

	/** Creates the catalog entry. */
	public ItemAccessBean(String partNumber, Long memberId) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		super("ItemBean", partNumber, memberId);
	}

	/** Returns the items of the product. */
	public java.util.Enumeration findByProduct(Long productId) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		Object[] ids = column("CATENTREL", "catalogEntryIdChild", r -> same(r.get("catalogEntryIdParent"), productId));
		return find(ItemAccessBean.class, r -> in(r.get("catalogEntryReferenceNumber"), ids) && "ItemBean".equals(r.get("type")));
	}

	/**
	 * Returns the item of the product whose attribute values are the given ones (attribute id to
	 * value).
	 */
	public ItemAccessBean findSkuByAttributes(Long productId, java.util.Hashtable attributeValues) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		for (java.util.Enumeration e = findByProduct(productId); e.hasMoreElements();) {
			ItemAccessBean item = (ItemAccessBean) e.nextElement();
			Object id = item.getField("catalogEntryReferenceNumber");
			boolean all = true;
			for (java.util.Iterator it = attributeValues.entrySet().iterator(); all && it.hasNext();) {
				java.util.Map.Entry a = (java.util.Map.Entry) it.next();
				all = column("ATTRVALUE", "attributeValue", r -> same(r.get("catalogEntryReferenceNumber"), id) && same(r.get("attributeReferenceNumber"), a.getKey()) && same(r.get("attributeValue"), a.getValue())).length > 0;
			}
			if (all) {
				return item;
			}
		}
		throw new javax.ejb.ObjectNotFoundException("no item of product " + productId + " with " + attributeValues);
	}

	/** Returns the attribute values of the item in the language. */
	public AttributeValueAccessBean[] getAttributeValues(Integer languageId) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		Object id = getField("catalogEntryReferenceNumber");
		java.util.List found = java.util.Collections.list(find(AttributeValueAccessBean.class, r -> same(r.get("catalogEntryReferenceNumber"), id) && same(r.get("language_id"), languageId)));
		return (AttributeValueAccessBean[]) found.toArray(new AttributeValueAccessBean[found.size()]);
	}
}
