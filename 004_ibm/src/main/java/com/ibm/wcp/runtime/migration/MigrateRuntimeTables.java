/*
 * Copies the rows of five runtime tables (MAPEJB, PERSAUTHCOLLEC, PERSCOLLECTRANS, SECENABLER,
 * SESSIONINFO) from a source schema into a target schema over two JDBC connections, run from the
 * command line. main parses flag/value pairs into static fields, opens an appending log file and
 * validates the settings. It then opens both connections and checks that column metadata reports
 * the source as VERSION_40 and the target as VERSION_42. Only then does it call one copy method
 * per table. All output goes through logMessage, whose behaviour is switched by the static flags
 * logconsole and logfileMode. The shared msgargs buffer means the class must run on one thread.
 */
package com.ibm.wcp.runtime.migration;

import com.ibm.ejs.sm.client.ui.NLS;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import javax.naming.InitialContext;
import javax.sql.DataSource;

public class MigrateRuntimeTables
{       
  private static final String copyright =
    "Licensed Materials - Property of Example Vendor\n\n5724-B88\n\n\u00A9 Copyright Example Vendor Corp.  2001, 2002";

  /**
   * Values returned by getRuntimeTableVersion and compared with equals in main. VERSION_40 holds
   * "4.1", and VERSION_UNKNOWN is the result when no MAPEJB table is found in the schema.
   */
  public static String VERSION_UNKNOWN = "0.0";
  public static String VERSION_40 = "4.1";
  public static String VERSION_42 = "4.2";
  
  /**
   * Stays false until main has opened logfile, so messages logged while arguments are parsed reach
   * the console only.
   */
  private static boolean logfileMode = false;
  /**
   * Cleared briefly in main so the resolved settings are written to the log file without being
   * echoed to the console.
   */
  private static boolean logconsole = true;
  private static String logfilename = "MigrateRuntimeTables.out";
  private static PrintWriter logfile = null;
  
  private static String olddriver = null;
  private static String oldurl = null;
  private static String olduser = null;
  private static String oldpw = null;
  /**
   * Default used when -source_schema is absent; -target_schema has the same default.
   */
  private static String oldschema = "PZNADMIN";

  private static String newdriver = null;
  private static String newurl = null;
  private static String newuser = null;
  private static String newpw = null;
  private static String newschema = "PZNADMIN";
  
  private static Connection oldconn = null;
  private static Connection newconn = null;
  private static InitialContext ctx = null;  
  /**
   * Argument buffer passed to every getFormattedMessage call. Callers overwrite slot 0 just before
   * each call; shown code never sets slot 1.
   */
  private static Object [] msgargs = new Object[2];
  private static NLS rb = null;
  
  /**
   * Loads the message bundle once per class load. If loading fails, rb stays null and every later
   * rb.getString or getFormattedMessage call would throw.
   */
  static
  {
    try 
    {
       rb = new NLS("com.ibm.wcp.runtime.migration.MigrateRuntimeTables");  
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Prints the flag list with localized descriptions and then ends the JVM with status 0. main
   * relies on this and never returns from a call here, so code after each call assumes the checked
   * value is set.
   */
  public static void usage()
  {
    System.out.println("\n\nUSAGE:\n");   
    System.out.println("java com.ibm.wcp.runtime.migration.MigrateRuntimeTables {-source_dbdriver className} {-source_dburl url} " +
                                 "{-source_user username} {-source_password password} {-source_schema schema} " +
                                 "{-target_dbdriver className} {-target_dburl url} " +
                                 "{-target_user username} {-target_password password} {-target_schema schema} " +
                                 "{-logfile filename} \n");

    System.out.println("-source_dbdriver  (*)  " + rb.getString("usage1", "driver classname for database to migrate from"));
    System.out.println("-source_dburl          " + rb.getString("usage1a", "url of database to migrate from"));
    System.out.println("-source_user           " + rb.getString("usage2", "userid authorized to source database"));
    System.out.println("-source_password       " + rb.getString("usage3", "password of source userid"));
    System.out.println("-source_schema    (*)  " + rb.getString("usage4", "schema name used in source database (default is PZNADMIN)"));

    System.out.println("-target_dbdriver  (*)  " + rb.getString("usage5", "driver classname for database to migrate to"));
    System.out.println("-target_dburl          " + rb.getString("usage5a", "url of database to migrate to"));
    System.out.println("-target_user           " + rb.getString("usage6", "userid authorized to datasource"));
    System.out.println("-target_password       " + rb.getString("usage7", "password of target userid"));
    System.out.println("-target_schema    (*)  " + rb.getString("usage8", "schema name used in new database (default is PZNADMIN)"));    

    System.out.println("-logfile filename (*)  " + rb.getString("usage9", "full path (default is MigrateRuntimeTables.out)"));
    System.out.println("\n (*) optional");   

    System.out.println("");
    System.out.println(rb.getString("usage10", "Ensure that j2ee.jar, websphere.jar, and db2java.zip are on the classpath."));
    System.out.println("\n");

    System.exit(0);
  }

  public static void main(String[] args) 
  {    
    // get commandline args
    if ( args.length < 6 ) 
    {
      MigrateRuntimeTables.usage();
    }
    // Each recognised flag advances i to consume the following token as its value, so tokens are
    // read as flag/value pairs. Only -source_dbdriver is trimmed before matching. Password values
    // are stored but never logged.
    for (int i=0;i<args.length;i++) 
    {
      if (i + 1 >= args.length)
      {
        MigrateRuntimeTables.usage();
      }
      if (args[i].trim().equals("-source_dbdriver")) 
      {
        i++;
        olddriver = args[i];
        logMessage("source_dbdriver:"+args[i]);
      } 
      else if (args[i].equals("-source_dburl")) 
      {
        i++;
        oldurl = args[i];
        logMessage("source_dburl:"+args[i]);
      } 
      else if (args[i].equals("-source_user")) 
      {
        i++;
        olduser = args[i];
        logMessage("source_user:"+args[i]);
      } 
      else if (args[i].equals("-source_password")) 
      {
        i++;
        oldpw = args[i];    
      } 
      else if (args[i].equals("-source_schema")) 
      {
        i++;
        oldschema = args[i];
        logMessage("source_schema:"+args[i]);
      } 

      else if (args[i].equals("-target_dbdriver")) 
      {
        i++;
        newdriver = args[i];
        logMessage("target_dbdriver:"+args[i]);
      } 
      else if (args[i].equals("-target_dburl")) 
      {
        i++;
        newurl = args[i];
        logMessage("target_dburl:"+args[i]);
      } 
      else if (args[i].equals("-target_user")) 
      {
        i++;
        newuser = args[i];
        logMessage("target_user:"+args[i]);
      } 
      else if (args[i].equals("-target_password")) 
      {
        i++;
        newpw = args[i];    
      } 
      else if (args[i].equals("-target_schema")) 
      {
        i++;
        newschema = args[i];
        logMessage("target_schema:"+args[i]);
      } 

      else if (args[i].equals("-logfile")) 
      {
        i++;
        logfilename = args[i];
        logMessage("logfile:"+args[i]);
      } 
      else 
      {
        // An unrecognised token is reported and usage() exits, so parsing never continues past a
        // bad flag.
        msgargs[0] = args[i];
        logMessage(rb.getFormattedMessage("unkknown_arg", msgargs, "ERROR:unknown argument:"+args[i]));
        MigrateRuntimeTables.usage();
      }
    }
    
    // create logfile
    try {
      // Opens the log file in append mode (second FileWriter argument true), so repeated runs add
      // to the same file.
      logfile = new PrintWriter(new FileWriter(logfilename, true));
      msgargs[0] = logfilename;
      logMessage(rb.getFormattedMessage("using_log_file", msgargs,"Using log file:"+logfilename));
    }
    catch (Exception e) {
      // logfileMode is still false here, so this error reaches the console only before the process
      // exits.
      logMessage(rb.getString("log_file_error","ERROR:could not create log file."));
      System.exit(0);
    }
    // From here on, every logMessage call also writes to the log file.
    logfileMode = true;

    msgargs[0] = new Date().toString();
    logMessage(rb.getFormattedMessage("start_log", msgargs, "*** start  *** "+ (new Date().toString())));
    
    // verify commandline args
    if (oldurl == null) 
    {
      logMessage(rb.getString("no_source_dburl","ERROR:source_dburl not specified."));
      MigrateRuntimeTables.usage();
    }    
    // With no explicit driver, one is guessed from the URL. For example, a URL containing "oracle"
    // yields the Oracle driver class, and null ends the run through usage().
    if (olddriver == null) 
    {
      olddriver = MigrateRuntimeTables.getDriverFromUrl(oldurl);
      if (olddriver == null) {
        logMessage(rb.getString("no_source_dbdriver","ERROR:source_dbdriver not specified."));
        MigrateRuntimeTables.usage();
      }
    }
    if (olduser == null) 
    {
      logMessage(rb.getString("no_source_user","ERROR:source_user not specified."));
      MigrateRuntimeTables.usage();
    }       
    if (oldpw == null) 
    {
      logMessage(rb.getString("no_source_pw","ERROR:source_password not specified."));
      MigrateRuntimeTables.usage();
    }       
    if (oldschema == null) 
    {
      logMessage(rb.getString("no_source_schema","ERROR:source_schema not specified."));
      MigrateRuntimeTables.usage();
    }       

    if (newurl == null) 
    {
      logMessage(rb.getString("no_target_dburl","ERROR:target_dburl not specified."));
      MigrateRuntimeTables.usage();
    }    
    if (newdriver == null) 
    {
      newdriver = MigrateRuntimeTables.getDriverFromUrl(newurl);
      if (newdriver == null) {
        logMessage(rb.getString("no_target_dbdriver","ERROR:target_dbdriver not specified."));
        MigrateRuntimeTables.usage();
      }
    }
    if (newuser == null) 
    {
      logMessage(rb.getString("no_target_user","ERROR:target_user not specified."));
      MigrateRuntimeTables.usage();
    }       
    if (newpw == null) 
    {
      logMessage(rb.getString("no_target_pw","ERROR:target_password not specified."));
      MigrateRuntimeTables.usage();
    }       
    if (newschema == null) 
    {
      logMessage(rb.getString("no_target_schema","ERROR:target_schema not specified."));
      MigrateRuntimeTables.usage();
    }       

    // Refuses to run when driver, URL and schema all match case-insensitively, which would read
    // and insert into the same table. The same database with a different schema is accepted.
    if (olddriver.equalsIgnoreCase(newdriver) && oldurl.equalsIgnoreCase(newurl) && oldschema.equalsIgnoreCase(newschema) == true) 
    {
      logMessage(rb.getString("no_mig_inplace","ERROR: migration in place is not supported."));
      MigrateRuntimeTables.usage();
    }
    
    // Writes the final resolved settings to the log file only, then restores console output.
    logconsole = false;
    logMessage("source_dbdriver:"+olddriver);
    logMessage("source_url:"+oldurl);
    logMessage("source_user:"+olduser);
    logMessage("source_schema:"+oldschema);
    logMessage("target_dbdriver:"+newdriver);
    logMessage("target_dburl:"+newurl);
    logMessage("target_user:"+newuser);
    logMessage("target_schema:"+newschema);
    logconsole = true;

    //
    // get database connections
    //
    oldconn =
      MigrateRuntimeTables.getDriverConnection(olddriver, oldurl, olduser, oldpw);

    // getDriverConnection has already printed the stack trace, so a null here only needs the
    // summary message before exiting.
    if ( oldconn == null )
    {
      logMessage(rb.getString("err_getting_source_conn", "Could not get connection to source database"));
      System.exit(0);
    }

    newconn =
      MigrateRuntimeTables.getDriverConnection(newdriver, newurl, newuser, newpw);

    if ( newconn == null )
    {
      logMessage(rb.getString("err_getting_target_conn", "Could not get connection to target database"));
      System.exit(0);
    }

    // verify source database version    
    String version = VERSION_UNKNOWN;
    // Both versions must match exactly: the source must report "4.1" and the target "4.2". Any
    // other result, including "0.0" for a missing table, ends the run before anything is copied.
    try { version = MigrateRuntimeTables.getRuntimeTableVersion(oldconn, oldschema); }
    catch (SQLException e)
    {
      e.printStackTrace(System.out);
      logMessage(rb.getString("err_reading_source", "Error reading source database"));
      System.exit(0);
    }
 
    if ( version.equals(VERSION_40) == false)
    {
      logMessage(rb.getString("err_bad_source_ver", "Source database not found or not expected version"));
      System.exit(0);
    }

    // verify target database version    
    try { version = MigrateRuntimeTables.getRuntimeTableVersion(newconn, newschema); }
    catch (SQLException e)
    {
      e.printStackTrace(System.out);
      logMessage(rb.getString("err_reading_target", "Error reading target database"));
      System.exit(0);
    }
 
    if ( version.equals(VERSION_42) == false)
    {
      logMessage(rb.getString("err_bad_target_ver", "Target database not found or not expected version"));
      System.exit(0);
    }

    //
    // migrate tables
    //
    try
    {
      // Each table is copied in its own try block. A SQLException from preparing or querying one
      // table prints a trace and moves on to the next table. Failed inserts of single rows are
      // handled inside the copy methods and do not reach here.
      logMessage("");  
      msgargs[0] = oldschema + ".MAPEJB";
      logMessage(rb.getFormattedMessage("mig_table", msgargs, "migrating table "+oldschema+".MAPEJB"));
      MigrateRuntimeTables.doMAPEJB(oldconn, newconn);
    }
    catch ( SQLException e )
    {
      e.printStackTrace(System.out);
    }

    try
    { 
      logMessage("");  
      msgargs[0] = oldschema + ".PERSAUTHCOLLEC";
      logMessage(rb.getFormattedMessage("mig_table", msgargs, "migrating table "+oldschema+".PERSAUTHCOLLEC"));
      MigrateRuntimeTables.doPERSAUTHCOLLEC(oldconn, newconn);
    }
    catch ( SQLException e )
    {
      e.printStackTrace(System.out);
    }

    try 
    { 
      logMessage("");  
      msgargs[0] = oldschema + ".PERSCOLLECTRANS";
      logMessage(rb.getFormattedMessage("mig_table", msgargs, "migrating table "+oldschema+".PERSCOLLECTRANS"));
      MigrateRuntimeTables.doPERSCOLLECTRANS(oldconn, newconn);
    }
    catch ( SQLException e )
    {
      e.printStackTrace(System.out);
    }

    try 
    { 
      logMessage("");  
      msgargs[0] = oldschema + ".SECENABLER";
      logMessage(rb.getFormattedMessage("mig_table", msgargs, "migrating table "+oldschema+".SECENABLER"));
      MigrateRuntimeTables.doSECENABLER(oldconn, newconn);
    }
    catch ( SQLException e )
    {
      e.printStackTrace(System.out);
    }

    try 
    { 
      logMessage("");  
      msgargs[0] = oldschema + ".SESSIONINFO";
      logMessage(rb.getFormattedMessage("mig_table", msgargs, "migrating table "+oldschema+".SESSIONINFO"));
      MigrateRuntimeTables.doSESSIONINFO(oldconn, newconn);
    }
    catch ( SQLException e )
    {
      e.printStackTrace(System.out);
    }
    
    // Closing the writer flushes and releases the log file; the database connections are left open
    // until the process ends.
    logfile.close();       
  }

  /*
   * Guesses the JDBC driver class from the url; null if none matches.
   */ 
  private static String getDriverFromUrl(String jdbcURL) {
    String driver = null;
    
    if (jdbcURL.indexOf("db2://") != -1) {
        driver = "COM.ibm.db2.jdbc.net.DB2Driver";
    }
    else if (jdbcURL.indexOf("db2") != -1) {
        driver = "COM.ibm.db2.jdbc.app.DB2Driver";
    }
    else if (jdbcURL.indexOf("oracle") != -1) {
        driver = "oracle.jdbc.driver.OracleDriver"; 
    }
    else if (jdbcURL.indexOf("informix") != -1) {
        driver = "com.informix.jdbc.IfxDriver";
    }
    else if (jdbcURL.indexOf("sequelink") != -1) {
        driver = "com.merant.sequelink.jdbc.SequeLinkDriver";
    }
    else if (jdbcURL.indexOf("sybase") != -1) {
        driver = "com.sybase.jdbc2.jdbc.SybDriver";
    }
    
    return driver;
  }
  
  /*
   * A MAPEJB table in the schema means 4.1; an AUTHMANAGERCLASS column in it means 4.2.
   */ 
  public static String getRuntimeTableVersion( Connection conn, String schema ) throws SQLException
  {
    // Asks the driver's metadata for the columns of every table named MAPEJB in any catalog or
    // schema, then keeps only rows whose schema equals the requested one case-insensitively. Any
    // kept column sets "4.1", and an AUTHMANAGERCLASS column upgrades the result to "4.2" and
    // stops the scan. Example: columns ID, NAME, AUTHMANAGERCLASS under PZNADMIN give "4.1" after
    // ID and "4.2" at AUTHMANAGERCLASS. No matching rows leaves "0.0".
    String version = VERSION_UNKNOWN;
    
    DatabaseMetaData md = conn.getMetaData();
    ResultSet rs = md.getColumns(null,null,"MAPEJB",null);

    String colname;
    String schemaName;
    int cnt = 0;

    try
    {
    while(rs.next())
    {
      cnt++;
      colname = rs.getString( "COLUMN_NAME");      
      schemaName = rs.getString( "TABLE_SCHEM");

      if (schemaName.equalsIgnoreCase(schema) == false) {
        continue;
      }

      version = VERSION_40;
      if ( colname.equalsIgnoreCase("AUTHMANAGERCLASS") )
      {
        version = VERSION_42;
	break;
      }
    }
    }
    finally
    {
      rs.close();
    }

    return version;
  }


  /**
   * Looks the name up through the static ctx field. Any failure, including ctx still being null,
   * is printed and yields null.
   */
  private static DataSource getDataSource(String dsname)
  {     
    DataSource ds = null;
    
    try
    {
      ds = (DataSource) MigrateRuntimeTables.ctx.lookup(dsname);
    }
    catch ( Exception e )
    {
      e.printStackTrace(System.out);
    }
    
    return ds;
  }

  /**
   * Returns null after printing the trace when the data source refuses the user and password.
   */
  private static Connection getDsConnection( DataSource ds, String user, String pw ) 
  {
    Connection conn = null;
    
    try
    {
      conn = ds.getConnection(user,pw);
    }
    catch ( SQLException e )
    {
      e.printStackTrace(System.out);
    }
    
    return conn;    
  }

  private static Connection getDriverConnection( String driverclass, String url, String user, String pw ) 
  {
    Connection conn = null;
    
    // Loads the driver class by name, creates an instance and registers it with DriverManager
    // before connecting, so the URL can be resolved by that driver. Any failure (class not found,
    // wrong type, bad URL, rejected login) is printed and null is returned. main treats null as
    // fatal.
    try
    {
      Class driverClass = Class.forName(driverclass);
      Driver driver = (Driver) driverClass.newInstance();
      DriverManager.registerDriver(driver);

      conn = DriverManager.getConnection(url, user, pw);
    }
    catch ( Exception e )
    {
      e.printStackTrace(System.out);
    }
    return conn;    
  }


  private static void doMAPEJB(Connection conn1, Connection conn2)
    throws SQLException
  {
    String colln;

    // Copies every source row into the target one at a time, reusing the same prepared statements;
    // parameters are overwritten on each row. The target insert takes six values while only five
    // are read from the source, so the sixth column always receives an empty string. The source
    // table must therefore have at least five columns.
    PreparedStatement read_stmt = conn1.prepareStatement("SELECT * FROM " + MigrateRuntimeTables.oldschema + ".MAPEJB");
    PreparedStatement write_stmt = conn2.prepareStatement("INSERT INTO " + MigrateRuntimeTables.newschema + ".MAPEJB VALUES (?,?,?,?,?,?)");

    int rowCount = 0;
    int copyCount = 0;

    ResultSet rs = read_stmt.executeQuery();    
    while ( rs.next() )
    {
      rowCount++;

      colln = rs.getString(1);
      write_stmt.setString(1,colln);
      write_stmt.setString(2,rs.getString(2));
      write_stmt.setString(3,rs.getString(3));
      write_stmt.setString(4,rs.getString(4));
      write_stmt.setString(5,rs.getString(5));
      write_stmt.setString(6,"");
      
      // Catches failures row by row, so a rejected row (a duplicate key, for instance) is logged
      // by its first column and copying continues. Example: 10 rows read with 2 rejected logs
      // "source rows read:10" and "target rows written:8".
      try
      {
        write_stmt.executeUpdate();
        copyCount++;
      }
      catch ( Exception dke )
      {
        msgargs[0] = colln;
        logMessage(rb.getFormattedMessage("row_not_copied", msgargs, "row not copied:"+colln));
        logMessage(dke.getMessage());
      }  

    }

    msgargs[0] = new Integer(rowCount);
    logMessage(rb.getFormattedMessage("source_rows_read", msgargs, "source rows read:"+rowCount));
    msgargs[0] = new Integer(copyCount);
    logMessage(rb.getFormattedMessage("target_rows_written", msgargs, "target rows written:"+copyCount));
  }

  private static void doPERSAUTHCOLLEC(Connection conn1, Connection conn2)
    throws SQLException
  {
    String colln;
    String name;

    // Copies three string columns per row. Unlike the other copy methods, a rejected row is
    // identified in the log by its second column (name), not its first.
    PreparedStatement read_stmt = conn1.prepareStatement("SELECT * FROM " + MigrateRuntimeTables.oldschema + ".PERSAUTHCOLLEC");
    PreparedStatement write_stmt = 
      conn2.prepareStatement("INSERT INTO " + MigrateRuntimeTables.newschema + ".PERSAUTHCOLLEC VALUES (?,?,?)");

    int rowCount = 0;
    int copyCount = 0;

    ResultSet rs = read_stmt.executeQuery();    
    while ( rs.next() )
    {
      rowCount++;

      colln = rs.getString(1);
      name = rs.getString(2);

      write_stmt.setString(1,colln);
      write_stmt.setString(2,name);
      write_stmt.setString(3,rs.getString(3));
      
      try
      {
        write_stmt.executeUpdate();
        copyCount++;
      }
      catch ( Exception dke )
      {
        msgargs[0] = name;
        logMessage(rb.getFormattedMessage("row_not_copied", msgargs, "row not copied:"+name));
        logMessage(dke.getMessage());
      }  

    }

    msgargs[0] = new Integer(rowCount);
    logMessage(rb.getFormattedMessage("source_rows_read", msgargs, "source rows read:"+rowCount));
    msgargs[0] = new Integer(copyCount);
    logMessage(rb.getFormattedMessage("target_rows_written", msgargs, "target rows written:"+copyCount));

  }
  
  private static void doPERSCOLLECTRANS(Connection conn1, Connection conn2)
    throws SQLException
  {
    String colln;

    // Copies two string columns per row, logging the first column when an insert is rejected, and
    // reports read and written counts like the other copy methods.
    PreparedStatement read_stmt = conn1.prepareStatement("SELECT * FROM " + MigrateRuntimeTables.oldschema + ".PERSCOLLECTRANS");
    PreparedStatement write_stmt = conn2.prepareStatement("INSERT INTO " + MigrateRuntimeTables.newschema + ".PERSCOLLECTRANS VALUES (?,?)");

    int rowCount = 0;
    int copyCount = 0;

    ResultSet rs = read_stmt.executeQuery();    
    while ( rs.next() )
    {
      rowCount++;

      colln = rs.getString(1);
      write_stmt.setString(1,colln);
      write_stmt.setString(2,rs.getString(2));
      
      try
      {
        write_stmt.executeUpdate();
        copyCount++;
      }
      catch ( Exception dke )
      {
        msgargs[0] = colln;
        logMessage(rb.getFormattedMessage("row_not_copied", msgargs, "row not copied:"+colln));
        logMessage(dke.getMessage());
      }  

    }

    msgargs[0] = new Integer(rowCount);
    logMessage(rb.getFormattedMessage("source_rows_read", msgargs, "source rows read:"+rowCount));
    msgargs[0] = new Integer(copyCount);
    logMessage(rb.getFormattedMessage("target_rows_written", msgargs, "target rows written:"+copyCount));

  }

  private static void doSECENABLER(Connection conn1, Connection conn2)
    throws SQLException
  {
    String colln;

    // Columns 1 and 2 are copied as strings and columns 3 and 4 as ints. Because getInt returns 0
    // for SQL NULL, a NULL in either int column is written to the target as 0.
    PreparedStatement read_stmt = conn1.prepareStatement("SELECT * FROM " + MigrateRuntimeTables.oldschema + ".SECENABLER");
    PreparedStatement write_stmt = 
      conn2.prepareStatement("INSERT INTO " + MigrateRuntimeTables.newschema + ".SECENABLER VALUES (?,?,?,?)");

    int rowCount = 0;
    int copyCount = 0;

    ResultSet rs = read_stmt.executeQuery();    
    while ( rs.next() )
    {
      rowCount++;

      colln = rs.getString(1);
      write_stmt.setString(1,colln);
      write_stmt.setString(2,rs.getString(2));
      write_stmt.setInt(3,rs.getInt(3));
      write_stmt.setInt(4,rs.getInt(4));
      
      try
      {
        write_stmt.executeUpdate();
        copyCount++;
      }
      catch ( Exception dke )
      {
        msgargs[0] = colln;
        logMessage(rb.getFormattedMessage("row_not_copied", msgargs, "row not copied:"+colln));
        logMessage(dke.getMessage());
      }  
    }

    msgargs[0] = new Integer(rowCount);
    logMessage(rb.getFormattedMessage("source_rows_read", msgargs, "source rows read:"+rowCount));
    msgargs[0] = new Integer(copyCount);
    logMessage(rb.getFormattedMessage("target_rows_written", msgargs, "target rows written:"+copyCount));

  }

  private static void doSESSIONINFO(Connection conn1, Connection conn2)
    throws SQLException
  {
    String id;

    // Copies two string columns per row and identifies a rejected row by its first column, id.
    PreparedStatement read_stmt = conn1.prepareStatement("SELECT * FROM " + MigrateRuntimeTables.oldschema + ".SESSIONINFO");
    PreparedStatement write_stmt = 
      conn2.prepareStatement("INSERT INTO " + MigrateRuntimeTables.newschema + ".SESSIONINFO VALUES (?,?)");

    int rowCount = 0;
    int copyCount = 0;

    ResultSet rs = read_stmt.executeQuery();    
    while ( rs.next() )
    {
      rowCount++;

      id = rs.getString(1);
      write_stmt.setString(1,id);
      write_stmt.setString(2,rs.getString(2));
      
      try
      {
        write_stmt.executeUpdate();
        copyCount++;
      }
      catch ( Exception dke )
      {
        msgargs[0] = id;
        logMessage(rb.getFormattedMessage("row_not_copied", msgargs, "row not copied:"+id));
        logMessage(dke.getMessage());
      }  
    }

    msgargs[0] = new Integer(rowCount);
    logMessage(rb.getFormattedMessage("source_rows_read", msgargs, "source rows read:"+rowCount));
    msgargs[0] = new Integer(copyCount);
    logMessage(rb.getFormattedMessage("target_rows_written", msgargs, "target rows written:"+copyCount));

  }
  
  private static void logMessage(String message) 
  {      
    try 
    {    
      // Console and file output are controlled separately, so a message can go to either, both or
      // neither depending on the two flags.
      if (MigrateRuntimeTables.logconsole == true) {
        System.out.println(message);
      }

      if (MigrateRuntimeTables.logfileMode == true) {
        MigrateRuntimeTables.logfile.println(message);
        // Flushes after every message so the file stays complete even when main later ends the
        // process with System.exit without closing it.
        MigrateRuntimeTables.logfile.flush();
      }
    }
    catch (Exception e) 
    {
      System.out.println(rb.getString("error_writing_log","Error writing to log file."));
      System.out.println(e.getMessage());
    }
  }

  /**
   * Resolves a data source by JNDI name with a fresh InitialContext, connects with the given
   * credentials and delegates to the connection-based overload. Any failure prints a message and
   * returns "0.0", so callers cannot tell an error from a missing table.
   */
  public static String getRuntimeTableVersion( String dsname, String user, String pw, String schema )
  {
    String version = VERSION_UNKNOWN;
    
    try
    {
      InitialContext icontext = new InitialContext();
      DataSource ds = (DataSource) icontext.lookup(dsname);
      Connection conn = ds.getConnection(user,pw);
      try
      {
        version = MigrateRuntimeTables.getRuntimeTableVersion(conn, schema);
      }
      finally
      {
        conn.close();
      }
    }
    catch ( Exception e )
    {
      System.out.println("Error detecting runtime table version");
      System.out.println(e);
    }
    
    return version;
  }
}
