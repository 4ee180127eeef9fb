package com.ibm.commerce.search.base;

/************************************************************************
 * <code>Operator</code> is an operator of a search query: a comparison
 * of an attribute with its value(s), a connective of the operands of a
 * predicate, a qualifier of the query (group by, order by and the order
 * direction), or an aggregate function of a result column.
 * The instances are constants, so operators compare by identity.
 * <code>toString()</code> gives the operator as it appears in SQL.
 */
public class Operator
{
        // Comparison operators
        public static final Operator eq           = new Operator(" = ");
        public static final Operator ne           = new Operator(" <> ");
        public static final Operator lt           = new Operator(" < ");
        public static final Operator le           = new Operator(" <= ");
        public static final Operator gt           = new Operator(" > ");
        public static final Operator ge           = new Operator(" >= ");
        /** not greater than */
        public static final Operator ngt          = new Operator(" <= ");
        /** not less than */
        public static final Operator nlt          = new Operator(" >= ");
        public static final Operator in           = new Operator(" IN ");
        public static final Operator notin        = new Operator(" NOT IN ");
        /** contains the value */
        public static final Operator like         = new Operator(" LIKE ");
        public static final Operator notlike      = new Operator(" NOT LIKE ");
        /** starts with the value */
        public static final Operator leftlike     = new Operator(" LIKE ");
        public static final Operator notleftlike  = new Operator(" NOT LIKE ");
        /** ends with the value */
        public static final Operator rightlike    = new Operator(" LIKE ");
        public static final Operator notrightlike = new Operator(" NOT LIKE ");
        public static final Operator isnull       = new Operator(" IS NULL");
        public static final Operator isnotnull    = new Operator(" IS NOT NULL");

        // Connectives of predicate operands
        public static final Operator and          = new Operator(" AND ");
        public static final Operator or           = new Operator(" OR ");

        // Qualifiers of the query
        public static final Operator asc          = new Operator(" ASC");
        public static final Operator desc         = new Operator(" DESC");
        public static final Operator orderby      = new Operator(" ORDER BY ");
        public static final Operator groupby      = new Operator(" GROUP BY ");

        // Aggregate functions of a result column
        public static final Operator count        = new Operator("COUNT");
        public static final Operator sum          = new Operator("SUM");
        public static final Operator avg          = new Operator("AVG");
        public static final Operator min          = new Operator("MIN");
        public static final Operator max          = new Operator("MAX");

        private String sqlText;

        private Operator(String text)
        {
                sqlText = text;
        }

        /**
         * Returns the operator as it appears in SQL.
         * @return the SQL text of the operator.
         */
        public String toString()
        {
                return sqlText;
        }
}
