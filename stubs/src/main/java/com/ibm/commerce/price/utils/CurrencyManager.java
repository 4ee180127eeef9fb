/*
 * Stand-in for the commerce server's currency manager (com.ibm.commerce.price.utils): a store's
 * default currency (field defaultCurrency of its STOREENT row), conversion between currencies
 * (rows of the table CURCONVERT: fromCurrency, toCurrency, factor) and rounding to the currency's
 * decimals.
 */
package com.ibm.commerce.price.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Currency;
import java.util.List;
import java.util.Map;

import com.ibm.commerce.common.objects.StoreAccessBean;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * Currencies of the stores.
 */
public class CurrencyManager {

	private static final CurrencyManager INSTANCE = new CurrencyManager();

	public static CurrencyManager getInstance() {
		return INSTANCE;
	}

	/** Returns the store's default currency, or null. */
	public String getDefaultCurrency(StoreAccessBean store, Integer languageId) throws Exception {
		Object id = store.getStoreEntityIdInEJBType();
		Object[] currencies = AbstractEntityAccessBean.column("STOREENT", "defaultCurrency", r -> AbstractEntityAccessBean.same(r.get("storeEntityId"), id));
		return currencies.length == 0 || currencies[0] == null ? null : currencies[0].toString();
	}

	/** Converts the amount into the currency; null when no rate is known. */
	public MonetaryAmount convert(MonetaryAmount amount, StoreAccessBean store, String currency) {
		if (amount == null || currency == null || currency.equalsIgnoreCase(amount.getCurrency())) {
			return amount;
		}
		List<Map<String, Object>> rates = AbstractEntityAccessBean.rows("CURCONVERT", r -> amount.getCurrency().equalsIgnoreCase(String.valueOf(r.get("fromCurrency"))) && currency.equalsIgnoreCase(String.valueOf(r.get("toCurrency"))));
		if (rates.isEmpty()) {
			return null;
		}
		return new MonetaryAmount(amount.getValue().multiply(new BigDecimal(rates.get(0).get("factor").toString())), currency);
	}

	/** Rounds the amount to the decimals of its currency (half up). */
	public void roundCustomized(MonetaryAmount amount, StoreAccessBean store) {
		if (amount == null || amount.getValue() == null) {
			return;
		}
		int digits = 2;
		try {
			digits = Currency.getInstance(amount.getCurrency().toUpperCase()).getDefaultFractionDigits();
		} catch (RuntimeException e) {
			// not an ISO currency: two decimals
		}
		amount.setValue(amount.getValue().setScale(Math.max(digits, 0), RoundingMode.HALF_UP));
	}
}
