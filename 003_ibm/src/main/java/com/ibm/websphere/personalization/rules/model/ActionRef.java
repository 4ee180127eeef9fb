/*
 * A RuleRef whose default XML tag is actionRef, which ActionList creates for each actionRef child
 * element.
 */
package com.ibm.websphere.personalization.rules.model;

public class ActionRef extends RuleRef {
	private static final String copyright = 
		  "Licensed Materials - Property of IBM\n\n"
		+ "5724-B88\n\n"
		+ "\u00a9 Copyright IBM Corp.  2001, 2002";	      

/**
 * @return java.lang.String
 */
public String getDefaultTagName() {
	return "actionRef";
}
}
