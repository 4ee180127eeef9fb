package com.ibm.commerce.order.calculation;

import com.ibm.commerce.command.TaskCommand;

/**
 * Command that combines the calculation codes of order items into groups.
 */
public interface CalculationCodeCombineCmd extends TaskCommand {

	Group[] getGroups();

	void setItems(Item[] items);

	void setTaxCategoryIds(Integer[] ids);
}
