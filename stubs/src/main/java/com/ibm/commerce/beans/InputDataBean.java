/*
 * Stand-in for the commerce server's data-bean framework (com.ibm.commerce.beans): a data bean
 * that takes its inputs from the request properties.
 */
package com.ibm.commerce.beans;

import com.ibm.commerce.datatype.TypedProperty;

/**
 * A data bean with request inputs.
 */
public interface InputDataBean extends DataBean {

	void setRequestProperties(TypedProperty requestProperties) throws Exception;

	TypedProperty getRequestProperties();
}
