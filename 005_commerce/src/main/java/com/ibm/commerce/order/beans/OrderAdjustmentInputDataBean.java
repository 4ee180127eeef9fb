package com.ibm.commerce.order.beans;

/**
 * Inputs of the OrderAdjustment data bean: the keys that name what it shows.
 */
public interface OrderAdjustmentInputDataBean extends com.ibm.commerce.beans.InputDataBean {

	void setDataBeanKeyOrderAdjustmentId(String newValue);
}
