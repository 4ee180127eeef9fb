package com.ibm.commerce.order.beans;

import com.ibm.commerce.beans.InputDataBean;

/**
 * Inputs of the OrderItemAdjustment data bean: the keys that name what it shows.
 */
public interface OrderItemAdjustmentInputDataBean extends InputDataBean {

	void setDataBeanKeyOrderItemAdjustmentId(String newValue);
}
