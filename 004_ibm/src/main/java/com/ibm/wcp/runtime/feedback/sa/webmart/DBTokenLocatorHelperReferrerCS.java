/*
 * Adapts the referrer helper to a database whose REFERRER.ID is generated on insert and read back
 * through a ConnectionInfo::lastAutoincrementValue call. The insert names only the host and
 * resource columns, so the base class binds them at indexes 1 and 2 in the non-batched path. After
 * the insert, getLatestID reads the generated ID by running the statement from getIDStmt. Each
 * method writes trace entry and exit records when that trace level is on.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The Class DBTokenLocatorHelperReferrerCS.
 */
public class DBTokenLocatorHelperReferrerCS extends DBTokenLocatorHelperReferrer
{
    /**
     * Leaves ID out of the column list so the database supplies it; only the host and resource IDs
     * are bound.
     */
    private static final String INSERT_SQL = "REFERRER (REFHOST_ID,REFERRERURL_ID) VALUES (?,?)";
    
    /**
     * GET_ID_SQL1, the schema and GET_ID_SQL2 are joined in getIDStmt into one VALUES call that
     * names the schema, the REFERRER table and its ID column.
     */
    private static final String GET_ID_SQL1 = "VALUES ConnectionInfo::lastAutoincrementValue( '";
    private static final String GET_ID_SQL2 = "', 'REFERRER', 'ID' )";
        
    /**
     * Shared by all instances and set by the first constructor call, so it holds the runtime class
     * name of whichever instance was created first.
     */
    private static String CLASSNAME = null;
    private static final String METHOD_CTOR          = "DBTokenLocatorHelperReferrerCS";
    private static final String METHOD_INSERT_SQL    = "insertSQL";
    private static final String METHOD_GET_ID_STMT    = "getIDStmt";
    private static final String METHOD_GET_LATEST_ID          = "getLatestID";
    
    private static final Logger logger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperReferrerCS", "WebMart");
    
    /**
     * Instantiates a new DBTokenLocatorHelperReferrerCS.
     */
    public DBTokenLocatorHelperReferrerCS()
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
      // Rebuilt on every call; unlike getIDStmt, nothing is cached here.
      String insert = format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(), INSERT_SQL);
      if(com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
          com.ibm.wcm.utils.Logger.traceExit( CLASSNAME, METHOD_INSERT_SQL, insert );
      return( insert );
    }
    
    /**
     * Does nothing; the ID column is not part of the insert statement.
     */
    protected void setBatchId(PreparedStatement ins, long index) throws SQLException
    {
        return;
    }
    
    /**
     * {@inheritDoc}
     */
    protected String getIDStmt()
    {
      if(com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
          com.ibm.wcm.utils.Logger.traceEntry( CLASSNAME, METHOD_GET_ID_STMT );
      // Built once and cached in mID, so the schema read on the first call is used for all later
      // calls.
      if ( mID == null )
        mID = new StringBuffer().append(GET_ID_SQL1).append(getTokenLocator().getDataSource().getSchema()).append(GET_ID_SQL2).toString();
      if(com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
          com.ibm.wcm.utils.Logger.traceExit( CLASSNAME, METHOD_GET_ID_STMT, mID );
      return( mID );
    }
    
    /**
     * {@inheritDoc}
     */
    protected long getLatestID() throws SQLException
    {
        if(com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
            com.ibm.wcm.utils.Logger.traceEntry( CLASSNAME, METHOD_GET_LATEST_ID );
        long lastIndex = 0;
        PreparedStatement stmt = getConnection().prepareStatement(getIDStmt());
        ResultSet rs = null;
        try
        {
            // execute returns true only when the first result is a result set; when it is false,
            // or no row comes back, the method returns 0.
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
          // rs is still null when execute returned false or threw, so closing it fails and the
          // error is ignored; each close has its own try, so the statement is closed either way.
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
