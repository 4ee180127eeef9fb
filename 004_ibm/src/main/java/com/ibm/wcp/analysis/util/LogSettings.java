/*
 * Holds the process-wide settings for feedback logging. Constructor defaults are overlaid first by
 * a properties file and then by the first row of a LOGCONTROL table, reached through a DataSource
 * looked up over JNDI. The single instance is built when the class initializes, and its
 * constructor runs init, which reads the file, writes the report server and SSL flag back to the
 * table, registers listeners with LogManager and performs the first sync. Getters for the
 * table-backed values call sync, which queries the table again only after refreshInterval
 * milliseconds. The reportingInstalled flag is shared by every database path: any failure clears
 * it, and later syncs then skip the database.
 */
package com.ibm.wcp.analysis.util;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.event.FeedbackListener;
import com.ibm.wcp.analysis.event.LMListener;
import com.ibm.wcp.analysis.event.LogListener;
import com.ibm.wcp.analysis.event.LogManager;
import com.ibm.wcp.analysis.likeminds.ILmLogApi;
import com.ibm.wcp.analysis.likeminds.LmTrxType;
import com.ibm.ws.runtime.metadata.ComponentMetaData;
import com.ibm.ws.runtime.metadata.ContainerComponentMetaData;
import com.ibm.ws.threadContext.ComponentMetaDataAccessorImpl;
import com.ibm.ws.webcontainer.metadata.WebComponentMetaData;
import com.ibm.ws.webcontainer.metadata.WebModuleMetaData;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * The <code>LogSettings</code> class encapsulates retrieving and storing 
 * information from the logging control database table.  It is initialized
 * by loading the <code>WCPRuntime.properties</code> file and loading
 * information from the database table.  It also adds an instance of FeedbackListener
 * to the LogManager.  After initialization, the database is read again only
 * when the refresh interval has passed.  Mutator methods that update the
 * database synchronize on the instance.
 */  
public class LogSettings {
   /**
    * Created eagerly during class initialization, so the first use of the class pays for the JNDI
    * lookup, the properties file read, and the table writes and reads done by init.
    */
   private static LogSettings settings = new LogSettings();
   
   /**
    * Prefix of the table name in every SQL string; changing it through setSchemaName keeps the
    * four statements below consistent with it.
    */
   private String schemaName; 
   
   /**
    * Last logging state read from or written to the table; forced to false by isLoggingEnabled
    * once reportingInstalled is cleared.
    */
   private boolean isEnabled;
   
   private String reportServer;

   private boolean isSSL;
   
   /**
    * Starts true, and within this class it is only set back to false, by init or a failed database
    * call; once false, sync and isLoggingEnabled skip the database, while the three setters still
    * attempt their updates.
    */
   private boolean reportingInstalled;
   
   private int bufferSize;

   private int bufferWarn;
   
   /**
    * Minimum gap in milliseconds between table reads in sync; the default INFO_REFRESH_INTERVAL
    * is replaced by settingsRefreshInterval from the properties file, or by INFO_REFRESH_INTERVAL
    * again when that value is missing or invalid.
    */
   private long refreshInterval;
   
   /**
    * Time in milliseconds of the last attempted refresh; starting at zero makes the first sync
    * always query the table.
    */
   private long lastRefresh;
   
   private int flushInterval;
   
   private int inactiveDelay;

   /**
    * Bit set of event types the listeners want; rebuilt wholesale by syncLogInterest, extended by
    * addLogInterest and tested by queryLogInterest.
    */
   private int logInterest;

   private boolean clientLogging;
   
   /**
    * Maps a transaction name to its Integer id, filled lazily by getTransactionId; it stays null
    * until that method is called while logging is enabled.
    */
   private HashMap transactionTypes;
   
   private static final String SELECT_FROM = "SELECT * FROM ";
   private static final String UPDATE = "UPDATE ";
   
   /**
    * SQL strings built from schemaName; they are rebuilt whenever the schema changes, and each
    * database method reads them at call time.
    */
   private String INFO_QUERY;
   private String INFO_UPDATE_STATE;
   private String INFO_UPDATE_SERVER;
   private String INFO_UPDATE_SSL;
   
   private final static String CLASSNAME = "com.ibm.wcp.analysis.util.LogSettings";
   private static final String METHOD_CTOR = "constructor";
   private static final String METHOD_SSDATASOURCE = "getSSDataSource";
   private static final String METHOD_GETSCHEMANAME = "getSchemaName";
   private static final String METHOD_SETSCHEMANAME = "setSchemaName";
   private static final String METHOD_ISENABLED = "isLoggingEnabled";
   private static final String METHOD_SETENABLED = "setLoggingEnabled";
   private static final String METHOD_GETSERVER = "getReportServer";
   private static final String METHOD_SETSERVER = "setReportServer";
   private static final String METHOD_ISSSL = "isReportSSL";
   private static final String METHOD_SETSSL = "setReportSSL";
   private static final String METHOD_SYNC = "sync";
   private static final String METHOD_GETBUFFERSIZE = "getBufferSize";
   private static final String METHOD_SETBUFFERSIZE = "setBufferSize";
   private static final String METHOD_GETBUFFERWARN = "getBufferWarn";
   private static final String METHOD_SETBUFFERWARN = "setBufferWarn";
   private static final String METHOD_GETREFRESHINTERVAL = "getRefreshInterval";
   private static final String METHOD_SETREFRESHINTERVAL = "setRefreshInterval";
   private static final String METHOD_GETFLUSHINTERVAL = "getFlushInterval";
   private static final String METHOD_SETFLUSHINTERVAL = "setFlushInterval";
   private static final String METHOD_GETINACTIVEDELAY = "getInactiveDelay";
   private static final String METHOD_SETINACTIVEDELAY = "setInactiveDelay";
   private static final String METHOD_GETTRANSID = "getTransactionId";
   private static final String METHOD_QUERYLOGINTEREST = "queryLogInterest";
   private static final String METHOD_ADDLOGINTEREST = "addLogInterest";
   private static final String METHOD_SYNCLOGINTEREST = "syncLogInterest";
   private static final String METHOD_GETCLIENTLOGGING = "getClientLogging";
   private static final String METHOD_SETCLIENTLOGGING = "setClientLogging";
   private static final String METHOD_LOAD_PROPERTIES = "loadProperties";
   private static final String METHOD_INIT = "init";
   
   private final static String DEBUG_PROP_VALUE = "Value of property {0} is {1}.";
   private final static String DEBUG_INVALID_PARM = "Value of {0} parameter, {1}, is invalid; default value {2} used.";
   private final static String DEBUG_CLASS_ERROR = "Unable to load custom listener class {0}.";
  private static final String COPYRIGHT = "Licensed Materials - Property of IBM\n\n5724-B88\n\n\u00a9 Copyright IBM Corp.  2001, 2002";
  
  /**
   * Returns the singleton instance of <code>LogSettings</code>.
   * 
   * @return LogSettings
   */
   public static LogSettings getInstance() {
        return settings;
    }
    
    /**
     * Constructor.  Sets the default values and builds the SQL statements
     * for the logging control table, then calls <code>init()</code>, which
     * loads the <code>WCPRuntime.properties</code> file, reads the logging
     * control table and registers the listeners with <code>LogManager</code>.
     */
    private LogSettings() {
      // Defaults are set before init runs because loadProperties and sync read and overwrite these
      // fields; a value that neither the file nor the table supplies keeps what is set here.
      schemaName = "FEEDBACK";
      isEnabled = LogConstants.SS_DEF_ENABLE;
      reportServer = "localhost";
      isSSL = LogConstants.SS_DEF_RPT_SSL;
      reportingInstalled = true;
      bufferSize = 0;
      bufferWarn = 0;
      refreshInterval = LogConstants.INFO_REFRESH_INTERVAL;
      lastRefresh = 0;
      flushInterval = 0;
      inactiveDelay = 0;
      logInterest = 0;
      clientLogging = false;
      transactionTypes = null;

      // The statements are first built with the default schema so init has SQL to run;
      // loadProperties calls setSchemaName, which rebuilds them with the configured schema before
      // any table access.
      INFO_QUERY = SELECT_FROM + getSchemaName() + ".LOGCONTROL";
      INFO_UPDATE_STATE = UPDATE + getSchemaName() + ".LOGCONTROL SET LOGSTATE=?";
      INFO_UPDATE_SERVER = UPDATE + getSchemaName() + ".LOGCONTROL SET REPORTSERVER=?";
      INFO_UPDATE_SSL = UPDATE + getSchemaName() + ".LOGCONTROL SET REPORTSSL=?";
      
      // init loads the file, registers listeners and reads the table; a data source that cannot be
      // found only clears reportingInstalled and does not fail construction.
      init();
      if (Logger.isTraceEnabled(Logger.ENTRY))
      {
        Logger.traceEntry(CLASSNAME, METHOD_CTOR);
        Logger.traceExit(CLASSNAME, METHOD_CTOR);
      }
   }
   
   /** 
    * Gets the DataSource of the data base.  The Initial Context is created
    * using WsnInitialContextFactory.  For web modules of servlet level 2.3
    * or higher, "jdbc/feedback5" is looked up, otherwise "jdbc/feedback".
    * On OS/390 and z/OS the name is prefixed with "java:comp/env/".
    *
    * @return javax.sql.DataSource 
    * @exception javax.naming.NamingException
    */
    public DataSource getSSDataSource() throws NamingException {      
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
         Logger.traceEntry(CLASSNAME, METHOD_SSDATASOURCE);
      } 
      DataSource dataSource = null;
      // A fresh InitialContext is built on every call, so each database operation repeats the
      // lookup.
      Properties props = new Properties();   
      props.put(Context.INITIAL_CONTEXT_FACTORY, "com.ibm.websphere.naming.WsnInitialContextFactory");
   
      InitialContext context = new InitialContext(props);
      // os.name is compared exactly, so only the values OS/390 and z/OS select the java:comp/env
      // prefix.
      String os = System.getProperty("os.name");
      boolean is23OrHigher = false;
      // The metadata of the component bound to the current thread decides the resource name; only
      // a web component whose module reports servlet 2.3 or higher selects the feedback5 name.
      ContainerComponentMetaData componentMetaData = (ContainerComponentMetaData) ComponentMetaDataAccessorImpl.getComponentMetaDataAccessor().getComponentMetaData();
      // Any failure while reading the module metadata is ignored and leaves is23OrHigher false, so
      // the older jdbc/feedback name is used.
      try{
       if( componentMetaData != null && componentMetaData instanceof WebComponentMetaData ){
          WebModuleMetaData webModuleData = (WebModuleMetaData)((ComponentMetaData)componentMetaData).getModuleMetaData();
          is23OrHigher = webModuleData.isServlet23OrHigher();
       }
      }catch(Exception e){
       //ignore
      }
      
      // For example, a 2.3 web module on a system whose os.name is Linux looks up jdbc/feedback5,
      // and the same module on z/OS looks up java:comp/env/jdbc/feedback5.
      if( is23OrHigher )
      { 
        if( os.equals("OS/390") || os.equals("z/OS"))
        {
          dataSource = (DataSource)context.lookup("java:comp/env/jdbc/feedback5");
        }
        else
        {
          dataSource = (DataSource)context.lookup("jdbc/feedback5");
        }
      }
      else
      {
        if( os.equals("OS/390") || os.equals("z/OS"))
        {
          dataSource = (DataSource)context.lookup("java:comp/env/jdbc/feedback");
        }
        else
        {
          dataSource = (DataSource)context.lookup("jdbc/feedback");
        }
      }
      
      if (Logger.isTraceEnabled(Logger.EXIT)) {
         Logger.traceExit(CLASSNAME, METHOD_SSDATASOURCE, dataSource);
      }
      // A failed lookup throws NamingException instead of returning; init treats that exception,
      // like a null result, as reporting not installed.
      return dataSource;   
   }
   
   /**
    * Gets the schemaName of the data base.  The schemaName is used to 
    * access the logging control data base table.  This logging control
    * data base table needs to be accessd as "schemaName.LOGCONTROL".
    * 
    * @return String
    */
    public String getSchemaName() {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
         Logger.traceEntry(CLASSNAME, METHOD_GETSCHEMANAME);
         Logger.traceExit(CLASSNAME, METHOD_GETSCHEMANAME, schemaName);
      } 
      return schemaName;
    }
   
    /**
     * Sets the schemaName of the data base and rebuilds the SQL
     * statements for the logging control table.
     *  
     * @param name - schemaName
     */
    public void setSchemaName(String name) {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
         Logger.traceEntry(CLASSNAME, METHOD_SETSCHEMANAME, name);
      } 
      // The schema must change only through this method, so the cached SQL strings follow it.
      schemaName = name;
     
     INFO_QUERY = SELECT_FROM + schemaName + ".LOGCONTROL";
     INFO_UPDATE_STATE = UPDATE + schemaName + ".LOGCONTROL SET LOGSTATE=?";
     INFO_UPDATE_SERVER = UPDATE + schemaName + ".LOGCONTROL SET REPORTSERVER=?";
     INFO_UPDATE_SSL = UPDATE + schemaName + ".LOGCONTROL SET REPORTSSL=?";

      if (Logger.isTraceEnabled(Logger.EXIT)) {
         Logger.traceExit(CLASSNAME, METHOD_SETSCHEMANAME);
      }
   }
   
   /**
    * Gets whether or not on-demand feedback logging is enabled.  
    * If not enabled, return false without syncing, if the reporting
    * application is not installed.  If reporting is installed,
    * the flag is synchronized and then returned.
    * 
    * @return boolean
    */   
   public boolean isLoggingEnabled()
   {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
         Logger.traceEntry(CLASSNAME, METHOD_ISENABLED);
      }
      // Once the database has failed or was never found, the cached flag is forced to false, so
      // callers stop logging even if the table last said enabled.
      if( !isReportingInstalled() ){
         isEnabled = false;
      }
      else{   
         // sync may return without querying when the refresh interval has not passed, so the value
         // returned can be up to refreshInterval milliseconds old.
         sync();
      }
      if (Logger.isTraceEnabled(Logger.EXIT)) {
         Logger.traceExit(CLASSNAME, METHOD_ISENABLED, 
            new Boolean(isEnabled));
      }
      return isEnabled;
   }

   /**
    * Enables or disables on-demand feedback logging.  While synchronized on
    * the instance, the logging control data base table is updated.  If an
    * exception is caught, the reportingInstalled flag is set to false so that
    * the data base will not be accessed again, and the exception is printed to
    * the console.  After a successful update, a FeedbackListener is added if
    * logging is enabled and none is registered; if logging is disabled and one
    * is registered, it is removed and stopped.  The log interest is synchronized
    * in the remaining cases.  The statement and connection are always closed.
    *   
    * @param enabled - <code>true</code> to enable logging or 
    *                  <code>false</code> to disable logging. 
    */
   public void setLoggingEnabled(boolean enabled) {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
         Logger.traceEntry(CLASSNAME, METHOD_SETENABLED, new Boolean(enabled));
      }
      
      Connection conn = null;
      PreparedStatement stmt = null;
      
      // The lock serializes this update with setReportServer and setReportSSL on the same
      // instance; sync does not take it.
      synchronized (this) {
        try {
           DataSource source = getSSDataSource();
           conn = source.getConnection();
                            
           // The table is written before the field changes, so a failed update leaves isEnabled
           // and the listener set as they were.
           stmt = conn.prepareStatement(INFO_UPDATE_STATE);
           stmt.setInt(1, enabled ? 1 : 0);
           stmt.executeUpdate();            
           isEnabled = enabled;

           // The scan uses instanceof and stops at the first match, so a FeedbackListener subclass
           // registered through logListeners counts as the listener here.
           LogListener[] listeners = LogManager.getInstance().getListeners();
           LogListener feedbackListener = null;

           for( int i = 0; i < listeners.length && feedbackListener == null; i++ ){
              if( listeners[i] instanceof FeedbackListener){
                  feedbackListener = listeners[i];
              }
           }
           // Enabling when no listener is present adds one but does not recompute logInterest
           // here; that waits for the next sync or syncLogInterest call.
           if( enabled && feedbackListener == null ){
              LogManager.getInstance().addListener(new FeedbackListener());
           }
           else if (!enabled && feedbackListener != null){
              // The listener is removed before syncLogInterest so the recomputed interest no
              // longer counts it, and stopHandlingEvents runs last, on the detached listener.
              LogManager.getInstance().removeListener(feedbackListener);
              syncLogInterest(enabled);
              feedbackListener.stopHandlingEvents();
           }
           else{
              // The remaining cases, enabling with a listener already present or disabling with
              // none, only recompute the interest bits from the current listener set.
              syncLogInterest(enabled);
           }
        }
        catch(Exception e){
           // Any failure, including a missing data source, clears reportingInstalled, which stops
           // later syncs and makes isLoggingEnabled return false.
           setReportingInstalled(false);
           e.printStackTrace();
        }
        finally{
         // Closes these even if the exception is thrown.
           try{
              // stmt and conn are still null when the lookup or the connection failed; each
              // Throwable catch absorbs the resulting exception, so the second close is still
              // attempted.
              stmt.close();
           }
           catch( Throwable t ){
            // Bypass
           }
           try{
              conn.close();
           }
           catch( Throwable t ){
            // Bypass
           }
        }
      }
      if (Logger.isTraceEnabled(Logger.EXIT)) {
         Logger.traceExit(CLASSNAME, METHOD_SETENABLED);
      }
   }
   
   /**
    * Gets the report server of the data base.
    * 
    * @return String
    */  
    public String getReportServer() {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
         Logger.traceEntry(CLASSNAME, METHOD_GETSERVER);
      }
      // sync refreshes reportServer from the table once the interval has passed, so the returned
      // name may differ from the last value set through this class.
      sync();
      if (Logger.isTraceEnabled(Logger.EXIT)) {
         Logger.traceExit(CLASSNAME, METHOD_GETSERVER, reportServer);
      }
      return reportServer;
   }

   /**
    * Sets the report server of the data base.  It takes 
    * a string as serverName and updates the logging
    * control data base table with it while synchronized
    * on the instance.  If an exception is caught, the
    * reportingInstalled flag is set to false so later checks
    * will not access a table that is not there, and the
    * exception is printed to the console.  The PreparedStatement
    * and Connection are always closed.  The reportServer instance
    * variable is set only if the update succeeded.
    *
    * @param serverName - the report server name
    */
    public void setReportServer(String serverName) {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
         Logger.traceEntry(CLASSNAME, METHOD_SETSERVER, serverName);
      }
      Connection conn = null;
      PreparedStatement stmt = null;
      
      synchronized (this) {
        try {
          DataSource source = getSSDataSource();
          conn = source.getConnection();
                           
          stmt = conn.prepareStatement(INFO_UPDATE_SERVER);
          // The table receives the trimmed name while the field below keeps the value as passed,
          // so the two can differ by surrounding whitespace until the next sync reads the table.
          stmt.setString(1, serverName.trim());
          stmt.executeUpdate();

          reportServer = serverName;
        }
        catch( Exception e ){
           // A failure here also clears reportingInstalled; because loadProperties calls this
           // method at startup, an unreachable table is detected before the first sync.
           setReportingInstalled(false);
           e.printStackTrace();
        }
        finally{
            try{
               stmt.close();
            }
            catch( Throwable t ){
            }
            try{
              conn.close();
            }
            catch( Throwable t ){
            }
         }
      }
      if (Logger.isTraceEnabled(Logger.EXIT)) {
         Logger.traceExit(CLASSNAME, METHOD_SETSERVER);
      }

   }
   
   /**
    * Gets the whether or not to use SSL to connect to the reporting server.  
    * It first synchronizes the flag, and then returns the value.  
    * 
    * @return boolean
    */      
    public boolean isReportSSL() {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
         Logger.traceEntry(CLASSNAME, METHOD_ISSSL);
      }
      // As with getReportServer, the value is refreshed from the table only after refreshInterval
      // has passed.
      sync();
      if (Logger.isTraceEnabled(Logger.EXIT)) {
         Logger.traceExit(CLASSNAME, METHOD_ISSSL, new Boolean(isSSL).toString());
      }
      return isSSL;
    }

   /**
    * Sets whether or not to use SSL to connect with the reporting server.
    * While synchronized on the instance, the logging control data base table
    * is updated with the SSL setting and the <code>isSSL</code> instance
    * variable is set.  If an exception is caught, it is printed to the console
    * and the reportingInstalled flag is set to false.  The PreparedStatement
    * and Connection are always closed.
    *
    * @param _isSSL - true to use SSL to access the server or false not to.
    */
    public void setReportSSL(boolean _isSSL) {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
         Logger.traceEntry(CLASSNAME, METHOD_SETSSL, new Boolean(_isSSL).toString());
      }
      Connection conn = null;
      PreparedStatement stmt = null;
      
      synchronized (this) {
         try {
            DataSource source = getSSDataSource();
            conn = source.getConnection();
              
            stmt = conn.prepareStatement(INFO_UPDATE_SSL);
            // The flag is stored as 1 or 0, which matches sync: sync reads the third column as
            // true only when it equals 1.
            stmt.setInt(1, _isSSL ? 1 : 0);
            stmt.executeUpdate();   
   
            isSSL = _isSSL;
         }
         catch(Exception e){
            setReportingInstalled(false);
            e.printStackTrace();
         }
         finally{
            try{
               stmt.close();
            }
            catch( Throwable t ){
            }
            try{
              conn.close();
            }
            catch( Throwable t ){
            }
         }
      }
      if (Logger.isTraceEnabled(Logger.EXIT)) {
         Logger.traceExit(CLASSNAME, METHOD_SETSSL);
      }
    }

    /**
     * Sets whether the reporting feature is installed.
     * 
     * @param _reportingInstalled
     */
    public void setReportingInstalled(boolean _reportingInstalled){
       // Setting this back to true re-enables database reads in sync and isLoggingEnabled; no code
       // in this class sets it to true after construction.
       reportingInstalled = _reportingInstalled;
    }
    
    public boolean isReportingInstalled(){
       return reportingInstalled;
    }
    /**
     * Synchronizes <code>LogSettings</code> contents to the database table.
     * If the reporting feature is not installed, no refreshing is performed.
     * Otherwise the current time is compared to the time of last refresh; if
     * the difference does not exceed the refresh interval, a refresh is not
     * performed.  Otherwise the last refresh time is updated and the logging
     * control table is queried to update <code>isEnabled</code>,
     * <code>reportServer</code>, and <code>isSSL</code>.  It then syncs the
     * interests of the listeners.  If an exception is caught, it is printed
     * to the console and the reportingInstalled flag is set to false.  The
     * ResultSet, Statement, and Connection are always closed.
     */
    public void sync() {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
         Logger.traceEntry(CLASSNAME, METHOD_SYNC);
      } 
      if( !isReportingInstalled()  ){
         return;
      }
      
      long currentTime = System.currentTimeMillis();
      // With the default interval of 30000 and a refresh at time 100000, a call at 125000 gives a
      // difference of 25000 and returns without querying, while one at 130001 gives 30001 and
      // queries.
      if (currentTime - lastRefresh > refreshInterval) { 
         // The timestamp is recorded before the query, so a slow or failing query still holds off
         // further attempts for a full interval.
         lastRefresh = currentTime;
            
         Connection conn = null;
         Statement stmt = null;
         ResultSet rs = null;

         try {
             DataSource source = getSSDataSource();
             conn = source.getConnection();
             stmt = conn.createStatement();
             // Columns are read by position from SELECT *, so the table's first three columns must
             // be the state, report server and SSL flag, in that order; only the first row is
             // used, and an empty table leaves all values unchanged.
             rs = stmt.executeQuery(INFO_QUERY);
             if (rs.next()) {
                // Any stored state other than 1 counts as disabled.
                isEnabled = rs.getInt(1) == 1;
                reportServer = rs.getString(2);
                isSSL = rs.getInt(3) == 1;
                // The interest set is recomputed from the state just read, so a table that says
                // disabled removes the FeedbackListener's contribution.
                syncLogInterest(isEnabled);
             }
         } catch (Exception e) {
           // After a failing query, later calls skip the database and return the cached values
           // without retrying.
           setReportingInstalled(false);
           e.printStackTrace();
         }
         finally{
            // rs, stmt and conn may be null, depending on where the failure occurred; each close
            // is guarded separately so the others still run.
            try{
               rs.close();
            }
            catch( Throwable t ){
            }
            try{
               stmt.close();
            }
            catch( Throwable t ){
            }
            try{
               conn.close();
            }
            catch( Throwable t ){
            }
         }
      }
      if (Logger.isTraceEnabled(Logger.EXIT)) {
         Logger.traceExit(CLASSNAME, METHOD_SYNC);
      }
   }

   /**
    * Gets the size that the buffer should be ready to flush.<p>
    * @return int
    */
    public int getBufferSize() {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
         Logger.traceEntry(CLASSNAME, METHOD_GETBUFFERSIZE);
         Logger.traceExit(CLASSNAME, METHOD_GETBUFFERSIZE, new Integer(bufferSize).toString());
      } 
      return bufferSize;
    }
   
    /**
     * Sets the size in requests that the request buffer
     * should be flushed.<p>
     *  
     * @param bufferSize - the size in requests that the buffer 
     *                     should be flushed.
     */
    public void setBufferSize(int bufferSize) {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
         Logger.traceEntry(CLASSNAME, METHOD_SETBUFFERSIZE, new Integer(bufferSize).toString());
      }
      // Stored without validation; loadProperties supplies SS_DEF_BUFFER when logBufferSize is missing or
      // not a number.
      this.bufferSize = bufferSize;
      if (Logger.isTraceEnabled(Logger.EXIT)) {
         Logger.traceExit(CLASSNAME, METHOD_SETBUFFERSIZE);
      }
    }
    
    /**
     * Determine is client logging is turned on
     *
     * @return true if client logging is turned on, false otherwise
     */
    public boolean getClientLogging() {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
         Logger.traceEntry(CLASSNAME, METHOD_GETCLIENTLOGGING);
         Logger.traceExit(CLASSNAME, METHOD_GETCLIENTLOGGING, new Boolean(clientLogging).toString());
      } 
      return clientLogging;
    }
   
    /**
     * Turn client logging on or off
     *
     * @param clientLogging True to turn client feedback on, false to turn it off
     */
    public void setClientLogging(boolean clientLogging) {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
         Logger.traceEntry(CLASSNAME, METHOD_SETCLIENTLOGGING, new Boolean(clientLogging).toString());
      }
      this.clientLogging = clientLogging;
      if (Logger.isTraceEnabled(Logger.EXIT)) {
         Logger.traceExit(CLASSNAME, METHOD_SETCLIENTLOGGING);
      }
    }

    /**
     * Gets the buffer warning level.<p>
     * @return int
     */
    public int getBufferWarn() {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
         Logger.traceEntry(CLASSNAME, METHOD_GETBUFFERWARN);
         Logger.traceExit(CLASSNAME, METHOD_GETBUFFERWARN, new Integer(bufferWarn).toString());
      } 
      return bufferWarn;
    }
   
    /**
     * Sets the buffer warning level.<p>
     * 
     * @param bufferWarn - the warning level for the request buffer.
     */
    public void setBufferWarn(int bufferWarn) {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
         Logger.traceEntry(CLASSNAME, METHOD_SETBUFFERWARN, new Integer(bufferWarn).toString());
      }
      this.bufferWarn = bufferWarn;
      if (Logger.isTraceEnabled(Logger.EXIT)) {
         Logger.traceExit(CLASSNAME, METHOD_SETBUFFERWARN);
      }
    }
    
    /**
     * Gets the refresh interval time, used to determine when to sync the
     * settings with the database.<p>
     * @return long
     */
    public long getRefreshInterval() {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
         Logger.traceEntry(CLASSNAME, METHOD_GETREFRESHINTERVAL);
         Logger.traceExit(CLASSNAME, METHOD_GETREFRESHINTERVAL, new Long(refreshInterval).toString());
      } 
      return refreshInterval;
    }
   
    /**
     * Amount of time before synchronizing back to the database on
     * requests, in milliseconds.<p>
     * 
     * @param refreshInterval - amount of time in milliseconds
     * before synchronizing back to the database for updated 
     * settings.  The default is 30000 (30 seconds).
     */
    public void setRefreshInterval(long refreshInterval) {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
         Logger.traceEntry(CLASSNAME, METHOD_SETREFRESHINTERVAL, new Long(refreshInterval).toString());
      }
      // Zero or a negative value makes nearly every sync query the table, since any elapsed
      // millisecond exceeds it.
      this.refreshInterval = refreshInterval;
      if (Logger.isTraceEnabled(Logger.EXIT)) {
         Logger.traceExit(CLASSNAME, METHOD_SETREFRESHINTERVAL);
      }
    }
    
    /**
     * Gets the flush interval time.  This interval specifies how often the
     * buffer should be checked for flushing.<p>
     * @return int
     */
    public int getFlushInterval() {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
         Logger.traceEntry(CLASSNAME, METHOD_GETFLUSHINTERVAL);
         Logger.traceExit(CLASSNAME, METHOD_GETFLUSHINTERVAL, new Integer(flushInterval).toString());
      } 
      return flushInterval;
    }
   
    /**
     * Amount of time before automatically flushing the buffer if it has
     * not reached the flush threshold.<p>
     * 
     * @param flushInterval - amount of time in milliseconds
     * before the buffer is flushed.  The default is 10000
     * (10 seconds).
     */
    public void setFlushInterval(int flushInterval) {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
         Logger.traceEntry(CLASSNAME, METHOD_SETFLUSHINTERVAL, new Integer(flushInterval).toString());
      }
      this.flushInterval = flushInterval;
      if (Logger.isTraceEnabled(Logger.EXIT)) {
         Logger.traceExit(CLASSNAME, METHOD_SETFLUSHINTERVAL);
      }
    }

    /**
     * Gets the inactivity interval before a listener removes itself.<p>
     * @return int
     */
    public int getInactiveDelay() {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
         Logger.traceEntry(CLASSNAME, METHOD_GETINACTIVEDELAY);
         Logger.traceExit(CLASSNAME, METHOD_GETINACTIVEDELAY, new Integer(inactiveDelay).toString());
      } 
      return inactiveDelay;
    }
   
    /**
     * Inactivity interval before listener removes itself from the listener
     * set.<p>
     * 
     * @param inactiveDelay - amount of time in milliseconds
     * before the listener unregisters itself.  The default is
     * 120000 (two minutes).
     */
    public void setInactiveDelay(int inactiveDelay) {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
         Logger.traceEntry(CLASSNAME, METHOD_SETINACTIVEDELAY);
      }
      this.inactiveDelay = inactiveDelay;
      if (Logger.isTraceEnabled(Logger.EXIT)) {
         Logger.traceExit(CLASSNAME, METHOD_SETINACTIVEDELAY, new Integer(inactiveDelay).toString());
      }
    }
    /**
     * Gets the id for the specified transaction name.  The returned value will 
     * be null if the transaction cannot be found.
     * 
     * @param actionName - the transaction to be looked up.
     * @return Integer
     */
     public Integer getTransactionId(String actionName) {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
           Logger.traceEntry(CLASSNAME, METHOD_GETTRANSID, actionName);
        }

        Integer transactionId = null;
       // The load happens only while logging is enabled; while logging is off the map stays null,
       // so the load is attempted again on a later call.
       if (isLoggingEnabled() && transactionTypes == null) {
           // The map is assigned before the load, so if loading fails it stays empty but non-null,
           // the load is never retried, and every lookup returns null.
           transactionTypes = new HashMap();
           try {
              // The implementation class is loaded by name at run time; if it cannot be found, the
              // ClassNotFoundException lands in the catch below.
              ILmLogApi lm = (ILmLogApi) Class.forName("com.ibm.wcp.analysis.likeminds.LmLogApi").newInstance();
               Enumeration transactions = lm.getLmTrxTypes().elements();
               synchronized (transactionTypes) {
                 while (transactions.hasMoreElements()) {
                    LmTrxType transaction = (LmTrxType) transactions.nextElement();
                    transactionTypes.put(transaction.getName(), new Integer(transaction.getId()));
                 }
               }
           } catch(Exception e) {
           // Not necessary to do anything
           }
       }
       
       // For example, if the load produced an entry mapping search to 3,
       // getTransactionId("search") returns 3 and any other name returns null.
       if (transactionTypes != null && transactionTypes.size() > 0) {
          transactionId = (Integer) transactionTypes.get(actionName);
       }
       
       if (Logger.isTraceEnabled(Logger.EXIT)) {
          Logger.traceExit(CLASSNAME, METHOD_GETTRANSID, transactionId);
       }
       return transactionId;
   }

    /**
     * Looks up the specified event mask against the current interest set.
     * 
     * @param eventMask - the event to be looked up.
     * @return boolean - interest in the event type.
     */
     public boolean queryLogInterest(int eventMask) {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
           Logger.traceEntry(CLASSNAME, METHOD_QUERYLOGINTEREST, new Integer(eventMask));
        }
        
        // For example, with logInterest 0x11, a mask of 0x01 or 0x10 reports interest and 0x02
        // does not; a mask of zero never does.
        boolean isInterest = (eventMask & logInterest) != 0;
        
        if (Logger.isTraceEnabled(Logger.EXIT)) {
           Logger.traceExit(CLASSNAME, METHOD_QUERYLOGINTEREST, new Boolean(isInterest));
        }
        return isInterest;
     }
     
     /**
      * Adds a new interest type to the current interest set.<BR>
      * 
      * This method can be used to change the listener interest set
      * without having to go to the data base.
      * 
      * @param eventMask - a bit field set of event types that are being
      *                    ADDED to interest.
      */
      public void addLogInterest(int eventMask) {
         if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_ADDLOGINTEREST, new Integer(eventMask));
         }

         // The added bits last only until the next syncLogInterest, which replaces logInterest
         // entirely; sync calls it on every refresh that finds a row.
         logInterest |= eventMask;

         if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_ADDLOGINTEREST);
         }
      }

     /**
      * Sync the interest with the current set of loggers.  
      * 
      * The enable flag can be specified as true or false
      * as this may be called where a potential logging set
      * is being considered.  The following settings are used:
      * 
      *   - No listener                   - No Interest (0x00)
      *   - FeedbackListener (enabled)    - All Interest (0x3f)
      *   - LMListener                    - 0x11
      *   - AuditLogListener              - No Interest (0x00)
      *   - Custom Listener               - All Interest (0x3f)
      */
      public void syncLogInterest(boolean enabled){
         if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_SYNCLOGINTEREST);
         }

         // Listeners are matched by exact class name, not instanceof, so a FeedbackListener
         // subclass is treated as a custom listener and always yields INTEREST_ALL.
         int newInterest = 0;
         
         LogListener[] listeners = LogManager.getInstance().getListeners();
         
         for (int i = 0; i < listeners.length; i++) {
            String className = listeners[i].getClass().getName();
            // Assignment rather than OR gives the same result in any listener order, because
            // INTEREST_ALL already contains every bit of 0x11.
            if ("com.ibm.wcp.analysis.event.FeedbackListener".equals(className) && enabled) {
                  newInterest = LogConstants.INTEREST_ALL;
            } else if ("com.ibm.wcp.analysis.event.LMListener".equals(className)) {
               newInterest |= 0x11;
            } else if (!"com.ibm.wcm.audit.AuditLogListener".equals(className) && !"com.ibm.wcp.analysis.event.FeedbackListener".equals(className)) {
               newInterest = LogConstants.INTEREST_ALL;
            }        
         }

         // The new set replaces the old one in a single write, dropping any bits added through
         // addLogInterest.
         logInterest = newInterest;
        
         if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_SYNCLOGINTEREST);
         }
      }

     /**
      * Sync the interest with the current set of loggers.  
      * 
      * The enable flag is from isLoggingEnabled().  The following
      * settings are used:
      * 
      *   - No listener                   - No Interest (0x00)
      *   - FeedbackListener (enabled)    - All Interest (0x3f)
      *   - LMListener                    - 0x11
      *   - AuditLogListener              - No Interest (0x00)
      *   - Custom Listener               - All Interest (0x3f)
      */
      public void syncLogInterest(){
         if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(CLASSNAME, METHOD_SYNCLOGINTEREST);
         }

         int newInterest = 0;
         
         LogListener[] listeners = LogManager.getInstance().getListeners();
         
         for (int i = 0; i < listeners.length; i++) {
            String className = listeners[i].getClass().getName();
            // isLoggingEnabled may run sync, which can itself call syncLogInterest(boolean) and
            // write logInterest; the assignment at the end of this method then replaces that
            // value. When reporting is off it returns false, so the FeedbackListener adds nothing.
            if ("com.ibm.wcp.analysis.event.FeedbackListener".equals(className) && isLoggingEnabled()) {
               newInterest = LogConstants.INTEREST_ALL;
            } else if ("com.ibm.wcp.analysis.event.LMListener".equals(className)) {
               newInterest |= 0x11;
            } else if (!"com.ibm.wcm.audit.AuditLogListener".equals(className) && !"com.ibm.wcp.analysis.event.FeedbackListener".equals(className)) {
               newInterest = LogConstants.INTEREST_ALL;
            }     
         }

         logInterest = newInterest;
        
         if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(CLASSNAME, METHOD_SYNCLOGINTEREST);
         }
      }

    /**
     * Method init.
     * 
     * Checks whether the data source is available, loads the properties,
     * adds a FeedbackListener if none is registered and reporting is
     * installed, syncs with the logging control table and adds an
     * LMListener.<p>
     * 
     */
     public void init() {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
           Logger.traceEntry(CLASSNAME, METHOD_INIT);
        }

        // A NamingException from the lookup leaves ds null, which marks reporting as not
        // installed, so the later sync does nothing.
        DataSource ds = null;
        try {
         ds = getSSDataSource();
        } catch (NamingException e) {
        }

        if( ds == null ){
         setReportingInstalled(false);
        }

        // Properties load before the listener scan, so classes listed in logListeners are already
        // registered, and before sync, so the configured schema and interval apply. loadProperties
        // also writes the report server and SSL flag to the table, which can clear
        // reportingInstalled before the check below.
        loadProperties();

        LogListener[] listeners = LogManager.getInstance().getListeners();
        boolean hasCustom = false;
    
        if( listeners != null ){
            // Only a FeedbackListener or subclass registered earlier, for example through
            // logListeners, suppresses the internal one; other custom listeners do not.
            for( int i = 0; i < listeners.length && !hasCustom ; i++ ){
               if ( listeners[i] instanceof FeedbackListener ){
                  hasCustom = true;
               }
            }
        }
        
        // Add internal feedback listener
        if (!hasCustom & isReportingInstalled()) {
           // The listener is loaded through this class's own class loader; any failure is only
           // traced, so startup continues without it.
           try {
              // Load through this class's class loader
              FeedbackListener feedbackListener = (FeedbackListener) Class.forName("com.ibm.wcp.analysis.event.FeedbackListener", true, getClass().getClassLoader()).newInstance();
              LogManager.getInstance().addListener(feedbackListener);
           } catch (Exception e) {
              if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
                 Logger.trace(Logger.ENTRYEXIT, CLASSNAME, METHOD_INIT, e.toString());
              }
           }
        }
              
        // The first sync always queries, because lastRefresh is still zero, and it computes
        // logInterest after the FeedbackListener has been registered.
        sync();
                 
        // LMListener is added after sync, so its 0x11 bits enter logInterest only at the next
        // recomputation; it is added whether or not reporting is installed. NoClassDefFoundError
        // is caught separately because it is an Error, not an Exception.
        try {
           // Load through this class's class loader
           LMListener lmListener = (LMListener) Class.forName("com.ibm.wcp.analysis.event.LMListener", true, getClass().getClassLoader()).newInstance();
           LogManager.getInstance().addListener(lmListener);
        } catch (Exception e) {
           if (Logger.isTraceEnabled(1L)) {
              Logger.trace(1L, CLASSNAME, METHOD_INIT, e.toString());
           }
        } catch (NoClassDefFoundError ncdfe) {
           if (Logger.isTraceEnabled(1L)) {
              Logger.trace(1L, CLASSNAME, METHOD_INIT, ncdfe.toString());
           }
        }

        if (Logger.isTraceEnabled(Logger.EXIT)) {
           Logger.traceExit(CLASSNAME, METHOD_INIT);
        }
     }
    /**
     * Loads settings from the <code>WCPRuntime.properties</code> file in
     * the directory given by the <code>pzn.root.dir</code> system property.
     * Invalid numeric values are replaced by defaults, and any custom
     * listener classes listed in <code>logListeners</code> are added to
     * the LogManager.
     */
   public void loadProperties() {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
           Logger.traceEntry(CLASSNAME, METHOD_LOAD_PROPERTIES);
        }
        
        String strInitParm;
        Properties props = new Properties();
        // These three defaults survive when the file cannot be read or lacks these keys; the other
        // keys have no default and come back null, and the parse fallbacks below handle that.
        props.setProperty("schemaName", schemaName);
        props.setProperty("logBufferSize", (new Integer(LogConstants.SS_DEF_BUFFER)).toString());
        props.setProperty("logWarningLevel", (new Integer(LogConstants.SS_DEF_BUF_WARN)).toString());

        FileInputStream propsIn = null;
        try
        {
           // Location of properties file is 
           // pzn.root.dir/WCPRuntime.properties
           propsIn = new FileInputStream(new File(System.getProperty("pzn.root.dir") + File.separator + "WCPRuntime.properties"));
           props.load( propsIn );
        } catch( Exception e ){ }
        finally{
           try{
              propsIn.close();
           }
           catch( Throwable t ){
           }
        }

        strInitParm = props.getProperty("schemaName");
        if (Logger.isTraceEnabled(1L)) {
           Logger.trace(1L, CLASSNAME, METHOD_LOAD_PROPERTIES, MessageFormat.format(DEBUG_PROP_VALUE, new String[] {"schemaName", strInitParm}));
        }
        if( strInitParm != null) {
           // setSchemaName rebuilds the SQL strings before setReportServer and setReportSSL below
           // use them.
           setSchemaName(strInitParm);
        }
        
        int bufferSize;
        
        strInitParm = props.getProperty("logBufferSize");
        if (Logger.isTraceEnabled(1L)) {
           Logger.trace(1L, CLASSNAME, METHOD_LOAD_PROPERTIES, MessageFormat.format(DEBUG_PROP_VALUE, new String[] {"logBufferSize", strInitParm}));
        }
        try {
           // A missing or non-numeric value makes parseInt throw, which selects the default; for
           // example, logBufferSize=abc yields SS_DEF_BUFFER plus a trace message.
           bufferSize = Integer.parseInt(strInitParm);
        }
        catch (Exception e) {
           bufferSize = LogConstants.SS_DEF_BUFFER;
           Logger.trace(Logger.ENTRYEXIT, CLASSNAME, METHOD_LOAD_PROPERTIES, MessageFormat.format(DEBUG_INVALID_PARM, new String[] {"logBufferSize", strInitParm, new Integer(bufferSize).toString()}));
        }
        setBufferSize(bufferSize);
        
        int warningThreshold;
        
        strInitParm = props.getProperty("logWarningLevel");
        if (Logger.isTraceEnabled(1L)) {
           Logger.trace(1L, CLASSNAME, METHOD_LOAD_PROPERTIES, MessageFormat.format(DEBUG_PROP_VALUE, new String[] {"logWarningLevel", strInitParm}));
        }
        try {
           warningThreshold = Integer.parseInt(strInitParm);
        }
        catch (Exception e) {
           warningThreshold = LogConstants.SS_DEF_BUF_WARN;
           Logger.trace(MessageFormat.format(DEBUG_INVALID_PARM, new String[] {"logWarningLevel", strInitParm, new Integer(warningThreshold).toString()}));
        }
        setBufferWarn(warningThreshold);

        long refreshInterval;
        
        strInitParm = props.getProperty("settingsRefreshInterval");
        if (Logger.isTraceEnabled(1L)) {
           Logger.trace(1L, CLASSNAME, METHOD_LOAD_PROPERTIES, MessageFormat.format(DEBUG_PROP_VALUE, new String[] {"settingsRefreshInterval", strInitParm}));
        }
        try {
           // settingsRefreshInterval has no default in props, so when it is absent parseLong
           // receives null, throws, and the INFO_REFRESH_INTERVAL default applies.
           refreshInterval = Long.parseLong(strInitParm);
        }
        catch (Exception e) {
           refreshInterval = LogConstants.INFO_REFRESH_INTERVAL;
           Logger.trace(MessageFormat.format(DEBUG_INVALID_PARM, new String[] {"settingsRefreshInterval", strInitParm, new Long(refreshInterval).toString()}));
        }
        setRefreshInterval(refreshInterval);

        int flushInterval;
        
        strInitParm = props.getProperty("requestFlushInterval");
        if (Logger.isTraceEnabled(1L)) {
           Logger.trace(1L, CLASSNAME, METHOD_LOAD_PROPERTIES, MessageFormat.format(DEBUG_PROP_VALUE, new String[] {"requestFlushInterval", strInitParm}));
        }
        try {
           // Missing or invalid values fall back to SS_FLUSH_INTERVAL in the same way.
           flushInterval = Integer.parseInt(strInitParm);
        }
        catch (Exception e) {
           flushInterval = LogConstants.SS_FLUSH_INTERVAL;
           Logger.trace(MessageFormat.format(DEBUG_INVALID_PARM, new String[] {"requestFlushInterval", strInitParm, new Integer(flushInterval).toString()}));
        }
        setFlushInterval(flushInterval);

        int inactiveInterval;
        
        strInitParm = props.getProperty("inactiveListenerInterval");
        if (Logger.isTraceEnabled(1L)) {
           Logger.trace(1L, CLASSNAME, METHOD_LOAD_PROPERTIES, MessageFormat.format(DEBUG_PROP_VALUE, new String[] {"inactiveListenerInterval", strInitParm}));
        }
        try {
           // Missing or invalid values fall back to 120000 milliseconds.
           inactiveInterval = Integer.parseInt(strInitParm);
        }
        catch (Exception e) {
           inactiveInterval = 120000;
           Logger.trace(Logger.ENTRYEXIT, CLASSNAME, METHOD_LOAD_PROPERTIES, MessageFormat.format(DEBUG_INVALID_PARM, new String[] {"inactiveListenerInterval", strInitParm, new Integer(inactiveInterval).toString()}));
        }
        setInactiveDelay(inactiveInterval);
 
        strInitParm = props.getProperty("reportServer");
        if (Logger.isTraceEnabled(1L)) {
           Logger.trace(1L, CLASSNAME, METHOD_LOAD_PROPERTIES, MessageFormat.format(DEBUG_PROP_VALUE, new String[] {"reportServer", strInitParm}));
        }
        // When the file omits reportServer, the current value, localhost from the constructor, is
        // kept; either way setReportServer writes it to the table at every startup, replacing what
        // the table held.
        if( strInitParm != null ) {
           reportServer = strInitParm;
        }
        setReportServer(reportServer);

        strInitParm = props.getProperty("reportSSL");
        if (Logger.isTraceEnabled(1L)) {
           Logger.trace(1L, CLASSNAME, METHOD_LOAD_PROPERTIES, MessageFormat.format(DEBUG_PROP_VALUE, new String[] {"reportSSL", strInitParm}));
        }
        try {
           // Boolean.valueOf returns true only for the text true, in any letter case; a missing or
           // other value yields false without throwing. setReportSSL then writes the result to the
           // table.
           isSSL = Boolean.valueOf(strInitParm).booleanValue();
        }
        catch (Exception e) {
           isSSL = LogConstants.SS_DEF_RPT_SSL;
           Logger.trace(MessageFormat.format(DEBUG_INVALID_PARM, new String[] {"reportSSL", strInitParm, new Boolean(isSSL).toString()}));
        }
        setReportSSL(isSSL);

        // Semicolon-separated list of custom LogListener class names
        strInitParm = props.getProperty("logListeners");
        if (Logger.isTraceEnabled(1L)) {
           Logger.trace(1L, CLASSNAME, METHOD_LOAD_PROPERTIES, MessageFormat.format(DEBUG_PROP_VALUE, new String[] {"logListeners", strInitParm}));
        }
        if (strInitParm != null) {
           // Class names are separated by semicolons; StringTokenizer skips empty tokens, so a;;b
           // yields two names. Tokens are not trimmed, so spaces around a name make that class
           // fail to load.
           StringTokenizer parser = new StringTokenizer(strInitParm, ";");            
            while (parser.hasMoreTokens()) {
              String className = parser.nextToken();
              try {
                  // Each class is created through its no-argument constructor using this class's
                  // loader; a failure to load, instantiate or cast is traced, and the remaining
                  // names are still processed.
                  LogListener logListener = (LogListener) Class.forName(className, true, getClass().getClassLoader()).newInstance();
                  LogManager.getInstance().addListener(logListener);
              } catch(Exception e){
                  Logger.trace(Logger.ENTRYEXIT, CLASSNAME, METHOD_LOAD_PROPERTIES, MessageFormat.format(DEBUG_CLASS_ERROR, new String[] {className}));
              }
           }
        }

        if (Logger.isTraceEnabled(Logger.EXIT)) {
           Logger.traceExit(CLASSNAME, METHOD_LOAD_PROPERTIES);
        }    
    }
}
