/*
 * Stand-in for the product advisor's data beans (com.ibm.commerce.pa.beans): one value (cell) of a
 * column of the product explorer, holding a value of the product advisor's data types
 * (com.ibm.commerce.pa.datatype).
 */
package com.ibm.commerce.pa.beans;

import com.ibm.commerce.pa.datatype.DsData;

/**
 * An element of a column.
 */
public class ElementDataBean {

	private final DsData dataElement;

	public ElementDataBean(DsData dataElement) {
		this.dataElement = dataElement;
	}

	public DsData getDataElement() {
		return dataElement;
	}
}
