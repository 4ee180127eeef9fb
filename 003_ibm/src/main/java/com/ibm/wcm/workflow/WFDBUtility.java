/*
 * Stores workflow processes and their activities as rows in the CMPROCESS and CMACTIVITY tables,
 * and reads activities back as lists of field maps. Every SQL string is built once, when the class
 * loads, from the configured database type and user id. Each public method gets its own connection
 * from DBUtility through the wrapper's context, runs one or two statements, and releases the
 * statement and connection in a finally block. Process attributes are written to ATTRIBUTES as a
 * serialized Hashtable and deserialized on read. The query methods build a WHERE clause and pass
 * it to queryActivities, which uses parseAttributes to pick the requested field names out of a
 * SELECT-style string and maps each name to a column of the joined result.
 */
package com.ibm.wcm.workflow;

import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.ContextWrapper;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.rmi.RemoteException;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds only static members. The SQL fields below are computed in static initializers, so a change
 * to GlobalSettings.databaseType or databaseUserid after the class has loaded is not seen.
 */
public class WFDBUtility {

    /**
     * The seven placeholders follow the listed column order, and createNewProcess binds them by
     * that position. For informix the owner name is wrapped in single quotes. ATTRIBUTES is not
     * set here; only updateProcessAttributesSQL writes it.
     */
    private static String addProcessSQL =
        (!GlobalSettings.databaseType.equals("informix"))
            ? 
            new StringBuffer()
                .append("INSERT INTO ")
                .append(GlobalSettings.databaseUserid)
                .append(".CMPROCESS ")
                .append("(ID,NAME,SUBJECT,WORKFLOW,STATE,ORIGINATOR,STARTDATE)")
                .append(" VALUES (?,?,?,?,?,?,?)")
                .toString()
            : 
            new StringBuffer()
                .append("INSERT INTO '")
                .append(GlobalSettings.databaseUserid)
                .append("'.CMPROCESS ")
                .append("(ID,NAME,SUBJECT,WORKFLOW,STATE,ORIGINATOR,STARTDATE)")
                .append(" VALUES (?,?,?,?,?,?,?)")
                .toString();
    /**
     * Ends with a comma after the CMPROCESS alias, so it becomes a complete query only once a
     * second table and a WHERE clause are appended.
     */
    private static String getProcessSQLGeneric =
        (!GlobalSettings.databaseType.equals("informix"))
            ? 
            new StringBuffer()
                .append("SELECT p.ATTRIBUTES FROM ")
                .append(GlobalSettings.databaseUserid)
                .append(".CMPROCESS p, ")
                .toString()
            : 
            new StringBuffer()
                .append("SELECT p.ATTRIBUTES FROM '")
                .append(GlobalSettings.databaseUserid)
                .append("'.CMPROCESS p, ")
                .toString();
    /**
     * Six placeholders bound by createActivityObj in the order ID, TIME, NAME, STATE, PROCESSID,
     * OWNER.
     */
    private static String addActivitySQL =
        (!GlobalSettings.databaseType.equals("informix"))
            ? 
            new StringBuffer()
                .append("INSERT INTO ")
                .append(GlobalSettings.databaseUserid)
                .append(".CMACTIVITY(ID,TIME, NAME,STATE,PROCESSID,OWNER)")
                .append(" VALUES (?,?,?,?,?,?)")
                .toString()
            : 
            new StringBuffer()
                .append("INSERT INTO '")
                .append(GlobalSettings.databaseUserid)
                .append("'.CMACTIVITY(ID,TIME, NAME,STATE,PROCESSID,OWNER)")
                .append(" VALUES (?,?,?,?,?,?)")
                .toString();
    /**
     * Parameter 1 is the new state. Parameters 2 to 4 pick rows by name, current state and
     * process, so every matching row changes together, and matching none is not an error.
     */
    private static String updateActivityStateSQL =
        (!GlobalSettings.databaseType.equals("informix"))
            ? 
            new StringBuffer()
                .append("UPDATE ")
                .append(GlobalSettings.databaseUserid)
                .append(".CMACTIVITY SET STATE=?")
                .append(" WHERE NAME=? AND STATE=? AND PROCESSID=?")
                .toString()
            : 
            new StringBuffer()
                .append("UPDATE '")
                .append(GlobalSettings.databaseUserid)
                .append("'.CMACTIVITY SET STATE=?")
                .append(" WHERE NAME=? AND STATE=? AND PROCESSID=?")
                .toString();
    /**
     * Parameter 1 receives the bytes of a serialized Hashtable, which queryActivities reads back
     * from column 10 of its join.
     */
    private static String updateProcessAttributesSQL =
        (!GlobalSettings.databaseType.equals("informix"))
            ? 
            new StringBuffer()
                .append("UPDATE ")
                .append(GlobalSettings.databaseUserid)
                .append(".CMPROCESS SET ATTRIBUTES=?")
                .append(" WHERE ID=?")
                .toString()
            : 
            new StringBuffer()
                .append("UPDATE '")
                .append(GlobalSettings.databaseUserid)
                .append("'.CMPROCESS SET ATTRIBUTES=?")
                .append(" WHERE ID=?")
                .toString();
    /**
     * The string ends right after the PROCESSID placeholder so that deleteActivities can append
     * further AND conditions.
     */
    private static String deleteActivitiesSQL =
        (!GlobalSettings.databaseType.equals("informix"))
            ? 
            new StringBuffer()
                .append("DELETE FROM ")
                .append(GlobalSettings.databaseUserid)
                .append(".CMACTIVITY WHERE PROCESSID=?")
                .toString()
            : 
            new StringBuffer()
                .append("DELETE FROM '")
                .append(GlobalSettings.databaseUserid)
                .append("'.CMACTIVITY WHERE PROCESSID=?")
                .toString();
    /**
     * Removes only the process row; deleteProcessAndActivities deletes the activity rows first, in
     * a separate call.
     */
    private static String deleteProcessSQL =
        (!GlobalSettings.databaseType.equals("informix"))
            ? 
            new StringBuffer()
                .append("DELETE FROM ")
                .append(GlobalSettings.databaseUserid)
                .append(".CMPROCESS WHERE ID=?")
                .toString()
            : 
            new StringBuffer()
                .append("DELETE FROM '")
                .append(GlobalSettings.databaseUserid)
                .append("'.CMPROCESS WHERE ID=?")
                .toString();
    /**
     * queryActivities reads the result by column number: 1 ORIGINATOR, 2 activity ID, 3 TIME, 4
     * PROCESSID, 5 activity NAME, 6 STATE, 7 OWNER, 8 process NAME, 9 SUBJECT, 10 ATTRIBUTES.
     * Reordering this list breaks that mapping. There is no WHERE clause, and the string ends with
     * a space, so criteria starting with WHERE can be appended directly. The a.PROCESSID=p.ID join
     * must come from those criteria.
     */
    private static String getActivitySQLGeneric =
        (!GlobalSettings.databaseType.equals("informix"))
            ? 
            new StringBuffer()
                .append("SELECT p.ORIGINATOR,a.ID,a.TIME,a.PROCESSID,a.NAME,a.STATE,a.OWNER,p.NAME,p.SUBJECT,p.ATTRIBUTES ")
                .append("FROM ")
                .append(GlobalSettings.databaseUserid)
                .append(".CMPROCESS p, ")
                .append(GlobalSettings.databaseUserid)
                .append(".CMACTIVITY a ")
                .toString()
            : 
            new StringBuffer()
                .append("SELECT p.ORIGINATOR,a.ID,a.TIME,a.PROCESSID,a.NAME,a.STATE,a.OWNER,p.NAME,p.SUBJECT,p.ATTRIBUTES ")
                .append("FROM '")
                .append(GlobalSettings.databaseUserid)
                .append("'.CMPROCESS p, '")
                .append(GlobalSettings.databaseUserid)
                .append("'.CMACTIVITY a ")
                .toString();
    /**
     * A public separator constant; no method in this class reads it.
     */
    public static final String fieldDelimiter = "|";
    /**
     * Method createNewProcess
     *
     * @param wrapper
     * @param originator
     * @param processName
     * @param workflow
     * @param processID
     * @exception RemoteException
     */
    public static void createNewProcess(
        ContextWrapper wrapper,
        String originator,
        String processName,
        String workflow,
        String processID)
        throws RemoteException {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry("WFDBUtility", "createNewProcess", new Object[] {
                originator, processName, workflow, processID });
        }
        // The start time is stored as epoch milliseconds in STARTDATE.
        long startDate = System.currentTimeMillis();
        Cmcontext context = wrapper.getContext();
        Connection conn = DBUtility.getDBConnection(context);
        // With no connection the method returns quietly, writing no row and raising no exception,
        // so a caller cannot tell this apart from success.
        if (null == conn) {
            return;
        }
        PreparedStatement pstmt = null;
        try {
            pstmt = conn.prepareStatement(addProcessSQL);
            pstmt.setString(1, processID);
            pstmt.setString(2, processName);
            // SUBJECT starts out NULL. queryActivities returns this column as DESCRIPTION and
            // leaves that key out while it is null.
            pstmt.setNull(3, Types.VARCHAR); // no description
            pstmt.setString(4, workflow);
            // A new process is stored with state 1.
            final int TMP_NEW = 1;
            pstmt.setInt(5, TMP_NEW); // new
            pstmt.setString(6, originator);
            pstmt.setLong(7, startDate);
            // execute the statement
            pstmt.execute();
        } catch (Exception exc) {
            exc.printStackTrace();
            // Any failure is rethrown as RemoteException, the only checked exception this method
            // declares. The finally block still closes the statement and the connection.
            throw new RemoteException(exc.getMessage(), exc);
        } finally {
            try {
                if (pstmt != null)
                    pstmt.close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // The connection is released after the statement is closed, on success and on failure
            // alike.
            DBUtility.closeConnection(conn, context);
        }
        Logger.traceExit("WFDBUtility", "createNewProcess");
    }
    /**
     * Method createActivityObj
     * @param wrapper
     * @param processID
     * @param activity
     * @param state
     * @param activityID
     * @param startDate
     * @param owner
     * @exception RemoteException
     */
    public static void createActivityObj(
        ContextWrapper wrapper,
        String processID,
        String activity,
        int state,
        String activityID,
        long startDate,
        String owner)
        throws RemoteException {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Object[] args =
                { processID, activity, activityID, owner };
            Logger.traceEntry("WFDBUtility", "createActivityObj", args);
        }
        Cmcontext context = wrapper.getContext();
        Connection conn = DBUtility.getDBConnection(context);
        // Same quiet return as in createNewProcess: no row is written and no exception is raised.
        if (null == conn) {
            return;
        }
        PreparedStatement pstmt = null;
        try {
            pstmt = conn.prepareStatement(addActivitySQL);
            pstmt.setString(1, activityID);
            // queryActivities turns this value into STARTTIME with new Date(long), so callers
            // should pass epoch milliseconds.
            pstmt.setLong(2, startDate);
            pstmt.setString(3, activity);
            // queryActivities later uses this number as an index into CMFactory.WF_STATUS_TABLE,
            // so the stored state must be a valid index for that table.
            pstmt.setInt(4, state);
            pstmt.setString(5, processID);
            // A null owner is stored as SQL NULL. queryActivities returns it as an empty string
            // for OWNER, and the OWNER='...' filter in getClosedActivitiesByUser cannot match such
            // rows.
            if (null != owner) {
                pstmt.setString(6, owner);
            } else {
                pstmt.setNull(6, Types.VARCHAR);
            }
            // execute the statement
            pstmt.execute();
        } catch (Exception exc) {
            exc.printStackTrace();
            throw new RemoteException(exc.getMessage(), exc);
        } finally {
            try {
                if (pstmt != null)
                    pstmt.close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            DBUtility.closeConnection(conn, context);
        }
        Logger.traceExit("WFDBUtility", "createActivityObject");
    }
    /**
     * Moves the matching activities from oldState to newState, then, if resultObj is given,
     * replaces the process's ATTRIBUTES with it. Unlike the other writers, this method declares no
     * exception: failures are printed and the caller gets no signal.
     */
    public static void updateClosedActivity(
        ContextWrapper wrapper,
        String processID,
        int newState,
        int oldState,
        String name,
        Hashtable resultObj) {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Object[] args = { processID, name };
            Logger.traceEntry("WFDBUtility", "updateClosedActivity", args);
        }
        Cmcontext context = wrapper.getContext();
        Connection conn = DBUtility.getDBConnection(context);
        PreparedStatement pstmt = null;
        // This early return also skips the trace exit call.
        if (null == conn) {
            return;
        }
        try {
            pstmt = conn.prepareStatement(updateActivityStateSQL);
            pstmt.setInt(1, newState);
            if (name != null) {
                pstmt.setString(2, name);
            } else {
                pstmt.setNull(2, Types.VARCHAR);
            }
            pstmt.setInt(3, oldState);
            pstmt.setString(4, processID);
            // execute the statement
            pstmt.execute();
            // Now deal with the data (process update)
            if (resultObj != null) {
                // The first statement is closed before the pstmt variable is reused, so the
                // finally block closes this second statement.
                pstmt.close();
                pstmt = conn.prepareStatement(updateProcessAttributesSQL);
                // Every value in resultObj must be Serializable for writeObject to succeed.
                // queryActivities reads the bytes back with ObjectInputStream and casts the result
                // to Hashtable.
                ByteArrayOutputStream baosData = new ByteArrayOutputStream();
                try {
                    ObjectOutputStream oosData = new ObjectOutputStream(baosData);
                    oosData.writeObject(resultObj);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // setBytes is used for every database type; only the read side in queryActivities
                // switches between getBytes and getBlob.
                pstmt.setBytes(1, baosData.toByteArray());
                pstmt.setString(2, processID);
                pstmt.execute();
            }
        } catch (Exception exc) {
            // This catch only prints, so a failed state update or attribute write goes unreported.
            exc.printStackTrace();
        } finally {
            try {
                if (pstmt != null)
                    pstmt.close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            DBUtility.closeConnection(conn, context);
        }
        Logger.traceExit("WFDBUtility", "updateClosedActivity");
    }
    /**
     * Has two modes. With a null name it deletes every activity of the process and ignores state.
     * With a name it deletes only activities that have both that name and that state.
     */
    public static void deleteActivities(
        ContextWrapper wrapper,
        String processID,
        int state,
        String name)
        throws RemoteException {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Object[] args = { processID, name };
            Logger.traceEntry("WFDBUtility", "deleteActivities", args);
        }
        Cmcontext context = wrapper.getContext();
        Connection conn = DBUtility.getDBConnection(context);
        PreparedStatement pstmt = null;
        // The static SQL is copied into a new buffer so the appended conditions never change the
        // shared string.
        StringBuffer sqlBuffer = new StringBuffer(deleteActivitiesSQL);
        if (null == conn) {
            return;
        }
        try {
            // check for just deleting 1 state of activities
            // this will have a name
            if (name != null) {
                sqlBuffer.append(" AND STATE=? AND NAME=?");
            }
            // processID is always parameter 1. For example, name "Review" with state 8 gives "...
            // WHERE PROCESSID=? AND STATE=? AND NAME=?" bound as (processID, 8, "Review").
            pstmt = conn.prepareStatement(sqlBuffer.toString());
            pstmt.setString(1, processID);
            if (name != null) {
                pstmt.setInt(2, state);
                pstmt.setString(3, name);
            }
            pstmt.execute();
        } catch (Exception exc) {
            exc.printStackTrace();
            throw new RemoteException(exc.getMessage(), exc);
        } finally {
            try {
                if (pstmt != null)
                    pstmt.close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            DBUtility.closeConnection(conn, context);
        }
        Logger.traceExit("WFDBUtility", "deleteActivities");
    }
    public static void deleteProcessAndActivities(ContextWrapper wrapper, String processID)
        throws RemoteException {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Object[] args = { processID };
            Logger.traceEntry("WFDBUtility", "deleteProcessAndActivities", args);
        }
        // delete all of the process's activities before the process itself
        final int CLOSED = 8;
        // Because name is null, the state argument is ignored and all of the process's activities
        // are removed. This call uses its own connection. If it throws, the process row is not
        // deleted; if it finds no connection, it returns quietly and the process delete below is
        // still attempted.
        deleteActivities(wrapper, processID, CLOSED, null);
        Cmcontext context = wrapper.getContext();
        // A second connection is opened for the process delete, after the one used by
        // deleteActivities has been released.
        Connection conn = DBUtility.getDBConnection(context);
        PreparedStatement pstmt = null;
        if (null == conn) {
            return;
        }
        try {
            pstmt = conn.prepareStatement(deleteProcessSQL);
            pstmt.setString(1, processID);
            pstmt.execute();
        } catch (Exception exc) {
            exc.printStackTrace();
            throw new RemoteException(exc.getMessage(), exc);
        } finally {
            try {
                if (pstmt != null)
                    pstmt.close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            DBUtility.closeConnection(conn, context);
        }
        Logger.traceExit("WFDBUtility", "deleteProcessAndActivities");
    }
    /**
     * Method getClosedActivitiesByUser
     * @param wrapper
     * @param queryString
     * @param userid
     * @return Vector
     */
    public static Vector getClosedActivitiesByUser(
        ContextWrapper wrapper,
        String queryString,
        String userid) {
        // A null or empty userid returns null rather than an empty Vector, so callers must check
        // for null.
        if ((userid != null) && (userid.length() >= 1)) {
            StringBuffer sqlBuffer = new StringBuffer();
            final int CLOSED = 8;
            // Single quotes in userid are doubled before it is placed in the literal, so "ab'c"
            // becomes 'ab''c'. The CLOSED value is written into the SQL text, giving "WHERE
            // a.STATE=8 AND a.PROCESSID=p.ID AND a.OWNER='ab''c'".
            sqlBuffer.append(
                "WHERE a.STATE="
                    + CLOSED
                    + " AND a.PROCESSID=p.ID AND a.OWNER='"
                    + userid.replace("'", "''")
                    + "'");
            return queryActivities(wrapper, queryString, sqlBuffer.toString());
        } else {
            return null;
        }
    }
    /**
     * Method getActivitiesOriginatedByUser
     * @param wrapper
     * @param queryString
     * @param userid
     * @param state
     * @return Vector
     */
    public static Vector getActivitiesOriginatedByUser(
        ContextWrapper wrapper,
        String queryString,
        String userid,
        int state) {
        if ((userid != null) && (userid.length() >= 1)) {
            StringBuffer sqlBuffer = new StringBuffer();
            // Filters on the process originator, not on the activity owner, and uses the same
            // quote doubling as getClosedActivitiesByUser.
            sqlBuffer.append(
                "WHERE a.PROCESSID=p.ID AND p.ORIGINATOR='"
                    + userid.replace("'", "''")
                    + "'");
            // A state of 0 or below adds no state filter, so activities in every state are
            // returned.
            if (state > 0) {
                sqlBuffer.append(" AND a.STATE=" + state);
            }
            return queryActivities(wrapper, queryString, sqlBuffer.toString());
        } else {
            return null;
        }
    }
    /**
     * Has no user filter. The join condition is always present, and a state of 0 or below means
     * all states.
     */
    public static Vector getAllActivities(ContextWrapper wrapper, String queryString, int state) {
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("WHERE a.PROCESSID=p.ID");
        if (state > 0) {
            sqlBuffer.append(" AND a.STATE=" + state);
        }
        return queryActivities(wrapper, queryString, sqlBuffer.toString());
    }
    /**
     * Runs the joined query with the given criteria and builds one Hashtable per row. The keys are
     * the field names parsed from queryString, spelled as the caller spelled them. It returns null
     * only when no connection is available; otherwise it returns a Vector, which may be empty.
     */
    private static Vector queryActivities(
        ContextWrapper wrapper,
        String queryString,
        String criteria) {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Object[] args = { queryString, criteria };
            Logger.traceEntry("WFDBUtility", "queryActivities", args);
        }
        final String ORIGINATOR = "ORIGINATOR";
        final String PROCESSID = "PROCESSID";
        final String ACTIVITY = "ACTIVITY";
        final String STATE = "STATE";
        final String OWNER = "OWNER";
        final String STARTTIME = "STARTTIME";
        final String PROCESSNAME = "PROCESSNAME";
        final String DESCRIPTION = "DESCRIPTION";
        final String ATTRIBUTES = "ATTRIBUTES";
        final String NAME = "NAME";
        Vector activities = new Vector();
        // The parsed field list decides which keys each row map gets. A queryString without an
        // upper-case SELECT yields an empty list, so every row map is empty.
        Vector attributes = parseAttributes(queryString);
        String selectFields = null;
        StringBuffer sqlBuffer = new StringBuffer(getActivitySQLGeneric);
        Cmcontext context = wrapper.getContext();
        Connection conn = DBUtility.getDBConnection(context);
        if (null == conn) {
            return null;
        }
        // The criteria are appended directly after the trailing space of getActivitySQLGeneric, so
        // they must start with WHERE.
        if (criteria != null) {
            sqlBuffer.append(criteria);
        }
        Statement stmt = null;
        ResultSet results = null;
        try {
            // The Statement and ResultSet are closed in finally, before the connection is
            // released.
            stmt = conn.createStatement();
            results = stmt.executeQuery(sqlBuffer.toString());
            while (results.next()) {
                Hashtable returnBuffer = new Hashtable();
                // get the attribues
                for (int i = 0; i < attributes.size(); i++) {
                    String fieldName = (String) attributes.elementAt(i);
                    String tmp = null;
                    // ACTIVITY is filled from column 2, the activity ID, not from the activity
                    // NAME; a null becomes an empty string.
                    if (fieldName.equalsIgnoreCase(ACTIVITY)) {
                        tmp = results.getString(2);
                        if (tmp == null)
                            tmp = "";
                        returnBuffer.put(fieldName, tmp);
                    } else if (fieldName.equalsIgnoreCase(PROCESSID)) {
                        returnBuffer.put(fieldName, results.getString(4));
                    } else if (fieldName.equalsIgnoreCase(NAME)) {
                        returnBuffer.put(fieldName, results.getString(5));
                    } else if (fieldName.equalsIgnoreCase(STATE)) {
                        // The stored state is an array index; for example, a new process's state 1
                        // yields WF_STATUS_TABLE[1].toString().
                        returnBuffer.put(
                            fieldName,
                            CMFactory.WF_STATUS_TABLE[results.getInt(6)].toString());
                    } else if (fieldName.equalsIgnoreCase(OWNER)) {
                        tmp = results.getString(7);
                        if (tmp == null)
                            tmp = "";
                        returnBuffer.put(fieldName, tmp);
                    } else if (fieldName.equalsIgnoreCase(STARTTIME)) {
                        // TIME holds epoch milliseconds, so a stored 0 becomes the Date for the
                        // start of the epoch.
                        Date date = new Date(results.getLong(3));
                        returnBuffer.put(fieldName, date);
                    } else if (fieldName.equalsIgnoreCase(PROCESSNAME)) {
                        returnBuffer.put(fieldName, results.getString(8));
                    } else if (fieldName.equalsIgnoreCase(DESCRIPTION)) {
                        tmp = results.getString(9);
                        if (tmp != null) {
                            returnBuffer.put(fieldName, results.getString(9));
                        }
                    } else if (fieldName.equalsIgnoreCase(ATTRIBUTES)) {
                        Hashtable properties = null;
                        Object blobObj;
                        // For sqlserver and cloudscape the column is read as a byte array; for
                        // other databases it is read as a Blob. Both branches below deserialize
                        // the same Hashtable format that updateClosedActivity writes.
                        if ((GlobalSettings.databaseType.equals("sqlserver")) || GlobalSettings.databaseType.equals("cloudscape")) {
                            blobObj = results.getBytes(10);
                        } else {
                            blobObj = results.getBlob(10);
                        }
                        if (blobObj != null) {
                            if (blobObj instanceof Blob) {
                                Blob blob = (Blob) blobObj;
                                ObjectInputStream oisData =
                                    new ObjectInputStream(blob.getBinaryStream());
                                properties = (Hashtable) oisData.readObject();
                            } else {
                                ByteArrayInputStream baisData =
                                    new ByteArrayInputStream((byte[]) blobObj);
                                ObjectInputStream oisData = new ObjectInputStream(baisData);
                                properties = (Hashtable) oisData.readObject();
                            }
                        }
                        // For a process whose ATTRIBUTES were never set, the key is left out
                        // because Hashtable.put throws on a null value.
                        if (properties != null) {
                            returnBuffer.put(fieldName, properties);
                        }
                    }
                }
                activities.addElement(returnBuffer);
            }
        }
        catch (Exception exc) {
            System.err.println(exc);
            exc.printStackTrace();
        } finally {
            try {
                // The ResultSet is closed before its Statement, and both are closed before the
                // connection is released.
                if (results != null)
                    results.close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            try {
                if (stmt != null)
                    stmt.close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            DBUtility.closeConnection(conn, context);
        }
        Logger.traceExit("WFDBUtility", "queryActivities");
        return activities;
    }
    /**
     * Returns the comma-separated names found between SELECT and FROM, or between SELECT and
     * WHERE, or after SELECT to the end. For example, "SELECT PROCESSNAME, STATE FROM x" gives
     * [PROCESSNAME, STATE].
     */
    public static Vector parseAttributes(String query) {
        Vector attribs = new Vector();
        String select = "SELECT";
        String from = "FROM";
        String where = "WHERE";
        String delimiter = ",";
        try {
            // indexOf is case-sensitive, so "select" in lower case is not found and an empty
            // Vector is returned.
            int indexOfSelect = query.indexOf(select);
            int indexOfFrom = query.indexOf(from);
            int indexOfWhere = query.indexOf(where);
            String attributes;
            if (indexOfSelect != -1) {
                if (indexOfFrom > -1) {
                    // The list always starts at offset 6, just past the word, so the query is
                    // expected to begin with SELECT.
                    attributes =
                        query.substring(select.length(), indexOfFrom);
                } else {
                    if (indexOfWhere > 1) {
                        attributes =
                            query.substring(select.length(), indexOfWhere);
                    } else {
                        attributes =
                            query.substring(
                                select.length(),
                                query.length());
                    }
                }
                attributes = attributes.trim();
                // Each pass takes the text before the first comma and trims it; the text after the
                // comma becomes the rest to scan. "PROCESSNAME, STATE" yields "PROCESSNAME" and
                // leaves "STATE".
                for (int index = attributes.indexOf(delimiter);
                    index != -1;
                    index = attributes.indexOf(delimiter)) {
                    String attribute = attributes.substring(0, index);
                    attribute = attribute.trim();
                    attribs.add(attribute);
                    attributes =
                        attributes.substring(index + 1, attributes.length());
                    attributes = attributes.trim();
                }
                // The part after the last comma is added only when it is non-empty, so a trailing
                // comma adds no empty name. Empty names between two commas are still added.
                if (attributes.length() > 0) {
                    attribs.add(attributes);
                }
                return attribs;
            }
        } catch (Exception e) {
            // Any exception, such as a null query, makes the method return null instead of a list.
            attribs = null;
        }
        return attribs;
    }
}
