/*
 * Stand-in for a command interface of the commerce server: the task command
 * ResolveOrdersCmd (resolve orders). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.order.utils;

/**
 * Command interface: resolve orders.
 */
public interface ResolveOrdersCmd extends com.ibm.commerce.command.TaskCommand {

	void setMemberId(Long memberId);

	void setStoreId(Integer storeId);

	void setStrict(boolean strict);

	void setOrderAbbreviations(String[] orderAbbreviations);

	com.ibm.commerce.order.objects.OrderAccessBean[] getOrders();

	boolean isNewPendingOrder();

	boolean isSetToCurrent();
}
