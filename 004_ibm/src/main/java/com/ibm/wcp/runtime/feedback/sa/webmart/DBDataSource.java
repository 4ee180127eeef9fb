/*
 * Holds the settings for reaching a database in one of two forms: JDBC connection values (URL,
 * driver class, user ID, password, schema) filled by the five-argument constructor or the setters,
 * or a ready DataSource object passed to the one-argument constructor or setDataSource. Nothing
 * here opens a connection. The object is a plain holder whose fields stay null until set. Equality
 * looks only at the DataSource form, while toString reports only the JDBC values and the name.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import javax.sql.DataSource;

/**
 * DBDataSource holds the connection settings or the data source
 * implementation used for DB access.
 *
 */
public class DBDataSource {
    /** URL of DB used for JDBC driver */
    private String pDBUrl = null;
    /** Schema */
    private String pDBSchema = null;
    /** Userid for Db access  */
    private String pDBUserid = null;
    /** Password for UserId */
    private String pDBPassword = null;
    /** The name of the JDBC driver class*/
    private String pDBDriver = null;
    
    /**
     * Free-form name kept alongside the other settings. It is read back only by getDSName and
     * toString and plays no part in equals.
     */
    private String pDsName = null;
    /** DataSource implementation */
    private DataSource ds = null;
    
    private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp \n(c) Copyright Example Corp. 2000, 2001"
    + "     All Rights Reserved. \nUS Government Users Restricted Rights - Use, "
    + "duplication or \ndisclosure restricted by GSA ADP Schedule Contract with " +
    "Example Corp.\n";
    /**
    * Constructor.
    */
    public DBDataSource(){}
    /**
    * Constructor.
    * @param DBUrl String - the URL of DB which will be used when
    * local connections are made from the engine.
    * @param DBSchema String - schema storing the SA tables.
    * @param DBUserid String - userid used for DB access.
    * @param DBPassword String - password used for DB access.
    * @param DBDriver String - the name of the JDBC driver class.
    */
    public DBDataSource(String DBUrl, String DBSchema, String DBUserid,
                        String DBPassword, String DBDriver) {
        // Values are stored as given with no checks, so any of them may be null, and the
        // DataSource stays null in this form.
        pDBUrl = DBUrl;
        pDBSchema = DBSchema;
        pDBUserid = DBUserid;
        pDBPassword = DBPassword;
        pDBDriver = DBDriver;
    }
    /**
    * Constructor.
    * @param dbDataSource DataSource - data source implementation 
    */
    public DBDataSource(DataSource dbDataSource) {
        // Only the DataSource is set. URL, schema, user ID, password and driver all remain null,
        // so toString prints null for each of them.
        this.ds = dbDataSource;
    }
    
    /**
    * Get the URL used for DB access.
    *
    * @return String - the url being used for DB access.
    */
    public String getUrl() {
        return pDBUrl;
    }
    /**
    * set the URL.
    * @param DBUrl String - the URL of DB which will be used when
    * local connections are made from the engine.
    *
    */
    public void setUrl(String DBUrl) {
        pDBUrl = DBUrl;
    }
    /**
    * get the schema used for the SA tables.
    *
    * @return String - the DB schema
    */
    public String getSchema() {
        return pDBSchema;
    }
    /**
    * Set the DB schema for DB access.
    * @param DBSchema String - schema storing the SA tables.
    *
    */
    public void setSchema(String DBSchema) {
        pDBSchema = DBSchema;
    }
    /**
    * Get the userid used for the DB access.
    *
    * @return String - the DB userid for DB access.
    */
    public String getUserid() {
        return pDBUserid;
    }
    /**
    * Set the userid.
    *
    * @param DBUserid String - userid used for DB access.
    */
    public void setUserid(String DBUserid) {
        pDBUserid = DBUserid;
    }
    
    /**
    * Get the password for the user id
    *
    * @return String - the password to be used
    */
    public String getPassword() {
        return pDBPassword;
    }
    /**
    * Set the password for the user id.
    *
    * @param DBPassword String - password used for DB access.
    */
    public void setPassword(String DBPassword) {
        pDBPassword = DBPassword;
    }
    /**
    * Return the name of the JDBC driver class.
    *
    * @return String - the JDB driver class name.
    */
    public String getDriver() {
        return pDBDriver;
    }
    /**
    * Set the name of the JDBC driver class.
    *
    * @param DBDriver String - the JDBC driver class name.
    */
    public void setDriver(String DBDriver) {
        pDBDriver = DBDriver;
    }
    /**
    * Set data source name
    * @param dsName String - data source name
    */
    public void setDSName(String dsName) {
        pDsName = dsName;
    }
    /**
    * Get data source name
    * @return String - data source name
    */
    public String getDSName() {
        return pDsName;
    }
    /**
    * Get dtata source implementation 
    * @return DataSource - data source implementation 
    */
    public DataSource getDataSource() {
        return ds;
    }
    /**
    * Set dtata source implementation 
    * @param aDataSource DataSource - data source implementation 
    */
    public void setDataSource(DataSource aDataSource) {
        ds = aDataSource;
    }
    /**
    * Compare two instances
    * @param db DBDataSource - aTdtataSource to compare to
    * @return boolean - true datasources are the same
    */
    public boolean equals (DBDataSource db) {
        
        // The result is true only when both sides hold a non-null DataSource and this side's
        // DataSource.equals accepts the other's. Two instances built from identical JDBC settings
        // with no DataSource return false, and so does such an instance compared with itself.
        // Because the parameter type is DBDataSource, this overloads Object.equals rather than
        // overriding it, so calls made through equals(Object), as collections do, still compare by
        // identity.
        boolean rc = false;
        if ( db == null || ds == null) {
            rc = false;
        }
        else {
            // Only the other side's DataSource is consulted; its name and JDBC settings are
            // ignored.
            DataSource inputds = db.getDataSource();
            if ( ( inputds != null) && ds.equals(inputds)) {
                rc = true;
            }
        }
        
        return rc;
    }
    public String toString() {
        // The capacity of 50 is only a starting size, and the buffer grows as fields are appended.
        // The password and the DataSource object are left out, and null fields print as "null".
        StringBuffer b = new StringBuffer (50);
        b.append("URL = ").append(pDBUrl).append(" schema = ").append(pDBSchema)
        .append(" driver = ").append(pDBDriver).append(" uid = ").append(pDBUserid)
        .append(" ds name = ").append(pDsName);
        return b.toString();
    }
}
