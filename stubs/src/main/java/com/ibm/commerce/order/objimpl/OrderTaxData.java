/*
 * Stand-in for the commerce server's order implementation types (com.ibm.commerce.order.objimpl):
 * the tax of an order item in one tax category.
 */
package com.ibm.commerce.order.objimpl;

import java.math.BigDecimal;

/**
 * A tax amount in a tax category.
 */
public class OrderTaxData {

	private final Integer taxCategoryId;
	private final BigDecimal taxAmount;

	public OrderTaxData(Integer taxCategoryId, BigDecimal taxAmount) {
		this.taxCategoryId = taxCategoryId;
		this.taxAmount = taxAmount;
	}

	public Integer getTaxCategoryId() {
		return taxCategoryId;
	}

	public BigDecimal getTaxAmount() {
		return taxAmount;
	}
}
