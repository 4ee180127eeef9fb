/*
 * Stand-in for a command interface of the commerce server: the task command
 * ApplyCalculationUsageCmd (apply calculation usage). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.order.calculation;

/**
 * Command interface: apply calculation usage.
 */
public interface ApplyCalculationUsageCmd extends com.ibm.commerce.command.TaskCommand {

	void setCurrency(String currency);

	void setCustomProperties(java.util.Map customProperties);

	void setTimestamp(java.sql.Timestamp timestamp);

	void setUsageId(Integer usageId);

	void setTaxCategoryIds(Integer[] taxCategoryIds);

	java.util.Set getAppliedItems();

	void setItems(Item[] items);
}
