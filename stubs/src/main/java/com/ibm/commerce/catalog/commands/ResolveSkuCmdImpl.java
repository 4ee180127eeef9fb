/*
 * Stand-in for the commerce server's command ResolveSku (com.ibm.commerce.catalog.commands): finds
 * the item (SKU) of a product that has the attribute values asked for (name to value). Without
 * attribute values, or for a catalog entry that is no product, the entry itself is the item.
 */
package com.ibm.commerce.catalog.commands;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import com.ibm.commerce.command.TaskCommandImpl;
import com.ibm.commerce.exception.ECApplicationException;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * Resolves the item of a product.
 */
public class ResolveSkuCmdImpl extends TaskCommandImpl implements ResolveSkuCmd {

	private Hashtable attributes;
	private Long productId;
	private Long itemId;

	public void setAttributeNVPs(Hashtable attributeNVPs) {
		attributes = attributeNVPs;
	}

	public void setProductId(Long productId) {
		this.productId = productId;
	}

	public Long getItemId() {
		return itemId;
	}

	/** Returns the item specification of the item, or null. */
	public Long getItemSpecId() {
		Object[] specs = AbstractEntityAccessBean.column("CATENTRY", "itemspc_id", r -> AbstractEntityAccessBean.same(r.get("catalogEntryReferenceNumber"), itemId));
		return specs.length == 0 || specs[0] == null ? null : Long.valueOf(specs[0].toString());
	}

	public void performExecute() throws ECException {
		Object[] items = AbstractEntityAccessBean.column("CATENTREL", "catalogEntryIdChild", r -> AbstractEntityAccessBean.same(r.get("catalogEntryIdParent"), productId));
		if (attributes == null || attributes.isEmpty() || items.length == 0) {
			itemId = productId;
			return;
		}
		for (int i = 0; i < items.length; i++) {
			if (hasValues(items[i])) {
				itemId = Long.valueOf(items[i].toString());
				return;
			}
		}
		throw new ECApplicationException(ECMessage._ERR_GENERIC, getClass().getName(), "performExecute", new Object[] { "no item of product " + productId + " has " + attributes });
	}

	/** Whether the item has a value of each attribute (by name) as asked. */
	private boolean hasValues(Object item) {
		for (Iterator it = attributes.entrySet().iterator(); it.hasNext();) {
			Map.Entry wanted = (Map.Entry) it.next();
			Object[] ids = AbstractEntityAccessBean.column("ATTRIBUTE", "attributeReferenceNumber", r -> AbstractEntityAccessBean.same(r.get("name"), wanted.getKey()));
			if (AbstractEntityAccessBean.rows("ATTRVALUE", r -> AbstractEntityAccessBean.same(r.get("catalogEntryReferenceNumber"), item)
					&& AbstractEntityAccessBean.in(r.get("attributeReferenceNumber"), ids) && AbstractEntityAccessBean.same(r.get("attributeValue"), wanted.getValue())).isEmpty()) {
				return false;
			}
		}
		return true;
	}
}
