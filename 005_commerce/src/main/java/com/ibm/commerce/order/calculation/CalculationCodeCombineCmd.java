package com.ibm.commerce.order.calculation;

/**
 * Command that combines the calculation codes of order items into groups.
 */
public interface CalculationCodeCombineCmd extends com.ibm.commerce.command.TaskCommand {

	Group[] getGroups();

	void setItems(Item[] items);

	void setTaxCategoryIds(Integer[] ids);
}
