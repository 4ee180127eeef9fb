/*
 * Stand-in for the vendor IDE's relational schema model (com.ibm.etools.rdbschema.impl): a
 * connection. When its JDBC connection is set, it loads the database behind it (schemas, base
 * tables, their columns with types, nullability and defaults, and primary keys) from the
 * connection's DatabaseMetaData.
 */
package com.ibm.etools.rdbschema.impl;

import com.ibm.etools.rdbschema.JDBCDriver;
import com.ibm.etools.rdbschema.RDBConnection;
import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.rdbschema.RDBTable;
import com.ibm.etools.rdbschema.SQLReference;
import com.ibm.etools.rdbschema.SQLVendor;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

public class RDBConnectionImpl implements RDBConnection {

	private String name;
	private String url;
	private String userid;
	private String password;
	private String driver;
	private String otherDriver;
	private String classLocation;
	private JDBCDriver jdbcDriver;
	private Connection sqlConnection;
	private final EList database = new BasicEList();

	RDBConnectionImpl() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDriver() {
		return driver != null ? driver : otherDriver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public void setOtherDriver(String driver) {
		this.otherDriver = driver;
	}

	/** Where the driver's classes are (a jar or folder), read by the connection API. */
	public String getClassLocation() {
		return classLocation;
	}

	public void setClassLocation(String classLocation) {
		this.classLocation = classLocation;
	}

	public JDBCDriver getJdbcDriver() {
		return jdbcDriver;
	}

	public void setJdbcDriver(JDBCDriver jdbcDriver) {
		this.jdbcDriver = jdbcDriver;
	}

	/** The host of a URL of the form jdbc:sub://host:port/..., else null. */
	public String getHost() {
		int i = url == null ? -1 : url.indexOf("//");
		if (i < 0)
			return null;
		String rest = url.substring(i + 2);
		int end = 0;
		while (end < rest.length() && ":/;".indexOf(rest.charAt(end)) < 0)
			end++;
		return rest.substring(0, end);
	}

	/** The database part of the URL: after the last '/' or ':' and before any ';' attributes. */
	public String getDbName() {
		if (url == null)
			return null;
		String u = url.indexOf(';') >= 0 ? url.substring(0, url.indexOf(';')) : url;
		int i = Math.max(u.lastIndexOf('/'), u.lastIndexOf(':'));
		return u.substring(i + 1);
	}

	public EList getDatabase() {
		return database;
	}

	public Connection getSQLConnection() {
		return sqlConnection;
	}

	/** Sets the JDBC connection; a new one loads the database behind it. */
	public void setSQLConnection(Connection connection) {
		this.sqlConnection = connection;
		if (connection != null) {
			try {
				database.clear();
				database.add(load(connection));
			} catch (SQLException e) {
				throw new IllegalStateException(e.getMessage(), e);
			}
		}
	}

	private Database load(Connection connection) throws SQLException {
		DatabaseMetaData md = connection.getMetaData();
		SQLVendor vendor = jdbcDriver != null ? jdbcDriver.getVendor() : RDBSchemaFactoryImpl.vendorForProduct(md.getDatabaseProductName());
		Database db = new Database(getDbName(), vendor);
		Map schemas = new HashMap();
		ResultSet rs = md.getTables(null, null, "%", new String[] { "TABLE" });
		try {
			while (rs.next()) {
				String schemaName = rs.getString("TABLE_SCHEM");
				Schema schema = (Schema) schemas.get(schemaName);
				if (schema == null) {
					schema = new Schema(schemaName);
					schemas.put(schemaName, schema);
					db.schemata.add(schema);
				}
				Table table = new Table(rs.getString("TABLE_NAME"), schema, db);
				schema.tables.add(table);
				db.tableGroup.add(table);
			}
		} finally {
			rs.close();
		}
		for (int i = 0; i < db.tableGroup.size(); i++)
			loadColumns(md, (Table) db.tableGroup.get(i));
		return db;
	}

	private void loadColumns(DatabaseMetaData md, Table table) throws SQLException {
		Map byName = new HashMap();
		ResultSet rs = md.getColumns(null, table.schema.name, table.name, "%");
		try {
			while (rs.next()) {
				RDBColumnImpl column = new RDBColumnImpl();
				column.name = rs.getString("COLUMN_NAME");
				column.type = SQLPrimitivesImpl.typeFor(rs.getInt("DATA_TYPE"), rs.getInt("COLUMN_SIZE"), rs.getInt("DECIMAL_DIGITS"));
				column.allowNull = rs.getInt("NULLABLE") != DatabaseMetaData.columnNoNulls;
				column.defaultValue = rs.getString("COLUMN_DEF");
				column.owningTable = table;
				table.columns.add(column);
				byName.put(column.name, column);
			}
		} finally {
			rs.close();
		}
		rs = md.getPrimaryKeys(null, table.schema.name, table.name);
		try {
			Map ordered = new java.util.TreeMap();
			String keyName = null;
			while (rs.next()) {
				ordered.put(new Integer(rs.getInt("KEY_SEQ")), byName.get(rs.getString("COLUMN_NAME")));
				keyName = rs.getString("PK_NAME");
			}
			if (!ordered.isEmpty()) {
				table.primaryKey = new Key(keyName);
				table.primaryKey.members.addAll(ordered.values());
			}
		} finally {
			rs.close();
		}
	}

	public String toString() {
		return name;
	}

	static class Database implements RDBDatabase {
		private final String name;
		private final SQLVendor vendor;
		final EList tableGroup = new BasicEList();
		final EList schemata = new BasicEList();

		Database(String name, SQLVendor vendor) {
			this.name = name;
			this.vendor = vendor;
		}

		public String getName() {
			return name;
		}

		public EList getTableGroup() {
			return tableGroup;
		}

		public EList getSchemata() {
			return schemata;
		}

		public SQLVendor getDomain() {
			return vendor;
		}

		public String toString() {
			return name;
		}
	}

	static class Schema implements RDBSchema {
		final String name;
		final EList tables = new BasicEList();

		Schema(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public EList getTables() {
			return tables;
		}

		public String toString() {
			return name;
		}
	}

	static class Table implements RDBTable {
		final String name;
		final Schema schema;
		private final Database database;
		final EList columns = new BasicEList();
		Key primaryKey;

		Table(String name, Schema schema, Database database) {
			this.name = name;
			this.schema = schema;
			this.database = database;
		}

		public String getName() {
			return name;
		}

		public RDBSchema getSchema() {
			return schema;
		}

		public EList getColumns() {
			return columns;
		}

		public RDBDatabase getDatabase() {
			return database;
		}

		public SQLReference getPrimaryKey() {
			return primaryKey;
		}

		public String toString() {
			return name;
		}
	}

	static class Key implements SQLReference {
		private final String name;
		final EList members = new BasicEList();

		Key(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public EList getMembers() {
			return members;
		}
	}
}
