/*
 * Stand-in for a command interface of the commerce server: the task command
 * CheckOrderCopyCmd (check order copy). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.order.commands;

/**
 * Command interface: check order copy.
 */
public interface CheckOrderCopyCmd extends com.ibm.commerce.command.TaskCommand {

	void setAccessType(int accessType);

	void setOrder(com.ibm.commerce.order.objects.OrderAccessBean order);
}
