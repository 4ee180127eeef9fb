/*
 * Stand-in for the commerce server's command framework (com.ibm.commerce.command): the contract
 * of every command. A caller sets the command context and the inputs, then calls execute(), which
 * validates the inputs and runs performExecute().
 */
package com.ibm.commerce.command;

import com.ibm.commerce.exception.ECException;

/**
 * A commerce command.
 */
public interface ECCommand {

	void setCommandContext(CommandContext context);

	CommandContext getCommandContext();

	/** Validates the inputs and runs the command. */
	void execute() throws ECException;

	void validateParameters() throws ECException;

	boolean isReadyToCallExecute();

	void performExecute() throws ECException;

	/** Clears the inputs so that the instance can be used again. */
	void reset();
}
