package com.ibm.commerce.catalog.beans;

import com.ibm.commerce.beans.InputDataBean;

/**
 * Inputs of the Item data bean: the keys that name what it shows.
 */
public interface ItemInputDataBean extends InputDataBean {

	void setErrorMode(boolean errorMode);

	void setItemID(String itemId);

	void setPartNumber(String partNumber);
}
