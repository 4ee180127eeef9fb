/*
 * Combines child predicates under one operator, typically a logical AND or OR, into a tree whose
 * leaves are Condition objects and whose inner nodes are further Predicate objects. The children
 * are kept in order and rendered by handing this object to the callback's buildPredicate, which
 * can call buildString on each child to recurse. Equality and hashing cover the operator and all
 * children, so two trees compare equal only when they match node by node.
 */
package com.ibm.websphere.query.base;

import java.util.Vector;

/**
 * Defines an section of a predicate. A predicate is a logical or mathematical 
 * expression consisting of one or more simple attributes, values, or other 
 * data model structures, or other expressions connected by comparison 
 * operators, such as <code>>, >=, <, <=, =, !=(< >), AND, OR, LIKE, BETWEEN</code>.
 * <p>
 * This class is used as an entry point to a hierarchical construction 
 * of Predicate. It can 
 * be made up of Condition and/or Predicate objects.
 * </p>
 *
 */
public class Predicate extends PredicateBase implements IPredicate {
	
	/**
	 * The IOperator operator.
	 */
	private IOperator operator = null;
	
	/**
	 * The PredicateBase objects.
	 */
	private Vector predicateBases = new Vector();
	
	/**
	 * Creates an empty Predicate.
	 *
	 */
	public Predicate() {
		super();
	}
	
	/**
	 * Creates a Predicate.
	 *
	 * @param newOperator The operator to construct.
	 * @param newPredicateBases The predicate bases to construct.	 */
	public Predicate(IOperator newOperator, PredicateBase[] newPredicateBases) {
		super();
		
		operator = newOperator;
		// Replaces the empty list with the array's elements; a null array throws
		// NullPointerException.
		setPredicateBases(newPredicateBases);
	}
	
	/**
	 * Adds a predicate base.
	 *
	 * @param predicateBase The predicate base to add.	 */
	public void addPredicateBase(PredicateBase predicateBase) {
		predicateBases.addElement(predicateBase);
	}
	
	/**
	 * Adds predicate bases.
	 *
	 * @param newPredicateBases The predicate bases to add.	 */
	public void addPredicateBases(PredicateBase[] newPredicateBases) {
		// Appends after the existing children, in array order.
		for (int i = 0; i < newPredicateBases.length; i++) {
			predicateBases.addElement(newPredicateBases[i]);
		}
	}
	
	/**
	 * @see IStringBuilder#buildString(ISelectQueryCallback)
	 */
	public String buildString(ISelectQueryCallback builder) throws QueryException {
		return builder.buildPredicate(this);
	}
	
	/**
	 * @see Object#equals(Object)
	 */
	public boolean equals(Object o) {
		// The base test passes for any PredicateBase; the instanceof check then rejects Condition
		// objects.
		boolean eq = super.equals(o);
		
		if (eq && (o instanceof Predicate)) {
			Predicate p = (Predicate) o;
			
			if (operator != null) {
				eq = operator.equals(p.operator);
			} else {
				eq = (p.operator == null);
			}
			
			if (eq) {
				// Children must be equal in count and order, which compares nested trees
				// recursively through their own equals methods.
				eq = predicateBases.equals(p.predicateBases);
			}
		} else {
			eq = false;
		}

		return eq;
	}
	
    /**
     * Gets the operator.
     *
     * @return IOperator - The operator to get.	 */
	public IOperator getOperator() {
		return operator;
	}
	
	/**
	 * Gets the predicate base array.
	 *
	 * @return PredicateBase[] - The array of predicate base to get.	 */
	public PredicateBase[] getPredicateBases() {
		PredicateBase[] pa = new PredicateBase[predicateBases.size()];
		
		for (int i = 0; i < predicateBases.size(); i++) {
			pa[i] = (PredicateBase) predicateBases.elementAt(i);
		}
		
		return pa;
	}
	
	/**
	 * @see PredicateBase#hashCode()
	 */
	public int hashCode() {
		// The base contributes 0, then the operator and each child are XORed in, so child order
		// does not change the hash.
		int hashCode = super.hashCode();
		
		if (operator != null) {
			hashCode ^= operator.hashCode();
		}
		
		for (int i = 0; i < predicateBases.size(); i++) {
			hashCode ^= predicateBases.elementAt(i).hashCode();
		}
		
		return hashCode;
	}

	/**
	 * Sets an operator.
	 *
	 * @param newOperator The operator to set.	 */
	public void setOperator(IOperator newOperator) {
		operator = newOperator;
	}
	
	/**
	 * Sets an array of predicate bases.
	 * <p>
	 * This replaces all the current predicate bases with this array.
	 * </p>
	 *
	 * @param newPredicateBases The array of predicate bases to set.
	 *
	 * @see #addPredicateBases(PredicateBase[])
	 */
	public void setPredicateBases(PredicateBase[] newPredicateBases) {
		predicateBases.clear();
		
		for (int i = 0; i < newPredicateBases.length; i++) {
			predicateBases.addElement(newPredicateBases[i]);
		}
	}
	
}
