package com.ibm.commerce.order.beans;

/**
 * The OrderItemAdjustment data bean as a smart data bean, which populates itself from its command context.
 */
public interface OrderItemAdjustmentSmartDataBean extends com.ibm.commerce.beans.SmartDataBean {
}
