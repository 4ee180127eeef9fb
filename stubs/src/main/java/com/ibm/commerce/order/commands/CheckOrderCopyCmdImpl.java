/*
 * Stand-in for the commerce server's command CheckOrderCopy (com.ibm.commerce.order.commands):
 * lets a user copy from or into an order only when it is the user's own order.
 */
package com.ibm.commerce.order.commands;

import com.ibm.commerce.command.TaskCommandImpl;
import com.ibm.commerce.exception.ECApplicationException;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.order.objects.OrderAccessBean;
import com.ibm.commerce.ras.ECMessage;

/**
 * Checks the access to an order that is copied.
 */
public class CheckOrderCopyCmdImpl extends TaskCommandImpl implements CheckOrderCopyCmd {

	private OrderAccessBean order;

	public void setAccessType(int accessType) {
	}

	public void setOrder(OrderAccessBean order) {
		this.order = order;
	}

	public void performExecute() throws ECException {
		Long owner;
		try {
			owner = order.getMemberIdInEJBType();
		} catch (Exception e) {
			throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION, getClass().getName(), "performExecute", new Object[] { e.toString() }, e);
		}
		if (owner == null || !owner.equals(commandContext.getUserId())) {
			throw new ECApplicationException(ECMessage._ERR_GENERIC, getClass().getName(), "performExecute", new Object[] { "not the user's order" });
		}
	}
}
