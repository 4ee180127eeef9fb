/*
 * Stand-in for the commerce server's pricing data beans (com.ibm.commerce.price.utils): an amount
 * formatted for display in the store.
 */
package com.ibm.commerce.price.utils;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

import com.ibm.commerce.common.objects.StoreAccessBean;

/**
 * An amount formatted with its currency.
 */
public class MonetaryAmountDataBean {

	private final MonetaryAmount amount;
	private final StoreAccessBean store;
	private final Integer languageId;

	public MonetaryAmountDataBean(MonetaryAmount amount, StoreAccessBean store, Integer languageId) {
		this.amount = amount;
		this.store = store;
		this.languageId = languageId;
	}

	public MonetaryAmount getAmount() {
		return amount;
	}

	/** Returns the amount formatted in its own currency. */
	public String getPrimaryFormattedPrice() {
		if (amount == null || amount.getValue() == null) {
			return "";
		}
		NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
		try {
			format.setCurrency(Currency.getInstance(amount.getCurrency().toUpperCase()));
		} catch (RuntimeException e) {
			return amount.getValue().toPlainString() + " " + amount.getCurrency();
		}
		return format.format(amount.getValue());
	}

	/** Returns the formatted amount. */
	public String toString() {
		return getPrimaryFormattedPrice();
	}
}
