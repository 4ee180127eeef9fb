/*
 * Stand-in for the commerce server's command AutoApproveReturnItem
 * (com.ibm.commerce.returns.commands): a returned order item is approved at once ("APP") when no
 * more is returned than was ordered; anything else waits for a customer service representative
 * ("PND").
 */
package com.ibm.commerce.returns.commands;

import com.ibm.commerce.command.TaskCommandImpl;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.order.objects.OrderItemAccessBean;
import com.ibm.commerce.ordermanagement.objects.RMAAccessBean;
import com.ibm.commerce.ordermanagement.objects.RMAItemAccessBean;
import com.ibm.commerce.ras.ECMessage;

/**
 * Approves a return item when the rules allow.
 */
public class AutoApproveReturnItemCmdImpl extends TaskCommandImpl implements AutoApproveReturnItemCmd {

	private RMAItemAccessBean rmaItem;

	public void setRMAItemAB(RMAItemAccessBean rmaItemAB) {
		rmaItem = rmaItemAB;
	}

	public void setRMAAB(RMAAccessBean rmaAB) {
	}

	public void performExecute() throws ECException {
		try {
			boolean approved = false;
			Long orderItemId = rmaItem.getOrderItemsIdInEJBType();
			if (orderItemId != null) {
				OrderItemAccessBean orderItem = new OrderItemAccessBean();
				orderItem.setInitKey_orderItemId(orderItemId.toString());
				approved = rmaItem.getQuantityInEJBType().doubleValue() <= orderItem.getQuantityInEJBType().doubleValue();
			}
			rmaItem.setStatus(approved ? "APP" : "PND");
			rmaItem.commitCopyHelper();
		} catch (Exception e) {
			throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION, getClass().getName(), "performExecute", new Object[] { e.toString() }, e);
		}
	}
}
