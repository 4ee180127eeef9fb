/*
 * Stand-in for the commerce server's catalog helpers (com.ibm.commerce.catalog.beans): the list
 * price of a catalog entry in a currency, converted from another currency of the entry when it has
 * none in that one.
 */
package com.ibm.commerce.catalog.beans;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import com.ibm.commerce.catalog.objects.ListPriceAccessBean;
import com.ibm.commerce.common.objects.StoreAccessBean;
import com.ibm.commerce.price.utils.CurrencyManager;
import com.ibm.commerce.price.utils.MonetaryAmount;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * List prices.
 */
public class ListPriceHelper {

	private ListPriceHelper() {
	}

	/**
	 * Returns the list price of the entry in the currency: the given list price bean's, else a
	 * LISTPRICE row in the currency, else one converted; null when there is none.
	 */
	public static MonetaryAmount getBestListPrice(ListPriceAccessBean listPrice, Long catalogEntryId, String currency, StoreAccessBean store) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		if (listPrice != null) {
			try {
				MonetaryAmount amount = new MonetaryAmount(new BigDecimal(listPrice.getListPrice()), listPrice.getCurrency());
				MonetaryAmount converted = CurrencyManager.getInstance().convert(amount, store, currency);
				if (converted != null) {
					return converted;
				}
			} catch (javax.ejb.ObjectNotFoundException e) {
				// no such list price: look for the others
			}
		}
		List<Map<String, Object>> prices = AbstractEntityAccessBean.rows("LISTPRICE", r -> AbstractEntityAccessBean.same(r.get("catalogEntryReferenceNumber"), catalogEntryId));
		for (Map<String, Object> row : prices) {
			if (row.get("listPrice") != null && currency.equalsIgnoreCase(String.valueOf(row.get("currency")))) {
				return new MonetaryAmount(new BigDecimal(row.get("listPrice").toString()), currency);
			}
		}
		for (Map<String, Object> row : prices) {
			if (row.get("listPrice") != null) {
				MonetaryAmount converted = CurrencyManager.getInstance().convert(new MonetaryAmount(new BigDecimal(row.get("listPrice").toString()), String.valueOf(row.get("currency"))), store, currency);
				if (converted != null) {
					return converted;
				}
			}
		}
		return null;
	}
}
