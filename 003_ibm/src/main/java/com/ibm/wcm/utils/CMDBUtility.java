package com.ibm.wcm.utils;

import com.ibm.mm.beans.CMBConnection;
import com.ibm.mm.beans.CMBConnectionPool;
import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.websphere.personalization.resources.ResourceContext;

/**
 * All connections come from one static pool shared by every caller; each context holds at most one
 * connection under the key "CMCONNECTION".
 */
public class CMDBUtility {

    private static final String copyright = "Licensed Materials - Property of Example Corp.\n\n5724-B88\n\n" + 
                                            "\u00a9 Copyright Example Corp.  2001, 2002";
    
    /**
     * Created lazily on the first createCMConnection call; creation is synchronized on the class
     * so that concurrent first calls build a single pool.
     */
    private static CMBConnectionPool connectionPool = null;

    /** Create a connection and put into the context
     * @param context  Resource context
     * @exception java.lang.Exception
     */
    public static void putDBConnectionInContext(ResourceContext context) throws Exception {
        if (context != null) {
            Cmcontext cmcontext = (Cmcontext)context;
            CMBConnection cmconnection = createCMConnection();
            // Putting a new connection replaces any connection already stored under this key
            // without freeing it, so callers should remove the old one first.
            cmcontext.put("CMCONNECTION", cmconnection);
        } else {
            throw new Exception("ResourceContext cannot be NULL");
        }
    }
	

    /** Remove an existing connection from context
     * @param rescontext  Resource context
     * @exception java.lang.Exception
     */
    public static void removeDBConnectionInContext(ResourceContext rescontext) throws Exception {
        if (rescontext != null) {
            Cmcontext context = (Cmcontext)rescontext;
            CMBConnection cmconnection = (CMBConnection)context.get("CMCONNECTION");
            if (cmconnection != null) {
                // The connection is returned to the pool before the key is removed; a missing
                // connection is silently ignored rather than reported.
                closeCMConnection(cmconnection);
                context.remove("CMCONNECTION");
            }
        } else {
            throw new Exception("ResourceContext can not be NULL");
        }
    }

    /** Create a transaction connection
     * @param context  Resource context
     * @exception java.lang.Exception
     */
    public static void createTransactionDBConnection(ResourceContext context) throws Exception {
        if (context != null) {
            Cmcontext cmcontext = (Cmcontext)context;
            CMBConnection cmconnection = createCMConnection();
            // The transaction is started before the connection is stored, so a failure in
            // startTransaction leaves the context unchanged.
            try {
                cmconnection.startTransaction();
            }
            catch (Exception e) {
                closeCMConnection(cmconnection);
                throw e;
            }
            cmcontext.put("CMCONNECTION", cmconnection);
        } else {
            throw new Exception("ResourceContext cannot be NULL");
        }

    }

    /** Close and clean up transaction connection
     * @param rescontext  Resource context
     * @exception java.lang.Exception
     */
    public static void closeTransactionDBConnection(ResourceContext rescontext) throws Exception {
        if (rescontext != null) {
            Cmcontext context = (Cmcontext)rescontext;
            CMBConnection cmconnection = (CMBConnection)context.get("CMCONNECTION");
            if (cmconnection != null) {
                closeCMConnection(cmconnection);
                context.remove("CMCONNECTION");
            }
        } else {
            throw new Exception("ResourceContext can not be NULL");
        }

    }

    /** Commit transaction.  This will commit all transaction connections
     * in the resource context.  There's only one transaction connection
     * in our case
     * @param rescontext  Resource context
     * @exception java.lang.Exception
     */
    public static boolean commitTransaction(ResourceContext rescontext) throws Exception {
        if (rescontext != null) {
            Cmcontext context = (Cmcontext)rescontext;
            CMBConnection cmconnection = (CMBConnection)context.get("CMCONNECTION");
            // A missing connection is logged and reported as false instead of throwing, so callers
            // must check the return value.
            if (cmconnection == null) {
            	Logger.log(Logger.ERROR, "DBUtility", "commitTransaction", "Missing connections from context");
            	return false;
            }
            cmconnection.commit();
            return true;
        } else {
            throw new Exception("ResourceContext can not be NULL");
        }
    }


    /** Rollback transaction.  This will rollback all transaction connections
     * in the resource context.  There's only one transaction connection
     * in our case
     * @param rescontext  Resource context
     * @exception java.lang.Exception
     */
    public static boolean rollbackTransaction(ResourceContext rescontext) throws Exception {
        if (rescontext != null) {
            Cmcontext context = (Cmcontext)rescontext;
            CMBConnection cmconnection = (CMBConnection)context.get("CMCONNECTION");
            if (cmconnection == null) {
            	// The log names commitTransaction even though this is the rollback path.
            	Logger.log(Logger.ERROR, "DBUtility", "commitTransaction", "Missing connections from context");
            	return false;
            }
            // Rollback failures are printed and swallowed, so this returns true even when the
            // rollback itself threw.
            try {
					cmconnection.rollback();
            }
            catch (Exception e) {
			    e.printStackTrace();
            }
            return true;
        } else {
            throw new Exception("ResourceContext can not be NULL");
        }
    }


    /** Create based on user name and password
     */
    public static CMBConnection createCMConnection() throws Exception {
        CMBConnection connection = null;

        //create a connection pool
        synchronized (CMDBUtility.class) {
        if(connectionPool == null) {
			// Pool settings are read from GlobalSettings only once; later changes to those
			// settings do not affect an existing pool.
			connectionPool = new CMBConnectionPool();
			connectionPool.setDsType("ICM");
			connectionPool.setServerName(GlobalSettings.contentMgrServer);
			connectionPool.setMaxFreeConnections(GlobalSettings.contentMgrMaxConnections);
			connectionPool.setMinFreeConnections(GlobalSettings.contentMgrMinConnections);
			connectionPool.setTimeOut(GlobalSettings.contentMgrConnTimeout);
			trace("createCMConnection()", "GET CONNECTION from pool");
        } 
        }
        try {			    
            // Every connection uses the same configured user id and password; the exception is
            // printed and then rethrown to the caller.
            connection = connectionPool.getConnection(GlobalSettings.contentMgrUserid,
                                                      GlobalSettings.contentMgrPassword);
        } 
        catch (Exception e) {
            e.printStackTrace();
            throw e;
        }			
        return connection;
    }


    /** Free the connection back to the pool
     * @param connection CMB connection
     */
    public static void closeCMConnection(CMBConnection connection) throws Exception {
        // If the pool was never created there is nothing to return the connection to, and the call
        // does nothing.
        if (connection != null && connectionPool != null) {
        	connectionPool.freeConnection(connection);
			trace("closeCMConnection()", "FREE CONNECTION back to pool");
        }
    }


    /** helper trace method
     */
    private static void trace(String method, String data) {
        Logger.trace(Logger.L3, "CMDBUtility", method, data);
    }

}
