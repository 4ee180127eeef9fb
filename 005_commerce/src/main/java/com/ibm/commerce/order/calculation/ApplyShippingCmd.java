package com.ibm.commerce.order.calculation;

/**
 * Command that applies shipping charges and shipping discounts to order items.
 */
public interface ApplyShippingCmd extends com.ibm.commerce.command.TaskCommand {

	java.util.Set getAppliedItems();

	void setItems(Item[] items);

	void setTaxCategoryIds(Integer[] taxCategoryIds);
}
