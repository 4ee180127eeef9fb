/*
 * Stand-in for the commerce server's rule condition types (com.ibm.commerce.condition): a condition
 * evaluated by name with named parameters.
 */
package com.ibm.commerce.condition;

/**
 * An open condition.
 */
public class OpenCondition {

	/**
	 * A named parameter of an open condition.
	 */
	public static class Parameter {

		private final String name;
		private final String value;

		public Parameter(String name, String value) {
			this.name = name;
			this.value = value;
		}

		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}
	}
}
