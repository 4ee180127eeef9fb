package com.ibm.commerce.catalog.beans;

import com.ibm.commerce.beans.InputDataBean;

/**
 * Inputs of the Product data bean: the keys that name what it shows.
 */
public interface ProductInputDataBean extends InputDataBean {

	void setErrorMode(boolean newErrorMode);

	void setPartNumber(String inPartNumber);

	void setProductID(String inProductId);
}
