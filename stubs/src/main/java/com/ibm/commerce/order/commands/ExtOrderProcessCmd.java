/*
 * Stand-in for a command interface of the commerce server: the task command
 * ExtOrderProcessCmd (ext order process). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.order.commands;

/**
 * Command interface: ext order process.
 */
public interface ExtOrderProcessCmd extends com.ibm.commerce.command.TaskCommand {

	void setOrderRn(Long orderRn);
}
