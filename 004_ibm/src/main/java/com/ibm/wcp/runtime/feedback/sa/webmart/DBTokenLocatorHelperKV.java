/*
 * Resolves a key/value pair to a row ID in KEY_VALUE_PAIR. doSearch splits the pair held by the
 * current token into a key token and a value token. It resolves each through its own token
 * locator, created once from the command factory, and then queries KEY_VALUE_PAIR for a row
 * holding both IDs. getInsertStatement binds those same two IDs for a new row, optionally into one
 * shared batched statement. runBatch flushes the value and key helpers before this helper's own
 * batch. Subclasses supply insertSQL and the database-specific ID handling.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaKeyValue;
import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The base DBTokenLocatorHelper for key value pairs.  This class searches for a key value pair
 * by first locating its key and value tokens.  Database specific subclasses must implement
 * the required abstract methods.
 * 
 */
public abstract class DBTokenLocatorHelperKV extends DBTokenLocatorHelper {

	
	private final static String WHERE_CLAUSE = "KEY_VALUE_PAIR where KEY_ID = ? AND VALUE_ID = ?";	
	private final static String TABLE_NAME   = "KEY_VALUE_PAIR";	
	
	private static Logger mLogger = new Logger(DBTokenLocatorHelperKV.class.getName(), "WebMart");
	/**
	 * Replaced in doSearch by the token the key locator returns, and reset to a new instance by
	 * resetCache.
	 */
	private DBTokenKey mKeyToken = new DBTokenKey(); //The token to hold the key of the key value pair
	private DBTokenValue mValueToken = new DBTokenValue(); //The token to hold the value of the key value pair
	/**
	 * Both locators are created lazily in the first doSearch, and they are null again after
	 * resetCache.
	 */
	private DBTokenLocator keyLocator = null;
	private DBTokenLocator valueLocator = null;
	private DBSQLCmdFactory cmdFactory = null;

    /**
     * Return the database specific SQL insert statement
     **/
    protected abstract String insertSQL();
	
    /** 
     * Return the SQL script to create this database table
     **/
    protected String[] getSQLTable()
	{
		// Returns null, meaning this helper provides no table creation script.
		return null;
	} 
	    
	protected Logger getLogger()
	{
		return mLogger;
	}
	
    protected PreparedStatement getQueryStatement(Connection aConnection)
		throws SQLException
	{
		if (mLogger.isEntryEnabled())
			mLogger.entry("getQueryStatement()");
	    
		boolean bHasID = false;
		DBToken theToken = getToken();
		long lID = theToken.getID();
	    
		// The query text is cached in mQuery. It is rebuilt when the need for the extra id
		// filter differs from the cached text.
		if (mQuery == null || (lID > 0) != (mQuery.toString().indexOf(" AND id = ?") >= 0)) {
	    	
			mQuery = new StringBuffer(					
				format(
					"SELECT ID FROM ",
					getTokenLocator().getDataSource().getSchema(),
					WHERE_CLAUSE));			

			// A positive ID on the token adds a third condition on the row's own id.
			if (lID > 0)
			{
				mQuery.append(" AND id = ?"); 
				bHasID = true;	
			}
		}

		if (mLogger.isDebugEnabled())
		{
			mLogger.debug("getQueryStatement() sql = " + mQuery.toString()); 
			mLogger.debug("getQueryStatement() key = " + mKeyToken.getID() + " value = " + mValueToken.getID()); 
		}
		
		// A new statement is prepared on each call, and the caller must close it, as doSearch does
		// in its finally block.
		PreparedStatement pStmt = aConnection.prepareStatement(mQuery.toString());
	
		// The key and value IDs must already have been resolved by doSearch's two locators,
		// otherwise the query searches on stale or zero IDs.
		pStmt.setLong(1,mKeyToken.getID());
		pStmt.setLong(2,mValueToken.getID());
		
		if (bHasID || lID > 0)
			pStmt.setLong(3,lID);

		if (mLogger.isEntryEnabled())
			mLogger.exit("getQueryStatement()");
	
	    return pStmt;
		
	}
	
	protected PreparedStatement getInsertStatement(Connection aConnection)
		throws SQLException
	{
		// A batched row gets the ID 0.
		return getInsertStatement(aConnection, 0L);
	}
	
	/**
	 * Parameter positions depend on batching. When batched, parameter 1 is the row ID set by
	 * setBatchId, and key and value go to 2 and 3. Otherwise key and value are parameters 1 and 2.
	 * Example: batched with id 42, key 7 and value 9, the parameters are (42, 7, 9).
	 */
	protected PreparedStatement getInsertStatement(Connection aConnection, long id)
		throws SQLException
	{
		if (mLogger.isEntryEnabled())
			mLogger.entry("getInsertStatement()");
	    
		int    count = 0;
	    
		if (mLogger.isDebugEnabled())
		{
			mLogger.debug("getInsertStatement sql = " + insertSQL());
		}
		
		//Handle Batched Inserts
		PreparedStatement pStmt = null;
		if (batched) {
			// The batched statement is prepared once and reused through insertStatement.
			// addedToBatch tells runBatch that there is queued work to flush.
			if (insertStatement == null) {
				insertStatement = aConnection.prepareStatement(insertSQL());
			}
			pStmt = insertStatement;
			count++;
			setBatchId(pStmt,count, id);
			addedToBatch = true;
		}
		else {
			pStmt = aConnection.prepareStatement(insertSQL());
		}

		
		count++;
		pStmt.setLong(  count, mKeyToken.getID());
		count++;
		pStmt.setLong(  count, mValueToken.getID());
		mLogger.debug("id=" + id + ", key=" + mKeyToken.getID() +
		", value=" + mValueToken.getID());

		
		if (mLogger.isEntryEnabled())
			mLogger.exit("getInsertStatement()");
	
	    return pStmt;

	}
	
	/**
	 * Binds the row ID at the given position, so the database stores the caller's ID instead of
	 * generating one.
	 */
	protected void setBatchId(PreparedStatement pStmt, int count, long id)
		throws SQLException {
		pStmt.setLong(count,id);
	}

	/**
	 * When no row matches, the found flag is left as it was. When several rows match, the last
	 * row's ID wins.
	 */
	public void doSearch() throws Exception 
	{
    	Logger logger = getLogger();
		if (logger.isEntryEnabled())
			logger.entry("doSearch()");
		
		Connection conn = getConnection();

		DBToken theToken = getToken();
		// The current token's object must be a WsaKeyValue, otherwise this cast throws
		// ClassCastException.
		WsaKeyValue kvPair = (WsaKeyValue)theToken.getTokenObject();
	    
		// Both sub-tokens are reset and their ID is cleared to 0 before each search, so no ID
		// carries over from the previous pair.
		mKeyToken.reset();
		mKeyToken.setID(0L);
		mKeyToken.setTokenType(51);
		mKeyToken.setTokenObject(kvPair.key);
		mKeyToken.setObjectDataType(1);

		mValueToken.reset();
		mValueToken.setID(0L);
		mValueToken.setTokenType(52);
		mValueToken.setTokenObject(kvPair.value);
		mValueToken.setObjectDataType(1);
	
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		
		try {
			// The locators are created once per helper from the factory and take this helper's
			// batching mode. resetCache clears them so they are rebuilt.
			if (cmdFactory == null) {
				cmdFactory = getTokenLocator().getCmdFactory();
				keyLocator =
					(DBTokenLocator)cmdFactory.newSQLCmd(1);
				keyLocator.setBatched(batched);
				valueLocator =
					(DBTokenLocator)cmdFactory.newSQLCmd(1);
				valueLocator.setBatched(batched);
			}

			// Both locators share this helper's connection.
			keyLocator.resetNeededFields();
			keyLocator.setConnection(conn);
			keyLocator.setValue(mKeyToken);

			valueLocator.resetNeededFields();
			valueLocator.setConnection(conn);
			valueLocator.setValue(mValueToken);

			// The key is resolved before the value, and both before the pair query, because that
			// query binds their IDs.
			keyLocator.execute();
			mKeyToken = (DBTokenKey) keyLocator.getValue();

			valueLocator.execute();
			mValueToken = (DBTokenValue)valueLocator.getValue();

			pStmt = getQueryStatement(getConnection());
			rs = pStmt.executeQuery();
			
			while (rs.next()) {
				setFoundToken(true);
				getToken().setID(rs.getLong(1));
				
				if (logger.isDebugEnabled())
					logger.debug("doSearch() found token id = " + getToken().getID());
			}
			
		} finally {
        	// rs or pStmt may be null if an earlier step threw. The empty catches absorb that so
        	// both close attempts still happen.
        	try {
            	rs.close();
        	} catch (Exception e) {}

        	try {
        		pStmt.close();
        	} catch (Exception e) {}

			if (logger.isEntryEnabled())
				logger.exit("doSearch()");
			
		}
	}

	/**
	 * Clears the sub-token helpers' caches before discarding the tokens, locators and factory, so
	 * the next doSearch rebuilds them all. The base class cache is reset last.
	 */
	public void resetCache() {
		if (mKeyToken != null)
			mKeyToken.getHelper().resetCache();
		if (mValueToken != null)
			mValueToken.getHelper().resetCache();
		cmdFactory = null;
		keyLocator = null;
		valueLocator = null;
        mValueToken = new DBTokenValue();
        mKeyToken = new DBTokenKey();

        super.resetCache();
	}

	/**
	 * @return mKeyToken
	 */
	public DBTokenKey getKeyToken() {
		return mKeyToken;
	}

	/**
	 * @return mValueToken
	 */
	public DBTokenValue getValueToken() {
		return mValueToken;
	}

	/* (non-Javadoc)
	 * @see com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelper#getLargestIdSQL()
	 */
	public String getLargestIdSQL()
	{
		// The MAX(ID) query over KEY_VALUE_PAIR is built on the first call and then reused from
		// mGetLargestId.
		if (mGetLargestId == null)
		{
			mGetLargestId = format(
				"SELECT MAX(ID) FROM "	,
				getTokenLocator().getDataSource().getSchema(),
				TABLE_NAME);	
		}
		
		return mGetLargestId;
	}
	    
	
	public void runBatch() throws SQLException {
		// Does nothing unless getInsertStatement queued a batched row. The value helper is flushed
		// first, then the key helper, then this helper's own batch.
		if (addedToBatch) {
			mValueToken.getHelper().runBatch();
			mKeyToken.getHelper().runBatch();
			super.runBatch();
		}
	}

}
