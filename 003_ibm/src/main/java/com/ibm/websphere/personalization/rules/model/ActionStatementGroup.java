package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;

import java.util.Vector;

public class ActionStatementGroup extends RuleConditionGroup {
	private static final String copyright = 
		  "Licensed Materials - Property of IBM\n\n"
		+ "5724-B88\n\n"
		+ "\u00a9 Copyright IBM Corp.  2001, 2002";	      

/**
 * @param statementName java.lang.String the name of the statement that we want to create.
 * @return com.ibm.websphere.personalization.rules.model.IConditionStatement A newly constructed IConditionStatement based upon what was asked for.
 */
protected IConditionStatement createIConditionStatement(String statementName) {
	// The nested group tag gives a nested group; any other name, including unknown ones, gives an
	// ActionCondition.
	if (("actionStatements").equals(statementName)) {
		return new ActionStatementGroup();
	} 
		return new ActionCondition();
}
/**
 * @return com.ibm.websphere.personalization.rules.model.RuleConditionGroup
 */
public RuleConditionGroup createRuleConditionGroup() {
	return new ActionStatementGroup();
}
/**
 * I return a java.util.Vector that contains the possible tagnames that I expect to see in the generated xml
 * @return java.util.Vector
 */
protected Vector getIConditionStatementNames() {
	if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "getIConditionStatementNames");
	// These tag names must match getDefaultTagName of ActionCondition and this class so nested XML
	// can be read back.
	Vector v = new Vector();
	v.addElement("actionCondition");
	v.addElement("actionStatements");

	if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(this, "getIConditionStatementNames", v);
	return v;
}
/**
 * I answer whether I have more than a single ActionStatement...
 * @return true if this group has more than one action statement associated with it.
 */
public boolean hasMoreThanOneActionStatement() {
	if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "hasMoreThanOneActionStatement");
	// Just passes through the condition count under an action-specific name.
	boolean moreThanOneActionStatment = hasMoreThanOneConditionStatement();

	if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(this, "hasMoreThanOneActionStatement", new Boolean(moreThanOneActionStatment));
	return moreThanOneActionStatment;
}
/**
 * @return java.lang.String the default tagname for the generated xml
 */
public String getDefaultTagName() {
	return "actionStatements";
}
}
