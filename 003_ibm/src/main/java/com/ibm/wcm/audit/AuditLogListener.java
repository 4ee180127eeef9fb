package com.ibm.wcm.audit;

import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcp.analysis.event.AuditEvent;
import com.ibm.wcp.analysis.event.LogAdapter;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * This class processes audit events and translates the data into formatted log
 * entries. The log entries are written to the log file and the database table.
 * <p>
 * This class also loads the mapping from audit actions to the columns of the
 * audit history table.
 */
public class AuditLogListener extends LogAdapter { 

  /**
   * Column names that are reserved words, quoted with the database delimiters
   * from GlobalSettings.
   */
  private static String action = GlobalSettings.sql_left_delimeter + "ACTION" + GlobalSettings.sql_right_delimeter;
  private static String translate  = GlobalSettings.sql_left_delimeter + "TRANSLATE" + GlobalSettings.sql_right_delimeter;

  /**
   * SQL statement that inserts a change history entry into the audit history
   * table, used as a JDBC PreparedStatement.
   */
  private static String insertResourceChangeHistory =
    "INSERT INTO AUDITHISTORY (RESOURCEID, GROUPID, ACTIONDATE, "+action+", STATUS, SEQUENCE, USERID, "+
    "VALUE0, VALUE1, VALUE2, VALUE3, "+
    "VALUE4, VALUE5, WORKSPACE, PROJECTNAME, RESOURCECOLLECTION, PATH"+
    ", RCSHORTENED, RISHORTENED, STATUSMSGKEY)"+
    " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";


  /**
   * This String is used to generate SQL statement to get the action and column name from the table .
   */
  private static String getAuditColumnMap =
    "SELECT "+action+",COLUMNNAME, AUDITKEY, "+translate+" " +
    "FROM AUDITHISTORYMAP " +
    "ORDER BY " + action;


  private static String               CLASSNAME = null;
  private static final String         METHOD_CTOR = "AuditLogListener constructor";
  private static final String         METHOD_HANDLE_AUDIT = "handleEvent( AuditEvent )";

  private static String                      YES = "Y";
  private static String                       NO = "N";

  private BufferedWriter              logWriter = null; // Writer for audit log file output
  private Locale                      locale = null;

  /**
   * Logging strings -- used to format the text lines written to the log file.
   */
  private ResourceBundle      logResourceBundle = null;
  private UIUtility           uiUtility = null;
  private DateFormat          logDateFormat = null;
  private String              logUserId = null;
  private String              logGroupFormat = null;
  private String              logUserFormat = null;
  private String              logFormat = null;
  private String              logNewEntryFormat = null;

  // Flush the log file after each entry unless audit log buffering is enabled
  private boolean             noBuffering = ! GlobalSettings.auditLogBuffer;
  private int rcLength;
  private int riLength;
  private Map actionMap = new HashMap();
  private Map translateMap = new HashMap();
  private String UNKNOWN_ACTION = "unknown";

  private boolean             fileLogError = false;

  /**
   * Constructor:
   * <br>Creates an audit log listener and obtains the audit log file
   * writer, one for the life of the audit log listener/log file.
   */
  public AuditLogListener() {

    // The class name is set once and shared by every instance for tracing.
    if (CLASSNAME == null) {
      CLASSNAME = getClass().getName();
    }

    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      Logger.traceEntry( CLASSNAME , METHOD_CTOR );
    }
    // Create a buffered writer for the log file
    try {
      // With no audit log file configured, logWriter stays null, and only database entries are
      // written.
      if (GlobalSettings.auditLog != null)
        logWriter = new BufferedWriter(new FileWriter( GlobalSettings.auditLog, true));
    } catch ( IOException ioe ) {
      ioe.printStackTrace();
      Logger.log(Logger.ERROR, this, METHOD_CTOR , "auditLog1", ioe);
    }
    /*
    * Get formatting/comment strings from the resource bundle using
    * the requested locale.
    */

    locale = AuditUtil.getInstance().getLocale ( GlobalSettings.auditLogLocaleLanguage, GlobalSettings.auditLogLocaleCountry, GlobalSettings.auditLogLocaleVariant);

    uiUtility = new UIUtility ();
    uiUtility.setResourceBundle (locale);

    logUserId = uiUtility.getString (AuditUtil.USERID);
    logGroupFormat = uiUtility.getString ("auditLogGroupFormat");
    logUserFormat = uiUtility.getString ("auditLogUserFormat");
    logFormat = uiUtility.getString ("auditLogFormat");
    logNewEntryFormat = uiUtility.getString ("auditLogNewEntryFormat");


    // Both steps open their own connection. The column lengths and the action mapping must be
    // loaded before the first event is handled.
    storeColumnLengths();

    loadActionColumnMap();

    if (Logger.isTraceEnabled(Logger.EXIT)) {
      Logger.traceExit( CLASSNAME , METHOD_CTOR );
    }
  }

  private void storeColumnLengths() {
    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      Logger.traceEntry( CLASSNAME , "storeColumnLengths" );
    }

    Connection conn = null;

    ResultSet resultset = null;
    try {
      conn =  DBUtility.getDBConnection();
      if (conn != null) {

        DatabaseMetaData dbmd = conn.getMetaData();

        // Only columns whose names start with RESOURCE are read. The two sizes found cap the
        // values written in changeHistoryAuditEvent.
        resultset = dbmd.getColumns ( null, null, "AUDITHISTORY", "RESOURCE%");
        while (resultset.next()) {
          String columnName = resultset.getString("COLUMN_NAME");
          if (columnName.equals("RESOURCECOLLECTION"))
            AuditUtil.getInstance().setResourceCollectionLength ( resultset.getInt("COLUMN_SIZE"));
          else
            if (columnName.equals("RESOURCEID"))
            AuditUtil.getInstance().setResourceIdLength ( resultset.getInt("COLUMN_SIZE"));
          // The cached lengths are refreshed after each metadata row, so they end up holding the
          // values set on AuditUtil.
          rcLength = AuditUtil.getInstance().getResourceCollectionLength();
          riLength = AuditUtil.getInstance().getResourceIdLength();
        }
      } else {
        Logger.log(Logger.ERROR, this, "storeColumnLengths", "auditNoDBConnection");
      }
    }
    catch (SQLException sqlExc) {
      System.out.println( "AuditLogListener.getColumnLengths() sql code=" + sqlExc.getErrorCode() + " sql exception=" + sqlExc);
      sqlExc.printStackTrace();

    }
    finally {
      // resultset is null when no connection or query was made. Any exception from close is
      // swallowed so that the connection is still released.
      try { resultset.close(); } catch(Exception e) {}
      DBUtility.closeConnection(conn);
    }

    if (Logger.isTraceEnabled(Logger.EXIT)) {
      Logger.traceExit( CLASSNAME , "storeColumnLengths" );
    }
  }

  /**
   * Receive an audit notification and perform processing of the event data
   * to log the event.
   *
   * @param event audit event id
   */
  public void handleEvent( AuditEvent event )
  {
    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      Logger.traceEntry( CLASSNAME , METHOD_HANDLE_AUDIT , event );
    }

    // GeneralAuditEvent is only reported on the console. Only ChangeHistoryAuditEvent is logged
    // and stored.
    if (event instanceof GeneralAuditEvent)
      System.out.println("# # # # # # GeneralAuditEvent called");

    if (event instanceof ChangeHistoryAuditEvent)
      changeHistoryAuditEvent( (ChangeHistoryAuditEvent) event);

    if (Logger.isTraceEnabled(Logger.EXIT)) {
      Logger.traceExit( CLASSNAME , METHOD_HANDLE_AUDIT );
    }
  }


  /**
   * Write log file entries for a ChangeHistoryAuditEvent.
   * <br>Log entries formats:
   * <br>+ date & time of log entry, action, status
   * <br>++ Status message, if any
   * <br>++ Group ID and sequence number, if any
   * <br>++ UserId: user login ID
   * <br>++ Resource data name-value pairs set in the request
   *
   * @param event Audit/Log event to log
   */
  void logChangeHistoryAuditEvent( ChangeHistoryAuditEvent event) {

    final String         METHOD_NAME = "logChangeHistoryAuditEvent";

    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      Logger.traceEntry( CLASSNAME , METHOD_NAME );
    }

    try {
      // Construct a new date object using the approximate timestamp that the event
      // represents and format it using standard UI date-time formatting
      Date logDate = new Date( event.auditEventValues.timeInMillis );
      String logDateString;
      logDateString = DateFormat.getDateTimeInstance( DateFormat.MEDIUM, DateFormat.FULL, locale ).format ( logDate );
      // Localize the action string from the resource bundle
      String action = event.auditEventValues.action;
      String actionString = uiUtility.getString( action );
      if (actionString == null) {
        // An action with no resource text falls back to the action itself, or to the unknown
        // action, so the entry header is never built from a null action string.
        actionString = (action != null) ? action : UNKNOWN_ACTION;
      }
      String statusString = uiUtility.getString( event.auditEventValues.status );

      // Create and write the 'top of message' log line containing date, action and status
      Object[] objStartLogArray = { logDateString, actionString, statusString };
      logWriter.newLine();
      logWriter.write( MessageFormat.format( logNewEntryFormat, objStartLogArray ) );
      logWriter.newLine();

      if (event.auditEventValues.statusMsgKey != null) {
        Object[] objArray = new Object[2];
        objArray[0] = uiUtility.getString( AuditUtil.STATUSMESSAGE );
        objArray[1] = uiUtility.getString( event.auditEventValues.statusMsgKey );
        logWriter.write( MessageFormat.format( logFormat, objArray ) );
        logWriter.newLine();
      }

      // Create and write out group message indicating what message this
      // is a part of and the sequence number of the message
      if (event.auditEventValues.groupId != null) {
        // The sequence number is written as plain text, so the group line shows "-1" when it is
        // unset.
        String seqNum = (new Integer(event.auditEventValues.sequenceNumber)).toString();
        Object[] objArray =  { event.auditEventValues.groupId, seqNum };
        logWriter.write( MessageFormat.format( logGroupFormat, objArray ) );
        logWriter.newLine();
      }

      // Create and write out line containing the userId who requested the action
      Object[] userArray = { event.auditEventValues.userId };
      logWriter.write( MessageFormat.format( logUserFormat, userArray ) );
      logWriter.newLine();

      // Write out the log entry for each attribute set in the request
      Set keySet = event.auditEventValues.hashMap.keySet ();
      // Attributes are written in HashMap key order, which is not fixed between runs.
      Object[] keyArray = keySet.toArray();
      Object[] objArray = new Object[2];

      // The translate map for the action decides which values are localized before writing. Other
      // values are written as they are.
      Map translateValueMap = AuditUtil.getInstance().getTranslateColumnMapping(event.auditEventValues.action);
      for (int i = 0 ; i < keyArray.length ; i++) {
        objArray [0] = uiUtility.getString( (String) keyArray[i] );
        String localizeColumn = (String) translateValueMap.get((String) keyArray [i]);
        // Only values whose translate flag equals AuditUtil.TRANSLATECOLUMNVALUE are used as
        // resource keys for localization.
        if ((localizeColumn != null) && (localizeColumn.equals (AuditUtil.TRANSLATECOLUMNVALUE))) {
          objArray [1] = uiUtility.getString( (String) event.auditEventValues.hashMap.get( keyArray[i] ) );
        } else
          objArray [1] = ( event.auditEventValues.hashMap.get( keyArray[i] ) );
        logWriter.write( MessageFormat.format( logFormat, objArray ) );
        logWriter.newLine();
      }

      // flush the log file buffer if performance is not buffering the log file
      if ( noBuffering )
        logWriter.flush();

    } catch (IOException ioe) {
      fileLogError = true;
      ioe.printStackTrace();
      Logger.log(Logger.ERROR, this, METHOD_NAME, "auditLogIOError", ioe);
    }

    if (Logger.isTraceEnabled(Logger.EXIT)) {
      Logger.traceExit( CLASSNAME , METHOD_NAME );
    }
  } // logChangeHistoryAuditEvent

  private void changeHistoryAuditEvent( ChangeHistoryAuditEvent event) {
    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      Logger.traceEntry( CLASSNAME , "changeHistoryAuditEvent" );
    }

    // File logging stops for good after the first write error, because fileLogError is never
    // reset. Database logging still happens for every event.
    if ((!fileLogError) && (logWriter != null))
    logChangeHistoryAuditEvent( event);

    PreparedStatement statement = null;

    Connection conn =  DBUtility.getDBConnection();
    // Without a connection the event is not stored in the database. The log file entry has already
    // been written above.
    if (conn == null) {
      Logger.log(Logger.ERROR, this, "changeHistoryAuditEvent", "auditNoDBConnection");
      return;
    }
    boolean riShortened = false;
    boolean rcShortened = false;

    // Identify the action for use to lookup the column mapping
    String action = event.auditEventValues.action;

    Map columnMap = AuditUtil.getInstance().getActionColumnMapping(action);

    try {
      // The parameter indexes 1 to 20 below must follow the column order in
      // insertResourceChangeHistory exactly.
      statement = conn.prepareStatement( insertResourceChangeHistory );

      // columnMap maps a table column to an audit key, and the value is then read from the event
      // by that key. A missing mapping or a missing value both end up as SQL NULL.
      if (event.auditEventValues.hashMap.get((String)columnMap.get(AuditUtil.COLUMN_RESOURCEID)) == null) {
        statement.setNull( 1, Types.VARCHAR );
      }
      else {
        String resourceId = (String)event.auditEventValues.hashMap.get((String)columnMap.get(AuditUtil.COLUMN_RESOURCEID));
        // A resource ID longer than the RESOURCEID column is shortened with truncateFromTail, and
        // the RISHORTENED flag (parameter 19) is set to "Y". For example, with riLength 10, a
        // 14-character ID gets shortened. riLength stays 0 if storeColumnLengths found no
        // metadata, and then every non-empty ID is shortened.
        if ((resourceId).length() > riLength) {
          resourceId = AuditUtil.getInstance().truncateFromTail ( resourceId, riLength);
          riShortened = true;
        }
        statement.setString( 1, resourceId);
      }
      if ( event.auditEventValues.groupId == null )
        statement.setNull( 2, Types.VARCHAR );
      else
        statement.setString( 2, event.auditEventValues.groupId  );
      // The time is stored as BIGINT milliseconds. An unset time is stored as -1.
      statement.setObject( 3, new Long( event.auditEventValues.timeInMillis), Types.BIGINT    );
      // Action, status and user ID never go in as NULL; AuditUtil.VALUEMISSING replaces a null
      // value.
      if (event.auditEventValues.action == null) {
        statement.setString( 4, AuditUtil.VALUEMISSING);
      } else
        statement.setString ( 4, event.auditEventValues.action);
      if (event.auditEventValues.status == null) {
        statement.setString( 5, AuditUtil.VALUEMISSING );
      } else
        statement.setString( 5,  event.auditEventValues.status);
      statement.setObject( 6, new Integer( event.auditEventValues.sequenceNumber), Types.INTEGER   );
      if (event.auditEventValues.userId == null) {
        statement.setString( 7, AuditUtil.VALUEMISSING);
      } else
        statement.setString( 7, event.auditEventValues.userId );
      if (event.auditEventValues.hashMap.get((String)columnMap.get(AuditUtil.COLUMN_VALUE0)) == null) {
        statement.setNull( 8, Types.VARCHAR );
      }
      else {
        statement.setString( 8, (String)event.auditEventValues.hashMap.get((String)columnMap.get(AuditUtil.COLUMN_VALUE0)));
      }
      if (event.auditEventValues.hashMap.get((String)columnMap.get(AuditUtil.COLUMN_VALUE1)) == null) {
        statement.setNull( 9, Types.VARCHAR );
      }
      else {
        statement.setString( 9, (String)event.auditEventValues.hashMap.get((String)columnMap.get(AuditUtil.COLUMN_VALUE1)));
      }
      if (event.auditEventValues.hashMap.get((String)columnMap.get(AuditUtil.COLUMN_VALUE2)) == null) {
        statement.setNull( 10, Types.VARCHAR );
      }
      else {
        statement.setString( 10, (String)event.auditEventValues.hashMap.get((String)columnMap.get(AuditUtil.COLUMN_VALUE2)));
      }
      if (event.auditEventValues.hashMap.get((String)columnMap.get(AuditUtil.COLUMN_VALUE3)) == null) {
        statement.setNull( 11, Types.VARCHAR );
      }
      else {
        statement.setString( 11, (String)event.auditEventValues.hashMap.get((String)columnMap.get(AuditUtil.COLUMN_VALUE3)));
      }
      if (event.auditEventValues.hashMap.get((String)columnMap.get(AuditUtil.COLUMN_VALUE4)) == null) {
        statement.setNull( 12, Types.VARCHAR );
      }
      else {
        statement.setString( 12, (String)event.auditEventValues.hashMap.get((String)columnMap.get(AuditUtil.COLUMN_VALUE4)));
      }
      if (event.auditEventValues.hashMap.get((String)columnMap.get(AuditUtil.COLUMN_VALUE5)) == null) {
        statement.setNull( 13, Types.VARCHAR );
      }
      else {
        statement.setString( 13, (String)event.auditEventValues.hashMap.get((String)columnMap.get(AuditUtil.COLUMN_VALUE5)));
      }

      if (event.auditEventValues.hashMap.get((String)columnMap.get(AuditUtil.COLUMN_WORKSPACE)) == null) {
        statement.setNull( 14, Types.VARCHAR );
      }
      else {
        statement.setString( 14, (String)event.auditEventValues.hashMap.get((String)columnMap.get(AuditUtil.COLUMN_WORKSPACE)));
      }
      if (event.auditEventValues.hashMap.get((String)columnMap.get(AuditUtil.COLUMN_PROJECTNAME)) == null) {
        statement.setNull( 15, Types.VARCHAR );
      }
      else {
        statement.setString( 15, (String)event.auditEventValues.hashMap.get((String)columnMap.get(AuditUtil.COLUMN_PROJECTNAME)));
      }
      if (event.auditEventValues.hashMap.get((String)columnMap.get(AuditUtil.COLUMN_RESOURCECOLLECTION)) == null) {
        statement.setNull( 16, Types.VARCHAR );
      }
      else {
        String rcId = (String)event.auditEventValues.hashMap.get((String)columnMap.get(AuditUtil.COLUMN_RESOURCECOLLECTION));
        // Same rule as for the resource ID, using the RESOURCECOLLECTION length and flag 18.
        if ((rcId).length() > rcLength) {
          rcId = AuditUtil.getInstance().truncateFromTail ( rcId, rcLength);
          rcShortened = true;
        }
        statement.setString( 16, rcId);

      }
      if (event.auditEventValues.hashMap.get((String)columnMap.get(AuditUtil.COLUMN_PATH)) == null) {
        statement.setNull( 17, Types.VARCHAR );
      }
      else {
        statement.setString( 17, (String)event.auditEventValues.hashMap.get((String)columnMap.get(AuditUtil.COLUMN_PATH)));
      }

      if (rcShortened)
        statement.setString( 18, YES );
      else
        statement.setString( 18, NO );

      if (riShortened)
        statement.setString( 19, YES );
      else
        statement.setString( 19, NO );

      if (event.auditEventValues.statusMsgKey == null) {
        statement.setNull( 20, Types.VARCHAR );
      }
      else {
        statement.setString( 20, event.auditEventValues.statusMsgKey );
      }

      statement.executeUpdate();

    }

    catch (SQLException sqlExc) {
      System.out.println( "AuditLogListener.changeHistoryAuditEvent() sql code=" + sqlExc.getErrorCode() + " sql exception=" + sqlExc);
      sqlExc.printStackTrace();
    }

    finally {
      try { statement.close(); } catch(Exception e) {}
      DBUtility.closeConnection(conn);
    }

    if (Logger.isTraceEnabled(Logger.EXIT)) {
      Logger.traceExit( CLASSNAME , "changeHistoryAuditEvent" );
    }
  } //changeHistoryAuditEvent

  private void loadActionColumnMap() {
    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      Logger.traceEntry( CLASSNAME , "loadActionColumnMap" );
    }

    PreparedStatement statement = null;
    ResultSet resultset = null;
    Connection conn =  DBUtility.getDBConnection();
    if (conn != null) {
      try {
        statement = conn.prepareStatement( getAuditColumnMap );

        resultset = statement.executeQuery();

        Map tempMap = null;
        Map tempTranslateMap = null;
        String action = null;

        // Rows are ordered by action; collect the maps of one action at a time
        while (resultset.next()) {

          // The maps are created only when the first row arrives. With an empty result set they
          // stay null, and the checks after the loop then store nothing.
          if (tempMap == null) {
            tempMap = new HashMap();
            tempTranslateMap = new HashMap();
          }

          // Values are trimmed so that padding in the table does not produce keys that differ from
          // the action and audit-key strings used at lookup time.
          String tempAction = resultset.getString("ACTION").trim();
          String tempColumn = resultset.getString("COLUMNNAME").trim();
          String tempAuditKey = resultset.getString("AUDITKEY").trim();
          String tempTranslate = resultset.getString("TRANSLATE").trim();

          if (action == null)
            action = tempAction;

          // This grouping relies on the ORDER BY on the action column. Without it, an action whose
          // rows are not next to each other would be stored more than once, and the later group
          // would replace the earlier one.
          if (action.equals(tempAction)) {
            tempMap.put( tempColumn, tempAuditKey);
            tempTranslateMap.put( tempAuditKey, tempTranslate);
          }
          else {
            // The finished group is stored only when the action changes. The last group never
            // reaches this branch, so it is stored after the loop.
            actionMap.put( action, tempMap );
            translateMap.put( action, tempTranslateMap );
            action = tempAction;
            tempMap = null;
            tempMap = new HashMap();
            tempMap.put( tempColumn, tempAuditKey);
            tempTranslateMap = null;
            tempTranslateMap = new HashMap();
            tempTranslateMap.put( tempAuditKey, tempTranslate);
          }
        }

        // Stores the final action's group, which the loop never stores itself.
        if (tempMap != null)
          actionMap.put( action, tempMap );
        if (tempTranslateMap != null)
          translateMap.put( action, tempTranslateMap);

        // Must run after all rows are loaded and before the maps are published. It copies the
        // RESOURCEEDIT and RESOURCEDELETE entries, so the table must contain rows for both
        // actions, or putAll receives null.
        updateMaps();

        // Lookups in changeHistoryAuditEvent and logChangeHistoryAuditEvent go through AuditUtil,
        // so they see only what is set here. If the query fails, nothing is set.
        AuditUtil.getInstance().setActionMap(actionMap);
        AuditUtil.getInstance().setTranslateMap(translateMap);

      }
      catch (SQLException sqlExc) {
        System.out.println( "AuditLogListener.loadActionColumnMap() sql code=" + sqlExc.getErrorCode() + " sql exception=" + sqlExc);
        sqlExc.printStackTrace();
      }
      finally {
        try { resultset.close(); } catch(Exception e) {}
        try { statement.close(); } catch(Exception e) {}
        DBUtility.closeConnection(conn);
      }

      if (Logger.isTraceEnabled(Logger.EXIT)) {
      Logger.traceExit( CLASSNAME , "loadActionColumnMap" );
      }
    } else {
      Logger.log(Logger.ERROR, this, "loadActionColumnMap", "auditNoDBConnection");
    }
  }

  /**
   * Restore and expire use the column mapping of edit; workspace delete uses
   * the column mapping of resource delete.
   */
  private void updateMaps() {
    Map tempMap;
    Map tempTranslateMap;
    Map aTempMap;
    Map aTempTranslateMap;

    tempMap = new HashMap();
    tempTranslateMap = new HashMap();
    aTempMap = (Map)actionMap.get(AuditUtil.RESOURCEEDIT);
    aTempTranslateMap = (Map)translateMap.get(AuditUtil.RESOURCEEDIT);

    // Each derived action gets its own copy, so a later change to one action's map does not affect
    // another action's map.
    tempMap.putAll(aTempMap);
    actionMap.put(AuditUtil.RESOURCERESTORE, tempMap);
    tempTranslateMap.putAll(aTempTranslateMap);
    translateMap.put(AuditUtil.RESOURCERESTORE, tempTranslateMap);

    tempMap = new HashMap();
    tempTranslateMap = new HashMap();
    aTempMap = (Map)actionMap.get(AuditUtil.RESOURCEEDIT);
    aTempTranslateMap = (Map)translateMap.get(AuditUtil.RESOURCEEDIT);

    tempMap.putAll(aTempMap);
    actionMap.put(AuditUtil.RESOURCEEXPIRE, tempMap);
    tempTranslateMap.putAll(aTempTranslateMap);
    translateMap.put(AuditUtil.RESOURCEEXPIRE, tempTranslateMap);

    tempMap = new HashMap();
    tempTranslateMap = new HashMap();
    aTempMap = (Map)actionMap.get(AuditUtil.RESOURCEDELETE);
    aTempTranslateMap = (Map)translateMap.get(AuditUtil.RESOURCEDELETE);

    tempMap.putAll(aTempMap);
    actionMap.put(AuditUtil.WORKSPACEDELETE, tempMap);
    tempTranslateMap.putAll(aTempTranslateMap);
    translateMap.put(AuditUtil.WORKSPACEDELETE, tempTranslateMap);

  }

  /**
   * Flushes and closes the writer. Call it once, when the listener is finished; later events can
   * no longer be written to the file.
   */
  public void shutdown() {
    if (logWriter == null)
      return;
    try {
      logWriter.flush();
      logWriter.close();
    } catch (IOException ioe) {
      ioe.printStackTrace();
    }
  }

} // AuditLogListener
