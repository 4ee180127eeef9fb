/*
 * Stand-in for a command interface of the commerce server: the task command
 * SetPendingOrderCmd (set pending order). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.order.commands;

/**
 * Command interface: set pending order.
 */
public interface SetPendingOrderCmd extends com.ibm.commerce.command.TaskCommand {

	void setOrderIds(String[] orderIds);
}
