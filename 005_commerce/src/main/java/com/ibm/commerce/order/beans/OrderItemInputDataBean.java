package com.ibm.commerce.order.beans;

/**
 * Inputs of the OrderItem data bean: the keys that name what it shows.
 */
public interface OrderItemInputDataBean extends com.ibm.commerce.beans.InputDataBean {

	void setCatalogEntry(com.ibm.commerce.catalog.beans.CatalogEntryDataBean pdbCatalogEntry);

	void setCatalogEntry(com.ibm.commerce.catalog.objects.CatalogEntryAccessBean pabCatalogEntry) throws java.lang.Exception;

	void setOrderItemId(String orderItemId);
}
