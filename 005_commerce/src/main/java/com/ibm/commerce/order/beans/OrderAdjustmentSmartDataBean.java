package com.ibm.commerce.order.beans;

/**
 * The OrderAdjustment data bean as a smart data bean, which populates itself from its command context.
 */
public interface OrderAdjustmentSmartDataBean extends com.ibm.commerce.beans.SmartDataBean {
}
