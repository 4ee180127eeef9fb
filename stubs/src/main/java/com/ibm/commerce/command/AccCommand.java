/*
 * Stand-in for the commerce server's command framework (com.ibm.commerce.command): a command
 * whose resources are checked against the access-control manager before it runs.
 */
package com.ibm.commerce.command;

import com.ibm.commerce.accesscontrol.AccessVector;
import com.ibm.commerce.exception.ECException;

/**
 * A command with access control.
 */
public interface AccCommand extends ECCommand {

	/** Turns the access check of execute() on or off. */
	void setAccCheck(boolean accCheck);

	/** Returns the resources the command acts on, or null when there is nothing to check. */
	AccessVector getResources() throws ECException;
}
