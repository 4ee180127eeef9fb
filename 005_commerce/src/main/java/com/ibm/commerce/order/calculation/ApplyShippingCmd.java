package com.ibm.commerce.order.calculation;

import com.ibm.commerce.command.TaskCommand;
import java.util.Set;

/**
 * Command that applies shipping charges and shipping discounts to order items.
 */
public interface ApplyShippingCmd extends TaskCommand {

	Set getAppliedItems();

	void setItems(Item[] items);

	void setTaxCategoryIds(Integer[] taxCategoryIds);
}
