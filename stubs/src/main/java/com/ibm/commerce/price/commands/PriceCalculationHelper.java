/*
 * Stand-in for the commerce server's price calculation helper (com.ibm.commerce.price.commands):
 * compares offer prices and reports an item without a price.
 */
package com.ibm.commerce.price.commands;

import java.math.BigDecimal;

import com.ibm.commerce.exception.ECApplicationException;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.ras.ECMessage;

/**
 * Price calculation helpers.
 */
public class PriceCalculationHelper {

	private static final PriceCalculationHelper INSTANCE = new PriceCalculationHelper();

	public static PriceCalculationHelper getInstance() {
		return INSTANCE;
	}

	/** Returns whether the price is lower than the best one so far (or there is none yet). */
	public boolean isBestPrice(QualifyingOfferInfo best, BigDecimal price) {
		if (price == null) {
			return false;
		}
		return best == null || best.getLowestPriceValue() == null || price.compareTo(best.getLowestPriceValue()) < 0;
	}

	/** Refuses an item that has no price in the currency. */
	public void handlePriceNotFoundException(ItemPriceInfo item, String currency, String className) throws ECException {
		throw new ECApplicationException(ECMessage._ERR_RETRIEVE_PRICE, className, "selectPrice", new Object[] { item.getCatalogEntryId(), currency });
	}
}
