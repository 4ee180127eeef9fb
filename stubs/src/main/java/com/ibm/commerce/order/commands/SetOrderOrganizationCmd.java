/*
 * Stand-in for a command interface of the commerce server: the task command
 * SetOrderOrganizationCmd (set order organization). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.order.commands;

/**
 * Command interface: set order organization.
 */
public interface SetOrderOrganizationCmd extends com.ibm.commerce.command.TaskCommand {

	void setOrder(com.ibm.commerce.order.objects.OrderAccessBean order);
}
