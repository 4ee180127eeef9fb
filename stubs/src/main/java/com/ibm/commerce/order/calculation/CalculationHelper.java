/*
 * Stand-in for the commerce server's calculation framework helpers
 * (com.ibm.commerce.order.calculation): ids of a catalog entry and its product, publication of a
 * calculation code, the tax categories of a store and usage (TAXCGRY rows: nCategoryId,
 * storeEntityId, calculationUsageId), layering of code lists, spreading and rounding of amounts.
 */
package com.ibm.commerce.order.calculation;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;

import com.ibm.commerce.command.CommandContext;
import com.ibm.commerce.common.objects.StoreAccessBean;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.fulfillment.objects.CalculationCodeAccessBean;
import com.ibm.commerce.order.objects.OrderAccessBean;
import com.ibm.commerce.order.objects.OrderItemAccessBean;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * Calculation helpers.
 */
public class CalculationHelper {

	private static final CalculationHelper INSTANCE = new CalculationHelper();

	public static CalculationHelper getInstance() {
		return INSTANCE;
	}

	/** Returns the catalog entry id followed by the ids of its parent products (CATENTREL rows). */
	public Long[] getProductAndItemIds(Long catalogEntryId) throws ECException {
		List<Long> ids = new ArrayList<>();
		ids.add(catalogEntryId);
		for (Object parent : AbstractEntityAccessBean.column("CATENTREL", "catalogEntryIdParent", r -> AbstractEntityAccessBean.same(r.get("catalogEntryIdChild"), catalogEntryId))) {
			ids.add(Long.valueOf(parent.toString()));
		}
		return ids.toArray(new Long[ids.size()]);
	}

	/** Returns whether the code is published (its published flag is 1). */
	public boolean isPublished(CalculationCodeAccessBean code) throws ECException, java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		Integer published = code.getPublishedInEJBType();
		return published != null && published.intValue() == 1;
	}

	public Integer[] getTaxCategoryIds(StoreAccessBean store, Integer usageId) throws ECException, java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		Object storeId = store.getStoreEntityIdInEJBType();
		Object[] ids = AbstractEntityAccessBean.column("TAXCGRY", "nCategoryId", r -> AbstractEntityAccessBean.same(r.get("storeEntityId"), storeId) && AbstractEntityAccessBean.same(r.get("calculationUsageId"), usageId));
		Integer[] result = new Integer[ids.length];
		for (int i = 0; i < ids.length; i++) {
			result[i] = Integer.valueOf(ids[i].toString());
		}
		return result;
	}

	/** Returns the codes of the first list followed by those of the second that are not in the first. */
	public CalculationCodeAccessBean[] merge(CalculationCodeAccessBean[] first, CalculationCodeAccessBean[] second) throws ECException {
		List<CalculationCodeAccessBean> merged = new ArrayList<>();
		List<Object> ids = new ArrayList<>();
		for (CalculationCodeAccessBean[] list : new CalculationCodeAccessBean[][] { first, second }) {
			if (list == null) {
				continue;
			}
			for (int i = 0; i < list.length; i++) {
				try {
					Object id = list[i].getCalculationCodeIdInEJBType();
					if (!ids.contains(id)) {
						ids.add(id);
						merged.add(list[i]);
					}
				} catch (Exception e) {
					throw new com.ibm.commerce.exception.ECSystemException(com.ibm.commerce.ras.ECMessage._ERR_CALCODE, CalculationHelper.class.getName(), "merge", new Object[] { e.toString() }, e);
				}
			}
		}
		return merged.toArray(new CalculationCodeAccessBean[merged.size()]);
	}

	/** Splits the amount in proportion to the weights (evenly when they are all zero). */
	public BigDecimal[] spread(BigDecimal amount, BigDecimal[] weights) throws ECException {
		BigDecimal total = BigDecimal.ZERO;
		for (int i = 0; i < weights.length; i++) {
			total = total.add(weights[i]);
		}
		BigDecimal[] parts = new BigDecimal[weights.length];
		for (int i = 0; i < weights.length; i++) {
			parts[i] = total.signum() == 0
				? amount.divide(BigDecimal.valueOf(weights.length), 10, RoundingMode.HALF_UP)
				: amount.multiply(weights[i]).divide(total, 10, RoundingMode.HALF_UP);
		}
		return parts;
	}

	/** Rounds the amounts to the decimals of the currency (half up), in place. */
	public void round(BigDecimal[] amounts, String currency, CommandContext context) throws ECException {
		int digits = 2;
		try {
			digits = Math.max(Currency.getInstance(currency.toUpperCase()).getDefaultFractionDigits(), 0);
		} catch (RuntimeException e) {
			// not an ISO currency: two decimals
		}
		for (int i = 0; i < amounts.length; i++) {
			if (amounts[i] != null) {
				amounts[i] = amounts[i].setScale(digits, RoundingMode.HALF_UP);
			}
		}
	}

	/**
	 * Finalizes the calculation usages of a placed order. The usages of the stand-in keep no
	 * state between the calculation and the order's submission, so there is nothing to record.
	 */
	public void finalizeCalculationUsages(OrderAccessBean order, OrderItemAccessBean[] items, String currency, HashMap<Object, Object> properties, CommandContext context) throws ECException {
	}

	/** Returns the elements as text, separated by commas. */
	public String toString(Object[] values) {
		StringBuffer text = new StringBuffer("[");
		for (int i = 0; values != null && i < values.length; i++) {
			if (i > 0) {
				text.append(", ");
			}
			text.append(values[i]);
		}
		return text.append(']').toString();
	}
}
