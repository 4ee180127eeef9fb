/*
 * Represents a named function applied to an ordered list of argument expressions. The name and
 * list are set through constructors or setters: the setters replace the list, while
 * addFunctionElement appends. Rendering passes the whole object to the callback's buildFunction.
 * Equality and hashing both use the name and the elements, and the reported data type is that of
 * the first argument.
 */
package com.ibm.websphere.query.base;

import java.util.Vector;

/**
 * Defines a SQL function.
 * <p>The <code>Function</code> class encapsulates 
 * a SQL function (such as a SUM or an AVG) applied to 
 * a list of function elements.</p>
 *
 */
public class Function implements IFunction {
	
	private static final String copyright =
		"Licensed Materials - Property of Example Corp"
			+ "\n\n"
			+ "5724-B88"
			+ "\n\n"
			+ "© Copyright Example Corp.  2001, 2002";

	/**
	 * The function name.
	 */
	private String name = "";
	
	/**
	 * The IFunctionElement objects.
	 */
	private Vector functionElements = new Vector();
	
	/**
	 * Creates an <code>Function</code>.
	 *
	 */
	public Function() {
	}
	
	/**
	 * Creates an <code>Function</code>.
	 *
	 * @param newName The function name to construct.	 */
	public Function(String newName) {
		// Leaves the element list empty, so arguments can be added later.
		name = newName;
	}
	
	/**
	 * Creates an <code>Function</code>.
	 *
	 * @param newName The function name to construct.
	 * @param newFunctionElements The array of function elements expressions to construct.	 */
	public Function(String newName, IFunctionElement[] newFunctionElements) {
		name = newName;
		// Reuses the replacing setter, so the list ends up holding exactly the array's elements in
		// order; a null array throws NullPointerException.
		setFunctionElements(newFunctionElements);
	}

	/**
	 * Creates IFunction object.
	 *
	 * @param newName The function name to construct.
	 * @param newFunctionElement The function element to construct.	 */
	
	public Function(String newName, IFunctionElement newFunctionElement) {
		name = newName;
		// Stores a one-element list, even when the element is null.
		setFunctionElement(newFunctionElement);	}
	
	/**
	 * Adds IFunctionElement object.
	 *
	 * @param functionElement The IFunctionElement object to add.	 */
	public void addFunctionElement(IFunctionElement functionElement) {
		functionElements.addElement(functionElement);
	}
	
	/**
	 * @see IStringBuilder#buildString(ISelectQueryCallback)
	 */
	public String buildString(ISelectQueryCallback builder) throws QueryException {
		return builder.buildFunction(this);
	}
	
	/**
	 * @see Object#equals(Object)
	 */
	public boolean equals(Object o) {
		// Any non-Function argument, including null, gives false.
		boolean eq = true;
		
		if (o instanceof Function) {
			Function f = (Function) o;
			
			if (name != null) {
				eq = name.equals(f.name);
			} else {
				eq = (f.name == null);	
			}
			
			if (eq) {
			    // Elements must match pairwise in order, so SUM(a, b) differs from SUM(b, a).
			    eq = functionElements.equals(f.functionElements);
			}
			
		} else {
			eq = false;
		}
		
		return eq;
	}
	
    /**
     * @see IFunction#getFunctionElements()
     */
	public IFunctionElement[] getFunctionElements() {
		// A fresh array is built on each call, and the stored list is unaffected by changes to it.
		IFunctionElement[] fa = new IFunctionElement[functionElements.size()];
		
		for (int i = 0; i < functionElements.size(); i++) {
			fa[i] = (IFunctionElement) functionElements.elementAt(i);
		}
		
		return fa;
	}
	
	/**
	 * @see com.ibm.websphere.query.base.IFunction#getName()
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// Starts from the name's hash and XORs in each element's hash. Because XOR ignores order,
		// reordered arguments hash the same while still comparing unequal.
		int hashCode = 0; 
			
		if (name != null) {
			hashCode = name.hashCode();
		}
		
		for (int i = 0; i < functionElements.size(); i++) {
			hashCode ^= functionElements.elementAt(i).hashCode();
		}
		
		return hashCode;
	}
	
	/**
	 * Sets an IFunctionElement expression.
	 * <p>
	 * This will replace the entire list by the element passed in.
	 * </p>
	 * @param newFunctionElement The IFunctionElement expression to set.	 */
	public void setFunctionElement(IFunctionElement newFunctionElement) {
		// Drops all existing elements before adding the new one.
		functionElements.clear();
		functionElements.addElement(newFunctionElement);
	}
	
	/**
	 * Sets IFunctionElement expressions.
	 * <p>
	 * This will replace the entire list by the array passed in.
	 * </p>
	 * @param newFunctionElements The array of IFunctionElement expressions to set.	 */
	public void setFunctionElements(IFunctionElement[] newFunctionElements) {
		functionElements.clear();
		
		for (int i = 0; i < newFunctionElements.length; i++) {
			functionElements.addElement(newFunctionElements[i]);
		}
	}
	
	
	/**
	 * sets the function name.
	 *
	 * @param newName The function name to set.	 */
	
	
	public void setName(String newName) {
		name = newName;
	}


	/**
	 * The data type of the first element, or 
	 * <code>Constants.DATATYPE_UNKNOWN</code> when there is none.
	 *
	 * @see com.ibm.websphere.query.base.IFunctionElement#getDataType()
	 */
	public int getDataType() {
		int dataType = Constants.DATATYPE_UNKNOWN;
		
		if ((functionElements == null) || (functionElements.isEmpty()))
		{
			dataType = Constants.DATATYPE_UNKNOWN;
		}
		else
		{
			// Only the first argument decides the type; with no arguments, as with a bare
			// Function("SUM"), the result is DATATYPE_UNKNOWN.
			dataType = ((IFunctionElement) functionElements.elementAt(0)).getDataType();
		}
		
		return dataType;
	}

}
