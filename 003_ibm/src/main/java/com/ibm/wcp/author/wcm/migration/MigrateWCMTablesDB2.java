package com.ibm.wcp.author.wcm.migration;

import com.ibm.ejs.sm.client.ui.NLS;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
Copies the content of the tables in the old database into the tables of the new database.
<p>
The parameter flags are:
<ul>
<li>-source_database {JDBC URL}, required</li>
<li>-source_user {user name}, required</li>
<li>-source_password {password}, required</li>
<li>-source_schema {schema name}, optional (default is DB2ADMIN)</li>
<li>-target_database {JDBC URL}, required</li>
<li>-target_user {user name}, required</li>
<li>-target_password {password}, required</li>
<li>-target_schema {schema name}, optional (default is DB2ADMIN)</li>
<li>-logfile {filename}, optional.</li>
</ul>
<p>
Run the program as follows:
<pre>
java MigrateWCMTablesDB2 [flags]
</pre>
Your CLASSPATH must include the jar file for your JDBC driver.
<p>
A log file named MigrateWCMTablesDB2.out is written unless an alternative name and location for the log file is
specified with the -logfile flag.
At the end of the process, if exceptions occurred, the option is given to commit or roll back.
This gives the ability to decide whether to keep the new data when an exception has occured.
 */
public class MigrateWCMTablesDB2 {

    /**
     * Version identifier for a version that cannot be recognized.
     */
    public static String
    VERSION_UNKNOWN = "0.0";
    /**
     * Version identifier for 4.1 tables.
     */
    public static String
    VERSION_41 = "4.1";
    /**
     * Version identifier for 4.2 tables.
     */
    public static String
    VERSION_42 = "4.2";

    private static boolean
    logfileMode = false;

    private static boolean
    logconsole = true;

    private static String
    logfilename = "MigrateWCMTablesDB2.out";
    private static PrintWriter
    logfile = null;

    private static String
    olddbURL = "jdbc:db2:wcm";
    private static String
    olduser = null;
    private static String
    oldpw = null;
    private static String
    oldschema = "DB2ADMIN";

    private static String
    newdbURL = "jdbc:db2:ctatest";
    private static String
    newuser = null;
    private static String
    newpw = null;
    private static String
    newschema = "DB2ADMIN";

    private static Connection
    oldconn = null;
    private static Connection
    newconn = null;

    /**
     * This single array is shared by every message; only slot 0 is ever filled, just before each
     * formatted call.
     */
    private static Object[] msgargs = new Object[2];

    /**
     * The resource bundle for this tool.
     */
    private static NLS
    rb;
    static {
        try {
            /*
             * Load the resource file according to the locale.
             */
            rb = new NLS("MigrateWCMTables");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filled by doEDITIONARCHIVE and read by copyArchivableTables; each entry names an archive
     * schema to create and copy.
     */
    private static Vector
    archiveNames = new Vector(4);
 
    /**
     * Holds the CREATE TABLE templates from ArchivableTablesDB2.txt, each still ending in ";" and
     * containing the <SCHEMA> marker.
     */
    private static Vector
    tableQueries = new Vector(8);
 
    private static boolean
    forceMove = false;

    /**
     * The offset added to every source project ID other than 1; set once from the target NEXTID
     * before any table is copied.
     */
    private static int
    projectidInterval = 0;
    /**
     * The highest shifted project ID produced so far; it decides the NEXTID written at the end.
     */
    private static int
    ultimateProjectId = 0;

    public static void usage() {
        System.out.println("\n\nUSAGE:\n");
        System.out.println("java MigrateWCMTablesDB2 {-source_database jdbcURL} {-source_user username} {-source_password password} {-source_schema schema} {-target_database jdbcURL} {-target_user username} {-target_password password} {-target_schema schema} {-logfile filename} \n");
        System.out.println("-source_database       " + rb.getString("usage1","database to migrate from"));
        System.out.println("-source_user           " + rb.getString("usage2","userid authorized to source database"));
        System.out.println("-source_password       " + rb.getString("usage3","password of source userid"));
        System.out.println("-source_schema (*)     " + rb.getString("usage4","schema name used in source database (default is DB2ADMIN)"));
        System.out.println("-target_database       " + rb.getString("usage5","database to migrate to"));
        System.out.println("-target_user           " + rb.getString("usage6","userid authorized to database"));
        System.out.println("-target_password       " + rb.getString("usage7","password of target userid"));
        System.out.println("-target_schema (*)     " + rb.getString("usage8","schema name used in new database (default is DB2ADMIN)"));
        System.out.println("-logfile filename (*)  " + rb.getString("usage9","full path (default is MigrateWCMTablesDB2.out)"));
        System.out.println("\n (*) optional");
        System.out.println("");
        System.out.println(rb.getString("usage10", "Ensure that j2ee.jar, websphere.jar, and db2java.zip are on the classpath."));
        System.out.println("\n");
        System.exit(0);
    }

    /**
     * This is the main method of the tool, which is called when the tool is run from a command line.
     * @param args the argument data from the command line, via the Java runtime
     */
    public static void main(String[] args) {

        // Fewer than six arguments cannot supply the three required user and password pairs.
        // usage() exits the JVM.
        if (args.length < 6) {
            usage();
        }

        // save command line arguments
        for (int i = 0; i < args.length; i++) {
            if (i + 1 >= args.length && !args[i].equals("-force")) {
                usage();
            }
            if (args[i].trim().equals("-source_database")) {
                i++;
                olddbURL = args[i];
                logMessage("source_database:" + olddbURL);
            }
            else
            if (args[i].equals("-source_user")) {
                i++;
                olduser = args[i];
                logMessage("source_user:" + olduser);
            }
            else
            if (args[i].equals("-source_password")) {
                i++;
                oldpw = args[i];
            }
            else
            if (args[i].equals("-source_schema")) {
                i++;
                oldschema = args[i];
                logMessage("source_schema:" + oldschema);
            }
            else
            if (args[i].equals("-target_database")) {
                i++;
                newdbURL = args[i];
                logMessage("target_datasource:" + newdbURL);
            }
            else
            if (args[i].equals("-target_user")) {
                i++;
                newuser = args[i];
                logMessage("target_user:" + newuser);
            }
            else
            if (args[i].equals("-target_password")) {
                i++;
                newpw = args[i];
            }
            else
            if (args[i].equals("-target_schema")) {
                i++;
                newschema = args[i];
                logMessage("target_schema:" + newschema);
            }
            else
            if (args[i].equals("-logfile")) {
                i++;
                logfilename = args[i];
                logMessage("logfile:" + logfilename);
            }
            else
            if (args[i].equals("-force")) {
                i++;
                forceMove = true;
                logMessage("forcing the move");
            }
            else {
                msgargs[0] = args[i];
                logMessage(rb.getFormattedMessage("unkknown_arg", msgargs,
                    "ERROR:unknown argument:" + args[i]));
                usage();
            }
        }

        // open log file for writing
        try {
            // The log is opened in append mode, so repeated runs add to the same file.
            logfile = new PrintWriter(new FileWriter(logfilename, true));
            msgargs[0] = logfilename;
            logMessage(rb.getFormattedMessage("using_log_file", msgargs,
                "Using log file:" + logfilename));
        } catch (Exception e) {
            System.out.println(rb.getString("log_file_error",
                "ERROR:could not create log file."));
            System.exit(0);
        }
        logfileMode = true;
        msgargs[0] = new Date().toString();
        logMessage(rb.getFormattedMessage("start_log", msgargs,
            "*** start  *** " + new Date().toString()));

        // ensure we got all the required arguments
        if (olddbURL == null) {
            logMessage(rb.getString("no_source_ds",
                "ERROR:source_database not specified."));
            usage();
        }
        if (olduser == null) {
            logMessage(rb.getString("no_source_user",
                "ERROR:source_user not specified."));
            usage();
        }
        if (oldpw == null) {
            logMessage(rb.getString("no_source_pw",
                "ERROR:source_password not specified."));
            usage();
        }
        if (oldschema == null) {
            logMessage(rb.getString("no_source_schema",
                "ERROR:source_schema not specified."));
            usage();
        }
        if (newdbURL == null) {
            logMessage(rb.getString("no_target_ds",
                "ERROR:target_database not specified."));
            usage();
        }
        if (newuser == null) {
            logMessage(rb.getString("no_target_user",
                "ERROR:target_user not specified."));
            usage();
        }
        if (newpw == null) {
            logMessage(rb.getString("no_target_pw",
                "ERROR:target_password not specified."));
            usage();
        }
        if (newschema == null) {
            logMessage(rb.getString("no_target_schema",
                "ERROR:target_schema not specified."));
            usage();
        }

        // A copy into the very same database and schema is refused, because the per-table deletes
        // would wipe the source before it is read. The URL and schema are compared without regard
        // to case.
        if (olddbURL.equalsIgnoreCase(newdbURL) && oldschema.equalsIgnoreCase(newschema)) {
            logMessage(rb.getString("no_mig_inplace",
                "ERROR: migration in place is not supported."));
            usage();
        }

        // Console echo is switched off while the connection settings are written to the log.
        // Messages logged while parsing arguments were dropped, because logfileMode was still
        // false, so the values are written here again once the log is open.
        logconsole = false;
        logMessage("source_database:" + olddbURL);
        logMessage("source_user:" + olduser);
        logMessage("source_schema:" + oldschema);
        logMessage("target_database:" + newdbURL);
        logMessage("target_user:" + newuser);
        logMessage("target_schema:" + newschema);
        logconsole = true;
 
        oldconn = MigrateWCMTablesDB2.getConnection(olddbURL, olduser, oldpw);
 
        if (oldconn == null) {
            logMessage(rb.getString("err_getting_source_conn",
                "Could not get connection to source database"));
            System.exit(0);
        }
        newconn = MigrateWCMTablesDB2.getConnection(newdbURL, newuser, newpw);

        //change autocommit to false.
        if (!forceMove && newconn != null) {
            try {
                newconn.setAutoCommit(false);
            } catch (Exception exc) {
                logMessage(exc.getLocalizedMessage());
                System.exit(0);
            }
        }

        if (newconn == null) {
            logMessage(rb.getString("err_getting_target_conn",
                "Could not get connection to target database"));
            System.exit(0);
        }

        /* get version of new runtime tables */
        String version = VERSION_UNKNOWN;
        try {
            version = getRuntimeTableVersion(newconn, newschema);
        } catch (SQLException e) {
            e.printStackTrace(logfile);
            logMessage(rb.getString("err_reading_target",
                "Error reading target database"));
            System.exit(0);
        }
        // The value is compared with the literal text returned by getRuntimeTableVersion, not with
        // the VERSION_42 field ("4.2"). Only a target whose WCPDBVERSION query succeeds passes.
        if (! version.equals("VERSION_42")) {
            logMessage(rb.getString("err_bad_target_ver",
                "Target database not found or not expected version"));
            System.exit(0);
        }

        /*
         *  The project IDs of the source are shifted by the NEXTID value of the
         *  "PROJECT" row in the target ID table. Project 1 keeps its ID.
         */
        try {
            // This must run before doID. doID deletes the target ID table and copies the source
            // rows in, so the target NEXTID that this reads would be gone afterwards.
            setIntervals(oldconn, newconn);
        } catch (Exception sqec) {
            logMessage(sqec.getMessage());
            sqec.printStackTrace(logfile);
            System.exit(0);
        }

        // Any table that throws clears this flag, and the remaining tables are still attempted.
        // The flag only decides whether makeConfirmations commits on its own or asks the user.
        boolean noExceptions = true;

        // authority
        logMessage("");
        msgargs[0] = oldschema + ".AUTHORITY";
        logMessage(rb.getFormattedMessage("mig_table", msgargs,
            "migrating table " + oldschema + ".AUTHORITY"));
        try {
            doAUTHORITY(oldconn,newconn);
        } catch (SQLException e) {
            e.printStackTrace(logfile);
            noExceptions = false;
        }

        // authorityacl
        logMessage("");
        msgargs[0] = oldschema + ".AUTHORITYACL";
        logMessage(rb.getFormattedMessage("mig_table", msgargs,
            "migrating table " + oldschema + ".AUTHORITYACL"));
        try {
            doAUTHORITYACL(oldconn,newconn);
        } catch (SQLException e) {
            e.printStackTrace(logfile);
            noExceptions = false;
        }

        // authortemplates
        logMessage("");
        msgargs[0] = oldschema + ".AUTHORTEMPLATES";
        logMessage(rb.getFormattedMessage("mig_table", msgargs,
            "migrating table " + oldschema + ".AUTHORTEMPLATES"));
        try {
            doAUTHORTEMPLATES(oldconn,newconn);
        } catch (SQLException e) {
            e.printStackTrace(logfile);
            noExceptions = false;
        }

        // cmcontext
        logMessage("");
        msgargs[0] = oldschema + ".CMCONTEXT";
        logMessage(rb.getFormattedMessage("mig_table", msgargs,
            "migrating table " + oldschema + ".CMCONTEXT"));
        try {
            doCMCONTEXT(oldconn,newconn);
        } catch (SQLException e) {
            e.printStackTrace(logfile);
            noExceptions = false;
        }

        // cmjobs
        logMessage("");
        msgargs[0] = oldschema + ".CMJOBS";
        logMessage(rb.getFormattedMessage("mig_table", msgargs,
            "migrating table " + oldschema + ".CMJOBS"));
        try {
            doCMJOBS(oldconn,newconn);
        } catch (SQLException e) {
            e.printStackTrace(logfile);
            noExceptions = false;
        }

        // cmuser
        logMessage("");
        msgargs[0] = oldschema + ".CMUSER";
        logMessage(rb.getFormattedMessage("mig_table", msgargs,
            "migrating table " + oldschema + ".CMUSER"));
        try {
            doCMUSER(oldconn,newconn);
        } catch (SQLException e) {
            e.printStackTrace(logfile);
            noExceptions = false;
        }

        // cmviews
        logMessage("");
        msgargs[0] = oldschema + ".CMVIEWS";
        logMessage(rb.getFormattedMessage("mig_table", msgargs,
            "migrating table " + oldschema + ".CMVIEWS"));
        try {
            doCMVIEWS(oldconn,newconn);
        } catch (SQLException e) {
            e.printStackTrace(logfile);
            noExceptions = false;
        }

        // cmworkspace
        logMessage("");
        msgargs[0] = oldschema + ".CMWORKSPACE";
        logMessage(rb.getFormattedMessage("mig_table", msgargs,
            "migrating table " + oldschema + ".CMWORKSPACE"));
        try {
            doCMWORKSPACE(oldconn,newconn);
        } catch (SQLException e) {
            e.printStackTrace(logfile);
            noExceptions = false;
        }

        // cmworkspacelist
        logMessage("");
        msgargs[0] = oldschema + ".CMWORKSPACELIST";
        logMessage(rb.getFormattedMessage("mig_table", msgargs,
            "migrating table " + oldschema + ".CMWORKSPACELIST"));
        try {
            doCMWORKSPACELIST(oldconn,newconn);
        } catch (SQLException e) {
            e.printStackTrace(logfile);
            noExceptions = false;
        }

        // editionarchive
        logMessage("");
        msgargs[0] = oldschema + ".EDITIONARCHIVE";
        logMessage(rb.getFormattedMessage("mig_table", msgargs,
            "migrating table " + oldschema + ".EDITIONARCHIVE"));
        try {
            // EDITIONARCHIVE must be migrated before copyArchivableTables, because each name read
            // here is recorded as an archive schema to create and copy.
            doEDITIONARCHIVE(oldconn,newconn);
        } catch (SQLException e) {
            e.printStackTrace(logfile);
            noExceptions = false;
        }

        // filetype
        logMessage("");
        msgargs[0] = oldschema + ".FILETYPE";
        logMessage(rb.getFormattedMessage("mig_table", msgargs,
            "migrating table " + oldschema + ".FILETYPE"));
        try {
            doFILETYPE(oldconn,newconn);
        } catch (SQLException e) {
            e.printStackTrace(logfile);
            noExceptions = false;
        }

        // filetypeaccess
        logMessage("");
        msgargs[0] = oldschema + ".FILETYPEACCESS";
        logMessage(rb.getFormattedMessage("mig_table", msgargs,
            "migrating table " + oldschema + ".FILETYPEACCESS"));
        try {
            doFILETYPEACCESS(oldconn,newconn);
        } catch (SQLException e) {
            e.printStackTrace(logfile);
            noExceptions = false;
        }


        // gensummarytemplates
        logMessage("");
        msgargs[0] = oldschema + ".GENSUMMARYTEMPLATES";
        logMessage(rb.getFormattedMessage("mig_table", msgargs,
            "migrating table " + oldschema + ".GENSUMMARYTEMPLATES"));
        try {
            doGENSUMMARYTEMPLATES(oldconn,newconn);
        } catch (SQLException e) {
            e.printStackTrace(logfile);
            noExceptions = false;
        }

        // genviewtemplates
        logMessage("");
        msgargs[0] = oldschema + ".GENVIEWTEMPLATES";
        logMessage(rb.getFormattedMessage("mig_table", msgargs,
            "migrating table " + oldschema + ".GENVIEWTEMPLATES"));
        try {
            doGENVIEWTEMPLATES(oldconn,newconn);
        } catch (SQLException e) {
            e.printStackTrace(logfile);
            noExceptions = false;
        }

        // id
        logMessage("");
        msgargs[0] = oldschema + ".ID";
        logMessage(rb.getFormattedMessage("mig_table", msgargs,
            "migrating table " + oldschema + ".ID"));
        try {
            doID(oldconn,newconn);
        } catch (SQLException e) {
            e.printStackTrace(logfile);
            noExceptions = false;
        }

        // linkstable
        logMessage("");
        msgargs[0] = oldschema + ".LINKSTABLE";
        logMessage(rb.getFormattedMessage("mig_table", msgargs,
            "migrating table " + oldschema + ".LINKSTABLE"));
        try {
            doLINKSTABLE(oldconn,newconn);
        } catch (SQLException e) {
            e.printStackTrace(logfile);
            noExceptions = false;
        }

        // projects
        logMessage("");
        msgargs[0] = oldschema + ".PROJECTS";
        logMessage(rb.getFormattedMessage("mig_table", msgargs,
            "migrating table " + oldschema + ".PROJECTS"));
        try {
            // This catches Exception rather than SQLException, because doPROJECTS can also throw
            // the NumberFormatException that getProjectId raises.
            doPROJECTS(oldconn,newconn);
        } catch (Exception e) {
            e.printStackTrace(logfile);
            noExceptions = false;
        }

        // publishservers
        logMessage("");
        msgargs[0] = oldschema + ".PUBLISHSERVERS";
        logMessage(rb.getFormattedMessage("mig_table", msgargs,
            "migrating table " + oldschema + ".PUBLISHSERVERS"));
        try {
            doPUBLISHSERVERS(oldconn,newconn);
        } catch (SQLException e) {
            e.printStackTrace(logfile);
            noExceptions = false;
        }

        // role
        logMessage("");
        msgargs[0] = oldschema + ".ROLE";
        logMessage(rb.getFormattedMessage("mig_table", msgargs,
            "migrating table " + oldschema + ".ROLE"));
        try {
            doROLE(oldconn,newconn);
        } catch (SQLException e) {
            e.printStackTrace(logfile);
            noExceptions = false;
        }

        // sharedactivities
        logMessage("");
        msgargs[0] = oldschema + ".SHAREDACTIVITIES";
        logMessage(rb.getFormattedMessage("mig_table", msgargs,
            "migrating table " + oldschema + ".SHAREDACTIVITIES"));
        try {
            doSHAREDACTIVITIES(oldconn,newconn);
        } catch (SQLException e) {
            e.printStackTrace(logfile);
            noExceptions = false;
        }

        // umsettings
        logMessage("");
        msgargs[0] = oldschema + ".UMSETTINGS";
        logMessage(rb.getFormattedMessage("mig_table", msgargs,
            "migrating table " + oldschema + ".UMSETTINGS"));
        try {
            doUMSETTINGS(oldconn,newconn);
        } catch (SQLException e) {
            e.printStackTrace(logfile);
            noExceptions = false;
        }

        // userroles
        logMessage("");
        msgargs[0] = oldschema + ".USERROLES";
        logMessage(rb.getFormattedMessage("mig_table", msgargs,
            "migrating table " + oldschema + ".USERROLES"));
        try {
            doUSERROLES(oldconn,newconn);
        } catch (SQLException e) {
            e.printStackTrace(logfile);
            noExceptions = false;
        }

        //update the ID table with the final value
        try {
            // This comes after all table copies, so that ultimateProjectId has seen every shifted
            // project ID.
            updateIDTableWithProjectID(newconn);
        } catch (Exception e) {
            logMessage(e.getLocalizedMessage());
            e.printStackTrace(logfile);
            noExceptions = false;
        }
        
        // Copy over the ArchiveTables
        try {
            // The archivable tables are copied last. This includes FILERESOURCE, PATH and the RSS
            // tables of the configured schema, and they depend on archiveNames filled by
            // doEDITIONARCHIVE.
            copyArchivableTables(oldconn, newconn);
        } catch (Exception e) {
            logMessage(e.getLocalizedMessage());
            e.printStackTrace(logfile);
            noExceptions = false;
        }
 
        // Under -force there is no transaction left to decide on, because auto-commit was kept.
        if (!forceMove) {
            makeConfirmations(noExceptions);
        }

        logfile.close();
    }

    //**************************************************
    //supporting methods
    //**************************************************

    /**
     * Identify the version of the runtime tables in a database.
     * This method looks for the WCPDBVERSION table, which exists in the new WCM tables.
     * @param conn a database connection to the new database
     * @param schema the table schema that prefaces the tables in the new database
     * @return "VERSION_42" if the WCPDBVERSION table can be queried, otherwise VERSION_41
     */
    public static String getRuntimeTableVersion(Connection conn, String schema)
        throws SQLException {
        // The default is the 4.1 identifier, and the result becomes "VERSION_42" only when the
        // query runs without any exception. The query only has to execute; the returned rows are
        // not read.
        String version = VERSION_41;
        StringBuffer queryString = new StringBuffer("SELECT VERSION from ");

        queryString.append(schema);
        queryString.append(".WCPDBVERSION WHERE COMPONENT='Author'");
        try {
                Statement statement = conn.createStatement();
                try {
                    statement.executeQuery(queryString.toString()).close();
                    version = "VERSION_42";
                } finally {
                    statement.close();
                }

        } catch (Exception exc) {
                // no WCPDBVERSION table - so infer an old version
        }
        return version;
    }

    /**
     * Get a JDBC connection.
     * @param url a JDBC URL that specifies the database
     * @param user the database log-in name
     * @param pw the database log-in password
     * @return a JDBC database connection
     */
    private static Connection getConnection(String url, String user, String pw) {
        Connection conn = null;
        String driverClass = getDriverFromUrl(url);
        // For a URL that matches no known driver, no connection is attempted and null is returned.
        // Callers test for null.
        if (driverClass != null) {
            try {
                Class.forName(driverClass);
            } catch (ClassNotFoundException cnfe) {
                System.out.println("driver class not found: " + driverClass);
                cnfe.printStackTrace(logfile);
            }
            try {
                // a login timeout is set only when the target database is not DB2
                if (newdbURL.toLowerCase().indexOf("db2") == -1){
		         DriverManager.setLoginTimeout(6000);
	             }
                conn = DriverManager.getConnection(url, user, pw);
            } catch (SQLException e) {
                System.out.println("connection failed: " + url + " "
                    + user);
                e.printStackTrace(logfile);
            }
        }
        return conn;
    }

    /**
     * Get a driver for a known supported type of database.
     * @param jdbcURL a JDBC URL that specifies the database
     * @return a JDBC driver that can access that type of database
     */
    private static String getDriverFromUrl(String jdbcURL) {
        String driver = null;
        if (jdbcURL.indexOf("db2://") != -1) {
            driver = "COM.ibm.db2.jdbc.net.DB2Driver";
        } else if (jdbcURL.indexOf("db2") != -1) {
            driver = "COM.ibm.db2.jdbc.app.DB2Driver";
        } else if (jdbcURL.indexOf("oracle") != -1) {
            driver = "oracle.jdbc.driver.OracleDriver";
        } else if (jdbcURL.indexOf("informix") != -1) {
            driver = "com.informix.jdbc.IfxDriver";
        } else if (jdbcURL.indexOf("sequelink") != -1) {
            driver = "com.merant.sequelink.jdbc.SequeLinkDriver";
        } else if (jdbcURL.indexOf("sybase") != -1) {
            driver = "com.sybase.jdbc2.jdbc.SybDriver";
        }
        return driver;
    }

    /**
     * Logs a given message
     * @param message the message to log
     */
    private static void logMessage(String message) {
        try {
            // Nothing is written until main opens the log file and sets logfileMode. Earlier calls
            // are silently dropped.
            if (logfileMode) {
                logfile.println(message);
                logfile.flush();
            }
        } catch (Exception e) {
            System.out.println(rb.getString("error_writing_log",
                "Error writing to log file."));
            System.out.println(e.getMessage());
        }
    }

   /**
    * Reads BLOB data and optionally stores it to the target database.
    *
    * @param rs the results from querying the source database
    * @param write_stmt prepared statement for storing data into target database.  May be null if no storage is desired.
    * @param columnOut the column number from rs to get the BLOB.
    * @param columnIn the column number of the column in write.
    * @param maxSize maximum size of BLOB; not enforced.
    * @return the BLOB data
    */
    private static byte[] exploreBlob(ResultSet rs, PreparedStatement write_stmt, int columnOut, int columnIn,
                                      int maxSize) throws Exception {
        int size;
        byte[] buff = null;
        byte[] data;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        try {
            // The stream is read in 4096-byte chunks into one growing buffer. The complete value,
            // or null for a null BLOB, is then bound to the write statement. maxSize is accepted
            // but never checked.
            InputStream blobStream = rs.getBinaryStream(columnOut);
            buff = new byte[4096];
            while (blobStream != null && (size = blobStream.read(buff)) != -1) {
                buffer.write(buff, 0, size);
            }
            data = (blobStream == null) ? null : buffer.toByteArray();
            if (write_stmt != null) {
                write_stmt.setBytes(columnIn, data);
            }
        } catch (Exception newexc) {
            // Every branch rethrows the same exception, so the caller sees it unchanged whatever
            // its SQLState.
            if (newexc instanceof SQLException) {
                if (((SQLException)newexc).getSQLState().equals("0F001"))
                    throw newexc;
                throw newexc;
            }
            throw newexc;
        } finally {
            // The buffer is reset only after data has already been copied out with toByteArray, so
            // the returned array is not affected.
            buffer.reset();
        }
        return data;
    }

    /**
     * Returns 1 on success, so callers can add it to their copy count. On failure it always
     * rethrows. A duplicate-key error (SQLState 23505) is rethrown without logging, so that
     * CMCONTEXT, CMWORKSPACE and PATH can turn it into an update. Every other error logs "row not
     * copied" first.
     */
    private static int executeUpdate (PreparedStatement write_stmt, String tableId) throws Exception {
        try {
            write_stmt.executeUpdate();
        } catch (SQLException e) {
            // getSQLState can be null for some drivers, and this call would then throw a
            // NullPointerException instead of rethrowing e.
            if (e.getSQLState().equalsIgnoreCase("23505")) {
                // duplicate key: left to the caller
            }
            else {
                msgargs[0] = tableId;
                logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
                    "row not copied:" + tableId));
            }
            throw e;
        } catch (Exception dke) {

            msgargs[0] = tableId;
            logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
                "row not copied:" + tableId));
            logMessage(dke.getMessage());
            throw dke;
        }
        return 1;
    }

    /**
     * Writes data to the new database. Applies each element of the Vector, which stores
     * the setter name and the value, to the statement built from writeQuery and executes it.
     *
     * @param conn2 the database connection to the new database
     * @param writeQuery specifies the SQL command and table to write to.
     * @param retrievedResults the commands and objects to write.
     * @param tableId name of row being written. Used in error messages.
     * @return 1 if the row was written, 0 if an element could not be applied
     */
    public static int writeToNewDB(Connection conn2,
                            String writeQuery,
                            Vector retrievedResults,
                            String tableId) throws Exception {
        PreparedStatement write_stmt = null;
        RetrievedResultSetElement rrsr = null;

        try {
            write_stmt = conn2.prepareStatement(writeQuery);
            // Elements are applied in order. An element that is not a RetrievedResultSetElement,
            // or one with a negative column, abandons the row with 0 before anything runs. A
            // setter name other than setString or setBytes is silently skipped, which leaves that
            // parameter unbound.
            for (Enumeration elements = retrievedResults.elements(); elements.hasMoreElements() ;) {
                Object oneItem = elements.nextElement();
                if (oneItem instanceof MigrateWCMTablesDB2.RetrievedResultSetElement) {
                    rrsr = (MigrateWCMTablesDB2.RetrievedResultSetElement)oneItem;
                    if (rrsr.columnNum > -1) {
                        if (rrsr.methodName.equalsIgnoreCase("setString")) {
                            write_stmt.setString(rrsr.columnNum, (String)rrsr.data);
                        } else if (rrsr.methodName.equalsIgnoreCase("setBytes")) {
                            write_stmt.setBytes(rrsr.columnNum, (byte[])rrsr.data);
                        }
                    }
                    else
                        return 0;
                }
                else
                    return 0;
            }
            //execute the newly created update
            return executeUpdate(write_stmt, tableId);
        } finally {
            // A new statement is prepared for every row and closed here, even when the insert
            // throws.
            if (write_stmt != null) write_stmt.close();
        }
    }

    /**
    * Auxiliary class used for migrating BLOB's properly.
    * Holds a target column, the setter to use and the value.
    */
    static class RetrievedResultSetElement {
        /**
         * -1 marks an element that was never given a column; writeToNewDB refuses such rows.
         */
        int columnNum = -1;
        String methodName = "";
        Object data = null;
        public RetrievedResultSetElement(int intoColumnNum, String methodName, Object data) {
            this.columnNum = intoColumnNum;
            this.methodName = methodName;
            this.data = data;
        }
        public String toString() {
            return "RRSR:-> ColumnNumber:" + this.columnNum + " MethodName: " + this.methodName + " Data: " + this.data;
        }
    }

    //**************************************************
    // methods for specific tables
    //**************************************************

    /*
     * For each of the doXxx methods, the same algorithm is followed. A statement
     * is prepared for reading with the SELECT statement, and a statement is prepared for writing with the INSERT
     * statement. The rows are then read one by one. During each row iteration,
     * return values from the read statement are copied to setXxx methods of the write statement.
     * The write statement is then executed against the new database.
     */

    /**
     * Migrate the data in the AUTHORITY table.
     *
     * @param conn1 the database connection to the old database.
     * @param conn2 the database connection to the new database.
     */
    private static void doAUTHORITY(Connection conn1,
                                    Connection conn2) throws SQLException {

        // The target table is emptied first, inside the target transaction when auto-commit is
        // off, so the source rows replace the target rows rather than merging with them.
        dropContents("AUTHORITY", newschema);
        PreparedStatement read_stmt = conn1.prepareStatement(
            "SELECT * FROM " + oldschema + ".AUTHORITY");
        PreparedStatement write_stmt = conn2.prepareStatement(
            "INSERT INTO " + newschema + ".AUTHORITY VALUES (?,?,?)");

        int rowCount = 0;
        int copyCount = 0;
        ResultSet rs = read_stmt.executeQuery();
        String authorityID = "";

        while (rs.next()) {
            authorityID = "";
            try {
                rowCount++;
                authorityID = rs.getString(1);
                write_stmt.setString(1, authorityID);// pkey - AUTHORITYID
                write_stmt.setString(2, rs.getString(2));
                write_stmt.setString(3, rs.getString(3));

                // A failed row is logged and skipped, and the loop continues. Only errors outside
                // the per-row try, such as prepare or query failures, reach main.
                copyCount += executeUpdate(write_stmt, authorityID); // execute update

            } catch (Exception e) {
                msgargs[0] = authorityID;
                logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
                    "row not copied:" + authorityID));
                logMessage(e.getMessage());
            }
        }
        read_stmt.close();
        write_stmt.close();

        // output number of rows processed
        msgargs[0] = new Integer(rowCount);
        logMessage(rb.getFormattedMessage("source_rows_read", msgargs,
            "source rows read:" + rowCount));
        msgargs[0] = new Integer(copyCount);
        logMessage(rb.getFormattedMessage("target_rows_written", msgargs,
            "target rows written:" + copyCount));
    }

    /**
     * Migrate the data in the AUTHORITYACL table.
     *
     * @param conn1 the database connection to the old database.
     * @param conn2 the database connection to the new database.
     */
    private static void doAUTHORITYACL(Connection conn1,
                                       Connection conn2) throws SQLException {
        dropContents("AUTHORITYACL", newschema);
        PreparedStatement read_stmt = conn1.prepareStatement(
            "SELECT * FROM " + oldschema + ".AUTHORITYACL");
        PreparedStatement write_stmt = conn2.prepareStatement(
            "INSERT INTO " + newschema + ".AUTHORITYACL VALUES (?,?,?,?)");

        int rowCount = 0;
        int copyCount = 0;
        ResultSet rs = read_stmt.executeQuery();
        String uuid = "";
        String authorityNum = "";
        while (rs.next()) {
            uuid = "";
            authorityNum = "";
            try {
                rowCount++;
                uuid = rs.getString(1);
                authorityNum = rs.getString(3);
                write_stmt.setString(1, uuid);// pkey - UUID
                write_stmt.setString(2, rs.getString(2));
                write_stmt.setString(3, authorityNum);
                write_stmt.setString(4, rs.getString(4));

                copyCount += executeUpdate(write_stmt, authorityNum); // execute script

            } catch (Exception dke) {
                msgargs[0] = uuid;
                logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
                    "row not copied:" + uuid + ":" + authorityNum));
                logMessage(dke.getMessage());
            }
        }
        read_stmt.close();
        write_stmt.close();

        // output number of rows processed
        msgargs[0] = new Integer(rowCount);
        logMessage(rb.getFormattedMessage("source_rows_read", msgargs,
            "source rows read:" + rowCount));
        msgargs[0] = new Integer(copyCount);
        logMessage(rb.getFormattedMessage("target_rows_written", msgargs,
            "target rows written:" + copyCount));
    }

    /**
     * Migrate the data in the AUTHORTEMPLATES table.
     *
     * @param conn1 the database connection to the old database.
     * @param conn2 the database connection to the new database.
     */
    private static void doAUTHORTEMPLATES(Connection conn1,
                                          Connection conn2) throws SQLException {
        PreparedStatement read_stmt = conn1.prepareStatement(
            "SELECT * FROM " + oldschema + ".AUTHORTEMPLATES");
        PreparedStatement write_stmt = conn2.prepareStatement(
            "INSERT INTO " + newschema + ".AUTHORTEMPLATES VALUES (?,?,?,?,?,?)");

        int rowCount = 0;
        int copyCount = 0;
        ResultSet rs = read_stmt.executeQuery();
        String restype = "";
        String projectID = "";

        while (rs.next()) {
            restype = "";
            projectID = "";
            try {
                rowCount++;
                restype = rs.getString(1);
                projectID = rs.getString(2);
                write_stmt.setString(1, restype);
                // The project column goes through getProjectId, so it points at the shifted
                // project IDs that doPROJECTS inserts.
                write_stmt.setString(2, getProjectId(projectID));
                write_stmt.setString(3, rs.getString(3));
                write_stmt.setString(4, rs.getString(4));
                write_stmt.setString(5, rs.getString(5)); //boolean
                write_stmt.setString(6, rs.getString(6)); //boolean

                copyCount += executeUpdate(write_stmt,restype);

            } catch (Exception dke) {
                msgargs[0] = restype;
                logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
                    "row not copied:" + restype + ":" + projectID));
                logMessage(dke.getMessage());
            }
        }
        read_stmt.close();
        write_stmt.close();

        // output number of rows processed
        msgargs[0] = new Integer(rowCount);
        logMessage(rb.getFormattedMessage("source_rows_read", msgargs,
            "source rows read:" + rowCount));
        msgargs[0] = new Integer(copyCount);
        logMessage(rb.getFormattedMessage("target_rows_written", msgargs,
            "target rows written:" + copyCount));
    }

    /**
     * Migrate the data in the CMCONTEXT table.
     * Rows that already exist in the new table are updated instead.
     *
     * @param conn1 the database connection to the old database.
     * @param conn2 the database connection to the new database.
     */
    private static void doCMCONTEXT(Connection conn1,
                                     Connection conn2) throws SQLException {
        PreparedStatement read_stmt = conn1.prepareStatement(
            "SELECT * FROM " + oldschema + ".CMCONTEXT");
        PreparedStatement write_stmt = conn2.prepareStatement(
            "INSERT INTO " + newschema + ".CMCONTEXT VALUES (?,?)");

        int rowCount = 0;
        int copyCount = 0;
        ResultSet rs = read_stmt.executeQuery();
        String name = "";
        while (rs.next()) {
            name = "";
            try {
                rowCount++;
                name = rs.getString(1); // pkey - NAME
                write_stmt.setString(1, name);
                write_stmt.setString(2, rs.getString(2));

                copyCount += executeUpdate(write_stmt, name); // execute update

            } catch (Exception dke) {
                // check if it is a SQLException with a proper SQLState value
                if ((dke instanceof SQLException) && (((SQLException)dke).getSQLState().equals("23505"))) {
                    try {
                       updateCMContext(name);
                    } catch (Exception e) {
                        e.printStackTrace(logfile);
                    }
                }
                else {
                    msgargs[0] = name;
                    logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
                        "row not copied:" + name));
                    logMessage(dke.getMessage());
                }
            }
        }
        read_stmt.close();
        write_stmt.close();

        // output number of rows processed
        msgargs[0] = new Integer(rowCount);
        logMessage(rb.getFormattedMessage("source_rows_read", msgargs,
            "source rows read:" + rowCount));
        msgargs[0] = new Integer(copyCount);
        logMessage(rb.getFormattedMessage("target_rows_written", msgargs,
            "target rows written:" + copyCount));
    }

    /**
     * Migrate the data in the CMJOBS table.
     *
     * @param conn1 the database connection to the old database.
     * @param conn2 the database connection to the new database.
     */
    private static void doCMJOBS(Connection conn1,
                                 Connection conn2) throws SQLException {
        PreparedStatement read_stmt = conn1.prepareStatement(
            "SELECT * FROM " + oldschema + ".CMJOBS");
        PreparedStatement write_stmt = conn2.prepareStatement(
            "INSERT INTO " + newschema + ".CMJOBS VALUES " +
            "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

        int rowCount = 0;
        int copyCount = 0;
        ResultSet rs = read_stmt.executeQuery();
        String id = "";
        while (rs.next()) {
            id = "";
            try {
                rowCount++;
                id = rs.getString(1);
                write_stmt.setString(1, id);
                write_stmt.setString(2,rs.getString(2));

                //column 3 is for Blob
                write_stmt.setString(4,rs.getString(4));
                write_stmt.setString(5,rs.getString(5));
                write_stmt.setString(6,rs.getString(6));
                write_stmt.setString(7,rs.getString(7));
                write_stmt.setString(8,rs.getString(8));
                write_stmt.setString(9,rs.getString(9));
                write_stmt.setString(10,rs.getString(10));
                write_stmt.setString(11,rs.getString(11));
                write_stmt.setString(12,rs.getString(12));
                write_stmt.setString(13,getProjectId(rs.getString(13)));
                write_stmt.setString(14,rs.getString(14));
                write_stmt.setString(15,rs.getString(15));

                write_stmt.setString(16,rs.getString(16));
                write_stmt.setString(17,rs.getString(17));
                write_stmt.setString(18,rs.getString(18));

                // The source column and the target column share index 3; the limit value passed is
                // ignored.
                exploreBlob(rs, write_stmt, 3, 3, 8192);

                copyCount += executeUpdate(write_stmt, id);

            } catch (Exception dke) {

                msgargs[0] = id;
                logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
                    "row not copied:" + id));
                logMessage(dke.getMessage());
            }
        }
        read_stmt.close();
        write_stmt.close();

        // output number of rows processed
        msgargs[0] = new Integer(rowCount);
        logMessage(rb.getFormattedMessage("source_rows_read", msgargs,
            "source rows read:" + rowCount));
        msgargs[0] = new Integer(copyCount);
        logMessage(rb.getFormattedMessage("target_rows_written", msgargs,
            "target rows written:" + copyCount));
    }

    /**
     * Migrate the data in the CMPROCESS table.
     *
     * @param conn1 the database connection to the old database.
     * @param conn2 the database connection to the new database.
     */
    private static void doCMPROCESS(Connection conn1,
                                    Connection conn2) throws SQLException {
        PreparedStatement read_stmt = conn1.prepareStatement(
            "SELECT * FROM " + oldschema + ".CMPROCESS");
        PreparedStatement write_stmt = conn2.prepareStatement(
            "INSERT INTO " + newschema + ".CMPROCESS VALUES " +
            "(?,?,?,?,?,?,?,?,?,?)");

        int rowCount = 0;
        int copyCount = 0;
        ResultSet rs = read_stmt.executeQuery();
        String id = "";
        String name = "";
        while (rs.next()) {
            id = "";
            name = "";
            try {
                rowCount++;
                id = rs.getString(1);
                // Both id and name are read from column 1, and column 2 of the target is filled
                // from it.
                name = rs.getString(1);
                write_stmt.setString(1, id);  // pkey - NAME
                write_stmt.setString(2, name);
                write_stmt.setString(3, rs.getString(3));
                write_stmt.setString(4, rs.getString(4));
                write_stmt.setString(5, rs.getString(5));
                write_stmt.setString(6, rs.getString(6));
                write_stmt.setString(7, rs.getString(7));
                write_stmt.setString(8, rs.getString(8));
                // new columns
                write_stmt.setString(9, "DEFAULT");
                write_stmt.setString(10, "DEFAULT");

                copyCount += executeUpdate(write_stmt, id);

            } catch (Exception dke) {
                msgargs[0] = id;
                logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
                    "row not copied:" + id + ":" + name));
                logMessage(dke.getMessage());
            }
        }
        read_stmt.close();
        write_stmt.close();

        // output number of rows processed
        msgargs[0] = new Integer(rowCount);
        logMessage(rb.getFormattedMessage("source_rows_read", msgargs,
            "source rows read:" + rowCount));
        msgargs[0] = new Integer(copyCount);
        logMessage(rb.getFormattedMessage("target_rows_written", msgargs,
            "target rows written:" + copyCount));
    }

    /**
     * Migrate the data in the CMUSER table.
     *
     * @param conn1 the database connection to the old database.
     * @param conn2 the database connection to the new database.
     */
    private static void doCMUSER(Connection conn1,
                                 Connection conn2) throws SQLException {
        dropContents("CMUSER", newschema);
        PreparedStatement read_stmt = conn1.prepareStatement(
            "SELECT * FROM " + oldschema + ".CMUSER");
        PreparedStatement write_stmt = conn2.prepareStatement(
            "INSERT INTO " + newschema + ".CMUSER VALUES (?,?,?,?,?,?,?,?,?,?)");

        int rowCount = 0;
        int copyCount = 0;
        ResultSet rs = read_stmt.executeQuery();
        String userid = "";
        while (rs.next()) {
            userid = "";
            try {
                rowCount++;
                // In CMUSER the key (userid) is column 2, so that column is used to identify the
                // row in log messages.
                userid = rs.getString(2);
                write_stmt.setString(1, rs.getString(1));
                write_stmt.setString(2, userid); // pkey - NAME
                write_stmt.setString(3, rs.getString(3));
                write_stmt.setString(4, rs.getString(4));
                write_stmt.setString(5, rs.getString(5));// boolean!
                write_stmt.setString(6, rs.getString(6));// boolean!
                write_stmt.setString(7, rs.getString(7));// boolean!
                write_stmt.setString(8, rs.getString(8));
                write_stmt.setString(9, rs.getString(9));
                write_stmt.setString(10, getProjectId(rs.getString(10)));

                copyCount += executeUpdate(write_stmt, userid);

            } catch (Exception dke) {
            msgargs[0] = userid;
            logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
                "row not copied:" + userid));
            logMessage(dke.getMessage());
            }
        }
        read_stmt.close();
        write_stmt.close();

        // output number of rows processed
        msgargs[0] = new Integer(rowCount);
        logMessage(rb.getFormattedMessage("source_rows_read", msgargs,
            "source rows read:" + rowCount));
        msgargs[0] = new Integer(copyCount);
        logMessage(rb.getFormattedMessage("target_rows_written", msgargs,
            "target rows written:" + copyCount));
    }

    /**
     * Migrate the data for the CMVIEWS table.
     *
     * @param conn1 the database connection to the old database.
     * @param conn2 the database connection to the new database.
     */
    private static void doCMVIEWS(Connection conn1,
                                  Connection conn2) throws SQLException {
        PreparedStatement read_stmt = conn1.prepareStatement(
            "SELECT * FROM " + oldschema + ".CMVIEWS");
        PreparedStatement write_stmt = conn2.prepareStatement(
            "INSERT INTO " + newschema + ".CMVIEWS VALUES (?,?,?,?,?)");

        int rowCount = 0;
        int copyCount = 0;
        ResultSet rs = read_stmt.executeQuery();
        String uuid = "";
        String name = "";
        while (rs.next()) {
            uuid = "";
            name = "";
            try {
                rowCount++;
                uuid = rs.getString(1);
                name = rs.getString(3);
                write_stmt.setString(1, uuid); // pkey - UUID
                write_stmt.setString(2, rs.getString(2));
                write_stmt.setString(3, name);

                // The BLOB is bound between column 3 and column 5; the order of binding does not
                // matter as long as all parameters are set before executeUpdate.
                exploreBlob(rs, write_stmt, 4, 4, 8192);

                write_stmt.setString(5, rs.getString(5));

                copyCount += executeUpdate(write_stmt, uuid);

            } catch (Exception dke) {

                msgargs[0] = uuid;
                logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
                    "row not copied:" + uuid + ":" + name));
                logMessage(dke.getMessage());
            }
        }
        read_stmt.close();
        write_stmt.close();

        // output number of rows processed
        msgargs[0] = new Integer(rowCount);
        logMessage(rb.getFormattedMessage("source_rows_read", msgargs,
            "source rows read:" + rowCount));
        msgargs[0] = new Integer(copyCount);
        logMessage(rb.getFormattedMessage("target_rows_written", msgargs,
            "target rows written:" + copyCount));
    }

    /**
     * Migrate the data in the CMWORKSPACE table.
     * Rows that already exist in the new table are updated instead.
     *
     * @param conn1 the database connection to the old database.
     * @param conn2 the database connection to the new database.
     */
    private static void doCMWORKSPACE(Connection conn1,
                                      Connection conn2) throws SQLException {
        PreparedStatement read_stmt = conn1.prepareStatement(
            "SELECT * FROM " + oldschema + ".CMWORKSPACE");
        PreparedStatement write_stmt = conn2.prepareStatement(
            "INSERT INTO " + newschema + ".CMWORKSPACE VALUES " +
            "(?,?,?,?,?,?,?,?,?)");

        int rowCount = 0;
        int copyCount = 0;
        ResultSet rs = read_stmt.executeQuery();
        String name = "";
        String projectid ="";
        while (rs.next()) {
            name = "";
            projectid ="";
            try {
                rowCount++;
                name = rs.getString(1);
                projectid = rs.getString(9);
                write_stmt.setString(1, name);  // pkey - NAME
                write_stmt.setString(2, rs.getString(2));
                write_stmt.setString(3, rs.getString(3));
                write_stmt.setString(4, rs.getString(4));
                write_stmt.setString(5, rs.getString(5));
                write_stmt.setString(6, rs.getString(6));
                write_stmt.setString(7, rs.getString(7));
                write_stmt.setString(8, rs.getString(8));

                write_stmt.setString(9, getProjectId(projectid));

                copyCount += executeUpdate(write_stmt, name);

            } catch (Exception dke) {
                // check if it is a SQLException with a proper SQLState value
                if ((dke instanceof SQLException) && (((SQLException)dke).getSQLState().equals("23505"))) {
                    try {
                        updateCMWorkspace(name);
                    } catch (Exception e) {
                        e.printStackTrace(logfile);
                    }
                }
                else {
                    msgargs[0] = name;
                    logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
                        "row not copied:" + name));
                    logMessage(dke.getMessage());
                }
            }
        }
        read_stmt.close();
        write_stmt.close();

        // output number of rows processed
        msgargs[0] = new Integer(rowCount);
        logMessage(rb.getFormattedMessage("source_rows_read", msgargs,
            "source rows read:" + rowCount));
        msgargs[0] = new Integer(copyCount);
        logMessage(rb.getFormattedMessage("target_rows_written", msgargs,
            "target rows written:" + copyCount));
    }

    /**
     * Migrate the data in the CMWORKSPACELIST table.
     *
     * @param conn1 the database connection to the old database.
     * @param conn2 the database connection to the new database.
     */
    private static void doCMWORKSPACELIST(Connection conn1,
                                        Connection conn2) throws SQLException {
        PreparedStatement read_stmt = conn1.prepareStatement(
            "SELECT * FROM " + oldschema + ".CMWORKSPACELIST");
        PreparedStatement write_stmt = conn2.prepareStatement(
            "INSERT INTO " + newschema + ".CMWORKSPACELIST VALUES (?,?,?)");

        int rowCount = 0;
        int copyCount = 0;
        ResultSet rs = read_stmt.executeQuery();
        String contextname = "";
        String workspacename = "";
        String wsorder = "";
        while (rs.next()) {
            contextname = "";
            workspacename = "";
            wsorder = "";
            try {
                rowCount++;
                contextname = rs.getString(1);
                workspacename = rs.getString(2);
                wsorder = rs.getString(3);
                write_stmt.setString(1, contextname);  // pkey - NAME
                write_stmt.setString(2, workspacename);
                write_stmt.setString(3, wsorder);

                copyCount += executeUpdate(write_stmt, contextname);

            } catch (Exception dke) {
                msgargs[0] = contextname;
                logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
                    "row not copied:" + contextname));
                logMessage(dke.getMessage());
            }
        }
        read_stmt.close();
        write_stmt.close();

        // output number of rows processed
        msgargs[0] = new Integer(rowCount);
        logMessage(rb.getFormattedMessage("source_rows_read", msgargs,
            "source rows read:" + rowCount));
        msgargs[0] = new Integer(copyCount);
        logMessage(rb.getFormattedMessage("target_rows_written", msgargs,
            "target rows written:" + copyCount));
    }

    /**
     * Migrate the data in the EDITIONARCHIVE table.
     * The names read are remembered as archive schema names.
     *
     * @param conn1 the database connection to the old database.
     * @param conn2 the database connection to the new database.
     */
    private static void doEDITIONARCHIVE(Connection conn1,
                                        Connection conn2) throws SQLException {
        PreparedStatement read_stmt = conn1.prepareStatement(
            "SELECT * FROM " + oldschema + ".EDITIONARCHIVE");
        PreparedStatement write_stmt = conn2.prepareStatement(
            "INSERT INTO " + newschema + ".EDITIONARCHIVE VALUES (?,?,?,?)");

        int rowCount = 0;
        int copyCount = 0;
        ResultSet rs = read_stmt.executeQuery();
        String name = "";
        // name is not cleared at the start of each row, so a failure before column 1 is read would
        // log the previous row's name.
        while (rs.next()) {
            try {
                rowCount++;
                name = rs.getString(1);
                write_stmt.setString(1, name);  // pkey - NAME
                // The name is recorded even if the insert below fails, so its archive schema is
                // still created and copied later.
                storeArchiveName(name);
                write_stmt.setString(2, getProjectId(rs.getString(2)));
                write_stmt.setString(3, rs.getString(3));
                write_stmt.setString(4, rs.getString(4));

                copyCount += executeUpdate(write_stmt, name);

            } catch (Exception dke) {
                msgargs[0] = name;
                logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
                    "row not copied:" + name));
                logMessage(dke.getMessage());
            }
        }
        read_stmt.close();
        write_stmt.close();

        // output number of rows processed
        msgargs[0] = new Integer(rowCount);
        logMessage(rb.getFormattedMessage("source_rows_read", msgargs,
            "source rows read:" + rowCount));
        msgargs[0] = new Integer(copyCount);
        logMessage(rb.getFormattedMessage("target_rows_written", msgargs,
            "target rows written:" + copyCount));
    }

    /**
     * Migrate the data in the FILERESOURCE table.
     * Note: The BLOB column 'CONTENT' needs to be handled.
     *
     * @param conn1 the database connection to the old database.
     * @param conn2 the database connection to the new database.
     * @param schemaName the schema to use in both databases, or null for the configured schemas
     */
    private static void doFILERESOURCE(Connection conn1,
                                       Connection conn2,
                                       String schemaName
                                       ) throws SQLException {
        // A non-null schemaName means an archive schema, whose name is the same in both databases.
        // Null means the configured source and target schemas.
        String oldsch = oldschema;
        String newsch = newschema;
        if (schemaName != null) {
            oldsch = schemaName;
            newsch = schemaName;
        }

        doFILERESOURCEDB2(conn1, conn2, newsch, oldsch);
   }

   private static void doFILERESOURCEDB2(Connection conn1, Connection conn2,
                                         String newsch, String oldsch) throws SQLException {
        PreparedStatement read_stmt = conn1.prepareStatement(
            "SELECT * FROM "+oldsch+".FILERESOURCE");
        String writeQuery = "INSERT INTO "+newsch+".FILERESOURCE VALUES " +
                                    "(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

        int rowCount = 0;
        int copyCount = 0;
        /*
         * Setter names and the actual Objects to be written to the new table,
         * collected for one row at a time. Helps support BLOB migration
         * on a generic basis.
         */
        Vector retrievedResults = new Vector();

        Object data = null;
        String uri = "";
        String projectid ="";
        String path = "";
        String workspace="";
        RetrievedResultSetElement rrsr = null;
        ResultSet rs = read_stmt.executeQuery();
        while (rs.next()) {
            try {
                // The vector is reused across rows and must be cleared, or the elements of earlier
                // rows would be applied again.
                retrievedResults.removeAllElements();
                rowCount++;
                uri = rs.getString(1);
                projectid = rs.getString(6);
                path = rs.getString(2);
                workspace = rs.getString(7);

                //the following numbers have to match the sequence
                //of the columns in a table
                rrsr = new RetrievedResultSetElement(1,"setString",uri);
                retrievedResults.addElement(rrsr);
                rrsr = new RetrievedResultSetElement(2,"setString",rs.getString(2));
                retrievedResults.addElement(rrsr);
                rrsr = new RetrievedResultSetElement(3,"setString",rs.getString(3));
                retrievedResults.addElement(rrsr);
                rrsr = new RetrievedResultSetElement(4,"setString",rs.getString(4));
                retrievedResults.addElement(rrsr);
                rrsr = new RetrievedResultSetElement(5,"setString",rs.getString(5));
                retrievedResults.addElement(rrsr);
                rrsr = new RetrievedResultSetElement(6,"setString",getProjectId(projectid));
                retrievedResults.addElement(rrsr);
                rrsr = new RetrievedResultSetElement(7,"setString",rs.getString(7));
                retrievedResults.addElement(rrsr);
                rrsr = new RetrievedResultSetElement(8,"setString",rs.getString(8));
                retrievedResults.addElement(rrsr);
                rrsr = new RetrievedResultSetElement(9,"setString",rs.getString(9));
                retrievedResults.addElement(rrsr);
                rrsr = new RetrievedResultSetElement(10,"setString",rs.getString(10));
                retrievedResults.addElement(rrsr);
                rrsr = new RetrievedResultSetElement(11,"setString",rs.getString(11));
                retrievedResults.addElement(rrsr);
                rrsr = new RetrievedResultSetElement(12,"setString",rs.getString(12));
                retrievedResults.addElement(rrsr);
                rrsr = new RetrievedResultSetElement(13,"setString",rs.getString(13));
                retrievedResults.addElement(rrsr);

                //blob type 
                data = exploreBlob(rs, null, 14, 14, 102400000);

                rrsr = new RetrievedResultSetElement(14,"setBytes",data);
                retrievedResults.addElement(rrsr);
                copyCount += writeToNewDB(conn2, writeQuery, retrievedResults, uri);

            } catch (Exception dke) {
                msgargs[0] = uri;
                logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
                    "row not copied:" + uri + ":" + projectid));
                logMessage(dke.getMessage());
            }
        }
        read_stmt.close();

        // output number of rows processed
        msgargs[0] = new Integer(rowCount);
        logMessage(rb.getFormattedMessage("source_rows_read", msgargs,
            "source rows read:" + rowCount));
        msgargs[0] = new Integer(copyCount);
        logMessage(rb.getFormattedMessage("target_rows_written", msgargs,
            "target rows written:" + copyCount));
    }

    /**
     * Migrate the data in the FILETYPE table.
     *
     * @param conn1 the database connection to the old database.
     * @param conn2 the database connection to the new database.
     */
    private static void doFILETYPE(Connection conn1,
                                   Connection conn2) throws SQLException {
        dropContents("FILETYPE", newschema);
        PreparedStatement read_stmt = conn1.prepareStatement(
            "SELECT * FROM " + oldschema + ".FILETYPE");
        PreparedStatement write_stmt = conn2.prepareStatement(
            "INSERT INTO " + newschema + ".FILETYPE VALUES (?,?,?,?)");

        int rowCount = 0;
        int copyCount = 0;
        ResultSet rs = read_stmt.executeQuery();
        String filetypeid = "";
        while (rs.next()) {
            filetypeid = "";
            try {
                rowCount++;
                filetypeid = rs.getString(1);
                write_stmt.setString(1, filetypeid);// pkey - FILETYPEID
                write_stmt.setString(2, rs.getString(2));
                write_stmt.setString(3, rs.getString(3));
                write_stmt.setString(4, rs.getString(4));

                copyCount += executeUpdate(write_stmt, filetypeid);

            } catch (Exception dke) {
                msgargs[0] = filetypeid;
                logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
                    "row not copied:" + filetypeid));
                logMessage(dke.getMessage());
            }
        }
        read_stmt.close();
        write_stmt.close();

        // output number of rows processed
        msgargs[0] = new Integer(rowCount);
        logMessage(rb.getFormattedMessage("source_rows_read", msgargs,
            "source rows read:" + rowCount));
        msgargs[0] = new Integer(copyCount);
        logMessage(rb.getFormattedMessage("target_rows_written", msgargs,
            "target rows written:" + copyCount));
    }

    /**
     * Migrate the data for the FILETYPEACCESS table.
     *
     * @param conn1 the database connection to the old database.
     * @param conn2 the database connection to the new database.
     */
    private static void doFILETYPEACCESS(Connection conn1,
                                         Connection conn2) throws SQLException {
        dropContents("FILETYPEACCESS", newschema);
        PreparedStatement read_stmt = conn1.prepareStatement(
            "SELECT * FROM " + oldschema + ".FILETYPEACCESS");
        PreparedStatement write_stmt = conn2.prepareStatement(
            "INSERT INTO " + newschema + ".FILETYPEACCESS VALUES (?,?)");

        int rowCount = 0;
        int copyCount = 0;
        ResultSet rs = read_stmt.executeQuery();
        String uuid = "";
        String filetypeuuid = "";
        while (rs.next()) {
            uuid = "";
            filetypeuuid = "";
            try {
                rowCount++;
                uuid = rs.getString(1);
                filetypeuuid = rs.getString(2);
                write_stmt.setString(1, uuid);  // pkey - UUID
                write_stmt.setString(2, filetypeuuid);

                copyCount += executeUpdate(write_stmt, uuid);

            } catch (Exception dke) {
                msgargs[0] = uuid;
                logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
                    "row not copied:" + uuid + ":" + filetypeuuid));
                logMessage(dke.getMessage());
            }
        }
        read_stmt.close();
        write_stmt.close();

        // output number of rows processed
        msgargs[0] = new Integer(rowCount);
        logMessage(rb.getFormattedMessage("source_rows_read", msgargs,
            "source rows read:" + rowCount));
        msgargs[0] = new Integer(copyCount);
        logMessage(rb.getFormattedMessage("target_rows_written", msgargs,
            "target rows written:" + copyCount));
    }

    /**
     * Migrate the data in the GENSUMMARYTEMPLATES table into the WCPGSTEMPLATES table.
     *
     * @param conn1 the database connection to the old database.
     * @param conn2 the database connection to the new database.
     */
    private static void doGENSUMMARYTEMPLATES(Connection conn1,
                                              Connection conn2) throws SQLException {
        PreparedStatement read_stmt = conn1.prepareStatement(
            "SELECT * FROM " + oldschema + ".GENSUMMARYTEMPLATES");
        PreparedStatement write_stmt = conn2.prepareStatement(
            "INSERT INTO " + newschema + ".WCPGSTEMPLATES VALUES (?,?,?,?,?,?)");

        int rowCount = 0;
        int copyCount = 0;
        ResultSet rs = read_stmt.executeQuery();
        String restype = "";
        String projectid = "";
        while (rs.next()) {
            restype = "";
            projectid = "";
            try {
                rowCount++;
                restype = rs.getString(1);
                projectid = rs.getString(2);


                write_stmt.setString(1, restype);
                write_stmt.setString(2, getProjectId(projectid));
                write_stmt.setString(3, rs.getString(3));
                write_stmt.setString(4, rs.getString(4));
                write_stmt.setString(5, rs.getString(5));// boolean!
                write_stmt.setString(6, rs.getString(6));// boolean!

                copyCount += executeUpdate(write_stmt, restype);

            } catch (Exception dke) {
                msgargs[0] = restype;
                logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
                    "row not copied:" + restype + ":" + projectid));
                logMessage(dke.getMessage());
            }
        }
        read_stmt.close();
        write_stmt.close();

        // output number of rows processed
        msgargs[0] = new Integer(rowCount);
        logMessage(rb.getFormattedMessage("source_rows_read", msgargs,
            "source rows read:" + rowCount));
        msgargs[0] = new Integer(copyCount);
        logMessage(rb.getFormattedMessage("target_rows_written", msgargs,
            "target rows written:" + copyCount));
    }

    /**
     * Migrate the data in the GENVIEWTEMPLATES table.
     *
     * @param conn1 the database connection to the old database.
     * @param conn2 the database connection to the new database.
     */
    private static void doGENVIEWTEMPLATES(Connection conn1,
                                           Connection conn2) throws SQLException {
        PreparedStatement read_stmt = conn1.prepareStatement(
            "SELECT * FROM " + oldschema + ".GENVIEWTEMPLATES");
        PreparedStatement write_stmt = conn2.prepareStatement(
            "INSERT INTO " + newschema + ".GENVIEWTEMPLATES VALUES (?,?,?,?,?)");

        int rowCount = 0;
        int copyCount = 0;
        ResultSet rs = read_stmt.executeQuery();
        String restype = "";
        String projectid = "";
        while (rs.next()) {
            restype = "";
            projectid = "";
            try {
                rowCount++;
                restype = rs.getString(1);
                projectid = rs.getString(2);

                write_stmt.setString(1, restype);
                write_stmt.setString(2, getProjectId(projectid));
                write_stmt.setString(3, rs.getString(3));
                write_stmt.setString(4, rs.getString(4));
                write_stmt.setString(5, rs.getString(5));// boolean!

                copyCount += executeUpdate(write_stmt, restype);

            } catch (Exception dke) {
                msgargs[0] = restype;
                logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
                    "row not copied:" + restype + ":" + projectid));
                logMessage(dke.getMessage());
            }
        }
        read_stmt.close();
        write_stmt.close();

        // output number of rows processed
        msgargs[0] = new Integer(rowCount);
        logMessage(rb.getFormattedMessage("source_rows_read", msgargs,
            "source rows read:" + rowCount));
        msgargs[0] = new Integer(copyCount);
        logMessage(rb.getFormattedMessage("target_rows_written", msgargs,
            "target rows written:" + copyCount));
    }

    /**
     * Migrate the data in the ID table.
     *
     * @param conn1 the database connection to the old database.
     * @param conn2 the database connection to the new database.
     */
    private static void doID(Connection conn1,
                             Connection conn2) throws SQLException {
        // The target ID rows are replaced by the source rows. The 'PROJECT' row is later
        // overwritten by updateIDTableWithProjectID.
        dropContents("ID", newschema);
        PreparedStatement read_stmt = conn1.prepareStatement(
            "SELECT * FROM " + oldschema + ".ID");
        PreparedStatement write_stmt = conn2.prepareStatement(
            "INSERT INTO " + newschema + ".ID VALUES (?,?)");

        int rowCount = 0;
        int copyCount = 0;
        ResultSet rs = read_stmt.executeQuery();
        String type = "";
        while (rs.next()) {
            type = "";
            try {
                rowCount++;
                type = rs.getString(1);  // pkey - TYPE
                write_stmt.setString(1, type);
                write_stmt.setString(2, rs.getString(2));

                copyCount += executeUpdate(write_stmt, type);

            } catch (Exception dke) {
                msgargs[0] = type;
                logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
                    "row not copied:" + type));
                logMessage(dke.getMessage());
            }
        }
        read_stmt.close();
        write_stmt.close();

        // output number of rows processed
        msgargs[0] = new Integer(rowCount);
        logMessage(rb.getFormattedMessage("source_rows_read", msgargs,
            "source rows read:" + rowCount));
        msgargs[0] = new Integer(copyCount);
        logMessage(rb.getFormattedMessage("target_rows_written", msgargs,
            "target rows written:" + copyCount));
    }

    /**
     * Migrate the data in the LINKSTABLE table.
     *
     * @param conn1 the database connection to the old database.
     * @param conn2 the database connection to the new database.
     */
    private static void doLINKSTABLE(Connection conn1,
                                     Connection conn2) throws SQLException {
        PreparedStatement read_stmt = conn1.prepareStatement(
            "SELECT * FROM " + oldschema + ".LINKSTABLE");
        PreparedStatement write_stmt = conn2.prepareStatement(
            "INSERT INTO " + newschema + ".LINKSTABLE VALUES (?,?,?,?,?,?,?,?)");

        int rowCount = 0;
        int copyCount = 0;
        ResultSet rs = read_stmt.executeQuery();
        String fromuri = "";
        String touri = "";
        while (rs.next()) {
            fromuri = "";
            touri = "";
            try {
                rowCount++;
                fromuri = rs.getString(1);
                // touri is read from column 2, so target column 2 receives the TOURI value.
                touri = rs.getString(2);
                write_stmt.setString(1, fromuri);// pkey - FROMURI
                write_stmt.setString(2, touri);  // pkey - TOURI
                write_stmt.setString(3, rs.getString(3));
                write_stmt.setString(4, rs.getString(4));
                write_stmt.setString(5, rs.getString(5));
                write_stmt.setString(6, rs.getString(6));
                write_stmt.setString(7, rs.getString(7));
                write_stmt.setString(8, rs.getString(8));

                copyCount += executeUpdate(write_stmt, fromuri);

            } catch (Exception dke) {
                msgargs[0] = fromuri;
                logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
                    "row not copied:" + fromuri + ":" + touri));
                logMessage(dke.getMessage());
            }
        }
        read_stmt.close();
        write_stmt.close();

        // output number of rows processed
        msgargs[0] = new Integer(rowCount);
        logMessage(rb.getFormattedMessage("source_rows_read", msgargs,
            "source rows read:" + rowCount));
        msgargs[0] = new Integer(copyCount);
        logMessage(rb.getFormattedMessage("target_rows_written", msgargs,
            "target rows written:" + copyCount));
    }

    /**
     * Migrate the data in the MULTIVALUEINFO table.
     *
     * @param conn1 the database connection to the old database.
     * @param conn2 the database connection to the new database.
     * @param schemaName the schema to use in both databases, or null for the configured schemas
     */
    private static void doMULTIVALUEINFO(Connection conn1,
                                         Connection conn2,
                                         String schemaName
                                         ) throws SQLException {
        String oldsch = oldschema;
        String newsch = newschema;
        if (schemaName != null) {
            oldsch = schemaName;
            newsch = schemaName;
        }

        PreparedStatement read_stmt = conn1.prepareStatement(
            "SELECT * FROM "+oldsch+".MULTIVALUEINFO");
        PreparedStatement write_stmt = conn2.prepareStatement(
            "INSERT INTO "+newsch+".MULTIVALUEINFO VALUES (?,?,?,?,?,?,?)");

        int rowCount = 0;
        int copyCount = 0;
        ResultSet rs = read_stmt.executeQuery();
        String tablename = "";
        String attrname = "";
        while (rs.next()) {
            tablename = "";
            attrname = "";
            try {
                rowCount++;
                tablename = rs.getString(1);
                attrname = rs.getString(4);
                write_stmt.setString(1, tablename);// FK_TABLE_NAME
                write_stmt.setString(2, rs.getString(2));
                write_stmt.setString(3, rs.getString(3));
                write_stmt.setString(4, attrname);
                write_stmt.setString(5, getProjectId(rs.getString(5)));
                write_stmt.setString(6, rs.getString(6));
                // The seventh target column has no source value and is set to SQL NULL.
                write_stmt.setString(7, null);

                copyCount += executeUpdate(write_stmt, tablename);

            } catch (Exception dke) {
                msgargs[0] = tablename;
                logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
                    "row not copied:" + tablename + ":" + attrname));
                logMessage(dke.getMessage());
            }
        }
        read_stmt.close();
        write_stmt.close();

        // output number of rows processed
        msgargs[0] = new Integer(rowCount);
        logMessage(rb.getFormattedMessage("source_rows_read", msgargs,
            "source rows read:" + rowCount));
        msgargs[0] = new Integer(copyCount);
        logMessage(rb.getFormattedMessage("target_rows_written", msgargs,
            "target rows written:" + copyCount));
    }

    /**
     * Migrate the data in the PATH table.
     * Rows that already exist in the new table are updated instead.
     *
     * @param conn1 the database connection to the old database.
     * @param conn2 the database connection to the new database.
     * @param schemaName the schema to use in both databases, or null for the configured schemas
     */
    private static void doPATH(Connection conn1,
                               Connection conn2,
                               String schemaName
                               ) throws SQLException {
        String oldsch = oldschema;
        String newsch = newschema;
        if (schemaName != null) {
            oldsch = schemaName;
            newsch = schemaName;
        }

        PreparedStatement read_stmt = conn1.prepareStatement(
            "SELECT * FROM "+oldsch+".PATH");
        PreparedStatement write_stmt = conn2.prepareStatement(
            "INSERT INTO "+newsch+".PATH VALUES (?,?,?,?,?,?,?,?,?,?,?)");

        int rowCount = 0;
        int copyCount = 0;
        ResultSet rs = read_stmt.executeQuery();
        String name = "";
        String projectid = "";
        String rsccoll = "";
        String workspace = "";
        while (rs.next()) {
            name = "";
            projectid = "";
            rsccoll = "";
            workspace = "";
            try {
                rowCount++;
                name = rs.getString(1);
                rsccoll = rs.getString(2);
                projectid = rs.getString(3);
                workspace = rs.getString(4);

                write_stmt.setString(1, name); // pkey - NAME
                write_stmt.setString(2, rs.getString(2));
                write_stmt.setString(3, getProjectId(projectid));
                write_stmt.setString(4, rs.getString(4));
                write_stmt.setString(5, rs.getString(5));
                write_stmt.setString(6, rs.getString(6));
                write_stmt.setString(7, rs.getString(7));
                write_stmt.setString(8, rs.getString(8));
                write_stmt.setString(9, rs.getString(9));
                write_stmt.setString(10, rs.getString(10));
                write_stmt.setString(11, rs.getString(11));

                copyCount += executeUpdate(write_stmt, name);

            } catch (Exception dke) {
                // check if it is a SQLException with a proper SQLState value
                if ((dke instanceof SQLException) && (((SQLException)dke).getSQLState().equals("23505"))) {
                    try {
                        updatePath(name, rsccoll, projectid, workspace);
                    } catch (Exception e) {
                        e.printStackTrace(logfile);
                    }
                }
                else {
                    msgargs[0] = name;
                    logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
                        "row not copied:" + name));
                    logMessage(dke.getMessage());
                }
            }
        }
        read_stmt.close();
        write_stmt.close();

        // output number of rows processed
        msgargs[0] = new Integer(rowCount);
        logMessage(rb.getFormattedMessage("source_rows_read", msgargs,
            "source rows read:" + rowCount));
        msgargs[0] = new Integer(copyCount);
        logMessage(rb.getFormattedMessage("target_rows_written", msgargs,
            "target rows written:" + copyCount));
    }

    /**
     * Migrate the data in the PROJECTS table.
     * The default project (ID 1) updates the existing row; the others are inserted
     * with shifted IDs.
     *
     * @param conn1 the database connection to the old database.
     * @param conn2 the database connection to the new database.
     */
    private static void doPROJECTS(Connection conn1,
                                   Connection conn2) throws Exception {
        // migrate the Default Project first
        // this is the project ID = 1
        updateDefaultProject(conn1, conn2);

        PreparedStatement read_stmt = conn1.prepareStatement(
            "SELECT * FROM " + oldschema + ".PROJECTS");
        PreparedStatement write_stmt = conn2.prepareStatement(
             "INSERT INTO " + newschema + ".PROJECTS VALUES " +
             "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

        int rowCount = 0;
        int copyCount = 0;
        ResultSet rs = read_stmt.executeQuery();

        String id = "";
        while (rs.next()) {
            id = "";
            try {
                rowCount++;
                id = rs.getString(1);// pkey - ID
                // A row with a null ID would throw here, and the per-row catch would log it as not
                // copied.
                if (!id.equalsIgnoreCase("1")) {
                    write_stmt.setString(1, getProjectId(id));
                    write_stmt.setString(2, rs.getString(2));
                    write_stmt.setString(3, rs.getString(3));
                    write_stmt.setString(4, rs.getString(4));
                    // Target column 5 (WARROOTPATH in updateDefaultProject) has no source value.
                    // The source columns 5 to 12 shift one place to the right, into target columns
                    // 6 to 13.
                    write_stmt.setString(5, null);
                    write_stmt.setString(6, rs.getString(5));
                    write_stmt.setString(7, rs.getString(6));
                    write_stmt.setString(8, rs.getString(7));
                    write_stmt.setString(9, rs.getString(8));
                    write_stmt.setString(10, rs.getString(9));
                    write_stmt.setString(11, rs.getString(10));// boolean!
                    write_stmt.setString(12, rs.getString(11));// boolean!
                    write_stmt.setString(13, rs.getString(12));
                    // Target columns 14 to 16 are new in the target and are set to SQL NULL.
                    write_stmt.setString(14, null);
                    write_stmt.setString(15, null);// boolean!
                    write_stmt.setString(16, null);// boolean!

                    copyCount += executeUpdate(write_stmt, id);
                }

            } catch (Exception dke) {
               msgargs[0] = id;
               logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
                        "row not copied:" + id));
                    logMessage(dke.getMessage());
            }
        }
        read_stmt.close();
        write_stmt.close();

        // output number of rows processed
        msgargs[0] = new Integer(rowCount);
        logMessage(rb.getFormattedMessage("source_rows_read", msgargs,
            "source rows read:" + rowCount));
        msgargs[0] = new Integer(copyCount);
        logMessage(rb.getFormattedMessage("target_rows_written", msgargs,
            "target rows written:" + copyCount));
    }

    /**
     * Migrate the data in the PUBLISHSERVERS table.
     *
     * @param conn1 the database connection to the old database.
     * @param conn2 the database connection to the new database.
     */
    private static void doPUBLISHSERVERS(Connection conn1,
                                          Connection conn2) throws SQLException {
        PreparedStatement read_stmt = conn1.prepareStatement(
            "SELECT * FROM " + oldschema + ".PUBLISHSERVERS");
        PreparedStatement write_stmt = conn2.prepareStatement(
            "INSERT INTO " + newschema + ".PUBLISHSERVERS VALUES " +
            "(?,?,?,?,?,?,?,?,?,?,?)");

        int rowCount = 0;
        int copyCount = 0;
        ResultSet rs = read_stmt.executeQuery();
        String projectid = "";
        String name = "";
        while (rs.next()) {
            projectid = "";
            name = "";
            try {
                rowCount++;
                projectid = rs.getString(1);// pkey - PROJECTID
                name = rs.getString(2);// pkey - NAME
                write_stmt.setString(1, getProjectId(projectid));
                write_stmt.setString(2, name);
                write_stmt.setString(3, rs.getString(3));
                write_stmt.setString(4, rs.getString(4));
                write_stmt.setString(5, rs.getString(5));
                write_stmt.setString(6, rs.getString(6));
                write_stmt.setString(7, rs.getString(7));
                write_stmt.setString(8, rs.getString(8));
                write_stmt.setString(9, rs.getString(9));
                write_stmt.setString(10, rs.getString(10)); //BOOLEAN
                write_stmt.setString(11, rs.getString(11));

                copyCount += executeUpdate(write_stmt, name);

            } catch (Exception dke) {
                msgargs[0] = name;
                logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
                    "row not copied:" + projectid + ":" + name));
                logMessage(dke.getMessage());
            }
        }
        read_stmt.close();
        write_stmt.close();

        // output number of rows processed
        msgargs[0] = new Integer(rowCount);
        logMessage(rb.getFormattedMessage("source_rows_read", msgargs,
            "source rows read:" + rowCount));
        msgargs[0] = new Integer(copyCount);
        logMessage(rb.getFormattedMessage("target_rows_written", msgargs,
            "target rows written:" + copyCount));
    }

    /**
     * Migrate the data in the RESOURCECOLLECTION table.
     * Rows with project ID 0 are skipped.
     *
     * @param conn1 the database connection to the old database.
     * @param conn2 the database connection to the new database.
     * @param schemaName the schema to use in both databases, or null for the configured schemas
     */
    private static void doRESOURCECOLLECTION(Connection conn1,
                                             Connection conn2,
                                             String schemaName
                                             ) throws SQLException {
        String oldsch = oldschema;
        String newsch = newschema;
        if (schemaName != null) {
            oldsch = schemaName;
            newsch = schemaName;
        }

        PreparedStatement read_stmt = conn1.prepareStatement(
            "SELECT * FROM "+oldsch+".RESOURCECOLLECTION");
        PreparedStatement write_stmt = conn2.prepareStatement(
            "INSERT INTO "+newsch+".RESOURCECOLLECTION VALUES " +
            "(?,?,?,?,?,?,?,?,?,?)");

        int rowCount = 0;
        int copyCount = 0;
        ResultSet rs = read_stmt.executeQuery();
        String tableName = null;
        Vector tableNames = new Vector();
        String collectionname = "";
        String projectid = "";
        while (rs.next()) {
            collectionname = "";
            projectid = "";
            try {
                rowCount++;
                collectionname = rs.getString(2);// pkey - COLLECTIONNAME
                projectid = rs.getString(5);

                // Rows whose project ID is "0" are read and counted, but not written. A null
                // project ID throws here and is logged as not copied.
                if (!projectid.trim().equalsIgnoreCase("0")) {

                    tableName = null;
                    write_stmt.setString(1, collectionname);
                    // The first two source columns swap places: the collection name goes first in
                    // the target.
                    write_stmt.setString(2, rs.getString(1));
                    write_stmt.setString(3, null);
                    // Target column 4 is always set to "1", and column 3 to NULL; the source has
                    // no values for these.
                    write_stmt.setString(4, "1");
                    tableName = rs.getString(3);
                    write_stmt.setString(5, rs.getString(3));
                    
                    write_stmt.setString(6, rs.getString(4));
                    write_stmt.setString(7, getProjectId(projectid));

                    write_stmt.setString(8, rs.getString(6));
                    write_stmt.setString(9, rs.getString(7));
                    write_stmt.setString(10, rs.getString(8));
    
                    copyCount += executeUpdate(write_stmt, collectionname);
                }

            } catch (Exception dke) {
                msgargs[0] = collectionname;
                logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
                    "row not copied:" + collectionname + ":" + projectid));
                logMessage(dke.getMessage());
            }
        }
        read_stmt.close();
        write_stmt.close();

        // output number of rows processed
        msgargs[0] = new Integer(rowCount);
        logMessage(rb.getFormattedMessage("source_rows_read", msgargs,
            "source rows read:" + rowCount));
        msgargs[0] = new Integer(copyCount);
        logMessage(rb.getFormattedMessage("target_rows_written", msgargs,
            "target rows written:" + copyCount));
    }

    /**
     * Migrate the data in the ROLE table.
     *
     * @param conn1 the database connection to the old database.
     * @param conn2 the database connection to the new database.
     */
    private static void doROLE(Connection conn1,
                               Connection conn2) throws SQLException {

        dropContents("ROLE", newschema);
        PreparedStatement read_stmt = conn1.prepareStatement(
            "SELECT * FROM " + oldschema + ".ROLE");
        PreparedStatement write_stmt = conn2.prepareStatement(
            "INSERT INTO " + newschema + ".ROLE VALUES (?,?)");

        int rowCount = 0;
        int copyCount = 0;
        ResultSet rs = read_stmt.executeQuery();
        String uuid = "";
        while (rs.next()) {
            uuid = "";
            try {
                rowCount++;
                uuid = rs.getString(1);
                write_stmt.setString(1, uuid);// pkey - UUID
                write_stmt.setString(2, rs.getString(2));

                copyCount += executeUpdate(write_stmt, uuid); //execute the newly created update

            } catch (Exception dke) {
                msgargs[0] = uuid;
                logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
                    "row not copied:" + uuid));
                logMessage(dke.getMessage());
            }
        }
        read_stmt.close();
        write_stmt.close();

        // output number of rows processed
        msgargs[0] = new Integer(rowCount);
        logMessage(rb.getFormattedMessage("source_rows_read", msgargs,
            "source rows read:" + rowCount));
        msgargs[0] = new Integer(copyCount);
        logMessage(rb.getFormattedMessage("target_rows_written", msgargs,
            "target rows written:" + copyCount));
    }

    /**
     * Migrate the data in the RSSCHANNEL table.
     *
     * @param conn1 the database connection to the old database.
     * @param conn2 the database connection to the new database.
     * @param schemaName the schema to use in both databases, or null for the configured schemas
     */
    private static void doRSSCHANNEL(Connection conn1,
                                      Connection conn2,
                                      String schemaName
                                      ) throws SQLException {
        String oldsch = oldschema;
        String newsch = newschema;
        if (schemaName != null) {
            oldsch = schemaName;
            newsch = schemaName;
        }

        PreparedStatement read_stmt = conn1.prepareStatement(
            "SELECT * FROM "+oldsch+".RSSCHANNEL");
        PreparedStatement write_stmt = conn2.prepareStatement(
            "INSERT INTO "+newsch+".RSSCHANNEL VALUES " +
            "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

        int rowCount = 0;
        int copyCount = 0;
        ResultSet rs = read_stmt.executeQuery();
        String title = "";
        String projectid = "";
        while (rs.next()) {
            title = "";
            projectid = "";
            try {
                rowCount++;
                title = rs.getString(1);
                projectid = rs.getString(28);

                write_stmt.setString(1, title);// pkey - TITLE
                write_stmt.setString(2, rs.getString(2));
                write_stmt.setString(3, rs.getString(3));
                write_stmt.setString(4, rs.getString(4));
                write_stmt.setString(5, rs.getString(5));
                write_stmt.setString(6, rs.getString(6));
                write_stmt.setString(7, rs.getString(7));
                write_stmt.setString(8, rs.getString(8));
                write_stmt.setString(9, rs.getString(9));
                write_stmt.setString(10, rs.getString(10));
                write_stmt.setString(11, rs.getString(11));
                write_stmt.setString(12, rs.getString(12));
                write_stmt.setString(13, rs.getString(13));
                write_stmt.setString(14, rs.getString(14));
                write_stmt.setString(15, rs.getString(15));
                write_stmt.setString(16, rs.getString(16));
                write_stmt.setString(17, rs.getString(17));
                write_stmt.setString(18, rs.getString(18));
                write_stmt.setString(19, rs.getString(19));
                write_stmt.setString(20, rs.getString(20));
                write_stmt.setString(21, rs.getString(21));
                write_stmt.setString(22, rs.getString(22));
                write_stmt.setString(23, rs.getString(23));
                write_stmt.setString(24, rs.getString(24));
                write_stmt.setString(25, rs.getString(25));
                write_stmt.setString(26, rs.getString(26));
                write_stmt.setString(27, rs.getString(27));
                write_stmt.setString(28, getProjectId(projectid));
                write_stmt.setString(29, rs.getString(29));
                // Target column 30 receives source column 30.
                write_stmt.setString(30, rs.getString(30));
                write_stmt.setString(31, rs.getString(31));
                write_stmt.setString(32, rs.getString(32));
                write_stmt.setString(33, rs.getString(33));
                write_stmt.setString(34, rs.getString(34));
                write_stmt.setString(35, rs.getString(35));

                copyCount += executeUpdate(write_stmt, title);

            } catch (Exception dke) {
                msgargs[0] = title;
                logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
                    "row not copied:" + title + ":" + projectid));
                logMessage(dke.getMessage());
            }
        }
        read_stmt.close();
        write_stmt.close();

        // output number of rows processed
        msgargs[0] = new Integer(rowCount);
        logMessage(rb.getFormattedMessage("source_rows_read", msgargs,
            "source rows read:" + rowCount));
        msgargs[0] = new Integer(copyCount);
        logMessage(rb.getFormattedMessage("target_rows_written", msgargs,
            "target rows written:" + copyCount));
    }

    /**
     * Migrate the data in the RSSCHANNELITEM table.
     *
     * @param conn1 the database connection to the old database.
     * @param conn2 the database connection to the new database.
     * @param schemaName the schema to use in both databases, or null for the configured schemas
     */
    private static void doRSSCHANNELITEM(Connection conn1,
                                          Connection conn2,
                                          String schemaName
                                          ) throws SQLException {
        String oldsch = oldschema;
        String newsch = newschema;
        if (schemaName != null) {
            oldsch = schemaName;
            newsch = schemaName;
        }

        PreparedStatement read_stmt = conn1.prepareStatement(
            "SELECT * FROM "+oldsch+".RSSCHANNELITEM");
        PreparedStatement write_stmt = conn2.prepareStatement(
            "INSERT INTO "+newsch+".RSSCHANNELITEM VALUES " +
            "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

        int rowCount = 0;
        int copyCount = 0;
        ResultSet rs = read_stmt.executeQuery();
        String title = "";
        String projectid = "";
        while (rs.next()) {
            title = "";
            projectid = "";
            try {
                rowCount++;
                title = rs.getString(1);
                projectid = rs.getString(8);

                write_stmt.setString(1, title);// pkey - TITLE
                write_stmt.setString(2, rs.getString(2));
                write_stmt.setString(3, rs.getString(3));
                write_stmt.setString(4, rs.getString(4));
                write_stmt.setString(5, rs.getString(5));
                write_stmt.setString(6, rs.getString(6));
                write_stmt.setString(7, rs.getString(7));
                write_stmt.setString(8, getProjectId(projectid));
                write_stmt.setString(9, rs.getString(9));
                write_stmt.setString(10, rs.getString(10));
                write_stmt.setString(11, rs.getString(11));
                write_stmt.setString(12, rs.getString(12));
                write_stmt.setString(13, rs.getString(13));
                write_stmt.setString(14, rs.getString(14));
                write_stmt.setString(15, rs.getString(15));

                copyCount += executeUpdate(write_stmt, title);

            } catch (Exception dke) {
                msgargs[0] = title;
                logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
                    "row not copied:" + title + ":" + projectid));
                logMessage(dke.getMessage());
            }
        }
        read_stmt.close();
        write_stmt.close();

        // output number of rows processed
        msgargs[0] = new Integer(rowCount);
        logMessage(rb.getFormattedMessage("source_rows_read", msgargs,
            "source rows read:" + rowCount));
        msgargs[0] = new Integer(copyCount);
        logMessage(rb.getFormattedMessage("target_rows_written", msgargs,
            "target rows written:" + copyCount));
    }

    /**
     * Migrate the data in the RSSCHANNELITEMCATEGORIES table into the WCPCICATEGORIES table.
     *
     * @param conn1 the database connection to the old database.
     * @param conn2 the database connection to the new database.
     * @param schemaName the schema to use in both databases, or null for the configured schemas
     */
    private static void doRSSCHANNELITEMCATEGORIES(Connection conn1,
                                                    Connection conn2,
                                                    String schemaName
                                                    ) throws SQLException {
        String oldsch = oldschema;
        String newsch = newschema;
        if (schemaName != null) {
            oldsch = schemaName;
            newsch = schemaName;
        }

        PreparedStatement read_stmt = conn1.prepareStatement(
            "SELECT * FROM "+oldsch+".RSSCHANNELITEMCATEGORIES");
        PreparedStatement write_stmt = conn2.prepareStatement(
            "INSERT INTO "+newsch+".WCPCICATEGORIES VALUES " +
            "(?,?,?,?,?,?,?,?,?,?,?,?)");

        int rowCount = 0;
        int copyCount = 0;
        ResultSet rs = read_stmt.executeQuery();
        String ctitle = "";
        String projectid = "";
        while (rs.next()) {
            ctitle = "";
            projectid = "";
            try {
                rowCount++;
                ctitle = rs.getString(1);// pkey - CATEGORYTITLE
                projectid = rs.getString(5);

                write_stmt.setString(1, ctitle);
                write_stmt.setString(2, rs.getString(2));
                write_stmt.setString(3, rs.getString(3));
                write_stmt.setString(4, rs.getString(4));
                write_stmt.setString(5, getProjectId(projectid));
                write_stmt.setString(6, rs.getString(6));
                write_stmt.setString(7, rs.getString(7));
                write_stmt.setString(8, rs.getString(8));
                write_stmt.setString(9, rs.getString(9));
                write_stmt.setString(10, rs.getString(10));
                write_stmt.setString(11, rs.getString(11));
                write_stmt.setString(12, rs.getString(12));

                copyCount += executeUpdate(write_stmt, ctitle);

            } catch (Exception dke) {
                msgargs[0] = ctitle;
                logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
                    "row not copied:" + ctitle + ":" + projectid));
                logMessage(dke.getMessage());
            }
        }
        read_stmt.close();
        write_stmt.close();

        // output number of rows processed
        msgargs[0] = new Integer(rowCount);
        logMessage(rb.getFormattedMessage("source_rows_read", msgargs,
            "source rows read:" + rowCount));
        msgargs[0] = new Integer(copyCount);
        logMessage(rb.getFormattedMessage("target_rows_written", msgargs,
            "target rows written:" + copyCount));
    }

    /**
     * Migrate the data in the SHAREDACTIVITIES table.
     *
     * @param conn1 the database connection to the old database.
     * @param conn2 the database connection to the new database.
     */
    private static void doSHAREDACTIVITIES(Connection conn1,
                                            Connection conn2) throws SQLException {
        PreparedStatement read_stmt = conn1.prepareStatement(
            "SELECT * FROM " + oldschema + ".SHAREDACTIVITIES");
        PreparedStatement write_stmt = conn2.prepareStatement(
            "INSERT INTO " + newschema + ".SHAREDACTIVITIES VALUES (?,?,?)");

        int rowCount = 0;
        int copyCount = 0;
        ResultSet rs = read_stmt.executeQuery();
        String userid = "";
        while (rs.next()) {
            userid = "";
            try {
                rowCount++;
                userid = rs.getString(1);// pkey - USERID
                write_stmt.setString(1, userid);
                write_stmt.setString(2, rs.getString(2));
                write_stmt.setString(3, rs.getString(3));

                copyCount += executeUpdate(write_stmt, userid);

            } catch (Exception dke) {
                msgargs[0] = userid;
                logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
                    "row not copied:" + userid));
                logMessage(dke.getMessage());
            }
        }
        read_stmt.close();
        write_stmt.close();

        // output number of rows processed
        msgargs[0] = new Integer(rowCount);
        logMessage(rb.getFormattedMessage("source_rows_read", msgargs,
            "source rows read:" + rowCount));
        msgargs[0] = new Integer(copyCount);
        logMessage(rb.getFormattedMessage("target_rows_written", msgargs,
            "target rows written:" + copyCount));
    }

    /**
     * Migrate the data in the UMSETTINGS table.
     *
     * @param conn1 the database connection to the old database.
     * @param conn2 the database connection to the new database.
     */
    private static void doUMSETTINGS(Connection conn1,
                                     Connection conn2) throws SQLException {
        dropContents("UMSETTINGS", newschema);
        PreparedStatement read_stmt = conn1.prepareStatement(
            "SELECT * FROM " + oldschema + ".UMSETTINGS");
        PreparedStatement write_stmt = conn2.prepareStatement(
            "INSERT INTO " + newschema + ".UMSETTINGS VALUES (?,?)");

        int rowCount = 0;
        int copyCount = 0;
        ResultSet rs = read_stmt.executeQuery();
        String name = "";
        while (rs.next()) {
            name = "";
            try {
                rowCount++;
                name = rs.getString(1); // pkey - NAME
                write_stmt.setString(1, name);
                write_stmt.setString(2, rs.getString(2));

                copyCount += executeUpdate(write_stmt, name);

            } catch (Exception dke) {
                msgargs[0] = name;
                logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
                    "row not copied:" + name));
                logMessage(dke.getMessage());
            }
        }
        read_stmt.close();
        write_stmt.close();

        // output number of rows processed
        msgargs[0] = new Integer(rowCount);
        logMessage(rb.getFormattedMessage("source_rows_read", msgargs,
            "source rows read:" + rowCount));
        msgargs[0] = new Integer(copyCount);
        logMessage(rb.getFormattedMessage("target_rows_written", msgargs,
            "target rows written:" + copyCount));
    }

    /**
     * Migrate the data in the USERROLES table.
     *
     * @param conn1 the database connection to the old database.
     * @param conn2 the database connection to the new database.
     */
    private static void doUSERROLES(Connection conn1,
                                    Connection conn2) throws SQLException {
        PreparedStatement read_stmt = conn1.prepareStatement(
            "SELECT * FROM " + oldschema + ".USERROLES");
        PreparedStatement write_stmt = conn2.prepareStatement(
            "INSERT INTO " + newschema + ".USERROLES VALUES (?,?)");

        int rowCount = 0;
        int copyCount = 0;
        ResultSet rs = read_stmt.executeQuery();
        String useruuid = "";
        while (rs.next()) {
            useruuid = "";
            try {
                rowCount++;
                useruuid = rs.getString(1);// pkey - USERUUID
                write_stmt.setString(1, useruuid);
                write_stmt.setString(2, rs.getString(2));

                copyCount += executeUpdate(write_stmt, useruuid);

            } catch (Exception dke) {
                msgargs[0] = useruuid;
                logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
                    "row not copied:" + useruuid));
                logMessage(dke.getMessage());
            }
        }
        read_stmt.close();
        write_stmt.close();

        // output number of rows processed
        msgargs[0] = new Integer(rowCount);
        logMessage(rb.getFormattedMessage("source_rows_read", msgargs,
            "source rows read:" + rowCount));
        msgargs[0] = new Integer(copyCount);
        logMessage(rb.getFormattedMessage("target_rows_written", msgargs,
            "target rows written:" + copyCount));
    }

    /**
     * Migrate the data in the NEWS table.
     *
     * @param conn1 the database connection to the old database.
     * @param conn2 the database connection to the new database.
     */
    private static void doNEWS(Connection conn1,
                                 Connection conn2) throws SQLException {
        PreparedStatement read_stmt = conn1.prepareStatement(
            "SELECT * FROM " + oldschema + ".NEWS");
        PreparedStatement write_stmt = conn2.prepareStatement(
            "INSERT INTO " + newschema + ".NEWS VALUES " +
            "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

        int rowCount = 0;
        int copyCount = 0;
        ResultSet rs = read_stmt.executeQuery();
        String title = "";
        while (rs.next()) {
            title = "";
            try {
                rowCount++;
                title = rs.getString(1);// pkey - TITLE
                write_stmt.setString(1, title);
                write_stmt.setString(2, rs.getString(2));
                write_stmt.setString(3, rs.getString(3));
                write_stmt.setString(4, rs.getString(4));
                write_stmt.setString(5, rs.getString(5));
                write_stmt.setString(6, rs.getString(6));
                write_stmt.setString(7, rs.getString(7));
                write_stmt.setString(8, rs.getString(8));
                // Source column 9 goes to target column 16 and source column 13 to target column
                // 9. The other columns keep their position.
                write_stmt.setString(16, rs.getString(9));
                write_stmt.setString(10, rs.getString(10)); // boolean!
                write_stmt.setString(11, rs.getString(11)); // boolean!
                write_stmt.setString(12, rs.getString(12)); // boolean!
                write_stmt.setString(9, rs.getString(13));
                write_stmt.setString(13, rs.getString(14));
                write_stmt.setString(14, rs.getString(15));
                write_stmt.setString(15, rs.getString(16));

                copyCount += executeUpdate(write_stmt, title);

            } catch (Exception dke) {
               msgargs[0] = title;
               logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
                "row not copied:" + title));
               logMessage(dke.getMessage());
            }
        }
 
        // output number of rows processed
        msgargs[0] = new Integer(rowCount);
        logMessage(rb.getFormattedMessage("source_rows_read", msgargs,
            "source rows read:" + rowCount));
        msgargs[0] = new Integer(copyCount);
        logMessage(rb.getFormattedMessage("target_rows_written", msgargs,
            "target rows written:" + copyCount));
    }


    /**
     * Migrate the data in the COMPANYNEWSCATEGORIES table.
     *
     * @param conn1 the database connection to the old database.
     * @param conn2 the database connection to the new database.
     */
    private static void doCOMPANYNEWSCATEGORIES(Connection conn1,
                                                Connection conn2) throws SQLException {
        PreparedStatement read_stmt = conn1.prepareStatement(
            "SELECT * FROM " + oldschema + ".COMPANYNEWSCATEGORIES");
        PreparedStatement write_stmt = conn2.prepareStatement(
            "INSERT INTO " + newschema + ".COMPANYNEWSCATEGORIES VALUES " +
            "(?,?,?,?,?,?,?,?,?,?,?,?)");

        int rowCount = 0;
        int copyCount = 0;
        ResultSet rs = read_stmt.executeQuery();
        while (rs.next()) {
            try {
                rowCount++;

                String fortitle = rs.getString(1);
                write_stmt.setString(1, rs.getString(2));
                write_stmt.setString(2, fortitle);// pkey - FORTITLE
                write_stmt.setString(3, rs.getString(3));
                write_stmt.setString(4, rs.getString(4));
                // Source columns 5 and 9 trade places in the target (12 and 5). Columns 10 to 12
                // shift one place to the left, and source columns 1 and 2 swap.
                write_stmt.setString(12, rs.getString(5));
                write_stmt.setString(6, rs.getString(6));
                write_stmt.setString(7, rs.getString(7));
                write_stmt.setString(8, rs.getString(8));
                write_stmt.setString(5, rs.getString(9));
                write_stmt.setString(9, rs.getString(10));
                write_stmt.setString(10, rs.getString(11));
                write_stmt.setString(11, rs.getString(12));

                copyCount += executeUpdate(write_stmt, fortitle);

            } catch (Exception dke) {
                // Empty. Do nothing
            }
        }
        read_stmt.close();
        write_stmt.close();

        // output number of rows processed
        msgargs[0] = new Integer(rowCount);
        logMessage(rb.getFormattedMessage("source_rows_read", msgargs,
            "source rows read:" + rowCount));
        msgargs[0] = new Integer(copyCount);
        logMessage(rb.getFormattedMessage("target_rows_written", msgargs,
            "target rows written:" + copyCount));
    }

    /**
     * Migrate the data in the PRODUCT table.
     *
     * @param conn1 the database connection to the old database.
     * @param conn2 the database connection to the new database.
     */
    private static void doPRODUCT(Connection conn1,
                                    Connection conn2) throws SQLException {
        PreparedStatement read_stmt = conn1.prepareStatement(
            "SELECT * FROM " + oldschema + ".PRODUCT");
        PreparedStatement write_stmt = conn2.prepareStatement(
            "INSERT INTO " + newschema + ".PRODUCT VALUES " +
            "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

        int rowCount = 0;
        int copyCount = 0;
        ResultSet rs = read_stmt.executeQuery();
        while (rs.next()) {
            String productnumber = "";
            try {
                rowCount++;
                productnumber = rs.getString(1);// pkey - PRODUCTNUMBER
                write_stmt.setString(1, productnumber);
                write_stmt.setString(2, rs.getString(2));
                write_stmt.setString(3, rs.getString(3));
                write_stmt.setString(4, rs.getString(4));
                write_stmt.setString(5, rs.getString(5));
                write_stmt.setString(6, rs.getString(6));
                write_stmt.setString(7, rs.getString(7));
                write_stmt.setString(8, rs.getString(8));
                write_stmt.setString(9, rs.getString(9));
                write_stmt.setString(10, rs.getString(10)); // boolean!

                write_stmt.setString(11, rs.getString(11));
                write_stmt.setString(12, rs.getString(12));
                write_stmt.setString(13, rs.getString(13));
                write_stmt.setString(14, rs.getString(14));
                write_stmt.setString(15, rs.getString(15));
                write_stmt.setString(16, rs.getString(16));
                write_stmt.setString(17, rs.getString(17));
                write_stmt.setString(18, rs.getString(18));
                write_stmt.setString(19, rs.getString(19)); // boolean!
                write_stmt.setString(20, rs.getString(20)); // boolean!

                copyCount += executeUpdate(write_stmt, productnumber);

            } catch (Exception dke) {
               msgargs[0] = productnumber;
               logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
                    "row not copied:" + productnumber));
               logMessage(dke.getMessage());
            }
        }
        read_stmt.close();
        write_stmt.close();

        // output number of rows processed
        msgargs[0] = new Integer(rowCount);
        logMessage(rb.getFormattedMessage("source_rows_read", msgargs,
            "source rows read:" + rowCount));
        msgargs[0] = new Integer(copyCount);
        logMessage(rb.getFormattedMessage("target_rows_written", msgargs,
            "target rows written:" + copyCount));
    }

    //**************************************************
    // parameter input
    //**************************************************

    /**
     * Expresses the whole success as a question to the user.
     * <p>
     * Without exceptions the data is committed. Otherwise the user decides whether
     * to commit data to the new tables; if an improper response is given,
     * the question is asked again.
     */
    static void makeConfirmations(boolean noExceptions) {
        if (noExceptions) {
            try {
                newconn.commit();
            } catch (SQLException sqe) {
                sqe.printStackTrace(logfile);
            }

        } else {
            System.out.println("\n" + rb.getString("please_review_logs",
                "See logs for more information"));
            System.out.print(rb.getString("commit_changes_or_not",
                "Would you like to commit your changes [Yes/No] ?"));
            InputStreamReader isr = new InputStreamReader(System.in);
            BufferedReader br = new BufferedReader(isr);
            String s = "";
            String t = "";
            try {
                // The loop body runs once, so exactly one line is read. At end of input readLine
                // returns null, and s is then null.
                while (t != null) {
                    t = br.readLine();
                    s = t;
                    t= null;
                }
            } catch (IOException ioe) {
                // If reading fails, the target is rolled back. The comparison below still runs
                // afterwards with s as it was before.
                try {
                    newconn.rollback();
                } catch (Exception e) {
                    System.exit(0);
                }
            }

            if (s != null && s.toLowerCase().equals(
                rb.getString("commit_changes_response_Yes","Yes").toLowerCase())) {
                try {
                    newconn.commit();
                } catch (SQLException sqe) {
                    sqe.printStackTrace(logfile);
                }
            } else if (s == null || s.toLowerCase().equals(
                rb.getString("commit_changes_response_No","No").toLowerCase())) {
                try {
                    newconn.rollback();
                } catch (SQLException sqe) {
                    sqe.printStackTrace(logfile);
                }
            } else {

                // An answer that is neither the localized Yes nor No asks again, by recursion. The
                // comparison is made in lower case, so "YES" and "yes" are both accepted.
                makeConfirmations(noExceptions);
            }
        }
    }

    // Archive support

    static void storeArchiveName(String name) {
        // Duplicate archive names are ignored, so each archive schema is created and copied only
        // once.
        if (! archiveNames.contains(name))
            archiveNames.addElement(name);
    }

    /*
     * Copies the tables of the configured schema, then creates a schema with the
     * archivable tables for every archive name and copies the tables of each archive.
     */
    public static void copyArchivableTables(Connection oldConn, Connection newConn) throws Exception {

        // First copy over the tables of the configured schema.
        runCopy(null, oldConn, newConn);

        // Construct table query based upon Archive title
        loadArchivableTableStrings(); // initialize class member tableQueries
        for (int i = 0; i < archiveNames.size(); i++) {
            String schemaName = archiveNames.elementAt(i).toString();
            // CREATE SCHEMA throws if the schema already exists in the target. That aborts the
            // remaining archives, and main records it as an exception.
            createSchema(schemaName, newConn);
            Enumeration enumeration = tableQueries.elements();
            while (enumeration.hasMoreElements()) {
                String query = (String)enumeration.nextElement();
                query = replaceSchemaName(query, schemaName);
                // CREATE TABLE failures are only written to the log, so existing tables do not
                // stop the copy.
                executeCreateTable(newConn, query);
            }
        }
        // All schemas and tables are created before any archive is copied.
        for (int i = 0; i < archiveNames.size(); i++) {
            String schemaName = archiveNames.elementAt(i).toString();
            runCopy(schemaName, oldConn, newConn);
    }
    }

    static void createSchema(String schemaName, Connection conn) throws Exception {

        StringBuffer createSch = new StringBuffer();
        createSch.append("CREATE SCHEMA ");
        createSch.append(schemaName);

        String createSchemaStmt = createSch.toString();

        try {
            PreparedStatement sqlStatement = conn.prepareStatement(createSchemaStmt);
            sqlStatement.executeUpdate();
        } catch(SQLException sqec) {
            throw sqec;
        }
    }

    /**
     * schemaName null copies the configured schemas, and any other value copies that archive
     * schema in both databases. The copy uses the static oldconn and newconn, not the connections
     * passed in. All five tables are attempted, and then one exception reports that any of them
     * failed.
     */
    static void runCopy(String schemaName, Connection oldConn, Connection newConn) throws Exception {
        boolean threwException = false;
        String oldsch = oldschema;
        if (schemaName != null)
            oldsch = schemaName;

        // fileresource
        logMessage("");
        msgargs[0] = oldsch + ".FILERESOURCE";
        logMessage(rb.getFormattedMessage("mig_table", msgargs,
            "migrating table " + oldsch + ".FILERESOURCE"));
        try {
            doFILERESOURCE(oldconn, newconn, schemaName);
        } catch (SQLException e) {
            e.printStackTrace(logfile);
            threwException = true;
        }

        // path
        logMessage("");
        msgargs[0] = oldsch + ".PATH";
        logMessage(rb.getFormattedMessage("mig_table", msgargs,
            "migrating table " + oldsch + ".PATH"));
        try {
            doPATH(oldconn, newconn, schemaName);
        } catch (SQLException e) {
            e.printStackTrace(logfile);
            threwException = true;
        }

        // rsschannel
        logMessage("");
        msgargs[0] = oldsch + ".RSSCHANNEL";
        logMessage(rb.getFormattedMessage("mig_table", msgargs,
            "migrating table " + oldsch + ".RSSCHANNEL"));
        try {
            doRSSCHANNEL(oldconn, newconn, schemaName);
        } catch (SQLException e) {
            e.printStackTrace(logfile);
            threwException = true;
        }

        // rsschannelitem
        logMessage("");
        msgargs[0] = oldsch + ".RSSCHANNELITEM";
        logMessage(rb.getFormattedMessage("mig_table", msgargs,
            "migrating table " + oldsch + ".RSSCHANNELITEM"));
        try {
            doRSSCHANNELITEM(oldconn, newconn, schemaName);
        } catch (SQLException e) {
            e.printStackTrace(logfile);
            threwException = true;
        }

        // rsschannelitemcategories
        logMessage("");
        msgargs[0] = oldsch + ".RSSCHANNELITEMCATEGORIES";
        logMessage(rb.getFormattedMessage("mig_table", msgargs,
            "migrating table " + oldsch + ".RSSCHANNELITEMCATEGORIES"));
        try {
            doRSSCHANNELITEMCATEGORIES(oldconn, newconn, schemaName);
        } catch (SQLException e) {
            e.printStackTrace(logfile);
            threwException = true;
        }

        if (threwException) {

            Exception exc = new Exception("Threw Exception out of Method: runCopy");
            throw exc;
        }
    } // end runCopy

    public static void loadArchivableTableStrings() throws Exception {
        final String fileName = "ArchivableTablesDB2.txt";
        try {
            // Get an InputStream from the class resources
            InputStream fileStream = MigrateWCMTablesDB2.class.getResourceAsStream(fileName);
            BufferedReader reader =
                new BufferedReader(new InputStreamReader(fileStream));

            // Read the data of the file into a StringBuffer (the entire file content is now a String in a StringBuffer)
            StringBuffer fileContent = new StringBuffer();
            try {
                int tempReader = -1;
                while ((tempReader = reader.read()) != -1)
                    fileContent.append((char)tempReader);
            } finally {
                reader.close();
            }

            // Break up the StringBuffer based upon the semi colons
            StringTokenizer strtok = new StringTokenizer(fileContent.toString(), ";");
            while (strtok.hasMoreTokens()) {
                String token = strtok.nextToken().toString().trim();
                if (token.length() > 0)
                    tableQueries.addElement(token + ";");
            }

        } catch(IOException ioe) {
            throw ioe;
        }
    }

    /**
     * Rebuilds the statement as "CREATE TABLE " + schema + everything after the 8-character
     * "<SCHEMA>" marker. For example, "CREATE TABLE <SCHEMA>.PATH (...)" with schema A1 gives
     * "CREATE TABLE A1.PATH (...)". Any text before the marker is replaced, and only the first
     * marker is substituted.
     */
    static String replaceSchemaName(String query, String schemaName) {

        int i = query.indexOf("<SCHEMA>");

        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE ");
        sb.append(schemaName);
        sb.append(query.substring(i + 8));

        return sb.toString();
    }

    static void executeCreateTable(Connection newConn, String query) {

        try {
            PreparedStatement ps = newConn.prepareStatement(query);
            ps.executeUpdate();
        } catch (SQLException sqe) {
            sqe.printStackTrace(logfile);
        }
    }

    // ProjectID support

    /*
     *  Reads the NEXTID value of the "PROJECT" row in the target ID table
     *  and uses it as the offset added to the migrated project IDs.
     */
    static void setIntervals(Connection conn1, Connection conn2) throws Exception {

        // This source statement is prepared but never executed; only the target ID table supplies
        // the offset.
        PreparedStatement read_stmt1 = conn1.prepareStatement(
            "SELECT * FROM " + oldschema + ".ID WHERE " + oldschema + ".ID.TYPE = 'PROJECT'");

        PreparedStatement read_stmt2 = conn2.prepareStatement(
            "SELECT * FROM " + newschema + ".ID WHERE " + newschema + ".ID.TYPE = 'PROJECT'");

        try{
            String v41 = "";
            String v42 = "";

            //Found as string, must be converted to int to do any math.
            ResultSet rs1 = read_stmt2.executeQuery();
            while (rs1.next()) {
                v42 =  rs1.getString(2);
            }
            rs1.close();
 
            // NEXTID is stored as text and must parse as an int. A missing 'PROJECT' row leaves
            // v42 as "", which makes parseInt throw, and main then exits before any table is
            // touched. If several rows match, the last one read wins.
            projectidInterval = Integer.parseInt(v42);

        } catch (Exception e) {
            throw e;
        }
    }

 
        /**
         * Maps a source project ID into the target ID space by adding projectidInterval. Project
         * "1" is kept as "1" because the default project is merged into the existing target row
         * rather than inserted. With an interval of 100, "5" becomes "105" and "1" stays "1". A
         * null ID stays null, and an ID that is not a number throws NumberFormatException into the
         * caller's per-row catch, so that row is skipped. Every shifted ID raises
         * ultimateProjectId when larger, and that value later sets NEXTID.
         */
        static String getProjectId(String inProjectId) {
        if (inProjectId == null) 
            return null;
        if (inProjectId.equalsIgnoreCase("1"))
            return "1";
        int newId = 0;
        try{
            // The sum is plain int arithmetic, so an interval near Integer.MAX_VALUE would wrap to
            // a negative ID.
            newId = Integer.parseInt(inProjectId) + projectidInterval;
            if (newId > ultimateProjectId)
                ultimateProjectId = newId;
        }catch(NumberFormatException nfe) {
            throw nfe;
        }
 
        return Integer.toString(newId);
    }

        /**
         * Sets the target NEXTID for 'PROJECT' to one past the highest shifted ID handed out. If
         * the highest was 105, NEXTID becomes "106". NEXTID never drops below the target value
         * read by setIntervals, so IDs already used in the target stay free. This runs after doID because doID
         * replaces the target ID rows with the source rows, so an earlier update would be
         * overwritten.
         */
        static void updateIDTableWithProjectID(Connection conn2) throws Exception {

         PreparedStatement write_stmt = conn2.prepareStatement(
            "UPDATE "+ newschema +".ID set  NEXTID=? WHERE TYPE = 'PROJECT'");

         write_stmt.setString(1,Integer.toString(Math.max(ultimateProjectId+1, projectidInterval)));
         write_stmt.executeUpdate();
    }

        static void updateDefaultProject(Connection conn1, Connection conn2) throws Exception {

        // Only row 1 in the target is updated. WARROOTPATH is set to NULL, and source columns 5 to
        // 12 fill REFERENCES through DEFPROCESS.
        PreparedStatement write_stmt = conn2.prepareStatement(
            "UPDATE "+newschema + ".PROJECTS set  NAME=?,DESCRIPTION=?,CONTEXTROOT=?,WARROOTPATH=?,REFERENCES=?,NATURE=?,LOCKING=?,ACL=?,SHAREDACL=?," +
            "QUICKEDIT=?,ROOTPATH=?,DEFPROCESS=? WHERE ID = '1'");

        PreparedStatement read_stmt = conn1.prepareStatement(
            "SELECT * FROM " + oldschema + ".PROJECTS where ID = '1'");

        ResultSet rs = read_stmt.executeQuery();
       while (rs.next()) {
           try {
                write_stmt.setString(1,rs.getString(2));
                write_stmt.setString(2,rs.getString(3));
                write_stmt.setString(3,rs.getString(4));
                write_stmt.setString(4,null);
                write_stmt.setString(5,rs.getString(5));
                write_stmt.setString(6,rs.getString(6));
                write_stmt.setString(7,rs.getString(7));
                write_stmt.setString(8,rs.getString(8));
                write_stmt.setString(9,rs.getString(9));
                write_stmt.setString(10,rs.getString(10));
                write_stmt.setString(11,rs.getString(11));
                write_stmt.setString(12,rs.getString(12));

                write_stmt.executeUpdate();

            } catch (Exception dke) {

                throw dke;
            }
        }

    }

        static void updatePath(String name, String rsccoll, String projectid, String workspace) throws Exception {

        // The same clause serves the source SELECT (parameters 1 to 4) and the target UPDATE,
        // where the key parameters follow the seven SET values, at positions 8 to 11. This is why
        // the target binds at 8 and the source at 1.
        String whereClause = "WHERE ( ( NAME = ? )" + 
                             "AND ( RESOURCECOLLECTION = ? )" +
                             "AND ( PROJECTID = ? )" +
                             "AND ( WORKSPACE = ? ))"; 

        String newProjectid = getProjectId(projectid);

        PreparedStatement write_stmt = newconn.prepareStatement(
            "UPDATE "+newschema+".PATH set  VERSIONID=?,DELETED=?,ACL=?,SHAREDACL=?," +
            "LASTMODIFIED=?,PUBLISHABLE=?,CACHEABLE=? " + whereClause);
        write_stmt.setString(8, name);
        write_stmt.setString(9, rsccoll);
        // The target row carries the shifted project ID, while the source lookup below uses the
        // original one.
        write_stmt.setString(10, newProjectid);
        write_stmt.setString(11, workspace);

        PreparedStatement read_stmt = oldconn.prepareStatement(
            "SELECT * FROM " + oldschema + ".PATH " + whereClause);
        read_stmt.setString(1, name);
        read_stmt.setString(2, rsccoll);
        read_stmt.setString(3, projectid);
        read_stmt.setString(4, workspace);

        ResultSet rs = read_stmt.executeQuery();
        while (rs.next()) {
            try {
                write_stmt.setString(1,rs.getString(5));
                write_stmt.setString(2,rs.getString(6));
                write_stmt.setString(3,rs.getString(7));
                write_stmt.setString(4,rs.getString(8));
                write_stmt.setString(5,rs.getString(9));
                write_stmt.setString(6,rs.getString(10));
                write_stmt.setString(7,rs.getString(11));

                write_stmt.executeUpdate();
            } catch (Exception dke) {
                throw dke;
            }
    }
        rs.close();
        read_stmt.close();
        write_stmt.close();
}

    static void updateCMWorkspace(String name) throws Exception {
        
        String whereClause = "WHERE ( ( NAME = ?))"; 

        PreparedStatement write_stmt = newconn.prepareStatement(
            "UPDATE "+newschema+".CMWORKSPACE set  PROCESSNAME=?,DESCRIPTION=?,READONLY=?," +
            "ISEDITION=?,AUTHOR=?,BASEDON=?,CREATEDATE=?,PROJECTID=? " + whereClause);
        // The name binds at 9, after the eight SET parameters.
        write_stmt.setString(9, name);

        PreparedStatement read_stmt = oldconn.prepareStatement(
            "SELECT * FROM " + oldschema + ".CMWORKSPACE " + whereClause);
        read_stmt.setString(1, name);

        ResultSet rs = read_stmt.executeQuery();
        while (rs.next()) {
            try {
                write_stmt.setString(1,rs.getString(2));
                write_stmt.setString(2,rs.getString(3));
                write_stmt.setString(3,rs.getString(4));
                write_stmt.setString(4,rs.getString(5));
                write_stmt.setString(5,rs.getString(6));
                write_stmt.setString(6,rs.getString(7));
                write_stmt.setString(7,rs.getString(8));
                // PROJECTID is shifted as on insert, so the updated row stays consistent with the
                // migrated projects.
                write_stmt.setString(8,getProjectId(rs.getString(9)));

                write_stmt.executeUpdate();
            } catch (Exception dke) {
                throw dke;
            }
        }
        rs.close();
        read_stmt.close();
        write_stmt.close();
 
    }

    static void updateCMContext(String name) throws Exception {
        String whereClause = "WHERE ( ( NAME = ?))"; 

        PreparedStatement write_stmt = newconn.prepareStatement(
            "UPDATE "+newschema+".CMCONTEXT set  DESCRIPTION=?" + whereClause);
        // The name binds at 2, after the single SET parameter.
        write_stmt.setString(2, name);

        PreparedStatement read_stmt = oldconn.prepareStatement(
            "SELECT * FROM " + oldschema + ".CMCONTEXT " + whereClause);
        read_stmt.setString(1, name);

        ResultSet rs = read_stmt.executeQuery();
        while (rs.next()) {
            try {
                write_stmt.setString(1,rs.getString(2));
                write_stmt.executeUpdate();
            } catch (Exception e) {
                throw e;
            }
        }
        rs.close();
        read_stmt.close();
        write_stmt.close();

    }

    // delete the contents of a table in the new database
    static void dropContents(String tableName, String schemaName) throws SQLException {
       // This always runs on the target connection. With auto-commit off, the delete is undone by
       // a rollback in makeConfirmations.
       String dropStmnt = "DELETE FROM " + schemaName + "." + tableName;

       PreparedStatement ps = newconn.prepareStatement(dropStmnt);
       try {
           ps.executeUpdate();
       } finally {
           ps.close();
       }
   }
}
