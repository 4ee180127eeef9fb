/*
 * Stand-in for the commerce server's generated data-bean bases (com.ibm.commerce.order.beansrc): the
 * base of the order adjustment data bean, an access bean of the order adjustment entity.
 */
package com.ibm.commerce.order.beansrc;

/**
 * Base of the order adjustment data bean.
 */
public class OrderAdjustmentDataBeanBase extends com.ibm.commerce.order.objects.OrderAdjustmentAccessBean {
}
