package com.ibm.commerce.order.beans;

import com.ibm.commerce.beans.InputDataBean;
import com.ibm.commerce.catalog.beans.CatalogEntryDataBean;
import com.ibm.commerce.catalog.objects.CatalogEntryAccessBean;

/**
 * Inputs of the OrderItem data bean: the keys that name what it shows.
 */
public interface OrderItemInputDataBean extends InputDataBean {

	void setCatalogEntry(CatalogEntryDataBean pdbCatalogEntry);

	void setCatalogEntry(CatalogEntryAccessBean pabCatalogEntry) throws Exception;

	void setOrderItemId(String orderItemId);
}
