/*
 * Stand-in for the commerce server's command ExtOrderCopy (com.ibm.commerce.order.commands): the
 * point where a store extends the copying of an order; the server's own implementation adds
 * nothing.
 */
package com.ibm.commerce.order.commands;

import com.ibm.commerce.command.ControllerCommandImpl;
import com.ibm.commerce.order.objects.OrderAccessBean;

/**
 * The extension point of OrderCopy.
 */
public class ExtOrderCopyCmdImpl extends ControllerCommandImpl implements ExtOrderCopyCmd {

	public void setOrderInfoFrom(OrderAccessBean orderInfoFrom) {
	}

	public void setPayInfoFrom(OrderAccessBean payInfoFrom) {
	}

	public void setToOrder(OrderAccessBean toOrder) {
	}
}
