package com.ibm.commerce.order.beans;

/**
 * Inputs of the Order data bean: the keys that name what it shows.
 */
public interface OrderInputDataBean extends com.ibm.commerce.beans.InputDataBean {

	void setDeepFetch(boolean aBoolean);

	void setOrderId(String oid);

	void setOrderItems(com.ibm.commerce.order.beans.OrderItemDataBean[] objectArray);

	void setOrderItems(com.ibm.commerce.order.objects.OrderItemAccessBean[] objectArray);

	void setSecurityCheck(boolean doCheck);

	void setSubOrders(com.ibm.commerce.order.objects.SubOrderAccessBean[] objectArray);
}
