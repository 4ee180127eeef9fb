package com.ibm.commerce.order.beans;

import com.ibm.commerce.beans.SmartDataBean;

/**
 * The OrderItemAdjustment data bean as a smart data bean, which populates itself from its command context.
 */
public interface OrderItemAdjustmentSmartDataBean extends SmartDataBean {
}
