/*
 * Stand-in for the commerce server's command framework (com.ibm.commerce.command): the run
 * sequence the command bases share.
 */
package com.ibm.commerce.command;

import java.util.Enumeration;

import com.ibm.commerce.accesscontrol.AccessVector;
import com.ibm.commerce.accesscontrol.ResourceActionPair;
import com.ibm.commerce.exception.ECApplicationException;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.server.WcsApp;

/**
 * Runs a command: validateParameters(), isReadyToCallExecute(), the access check of its resources
 * when it is on, then performExecute().
 */
final class CommandRunner {

	private CommandRunner() {
	}

	static void run(AccCommand command, boolean accCheck, String action) throws ECException {
		String className = command.getClass().getName();
		ECTrace.entry(0L, className, "execute");
		command.validateParameters();
		if (!command.isReadyToCallExecute()) {
			throw new ECSystemException(ECMessage._ERR_GENERIC, className, "execute", new Object[] { "command is not ready to call execute" });
		}
		// The server always asks a command for the resources it works on; it checks the user's
		// access to them when the command is run with the access check.
		AccessVector resources = command.getResources();
		if (accCheck) {
			if (resources != null) {
				for (Enumeration e = resources.elements(); e.hasMoreElements();) {
					ResourceActionPair pair = (ResourceActionPair) e.nextElement();
					String pairAction = pair.getAction() != null ? pair.getAction() : action;
					checkIsAllowed(command.getCommandContext(), pair.getResource(), pairAction, className);
				}
			}
		}
		command.performExecute();
		ECTrace.exit(0L, className, "execute");
	}

	static void checkIsAllowed(CommandContext context, Object resource, String action, String className) throws ECException {
		if (!WcsApp.accManager.isActionAllowed(context, action, resource)) {
			throw new ECApplicationException(ECMessage._ERR_GENERIC, className, "checkIsAllowed", new Object[] { "action not allowed", action, resource });
		}
	}
}
