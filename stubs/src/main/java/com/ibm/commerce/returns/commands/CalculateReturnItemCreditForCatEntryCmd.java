/*
 * Stand-in for a command interface of the commerce server: the task command
 * CalculateReturnItemCreditForCatEntryCmd (calculate return item credit for cat entry). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.returns.commands;

/**
 * Command interface: calculate return item credit for cat entry.
 */
public interface CalculateReturnItemCreditForCatEntryCmd extends com.ibm.commerce.command.TaskCommand {

	void setCatEntryId(Long catEntryId);

	void setQuantity(Double quantity);

	void setRMAItemAB(com.ibm.commerce.ordermanagement.objects.RMAItemAccessBean RMAItemAB);

	void setRMAAB(com.ibm.commerce.ordermanagement.objects.RMAAccessBean RMAAB);
}
