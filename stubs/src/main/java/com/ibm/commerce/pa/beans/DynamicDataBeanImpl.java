/*
 * Stand-in for the Product Advisor's data beans (com.ibm.commerce.pa.beans): a data bean built at
 * run time, with its request properties, its meta data (a bean feature descriptor), the widget
 * that shows it by default and the message of an error it met.
 */
package com.ibm.commerce.pa.beans;

import java.beans.FeatureDescriptor;

import com.ibm.commerce.datatype.TypedProperty;

/**
 * A dynamic data bean.
 */
public class DynamicDataBeanImpl {

	private TypedProperty requestProperties = new TypedProperty();
	private FeatureDescriptor metaData = new FeatureDescriptor();
	private Object defaultWidget;
	private String errorMessage;

	public TypedProperty getRequestProperties() {
		return requestProperties;
	}

	public Object getMetaData() {
		return metaData;
	}

	public Object getDefaultWidget() {
		return defaultWidget;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
