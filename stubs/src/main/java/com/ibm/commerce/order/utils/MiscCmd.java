/*
 * Stand-in for the commerce server's order utilities (com.ibm.commerce.order.utils): the payment
 * information kept with an order, as rows of the table ORDPAYINFO (orderId, name, value).
 */
package com.ibm.commerce.order.utils;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import com.ibm.commerce.command.CommandContext;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.order.objects.OrderAccessBean;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * Order payment information.
 */
public class MiscCmd {

	private MiscCmd() {
	}

	/** Returns the payment information kept with the order. */
	public static TypedProperty getOrderPaymentInfo(OrderAccessBean order, CommandContext context) throws ECException, java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		Object orderId = order.getOrderIdInEJBType();
		TypedProperty info = new TypedProperty();
		for (Map<String, Object> row : AbstractEntityAccessBean.rows("ORDPAYINFO", r -> AbstractEntityAccessBean.same(r.get("orderId"), orderId))) {
			info.put(row.get("name"), row.get("value"));
		}
		return info;
	}

	/** Adds the payment information to the order's, replacing values of the same name. */
	public static void setOrderPaymentInfo(OrderAccessBean order, TypedProperty info, CommandContext context) throws ECException, java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		Object orderId = order.getOrderIdInEJBType();
		TypedProperty kept = getOrderPaymentInfo(order, context);
		for (Enumeration e = info.keys(); e.hasMoreElements();) {
			Object name = e.nextElement();
			if (!kept.containsKey(name) || !kept.get(name).equals(info.get(name))) {
				Map<String, Object> row = new HashMap<>();
				row.put("orderId", orderId);
				row.put("name", name);
				row.put("value", info.get(name));
				AbstractEntityAccessBean.addRow("ORDPAYINFO", row);
			}
		}
	}
}
