/*
 * Stand-in for the commerce server's pricing data beans (com.ibm.commerce.price.beans): amounts by
 * category (tax categories of an order or of a price), with the category names to show.
 */
package com.ibm.commerce.price.beans;

import java.util.Enumeration;
import java.util.Hashtable;

import com.ibm.commerce.common.objects.StoreAccessBean;
import com.ibm.commerce.price.utils.MonetaryAmount;

/**
 * Amounts by category. The caller hands in the names by category code, the amounts by category code
 * and the formatted amounts by name built so far; the bean adds the given amount under the given
 * category and gives both tables back.
 */
public class CategorizedMonetaryAmountsDataBean {

	private final Hashtable amountsByCategory;
	private final Hashtable formattedByName;

	public CategorizedMonetaryAmountsDataBean(MonetaryAmount amount, StoreAccessBean store, Integer languageId, String category, Hashtable namesByCategory, Hashtable amountsByCategory, Hashtable formattedByName) {
		this.amountsByCategory = amountsByCategory != null ? amountsByCategory : new Hashtable();
		this.formattedByName = formattedByName != null ? formattedByName : new Hashtable();
		if (category != null && amount != null) {
			this.amountsByCategory.put(category.trim(), amount);
		}
		for (Enumeration e = this.amountsByCategory.keys(); e.hasMoreElements();) {
			Object code = e.nextElement();
			Object name = namesByCategory == null ? null : namesByCategory.get(code);
			this.formattedByName.put(name != null ? name : code, new FormattedMonetaryAmountDataBean((MonetaryAmount) this.amountsByCategory.get(code), store, languageId));
		}
	}

	/** Returns the amounts (MonetaryAmount) by category code. */
	public Hashtable getCategorizedAmountsAndNames() {
		return amountsByCategory;
	}

	/** Returns the formatted amounts (FormattedMonetaryAmountDataBean) by category name. */
	public Hashtable getCategorizedAmountsDBAndNames() {
		return formattedByName;
	}
}
