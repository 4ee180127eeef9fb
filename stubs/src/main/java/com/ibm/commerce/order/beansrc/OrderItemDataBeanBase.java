/*
 * Stand-in for the commerce server's generated data-bean bases (com.ibm.commerce.order.beansrc): the
 * base of the order item data bean, an access bean of the order item entity.
 */
package com.ibm.commerce.order.beansrc;

/**
 * Base of the order item data bean.
 */
public class OrderItemDataBeanBase extends com.ibm.commerce.order.objects.OrderItemAccessBean {

	protected com.ibm.commerce.command.CommandContext commandContext;
	protected com.ibm.commerce.datatype.TypedProperty requestProperties;
}
