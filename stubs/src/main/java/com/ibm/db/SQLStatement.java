/*
 * Stand-in for the data-access beans of the IDE vendor (com.ibm.db): a statement bean. Its
 * metadata holds the SQL and the named parameters; execute() runs it on the connection with
 * JDBC, the parameters bound in the order they were added.
 */
package com.ibm.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class SQLStatement extends Statement {

    private DatabaseConnection connection;
    private final StatementMetaData metaData = new StatementMetaData();
    private final Map values = new HashMap();
    private int updateCount = -1;

    /** Sets the connection to run on; null releases it. */
    public void setConnection(DatabaseConnection connection) {
        this.connection = connection;
    }

    public DatabaseConnection getConnection() {
        return connection;
    }

    public StatementMetaData getMetaData() {
        return metaData;
    }

    /** Sets the value of a parameter added to the metadata; null binds SQL NULL. */
    public void setParameter(String name, Object value) throws DataException {
        if (!metaData.parameterNames.contains(name)) {
            throw new DataException("parameter " + name + " is not defined");
        }
        values.put(name, value);
    }

    /** Runs the statement. */
    public void execute() throws DataException {
        if (connection == null) {
            throw new DataException("no connection");
        }
        if (metaData.getSQL() == null) {
            throw new DataException("no SQL");
        }
        Connection conn = connection.getConnection();
        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement(metaData.getSQL());
            for (int i = 0; i < metaData.parameterNames.size(); i++) {
                Object value = values.get(metaData.parameterNames.get(i));
                int sqlType = ((Integer) metaData.parameterTypes.get(i)).intValue();
                if (value == null) {
                    ps.setNull(i + 1, sqlType);
                } else {
                    ps.setObject(i + 1, value, sqlType);
                }
            }
            if (ps.execute()) {
                ResultSet rs = ps.getResultSet();
                try {
                    resultReady(new SelectResult(rs, metaData));
                } finally {
                    rs.close();
                }
            } else {
                updateCount = ps.getUpdateCount();
            }
        } catch (SQLException e) {
            throw new DataException(e.getMessage(), e);
        } finally {
            if (ps != null) {
                try {
                    ps.close();
                } catch (SQLException e) {
                    // the statement's work is done
                }
            }
        }
    }

    /** Rows changed by the last update, insert or delete. */
    public int getUpdateCount() {
        return updateCount;
    }

    /** Receives the rows of a query; a select statement keeps them. */
    void resultReady(SelectResult result) {
    }
}
