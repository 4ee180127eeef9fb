/*
 * Stand-in for the data-access beans of the IDE vendor (com.ibm.db): what a statement runs — the
 * SQL text with "?" markers, the tables it names, its parameters (named, in marker order, with
 * their Java class and java.sql.Types code) and, for a select, the columns it declares.
 */
package com.ibm.db;

import java.util.ArrayList;
import java.util.List;

public class StatementMetaData {

    private String sql;
    private final List tables = new ArrayList();
    final List parameterNames = new ArrayList();
    final List parameterTypes = new ArrayList();
    final List columnNames = new ArrayList();
    final List columnClasses = new ArrayList();

    public void setSQL(String sql) {
        this.sql = sql;
    }

    public String getSQL() {
        return sql;
    }

    public void addTable(String table) {
        tables.add(table);
    }

    /** Adds the parameter bound to the next "?" marker of the SQL. */
    public void addParameter(String name, Class type, int sqlType) throws DataException {
        if (name == null || parameterNames.contains(name)) {
            throw new DataException("parameter " + name + " missing or already defined");
        }
        parameterNames.add(name);
        parameterTypes.add(Integer.valueOf(sqlType));
    }

    /** Declares a result column of a select; its values are read as the given class. */
    public void addColumn(String name, Class type, int sqlType) throws DataException {
        if (name == null || columnNames.contains(name)) {
            throw new DataException("column " + name + " missing or already defined");
        }
        columnNames.add(name);
        columnClasses.add(type);
    }
}
