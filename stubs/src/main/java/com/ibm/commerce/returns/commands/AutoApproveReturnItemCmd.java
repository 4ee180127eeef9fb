/*
 * Stand-in for a command interface of the commerce server: the task command
 * AutoApproveReturnItemCmd (auto approve return item). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.returns.commands;

/**
 * Command interface: auto approve return item.
 */
public interface AutoApproveReturnItemCmd extends com.ibm.commerce.command.TaskCommand {

	void setRMAItemAB(com.ibm.commerce.ordermanagement.objects.RMAItemAccessBean RMAItemAB);

	void setRMAAB(com.ibm.commerce.ordermanagement.objects.RMAAccessBean RMAAB);
}
