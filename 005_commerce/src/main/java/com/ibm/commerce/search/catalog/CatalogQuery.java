package com.ibm.commerce.search.catalog;

import com.ibm.commerce.search.base.Query;

/************************************************************************
 * <code>CatalogQuery</code> is a query for catalog entries. A catalog
 * entry is found through several rows of the tables it is joined with
 * (its descriptions, offers, prices, categories), so the query returns
 * distinct rows unless it is told otherwise.
 */
public class CatalogQuery extends Query
{
        /**
         * Construct an empty <code>CatalogQuery</code>.
         */
        public CatalogQuery()
        {
                setDistinctQualifier(true);
        }
}
