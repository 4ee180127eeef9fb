/*
 * Stand-in for the commerce server's command UpdateInventoryForOrderItems
 * (com.ibm.commerce.fulfillment.commands): takes the quantity of each order item off the inventory
 * of its catalog entry in its store (the INVENTORY entities); entries without inventory are left.
 */
package com.ibm.commerce.fulfillment.commands;

import java.util.Enumeration;
import java.util.Vector;

import com.ibm.commerce.command.TaskCommandImpl;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.fulfillment.objects.InventoryAccessBean;
import com.ibm.commerce.order.objects.OrderItemAccessBean;
import com.ibm.commerce.ras.ECMessage;

/**
 * Updates the inventory for order items.
 */
public class UpdateInventoryForOrderItemsCmdImpl extends TaskCommandImpl implements UpdateInventoryForOrderItemsCmd {

	private Vector orderItems;

	public void setOrderItem(Vector orderItem) {
		orderItems = orderItem;
	}

	public void performExecute() throws ECException {
		try {
			for (Enumeration e = orderItems.elements(); e.hasMoreElements();) {
				OrderItemAccessBean item = (OrderItemAccessBean) e.nextElement();
				for (Enumeration inv = new InventoryAccessBean().findByCatalogEntryAndStore(item.getCatalogEntryIdInEJBType(), item.getStoreIdInEJBType()); inv.hasMoreElements();) {
					InventoryAccessBean inventory = (InventoryAccessBean) inv.nextElement();
					inventory.setQuantity(Double.valueOf(inventory.getQuantityInEJBType().doubleValue() - item.getQuantityInEJBType().doubleValue()));
					inventory.commitCopyHelper();
					break;
				}
			}
		} catch (Exception e) {
			throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION, getClass().getName(), "performExecute", new Object[] { e.toString() }, e);
		}
	}
}
