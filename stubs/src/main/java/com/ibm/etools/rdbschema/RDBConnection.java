/*
 * Stand-in for the vendor IDE's relational schema model (com.ibm.etools.rdbschema): a connection to a database, by JDBC.
 */
package com.ibm.etools.rdbschema;

import java.sql.Connection;

import org.eclipse.emf.common.util.EList;

public interface RDBConnection {

	String getName();

	void setName(String name);

	String getUrl();

	void setUrl(String url);

	String getUserid();

	void setUserid(String userid);

	String getPassword();

	void setPassword(String password);

	/** The driver class name. */
	String getDriver();

	void setDriver(String driver);

	void setOtherDriver(String driver);

	void setClassLocation(String classLocation);

	JDBCDriver getJdbcDriver();

	void setJdbcDriver(JDBCDriver driver);

	/** The host in the URL, if any. */
	String getHost();

	/** The database name in the URL. */
	String getDbName();

	/** The databases loaded through the connection (RDBDatabase). */
	EList getDatabase();

	Connection getSQLConnection();

	void setSQLConnection(Connection connection);
}
