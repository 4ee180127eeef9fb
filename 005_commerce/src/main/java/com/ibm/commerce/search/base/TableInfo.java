package com.ibm.commerce.search.base;

/************************************************************************
 * <code>TableInfo</code> describes a table a search query reads.
 * Two table infos of the same table name are equal.
 */
public class TableInfo
{
        private String tableName;

        /**
         * Construct a <code>TableInfo</code> for a table.
         * @param name the table name.
         */
        public TableInfo(String name)
        {
                tableName = name;
        }

        /**
         * Return the name of the table.
         * @return String the table name.
         */
        public String getTableName()
        {
                return tableName;
        }

        public boolean equals(Object o)
        {
                return o instanceof TableInfo && tableName.equals(((TableInfo)o).tableName);
        }

        public int hashCode()
        {
                return tableName.hashCode();
        }

        public String toString()
        {
                return tableName;
        }
}
