package com.ibm.wcm.utils;

import java.sql.Types;
import java.util.Hashtable;

/**
 * Column type formats for CREATE TABLE statements, one table per database vendor. Each table maps
 * a java.sql.Types code (an Integer) to a MessageFormat pattern in which {0} is the column length
 * (or precision) and {1} the scale, for example "DECIMAL({0},{1})".
 */
public class DDLFormatStrings {

	/** Generic SQL types, used when the database type is not known. */
	public static final Hashtable JAVA_TO_SQL_TABLE = new Hashtable();
	/** DB2 for Windows, Unix and Linux. */
	public static final Hashtable JAVA_TO_DB2_TABLE = new Hashtable();
	/** DB2 for OS/390 and z/OS. */
	public static final Hashtable JAVA_TO_DB2390_TABLE = new Hashtable();
	public static final Hashtable JAVA_TO_ORACLE_TABLE = new Hashtable();
	public static final Hashtable JAVA_TO_SYBASE_TABLE = new Hashtable();
	public static final Hashtable JAVA_TO_SQLSERVER_TABLE = new Hashtable();
	public static final Hashtable JAVA_TO_INFORMIX_TABLE = new Hashtable();
	/** Cloudscape, now Apache Derby. */
	public static final Hashtable JAVA_TO_CLOUDSCAPE_TABLE = new Hashtable();

	private static final int[] TYPES = { Types.BIT, Types.TINYINT, Types.SMALLINT, Types.INTEGER,
			Types.BIGINT, Types.REAL, Types.FLOAT, Types.DOUBLE, Types.NUMERIC, Types.DECIMAL, Types.CHAR,
			Types.VARCHAR, Types.LONGVARCHAR, Types.DATE, Types.TIME, Types.TIMESTAMP, Types.BINARY,
			Types.VARBINARY, Types.LONGVARBINARY, Types.BLOB, Types.CLOB };

	static {
		// column order: BIT, TINYINT, SMALLINT, INTEGER, BIGINT, REAL, FLOAT, DOUBLE, NUMERIC,
		// DECIMAL, CHAR, VARCHAR, LONGVARCHAR, DATE, TIME, TIMESTAMP, BINARY, VARBINARY,
		// LONGVARBINARY, BLOB, CLOB
		fill(JAVA_TO_SQL_TABLE, new String[] { "BIT", "TINYINT", "SMALLINT", "INTEGER", "BIGINT", "REAL",
				"FLOAT", "DOUBLE PRECISION", "NUMERIC({0},{1})", "DECIMAL({0},{1})", "CHAR({0})",
				"VARCHAR({0})", "LONG VARCHAR", "DATE", "TIME", "TIMESTAMP", "BINARY({0})",
				"VARBINARY({0})", "LONG VARBINARY", "BLOB({0})", "CLOB({0})" });
		fill(JAVA_TO_DB2_TABLE, new String[] { "SMALLINT", "SMALLINT", "SMALLINT", "INTEGER", "BIGINT",
				"REAL", "FLOAT", "DOUBLE", "NUMERIC({0},{1})", "DECIMAL({0},{1})", "CHAR({0})",
				"VARCHAR({0})", "LONG VARCHAR", "DATE", "TIME", "TIMESTAMP", "CHAR({0}) FOR BIT DATA",
				"VARCHAR({0}) FOR BIT DATA", "LONG VARCHAR FOR BIT DATA", "BLOB({0})", "CLOB({0})" });
		fill(JAVA_TO_DB2390_TABLE, new String[] { "SMALLINT", "SMALLINT", "SMALLINT", "INTEGER",
				"DECIMAL(19,0)", "REAL", "FLOAT", "DOUBLE", "NUMERIC({0},{1})", "DECIMAL({0},{1})",
				"CHAR({0})", "VARCHAR({0})", "LONG VARCHAR", "DATE", "TIME", "TIMESTAMP",
				"CHAR({0}) FOR BIT DATA", "VARCHAR({0}) FOR BIT DATA", "LONG VARCHAR FOR BIT DATA",
				"BLOB({0})", "CLOB({0})" });
		fill(JAVA_TO_ORACLE_TABLE, new String[] { "NUMBER(1)", "NUMBER(3)", "NUMBER(5)", "NUMBER(10)",
				"NUMBER(19)", "REAL", "FLOAT", "DOUBLE PRECISION", "NUMBER({0},{1})", "NUMBER({0},{1})",
				"CHAR({0})", "VARCHAR2({0})", "LONG", "DATE", "DATE", "DATE", "RAW({0})", "RAW({0})",
				"LONG RAW", "BLOB", "CLOB" });
		fill(JAVA_TO_SYBASE_TABLE, new String[] { "BIT", "TINYINT", "SMALLINT", "INT", "NUMERIC(19,0)",
				"REAL", "FLOAT", "DOUBLE PRECISION", "NUMERIC({0},{1})", "DECIMAL({0},{1})", "CHAR({0})",
				"VARCHAR({0})", "TEXT", "DATETIME", "DATETIME", "DATETIME", "BINARY({0})",
				"VARBINARY({0})", "IMAGE", "IMAGE", "TEXT" });
		fill(JAVA_TO_SQLSERVER_TABLE, new String[] { "BIT", "TINYINT", "SMALLINT", "INT", "BIGINT",
				"REAL", "FLOAT", "FLOAT", "NUMERIC({0},{1})", "DECIMAL({0},{1})", "CHAR({0})",
				"VARCHAR({0})", "TEXT", "DATETIME", "DATETIME", "DATETIME", "BINARY({0})",
				"VARBINARY({0})", "IMAGE", "IMAGE", "TEXT" });
		fill(JAVA_TO_INFORMIX_TABLE, new String[] { "SMALLINT", "SMALLINT", "SMALLINT", "INTEGER", "INT8",
				"SMALLFLOAT", "FLOAT", "FLOAT", "DECIMAL({0},{1})", "DECIMAL({0},{1})", "CHAR({0})",
				"VARCHAR({0})", "TEXT", "DATE", "DATETIME HOUR TO SECOND",
				"DATETIME YEAR TO FRACTION(5)", "BYTE", "BYTE", "BYTE", "BLOB", "CLOB" });
		fill(JAVA_TO_CLOUDSCAPE_TABLE, new String[] { "SMALLINT", "SMALLINT", "SMALLINT", "INTEGER",
				"BIGINT", "REAL", "FLOAT", "DOUBLE PRECISION", "NUMERIC({0},{1})", "DECIMAL({0},{1})",
				"CHAR({0})", "VARCHAR({0})", "LONG VARCHAR", "DATE", "TIME", "TIMESTAMP",
				"CHAR({0}) FOR BIT DATA", "VARCHAR({0}) FOR BIT DATA", "LONG VARCHAR FOR BIT DATA",
				"BLOB({0})", "CLOB({0})" });
	}

	private static void fill(Hashtable table, String[] formats) {
		for (int i = 0; i < TYPES.length; i++) {
			table.put(new Integer(TYPES[i]), formats[i]);
		}
	}
}
