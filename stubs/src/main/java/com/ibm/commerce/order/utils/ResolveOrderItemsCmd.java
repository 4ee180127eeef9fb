/*
 * Stand-in for a command interface of the commerce server: the task command
 * ResolveOrderItemsCmd (resolve order items). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.order.utils;

/**
 * Command interface: resolve order items.
 */
public interface ResolveOrderItemsCmd extends com.ibm.commerce.command.TaskCommand {

	void setStoreId(Integer storeId);

	void setStrict(boolean strict);

	void setMemberId(Long memberId);

	void setOrderAbbreviations(String[] orderAbbreviations);

	void setOrderItemAbbreviations(String[] orderItemAbbreviations);

	com.ibm.commerce.order.objects.OrderItemAccessBean[] getOrderItems();

	com.ibm.commerce.order.objects.OrderAccessBean[] getOrders();

	boolean isNewOrderItem();

	com.ibm.commerce.order.objects.OrderAccessBean[] getAffectedOrders();
}
