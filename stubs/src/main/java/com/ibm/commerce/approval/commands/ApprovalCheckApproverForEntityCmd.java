/*
 * Stand-in for a command interface of the commerce server: the task command
 * ApprovalCheckApproverForEntityCmd (approval check approver for entity). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.approval.commands;

/**
 * Command interface: approval check approver for entity.
 */
public interface ApprovalCheckApproverForEntityCmd extends com.ibm.commerce.command.TaskCommand {

	void setApproverId(Long approverId);

	void setBusinessEntityId(Long businessEntityId);

	void setBusinessFlowTypeIdentifier(String businessFlowTypeIdentifier);

	boolean isApprover();
}
