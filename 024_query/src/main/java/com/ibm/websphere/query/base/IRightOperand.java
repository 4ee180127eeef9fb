package com.ibm.websphere.query.base;

/**
 * The interface that defines a right-hand operand in conditions.
 *
 */
public interface IRightOperand extends IStringBuilder {
}
