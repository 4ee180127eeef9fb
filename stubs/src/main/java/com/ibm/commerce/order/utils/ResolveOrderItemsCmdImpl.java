/*
 * Stand-in for the commerce server's command ResolveOrderItems (com.ibm.commerce.order.utils):
 * turns the order and order item abbreviations of a request into order items. The orders are
 * resolved as by ResolveOrders. Of their items, "*" means all, "*x" those whose inventory status
 * is X (such as "*u" unallocated, "*iba" backordered items), "**" asks for a new order item
 * (isNewOrderItem()), and a number is the item of that id.
 */
package com.ibm.commerce.order.utils;

import java.util.ArrayList;
import java.util.List;

import com.ibm.commerce.command.TaskCommandImpl;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.order.objects.OrderAccessBean;
import com.ibm.commerce.order.objects.OrderItemAccessBean;
import com.ibm.commerce.ras.ECMessage;

/**
 * Resolves order item abbreviations.
 */
public class ResolveOrderItemsCmdImpl extends TaskCommandImpl implements ResolveOrderItemsCmd {

	private Integer storeId;
	private boolean strict;
	private Long memberId;
	private String[] orderAbbreviations;
	private String[] itemAbbreviations;
	private OrderAccessBean[] orders;
	private OrderItemAccessBean[] items;

	public void setStoreId(Integer storeId) {
		this.storeId = storeId;
	}

	public void setStrict(boolean strict) {
		this.strict = strict;
	}

	public void setMemberId(Long memberId) {
		this.memberId = memberId;
	}

	public void setOrderAbbreviations(String[] orderAbbreviations) {
		this.orderAbbreviations = orderAbbreviations;
	}

	public void setOrderItemAbbreviations(String[] orderItemAbbreviations) {
		itemAbbreviations = orderItemAbbreviations;
	}

	public OrderItemAccessBean[] getOrderItems() {
		return items;
	}

	public OrderAccessBean[] getOrders() {
		return orders;
	}

	/** The orders whose items were resolved. */
	public OrderAccessBean[] getAffectedOrders() {
		return orders;
	}

	public boolean isNewOrderItem() {
		return itemAbbreviations != null && java.util.Arrays.asList(itemAbbreviations).contains("**");
	}

	public void performExecute() throws ECException {
		orders = ResolveOrdersCmdImpl.resolve(orderAbbreviations, memberId, storeId, strict);
		List<OrderItemAccessBean> found = new ArrayList<>();
		try {
			for (int i = 0; itemAbbreviations != null && i < itemAbbreviations.length; i++) {
				String a = itemAbbreviations[i].trim();
				if (a.equals("**")) {
					continue;
				}
				for (int o = 0; o < orders.length; o++) {
					OrderItemAccessBean[] orderItems = orders[o].getOrderItems();
					for (int j = 0; j < orderItems.length; j++) {
						if (a.equals("*") || (a.startsWith("*") && a.substring(1).equalsIgnoreCase(orderItems[j].getInventoryStatus()))
							|| a.equals(orderItems[j].getOrderItemId())) {
							found.add(orderItems[j]);
						}
					}
				}
			}
		} catch (Exception e) {
			throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION, getClass().getName(), "performExecute", new Object[] { e.toString() }, e);
		}
		items = found.toArray(new OrderItemAccessBean[found.size()]);
	}
}
