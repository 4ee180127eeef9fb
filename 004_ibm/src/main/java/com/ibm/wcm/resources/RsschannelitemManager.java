/*
 * Creates and configures the database tables behind RSS channel item resources, adjusting SQL to
 * the database product the connection reports. The first constructor call reads a vendor code from
 * connection metadata into static state that all instances share. That cached code then decides
 * the multi-value table type, the query callback and how SQL errors are normalized. init runs the
 * per-vendor CREATE TABLE statements, treats existing objects as success, initializes the metadata
 * manager, and reports every other failure together in one InitException.
 */
package com.ibm.wcm.resources;

import com.ibm.servlet.personalization.util.db.DBPortability;
import com.ibm.wcm.resources.gen.RsschannelitemGenManager;
import com.ibm.wcm.utils.RuntimeSelectQueryCallback;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.resources.InitException;
import com.ibm.websphere.personalization.resources.ResourceManager3;
import com.ibm.websphere.personalization.resources.SqlMultiTableUtils;
import com.ibm.websphere.query.base.ISelectQueryCallback;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;

/**
 * Resource management class for Rsschannelitem resources.
 */
public class RsschannelitemManager extends RsschannelitemGenManager {
	/**
	 * Shared by every instance and defaults to DB2_NT until a vendor code has been read; the
	 * multi-value utils, the query callback and error normalization in init all read it.
	 */
	protected static int dbCode = DBPortability.DB2_NT;
	/**
	 * Becomes true only after a code has been read; a null connection or an exception leaves it
	 * false, so the next constructed manager tries again.
	 */
	protected static volatile boolean dbCodeInited = false;

	protected void initDBCode() {
		String METHOD_NAME = "initDBCode";
		if (dbCodeInited == false) {
			synchronized (RsschannelitemManager.class) {
				if (dbCodeInited == false) {
					Connection conn = null;
					try {
						// No request context exists at construction time, so a connection is
						// requested with null.
						conn = getConnection(null);
						if (conn != null) {
							DatabaseMetaData meta = conn.getMetaData();
							dbCode = DBPortability.getDBCode(meta);
							RsschannelitemGenManager.SUPPORTS_JOIN_SYNTAX = (dbCode != DBPortability.ORACLE);
							dbCodeInited = true;
						} else {
							traceDebug(rsschannelitemManagerClass == null ? (rsschannelitemManagerClass = classForName("com.ibm.wcm.resources.RsschannelitemManager")) : rsschannelitemManagerClass, METHOD_NAME, "connection is null");
						}
					} catch (Exception e) {
						// The exception is only printed, so dbCode keeps its previous value and
						// construction still succeeds.
						e.printStackTrace();
					} finally {
						if (conn != null) {
							// Closing in finally returns the connection even when reading the
							// metadata fails.
							closeConnection(conn, null);
						}
					}
				}
			}
		}
	}

	/**
	 * The connection argument is ignored; the cached static code is returned, so normalizing an
	 * error needs no new metadata query.
	 */
	public int getDBPortabilityVendorCode(Connection conn) {
		return dbCode;
	}

	public RsschannelitemManager() {
		super();
		// Runs after the superclass constructor, so anything the superclass does during
		// construction still sees the old or default dbCode.
		initDBCode();
	}

	public RsschannelitemManager(Map properties) {
		super(properties);
		initDBCode();
	}

	protected void initMultiValueUtils() {
		super.initMultiValueUtils();
		// Maps the portability code to a SqlMultiTableUtils database type; for example, INFORMIX
		// gives type 5, and SYBASE and MICROSOFT_SQLSERVER both give 6; any other code, including
		// the default DB2_NT, keeps what the superclass set.
		switch (dbCode) {
			case DBPortability.DB2_AS400 :
				((com.ibm.websphere.personalization.resources.SqlMultiTableUtils)myMultiValueUtils).setDatabaseType(4);
				break;
			case DBPortability.ORACLE :
				((com.ibm.websphere.personalization.resources.SqlMultiTableUtils)myMultiValueUtils).setDatabaseType(1);
				break;
			case DBPortability.SYBASE :
				((com.ibm.websphere.personalization.resources.SqlMultiTableUtils)myMultiValueUtils).setDatabaseType(6);
				break;
			case DBPortability.MICROSOFT_SQLSERVER :
				((com.ibm.websphere.personalization.resources.SqlMultiTableUtils)myMultiValueUtils).setDatabaseType(6);
				break;
			case DBPortability.INFORMIX :
				((com.ibm.websphere.personalization.resources.SqlMultiTableUtils)myMultiValueUtils).setDatabaseType(5);
				break;
			default :
				break;
		}
	}

	/**
	 * Built lazily once per instance from whatever dbCode holds at the first call; a later change
	 * to dbCode does not reach an existing callback.
	 */
	private ISelectQueryCallback callback;
	public ISelectQueryCallback getCallback() {
		if (callback == null) {
			callback = new RuntimeSelectQueryCallback(getPropertyColumnMap(), getPropertyTypeMap(), dbCode);
		}
		return callback;
	}

	public void init(RequestContext requestContext) throws InitException {
		String METHOD_NAME = "init";
		Connection conn = getConnection(requestContext);
		String errMessage = "";
		if (conn != null) {
			Statement stmt = null;
			try {
				stmt = conn.createStatement();
				String[] sql = getInitSQLs(conn);
				// Each statement runs on its own, so one failed CREATE does not stop the ones
				// after it.
				for (int i = 0; i < sql.length; i++) {
					if (isTraceDebugEnabled()) {
						traceDebug(rsschannelitemManagerClass == null ? (rsschannelitemManagerClass = classForName("com.ibm.wcm.resources.RsschannelitemManager")) : rsschannelitemManagerClass, METHOD_NAME, "create table sql = " + sql[i]);
					}
					try {
						stmt.execute(sql[i]);
					} catch (SQLException se) {
						int errorCode = DBPortability.normalizeErrorCode(se, getDBPortabilityVendorCode(conn));
						if (errorCode != DBPortability.TABLE_ALREADY_EXISTS_ERROR_CODE) {
							se.printStackTrace();
							errMessage += se.getLocalizedMessage() + ";";
						}
					}
				}
				// The metadata manager is initialized only after the tables have been attempted,
				// and its failure is collected rather than thrown at once.
				ResourceManager3[] tmpMgr = {getWPCPMetadataManager()};
				for (int i = 0; i < tmpMgr.length; i ++) {
					try {
 						tmpMgr[i].init(requestContext);
 					} catch (InitException e) {
						e.printStackTrace();
						errMessage += e.getLocalizedMessage() + ";";
					}
     			}
			} catch (Throwable e) {
				e.printStackTrace();
				errMessage += e.getLocalizedMessage();
			} finally {
				try {
					if (stmt != null) {
						stmt.close();
					}
				} catch (SQLException sqle) {
					sqle.printStackTrace();
				}
				closeConnection(conn, null);
				// Thrown from finally after the statement and connection are closed, so init fails
				// if anything was collected even though every step was attempted.
				if (errMessage != null && errMessage.length() > 0) {
					throw new InitException(errMessage);
				}
			}
		} else {
			// When no connection is available, init only traces and returns normally without
			// creating anything.
			traceDebug(rsschannelitemManagerClass == null ? (rsschannelitemManagerClass = classForName("com.ibm.wcm.resources.RsschannelitemManager")) : rsschannelitemManagerClass, METHOD_NAME, "connection is null");
		}
	}
	
	public String[] getInitSQLs(Connection conn) throws SQLException {
		String[] tmpInitSQLs = null;
		DatabaseMetaData meta = conn.getMetaData();
		// Reads the code from this connection's metadata instead of using the cached dbCode.
		int dbPorCode = DBPortability.getDBCode(meta);
		if (dbPorCode == DBPortability.DB2_CONNECT) {
			traceDebug(rsschannelitemManagerClass == null ? (rsschannelitemManagerClass = classForName("com.ibm.wcm.resources.RsschannelitemManager")) : rsschannelitemManagerClass, "getInitSQLs", "Table creation is not performed on DB2 390 resources.  Consult the documentation for information on creating tables on DB2 390 systems.");
			// An empty array makes the statement loop in init run zero times.
			return new String[0];
		}
		// Every variant returns three statements in the same order: the item table keyed on
		// WCPCITITLE, the category table, and the mapper table named by the metadata manager and
		// prefixed with the metadata schema; only the column types differ.
		switch (dbPorCode) {
			case DBPortability.ORACLE:
				tmpInitSQLs = new String[]{
					"CREATE TABLE RSSCHANNELITEM (WCPCITITLE VARCHAR(200) NOT NULL, WCPCICONTENT LONG, WCPCIDESCRIPT VARCHAR(400), WCPCHANNELTITLE VARCHAR(200), WCPCILINK VARCHAR(100) NOT NULL, PRIMARY KEY ( WCPCITITLE ) )",
					"CREATE TABLE WCPCICATEGORIES (WCPCITITLE VARCHAR(200) NOT NULL, WCPCICATEGORY VARCHAR(100) NOT NULL )",
					"CREATE TABLE " + getMetadataSchemaDot() + getWPCPMetadataManager().formulateMapperTableName("RSSCHANNELITEM") + " (WPCPGUID VARCHAR(64) NOT NULL, WCPCITITLE VARCHAR(200) NOT NULL, PRIMARY KEY ( WPCPGUID ) )"
				};
				break;
			case DBPortability.SYBASE:
				tmpInitSQLs = new String[]{
					"CREATE TABLE RSSCHANNELITEM (WCPCITITLE VARCHAR(200) NOT NULL, WCPCICONTENT TEXT, WCPCIDESCRIPT VARCHAR(400), WCPCHANNELTITLE VARCHAR(200), WCPCILINK VARCHAR(100) NOT NULL, PRIMARY KEY ( WCPCITITLE ) )",
					"CREATE TABLE WCPCICATEGORIES (WCPCITITLE VARCHAR(200) NOT NULL, WCPCICATEGORY VARCHAR(100) NOT NULL )",
					"CREATE TABLE " + getMetadataSchemaDot() + getWPCPMetadataManager().formulateMapperTableName("RSSCHANNELITEM") + " (WPCPGUID VARCHAR(64) NOT NULL, WCPCITITLE VARCHAR(200) NOT NULL, PRIMARY KEY ( WPCPGUID ) )"
				};
				break;
			case DBPortability.MICROSOFT_SQLSERVER:
				// This variant declares NVARCHAR columns with the same lengths as the other
				// variants.
				tmpInitSQLs = new String[]{
					"CREATE TABLE RSSCHANNELITEM (WCPCITITLE NVARCHAR(200) NOT NULL, WCPCICONTENT NTEXT, WCPCIDESCRIPT NVARCHAR(400), WCPCHANNELTITLE NVARCHAR(200), WCPCILINK NVARCHAR(100) NOT NULL, PRIMARY KEY ( WCPCITITLE ) )",
					"CREATE TABLE WCPCICATEGORIES (WCPCITITLE NVARCHAR(200) NOT NULL, WCPCICATEGORY NVARCHAR(100) NOT NULL )",
					"CREATE TABLE " + getMetadataSchemaDot() + getWPCPMetadataManager().formulateMapperTableName("RSSCHANNELITEM") + " (WPCPGUID NVARCHAR(64) NOT NULL, WCPCITITLE NVARCHAR(200) NOT NULL, PRIMARY KEY ( WPCPGUID ) )"
				};
				break;
			case DBPortability.INFORMIX:
				tmpInitSQLs = new String[]{
					"CREATE TABLE RSSCHANNELITEM (WCPCITITLE VARCHAR(200) NOT NULL, WCPCICONTENT TEXT, WCPCIDESCRIPT VARCHAR(400), WCPCHANNELTITLE VARCHAR(200), WCPCILINK VARCHAR(100) NOT NULL, PRIMARY KEY ( WCPCITITLE ) )",
					"CREATE TABLE WCPCICATEGORIES (WCPCITITLE VARCHAR(200) NOT NULL, WCPCICATEGORY VARCHAR(100) NOT NULL )",
					"CREATE TABLE " + getMetadataSchemaDot() + getWPCPMetadataManager().formulateMapperTableName("RSSCHANNELITEM") + " (WPCPGUID VARCHAR(64) NOT NULL, WCPCITITLE VARCHAR(200) NOT NULL, PRIMARY KEY ( WPCPGUID ) )"
				};
				break;
			default:
				tmpInitSQLs = new String[]{
					"CREATE TABLE RSSCHANNELITEM (WCPCITITLE VARCHAR(200) NOT NULL, WCPCICONTENT LONG VARCHAR, WCPCIDESCRIPT VARCHAR(400), WCPCHANNELTITLE VARCHAR(200), WCPCILINK VARCHAR(100) NOT NULL, PRIMARY KEY ( WCPCITITLE ) )",
					"CREATE TABLE WCPCICATEGORIES (WCPCITITLE VARCHAR(200) NOT NULL, WCPCICATEGORY VARCHAR(100) NOT NULL )",
					"CREATE TABLE " + getMetadataSchemaDot() + getWPCPMetadataManager().formulateMapperTableName("RSSCHANNELITEM") + " (WPCPGUID VARCHAR(64) NOT NULL, WCPCITITLE VARCHAR(200) NOT NULL, PRIMARY KEY ( WPCPGUID ) )"
				};
				break;
		}
		return tmpInitSQLs;
	}

	static Class rsschannelitemManagerClass;
	/**
	 * Turns the checked ClassNotFoundException into an Error, so the inline caching expressions at
	 * the trace calls need no throws clause.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
}
