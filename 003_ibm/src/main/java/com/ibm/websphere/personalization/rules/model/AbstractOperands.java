/*
 * Declares abstract accessors for an arithmetic string and a Vector of operands, plus a getter for
 * the Java property type name; subclasses supply all behavior.
 */
package com.ibm.websphere.personalization.rules.model;

import java.util.Vector;

public abstract class AbstractOperands extends RuleArtifact{
	
	private static final String copyright =
		"Licensed Materials - Property of Example Corp\n\n" +
		"5724-B88\n\n" +
		"© Copyright Example Corp.  2001, 2002";
	
	public abstract String getArithmetic();
	public abstract void setArithmetic(String arithmetic);
	public abstract Vector getOperands();
	public abstract void setOperands(Vector operands);
	public abstract String getPropertyTypeJava();
	
		

}
