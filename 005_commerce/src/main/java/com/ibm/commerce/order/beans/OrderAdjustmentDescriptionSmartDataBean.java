package com.ibm.commerce.order.beans;

/**
 * The OrderAdjustmentDescription data bean as a smart data bean, which populates itself from its command context.
 */
public interface OrderAdjustmentDescriptionSmartDataBean extends com.ibm.commerce.beans.SmartDataBean {
}
