/*
 * Moves WCM data row by row over JDBC from a source database into a target, one table at a time,
 * in a fixed order driven from main. Each table method reads the source with SELECT *, binds each
 * column onto a prepared INSERT through the readWrite helpers, and logs the rows read and written.
 * Large binary values are written afterwards through Oracle BLOB locators selected FOR UPDATE, and
 * long text is bound as a stream. Static state ties the steps together: the two connections, the
 * option values, a reused message argument array, and the project id offset and highest mapped id
 * that finally rewrite the target ID table. Unless -force is given, every target change stays in
 * one transaction that ends in makeConfirmations.
 */
package com.ibm.wcp.author.wcm.migration;

import com.ibm.ejs.sm.client.ui.NLS;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.sql.BLOB;
import oracle.sql.CLOB;

/**
 * Copies the WCM tables of a source database into a target database of version 4.2.
 *
 * Project ids of the source are shifted by the next project id found in the ID table of the target,
 * and that ID table is updated with the highest mapped project id afterwards.
 *
 * Migration in place is not supported.
 */
public class MigrateWCMTablesOracle {
	/**
	 * Version markers; main starts from VERSION_UNKNOWN, but its version check compares against
	 * the literal text returned by getRuntimeTableVersion, not against these values.
	 */
	public static String VERSION_UNKNOWN = "0.0";
	public static String VERSION_41 = "4.1";
	public static String VERSION_42 = "4.2";

	/**
	 * Stays false until main has opened the log file, and logMessage writes nothing while it is
	 * false, so the option values echoed during argument parsing are not recorded; main logs the
	 * settings again once the file is open.
	 */
	private static boolean logfileMode = false;
	private static boolean logconsole = true;
	/**
	 * Default log file name, resolved against the working directory; main opens it in append mode,
	 * so repeated runs add to the same file.
	 */
	private static String logfilename = "MigrateWCMTablesOracle.out";
	private static PrintWriter logfile = null;

	/**
	 * Source connection defaults; each -source_* option overwrites one of them. User and password
	 * start as null, and main stops with the usage text when either is still null after parsing.
	 */
	private static String olddbURL = "jdbc:db2:wcm";
	private static String olduser = null;
	private static String oldpw = null;
	private static String oldschema = "DB2ADMIN";

	/**
	 * Target connection defaults, set by the -target_* options in the same way as the source
	 * values above.
	 */
	private static String newdbURL = "jdbc:db2:ctatest";
	private static String newuser = null;
	private static String newpw = null;
	private static String newschema = "DB2ADMIN";

	/**
	 * Set by -force. When true, main leaves the target connection in auto-commit, skips the final
	 * commit prompt, and the blob-copying table methods commit their own work when they finish.
	 */
	private static boolean forceMove = false;

	/**
	 * Opened once in main and used for the whole run; dropContents, makeConfirmations and the
	 * update helpers read these fields directly instead of the connections passed to the table
	 * methods.
	 */
	private static Connection oldconn = null;
	private static Connection newconn = null;

	/**
	 * Shared argument array for the localized messages; only index 0 is ever filled, and each
	 * message sets it just before formatting, so the value from an earlier message is simply
	 * overwritten.
	 */
	private static Object[] msgargs = new Object[2];
	/**
	 * Message bundle behind every log and console text; each lookup passes an English default text
	 * along with the key.
	 */
	private static NLS rb;
	static {
		// A failure to create the bundle is printed to standard error and not rethrown, so class
		// loading continues.
		try {
			rb = new NLS("MigrateWCMTables");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Names of archivable schemas collected by storeArchiveName, without duplicates;
	 * copyArchivableTables creates and copies one schema per entry.
	 */
	private static Vector archiveNames = new Vector(4);
	/**
	 * Table definition statements read by loadArchivableTableStrings, each ending in a semicolon
	 * and holding a <SCHEMA> placeholder that replaceSchemaName fills in.
	 */
	private static Vector tableQueries = new Vector(8);

	/**
	 * Offset added to every source project id other than 1; setIntervals sets it from the PROJECT
	 * row of the target ID table before any table is copied.
	 */
	private static int projectidInterval = 0;
	/**
	 * Highest project id returned by getProjectId during the run; updateIDTableWithProjectID turns
	 * it into the target's next project id. It rises as soon as an id is mapped, whether or not
	 * that row's insert then succeeds.
	 */
	private static int ultimateProjectId = 0;

	/**
	 * Prints the option list and ends the process with exit status 0; every argument or setup
	 * error found in main ends here, so control does not come back to the caller.
	 */
	public static void usage() {
		System.out.println("\n\nUSAGE:\n");
		System.out.println("java MigrateWCMTablesOracle {-source_database jdbcURL} {-source_user username} {-source_password password} {-source_schema schema} {-target_database jdbcURL} {-target_user username} {-target_password password} {-target_schema schema} {-logfile filename} \n");
		System.out.println(
				"-source_database       " + rb.getString("usage1", "database to migrate from"));
		System.out.println("-source_user           " + rb.getString("usage2", "userid authorized to source database"));
		System.out.println("-source_password       " + rb.getString("usage3", "password of source userid"));
		System.out.println("-source_schema (*)     " + rb.getString("usage4", "schema name used in source database (default is DB2ADMIN)"));
		System.out.println("-target_database       " + rb.getString("usage5", "database to migrate to"));
		System.out.println("-target_user           " + rb.getString("usage6", "userid authorized to database"));
		System.out.println("-target_password       " + rb.getString("usage7", "password of target userid"));
		System.out.println("-target_schema (*)     " + rb.getString("usage8", "schema name used in new database (default is DB2ADMIN)"));
		System.out.println("-logfile filename (*)  " + rb.getString("usage9", "full path (default is MigrateWCMTablesOracle.out)"));

		System.out.println("\n (*) optional");
		System.out.println("");
		System.out.println(rb.getString("usage10", "Ensure that j2ee.jar, websphere.jar, and db2java.zip are on the classpath."));
		System.out.println("\n");

		System.exit(0);
	}

	/**
	 * Parses the options, opens the log, opens both connections, checks the target version and
	 * computes the project id offset, then copies each table in a fixed order and finishes with
	 * the ID table update and the commit decision. Each table call has its own try, so one failing
	 * table only clears noExceptions and the next table still runs.
	 */
	public static void main(String[] args) {
		if (args.length < 6) {
			usage();
		}
		// Each value option takes the following argument as its value; names are matched exactly,
		// except -source_database, which is trimmed before the comparison.
		for (int i = 0; i < args.length; i++) {
			// An option given last with no value shows the usage.
			if (i + 1 >= args.length && !args[i].equals("-force")) {
				usage();
			}
			if (args[i].trim().equals("-source_database")) {
				// args[++i] consumes the option's value.
				olddbURL = args[++i];
				logMessage("source_database:" + olddbURL);
			} else if (args[i].equals("-source_user")) {
				olduser = args[++i];
				logMessage("source_user:" + olduser);
			} else if (args[i].equals("-source_password")) {
				oldpw = args[++i];
			} else if (args[i].equals("-source_schema")) {
				oldschema = args[++i];
				logMessage("source_schema:" + oldschema);
			} else if (args[i].equals("-target_database")) {
				newdbURL = args[++i];
				logMessage("target_datasource:" + newdbURL);
			} else if (args[i].equals("-target_user")) {
				newuser = args[++i];
				logMessage("target_user:" + newuser);
			} else if (args[i].equals("-target_password")) {
				newpw = args[++i];
			} else if (args[i].equals("-target_schema")) {
				newschema = args[++i];
				logMessage("target_schema:" + newschema);
			} else if (args[i].equals("-logfile")) {
				logfilename = args[++i];
				logMessage("logfile:" + logfilename);
			} else if (args[i].equals("-force")) {
				i++;
				forceMove = true;
				logMessage("forcing the move");
			} else {
				// An unrecognised option ends the run; since the log file is not open yet, the
				// error message is dropped and only the usage text reaches the user.
				msgargs[0] = args[i];
				logMessage(rb.getFormattedMessage("unkknown_arg", msgargs, "ERROR:unknown argument:" + args[i]));
				usage();
			}
		}
		try {
			// The log is opened only after all options are read, because -logfile may change its
			// name; a failure to open it ends the run with a console message.
			logfile = new PrintWriter(new FileWriter(logfilename, true));
			msgargs[0] = logfilename;
			logMessage(rb.getFormattedMessage("using_log_file", msgargs, "Using log file:" + logfilename));
		} catch (Exception e) {
			System.out.println(rb.getString("log_file_error", "ERROR:could not create log file."));
			System.exit(0);
		}
		// From here on logMessage writes to the file, so each missing-setting error below is
		// recorded before usage ends the run.
		logfileMode = true;
		msgargs[0] = new Date().toString();
		logMessage(rb.getFormattedMessage("start_log", msgargs, "*** start  *** " + new Date().toString()));
		// Each required setting is checked in turn; the first one still null is logged and stops
		// the run.
		if (olddbURL == null) {
			logMessage(rb.getString("no_source_ds", "ERROR:source_database not specified."));
			usage();
		}
		if (olduser == null) {
			logMessage(rb.getString("no_source_user", "ERROR:source_user not specified."));
			usage();
		}
		if (oldpw == null) {
			logMessage(rb.getString("no_source_pw", "ERROR:source_password not specified."));
			usage();
		}
		if (oldschema == null) {
			logMessage(rb.getString("no_source_schema", "ERROR:source_schema not specified."));
			usage();
		}
		if (newdbURL == null) {
			logMessage(rb.getString("no_target_ds", "ERROR:target_database not specified."));
			usage();
		}
		if (newuser == null) {
			logMessage(rb.getString("no_target_user", "ERROR:target_user not specified."));
			usage();
		}
		if (newpw == null) {
			logMessage(rb.getString("no_target_pw", "ERROR:target_password not specified."));
			usage();
		}
		if (newschema == null) {
			logMessage(rb.getString("no_target_schema", "ERROR:target_schema not specified."));
			usage();
		}

		// Source and target count as the same place only when both the URL and the schema match
		// ignoring case; for example jdbc:db2:wcm with DB2ADMIN against JDBC:DB2:WCM with db2admin
		// is refused, while the same URL with a different schema is allowed.
		if (olddbURL.equalsIgnoreCase(newdbURL) && oldschema.equalsIgnoreCase(newschema)) {
			logMessage(rb.getString("no_mig_inplace", "ERROR: migration in place is not supported."));
			usage();
		}

		// Records the effective settings in the log once the file is open; the passwords are not
		// written.
		logconsole = false;
		logMessage("source_database:" + olddbURL);
		logMessage("source_user:" + olduser);
		logMessage("source_schema:" + oldschema);
		logMessage("target_database:" + newdbURL);
		logMessage("target_user:" + newuser);
		logMessage("target_schema:" + newschema);
		logconsole = true;
		// The source is opened first; a null result covers both an unrecognised URL prefix and a
		// failed login, and ends the run.
		oldconn = getConnection(olddbURL, olduser, oldpw);
		if (oldconn == null) {
			logMessage(rb.getString("err_getting_source_conn", "Could not get connection to source database"));
			System.exit(0);
		}
		// The auto-commit change below is guarded against a null connection, because the null
		// check for the target comes only after it.
		newconn = getConnection(newdbURL, newuser, newpw);
		// keep the target changes in one transaction so they can be rolled back
		if (!forceMove && newconn != null) {
			try {
				newconn.setAutoCommit(false);
			} catch (Exception sqe) {
				logMessage(sqe.getLocalizedMessage());
				System.exit(0);
			}
		}
		if (newconn == null) {
			logMessage(rb.getString("err_getting_target_conn", "Could not get connection to target database"));
			System.exit(0);
		}
		String version = VERSION_UNKNOWN;
		try {
			version = getRuntimeTableVersion(newconn, newschema);
		} catch (SQLException e) {
			e.printStackTrace(logfile);
			logMessage(rb.getString("err_reading_target", "Error reading target database"));
			System.exit(0);
		}
		// getRuntimeTableVersion returns the literal text VERSION_42 only when its WCPDBVERSION
		// query runs, so any other result means that table is missing or unreadable in the target.
		if (!version.equals("VERSION_42")) {
			logMessage(rb.getString("err_bad_target_ver", "Target database not found or not expected version"));
			System.exit(0);
		}
		// project id alignment
		try {
			// Must run before doID below, because doID empties the target ID table and refills it
			// from the source, which would replace the NEXTID value read here.
			setIntervals(oldconn, newconn);
		} catch (Exception sqec) {
			logMessage(sqec.getMessage());
			sqec.printStackTrace(logfile);
			System.exit(0);
		}
		// Cleared only when a table method or the ID update throws; rows skipped inside a table
		// method are logged there and leave it true, so a run whose only failures are single rows
		// is committed without asking.
		boolean noExceptions = true;

		// Tables whose methods call dropContents (AUTHORITY, AUTHORITYACL, CMUSER, FILETYPE,
		// FILETYPEACCESS, ID, ROLE and UMSETTINGS) have their target rows replaced by the source
		// rows; the other tables receive the source rows on top of what the target holds.
		logMessage("");
		msgargs[0] = oldschema + ".AUTHORITY";
		logMessage(rb.getFormattedMessage("mig_table", msgargs, "migrating table " + oldschema + ".AUTHORITY"));
		try {
			doAUTHORITY(oldconn, newconn);
		} catch (SQLException e) {
			noExceptions = false;
			e.printStackTrace(logfile);
		}
		logMessage("");
		msgargs[0] = oldschema + ".AUTHORITYACL";
		logMessage(rb.getFormattedMessage("mig_table", msgargs, "migrating table " + oldschema + ".AUTHORITYACL"));
		try {
			doAUTHORITYACL(oldconn, newconn);
		} catch (SQLException e) {
			noExceptions = false;
			e.printStackTrace(logfile);
		}
		logMessage("");
		msgargs[0] = oldschema + ".AUTHORTEMPLATES";
		logMessage(rb.getFormattedMessage("mig_table", msgargs, "migrating table " + oldschema + ".AUTHORTEMPLATES"));
		try {
			doAUTHORTEMPLATES(oldconn, newconn);
		} catch (SQLException e) {
			noExceptions = false;
			e.printStackTrace(logfile);
		}
		logMessage("");
		msgargs[0] = oldschema + ".CMCONTEXT";
		logMessage(rb.getFormattedMessage("mig_table", msgargs, "migrating table " + oldschema + ".CMCONTEXT"));
		try {
			// CMCONTEXT rows whose key already exists in the target are updated from the source
			// instead of inserted.
			doCMCONTEXT(oldconn, newconn);
		} catch (SQLException e) {
			noExceptions = false;
			e.printStackTrace(logfile);
		}
		logMessage("");
		msgargs[0] = oldschema + ".CMJOBS";
		logMessage(rb.getFormattedMessage("mig_table", msgargs, "migrating table " + oldschema + ".CMJOBS"));
		try {
			// doCMJOBS switches the target to manual commit for its blob writes; under -force it
			// commits and restores auto-commit when it ends.
			doCMJOBS(oldconn, newconn);
		} catch (SQLException e) {
			noExceptions = false;
			e.printStackTrace(logfile);
		}
		logMessage("");
		msgargs[0] = oldschema + ".CMUSER";
		logMessage(rb.getFormattedMessage("mig_table", msgargs, "migrating table " + oldschema + ".CMUSER"));
		try {
			doCMUSER(oldconn, newconn);
		} catch (SQLException e) {
			noExceptions = false;
			e.printStackTrace(logfile);
		}
		logMessage("");
		msgargs[0] = oldschema + ".CMVIEWS";
		logMessage(rb.getFormattedMessage("mig_table", msgargs, "migrating table " + oldschema + ".CMVIEWS"));
		try {
			doCMVIEWS(oldconn, newconn);
		} catch (SQLException e) {
			noExceptions = false;
			e.printStackTrace(logfile);
		}
		logMessage("");
		msgargs[0] = oldschema + ".CMWORKSPACE";
		logMessage(rb.getFormattedMessage("mig_table", msgargs, "migrating table " + oldschema + ".CMWORKSPACE"));
		try {
			doCMWORKSPACE(oldconn, newconn);
		} catch (SQLException e) {
			noExceptions = false;
			e.printStackTrace(logfile);
		}
		logMessage("");
		msgargs[0] = oldschema + ".CMWORKSPACELIST";
		logMessage(rb.getFormattedMessage("mig_table", msgargs, "migrating table " + oldschema + ".CMWORKSPACELIST"));
		try {
			doCMWORKSPACELIST(oldconn, newconn);
		} catch (SQLException e) {
			noExceptions = false;
			e.printStackTrace(logfile);
		}
		logMessage("");
		msgargs[0] = oldschema + ".EDITIONARCHIVE";
		logMessage(rb.getFormattedMessage("mig_table", msgargs, "migrating table " + oldschema + ".EDITIONARCHIVE"));
		try {
			doEDITIONARCHIVE(oldconn, newconn);
		} catch (SQLException e) {
			noExceptions = false;
			e.printStackTrace(logfile);
		}
		logMessage("");
		msgargs[0] = oldschema + ".FILERESOURCE";
		logMessage(rb.getFormattedMessage("mig_table", msgargs, "migrating table " + oldschema + ".FILERESOURCE"));
		try {
			// A null schema name makes doFILERESOURCE use the source and target schemas from the
			// options.
			doFILERESOURCE(oldconn, newconn, null);
		} catch (SQLException e) {
			noExceptions = false;
			e.printStackTrace(logfile);
		}
		logMessage("");
		msgargs[0] = oldschema + ".FILETYPE";
		logMessage(rb.getFormattedMessage("mig_table", msgargs, "migrating table " + oldschema + ".FILETYPE"));
		try {
			doFILETYPE(oldconn, newconn);
		} catch (SQLException e) {
			noExceptions = false;
			e.printStackTrace(logfile);
		}
		logMessage("");
		msgargs[0] = oldschema + ".FILETYPEACCESS";
		logMessage(rb.getFormattedMessage("mig_table", msgargs, "migrating table " + oldschema + ".FILETYPEACCESS"));
		try {
			doFILETYPEACCESS(oldconn, newconn);
		} catch (SQLException e) {
			noExceptions = false;
			e.printStackTrace(logfile);
		}
		logMessage("");
		msgargs[0] = oldschema + ".GENSUMMARYTEMPLATES";
		logMessage(rb.getFormattedMessage("mig_table", msgargs,
				"migrating table " + oldschema + ".GENSUMMARYTEMPLATES"));
		try {
			doGENSUMMARYTEMPLATES(oldconn, newconn);
		} catch (SQLException e) {
			noExceptions = false;
			e.printStackTrace(logfile);
		}
		logMessage("");
		msgargs[0] = oldschema + ".GENVIEWTEMPLATES";
		logMessage(rb.getFormattedMessage("mig_table", msgargs, "migrating table " + oldschema + ".GENVIEWTEMPLATES"));
		try {
			doGENVIEWTEMPLATES(oldconn, newconn);
		} catch (SQLException e) {
			noExceptions = false;
			e.printStackTrace(logfile);
		}
		logMessage("");
		msgargs[0] = oldschema + ".ID";
		logMessage(rb.getFormattedMessage("mig_table", msgargs, "migrating table " + oldschema + ".ID"));
		try {
			doID(oldconn, newconn);
		} catch (SQLException e) {
			noExceptions = false;
			e.printStackTrace(logfile);
		}
		logMessage("");
		msgargs[0] = oldschema + ".LINKSTABLE";
		logMessage(rb.getFormattedMessage("mig_table", msgargs, "migrating table " + oldschema + ".LINKSTABLE"));
		try {
			doLINKSTABLE(oldconn, newconn);
		} catch (SQLException e) {
			noExceptions = false;
			e.printStackTrace(logfile);
		}
		logMessage("");
		msgargs[0] = oldschema + ".PATH";
		logMessage(rb.getFormattedMessage("mig_table", msgargs, "migrating table " + oldschema + ".PATH"));
		try {
			doPATH(oldconn, newconn);
		} catch (SQLException e) {
			noExceptions = false;
			e.printStackTrace(logfile);
		}

		logMessage("");
		msgargs[0] = oldschema + ".PROJECTS";
		logMessage(rb.getFormattedMessage("mig_table", msgargs, "migrating table " + oldschema + ".PROJECTS"));
		// doPROJECTS declares Exception rather than SQLException, because updateDefaultProject and
		// the project id mapping can raise other exceptions, so this catch is wider than the
		// others.
		try {
			doPROJECTS(oldconn, newconn);
		} catch (Exception e) {
			noExceptions = false;
			e.printStackTrace(logfile);
		}
		logMessage("");
		msgargs[0] = oldschema + ".PUBLISHSERVERS";
		logMessage(rb.getFormattedMessage("mig_table", msgargs, "migrating table " + oldschema + ".PUBLISHSERVERS"));
		try {
			doPUBLISHSERVERS(oldconn, newconn);
		} catch (SQLException e) {
			noExceptions = false;
			e.printStackTrace(logfile);
		}
		logMessage("");
		msgargs[0] = oldschema + ".ROLE";
		logMessage(rb.getFormattedMessage("mig_table", msgargs, "migrating table " + oldschema + ".ROLE"));
		try {
			doROLE(oldconn, newconn);
		} catch (SQLException e) {
			noExceptions = false;
			e.printStackTrace(logfile);
		}
		logMessage("");
		msgargs[0] = oldschema + ".RSSCHANNEL";
		logMessage(rb.getFormattedMessage("mig_table", msgargs, "migrating table " + oldschema + ".RSSCHANNEL"));
		try {
			doRSSCHANNEL(oldconn, newconn);
		} catch (SQLException e) {
			noExceptions = false;
			e.printStackTrace(logfile);
		}
		logMessage("");
		msgargs[0] = oldschema + ".RSSCHANNELITEM";
		logMessage(rb.getFormattedMessage("mig_table", msgargs, "migrating table " + oldschema + ".RSSCHANNELITEM"));
		try {
			doRSSCHANNELITEM(oldconn, newconn);
		} catch (SQLException e) {
			noExceptions = false;
			e.printStackTrace(logfile);
		}
		logMessage("");
		msgargs[0] = oldschema + ".RSSCHANNELITEMCATEGORIES";
		logMessage(rb.getFormattedMessage("mig_table", msgargs,
				"migrating table " + oldschema + ".RSSCHANNELITEMCATEGORIES"));
		try {
			doRSSCHANNELITEMCATEGORIES(oldconn, newconn);
		} catch (SQLException e) {
			noExceptions = false;
			e.printStackTrace(logfile);
		}
		logMessage("");
		msgargs[0] = oldschema + ".SHAREDACTIVITIES";
		logMessage(rb.getFormattedMessage("mig_table", msgargs, "migrating table " + oldschema + ".SHAREDACTIVITIES"));
		try {
			doSHAREDACTIVITIES(oldconn, newconn);
		} catch (SQLException e) {
			noExceptions = false;
			e.printStackTrace(logfile);
		}
		logMessage("");
		msgargs[0] = oldschema + ".UMSETTINGS";
		logMessage(rb.getFormattedMessage("mig_table", msgargs, "migrating table " + oldschema + ".UMSETTINGS"));
		try {
			doUMSETTINGS(oldconn, newconn);
		} catch (SQLException e) {
			noExceptions = false;
			e.printStackTrace(logfile);
		}
		logMessage("");
		msgargs[0] = oldschema + ".USERROLES";
		logMessage(rb.getFormattedMessage("mig_table", msgargs, "migrating table " + oldschema + ".USERROLES"));
		try {
			doUSERROLES(oldconn, newconn);
		} catch (SQLException e) {
			noExceptions = false;
			e.printStackTrace(logfile);
		}

		try {
			// Runs after every table copy, because ultimateProjectId is final only once all
			// project id columns have been mapped; it also rewrites the PROJECT row that doID
			// copied from the source.
			updateIDTableWithProjectID(newconn);
		} catch (Exception e) {
			logMessage(e.getLocalizedMessage());
			e.printStackTrace(logfile);
			noExceptions = false;
		}

		// Under -force there is no final commit or prompt here; the target changes rest on
		// auto-commit and on the commits made inside the blob-copying methods.
		if (!forceMove) {
			makeConfirmations(noExceptions);
		}

		logfile.close();
	}

	/**
	 * Checks whether the target database has the tables of version 4.2.
	 * 
	 * @param conn connection to the target database
	 * @param schema schema of the target tables
	 * @return "VERSION_42" if the version table can be read, otherwise VERSION_41
	 * @throws SQLException
	 */
	public static String getRuntimeTableVersion(Connection conn, String schema) throws SQLException {
		// Only whether the query executes matters; its rows are not read, so an empty WCPDBVERSION
		// table, or one with no Author row, still counts as version 4.2.
		String version = VERSION_41;
		StringBuffer queryString = new StringBuffer("SELECT VERSION from ");
		queryString.append(schema);
		queryString.append(".WCPDBVERSION");// new in version 42
		queryString.append(" WHERE COMPONENT='Author'");

		Statement statement;
		try {
			// The statement is closed in the inner finally even when the query fails; the failure
			// then reaches the outer catch and VERSION_41 is kept.
			statement = conn.createStatement();

			try {
				statement.executeQuery(queryString.toString()).close();
			} finally {
				statement.close();
			}
			version = "VERSION_42";
		} catch (Exception e) {
			// assume 41
			// query fails if WCPDBVERSION doesn't exist.
		}
		return version;
	}

	/**
	 * Loads the driver class chosen by getDriverFromUrl and opens a connection. An unrecognised
	 * URL returns null without trying; a failed driver load is printed but the connection attempt
	 * still goes ahead; a failed login prints the URL and user to the console, writes the stack
	 * trace to the log and returns null.
	 */
	private static Connection getConnection(String url, String user, String pw) {
		Connection conn = null;
		String driverClass = getDriverFromUrl(url);
		if (driverClass != null) {
			try {
				Class.forName(driverClass);
			} catch (ClassNotFoundException cnfe) {
				System.out.println("driver class not found: " + driverClass);
				cnfe.printStackTrace(System.out);
			}
			try {
				if (newdbURL.toLowerCase().indexOf("db2") == -1) {
					DriverManager.setLoginTimeout(6000);
				}
				conn = DriverManager.getConnection(url, user, pw);
			} catch (SQLException e) {
				System.out.println("connection failed: " + url + " " + user);
				e.printStackTrace(logfile);
			}
		}
		return conn;
	}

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
	 * Replaces the target AUTHORITY rows with the source rows, three columns in the same
	 * positions: an id as text and two numeric columns copied as BigDecimal objects.
	 */
	private static void doAUTHORITY(Connection oldConn, Connection newConn) throws SQLException {
		dropContents("AUTHORITY", newschema);
		PreparedStatement read_stmt = oldConn.prepareStatement("SELECT * FROM " + oldschema + ".AUTHORITY");
		PreparedStatement write_stmt = newConn.prepareStatement("INSERT INTO " + newschema + ".AUTHORITY VALUES (?,?,?)");
		ResultSet rs;
		int rowCount = 0;
		int copyCount = 0;
		String authorityID = "";
		rs = read_stmt.executeQuery();
		while (rs.next()) {
			authorityID = "";
			// A failure in one row is logged with its id and the loop goes on; only failures of
			// dropContents, the prepares or the query itself leave the method and reach main.
			try {
				rowCount++;
				authorityID = rs.getString(1);
				readWriteVarChar(write_stmt, rs, 1, 1);
				readWriteInteger(write_stmt, rs, 2, 2);
				readWriteInteger(write_stmt, rs, 3, 3);
				// executeUpdate returns 1 only when the insert ran; a failed insert throws into
				// the catch below, so copyCount counts inserted rows only.
				copyCount += executeUpdate(write_stmt, authorityID);
			} catch (Exception e) {
				msgargs[0] = authorityID;
				logMessage(rb.getFormattedMessage("row_not_copied", msgargs, "row not copied:" + authorityID));
				logMessage(e.getMessage());
			}

		}
		// Rows read minus rows written gives the number skipped; for example 40 read and 38
		// written means 2 rows were logged as not copied.
		msgargs[0] = new Integer(rowCount);
		logMessage(rb.getFormattedMessage("source_rows_read", msgargs, "source rows read:" + rowCount));
		msgargs[0] = new Integer(copyCount);
		logMessage(rb.getFormattedMessage("target_rows_written", msgargs, "target rows written:" + copyCount));

	}

	/**
	 * Replaces the target AUTHORITYACL rows; column 3 goes through BigDecimal.intValue and is
	 * bound with setInt, while column 4 is copied as an INTEGER object.
	 */
	private static void doAUTHORITYACL(Connection oldConn, Connection newConn) throws SQLException {
		dropContents("AUTHORITYACL", newschema);
		PreparedStatement read_stmt = oldConn.prepareStatement("SELECT * FROM " + oldschema + ".AUTHORITYACL");
		PreparedStatement write_stmt =
				newConn.prepareStatement("INSERT INTO " + newschema + ".AUTHORITYACL VALUES (?,?,?,?)");
		ResultSet rs;
		int rowCount = 0;
		int copyCount = 0;
		String uuid = "";
		String authorityNum = "";
		rs = read_stmt.executeQuery();
		while (rs.next()) {
			uuid = "";
			authorityNum = "";
			try {
				rowCount++;
				// The failure message identifies the row by columns 1 and 3, read as text before
				// any binding so they are known even if a bind fails.
				uuid = rs.getString(1);
				authorityNum = rs.getString(3);
				readWriteVarChar(write_stmt, rs, 1, 1);
				readWriteVarChar(write_stmt, rs, 2, 2);
				readWriteInt(write_stmt, rs, 3, 3);
				readWriteInteger(write_stmt, rs, 4, 4);
				copyCount += executeUpdate(write_stmt, authorityNum);
			} catch (Exception e) {
				msgargs[0] = authorityNum;
				logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
						"row not copied:" + uuid + ":" + authorityNum));
				logMessage(e.getMessage());
			}

		}
		msgargs[0] = new Integer(rowCount);
		logMessage(rb.getFormattedMessage("source_rows_read", msgargs, "source rows read:" + rowCount));
		msgargs[0] = new Integer(copyCount);
		logMessage(rb.getFormattedMessage("target_rows_written", msgargs, "target rows written:" + copyCount));

	}

	/**
	 * Adds the source AUTHORTEMPLATES rows to the target without emptying it first; column 2 is a
	 * project id shifted by readWriteProjectIDVarChar, so a row with project id 0 or a non-numeric
	 * id is rejected and logged.
	 */
	private static void doAUTHORTEMPLATES(Connection oldConn, Connection newConn) throws SQLException {
		PreparedStatement read_stmt = oldConn.prepareStatement("SELECT * FROM " + oldschema + ".AUTHORTEMPLATES");
		PreparedStatement write_stmt =
				newConn.prepareStatement("INSERT INTO " + newschema + ".AUTHORTEMPLATES VALUES (?,?,?,?,?,?)");
		ResultSet rs;
		int rowCount = 0;
		int copyCount = 0;
		String restype = "";
		String projectID = "";
		rs = read_stmt.executeQuery();
		while (rs.next()) {
			restype = "";
			projectID = "";
			try {
				rowCount++;
				restype = rs.getString(1);
				projectID = rs.getString(2);
				readWriteVarChar(write_stmt, rs, 1, 1);
				readWriteProjectIDVarChar(write_stmt, rs, 2, 2);
				readWriteVarChar(write_stmt, rs, 3, 3);
				readWriteVarChar(write_stmt, rs, 4, 4);
				readWriteVarChar(write_stmt, rs, 5, 5);
				readWriteVarChar(write_stmt, rs, 6, 6);
				copyCount += executeUpdate(write_stmt, restype);
			} catch (Exception e) {
				msgargs[0] = projectID;
				logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
						"row not copied:" + restype + ":" + projectID));
				logMessage(e.getMessage());
			}

		}
		msgargs[0] = new Integer(rowCount);
		logMessage(rb.getFormattedMessage("source_rows_read", msgargs, "source rows read:" + rowCount));
		msgargs[0] = new Integer(copyCount);
		logMessage(rb.getFormattedMessage("target_rows_written", msgargs, "target rows written:" + copyCount));
	}

	/**
	 * Copies CMCONTEXT rows by name; when the target already has the key, the insert fails with
	 * SQL state 23000 and updateCMContext copies the description instead. Rows handled by that
	 * update are not counted as written.
	 */
	private static void doCMCONTEXT(Connection oldConn, Connection newConn) throws SQLException {
		PreparedStatement read_stmt = oldConn.prepareStatement("SELECT * FROM " + oldschema + ".CMCONTEXT");
		PreparedStatement write_stmt = newConn.prepareStatement("INSERT INTO " + newschema + ".CMCONTEXT VALUES (?,?)");
		ResultSet rs;
		int rowCount = 0;
		int copyCount = 0;
		String name = "";
		rs = read_stmt.executeQuery();
		while (rs.next()) {
			name = "";
			try {
				rowCount++;
				name = rs.getString(1);
				readWriteVarChar(write_stmt, rs, 1, 1);
				readWriteVarChar(write_stmt, rs, 2, 2);
				copyCount += executeUpdate(write_stmt, name);
			} catch (Exception dke) {
				if (dke instanceof java.sql.SQLException && ((SQLException) dke).getSQLState().equals("23000")) { // if already exists just update.
					try {
						updateCMContext(name);
					} catch (Exception e) {
						// A failing update is only traced to the log, without a row-not-copied
						// message.
						e.printStackTrace(logfile);
					}
				} else {
					msgargs[0] = name;
					logMessage(rb.getFormattedMessage("row_not_copied", msgargs, "row not copied:" + name));
					logMessage(dke.getMessage());
				}
			}
		}
		msgargs[0] = new Integer(rowCount);
		logMessage(rb.getFormattedMessage("source_rows_read", msgargs, "source rows read:" + rowCount));
		msgargs[0] = new Integer(copyCount);
		logMessage(rb.getFormattedMessage("target_rows_written", msgargs, "target rows written:" + copyCount));

	}

	/**
	 * Copies CMJOBS in two steps per row: an INSERT of seventeen scalar columns, then the
	 * PARAMETERS blob written through a locator selected FOR UPDATE by ID. Source column 3 is the
	 * blob, so source columns 1-2 land in target 1-2 and source columns 4-18 land in target 3-17;
	 * for example source column 13, the project id, becomes target column 12.
	 */
	private static void doCMJOBS(Connection oldConn, Connection newConn) throws SQLException {
		PreparedStatement read_stmt = oldConn.prepareStatement("SELECT * FROM " + oldschema + ".CMJOBS");
		// The table name here is not qualified with newschema, so it resolves in the default
		// schema of the target connection's user; the locator query below does the same.
		PreparedStatement write_stmt = newConn.prepareStatement(
				"INSERT INTO " + "CMJOBS" + "(ID,TYPE,STATE,STATUS,STARTDATE,ENDDATE,FREQUENCY,EMAILADDRESS,DEPENDENCY,UUID,WORKSPACE,PROJECTID,ABORT,TIMEOUT,LASTUPDATED,LASTCOMPLETED,RETURNCODE) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
		ResultSet rs;
		int rowCount = 0;
		int copyCount = 0;
		String id = "";
		String projectid = "";

		rs = read_stmt.executeQuery();
		// auto-commit off for this table
		try {
			// The blob columns are filled through a locator selected FOR UPDATE, which needs an
			// open transaction, so auto-commit is switched off here even under -force. Under
			// -force the commit at the end of this method also commits every pending change from
			// earlier tables on this connection.
			newConn.setAutoCommit(false);
		} catch (Exception e) {
			logMessage(e.getLocalizedMessage());
			return;
		}
		while (rs.next()) {
			id = "";
			try {
				rowCount++;
				id = rs.getString(1);
				projectid = rs.getString(13);
				// ID is bound as a number for the insert, but the locator lookup below binds it as
				// the text read from column 1.
				readWriteNumber(write_stmt, rs, 1, 1);
				readWriteVarChar(write_stmt, rs, 2, 2);
				readWriteInteger(write_stmt, rs, 4, 3);
				readWriteVarChar(write_stmt, rs, 5, 4);
				readWriteNumber(write_stmt, rs, 6, 5);
				readWriteNumber(write_stmt, rs, 7, 6);
				readWriteInteger(write_stmt, rs, 8, 7);
				readWriteVarChar(write_stmt, rs, 9, 8);
				readWriteNumber(write_stmt, rs, 10, 9);
				readWriteVarChar(write_stmt, rs, 11, 10);
				readWriteVarChar(write_stmt, rs, 12, 11);
				readWriteProjectIDVarChar(write_stmt, rs, 13, 12);
				readWriteInteger(write_stmt, rs, 14, 13);
				readWriteInteger(write_stmt, rs, 15, 14);
				readWriteNumber(write_stmt, rs, 16, 15);
				readWriteNumber(write_stmt, rs, 17, 16);
				readWriteInteger(write_stmt, rs, 18, 17);
				// The insert runs directly, not through executeUpdate, so any failure, a duplicate
				// key included, skips the blob step and goes to the row catch without being
				// counted.
				write_stmt.executeUpdate();

				// values are set - fill in the blob
				byte[] blob = exploreBlob(rs, null, "PARAMETERS", 3, 8192);
				PreparedStatement blobStmt =
						newConn.prepareStatement("SELECT PARAMETERS FROM " + "CMJOBS" + " WHERE((ID=?)) FOR UPDATE");

				writeVarChar(blobStmt, id, 1);
				ResultSet bResultSet = blobStmt.executeQuery();
				Blob contentBlob = null;
				// If several target rows match the ID, the locator of the last one is kept; if
				// none match, contentBlob stays null and fillBlob fails, which the catch below
				// handles.
				while ((bResultSet != null) && bResultSet.next()) {
					contentBlob = bResultSet.getBlob(1);
				}
				try {
					fillBlob(blob, contentBlob);
				} catch (Exception e) {
					e.printStackTrace(logfile);
					copyCount--; // a row whose blob could not be written is not counted
				} finally {
					if (bResultSet != null) {
						bResultSet.close();
					}
					blobStmt.close();
				}

				// Worked through: a row whose blob write fails was decremented above and is
				// incremented here, so it adds 0 to the count; a fully copied row adds 1.
				copyCount++;

			} catch (Exception e) {
				e.printStackTrace(logfile);
				msgargs[0] = id;
				logMessage(rb.getFormattedMessage("row_not_copied", msgargs, "row not copied:" + id));
				logMessage(e.getMessage());
			}

		}

		msgargs[0] = new Integer(rowCount);
		logMessage(rb.getFormattedMessage("source_rows_read", msgargs, "source rows read:" + rowCount));
		msgargs[0] = new Integer(copyCount);
		logMessage(rb.getFormattedMessage("target_rows_written", msgargs, "target rows written:" + copyCount));

		try {
			// Under -force the inserts and blob writes of this table are committed here and
			// auto-commit is restored; without -force they stay in the run's single transaction.
			if (forceMove) {
				newConn.commit();
				newConn.setAutoCommit(true);
			}
		} catch (Exception e) {
			logMessage(e.getLocalizedMessage());
		}

	}

	/**
	 * Copies CMPROCESS rows column for column into target positions 1-9, with column 5 read as a
	 * BigDecimal and column 9 as a long.
	 */
	private static void doCMPROCESS(Connection oldConn, Connection newConn) throws SQLException {
		PreparedStatement read_stmt = oldConn.prepareStatement("SELECT * FROM " + oldschema + ".CMPROCESS");
		PreparedStatement write_stmt =
				newConn.prepareStatement("INSERT INTO " + newschema + ".CMPROCESS VALUES (?,?,?,?,?,?,?,?,?,?)");
		ResultSet rs;
		int rowCount = 0;
		int copyCount = 0;
		String id = "";
		String name = "";
		rs = read_stmt.executeQuery();
		while (rs.next()) {
			id = "";
			name = "";
			try {
				rowCount++;
				id = rs.getString(1);
				name = rs.getString(1);
				readWriteVarChar(write_stmt, rs, 1, 1);
				readWriteVarChar(write_stmt, rs, 2, 2);
				readWriteVarChar(write_stmt, rs, 3, 3);
				readWriteVarChar(write_stmt, rs, 4, 4);
				readWriteInteger(write_stmt, rs, 5, 5);
				readWriteVarChar(write_stmt, rs, 6, 6);
				readWriteVarChar(write_stmt, rs, 7, 7);
				readWriteVarChar(write_stmt, rs, 8, 8);
				readWriteNumber(write_stmt, rs, 9, 9);
				copyCount += executeUpdate(write_stmt, id);
			} catch (Exception e) {
				msgargs[0] = id;
				logMessage(rb.getFormattedMessage("row_not_copied", msgargs, "row not copied:" + id + ":" + name));
				logMessage(e.getMessage());
			}

		}
		msgargs[0] = new Integer(rowCount);
		logMessage(rb.getFormattedMessage("source_rows_read", msgargs, "source rows read:" + rowCount));
		msgargs[0] = new Integer(copyCount);
		logMessage(rb.getFormattedMessage("target_rows_written", msgargs, "target rows written:" + copyCount));

	}

	/**
	 * Replaces the target CMUSER rows; the failure message uses column 2 as the user id, and
	 * column 10 is a project id that is shifted, so a user row with project id 0 is skipped.
	 */
	private static void doCMUSER(Connection oldConn, Connection newConn) throws SQLException {
		dropContents("CMUSER", newschema);
		PreparedStatement read_stmt = oldConn.prepareStatement("SELECT * FROM " + oldschema + ".CMUSER");
		PreparedStatement write_stmt =
				newConn.prepareStatement("INSERT INTO " + newschema + ".CMUSER VALUES (?,?,?,?,?,?,?,?,?,?)");
		ResultSet rs;
		int rowCount = 0;
		int copyCount = 0;
		String userid = "";
		rs = read_stmt.executeQuery();
		while (rs.next()) {
			userid = "";
			try {
				rowCount++;
				userid = rs.getString(2);
				readWriteVarChar(write_stmt, rs, 1, 1);
				readWriteVarChar(write_stmt, rs, 2, 2);
				readWriteVarChar(write_stmt, rs, 3, 3);
				readWriteVarChar(write_stmt, rs, 4, 4);
				readWriteVarChar(write_stmt, rs, 5, 5);
				readWriteVarChar(write_stmt, rs, 6, 6);
				readWriteVarChar(write_stmt, rs, 7, 7);
				readWriteInteger(write_stmt, rs, 8, 8);
				readWriteVarChar(write_stmt, rs, 9, 9);
				readWriteProjectIDVarChar(write_stmt, rs, 10, 10);
				copyCount += executeUpdate(write_stmt, userid);
			} catch (Exception e) {
				msgargs[0] = userid;
				logMessage(rb.getFormattedMessage("row_not_copied", msgargs, "row not copied:" + userid));
				logMessage(e.getMessage());
			}

		}
		msgargs[0] = new Integer(rowCount);
		logMessage(rb.getFormattedMessage("source_rows_read", msgargs, "source rows read:" + rowCount));
		msgargs[0] = new Integer(copyCount);
		logMessage(rb.getFormattedMessage("target_rows_written", msgargs, "target rows written:" + copyCount));

	}

	/**
	 * Copies CMVIEWS like doCMJOBS: source columns 1, 2, 3 and 5 are inserted into target 1-4, and
	 * the source QUERY blob is then written through a locator selected FOR UPDATE by NAME.
	 */
	private static void doCMVIEWS(Connection oldConn, Connection newConn) throws SQLException {
		PreparedStatement read_stmt = oldConn.prepareStatement("SELECT * FROM " + oldschema + ".CMVIEWS");
		PreparedStatement write_stmt =
				newConn.prepareStatement("INSERT INTO " + "CMVIEWS" + "(UUID,RESTYPE,NAME,DESCRIPTION) VALUES (?,?,?,?)");
		ResultSet rs;
		int rowCount = 0;
		int copyCount = 0;
		String uuid = "";
		String name = "";

		rs = read_stmt.executeQuery();
		// auto-commit off for this table
		try {
			// Turned off even under -force, because the locator write needs an open transaction;
			// under -force the commit at the end of the method restores auto-commit.
			newConn.setAutoCommit(false);
		} catch (Exception e) {
			logMessage(e.getLocalizedMessage());
			return;
		}
		byte blob[] = null;
		while (rs.next()) {
			try {
				rowCount++;
				uuid = rs.getString(1);
				name = rs.getString(3);
				readWriteVarChar(write_stmt, rs, 1, 1);
				readWriteVarChar(write_stmt, rs, 2, 2);
				readWriteVarChar(write_stmt, rs, 3, 3);
				readWriteVarChar(write_stmt, rs, 5, 4);

				write_stmt.executeUpdate();
				// values are set - fill in the blob
				blob = exploreBlob(rs, null, "QUERY", 4, 8192);
				// The locator is found by NAME alone, so if several target rows share that name
				// the last one returned receives the content.
				PreparedStatement blobStmt =
						newConn.prepareStatement("SELECT QUERY FROM " + "CMVIEWS" + " WHERE ((NAME=?)) FOR UPDATE");
				blobStmt.setString(1, name);
				ResultSet bResultSet = blobStmt.executeQuery();

				Blob contentBlob = null;
				while ((bResultSet != null) && bResultSet.next()) {
					contentBlob = bResultSet.getBlob(1);
				}

				// Unlike doCMJOBS, a fillBlob failure here passes through the finally to the row
				// catch, so the row is logged and not counted.
				try {
					fillBlob(blob, contentBlob);
				} finally {
					if (bResultSet != null) {
						bResultSet.close();
					}
					blobStmt.close();
				}

				copyCount++;

			} catch (Exception e) {
				msgargs[0] = uuid;
				logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
						"row not copied:" + uuid + ":" + name));
				logMessage(e.getMessage());
			}
		}
		msgargs[0] = new Integer(rowCount);
		logMessage(rb.getFormattedMessage("source_rows_read", msgargs, "source rows read:" + rowCount));
		msgargs[0] = new Integer(copyCount);
		logMessage(rb.getFormattedMessage("target_rows_written", msgargs, "target rows written:" + copyCount));

		try {
			if (forceMove) {
				newConn.commit();
				newConn.setAutoCommit(true);
			}

		} catch (Exception e) {
			logMessage(e.getLocalizedMessage());
		}

	}

	/**
	 * Copies CMWORKSPACE rows; a duplicate-key failure (state 23000) becomes an update of the
	 * existing target row by name through updateCMWorkspace. Column 5 is fixed-length text, column
	 * 8 numeric and column 9 a shifted project id.
	 */
	private static void doCMWORKSPACE(Connection oldConn, Connection newConn) throws SQLException {
		PreparedStatement read_stmt = oldConn.prepareStatement("SELECT * FROM " + oldschema + ".CMWORKSPACE");
		PreparedStatement write_stmt = newConn.prepareStatement(
				"INSERT INTO " + newschema + ".CMWORKSPACE VALUES (?,?,?,?,?,?,?,?,?)");
		ResultSet rs;
		int rowCount = 0;
		int copyCount = 0;
		String name = "";
		rs = read_stmt.executeQuery();
		while (rs.next()) {
			name = "";
			try {
				rowCount++;
				name = rs.getString(1);
				readWriteVarChar(write_stmt, rs, 1, 1);
				readWriteVarChar(write_stmt, rs, 2, 2);
				readWriteVarChar(write_stmt, rs, 3, 3);
				readWriteInteger(write_stmt, rs, 4, 4);
				readWriteChar(write_stmt, rs, 5, 5);
				readWriteVarChar(write_stmt, rs, 6, 6);
				readWriteVarChar(write_stmt, rs, 7, 7);
				readWriteNumber(write_stmt, rs, 8, 8);
				readWriteProjectIDVarChar(write_stmt, rs, 9, 9);
				copyCount += executeUpdate(write_stmt, name);
			} catch (Exception dke) {
				if (dke instanceof java.sql.SQLException && ((SQLException) dke).getSQLState().equals("23000")) { // if already exists just update.
					try {
						updateCMWorkspace(name);
					} catch (Exception e) {
						// A failing update is only traced to the log, without a row-not-copied
						// message.
						e.printStackTrace(logfile);
					}
				} else {
					msgargs[0] = name;
					logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
							"row not copied:" + name));
					logMessage(dke.getMessage());
				}

			}
		}
		msgargs[0] = new Integer(rowCount);
		logMessage(rb.getFormattedMessage("source_rows_read", msgargs, "source rows read:" + rowCount));
		msgargs[0] = new Integer(copyCount);
		logMessage(rb.getFormattedMessage("target_rows_written", msgargs, "target rows written:" + copyCount));
	}

	/**
	 * Copies the context-to-workspace list; all three source columns are read as text first, so a
	 * failed row can be logged with its full key.
	 */
	private static void doCMWORKSPACELIST(Connection oldConn, Connection newConn) throws SQLException {
		PreparedStatement read_stmt = oldConn.prepareStatement("SELECT * FROM " + oldschema + ".CMWORKSPACELIST");
		PreparedStatement write_stmt =
				newConn.prepareStatement("INSERT INTO " + newschema + ".CMWORKSPACELIST VALUES (?,?,?)");
		ResultSet rs;
		int rowCount = 0;
		int copyCount = 0;
		String contextname = "";
		String workspacename = "";
		String wsorder = "";
		rs = read_stmt.executeQuery();
		while (rs.next()) {
			contextname = "";
			workspacename = "";
			wsorder = "";
			try {
				rowCount++;
				contextname = rs.getString(1);
				workspacename = rs.getString(2);
				wsorder = rs.getString(3);
				readWriteVarChar(write_stmt, rs, 1, 1);
				readWriteVarChar(write_stmt, rs, 2, 2);
				readWriteChar(write_stmt, rs, 3, 3);
				copyCount += executeUpdate(write_stmt, contextname);
			} catch (Exception e) {
				msgargs[0] = contextname;
				logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
						"row not copied:" + contextname + ":" + workspacename + ":" + wsorder));
				logMessage(e.getMessage());
			}

		}
		msgargs[0] = new Integer(rowCount);
		logMessage(rb.getFormattedMessage("source_rows_read", msgargs, "source rows read:" + rowCount));
		msgargs[0] = new Integer(copyCount);
		logMessage(rb.getFormattedMessage("target_rows_written", msgargs, "target rows written:" + copyCount));

	}

	/**
	 * Copies EDITIONARCHIVE, four columns in place; column 2 is a shifted project id and column 4
	 * is numeric.
	 */
	private static void doEDITIONARCHIVE(Connection oldConn, Connection newConn) throws SQLException {
		PreparedStatement read_stmt = oldConn.prepareStatement("SELECT * FROM " + oldschema + ".EDITIONARCHIVE");
		PreparedStatement write_stmt =
				newConn.prepareStatement("INSERT INTO " + newschema + ".EDITIONARCHIVE VALUES (?,?,?,?)");
		ResultSet rs;
		int rowCount = 0;
		int copyCount = 0;
		String name = "";
		rs = read_stmt.executeQuery();
		while (rs.next()) {
			try {
				rowCount++;
				name = rs.getString(1);
				readWriteVarChar(write_stmt, rs, 1, 1);
				readWriteProjectIDVarChar(write_stmt, rs, 2, 2);
				readWriteVarChar(write_stmt, rs, 3, 3);
				readWriteNumber(write_stmt, rs, 4, 4);
				copyCount += executeUpdate(write_stmt, name);
			} catch (Exception e) {
				// rows that cannot be copied are reported and skipped
				msgargs[0] = name;
				logMessage(rb.getFormattedMessage("row_not_copied", msgargs, "row not copied:" + name));
				logMessage(e.getMessage());
			}
		}
		msgargs[0] = new Integer(rowCount);
		logMessage(rb.getFormattedMessage("source_rows_read", msgargs, "source rows read:" + rowCount));
		msgargs[0] = new Integer(copyCount);
		logMessage(rb.getFormattedMessage("target_rows_written", msgargs, "target rows written:" + copyCount));

	}

	/**
	 * Chooses the schemas for the file resource copy: a given schema name is used on both sides,
	 * while null falls back to the option schemas.
	 */
	private static void doFILERESOURCE(Connection oldConn, Connection newConn, String schemaName)
			throws SQLException {

		String oldsch = oldschema;
		String newsch = newschema;
		if (schemaName != null) {
			oldsch = schemaName;
			newsch = schemaName;
		}
		// The target schema is passed before the source schema, matching the parameter order of
		// doFILERESOURCEOracle.
		doFILERESOURCEOracle(oldConn, newConn, newsch, oldsch);
	}

	/**
	 * Copies FILERESOURCE rows with their content. The INSERT names thirteen columns and leaves
	 * out WCPCONTENT; source column 4 holds the content and is skipped, so source 1-3 map to
	 * target 1-3 and source 5-14 map to target 4-13. The content is then written into WCPCONTENT
	 * through a locator selected FOR UPDATE by the row's four key values.
	 */
	private static void doFILERESOURCEOracle(Connection oldConn, Connection newConn, String newsch,
			String oldsch) throws SQLException {
		PreparedStatement read_stmt = oldConn.prepareStatement("SELECT * FROM " + oldsch + ".FILERESOURCE");
		PreparedStatement write_stmt =
				newConn.prepareStatement("INSERT INTO " + "FILERESOURCE" + " ( WCPURI," + "PATH," + " WCPMIMETYPE,"
						+ "LASTMODIFIED," + "WCPTEMPLATE," + "PROJECTID," + "WORKSPACE," + "VERSIONID,"
						+ "DELETED," + "ACL," + "SHAREDACL," + "PUBLISHABLE," + "CACHEABLE" + " ) "
						+ "VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,? )");
		ResultSet rs;
		int rowCount = 0;
		int copyCount = 0;
		Vector outParamResource = new Vector();
		byte blob[] = null;
		String uri = "";
		String projectid = "";
		String path = "";
		String workspace = "";

		rs = read_stmt.executeQuery();
		// auto-commit off for this table
		try {
			newConn.setAutoCommit(false);
		} catch (Exception e) {
			logMessage(e.getLocalizedMessage());
			return;
		}
		while (rs.next()) {
			uri = "";
			projectid = "";
			path = "";
			workspace = "";
			try {
				rowCount++;
				// The key values are read as text before binding, so the locator lookup and the
				// failure message can use them.
				uri = rs.getString(1);
				projectid = rs.getString(7);
				path = rs.getString(2);
				workspace = rs.getString(8);

				readWriteVarChar(write_stmt, rs, 1, 1);
				readWriteVarChar(write_stmt, rs, 2, 2);
				readWriteVarChar(write_stmt, rs, 3, 3);
				readWriteNumber(write_stmt, rs, 5, 4);
				readWriteVarChar(write_stmt, rs, 6, 5);
				readWriteProjectIDVarChar(write_stmt, rs, 7, 6);
				readWriteVarChar(write_stmt, rs, 8, 7);
				readWriteChar(write_stmt, rs, 9, 8);
				readWriteVarChar(write_stmt, rs, 10, 9);
				readWriteVarChar(write_stmt, rs, 11, 10);
				readWriteChar(write_stmt, rs, 12, 11);
				readWriteChar(write_stmt, rs, 13, 12);
				readWriteChar(write_stmt, rs, 14, 13);

				write_stmt.executeUpdate();
				// values are set - fill in the blob
				blob = exploreBlob(rs, null, "CONTENT", 4, 102400000);

				// The lookup binds the mapped project id, since that is what the insert stored;
				// getProjectId returns the same result for the same input, so source id 7 with an
				// offset of 100 is both stored and looked up as 107.
				PreparedStatement blobStmt =
						newConn.prepareStatement("SELECT WCPCONTENT FROM FILERESOURCE WHERE ( ( WCPURI = ? ) AND ( PROJECTID = ? ) AND ( WORKSPACE = ? ) AND ( PATH = ? ) ) FOR UPDATE");
				writeVarChar(blobStmt, uri, 1);
				writeVarChar(blobStmt, getProjectId(projectid), 2);
				writeVarChar(blobStmt, workspace, 3);
				writeVarChar(blobStmt, path, 4);
				ResultSet bResultSet = blobStmt.executeQuery();
				Blob contentBlob = null;
				while ((bResultSet != null) && bResultSet.next()) {
					contentBlob = bResultSet.getBlob(1);
				}
				try {
					// A failure here passes through the finally, which closes the lookup, to the
					// row catch, so the row is logged and not counted.
					fillBlob(blob, contentBlob);
				} finally {
					if (bResultSet != null) {
						bResultSet.close();
					}
					blobStmt.close();
				}

				copyCount++;

			} catch (Exception e) {
				e.printStackTrace(logfile);
				msgargs[0] = uri;
				logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
						"row not copied:" + uri + ":" + path));
				logMessage(e.getMessage());
			}

		}

		// Under -force the commit is repeated after logging, and the second one also restores
		// auto-commit.
		try {
			if (forceMove) {
				newConn.commit();
			}

		} catch (Exception e) {
			logMessage(e.getMessage());
		}

		msgargs[0] = new Integer(rowCount);
		logMessage(rb.getFormattedMessage("source_rows_read", msgargs, "source rows read:" + rowCount));
		msgargs[0] = new Integer(copyCount);
		logMessage(rb.getFormattedMessage("target_rows_written", msgargs, "target rows written:" + copyCount));

		try {
			if (forceMove) {
				newConn.commit();
				newConn.setAutoCommit(true);
			}

		} catch (Exception e) {
			logMessage(e.getLocalizedMessage());
		}

	}

	/**
	 * Writes the bytes through the Oracle BLOB output stream of a locator; closing the stream
	 * completes the write. A blob of another class fails with ClassCastException, and a null blob
	 * with NullPointerException.
	 */
	static void fillBlob(byte[] content, Blob blob) throws Exception {
		//write out the content
		OutputStream outStream = ((BLOB) blob).getBinaryOutputStream();
		outStream.write(content);

		outStream.close();
	}

	/**
	 * Character counterpart of fillBlob: writes the chars through the Oracle CLOB writer, flushing
	 * before the close.
	 */
	static void fillClob(final char[] content, final Clob clob) throws Exception {
		//write out the content
		Writer outStream = ((CLOB) clob).getCharacterOutputStream();
		outStream.write(content);
		outStream.flush();
		outStream.close();
	}

	/**
	 * Replaces the target FILETYPE rows, four columns in place with column 3 as fixed-length text.
	 */
	private static void doFILETYPE(Connection oldConn, Connection newConn) throws SQLException {
		dropContents("FILETYPE", newschema);
		PreparedStatement read_stmt = oldConn.prepareStatement("SELECT * FROM " + oldschema + ".FILETYPE");
		PreparedStatement write_stmt =
				newConn.prepareStatement("INSERT INTO " + newschema + ".FILETYPE VALUES (?,?,?,?)");
		ResultSet rs;
		int rowCount = 0;
		int copyCount = 0;
		String filetypeid = "";
		rs = read_stmt.executeQuery();
		while (rs.next()) {
			filetypeid = "";
			try {
				rowCount++;
				filetypeid = rs.getString(1);
				readWriteVarChar(write_stmt, rs, 1, 1);
				readWriteVarChar(write_stmt, rs, 2, 2);
				readWriteChar(write_stmt, rs, 3, 3);
				readWriteVarChar(write_stmt, rs, 4, 4);
				copyCount += executeUpdate(write_stmt, filetypeid);
			} catch (Exception e) {
				msgargs[0] = filetypeid;
				logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
						"row not copied:" + filetypeid));
				logMessage(e.getMessage());
			}

		}
		msgargs[0] = new Integer(rowCount);
		logMessage(rb.getFormattedMessage("source_rows_read", msgargs, "source rows read:" + rowCount));
		msgargs[0] = new Integer(copyCount);
		logMessage(rb.getFormattedMessage("target_rows_written", msgargs, "target rows written:" + copyCount));

	}

	/**
	 * Replaces the target FILETYPEACCESS rows, two text columns each; a failed row is logged by
	 * its first column.
	 */
	private static void doFILETYPEACCESS(Connection oldConn, Connection newConn) throws SQLException {
		dropContents("FILETYPEACCESS", newschema);
		PreparedStatement read_stmt = oldConn.prepareStatement("SELECT * FROM " + oldschema + ".FILETYPEACCESS");
		PreparedStatement write_stmt =
				newConn.prepareStatement("INSERT INTO " + newschema + ".FILETYPEACCESS VALUES (?,?)");
		ResultSet rs;
		int rowCount = 0;
		int copyCount = 0;
		String uuid = "";
		String filetypeuuid = "";
		rs = read_stmt.executeQuery();
		while (rs.next()) {
			uuid = "";
			filetypeuuid = "";
			try {
				rowCount++;
				uuid = rs.getString(1);
				filetypeuuid = rs.getString(2);
				readWriteVarChar(write_stmt, rs, 1, 1);
				readWriteVarChar(write_stmt, rs, 2, 2);
				copyCount += executeUpdate(write_stmt, uuid);

			} catch (Exception e) {
				msgargs[0] = uuid;
				logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
						"row not copied:" + uuid));
				logMessage(e.getMessage());
			}

		}
		msgargs[0] = new Integer(rowCount);
		logMessage(rb.getFormattedMessage("source_rows_read", msgargs, "source rows read:" + rowCount));
		msgargs[0] = new Integer(copyCount);
		logMessage(rb.getFormattedMessage("target_rows_written", msgargs, "target rows written:" + copyCount));

	}

	/**
	 * Copies GENSUMMARYTEMPLATES into the target table WCPGSTEMPLATES, six columns in the same
	 * order, with the project id in column 2 shifted.
	 */
	private static void doGENSUMMARYTEMPLATES(Connection oldConn, Connection newConn) throws SQLException {
		PreparedStatement read_stmt = oldConn.prepareStatement("SELECT * FROM " + oldschema + ".GENSUMMARYTEMPLATES");
		PreparedStatement write_stmt = newConn.prepareStatement(
				"INSERT INTO " + newschema + ".WCPGSTEMPLATES VALUES (?,?,?,?,?,?)");
		ResultSet rs;
		int rowCount = 0;
		int copyCount = 0;
		String restype = "";
		String projectid = "";
		rs = read_stmt.executeQuery();
		while (rs.next()) {
			try {
				rowCount++;
				restype = rs.getString(1);
				projectid = rs.getString(2);
				readWriteVarChar(write_stmt, rs, 1, 1);
				readWriteProjectIDVarChar(write_stmt, rs, 2, 2);
				readWriteVarChar(write_stmt, rs, 3, 3);
				readWriteVarChar(write_stmt, rs, 4, 4);
				readWriteVarChar(write_stmt, rs, 5, 5);
				readWriteVarChar(write_stmt, rs, 6, 6);
				copyCount += executeUpdate(write_stmt, restype);
			} catch (Exception e) {
				msgargs[0] = projectid;
				logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
						"row not copied:" + projectid));
				logMessage(e.getMessage());
			}

		}
		msgargs[0] = new Integer(rowCount);
		logMessage(rb.getFormattedMessage("source_rows_read", msgargs, "source rows read:" + rowCount));
		msgargs[0] = new Integer(copyCount);
		logMessage(rb.getFormattedMessage("target_rows_written", msgargs, "target rows written:" + copyCount));

	}

	/**
	 * Copies GENVIEWTEMPLATES, five columns in place, with the project id in column 2 shifted; a
	 * failure is logged with that project id as read from the source.
	 */
	private static void doGENVIEWTEMPLATES(Connection oldConn, Connection newConn) throws SQLException {
		PreparedStatement read_stmt = oldConn.prepareStatement("SELECT * FROM " + oldschema + ".GENVIEWTEMPLATES");
		PreparedStatement write_stmt = newConn.prepareStatement("INSERT INTO " + newschema + ".GENVIEWTEMPLATES VALUES (?,?,?,?,?)");
		ResultSet rs;
		int rowCount = 0;
		int copyCount = 0;
		String restype = "";
		String projectid = "";
		rs = read_stmt.executeQuery();
		while (rs.next()) {
			try {
				rowCount++;
				restype = rs.getString(1);
				projectid = rs.getString(2);
				readWriteVarChar(write_stmt, rs, 1, 1);
				readWriteProjectIDVarChar(write_stmt, rs, 2, 2);
				readWriteVarChar(write_stmt, rs, 3, 3);
				readWriteVarChar(write_stmt, rs, 4, 4);
				readWriteVarChar(write_stmt, rs, 5, 5);
				copyCount += executeUpdate(write_stmt, restype);
			} catch (Exception e) {
				msgargs[0] = projectid;
				logMessage(rb.getFormattedMessage("row_not_copied", msgargs, "row not copied:" + projectid));
				logMessage(e.getMessage());
			}

		}
		msgargs[0] = new Integer(rowCount);
		logMessage(rb.getFormattedMessage("source_rows_read", msgargs, "source rows read:" + rowCount));
		msgargs[0] = new Integer(copyCount);
		logMessage(rb.getFormattedMessage("target_rows_written", msgargs, "target rows written:" + copyCount));

	}

	/**
	 * Replaces the target ID table with the source's, a type name and a numeric value per row.
	 * setIntervals has already read the target's PROJECT value, so the offset is unaffected by
	 * this copy.
	 */
	private static void doID(Connection oldConn, Connection newConn) throws SQLException {
		dropContents("ID", newschema);
		PreparedStatement read_stmt = oldConn.prepareStatement("SELECT * FROM " + oldschema + ".ID");
		PreparedStatement write_stmt = newConn.prepareStatement("INSERT INTO " + newschema + ".ID VALUES (?,?)");
		ResultSet rs;
		int rowCount = 0;
		int copyCount = 0;
		String type = "";
		rs = read_stmt.executeQuery();
		while (rs.next()) {
			type = "";
			try {
				rowCount++;
				type = rs.getString(1);
				readWriteVarChar(write_stmt, rs, 1, 1);
				readWriteNumber(write_stmt, rs, 2, 2);
				copyCount += executeUpdate(write_stmt, type);
			} catch (Exception e) {
				msgargs[0] = type;
				logMessage(rb.getFormattedMessage("row_not_copied", msgargs, "row not copied:" + type));
				logMessage(e.getMessage());
			}

		}
		msgargs[0] = new Integer(rowCount);
		logMessage(rb.getFormattedMessage("source_rows_read", msgargs, "source rows read:" + rowCount));
		msgargs[0] = new Integer(copyCount);
		logMessage(rb.getFormattedMessage("target_rows_written", msgargs, "target rows written:" + copyCount));

	}

	/**
	 * Copies LINKSTABLE rows, eight columns in place, with column 4 numeric and column 8
	 * fixed-length text; this table has no project id column to map.
	 */
	private static void doLINKSTABLE(Connection oldConn, Connection newConn) throws SQLException {
		PreparedStatement read_stmt = oldConn.prepareStatement("SELECT * FROM " + oldschema + ".LINKSTABLE");
		PreparedStatement write_stmt =
				newConn.prepareStatement("INSERT INTO " + newschema + ".LINKSTABLE VALUES (?,?,?,?,?,?,?,?)");
		ResultSet rs;
		int rowCount = 0;
		int copyCount = 0;
		String fromuri = "";
		String touri = "";
		rs = read_stmt.executeQuery();
		while (rs.next()) {
			fromuri = "";
			touri = "";
			try {
				rowCount++;
				fromuri = rs.getString(1);
				touri = rs.getString(1);
				readWriteVarChar(write_stmt, rs, 1, 1);
				readWriteVarChar(write_stmt, rs, 2, 2);
				readWriteVarChar(write_stmt, rs, 3, 3);
				readWriteInteger(write_stmt, rs, 4, 4);
				readWriteVarChar(write_stmt, rs, 5, 5);
				readWriteVarChar(write_stmt, rs, 6, 6);
				readWriteVarChar(write_stmt, rs, 7, 7);
				readWriteChar(write_stmt, rs, 8, 8);
				copyCount += executeUpdate(write_stmt, fromuri);
			} catch (Exception e) {
				msgargs[0] = touri;
				logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
						"row not copied:" + fromuri + ":" + touri));
				logMessage(e.getMessage());
			}

		}
		msgargs[0] = new Integer(rowCount);
		logMessage(rb.getFormattedMessage("source_rows_read", msgargs, "source rows read:" + rowCount));
		msgargs[0] = new Integer(copyCount);
		logMessage(rb.getFormattedMessage("target_rows_written", msgargs, "target rows written:" + copyCount));

	}

	/**
	 * Copies MULTIVALUEINFO, six source columns in place with column 5 a shifted project id, and
	 * binds NULL into target column 7 for every row.
	 */
	private static void doMULTIVALUEINFO(Connection oldConn, Connection newConn) throws SQLException {
		String oldsch = oldschema;
		String newsch = newschema;
		PreparedStatement read_stmt = oldConn.prepareStatement("SELECT * FROM " + oldsch + ".MULTIVALUEINFO");
		PreparedStatement write_stmt =
				newConn.prepareStatement("INSERT INTO " + newsch + ".MULTIVALUEINFO VALUES (?,?,?,?,?,?,?)");
		ResultSet rs;
		int rowCount = 0;
		int copyCount = 0;
		String tablename = "";
		String attrname = "";
		rs = read_stmt.executeQuery();
		while (rs.next()) {
			tablename = "";
			attrname = "";
			try {
				rowCount++;
				tablename = rs.getString(1);
				attrname = rs.getString(4);
				readWriteVarChar(write_stmt, rs, 1, 1);
				readWriteVarChar(write_stmt, rs, 2, 2);
				readWriteVarChar(write_stmt, rs, 3, 3);
				readWriteVarChar(write_stmt, rs, 4, 4);
				readWriteProjectIDVarChar(write_stmt, rs, 5, 5);
				readWriteVarChar(write_stmt, rs, 6, 6);
				readInDefaultValue(write_stmt, 7, null, Types.VARCHAR);
				copyCount += executeUpdate(write_stmt, tablename);
			} catch (Exception e) {
				msgargs[0] = tablename;
				logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
						"row not copied:" + tablename + ":" + attrname));
				logMessage(e.getMessage());
			}

		}
		msgargs[0] = new Integer(rowCount);
		logMessage(rb.getFormattedMessage("source_rows_read", msgargs, "source rows read:" + rowCount));
		msgargs[0] = new Integer(copyCount);
		logMessage(rb.getFormattedMessage("target_rows_written", msgargs, "target rows written:" + copyCount));

	}

	/**
	 * Copies PATH rows with eleven columns, column 3 a shifted project id. When the target already
	 * holds the key (state 23000), updatePath copies the remaining columns onto that row, using
	 * the key read here with the unshifted project id, which updatePath maps itself.
	 */
	private static void doPATH(Connection oldConn, Connection newConn) throws SQLException {
		String oldsch = oldschema;
		String newsch = newschema;
		PreparedStatement read_stmt = oldConn.prepareStatement("SELECT * FROM " + oldsch + ".PATH");
		PreparedStatement write_stmt =
				newConn.prepareStatement("INSERT INTO " + newsch + ".PATH VALUES (?,?,?,?,?,?,?,?,?,?,?)");
		ResultSet rs;
		int rowCount = 0;
		int copyCount = 0;
		String name = "";
		String projectid = "";
		String rsccoll = "";
		String workspace = "";
		rs = read_stmt.executeQuery();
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
				readWriteVarChar(write_stmt, rs, 1, 1);
				readWriteVarChar(write_stmt, rs, 2, 2);
				readWriteProjectIDVarChar(write_stmt, rs, 3, 3);
				readWriteVarChar(write_stmt, rs, 4, 4);
				readWriteVarChar(write_stmt, rs, 5, 5);
				readWriteVarChar(write_stmt, rs, 6, 6);
				readWriteVarChar(write_stmt, rs, 7, 7);
				readWriteVarChar(write_stmt, rs, 8, 8);
				readWriteNumber(write_stmt, rs, 9, 9);
				readWriteChar(write_stmt, rs, 10, 10);
				readWriteChar(write_stmt, rs, 11, 11);
				copyCount += executeUpdate(write_stmt, name);
			} catch (Exception dke) {
				if (dke instanceof java.sql.SQLException && ((SQLException) dke).getSQLState().equals("23000")) {
					try {
						updatePath(name, rsccoll, projectid, workspace);
					} catch (Exception e) {
						e.printStackTrace(logfile);
					}
				} else {
					msgargs[0] = name;
					logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
							"row not copied:" + name));
					logMessage(dke.getMessage());
				}
			}
		}
		msgargs[0] = new Integer(rowCount);
		logMessage(rb.getFormattedMessage("source_rows_read", msgargs, "source rows read:" + rowCount));
		msgargs[0] = new Integer(copyCount);
		logMessage(rb.getFormattedMessage("target_rows_written", msgargs, "target rows written:" + copyCount));

	}

	/**
	 * Copies the project rows. The default project 1 is handled first by updateDefaultProject, an
	 * UPDATE of the target row with ID 1; every source row is then inserted with its id shifted,
	 * and the source row 1 maps to id 1 again in this loop.
	 */
	private static void doPROJECTS(Connection oldConn, Connection newConn) throws Exception {
		// handle the default
		updateDefaultProject(oldConn, newConn);

		PreparedStatement read_stmt = oldConn.prepareStatement("SELECT * FROM " + oldschema + ".PROJECTS");
		// The source has twelve columns and the target sixteen: source 1-4 go to target 1-4,
		// target 5 is NULL, source 5-12 go to target 6-13, and target 14-16 are NULL, so for
		// example source column 5 lands in target column 6.
		PreparedStatement write_stmt =
				newConn.prepareStatement("INSERT INTO " + newschema + ".PROJECTS VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
		ResultSet rs;
		int rowCount = 0;
		int copyCount = 0;
		String id = "";
		rs = read_stmt.executeQuery();
		while (rs.next()) {
			try {
				rowCount++;
				id = rs.getString(1);
				readWriteProjectIDVarChar(write_stmt, rs, 1, 1);
				readWriteVarChar(write_stmt, rs, 2, 2);
				readWriteVarChar(write_stmt, rs, 3, 3);
				readWriteVarChar(write_stmt, rs, 4, 4);
				readInDefaultValue(write_stmt, 5, null, Types.VARCHAR);
				readWriteVarChar(write_stmt, rs, 5, 6);
				readWriteVarChar(write_stmt, rs, 6, 7);
				readWriteVarChar(write_stmt, rs, 7, 8);
				readWriteVarChar(write_stmt, rs, 8, 9);
				readWriteVarChar(write_stmt, rs, 9, 10);
				readWriteVarChar(write_stmt, rs, 10, 11);
				readWriteVarChar(write_stmt, rs, 11, 12);
				readWriteVarChar(write_stmt, rs, 12, 13);
				readInDefaultValue(write_stmt, 14, null, Types.VARCHAR);
				readInDefaultValue(write_stmt, 15, null, Types.VARCHAR);
				readInDefaultValue(write_stmt, 16, null, Types.VARCHAR);
				copyCount += executeUpdate(write_stmt, id);
			} catch (Exception e) {
				msgargs[0] = id;
				logMessage(rb.getFormattedMessage("row_not_copied", msgargs, "row not copied:" + id));
				logMessage(e.getMessage());
			}

		}
		msgargs[0] = new Integer(rowCount);
		logMessage(rb.getFormattedMessage("source_rows_read", msgargs, "source rows read:" + rowCount));
		msgargs[0] = new Integer(copyCount);
		logMessage(rb.getFormattedMessage("target_rows_written", msgargs, "target rows written:" + copyCount));

	}

	/**
	 * Copies PUBLISHSERVERS, eleven columns in place: column 1 is a shifted project id, columns 4,
	 * 5 and 7 are copied as BigDecimal objects, and column 11 is copied as a long.
	 */
	private static void doPUBLISHSERVERS(Connection oldConn, Connection newConn) throws SQLException {
		PreparedStatement read_stmt = oldConn.prepareStatement("SELECT * FROM " + oldschema + ".PUBLISHSERVERS");
		PreparedStatement write_stmt =
				newConn.prepareStatement("INSERT INTO " + newschema + ".PUBLISHSERVERS VALUES (?,?,?,?,?,?,?,?,?,?,?)");
		ResultSet rs;
		int rowCount = 0;
		int copyCount = 0;
		String projectid = "";
		String name = "";
		rs = read_stmt.executeQuery();
		while (rs.next()) {
			try {
				rowCount++;
				projectid = "";
				name = "";
				readWriteProjectIDVarChar(write_stmt, rs, 1, 1);
				readWriteVarChar(write_stmt, rs, 2, 2);
				readWriteVarChar(write_stmt, rs, 3, 3);
				readWriteInteger(write_stmt, rs, 4, 4);
				readWriteInteger(write_stmt, rs, 5, 5);
				readWriteVarChar(write_stmt, rs, 6, 6);
				readWriteInteger(write_stmt, rs, 7, 7);
				readWriteVarChar(write_stmt, rs, 8, 8);
				readWriteVarChar(write_stmt, rs, 9, 9);
				readWriteVarChar(write_stmt, rs, 10, 10);
				readWriteNumber(write_stmt, rs, 11, 11);
				copyCount += executeUpdate(write_stmt, name);
			} catch (Exception e) {
				msgargs[0] = name;
				logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
						"row not copied:" + projectid + ":" + name));
				logMessage(e.getMessage());
			}
		}
		msgargs[0] = new Integer(rowCount);
		logMessage(rb.getFormattedMessage("source_rows_read", msgargs, "source rows read:" + rowCount));
		msgargs[0] = new Integer(copyCount);
		logMessage(rb.getFormattedMessage("target_rows_written", msgargs, "target rows written:" + copyCount));

	}

	/**
	 * Copies RESOURCECOLLECTION into a ten-column target layout that reorders the source: source 2
	 * goes to target 1, source 1 to target 2, target 3 is NULL, target 4 is the fixed value 1,
	 * source 3 and 4 go to 5 and 6, the shifted project id from source 5 goes to 7, and source 6,
	 * 7 and 8 go to 8, 9 and 10.
	 */
	private static void doRESOURCECOLLECTION(Connection oldConn, Connection newConn) throws SQLException {
		String oldsch = oldschema;
		String newsch = newschema;
		PreparedStatement read_stmt = oldConn.prepareStatement(
				"SELECT * FROM " + oldsch + "." + "RESOURCECOLLECTION");
		PreparedStatement write_stmt =
				newConn.prepareStatement("INSERT INTO " + newsch + "."
						+ "RESOURCECOLLECTION" + " VALUES (?,?,?,?,?,?,?,?,?,?)");
		ResultSet rs;
		int rowCount = 0;
		int copyCount = 0;
		String tableName = null;
		Vector outParamResource = new Vector();
		String collectionname = "";
		String projectid = "";

		rs = read_stmt.executeQuery();
		while (rs.next()) {
			collectionname = "";
			projectid = "";
			try {
				rowCount++;
				collectionname = rs.getString(2);
				projectid = rs.getString(5);
				tableName = null;

				readWriteProjectIDVarChar(write_stmt, rs, 5, 7);
				readWriteVarChar(write_stmt, rs, 2, 1);
				readWriteVarChar(write_stmt, rs, 1, 2);
				readInDefaultValue(write_stmt, 3, null, Types.VARCHAR);

				// readInDefaultValue expects a Character for a CHAR column; it is bound as the
				// one-character string 1.
				readInDefaultValue(write_stmt, 4, Character.valueOf("1".charAt(0)), Types.CHAR);
				readWriteVarChar(write_stmt, rs, 3, 5);
				readWriteVarChar(write_stmt, rs, 4, 6);
				readWriteVarChar(write_stmt, rs, 6, 8);
				readWriteChar(write_stmt, rs, 7, 9);
				readWriteChar(write_stmt, rs, 8, 10);
				copyCount += executeUpdate(write_stmt, collectionname);
			} catch (Exception e) {
				msgargs[0] = collectionname;
				logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
						"row not copied:" + projectid + ":" + collectionname));
				logMessage(e.getMessage());
			}
		}
		msgargs[0] = new Integer(rowCount);
		logMessage(rb.getFormattedMessage("source_rows_read", msgargs, "source rows read:" + rowCount));
		msgargs[0] = new Integer(copyCount);
		logMessage(rb.getFormattedMessage("target_rows_written", msgargs, "target rows written:" + copyCount));

	}

	/**
	 * Replaces the target ROLE rows, two text columns each; a failed row is logged by its first
	 * column.
	 */
	private static void doROLE(Connection oldConn, Connection newConn) throws SQLException {
		dropContents("ROLE", newschema);
		PreparedStatement read_stmt = oldConn.prepareStatement("SELECT * FROM " + oldschema + ".ROLE");
		PreparedStatement write_stmt = newConn.prepareStatement("INSERT INTO " + newschema + ".ROLE VALUES (?,?)");
		ResultSet rs;
		int rowCount = 0;
		int copyCount = 0;
		String uuid = "";
		rs = read_stmt.executeQuery();
		while (rs.next()) {
			uuid = "";
			try {
				rowCount++;
				uuid = rs.getString(1);
				readWriteVarChar(write_stmt, rs, 1, 1);
				readWriteVarChar(write_stmt, rs, 2, 2);
				copyCount += executeUpdate(write_stmt, uuid);
			} catch (Exception e) {
				msgargs[0] = uuid;
				logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
						"row not copied:" + uuid));
				logMessage(e.getMessage());
			}

		}
		msgargs[0] = new Integer(rowCount);
		logMessage(rb.getFormattedMessage("source_rows_read", msgargs, "source rows read:" + rowCount));
		msgargs[0] = new Integer(copyCount);
		logMessage(rb.getFormattedMessage("target_rows_written", msgargs, "target rows written:" + copyCount));

	}

	/**
	 * Copies RSS channels with an INSERT that names all 35 target columns, so the statement does
	 * not depend on the target's column order; values come from the same positions in the source.
	 * Position 25 is the XML content, bound as a character stream, and position 28 is a shifted
	 * project id.
	 */
	private static void doRSSCHANNEL(Connection oldConn, Connection newConn) throws SQLException {
		String oldsch = oldschema;
		String newsch = newschema;
		String queryString1 = "INSERT INTO " + "RSSCHANNEL";

		String columns1 = "WCPRSTITLE," + "WCPRSDESCRIPT," + "WCPRSLANGUAGE,"
				+ "WCPRSLINK," + "WCPRSCOPYRIGHT," + "WCPRSDOCS,"
				+ "WCPRSIMG_LINK ," + "WCPRSIMG_TITLE,"
				+ "WCPRSIMG_URL," + "WCPRSIMG_DESC," + "WCPRSIMG_WIDTH,"
				+ "WCPRSIMG_HEIGHT," + "WCPRSLASTBLDDAT,"
				+ "WCPRSMANAGINGED ,";

		String columns2 = "WCPRSPUBDATE," + "WCPRSRATING," + "WCPRSSKIPDAYS,"
				+ "WCPRSSKIPHOURS ," + "WCPRSTXT_TITLE ," + "WCPRSTXT_NAME ,"
				+ "WCPRSTXT_DESC ," + "WCPRSTXT_LINK ," + "WCPRSWEBMASTER ,"
				+ "WCPRSTIMESTAMP," + "WCPRSXMLCONTENT ," + "PATH ,"
				+ "LASTMODIFIED,";
		String columns3 = "PROJECTID," + "WORKSPACE," + "VERSIONID,"
				+ "DELETED," + "ACL," + "SHAREDACL," + "PUBLISHABLE,"
				+ "CACHEABLE";
		String queryValues =
				"VALUES ("
						+ "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?"
						+ ")";
		// Each of the three column lists ends with a comma except the last, so joining them gives
		// one comma-separated list inside the parentheses.
		String queryComposite =
				queryString1 + " (" + columns1 + columns2 + columns3 + " )" + queryValues;
		PreparedStatement read_stmt = oldConn.prepareStatement("SELECT * FROM " + oldsch + "." + "RSSCHANNEL");
		PreparedStatement write_stmt = newConn.prepareStatement(queryComposite);
		ResultSet rs;
		int rowCount = 0;
		int copyCount = 0;
		String title = "";
		String projectid = "";
		String workspace = "";
		rs = read_stmt.executeQuery();
		while (rs.next()) {
			title = "";
			projectid = "";
			workspace = "";
			try {
				rowCount++;

				// Column 25 (XMLCONTENT) is bound as a character stream. The readWrite calls below
				// skip position 25.
				char[] clob = exploreClob(rs, "XMLCONTENT", 25, 1024000000);
				// A null result with wasNull true means the source value is SQL NULL; a null
				// result for any other reason makes String.copyValueOf throw, and the row is
				// logged as not copied.
				if (clob == null && rs.wasNull()) {
					write_stmt.setNull(25, Types.CLOB);
				} else {
					String clobString = String.copyValueOf(clob);

					// XMLCONTENT is written as a character stream
					write_stmt.setCharacterStream(25, new StringReader(clobString), clobString.length());
				}

				title = rs.getString(1);
				projectid = rs.getString(28);
				workspace = rs.getString(29);
				readWriteVarChar(write_stmt, rs, 1, 1);
				readWriteVarChar(write_stmt, rs, 2, 2);
				readWriteVarChar(write_stmt, rs, 3, 3);
				readWriteVarChar(write_stmt, rs, 4, 4);
				readWriteVarChar(write_stmt, rs, 5, 5);
				readWriteVarChar(write_stmt, rs, 6, 6);
				readWriteVarChar(write_stmt, rs, 7, 7);
				readWriteVarChar(write_stmt, rs, 8, 8);
				readWriteVarChar(write_stmt, rs, 9, 9);
				readWriteVarChar(write_stmt, rs, 10, 10);
				readWriteInteger(write_stmt, rs, 11, 11);
				readWriteInteger(write_stmt, rs, 12, 12);
				readWriteVarChar(write_stmt, rs, 13, 13);
				readWriteVarChar(write_stmt, rs, 14, 14);
				readWriteVarChar(write_stmt, rs, 15, 15);
				readWriteVarChar(write_stmt, rs, 16, 16);
				readWriteVarChar(write_stmt, rs, 17, 17);
				readWriteVarChar(write_stmt, rs, 18, 18);
				readWriteVarChar(write_stmt, rs, 19, 19);
				readWriteVarChar(write_stmt, rs, 20, 20);
				readWriteVarChar(write_stmt, rs, 21, 21);
				readWriteVarChar(write_stmt, rs, 22, 22);
				readWriteVarChar(write_stmt, rs, 23, 23);
				readWriteInteger(write_stmt, rs, 24, 24);
				readWriteVarChar(write_stmt, rs, 26, 26);
				readWriteNumber(write_stmt, rs, 27, 27);
				readWriteProjectIDVarChar(write_stmt, rs, 28, 28);
				readWriteVarChar(write_stmt, rs, 29, 29);
				readWriteVarChar(write_stmt, rs, 30, 30);
				readWriteChar(write_stmt, rs, 31, 31);
				readWriteVarChar(write_stmt, rs, 32, 32);
				readWriteVarChar(write_stmt, rs, 33, 33);
				readWriteChar(write_stmt, rs, 34, 34);
				readWriteChar(write_stmt, rs, 35, 35);

				// The insert runs directly rather than through executeUpdate, so any failure, a
				// duplicate key included, is logged once by the row catch.
				write_stmt.executeUpdate();
				copyCount++;

			} catch (Exception e) {
				msgargs[0] = title;
				logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
						"row not copied:" + projectid + ":" + workspace
								+ ":" + title));
				logMessage(e.getMessage());
			}

		}
		msgargs[0] = new Integer(rowCount);
		logMessage(rb.getFormattedMessage("source_rows_read", msgargs, "source rows read:" + rowCount));
		msgargs[0] = new Integer(copyCount);
		logMessage(rb.getFormattedMessage("target_rows_written", msgargs, "target rows written:" + copyCount));

	}

	/**
	 * Copies channel items, fifteen columns in place; column 5, the body, is read as an object and
	 * rebound as LONGVARCHAR, and column 8 is a shifted project id.
	 */
	private static void doRSSCHANNELITEM(Connection oldConn, Connection newConn) throws SQLException {
		String oldsch = oldschema;
		String newsch = newschema;
		PreparedStatement read_stmt = oldConn.prepareStatement("SELECT * FROM " + oldsch + "." + "RSSCHANNELITEM");

		PreparedStatement write_stmt =
				newConn.prepareStatement("INSERT INTO " + newsch + "."
						+ "RSSCHANNELITEM" + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
		ResultSet rs;
		int rowCount = 0;
		int copyCount = 0;
		String title = "";
		String projectid = "";
		rs = read_stmt.executeQuery();
		while (rs.next()) {
			try {
				rowCount++;

				// The cast needs the driver to return column 5 as a String; any other type fails
				// the row with ClassCastException, while a null value is bound as NULL by
				// setObject.
				String content = (String) rs.getObject(5);

				title = rs.getString(1);
				projectid = rs.getString(8);
				readWriteVarChar(write_stmt, rs, 1, 1);
				readWriteVarChar(write_stmt, rs, 2, 2);
				readWriteVarChar(write_stmt, rs, 3, 3);
				readWriteVarChar(write_stmt, rs, 4, 4);

				// BODY is written as a long varchar
				write_stmt.setObject(5, content, Types.LONGVARCHAR);

				readWriteVarChar(write_stmt, rs, 6, 6);
				readWriteNumber(write_stmt, rs, 7, 7);
				readWriteProjectIDVarChar(write_stmt, rs, 8, 8);
				readWriteVarChar(write_stmt, rs, 9, 9);
				readWriteVarChar(write_stmt, rs, 10, 10);
				readWriteChar(write_stmt, rs, 11, 11);
				readWriteVarChar(write_stmt, rs, 12, 12);
				readWriteVarChar(write_stmt, rs, 13, 13);
				readWriteChar(write_stmt, rs, 14, 14);
				readWriteChar(write_stmt, rs, 15, 15);

				copyCount += executeUpdate(write_stmt, title);
			} catch (Exception e) {
				msgargs[0] = title;
				logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
						"row not copied:" + projectid + ":" + title));
				logMessage(e.getMessage());
			}

		}
		msgargs[0] = new Integer(rowCount);
		logMessage(rb.getFormattedMessage("source_rows_read", msgargs, "source rows read:" + rowCount));
		msgargs[0] = new Integer(copyCount);
		logMessage(rb.getFormattedMessage("target_rows_written", msgargs, "target rows written:" + copyCount));

	}

	/**
	 * Copies item categories into the target table WCPCICATEGORIES, twelve columns in place, with
	 * column 4 numeric and column 5 a shifted project id.
	 */
	private static void doRSSCHANNELITEMCATEGORIES(Connection oldConn, Connection newConn) throws SQLException {
		String oldsch = oldschema;
		String newsch = newschema;
		PreparedStatement read_stmt = oldConn.prepareStatement("SELECT * FROM " + oldsch + "."
				+ "RSSCHANNELITEMCATEGORIES");
		PreparedStatement write_stmt =
				newConn.prepareStatement("INSERT INTO " + newsch + "."
						+ "WCPCICATEGORIES" + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?)");
		ResultSet rs;
		int rowCount = 0;
		int copyCount = 0;
		String ctitle = "";
		String projectid = "";
		rs = read_stmt.executeQuery();
		while (rs.next()) {
			try {
				rowCount++;
				ctitle = rs.getString(1);
				projectid = rs.getString(5);
				readWriteVarChar(write_stmt, rs, 1, 1);
				readWriteVarChar(write_stmt, rs, 2, 2);
				readWriteVarChar(write_stmt, rs, 3, 3);
				readWriteNumber(write_stmt, rs, 4, 4);
				readWriteProjectIDVarChar(write_stmt, rs, 5, 5);
				readWriteVarChar(write_stmt, rs, 6, 6);
				readWriteVarChar(write_stmt, rs, 7, 7);
				readWriteChar(write_stmt, rs, 8, 8);
				readWriteVarChar(write_stmt, rs, 9, 9);
				readWriteVarChar(write_stmt, rs, 10, 10);
				readWriteChar(write_stmt, rs, 11, 11);
				readWriteChar(write_stmt, rs, 12, 12);
				copyCount += executeUpdate(write_stmt, ctitle);
			} catch (Exception e) {
				msgargs[0] = ctitle;
				logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
						"row not copied:" + projectid + ":" + ctitle));
				logMessage(e.getMessage());
			}

		}
		msgargs[0] = new Integer(rowCount);
		logMessage(rb.getFormattedMessage("source_rows_read", msgargs, "source rows read:" + rowCount));
		msgargs[0] = new Integer(copyCount);
		logMessage(rb.getFormattedMessage("target_rows_written", msgargs, "target rows written:" + copyCount));

	}

	/**
	 * Copies SHAREDACTIVITIES, three text columns in place, adding to the rows already in the
	 * target.
	 */
	private static void doSHAREDACTIVITIES(Connection oldConn, Connection newConn) throws SQLException {
		PreparedStatement read_stmt = oldConn.prepareStatement("SELECT * FROM " + oldschema + ".SHAREDACTIVITIES");
		PreparedStatement write_stmt =
				newConn.prepareStatement("INSERT INTO " + newschema + ".SHAREDACTIVITIES VALUES (?,?,?)");
		ResultSet rs;
		int rowCount = 0;
		int copyCount = 0;
		String userid = "";
		rs = read_stmt.executeQuery();
		while (rs.next()) {
			try {
				rowCount++;
				userid = rs.getString(1);
				readWriteVarChar(write_stmt, rs, 1, 1);
				readWriteVarChar(write_stmt, rs, 2, 2);
				readWriteVarChar(write_stmt, rs, 3, 3);
				copyCount += executeUpdate(write_stmt, userid);
			} catch (Exception e) {
				msgargs[0] = userid;
				logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
						"row not copied:" + userid));
				logMessage(e.getMessage());
			}

		}
		msgargs[0] = new Integer(rowCount);
		logMessage(rb.getFormattedMessage("source_rows_read", msgargs, "source rows read:" + rowCount));
		msgargs[0] = new Integer(copyCount);
		logMessage(rb.getFormattedMessage("target_rows_written", msgargs, "target rows written:" + copyCount));

	}

	/**
	 * Replaces the target UMSETTINGS rows, two text columns each.
	 */
	private static void doUMSETTINGS(Connection oldConn, Connection newConn) throws SQLException {
		dropContents("UMSETTINGS", newschema);
		PreparedStatement read_stmt = oldConn.prepareStatement("SELECT * FROM " + oldschema + ".UMSETTINGS");
		PreparedStatement write_stmt = newConn.prepareStatement("INSERT INTO " + newschema + ".UMSETTINGS VALUES (?,?)");
		ResultSet rs;
		int rowCount = 0;
		int copyCount = 0;
		String name = "";
		rs = read_stmt.executeQuery();
		while (rs.next()) {
			try {
				rowCount++;
				name = rs.getString(1);
				readWriteVarChar(write_stmt, rs, 1, 1);
				readWriteVarChar(write_stmt, rs, 2, 2);
				copyCount += executeUpdate(write_stmt, name);
			} catch (Exception e) {
				msgargs[0] = name;
				logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
						"row not copied:" + name));
				logMessage(e.getMessage());
			}

		}
		msgargs[0] = new Integer(rowCount);
		logMessage(rb.getFormattedMessage("source_rows_read", msgargs, "source rows read:" + rowCount));
		msgargs[0] = new Integer(copyCount);
		logMessage(rb.getFormattedMessage("target_rows_written", msgargs, "target rows written:" + copyCount));

	}

	/**
	 * Copies user-to-role pairs, two text columns; unlike ROLE, the target USERROLES table is not
	 * emptied first.
	 */
	private static void doUSERROLES(Connection oldConn, Connection newConn) throws SQLException {
		PreparedStatement read_stmt = oldConn.prepareStatement("SELECT * FROM " + oldschema + ".USERROLES");
		PreparedStatement write_stmt = newConn.prepareStatement("INSERT INTO " + newschema + ".USERROLES VALUES (?,?)");
		ResultSet rs;
		int rowCount = 0;
		int copyCount = 0;
		String useruuid = "";
		rs = read_stmt.executeQuery();
		while (rs.next()) {
			try {
				rowCount++;
				useruuid = rs.getString(1);
				readWriteVarChar(write_stmt, rs, 1, 1);
				readWriteVarChar(write_stmt, rs, 2, 2);
				copyCount += executeUpdate(write_stmt, useruuid);
			} catch (Exception e) {
				msgargs[0] = useruuid;
				logMessage(rb.getFormattedMessage("row_not_copied", msgargs,
						"row not copied:" + useruuid));
				logMessage(e.getMessage());
			}

		}
		msgargs[0] = new Integer(rowCount);
		logMessage(rb.getFormattedMessage("source_rows_read", msgargs, "source rows read:" + rowCount));
		msgargs[0] = new Integer(copyCount);
		logMessage(rb.getFormattedMessage("target_rows_written", msgargs, "target rows written:" + copyCount));

	}

	/**
	 * Writes one line to the log file and flushes it, so the log is complete up to the last
	 * message even when the run ends through System.exit. Nothing goes to the console, and before
	 * main sets logfileMode every message is dropped; a write failure is reported on the console
	 * instead.
	 */
	private static void logMessage(String message) {
		try {
			if (logfileMode) {
				logfile.println(message);
				logfile.flush();
			}
		} catch (Exception e) {
			System.out.println(rb.getString("error_writing_log", "Error writing to log file."));
			System.out.println(e.getMessage());

		}

	}

	/**
	 * Reads a binary column of the result set completely into a byte array.
	 * If a statement is given, the bytes read so far are also bound to its column.
	 * 
	 * @param rs input result set
	 * @param write_stmt optional output statement
	 * @param columnName name of the input column
	 * @param column position of the output column
	 * @param maxSize not applied
	 * @return the column content
	 * @throws Exception
	 */
	private static byte[] exploreBlob(
			ResultSet rs,
			PreparedStatement write_stmt,
			String columnName, // Name of input column
			int column, // Position of output column
			int maxSize) throws Exception {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] buff = null;
		try {
			// The column is looked up by name and read in 4096-byte chunks until end of stream;
			// when write_stmt is given, the bytes gathered so far are rebound after every chunk,
			// so the last binding holds the whole value.
			InputStream fin = rs.getBinaryStream(columnName);
			buff = new byte[4096];

			int size;

			while ((size = fin.read(buff)) != -1) {
				buffer.write(buff, 0, size);
				if (write_stmt != null) {
					write_stmt.setBytes(column, buffer.toByteArray());
				}
			}
			return buffer.toByteArray();
		} catch (Exception e) {
			throw e;
		} finally {

			// reset runs after toByteArray has already produced the returned copy, so the result
			// is not emptied.
			buffer.reset();
		}

	}

	/**
	 * Reads a character column of the result set completely into a char array.
	 * 
	 * @param rs input result set
	 * @param columnName name of the input column
	 * @param column position of the output column (not used)
	 * @param maxSize not applied
	 * @return the column content, or null if it could not be read
	 * @throws SQLException
	 */
	private static char[] exploreClob(
			ResultSet rs,
			String columnName, // Name of input column
			int column, // Position of output column
			int maxSize) throws SQLException {
		CharArrayWriter buffer = new CharArrayWriter();
		char[] buff = null;
		try {
			// Read in chunks of 4096 characters until end of stream; any failure, including the
			// null stream JDBC returns for SQL NULL, is traced to the log and turns into a null
			// result.
			Reader fin = rs.getCharacterStream(columnName);
			buff = new char[4096];

			int size;

			while ((size = fin.read(buff)) != -1) {
				buffer.write(buff, 0, size);
			}
			return buffer.toCharArray();
		} catch (Exception e) {
			e.printStackTrace(logfile);
			return null;
		} finally {

			buffer.reset();
		}

	}

	/**
	 * Runs the statement and reports failures. SQL errors are rethrown; errors other than
	 * duplicate keys (state 23000) are reported first.
	 * 
	 * @param write_stmt
	 *            the multi-purpose statement object
	 * @param tableId
	 *            name of row/id for display purposes
	 * @return 1 if the row was written, 0 otherwise
	 * @throws Exception
	 */
	private static int executeUpdate(PreparedStatement write_stmt, String tableId) throws Exception {
		// Duplicate-key errors are rethrown without a message so callers such as doCMCONTEXT can
		// turn them into updates; other SQL errors are logged here and rethrown, and the callers'
		// catch blocks log the row again. Non-SQL exceptions are absorbed and give 0, so that row
		// is neither counted nor passed on.
		try {
			write_stmt.executeUpdate();
			return 1;

		} catch (SQLException e) {
			// The state is compared ignoring case; 23000 is the standard SQL state class for
			// integrity constraint violations such as a duplicate key.
			if (!e.getSQLState().equalsIgnoreCase("23000")) {
				msgargs[0] = tableId;
				logMessage(rb.getFormattedMessage("row_not_copied", msgargs, "row not copied:" + tableId));
			}
			throw e;
		} catch (Exception dke) {
			dke.printStackTrace(logfile);
			msgargs[0] = tableId;
			logMessage(rb.getFormattedMessage("row_not_copied", msgargs, "row not copied:" + tableId));
			logMessage(dke.getMessage());

			return 0;
		}
	}

	/*
	 * Remembers the name of an archivable schema once.
	 */
	static void storeArchiveName(String name) {
		// Vector.contains compares with equals, so names differing only in case are kept as
		// separate schemas.
		if (archiveNames.contains(name) == false) {
			archiveNames.addElement(name);
		}
	}

	/*
	 * Creates every archivable schema with the tables read from the table file, then copies each schema.
	 */
	public static void copyArchivableTables(Connection oldConn, Connection newConn) {
		runCopy(null, oldConn, newConn);	//  copy the tables in the traditional schema

		loadArchivableTableStrings();		// read the strings in the file
		// Every schema and its tables are created before any copy starts; a failing CREATE is only
		// printed, so the copies still run. With no names stored through storeArchiveName, only
		// the first runCopy happens.
		for (int i = 0; i < archiveNames.size(); i++) {
			// create an archivable schema for each name
			String schemaName = archiveNames.elementAt(i).toString();
			createSchema(schemaName, newConn);
			// Each schema gets every loaded statement, so 2 schemas and 5 statements run ten
			// CREATE TABLE statements.
			Enumeration enumeration = tableQueries.elements();
			while (enumeration.hasMoreElements()) {
				String query = (String) enumeration.nextElement();
				query = replaceSchemaName(query, schemaName);
				// create the table with the new name in the query
				executeCreateTable(newConn, query);
			}
		}
		for (int i = 0; i < archiveNames.size(); i++) {
			// copy the tables in each archivable schema
			String schemaName = archiveNames.elementAt(i).toString();
			runCopy(schemaName, oldConn, newConn);
		}
	}

	/*
	 * Creates the given schema in the target database.
	 */
	static void createSchema(String schemaName, Connection conn) {

		// The statement is built by concatenating the schema name; a failure is printed to
		// standard error and not rethrown.
		StringBuffer createSch = new StringBuffer();
		createSch.append("CREATE SCHEMA ");
		createSch.append(schemaName);

		String createSchemaStmt = createSch.toString();
		try {
			PreparedStatement sqlStatement = conn.prepareStatement(createSchemaStmt);
			sqlStatement.executeUpdate();

		} catch (SQLException sqec) {
			sqec.printStackTrace();
		}

	}

	/*
	 * Copies nothing.
	 */
	static void runCopy(String schemaName, Connection oldConn, Connection newConn) {

	}

	/*
	 * Reads the table strings, each ending with a semicolon, from the table file.
	 */
	public static void loadArchivableTableStrings() {

		String fileName = "";

		// The file is opened by this relative path with backslash separators, resolved against the
		// working directory.
		fileName = "com\\ibm\\wcp\\author\\wcm\\migration\\ArchivableTablesDB2.txt";

		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(fileName));
			StringBuffer fileContent = new StringBuffer();
			int tempReader = -1;
			// Reads one character at a time into a buffer, then splits on semicolons and stores
			// each non-empty trimmed piece with its semicolon put back; for example CREATE TABLE
			// <SCHEMA>.A (X INT); followed by a lone ; yields one entry. Entries add to any
			// already loaded.
			while ((tempReader = reader.read()) != -1) {
				fileContent.append((char) tempReader);
			}
			StringTokenizer strtok = new StringTokenizer(fileContent.toString(), ";");
			while (strtok.hasMoreTokens()) {
				String token = strtok.nextToken().toString();
				token = token.trim();
				if (token.length() > 0) {
					tableQueries.addElement(token + ";");
				}
			}

		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}
	}

	/*
	 * Builds a CREATE TABLE statement from the text after the <SCHEMA> placeholder, prefixed by the schema name.
	 */
	static String replaceSchemaName(String query, String schemaName) {

		// Everything before the placeholder becomes CREATE TABLE and the schema name, and
		// everything after it is kept; for example CREATE TABLE <SCHEMA>.LINKS (X INT); with
		// schema ARC1 gives CREATE TABLE ARC1.LINKS (X INT);.
		int i = query.indexOf("<SCHEMA>");
		return "CREATE TABLE " + schemaName + query.substring(i + "<SCHEMA>".length());

	}

	/*
	 * A method to execute the CREATE TABLE query.
	 */
	static void executeCreateTable(Connection newConn, String query) {
		try {
			// A failure is printed to standard error and not rethrown, so the remaining tables are
			// still created.
			PreparedStatement ps = newConn.prepareStatement(query);
			ps.executeUpdate();
		} catch (SQLException sqe) {
			sqe.printStackTrace();
		}
	}

	/**
	 * In the resultset it will copy a varchar column into a prepared statement
	 * 
	 * @param wrt_Stmt - output statement 
	 * @param read_Stmt - input result set
	 * @param columnNumOut - input column to read
	 * @param columnNumIn - output column to write
	 */
	static void readWriteVarChar(PreparedStatement wrt_Stmt, ResultSet read_Stmt, int columnNumOut,
			int columnNumIn) {
		// Any read or bind error is printed to the log and swallowed; the caller is not told and
		// goes on to execute its statement.
		try {
			String value = read_Stmt.getString(columnNumOut);
			if (value == null) {
				wrt_Stmt.setNull(columnNumIn, Types.VARCHAR);
			} else {
				wrt_Stmt.setString(columnNumIn, value);
			}
		} catch (Exception exc) {
			exc.printStackTrace(logfile);
		}
	}

	/**
	 * Copies a PROJECTID column, mapping the id to the target database and rejecting a project id of 0.
	 * 
	 * @param wrt_Stmt out statement
	 * @param read_Stmt input result set
	 * @param columnNumOut - input column to read
	 * @param columnNumIn - output column to write
	 * @throws Exception
	 */
	static void readWriteProjectIDVarChar(PreparedStatement wrt_Stmt,
			ResultSet read_Stmt,
			int columnNumOut,
			int columnNumIn
			) throws Exception {
		try {
			String value = read_Stmt.getString(columnNumOut);
			if (value == null) {
				wrt_Stmt.setNull(columnNumIn, Types.VARCHAR);
			} else {
				// a project id of 0 is rejected
				if (value.trim().equals("0")) {
					throw new Exception("PROJECTID 0");
				}
				// getProjectId shifts the id and records the highest result; for example source id
				// 12 with an offset of 100 is written as 112, and source id 1 stays 1.
				wrt_Stmt.setString(columnNumIn, getProjectId(value));
			}
		} catch (Exception exc) {
			// Only a non-numeric id and the zero id are passed on, so the caller's row catch skips
			// the row; other errors are printed and the row goes on.
			if (exc instanceof NumberFormatException || exc.getMessage().equals("PROJECTID 0")) {
				throw exc;
			}
			exc.printStackTrace(logfile);
		}
	}

	/**
	 * Copies a numeric column as its BigDecimal object, so fractions and large values pass
	 * unchanged and NULL becomes an INTEGER null; a driver returning another type for the column
	 * causes a ClassCastException, which is printed and swallowed like any other error here.
	 */
	static void readWriteInteger(PreparedStatement wrt_Stmt,
			ResultSet read_Stmt,
			int columnNumOut,
			int columnNumIn
			) {

		try {
			BigDecimal value = (BigDecimal) read_Stmt.getObject(columnNumOut);
			if (value == null) {
				wrt_Stmt.setNull(columnNumIn, Types.INTEGER);
			} else {
				wrt_Stmt.
						setObject(columnNumIn, value);
			}
		} catch (Exception exc) {
			exc.printStackTrace(logfile);
		}
	}

	/**
	 * Copies fixed-length text read with getObject and cast to String; NULL is bound as a CHAR
	 * null, and a value of another type is printed and swallowed.
	 */
	static void readWriteChar(PreparedStatement wrt_Stmt,
			ResultSet read_Stmt,
			int columnNumOut,
			int columnNumIn
			) {
		try {
			String value = (String) read_Stmt.getObject(columnNumOut);
			if (value == null) {
				wrt_Stmt.setNull(columnNumIn, Types.CHAR);
			} else {
				wrt_Stmt.setString(columnNumIn, value);
			}
		} catch (Exception exc) {
			exc.printStackTrace(logfile);
		}
	}

	/**
	 * Copies a numeric column as a Java long, for whole-number values such as ids; errors are
	 * printed and swallowed.
	 */
	static void readWriteNumber(PreparedStatement wrt_Stmt,
			ResultSet read_Stmt,
			int columnNumOut,
			int columnNumIn
			) {
		try {
			// getLong returns 0 for SQL NULL, so a NULL source value is detected with wasNull.
			long value = read_Stmt.getLong(columnNumOut);
			if (read_Stmt.wasNull()) {
				wrt_Stmt.setNull(columnNumIn, Types.NUMERIC);
			} else {
				wrt_Stmt.
						setLong(columnNumIn, value);
			}
		} catch (Exception exc) {
			exc.printStackTrace(logfile);
		}
	}

	/**
	 * Like readWriteChar, but NULL is bound with type LONGVARCHAR; the value itself is still bound
	 * with setString.
	 */
	static void readWriteLongVarChar(PreparedStatement wrt_Stmt,
			ResultSet read_Stmt,
			int columnNumOut,
			int columnNumIn
			) {

		try {
			String value = (String) read_Stmt.getObject(columnNumOut);
			if (value == null) {
				wrt_Stmt.setNull(columnNumIn, Types.LONGVARCHAR);
			} else {
				wrt_Stmt.
						setString(columnNumIn, value);
			}
		} catch (Exception exc) {
			exc.printStackTrace(logfile);
		}
	}

	/**
	 * Copies a numeric column through BigDecimal.intValue, which drops any fraction and keeps only
	 * the low 32 bits, so 3.7 becomes 3; NULL is bound with type BIGINT.
	 */
	static void readWriteInt(PreparedStatement wrt_Stmt,
			ResultSet read_Stmt,
			int columnNumOut,
			int columnNumIn
			) {
		try {
			BigDecimal value = (BigDecimal) read_Stmt.getObject(columnNumOut);
			if (value == null) {
				wrt_Stmt.setNull(columnNumIn, Types.BIGINT);
			} else {
				wrt_Stmt.setInt(columnNumIn, value.intValue());
			}

		} catch (Exception exc) {
			exc.printStackTrace(logfile);
		}
	}

	/**
	 * Copies a date column as java.sql.Date; NULL becomes a DATE null, and errors are printed and
	 * swallowed.
	 */
	static void readWriteDate(
			java.sql.PreparedStatement wrt_Stmt,
			java.sql.ResultSet read_Stmt,
			int columnNumOut,
			int columnNumIn
			) {
		try {
			java.sql.Date value = read_Stmt.getDate(columnNumOut);
			if (value == null) {
				wrt_Stmt.setNull(columnNumIn, Types.DATE);
			} else {
				wrt_Stmt.setDate(columnNumIn, value);
			}
		} catch (Exception exc) {
			exc.printStackTrace(logfile);
		}
	}

	/**
	 * Binds a known string, or NULL as VARCHAR, to one parameter; used for key values in locator
	 * lookups and in the WHERE clauses of the update helpers. Unlike the readWrite helpers, errors
	 * are rethrown to the caller.
	 */
	static void writeVarChar(
			PreparedStatement blobStmt,
			String blobValue,
			int columnNumber
			) throws Exception {
		try {
			if (blobValue == null) {
				blobStmt.setNull(columnNumber, Types.VARCHAR);
			} else
				blobStmt.setString(columnNumber, blobValue);
		} catch (Exception exc) {
			throw exc;
		}
	}

	/**
	 * Writes a fixed value, or null, into a VARCHAR or CHAR column.
	 * 
	 * @param wrt_Stmt out statement
	 * @param columnNumIn - output column to write
	 * @param val the value, a String for VARCHAR or a Character for CHAR
	 * @param sqlType the column type
	 */
	static void readInDefaultValue(
			PreparedStatement wrt_Stmt,
			int columnNumIn,
			Object val,
			int sqlType) {
		try {
			// Only VARCHAR and CHAR are handled; any other sqlType binds nothing. For CHAR the
			// Character becomes a one-character string, so '1' is bound as 1.
			if (sqlType == Types.VARCHAR) {
				if (val == null) {
					wrt_Stmt.setNull(columnNumIn, Types.VARCHAR);
				} else {
					wrt_Stmt.setObject(columnNumIn, (String) val);
				}

			} else if (sqlType == Types.CHAR) {
				if (val == null) {
					wrt_Stmt.
							setNull(columnNumIn, Types.CHAR);
				} else {
					String value = ((Character) val).toString();
					wrt_Stmt.
							setString(columnNumIn, value);
				}
			}
		} catch (Exception exc) {
			exc.printStackTrace(logfile);
		}
	}

	/**
	 * Ends the target transaction: with no table-level exceptions it commits without asking;
	 * otherwise it asks on the console, commits on the localized yes answer, rolls back on no or
	 * end of input, and asks again for anything else. Answers are compared ignoring case, so YES
	 * and yes both commit, and a failed commit is only printed.
	 */
	static void makeConfirmations(boolean noExceptions) {
		if (noExceptions) {
			try {
				newconn.commit();
			} catch (SQLException sqe) {
				sqe.printStackTrace();
			}
		} else {
			System.out.println("\n" + rb.getString("please_review_logs", "See logs for more information"));
			System.out.print(rb.getString("commit_changes_or_not", "Would you like to commit your changes [Yes/No] ?"));
			InputStreamReader isr = new InputStreamReader(System.in);
			BufferedReader br = new BufferedReader(isr);
			String answer = "";
			String line = "";
			try {
				// The loop reads exactly one line, because line is set to null after the first
				// read; end of input leaves answer null.
				while (line != null) {
					line = br.readLine();
					answer = line;
					line = null;
				}
			} catch (IOException ioe) {
				// without an answer the changes are discarded
				try {
					newconn.rollback();
				} catch (Exception e) {
					// If even the rollback fails, the process ends with exit status 0.
					System.exit(0);
				}
				return;
			}
			if (answer == null) {
				// without an answer the changes are discarded
				try {
					newconn.rollback();
				} catch (Exception e) {
					System.exit(0);
				}
				return;
			}
			if (answer.toLowerCase().equals(rb.getString("commit_changes_response_Yes", "Yes").toLowerCase())) {
				try {
					newconn.commit();
				} catch(SQLException sqe) {
					sqe.printStackTrace();
				}
			} else if (answer.toLowerCase().equals(rb.getString("commit_changes_response_No", "No").toLowerCase())) {
				try {
					newconn.rollback();
				} catch(SQLException sqe) {
					sqe.printStackTrace();
				}
			} else {
				// Any other answer repeats the whole prompt by calling this method again.
				makeConfirmations(noExceptions);
			}
		}
	}

	/**
	 * Reads the PROJECT row of the target ID table and stores its second column, the next project
	 * id, as the offset for all source project ids. With several PROJECT rows the last one read
	 * wins; with none the value stays empty and Integer.parseInt throws, which main logs before
	 * exiting.
	 */
	static void setIntervals(Connection oldConn, Connection newConn) throws Exception {

		oldConn.prepareStatement("SELECT * FROM " + oldschema + ".ID WHERE " + oldschema + ".ID.TYPE = 'PROJECT'");
		PreparedStatement read_stmt2 = newConn.prepareStatement("SELECT * FROM " + newschema + ".ID WHERE " + newschema + ".ID.TYPE = 'PROJECT'");

		try {
			ResultSet rs2;
			String v41 = "";
			String v42 = "";
			rs2 = read_stmt2.executeQuery();
			while (rs2.next()) {
				v42 = rs2.getString(2);
			}
			// source project ids are shifted by the next project id of the target
			projectidInterval = Integer.parseInt(v42);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

	}

	/**
	 * Maps a project id of the source database to the target database by adding the interval
	 * read from the target ID table. The default project id 1 is kept.
	 * 
	 * @param inProjectId the Project ID of the old source database
	 * @return the Project ID for the new database
	 */
	static String getProjectId(String inProjectId) {
		// Worked example with an offset of 100: 1 returns 1, 7 returns 107 and raises
		// ultimateProjectId to 107 if it was lower, abc throws NumberFormatException, and null
		// returns null without touching the maximum.
		if (inProjectId == null) {
			return null;
		}
		// the default project id is one for both databases
		if (inProjectId.equalsIgnoreCase("1")) {
			return "1";
		}
		try {
			// The comparison keeps ultimateProjectId at the highest id returned so far, across
			// every table copied in the run.
			int newId = Integer.parseInt(inProjectId) + projectidInterval;
			if (newId > ultimateProjectId) {
				ultimateProjectId = newId;
			}
			return Integer.toString(newId);
		} catch (NumberFormatException nfe) {
			throw nfe;
		}

	}

	/**
	 * Brings an existing target PATH row in line with the source after a duplicate-key insert. The
	 * UPDATE has seven SET placeholders followed by four WHERE placeholders, so the key is bound
	 * at 8-11 on the target and at 1-4 on the source query; the target key uses the shifted
	 * project id and the source query the original one.
	 */
	static void updatePath(String name, String rsccoll, String projectid, String workspace) throws Exception {

		// The fragments join with no space before AND, which SQL accepts after a closing
		// parenthesis; the same clause serves both statements.
		String whereClause = "WHERE ( ( NAME = ? )" + "AND ( RESOURCECOLLECTION = ? )" + "AND ( PROJECTID = ? )" + "AND ( WORKSPACE = ? ))";
		String newProjectId = getProjectId(projectid);
		PreparedStatement write_stmt = newconn.prepareStatement("UPDATE " + newschema + "." + "PATH" + " set " + " VERSIONID=?," + "DELETED=?," + "ACL=?," + "SHAREDACL=?," + "LASTMODIFIED=?," + "PUBLISHABLE=?," + "CACHEABLE=? " + whereClause);
		writeVarChar(write_stmt, name, 8);
		writeVarChar(write_stmt, rsccoll, 9);
		writeVarChar(write_stmt, newProjectId, 10);
		writeVarChar(write_stmt, workspace, 11);
		PreparedStatement read_stmt = oldconn.prepareStatement("SELECT * FROM " + oldschema + "." + "PATH " + whereClause);
		writeVarChar(read_stmt, name, 1);
		writeVarChar(read_stmt, rsccoll, 2);
		writeVarChar(read_stmt, projectid, 3);
		writeVarChar(read_stmt, workspace, 4);
		ResultSet rs = read_stmt.executeQuery();

		// Source columns 5-11 fill SET positions 1-7 in the order of the SET list, with column 9
		// numeric and columns 10 and 11 fixed-length text; any failure is rethrown to doPATH,
		// which traces it to the log.
		while (rs.next()) {
			try {
				readWriteVarChar(write_stmt, rs, 5, 1);
				readWriteVarChar(write_stmt, rs, 6, 2);
				readWriteVarChar(write_stmt, rs, 7, 3);
				readWriteVarChar(write_stmt, rs, 8, 4);
				readWriteNumber(write_stmt, rs, 9, 5);
				readWriteChar(write_stmt, rs, 10, 6);
				readWriteChar(write_stmt, rs, 11, 7);
				write_stmt.executeUpdate();

			} catch (Exception dke) {
				throw dke;
			}
		}

	}

	/**
	 * Updates an existing target CMWORKSPACE row by name from the source row of the same name:
	 * source columns 2-9 fill SET 1-8 and the name is bound at 9. PROJECTID goes through
	 * readWriteProjectIDVarChar, so it is shifted, and a project id of 0 or a non-numeric one
	 * stops the update.
	 */
	static void updateCMWorkspace(
			String name
			) throws Exception {

		String whereClause = "WHERE ( ( NAME = ?))";
		PreparedStatement write_stmt = newconn.prepareStatement("UPDATE " + newschema + "." + "CMWORKSPACE" + " set " + " PROCESSNAME=?," + "DESCRIPTION=?," + "READONLY=?," + "ISEDITION=?," + "AUTHOR=?," + "BASEDON=?," + "CREATEDATE=?," + "PROJECTID=? " + whereClause);
		writeVarChar(write_stmt, name, 9);
		PreparedStatement read_stmt = oldconn.prepareStatement("SELECT * FROM " + oldschema + "." + "CMWORKSPACE " + whereClause);
		writeVarChar(read_stmt, name, 1);
		ResultSet rs = read_stmt.executeQuery();

		while (rs.next()) {
			try {
				readWriteVarChar(write_stmt, rs, 2, 1);
				readWriteVarChar(write_stmt, rs, 3, 2);
				readWriteInteger(write_stmt, rs, 4, 3);
				readWriteChar(write_stmt, rs, 5, 4);
				readWriteVarChar(write_stmt, rs, 6, 5);
				readWriteVarChar(write_stmt, rs, 7, 6);
				readWriteNumber(write_stmt, rs, 8, 7);
				readWriteProjectIDVarChar(write_stmt, rs, 9, 8);
				write_stmt.executeUpdate();

			} catch (Exception dke) {
				throw dke;
			}

		}

	}

	/**
	 * Updates the description of an existing target CMCONTEXT row from the source row with the
	 * same name; the name is bound at position 2 because DESCRIPTION takes position 1.
	 */
	static void updateCMContext(
			String name
			) throws Exception {

		String whereClause = "WHERE ( ( NAME = ?))";
		PreparedStatement write_stmt =
				newconn.prepareStatement("UPDATE " + newschema + "." + "CMCONTEXT" + " set  "
						+ "DESCRIPTION=?" + whereClause);
		writeVarChar(write_stmt, name, 2);
		PreparedStatement read_stmt = oldconn.prepareStatement("SELECT * FROM " + oldschema + "." + "CMCONTEXT " + whereClause);
		writeVarChar(read_stmt, name, 1);
		ResultSet rs = read_stmt.executeQuery();

		while (rs.next()) {
			try {
				readWriteVarChar(write_stmt, rs, 2, 1);
				write_stmt.executeUpdate();

			} catch (Exception e) {
				throw e;
			}

		}

	}

	/**
	 * Deletes every row of the target table through the shared target connection. Without -force
	 * this runs inside the run's transaction, so a later rollback restores the rows; the statement
	 * is closed even when the delete fails, and the failure reaches the table method's caller.
	 */
	static void dropContents(
			String tableName,
			String schemaName
			) throws java.sql.SQLException {
		String dropStmnt = "DELETE FROM " + schemaName + "." + tableName;
		PreparedStatement ps = newconn.prepareStatement(dropStmnt);
		try {
			ps.executeUpdate();
		} finally {
			ps.close();
		}

	}

	/*
	 *  the next project id follows the highest mapped project id
	 */
	static void updateIDTableWithProjectID(
			Connection newConn
			) throws Exception {

		PreparedStatement write_stmt = newConn.prepareStatement("UPDATE " + newschema + "." + "ID" + " set " + " NEXTID=? WHERE TYPE = 'PROJECT'");
		// NEXTID becomes the highest mapped project id plus one. For example, if 112 was the
		// highest, NEXTID becomes "112" + 1 = "113". If no project id other than 1 was mapped,
		// NEXTID is set to the next project id read from the target before the copy.
		write_stmt.setObject(1, Integer.toString(Math.max(ultimateProjectId + 1, projectidInterval)));
		// Updates every PROJECT row of the target ID table, which at this point holds the row that
		// doID copied from the source.
		write_stmt.executeUpdate();

	}

	// set the default project
	static void updateDefaultProject(
			Connection oldConn, Connection newConn) throws Exception {
		// Copies the source default project, ID 1, onto the existing target row with ID 1 instead
		// of inserting it. Source columns 2-4 fill NAME, DESCRIPTION and CONTEXTROOT, WARROOTPATH
		// is bound as NULL, and source columns 5-12 fill REFERENCES through DEFPROCESS. With no
		// source row of ID 1 nothing is updated; a failure is rethrown and stops doPROJECTS before
		// any insert.
		PreparedStatement write_stmt =
				newConn.prepareStatement("UPDATE " + newschema + "." + "PROJECTS" + " set " + " NAME=?," + "DESCRIPTION=?," + "CONTEXTROOT=?," + "WARROOTPATH=?," + "REFERENCES=?," + "NATURE=?," + "LOCKING=?," + "ACL=?," + "SHAREDACL=?," + "QUICKEDIT=?," + "ROOTPATH=?," + "DEFPROCESS=?" + " WHERE ID = '1'");
		PreparedStatement read_stmt =
				oldConn.prepareStatement("SELECT * FROM " + oldschema + "." + "PROJECTS" + " where ID = '1'");
		ResultSet rs = read_stmt.executeQuery();

		while (rs.next()) {
			try {
				readWriteVarChar(write_stmt, rs, 2, 1);
				readWriteVarChar(write_stmt, rs, 3, 2);
				readWriteVarChar(write_stmt, rs, 4, 3);
				// the war root path is not taken from the source

				readInDefaultValue(write_stmt, 4, null, Types.VARCHAR);

				readWriteVarChar(write_stmt, rs, 5, 5);
				readWriteVarChar(write_stmt, rs, 6, 6);
				readWriteVarChar(write_stmt, rs, 7, 7);
				readWriteVarChar(write_stmt, rs, 8, 8);
				readWriteVarChar(write_stmt, rs, 9, 9);
				readWriteVarChar(write_stmt, rs, 10, 10);
				readWriteVarChar(write_stmt, rs, 11, 11);
				readWriteVarChar(write_stmt, rs, 12, 12);

				write_stmt.executeUpdate();

			} catch (Exception dke) {
				throw dke;

			}
		}

	}
}
