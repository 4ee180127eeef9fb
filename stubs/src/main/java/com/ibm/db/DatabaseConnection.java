/*
 * Stand-in for the data-access beans of the IDE vendor (com.ibm.db): a database connection bean
 * over an open JDBC connection, which the statements of this package run on.
 */
package com.ibm.db;

import java.sql.Connection;

public class DatabaseConnection {

    private final Connection connection;

    /** Wraps an open JDBC connection; the caller keeps closing it. */
    public DatabaseConnection(Connection connection) throws DataException {
        if (connection == null) {
            throw new DataException("no connection");
        }
        this.connection = connection;
    }

    public Connection getConnection() {
        return connection;
    }
}
