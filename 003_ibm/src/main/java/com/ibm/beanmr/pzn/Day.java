package com.ibm.beanmr.pzn;

/**
 * Empty marker type used as a property type of Date.
 */
public class Day {
	 private static final String copyright = "Licensed Materials - Property of Example Corp.\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";

}
