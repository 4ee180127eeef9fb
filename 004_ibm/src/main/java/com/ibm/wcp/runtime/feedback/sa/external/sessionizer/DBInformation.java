/*
 * Plain holder for database URL, driver, schema and login credentials.
 */
package com.ibm.wcp.runtime.feedback.sa.external.sessionizer;

public class DBInformation {

    public String url;
    public String driver;
    public String schema;
    public String userID;
    public String password;
}
