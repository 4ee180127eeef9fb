/*
 * Stand-in for a command interface of the commerce server: the task command
 * UpdateInventoryCmd (update inventory). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.fulfillment.commands;

/**
 * Command interface: update inventory.
 */
public interface UpdateInventoryCmd extends com.ibm.commerce.command.TaskCommand {

	void setOrderItem(java.util.Vector orderItem);
}
