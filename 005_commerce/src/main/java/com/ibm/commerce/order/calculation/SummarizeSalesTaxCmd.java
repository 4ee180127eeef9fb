package com.ibm.commerce.order.calculation;

/**
 * Command that sums the sales taxes of an order by tax category.
 */
public interface SummarizeSalesTaxCmd extends com.ibm.commerce.command.TaskCommand {

	void setOrder(com.ibm.commerce.order.objects.OrderAccessBean newOrder);

	void setOrderItems(com.ibm.commerce.order.objects.OrderItemAccessBean[] newOrderItems);

	void setSubOrders(com.ibm.commerce.order.objects.SubOrderAccessBean[] newSubOrders);
}
