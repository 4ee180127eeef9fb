/*
 * Stand-in for the commerce server's catalog SQL constants (com.ibm.commerce.catalog.objects): the
 * flag values of catalog entries and their descriptions.
 */
package com.ibm.commerce.catalog.objects;

/**
 * Catalog flag values.
 */
public class CatalogSqlHelper {

	/** The "buyable" flag of an entry that cannot be bought. */
	public static final Integer NOT_BUYABLE = Integer.valueOf(0);

	/** The "published" flag of a description that is shown. */
	public static final Short PUBLISHED = Short.valueOf((short) 1);

	private CatalogSqlHelper() {
	}
}
