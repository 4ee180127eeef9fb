package com.ibm.commerce.user.beans;

import com.ibm.commerce.beans.SmartDataBean;

/**
 * The Address data bean as a smart data bean, which populates itself from its command context.
 */
public interface AddressSmartDataBean extends SmartDataBean {
}
