package com.ibm.commerce.order.beans;

/**
 * The Order data bean as a smart data bean, which populates itself from its command context.
 */
public interface OrderSmartDataBean extends com.ibm.commerce.beans.SmartDataBean {
}
