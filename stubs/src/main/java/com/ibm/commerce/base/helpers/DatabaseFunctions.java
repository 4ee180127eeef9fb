/*
 * Part of the database stand-in (com.ibm.commerce.base.helpers): the functions of the server's
 * database that the commerce SQL calls and Apache Derby lacks, CONCAT(a, b) and EMPTY_CLOB(). The
 * stand-in declares them as Derby functions when it creates the tables; Derby calls these methods.
 */
package com.ibm.commerce.base.helpers;

/**
 * Bodies of the database functions Derby lacks.
 */
public final class DatabaseFunctions {

	/** The statements that declare the functions. */
	static final String[] DECLARATIONS = {
		"CREATE FUNCTION CONCAT(A VARCHAR(4000), B VARCHAR(4000)) RETURNS VARCHAR(4000) PARAMETER STYLE JAVA NO SQL LANGUAGE JAVA"
				+ " RETURNS NULL ON NULL INPUT EXTERNAL NAME 'com.ibm.commerce.base.helpers.DatabaseFunctions.concat'",
		"CREATE FUNCTION EMPTY_CLOB() RETURNS VARCHAR(1) PARAMETER STYLE JAVA NO SQL LANGUAGE JAVA"
				+ " EXTERNAL NAME 'com.ibm.commerce.base.helpers.DatabaseFunctions.emptyClob'",
	};

	private DatabaseFunctions() {
	}

	/** CONCAT(a, b): the two strings joined. */
	public static String concat(String a, String b) {
		return a + b;
	}

	/** EMPTY_CLOB(): an empty character value. */
	public static String emptyClob() {
		return "";
	}
}
