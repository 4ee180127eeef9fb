/*
 * Stand-in for the commerce server's access-control types (com.ibm.commerce.accesscontrol): the
 * resources a command acts on, each kept as a ResourceActionPair.
 */
package com.ibm.commerce.accesscontrol;

import java.util.Vector;

/**
 * The resources of a command.
 */
public class AccessVector extends Vector<Object> {

	public AccessVector() {
		super();
	}

	public AccessVector(Object resource) {
		super();
		addElement(resource);
	}

	/** Adds a resource for the command's own action. */
	public synchronized void addElement(Object resource) {
		super.addElement(resource instanceof ResourceActionPair ? resource : new ResourceActionPair(resource, null));
	}

	/** Adds a resource with the action taken on it. */
	public void addElement(Object resource, String action) {
		super.addElement(new ResourceActionPair(resource, action));
	}
}
