package com.ibm.wcm.utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Describes one table that stores a resource: its name, its key columns, its join columns, and the
 * attribute names it holds.
 */
public class TableDescriptor {

	/** The name of the table. */
	private String tableName;

	/** Boolean indicating whether the table is the main table for the resource
	 * (true) or a join table for an attribute set. */
	private boolean isResourceTable;

	/** Creates an instance of this class.
	 * 
	 * @param tableName The name of the table. */
	public TableDescriptor(String tableName) {
		this.tableName = tableName;
	}

	/** Gets the name of the table.
	 * 
	 * @return The name of the table. */
	public String getTableName() {
		return tableName;
	}

	/** Sets the name of the table.
	 * 
	 * @param tableName The name of the table. */
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/** Gets a boolean indicating whether the table is the main table for the
	 * resource (true) or a join table for an attribute set. */
	public boolean isResourceTable() {
		return isResourceTable;
	}

	/** Sets a boolean indicating whether the table is the main table for the
	 * resource (true) or a join table for an attribute set. */
	public void setResourceTable(boolean isResourceTable) {
		this.isResourceTable = isResourceTable;
	}

	/** The primary key column names for the table. */
	private List primaryKeyColumnNames = new ArrayList();

	/** Gets the primary key column names for the table.
	 * 
	 * @return The primary key column names for the table. */
	public String[] getPrimaryKeyColumnNames() {
		// Returns a new array on each call, so changing the array does not change the descriptor.
		return (String[])primaryKeyColumnNames.toArray(new String[primaryKeyColumnNames.size()]);
	}

	/** Adds a primary key column name for the table.
	 * 
	 * @param columnName The primary key column name for the table. */
	public void addPrimaryKeyColumnName(String columnName) {
		primaryKeyColumnNames.add(columnName);
	}

	/** The column name used to join the main top level table. */
	private String joinFromColumnName;

	/** Gets the column name used to join the main top level table.
	 * 
	 * @return The column name used to join the main top level table. */
	public String getJoinFromColumnName() {
		return joinFromColumnName;
	}

	/** Sets the column name used to join the main top level table.
	 * 
	 * @param joinFromColumnName The column name used to join the main top level table. */
	public void setJoinFromColumnName(String joinFromColumnName) {
		this.joinFromColumnName = joinFromColumnName;
	}

	/** The column name for the join to column in the parent table of a join table. */
	private String joinToColumnName;

	/** Gets the column name for the join to column in the parent table of a join table.
	 * 
	 * @return The column name for the join to column in the parent table of a join table. */
	public String getJoinToColumnName() {
		return joinToColumnName;
	}

	/** Sets the column name for the join to column in the parent table of a join table.
	 * 
	 * @param joinToColumnName The column name for the join to column in the parent table of a join table. */
	public void setJoinToColumnName(String joinToColumnName) {
		this.joinToColumnName = joinToColumnName;
	}

	/** The attributes names of a resource that are included in the table. */
	private Set joinedAttributeNames = new HashSet();

	/** Gets the attributes names of a resource that are included in the table.
	 * 
	 * @return The attributes names of a resource that are included in the table. */
	public String[] getJoinedAttributeNames() {
		// The order of the returned names is not defined, because the names are stored in a
		// HashSet.
		return (String[])joinedAttributeNames.toArray(new String[joinedAttributeNames.size()]);
	}

	/** Adds a joined attribute name to the table.
	 * 
	 * @param name The joined attribute name to add. */
	public boolean addJoinedAttributeName(String name) {
		// Returns false if the name was already present.
		return joinedAttributeNames.add(name);
	}
}
