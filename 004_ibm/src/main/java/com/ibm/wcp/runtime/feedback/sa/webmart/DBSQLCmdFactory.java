/*
 * Creates the SQL command objects that update the Web Mart tables. Each command is tied to the
 * factory's data source and to the factory itself, so it can make further commands. A caller picks
 * the command by number in newSQLCmd, and the returned object is typed by the DBSQLCmdInterface
 * contract.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * This is the factory class for all SQL Commands that are responsible
 * for updating the various dimensions and fact tables within the
 * Web Mart.
 */
public class DBSQLCmdFactory  {

  /**
   * Private Logger
   */
  private static Logger logger =
     new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBSQLCmdFactory", "WebMart");

  /**
   * Default Constructor
   */
  private DBSQLCmdFactory(){}

  /**
   * Stores the DBDataSource for this DBMart
   */
  private DBDataSource mDBSrc = null;

  private static final String copyright =
      "Licensed Materials - Property of Acme Software \n"
    + "(c) Copyright Acme Software 2000, 2001"
    + "     All Rights Reserved. \n"
    + "US Government Users Restricted Rights - "
    + "Use, duplication or \n"
    + "disclosure restricted by GSA ADP Schedule Contract with Acme Software.\n";



  /**
   * Constructor. Stores the DBSQLDataSource
   * @param dataSource - DBSQLDataSource for the Web Mart.
   */
  public DBSQLCmdFactory(DBDataSource dataSource)
  {
     if (logger.isEntryEnabled())
        logger.entry("Entry::DBSQLCmdFactory.DBSQLCmdFactory(ds) - " + dataSource);
     // Stored by reference; commands made later receive this same object.
     mDBSrc = dataSource;
     if (logger.isEntryEnabled())
        logger.exit("Exit::DBSQLCmdFactory.DBSQLCmdFactory(ds)");
  }


  /**
   * Creates a new SQL Command of a certain type.
   * @param sqlCmdType - can be either of the following:
   *                     1 (token),
   *                     2 (hit), or
   *                     3 (session)
   * @return a DBSQLCmdInterface corresponding to the sqlCmdType.
   */
  public DBSQLCmdInterface newSQLCmd(int sqlCmdType)
  {
     if (logger.isEntryEnabled())
        logger.entry("Entry::DBSQLCmdFactory.newSQLCmd() - SQLCMDtype = " + sqlCmdType);
     DBSQLCmdImpl cmd = null;
     // For example, type 2 yields a DBHitLocator. Any value other than 1, 2 or 3 leaves cmd null;
     // the setDataSource call below then throws, the catch only logs it, and null is returned.
     switch (sqlCmdType) {
        case 1:
           cmd = new DBTokenLocator();
           break;
        case 2:
           cmd = new DBHitLocator();
           break;
        case 3:
           cmd = new DBSessionLocator();
           break;
     }
     // Failures here are logged only at debug level and the command is still returned; if
     // setDataSource throws, setCmdFactory is skipped and the factory reference stays unset.
     try {
        cmd.setDataSource(mDBSrc);
        cmd.setCmdFactory(this);
     }
     catch (Exception e) {
        if (logger.isDebugEnabled()) {
           logger.debug("DBSQLCmdFactory.newSQLCmd() exception " +
             e.toString(), e);
        }
     }

     if (logger.isEntryEnabled())
        logger.exit("Exit::DBSQLCmdFactory.newSQLCmd() - cmd = " + cmd);
     return cmd;
  }


  /**
   * Retrieves the DBSQLDataSource used by this factory.
   * @return the DBSQLDataSource used by this factory.
   */
  public DBDataSource getDataSource()
  {
     return this.mDBSrc;
  }


  /**
   * Sets the DBSQLDataSource to use for retrieving a JDBC Connection.
   * @param dataSource
   */
  public void setDataSource(DBDataSource dataSource)
  {
     // Only commands created afterwards pick up the new source; each existing command kept its own
     // reference when it was made.
     this.mDBSrc = dataSource;
  }
}
