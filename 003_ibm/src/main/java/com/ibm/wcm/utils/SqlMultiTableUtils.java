package com.ibm.wcm.utils;

import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.resources.Cmcontent;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.ICmcontent;
import com.ibm.websphere.personalization.resources.AbstractSqlMultiTableUtils;
import com.ibm.websphere.personalization.resources.IMVResource;
import com.ibm.websphere.personalization.resources.IMultiValueUtils;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceContext;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

public class SqlMultiTableUtils extends AbstractSqlMultiTableUtils
		implements Serializable, IMultiValueUtils {
	private final static String copyright = "Licensed Materials - Property of IBM\n"
			+ "\n"
			+ "5724-B88\n"
			+ "\n"
			+ "© Copyright IBM Corp.  2001, 2002";
	private ICmcontent cmContent;

	public SqlMultiTableUtils() {
		super();
	}

	/**
	 * Creates the utilities for the given column/table mapping.
	 * 
	 * @param columnTableMap
	 *            java.lang.Object[][]
	 * @param cols
	 *            int
	 * @param userID
	 *            java.lang.String
	 * @param password
	 *            java.lang.String
	 * @param URL
	 *            java.lang.String
	 * @param driver
	 *            java.lang.String
	 * @param dataSourceName
	 *            java.lang.String
	 */
	public SqlMultiTableUtils(Object columnTableMap[][], int cols,
			String userID, String password, String URL, String driver,
			String dataSourceName) {
		// Delegates with no data source properties and, through the next constructor, no
		// cmContent. getConnection then yields null, so database operations do nothing.
		this(columnTableMap, cols, userID, password, URL, driver,
				dataSourceName, null);
	}

	/**
	 * Creates the utilities for the given column/table mapping.
	 * 
	 * @param columnTableMap
	 *            java.lang.Object[][]
	 * @param cols
	 *            int
	 * @param userID
	 *            java.lang.String
	 * @param password
	 *            java.lang.String
	 * @param URL
	 *            java.lang.String
	 * @param driver
	 *            java.lang.String
	 * @param dataSourceName
	 *            java.lang.String
	 * @param dataSourceProperties
	 *            java.util.Properties
	 */
	public SqlMultiTableUtils(Object columnTableMap[][], int cols,
			String userID, String password, String URL, String driver,
			String dataSourceName, Properties dataSourceProperties) {
		this(columnTableMap, cols, userID, password, URL, driver,
				dataSourceName, dataSourceProperties, null);
	}

	/**
	 * Creates the utilities for the given column/table mapping.
	 * 
	 * @param columnTableMap
	 *            java.lang.Object[][]
	 * @param cols
	 *            int
	 * @param userID
	 *            java.lang.String
	 * @param password
	 *            java.lang.String
	 * @param URL
	 *            java.lang.String
	 * @param driver
	 *            java.lang.String
	 * @param dataSourceName
	 *            java.lang.String
	 * @param dataSourceProperties
	 *            java.util.Properties
	 * @param cmContent
	 *            com.ibm.wcm.resources.ICmcontent
	 */
	public SqlMultiTableUtils(Object columnTableMap[][], int cols,
			String userID, String password, String URL, String driver,
			String dataSourceName, Properties dataSourceProperties,
			ICmcontent cmContent) {
		StringBuffer theTable = new StringBuffer();
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "SqlMultiTableUtils", new Object[] {
					columnTableMap, String.valueOf(cols), cmContent });
		}
		setCmContent(cmContent);
		numberofMultiValueColumns = cols;
		setColumnTableMap(columnTableMap);
		theTable.append("\n").append("Base Table = ").append(
				getBaseTableName()).append("; ");
		theTable.append("Base Table Column = ").append(
				getBaseTablePrimaryKeyColumnName()).append("; ");
		theTable.append("Resource ID Name = ").append(
				getResourcePrimaryKeyPropertyName());
		// Mapping rows are read from index 1; row 0 holds the base table description.
		for (int i = 1; i < cols; i++) {
			theTable.append("\n").append("Property Name = ").append(
					getMultivaluePropertyName(i)).append("; ");
			theTable.append("Property Type = ").append(
					getMultivaluePropertyType(i)).append("; ");
			theTable.append("Multivalue Table Name = ").append(
					getAssociationTableName(i)).append("; ");
			theTable.append("Column Name = ").append(
					getAssociationTablePropertyColumn(i)).append("; ");
			theTable.append("Base Column name to map to = ").append(
					getAssociationTableJoinKeyColumnName(i));
			// A sixth entry in a mapping row names a base table column other than the key to join
			// on.
			if (columnTableMap[i].length > 5)
				theTable.append("; Resource Column name to map to = ").append(
						getBaseTableJoinKeyColumnName(i));
		}
		Logger.trace(Logger.L3, this, "SqlMultiTableUtils",
				"number of columns = " + cols + theTable.toString());
		// Query strings must be built after the mapping is set, since they read table and column
		// names from it.
		buildBaseQueryStrings();
		// Arrays are sized cols + 1 because properties are indexed from 1. Slot 0 is unused.
		this.columnType = new int[cols + 1];
		for (int i = 1; i < cols + 1; i++) {
			columnType[i] = getColumnType(getMultivaluePropertyType(i));
		}
		propertyNameToColumnName = new String[cols + 1];
		for (int i = 1; i < cols + 1; i++) {
			StringBuffer qualifiedColumn = new StringBuffer();
			qualifiedColumn.append(getAssociationTableName(i)).append(".")
					.append(getAssociationTablePropertyColumn(i));
			propertyNameToColumnName[i] = qualifiedColumn.toString();
		}
		Logger.traceExit(this, "SqlMultiTableUtils");
	}

	/**
	 * Initialize with the following arguments
	 * 
	 * @param columnTableMap
	 *            java.lang.Object[][]
	 * @param cols
	 *            int
	 * @param cmContent
	 *            com.ibm.wcm.resources.ICmcontent
	 */
	public void init(Object columnTableMap[][], int cols,
			ICmcontent cmContent) {
		// Repeats the constructor's setup, so an instance built with the no-argument constructor
		// can be configured later. Both must be kept in step.
		StringBuffer theTable = new StringBuffer();
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "init", new Object[] { columnTableMap,
					String.valueOf(cols), cmContent });
		}
		setCmContent(cmContent);
		numberofMultiValueColumns = cols;
		setColumnTableMap(columnTableMap);
		theTable.append("\n").append("Base Table = ").append(
				getBaseTableName()).append("; ");
		theTable.append("Base Table Column = ").append(
				getBaseTablePrimaryKeyColumnName()).append("; ");
		theTable.append("Resource ID Name = ").append(
				getResourcePrimaryKeyPropertyName());
		for (int i = 1; i < cols; i++) {
			theTable.append("\n").append("Property Name = ").append(
					getMultivaluePropertyName(i)).append("; ");
			theTable.append("Property Type = ").append(
					getMultivaluePropertyType(i)).append("; ");
			theTable.append("Multivalue Table Name = ").append(
					getAssociationTableName(i)).append("; ");
			theTable.append("Column Name = ").append(
					getAssociationTablePropertyColumn(i)).append("; ");
			theTable.append("Base Column name to map to = ").append(
					getAssociationTableJoinKeyColumnName(i));
			if (columnTableMap[i].length > 5)
				theTable.append("; Resource Column name to map to = ").append(
						getBaseTableJoinKeyColumnName(i));
		}
		Logger.trace(Logger.L3, this, "init",
				"number of columns = " + cols + theTable.toString());
		buildBaseQueryStrings();
		this.columnType = new int[cols + 1];
		for (int i = 1; i < cols + 1; i++) {
			columnType[i] = getColumnType(getMultivaluePropertyType(i));
		}
		propertyNameToColumnName = new String[cols + 1];
		for (int i = 1; i < cols + 1; i++) {
			StringBuffer qualifiedColumn = new StringBuffer();
			qualifiedColumn.append(getAssociationTableName(i)).append(".")
					.append(getAssociationTablePropertyColumn(i));
			propertyNameToColumnName[i] = qualifiedColumn.toString();
		}
		Logger.traceExit(this, "init");
	}

	/**
	 * Insert a property (multivalue) rows into the join table between the
	 * resource and the property table.
	 * 
	 * @param theResource
	 *            Resource
	 * @param propertyIndex
	 *            the index of the property in the property mapping
	 * @param columnKeyValue
	 *            Object
	 * @param values
	 *            List the values to insert
	 * @param context
	 *            com.ibm.websphere.personalization.resources.ResourceContext
	 */
	private void insertMultiValueRows(Resource theResource, int propertyIndex,
			Object columnKeyValue, List values, ResourceContext context)
			throws Exception {
		if (isAMulticolumnMultiValue(propertyIndex)) {
			insertMultiValueMultiColumnRows(theResource, propertyIndex,
					columnKeyValue, values, context);
		} else {
			insertMultiValueSingleColumnRows(theResource, propertyIndex,
					columnKeyValue, values, context);
		} // if (multicolumn multivalue)
	}

	/**
	 * Delete the multivalue property rows from the join table between the
	 * resource and the property property
	 * 
	 * @param theResource
	 *            Resource
	 * @param propertyIndex
	 *            the index of the property in the property mapping
	 * @param columnKeyValue
	 *            Object
	 * @param context
	 *            com.ibm.websphere.personalization.resources.ResourceContext
	 */
	private void deleteMultiValueRows(Resource theResource,
			int propertyIndex, Object columnKeyValue, ResourceContext context)
			throws SQLException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "deleteMultiValueRows", new Object[] {
					theResource, String.valueOf(propertyIndex), columnKeyValue,
					context });
		}
		String deleteSQLString = "DELETE FROM ";

		deleteSQLString = deleteSQLString
				+ getAssociationTableName(propertyIndex);

		deleteSQLString = deleteSQLString + " WHERE ( "
				+ getAssociationTableJoinKeyColumnName(propertyIndex) + " = ?";
		// The project and workspace predicate limits the delete to the resource's own project and
		// workspace rows.
		String cmPredicate = getCMSelectByMVString(theResource,
				getAssociationTableName(propertyIndex));
		if (cmPredicate != null)
			deleteSQLString += (" AND " + cmPredicate);
		deleteSQLString = deleteSQLString + " )";
		Logger.trace(Logger.L3, this, "deleteMultiValueRows",
				deleteSQLString);
		Connection conn;
		conn = getConnection(context);
		if (conn == null) {
			return;
		}
		PreparedStatement statement = null;
		try {
			statement = conn.prepareStatement(deleteSQLString);
			statement.setObject(1, columnKeyValue);
			// Its markers follow the key, starting at 2.
			if (cmPredicate != null)
				bindCMSelectByMV(statement, 2, theResource);
			statement.executeUpdate();
		} finally {
			if (statement != null)
				try {
					statement.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			// The connection is released even when the delete fails, and the SQLException still
			// reaches the caller.
			closeConnection(conn, context);
		}
		Logger.traceExit(this, "deleteMultiValueRows");
	}

	/**
	 * Return the JDBC connection
	 * 
	 * @return java.sql.Connection
	 * @param context
	 *            com.ibm.websphere.personalization.resources.ResourceContext
	 */
	protected Connection getConnection(ResourceContext context) {
		// Without cmContent there is no connection, and every caller returns early on null without
		// touching the database. A context-bound connection is preferred, with the plain one from
		// cmContent as the fallback.
		if (cmContent != null) {
			Connection retVal = cmContent.getConnection(context);
			if (retVal != null)
				return retVal;
		} else {
			return null;
		}
		return cmContent.getConnection();
	}

	/**
	 * Close the JDBC connection
	 * 
	 * @param conn
	 *            java.sql.Connection
	 * @param context
	 *            com.ibm.websphere.personalization.resources.ResourceContext
	 */
	protected void closeConnection(Connection conn, ResourceContext context) {
		// Without cmContent the connection is closed directly. Otherwise cmContent decides: when
		// its context-aware close reports it did not handle the connection, the plain close is
		// used.
		if (cmContent == null) {
			closeConnection(conn);
			return;
		}
		if (cmContent.closeConnection(conn, context))
			return;
		cmContent.closeConnection(conn);
	}

	/**
	 * close the JDBC connection
	 * 
	 * @param conn
	 *            java.sql.Connection
	 */
	private void closeConnection(Connection conn) {
		// Close errors are printed and not rethrown, so cleanup in finally blocks cannot hide an
		// earlier exception.
		try {
			if (conn != null)
				conn.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Insert the bind variables in to the propertString for inserting a
	 * multivalue column into the database
	 * 
	 * @param theResource
	 *            Resource
	 * @param propertyIndex
	 *            the index of the property in the property mapping
	 * @param columnKeyValue
	 *            Object
	 * @param values
	 *            List the values to insert
	 * @param context
	 *            com.ibm.websphere.personalization.resources.ResourceContext
	 */
	private void insertMultiValueMultiColumnRows(Resource theResource,
			int propertyIndex, Object columnKeyValue, List values,
			ResourceContext context) throws Exception {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "insertMultiValueMultiColumnRows",
					new Object[] { theResource, String.valueOf(propertyIndex),
							columnKeyValue, values, context });
		}
		// An empty or null list inserts nothing. Combined with the delete in syncJoinedProperty,
		// this leaves the property with no rows.
		if (values != null && values.size() > 0) {
			String columnPrefix = getAssociationTableName(propertyIndex) + ".";
			// Database types 3 and 4 are the db2 390 and 400 platforms, where INSERT column lists
			// use bare column names instead of table-qualified ones.
			if (getDatabaseType() == 3 || getDatabaseType() == 4)
				columnPrefix = "";
			String insertSQLString = " INSERT INTO ";
			insertSQLString = insertSQLString
					+ getAssociationTableName(propertyIndex) + " ( ";

			// set values from the cmObjects table and the colkeyvalue
			int columnsToInsert = 0;
			String joinKeyColumn = getAssociationTableJoinKeyColumnName(propertyIndex);
			insertSQLString = insertSQLString + columnPrefix + joinKeyColumn;
			columnsToInsert++;
			//get the table column data; note, the list includes an entry for joinKey
			String[][] properties = getAssociationTablePropertyColumns(propertyIndex); //str[position][name,id,type]
			//remove the joinKey from the properties variable so it can be treated like other properties
			Vector filteredProperties = new Vector();
			// Columns come as [name, id, type]. The join key column is matched case-insensitively
			// by name and removed, so it is bound only once, at index 1.
			for(int j =0; j < properties.length; j++) {
				String columnName = getColumnNameFromColumnId(properties[j][1]);
				if(!joinKeyColumn.equalsIgnoreCase(columnName))
					filteredProperties.addElement(properties[j]);
			}
			properties = new String[filteredProperties.size()][3];
			int k=0;
			for(Enumeration enm = filteredProperties.elements();enm.hasMoreElements();) {
				properties[k++]=(String[])enm.nextElement();
			}
			for (int j = 0; j < properties.length; j++) {
				insertSQLString = insertSQLString + ", "; // ensure that we use commas after the first
				String columnName = getColumnNameFromColumnId(properties[j][1]);
				insertSQLString = insertSQLString + columnPrefix + columnName;
				columnsToInsert++;
			}
			// need to include the cmobjects mapping into a multi-column
			// multivalue prop
			Object[] cmColumnValues = null;
			// Parameter 1 is the join key and the property columns follow at 2 to n+1, so cm
			// columns start just after them. For example, two property columns give
			// columnsToInsert 3 and cm values from index 4.
			int cmStartIndex = columnsToInsert + 1;
			Hashtable cmColumns = getCMSetToMVColumns(theResource, context); // Will
																				// be
																				// null
																				// if
																				// context
																				// null.
			if (cmColumns != null) {
				Enumeration cmColumnNames = cmColumns.keys();
				cmColumnValues = new Object[cmColumns.size()];
				int j = 0;
				// Names and values are taken in the same enumeration pass, so the position of each
				// value in cmColumnValues matches the order of its column in the SQL text.
				while (cmColumnNames.hasMoreElements()) {
					String nextColumn = (String) cmColumnNames.nextElement();
					insertSQLString = insertSQLString + ", " + columnPrefix + nextColumn;
					cmColumnValues[j] = cmColumns.get(nextColumn);
					columnsToInsert++;
					j++;
				}
			}

			insertSQLString = insertSQLString + " )"; // ensure space before
														// values keyword
			insertSQLString = insertSQLString + " VALUES (";

			// There is one marker per column counted: join key, property columns, then cm columns,
			// comma separated.
			for(int j=0; j < columnsToInsert; j++){
				insertSQLString = insertSQLString + "?";
				if(j!=columnsToInsert-1)
					insertSQLString = insertSQLString+",";
			}
			insertSQLString = insertSQLString + ")";

			Logger.trace(Logger.L3, this,
					"insertMultiValueMultiColumnRows", "(insertSQLString:" + insertSQLString + ")");
			Connection conn;
			conn = getConnection(context);
			if (conn == null) {
				return;
			}
			PreparedStatement statement = null;
			try {
				statement = conn.prepareStatement(insertSQLString);
				statement.setObject(1,columnKeyValue);

				if (cmColumnValues != null) {
					for (int j = 0; j < cmColumnValues.length; j++) {
						statement.setObject(
								cmStartIndex + j,
								cmColumnValues[j]);
					}
				}

				// The key and cm parameters stay bound across executions; only the property
				// parameters are rebound for each list element, with one INSERT per element.
				for (int i = 0; i < values.size(); i++) {
					for (int j = 0; j < properties.length; j++) {
						Object propertyValue = getPropertyValue(properties[j][0],values.get(i));
						// Null values are bound with the column's declared SQL type, since
						// setObject cannot infer a type from null.
						if(propertyValue==null)
							statement.setNull(
								j+2, //offset is two because of the join key and that we count from 1
								getSQLSetterType(properties[j][2]));					
						else
						statement.setObject(
							j+2,
							propertyValue
						);
					}
					Logger.trace(Logger.L3, this,
					"insertMultiValueMultiColumnRows","Executing the query");

					statement.executeUpdate();
					Logger.trace(Logger.L3, this,
					"insertMultiValueMultiColumnRows","Successfully executed");
					
				}
			} finally {
				if (statement != null)
					try {
						statement.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				closeConnection(conn, context);
			}
		}
		Logger.traceExit(this, "insertMultiValueMultiColumnRows");
	}

	/**
	 * Insert the bind variables in to the propertString for inserting a single
	 * column multivalue column into the database
	 * 
	 * @param theResource
	 *            Resource
	 * @param propertyIndex
	 *            the index of the property in the property mapping
	 * @param columnKeyValue
	 *            Object
	 * @param values
	 *            List
	 * @param context
	 *            com.ibm.websphere.personalization.resources.ResourceContext
	 */
	private void insertMultiValueSingleColumnRows(Resource theResource,
			int propertyIndex, Object columnKeyValue, List values,
			ResourceContext context) throws SQLException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "insertMultiValueSingleColumnRows",
					new Object[] { theResource, String.valueOf(propertyIndex),
							columnKeyValue, values, context });
		}
		if (values != null && values.size() > 0) {
			String columnPrefix = getAssociationTableName(propertyIndex) + ".";
			if (getDatabaseType() == 3 || getDatabaseType() == 4)
				columnPrefix = "";
			String insertSQLString = " INSERT INTO ";
			insertSQLString = insertSQLString
					+ getAssociationTableName(propertyIndex) + " ( ";

			// set values from the cmObjects table and the colkeyvalue
			int columnsToInsert = 0;
			insertSQLString = insertSQLString + columnPrefix
					+ getAssociationTableJoinKeyColumnName(propertyIndex);
			insertSQLString = insertSQLString + ", ";
			insertSQLString = insertSQLString + columnPrefix
					+ getAssociationTablePropertyColumn(propertyIndex);

			// need to include the cmobjects mapping into the multivalue prop
			Object[] cmColumnValues = null;
			Hashtable cmColumns = getCMSetToMVColumns(theResource, context); // Will
																				// be
																				// null
																				// if
																				// context
																				// null.
			if (cmColumns != null) {
				Enumeration cmColumnNames = cmColumns.keys();
				cmColumnValues = new Object[cmColumns.size()];
				int j = 0;
				while (cmColumnNames.hasMoreElements()) {
					String nextColumn = (String) cmColumnNames.nextElement();
					insertSQLString = insertSQLString + ", " + columnPrefix
							+ nextColumn;
					cmColumnValues[j] = cmColumns.get(nextColumn);
					columnsToInsert++;
					j++;
				}
			}
			insertSQLString = insertSQLString + " )"; // ensure space before
														// values keyword
			insertSQLString = insertSQLString + " VALUES ( ?,?";
			for (int j = 0; j < columnsToInsert; j++)
				insertSQLString = insertSQLString + ",?";

			insertSQLString = insertSQLString + ")";

			Logger.trace(Logger.L3, this,
					"insertMultiValueSingleColumnRows",
					insertSQLString);
			Connection conn;
			conn = getConnection(context);
			if (conn == null) {
				return;
			}
			PreparedStatement statement = null;
			try {
				statement = conn.prepareStatement(insertSQLString);
				statement.setObject(1,columnKeyValue);

				if (cmColumnValues != null) {
					for (int j = 0; j < cmColumnValues.length; j++) {
						Logger.trace(Logger.L3, this,
							"insertMultiValueSingleColumnRows", "set cmColumnValues as "+cmColumnValues[j]
						);
						// In this statement the join key is at 1 and the value at 2, so cm columns
						// start at 3, in the order their names were appended.
						statement.setObject(
							j+3,
							cmColumnValues[j]
						);
					}
				}

				for (int i = 0; i < values.size(); i++) {
					Logger.trace(Logger.L3, this,
							"insertMultiValueSingleColumnRows", "setting object 2 to: "+values.get(i));
					Object value = values.get(i);
					// Null values need an explicit SQL type, taken from the property's mapping
					// type.
					if(value==null)
						statement.setNull(
							2,
							getSQLSetterType(getMultivaluePropertyType(propertyIndex)) 
						);
					else
						statement.setObject(
							2,
							values.get(i)
						);
					statement.executeUpdate();
				}
			} finally {
				if (statement != null)
					try {
						statement.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				closeConnection(conn, context);
			}
		}
		Logger.traceExit(this, "insertMultiValueSingleColumnRows");
	}

	/**
	 * Return the type of a database
	 * 
	 * @return int
	 */
	protected int getDatabaseType() {
		// Returns oracle 1, db2 0, db2 on 390 3, db2 on 400 4, sybase 2, informix 5, sqlserver 6,
		// and anything else 0. Note that informix and sqlserver are read from the platform
		// setting, not the type.
		if (GlobalSettings.databaseType.equalsIgnoreCase("oracle"))
			return 1;
		if (GlobalSettings.databaseType.equalsIgnoreCase("db2")) {
			if (GlobalSettings.databasePlatform.equalsIgnoreCase("390"))
				return 3;
			if (GlobalSettings.databasePlatform.equalsIgnoreCase("400"))
				return 4;
			return 0;
		}
		if (GlobalSettings.databaseType.equalsIgnoreCase("sybase"))
			return 2;
		if (GlobalSettings.databasePlatform.equalsIgnoreCase("informix"))
			return 5;
		if (GlobalSettings.databasePlatform.equalsIgnoreCase("sqlserver"))
			return 6;
		return 0;
	}

	/**
	 * Insert the values of the single value property into the join table
	 * between the resource and the property table.
	 * 
	 * @param theResource
	 *            Resource
	 * @param propertyIndex
	 *            the index of the property in the property mapping
	 * @param columnKeyValue
	 *            Object
	 * @param values
	 *            List the values to insert
	 * @param context
	 *            com.ibm.websphere.personalization.resources.ResourceContext
	 */
	private void insertSingleValueRows(Resource theResource, int propertyIndex,
			Object columnKeyValue, List values, ResourceContext context) throws SQLException {
		// only insert when the first value of the list is not null
		if (values != null && values.size() > 0 && values.get(0) != null) {
			String columnPrefix = getAssociationTableName(propertyIndex) + ".";
			if (getDatabaseType() == 3 || getDatabaseType() == 4)
				columnPrefix = "";
			String insertSQLString = " INSERT INTO ";
			insertSQLString = insertSQLString
					+ getAssociationTableName(propertyIndex) + " ( ";

			// use the cmObjects table and the colkeyvalue
			int columnsToInsert = 0;
			insertSQLString = insertSQLString + columnPrefix
					+ getAssociationTableJoinKeyColumnName(propertyIndex);
			insertSQLString = insertSQLString + ", ";
			insertSQLString = insertSQLString + columnPrefix
					+ getAssociationTablePropertyColumn(propertyIndex);

			// need to include the cmobjects mapping into the property
			Object[] cmColumnValues = null;
			Hashtable cmColumns = getCMSetToMVColumns(theResource, context); // Will
																				// be
																				// null
																				// if
																				// context
																				// null.
			if (cmColumns != null) {
				Enumeration cmColumnNames = cmColumns.keys();
				cmColumnValues = new Object[cmColumns.size()];
				int j = 0;
				while (cmColumnNames.hasMoreElements()) {
					String nextColumn = (String) cmColumnNames.nextElement();
					insertSQLString = insertSQLString + ", " + columnPrefix
							+ nextColumn;
					cmColumnValues[j] = cmColumns.get(nextColumn);
					columnsToInsert++;
					j++;
				}
			}
			insertSQLString = insertSQLString + " )"; // ensure space before
														// values keyword
			insertSQLString = insertSQLString + " VALUES ( ?,?";
			for (int j = 0; j < columnsToInsert; j++)
				insertSQLString = insertSQLString + ",?";

			insertSQLString = insertSQLString + ")";

			Connection conn;
			conn = getConnection(context);
			if (conn == null) {
				return;
			}
			PreparedStatement statement = null;
			try {
				statement = conn.prepareStatement(insertSQLString);
				statement.setObject(1,columnKeyValue);

				if (cmColumnValues != null) {
					for (int j = 0; j < cmColumnValues.length; j++) {
						// Same layout as the single column insert: key 1, value 2, cm columns from
						// 3.
						statement.setObject(
							j+3,
							cmColumnValues[j]
						);
					}
				}

				for(int i=0; i < values.size(); i++) {
					Object value = values.get(i);
					if(value==null)
						statement.setNull(
							2,
							getSQLSetterType(getMultivaluePropertyType(propertyIndex)) 
						);
					else
						statement.setObject(
							2,
							values.get(i)
						);
					statement.executeUpdate();
				} // for
			} finally {
				if (statement != null)
					try {
						statement.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				closeConnection(conn, context);
			}
		}
	}

	/**
	 * Update a single value multivalue property
	 * 
	 * @return boolean true if the value was updated, false if not
	 * @param theResource
	 *            Resource
	 * @param propertyIndex
	 *            the index of the property in the property mapping
	 * @param columnKeyValue
	 *            the ID value mapping to the base table
	 * @param value
	 *            java.lang.Object
	 * @param context
	 *            com.ibm.websphere.personalization.resources.ResourceContext
	 */
	/* For contengine we need to know if this is a content engine resource, if
	*so , we need to include that predicate.
	*/
	private boolean updateSingleValueRows(Resource theResource, int propertyIndex,
			Object columnKeyValue, Object value, ResourceContext context) throws SQLException {
		boolean updated = true;
		String columnPrefix = getAssociationTableName(propertyIndex) + ".";
		if (getDatabaseType() == 3 || getDatabaseType() == 4)
			columnPrefix = "";
		String updateSQLString = " UPDATE ";
		updateSQLString = updateSQLString
				+ getAssociationTableName(propertyIndex);
		updateSQLString = updateSQLString + " SET ";
		updateSQLString = updateSQLString + columnPrefix
				+ getAssociationTablePropertyColumn(propertyIndex);
		updateSQLString = updateSQLString + " = ? ";

// the cm columns are always updated, for single and multi column properties
		Object[] cmColumnValues = null;
		Hashtable cmColumns = getCMSetToMVColumns(theResource, context); // Will
																			// be
																			// null
																			// if
																			// context
																			// null.
		if (cmColumns != null) {
			Enumeration cmColumnNames = cmColumns.keys();
			cmColumnValues = new Object[cmColumns.size()];
			int j = 0;
			while (cmColumnNames.hasMoreElements()) {
				String nextColumn = (String) cmColumnNames.nextElement();
				cmColumnValues[j] = cmColumns.get(nextColumn);
				updateSQLString = updateSQLString + ", " + nextColumn + " = ? "; // ensure
																				// space
																				// before
																				// WHERE
																				// keyword
				j++;
			}
		}

		updateSQLString = updateSQLString + "WHERE ";
		updateSQLString = updateSQLString + columnPrefix
				+ getAssociationTableJoinKeyColumnName(propertyIndex);
		updateSQLString = updateSQLString + "= ? ";
//contengine code
		String cmPredicate = null;
		cmPredicate = getCMSelectByMVString(theResource,
				getAssociationTableName(propertyIndex));
		if (cmPredicate != null)
			updateSQLString += (" AND " + cmPredicate);

		Connection conn;
		conn = getConnection(context);
		if (conn == null) {
			// With no connection this still reports true, so the caller does not attempt an
			// insert.
			return updated;
		}
		PreparedStatement statement = null;
		try {
			// setup & execute query
			statement = conn.prepareStatement(updateSQLString);
			Logger.trace(Logger.L3, this,
					"updateSingleValueRows",
					updateSQLString);
			if(value==null)
				statement.setNull(
					1,
					getSQLSetterType(getMultivaluePropertyType(propertyIndex)) 
				);
			else
				statement.setObject(
					1,
					value
				);
			int index = 2;
			if (cmColumnValues != null) {
				for (int j = 0; j < cmColumnValues.length; j++) {
					statement.setObject(
						j+index,
						cmColumnValues[j]
					);
				}
			}
			
			// The key marker comes after the SET list. For example, with three cm columns the
			// value is at 1, the cm columns at 2 to 4, the key at 5, and the project and workspace
			// predicate at 6 and 7.
			int keyIndex = cmColumnValues==null?2:cmColumnValues.length+2;
			statement.setObject(keyIndex,
				columnKeyValue);
			if (cmPredicate != null)
				bindCMSelectByMV(statement, keyIndex + 1, theResource);
			// Zero rows affected reports false so the caller falls back to an insert.
			if (statement.executeUpdate() <= 0)
				updated = false;
		} finally {
			if (statement != null)
				try {
					statement.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			closeConnection(conn, context);
		}
		return updated;
	}

	/**
	 * Synchronize the database to the cache flush for propertyName
	 * 
	 * @param theResource
	 *            com.ibm.websphere.personalization.resources.IMVResource
	 * @param propertyName
	 *            the name of the property to sync
	 * @param values
	 *            List the list of values for the DROP flush
	 * @param context
	 *            com.ibm.websphere.personalization.resources.ResourceContext
	 */
	protected void syncJoinedProperty(IMVResource theResource,
			String propertyName, List values, ResourceContext context)
			throws Exception {
		int propertyIndex = 0;
//find the index of the propertyName
		for (propertyIndex = 1; propertyIndex <= numberofMultiValueColumns; propertyIndex++) {
			if (getMultivaluePropertyName(propertyIndex).equals(propertyName))
				break;
		}
		// Same bound as in populateJoinedProperty: an unmatched name ends with propertyIndex one
		// past the last mapping entry.
		if (propertyIndex <= numberofMultiValueColumns) {
			Object columnKeyValue = getColumnKeyValue(theResource,
					propertyIndex, context);
			if (columnKeyValue != null) {
				// Value type 1 is handled as multivalue. All existing rows for the key are deleted
				// and every value is reinserted, so the table ends up holding exactly the given
				// list.
				if (getValueType(propertyIndex) == 1) {
					Logger.trace(Logger.L3, this,
							"syncJoinedProperty", "columnKeyValue="
							+ columnKeyValue);
					// replace the existing rows with the new values
					deleteMultiValueRows(theResource, propertyIndex,
							columnKeyValue, context);
					insertMultiValueRows(theResource, propertyIndex,
							columnKeyValue, values, context);
				} else {
					Logger.trace(Logger.L3, this,
							"syncJoinedProperty", "columnKeyValue is null");
					// For single values only the last list element is written. When no row
					// matched, the whole list is inserted instead.
					if (!updateSingleValueRows(theResource, propertyIndex,
							columnKeyValue, values.size() > 0 ? values.get(values.size()-1)
									: null, context)) {
						// the updateSingleValueRows did not update the database
						// values, need to insert them
						insertSingleValueRows(theResource, propertyIndex,
								columnKeyValue, values, context);
					}
				} //if multi_value
			} //if columnKeyValue != null
		} //if found in mapping
	}

	/**
	 * Populate all properties of a resource
	 * 
	 * @param theResource
	 *            Resource
	 * @param context
	 *            com.ibm.websphere.personalization.resources.ResourceContext
	 */
	protected void populateJoinedProperties(IMVResource theResource,
			ResourceContext context) throws Exception {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "populateJoinedProperties", theResource,
					context);
		String query = null;
		ArrayList fullQueries = new ArrayList();
		ArrayList orgQueries = new ArrayList();
		String cmPredicate = null;
		for (int i = 0; i < numberofMultiValueColumns; i++) {
			// The queries list is indexed from 0, while property indexes start at 1, hence i + 1
			// for table names and populateValues.
			query = queries.get(i).toString();
			query += "?";
			orgQueries.add(query);
			cmPredicate = getCMSelectByMVString(theResource,
					getAssociationTableName(i + 1));
			if (cmPredicate != null)
				query += (" AND " + cmPredicate);
			Logger.trace(Logger.L3, this,
					"populateJoinedProperties", "Query is " + query);
			fullQueries.add(query);
		}
		PreparedStatement statement = null;
		ResultSet resultset = null;
		Connection conn = null;
		// The null context means the cm connection is taken from cmContent without a context.
		conn = getConnection(null);
		if (conn == null)
			return;
		try {
			// Dirty reads are accepted for populating. If the driver refuses this setting, the
			// failure is only printed and the read goes on at the default isolation.
			conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (SQLException sqle) {
			sqle.printStackTrace();
		}
		try {
		for (int i = 0; i < numberofMultiValueColumns; i++) {
//populate associated ones; property indexes start at 1
			try {
				// setup & execute query
				statement = conn.prepareStatement(fullQueries.get(i).toString());
				// The resource id is the base table key that the query's trailing " = ?" compares
				// with.
				statement.setObject(1, ((Resource) theResource).getId());
				if (getCMSelectByMVString(theResource,
						getAssociationTableName(i + 1)) != null)
					bindCMSelectByMV(statement, 2, theResource);
				resultset = statement.executeQuery();
				if (resultset.next()) {
					populateValues(theResource, i + 1, resultset);
					while (resultset.next())
						populateValues(theResource, i + 1, resultset);
				}
			} finally {
				try {
					if (resultset != null)
						resultset.close();
				} catch (Exception exception2) {
					exception2.printStackTrace();
				}
				if (statement != null)
					try {
						statement.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
			}
		}
		} finally {
			// The connection is closed only after all properties have been read, and also when an
			// exception thrown inside the loop propagates.
			closeConnection(conn, null);
		}
	}

	/**
	 * Populate the given multi value property of the given resource.
	 * 
	 * @param theResource
	 *            com.ibm.websphere.personalization.resources.IMVResource The
	 *            resource to populate
	 * @param propertyName
	 *            java.lang.String
	 * @param context
	 *            com.ibm.websphere.personalization.resources.ResourceContext
	 */
	protected void populateJoinedProperty(IMVResource theResource,
			String propertyName, ResourceContext context) throws Exception {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "populateJoinedProperty", new Object[] {
					theResource, propertyName, context });
//find the index of the propertyName
		int propertyIndex = 0;
		for (propertyIndex = 1; propertyIndex <= numberofMultiValueColumns; propertyIndex++) {
			if (getMultivaluePropertyName(propertyIndex).equals(propertyName))
				break;
		}
		// A name that matches nothing leaves propertyIndex at numberofMultiValueColumns + 1, which
		// fails this check.
		if (propertyIndex > numberofMultiValueColumns)
			return;
		String query = null;
		// Same offset: the property at index n uses the query at n - 1.
		query = queries.get(propertyIndex - 1).toString();
		query += "?";
		String cmPredicate = getCMSelectByMVString(theResource,
				getAssociationTableName(propertyIndex));
		if (cmPredicate != null)
			query += (" AND " + cmPredicate);
		Logger.trace(Logger.L3, this, "populateJoinedProperty",
				" Query is " + query);
		PreparedStatement statement = null;
		ResultSet resultset = null;
		Connection conn = null;
		conn = getConnection(context);
		if (conn == null)
			return;
		try {
			// setup & execute query
			statement = conn.prepareStatement(query);
			statement.setObject(1, ((Resource) theResource).getId());
			if (cmPredicate != null)
				bindCMSelectByMV(statement, 2, theResource);
			resultset = statement.executeQuery();
			while (resultset.next()) {
				populateValues(theResource, propertyIndex, resultset);
			}
		} catch (Exception exception1) {
			exception1.printStackTrace();
		} finally {
			try {
				if (resultset != null)
					resultset.close();
			} catch (Exception exception2) {
				exception2.printStackTrace();
				Logger.log(Logger.ERROR, "SqlMultiTableUtils",
						"populateJoinedProperty", "logWCMExp0", exception2);
			}
			if (statement != null)
				try {
					statement.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
		}
		closeConnection(conn, context);
		Logger.traceExit(this, "populateJoinedProperty");
	}

	/**
	 * Returns the cmContent.
	 * 
	 * @return com.ibm.wcm.resources.ICmcontent
	 */
	protected ICmcontent getCmContent() {
		return cmContent;
	}

	/**
	 * Sets the cmContent.
	 * 
	 * @param cmContent
	 *            The cmContent to set
	 */
	protected void setCmContent(ICmcontent cmContent) {
		this.cmContent = cmContent;
	}

	/*
	 * add the content engine projectid, workspace
	 * 
	 */
	private String getCMSelectByMVString(Resource res, String columnQualifier) {
		String predicate = null;
		// This always returns a predicate with two markers, project first and workspace second, so
		// bindCMSelectByMV must bind them in that order.
		predicate = columnQualifier + ".PROJECTID=?";
		predicate += (" AND " + columnQualifier + ".WORKSPACE=?");
		return predicate;
	}

	/*
	 * bind the content engine projectid, workspace starting at index
	 */
	private void bindCMSelectByMV(PreparedStatement statement, int index,
			Resource res) throws SQLException {
		// String.valueOf turns a missing attribute into the text "null" rather than a SQL null.
		statement.setString(index, String.valueOf(res.get("PROJECTID")));
		statement.setString(index + 1, String.valueOf(res.get("WORKSPACE")));
	}

	/*
	 * get a Hashtable with cmcolumn names as keys and column values for
	 * projectid, workspace, path
	 * 
	 */
	private Hashtable getCMSetToMVColumns(Resource res, ResourceContext context) {
		// A null context means no cm columns, so inserts and updates then write only key and value
		// columns. A non-null context must be a Cmcontext or the cast fails.
		if (context == null)
			return null;
		Hashtable h = new Hashtable();
		h.put("PROJECTID", Cmcontent.getProject((Cmcontext) context));
		h.put("WORKSPACE", Cmcontent.getWorkspace((Cmcontext) context));
		h.put("PATH", Cmcontent.getPath(res));
		return h;
	}

	/*
	 * returns the base query string that is unique for each property
	 */
    protected String getBasicSelectionQueryString(int index) {
		String query = "";
		String baseTableName = getBaseTableName();
		String associationTableName = getAssociationTableName(index);

		if (isAMulticolumnMultiValue(index)) {
			query = "SELECT ";
			String[][] columns = getAssociationTablePropertyColumns(index); //str[position][name,id,type]
			for (int i = 0; i < columns.length; i++) {
				if (i > 0)
					query += ",";
				query += (associationTableName
						+ "."
						+ getColumnNameFromColumnId(columns[i][1]));
			}
		} else {
			query = "SELECT ";
			query += (getAssociationTableName(index) + "." + getAssociationTablePropertyColumn(index));
		}

		// a configured query fragment at [6] replaces the default one
		if (columnTableMap[index].length > 6)
			query += " "
					+ columnTableMap[index][6].toString();
		else
			query += " " + buildDefaultBaseQueryString(index);
		// The query ends with " = " so that callers can append the "?" marker for the base table
		// key. It joins on WORKSPACE, PROJECTID and PATH as well as the key.
		query += " " + baseTableName + ".WORKSPACE=" + associationTableName
				+ ".WORKSPACE AND ";
		query += baseTableName + ".PROJECTID=" + associationTableName
				+ ".PROJECTID AND ";
		query += baseTableName + ".PATH=" + associationTableName + ".PATH AND ";
		query += baseTableName + "." + getBaseTablePrimaryKeyColumnName();
		query += " = ";

		return query;
	}

	/*
	 * returns the value of the base table column the property joins to; the
	 * resource id unless the mapping names another base table column
	 */
    protected Object getColumnKeyValue(Resource theResource,
			int propertyIndex,
			ResourceContext context)
	{
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "getColumnKeyValue", new Object[] {
					theResource, new Integer(propertyIndex), context });

		Object columnKeyValue = theResource.getId();
		// Index 5 of a mapping row names the base table column to join on. Without it the resource
		// id is used directly and no query runs.
		if (columnTableMap[propertyIndex].length > 5)
		{ // the mapping names the base table column to join on,
			// look up its value
			String resourceMapping = getBaseTableJoinKeyColumnName(propertyIndex);
			String selectSQLString = "SELECT ";
			selectSQLString = selectSQLString + resourceMapping;
			selectSQLString = selectSQLString + " FROM ";
			selectSQLString = selectSQLString + getBaseTableName();
			selectSQLString = selectSQLString + " WHERE ( ";
			selectSQLString = selectSQLString
					+ getBaseTablePrimaryKeyColumnName();
			selectSQLString = selectSQLString + " = ?";
			// Bound below at 2 and 3 in this order: workspace first, then project.
			selectSQLString += " AND WORKSPACE=? AND PROJECTID=?";
			selectSQLString = selectSQLString + ")";

			Logger.trace(Logger.L3, this, "getColumnKeyValue",
					selectSQLString);

			Connection conn;
			conn = getConnection(context);
			if (conn == null) {
				return null;
			}
			ResultSet resultset = null;
			PreparedStatement statement = null;
			try {
//create the query from the statement
				statement = conn.prepareStatement(selectSQLString);
				statement.setObject(1, theResource.getId());
				statement.setString(2, String.valueOf(theResource.get("WORKSPACE")));
				statement.setString(3, String.valueOf(theResource.get("PROJECTID")));

				resultset = statement.executeQuery();

// get the value from the result set
				try {
					// No matching base row yields null, and syncJoinedProperty then skips the
					// property entirely.
					if(resultset.next())
					{
						columnKeyValue = resultset.getObject(1);
					}
					else
						columnKeyValue = null;
				}
				catch (SQLException de) {
					Logger.trace(Logger.L3, this,
							"getColumnKeyValue", "end of result set");
					columnKeyValue = null;
				}
			} catch (Exception exception1) {
				Logger.trace(Logger.L3, this, "getColumnKeyValue", "Exception 1:"+exception1);
				columnKeyValue = null;
				exception1.printStackTrace();
			} finally {
				try {
					if (resultset != null)
						resultset.close();
				} catch (Exception exception2) {
					Logger.trace(Logger.L3, this, "getColumnKeyValue", "Exception closing result set:"+exception2);
					exception2.printStackTrace();
				}
				if (statement != null)
					try {
						statement.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				// The connection is closed here even though the result was read, so the returned
				// value must not depend on the open result set.
				closeConnection(conn, context);
			}
		}
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(this, "getColumnKeyValue", columnKeyValue);
		return columnKeyValue;
	}
}
