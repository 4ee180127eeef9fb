/*
 * Supplies Oracle SQL for the NETWORKS table, with IDs drawn from the NETWORKS_ID sequence. The
 * non-batched insert takes nextval inline, the batched insert binds an ID, and getIDStmt reads
 * currval to recover the ID just used. doInsert is overridden so that it does no database work.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * The DBTokenLocatorHelper implementation for Information Pointer search on Oracle
 * 
 */
public class DBTokenLocatorHelperIPORL extends DBTokenLocatorHelperIP {
//Class Members

	private final static String NON_BATCHED_INSERT1 = "NETWORKS(ID, IP_ADDRESS) VALUES (NETWORKS_ID.nextval, ?)";
	private final static String NON_BATCHED_INSERT2 = ".NETWORKS_ID.nextval, ?)";
	private final static String BATCHED_INSERT = "NETWORKS(ID, IP_ADDRESS) VALUES (?, ?)";
	/**
	 * currval gives the value this session last drew from NETWORKS_ID. It must therefore run on
	 * the same session, after the insert.
	 */
	private final static String QUERY_ID = "SELECT NETWORKS_ID.currval FROM DUAL";

	//Class Members
    private static Logger logger =
        new Logger(DBTokenLocatorHelperIPORL.class.getName(),"WebMart");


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
        // The insert is cached in mInsert after the first call, so the batched flag only matters
        // on that first call.
        if (mInsert == null)
        {
        	if (batched)
        	{
				mInsert =
					format(
						 "INSERT INTO ",
						 getTokenLocator().getDataSource().getSchema(),
						 BATCHED_INSERT);  	
        	}
        	else
        	{
				// Unlike the batched branch, the schema is passed first here, and the statement is
				// split into two fragments around the sequence reference.
				mInsert =
					format(
						getTokenLocator().getDataSource().getSchema(),
						 "INSERT INTO ",
						 NON_BATCHED_INSERT1,
						 NON_BATCHED_INSERT2);  	
        	}
        }

        return mInsert;
    }

    /**
     * Returns the statement to get the id of the last inserted row
     */
    protected String getIDStmt() {
        return QUERY_ID;
    }
    
    /**
     * Performs no insert; only the entry and exit logging runs.
     */
    public void doInsert()
    {
		if (logger.isEntryEnabled())
			logger.entry("doSearch()");

		// Do nothing here	    
	
		if (logger.isEntryEnabled())
			logger.exit("doSearch()");
    }
}
