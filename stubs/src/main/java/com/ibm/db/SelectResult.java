/*
 * Stand-in for the data-access beans of the IDE vendor (com.ibm.db): the rows a select returned,
 * with a current row. It stands on row 1 after the select (row 0 when there is none); columns are
 * read by number (from 1) or by name.
 */
package com.ibm.db;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SelectResult {

    private final List rows = new ArrayList();
    private final String[] names;
    private int current;
    private boolean closed;

    SelectResult(ResultSet rs, StatementMetaData metaData) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        int n = md.getColumnCount();
        names = new String[n];
        Class[] classes = new Class[n];
        for (int i = 0; i < n; i++) {
            names[i] = md.getColumnLabel(i + 1);
            int declared = metaData.columnNames.indexOf(names[i]);
            if (declared < 0) {
                declared = i < metaData.columnNames.size() ? i : -1;
            }
            classes[i] = declared < 0 ? null : (Class) metaData.columnClasses.get(declared);
        }
        while (rs.next()) {
            Object[] row = new Object[n];
            for (int i = 0; i < n; i++) {
                row[i] = classes[i] == String.class ? rs.getString(i + 1) : rs.getObject(i + 1);
            }
            rows.add(row);
        }
        current = rows.isEmpty() ? 0 : 1;
    }

    /** The current row's number, from 1; 0 when there are no rows. */
    public int getCurrentRow() {
        return current;
    }

    public int getNumRows() {
        return rows.size();
    }

    /** Whether the current row is the last one (always so when there are no rows). */
    public boolean isEnd() {
        return current >= rows.size();
    }

    /** Moves to the next row; on the last row it stays there. */
    public void nextRow() throws DataException {
        check();
        if (rows.isEmpty()) {
            throw new DataException("no rows");
        }
        if (current < rows.size()) {
            current++;
        }
    }

    /** The value of a column of the current row, by number from 1. */
    public Object getColumnValue(int column) throws DataException {
        check();
        if (current == 0) {
            throw new DataException("no current row");
        }
        if (column < 1 || column > names.length) {
            throw new IndexOutOfBoundsException("column " + column);
        }
        return ((Object[]) rows.get(current - 1))[column - 1];
    }

    /** The value of a column of the current row, by its name as the database reports it. */
    public Object getColumnValue(String name) throws DataException {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return getColumnValue(i + 1);
            }
        }
        throw new IndexOutOfBoundsException("column " + name);
    }

    public void close() throws DataException {
        closed = true;
        rows.clear();
    }

    private void check() throws DataException {
        if (closed) {
            throw new DataException("result closed");
        }
    }
}
