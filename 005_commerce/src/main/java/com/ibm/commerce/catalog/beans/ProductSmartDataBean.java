package com.ibm.commerce.catalog.beans;

/**
 * The Product data bean as a smart data bean, which populates itself from its command context.
 */
public interface ProductSmartDataBean extends com.ibm.commerce.beans.SmartDataBean {
}
