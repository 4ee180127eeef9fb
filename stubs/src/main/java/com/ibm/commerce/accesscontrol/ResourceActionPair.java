/*
 * Stand-in for the commerce server's access-control types (com.ibm.commerce.accesscontrol): a
 * resource a command acts on, with the action it takes on it (null: the command's own action).
 */
package com.ibm.commerce.accesscontrol;

/**
 * A resource and an action on it.
 */
public class ResourceActionPair {

	private final Object resource;
	private final String action;

	public ResourceActionPair(Object resource, String action) {
		this.resource = resource;
		this.action = action;
	}

	public Object getResource() {
		return resource;
	}

	public String getAction() {
		return action;
	}
}
