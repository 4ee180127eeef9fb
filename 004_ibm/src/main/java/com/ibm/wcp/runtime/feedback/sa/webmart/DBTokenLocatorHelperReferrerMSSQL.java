/*
 * Adapts the referrer helper to Microsoft SQL Server, where REFERRER.ID is left out of the insert
 * and read back afterwards with @@IDENTITY. Its getInsertStatement replaces the base version with
 * a plain two-parameter insert that ignores the batched flag and the given ID, so this class never
 * adds an insert to a batch. getLatestID runs the statement from getIDStmt on getConnection() and
 * returns the first column of the first row, or 0. Trace records are written on entry and exit
 * when that trace level is on.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper.IDReferralResHostComboObj;
import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The Class DBTokenLocatorHelperReferrerMSSQL.
 */
public class DBTokenLocatorHelperReferrerMSSQL extends DBTokenLocatorHelperReferrer
{
    private static final String INSERT_SQL = "REFERRER (REFHOST_ID,REFERRERURL_ID) VALUES (?,?)";
    private static final String GET_ID_SQL = "SELECT @@IDENTITY AS LAST_ID";
    
    /**
     * Set by the first constructor call and shared by all instances.
     */
    private static String CLASSNAME = null;
    private static final String METHOD_CTOR          = "DBTokenLocatorHelperReferrerMSSQL";
    private static final String METHOD_INSERT_SQL    = "insertSQL";
    private static final String METHOD_GET_INSERT_STATEMENT = "getInsertStatement";
    private static final String METHOD_GET_ID_STMT    = "getIDStmt";
    private static final String METHOD_GET_LATEST_ID          = "getLatestID";

    
    private static final Logger logger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperReferrerMSSQL", "WebMart");
    
    /**
     * Instantiates a new DBTokenLocatorHelperReferrerMSSQL.
     */
    public DBTokenLocatorHelperReferrerMSSQL()
    {
        if (CLASSNAME == null)
            CLASSNAME = this.getClass().getName();
        if(com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
        { com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_CTOR);
          com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_CTOR); }
    }
    
    /**
     * {@inheritDoc}
     */
    protected Logger getLogger() 
    {
      return logger;
    }
    
    /**
     * {@inheritDoc}
     */
    protected String insertSQL()
    {
      if(com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
          com.ibm.wcm.utils.Logger.traceEntry( CLASSNAME, METHOD_INSERT_SQL );
      // Built fresh on every call from the schema; with no ID column there are only two
      // placeholders.
      String insert = format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(), INSERT_SQL);
      if(com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
          com.ibm.wcm.utils.Logger.traceExit( CLASSNAME, METHOD_INSERT_SQL, insert );
      return( insert );
    }
    
    /**
     * {@inheritDoc}
     */
    protected PreparedStatement getInsertStatement(Connection conn, long id) throws SQLException
    {
        if(com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
            com.ibm.wcm.utils.Logger.traceEntry( CLASSNAME, METHOD_GET_INSERT_STATEMENT );
        // Always prepares a new statement. The id argument and the batched flag are not used, and
        // addedToBatch is not set here.
        PreparedStatement stmt = conn.prepareStatement(insertSQL());
        DBToken theToken = getToken();
        IDReferralResHostComboObj referrer = (IDReferralResHostComboObj) theToken.getTokenObject();
        // The host ID goes to index 1 and the resource ID to index 2, matching the column order of
        // INSERT_SQL.
        stmt.setLong(1, referrer.idMappedReferralHost);
        stmt.setLong(2, referrer.idMappedReferralResource);
        if(com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
            com.ibm.wcm.utils.Logger.traceExit( CLASSNAME, METHOD_GET_INSERT_STATEMENT, stmt );
        return stmt;
    }
    
    /**
     * {@inheritDoc}
     */
    protected String getIDStmt()
    {
      if(com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
      {   
          com.ibm.wcm.utils.Logger.traceEntry( CLASSNAME, METHOD_GET_ID_STMT );
          com.ibm.wcm.utils.Logger.traceExit( CLASSNAME, METHOD_GET_ID_STMT, GET_ID_SQL );
      }
      // Returns the constant as is; unlike the other variants it needs no schema and no caching.
      return GET_ID_SQL;
    }
    
    /**
     * {@inheritDoc}
     */
    protected long getLatestID() throws SQLException
    {
        if(com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
            com.ibm.wcm.utils.Logger.traceEntry( CLASSNAME, METHOD_GET_LATEST_ID );
        long lastIndex = 0;
        // Runs on getConnection(); because @@IDENTITY is per session, this has to be the
        // connection that ran the insert for the value to be the new referrer's ID.
        PreparedStatement stmt = getConnection().prepareStatement(getIDStmt());
        ResultSet rs = null;
        try
        {
            // Returns 0 when execute yields no result set or the result set has no row.
            if (stmt.execute())
            {
                rs = stmt.getResultSet();
                if (rs.next())
                {
                    lastIndex = rs.getLong(1);
                }
            }
        }
        finally                        
        {                              
          // rs is still null if execute returned false or threw, so closing it fails and the error
          // is ignored; separate try blocks make sure the statement is still closed.
          try                          
          {                                   
              rs.close();                     
          }                                   
          catch (Exception ex){}              
          try
          {                                   
              stmt.close();
          }                                   
          catch (Exception ex){}              
        }               
        if(com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
            com.ibm.wcm.utils.Logger.traceExit( CLASSNAME, METHOD_GET_LATEST_ID, new Long(lastIndex) );
        return lastIndex;
    }

}
