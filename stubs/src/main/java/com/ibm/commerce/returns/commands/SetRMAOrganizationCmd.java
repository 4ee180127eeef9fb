/*
 * Stand-in for a command interface of the commerce server: the task command
 * SetRMAOrganizationCmd (set rmaorganization). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.returns.commands;

/**
 * Command interface: set rmaorganization.
 */
public interface SetRMAOrganizationCmd extends com.ibm.commerce.command.TaskCommand {

	void setRMAAB(com.ibm.commerce.ordermanagement.objects.RMAAccessBean RMAAB);

	/** The interface name. */
	String NAME = "com.ibm.commerce.returns.commands.SetRMAOrganizationCmd";
}
