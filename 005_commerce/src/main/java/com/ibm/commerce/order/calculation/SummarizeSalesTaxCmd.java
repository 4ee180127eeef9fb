package com.ibm.commerce.order.calculation;

import com.ibm.commerce.command.TaskCommand;
import com.ibm.commerce.order.objects.OrderAccessBean;
import com.ibm.commerce.order.objects.OrderItemAccessBean;
import com.ibm.commerce.order.objects.SubOrderAccessBean;

/**
 * Command that sums the sales taxes of an order by tax category.
 */
public interface SummarizeSalesTaxCmd extends TaskCommand {

	void setOrder(OrderAccessBean newOrder);

	void setOrderItems(OrderItemAccessBean[] newOrderItems);

	void setSubOrders(SubOrderAccessBean[] newSubOrders);
}
