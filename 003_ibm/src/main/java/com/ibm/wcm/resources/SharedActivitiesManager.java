/*
 * Maps rows of the SHAREDACTIVITIES table (USERID, ACTIVITYID, STATE) to SharedActivities
 * resources and back, for the personalization resource-domain and resource-manager interfaces.
 * Each public operation follows the same path: take a JDBC connection from DBUtility, wrap it in a
 * DatabaseConnection, and attach it to a statement. It then sets the SQL text from an overridable
 * getter, registers and binds string parameters by name, and executes. A finally block detaches
 * the statement and closes the connection. Reads turn each result row into a resource through
 * convertResultRowToResource, which relies on the three column-position constants matching the
 * select list order; rows are keyed by the USERID and ACTIVITYID pair, so the one-argument lookups
 * only print a notice and return null.
 */
package com.ibm.wcm.resources;

import com.ibm.db.DataException;
import com.ibm.db.DatabaseConnection;
import com.ibm.db.SQLStatement;
import com.ibm.db.SelectResult;
import com.ibm.db.SelectStatement;
import com.ibm.db.Statement;
import com.ibm.db.StatementMetaData;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.resources.MultiValueUtils;
import com.ibm.websphere.personalization.resources.QueryLanguageNotSupportedException;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceDomain;
import com.ibm.websphere.personalization.resources.ResourceManager;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;

import java.sql.Connection;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Resource manager for SharedActivities rows.
 */
public class  SharedActivitiesManager
    implements ResourceDomain, ResourceManager {

    private final static String copyright = "Licensed Materials - Property of IBM\n\n5724-B88\n\n" +
		                                    "\u00a9 Copyright IBM Corp.  2001, 2002";
    /**
     * Column positions are 1-based and follow the order of the select lists below;
     * convertResultRowToResource reads by these numbers, so reordering a select list requires
     * changing them too.
     */
    private final static int USERID_COLUMN = 1;
    private final static int ACTIVITYID_COLUMN = 2;
    private final static int STATE_COLUMN = 3;


    /**
     * Every method reads its SQL through the matching getter, so a subclass can override the
     * getter or reassign these protected fields; the find methods append a where clause directly
     * after the select text.
     */
    protected String selectSQLString = "SELECT USERID, ACTIVITYID, STATE FROM SHAREDACTIVITIES";
    protected String deleteSQLString = "DELETE FROM SHAREDACTIVITIES WHERE ( ( USERID = ? ) AND ( ACTIVITYID = ? ) ) ";
    protected String insertSQLString = "INSERT INTO SHAREDACTIVITIES ( USERID, ACTIVITYID, STATE ) VALUES ( ?, ?, ? )";
    /**
     * Placeholder order is STATE, USERID, ACTIVITYID, which is why sync registers and binds its
     * parameters in that order.
     */
    protected String updateSQLString = "UPDATE SHAREDACTIVITIES SET STATE = ? WHERE ( ( USERID = ? ) AND ( ACTIVITYID = ? ) )";
    //Warning: There is no real database locking.
    protected String selectForUpdateSQLString = "SELECT USERID, ACTIVITYID, STATE FROM SHAREDACTIVITIES WHERE ( ( USERID = ? ) AND ( ACTIVITYID = ? ) ) ";

    private final static String[][] ColumnTableMap = {
	{"SharedActivities", "USERID", "USERID", "java.lang.String"},
    };
    private final static int numberofMultiValueColumns = 0;

    private static MultiValueUtils myMultiValueUtils = null;

   
    /** Gets the select SQL string. */
    public String getSelectSQLString() {
	return selectSQLString;
    }

    /** Gets the delete SQL string. */
    public String getDeleteSQLString() {
	return deleteSQLString;
    }

    /** Gets the insert SQL string. */
    public String getInsertSQLString() {
	return insertSQLString;
    }

    /** Gets the update SQL string. */
    public String getUpdateSQLString() {
	return updateSQLString;
    }

    /** Gets SELECT FOR UPDATE SQL string. */
    public String getSelectForUpdateSQLString() {
	return selectForUpdateSQLString;
    }

    /** Adds a SharedActivities to the resource domain. */
    public void add(Resource res)
	throws AddResourceException, DuplicateResourceException {
	Logger.traceEntry(this, "add", res);

	SQLStatement ps = new SQLStatement();
	// A null connection is reported before any statement work; no trace exit is written on this
	// path.
	Connection pc = getConnection();
	if (pc == null) {
	    throw new AddResourceException("No DB connection");
	}

	DatabaseConnection dbc = null;

	StatementMetaData mds = null;
	// If wrapping fails the exception is only printed; the finally block then sees dbc still null,
	// closes the raw connection and throws, so execution continues past it only with a usable dbc.
	try {
	    dbc = new DatabaseConnection(pc);
	} catch (DataException de) {
	    de.printStackTrace();
	} finally {
	    if (dbc == null) {
                closeConnection( pc);
                Logger.traceExit(this, "add", "No DB connection");
		throw new AddResourceException("No DB connection");
	    }
	};

	ps.setConnection(dbc);

	// Parameters are registered on the metadata in the same order as the placeholders in the
	// insert SQL, then bound by name; each uses the cached String class and the type code 12.
	mds = ps.getMetaData();
	mds.setSQL(getInsertSQLString());
	try {
	    mds.addTable("SharedActivities");
	    // The ternary loads java.lang.String once into the static stringClass and reuses it on
	    // every later call.
	    mds.addParameter("USERID", (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass), 12);
	    mds.addParameter("ACTIVITYID", (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass), 12);
	    mds.addParameter("STATE", (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass), 12);
	    // The cast throws ClassCastException for any other Resource type, and that is not caught
	    // here.
	    SharedActivities ex = (SharedActivities) res;
	    ps.setParameter("USERID", ex.getUSERID());
	    ps.setParameter("ACTIVITYID", ex.getACTIVITYID());
	    ps.setParameter("STATE", ex.getSTATE());
	    ps.execute();
	} catch (DataException de) {
	    de.printStackTrace();
	    throw new AddResourceException(de.getMessage());
	} finally {
	    // Runs on success and failure alike, so the connection is released even when execute
	    // throws and the AddResourceException propagates.
	    ps.setConnection(null);
            closeConnection( pc );
	}
        Logger.traceExit(this, "add");
    }

    /** Deletes a SharedActivities from the resource domain. */
    public void delete(Resource res)
	throws DeleteResourceException {
	// Removes the row matching the resource's USERID and ACTIVITYID; STATE plays no part, and only
	// a DataException from the statement becomes a DeleteResourceException.
	SQLStatement ps = new SQLStatement();
	Connection pc = getConnection();
	if (pc == null) {
	    throw new DeleteResourceException("No DB connection");
	}

	DatabaseConnection dbc = null;

	StatementMetaData mds = null;
	try {
	    dbc = new DatabaseConnection(pc);
	} catch (DataException de) {
	    de.printStackTrace();
	} finally {
	    if (dbc == null) {
                closeConnection( pc );
		throw new DeleteResourceException("No DB connection");
	    }
	};

	ps.setConnection(dbc);

	mds = ps.getMetaData();
	mds.setSQL(getDeleteSQLString());
	try {
	    mds.addTable("SharedActivities");
	    mds.addParameter("USERID", (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass), 12);
	    mds.addParameter("ACTIVITYID", (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass), 12);

	    ps.setParameter("USERID", ((SharedActivities) res).getUSERID());
	    ps.setParameter("ACTIVITYID", ((SharedActivities) res).getACTIVITYID());

	    ps.execute();
	} catch (DataException de) {
	    de.printStackTrace();
	    throw new DeleteResourceException(de.getMessage());
	} finally {
	    ps.setConnection(null); // disconnect from and release database connection object
            closeConnection( pc );
	}

    }

    /**
     * The table has a two-part key, so this single-id form only prints a notice and returns null.
     */
    public Resource getForUpdate( String id )
    {
        System.out.println("SharedActivitiesManager.getForUpdate:  Use 2 parameter getForUpdate!");
        return null;
    }

    /** Returns the SharedActivities using SELECT FOR UPDATE SQL. */
    public Resource getForUpdate(String USERID, String ACTIVITYID) {
	// Returns null, rather than throwing, when no connection is available, when the select fails,
	// or when no row can be converted.
	SelectStatement ps = new SelectStatement();
	SelectResult coll = null;
	Connection pc = getConnection();
	if (pc == null) {
	    return null ;
	}

	DatabaseConnection dbc = null;

	StatementMetaData mds = null;
	try {
	    dbc = new DatabaseConnection(pc);
	} catch (DataException de) {
	    de.printStackTrace();
	} finally {
	    if (dbc == null) {
                closeConnection( pc);
		return null;
	    }
	};
	ps.setConnection(dbc);

	mds = ps.getMetaData();

	mds.setSQL(getSelectForUpdateSQLString());

	try {
	    mds.addTable("SharedActivities");
	    mds.addParameter("USERID", (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass), 12);
	    mds.addParameter("ACTIVITYID", (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass), 12);
	    ps.setParameter("USERID", USERID);
	    ps.setParameter("ACTIVITYID", ACTIVITYID);

	    ps.execute();
	} catch (DataException de) {
	    de.printStackTrace();
	    return null;
	} finally {
	    // The connection is released here, before getResult and the row reads below.
	    ps.setConnection(null); // disconnect from and release database connection object
            closeConnection( pc);
	}

	coll = ps.getResult();
	try {
	    // Moves onto the first row; a DataException here, treated as the end of data, is swallowed
	    // and the conversion below decides whether a row is present.
	    coll.nextRow();
	} catch (DataException de) {
	    //already at end.
	}
	Resource returnValue = null;
	returnValue = convertResultRowToResource(coll);
	closeResultSet( coll );
	ps.setConnection( null );
	return returnValue;
    }

    /** Synchronizes the SharedActivities with the resource domain. */
    public void sync(Resource res)
	throws ResourceUpdateException {
	// Updates STATE of the row identified by USERID and ACTIVITYID; unlike add and delete, a
	// missing connection returns silently without an exception.
	SQLStatement ps = new SQLStatement();
	Connection pc = getConnection();
	if (pc == null) {
	    return;
	}

	DatabaseConnection dbc = null;

	StatementMetaData mds = null;
	try {
	    dbc = new DatabaseConnection(pc);
	} catch (DataException de) {
	    de.printStackTrace();
	    // When this throws, the finally block still runs with dbc null and throws its own No DB
	    // connection exception, which is the one the caller receives.
	    throw new ResourceUpdateException(de.getMessage());
	} finally {
	    if (dbc == null) {
                closeConnection(pc);
		throw new ResourceUpdateException("No DB connection");
	    }
	};

	ps.setConnection(dbc);

	mds = ps.getMetaData();
	mds.setSQL(getUpdateSQLString());
	try {
	    mds.addTable("SharedActivities");
	    // Registration order follows the placeholders of the update SQL: the SET value first, then
	    // the two key columns.
	    mds.addParameter("STATE", (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass), 12);
	    mds.addParameter("USERID", (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass), 12);
	    mds.addParameter("ACTIVITYID", (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass), 12);

	    SharedActivities ex = (SharedActivities) res;
	    ps.setParameter("STATE", ex.getSTATE());
	    ps.setParameter("USERID", ex.getUSERID());
	    ps.setParameter("ACTIVITYID", ex.getACTIVITYID());

	    ps.execute();
	} catch (DataException de) {
	    de.printStackTrace();
	    throw new ResourceUpdateException(de.getMessage());
	} finally {
	    ps.setConnection(null); // disconnect from and release database connection object
            closeConnection(pc);
	}
    }

    public boolean areDynamicAttributesSupported() {
	return true;
    }

    /** Dynamic properties are not looked up; returns an empty enumeration. */
    public Enumeration findByDynamicProperty(String key, String value) {
	Vector vc = new Vector();
	return (vc.elements()); // always returns an empty list.
    }

    /**
     * The single-id form cannot address the two-part key; it prints a notice and returns null.
     */
    public Resource findById( String id )
    {
        System.out.println("SharedActivitiesManager.findById:  Use 2 parameter findById!");
        return null;
    }

    /** Returns the SharedActivities for the given key (USERID, ACTIVITYID). */
    public SharedActivities findById(String USERID, String ACTIVITYID) {
	// Returns the first row matching both key parts, or null when none matches, no connection is
	// available, or an exception occurs, which is printed rather than rethrown.
	SharedActivities returnValue = null;
	try {
	    // Column names and values are parallel arrays whose order matches the two placeholders in
	    // the where clause.
	    Enumeration en = findByParameters(" where ( ( USERID = ? ) AND ( ACTIVITYID = ? ) )", new String[] {"USERID", "ACTIVITYID"}, new String[] {USERID, ACTIVITYID});
	    if (en != null && en.hasMoreElements()) {
		returnValue = (SharedActivities) (en.nextElement());
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return returnValue;
    }

    /** Returns all of the resources with the given property value. */
    public Enumeration findResourcesByProperty(String key, String value) {
	try {
	    // Key matching ignores case, e.g. "userid" selects the USERID branch; a null key throws
	    // NullPointerException, which is caught below and leads to the empty fallback.
	    if (key.equalsIgnoreCase("USERID")) {
		return (findByParameters(" where USERID = ?", new String[] {"USERID"}, new String[] {value}));
	    } else if (key.equalsIgnoreCase("ACTIVITYID")) {
		return (findByParameters(" where ACTIVITYID = ?", new String[] {"ACTIVITYID"}, new String[] {value}));
	    } else if (key.equalsIgnoreCase("STATE")) {
		return (findByParameters(" where STATE = ?", new String[] {"STATE"}, new String[] {value}));
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
	// Reached for unknown keys and after an exception, giving an empty enumeration; a null from
	// findByParameters, on no connection, is returned as-is by the branches above.
	return findByDynamicProperty(key, value);
    }

    /** Runs the select statement with the given where clause, binding the values to its parameters. */
    private Enumeration findByParameters(String whereClause, String[] columns, String[] values) {
	// columns and values must line up with the placeholders in whereClause; a values array shorter
	// than columns throws ArrayIndexOutOfBoundsException inside the try below, so the method
	// returns null.
	SelectStatement ps = new SelectStatement();
	Connection pc = getConnection();
	if (pc == null) {
	    return (null);
	}
	DatabaseConnection dbc = null;
	try {
	    dbc = new DatabaseConnection(pc);
	} catch (DataException de) {
	    de.printStackTrace();
	}
	if (dbc == null) {
	    closeConnection(pc);
	    return (null);
	}
	ps.setConnection(dbc);
	StatementMetaData mds = ps.getMetaData();
	// The where clause is appended with no separator, so callers start it with a space, as each
	// caller in this class does.
	mds.setSQL(getSelectSQLString() + whereClause);
	Vector resourceList = new Vector();
	SelectResult coll = null;
	try {
	    mds.addTable("SharedActivities");
	    for (int i = 0; i < columns.length; i++) {
		mds.addParameter(columns[i], (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass), 12);
	    }
	    for (int i = 0; i < columns.length; i++) {
		ps.setParameter(columns[i], values[i]);
	    }
	    ps.execute();
	    coll = ps.getResult();
	    try {
		// Each pass converts the current row first, then stops if at the end, else advances; a
		// DataException from nextRow ends the loop like reaching the end, and rows that convert to
		// null are skipped.
		for (;;) {
		    Resource re = convertResultRowToResource(coll);
		    if (re != null) {
			resourceList.addElement(re);
		    }
		    if (coll.isEnd()) {
			break;
		    }
		    coll.nextRow();
		}
	    } catch (DataException de) {
		//already at the end..
	    }
	} catch (Exception e1) {
	    e1.printStackTrace();
	    // Callers must tell null (error or no connection) apart from an empty enumeration (no
	    // matching rows).
	    return (null);
	} finally {
	    // The result is closed before the statement is detached and the connection released; this
	    // runs even after the early return above.
	    closeResultSet(coll);
	    ps.setConnection(null); // disconnect from and release database connection object
	    closeConnection(pc);
	}
	return (resourceList.elements());
    }

    /**
     * Returns all of the resources matching the criteria specified by the given query string and query language. 
     * Queries are specified by appending a caller specified string to the end of the select statement,
     * so the caller's string normally starts with a where clause.
     *
     * The last parameter is used to indicate what the query string is written with. At this
     * time, SQL is supported; otherwise an QueryLanguageNotSupportedException is thrown.
     */
    public Enumeration findResourcesByQueryString(String querystr, String lang)
	throws QueryLanguageNotSupportedException {
        // The concatenated query text is built only when entry tracing is on.
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, "findResourcesByQueryString", new Object[] {  getSelectSQLString() + " " + querystr, lang });
        }
	// A null lang throws NullPointerException here.
	if (!lang.equalsIgnoreCase("SQL")) {
	    throw (new QueryLanguageNotSupportedException("Query language is not supported "));
	}

	Vector resourceList = null;

	SelectStatement ps = new SelectStatement();
	Connection pc = getConnection();
	if (pc == null) {
	    return (null);
	}

	DatabaseConnection dbc = null;

	StatementMetaData mds = null;
	try {
	    dbc = new DatabaseConnection(pc);
	} catch (DataException de) {
	    de.printStackTrace();
	} finally {
	    if (dbc == null) {
                closeConnection( pc);
                Logger.traceExit(this, "findResourcesByQueryString", "No DB connection");
		return (null);
	    }
	};

	ps.setConnection(dbc);

	mds = ps.getMetaData();
	// The caller's text follows the select after a single space and is used verbatim; no
	// parameters are bound, so any values must already be inside querystr.
	mds.setSQL(getSelectSQLString() + " " + querystr);

	resourceList = new Vector();
	SelectResult coll = null;
	try {
	    ps.execute();
	    coll = ps.getResult();
	    try {
		for (;;) {
		    Resource re = convertResultRowToResource(coll);
		    if (re != null) {
			resourceList.addElement(re);
		    }
		    if (coll.isEnd()) {
			break;
		    }
		    coll.nextRow();
		}
	    } catch (DataException de) {
		//already at the end.. 
	    }
	} catch (Exception e1) {
	    // Failures during execute or reading are printed and not rethrown, so the caller gets the
	    // rows gathered so far, possibly none, rather than null.
	    e1.printStackTrace();
	} finally {
	    try {
		if (coll != null) {
		    coll.close();
		}
	    } catch (Exception e2) {
		e2.printStackTrace();
	    }
	    ps.setConnection(null); // disconnect from and release database connection object
            closeConnection( pc);
	}
        Logger.traceExit(this, "findResourcesByQueryString", resourceList);
	return (resourceList.elements());
    }

    /**
     * Only SQL, in any letter case, is accepted, matching the check in findResourcesByQueryString;
     * a null lang throws NullPointerException.
     */
    public boolean isQueryLanguageSupported(String lang) {
	return (lang.equalsIgnoreCase("SQL"));
    }

    /**
     * Reads every row of the table and filters in Java, keeping rows whose value at 1-based
     * position colunm (1 USERID, 2 ACTIVITYID, 3 STATE) has a string form equal to value; e.g.
     * colunm 3 with value "done" keeps rows whose STATE is done.
     */
    public Enumeration findByColumnValue(int colunm, String value) throws ArrayIndexOutOfBoundsException {
	Vector resourceList = null;

	SelectStatement ps = new SelectStatement();
	SelectResult coll = null;
	Connection pc = getConnection();
	if (pc == null) {
	    return (null);
	}

	DatabaseConnection dbc = null;

	StatementMetaData mds = null;
	try {
	    dbc = new DatabaseConnection(pc);
	} catch (DataException de) {
	    de.printStackTrace();
	} finally {
	    if (dbc == null) {
                closeConnection(pc);
		return (null);
	    }
	};

	ps.setConnection(dbc);

	mds = ps.getMetaData();
	mds.setSQL(getSelectSQLString());

	try {
	    mds.addTable("SharedActivities");
	    // Columns are declared instead of parameters because this select has no placeholders; the
	    // declared order matches the select list and the column constants.
	    mds.addColumn("USERID", (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass), 12);
	    mds.addColumn("ACTIVITYID", (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass), 12);
	    mds.addColumn("STATE", (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass), 12);
	    ps.execute();
	} catch (DataException de) {
	    // On execute failure the connection is closed and null returned, so no partial list is
	    // produced.
	    closeConnection(pc);
	    return (null);
	}

	coll = ps.getResult();
	resourceList = new Vector();
	try {
	    if (coll != null) {
		for (;;) {
                    try {
                        // An exception on a single row, including a NullPointerException from a
                        // null column value, is printed and that row is skipped while the scan
                        // continues.
                        if (coll.getColumnValue(colunm).toString().equals(value)) {
                            resourceList.addElement(convertResultRowToResource(coll));
                        }
                    } catch (Exception excp) {
                        System.out.println("Error occurred in com.ibm.db.SelectResult.getColumnValue");
                        excp.printStackTrace();
                    }
			
		    if (coll.isEnd()) {
			break;
		    }
		    coll.nextRow();
		}
	    }
	} catch (DataException de) {
	    //already at end of list.
	} finally {
	    closeResultSet( coll );
	    ps.setConnection( null );
            closeConnection( pc);
	}

	return (resourceList.elements());
    }

    /**
     * Static delegate to DBUtility, used by every method here to release the connection it
     * obtained.
     */
    public static void closeConnection(Connection con) {
	DBUtility.closeConnection(con);
    }

    /**
     * Accepts null and prints close errors instead of throwing, so it can run inside finally
     * blocks without replacing the method's own outcome.
     */
    public void closeResultSet(SelectResult coll) {
	try {
	    if (coll != null) {
		coll.close();
	    }
	} catch (Exception e) {
	    System.out.println("Error occurred in com.ibm.db.SelectResult.close");
	    e.printStackTrace();
	}
    }

    /**
     * May return null; every caller checks for null and then throws, returns null or returns
     * silently.
     */
    public static Connection getConnection() {
	return (DBUtility.getDBConnection());
    }

    /** Converts a result row into a SharedActivities component. */
    protected Resource convertResultRowToResource(SelectResult coll) {
	// A current row below 1 means the result is not positioned on a data row, so null is returned
	// and callers skip it.
	if (coll.getCurrentRow() < 1) {
            // probably no more data.
	    return null;
	}

	SharedActivities returnValue = null;

	try {
	    // USERID goes through the constructor and the other two through setters; values are cast
	    // to String, so a non-string column value would throw ClassCastException, which is not
	    // caught here.
	    returnValue = new SharedActivities((String) coll.getColumnValue(USERID_COLUMN));
	    returnValue.setACTIVITYID((String) coll.getColumnValue(ACTIVITYID_COLUMN));
	    returnValue.setSTATE((String) coll.getColumnValue(STATE_COLUMN));
	} catch (DataException de) {
	    return null;
	}
	return returnValue;
    }

    /**
     * Cache for the java.lang.String class, filled on first use by the statement-building methods.
     */
    static Class stringClass;

    /**
     * Wraps Class.forName, turning the checked ClassNotFoundException into the unchecked
     * NoClassDefFoundError so it can be called inside the ternary expressions.
     */
    static Class classForName(String s) {
	try {
	    return Class.forName(s);
	} catch (ClassNotFoundException classnotfoundexception) {
	    throw new NoClassDefFoundError(classnotfoundexception.getMessage());
	}
    }
}
