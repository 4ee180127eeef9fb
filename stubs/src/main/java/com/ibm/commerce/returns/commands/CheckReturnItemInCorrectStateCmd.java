/*
 * Stand-in for a command interface of the commerce server: the task command
 * CheckReturnItemInCorrectStateCmd (check return item in correct state). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.returns.commands;

/**
 * Command interface: check return item in correct state.
 */
public interface CheckReturnItemInCorrectStateCmd extends com.ibm.commerce.command.TaskCommand {

	void setOrderItemAB(com.ibm.commerce.order.objects.OrderItemAccessBean orderItemAB);

	boolean isOK();
}
