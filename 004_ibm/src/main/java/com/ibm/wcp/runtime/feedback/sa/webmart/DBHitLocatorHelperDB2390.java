/*
 * Reuses every insert and update string of DBHitLocatorHelperDB2 and changes two details. The
 * identity value is selected from the one-row catalog table SYSIBM.SYSDUMMY1 instead of a VALUES
 * table, and getBigIntSQLType reports Types.DECIMAL.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Types;

/**
 * Implements the abstract methods of DBHitLocatorHelper.
 *
 */
public class DBHitLocatorHelperDB2390 extends DBHitLocatorHelperDB2 {
    private static Logger mLogger =
        new Logger( "com.ibm.wcp.runtime.feedback.sa.webmart.DBHitLocatorHelperDB2390"
                    ,("WebMart"));
    
    private static final String qid ="SELECT IDENTITY_VAL_LOCAL() FROM SYSIBM.SYSDUMMY1 AS TEMPHITSA";

    private static final String COPYRIGHT =
    "Licensed Materials - Property of Example Corp \n"
                      +"(c) Copyright Example Corp. 2000, 2001"
                      +"     All Rights Reserved. \n"
                      +"US Government Users Restricted Rights - Use, "
                      +"duplication or \n"
                      +"disclosure restricted by GSA ADP Schedule Contract with "
                      +"Example Corp.\n";
    
    protected Logger getLogger() {
        return mLogger;
    }
    
    protected String getIDStmt() {
        return qid;
    }
    
    /**
     * Replaces the inherited type for large integer values with Types.DECIMAL.
     */
    protected int getBigIntSQLType() {
        return Types.DECIMAL;        
    }
}
