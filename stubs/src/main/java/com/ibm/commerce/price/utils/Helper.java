/*
 * Stand-in for the commerce server's pricing helpers (com.ibm.commerce.price.utils): the currency
 * of a request, and quantities normalized to a catalog entry's unit (its shipping data:
 * nominalQuantity and quantityMeasure). A quantity in another unit needs a row of the table
 * QTYCONVERT (fromUnit, toUnit, factor).
 */
package com.ibm.commerce.price.utils;

import java.util.List;
import java.util.Map;

import com.ibm.commerce.command.CommandContext;
import com.ibm.commerce.common.objects.StoreAccessBean;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.fulfillment.objects.CatalogEntryShippingAccessBean;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * Pricing helpers.
 */
public class Helper {

	private Helper() {
	}

	/** Returns the currency of the request, else the store's default currency. */
	public static String getCurrency(CommandContext context, StoreAccessBean store) throws ECSystemException {
		if (context != null && context.getCurrency() != null) {
			return context.getCurrency();
		}
		try {
			return CurrencyManager.getInstance().getDefaultCurrency(store, context == null ? null : context.getLanguageId());
		} catch (Exception e) {
			throw new ECSystemException(ECMessage._ERR_GENERIC, Helper.class.getName(), "getCurrency", new Object[] { e.toString() }, e);
		}
	}

	/** Returns the shipping data of the catalog entry. */
	public static CatalogEntryShippingAccessBean getCatalogEntryShippingAB(Long catalogEntryId) throws ECException {
		CatalogEntryShippingAccessBean shipping = new CatalogEntryShippingAccessBean();
		shipping.setInitKey_catalogEntryId(catalogEntryId.toString());
		return shipping;
	}

	/** Returns the quantity times the entry's nominal quantity (1 when the entry has none). */
	public static double createNormalizedQuantity(CatalogEntryShippingAccessBean shipping, Double quantity) throws ECException {
		return quantity.doubleValue() * nominal(shipping);
	}

	/**
	 * Converts the quantity to the entry's unit and normalizes it; ECSystemException
	 * _ERR_NO_CONVERSION when the units cannot be converted.
	 */
	public static double roundAndNormalizeQuantityAmount(CatalogEntryShippingAccessBean shipping, QuantityAmount quantity) throws ECException {
		double value = quantity.getValue().doubleValue();
		String unit = quantity.getUnitOfMeasure();
		String entryUnit = quantityMeasure(shipping);
		if (unit != null && entryUnit != null && !unit.equals(entryUnit)) {
			List<Map<String, Object>> factors = AbstractEntityAccessBean.rows("QTYCONVERT", r -> unit.equals(r.get("fromUnit")) && entryUnit.equals(r.get("toUnit")));
			if (factors.isEmpty()) {
				throw new ECSystemException(ECMessage._ERR_NO_CONVERSION, Helper.class.getName(), "roundAndNormalizeQuantityAmount", new Object[] { unit, entryUnit });
			}
			value = value * Double.parseDouble(factors.get(0).get("factor").toString());
		}
		return value * nominal(shipping);
	}

	private static String quantityMeasure(CatalogEntryShippingAccessBean shipping) {
		try {
			return shipping == null ? null : shipping.getQuantityMeasure();
		} catch (Exception e) {
			return null;
		}
	}

	private static double nominal(CatalogEntryShippingAccessBean shipping) throws ECException {
		if (shipping == null) {
			return 1;
		}
		try {
			String nominal = shipping.getNominalQuantity();
			return nominal == null ? 1 : Double.parseDouble(nominal);
		} catch (javax.ejb.ObjectNotFoundException e) {
			return 1;
		} catch (Exception e) {
			throw new ECSystemException(ECMessage._ERR_NUMBER_FORMAT_EXCEPTION, Helper.class.getName(), "normalize", new Object[] { e.toString() }, e);
		}
	}
}
