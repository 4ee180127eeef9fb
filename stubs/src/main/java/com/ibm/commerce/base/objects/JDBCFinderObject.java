/*
 * Stand-in for the commerce server's EJB finder support (com.ibm.commerce.base.objects): the base
 * of the finder helpers that build the SQL of an entity's finders. The entity table is named by
 * the subclass, or follows from its class name ("OfferBeanFinderObjectImpl": OFFER).
 */
package com.ibm.commerce.base.objects;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import com.ibm.commerce.base.helpers.BaseJDBCHelper;

/**
 * Builds and prepares finder SQL over one entity table, aliased T1.
 */
public abstract class JDBCFinderObject {

	private final String tableName;
	private Connection connection;

	protected JDBCFinderObject() {
		String name = getClass().getName();
		name = name.substring(name.lastIndexOf('.') + 1);
		int end = name.indexOf("BeanFinderObject");
		tableName = (end > 0 ? name.substring(0, end) : name).toUpperCase();
	}

	protected JDBCFinderObject(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * Returns "SELECT T1.* FROM table T1[, other tables] WHERE condition".
	 */
	protected String getFindSqlString(String otherTables, String whereClause) {
		StringBuffer sql = new StringBuffer("SELECT T1.* FROM ").append(tableName).append(" T1");
		if (otherTables != null && otherTables.trim().length() > 0) {
			sql.append(", ").append(otherTables);
		}
		return sql.append(" WHERE").append(whereClause.startsWith(" ") ? "" : " ").append(whereClause).toString();
	}

	/** Returns "in (id, id, ...)" for the ids. */
	protected String getInPredicate(Long[] ids) {
		StringBuffer in = new StringBuffer("in (");
		for (int i = 0; i < ids.length; i++) {
			if (i > 0) {
				in.append(", ");
			}
			in.append(ids[i].longValue());
		}
		return in.append(')').toString();
	}

	/** Prepares the SQL on the finder's connection to the commerce database. */
	protected PreparedStatement getPreparedStatement(String sql) throws SQLException {
		if (connection == null || connection.isClosed()) {
			connection = BaseJDBCHelper.openConnection();
		}
		return connection.prepareStatement(sql);
	}
}
