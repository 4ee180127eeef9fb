/*
 * Stand-in for the rule engine's types (com.ibm.commerce.rule): an action a rule fires, with its
 * parameters (which may have sub-parameters).
 */
package com.ibm.commerce.rule;

/**
 * A rule action.
 */
public class Action {

	private final String name;
	private final Parameter[] parameters;

	public Action(String name, Parameter[] parameters) {
		this.name = name;
		this.parameters = parameters;
	}

	public String getName() {
		return name;
	}

	public Parameter[] getParameters() {
		return parameters;
	}

	/**
	 * A parameter of an action.
	 */
	public static class Parameter {

		private final String name;
		private final String value;
		private final Parameter[] subParameters;

		public Parameter(String name, String value, Parameter[] subParameters) {
			this.name = name;
			this.value = value;
			this.subParameters = subParameters;
		}

		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}

		public Parameter[] getSubParameters() {
			return subParameters;
		}
	}
}
