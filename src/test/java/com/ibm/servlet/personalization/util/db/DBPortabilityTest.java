/*
 * Feeds product names to getDBCode through a proxy metadata object and checks the codes it
 * returns, including the fallback for unknown and null names. The second test passes
 * vendor-specific SQLExceptions with a database code to normalizeErrorCode. It checks the common
 * code each one maps to and that an unmapped vendor code comes back unchanged.
 */
package com.ibm.servlet.personalization.util.db;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;

/** Database product names to codes, and vendor error codes to the common ones. */
class DBPortabilityTest {

	private static int code(String productName) throws SQLException {
		// Every metadata method returns productName, so whichever method getDBCode calls, it sees
		// that name.
		DatabaseMetaData md = (DatabaseMetaData) Proxy.newProxyInstance(DBPortabilityTest.class.getClassLoader(),
				new Class[] {DatabaseMetaData.class}, (proxy, method, args) -> productName);
		return DBPortability.getDBCode(md);
	}

	@Test
	void productNamesGiveDatabaseCodes() throws SQLException {
		assertEquals(DBPortability.DB2_NT, code("DB2/NT"));
		assertEquals(DBPortability.DB2_AS400, code("DB2/400 SQL"));
		assertEquals(DBPortability.ORACLE, code("Oracle"));
		assertEquals(DBPortability.MICROSOFT_SQLSERVER, code("Microsoft SQL Server 2000"));
		assertEquals(DBPortability.INFORMIX, code("Informix Dynamic Server"));
		assertEquals(DBPortability.CLOUDSCAPE, code("DB2j"));
		assertEquals(DBPortability.CLOUDSCAPE, code("Apache Derby"));
		// unknown and missing names are taken for DB2
		assertEquals(DBPortability.DB2_NT, code("HSQL Database Engine"));
		assertEquals(DBPortability.DB2_NT, code(null));
	}

	@Test
	void vendorErrorsMapToCommonCodes() {
		assertEquals(DBPortability.DUPLICATE_KEY_ERROR_CODE,
				DBPortability.normalizeErrorCode(new SQLException("dup", "23000", 1), DBPortability.ORACLE));
		assertEquals(DBPortability.TABLE_ALREADY_EXISTS_ERROR_CODE,
				DBPortability.normalizeErrorCode(new SQLException("exists", "S0001", 2714), DBPortability.MICROSOFT_SQLSERVER));
		assertEquals(DBPortability.TABLE_DOES_NOT_EXIST_ERROR_CODE,
				DBPortability.normalizeErrorCode(new SQLException("missing", "42X05", 30000), DBPortability.CLOUDSCAPE));
		assertEquals(DBPortability.DUPLICATE_KEY_ERROR_CODE,
				DBPortability.normalizeErrorCode(new SQLException("dup", "23505", -803), DBPortability.DB2_NT));
		// an unmapped code comes back as it is
		assertEquals(942, DBPortability.normalizeErrorCode(new SQLException("x", "42000", 942), DBPortability.SYBASE));
	}
}
