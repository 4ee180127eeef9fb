package com.ibm.commerce.order.beans;

/**
 * Inputs of the OrderAdjustmentDescription data bean: the keys that name what it shows.
 */
public interface OrderAdjustmentDescriptionInputDataBean extends com.ibm.commerce.beans.InputDataBean {

	void setDataBeanKeyLanguageId(String newValue);

	void setDataBeanKeyOrderAdjustmentId(String newValue);
}
