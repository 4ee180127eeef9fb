/*
 * Shared database helpers for the feedback mart. They pick a platform key from a driver name, a
 * DataSource or a Connection, pick the matching helper subclass, lock tables, and turn Calendar
 * values into integer date and time IDs. Every determineDB variant checks is390DB2 first, so the
 * configured feedback platform overrides anything the driver reports. mapBigInt is the
 * per-platform hook that a subclass overrides.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.servlet.personalization.util.db.DBManager;
import com.ibm.wcm.utils.Logger;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Calendar;

import javax.sql.DataSource;

/**
 * Generic database utilities for the common code among the databases
 */

public class DBUtilities {
	private final static String LOCKTABLE_1 = "LOCK TABLE ";
	private final static String LOCKTABLE_2 = " IN EXCLUSIVE MODE";
	private final static String UNDERSCORE = "_";
	 
	private static final String FEEDBACK390 = "390_feedback";
	private static final String FBK_390 = "390";
	private static final String FEEDBACK390_UNICODE = "390_FEEDBACK_UNICODE";

	// class name used in trace output
	protected static String CLASSNAME = null;

	// method names
	private static final String METHOD_LOCK_TABLE = "lockTable";
	private static final String METHOD_DETERMINE_DB = "determineDB";;

	private static final String COPYRIGHT = "Licensed Materials - Property of Acme Ltd\n\n5724-B88\n\n\u00a9 Copyright Acme Ltd.  2001, 2002";
	
	/**
	 * Map a big int column to its JDBC type; for DB2, that's a -5.
	 * 
	 * @return the JDBC type code
	 */
	public int mapBigInt() { return Types.BIGINT; }

	/** 
	 * Locks a table in exclusive mode.
	 * 
	 * @param aTable - table to lock
	 * @throws SQLException - gets thrown back to caller..
	 */
	public void lockTable(Connection conn, String aTable) throws SQLException {
		if(Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_LOCK_TABLE, aTable);
		}
		Statement lockT = null;
		// The table name is appended as is, so it must already be a valid, qualified identifier
		// for the target database.
		String sLockT = new StringBuffer().append(LOCKTABLE_1).append(aTable).append(LOCKTABLE_2).toString();
		
		try {
			if(Logger.isTraceEnabled(1L)) {
				Logger.trace(1L, CLASSNAME, METHOD_LOCK_TABLE, new StringBuffer().append("lockTable()- SQL= ").append(sLockT).toString());
			}
			lockT = conn.createStatement();
			lockT.execute(sLockT);
		} finally {
			// A failure to close is printed and not rethrown, so an SQLException from execute
			// still reaches the caller.
			try {
				if (lockT != null) lockT.close();
			} catch (SQLException e) { e.printStackTrace(); }
		
			if(Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_LOCK_TABLE);
			}
		}
	}
	
	/**
	 * Returns the Key (for the DB2xxx sets) that corresponds to the driver.
	 * 
	 * @param driverName
	 * @return Integer
	 */
	public static Integer determineDB(String driverName) {
		if(Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_DETERMINE_DB, driverName);
		}

		//default..
		Integer iDB = WebMartConstants.KEY_DB2;
		
		// OK, this is, unfortunately, the server-based check.
		if ( is390DB2() ) {
			iDB = WebMartConstants.KEY_DB2390;
		} else if(driverName != null) {
			// The lookup key is upper-cased, so the name matches DRIVERS_TO_DB no matter its case.
			// A null or unknown name leaves the KEY_DB2 default.
			Integer ii = (Integer)WebMartConstants.DRIVERS_TO_DB.get(driverName.toUpperCase());
			if(ii != null) iDB = ii;
		}

		if(Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_DETERMINE_DB, iDB);
		}

		return iDB;
		
	}

	/**
	 * Returns the Key (for the DB2xxx sets) that corresponds to the driver.
	 * 
	 * @param ds
	 * @return Integer
	 */
	public static Integer determineDB(DataSource ds) {
		if(Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_DETERMINE_DB, ds);
		}

		Integer iDB = null;
		String name = null;
		
		// try and grab the driver name itself...this should work..
		// OK, this is, unfortunately, the server-based check.
		if ( is390DB2() ) {
			iDB = WebMartConstants.KEY_DB2390;
		} else {
			Connection c = null;
			try {
				if(ds != null) {
					// Opens a connection only to read metadata. It is closed in the finally block,
					// and any exception is printed and leaves the default.
					c = ds.getConnection();
					DatabaseMetaData dbmd = c.getMetaData();
					name = dbmd.getDriverName();
					if(name != null) {
						iDB = (Integer)WebMartConstants.DRIVERS_TO_DB.get(name.toUpperCase());
					}
					if(iDB == null) {
						// If the driver name does not match, the vendor is taken from the URL,
						// e.g. "jdbc:db2:SAMPLE" gives "db2", which is then looked up as "DB2".
						String url = dbmd.getURL();
						if(url != null) {
							// should be between first and second...
							int first = url.indexOf(":");
							int second = url.indexOf(":",first+1);
							if(first > 0 && second > 0) {
								String vendor = new String(url.substring(first+1,second));
								iDB = (Integer)WebMartConstants.DRIVERS_TO_DB.get(vendor.toUpperCase());
							}
						}
					}
				}
			} catch (Exception e) { e.printStackTrace(); }
			finally { try { c.close(); } catch(Exception e) {} }
		}

		if (iDB == null) { iDB = WebMartConstants.KEY_DB2; }
			
		if(Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_DETERMINE_DB, iDB);
		}

		return iDB;
	}


	/**
	 * Returns the Key (for the DB2xxx sets) that corresponds to the driver.
	 * 
	 * @param conn
	 * @return Integer
	 */
	public static Integer determineDB(Connection conn) {
		if(Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_DETERMINE_DB);
		}
		// Any exception, including a null driver name reaching toUpperCase, is traced and leaves
		// this default.
		Integer iDB = WebMartConstants.KEY_DB2;
		// OK, this is, unfortunately, the server-based check.
		if ( is390DB2() ) {
			iDB = WebMartConstants.KEY_DB2390;
		} else {
			try {
				DatabaseMetaData dmd = conn.getMetaData();
				String driverName = dmd.getDriverName();

				if(Logger.isTraceEnabled(1L)) {
					Logger.trace(1L, CLASSNAME, METHOD_DETERMINE_DB, new StringBuffer().append("driver = ").append(driverName).toString());
				}
				driverName = driverName.toUpperCase();
				Integer ii = (Integer)WebMartConstants.DRIVERS_TO_DB.get(driverName);
				if(ii != null) {
					iDB = ii;
				} else if (driverName.indexOf("DB2") >= 0) {
					iDB = WebMartConstants.KEY_DB2;
				} else if (driverName.indexOf("ORACLE") >= 0) {
					iDB = WebMartConstants.KEY_ORL;
				} else if (driverName.indexOf("INFORMIX") >= 0) {
					iDB = WebMartConstants.KEY_INFORMIX;
				}
			} catch (Exception e) { Logger.trace(Logger.ENTRYEXIT, CLASSNAME, METHOD_DETERMINE_DB, e.toString()); }
		}
		
		if(Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_DETERMINE_DB, iDB);
		}

		return iDB;
	}


	public static long getDateID(Calendar dt) {
		int year = dt.get(dt.YEAR);
		// Integer division gives the extra-day count of earlier years, e.g. 1996 gives 0, 1997 gives 1
		// and 2001 gives 2.
		int leapyearbonusdays = (year-1993)/4;
		// Traced: 1995 day 1 gives 0+1+0=1, 1996 day 1 gives 365+1+0=366, and 2000 day 60 gives
		// 1825+60+1=1886.
		long dateID = (long)(((year-1995)*365)+dt.get(dt.DAY_OF_YEAR)+leapyearbonusdays);
		return (dateID);
	}


	/**
	 * Seconds since midnight, e.g. 13:05:07 gives 13*3600+5*60+7=47107. It ranges from 0 to 86399
	 * for normal times.
	 */
	public static long getTimeID(Calendar dt) {
		return (long)(dt.get(dt.HOUR_OF_DAY) * 3600 +
 		       dt.get(dt.MINUTE) * 60 +
		       dt.get(dt.SECOND));
	}


	public static DBUtilities getInstance(int iDBKey) throws InstantiationException, IllegalAccessException {
		DBUtilities aDBUtilities = null;
		// Only key value 1 selects the DB2390 subclass. Any other key gets the base class and its
		// BIGINT mapping.
		if(iDBKey == 1) {
		   aDBUtilities = new DBUtilitiesDB2390();
		} else {
		   aDBUtilities = new DBUtilities();
		}
		return aDBUtilities;
	}



	public static DBUtilities getInstance(Connection conn) throws InstantiationException, IllegalAccessException {
		// Resolves the key through determineDB(Connection), which includes the is390DB2 override,
		// and then chooses the helper class from it.
		return getInstance(determineDB(conn).intValue());
	}

	
	/**
	 * Joins table and column with an underscore, e.g. "ORDERS","ID" gives "ORDERS_ID".
	 */
	public static String getORLSequence(String aTable, String aColumn) {
		return new StringBuffer().append(aTable).append(UNDERSCORE).append(aColumn).toString();
	}


	public static boolean is390DB2() {
		boolean result = false;
		
		String dbspec = DBManager.getFeedbackDBPlatform();
		if(dbspec != null) {
			// The comparison is exact and case-sensitive against the two configured values. A null
			// platform setting gives false.
			if(dbspec.equals(FEEDBACK390) || dbspec.equals(FBK_390)) {
				result = true;
			}
		}
		return result;
	}
}
