/*
 * Stand-in for the recommendation engine's event feed (com.ibm.commerce.likeminds): records what a
 * shopper did with a catalog entry, as a row of the table LMEVENT (eventType, catalogEntryId,
 * quantity, memberId, storeId, time).
 */
package com.ibm.commerce.likeminds;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import com.ibm.commerce.command.CommandContext;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * Recommendation events.
 */
public class LMEventHelper {

	private LMEventHelper() {
	}

	public static void generateEvent(String eventType, Long catalogEntryId, Integer quantity, CommandContext context) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		Map<String, Object> event = new HashMap<>();
		event.put("eventType", eventType);
		event.put("catalogEntryId", catalogEntryId);
		event.put("quantity", quantity);
		event.put("memberId", context == null ? null : context.getUserId());
		event.put("storeId", context == null ? null : context.getStoreId());
		event.put("time", new Timestamp(System.currentTimeMillis()));
		AbstractEntityAccessBean.addRow("LMEVENT", event);
	}
}
