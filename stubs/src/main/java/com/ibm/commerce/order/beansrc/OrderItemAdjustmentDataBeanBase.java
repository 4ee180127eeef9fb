/*
 * Stand-in for the commerce server's generated data-bean bases (com.ibm.commerce.order.beansrc): the
 * base of the order item adjustment data bean, an access bean of the order item adjustment entity.
 */
package com.ibm.commerce.order.beansrc;

/**
 * Base of the order item adjustment data bean.
 */
public class OrderItemAdjustmentDataBeanBase extends com.ibm.commerce.order.objects.OrderItemAdjustmentAccessBean {
}
