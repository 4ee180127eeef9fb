/*
 * Stand-in for the commerce server's rule condition types (com.ibm.commerce.condition): the
 * constants of condition evaluators. The code implements the interface; it reads none of its
 * constants.
 */
package com.ibm.commerce.condition;

/**
 * Condition constants.
 */
public interface ConditionConstants {
}
