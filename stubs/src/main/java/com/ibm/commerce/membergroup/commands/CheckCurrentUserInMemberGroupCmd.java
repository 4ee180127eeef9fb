/*
 * Stand-in for a command interface of the commerce server: the task command
 * CheckCurrentUserInMemberGroupCmd (check current user in member group). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.membergroup.commands;

/**
 * Command interface: check current user in member group.
 */
public interface CheckCurrentUserInMemberGroupCmd extends com.ibm.commerce.command.TaskCommand {

	void setMemberGroupName(String memberGroupName);

	boolean getResult();

	void setMemberGroupCondition(String memberGroupCondition);
}
