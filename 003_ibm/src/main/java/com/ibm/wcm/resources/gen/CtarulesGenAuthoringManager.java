/*
 * Stores, updates and reads rule records in the CTARULES table for a personalization resource
 * collection, mapping each CtarulesGen bean's properties to table columns. add and sync bind the
 * bean's fields to prepared INSERT and UPDATE statements and pass them to a Cmcontent helper. They
 * write the rule body CLOB either as a bound character stream or, on Oracle, by emptying the LOB
 * and then filling it through a SELECT FOR UPDATE. Reads go the other way:
 * convertResultRowToResource turns query rows into beans, and findPropertyByName fetches one
 * column on demand, decoding LOB and binary types by their JDBC type code. Both paths share the
 * static property-to-column and property-to-type maps and the configured database type, while the
 * stream methods hand XML work to XMLUtility.
 */
package com.ibm.wcm.resources.gen;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.servlet.personalization.util.db.DBPortability;
import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.resources.Cmcontent;
import com.ibm.wcm.resources.SqlAuthoringManagerBase;
import com.ibm.wcm.resources.WPCPMetadataAuthoringManager;
import com.ibm.wcm.utils.XMLUtility;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;

import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class CtarulesGenAuthoringManager extends SqlAuthoringManagerBase implements com.ibm.websphere.personalization.resources.PropertyDomain
{


  protected static final String DEFAULT_PROTOCOL = "SQL";

  protected static final String SINGLEVALUE = "SINGLEVALUE";
  protected static final String MULTIVALUE = "MULTIVALUE";

  /**
   * Built in every constructor from the static column and type maps; add and sync get their SQL
   * text from it, it finishes both, and it supplies the extra WHERE predicate appended to every
   * hand-built query. It also opens connections for property lookups, fills Oracle CLOBs and
   * performs deletes.
   */
  protected Cmcontent cmContent;
  /**
   * Default collection name, replaced by a non-empty wcp_collectionName from the constructor's
   * properties map; add, delete, sync and the row and stream converters write it into each
   * resource under the wcp_collectionName key.
   */
  protected String resourceCollectionName = "CtarulesGen";
  protected static final String CONTENTTYPE_COLUMN = "CTARULES.WCPCONTENTTYPE";
  protected static final String RULECONTEXTID_COLUMN = "CTARULES.WCPRULECTXTID";
  protected static final String RULEDESCRIPTION_COLUMN = "CTARULES.WCPRULEDESC";
  protected static final String RULEIMPL_COLUMN = "CTARULES.WCPRULEIMPL";
  protected static final String RULETYPE_COLUMN = "CTARULES.WCPRULETYPE";


  protected static final String DELETE_SQL = "DELETE FROM CTARULES ";


  /**
   * Chosen once, when the class loads. On databases other than Oracle the rule body is the first
   * parameter, giving six placeholders; on Oracle it is left out and written after the insert
   * through the LOB path in add, leaving five. The order here must match the binding order in add.
   */
  protected static final String INSERT_SQL = !GlobalSettings.databaseType.equalsIgnoreCase("oracle") ?
    "INSERT INTO CTARULES ( WCPRULEBODY, WCPCONTENTTYPE, WCPRULECTXTID, WCPRULEDESC, WCPRULEIMPL, WCPRULETYPE ) VALUES ( ?,  ?,  ?,  ?,  ?,  ? ) " :
    "INSERT INTO CTARULES ( WCPCONTENTTYPE, WCPRULECTXTID, WCPRULEDESC, WCPRULEIMPL, WCPRULETYPE ) VALUES ( ?,  ?,  ?,  ?,  ? ) ";


  /**
   * Parameter order: contentType 1, ruleDescription 2, ruleImpl 3, ruleType 4, ruleContextId 5.
   * sync binds the first four itself and passes index 4 on to cmContent.performSync; the rule body
   * is not part of this statement.
   */
  protected static final String UPDATE_SQL = "UPDATE CTARULES SET WCPCONTENTTYPE = ?, WCPRULEDESC = ?, WCPRULEIMPL = ?, WCPRULETYPE = ? WHERE ( WCPRULECTXTID = ? ) ";


  /**
   * Used by sync on non-Oracle databases after the main update; sync appends the Cmcontent
   * predicate, so the two placeholders are the body stream and the rule context id.
   */
  protected static final String UPDATE_RULEBODY_SQL = "UPDATE CTARULES SET WCPRULEBODY = ? WHERE WCPRULECTXTID = ? ";
  /**
   * Head and tail of the hand-built Oracle queries: the resource id goes between them with single
   * quotes doubled, then " AND " and the Cmcontent predicate. FOR_UPDATE is appended only to the
   * select, so the row is locked while its CLOB is written.
   */
  protected static final String SELECT_FOR_UPDATE_RULEBODY_SQL_HEAD = "SELECT CTARULES.WCPRULEBODY FROM CTARULES WHERE CTARULES.WCPRULECTXTID = '";
  protected static final String UPDATE_TO_EMPTY_LOB_RULEBODY_SQL_HEAD = "UPDATE CTARULES SET WCPRULEBODY = empty_clob() WHERE CTARULES.WCPRULECTXTID = '";
  protected static final String SELECT_FOR_UPDATE_RULEBODY_SQL_TAIL = "' ";

  protected static final String FOR_UPDATE = " FOR UPDATE ";

  /**
   * Shared static maps from bean property name to qualified column and to a java.sql.Types code,
   * filled by the static blocks below. findPropertyByName reads them directly, and each
   * constructor passes copies of them to the superclass.
   */
  protected static final Map PROPERTY_COLUMN_MAP = new HashMap();
  protected static final Map PROPERTY_TYPE_MAP = new HashMap();

  static
  {
    // Both pzn.id and ruleContextId resolve to the rule context id column, so the resource id and
    // that property are one stored value.
    PROPERTY_COLUMN_MAP.put("pzn.id",RULECONTEXTID_COLUMN);
    PROPERTY_TYPE_MAP.put("pzn.id", new Integer(Types.VARCHAR));
  }

  static
  {
    // The only property typed as CLOB; getNextIndexedResult reads it into a String through a
    // character stream, or as LONGVARCHAR on sqlserver.
    PROPERTY_COLUMN_MAP.put("ruleBody","CTARULES.WCPRULEBODY");
    PROPERTY_TYPE_MAP.put("ruleBody", new Integer(Types.CLOB));
  }

  static
  {
    PROPERTY_COLUMN_MAP.put("contentType",CONTENTTYPE_COLUMN);
    PROPERTY_TYPE_MAP.put("contentType", new Integer(Types.VARCHAR));
  }

  static
  {
    PROPERTY_COLUMN_MAP.put("ruleContextId",RULECONTEXTID_COLUMN);
    PROPERTY_TYPE_MAP.put("ruleContextId", new Integer(Types.VARCHAR));
  }

  static
  {
    PROPERTY_COLUMN_MAP.put("ruleDescription",RULEDESCRIPTION_COLUMN);
    PROPERTY_TYPE_MAP.put("ruleDescription", new Integer(Types.VARCHAR));
  }

  static
  {
    PROPERTY_COLUMN_MAP.put("ruleImpl",RULEIMPL_COLUMN);
    PROPERTY_TYPE_MAP.put("ruleImpl", new Integer(Types.VARCHAR));
  }

  static
  {
    PROPERTY_COLUMN_MAP.put("ruleType",RULETYPE_COLUMN);
    PROPERTY_TYPE_MAP.put("ruleType", new Integer(Types.VARCHAR));
  }


  public String getDeleteSQL()
  {
    return DELETE_SQL;
  }


  public String getInsertSQL()
  {
    return INSERT_SQL;
  }


  public String getUpdateSQL()
  {
    return UPDATE_SQL;
  }


  /**
   * Returns the shared static map itself, not a copy, so a caller that changes it changes what
   * every instance and findPropertyByName see.
   */
  public static Map getPropertyColumnMap()
  {
    return PROPERTY_COLUMN_MAP;
  }


  public static Map getPropertyTypeMap()
  {
    return PROPERTY_TYPE_MAP;
  }

  /**
   * The superclass gets fresh copies of both property maps, while cmContent is given the static
   * maps themselves. The bean class is loaded by name once and cached in ctarulesGenClass.
   */
  public CtarulesGenAuthoringManager()
  {
    super(ctarulesGenClass == null ? (ctarulesGenClass = loadClass("com.ibm.wcm.resources.gen.CtarulesGen")) : ctarulesGenClass,new HashMap(getPropertyColumnMap()),new HashMap(getPropertyTypeMap()));
    this.cmContent = new Cmcontent(getPropertyColumnMap(),getPropertyTypeMap());
  }

  /**
   * For subclasses that manage a different bean class over the same CTARULES columns.
   */
  protected CtarulesGenAuthoringManager(Class beanClass)
  {
    super(beanClass,new HashMap(getPropertyColumnMap()),new HashMap(getPropertyTypeMap()));
    this.cmContent = new Cmcontent(getPropertyColumnMap(),getPropertyTypeMap());
  }

  /**
   * A null or empty wcp_collectionName keeps the default CtarulesGen name; propertiesMap itself
   * must not be null or the get call throws.
   */
  public CtarulesGenAuthoringManager(Map propertiesMap)
  {
    super(ctarulesGenClass == null ? (ctarulesGenClass = loadClass("com.ibm.wcm.resources.gen.CtarulesGen")) : ctarulesGenClass,new HashMap(getPropertyColumnMap()),new HashMap(getPropertyTypeMap()));
    String newResourceCollectionName = (String)propertiesMap.get("wcp_collectionName");
    if(newResourceCollectionName!=null && newResourceCollectionName.length()>0)
    {
      setResourceCollectionName(newResourceCollectionName);
    }
    this.cmContent = new Cmcontent(getPropertyColumnMap(),getPropertyTypeMap());
  }

  protected CtarulesGenAuthoringManager(Map propertiesMap, Class beanClass)
  {
    super(beanClass,new HashMap(getPropertyColumnMap()),new HashMap(getPropertyTypeMap()));
    String newResourceCollectionName = (String)propertiesMap.get("wcp_collectionName");
    if(newResourceCollectionName!=null && newResourceCollectionName.length()>0)
    {
      setResourceCollectionName(newResourceCollectionName);
    }
    this.cmContent = new Cmcontent(getPropertyColumnMap(),getPropertyTypeMap());
  }


  public String getResourceCollectionName()
  {
    return this.resourceCollectionName;
  }

  protected void setResourceCollectionName(String resourceCollectionName)
  {
    this.resourceCollectionName = resourceCollectionName;
  }

  /**
   * Inserts the bean as one CTARULES row. Lazy columns are loaded first so every getter below
   * returns a value; a null connection ends in AddResourceException before any SQL runs.
   */
  public void add(Resource resource, RequestContext context) throws AddResourceException, DuplicateResourceException
  {
    traceEntry(ctarulesGenAuthoringManagerClass == null ? (ctarulesGenAuthoringManagerClass = loadClass("com.ibm.wcm.resources.gen.CtarulesGenAuthoringManager")) : ctarulesGenAuthoringManagerClass, "add", null);
    // The collection name is stamped on the resource before anything else, so it stays set even if
    // the insert later fails.
    resource.put("wcp_collectionName", getResourceCollectionName());
    CtarulesGen res = (CtarulesGen) resource;
    res.initAllLazyColumns(context);
    Connection conn = getConnection(context);
    if (conn != null)
    {
      PreparedStatement statement = null;
      Statement lobSelectStatement = null;
      Boolean autoCommitState = null;
      boolean committed = false;
      try
      {
        // turn off auto-commit and restore state after doing our update
        try
        {
          // If getAutoCommit throws, autoCommitState stays null; then the add neither commits nor
          // restores the mode and runs in whatever mode the connection already had.
          autoCommitState = new Boolean(conn.getAutoCommit());
          conn.setAutoCommit(false);
        }
        catch ( SQLException e )
        {
          e.printStackTrace();
        }
        // The statement text comes from cmContent.prepareForAdd rather than from INSERT_SQL
        // directly; the binding below still follows INSERT_SQL's column order.
        statement = conn.prepareStatement(this.cmContent.prepareForAdd(getInsertSQL(), resource, context.getResourceContext()));
        // Running parameter position; the rule body slot exists only off Oracle, so every later
        // column sits one position further along there.
        int preparedStatementIndex = 1;
        String ruleBodyTemp = null;

        if(!GlobalSettings.databaseType.equalsIgnoreCase("oracle"))
        {
          ruleBodyTemp = res.getRuleBody();
          if(ruleBodyTemp!=null)
          {
            // The body is bound as a character stream of ruleBodyTemp.length() chars; a null body
            // is bound as a CLOB-typed null.
            statement.setCharacterStream(preparedStatementIndex,new StringReader(ruleBodyTemp),ruleBodyTemp.length());
          }
          else
          {
            statement.setNull(preparedStatementIndex,Types.CLOB);
          }
          ++preparedStatementIndex;
        }
        // Each remaining column is bound as VARCHAR, with setNull and an explicit type when the
        // getter returns null.
        if(res.getContentType()!=null)
        {
          statement.setObject(preparedStatementIndex, res.getContentType(),Types.VARCHAR);
        }
        else
        {
          statement.setNull(preparedStatementIndex,Types.VARCHAR);
        }
        ++preparedStatementIndex;
        if(res.getRuleContextId()!=null)
        {
          statement.setObject(preparedStatementIndex, res.getRuleContextId(),Types.VARCHAR);
        }
        else
        {
          statement.setNull(preparedStatementIndex,Types.VARCHAR);
        }
        ++preparedStatementIndex;
        if(res.getRuleDescription()!=null)
        {
          statement.setObject(preparedStatementIndex, res.getRuleDescription(),Types.VARCHAR);
        }
        else
        {
          statement.setNull(preparedStatementIndex,Types.VARCHAR);
        }
        ++preparedStatementIndex;
        if(res.getRuleImpl()!=null)
        {
          statement.setObject(preparedStatementIndex, res.getRuleImpl(),Types.VARCHAR);
        }
        else
        {
          statement.setNull(preparedStatementIndex,Types.VARCHAR);
        }
        ++preparedStatementIndex;
        if(res.getRuleType()!=null)
        {
          statement.setObject(preparedStatementIndex, res.getRuleType(),Types.VARCHAR);
        }
        else
        {
          statement.setNull(preparedStatementIndex,Types.VARCHAR);
        }
        // preparedStatementIndex is not advanced after ruleType, so performAdd receives the index
        // of the last bound parameter: 6 off Oracle (body plus five columns), 5 on Oracle.
        this.cmContent.performAdd(statement, preparedStatementIndex, res, context.getResourceContext());
        if(GlobalSettings.databaseType.equalsIgnoreCase("oracle"))
        {
          // for Oracle the LOB is set to an empty clob and then filled
          lobSelectStatement = conn.createStatement();
          String ruleBodyValue = res.getRuleBody();
          // When ruleBody is null nothing further is done on Oracle, so the insert never touched
          // the body column.
          if(ruleBodyValue != null)
          {
            // Resets the new row's body to an empty CLOB, matching the resource id with single
            // quotes doubled (ab'c becomes 'ab''c') plus the Cmcontent predicate.
            String ruleBodyUpdateToEmptyQuery = new StringBuffer()
            .append(UPDATE_TO_EMPTY_LOB_RULEBODY_SQL_HEAD)
            .append(String.valueOf(resource.getId()).replace("'", "''"))
            .append(SELECT_FOR_UPDATE_RULEBODY_SQL_TAIL)
            .append(" AND ")
            .append(this.cmContent.getPredicate(resource)).toString();
            Tr.debug(TC,"ruleBodyUpdateToEmptyQuery: " + ruleBodyUpdateToEmptyQuery);
            lobSelectStatement.executeUpdate(ruleBodyUpdateToEmptyQuery);
            // Selects the same row FOR UPDATE so the returned Clob locator can be written; its id
            // and predicate must match the reset above to reach the same row.
            String ruleBodySelectQuery = new StringBuffer()
              .append(SELECT_FOR_UPDATE_RULEBODY_SQL_HEAD)
              .append(String.valueOf(resource.getId()).replace("'", "''"))
              .append(SELECT_FOR_UPDATE_RULEBODY_SQL_TAIL)
              .append(" AND ")
              .append(this.cmContent.getPredicate(resource))
              .append(FOR_UPDATE)
              .toString();
            Tr.debug(TC,"ruleBodySelectQuery=" + ruleBodySelectQuery);
            ResultSet ruleBodyResults = lobSelectStatement.executeQuery(ruleBodySelectQuery);
            // No row for this id and predicate: the add fails with AddResourceException, and the
            // finally block rolls back if auto-commit was on at entry.
            if(!ruleBodyResults.next())
            {
              Tr.error(TC,"ruleBodySelectQuery returned no results");
              throw new AddResourceException("unable to find row for LOB update");
            }
            else
            {
              this.cmContent.fillOracleClob(ruleBodyResults.getClob(1),ruleBodyValue);
            }
            ruleBodyResults.close();
          }
        }
	    // Commits only when the connection was in auto-commit mode on entry; otherwise the insert
	    // is left in the caller's open transaction.
	    if (autoCommitState != null && autoCommitState.booleanValue())
        {
          conn.commit();
          committed = true;
        }
      }
      catch (SQLException e)
      {

        // The vendor error is normalized through DBPortability; the code maps -803 to
        // DuplicateResourceException carrying the resource id, and every other SQLException to
        // AddResourceException.
        if ( DBPortability.normalizeErrorCode(e, getDBPortabilityVendorCode(conn)) == -803 )
        {
          throw new com.ibm.websphere.personalization.resources.DuplicateResourceException(res.getId() + ":" + e.getLocalizedMessage());
        }
        e.printStackTrace();

        throw new AddResourceException(e.getLocalizedMessage());
      }
      catch (IOException e)
      {
        e.printStackTrace();

        throw new AddResourceException(e.getLocalizedMessage());
      }
      finally
      {
        // roll back an unfinished add before auto commit is restored
        if ( autoCommitState != null && autoCommitState.booleanValue() && !committed )
        {
          try
          {
            // Reached only when the commit above did not run, including when an exception is
            // leaving the method.
            conn.rollback();
          }
          catch ( SQLException e )
          {
            e.printStackTrace();
          }
        }
        // restore auto commit state
        if ( autoCommitState != null )
        {
          try
          {
            conn.setAutoCommit(autoCommitState.booleanValue());
          }
          catch ( SQLException e )
          {
            e.printStackTrace();
          }
        }
        try
        {
          if (statement != null)
          {
            statement.close();
          }
          if ( lobSelectStatement != null )
          {
            lobSelectStatement.close();
          }
        }
        catch (SQLException e)
        {
          e.printStackTrace();
        }
        // The connection goes back through closeConnection with the same context on every path,
        // success or failure.
        closeConnection(conn, context);
      }
      traceExit(ctarulesGenAuthoringManagerClass == null ? (ctarulesGenAuthoringManagerClass = loadClass("com.ibm.wcm.resources.gen.CtarulesGenAuthoringManager")) : ctarulesGenAuthoringManagerClass,"add",null);
    }
    else
    {
      String msg = "connection is null";
      traceDebug(ctarulesGenAuthoringManagerClass == null ? (ctarulesGenAuthoringManagerClass = loadClass("com.ibm.wcm.resources.gen.CtarulesGenAuthoringManager")) : ctarulesGenAuthoringManagerClass,"add",msg);
      throw new AddResourceException(msg);
    }
  }

  /**
   * Hands the whole removal to cmContent.delete, passing this manager; no connection is opened
   * here, and a DeleteResourceException is printed and rethrown unchanged.
   */
  public void delete(Resource resource, RequestContext context) throws DeleteResourceException
  {
    traceEntry(ctarulesGenAuthoringManagerClass == null ? (ctarulesGenAuthoringManagerClass = loadClass("com.ibm.wcm.resources.gen.CtarulesGenAuthoringManager")) : ctarulesGenAuthoringManagerClass, "delete", null);
    resource.put("wcp_collectionName", getResourceCollectionName());
    try
    {
      this.cmContent.delete(resource, context, this);
    }
    catch (com.ibm.websphere.personalization.resources.DeleteResourceException e)
    {
      e.printStackTrace();
      throw e;
    }
    traceExit(ctarulesGenAuthoringManagerClass == null ? (ctarulesGenAuthoringManagerClass = loadClass("com.ibm.wcm.resources.gen.CtarulesGenAuthoringManager")) : ctarulesGenAuthoringManagerClass,"delete",null);
  }

  /**
   * Updates an existing row keyed by rule context id in two steps: the VARCHAR columns through
   * UPDATE_SQL and cmContent.performSync, then the rule body on its own, both in one transaction
   * when auto-commit can be switched off.
   */
  public void sync(Resource resource, RequestContext context) throws ResourceUpdateException
  {
    traceEntry(ctarulesGenAuthoringManagerClass == null ? (ctarulesGenAuthoringManagerClass = loadClass("com.ibm.wcm.resources.gen.CtarulesGenAuthoringManager")) : ctarulesGenAuthoringManagerClass, "sync", null);
    resource.put("wcp_collectionName", getResourceCollectionName());
    CtarulesGen res = (CtarulesGen) resource;
    res.initAllLazyColumns(context);
    Connection conn = getConnection(context);
    if (conn != null)
    {
      PreparedStatement statement = null;
      Statement lobSelectStatement = null;
      Boolean autoCommitState = null;
      try
      {
        try
        {
          autoCommitState = new Boolean(conn.getAutoCommit());
          conn.setAutoCommit(false);
        }
        catch ( SQLException e )
        {
          e.printStackTrace();
        }
        // As in add, the statement text comes from cmContent, here prepareForSync over UPDATE_SQL.
        statement = conn.prepareStatement(this.cmContent.prepareForSync(getUpdateSQL(), resource, context.getResourceContext()));
        if(res.getContentType()!=null)
        {
          statement.setObject(1, res.getContentType(),Types.VARCHAR);
        }
        else
        {
          statement.setNull(1,Types.VARCHAR);
        }
        if(res.getRuleDescription()!=null)
        {
          statement.setObject(2, res.getRuleDescription(),Types.VARCHAR);
        }
        else
        {
          statement.setNull(2,Types.VARCHAR);
        }
        if(res.getRuleImpl()!=null)
        {
          statement.setObject(3, res.getRuleImpl(),Types.VARCHAR);
        }
        else
        {
          statement.setNull(3,Types.VARCHAR);
        }
        if(res.getRuleType()!=null)
        {
          statement.setObject(4, res.getRuleType(),Types.VARCHAR);
        }
        else
        {
          statement.setNull(4,Types.VARCHAR);
        }

        // 4 is the last index bound here, the same convention add uses for performAdd.
        this.cmContent.performSync(statement, 4, resource, context, this);
        if(GlobalSettings.databaseType.equalsIgnoreCase("oracle"))
        {
          lobSelectStatement = conn.createStatement();
          String ruleBodyValue = res.getRuleBody();
          // On Oracle a null body is written as an empty string, so the CLOB ends up empty rather
          // than null; off Oracle a null body sets the column to SQL NULL.
          if(ruleBodyValue==null)
          {
            ruleBodyValue=new String();
          }
          // Same empty-then-fill sequence as add, except sync always runs it, matched by the
          // resource id with quotes doubled plus the predicate.
          String ruleBodyUpdateToEmptyQuery = new StringBuffer()
            .append(UPDATE_TO_EMPTY_LOB_RULEBODY_SQL_HEAD)
            .append(String.valueOf(resource.getId()).replace("'", "''"))
            .append(SELECT_FOR_UPDATE_RULEBODY_SQL_TAIL)
            .append(" AND ")
            .append(this.cmContent.getPredicate(resource))
            .toString();
          Tr.debug(TC,"ruleBodyUpdateToEmptyQuery: " + ruleBodyUpdateToEmptyQuery);
          lobSelectStatement.executeUpdate(ruleBodyUpdateToEmptyQuery);
          String ruleBodySelectQuery = new StringBuffer()
            .append(SELECT_FOR_UPDATE_RULEBODY_SQL_HEAD)
            .append(String.valueOf(resource.getId()).replace("'", "''"))
            .append(SELECT_FOR_UPDATE_RULEBODY_SQL_TAIL)
            .append(" AND ")
            .append(this.cmContent.getPredicate(resource))
            .append(FOR_UPDATE)              
            .toString();
          Tr.debug(TC,"ruleBodySelectQuery=" + ruleBodySelectQuery);
          ResultSet ruleBodyResults = lobSelectStatement.executeQuery(ruleBodySelectQuery);
          // No row for this id and predicate is reported as ResourceUpdateException and reaches
          // the rollback in the catch block below.
          if(!ruleBodyResults.next())
          {
            Tr.error(TC,"ruleBodySelectQuery returned no results");
            throw new ResourceUpdateException("unable to find row for LOB update");
          }
          else
          {
            this.cmContent.fillOracleClob(ruleBodyResults.getClob(1),ruleBodyValue);
          }
          ruleBodyResults.close();
        }
        else
        {
          // The first statement is closed before its variable is reused, so the finally block only
          // has the body update left to close.
          statement.close();
          // Two placeholders: the body at 1 and the rule context id at 2; the Cmcontent predicate
          // is appended as text.
          statement = conn.prepareStatement(UPDATE_RULEBODY_SQL+" AND "+this.cmContent.getPredicate(resource));
          String ruleBodyTemp = res.getRuleBody();
          if(ruleBodyTemp!=null)
          {
            statement.setCharacterStream(1,new StringReader(ruleBodyTemp),ruleBodyTemp.length());
          }
          else
          {
            statement.setNull(1,Types.CLOB);
          }
          statement.setObject(2, res.getRuleContextId(),Types.VARCHAR);
          statement.executeUpdate();
        }
        // Runs after the body is written on either database and before the commit; if anything
        // above throws, the flag keeps its old value.
        res.setRuleBodyExplicitlySet(false);
	    // Commits only when auto-commit was on at entry, as in add.
	    if (autoCommitState != null && autoCommitState.booleanValue())
        {
          conn.commit();
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();

        try
        {
          // Any exception, the no-row case included, is rolled back whatever the connection's
          // original auto-commit mode, and resurfaces as ResourceUpdateException carrying only the
          // message.
          conn.rollback();
        }
        catch (Exception e2)
        {
          e2.printStackTrace();
        }

        throw new ResourceUpdateException(e.getLocalizedMessage());
      }
      finally
      {
        // restore auto commit state
        if ( autoCommitState != null )
        {
          try
          {
            conn.setAutoCommit(autoCommitState.booleanValue());
          }
          catch ( SQLException e )
          {
            e.printStackTrace();
          }
        }
        try
        {
          if (statement != null)
          {
            statement.close();
          }
          if ( lobSelectStatement != null )
          {
            lobSelectStatement.close();
          }
        }
        catch (SQLException e)
        {
          e.printStackTrace();
        }
        closeConnection(conn, context);
      }
      traceExit(ctarulesGenAuthoringManagerClass == null ? (ctarulesGenAuthoringManagerClass = loadClass("com.ibm.wcm.resources.gen.CtarulesGenAuthoringManager")) : ctarulesGenAuthoringManagerClass,"sync",null);
    }
    else
    {
      String msg = "connection is null";
      traceDebug(ctarulesGenAuthoringManagerClass == null ? (ctarulesGenAuthoringManagerClass = loadClass("com.ibm.wcm.resources.gen.CtarulesGenAuthoringManager")) : ctarulesGenAuthoringManagerClass,"sync",msg);
      throw new ResourceUpdateException(msg);
    }
  }

  /**
   * Builds one bean per distinct rule context id. resourceIds holds keys already seen, so a
   * repeated key returns null, as does any SQLException. Values are read by result-set names
   * derived from the qualified column names; the rule body is not read here.
   */
  protected Resource convertResultRowToResource(ResultSet result, Set resourceIds, RequestContext context)
  {
    traceEntry(ctarulesGenAuthoringManagerClass == null ? (ctarulesGenAuthoringManagerClass = loadClass("com.ibm.wcm.resources.gen.CtarulesGenAuthoringManager")) : ctarulesGenAuthoringManagerClass, "convertResultRowToResource", null);
    CtarulesGen res = null;
    try
    {
      String key = null;
      key = result.getString(getResultSetVariableName(RULECONTEXTID_COLUMN));

      if (!resourceIds.contains(key))
      {
        if(isTraceDebugEnabled())
        {
          traceDebug(ctarulesGenAuthoringManagerClass == null ? (ctarulesGenAuthoringManagerClass = loadClass("com.ibm.wcm.resources.gen.CtarulesGenAuthoringManager")) : ctarulesGenAuthoringManagerClass, "convertResultRowToResource", "found new resource with id='" + key + "'");
        }
        res = createResource(key);
        res.put("wcp_collectionName", getResourceCollectionName());
        // This manager is set as the bean's PropertyDomain; the rule body, not read from this row,
        // can be fetched through findPropertyByName.
        res.setPropertyDomain(this);
        res.setContentType(result.getString(getResultSetVariableName(CONTENTTYPE_COLUMN)));
        res.setRuleDescription(result.getString(getResultSetVariableName(RULEDESCRIPTION_COLUMN)));
        res.setRuleImpl(result.getString(getResultSetVariableName(RULEIMPL_COLUMN)));
        res.setRuleType(result.getString(getResultSetVariableName(RULETYPE_COLUMN)));
        // Metadata columns in the same row are copied onto the bean by
        // WPCPMetadataAuthoringManager.
        WPCPMetadataAuthoringManager.setMetaProperties(result, res, context);
        // The key is recorded only after every setter succeeded; on SQLException it stays out, so
        // a later row with the same key can still produce a bean.
        resourceIds.add(key);
      }
    }
    catch (SQLException e)
    {
      e.printStackTrace();
      res = null;
    }
    traceExit(ctarulesGenAuthoringManagerClass == null ? (ctarulesGenAuthoringManagerClass = loadClass("com.ibm.wcm.resources.gen.CtarulesGenAuthoringManager")) : ctarulesGenAuthoringManagerClass, "convertResultRowToResource", null);
    return res;
  }

  /**
   * Factory hook; a subclass can override it to return its own CtarulesGen subtype for each new
   * row.
   */
  protected CtarulesGen createResource(String ruleContextId)
  {
    return new CtarulesGen(ruleContextId);
  }

  /**
   * Lookup with no request context: cmContent is asked for a connection with a null resource
   * context.
   */
  public Object findPropertyByName(Resource resource, String propertyName)
  {
    return findPropertyByName(resource, propertyName, (RequestContext)null);
  }

  /**
   * Gets a connection from cmContent, reads the property, and closes the connection in finally, so
   * it is released even if the lookup throws.
   */
  public Object findPropertyByName(Resource resource, String propertyName, RequestContext context)
  {
    Connection conn = this.cmContent.getConnection(context==null?null:context.getResourceContext());
    Object value = null;
    try
    {
      value = findPropertyByName(resource, propertyName, conn);
    }
    finally
    {
      this.cmContent.closeConnection(conn, context==null?null:context.getResourceContext());
    }
    return value;
  }

  /**
   * Reads one column of the row identified by the bean's rule context id plus the Cmcontent
   * predicate. An unmapped property name is used as the column name with a warning, and an
   * unmapped type leaves -99, which falls to getObject. Any failure yields null instead of an
   * exception.
   */
  private Object findPropertyByName(Resource resource, String propertyName, Connection conn)
  {
    if ( TC.isEntryEnabled() )
    {
      Tr.entry(TC,"com.ibm.wcm.resources.gen.CtarulesGenAuthoringManager#findPropertyByName - resourceId='"+resource.getId()+"'; propertyName='"+propertyName+"'");
    }
    Object propertyValue = null;

    CtarulesGen res = (CtarulesGen)resource;
    if (conn != null)
    {
      ResultSet result = null;
      Statement statement = null;
      try
      {
        Object columnMapValue = PROPERTY_COLUMN_MAP.get(propertyName);
        if ( columnMapValue == null )
        {
          Tr.warning(TC,"columnMapValue is null for propertyName='"+propertyName+"'");
          columnMapValue = propertyName;
        }
        Object columnType = PROPERTY_TYPE_MAP.get(propertyName);
        int queryFrameworkType = -99;
        if ( columnType != null )
        {
          queryFrameworkType = ((Integer)columnType).intValue();
        }
        else
        {
          Tr.warning(TC,"queryFrameworkType is null for propertyName='"+propertyName+"'");
        }
        boolean singleValueResult = true;
        if(columnMapValue instanceof String)
        {
          // getRuleContextId() must be non-null here; its single quotes are doubled so it stays
          // inside the SQL literal.
          String queryString = new StringBuffer()
            .append("SELECT ")
            .append((String)columnMapValue)
            .append(" FROM CTARULES WHERE CTARULES.WCPRULECTXTID = '")
            .append(res.getRuleContextId().toString().replace("'", "''")).append("'")
            .append(" AND ")
            .append(this.cmContent.getPredicate(resource)).toString();
          Tr.debug(TC, queryString);
          statement = conn.createStatement();
          result = statement.executeQuery(queryString);
        }

        if(!singleValueResult)
        {
          Tr.debug(TC,"multi value result");
          propertyValue = new ArrayList();
          while(result.next())
          {
            ((Collection)propertyValue).add(getNextIndexedResult(result,1,queryFrameworkType));
          }
        }
        else
        {
          Tr.debug(TC,"single value result");
          // Only the first row is used; no row leaves the value null.
          if(result.next())
          {
            propertyValue = getNextIndexedResult(result,1,queryFrameworkType);
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
	propertyValue = null;
      }
      finally
      {
        try
        {
          if (result != null)
          {
            result.close();
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        try
        {
          if (statement != null)
          {
            statement.close();
          }
        }
        catch (SQLException e)
        {
          e.printStackTrace();
        }
      }
    }
    if ( TC.isEntryEnabled() )
    {
      Tr.exit(TC,"com.ibm.wcm.resources.gen.CtarulesGenAuthoringManager#findPropertyByName - propertyValue='"+propertyValue+"'");
    }
    return propertyValue;
  }

  /**
   * Converts column index of the current row to a Java value by its java.sql.Types code: binary
   * types give byte[], BLOB and CLOB are read fully into byte[] or String, SMALLINT gives Integer,
   * and everything else comes from getObject.
   */
  private Object getNextIndexedResult(ResultSet result, int index, int queryFrameworkType) throws SQLException, IOException
  {
    if ( TC.isEntryEnabled() )
    {
      Tr.entry(TC,"com.ibm.wcm.resources.gen.CtarulesGenAuthoringManager#getNextIndexedResult - index='"+index+"'; queryFrameworkType='"+queryFrameworkType+"'");
    }
    Object propertyValue = null;

    // handle unique sqlServer case
    if ( GlobalSettings.databaseType.equals("sqlserver"))
    {
      // databaseType must equal sqlserver exactly, unlike the case-insensitive oracle checks.
      // There LOB codes are swapped for long types, so a CLOB comes back from getObject and a BLOB
      // from getBytes.
      switch ( queryFrameworkType )
      {
        case Types.BLOB:
          queryFrameworkType = Types.LONGVARBINARY;
          break;
        case Types.CLOB:
          queryFrameworkType = Types.LONGVARCHAR;
          break;
        default:
          break;
      }
    }

    switch ( queryFrameworkType )
    {
      case Types.LONGVARBINARY:
      case Types.VARBINARY:
      case Types.BINARY:
		 propertyValue = result.getBytes(index);
		 break;
      case Types.BLOB:
      {
        Blob blobValue = result.getBlob(index);
        if(blobValue!=null)
        {
          InputStream blobStream = blobValue.getBinaryStream();
          ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
          byte[] buffer = new byte[4096];
          int i = 0;
          // Copies in chunks of up to 4096 bytes until read returns -1; a 10000-byte BLOB might
          // take reads of 4096, 4096 and 1808. A null Blob leaves the value null.
          while ( (i = blobStream.read(buffer)) >= 0 )
          {
            outputStream.write(buffer, 0, i);
          }
          outputStream.flush();
          outputStream.close();
          propertyValue = outputStream.toByteArray();
        }
        break;
      }
      case Types.CLOB:
      {
        Clob clobValue = result.getClob(index);
        if(clobValue!=null)
        {
          Reader clobReader = clobValue.getCharacterStream();
          CharArrayWriter writer = new CharArrayWriter();
          char[] buffer = new char[4096];
          int i = 0;
          // Same chunked copy for characters; a 10000-char CLOB becomes one String after about
          // three reads, and a null Clob leaves null.
          while((i=clobReader.read(buffer))>=0)
          {
            writer.write(buffer,0,i);
          }
          writer.flush();
          writer.close();
          propertyValue = writer.toString();
        }
        break;
      }
      case Types.SMALLINT:
      {
        // getInt returns 0 for SQL NULL, so a null SMALLINT comes back as Integer 0.
        propertyValue = new Integer(result.getInt(index));
        break;
      }
      default:
        propertyValue = result.getObject(index);
        break;
    }
    if ( TC.isEntryEnabled() )
    {
      Tr.exit(TC,"com.ibm.wcm.resources.gen.CtarulesGenAuthoringManager#getNextIndexedResult - propertyValue='"+propertyValue+"'");
    }
    return propertyValue;
  }

  // stream support methods
  public boolean areDynamicAttributesSupported()
  {
    return true;
  }

  /**
   * Only the IBMWCP format is accepted, compared case-sensitively. The XML is parsed with this
   * class's loader and must yield a CtarulesGen or the cast fails; a null parse result is returned
   * without a collection name.
   */
  public com.ibm.websphere.personalization.resources.Resource createResourceFromStream(java.io.InputStreamReader inputStream, com.ibm.websphere.personalization.RequestContext context, String format) throws com.ibm.websphere.personalization.resources.CreateResourceFromStreamException

  {
    if(format.equals(IBM_WCP_STREAM_FORMAT))
    {
      CtarulesGen res = (CtarulesGen)XMLUtility.createResourceFromXML(inputStream, this.getClass().getClassLoader());
      if ( res != null )
      {
        res.put("wcp_collectionName", getResourceCollectionName());
      }
      return res;
    }
    else
    {
      throw new com.ibm.websphere.personalization.resources.CreateResourceFromStreamException("Resource stream format not supported by this manager - "+format);
    }
  }

  /**
   * Null entries from the parse are kept in the enumeration and only non-null ones get the
   * collection name; a null array yields an empty enumeration.
   */
  public java.util.Enumeration createResourcesFromStream(java.io.InputStreamReader inputStream, com.ibm.websphere.personalization.RequestContext context, String format) throws com.ibm.websphere.personalization.resources.CreateResourceFromStreamException

  {
    if(format.equals(IBM_WCP_STREAM_FORMAT))
    {
      Object[] resources = (Object[]) XMLUtility.createResourcesFromXML(inputStream, this.getClass().getClassLoader());
      Vector resObjs = new Vector();
      if(resources!=null)
      {
        for(int i=0;i<resources.length;++i)
        {
          CtarulesGen res = (CtarulesGen)resources[i];
          if ( res != null )
          {
            res.put("wcp_collectionName", getResourceCollectionName());
          }
          resObjs.addElement(res);
        }
      }
      return resObjs.elements();
    }
    else
    {
      throw new com.ibm.websphere.personalization.resources.CreateResourceFromStreamException("Resource stream format not supported by this manager - "+format);
    }
  }

  /**
   * Unlike the other stream methods, the format is compared ignoring case here.
   */
  public void writeResourceToStream(java.io.OutputStreamWriter outputStream, com.ibm.websphere.personalization.resources.Resource resource, com.ibm.websphere.personalization.RequestContext context, String format) throws  com.ibm.websphere.personalization.resources.WriteResourceToStreamException
  {
    if(format.equalsIgnoreCase(IBM_WCP_STREAM_FORMAT))
    {
      XMLUtility.createXMLFromObject(resource, outputStream);
    }
    else
    {
      throw new com.ibm.websphere.personalization.resources.WriteResourceToStreamException("Resource stream format not supported by this manager - "+format);
    }
  }

  /**
   * Drains the whole enumeration into a Vector first, then writes every resource in one XMLUtility
   * call.
   */
  public void writeResourcesToStream(java.io.OutputStreamWriter outputStream, java.util.Enumeration resources, com.ibm.websphere.personalization.RequestContext context, String format) throws  com.ibm.websphere.personalization.resources.WriteResourceToStreamException
  {
    if(format.equals(IBM_WCP_STREAM_FORMAT))
    {
      Vector objList = new Vector();
      while (resources.hasMoreElements())
      {
        objList.addElement(resources.nextElement());
      }
      XMLUtility.createXMLFromObjects(objList, outputStream);
    }
    else
    {
      throw new com.ibm.websphere.personalization.resources.WriteResourceToStreamException("Resource stream format not supported by this manager - "+format);
    }
  }

  /**
   * A new one-element array on each call, so a caller that changes it affects no one else.
   */
  public java.lang.String[] getSupportedStreamFormats()
  {
    String[] streamTypes =
    {
      IBM_WCP_STREAM_FORMAT };
    return streamTypes;
  }

  /**
   * Initializes the superclass with no nested managers, then cmContent with the bean class name
   * and a fixed string argument, passing the context only when there is one. InitException is
   * printed and rethrown.
   */
  public void init(com.ibm.websphere.personalization.RequestContext context) throws com.ibm.websphere.personalization.resources.InitException
  {
    try
    {
      super.init(new SqlAuthoringManagerBase[0], context);
      if ( context != null )
      {
        this.cmContent.init((ctarulesGenClass == null ? (ctarulesGenClass = loadClass("com.ibm.wcm.resources.gen.CtarulesGen")) : ctarulesGenClass).getName(), context, "5.0.20030611-2228");
      }
      else
      {
        this.cmContent.init((ctarulesGenClass == null ? (ctarulesGenClass = loadClass("com.ibm.wcm.resources.gen.CtarulesGen")) : ctarulesGenClass).getName(), "5.0.20030611-2228");
      }
    }
    catch (com.ibm.websphere.personalization.resources.InitException e)
    {
      e.printStackTrace();
      throw e;
    }
  }


  /**
   * Cached Class objects, filled on first use by the null-check-then-loadClass expressions
   * throughout the class.
   */
  static Class ctarulesGenClass;
  static Class ctarulesGenAuthoringManagerClass;
  private static final String IBM_WCP_STREAM_FORMAT = "IBMWCP";
  /**
   * Registered during static initialization; the expression also sets
   * ctarulesGenAuthoringManagerClass if it is still null at that point.
   */
  private static final TraceComponent TC = Tr.register(ctarulesGenAuthoringManagerClass == null ? (ctarulesGenAuthoringManagerClass = loadClass("com.ibm.wcm.resources.gen.CtarulesGenAuthoringManager")) : ctarulesGenAuthoringManagerClass, "IBM WebSphere Portal content publishing",null);

  protected boolean isTraceEntryEnabled()
  {
    if ( TC.isEntryEnabled() )
    {
      return true;
    }
    return false;
  }

  /**
   * Builds "Class#method - a, b, " with a separator after each parameter; every call in this class
   * passes null, giving just "Class#method". A null element inside params would throw on toString.
   */
  protected void traceEntry(Class classObj, String methodName, Object[] params)
  {
    if ( TC.isEntryEnabled() )
    {
      String msg = new StringBuffer().append(classObj.getName()).append("#").append(methodName).toString();
      if(params!=null)
      {
        msg = new StringBuffer().append(msg).append(" - ").toString();
        for(int i=0;i<params.length;++i)
        {
          msg = new StringBuffer().append(msg).append(params[i].toString()).append(", ").toString();
        }
      }
      Tr.entry(TC,msg);
    }
  }

  /**
   * A null returnValue is printed as "null" by StringBuffer.append; every call here passes null.
   */
  protected void traceExit(Class classObj, String methodName, Object returnValue)
  {
    if ( TC.isEntryEnabled() )
    {
      Tr.exit(TC,new StringBuffer().append(classObj.getName()).append("#").append(methodName).append(" - ").append(returnValue).toString());
    }
  }

  protected boolean isTraceDebugEnabled()
  {
    if ( TC.isDebugEnabled() )
    {
      return true;
    }
    return false;
  }

  /**
   * The message is built only when debug tracing is on, so callers pay for string concatenation
   * only in their own arguments.
   */
  protected void traceDebug(Class classObj, String methodName, String msg)
  {
    if ( TC.isDebugEnabled() )
    {
      Tr.debug(TC,new StringBuffer().append(classObj.getName()).append("#").append(methodName).append(" - ").append(msg).toString());
    }
  }
  /**
   * Turns ClassNotFoundException into NoClassDefFoundError, an Error, so a missing class fails the
   * class's static setup or the constructor call instead of raising a checked exception.
   */
  static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
