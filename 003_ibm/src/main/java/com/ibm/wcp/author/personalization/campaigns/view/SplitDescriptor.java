/*
 * Wraps one fixed int split value and offers it both as a number and as a string id.
 */
package com.ibm.wcp.author.personalization.campaigns.view;

/**
 * Represents values for splits
 */
public class SplitDescriptor {
	 private final static String copyright = "Licensed Materials - Property of IBM\n\n5724-B88\n\n\u00a9 Copyright IBM Corp.  2001, 2002";

	private int split = 0;

	public SplitDescriptor(int value) {
		split = value;
	}

	public String getId() {
		// Gives the decimal text of the value, so 25 yields "25".
		return split + "";
	}

	public int getValue() {
		return split;
	}
}
