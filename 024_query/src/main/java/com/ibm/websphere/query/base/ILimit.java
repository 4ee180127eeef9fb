package com.ibm.websphere.query.base;

/**
 * The interface that defines the maximum number of results of a query.
 *
 */
public interface ILimit extends IStringBuilder {

	/**
	 * Gets the maximum number of results.
	 *
	 * @return int - The limit to get.
	 *
	 */
	public int getLimitValue();
}
