/*
 * Stand-in for the commerce server's command OrderMessaging (com.ibm.commerce.order.commands): hands
 * a placed order to the back-end systems; here it is queued as a row of the outbound message
 * table MSGSTORE (orderId, status, time).
 */
package com.ibm.commerce.order.commands;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import com.ibm.commerce.command.TaskCommandImpl;
import com.ibm.commerce.exception.ECException;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * Sends a placed order out.
 */
public class OrderMessagingCmdImpl extends TaskCommandImpl implements OrderMessagingCmd {

	private Long orderRn;

	public void setOrderRn(Long orderRn) {
		this.orderRn = orderRn;
	}

	public void performExecute() throws ECException {
		Map<String, Object> message = new HashMap<>();
		message.put("orderId", orderRn);
		message.put("status", "QUEUED");
		message.put("time", new Timestamp(System.currentTimeMillis()));
		AbstractEntityAccessBean.addRow("MSGSTORE", message);
	}
}
