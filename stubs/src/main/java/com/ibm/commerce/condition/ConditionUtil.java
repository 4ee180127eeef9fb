/*
 * Stand-in for the commerce server's rule condition helpers (com.ibm.commerce.condition): compares
 * a value with an operand by a comparison operator ("=", "!=", "<", "<=", ">", ">=").
 */
package com.ibm.commerce.condition;

import java.math.BigDecimal;

/**
 * Condition comparisons.
 */
public class ConditionUtil {

	private ConditionUtil() {
	}

	public static boolean evaluateString(String value, String operator, String operand) {
		if (value == null || operand == null) {
			return false;
		}
		return test(value.compareTo(operand), operator);
	}

	public static boolean evaluateBigDecimal(BigDecimal value, String operator, BigDecimal operand) {
		if (value == null || operand == null) {
			return false;
		}
		return test(value.compareTo(operand), operator);
	}

	private static boolean test(int comparison, String operator) {
		String op = operator == null ? "=" : operator.trim();
		if (op.equals("=") || op.equals("==")) {
			return comparison == 0;
		}
		if (op.equals("!=") || op.equals("<>")) {
			return comparison != 0;
		}
		if (op.equals("<")) {
			return comparison < 0;
		}
		if (op.equals("<=")) {
			return comparison <= 0;
		}
		if (op.equals(">")) {
			return comparison > 0;
		}
		if (op.equals(">=")) {
			return comparison >= 0;
		}
		throw new IllegalArgumentException("unknown comparison operator " + operator);
	}
}
