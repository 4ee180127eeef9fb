package com.ibm.commerce.catalog.beans;

/**
 * Inputs of the Item data bean: the keys that name what it shows.
 */
public interface ItemInputDataBean extends com.ibm.commerce.beans.InputDataBean {

	void setErrorMode(boolean errorMode);

	void setItemID(String itemId);

	void setPartNumber(String partNumber);
}
