/*
 * Stand-in for the commerce server's command CheckReturnItemInCorrectState
 * (com.ibm.commerce.returns.commands): an order item can be returned once its order is shipped
 * ("S"), deposited ("D") or completed ("C").
 */
package com.ibm.commerce.returns.commands;

import com.ibm.commerce.command.TaskCommandImpl;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.order.objects.OrderAccessBean;
import com.ibm.commerce.order.objects.OrderItemAccessBean;
import com.ibm.commerce.ras.ECMessage;

/**
 * Checks whether an order item can be returned.
 */
public class CheckReturnItemInCorrectStateCmdImpl extends TaskCommandImpl implements CheckReturnItemInCorrectStateCmd {

	private OrderItemAccessBean orderItem;
	private boolean ok;

	public void setOrderItemAB(OrderItemAccessBean orderItemAB) {
		orderItem = orderItemAB;
	}

	public boolean isOK() {
		return ok;
	}

	public void performExecute() throws ECException {
		try {
			OrderAccessBean order = new OrderAccessBean();
			order.setInitKey_orderId(orderItem.getOrderIdInEJBType().toString());
			String status = order.getStatus();
			ok = "S".equals(status) || "D".equals(status) || "C".equals(status);
		} catch (Exception e) {
			throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION, getClass().getName(), "performExecute", new Object[] { e.toString() }, e);
		}
	}
}
