package com.ibm.commerce.search.base;

/************************************************************************
 * <code>SmartQuery</code> is a query that is used inside another one:
 * its SQL is the sub-select of an <code>Attribute</code>, or it is run
 * first and its rows are put into the outer query as values. Unlike a
 * plain <code>Query</code>, it may select several result columns.
 */
public class SmartQuery extends Query
{
        /**
         * Construct an empty <code>SmartQuery</code>.
         */
        public SmartQuery()
        {
        }

        /**
         * Add a result column.
         * @param result the result column.
         */
        public void addResultSetInfo(Result result)
        {
                resultSetInfo.addElement(result);
        }
}
