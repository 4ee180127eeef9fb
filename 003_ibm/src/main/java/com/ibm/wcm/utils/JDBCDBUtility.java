/*
 * Gets JDBC connections from a data source found by JNDI name, and lets a Cmcontext hold one of
 * them as its transaction connection. Callers either take a standalone auto-commit connection and
 * close it with closeConnection, or go through the context. createTransactionDBConnection or
 * putDBConnectionInContext stores a connection in the context. After that,
 * getDBConnection(context) hands back that stored connection, and closeConnection(conn, context)
 * leaves it open. The stored connection is finally closed by closeTransactionDBConnection or
 * removeDBConnectionInContext. When the context's WCP.COMMERCE flag is true, begin, commit and
 * rollback also drive one JTA UserTransaction cached in a static field. Static counters log
 * connection opens and closes, and small helpers convert query values and streams.
 */
package com.ibm.wcm.utils;

import com.ibm.db.SelectResult;
import com.ibm.ivj.ejb.runtime.AbstractAccessBean;
import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.resources.Cmcontent;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.websphere.personalization.resources.ResourceContext;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.UserTransaction;

/**
 * All members are static, so the cached data source, the cached UserTransaction and the debug
 * counters are shared by every caller of this class.
 */
public class JDBCDBUtility {
	static private String jdbcDBUtilityClassName = "com.ibm.wcm.utils.JDBCDBUtility";
	/**
	 * Cached after the first successful JNDI lookup in getDataSource; it stays null while lookups
	 * fail, so each later call tries the lookup again.
	 */
	static private DataSource ds = null;

	/**
	 * Filled lazily by getTransaction and then returned to every context, so all commerce
	 * transactions go through this one object.
	 */
	static private UserTransaction myTransaction = null;
 	/**
 	 * A single monitor instance created once, so every thread filling myTransaction synchronizes
 	 * on the same object.
 	 */
 	static private Integer myTransactionLock = new Integer(1);

	/** debug counters **/
	private static int openCount=0;		//currently open connections
	private static int totalOpen=0;		//total connections opened
	private static int totalClosed=0;	//total connections closed

	/**
	 * Returns a database Connection.
	 */
	static public Connection getDBConnection() {

		// Stays null when the data source can't be found or the connection can't be opened; the
		// error is only logged, so callers must check for null.
		Connection conn = null;
		ds = getDataSource();
		if (ds != null) {
			try {
				if(GlobalSettings.databaseUserid == null ||
						GlobalSettings.databaseUserid.length() == 0){
					// With no configured user id (null or zero length), the data source's own
					// credentials are used and the password is ignored.
					conn = ds.getConnection();
				} else {
					conn = ds.getConnection(GlobalSettings.databaseUserid,
													GlobalSettings.databasePassword);
				}
				// Standalone connections start in auto-commit mode; the transactional paths switch
				// this off after they obtain the connection.
				conn.setAutoCommit(true);

				// Only when the configured database type is exactly "cloudscape" is the connection
				// set writable; other types keep their default.
				if(GlobalSettings.databaseType.equals("cloudscape")){
					conn.setReadOnly(false);
				}
				// Counted only once setup succeeds; a failure before this point leaves the
				// counters unchanged.
				countOpenConnection();
			} catch (Throwable t) {
				Logger.log(Logger.ERROR, jdbcDBUtilityClassName,
					"getDBConnection()", "errorRetrievingConnection");
				t.printStackTrace();
			}
		}
		return conn;
	}

	/**
	 * Looks up GlobalSettings.dataSourceName with an empty JNDI environment; a failure is logged
	 * and null is returned, and the next call tries again.
	 */
	static public DataSource getDataSource() {
		if (ds==null) {
			try {
				Hashtable environment = new Hashtable();
				Context context = new InitialContext(environment);
				ds = (DataSource) context.lookup(GlobalSettings.dataSourceName);
			} catch (Throwable t) {
				Logger.log(Logger.ERROR, jdbcDBUtilityClassName,
					"getDataSource()", "errorRetrievingConnection");
				t.printStackTrace();
			}
		}
		return ds;
	}

	/**
	 * Close the connection.
	 */
	static public void closeConnection(Connection conn) {

		try {
			if (conn != null) {

				// Commit pending changes explicitly for database vendor code 7
				try {
					// When the portability vendor code is 7 and auto-commit is on, an explicit
					// commit runs before close; the finally block still closes and counts the
					// connection if that commit throws.
					if (conn.getAutoCommit() && Cmcontent.getDBPortabilityVendorCode() == 7) {
						conn.commit();
					}
				} finally {
					conn.close();
					countCloseConnection();
				}
			}
		} catch (Exception e) {
			// Exceptions are traced and printed rather than thrown, and the second handler catches
			// any other Throwable, so closing never throws to the caller.
			Logger.trace(Logger.L3,
						 jdbcDBUtilityClassName,
						 "closeConnection",
						 "Exception occurred in DatabaseConnection.close(): " + e.getMessage());
			System.out.println("Exception occurred in DatabaseConnection.close(): " + e);
			e.printStackTrace();
		} catch (Throwable t) {
			Logger.trace(Logger.L3,
						 jdbcDBUtilityClassName,
						 "closeConnection",
						 "Error occurred in DatabaseConnection.close()",
						 t);
			Logger.trace(Logger.L3,
						 jdbcDBUtilityClassName,
						 "closeConnection",
						 "Connection is " + conn);
			System.out.println("Error occurred in DatabaseConnection.close()" + t);
			System.out.println("Connection is " + conn);
		}
	}

	/**
	 * Returns a database Connection from the Cmcontext object.
	 */
	static public Connection getDBConnectionFromContext(Cmcontext context) {
		// Prefers the connection stored in the context; with a null context or nothing stored, a
		// new auto-commit connection is opened, and the caller should release it with
		// closeConnection(conn, context).
		Connection conn = null;
		if (context != null) {
			conn = (Connection) context.getTransactionConnection();
		}
		if (conn == null) {
			conn = getDBConnection();
		}
		return conn;
	}
	// The following is to accommodate the interface.
	static public Connection getDBConnection(Cmcontext context) {
		return getDBConnectionFromContext(context);
	}

	static public Connection getDBConnection(ResourceContext context) {
		// The cast throws ClassCastException when the ResourceContext isn't a Cmcontext; the same
		// holds for every ResourceContext overload below.
		Cmcontext rcontext=(Cmcontext)context;
		return getDBConnectionFromContext(rcontext);
	}

	/**
	 * Close the connection unless it belongs to the context's transaction.
	 */
	static public boolean closeDBConnectionFromContext(Connection conn, Cmcontext context) {
		// The check looks only at whether the context holds any stored connection, not whether
		// conn is that connection; either way the method returns true.
		Connection contextConn = null;
		if (context != null) {
			contextConn = (Connection) context.getTransactionConnection();
		}
		if (contextConn == null) {
			closeConnection(conn);
		}
	return true;
	}
	static public void closeConnection(Connection conn, Cmcontext context) {
		closeDBConnectionFromContext(conn, context);
	}
	static public void closeConnection(Connection conn, ResourceContext context) {
		Cmcontext rcontext=(Cmcontext)context;
		closeDBConnectionFromContext(conn, rcontext);
	}

	/**
	 * Creates a database connection and puts it in the context
	 */
	static public void putDBConnectionInContext(ResourceContext context) throws Exception {
	    if(Logger.isTraceEnabled(Logger.ENTRY))
	          Logger.traceEntry(jdbcDBUtilityClassName,
                                "putDBConnectionInContext",
                                new Object []{context});
		// getDBConnection may return null, and that null is stored in the context as is; a null
		// context throws instead.
		if (context != null) {
		    Cmcontext cmcontext = (Cmcontext) context;
		    Connection connection = JDBCDBUtility.getDBConnection();
		    cmcontext.setTransactionConnection(connection);
	    } else {
	        throw new Exception("ResourceContext cannot be NULL");
	    }
	    if(Logger.isTraceEnabled(Logger.EXIT))
	          Logger.traceExit(jdbcDBUtilityClassName,
                               "putDBConnectionInContext");
	 }

	/**
	 * Close the database connection and remove it from the context
	 */
	static public void removeDBConnectionInContext(ResourceContext rescontext) throws Exception {
	    if(Logger.isTraceEnabled(Logger.ENTRY))
	          Logger.traceEntry(jdbcDBUtilityClassName,
                                "removeDBConnectionInContext",
                                new Object []{rescontext});
	    if (rescontext != null) {
	        Cmcontext context = (Cmcontext) rescontext;
			Connection jdbcconnection = (Connection) context.getTransactionConnection();
	        // The finally block closes the connection, counts it and clears it from the context
	        // even when the vendor code 7 commit throws; that exception then still propagates.
	        if (jdbcconnection != null) {
                // Commit pending changes explicitly for database vendor code 7
                try {
                    if (jdbcconnection.getAutoCommit() && Cmcontent.getDBPortabilityVendorCode() == 7) {
                    	jdbcconnection.commit();
                    }
                } finally {
                    jdbcconnection.close();
                    countCloseConnection();
                    context.removeTransactionConnection();
                }
	        }
	        if(Logger.isTraceEnabled(Logger.EXIT))
	              Logger.traceExit(jdbcDBUtilityClassName, "removeDBConnectionInContext");
	        return;
	    }else{
		   throw new Exception("ResourceContext can not be NULL");
	    }
    }

	/**
	 * Checks whether Commerce content management is flagged in the context.
	 */
	private static boolean commerceInstalled(Cmcontext cmcontext){
		// A missing WCP.COMMERCE property counts as false; a value of another type than Boolean
		// throws ClassCastException.
		boolean returnValue = false;
		//check if Commerce is installed
		Boolean isCommerceContentManaged = (Boolean) cmcontext.getPropertyValue("WCP.COMMERCE");
		if (isCommerceContentManaged != null) {
			returnValue = isCommerceContentManaged.booleanValue();
		} 
		return returnValue;
	}

	/**
	 * Get the initial context to lookup EJB Home interface.
	 *
	 * @return InitialContext The EJB context
	 */
	private static InitialContext getInitContext() throws Exception {
		return AbstractAccessBean.getInitContext();
	}

	/**
	 * Creates/Gets a transaction to rollback
	 *
	 */
 	static public UserTransaction getTransaction() throws Exception  {
		String jndiName;
 		// Once set, the cached object is returned without locking. Otherwise the JNDI name depends
 		// on os.name: "java:comp/UserTransaction" on OS/390 or z/OS, and "jta/usertransaction"
 		// everywhere else.
 		if (myTransaction != null) {
			return myTransaction;
		}
                if ((System.getProperty("os.name").equals("OS/390")) || (System.getProperty("os.name").equals("z/OS")))
                        jndiName = "java:comp/UserTransaction";
                else
                        jndiName = "jta/usertransaction";

 		synchronized (myTransactionLock) {
 			// Checked again under the lock because another thread may have filled the field
 			// between the unlocked check and this point, so only one lookup result is stored.
 			if (myTransaction == null) {
 				myTransaction = (UserTransaction) JDBCDBUtility.getInitContext().lookup(jndiName);
 			}
		}
 	 	return myTransaction;
 	}
	static public void createTransactionDBConnection(ResourceContext context) throws Exception{
	    if(Logger.isTraceEnabled(Logger.ENTRY))
	          Logger.traceEntry(jdbcDBUtilityClassName,
                                "createTransactionDBConnection",
                                new Object []{context});
		// Opens a connection and turns auto-commit off. With the commerce flag set, it also begins
		// a JTA transaction when none exists, and only then stores the connection in the context.
		if (context != null) {
		    Cmcontext cmcontext = (Cmcontext) context;
		    
		    Connection connection = JDBCDBUtility.getDBConnection();
			
			// A null connection throws here, so unlike putDBConnectionInContext, this path never
			// stores null.
			if (connection == null){
				throw new Exception("JDBCDBUtility - Connection is null");
			} else {
				// With auto-commit off, work on this connection waits for commitTransaction or
				// rollbackTransaction.
				connection.setAutoCommit(false);
				
				if (commerceInstalled(cmcontext)){
					UserTransaction ut = null;
					int status;
					try {
						//Get and begin a container transaction
						ut = getTransaction();
						if(Logger.isTraceEnabled(Logger.ENTRY)){
							Logger.traceEntry(jdbcDBUtilityClassName,"begin JTA transaction state = "+ut.getStatus());
						}			
						status = ut.getStatus();
						// Only STATUS_NO_TRANSACTION starts a new transaction; an active, marked
						// or any other status is left as it is.
						if ((status != Status.STATUS_ACTIVE) && (status == Status.STATUS_NO_TRANSACTION)){
							// The timeout is set before begin, so it applies to this transaction.
							ut.setTransactionTimeout(GlobalSettings.jtaTransactionTimeout);
							ut.begin();
						}
					} catch(Exception e) {
						e.printStackTrace();
						// The original cause is only printed and replaced by a message-only
						// Exception; the connection hasn't been stored yet, so the context is
						// unchanged.
						throw new Exception("JDBCDBUtility - begin transaction error");
					} finally {
						if(Logger.isTraceEnabled(Logger.EXIT)){
							Logger.traceExit(jdbcDBUtilityClassName,"begin JTA transaction successful");
						}	
					}		
					if(Logger.isTraceEnabled(Logger.ENTRY)){
						status = ut.getStatus();
						Logger.traceEntry(jdbcDBUtilityClassName,"JTA  Create transaction Transaction Transaction Status: "+getTransaction().getStatus());
					}			
					
				}	
				// Stored only after the transaction step has succeeded or been skipped.
				cmcontext.setTransactionConnection(connection);
			}
	    
	    	} else {
			throw new Exception("JDBCDBUtility - ResourceContext cannot be null");
		}
	    if(Logger.isTraceEnabled(Logger.EXIT))
	    	  Logger.traceExit(jdbcDBUtilityClassName,
	    	                   "createTransactionDBConnection");
	}
	
	static public void closeTransactionDBConnection(ResourceContext rescontext) throws Exception{
	    if(Logger.isTraceEnabled(Logger.ENTRY))
	          Logger.traceEntry(jdbcDBUtilityClassName,
                                "closeTransactionDBConnection",
                                new Object []{rescontext});
	    if (rescontext != null) {
	        Cmcontext context = (Cmcontext) rescontext;
	        Connection jdbcconnection = (Connection) context.getTransactionConnection();
			// The JTA rollback runs only with the commerce flag. The connection close below runs
			// either way.
			if (commerceInstalled(context)){
				if(Logger.isTraceEnabled(Logger.ENTRY)){
					Logger.traceEntry(jdbcDBUtilityClassName, "JTA rollback to close transaction");
				}					
				UserTransaction ut = null;
				int status;		
				try {
					//Get and rollback the container transaction
					ut = getTransaction();	
					if(Logger.isTraceEnabled(Logger.ENTRY)){
						Logger.traceEntry(jdbcDBUtilityClassName,
							  "JTA rollback transaction state ="+ut.getStatus());
					}					
					status = ut.getStatus();
	
					// Any other status, such as no transaction or already committed, is left
					// untouched.
					if ((status == Status.STATUS_ACTIVE) || (status == Status.STATUS_MARKED_ROLLBACK)){		
						ut.rollback();
					}						
				} catch (Exception e) {
					// Rollback errors are logged, not thrown, so the connection below is still
					// closed.
					Logger.log(Logger.ERROR, "JDBCDBUtility", "JTA rollback", " Error rolling back the transaction");
					e.printStackTrace();		
				} finally {
					if(Logger.isTraceEnabled(Logger.EXIT)){	
						Logger.traceExit(jdbcDBUtilityClassName, "JTA rollback");
					}								
				}	
				if(Logger.isTraceEnabled(Logger.ENTRY) && ut != null){	
					// If getTransaction failed, ut is null here and this trace is skipped.
					status = ut.getStatus();
					Logger.traceEntry(jdbcDBUtilityClassName,"JTA  Close transaction Transaction Transaction Status: "+status);
				}		
		    }
	        if (jdbcconnection != null) {
                // Commit pending changes explicitly for database vendor code 7
                try {
                    // Connections made by createTransactionDBConnection have auto-commit off, so
                    // this vendor code 7 commit doesn't run for them.
                    if (jdbcconnection.getAutoCommit() && Cmcontent.getDBPortabilityVendorCode() == 7) {
                    	jdbcconnection.commit();
                    }
                } finally {
                    jdbcconnection.close();
                    countCloseConnection();
                    context.removeTransactionConnection();
                }
	        }
	        if(Logger.isTraceEnabled(Logger.EXIT))
	              Logger.traceExit(jdbcDBUtilityClassName, "closeTransactionDBConnection");
	        return;
	    }else{
		   throw new Exception("ResourceContext can not be NULL");
	    }
    }

	/**
	 * Commits a transaction
	 *
	 */
	static public boolean commitTransaction(ResourceContext rescontext) throws Exception{
	    if(Logger.isTraceEnabled(Logger.ENTRY))
	          Logger.traceEntry(jdbcDBUtilityClassName,
                                "commitTransaction",
                                new Object []{rescontext});
	    if (rescontext != null) {
	        Cmcontext context = (Cmcontext) rescontext;
	        Connection jdbcconnection = (Connection) context.getTransactionConnection();
		   	// A missing connection is reported by the false return value with an error log, not by
		   	// an exception.
		   	if (jdbcconnection == null){
		       Logger.log(Logger.ERROR, "DBUtility", "commitTransaction", "Missing connections from context");
		       return false;
		   } else if (commerceInstalled(context)){
				UserTransaction ut;
				try {
					ut = getTransaction();
					if(Logger.isTraceEnabled(Logger.ENTRY)){
						Logger.traceEntry(jdbcDBUtilityClassName,"commit JTA - before committing transaction, transaction state = "+ut.getStatus());
					}	
					// Statuses other than active or marked for rollback fall through with no
					// commit, and the method still returns true.
					int status = ut.getStatus();
					// After committing, a new connection and a new transaction replace the old
					// ones, so the context always holds a live transactional connection. The
					// previous connection is closed first.
					if (status == Status.STATUS_ACTIVE){
						//committing the current transaction and creating a new one
						ut.commit();
					
						//Get and begin a container transaction
						closeConnection(jdbcconnection);
						// If getDBConnection returns null, the next line throws
						// NullPointerException. The generic handler then rethrows it as a commit
						// error, although the JTA commit has already happened.
						jdbcconnection = JDBCDBUtility.getDBConnection();
						jdbcconnection.setAutoCommit(false);
						context.setTransactionConnection(jdbcconnection);
						
						// The timeout is applied before begin, so it governs the new transaction.
						ut.setTransactionTimeout(GlobalSettings.jtaTransactionTimeout);
						ut.begin();

					} else if (status == Status.STATUS_MARKED_ROLLBACK) {
						// A transaction marked for rollback can't commit, so it is rolled back and
						// a new one is begun to keep the context live. The same connection is
						// kept, and RollbackException reports the failure.
						ut.rollback();
						ut.setTransactionTimeout(GlobalSettings.jtaTransactionTimeout);
						ut.begin();

						throw new RollbackException();
					}					

				} catch (RollbackException e){
					// Both handlers print the stack trace and then throw a new Exception that
					// carries only a message.
					e.printStackTrace();
					throw new Exception ("JDBCDUtility - JTA commit RollBack error");
				} catch (Exception e) {
					e.printStackTrace();
					throw new Exception ("JDBCDUtility - JTA commit error");
				} finally {
					if(Logger.isTraceEnabled(Logger.EXIT)){
						Logger.traceExit(jdbcDBUtilityClassName, "JTA commit");
					}
				}
				if(Logger.isTraceEnabled(Logger.ENTRY)){
					Logger.traceEntry(jdbcDBUtilityClassName,"JTA  Commit Transaction Transaction Status: "+getTransaction().getStatus());
				}					
					
			} else {
		    	// Without the commerce flag, the stored JDBC connection is committed directly and
		    	// stays in the context for further work.
		    	jdbcconnection.commit();
			}
	    } else {
			throw new Exception("ResourceContext can not be NULL");
		}
	    if(Logger.isTraceEnabled(Logger.EXIT))
		      Logger.traceExit(jdbcDBUtilityClassName,
                               "commitTransaction");
		return true;
    }

	/**
	 * Rolls Back a transaction
	 *
	 */
	static public boolean rollbackTransaction(ResourceContext rescontext)
		throws Exception {
	    if(Logger.isTraceEnabled(Logger.ENTRY)){
	          Logger.traceEntry(jdbcDBUtilityClassName,
                                "rollbackTransaction",
                                new Object []{rescontext});
	    }
	    
	    if (rescontext != null) {
            Cmcontext context = (Cmcontext) rescontext;
            Connection jdbcconnection = (Connection) context.getTransactionConnection();
            // Same rule as commitTransaction: a missing connection gives false with an error log.
            if (jdbcconnection == null){
                Logger.log(Logger.ERROR, "DBUtility", "commitTransaction", "Missing connections from context");
                return false;
            } else if (commerceInstalled(context)){
                if(Logger.isTraceEnabled(Logger.ENTRY)){
                    Logger.traceEntry(jdbcDBUtilityClassName, "JTA rollback");
                }
                try {
                    UserTransaction ut = getTransaction();
                    if(Logger.isTraceEnabled(Logger.ENTRY)){
                        Logger.traceEntry(jdbcDBUtilityClassName,
                                          "JTA rollback transaction state ="+ut.getStatus());
                    }
                    int status = ut.getStatus();

                    // After the rollback, the old connection is closed and replaced by a new
                    // non-auto-commit connection with a new JTA transaction, mirroring the commit
                    // path.
                    if ((status == Status.STATUS_ACTIVE) || (status == Status.STATUS_MARKED_ROLLBACK)){
                        ut.rollback();

                        //Get and begin a container transaction
                        closeConnection(jdbcconnection);
                        jdbcconnection = JDBCDBUtility.getDBConnection();
                        jdbcconnection.setAutoCommit(false);
                        context.setTransactionConnection(jdbcconnection);

                        ut.setTransactionTimeout(GlobalSettings.jtaTransactionTimeout);
                        ut.begin();

                    }
                } catch (Exception e) {
                    // Failures are logged and not rethrown, so the method still returns true.
                    Logger.log(Logger.ERROR, "JDBCDBUtility", "JTA rollback", " Error rolling back the transaction");
                    e.printStackTrace();
                } finally {
                    if(Logger.isTraceEnabled(Logger.EXIT)){
                        Logger.traceExit(jdbcDBUtilityClassName, "JTA rollback");
                    }
                }
            } else {
                try {
                    // Plain JDBC rollback on the stored connection; a failure is only printed, and
                    // true is still returned.
                    jdbcconnection.rollback();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
	    } else {
			throw new Exception("ResourceContext can not be NULL");
		}
	    if(Logger.isTraceEnabled(Logger.EXIT))
		      Logger.traceExit(jdbcDBUtilityClassName,
                               "rollbackTransaction");
		return true;
    }


	/**
	 * Close the database resultset.
	 */
	static public void closeResultSet(SelectResult results) {
	    if(Logger.isTraceEnabled(Logger.ENTRY))
              Logger.traceEntry(jdbcDBUtilityClassName,
                                "closeResultSet",
                                new Object []{results});
	    try {
	        // A null result is ignored, and exceptions from close are printed rather than thrown.
	        if (results != null){
	            results.close();
	        }
	    } catch (Exception e) {
			System.out.println("Error occurred in com.ibm.db.SelectResult.close");
			e.printStackTrace();
		 }
          if(Logger.isTraceEnabled(Logger.EXIT))
              Logger.traceExit(jdbcDBUtilityClassName, "closeResultSet");
	}
	static public Integer convertResulttoInteger(Object obj){
	   // An Integer is returned as is. A BigDecimal is narrowed by intValue, which drops the
	   // fraction (12.9 gives 12) and keeps only the low 32 bits of larger values. Any other type,
	   // including Long, gives null.
	   if (obj != null && obj instanceof java.lang.Integer)
		      return (Integer) obj;
       else if (obj != null && obj instanceof BigDecimal)
		      return new Integer(((BigDecimal) obj).intValue());
	   else
		      return null;
	}
	static public Long convertResulttoLong(Object obj){
        if(Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(jdbcDBUtilityClassName,
                              "convertResulttoLong",
                              new Object []{obj});
	   // A Long is returned as is, and a BigDecimal is narrowed by longValue (7.5 gives 7). An
	   // Integer or any other type returns null rather than a widened value.
	   if (obj != null && obj instanceof java.lang.Long){
         if (Logger.isTraceEnabled(Logger.EXIT))
             Logger.traceExit(jdbcDBUtilityClassName, "convertResulttoLong");
          return (Long) obj;
       }else if (obj != null && obj instanceof BigDecimal){
      	  if (Logger.isTraceEnabled(Logger.EXIT))
		      Logger.traceExit(jdbcDBUtilityClassName, "convertResulttoLong");
	      return new Long(((BigDecimal) obj).longValue());
       }else{
          if (Logger.isTraceEnabled(Logger.EXIT))
              Logger.traceExit(jdbcDBUtilityClassName, "convertResulttoLong");
		  return null;
       }
	}
	static public InputStream convertLongToStream(String value){
        if(Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(jdbcDBUtilityClassName,
                              "convertLongToStream",
                              new Object []{value});
		// Encodes the string with the platform default charset into an in-memory stream; a null
		// value throws NullPointerException.
		InputStream streamValue = new ByteArrayInputStream(value.getBytes());
        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(jdbcDBUtilityClassName, "convertLongToStream");
        return streamValue;
	}
	static public String convertStreamToString(InputStream stream){
	    if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(jdbcDBUtilityClassName,
                              "convertStreamToString",
                              new Object []{stream});
		StringBuffer valueString = new StringBuffer();
		try{
			// The buffer is sized by available(), or a default size when that reports 0.
			int length = stream.available();
			byte[] buffer = new byte[length > 0 ? length : 1024];
			int numbytes =0;
			// Reads until end of stream, decoding each chunk with the platform default charset;
			// the stream isn't closed here, so the caller keeps that duty.
			while((numbytes = stream.read(buffer)) != -1){
					valueString.append(new String(buffer, 0, numbytes));
			}
		}
		catch (IOException ioe) {
 			ioe.printStackTrace();
 			// The IOException is rethrown unchecked with only its text.
 			throw new RuntimeException(ioe.toString());
		}
        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(jdbcDBUtilityClassName, "convertStreamToString");
		return valueString.toString();
	}
	
	/**
	 * called to log state when a connection is opened
	 * 
	 */
	private static void countOpenConnection(){
		// openCount rises here and falls in countCloseConnection, so it reflects only connections
		// opened and closed through this class. For example, two opens and one close log
		// openCount=1, totalOpen=2, totalClosed=1.
		openCount++;
		totalOpen++;
		logConnectionState("conn.open()");
	}

	/**
	 * called to log state when a connection is closed
	 * 
	 */
	private static void countCloseConnection(){
		openCount--;
		totalClosed++;
		logConnectionState("conn.close()");
	}
	
	/**
	 * called to log state on a connection open or close
	 * 
	 */
	private static void logConnectionState(String op){
		// Builds a line such as "conn.close() - openCount=0, totalOpen=3, totalClosed=3" for the
		// trace log.
		StringBuffer buf=new StringBuffer(op);
		buf.append(" - openCount=");
		buf.append(openCount);
		buf.append(", totalOpen=");
		buf.append(totalOpen);
		buf.append(", totalClosed=");
		buf.append(totalClosed);
		Logger.trace(buf.toString());
	}

}
