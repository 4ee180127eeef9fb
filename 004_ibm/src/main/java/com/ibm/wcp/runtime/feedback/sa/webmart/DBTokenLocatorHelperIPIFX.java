/*
 * Supplies Informix SQL for storing IP addresses in the NETWORKS table. insertSQL picks a batched
 * or non-batched insert once, based on the batched flag. getIDStmt builds the lookup for the
 * newest network ID through getInformixId.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * The DBTokenLocatorHelper implementation for Information Pointer search on Informix
 * 
 */
public class DBTokenLocatorHelperIPIFX extends DBTokenLocatorHelperIP {
//Class Members

	private final static String NON_BATCHED_INSERT = "NETWORKS(ID, IP_ADDRESS) VALUES (0, ?)";
	/**
	 * The batched form binds both ID and address, so the caller supplies the ID. The non-batched
	 * form writes a literal 0 for ID and binds only the address.
	 */
	private final static String BATCHED_INSERT = "NETWORKS(ID, IP_ADDRESS) VALUES (?,?)";
	/**
	 * This is the table name handed to getInformixId, not a full statement.
	 */
	private final static String GET_ID = "NETWORKS";
	
	private byte[] maxIPString = new byte[250];
	//Class Members
    private static Logger logger =
        new Logger(DBTokenLocatorHelperIPIFX.class.getName(),"WebMart");
    
	/* (non-Javadoc)
     * @see com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelper#getLogger()
     */
    protected Logger getLogger() {
        return logger;
    }
          

    /* (non-Javadoc)
     * @see com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelper#insertSQL()
     */
    protected String insertSQL() {
        // The insert is built once and cached in mInsert. The batched flag is read only on that
        // first call, so changing it later does not change the cached SQL.
        if (mInsert == null)
        {
        	if (batched)
        		mInsert = format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(), BATCHED_INSERT);
        	else
        		mInsert = format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(), NON_BATCHED_INSERT);
        }

        return mInsert;
    }
    
    /**
     * Return the SQL statement to get the ID of the most recently inserted network
     **/
    public String getIDStmt()
    {
        if (mID == null) 
            mID = getInformixId(GET_ID);
        return mID;
    }
    
    
}
