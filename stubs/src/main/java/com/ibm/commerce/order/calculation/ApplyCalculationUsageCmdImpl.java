/*
 * Stand-in for the commerce server's default shipping charge policy command
 * (com.ibm.commerce.order.calculation.ApplyCalculationUsageCmd, business policy -7001): works out
 * the shipping charge of order items from their calculation codes. The items are grouped by code
 * with the CalculationCodeCombine command; each rule of a code (CALRULE rows: calculationCodeId,
 * fixedAmount, perUnitAmount) charges every item of the group its fixed amount plus its per-unit
 * amount times the item's quantity. The charges are rounded to the currency and written to the
 * order items.
 */
package com.ibm.commerce.order.calculation;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.ibm.commerce.command.CommandFactory;
import com.ibm.commerce.command.TaskCommandImpl;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * Applies the shipping charges of order items.
 */
public class ApplyCalculationUsageCmdImpl extends TaskCommandImpl implements ApplyCalculationUsageCmd {

	private String currency;
	private Map customProperties;
	private Timestamp timestamp;
	private Integer usageId;
	private Integer[] taxCategoryIds;
	private Item[] items;
	private Set appliedItems;

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setCustomProperties(Map customProperties) {
		this.customProperties = customProperties;
	}

	public void setTimestamp(Timestamp timestamp) {
		this.timestamp = timestamp;
	}

	public void setUsageId(Integer usageId) {
		this.usageId = usageId;
	}

	public void setTaxCategoryIds(Integer[] taxCategoryIds) {
		this.taxCategoryIds = taxCategoryIds;
	}

	public void setItems(Item[] items) {
		this.items = items;
	}

	public Set getAppliedItems() {
		return appliedItems;
	}

	public void performExecute() throws ECException {
		CalculationCmdImpl combine = (CalculationCmdImpl) CommandFactory.createCommand(CalculationCodeCombineCmd.class.getName(), commandContext.getStoreId());
		combine.setCommandContext(commandContext);
		combine.setCurrency(currency);
		combine.setCustomProperties(customProperties);
		combine.setTimestamp(timestamp);
		combine.setUsageId(usageId);
		((CalculationCodeCombineCmd) combine).setItems(items);
		((CalculationCodeCombineCmd) combine).setTaxCategoryIds(taxCategoryIds);
		combine.execute();
		Group[] groups = ((CalculationCodeCombineCmd) combine).getGroups();

		appliedItems = new HashSet();
		try {
			for (int g = 0; groups != null && g < groups.length; g++) {
				Object code = groups[g].getCode().getCalculationCodeIdInEJBType();
				Item[] groupItems = groups[g].getItems();
				BigDecimal[] charges = new BigDecimal[groupItems.length];
				for (int i = 0; i < groupItems.length; i++) {
					BigDecimal charge = BigDecimal.ZERO;
					BigDecimal quantity = BigDecimal.valueOf(groupItems[i].getOrderItem().getQuantityInEJBType().doubleValue());
					for (Map<String, Object> rule : AbstractEntityAccessBean.rows("CALRULE", r -> AbstractEntityAccessBean.same(r.get("calculationCodeId"), code))) {
						charge = charge.add(amount(rule.get("fixedAmount"))).add(amount(rule.get("perUnitAmount")).multiply(quantity));
					}
					charges[i] = charge;
				}
				CalculationHelper.getInstance().round(charges, currency, commandContext);
				for (int i = 0; i < groupItems.length; i++) {
					groupItems[i].setShippingTotal(charges[i]);
					groupItems[i].commit();
					appliedItems.add(groupItems[i]);
				}
			}
		} catch (ECException e) {
			throw e;
		} catch (Exception e) {
			throw new ECSystemException(ECMessage._ERR_CALCODE, getClass().getName(), "performExecute", new Object[] { e.toString() }, e);
		}
	}

	private static BigDecimal amount(Object value) {
		return value == null ? BigDecimal.ZERO : new BigDecimal(value.toString());
	}
}
