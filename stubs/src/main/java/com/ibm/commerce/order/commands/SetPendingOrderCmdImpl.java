/*
 * Stand-in for the commerce server's command SetPendingOrder (com.ibm.commerce.order.commands):
 * makes the given orders the user's current pending orders (ORDERS field "current" "Y"), and the
 * other pending orders of the user in the store not current.
 */
package com.ibm.commerce.order.commands;

import java.util.Arrays;
import java.util.Enumeration;

import com.ibm.commerce.command.TaskCommandImpl;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.order.objects.OrderAccessBean;
import com.ibm.commerce.ras.ECMessage;

/**
 * Sets the current pending orders.
 */
public class SetPendingOrderCmdImpl extends TaskCommandImpl implements SetPendingOrderCmd {

	private String[] orderIds;

	public void setOrderIds(String[] orderIds) {
		this.orderIds = orderIds;
	}

	public void performExecute() throws ECException {
		try {
			for (Enumeration e = new OrderAccessBean().findByStatusMemberAndStore("P", commandContext.getUserId(), commandContext.getStoreId()); e.hasMoreElements();) {
				OrderAccessBean order = (OrderAccessBean) e.nextElement();
				order.setCurrent(Arrays.asList(orderIds).contains(order.getOrderId()) ? "Y" : "N");
				order.commitCopyHelper();
			}
		} catch (Exception e) {
			throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION, getClass().getName(), "performExecute", new Object[] { e.toString() }, e);
		}
	}
}
