/*
 * Stand-in for the commerce server's generated data-bean bases (com.ibm.commerce.order.beansrc): the
 * base of the order adjustment description data bean, an access bean of the order adjustment description entity.
 */
package com.ibm.commerce.order.beansrc;

/**
 * Base of the order adjustment description data bean.
 */
public class OrderAdjustmentDescriptionDataBeanBase extends com.ibm.commerce.order.objects.OrderAdjustmentDescriptionAccessBean {
}
