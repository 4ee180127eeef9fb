/*
 * Stand-in for the commerce server's JDBC helper base (com.ibm.commerce.base.helpers): the base of
 * the stateless session beans that run SQL against the commerce database. The server took the
 * connection from its data source; here the database is named by the system property
 * "com.ibm.commerce.jdbc.url" (default: an embedded Apache Derby database "commerce" in memory).
 * A database that has no tables yet is given the tables of the DDL resource
 * com/ibm/commerce/server/commerce.ddl that ships with the commerce part, as the installer of the
 * server created them, and the database functions Derby lacks (DatabaseFunctions).
 */
package com.ibm.commerce.base.helpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.ejb.FinderException;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

/**
 * Base of the JDBC helper session beans: one connection at a time, opened by makeConnection()
 * and closed by closeConnection().
 */
public abstract class BaseJDBCHelper {

	/** System property that names the JDBC URL of the commerce database. */
	public static final String URL_PROPERTY = "com.ibm.commerce.jdbc.url";

	protected SessionContext mySessionCtx;
	private Connection connection;

	/** The databases whose tables exist, by URL. */
	private static final Set<String> CREATED = new HashSet<>();

	/** Opens a connection to the commerce database. */
	public static Connection openConnection() throws SQLException {
		String url = System.getProperty(URL_PROPERTY, "jdbc:derby:memory:commerce;create=true");
		Connection connection = DriverManager.getConnection(url);
		synchronized (CREATED) {
			if (CREATED.add(url)) {
				createTables(connection);
			}
		}
		return connection;
	}

	/** Runs the DDL of the commerce database when the database has no tables. */
	private static void createTables(Connection connection) throws SQLException {
		try (ResultSet tables = connection.getMetaData().getTables(null, null, "CATENTRY", null)) {
			if (tables.next()) {
				return;
			}
		}
		InputStream in = BaseJDBCHelper.class.getClassLoader().getResourceAsStream("com/ibm/commerce/server/commerce.ddl");
		if (in == null) {
			return;
		}
		StringBuilder ddl = new StringBuilder();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			for (String line; (line = reader.readLine()) != null;) {
				if (!line.trim().startsWith("--")) {
					ddl.append(line).append('\n');
				}
			}
		} catch (IOException e) {
			throw new SQLException(e.toString());
		}
		try (Statement statement = connection.createStatement()) {
			for (String sql : ddl.toString().split(";")) {
				if (sql.trim().length() > 0) {
					statement.execute(sql);
				}
			}
			for (String function : DatabaseFunctions.DECLARATIONS) {
				statement.execute(function);
			}
		}
	}

	/** Returns the first column of the rows the query selects, for finders that push a query down. */
	public static Object[] selectColumn(String sql) throws FinderException {
		try (Connection c = openConnection(); PreparedStatement ps = c.prepareStatement(sql); ResultSet rs = ps.executeQuery()) {
			List<Object> values = new ArrayList<>();
			while (rs.next()) {
				values.add(rs.getObject(1));
			}
			return values.toArray();
		} catch (SQLException e) {
			throw new FinderException(e.toString());
		}
	}

	/** Reads a character column whole, or returns null for SQL NULL; the row stays where it is. */
	public static String getCharacterStreamFromResultSet(ResultSet rs, int column) throws SQLException {
		Reader in = rs.getCharacterStream(column);
		if (in == null) {
			return null;
		}
		StringBuffer text = new StringBuffer();
		char[] buffer = new char[4096];
		try {
			for (int n; (n = in.read(buffer)) > 0;) {
				text.append(buffer, 0, n);
			}
			in.close();
		} catch (IOException e) {
			throw new SQLException(e.toString());
		}
		return text.toString();
	}

	protected void makeConnection() throws NamingException, SQLException {
		if (connection == null || connection.isClosed()) {
			connection = openConnection();
		}
	}

	protected void closeConnection() throws SQLException {
		if (connection != null) {
			connection.close();
			connection = null;
		}
	}

	protected PreparedStatement getPreparedStatement(String sql) throws SQLException {
		return connection.prepareStatement(sql);
	}

	/**
	 * Runs a query. The flag asked the container to write pending entity changes first; the
	 * access beans of the stand-in write their changes to the database at once (commitCopyHelper),
	 * so none is pending.
	 */
	protected ResultSet executeQuery(PreparedStatement statement, boolean flush) throws SQLException {
		return statement.executeQuery();
	}

	/** Runs an update and returns the row count; the flag is as for executeQuery. */
	protected int executeUpdate(PreparedStatement statement, boolean flush) throws SQLException {
		return statement.executeUpdate();
	}

	/** Returns whether the commerce database is Oracle. */
	protected boolean useOracle() throws SQLException {
		return connection.getMetaData().getDatabaseProductName().toLowerCase().indexOf("oracle") >= 0;
	}
}
