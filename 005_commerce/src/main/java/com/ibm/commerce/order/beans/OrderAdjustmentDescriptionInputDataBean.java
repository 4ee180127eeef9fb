package com.ibm.commerce.order.beans;

import com.ibm.commerce.beans.InputDataBean;

/**
 * Inputs of the OrderAdjustmentDescription data bean: the keys that name what it shows.
 */
public interface OrderAdjustmentDescriptionInputDataBean extends InputDataBean {

	void setDataBeanKeyLanguageId(String newValue);

	void setDataBeanKeyOrderAdjustmentId(String newValue);
}
