/*
 * Stand-in for the commerce server's command framework (com.ibm.commerce.command): the base of
 * controller command implementations.
 */
package com.ibm.commerce.command;

import com.ibm.commerce.accesscontrol.AccessVector;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.user.objects.UserAccessBean;

/**
 * Base of controller commands: request and response properties, and execute() as for task
 * commands, with the access check on unless turned off.
 */
public abstract class ControllerCommandImpl implements ControllerCommand {

	protected CommandContext commandContext;
	protected TypedProperty requestProperties;
	protected TypedProperty responseProperties;
	private boolean accCheck = true;
	private String commandIfName;

	public void setCommandContext(CommandContext context) {
		commandContext = context;
	}

	public CommandContext getCommandContext() {
		return commandContext;
	}

	public void setRequestProperties(TypedProperty requestProperties) throws ECException {
		this.requestProperties = requestProperties;
	}

	public TypedProperty getRequestProperties() {
		return requestProperties;
	}

	public TypedProperty getResponseProperties() {
		return responseProperties;
	}

	public void setResponseProperties(TypedProperty responseProperties) {
		this.responseProperties = responseProperties;
	}

	public void setAccCheck(boolean accCheck) {
		this.accCheck = accCheck;
	}

	public AccessVector getResources() throws ECException {
		return null;
	}

	/**
	 * Refuses the command when the access-control manager does not allow the action on the
	 * resource for the user of the command context.
	 */
	public void checkIsAllowed(Object resource, String action) throws ECException {
		CommandRunner.checkIsAllowed(commandContext, resource, action, getClass().getName());
	}

	/** Returns the command interface the factory created this command for. */
	public String getCommandIfName() {
		return commandIfName != null ? commandIfName : getClass().getName();
	}

	void setCommandIfName(String commandIfName) {
		this.commandIfName = commandIfName;
	}

	public void execute() throws ECException {
		CommandRunner.run(this, accCheck, getCommandIfName());
	}

	public void validateParameters() throws ECException {
	}

	/** A controller command can run once it has a command context. */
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
