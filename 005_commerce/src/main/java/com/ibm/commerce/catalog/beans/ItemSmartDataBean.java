package com.ibm.commerce.catalog.beans;

import com.ibm.commerce.beans.SmartDataBean;

/**
 * The Item data bean as a smart data bean, which populates itself from its command context.
 */
public interface ItemSmartDataBean extends SmartDataBean {
}
