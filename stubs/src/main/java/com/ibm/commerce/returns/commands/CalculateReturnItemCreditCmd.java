/*
 * Stand-in for a command interface of the commerce server: the task command
 * CalculateReturnItemCreditCmd (calculate return item credit). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.returns.commands;

/**
 * Command interface: calculate return item credit.
 */
public interface CalculateReturnItemCreditCmd extends com.ibm.commerce.command.TaskCommand {

	void setOrderItemAB(com.ibm.commerce.order.objects.OrderItemAccessBean orderItemAB);

	void setQuantity(Double quantity);

	void setRMAItemAB(com.ibm.commerce.ordermanagement.objects.RMAItemAccessBean RMAItemAB);

	void setRMAAB(com.ibm.commerce.ordermanagement.objects.RMAAccessBean RMAAB);
}
