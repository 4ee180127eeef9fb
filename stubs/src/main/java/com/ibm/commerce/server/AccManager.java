/*
 * Stand-in for the commerce server's access-control manager (com.ibm.commerce.server): decides
 * whether the user of a command context may take an action on a resource. The server evaluated
 * access-control policies; the stand-in keeps one plain rule: a protectable resource (or the one a
 * delegator hands on) may be acted on by its owner or by a member with the action as relationship;
 * any other resource is open.
 */
package com.ibm.commerce.server;

import com.ibm.commerce.command.CommandContext;
import com.ibm.commerce.security.Delegator;
import com.ibm.commerce.security.Protectable;

/**
 * Access control.
 */
public class AccManager {

	public boolean isActionAllowed(CommandContext context, String action, Object resource) {
		try {
			Object target = resource instanceof Delegator ? ((Delegator) resource).getDelegate() : resource;
			if (!(target instanceof Protectable)) {
				return true;
			}
			Long user = context == null ? null : context.getUserId();
			if (user == null) {
				return false;
			}
			Protectable protectable = (Protectable) target;
			return user.equals(protectable.getOwner()) || protectable.fulfills(user, action);
		} catch (Exception e) {
			return false;
		}
	}
}
