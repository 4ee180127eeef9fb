/*
 * Shared logic for looking up and adding rows in the PROTOCOLS table, with subclasses supplying
 * the database-specific insertSQL. getQueryStatement prepares a lookup of the ID by protocol name,
 * optionally narrowed by the token's own ID. getInsertStatement either reuses one shared statement
 * for batching, binding the ID first, or prepares a fresh statement that binds only the name.
 * getLargestIdSQL builds the maximum-ID query once. The texts and the batched statement are cached
 * in the inherited fields mQuery, insertStatement and mGetLargestId.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * defines behavior for Protocol instance resolution
 * 
 */
public abstract class DBTokenLocatorHelperProtocol extends DBTokenLocatorHelper {
    //
    // bind variables
    //
    private static String WHERE_CLAUSE_PROTOCOLS = "PROTOCOLS WHERE NAME = ? ";
    
    private static final String TABLE_PROTOCOLS = "PROTOCOLS";
    
    private static final String[] mTables = { TABLE_PROTOCOLS };  

    private static Logger mLogger = new Logger(DBTokenLocatorHelperProtocol.class.getName(), "WebMart");

    private static final String COPYRIGHT = "Licensed Materials - Property of Acme Software\n" + "\n"
            + "5724-B88\n" + "\n"
            + "© Copyright Acme Software  2001, 2002";//$NON-NLS-1$

    /**
     * @return String[]
     */
    protected String[] getSQLTable() {
        // Returns the shared static array itself, so every helper and caller sees the same
        // instance.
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
          mLogger.entry("Entry::DBTokenLocatorHelperProtocol.getQueryStatement()");
        }
        
        boolean bHasID = false;

        DBToken theToken = getToken();
        
        long lID = theToken.getID();

        // The name-only query text is cached in mQuery; the ID filter is appended on each call
        // whose token carries a positive ID.
        if (mQuery == null) {
            mQuery = new StringBuffer(format("SELECT ID FROM ",
					getTokenLocator().getDataSource().getSchema(), 
                                        WHERE_CLAUSE_PROTOCOLS));
        }

        String sQuery = mQuery.toString();
        if (lID > 0) {
            sQuery += " AND id = ?";
            bHasID = true;
        }
        
        if (mLogger.isDebugEnabled()) {
        	mLogger.debug("DBTokenLocatorHelperProtocol.getQueryStatement() - sql = " + sQuery);
        }


        PreparedStatement pStmt = aConnection.prepareStatement(sQuery);
        // The protocol name is bound as parameter 1, taken from the token itself.
        pStmt = setStringColumn(pStmt, 1, theToken);

        // bHasID is true when the ID clause was appended, and then the ID is bound as parameter 2.
        if (bHasID) {
            pStmt.setLong(2, lID);
        }

        if (mLogger.isEntryEnabled()){
            mLogger.exit("Exit::DBTokenLocatorHelperProtocol.getQueryStatement()");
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
        // Passes 0 as the ID. In batched mode that 0 is what gets bound to the ID parameter.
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
          mLogger.entry("Entry::DBTokenLocatorHelperProtocol.getInsertStatement()");
        }

        int count = 0;
        DBToken theToken = getToken();    	

    	if (mLogger.isDebugEnabled()) {
    		mLogger.debug("DBTokenLocatorHelperProtocol.getInsertStatement() -  sql = " + insertSQL());
    	}
    	
        PreparedStatement pStmt = null;

        if (batched) {
            // The batched statement is prepared once and reused, so every call binds into the same
            // statement. count tracks parameter position, not rows.
            if (insertStatement == null) {
                insertStatement = aConnection.prepareStatement(insertSQL());
            }

            pStmt = insertStatement;

            count++;

            // The ID is bound first. With id 42, parameter 1 is 42 and the name then goes to
            // parameter 2, matching an (ID, name) insert.
            setBatchId(pStmt, count, id);

            addedToBatch = true;
        } else {
            // The unbatched path prepares a new statement each time, and count is still 0, so the
            // name lands at parameter 1.
            pStmt = aConnection.prepareStatement(insertSQL());
        }

        count++;
        pStmt = setStringColumn(pStmt, count, theToken);
  
        if (mLogger.isEntryEnabled()){
            mLogger.exit("Exit::DBTokenLocatorHelperProtocol.getInsertStatement()");
          }

        return pStmt;
    }

    protected void setBatchId(PreparedStatement pStmt, int count, long id)
            throws SQLException {
        // The ID goes directly to the given position, here always 1 because getInsertStatement
        // calls this with count 1.
        pStmt.setLong(count, id);
    }

    public String getLargestIdSQL() {
        // The query is built once from the schema and reused. In SQL, MAX over an empty table
        // yields NULL.
        if (mGetLargestId == null) {
            mGetLargestId = format("SELECT MAX(ID) FROM ", getTokenLocator()
                    .getDataSource().getSchema(), TABLE_PROTOCOLS);
        }

        return mGetLargestId;
    }

  
}
