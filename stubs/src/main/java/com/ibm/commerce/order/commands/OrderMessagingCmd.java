/*
 * Stand-in for a command interface of the commerce server: the task command
 * OrderMessagingCmd (order messaging). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.order.commands;

/**
 * Command interface: order messaging.
 */
public interface OrderMessagingCmd extends com.ibm.commerce.command.TaskCommand {

	void setOrderRn(Long orderRn);
}
