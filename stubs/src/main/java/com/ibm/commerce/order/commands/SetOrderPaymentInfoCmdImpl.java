/*
 * Stand-in for the commerce server's command SetOrderPaymentInfo (com.ibm.commerce.order.commands):
 * keeps payment information with an order (ORDPAYINFO rows: orderId, name, value), in place of
 * what it had.
 */
package com.ibm.commerce.order.commands;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import com.ibm.commerce.command.TaskCommandImpl;
import com.ibm.commerce.exception.ECException;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * Writes the payment information of an order.
 */
public class SetOrderPaymentInfoCmdImpl extends TaskCommandImpl implements SetOrderPaymentInfoCmd {

	private Long orderId;
	private Hashtable info;

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public void setOrderPaymentInfo(Hashtable orderPaymentInfo) {
		info = orderPaymentInfo;
	}

	public void performExecute() throws ECException {
		AbstractEntityAccessBean.deleteRows("ORDPAYINFO", r -> AbstractEntityAccessBean.same(r.get("orderId"), orderId));
		for (Iterator it = info.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			Map<String, Object> row = new HashMap<>();
			row.put("orderId", orderId);
			row.put("name", entry.getKey());
			row.put("value", entry.getValue());
			AbstractEntityAccessBean.addRow("ORDPAYINFO", row);
		}
	}
}
