/*
 * Holds shared constants: database type and platform identifiers, the data source name, and
 * default values for timeout and publish retries, all implicitly public static final as interface
 * fields.
 */
package com.ibm.wcm;

////////////////////////////////////////////////////////////////////////////////
// GlobalSettingsConstants Interface
////////////////////////////////////////////////////////////////////////////////

public interface GlobalSettingsConstants
{

    /**
     * Lowercase database type identifiers; comparing them with String.equals is case-sensitive, so
     * a configured value must match exactly.
     */
    public static final String DB_TYPE_DB2         = "db2";
    public static final String DB_TYPE_ORACLE      = "oracle";
    public static final String DB_TYPE_SYBASE      = "sybase";
    public static final String DB_TYPE_SQLSERVER   = "sqlserver";
    public static final String DB_TYPE_INFORMIX    = "informix";
    public static final String DB_TYPE_CLOUDSCAPE  = "cloudscape";

    /**
     * Platform identifiers are strings, so "390" and "400" are text, not numbers.
     */
    public static final String DB_PLATFORM_390     = "390";
    public static final String DB_PLATFORM_400     = "400";
    public static final String DB_PLATFORM_LINUX   = "linux";
    public static final String DB_PLATFORM_UNIX    = "unix";
    public static final String DB_PLATFORM_WINDOWS = "windows";

    public static final String DATASOURCE_NAME     = "jdbc/wcm";

    public static final int DB_JTA_DEFAULT_TIMEOUT = 1000;

    /**
     * Default number of publish retries, with the delay between them on the next line.
     */
    public static final int DEFAULT_PUBLISH_RETRIES = 5;
    public static final int DEFAULT_PUBLISH_RETRY_DELAY = 1000;

}
