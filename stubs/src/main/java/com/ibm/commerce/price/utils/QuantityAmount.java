/*
 * Stand-in for the commerce server's pricing types (com.ibm.commerce.price.utils): a quantity in a
 * unit of measure.
 */
package com.ibm.commerce.price.utils;

/**
 * A quantity and its unit of measure.
 */
public class QuantityAmount {

	private final Double value;
	private final String unitOfMeasure;

	public QuantityAmount(Double value, String unitOfMeasure) {
		this.value = value;
		this.unitOfMeasure = unitOfMeasure;
	}

	public Double getValue() {
		return value;
	}

	public String getUnitOfMeasure() {
		return unitOfMeasure;
	}
}
