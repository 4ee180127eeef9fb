/*
 * Stand-in for the commerce server's pricing data beans (com.ibm.commerce.price.utils): an amount
 * formatted for display in the store, in the locale of the display language.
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
		NumberFormat format = NumberFormat.getCurrencyInstance(locale());
		try {
			format.setCurrency(Currency.getInstance(amount.getCurrency().toUpperCase()));
		} catch (RuntimeException e) {
			return amount.getValue().toPlainString() + " " + amount.getCurrency();
		}
		return format.format(amount.getValue());
	}

	/** The locale of the display language (its LANGUAGE row), or the default locale. */
	private Locale locale() {
		Object[] names = languageId == null ? new Object[0]
				: com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean.column("LANGUAGE", "localeName", r -> com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean.same(r.get("languageId"), languageId));
		if (names.length == 0 || names[0] == null) {
			return Locale.getDefault();
		}
		String[] parts = names[0].toString().split("_");
		return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
	}

	/** Returns the formatted amount. */
	public String toString() {
		return getPrimaryFormattedPrice();
	}
}
