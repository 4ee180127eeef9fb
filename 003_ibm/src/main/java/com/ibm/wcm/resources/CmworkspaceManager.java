/*
 * Maps rows of the CMWORKSPACE table to Cmworkspace resources and back through JDBC prepared
 * statements. Each operation gets a connection from the supplied context, falling back to a
 * default one. It prepares one of the SQL strings returned by the getters and binds parameters in
 * the positional order that SQL declares. It then executes, closes the statement and hands the
 * connection back in a finally block. Writes and lookups identify a row by the pair NAME and
 * PROJECTID, and every finder goes through one private query helper that appends a WHERE clause to
 * the base SELECT and turns each row into a Cmworkspace.
 */
package com.ibm.wcm.resources;

import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceContext;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

public class CmworkspaceManager {

  /**
   * Result-set indexes for rows read with selectSQLString; they follow its column list, so 1 is
   * NAME and 10 is WPCPGUID, and reordering the SELECT means renumbering these.
   */
  private static final int NAME_COLUMN = 1;
  private static final int PROCESSNAME_COLUMN = 2;
  private static final int DESCRIPTION_COLUMN = 3;
  private static final int READONLY_COLUMN = 4;
  private static final int ISEDITION_COLUMN = 5;
  private static final int AUTHOR_COLUMN = 6;
  private static final int BASEDON_COLUMN = 7;
  private static final int CREATEDATE_COLUMN = 8;
  private static final int PROJECTID_COLUMN = 9;
  private static final int WPCPGUID_COLUMN = 10;

  /**
   * The qualified TABLE_COLUMN forms, such as CMWORKSPACE.BASEDON, are what the finders splice
   * into WHERE clauses appended to the base SELECT.
   */
  public static final String CMWORKSPACE_TABLE_NAME = "CMWORKSPACE";

  public static final String ISEDITION_COLUMN_STRING = "ISEDITION";
  public static final String ISEDITION_TABLE_COLUMN_STRING = CMWORKSPACE_TABLE_NAME + "." + ISEDITION_COLUMN_STRING;

  public static final String BASEDON_COLUMN_STRING = "BASEDON";
  public static final String BASEDON_TABLE_COLUMN_STRING = CMWORKSPACE_TABLE_NAME + "." + BASEDON_COLUMN_STRING;

  public static final String WORKSPACE_COLUMN_STRING = "NAME";
  public static final String WORKSPACE_TABLE_COLUMN_STRING = CMWORKSPACE_TABLE_NAME + "." + WORKSPACE_COLUMN_STRING;

  public static final String PROJECTID_COLUMN_STRING = "PROJECTID";
  public static final String PROJECTID_TABLE_COLUMN_STRING = CMWORKSPACE_TABLE_NAME + "." + PROJECTID_COLUMN_STRING;

  /**
   * Has no WHERE clause of its own; findResourcesByQueryString appends a space and the caller's
   * text, so that text has to begin with WHERE or another clause that may follow FROM.
   */
  protected String selectSQLString = "SELECT " + 
                                               "CMWORKSPACE.NAME, " + 
                                               "CMWORKSPACE.PROCESSNAME, " + 
                                               "CMWORKSPACE.DESCRIPTION, " + 
                                               "CMWORKSPACE.READONLY, " + 
                                               "CMWORKSPACE.ISEDITION, " + 
                                               "CMWORKSPACE.AUTHOR, " + 
                                               "CMWORKSPACE.BASEDON, " + 
                                               "CMWORKSPACE.CREATEDATE, " + 
                                               "CMWORKSPACE.PROJECTID, " + 
                                               "CMWORKSPACE.WPCPGUID " +
                                             "FROM CMWORKSPACE";

  /**
   * The row comments give JDBC parameter indexes: 1 is the workspace name and 2 the project id, so
   * only the row matching both is removed.
   */
  protected String deleteSQLString = "DELETE " + 
                                             "FROM CMWORKSPACE " + 
                                             "WHERE " +
                                                       "( " +
                                                              "( " + 
                                                                       "NAME = ? " +    // row 1
                                                              ") " +
                                                              "AND " +
                                                              "( " + 
                                                                       "PROJECTID = ? " +   // row 2
                                                              ") " +
                                                       ")";

  /**
   * Ten placeholders in the same order as the column list; add binds them by index 1 to 10, so a
   * new column needs a matching placeholder and setter call.
   */
  protected String insertSQLString = "INSERT " + 
                                             "INTO CMWORKSPACE " +
                                             "( " +
                                               "NAME, " + 
                                               "PROCESSNAME, " + 
                                               "DESCRIPTION, " + 
                                               "READONLY, " + 
                                               "ISEDITION, " + 
                                               "AUTHOR, " + 
                                               "BASEDON, " + 
                                               "CREATEDATE, " + 
                                               "PROJECTID, " + 
                                               "WPCPGUID " +
                                             ") " +
                                             "VALUES " +
                                             "( " +
                                               "?, " +  // row 1
                                               "?, " + // row 2
                                               "?, " + // row 3
                                               "?, " + // row 4
                                               "?, " + // row 5
                                               "?, " + // row 6
                                               "?, " + // row 7
                                               "?, " + // row 8
                                               "?, " + // row 9
                                               "? " + // row 10
                                             ")";

  /**
   * NAME is only in the WHERE part, so a workspace cannot be renamed through this statement;
   * parameters 1 to 9 set columns and 10 and 11 select the row.
   */
  protected String updateSQLString = "UPDATE CMWORKSPACE " + 
                                             "SET " +
                                               "DESCRIPTION = ?, " +    // row 1
                                               "PROCESSNAME = ?, " +    // row 2
                                               "READONLY = ?, " +       // row 3
                                               "ISEDITION = ?, " +      // row 4
                                               "AUTHOR = ?, " +         // row 5
                                               "BASEDON = ?, " +        // row 6
                                               "CREATEDATE = ?, " +     // row 7
                                               "PROJECTID = ?, " +      // row 8
                                               "WPCPGUID = ? " +        // row 9
                                             "WHERE " +
                                                    "( " +
                                                           "( " + 
                                                           "NAME = ? " +    // row 10
                                                           ") " +
                                                           "AND " +
                                                           "( " + 
                                                           "PROJECTID = ? " +   // row 11
                                                           ") " +
                                                    ")";

  /**
   * Uses the same column list as selectSQLString, so the *_COLUMN indexes and
   * convertResultRowToResource apply to its rows too.
   */
  protected String selectForUpdateSQLString =  "SELECT " + 
                                                         "CMWORKSPACE.NAME, " + 
                                                         "CMWORKSPACE.PROCESSNAME, " + 
                                                         "CMWORKSPACE.DESCRIPTION, " + 
                                                         "CMWORKSPACE.READONLY, " + 
                                                         "CMWORKSPACE.ISEDITION, " + 
                                                         "CMWORKSPACE.AUTHOR, " + 
                                                         "CMWORKSPACE.BASEDON, " + 
                                                         "CMWORKSPACE.CREATEDATE, " + 
                                                         "CMWORKSPACE.PROJECTID, " + 
                                                         "CMWORKSPACE.WPCPGUID " +
                                               "FROM CMWORKSPACE " + 
                                               "WHERE " + 
                                               "( " + 
                                                 "( " + 
                                                   "NAME = ? " + 
                                                 ") " +
                                                 "AND " +
                                                 "( " + 
                                                   "PROJECTID = ? " + 
                                                 ") " +
                                               ") ";

  /**
   * Every statement prepared in this class is obtained through these getters, not the fields, so a
   * subclass that overrides a getter or reassigns the protected field changes the SQL that runs.
   */
  public String getSelectSQLString() {
    return selectSQLString;
  }

  public String getDeleteSQLString() {
    return deleteSQLString;
  }

  public String getInsertSQLString() {
    return insertSQLString;
  }

  public String getUpdateSQLString() {
    return updateSQLString;
  }

  public String getSelectForUpdateSQLString() {
    return selectForUpdateSQLString;
  }

  /**
   * Inserts the resource as a new row. With no connection it returns without inserting and without
   * raising anything. A resource that is not a Cmworkspace fails the cast with ClassCastException,
   * which is not caught here but still passes through the finally block that closes the statement
   * and the connection.
   */
  public void add(Resource resource, Cmcontext context) throws AddResourceException, DuplicateResourceException {

    if (Logger.isTraceEnabled(Logger.ENTRY))
      Logger.traceEntry(this, "add", new Object[] { resource });
    Connection conn = getConnection(context);
    if (conn == null)
      return;
    PreparedStatement statement = null;
    try {
      statement = conn.prepareStatement(getInsertSQLString());
      Cmworkspace res = (Cmworkspace) resource;
      statement.setString(1, res.getNAME());
      statement.setString(2, res.getPROCESSNAME());
      statement.setString(3, res.getDESCRIPTION());
      statement.setInt(4, res.getREADONLY());
      statement.setString(5, res.getISEDITION());
      statement.setString(6, res.getAUTHOR());
      statement.setString(7, res.getBASEDON());
      // The create date is stamped with the current time in milliseconds, ignoring whatever create
      // date the resource carries; sync, by contrast, writes the resource's own value.
      statement.setLong(8, getCurrentTime().longValue());
      statement.setString(9, res.getPROJECTID());
      statement.setString(10, res.getWPCPGUID());
      statement.execute();
    } catch (SQLException sqle) {
      sqle.printStackTrace();
      // DBUtility decides whether the failure is a duplicate key, which is reported with the
      // resource id; any other SQL failure becomes an AddResourceException carrying the driver's
      // message.
      if (DBUtility.isAlreadyCreated(sqle))
        throw new DuplicateResourceException(resource.getId());
      else
        throw new AddResourceException(sqle.getMessage());
    } finally {
      try {
        // statement is still null if prepareStatement threw, so it is closed only when set.
        if (statement != null)
          statement.close();
      } catch (SQLException e) {
        e.printStackTrace();
      }
      // The connection is handed back only after the statement is closed, on success and on
      // failure alike.
      closeConnection(conn, context);
    }
    // Not reached when an exception is thrown, so an exit trace appears only for successful
    // inserts.
    Logger.traceExit(this, "add");
  }

  /**
   * The name comparand comes from resource.getId() and the project from the Cmworkspace cast; any
   * exception, the cast included, becomes a DeleteResourceException.
   */
  public void delete(Resource resource, ResourceContext rescontext) throws DeleteResourceException {
    if (Logger.isTraceEnabled(Logger.ENTRY))
      Logger.traceEntry(this, "delete", new Object[] { resource });
    Connection conn = getConnection(rescontext);
    // With no connection nothing is deleted and the workspace lists below are not refreshed
    // either.
    if (conn == null) return;
    PreparedStatement statement = null;

    Cmworkspace ws = (Cmworkspace) resource;

    try {
      statement = conn.prepareStatement(getDeleteSQLString());

      statement.setString(1, resource.getId());

      statement.setString(2, ws.getPROJECTID());

      statement.execute();
    } catch (Exception exc) {
      exc.printStackTrace();
      throw new DeleteResourceException(exc.getMessage());
    } finally {
      try {
        if (statement != null)
          statement.close();
      } catch (SQLException e) {
      }
      closeConnection(conn, rescontext);
    }
    // Runs only after a successful delete and after this method's connection has been closed. It
    // casts rescontext to Cmcontext, so another ResourceContext type fails here with
    // ClassCastException.
    CmcontextManager ctxtmgr = new CmcontextManager();
    ctxtmgr.updateAllImpactedWorkspaceLists(ws, (Cmcontext) rescontext);

    Logger.traceExit(this, "delete");
  }

  /**
   * Overwrites every non-key column of the row matching the resource's name and project id. If no
   * row matches, nothing changes and no exception is raised, because the result of execute is not
   * examined.
   */
  public void sync(Resource resource, ResourceContext rescontext) throws ResourceUpdateException {
    if (Logger.isTraceEnabled(Logger.ENTRY))
      Logger.traceEntry(this, "sync", new Object[] { resource });
    Connection conn = getConnection(rescontext);
    if (conn == null)
      return;
    PreparedStatement statement = null;

    Cmworkspace res = (Cmworkspace) resource;

    try {
      statement = conn.prepareStatement(getUpdateSQLString());
      statement.setString(1, res.getDESCRIPTION());
      statement.setString(2, res.getPROCESSNAME());

      statement.setInt(3, res.getREADONLY());
      statement.setString(4, res.getISEDITION());
      statement.setString(5, res.getAUTHOR());
      statement.setString(6, res.getBASEDON());
      statement.setLong(7, res.getCREATEDATE());
      // Parameters 8 and 11 receive the same project id, so the project a row is matched on is
      // also the value written back; this statement never moves a workspace to another project.
      statement.setString(8, res.getPROJECTID());
      statement.setString(9, res.getWPCPGUID());

      statement.setString(10, res.getNAME());
      statement.setString(11, res.getPROJECTID());
      statement.execute();
    } catch (Exception exc) {
      exc.printStackTrace();
      throw new ResourceUpdateException(exc.getMessage());
    } finally {
      try {
        if (statement != null)
          statement.close();
      } catch (SQLException e) {
      }
      closeConnection(conn, rescontext);
    }
    Logger.traceExit(this, "sync");
  }

  /**
   * Builds " where CMWORKSPACE.NAME = ? AND CMWORKSPACE.PROJECTID = ?" with the two arguments
   * bound in that order. It returns the first match, or null when there is no connection, no row,
   * or an exception, which is printed and swallowed.
   */
  public Resource findById(String name, String projectId, ResourceContext rescontext) {
    try {
      Enumeration enumeration = findResourcesByQueryString(new StringBuffer().append(" where ").append(WORKSPACE_TABLE_COLUMN_STRING).append(" = ?").append(
        " AND ").append(PROJECTID_TABLE_COLUMN_STRING).append(" = ?").toString(), new String[] { name, projectId }, rescontext);
      if (enumeration != null && enumeration.hasMoreElements())
        return (Resource) enumeration.nextElement();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * If several workspaces share the process name, the one returned depends on the order in which
   * the database yields the rows.
   */
  public Cmworkspace findByProcessName(String processId, ResourceContext context) {
    // findResourcesByQueryString returns null when no connection is obtained. This then returns
    // null.
    Enumeration e = findResourcesByQueryString(" where CMWORKSPACE.PROCESSNAME = ?", new String[] { processId }, context);
    if (e != null && e.hasMoreElements())
      return (Cmworkspace) e.nextElement();
    return null;
  }

  /**
   * The public form binds no values, so the clause must hold any comparands as literals; a clause
   * containing ? placeholders would fail at execution and produce an empty result.
   */
  public Enumeration findResourcesByQueryString(String query, ResourceContext rescontext) {
    return findResourcesByQueryString(query, new String[0], rescontext);
  }

  /**
   * Returns null only when no connection is available. Otherwise it returns an enumeration,
   * possibly empty, because prepare or execute failures are printed and swallowed instead of
   * propagated.
   */
  private Enumeration findResourcesByQueryString(String query, String[] values, ResourceContext rescontext) {
    if (Logger.isTraceEnabled(Logger.ENTRY))
      Logger.traceEntry(this, "findResourcesByQueryString", new StringBuffer().append(getSelectSQLString()).append(" ").append(query).toString());

    Connection conn = getConnection(rescontext);
    PreparedStatement statement = null;
    ResultSet resultset = null;
    if (conn == null)
      return null;
    Vector vector = new Vector();
    try {
      statement = conn.prepareStatement(new StringBuffer().append(getSelectSQLString()).append(" ").append(query).toString());
      // Values fill the placeholders left to right as strings; their count must equal the number
      // of ? marks, for example two for findChildWorkspacesForEdition.
      for (int i = 0; i < values.length; i++)
        statement.setString(i + 1, values[i]);
      resultset = statement.executeQuery();

      try {
        while (resultset.next()) {
          Resource res = convertResultRowToResource(resultset);
          // convertResultRowToResource yields null for a row it cannot read, and such rows are
          // left out of the result.
          if (res != null)
            vector.addElement(res);
        }
      } catch (Exception de) {
        de.printStackTrace();
      }
    } catch (Exception exception1) {
      exception1.printStackTrace();
    } finally {
      // Closes in reverse order of opening, result set, then statement, then the connection, with
      // each close failure ignored so the next close still runs.
      try {
        if (resultset != null)
          resultset.close();
      } catch (SQLException e) {
      }
      try {
        if (statement != null)
          statement.close();
      } catch (SQLException e) {
      }
      closeConnection(conn, rescontext);
    }
    Logger.traceExit(this, "findResourcesByQueryString", vector);
    return vector.elements();
  }

  /**
   * Finds the workspaces in the edition's project whose BASEDON value equals the edition's name,
   * that is, workspaces created from that edition.
   */
  public Enumeration findChildWorkspacesForEdition(Cmworkspace edition, ResourceContext context) {
    StringBuffer whereClauseBuffer = new StringBuffer();
    whereClauseBuffer.append("WHERE ");
    whereClauseBuffer.append(PROJECTID_TABLE_COLUMN_STRING);
    whereClauseBuffer.append(" = ?");
    whereClauseBuffer.append(" AND ");
    whereClauseBuffer.append(BASEDON_TABLE_COLUMN_STRING);
    whereClauseBuffer.append(" = ?");

    Enumeration result = findResourcesByQueryString(whereClauseBuffer.toString(), new String[] { edition.getPROJECTID(), edition.getNAME() }, context);

    return result;
  }

  /**
   * Reads every column by index, so it depends on the SELECT column order. JDBC getInt and getLong
   * return 0 for SQL NULL, so a null READONLY or CREATEDATE arrives as 0. Any failure is printed
   * and turned into a null result.
   */
  protected Resource convertResultRowToResource(ResultSet result) {
    Cmworkspace res = null;
    try {
      res = new Cmworkspace(result.getString(NAME_COLUMN), result.getString(PROCESSNAME_COLUMN));
      res.setDESCRIPTION(result.getString(DESCRIPTION_COLUMN));
      res.setREADONLY(new Integer(result.getInt(READONLY_COLUMN)));
      res.setISEDITION(result.getString(ISEDITION_COLUMN));
      res.setAUTHOR(result.getString(AUTHOR_COLUMN));
      res.setBASEDON(result.getString(BASEDON_COLUMN));
      res.setCREATEDATE(new Long(result.getLong(CREATEDATE_COLUMN)));
      res.setPROJECTID(result.getString(PROJECTID_COLUMN));
      res.setWPCPGUID(result.getString(WPCPGUID_COLUMN));
    } catch (Exception exc) {
      exc.printStackTrace();
      res = null;
    }
    return res;
  }

  /**
   * Wall-clock time in milliseconds since the epoch, boxed for the insert in add.
   */
  private Long getCurrentTime() {

    Date currentDate = new Date();
    Long longTime = new Long(currentDate.getTime());

    return longTime;
  }

  /**
   * The clause uses unqualified column names and the literal 'Y', so rows whose ISEDITION holds
   * anything else, including NULL, are excluded.
   */
  public Enumeration getEditionsForProject(String projectId, ResourceContext rescontext) {
    StringBuffer whereClauseBuffer = new StringBuffer();

    whereClauseBuffer.append("WHERE ");
    whereClauseBuffer.append(PROJECTID_COLUMN_STRING);
    whereClauseBuffer.append("=?");
    whereClauseBuffer.append(" AND ");
    whereClauseBuffer.append(ISEDITION_COLUMN_STRING);
    whereClauseBuffer.append("='Y'");

    Enumeration enumeration = findResourcesByQueryString(whereClauseBuffer.toString(), new String[] { projectId }, rescontext);
    return enumeration;
  }

  public Connection getConnection() {
    return DBUtility.getDBConnection();
  }

  /**
   * Prefers the connection held by the context and uses a default DBUtility connection when the
   * context is null or holds none. A non-null context that is not a Cmcontext fails the cast.
   */
  public Connection getConnection(ResourceContext rescontext) {
    if (rescontext == null)
      return getConnection();

    Cmcontext context = (Cmcontext) rescontext;
    Connection conn = DBUtility.getDBConnectionFromContext(context);
    if (conn == null)
      conn = getConnection();

    return conn;
  }

  /**
   * Returns true whatever happens inside DBUtility.closeConnection, so callers cannot detect a
   * failed close from this value.
   */
  public boolean closeConnection(Connection conn) {
    DBUtility.closeConnection(conn);
    return true;
  }

  /**
   * Mirrors getConnection: a null context goes straight to the direct close, and otherwise the
   * context is asked first to take the connection back.
   */
  public boolean closeConnection(Connection conn, ResourceContext rescontext) {
    if (rescontext == null)
      return closeConnection(conn);

    Cmcontext context = (Cmcontext) rescontext;
    boolean result = DBUtility.closeDBConnectionFromContext(conn, context);

    // fall back to closing the connection directly
    if (!result)
      result = closeConnection(conn);

    return result;
  }

}
