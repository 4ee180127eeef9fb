/*
 * Identifies which database a JDBC connection is using and turns vendor-specific SQL error numbers
 * into three shared codes: duplicate key, table does not exist and table already exists. getDBCode
 * reads the product name from DatabaseMetaData and returns one of the integer codes declared here.
 * That code is the vendorCode argument normalizeErrorCode expects, so callers detect the database
 * once and pass the code with each SQLException they want normalized. The shared values are
 * exactly what the default branch passes through unchanged, so a product with no case of its own
 * needs no translation. Both methods are static and keep no state.
 */
package com.ibm.servlet.personalization.util.db;

import com.ibm.wcm.utils.Logger;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * DBPortability ----------------
 * - Abstracts the peculiarity of tables across different databases
 */
public class DBPortability {

    private static final String copyright =
        "Licensed Materials - Property of IBM\n\n" +
        "5724-B88\n\n" +
        "© Copyright IBM Corp.  2001, 2002";

    /* SUPPORTED db codes */
    public static final int UNKNOWN = 0;
    /**
     * getDBCode never returns UNKNOWN, and the values are not grouped into ranges, so compare
     * against the constants themselves.
     */
    public static final int DB2_NT = 1;
    public static final int DB2_AS400 = 2;
    public static final int INSTANTDB = 3;
    public static final int DB2_AIX = 9;
    public static final int DB2_SUN = 10;
    public static final int DB2_HPUX = 11;

    /* IMPLEMENTED db codes */
    public static final int ORACLE = 4;
    public static final int SYBASE = 5;
    public static final int DB2_CONNECT = 6;
    public static final int MICROSOFT_SQLSERVER = 7;
    public static final int INFORMIX = 8;

    /**
     * One code covers three product-name markers, and normalizeErrorCode matches this code by
     * SQLState rather than by error number.
     */
    public static final int CLOUDSCAPE = 12;

    /* error codes used to handle known error from the different RDBMS */
    public static final int DUPLICATE_KEY_ERROR_CODE = -803;
    /**
     * These three values are what normalizeErrorCode returns for a recognized failure. They are
     * negative, so none can equal a positive native number matched for SQL Server, Sybase or
     * Oracle.
     */
    public static final int TABLE_ALREADY_EXISTS_ERROR_CODE = -601;
    public static final int TABLE_DOES_NOT_EXIST_ERROR_CODE = -204;

    public static int getDBCode(DatabaseMetaData dbmetadata)
        throws SQLException
    {
        // Every input reaches some branch, null included, so this method always returns a known
        // code.
        String dbProductName = dbmetadata.getDatabaseProductName();
        // The raw name is logged before the null check and before upper-casing.
        if (Logger.isTraceEnabled(Logger.L3)) Logger.trace(Logger.L3,
            DBPortability.class.getName(), "getDBCode", dbProductName);
        if (dbProductName == null) {
            // An empty string matches no branch below, so a null product name ends at DB2_NT.
            dbProductName = "";
        }

        // Upper-casing makes every comparison below case-insensitive, for example "Oracle" becomes
        // "ORACLE" and matches the exact test.
        dbProductName = dbProductName.toUpperCase();

        if (dbProductName.equals("INSTANTDB")) {
            return INSTANTDB;
        }
        else if (dbProductName.equals("DB2/NT")) {
            return DB2_NT;
        }
        else if(dbProductName.equals("DB2/SUN")) {
            return DB2_SUN;
        } 
        else if(dbProductName.equals("DB2/6000")) {
            return DB2_AIX;
        } 
        else if(dbProductName.equals("DB2/HPUX")) {
            return DB2_HPUX;
        } 
        else if(dbProductName.equals("DB2 UDB FOR AS/400")  || dbProductName.toUpperCase().equals("DB2/400 SQL")) {
            return DB2_AS400;
        } 
        else if (dbProductName.equals("ORACLE")) {
            return ORACLE;
        }
        else if (dbProductName.equals("SYBASE SQL SERVER")) {
            return SYBASE;
        }
        else if (dbProductName.equals("DB2")) {
            // This is an exact match on "DB2" only; a name such as "DB2/LINUX" matches no branch
            // and falls through to DB2_NT.
            return DB2_CONNECT;
        }
		else if (dbProductName.indexOf("MICROSOFT SQL SERVER") != -1) {
			return MICROSOFT_SQLSERVER;
		}
        else if (dbProductName.indexOf("INFORMIX") != -1) {
            return INFORMIX;
        }
        else if (dbProductName.indexOf("DB2J") != -1 ||
            dbProductName.indexOf("CLOUDSCAPE") != -1 ||
            dbProductName.indexOf("DERBY") != -1)
        {
            // Any of the three markers gives the same code.
            return CLOUDSCAPE;
        }
        else {
            // unrecognized products default to DB2
            return DB2_NT;
        }
    }

    /**
     * Map certain vendor-specific error codes to 
     * common error codes. This will make it easier
     * at upper layers to detect certain well known errors
     *
     * Vendors who have known error codes are mapped properly
     */
    public static int normalizeErrorCode(SQLException e, int vendorCode )
    {
        if (Logger.isTraceEnabled(Logger.L3)) Logger.trace(Logger.L3,
            DBPortability.class.getName(), "normalizeErrorCode",
            "vendorCode="+vendorCode+
            ";errorCode="+e.getErrorCode()+
            ";sqlState="+e.getSQLState()+
            ";message="+e.getMessage()+
            ";class="+e.getClass().getName());
        // The native number is read once and used both by the vendor switches and by the final
        // fallback return.
        int errorCode = e.getErrorCode();

        // vendorCode is expected to be a getDBCode result. Every inner default breaks out, so an
        // unmatched number reaches the final return unchanged.
        switch ( vendorCode ) {
        case INFORMIX:
            switch (errorCode) {
            // Example: an Informix error numbered -268 comes back as -803, the duplicate-key code.
            case -268:
                return DUPLICATE_KEY_ERROR_CODE;
            case -206:
                return TABLE_DOES_NOT_EXIST_ERROR_CODE;
            case -310:
                return TABLE_ALREADY_EXISTS_ERROR_CODE;
            default:
                break;
            }
            break;
        case CLOUDSCAPE:
            {
                String sqlState = e.getSQLState();
                if (sqlState != null) {
                    // The SQLState is trimmed before comparing, so a state padded with spaces
                    // still matches.
                    sqlState = sqlState.trim();
                    // Several SQLStates count as duplicate key; for example "23505" returns -803.
                    if (sqlState.equals("01504")
                        || sqlState.equals("23500") || sqlState.equals("23505")
                        || sqlState.equals("23L01")
                        || sqlState.equals("42X33")
                        || sqlState.equals("X0R0Y"))
                    {
                        return DUPLICATE_KEY_ERROR_CODE;
                    }
                    else if (sqlState.equals("42X05")
                        || sqlState.equals("X0X05"))
                    { 
                        return TABLE_DOES_NOT_EXIST_ERROR_CODE;
                    }
                    else if (sqlState.equals("X0Y32")
                        || errorCode == 20000)
                    {
                        return TABLE_ALREADY_EXISTS_ERROR_CODE;
                    }
                }
                break;
            }
        case MICROSOFT_SQLSERVER:
            switch (errorCode) {
            // SQL Server and Sybase share 208, 3701 and 2714 but use different duplicate-key
            // numbers, 2627 here and 2601 below.
            case 2627:
                return DUPLICATE_KEY_ERROR_CODE;
            case 208:
            case 4902:
            case 3701:
                return TABLE_DOES_NOT_EXIST_ERROR_CODE;
            case 2714:
                return TABLE_ALREADY_EXISTS_ERROR_CODE;
            default:
                break;
            }
            break;
        case SYBASE:
            switch (errorCode ) {
            case 2601:
                return DUPLICATE_KEY_ERROR_CODE;
            case 208:
            case 3701:
                return TABLE_DOES_NOT_EXIST_ERROR_CODE;
            case 2714:
                return TABLE_ALREADY_EXISTS_ERROR_CODE;
            default:
                break;
            }
            break;
        case ORACLE:
            switch (errorCode) {
            case 1:
                return DUPLICATE_KEY_ERROR_CODE;
            // Example: Oracle 942 returns -204, the table-does-not-exist code.
            case 942:
                return TABLE_DOES_NOT_EXIST_ERROR_CODE;
            case 955:
                return TABLE_ALREADY_EXISTS_ERROR_CODE;
            default:
                break;
            }
            break;

        default:
            switch (errorCode) {
            // DB2 variants, InstantDB and any unlisted code land here; these three values are
            // already in the shared form.
            case DUPLICATE_KEY_ERROR_CODE: 
            case TABLE_DOES_NOT_EXIST_ERROR_CODE:
            case TABLE_ALREADY_EXISTS_ERROR_CODE:
                return errorCode;
            default:
                break;
            }// end of default case
        }

        /* by default, just return the error code we got */
        return errorCode;
    }
}
