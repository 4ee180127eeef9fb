/*
 * Stand-in for the commerce server's pricing data beans (com.ibm.commerce.price.beans): a price of
 * a catalog entry for display, with the taxes shown with it. A tax category (TAXCGRY row) with a
 * field "displayRate" adds price times that rate under its name.
 */
package com.ibm.commerce.price.beans;

import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import com.ibm.commerce.common.objects.StoreAccessBean;
import com.ibm.commerce.price.utils.MonetaryAmount;
import com.ibm.commerce.price.utils.UnitAmountDataBeanImpl;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * A price for display.
 */
public class PriceDataBean extends UnitAmountDataBeanImpl {

	private final StoreAccessBean store;
	private final Integer languageId;
	private Long catEntryId;

	public PriceDataBean(MonetaryAmount amount, StoreAccessBean store, Integer languageId) {
		super(amount, store, languageId);
		this.store = store;
		this.languageId = languageId;
	}

	public void setCatEntryId(Long catEntryId) {
		this.catEntryId = catEntryId;
	}

	public Long getCatEntryId() {
		return catEntryId;
	}

	/** Returns the display taxes on the price by tax category. */
	public CategorizedMonetaryAmountsDataBean getTaxes() {
		Hashtable names = new Hashtable();
		Hashtable amounts = new Hashtable();
		MonetaryAmount price = getAmount();
		if (price != null && price.getValue() != null) {
			List<Map<String, Object>> categories = AbstractEntityAccessBean.rows("TAXCGRY", r -> r.get("displayRate") != null);
			for (Map<String, Object> category : categories) {
				String code = String.valueOf(category.get("nCategoryId"));
				names.put(code, category.get("name") != null ? category.get("name") : code);
				amounts.put(code, price.multiply(new BigDecimal(category.get("displayRate").toString())));
			}
		}
		return new CategorizedMonetaryAmountsDataBean(null, store, languageId, null, names, amounts, null);
	}
}
