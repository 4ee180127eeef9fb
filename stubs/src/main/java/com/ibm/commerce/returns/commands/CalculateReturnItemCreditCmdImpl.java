/*
 * Stand-in for the commerce server's command CalculateReturnItemCredit
 * (com.ibm.commerce.returns.commands): the credit of a returned order item is the price it was
 * bought at times the quantity returned.
 */
package com.ibm.commerce.returns.commands;

import java.math.BigDecimal;

import com.ibm.commerce.command.TaskCommandImpl;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.order.objects.OrderItemAccessBean;
import com.ibm.commerce.ordermanagement.objects.RMAAccessBean;
import com.ibm.commerce.ordermanagement.objects.RMAItemAccessBean;
import com.ibm.commerce.ras.ECMessage;

/**
 * Works out the credit of a returned order item.
 */
public class CalculateReturnItemCreditCmdImpl extends TaskCommandImpl implements CalculateReturnItemCreditCmd {

	private OrderItemAccessBean orderItem;
	private Double quantity;
	private RMAItemAccessBean rmaItem;

	public void setOrderItemAB(OrderItemAccessBean orderItemAB) {
		orderItem = orderItemAB;
	}

	public void setQuantity(Double quantity) {
		this.quantity = quantity;
	}

	public void setRMAItemAB(RMAItemAccessBean rmaItemAB) {
		rmaItem = rmaItemAB;
	}

	public void setRMAAB(RMAAccessBean rmaAB) {
	}

	public void performExecute() throws ECException {
		try {
			BigDecimal price = orderItem.getPriceInEJBType() == null ? BigDecimal.ZERO : orderItem.getPriceInEJBType();
			rmaItem.setCreditAmount(price.multiply(BigDecimal.valueOf(quantity.doubleValue())));
			rmaItem.commitCopyHelper();
		} catch (Exception e) {
			throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION, getClass().getName(), "performExecute", new Object[] { e.toString() }, e);
		}
	}
}
