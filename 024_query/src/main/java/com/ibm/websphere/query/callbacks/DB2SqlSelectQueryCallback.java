/*
 * Adds a DB2 row-limit clause on top of SqlSelectQueryCallback's SQL builders. The DB2 subclasses
 * keep this clause and override only how values are written.
 */
package com.ibm.websphere.query.callbacks;

import com.ibm.websphere.query.base.ILimit;
import com.ibm.websphere.query.base.ISelectQuery;
import com.ibm.websphere.query.base.QueryException;

import java.util.Hashtable;
import java.util.Map;

/*******************************************************************************
 * Responds to call back, providing the specific DB2 SQL implementation 
 * 
 * @see com.ibm.websphere.query.base.ISelectQueryCallback
 ******************************************************************************/ 
public class DB2SqlSelectQueryCallback
  extends SqlSelectQueryCallback
{
    /**
     * The head and tail wrap the limit's own text, so a limit that renders as 10 gives FETCH FIRST
     * 10 ROWS ONLY.
     */
    public static final String SQL_QUERY_LIMITHEAD = "FETCH FIRST ";
    public static final String SQL_QUERY_LIMITTAIL = " ROWS ONLY";
 

    public DB2SqlSelectQueryCallback()
    {
    }


    /*******************************************************************************
     * Constructor for specific table name mapping
     ******************************************************************************/    
    public DB2SqlSelectQueryCallback(Hashtable newNameMapping)
    {
      // The mapping is handed to the superclass; this class adds no instance state.
      super(newNameMapping);
    }


    public DB2SqlSelectQueryCallback(Map newNameMapping, Map newTypeMapping)
    {
        super(newNameMapping, newTypeMapping);
    }

    public String buildLimit(ISelectQuery selectQuery)
            throws QueryException
    {
             String limitString = "";
        
             ILimit limit = selectQuery.getLimit();
             
             // With no limit set the clause is the empty string, so it can be appended whether or
             // not a limit exists.
             if (limit != null) {
                 limitString = SQL_QUERY_LIMITHEAD + limit.buildString(this) + SQL_QUERY_LIMITTAIL;
             }
    
             return limitString;
    }    
}
