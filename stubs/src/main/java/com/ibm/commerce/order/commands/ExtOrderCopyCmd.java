/*
 * Stand-in for a command interface of the commerce server: the controller command
 * ExtOrderCopyCmd (ext order copy). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.order.commands;

/**
 * Command interface: ext order copy.
 */
public interface ExtOrderCopyCmd extends com.ibm.commerce.command.ControllerCommand {

	void setOrderInfoFrom(com.ibm.commerce.order.objects.OrderAccessBean orderInfoFrom);

	void setPayInfoFrom(com.ibm.commerce.order.objects.OrderAccessBean payInfoFrom);

	void setToOrder(com.ibm.commerce.order.objects.OrderAccessBean toOrder);
}
