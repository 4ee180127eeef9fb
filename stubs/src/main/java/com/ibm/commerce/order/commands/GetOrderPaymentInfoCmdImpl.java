/*
 * Stand-in for the commerce server's command GetOrderPaymentInfo (com.ibm.commerce.order.commands):
 * returns the payment information kept with an order (ORDPAYINFO rows: orderId, name, value).
 */
package com.ibm.commerce.order.commands;

import java.util.Hashtable;
import java.util.Map;

import com.ibm.commerce.command.TaskCommandImpl;
import com.ibm.commerce.exception.ECException;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * Reads the payment information of an order.
 */
public class GetOrderPaymentInfoCmdImpl extends TaskCommandImpl implements GetOrderPaymentInfoCmd {

	private Long orderId;
	private Hashtable info;

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public Hashtable getOrderPaymentInfo() {
		return info;
	}

	public void performExecute() throws ECException {
		info = new Hashtable();
		for (Map<String, Object> row : AbstractEntityAccessBean.rows("ORDPAYINFO", r -> AbstractEntityAccessBean.same(r.get("orderId"), orderId))) {
			info.put(row.get("name"), row.get("value"));
		}
	}
}
