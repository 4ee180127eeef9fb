package com.ibm.websphere.personalization.resources.model;

/**
 * The copyright notice that the classes of this package carry as a constant.
 */
public interface Copyright {

	String notice = "Licensed Materials - Property of Example Corp\n\n" +
		"5724-B88\n\n" +
		"\u00a9 Copyright Example Corp.  2001, 2002";
}
