/*
 * Stand-in for the commerce server's generated data-bean bases (com.ibm.commerce.order.beansrc): the
 * base of the order data bean, an access bean of the order entity.
 */
package com.ibm.commerce.order.beansrc;

/**
 * Base of the order data bean.
 */
public class OrderDataBeanBase extends com.ibm.commerce.order.objects.OrderAccessBean {

	protected com.ibm.commerce.command.CommandContext commandContext;
	protected com.ibm.commerce.datatype.TypedProperty requestProperties;
}
