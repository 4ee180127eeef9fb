/*
 * Wraps one fixed int priority and offers it both as a number and as a string id.
 */
package com.ibm.wcp.author.personalization.campaigns.view;

/**
 * Represents values for priorities
 */
public class PriorityDescriptor {
	 private final static String copyright = "Licensed Materials - Property of IBM\n\n5724-B88\n\n\u00a9 Copyright IBM Corp.  2001, 2002";

	private int priority = 0;

	public PriorityDescriptor(int value) {
		priority = value;
	}

	public String getId() {
		// Concatenation gives the decimal form, so 10 yields "10".
		return priority + "";
	}

	public int getValue() {
		return priority;
	}
}
