package com.ibm.commerce.user.beans;

/**
 * The Address data bean as a smart data bean, which populates itself from its command context.
 */
public interface AddressSmartDataBean extends com.ibm.commerce.beans.SmartDataBean {
}
