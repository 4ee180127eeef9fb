/*
 * Stand-in for a command interface of the commerce server: the task command
 * CheckUserInMemberGroupCmd (check user in member group). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.membergroup.commands;

/**
 * Command interface: check user in member group.
 */
public interface CheckUserInMemberGroupCmd extends com.ibm.commerce.command.TaskCommand {

	void setUser(com.ibm.commerce.user.objects.UserAccessBean user);

	void setMemberGroupName(String memberGroupName);

	void setMemberGroupOwnerId(Long memberGroupOwnerId);

	boolean getResult();
}
