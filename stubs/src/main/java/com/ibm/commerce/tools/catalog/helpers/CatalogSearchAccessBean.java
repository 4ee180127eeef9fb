/*
 * Stand-in for the commerce tools' catalog search (com.ibm.commerce.tools.catalog.helpers): finds
 * catalog entries (CATENTRY rows) by part number (SKU) and owner.
 */
package com.ibm.commerce.tools.catalog.helpers;

import java.util.Vector;

import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * Catalog entry search.
 */
public class CatalogSearchAccessBean {

	/** Returns the ids (Long) of the entries of the member with the part number. */
	public Vector findBySKUandMemberId(String sku, String memberId) {
		Vector<Long> ids = new Vector<>();
		for (Object id : AbstractEntityAccessBean.column("CATENTRY", "catalogEntryReferenceNumber", r -> AbstractEntityAccessBean.same(r.get("partNumber"), sku) && AbstractEntityAccessBean.same(r.get("memberId"), memberId))) {
			ids.addElement(Long.valueOf(id.toString()));
		}
		return ids;
	}
}
