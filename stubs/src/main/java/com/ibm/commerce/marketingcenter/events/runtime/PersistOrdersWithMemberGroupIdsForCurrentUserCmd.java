/*
 * Stand-in for a command interface of the commerce server: the task command
 * PersistOrdersWithMemberGroupIdsForCurrentUserCmd (persist orders with member group ids for current user). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.marketingcenter.events.runtime;

/**
 * Command interface: persist orders with member group ids for current user.
 */
public interface PersistOrdersWithMemberGroupIdsForCurrentUserCmd extends com.ibm.commerce.command.TaskCommand {

	void setOrdersId(Long ordersId);
}
