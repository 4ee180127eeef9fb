/*
 * Stand-in for the commerce server's command framework (com.ibm.commerce.command): the base of
 * task command implementations.
 */
package com.ibm.commerce.command;

import com.ibm.commerce.accesscontrol.AccessVector;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.user.objects.UserAccessBean;

/**
 * Base of task commands: execute() validates, checks readiness (and access when asked to), then
 * runs performExecute().
 */
public abstract class TaskCommandImpl implements TaskCommand {

	protected CommandContext commandContext;
	private boolean accCheck = false;

	public void setCommandContext(CommandContext context) {
		commandContext = context;
	}

	public CommandContext getCommandContext() {
		return commandContext;
	}

	public void setAccCheck(boolean accCheck) {
		this.accCheck = accCheck;
	}

	public AccessVector getResources() throws ECException {
		return null;
	}

	public void execute() throws ECException {
		CommandRunner.run(this, accCheck, getClass().getName());
	}

	public void validateParameters() throws ECException {
	}

	/** A task command can run once it has a command context. */
	public boolean isReadyToCallExecute() {
		return commandContext != null;
	}

	public void performExecute() throws ECException {
	}

	public void reset() {
	}

	public Integer getStoreId() {
		return commandContext == null ? null : commandContext.getStoreId();
	}

	public Long getUserId() {
		return commandContext == null ? null : commandContext.getUserId();
	}

	public UserAccessBean getUser() throws com.ibm.commerce.exception.ECSystemException {
		return commandContext == null ? null : commandContext.getUser();
	}
}
