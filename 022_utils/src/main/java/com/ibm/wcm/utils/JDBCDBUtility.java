/*
 * Hands out JDBC connections from a DataSource looked up once through JNDI and cached in a static
 * field, and wraps a cached UserTransaction for start, commit, rollback and close. Both connection
 * getters pick credentials from GlobalSettings and turn autocommit off when inGlobalTransaction
 * reports a transaction, or on otherwise. They then set isolation to READ_COMMITTED and count the
 * open. Connections should be released through closeConnection so the static open and close
 * counters balance. The remaining helpers convert numeric column values and streams.
 */
package com.ibm.wcm.utils;

import com.ibm.db.SelectResult;
import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.websphere.personalization.resources.ResourceContext;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.sql.Connection;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.UserTransaction;

public class JDBCDBUtility {
	private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";

	private static String jdbcDBUtilityClassName = "com.ibm.wcm.utils.JDBCDBUtility";
	/**
	 * Cached DataSource shared by every caller; it stays null after a failed lookup, so
	 * getDataSource tries the lookup again on the next call.
	 */
	private static DataSource ds = null;

	/**
	 * openCount rises on each counted open and falls on each counted close, giving the number
	 * outstanding, while totalOpen and totalClosed only ever increase.
	 */
	private static int openCount = 0;
	private static int totalOpen = 0;
	private static int totalClosed = 0;

	// JTA
	private static UserTransaction userTransaction = null;
	private static final String TRANSACTION_JNDI_NAME = "jta/usertransaction";

	/**
	 * These flags are fixed at class load, and GlobalSettings.databaseType and databasePlatform
	 * must be non-null by then because equals is called on them.
	 */
	private static boolean isCloudscape = GlobalSettings.databaseType.equals("cloudscape");
	private static boolean isOracle = GlobalSettings.databaseType.equals("oracle");
	private static boolean isISeries = GlobalSettings.databasePlatform.equals("400");

	public JDBCDBUtility() {
		super();
	}

	/**
	 * Any Throwable is logged and swallowed, so callers get null when no DataSource or connection
	 * could be obtained and must check for it.
	 */
	public static Connection getDBConnection() {

		Connection conn = null;

		ds = getDataSource();

		try {
			if (ds != null) {
				// Use composite security option if userid and password are specified
				if (GlobalSettings.databaseUserid != null && GlobalSettings.databaseUserid.length() != 0) {
					conn = ds.getConnection(GlobalSettings.databaseUserid, GlobalSettings.databasePassword);
				} else {
					conn = ds.getConnection();
				}

				// Inside a JTA transaction autocommit must be off so the transaction manager
				// decides when work commits; outside one, each statement commits on its own.
				if (JDBCDBUtility.inGlobalTransaction()) {
					if (conn.getAutoCommit()) {
						conn.setAutoCommit(false);
					}
				} else {
					if (!conn.getAutoCommit()) {
						conn.setAutoCommit(true);
					}
				}

				// The read-only flag is left alone for the three database settings flagged above;
				// elsewhere it is cleared if set, so the caller can write through this connection.
				if (!isCloudscape && !isOracle && !isISeries) {
					if (conn.isReadOnly()) {
						conn.setReadOnly(false);
					}
				}

				conn.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);

				// Keep track of the number of open connections on the system, for
				// debugging purposes. This happens on "OPEN" only, not for other operations.
				countOpenConnection();

				trace("getDBConnection()", "autoCommit = " + conn.getAutoCommit());
				trace("getDBConnection()", "readOnly = " + conn.isReadOnly());
				trace("getDBConnection()", "isolation: " + getIsolationString(conn.getTransactionIsolation()));
			}
		} catch (Throwable t) {
			Logger.log(4L,
				jdbcDBUtilityClassName,
				"getDBConnection()",
				"errorRetrievingConnection: " + t.getMessage());
			t.printStackTrace();
		}

		return conn;
	}

	/**
	 * Same steps as getDBConnection except that the read-only flag is set rather than cleared; its
	 * error log still names getDBConnection().
	 */
	public static Connection getReadOnlyDBConnection() {

		Connection conn = null;

		ds = getDataSource();

		try {
			if (ds != null) {
				// Use composite security option if userid and password are specified
				if (GlobalSettings.databaseUserid != null && GlobalSettings.databaseUserid.length() != 0) {
					conn = ds.getConnection(GlobalSettings.databaseUserid, GlobalSettings.databasePassword);
				} else {
					conn = ds.getConnection();
				}

				if (JDBCDBUtility.inGlobalTransaction()) {
					if (conn.getAutoCommit()) {
						conn.setAutoCommit(false);
					}
				} else {
					if (!conn.getAutoCommit()) {
						conn.setAutoCommit(true);
					}
				}
				if (!isCloudscape && !isOracle && !isISeries) {
					if (!conn.isReadOnly()) {
						conn.setReadOnly(true);
					}
				}
				conn.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);

				// Keep track of the number of open connections on the system, for
				// debugging purposes. This happens on "OPEN" only, not for other operations.
				countOpenConnection();
				trace("getReadOnlyDBConnection()", "autoCommit = " + conn.getAutoCommit());
				trace("getReadOnlyDBConnection()", "readOnly = " + conn.isReadOnly());
				trace("getReadOnlyDBConnection()", "isolation: " + getIsolationString(conn.getTransactionIsolation()));

			}
		} catch (Throwable t) {
			Logger.log(4L,
				jdbcDBUtilityClassName,
				"getDBConnection()",
				"errorRetrievingConnection: " + t.getMessage());
			t.printStackTrace();
		}

		return conn;
	}

	/**
	 * Get a Data Source from customer's JNDI tree
	 */
	public static DataSource getDataSource() {
		if (ds == null) {
			try {
				// An empty environment makes InitialContext use the runtime's default JNDI
				// settings.
				Hashtable environment = new Hashtable();
				Context context = new InitialContext(environment);
				ds = (DataSource) context.lookup(GlobalSettings.dataSourceName);
			} catch (Throwable t) {
				Logger.log(4L, jdbcDBUtilityClassName, "getDataSource()", "errorRetrievingConnection");
				t.printStackTrace();
			}
		}

		return ds;
	}

	/**
	 * A null connection is ignored, and the close is counted only after close() returns normally,
	 * so a failing close leaves openCount unchanged.
	 */
	public static void closeConnection(Connection conn) {
		try {
			if (conn != null) {
				conn.close();
				countCloseConnection();
			}
		} catch (Exception e) {
			Logger.trace(8192L,
				jdbcDBUtilityClassName,
				"closeConnection",
				"Exception occurred in DatabaseConnection.close(): " + e.getMessage());
			e.printStackTrace();
		} catch (Throwable t) {
			Logger.trace(8192L,
				jdbcDBUtilityClassName,
				"closeConnection",
				"Error occurred in DatabaseConnection.close()",
				t);
			Logger.trace(8192L, jdbcDBUtilityClassName, "closeConnection", "Connection is " + conn);
		}
	}

	/**
	 * The context is not used; every context-taking overload ends up calling getDBConnection().
	 */
	public static Connection getDBConnectionFromContext(Cmcontext context) {
		return getDBConnection();
	}

	public static Connection getDBConnection(Cmcontext context) {
		return getDBConnectionFromContext(context);
	}

	public static Connection getDBConnection(ResourceContext resourceContext) {
		// Throws ClassCastException if the given ResourceContext is not a Cmcontext.
		Cmcontext context = (Cmcontext) resourceContext;
		return getDBConnectionFromContext(context);
	}

	/**
	 * Returns true whatever happened during the close, since closeConnection swallows its own
	 * failures.
	 */
	public static boolean closeDBConnectionFromContext(Connection conn, Cmcontext context) {
		closeConnection(conn);
		return true;
	}

	public static void closeConnection(Connection conn, Cmcontext context) {
		closeDBConnectionFromContext(conn, context);
	}

	public static void closeConnection(Connection conn, ResourceContext resourceContext) {
		Cmcontext context = (Cmcontext) resourceContext;
		closeDBConnectionFromContext(conn, context);
	}

	/**
	 * Synchronized so concurrent first callers share one lookup; a failed lookup propagates and
	 * leaves the cache null for a retry.
	 */
	private static synchronized UserTransaction getTransaction() throws Exception {
		if (userTransaction == null) {
			Hashtable environment = new Hashtable();
			InitialContext context = new InitialContext(environment);
			userTransaction = (UserTransaction) context.lookup(TRANSACTION_JNDI_NAME);
		}
		return userTransaction;
	}

	/**
	 * Begins only when no transaction is associated; if one already exists the call does nothing,
	 * so the caller runs inside that transaction.
	 */
	public static void startTransaction() throws Exception {
		UserTransaction transaction = getTransaction();
		int status = transaction.getStatus();
		if (status == Status.STATUS_NO_TRANSACTION) {
			// The timeout is set before begin() so it applies to the transaction being started.
			transaction.setTransactionTimeout(GlobalSettings.jtaTransactionTimeout);
			transaction.begin();
			trace("startTransaction()", "STARTED TRANSACTION: " + transaction.toString());
			// The stack trace is captured only to show in the trace where each transaction began.
			String stackTrace = generateStackTrace("START TRANSACTION (debug stacktrace - NOT AN ERROR!!!");
			trace("startTransaction()", stackTrace);
		}
	}

	/**
	 * Rolls back whatever is still active or marked for rollback; after a successful commit the
	 * status is no transaction, so nothing is undone.
	 */
	public static void closeTransaction() throws Exception {
		UserTransaction transaction = getTransaction();
		int status = transaction.getStatus();
		trace("closeTransaction()", "STATUS = " + status);
		if (status == Status.STATUS_ACTIVE || status == Status.STATUS_MARKED_ROLLBACK) {
			transaction.rollback();
			trace("closeTransaction()", "rolled back");
		}
		trace("closeTransaction()", "CLOSED TRANSACTION: " + transaction.toString());
	}

	/**
	 * Commits only an active transaction; a transaction marked for rollback is rolled back and
	 * reported with RollbackException, and any other status returns true without action.
	 */
	public static boolean commitTransaction() throws Exception {
		UserTransaction transaction = getTransaction();
		int status = transaction.getStatus();
		trace("commitTransaction()", "STATUS = " + status);
		if (status == Status.STATUS_ACTIVE) {
			transaction.commit();
			trace("commitTransaction()", "COMMIT TRANSACTION: " + transaction.toString());
		} else {
			if (status == Status.STATUS_MARKED_ROLLBACK) {
				transaction.rollback();
				trace("commitTransaction()", "ROLLED BACK TRANSACTION: " + transaction.toString());
				throw new RollbackException("JDBCDUtility - JTA commit rollback error");
			}
		}
		return true;
	}

	public static boolean rollbackTransaction() throws Exception {
		UserTransaction transaction = getTransaction();
		int status = transaction.getStatus();
		trace("rollbackTransaction()", "STATUS = " + status);
		if (status == Status.STATUS_ACTIVE || status == Status.STATUS_MARKED_ROLLBACK) {
			transaction.rollback();
			trace("rollbackTransaction()", "ROLLBACK TRANSACTION: " + transaction.toString());
		}
		return true;
	}

	/**
	 * Any status other than no transaction counts as being in one, including marked-rollback; a
	 * lookup or status failure returns false, so connections then get autocommit on.
	 */
	public static boolean inGlobalTransaction() {
		try {
			UserTransaction transaction = getTransaction();
			int status = transaction.getStatus();
			trace("inGlobalTransaction()", "STATUS = " + status);
			if (status == Status.STATUS_NO_TRANSACTION) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static void closeResultSet(com.ibm.db.SelectResult results) {
		try {
			if (results != null) {
				results.close();
			}
		} catch (java.lang.Exception e) {
			System.out.println("Error occurred in com.ibm.db.SelectResult.close");
			e.printStackTrace();
		}
	}

	/**
	 * An Integer passes through and a BigDecimal is truncated by intValue, so 12.9 becomes 12; any
	 * other type, including Long, gives null.
	 */
	public static Integer convertResulttoInteger(Object obj) {
		if (obj != null && obj instanceof Integer) {
			return ((Integer) obj);
		} else if (obj != null && obj instanceof BigDecimal) {
			return new Integer(((BigDecimal) obj).intValue());
		} else {
			return null;
		}
	}

	/**
	 * A Long passes through and a BigDecimal is truncated by longValue, so 7.5 becomes 7; any
	 * other type, including Integer, gives null.
	 */
	public static Long convertResulttoLong(Object obj) {
		if (obj != null && obj instanceof Long) {
			return ((Long) obj);
		} else if (obj != null && obj instanceof BigDecimal) {
			return new Long(((BigDecimal) obj).longValue());
		} else {
			return null;
		}
	}

	public static InputStream convertLongToStream(String value) {
		// Bytes come from the platform default charset, and a null value throws
		// NullPointerException.
		ByteArrayInputStream streamValue = new ByteArrayInputStream(value.getBytes());
		return streamValue;
	}

	/**
	 * Reads until end of stream and leaves the stream open, so the caller still owns closing it.
	 */
	public static String convertStreamToString(InputStream stream) {
		StringBuffer valueString = new StringBuffer();

		try {
			// The buffer is sized from available(), or a default size when that reports 0.
			int length = stream.available();
			// For example, a stream reporting 0 available is read in 1024-byte chunks, while one
			// reporting 300 uses a 300-byte buffer.
			byte[] bytes = new byte[length > 0 ? length : 1024];
			length = 0;
			while ((length = stream.read(bytes)) != -1) {
				valueString.append(new String(bytes, 0, length));
			}

		} catch (IOException ioe) {
			ioe.printStackTrace();
			// An IOException is rethrown unchecked, carrying only its text.
			throw new RuntimeException(ioe.toString());
		}

		return valueString.toString();
	}

	private static void trace(String method, String msg) {
		Logger.trace(8192L, JDBCDBUtility.class.getName(), method, msg);
	}

	private static void countOpenConnection() {
		openCount++;
		totalOpen++;

		logConnectionState("conn.open()");
	}

	private static void countCloseConnection() {
		openCount--;
		totalClosed++;

		logConnectionState("conn.close()");
	}

	/**
	 * Builds text such as "conn.open() - openCount=1, totalOpen=1, totalClosed=0" from the current
	 * counter values.
	 */
	private static void logConnectionState(String op) {
		StringBuffer buf = new StringBuffer(op);

		buf.append(" - openCount=");
		buf.append(openCount);

		buf.append(", totalOpen=");
		buf.append(totalOpen);

		buf.append(", totalClosed=");
		buf.append(totalClosed);
	}

	/**
	 * Throws and catches an exception purely to capture the current call stack as text, with msg
	 * as its first line.
	 */
	private static String generateStackTrace(String msg) {
		String result = "";

		try {
			throw new Exception(msg);
		} catch (Exception e) {
			StringWriter sw = new StringWriter(500);
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			pw.close();
			pw.flush();
			result = sw.toString();
		}
		return result;
	}

	/**
	 * A level not among the five JDBC constants maps to an empty string.
	 */
	private static String getIsolationString(int level) {
		String isolevel = "";

		switch (level) {
			case Connection.TRANSACTION_NONE :
				isolevel = "NONE";
				break;

			case Connection.TRANSACTION_READ_UNCOMMITTED :
				isolevel = "READ_UNCOMMITTED";
				break;

			case Connection.TRANSACTION_READ_COMMITTED :
				isolevel = "READ_COMMITTED";
				break;
			case Connection.TRANSACTION_REPEATABLE_READ :
				isolevel = "REPEATABLE_READ";
				break;
			case Connection.TRANSACTION_SERIALIZABLE :
				isolevel = "SERIALIZABLE";
				break;
		}

		return isolevel;
	}
}
