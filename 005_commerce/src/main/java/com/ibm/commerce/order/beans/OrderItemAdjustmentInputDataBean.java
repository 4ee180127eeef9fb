package com.ibm.commerce.order.beans;

/**
 * Inputs of the OrderItemAdjustment data bean: the keys that name what it shows.
 */
public interface OrderItemAdjustmentInputDataBean extends com.ibm.commerce.beans.InputDataBean {

	void setDataBeanKeyOrderItemAdjustmentId(String newValue);
}
