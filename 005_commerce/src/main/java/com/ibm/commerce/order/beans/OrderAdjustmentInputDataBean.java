package com.ibm.commerce.order.beans;

import com.ibm.commerce.beans.InputDataBean;

/**
 * Inputs of the OrderAdjustment data bean: the keys that name what it shows.
 */
public interface OrderAdjustmentInputDataBean extends InputDataBean {

	void setDataBeanKeyOrderAdjustmentId(String newValue);
}
