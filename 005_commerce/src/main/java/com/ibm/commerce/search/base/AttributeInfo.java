package com.ibm.commerce.search.base;

/************************************************************************
 * <code>AttributeInfo</code> contains the meta data of an attribute
 * that a search query can test: the table and the column that hold it,
 * and its SQL type.
 * <p>
 * The SQL type tells how values of the attribute are written into the
 * query: for a type of 0 the value is written as it is given (numbers,
 * lists and sub-selects); any other type (a <code>java.sql.Types</code>
 * character type) has its value quoted and escaped.
 */
public class AttributeInfo
{
        private TableInfo tableInfo;
        private String columnName;
        private int sqlType;

        /**
         * Construct an <code>AttributeInfo</code>.
         * @param table the table of the attribute.
         * @param column the column of the attribute.
         * @param type the SQL type: 0 for values written as given.
         */
        protected AttributeInfo(TableInfo table, String column, int type)
        {
                tableInfo = table;
                columnName = column;
                sqlType = type;
        }

        /**
         * Return the SQL type of the attribute.
         * @return int 0, or a <code>java.sql.Types</code> character type.
         */
        public int getSQLType()
        {
                return sqlType;
        }

        /**
         * Return the table of the attribute.
         * @return TableInfo the table.
         */
        public TableInfo getTableInfo()
        {
                return tableInfo;
        }

        /**
         * Returns the attribute as the query names it: TABLE.COLUMN.
         * @return the qualified column name.
         */
        public String toString()
        {
                return tableInfo.getTableName() + "." + columnName;
        }
}
