package com.ibm.websphere.personalization.rules.model;

/**
 * Marker base for rule parameter artifacts; it adds nothing to RuleArtifact.
 */
public abstract class AbstractRuleParams extends RuleArtifact{

	private static final String copyright =
		"Licensed Materials - Property of Example Corp\n\n" +
		"5724-B88\n\n" +
		"© Copyright Example Corp.  2001, 2002";

}
