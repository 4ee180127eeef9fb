/*
 * Stand-in for the commerce server's pricing types (com.ibm.commerce.price.utils): an amount of
 * money in a currency.
 */
package com.ibm.commerce.price.utils;

import java.math.BigDecimal;

/**
 * An amount in a currency (ISO 4217 code).
 */
public class MonetaryAmount implements java.io.Serializable {

	private BigDecimal value;
	private final String currency;

	public MonetaryAmount(BigDecimal value, String currency) {
		this.value = value;
		this.currency = currency;
	}

	public BigDecimal getValue() {
		return value;
	}

	/** Changes the value, as rounding does. */
	public void setValue(BigDecimal value) {
		this.value = value;
	}

	public String getCurrency() {
		return currency;
	}

	/** Returns the sum; both amounts must be in the same currency. */
	public MonetaryAmount add(MonetaryAmount other) {
		if (currency != null && other.currency != null && !currency.equalsIgnoreCase(other.currency)) {
			throw new IllegalArgumentException("cannot add " + other.currency + " to " + currency);
		}
		return new MonetaryAmount(value.add(other.value), currency);
	}

	public MonetaryAmount multiply(BigDecimal factor) {
		return new MonetaryAmount(value.multiply(factor), currency);
	}

	public String toString() {
		return value + " " + currency;
	}
}
