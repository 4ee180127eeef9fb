/*
 * Stand-in for the commerce server's generic JDBC helper bean (com.ibm.commerce.base.objects): runs
 * a query against the commerce database and returns its rows.
 */
package com.ibm.commerce.base.objects;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import com.ibm.commerce.base.helpers.BaseJDBCHelper;

/**
 * Runs SQL for callers outside the EJB layer.
 */
public class ServerJDBCHelperAccessBean {

	/** Returns the rows of the query, each a Vector of its column values. */
	public Vector executeQuery(String sql) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.naming.NamingException, SQLException {
		Vector<Vector<Object>> rows = new Vector<>();
		try (Connection c = BaseJDBCHelper.openConnection(); PreparedStatement ps = c.prepareStatement(sql); ResultSet rs = ps.executeQuery()) {
			int columns = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				Vector<Object> row = new Vector<>(columns);
				for (int i = 1; i <= columns; i++) {
					row.addElement(rs.getObject(i));
				}
				rows.addElement(row);
			}
		}
		return rows;
	}

	/**
	 * Asked the container to write pending entity changes to the database; the access beans of the
	 * stand-in write their changes at once (commitCopyHelper), so none is pending.
	 */
	public void flush() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.naming.NamingException, SQLException {
	}
}
