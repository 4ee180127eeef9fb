/*
 * Supplies the SQL text a hit-locator helper runs against one database type: insert and update of
 * HIT_FACTS, lookups of date and time-of-day IDs, and a query for the ID the last insert
 * generated. Each string is built on first request from a constant and the schema of the owning
 * command's data source. It is then stored in an inherited field, so later calls return it
 * unchanged. Tracing around each getter runs only when the trace check passes.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Implements the abstract methods of DBHitLocatorHelper for
 * Cloudscape DB
 * 
 */
public class DBHitLocatorHelperCS extends DBHitLocatorHelper
{

  /**
   * LASTUPDATED is filled by CURRENT TIMESTAMP inside the SQL, and the remaining columns take
   * parameters in the listed order. ID is not listed, so the database assigns it and getIDStmt
   * reads it back.
   */
  private static final String INSERT_SQL =
      "HIT_FACTS (LASTUPDATED, SESSION_ID, LOCALDATE_ID, LOCALTIMEOFDAY_ID, GMTDATE_ID, GMTTIMEOFDAY_ID, RESOURCE_ID, REFERRER_ID, PROTOCOL_ID, REFPROTOCOL_ID, RETURNCODE_ID, HITS, PAGEVIEWS, BYTES, TIMETAKEN, HTTPVERSION_ID, STATUS_ID, JS_ID, COOKIESSTATUS_ID, CORRELATIONKEY, HITTIMESTMP, RECORDTYPE ) VALUES ( CURRENT TIMESTAMP,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,? )";

  /**
   * GET_ID_SQL1 ends with an opening quote and GET_ID_SQL2 begins with the closing one, so the
   * schema becomes a quoted string argument. With schema SA the result is VALUES
   * ConnectionInfo::lastAutoincrementValue( 'SA', 'HIT_FACTS', 'ID' ).
   */
  private static final String GET_ID_SQL1 = "VALUES ConnectionInfo::lastAutoincrementValue(" + " '";

  private static final String GET_ID_SQL2 = "', 'HIT_FACTS', 'ID' )";

  private static final String UPDATE_HIT_FACTS = "HIT_FACTS SET LASTUPDATED = CURRENT TIMESTAMP";

  /**
   * Column names are double-quoted so MONTH, DAY and YEAR are read as identifiers. Parameters bind
   * in month, day, year order, and TIMEOFDAY_SQL likewise takes hour, minute, second.
   */
  private static final String CALENDAR_SQL =
      "CALENDAR WHERE \"MONTH\" = ? AND \"DAY\" = ? AND \"YEAR\" = ?";

  private static final String TIMEOFDAY_SQL =
      "TIMEOFDAY WHERE \"HOUR\" = ? AND \"MINUTE\" = ? AND \"SECOND\" = ?";

  private static String CLASSNAME = null;

  private static final String METHOD_CTOR = "DBHitLocatorHelperCS";

  private static final String METHOD_GET_LOGGER = "getLogger";

  private static final String METHOD_GET_ID_STMT = "getIDStmt";

  private static final String METHOD_GET_INSERT_SQL = "getInsertSQL";

  private static final String METHOD_GET_UPDATE_SQL = "getUpdateSQL";

  private static final String METHOD_GET_DATE_SQL = "getDateSQL";

  private static final String METHOD_GET_TIME_SQL = "getTimeSQL";

    private String update_sql = null;
    private static Logger logger =
    new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBHitLocatorHelperCS",
                              ("WebMart"));

  private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n" + "\n"
                                          + "5724-B88\n" + "\n"
                                          + "\u00a9 Copyright Example Corp.  2001, 2002";

  /**
   * Construct an instance.
   */
  public DBHitLocatorHelperCS()
  {
    super();

    // CLASSNAME is static and set by the first instance built, so every later trace call uses that
    // instance's class name, even if a subclass is created afterwards.
    if( CLASSNAME == null ) CLASSNAME = getClass().getName();
    if( com.ibm.wcm.utils.Logger.isTraceEnabled( com.ibm.wcm.utils.Logger.ENTRY ) )
    {
      com.ibm.wcm.utils.Logger.traceEntry( CLASSNAME, METHOD_CTOR );
      com.ibm.wcm.utils.Logger.traceExit( CLASSNAME, METHOD_CTOR );
    }
  }

  protected Logger getLogger()
  {
    return logger;
  }

  protected String getIDStmt()
  {
    if( com.ibm.wcm.utils.Logger.isTraceEnabled( com.ibm.wcm.utils.Logger.ENTRY ) )
    {
      com.ibm.wcm.utils.Logger.traceEntry( CLASSNAME, METHOD_GET_ID_STMT );
    }

    // The schema is read only on the first call. A later change to the data source's schema is not
    // reflected while mID stays cached, and the same holds for the other cached strings.
    if( mID == null )
    {
      mID = GET_ID_SQL1 + getCmd().getDataSource().getSchema() + GET_ID_SQL2;
    }

    if( com.ibm.wcm.utils.Logger.isTraceEnabled( com.ibm.wcm.utils.Logger.EXIT ) )
    {
      com.ibm.wcm.utils.Logger.traceExit( CLASSNAME, METHOD_GET_ID_STMT, mID );
    }

    return mID;
  }

  protected String getInsertSQL()
  {
    if( com.ibm.wcm.utils.Logger.isTraceEnabled( com.ibm.wcm.utils.Logger.ENTRY ) )
    {
      com.ibm.wcm.utils.Logger.traceEntry( CLASSNAME, METHOD_GET_INSERT_SQL );
    }

    if( mInsert == null )
    {
      mInsert = format( "INSERT INTO ", getCmd().getDataSource().getSchema(), INSERT_SQL );
    }

    if( com.ibm.wcm.utils.Logger.isTraceEnabled( com.ibm.wcm.utils.Logger.EXIT ) )
    {
      com.ibm.wcm.utils.Logger.traceExit( CLASSNAME, METHOD_GET_INSERT_SQL, mInsert );
    }

    return mInsert;
  }

  protected String getUpdateSQL()
  {
    if( com.ibm.wcm.utils.Logger.isTraceEnabled( com.ibm.wcm.utils.Logger.ENTRY ) )
    {
      com.ibm.wcm.utils.Logger.traceEntry( CLASSNAME, METHOD_GET_UPDATE_SQL );
    }

    if( mUpdate == null )
    {
      mUpdate = format( "UPDATE ", getCmd().getDataSource().getSchema(), UPDATE_HIT_FACTS );
    }

    if( com.ibm.wcm.utils.Logger.isTraceEnabled( com.ibm.wcm.utils.Logger.EXIT ) )
    {
      com.ibm.wcm.utils.Logger.traceExit( CLASSNAME, METHOD_GET_UPDATE_SQL, mUpdate );
    }

    return mUpdate;
  }

  /**
   * Binds nothing, so inserts on this database never carry a batch ID parameter.
   */
  protected void setBatchId( PreparedStatement ins, long index ) throws SQLException
  {
    // no batch id is set for this database
  }

  protected String getDateSQL()
  {
    if( com.ibm.wcm.utils.Logger.isTraceEnabled( com.ibm.wcm.utils.Logger.ENTRY ) )
    {
      com.ibm.wcm.utils.Logger.traceEntry( CLASSNAME, METHOD_GET_DATE_SQL );
    }

    if( mGetDate == null )
    {
      mGetDate = format( "SELECT ID FROM ", getCmd().getDataSource().getSchema(), CALENDAR_SQL );
    }

    if( com.ibm.wcm.utils.Logger.isTraceEnabled( com.ibm.wcm.utils.Logger.EXIT ) )
    {
      com.ibm.wcm.utils.Logger.traceExit( CLASSNAME, METHOD_GET_DATE_SQL, mGetDate );
    }

    return mGetDate;
  }

  protected String getTimeSQL()
  {
    if( com.ibm.wcm.utils.Logger.isTraceEnabled( com.ibm.wcm.utils.Logger.ENTRY ) )
    {
      com.ibm.wcm.utils.Logger.traceEntry( CLASSNAME, METHOD_GET_TIME_SQL );
    }

    if( mGetTime == null )
    {
      mGetTime = format( "SELECT ID FROM ", getCmd().getDataSource().getSchema(), TIMEOFDAY_SQL );
    }

    if( com.ibm.wcm.utils.Logger.isTraceEnabled( com.ibm.wcm.utils.Logger.EXIT ) )
    {
      com.ibm.wcm.utils.Logger.traceExit( CLASSNAME, METHOD_GET_TIME_SQL, mGetTime );
    }

    return mGetTime;
  }
}
