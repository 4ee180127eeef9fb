/*
 * Stand-in for a command interface of the commerce server: the task command
 * GetOrderPaymentInfoCmd (get order payment info). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.order.commands;

/**
 * Command interface: get order payment info.
 */
public interface GetOrderPaymentInfoCmd extends com.ibm.commerce.command.TaskCommand {

	void setOrderId(Long orderId);

	java.util.Hashtable getOrderPaymentInfo();
}
