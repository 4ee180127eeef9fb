package com.ibm.commerce.fulfillment.beans;

/**
 * The CalculationCode data bean as a smart data bean, which populates itself from its command context.
 */
public interface CalculationCodeSmartDataBean extends com.ibm.commerce.beans.SmartDataBean {
}
