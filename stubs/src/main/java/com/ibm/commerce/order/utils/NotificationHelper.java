/*
 * Stand-in for the commerce server's notification helpers (com.ibm.commerce.order.utils): queues a
 * message to the shopper about an order, as a row of the table MSGSTORE (orderId, msgType,
 * storeId, time) for the messaging system to send.
 */
package com.ibm.commerce.order.utils;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import com.ibm.commerce.command.CommandContext;
import com.ibm.commerce.order.objects.OrderAccessBean;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * Order notifications.
 */
public class NotificationHelper {

	private NotificationHelper() {
	}

	public static void shopperOrderNotify(OrderAccessBean order, Integer messageType, CommandContext context) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		Map<String, Object> message = new HashMap<>();
		message.put("orderId", order.getOrderIdInEJBType());
		message.put("msgType", messageType);
		message.put("storeId", context == null ? null : context.getStoreId());
		message.put("time", new Timestamp(System.currentTimeMillis()));
		AbstractEntityAccessBean.addRow("MSGSTORE", message);
	}
}
