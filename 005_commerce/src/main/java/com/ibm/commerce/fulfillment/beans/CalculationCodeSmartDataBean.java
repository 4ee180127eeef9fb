package com.ibm.commerce.fulfillment.beans;

import com.ibm.commerce.beans.SmartDataBean;

/**
 * The CalculationCode data bean as a smart data bean, which populates itself from its command context.
 */
public interface CalculationCodeSmartDataBean extends SmartDataBean {
}
