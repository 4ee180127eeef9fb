/*
 * Common part of the helpers that keep the multi-valued properties of SQL resources in side
 * tables. It reads the column/table map (row 0: base table, its key column, the resource's id
 * property and its type; row i: property name, value type, side table, side column - or, for a
 * property of several columns, the value class's property/column map -, side table key column,
 * base table key column, optional FROM/WHERE text and MULTIVALUE), builds the per-property select
 * texts, rewrites WHERE clauses over multi-valued properties into subqueries and turns result rows
 * into property values. Subclasses supply the connections and the SQL that changes rows; the
 * public IMultiValueUtils methods hand on to their ResourceContext versions.
 */
package com.ibm.websphere.personalization.resources;

import com.ibm.servlet.personalization.util.trace.TraceManager;
import com.ibm.websphere.personalization.RequestContext;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public abstract class AbstractSqlMultiTableUtils implements IMultiValueUtils
{
    /** Value type of a property stored as several rows. */
    protected static final int MULTIVALUE_TYPE = 1;
    /** Value type of a property stored as one row. */
    protected static final int SINGLEVALUE_TYPE = 0;

    private static final String MULTIVALUE = "MULTIVALUE";

    /** Column types: up to OTHER the values of a property are written as quoted text. */
    protected static final int STRING = 1;
    protected static final int TIMESTAMP = 3;
    protected static final int OTHER = 4;
    protected static final int NUMBER = 5;

    protected int numberofMultiValueColumns;
    protected Object[][] columnTableMap;
    /** Element i-1 is the select text for property i; it ends in "= " for the resource id. */
    protected Vector queries = new Vector();
    /** Element i is the qualified side column of property i. */
    protected String[] propertyNameToColumnName;
    /** Element i is the column type of property i. */
    protected int[] columnType;

    protected abstract void syncJoinedProperty(IMVResource resource, String propertyName, List values, ResourceContext context) throws Exception;

    protected abstract void populateJoinedProperties(IMVResource resource, ResourceContext context) throws Exception;

    protected abstract void populateJoinedProperty(IMVResource resource, String propertyName, ResourceContext context) throws Exception;

    public void syncJoinedProperty(IMVResource resource, String propertyName, List values, RequestContext context) throws Exception
    {
        syncJoinedProperty(resource, propertyName, values, resourceContext(context));
    }

    public void populateJoinedProperties(IMVResource resource, RequestContext context) throws Exception
    {
        populateJoinedProperties(resource, resourceContext(context));
    }

    public void populateJoinedProperty(IMVResource resource, String propertyName, RequestContext context) throws Exception
    {
        populateJoinedProperty(resource, propertyName, resourceContext(context));
    }

    public void assignMultiValueProperty(IMVResource resource, String propertyName, Vector values)
    {
        assignMultiValueProperty(resource, propertyName, values, null);
    }

    /**
     * Replaces the stored values of the property with the given ones (none for null).
     */
    public void assignMultiValueProperty(IMVResource resource, String propertyName, Vector values, ResourceContext context)
    {
        try {
            syncJoinedProperty(resource, propertyName, values == null ? new Vector() : values, context);
        } catch (Exception e) {
            TraceManager.error(e, "Personalization.SqlMultiTableUtils.assign", "SqlMultiTableUtils: cannot store " + propertyName);
        }
    }

    public void fillinMultiValueProperties(IMVResource resource)
    {
        fillinMultiValueProperties(resource, null);
    }

    /**
     * Reads the stored values of all properties into the resource.
     */
    public void fillinMultiValueProperties(IMVResource resource, ResourceContext context)
    {
        try {
            populateJoinedProperties(resource, context);
        } catch (Exception e) {
            TraceManager.error(e, "Personalization.SqlMultiTableUtils.fillin", "SqlMultiTableUtils: cannot read the values of " + resource.getId());
        }
    }

    public void fillinMultiValueProperty(IMVResource resource, String propertyName)
    {
        fillinMultiValueProperty(resource, propertyName, null);
    }

    /**
     * Reads the stored values of one property into the resource.
     */
    public void fillinMultiValueProperty(IMVResource resource, String propertyName, ResourceContext context)
    {
        try {
            populateJoinedProperty(resource, propertyName, context);
        } catch (Exception e) {
            TraceManager.error(e, "Personalization.SqlMultiTableUtils.fillin", "SqlMultiTableUtils: cannot read " + propertyName + " of " + resource.getId());
        }
    }

    private static ResourceContext resourceContext(RequestContext context)
    {
        return context == null ? null : context.getResourceContext();
    }

    /**
     * Rewrites a WHERE clause so that each condition on a (single-column) multi-valued property
     * becomes a test of the base table's key against a subquery over the property's side table.
     * The enumeration yields the rewritten clause, the base table and each side table referenced.
     * Conditions must be space separated: name op value, name IN (...) or name &lt;MVALL&gt; (...).
     */
    public Enumeration convertSQLtoMultiValue(String query)
    {
        Vector results = new Vector();
        results.addElement(getBaseTableName());
        for (int i = 1; i <= numberofMultiValueColumns; i++) {
            if (isAMulticolumnMultiValue(i))
                continue;
            String propertyName = getMultivaluePropertyName(i);
            String table = getAssociationTableName(i);
            String keyColumn = getAssociationTableJoinKeyColumnName(i);
            int current = 0;
            int index;
            while ((index = findProperty(query, propertyName, current)) >= 0) {
                if (!results.contains(table))
                    results.addElement(table);
                StringTokenizer tokens = new StringTokenizer(query.substring(index), " ", false);
                tokens.nextToken();
                if (!tokens.hasMoreTokens())
                    break;
                String operator = tokens.nextToken();
                boolean all = operator.equalsIgnoreCase("<MVALL>");
                int length;
                if (all || operator.equalsIgnoreCase("IN")) {
                    length = query.indexOf(")", index) + 1 - index;
                } else {
                    if (!tokens.hasMoreTokens())
                        break;
                    String value = tokens.nextToken();
                    length = query.indexOf(value, index + propertyName.length() + operator.length()) + value.length() - index;
                }
                if (length <= 0)
                    break;
                String fragment = query.substring(index, index + length);
                if (columnType[i] > OTHER)
                    fragment = fragment.replace('\'', ' ');
                fragment = propertyNameToColumnName[i] + fragment.substring(propertyName.length());
                String first = query.substring(0, index) + getBaseTableName() + "." + getBaseTableJoinKeyColumnName(i) + " = ANY (";
                String second;
                if (all) {
                    StringTokenizer values = new StringTokenizer(fragment.substring(fragment.indexOf("(") + 1), ",)", false);
                    second = "SELECT " + table + "." + keyColumn + " FROM " + table + " WHERE " + propertyNameToColumnName[i] + " = " + values.nextToken().trim();
                    while (values.hasMoreTokens())
                        second += " INTERSECT SELECT " + table + "." + keyColumn + " FROM " + table + " WHERE " + propertyNameToColumnName[i] + " = " + values.nextToken().trim();
                    second += ") ";
                } else {
                    second = "SELECT " + table + "." + keyColumn + " FROM " + table + " WHERE " + fragment + ") ";
                }
                String rest = query.substring(index + length);
                query = first + second + rest;
                current = first.length() + second.length();
            }
        }
        results.insertElementAt(query, 0);
        if (TraceManager.isTraceEnabled())
            TraceManager.debug("SqlMultiTableUtils.convertSQLtoMultiValue: " + query);
        return results.elements();
    }

    /**
     * Finds the property name as a word of its own (not part of a longer name or a qualified
     * column) from the given position on; -1 if it is not there.
     */
    private static int findProperty(String query, String name, int from)
    {
        int index = query.indexOf(name, from);
        while (index >= 0) {
            boolean startOk = index == 0 || " (".indexOf(query.charAt(index - 1)) >= 0;
            int end = index + name.length();
            boolean endOk = end < query.length() && query.charAt(end) == ' ';
            if (startOk && endOk)
                return index;
            index = query.indexOf(name, end);
        }
        return -1;
    }

    protected void setColumnTableMap(Object[][] map)
    {
        columnTableMap = map;
    }

    protected String getBaseTableName()
    {
        return (String) columnTableMap[0][0];
    }

    protected String getBaseTablePrimaryKeyColumnName()
    {
        return (String) columnTableMap[0][1];
    }

    protected String getResourcePrimaryKeyPropertyName()
    {
        return (String) columnTableMap[0][2];
    }

    protected String getMultivaluePropertyName(int index)
    {
        return (String) columnTableMap[index][0];
    }

    /** The Java type of the property's values. */
    protected String getMultivaluePropertyType(int index)
    {
        return (String) columnTableMap[index][1];
    }

    protected String getAssociationTableName(int index)
    {
        return (String) columnTableMap[index][2];
    }

    /** The side column of a single-column property; null for a property of several columns. */
    protected String getAssociationTablePropertyColumn(int index)
    {
        return isAMulticolumnMultiValue(index) ? null : (String) columnTableMap[index][3];
    }

    /** For a property of several columns: {value property, TABLE.COLUMN, Java type} per column. */
    protected String[][] getAssociationTablePropertyColumns(int index)
    {
        return (String[][]) columnTableMap[index][3];
    }

    protected String getAssociationTableJoinKeyColumnName(int index)
    {
        return (String) columnTableMap[index][4];
    }

    /** The base table column the side table's key holds; the base table key unless mapped. */
    protected String getBaseTableJoinKeyColumnName(int index)
    {
        if (columnTableMap[index].length > 5)
            return (String) columnTableMap[index][5];
        return getBaseTablePrimaryKeyColumnName();
    }

    protected boolean isAMulticolumnMultiValue(int index)
    {
        return columnTableMap[index][3] instanceof String[][];
    }

    /** MULTIVALUE_TYPE when the map marks the property MULTIVALUE, else SINGLEVALUE_TYPE. */
    protected int getValueType(int index)
    {
        if (columnTableMap[index].length > 7 && MULTIVALUE.equals(columnTableMap[index][7]))
            return MULTIVALUE_TYPE;
        return SINGLEVALUE_TYPE;
    }

    /** "TABLE.COLUMN" gives COLUMN. */
    protected String getColumnNameFromColumnId(String columnId)
    {
        return columnId.substring(columnId.lastIndexOf('.') + 1);
    }

    protected int getColumnType(String javaClassName)
    {
        if (javaClassName.equalsIgnoreCase("String") || javaClassName.equalsIgnoreCase("java.lang.String"))
            return STRING;
        if (javaClassName.equalsIgnoreCase("Timestamp") || javaClassName.equalsIgnoreCase("java.sql.Timestamp"))
            return TIMESTAMP;
        String[] numbers = { "Integer", "Long", "Short", "Byte", "Float", "Double", "BigDecimal", "BigInteger" };
        for (int i = 0; i < numbers.length; i++) {
            if (javaClassName.endsWith("." + numbers[i]) || javaClassName.equalsIgnoreCase(numbers[i]))
                return NUMBER;
        }
        return OTHER;
    }

    /** The java.sql.Types code to bind a null of the Java type with. */
    protected int getSQLSetterType(String javaClassName)
    {
        if (javaClassName.endsWith("BigInteger"))
            return Types.DECIMAL;
        if (javaClassName.endsWith("Integer") || javaClassName.equals("int"))
            return Types.INTEGER;
        if (javaClassName.endsWith("Short") || javaClassName.equals("short"))
            return Types.SMALLINT;
        if (javaClassName.endsWith("Long") || javaClassName.equals("long"))
            return Types.BIGINT;
        if (javaClassName.endsWith("Double") || javaClassName.equals("double"))
            return Types.DOUBLE;
        if (javaClassName.endsWith("Float") || javaClassName.equals("float"))
            return Types.REAL;
        if (javaClassName.endsWith("BigDecimal"))
            return Types.DECIMAL;
        if (javaClassName.endsWith("Timestamp"))
            return Types.TIMESTAMP;
        if (javaClassName.endsWith("sql.Date"))
            return Types.DATE;
        if (javaClassName.endsWith("Time"))
            return Types.TIME;
        return Types.VARCHAR;
    }

    /** The value of the bean's property, read through its getter; null without one. */
    protected Object getPropertyValue(String propertyName, Object bean)
    {
        if (bean == null)
            return null;
        try {
            PropertyDescriptor[] descriptors = Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors();
            for (int i = 0; i < descriptors.length; i++) {
                if (descriptors[i].getName().equals(propertyName) && descriptors[i].getReadMethod() != null)
                    return descriptors[i].getReadMethod().invoke(bean, new Object[0]);
            }
        } catch (Exception e) {
            TraceManager.error(e, "Personalization.SqlMultiTableUtils.getPropertyValue", "SqlMultiTableUtils: cannot read " + propertyName);
        }
        return null;
    }

    /** Builds the select text of every property. */
    protected void buildBaseQueryStrings()
    {
        queries = new Vector(numberofMultiValueColumns);
        for (int i = 1; i <= numberofMultiValueColumns; i++)
            queries.addElement(getBasicSelectionQueryString(i));
    }

    /** The FROM and WHERE text joining the base table to the property's side table. */
    protected String buildDefaultBaseQueryString(int index)
    {
        String base = getBaseTableName();
        String table = getAssociationTableName(index);
        return "FROM " + base + " INNER JOIN " + table + " ON (" + base + "." + getBaseTableJoinKeyColumnName(index)
                + " = " + table + "." + getAssociationTableJoinKeyColumnName(index) + ") WHERE ";
    }

    /** The select text of a property: its side columns, for the base table row whose key follows. */
    protected String getBasicSelectionQueryString(int index)
    {
        String table = getAssociationTableName(index);
        StringBuffer query = new StringBuffer("SELECT ");
        if (isAMulticolumnMultiValue(index)) {
            String[][] columns = getAssociationTablePropertyColumns(index);
            for (int i = 0; i < columns.length; i++) {
                if (i > 0)
                    query.append(",");
                query.append(table).append(".").append(getColumnNameFromColumnId(columns[i][1]));
            }
        } else {
            query.append(table).append(".").append(getAssociationTablePropertyColumn(index));
        }
        query.append(" ");
        if (columnTableMap[index].length > 6)
            query.append(columnTableMap[index][6]);
        else
            query.append(buildDefaultBaseQueryString(index));
        query.append(" ").append(getBaseTableName()).append(".").append(getBaseTablePrimaryKeyColumnName()).append(" = ");
        return query.toString();
    }

    /**
     * Adds the value in the current row to the property: the first column for a single-column
     * property, else a new value object whose properties are set from the row's columns.
     */
    protected void populateValues(IMVResource resource, int index, ResultSet row) throws SQLException
    {
        String propertyName = getMultivaluePropertyName(index);
        if (!isAMulticolumnMultiValue(index)) {
            resource.addMultiValuePropertyValue(propertyName, row.getObject(1));
            return;
        }
        String[][] columns = getAssociationTablePropertyColumns(index);
        try {
            Class valueClass = Class.forName(getMultivaluePropertyType(index), true, resource.getClass().getClassLoader());
            Object value = valueClass.newInstance();
            PropertyDescriptor[] descriptors = Introspector.getBeanInfo(valueClass).getPropertyDescriptors();
            for (int c = 0; c < columns.length; c++) {
                for (int d = 0; d < descriptors.length; d++) {
                    Method setter = descriptors[d].getWriteMethod();
                    if (descriptors[d].getName().equals(columns[c][0]) && setter != null) {
                        setter.invoke(value, new Object[] { row.getObject(c + 1) });
                        break;
                    }
                }
            }
            resource.addMultiValuePropertyValue(propertyName, value);
        } catch (SQLException e) {
            throw e;
        } catch (Exception e) {
            TraceManager.error(e, "Personalization.SqlMultiTableUtils.populateValues", "SqlMultiTableUtils: cannot make a value of " + propertyName);
        }
    }
}
