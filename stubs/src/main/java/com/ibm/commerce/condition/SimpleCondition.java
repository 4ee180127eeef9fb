/*
 * Stand-in for the commerce server's rule condition types (com.ibm.commerce.condition): a condition
 * "name operator value", refined by qualifiers (name and data).
 */
package com.ibm.commerce.condition;

/**
 * A simple condition.
 */
public class SimpleCondition {

	/**
	 * A qualifier of a condition, such as the language or currency it applies in.
	 */
	public static class Qualifier {

		private final String name;
		private final String data;

		public Qualifier(String name, String data) {
			this.name = name;
			this.data = data;
		}

		public String getName() {
			return name;
		}

		public String getData() {
			return data;
		}
	}
}
