/*
 * Stand-in for a command interface of the commerce server: the controller command
 * PrepareOrderCmd (prepare order). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.order.commands;

/**
 * Command interface: prepare order.
 */
public interface PrepareOrderCmd extends com.ibm.commerce.command.ControllerCommand {

	void setOrder(com.ibm.commerce.order.objects.OrderAccessBean order);
}
