/*
 * Base for the Web Mart SQL commands, holding the data source, the database kind derived from it,
 * accumulated execution flags, a factory for making further commands and an optional preset JDBC
 * connection. setDataSource must run before a subclass relies on the database kind or on
 * getDBUtils. getConnection then either hands back the preset connection or opens a new one with
 * auto-commit turned off.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

public abstract class DBSQLCmdImpl
   implements DBSQLCmdInterface
{
   /**
    * Numeric database key from setDataSource; stays 0 until then and becomes -1 when the source
    * has no underlying DataSource.
    */
   protected int dbKeyId = 0;
   /**
    * Bit flags built up by setExecutionAttributes; only resetNeededFields clears them.
    */
   private long pExecutionFlags;
   private DBDataSource dbSource;
   /**
    * Keeps the DB2 default whenever setDataSource finds no underlying DataSource, even though
    * dbKeyId is then -1.
    */
   private Integer mDB = WebMartConstants.KEY_DB2;
   /**
    * Held per command; each setDataSource that finds a DataSource replaces it for this instance
    * only.
    */
   private DBUtilities mDBUtil = null;
   /**
    * Preset connection from setConnection; null means getConnection opens a fresh one.
    */
   private Connection mConnection = null;
   private boolean mOwnConnection = true;
   private DBSQLCmdFactory mCmdFactory = null;

  /**
   * Private Logger
   */
  private static Logger logger =
     new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBSQLCmdImpl", "WebMart");

  private static final String COPYRIGHT = "Licensed Materials - " +
    "Property of Acme Software \n" +
    "(c) Copyright Acme Software 2000, 2001" +
    "     All Rights Reserved. \n" +
    "US Government Users Restricted Rights - " +
    "Use, duplication or \n" +
    "disclosure restricted by GSA ADP Schedule Contract with Acme Software.\n";


/**
     * This method will perform the operation.
     */
  public abstract void execute() throws DBSQLCmdException;


/**
     * Performs a "soft" reset of this SQL command, allowing
     * it to be used again for another operation.
     */
  public void resetNeededFields()
  {
     // Only the flags are cleared; the data source, factory and any preset connection stay in
     // place.
     this.pExecutionFlags = 0;
  }

/**
  * Sets the DBSQLCmdFactory this SQLCommand,.
  * @param aFactory The DBSQLCmdFactory to set
  *                 on this SQLCommand.  The DBSQLCmdFactory
  *                 is used to create other SQLCommands.
  */
  public void setCmdFactory(DBSQLCmdFactory aFactory)
  {
     this.mCmdFactory = aFactory;
  }


/**
     * Returns the DBSQLCmdFactory currently
     * being used by this SQLCmd.
     * @return the DBSQLCmdFactory being used
     *         by this SQLCommand.  The DBSQLCmdFactory
     *         is used to create other SQLCommands.
     */
  public DBSQLCmdFactory getCmdFactory()
  {
     return this.mCmdFactory;
  }


  /**
   * Returns the current Execution Flags (set at the
   * command level) being used by the command.
   * @return current Execution Flags being used by
   *         the command.
   */
  public long getExecutionAttributes()
  {
     return this.pExecutionFlags;
  }


  /**
   * Sets the Execution Flags required for the command.
   * The flags are ORed into the current flags so that
   * all earlier flag settings are preserved.
   */
  public void setExecutionAttributes(long executionFlags)
  {
     // Flags can be added but not removed here: setting 0x1 and then 0x4 leaves 0x5.
     this.pExecutionFlags = pExecutionFlags|executionFlags;
  }

  /**
   * Sets the data source to use for retrieving a JDBC Connection.
   * @param dataSource to use for retrieving a JDBC Connection.
   */
  public void setDataSource(DBDataSource dataSource)
      throws InstantiationException, IllegalAccessException
  {
      if (logger.isEntryEnabled())
         logger.entry("Entry::DBSQLCmdImpl.setDataSource() dataSource = " +
             dataSource);

      // Assigned before anything is checked, so a null argument leaves dbSource null and then
      // throws a NullPointerException on the next line.
      this.dbSource = dataSource;
      DataSource ds = dataSource.getDataSource();

      if (ds != null) {
         this.mDB = DBUtilities.determineDB(ds);
         this.dbKeyId = mDB.intValue();

         // set the DBUtil for this command/source
         setDBUtils(DBUtilities.getInstance(this.dbKeyId));
      }
      else {
         // no underlying data source available
         this.dbKeyId = -1;
      }

      if (logger.isDebugEnabled())
         logger.debug("Exit::DBSQLCmdImpl.setDataSource() DB key = " +
             dbKeyId);
  }

  /**
   * Gets the data source used by this instance
   * to retrieve a JDBC Connection.
   * @return the data source used by this instance
   *         to retrieve a JDBC Connection.
   */
  public DBDataSource getDataSource()
  {
     return this.dbSource;
  }


  protected Integer getHelperSource() {
      return mDB;
  }

  protected DBUtilities getDBUtils()
  {
     return mDBUtil;
  }

  protected void setDBUtils(DBUtilities aDBUtilities)
  {
     mDBUtil = aDBUtilities;
  }

  /**
   * Gets a connection.  If a connection was preset it is
   * returned, otherwise a new one is obtained from the
   * data source of this object.
   * The caller is responsible for closing the Connection.
   *
   * @return a handle to a JDBC Connection.
   * @exception throws a DBSQLCmdException if unsuccesfull at creating
   *            the connection.
   */
  public Connection getConnection() throws DBSQLCmdException
  {
     if (logger.isEntryEnabled())
        logger.entry("Entry::DBSQLCmdImpl.getConnection()");

     Connection conn = null;
     if (!needToCreateConnection()) {
         // The preset connection is returned without checking its auto-commit setting.
         conn = this.mConnection;
         if (logger.isDebugEnabled()) {
            logger.debug("getConnection() - using "
                + "preset connection");
         }
     }
     else {
         // retrieve JDBC Connection from the data source
         try {
            if (logger.isDebugEnabled() && dbSource != null) {
                logger.debug("DBSQLCmdImpl.getConnection() db source = " +
                   dbSource.toString());
            }
            // A null dbSource or a null DataSource raises a NullPointerException here, which the
            // outer catch turns into a DBSQLCmdException.
            DataSource ds = dbSource.getDataSource();

            conn = ds.getConnection();
            // A null connection from the DataSource is returned as is, without an exception.
            if (conn != null) {
               // Make sure connection we got back is not
               // set for autocommit.
               try {

                  // Auto-commit is switched off so the caller controls when work is committed or
                  // rolled back.
                  if (conn.getAutoCommit()) {
                     conn.setAutoCommit(false);
                  }

               }
               catch (Exception e)  {
                  if (logger.isDebugEnabled()) {
                     logger.debug("DBSQLCmdImpl.getConnection() exception " +
                        e.toString(), e);
                  }
                  try { conn.close(); } catch (SQLException ce) { }
                  // The outer handler catches this and wraps it again, so the final message is
                  // this exception's toString, which holds the original error text.
                  throw new DBSQLCmdException(e.toString());

               }
            }
         }
         catch (Exception e) {
            if (logger.isDebugEnabled()) {
               logger.debug("DBSQLCmdImpl.getConnection() exception " +
                  e.toString(), e);
            }
            throw new DBSQLCmdException(e.toString());
         }
     }

     if (logger.isEntryEnabled())
        logger.exit("Exit::DBSQLCmdImpl.getConnection()");

     // A newly opened connection is not stored in mConnection, so each call without a preset opens
     // another one.
     return conn;
  }


  /**
   * Allows the data source to be by-passed by presetting
   * the Connection used by this command.
   * Use with care, since this connection
   * will not be closed by the SQL command.
   */
  public void setConnection(Connection aConnection)
      throws InstantiationException, IllegalAccessException
  {
      mConnection = aConnection;
  }



  /**
   * @return boolean indicating whether a new connection must be created.
   */
  protected boolean needToCreateConnection()
  {
     return (this.mConnection == null);
  }


  /**
   * Closes the specified Connection.
   * @param aConnection to be closed.
   * @throws SQLException if a database access error occurs
   */
  protected void closeConnection(java.sql.Connection aConnection) throws SQLException
  {
     // Closes whatever is passed, including a preset connection if the caller hands it in; a null
     // argument throws NullPointerException.
     aConnection.close();

     if (logger.isDebugEnabled()) {
        logger.debug("closeConnection() - actual close");
     }
  }
}
