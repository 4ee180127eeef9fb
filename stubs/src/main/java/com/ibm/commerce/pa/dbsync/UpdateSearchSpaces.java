/*
 * Stand-in for the Product Advisor's search-space synchronization (com.ibm.commerce.pa.dbsync):
 * records the catalog entries whose search-space data must be rebuilt, as rows of the table
 * PASYNC (catalogEntryId, storeId, time).
 */
package com.ibm.commerce.pa.dbsync;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import com.ibm.commerce.exception.ECException;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * Product Advisor synchronization.
 */
public class UpdateSearchSpaces {

	public UpdateSearchSpaces() throws ECException {
	}

	/** Records the catalog entries (Long) of the store (null: all stores) for the rebuild. */
	public void updateProducts(Vector catalogEntryIds, Integer storeId) throws ECException {
		for (int i = 0; i < catalogEntryIds.size(); i++) {
			Map<String, Object> row = new HashMap<>();
			row.put("catalogEntryId", catalogEntryIds.elementAt(i));
			row.put("storeId", storeId);
			row.put("time", new Timestamp(System.currentTimeMillis()));
			AbstractEntityAccessBean.addRow("PASYNC", row);
		}
	}
}
