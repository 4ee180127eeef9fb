package com.ibm.commerce.order.beans;

import com.ibm.commerce.beans.SmartDataBean;

/**
 * The OrderItem data bean as a smart data bean, which populates itself from its command context.
 */
public interface OrderItemSmartDataBean extends SmartDataBean {
}
