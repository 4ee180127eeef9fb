/*
 * Common abstract parent of Condition and Predicate, which lets a Predicate hold either kind as a
 * child. Its equals accepts any PredicateBase and its hashCode is always 0, so subclasses start
 * from these and add their own fields.
 */
package com.ibm.websphere.query.base;

/**
 * The common superclass for the Condition and Predicate classes.
 * <p>This class is the common superclass for the Condition and Predicate classes.</p>
 *
 */

public abstract class PredicateBase implements IStringBuilder {

	private static final String copyright =
		"Licensed Materials - Property of Example Corp"
			+ "\n\n"
			+ "5724-B88"
			+ "\n\n"
			+ "© Copyright Example Corp.  2001, 2002";
	
	/**
	 * @see IStringBuilder#buildString(ISelectQueryCallback)
	 */
	public abstract String buildString(ISelectQueryCallback builder) throws QueryException;
	
	/**
	 * @see Object#equals(Object)
	 */
	public boolean equals(Object o) {
		boolean eq = true;
		
		// The empty branch leaves eq true, so only non-PredicateBase arguments, including null,
		// give false.
		if (o instanceof PredicateBase) {

		} else {
			eq = false;
		}
		
		return eq;
	}
	
	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		int hashCode = 0; 
			
		return hashCode;
	}
	

}
