/*
 * Models a comparison made of one left operand, one operator and an ordered list of right
 * operands; the list allows several values for operators that take more than one. Constructors and
 * setters fill these fields: the right-operand setters replace the list, while addRightOperand
 * appends. Rendering hands the whole object to the callback's buildCondition, which reads the
 * parts back through the getters. As a PredicateBase it can be nested inside a Predicate alongside
 * other predicates.
 */
package com.ibm.websphere.query.base;

import java.util.Vector;

/**
 * Defines a binary condition.
 * <p>
 * The <code>Condition</code> class encapsulates 
 * a simple attribute to value <code>Condition</code>.
 *
 */

public class Condition extends PredicateBase implements ICondition {
	/**
	 * The <code>Condition</code> comparison operator object.
	 */
	private IOperator operator = null;
	/**
	 * The <code>Condition</code> left operand object.
	 */
	private ILeftOperand leftOperand = null;
	/**
	 * The <code>Condition</code> right operand object(s).
	 */
	private Vector rightOperands = new Vector();
	
	/**
	 * Creates an empty binary condition.
	 */
	
	public Condition() {
		super();
	}
	
	/**
	 * Creates a binary condition.
	 *
	 * @param newLeftOperand The left operand.	 */
	
	public Condition(ILeftOperand newLeftOperand) {
		super();
		
		leftOperand = newLeftOperand;
	}
	
	/**
	 * Creates a binary condition.
	 *
	 * @param newLeftOperand The left operand.
	 * @param newOperator The operator.	 */
	public Condition(ILeftOperand newLeftOperand, IOperator newOperator) {
		super();
		
		leftOperand = newLeftOperand;
		operator = newOperator;
	}
	
	/**
	 * Creates a binary condition.
	 *
	 * @param newLeftOperand The left operand.
	 * @param newOperator The operator.
	 * @param newRightOperand The right operand.	 */
	public Condition(ILeftOperand newLeftOperand, IOperator newOperator, IRightOperand newRightOperand) {
		super();
		
		leftOperand = newLeftOperand;
		operator = newOperator;
		
		// Goes through the setter so the list holds exactly this one operand, even when it is
		// null.
		setRightOperand(newRightOperand);
	}
	
	/**
	 * Creates a binary condition.
	 *
	 * @param newLeftOperand The left operand.
	 * @param newOperator The operator.
	 * @param newRightOperands The array of right operand.	 */
	public Condition(ILeftOperand newLeftOperand, IOperator newOperator, IRightOperand[] newRightOperands) {
		super();
		
		leftOperand = newLeftOperand;
		operator = newOperator;
		
		// Copies the array elements into the list in order; a null array throws
		// NullPointerException.
		setRightOperands(newRightOperands);
	}
	
	/**
	 * Adds a right operand to the binary condition
	 *
	 * @param rightOperand The right operand to add.	 */
	public void addRightOperand(IRightOperand rightOperand) {
		// Appends after any existing operands, so setRightOperand(x) followed by
		// addRightOperand(y) yields [x, y].
		rightOperands.addElement(rightOperand);
	}
	
	/**
	 * @see IStringBuilder#buildString(ISelectQueryCallback)
	 */
	public String buildString(ISelectQueryCallback builder) throws QueryException {
		return builder.buildCondition(this);
	}
	
	/**
	 * @see Object#equals(Object)
	 */
	public boolean equals(Object o) {
		// The base check only establishes that o is some PredicateBase; the instanceof test below
		// then rejects a Predicate or any other subclass.
		boolean eq = super.equals(o);
		
		if (eq && (o instanceof Condition)) {
			Condition c = (Condition) o;
			
			// The left operand and the operator each match null only when the other side is also
			// null.
			if (leftOperand != null) {
				eq = leftOperand.equals(c.leftOperand);
			} else {
				eq = (c.leftOperand == null);
			}
			
			if (eq) {
				if (operator != null) {
					eq = operator.equals(c.operator);
				} else {
					eq = (c.operator == null);
				}
			}
			
			if (eq) {
				// Right operands must match in count and order.
				eq = rightOperands.equals(c.rightOperands);
			}
			
		} else {
			eq = false;
		}

		return eq;
	}
	
	/**
	 * Gets the binary condition left operand.
	 *
	 * @return ILeftOperand - the binary condition left operand.	 */
	public ILeftOperand getLeftOperand() {
		return leftOperand;
	}
	
	/**
	 * Gets the binary condition operator.
	 *
	 * @return IOperator - the binary condition operator.	 */
	public IOperator getOperator() {
		return operator;
	}
	
	/**
	 * Gets the array of binary condition right operands.
	 *
	 * @return IRightOperand[] - the array of binary condition right operands to get.
	 *
	 */
	public IRightOperand[] getRightOperands() {
		
		// Returns a new array on each call; changing it does not affect the stored list.
		IRightOperand[] ra = new IRightOperand[rightOperands.size()]; 
		
		for (int i = 0; i < rightOperands.size(); i++) {
			ra[i] = (IRightOperand) rightOperands.elementAt(i);
		}
		
		return ra;
	}
	
	/**
	 * @see PredicateBase#hashCode()
	 */
	public int hashCode() {
		// The base value is always 0 and is replaced outright when a left operand is set; the
		// operator and each right operand are then XORed in. Because XOR ignores order, [x, y] and
		// [y, x] hash alike even though they compare unequal.
		int hashCode = super.hashCode();
		
		if (leftOperand != null) {
			hashCode = leftOperand.hashCode();
		}
		
		if (operator != null) {
			hashCode ^= operator.hashCode();
		}
		
		for (int i = 0; i < rightOperands.size(); i++) {
			Object ro = rightOperands.elementAt(i);
			if (ro != null) {
				hashCode ^= ro.hashCode();
			}
		}
		
		return hashCode;
	}
	
	/**
	 * Sets the binary condition left operand.
	 *
	 * @param newLeftOperand The binary condition left operand to set.
	 *
	 */
	public void setLeftOperand(ILeftOperand newLeftOperand) {
		leftOperand = newLeftOperand;
	}
	
	/**
	 * Sets the binary condition operator.
	 *
	 * @param newOperator The binary condition operator to set.
	 *
	 */
	public void setOperator(IOperator newOperator) {
		operator = newOperator;
	}
	
	/**
	 * Sets the binary condition right operand.
	 * <p>
	 * This replaces the entire right operand list with the new element.
	 *
	 * @param newRightOperand The binary condition right operand to set.
	 * @see #addRightOperand(IRightOperand)
	 * @see #setRightOperands(IRightOperand[])
	 */
	public void setRightOperand(IRightOperand newRightOperand) {
		// Clearing first means any operands added earlier are dropped.
		rightOperands.clear();
		rightOperands.addElement(newRightOperand);
	}
	
	/**
	 * Sets the binary condition right operands.
	 * <p>
	 * This replaces the entire right operand list with the new elements.
	 *
	 * @param newRightOperands The binary condition right operands to set.
	 * @see #addRightOperand(IRightOperand)
	 * @see #setRightOperand(IRightOperand)
	 */
	public void setRightOperands(IRightOperand[] newRightOperands) {
		rightOperands.clear();
		
		// Loop order sets the list order, and both equals and rendering depend on that order.
		for (int i = 0; i < newRightOperands.length; i++) {
			rightOperands.addElement(newRightOperands[i]);
		}	
	}
	
}
