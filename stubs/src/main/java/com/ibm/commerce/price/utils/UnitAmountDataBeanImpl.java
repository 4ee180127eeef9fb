/*
 * Stand-in for the commerce server's pricing data beans (com.ibm.commerce.price.utils): a formatted
 * amount with the number usage (unit price, list price, ...) it is shown for.
 */
package com.ibm.commerce.price.utils;

import com.ibm.commerce.common.objects.StoreAccessBean;

/**
 * A formatted amount with a number usage.
 */
public class UnitAmountDataBeanImpl extends com.ibm.commerce.price.beans.FormattedMonetaryAmountDataBean {

	private String numberUsage;

	public UnitAmountDataBeanImpl(MonetaryAmount amount, StoreAccessBean store, Integer languageId) {
		super(amount, store, languageId);
	}

	public void setNumberUsage(String numberUsage) {
		this.numberUsage = numberUsage;
	}
}
