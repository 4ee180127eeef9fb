/*
 * Stand-in for a command interface of the commerce server: the task command
 * SetOrderPaymentInfoCmd (set order payment info). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.order.commands;

/**
 * Command interface: set order payment info.
 */
public interface SetOrderPaymentInfoCmd extends com.ibm.commerce.command.TaskCommand {

	void setOrderId(Long orderId);

	void setOrderPaymentInfo(java.util.Hashtable orderPaymentInfo);
}
