package com.ibm.commerce.search.base;

import com.ibm.commerce.base.objects.Cursor;
import com.ibm.commerce.base.objects.ServerJDBCHelperAccessBean;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/************************************************************************
 * <code>Query</code> is a search query: its result columns, its
 * <code>Predicate</code>, its qualifiers (group by, order by) and
 * whether it returns distinct rows.
 * <p>
 * <code>resolveSourceTables()</code> finds the tables the query reads
 * and the conditions that join them; <code>toString()</code> then gives
 * the SQL, which <code>execute()</code> runs against the commerce
 * database.
 */
public class Query
{
        protected Vector resultSetInfo = new Vector();
        protected Predicate predicate = null;
        protected Vector qualifiers = new Vector();
        protected boolean distinct = false;
        protected Vector sourceTables = new Vector();
        protected Vector joinConditions = new Vector();
        protected Vector resultSet = null;

        /**
         * Construct an empty <code>Query</code>.
         */
        public Query()
        {
        }

        /**
         * Add a qualifier: <code>Operator.groupby</code> on an attribute, or
         * <code>Operator.orderby</code> on an attribute in a direction
         * (<code>asc</code>, <code>ge</code> or <code>gt</code> ascending;
         * <code>desc</code>, <code>le</code> or <code>lt</code> descending).
         * @param op the qualifier.
         * @param attrInfo the attribute.
         * @param direction the direction of an order by, or null.
         */
        public void addQualifier(Operator op, AttributeInfo attrInfo, Operator direction)
        {
                qualifiers.addElement(new Object[] { op, attrInfo, direction });
        }

        /**
         * Set the only result column of the query.
         * @param result the result column.
         */
        public void setResultSetInfo(Result result)
        {
                resultSetInfo.removeAllElements();
                resultSetInfo.addElement(result);
        }

        /**
         * Set the condition of the query.
         * @param p the predicate.
         */
        public void setPredicate(Predicate p)
        {
                predicate = p;
        }

        /**
         * Set whether the query returns distinct rows only.
         * @param isDistinct true for distinct rows.
         */
        public void setDistinctQualifier(boolean isDistinct)
        {
                distinct = isDistinct;
        }

        /**
         * Return the tables the query reads, as resolved last.
         * @return Vector of <code>TableInfo</code>.
         */
        public Vector getSourceTables()
        {
                return sourceTables;
        }

        /**
         * Return the rows of the last execution.
         * @return Vector of rows, each a Vector of column values.
         */
        public Vector getResultSet()
        {
                return resultSet;
        }

        /**
         * Finds the tables the query reads (those of its result columns, its
         * enabled predicate operands and its qualifiers) and the conditions that
         * join them. Tables an attribute of the predicate equates are joined by
         * it where the predicate holds only if the attribute does; the others
         * are joined along the shortest chains of relationships of
         * <code>JointRelationshipInfo</code>, through the tables
         * in between where two tables have no relationship of their own.
         */
        public void resolveSourceTables()
        {
                Vector tables = new Vector();
                joinConditions = new Vector();

                for (int i = 0; i < resultSetInfo.size(); i++)
                        addTable(tables, ((Result)resultSetInfo.elementAt(i)).getAttributeInfo().getTableInfo());
                if (predicate != null)
                {
                        Enumeration tiEnum = predicate.getTableInfos();
                        while (tiEnum != null && tiEnum.hasMoreElements())
                                addTable(tables, (TableInfo)tiEnum.nextElement());
                }
                for (int i = 0; i < qualifiers.size(); i++)
                        addTable(tables, ((AttributeInfo)((Object[])qualifiers.elementAt(i))[1]).getTableInfo());

                // Tables the predicate equates are in one group.
                Hashtable group = new Hashtable();
                for (int i = 0; i < tables.size(); i++)
                        group.put(((TableInfo)tables.elementAt(i)).getTableName(), new Integer(i));
                if (predicate != null)
                        joinEquatedTables(predicate, group);

                // Join the groups to the group of the first table.
                JointRelationshipInfo relationships = JointRelationshipInfo.getSingleton();
                for (int i = 1; i < tables.size(); i++)
                {
                        String first = ((TableInfo)tables.elementAt(0)).getTableName();
                        String table = ((TableInfo)tables.elementAt(i)).getTableName();
                        if (group.get(first).equals(group.get(table)))
                                continue;

                        Vector path = findPath(relationships, group, first, table);
                        if (path == null)
                                continue;
                        for (int j = 1; j < path.size(); j++)
                        {
                                String from = (String)path.elementAt(j - 1);
                                String to = (String)path.elementAt(j);
                                if (!group.containsKey(to))
                                {
                                        tables.addElement(new TableInfo(to));
                                        group.put(to, group.get(from));
                                }
                                else if (!group.get(to).equals(group.get(from)))
                                        merge(group, group.get(to), group.get(from));
                                else
                                        continue;
                                joinConditions.addElement(relationships.getDict().get(from + "," + to));
                        }
                }
                sourceTables = tables;
        }

        private static void addTable(Vector tables, TableInfo ti)
        {
                if (ti != null && !tables.contains(ti))
                        tables.addElement(ti);
        }

        private static void merge(Hashtable group, Object from, Object to)
        {
                for (Enumeration e = group.keys(); e.hasMoreElements();)
                {
                        Object key = e.nextElement();
                        if (group.get(key).equals(from))
                                group.put(key, to);
                }
        }

        private static void joinEquatedTables(Predicate p, Hashtable group)
        {
                // An OR of several operands, or a negation, holds without its attributes.
                if (!p.isConjunction())
                        return;
                Vector operands = p.getOperands();
                for (int i = 0; i < operands.size(); i++)
                {
                        Object operand = operands.elementAt(i);
                        if (operand instanceof Predicate)
                                joinEquatedTables((Predicate)operand, group);
                        else if (operand instanceof Attribute)
                        {
                                Attribute attr = (Attribute)operand;
                                if (attr.isDisabled() || attr.getOperator() != Operator.eq
                                        || !attr.isSingleValue() || !(attr.getValue() instanceof AttributeInfo))
                                        continue;
                                Object g1 = group.get(attr.getAttributeInfo().getTableInfo().getTableName());
                                Object g2 = group.get(((AttributeInfo)attr.getValue()).getTableInfo().getTableName());
                                if (g1 != null && g2 != null && !g1.equals(g2))
                                        merge(group, g2, g1);
                        }
                }
        }

        /**
         * Returns the shortest path of related tables from the group of one table
         * to another table, or null if there is none.
         */
        private static Vector findPath(JointRelationshipInfo relationships, Hashtable group, String from, String to)
        {
                Object fromGroup = group.get(from);
                Object toGroup = group.get(to);
                Hashtable previous = new Hashtable();
                Vector queue = new Vector();
                for (Enumeration e = group.keys(); e.hasMoreElements();)
                {
                        Object key = e.nextElement();
                        if (group.get(key).equals(fromGroup))
                        {
                                queue.addElement(key);
                                previous.put(key, "");
                        }
                }
                while (!queue.isEmpty())
                {
                        String table = (String)queue.remove(0);
                        if (toGroup.equals(group.get(table)))
                        {
                                Vector path = new Vector();
                                for (String t = table; t.length() > 0; t = (String)previous.get(t))
                                        path.insertElementAt(t, 0);
                                return path;
                        }
                        for (Enumeration e = relationships.getRelatedTables(table); e.hasMoreElements();)
                        {
                                String next = (String)e.nextElement();
                                if (previous.containsKey(next))
                                        continue;
                                previous.put(next, table);
                                queue.addElement(next);
                        }
                }
                return null;
        }

        /**
         * Runs the query.
         * @return Vector the rows, each a Vector of column values.
         * @exception Exception if the query fails.
         */
        public Vector execute() throws Exception
        {
                resultSet = new ServerJDBCHelperAccessBean().executeQuery(toString());
                return resultSet;
        }

        /**
         * Runs the query and returns the page of rows the cursor names; the
         * cursor is told how many rows the whole result has.
         * @param aCursor the page.
         * @return Vector the rows of the page, each a Vector of column values.
         * @exception Exception if the query fails.
         */
        public Vector execute(Cursor aCursor) throws Exception
        {
                Vector rows = new ServerJDBCHelperAccessBean().executeQuery(toString());
                aCursor.setRowCount(rows.size());

                int begin = Math.max(aCursor.getBeginIndex(), 0);
                int end = aCursor.getPageSize() > 0 ? Math.min(begin + aCursor.getPageSize(), rows.size()) : rows.size();
                resultSet = new Vector();
                for (int i = begin; i < end; i++)
                        resultSet.addElement(rows.elementAt(i));
                return resultSet;
        }

        /**
         * Returns the query as SQL.
         * @return the SELECT statement.
         */
        public String toString()
        {
                if (sourceTables.isEmpty())
                        resolveSourceTables();

                StringBuffer sql = new StringBuffer("SELECT ");
                if (distinct)
                        sql.append("DISTINCT ");
                for (int i = 0; i < resultSetInfo.size(); i++)
                {
                        if (i > 0)
                                sql.append(", ");
                        sql.append(resultSetInfo.elementAt(i).toString());
                }

                sql.append(" FROM ");
                for (int i = 0; i < sourceTables.size(); i++)
                {
                        if (i > 0)
                                sql.append(", ");
                        sql.append(((TableInfo)sourceTables.elementAt(i)).getTableName());
                }

                StringBuffer where = new StringBuffer();
                for (int i = 0; i < joinConditions.size(); i++)
                {
                        if (i > 0)
                                where.append(" AND ");
                        where.append(joinConditions.elementAt(i));
                }
                String condition = predicate == null ? "" : predicate.toString();
                if (condition.length() > 0)
                {
                        if (where.length() > 0)
                                where.append(" AND ");
                        where.append(condition);
                }
                if (where.length() > 0)
                        sql.append(" WHERE ").append(where);

                appendQualifiers(sql, Operator.groupby);
                appendQualifiers(sql, Operator.orderby);
                return sql.toString();
        }

        private void appendQualifiers(StringBuffer sql, Operator kind)
        {
                boolean first = true;
                for (int i = 0; i < qualifiers.size(); i++)
                {
                        Object[] qualifier = (Object[])qualifiers.elementAt(i);
                        if (qualifier[0] != kind)
                                continue;

                        sql.append(first ? kind.toString() : ", ").append(qualifier[1]);
                        first = false;

                        Operator direction = (Operator)qualifier[2];
                        if (direction == Operator.desc || direction == Operator.le || direction == Operator.lt)
                                sql.append(Operator.desc);
                        else if (direction == Operator.asc || direction == Operator.ge || direction == Operator.gt)
                                sql.append(Operator.asc);
                }
        }
}
