/*
 * Keys of the databases the Web Mart SQL is written for, and the table that gives the key for a
 * JDBC driver name or for the vendor part of a JDBC URL (both upper-cased). The key picks the
 * database-specific helper classes and their SQL.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import java.util.HashMap;
import java.util.Map;

public class WebMartConstants
{
    public static final Integer KEY_DB2 = new Integer(0);
    public static final Integer KEY_DB2390 = new Integer(1);
    public static final Integer KEY_ORL = new Integer(2);
    public static final Integer KEY_MSSQL = new Integer(3);
    public static final Integer KEY_INFORMIX = new Integer(4);
    public static final Integer KEY_CS = new Integer(5);

    /**
     * Driver name or URL vendor (upper case) to database key. Apache Derby takes the DB2 SQL:
     * it has DB2's identity columns and IDENTITY_VAL_LOCAL(), while the Cloudscape SQL reads
     * generated IDs through a ConnectionInfo class call that Derby does not have.
     */
    public static final Map DRIVERS_TO_DB = new HashMap();

    static
    {
        DRIVERS_TO_DB.put("DB2", KEY_DB2);
        DRIVERS_TO_DB.put("IBM DB2 JDBC 2.0 TYPE 2", KEY_DB2);
        DRIVERS_TO_DB.put("IBM DB2 JDBC UNIVERSAL DRIVER ARCHITECTURE", KEY_DB2);
        DRIVERS_TO_DB.put("ORACLE", KEY_ORL);
        DRIVERS_TO_DB.put("ORACLE JDBC DRIVER", KEY_ORL);
        DRIVERS_TO_DB.put("MICROSOFT", KEY_MSSQL);
        DRIVERS_TO_DB.put("SQLSERVER", KEY_MSSQL);
        DRIVERS_TO_DB.put("SQL SERVER", KEY_MSSQL);
        DRIVERS_TO_DB.put("INFORMIX-SQLI", KEY_INFORMIX);
        DRIVERS_TO_DB.put("INFORMIX JDBC DRIVER FOR INFORMIX DYNAMIC SERVER", KEY_INFORMIX);
        DRIVERS_TO_DB.put("CLOUDSCAPE", KEY_CS);
        DRIVERS_TO_DB.put("CLOUDSCAPE EMBEDDED JDBC DRIVER", KEY_CS);
        DRIVERS_TO_DB.put("DERBY", KEY_DB2);
        DRIVERS_TO_DB.put("APACHE DERBY EMBEDDED JDBC DRIVER", KEY_DB2);
        DRIVERS_TO_DB.put("APACHE DERBY NETWORK CLIENT JDBC DRIVER", KEY_DB2);
    }
}
