package com.ibm.commerce.order.beans;

import com.ibm.commerce.beans.InputDataBean;
import com.ibm.commerce.order.objects.OrderItemAccessBean;
import com.ibm.commerce.order.objects.SubOrderAccessBean;

/**
 * Inputs of the Order data bean: the keys that name what it shows.
 */
public interface OrderInputDataBean extends InputDataBean {

	void setDeepFetch(boolean aBoolean);

	void setOrderId(String oid);

	void setOrderItems(OrderItemDataBean[] objectArray);

	void setOrderItems(OrderItemAccessBean[] objectArray);

	void setSecurityCheck(boolean doCheck);

	void setSubOrders(SubOrderAccessBean[] objectArray);
}
