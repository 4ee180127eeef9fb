/*
 * A condition group that creates its members from element names: profilerStatements nests another
 * group, profilerStatement makes a ProfilerStatement, and anything else becomes a
 * ProfilerCondition.
 */
package com.ibm.websphere.personalization.rules.model;

import java.util.Vector;

public class ProfilerStatementGroup extends RuleConditionGroup {

	private static final String copyright =
		"Licensed Materials - Property of Examplesoft"
			+ "\n\n5724-B88"
			+ "\n\n\u00A9 Copyright Examplesoft Ltd.  2001, 2002";

	protected IConditionStatement createIConditionStatement(String statementName) {
		// The literal is the receiver of equals, so a null name is safe to pass and falls through
		// to a ProfilerCondition.
		if ("profilerStatements".equals(statementName))
			return new ProfilerStatementGroup();
		else
			if ("profilerStatement".equals(statementName))
				return new ProfilerStatement();
			else
				return new ProfilerCondition();
	}

	public RuleConditionGroup createRuleConditionGroup() {
		return new ProfilerStatementGroup();
	}

	/**
	 * Lists the same three names that createIConditionStatement tells apart, in a new Vector on
	 * each call.
	 */
	protected Vector getIConditionStatementNames() {
		Vector statements = new Vector();
		statements.addElement("profilerCondition");
		statements.addElement("profilerStatement");
		statements.addElement("profilerStatements");

		return statements;
	}
	
	/**
	 * Returns the String representing the XML tag used for this RuleArtifact
	 * @return String of XML tag name
	 */
	public String getDefaultTagName()
	{
	  return "profilerStatements";
	}
}
