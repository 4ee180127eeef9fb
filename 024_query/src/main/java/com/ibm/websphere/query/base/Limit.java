/*
 * Holds a single maximum-row count and renders through the callback's buildLimit; the value is a
 * plain int with no range check, so zero or negative counts are stored as given.
 */
package com.ibm.websphere.query.base;

/**
 * Limit the number of retrieved objects.
 *
 */
public class Limit implements ILimit {

	private static final String copyright =
		"Licensed Materials - Property of Example Corp"
			+ "\n\n"
			+ "5724-B88"
			+ "\n\n"
			+ "© Copyright Example Corp.  2001, 2002";

	/**
	 * The maximum limit of retrieved objects.	 */
	private int limitValue;
	
	/**
	 * Creates an empty Limit.
	 */

	public Limit() {
		// limitValue stays at the int default of 0 until it is set.
		super();
	}
	
	/**
	 * Creates a Limit.
	 *
	 * @param limit The limit to construct.
	 */
	public Limit(int limit) {
		super();
		
		limitValue = limit;
	}
	
	/**
	 * Gets the number of maximum retrieved objects.
	 *
	 * @return int - The maximum number of retrieved objects.
	 */
	public int getLimitValue() {
		return limitValue;
	}

	/**
	 * @see IStringBuilder#buildString(ISelectQueryCallback)
	 */
	public String buildString(ISelectQueryCallback builder) throws QueryException {
		return builder.buildLimit(this);
	}

	
	/**
	 * Sets the number of maximum retrieved objects.
	 *
	 * @param limitValue - The limit value to set.
	 *
	 */
	public void setLimitValue(int limitValue) {
		
		this.limitValue = limitValue;
	}


}
