/*
 * Stand-in for a command interface of the commerce server: the controller command
 * OrderProcessCmd (order process). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.order.commands;

/**
 * Command interface: order process.
 */
public interface OrderProcessCmd extends com.ibm.commerce.command.ControllerCommand {

	/** The default of the largest availability change accepted without asking the shopper. */
	Long DEFAULT_MAX_AVAILABILITY_CHANGE = Long.valueOf(0);
}
