/*
 * Stand-in for the commerce server's price calculation constants (com.ibm.commerce.price.commands).
 */
package com.ibm.commerce.price.commands;

/**
 * Names used by the price commands.
 */
public interface PriceCalculationConstants {

	/** The name of the item price information input. */
	String ITEMINFO = "itemInfo";
}
