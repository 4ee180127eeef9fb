package com.ibm.commerce.order.beans;

import com.ibm.commerce.beans.SmartDataBean;

/**
 * The Order data bean as a smart data bean, which populates itself from its command context.
 */
public interface OrderSmartDataBean extends SmartDataBean {
}
