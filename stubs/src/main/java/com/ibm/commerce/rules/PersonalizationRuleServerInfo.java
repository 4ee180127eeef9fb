/*
 * Stand-in for the rule server's configuration (com.ibm.commerce.rules): the name of the
 * personalization rule server, from the system property "com.ibm.commerce.rules.server" (default
 * "PersonalizationRuleServer").
 */
package com.ibm.commerce.rules;

/**
 * The personalization rule server.
 */
public class PersonalizationRuleServerInfo {

	private PersonalizationRuleServerInfo() {
	}

	public static String getName() {
		return System.getProperty("com.ibm.commerce.rules.server", "PersonalizationRuleServer");
	}
}
