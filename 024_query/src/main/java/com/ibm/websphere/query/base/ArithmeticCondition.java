/*
 * Holds an ordered list of operand expressions and one operation string that joins them. It
 * renders itself by passing itself to a caller-supplied ISelectQueryCallback, which chooses the
 * output format. Elements are appended in call order and read back as a fresh array, so the
 * rendering callback sees them in the order they were added. Equality compares the operation and
 * then the element lists position by position. The reported data type comes from the first element
 * only.
 */
package com.ibm.websphere.query.base;

import java.util.Vector;

/**
 * Defines an arithmetic condition.
 * <p>The <code>ArithmeticCondition</code> class encapsulates 
 * a list of expressions joined by an arithmetic operation:</p>
 * <pre>Expression OPERATION Expression</pre>
 * <p>an expression being any <code>ILeftOperand</code>, such as 
 * <code>Attributes</code> or <code>Functions</code></p>
 *
 */
public class ArithmeticCondition implements IArithmeticCondition {
	
	private static final String copyright =
		"Licensed Materials - Property of Example Corp"
			+ "\n\n"
			+ "5724-B88"
			+ "\n\n"
			+ "© Copyright Example Corp.  2001, 2002";

	/**
	 * The arithmetic operation.
	 */
	private String arithmeticOperation = "";
	
	/**
	 * The ILeftOperand expressions.
	 */
	private Vector arithmeticConditionElements = new Vector();
	
	/**
	 * @see IStringBuilder#buildString(ISelectQueryCallback)
	 */
	public String buildString(ISelectQueryCallback builder) throws QueryException {
		// Double dispatch: the callback owns the text format, and this object only selects which
		// callback method runs, passing itself so the callback can read the operation and elements
		// back.
		return builder.buildArithmeticCondition(this);
	}
	
	/**
	 * Gets the ILeftOperand expressions.
	 *
	 * @return ILeftOperand[] - the array of arithmeticConditionElement to get.
	 */
	public ILeftOperand[] getArithmeticConditionElements() {
		// A new array is built on each call, so a caller that changes the returned array does not
		// alter the stored list; the element objects themselves are shared.
		ILeftOperand[] ace = new ILeftOperand[arithmeticConditionElements.size()];
		
		for (int i = 0; i < arithmeticConditionElements.size(); i++) {
			ace[i] = (ILeftOperand) arithmeticConditionElements.elementAt(i);
		}
		
		return ace;
	}
	
	/**
	 * Gets the arithmetic operation.
	 *
	 * @return String - the arithmetic operation.	 */
	public String getArithmeticOperation() {
		return arithmeticOperation;
	}
	/**
	 * @see Object#equals(Object)
	 */
	public boolean equals(Object o) {
		// Starts false so that any object that is not an ArithmeticCondition, including null, is
		// unequal.
		boolean eq = false;
		
		if (o instanceof ArithmeticCondition) {
			ArithmeticCondition ac = (ArithmeticCondition) o;
			
			// A null operation equals only another null operation; calling equals on a null field
			// would throw.
			if (arithmeticOperation != null) {
				eq = arithmeticOperation.equals(ac.arithmeticOperation);
			} else {
				eq = (ac.arithmeticOperation == null);
			}
			
			if (eq) {
				// Vector equality needs the same size and pairwise-equal elements in the same
				// order, so [a, b] and [b, a] are not equal.
				eq = arithmeticConditionElements.equals(ac.arithmeticConditionElements);
			}
			
		} 
		return eq;
	}
	/**
	 * @see Object#hashCode()
	 */
	public int hashCode() {
		// Uses only the operation, which equals also compares, so equal conditions share a hash.
		return (arithmeticOperation != null) ? arithmeticOperation.hashCode() : 0;
	}
	/**
	 * Sets the arithmetic operation.
	 *
	 * @param arithmeticOperation The arithmetic operation to set.	 */
	public void setArithmeticOperation(String arithmeticOperation) {
		this.arithmeticOperation = arithmeticOperation;
	}
	/**
	 * Sets the ILeftOperand expressions.
	 * <p>
	 * This replaces the entire list with the elements passed in.
	 *
	 * @param newArithmeticConditionElements The ILeftOperand elements to set.	 */
	public void setArithmeticConditionElements(ILeftOperand[] newArithmeticConditionElements) {
		// Clearing first makes this a replacement rather than an append; a null array throws
		// NullPointerException in the add loop after the list has already been emptied.
		arithmeticConditionElements.clear();
		addArithmeticConditionElements(newArithmeticConditionElements);
	}
	/**
	 * Adds an ILeftOperand element.
	 *
	 * @param newArithmeticConditionElement The ILeftOperand element to add.	 */
	public void addArithmeticConditionElement(ILeftOperand newArithmeticConditionElement) {
		arithmeticConditionElements.add(newArithmeticConditionElement);
	}
	/**
	 * Adds ILeftOperand elements.
	 *
	 * @param newArithmeticConditionElements The ILeftOperand elements to add.	 */
	public void addArithmeticConditionElements(ILeftOperand[] newArithmeticConditionElements) {
		// Appends in array order after any existing elements; null entries are stored as they are.
		for (int i = 0; i < newArithmeticConditionElements.length; i++) {
			arithmeticConditionElements.add(newArithmeticConditionElements[i]);
		}
	}

	/**
	 * The data type of the first element, or 
	 * <code>Constants.DATATYPE_UNKNOWN</code> when there is none.
	 *
	 * @see IArithmeticCondition#getDataType()
	 */
	public int getDataType() {
		int dataType = Constants.DATATYPE_UNKNOWN;
		
		if ((arithmeticConditionElements == null) || (arithmeticConditionElements.isEmpty())) {
			dataType = Constants.DATATYPE_UNKNOWN;
		} else {
			// Only the first element decides the type, so elements [integer attribute, double
			// attribute] report the integer type.
			dataType = ((ILeftOperand)arithmeticConditionElements.elementAt(0)).getDataType();
		}
	
		return dataType;
	}
}
