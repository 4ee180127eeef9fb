/*
 * Shared logic for looking up and adding rows of the PLATFORMS table (the browser and platform
 * names user agents are classified under); database-specific subclasses supply insertSQL and,
 * where needed, the ID statement.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * defines behavior for Platform instance resolution
 * 
 */
public abstract class DBTokenLocatorHelperPlatform extends DBTokenLocatorHelper {
    /**
     * The name being looked up is always bound as parameter 1 of the query built from this clause.
     */
    private static String WHERE_CLAUSE_PLATFORMS = "PLATFORMS WHERE NAME = ? ";
    
    private static final String TABLE_PLATFORMS = "PLATFORMS";
    /**
     * The only table this helper works on, returned by getSQLTable.
     */
    private static final String[] mTables = { TABLE_PLATFORMS };  

    private static Logger mLogger = new Logger(DBTokenLocatorHelperPlatform.class.getName(), "WebMart");


    /**
     * @return String[]
     */
    protected String[] getSQLTable() {
        return mTables;
    }

    /**
     * Get the logger
     * 
     * @return the logger
     */
    protected Logger getLogger() {
        return mLogger;
    }

    /**
     * 
     * @return PreparedStatement
     */
    protected PreparedStatement getQueryStatement(Connection aConnection) throws SQLException {

        if (mLogger.isEntryEnabled()){
          mLogger.entry("Entry::DBTokenLocatorHelperPlatform.getQueryStatement()");
        }
        
        boolean bHasID = false;

        DBToken theToken = getToken();
        
        // A positive ID narrows the lookup to the row with both this name and this ID; zero or
        // less matches on the name alone.
        long lID = theToken.getID();

        // The query base is built from the data source schema on the first call only and kept in
        // mQuery for later calls.
        if (mQuery == null) {
            mQuery = new StringBuffer(format("SELECT ID FROM ",
					getTokenLocator().getDataSource().getSchema(), 
                                        WHERE_CLAUSE_PLATFORMS));
        }

        // The text is copied out of mQuery before the ID condition is added, so the cached base
        // never gets the extra clause. For example, with ID 7 the query becomes the base plus "
        // AND id = ?", with the name at 1 and 7 at 2.
        String sQuery = mQuery.toString();
        if (lID > 0) {
            sQuery += " AND id = ?";
            bHasID = true;
        }
        
        if (mLogger.isDebugEnabled()) {
        	mLogger.debug("DBTokenLocatorHelperPlatform.getQueryStatement() - sql = " + sQuery);
        }


        // A new statement is prepared on every call and returned open.
        PreparedStatement pStmt = aConnection.prepareStatement(sQuery);
        pStmt = setStringColumn(pStmt, 1, theToken);

        if (bHasID) {
            pStmt.setLong(2, lID);
        }

        if (mLogger.isEntryEnabled()){
            mLogger.exit("Exit::DBTokenLocatorHelperPlatform.getQueryStatement()");
          }
        return pStmt;
    }

    abstract protected String insertSQL();

    /**
     * 
     * @param aConnection
     * @return PreparedStatement
     * @throws SQLException
     */
    protected PreparedStatement getInsertStatement(Connection aConnection)
            throws SQLException {
        // Passes id 0, which is bound only in batched mode.
        return getInsertStatement(aConnection, 0);
    }

    /**
     * 
     * @param aConnection
     * @param id
     * @return PreparedStatement
     * @throws SQLException
     */
    protected PreparedStatement getInsertStatement(Connection aConnection,
            long id) throws SQLException {

        if (mLogger.isEntryEnabled()){
          mLogger.entry("Entry::DBTokenLocatorHelperPlatform.getInsertStatement()");
        }

        // The parameter position: in batched mode the ID goes to 1 and the name to 2; otherwise
        // the name goes to 1.
        int count = 0;
        DBToken theToken = getToken();    	

    	if (mLogger.isDebugEnabled()) {
    		mLogger.debug("DBTokenLocatorHelperPlatform.getInsertStatement() -  sql = " + insertSQL());
    	}
    	
        PreparedStatement pStmt = null;

        if (batched) {
            // In batched mode one statement is prepared once and reused, its parameters
            // overwritten on each call, and addedToBatch records that it has been used.
            if (insertStatement == null) {
                insertStatement = aConnection.prepareStatement(insertSQL());
            }

            pStmt = insertStatement;

            count++;

            setBatchId(pStmt, count, id);

            addedToBatch = true;
        } else {
            // Without batching, each insert gets its own statement.
            pStmt = aConnection.prepareStatement(insertSQL());
        }

        count++;
        pStmt = setStringColumn(pStmt, count, theToken);
  
        if (mLogger.isEntryEnabled()){
            mLogger.exit("Exit::DBTokenLocatorHelperPlatform.getInsertStatement()");
          }

        return pStmt;
    }

    /**
     * Binds the ID at the given position; subclasses can override how it is set.
     */
    protected void setBatchId(PreparedStatement pStmt, int count, long id)
            throws SQLException {
        pStmt.setLong(count, id);
    }

    public String getLargestIdSQL() {
        // Built from the schema on the first call and cached in mGetLargestId.
        if (mGetLargestId == null) {
            mGetLargestId = format("SELECT MAX(ID) FROM ", getTokenLocator()
                    .getDataSource().getSchema(), TABLE_PLATFORMS);
        }

        return mGetLargestId;
    }

  
}
