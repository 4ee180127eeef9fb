/*
 * Stand-in for a command interface of the commerce server: the task command
 * CalculationCodeQualifyCmd (calculation code qualify). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.order.calculation;

/**
 * Command interface: calculation code qualify.
 */
public interface CalculationCodeQualifyCmd extends com.ibm.commerce.command.TaskCommand {

	void setCode(com.ibm.commerce.fulfillment.objects.CalculationCodeAccessBean code);

	void setItems(Item[] items);

	/** Returns the items the code applies to. */
	Item[] getQualifiedItems();
}
