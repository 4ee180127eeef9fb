/*
 * Stand-in for the commerce server's discount rules (com.ibm.commerce.discount.rules): the modes of
 * a shipping service discount.
 */
package com.ibm.commerce.discount.rules;

/**
 * Discount modes.
 */
public interface DiscountConst {

	/** The charge is reduced by a percentage. */
	Integer PERCENTAGE_OFF = Integer.valueOf(1);

	/** The charge is reduced by an amount. */
	Integer VALUE_OFF = Integer.valueOf(2);

	/** The charge is set to an amount. */
	Integer FIXED_VALUE = Integer.valueOf(3);
}
