package com.ibm.commerce.search.base;

/************************************************************************
 * <code>Result</code> is a column of the result set of a query: an
 * attribute, or an aggregate function of an attribute.
 */
public class Result
{
        private AttributeInfo attributeInfo;
        private Operator function;

        /**
         * Construct a <code>Result</code> for an attribute.
         * @param attrInfo the attribute.
         */
        public Result(AttributeInfo attrInfo)
        {
                this(attrInfo, null);
        }

        /**
         * Construct a <code>Result</code> for an aggregate function of an
         * attribute.
         * @param attrInfo the attribute.
         * @param op the function (count, sum, avg, min, max), or null.
         */
        public Result(AttributeInfo attrInfo, Operator op)
        {
                attributeInfo = attrInfo;
                function = op;
        }

        /**
         * Return the attribute of the column.
         * @return AttributeInfo the attribute.
         */
        AttributeInfo getAttributeInfo()
        {
                return attributeInfo;
        }

        /**
         * Returns the column as the query selects it.
         * @return the column, wrapped in its function if it has one.
         */
        public String toString()
        {
                if (function == null)
                        return attributeInfo.toString();
                return function.toString() + "(" + attributeInfo.toString() + ")";
        }
}
