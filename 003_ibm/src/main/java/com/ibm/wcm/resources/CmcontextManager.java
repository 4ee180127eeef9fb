/*
 * Stores Cmcontext resources in two tables: one CMCONTEXT row per context and an ordered workspace
 * list in CMWORKSPACELIST rows keyed by context name. add, sync and delete write the CMCONTEXT row
 * first and then rewrite the list rows on the same connection, which comes from DBUtility for that
 * context and is closed in finally. The finders select matching CMCONTEXT rows, convert each row,
 * and then load each context's list on the same plain connection. updateAllImpactedWorkspaceLists
 * replaces a workspace in every list that holds it and refreshes the context and loader caches.
 * Most failures are printed and swallowed, so finders can return null or partial results.
 */
package com.ibm.wcm.resources;

import com.ibm.wcm.cache.ContextCache;
import com.ibm.wcm.cache.LoaderCache;
import com.ibm.wcm.usermanagement.IUser;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

public class CmcontextManager  {

	/**
	 * These are positions in selectSQLString's column list. NAME_COLUMN is also read from
	 * CMWORKSPACELIST results, where position 1 is CONTEXTNAME.
	 */
	private final static int NAME_COLUMN = 1;
	private final static int DESCRIPTION_COLUMN = 2;
	private final static int READONLY_COLUMN = 3;
	private final static int ACTIVITYID_COLUMN = 4;
	
    protected String selectSQLString = "SELECT " + 
        "CMCONTEXT.NAME, " +
        "CMCONTEXT.DESCRIPTION, " +
        "CMCONTEXT.READONLY, " +
        "CMCONTEXT.ACTIVITYID " +
        "FROM CMCONTEXT";


	/**
	 * ORDER BY WSORDER gives back the list positions that addWorkspaceList stored.
	 */
	protected String selectSQLStringWL = "SELECT " + 
		"CONTEXTNAME, " +  
		"WORKSPACENAME, " +
		"PROJECTID, " +
		"WSORDER " + 
		"FROM CMWORKSPACELIST " +
		"WHERE CONTEXTNAME = ? ORDER BY " +
		"WSORDER";

	protected String selectSQLStringWLByName = "SELECT " + 
		"CONTEXTNAME, " +  
		"WORKSPACENAME, " +
		"PROJECTID, " +
		"WSORDER " + 
		"FROM CMWORKSPACELIST " +
		"WHERE WORKSPACENAME = ? ORDER BY " +
		"WSORDER";

	/**
	 * Matches rows on both workspace name and project; only updateAllImpactedWorkspaceLists uses
	 * it.
	 */
	protected String selectSQLStringWLbyWS = "SELECT " + 
		"CONTEXTNAME, " +  
		"WORKSPACENAME, " +
		"PROJECTID, " +
		"WSORDER " + 
		"FROM CMWORKSPACELIST " +
		"WHERE ( ( WORKSPACENAME = ? ) AND ( PROJECTID = ? ) )";

    protected String deleteSQLString = "DELETE FROM CMCONTEXT WHERE ( NAME = ? )";

	protected String deleteSQLStringWL = "DELETE FROM CMWORKSPACELIST WHERE ( CONTEXTNAME = ? )";
    
    protected String insertSQLString = "INSERT INTO CMCONTEXT ( " +
        "NAME, " + 
        "DESCRIPTION, " + 
        "READONLY, " + 
        "ACTIVITYID ) " + 
        "VALUES ( ?, ?, ?, ? )";

    protected String insertSQLStringWL = "INSERT INTO CMWORKSPACELIST ( " +
        "CONTEXTNAME, " + 
		"WORKSPACENAME, " + 
        "PROJECTID, " + 
        "WSORDER " +
		" ) " + 
        "VALUES ( ?, ?, ?, ? )";

    protected String updateSQLString = "UPDATE CMCONTEXT SET " +
        "DESCRIPTION = ?, " +
        "READONLY = ?, " +
        "ACTIVITYID = ? " +
        "WHERE ( " +
        "( NAME = ? )" +
        " )";

    /**
     * Built from the base select, for example "SELECT ... FROM CMCONTEXT WHERE ( ( NAME = ? ) ) ".
     */
    protected String selectForUpdateSQLString = selectSQLString + " WHERE ( " +
       "( NAME = ? )" +
       " ) "; 
    
    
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


public void add(Resource resource, String projectId) throws AddResourceException, DuplicateResourceException {
    PreparedStatement ps = null;
    Cmcontext res = (Cmcontext) resource;
    // The connection is tied to the resource and is released in finally through
    // closeDBConnectionFromContext with the same resource.
    Connection conn = DBUtility.getDBConnectionFromContext(res);
    	
    try {
        ps = conn.prepareStatement(getInsertSQLString());
        ps.setString(1, res.getNAME());
        ps.setString(2, res.getDESCRIPTION());
        ps.setString(3, res.getREADONLY());
		ps.setString(4, res.getACTIVITYID());
		ps.execute();
		ps.close();
		// Clearing ps stops the finally block from closing an already closed statement.
		ps = null;

		// Failures inside addWorkspaceList propagate, so add reports failure although the CMCONTEXT
		// row may already be stored.
		addWorkspaceList(res, projectId, conn);

	} catch (Exception e) {
		e.printStackTrace();
		throw new AddResourceException(e.getMessage());
	}
	finally {
		if (ps != null) {
			try {
				ps.close();
			} catch (Exception e) {}
		}
		DBUtility.closeDBConnectionFromContext(conn, res);
	}
    
}  

/**
 * Inserts one row per non-null, non-empty entry, all with the same projectId. WSORDER is the array
 * index as text, so skipped entries leave gaps: {"a", "", "b"} stores "0" and "2". A null or empty
 * list returns without touching the database. SQL failures are rethrown as RuntimeException, which
 * the public callers' catch blocks turn into their checked exceptions.
 */
private void addWorkspaceList(Cmcontext res, String projectId, Connection conn) {
	String[] wslist = res.getWORKSPACELIST();
	if ((wslist == null) || (wslist.length == 0)) return;
	
	PreparedStatement ps = null;

	try {
		ps = conn.prepareStatement(insertSQLStringWL);
		for (int i = 0; i < wslist.length; i++) {
			String wsn = wslist[i];
			if (wsn == null) continue;
			if (wsn.length() > 0) {
				ps.setString(1, res.getNAME());
				ps.setString(2, wslist[i]);
				ps.setString(3, projectId);
				ps.setString(4, "" + i);
				ps.execute();
			}
		}

	} catch (Exception e) {
		e.printStackTrace();
		throw new RuntimeException(e.getMessage());
	}
	finally {
		try {
			// If prepareStatement threw, ps is still null; the resulting NullPointerException is
			// swallowed here.
			ps.close();
		} catch (Exception e) {
		}
	} 
}


public void delete(Resource resource) throws DeleteResourceException {
	Cmcontext res = (Cmcontext) resource;
	Connection conn = DBUtility.getDBConnectionFromContext(res);
	PreparedStatement ps = null;
	
	try {
		ps = conn.prepareStatement(getDeleteSQLString());
		// The CMCONTEXT row is matched by getId(), while deleteWorkspaceList matches list rows by
		// getNAME().
		ps.setString(1, resource.getId());
		ps.execute();
		ps.close();
		ps = null;
		deleteWorkspaceList((Cmcontext) resource, conn);
	} catch (Exception e) {
		e.printStackTrace();
		throw new DeleteResourceException(e.getMessage());
	} finally {
		if (ps != null) {
			try {
				ps.close();
			} catch (Exception e) {}
		}
		DBUtility.closeDBConnectionFromContext(conn, res);
	}
}


private void deleteWorkspaceList(Cmcontext res, Connection conn) {
	PreparedStatement ps = null;

	try {
		ps = conn.prepareStatement(deleteSQLStringWL);
		ps.setString(1, res.getNAME());
		ps.execute();
	} catch (Exception e) {
		e.printStackTrace();
		throw new RuntimeException(e.getMessage());
	}
	finally {
		try {
			ps.close();
		} catch (Exception e) {}
	} 
}


/**
 * Updates the CMCONTEXT row by NAME and then replaces the whole list: all old rows are deleted and
 * the current array is reinserted, so its order becomes the new WSORDER. The list is rewritten
 * even if the UPDATE matched no row.
 */
public void sync(Resource resource, String projectId) throws ResourceUpdateException {
    Cmcontext res = (Cmcontext) resource;
	Connection conn = DBUtility.getDBConnectionFromContext(res);
	PreparedStatement ps = null;
		
    try {
        ps = conn.prepareStatement(getUpdateSQLString());
        ps.setString(1, res.getDESCRIPTION());
        ps.setString(2, res.getREADONLY());
        ps.setString(3, res.getACTIVITYID());
        ps.setString(4, res.getNAME());
        ps.execute();
		ps.close();
		ps = null;
		deleteWorkspaceList(res, conn);
		addWorkspaceList(res, projectId, conn);
	} catch (Exception e) {
		e.printStackTrace();
		throw new ResourceUpdateException(e.getMessage());
	}
	finally {
		if (ps != null) {
			try {
				ps.close();
			} catch (Exception e) {}
		}
		DBUtility.closeDBConnectionFromContext(conn, res);
	}
    
}

/**
 * Returns the first context whose NAME matches, or null when nothing matches or the lookup throws.
 */
public Resource findById(String id) {
    
    try {
        Enumeration resources = findResourcesByQueryString(" where " +
            "CMCONTEXT.NAME = ?", new String[] { id });
        if (resources == null || !resources.hasMoreElements()) {
            return null;
        }
        return (Resource) resources.nextElement();
    } catch (Exception exc) {
        exc.printStackTrace();
    }
    return null;
}


public Enumeration findResourcesByProperty(String name, String value) {
    
    try {
        // Property names match case-insensitively. An unknown name falls through to return null,
        // not an empty enumeration.
        if (name.equalsIgnoreCase("NAME")) {
            return findResourcesByQueryString(" where " +
                "CMCONTEXT.NAME = ?", new String[] { value }); 
        } else if (name.equalsIgnoreCase("DESCRIPTION")) {
            return findResourcesByQueryString(" where " +
                "CMCONTEXT.DESCRIPTION = ?", new String[] { value }); 
        } else if (name.equalsIgnoreCase("READONLY")) {
            return findResourcesByQueryString(" where " +
                "CMCONTEXT.READONLY = ?", new String[] { value }); 
        } else if (name.equalsIgnoreCase("ACTIVITYID")) {
            return findResourcesByQueryString(" where " +
                "CMCONTEXT.ACTIVITYID = ?", new String[] { value }); 
        }
    } catch (Exception exc) {
        exc.printStackTrace();
    }
    return null;
}


/**
 * The text is appended to the base select after a space, so it must be empty or start with a
 * WHERE/ORDER clause. Any "?" in it would stay unbound, because no parameters are passed.
 */
public Enumeration findResourcesByQueryString(String where) {
    return findResourcesByQueryString(where, null);
}

private Enumeration findResourcesByQueryString(String where, String[] params) {

    // A plain connection, not one tied to a context; the outer finally closes it after all lists
    // are loaded.
    Connection conn = DBUtility.getDBConnection();
    PreparedStatement ps = null;
    ResultSet result = null;
    Vector resources = new Vector();


	// Get all contexts first, without their workspace lists
    
    try {
        // For example, " where CMCONTEXT.NAME = ?" yields the base select followed by that filter,
        // with params bound from position 1.
        String queryString = getSelectSQLString() + " " + where;
        ps = conn.prepareStatement(queryString);
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                ps.setString(i + 1, params[i]);
            }
        }
        result = ps.executeQuery();
        Resource res;
	
        // A failure while reading rows ends the loop, but contexts already converted are kept and
        // still get their lists.
        try {
            while (result.next()) {
                res = convertResultRowToResource(result);
                if (res != null) {
                    resources.addElement(res);
                }
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        } 
        finally {
        	try {
            	result.close();
			} catch (Exception e) {}
			try {
            	ps.close();
			} catch (Exception e) {}
		}


		// Now, for each of these basic contexts, go grab the workspaces that are impacted
		Cmcontext res1 = null;
	
		// Lists are loaded after the main result set is closed, reusing the same connection, with
		// one extra query per context.
		for (int i = 0; i < resources.size(); i++) {
			res1 = (Cmcontext) resources.elementAt(i);
			getWorkspaceList(res1, conn);
		}

	} catch (Exception exc) {
    	exc.printStackTrace();
	} finally {
		DBUtility.closeConnection(conn);
	}

    // The result is never null; it is empty when the query fails or matches nothing.
    return resources.elements();
}

// Loads the workspace list and project id of the given context from CMWORKSPACELIST and sets them on it

private void getWorkspaceList(Cmcontext res, Connection conn) {
	PreparedStatement ps = null;
	ResultSet rs = null;


	try {
		ps = conn.prepareStatement(selectSQLStringWL);
		ps.setString(1, res.getNAME());
        rs = ps.executeQuery();
		
		Vector wsList = new Vector();
		String projectId = null;
		
		try {
			while (rs.next()) {
				wsList.addElement(rs.getString(2));
				// The project id is overwritten on each row, so it ends as the last row's value.
				// With no rows, the list is an empty array and the project id is null.
				projectId = rs.getString(3);
				}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String[] saWsList = new String[wsList.size()];
		for (int i = 0; i < wsList.size(); i++) {
			saWsList[i] = (String) wsList.elementAt(i);
		}
		
		res.setWORKSPACELIST(saWsList);
		res.setProjectId(projectId);

	} 
	catch (Exception exc) {
		exc.printStackTrace();
	}
	finally {
		try {
			if (rs != null) rs.close();
		}
		catch (Exception e) {}
		
		try {
			if (ps != null) ps.close();
		}
		catch (Exception e) {}
	}
}


// Returns the list of contexts that contain the given workspace

public Enumeration findResourcesByWorkspace(String whereWS) {

	Logger.traceEntry(this, "findResourcesByWorkspace", whereWS);
	
	// names of the contexts whose workspace list contains the workspace
	Vector contexts = new Vector();

    Connection conn = DBUtility.getDBConnection();
    PreparedStatement ps = null;
    ResultSet rs = null;

    try {
		// Get list of impacted context names	
        ps = conn.prepareStatement(selectSQLStringWLByName);
		ps.setString(1, whereWS);
        rs = ps.executeQuery();
	
        try {
            while (rs.next()) {
                // Column 1 of the CMWORKSPACELIST select is CONTEXTNAME. The query does not filter
                // by project or drop duplicates, so one context name can be collected more than
                // once.
                contexts.addElement(rs.getString(NAME_COLUMN));
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        } 
    }
    catch (Exception exc2) {
    	exc2.printStackTrace();
    }
    finally {
        try {
        	rs.close();
		} catch (Exception e) {}
        try {
        	ps.close();
		} catch (Exception e) {}
		DBUtility.closeConnection(conn);
    }
    
    
    // we have to get rid of any context name that no longer corresponds to
    // an existing context
    Vector res = new Vector(contexts.size());
    Iterator iter = contexts.iterator();
    String ctxName;
    Cmcontext context;
    while (iter.hasNext()) {
        ctxName = (String)iter.next();
        // findById opens its own connection after the one above has been closed, and it also
        // reloads that context's workspace list.
        context = (Cmcontext)findById(ctxName);
        if (context != null) {
            res.add(context);
        }
    }

	Logger.traceExit(this, "findResourcesByWorkspace", res);
    
    return res.elements();
}


/**
 * Any failure reading a column returns null, and findResourcesByQueryString skips that row.
 */
protected Resource convertResultRowToResource(ResultSet rs) {
	Cmcontext res = null;
	try {
		res = new Cmcontext(rs.getString(NAME_COLUMN));
		res.setDESCRIPTION(rs.getString(DESCRIPTION_COLUMN));
		res.setREADONLY(rs.getString(READONLY_COLUMN));
		res.setACTIVITYID(rs.getString(ACTIVITYID_COLUMN));
	} catch(Exception exc) {
		return null;
	}
	return res;  
}

/**
* This method replaces the "ws" workspace in all the context workspace lists that contain it:
* by its "basedOn" parent, or by the base workspace when "ws" is an edition.
*/
public void updateAllImpactedWorkspaceLists(Cmworkspace ws, Cmcontext context) {

	Cmcontext res;
	
	PreparedStatement ps = null;
	ResultSet rs = null;
	// One connection tied to the passed context serves the select and every delete and insert
	// below, and it is closed in finally.
	Connection conn = DBUtility.getDBConnectionFromContext(context);

	Vector contexts = new Vector();

    try {
        ps = conn.prepareStatement(selectSQLStringWLbyWS);
        ps.setString(1, ws.getNAME());
        ps.setString(2, ws.getPROJECTID());

        rs = ps.executeQuery();
        String contextName;
        try {
            while (rs.next()) {
                contextName = rs.getString(1);
				// Duplicate context names are skipped, so each affected list is rewritten only
				// once.
				if (!contexts.contains(contextName))
				    contexts.addElement(contextName);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        finally {
            try {
                rs.close();
            } catch (Exception e) {}
            try {
                ps.close();
            } catch (Exception e) {}
        }

		String[] newWsList = new String[1];
        String projectIdToSet;
		boolean setProjectIDtoo = false;
		// Non-edition: the list becomes [BASEDON] and the project is kept. Edition not named
		// "base": ["base"] with the project kept. Edition named "base": ["base"], the project
		// becomes "1", and affected users are updated too.
		if (!ws.isEdition()) {
			newWsList[0] = ws.getBASEDON();
			projectIdToSet = ws.getPROJECTID();
		} else {
			newWsList[0] = "base";
			if (!(ws.getNAME().equals("base"))) {
				projectIdToSet = ws.getPROJECTID();
			} else {
				setProjectIDtoo = true;
				projectIdToSet = "1";
			}
		}
		
		UserManager umgr = UserManager.getInstance();
		IUser userToChange;

		for (int i = 0; i < contexts.size(); i++) {
			// A new object holding only the name, so the description and other fields are not
			// loaded before it is passed to the cache.
			res = new Cmcontext((String) contexts.elementAt(i));
			
			// Remove entire context-workspace list association
			deleteWorkspaceList(res, conn);
			
			// Set new WS list
			res.setWORKSPACELIST(newWsList);

			// Re-save it down
			addWorkspaceList(res, projectIdToSet, conn);
            
			// Handle the IUser attached to the context
			userToChange = umgr.getIUser(res.getNAME(), context);
			// The user's project is changed only in the "base" edition case; in the other cases
			// the user is only attached.
			if (setProjectIDtoo && (userToChange != null)) {
				userToChange.setProjectId(projectIdToSet, context);
			}
			// Attach the (possibly updated) IUser to the context
			res.setPropertyValue("WCP.IUSER",userToChange);
			
			// Update context in cache
			ContextCache.updateCache(res);
		}
		
		// Runs once after every affected list is rewritten; the flag tells the loader cache
		// whether the project id was reset.
		LoaderCache.workspaceDeleted(ws.getPROJECTID(), ws.getNAME(), setProjectIDtoo);
	}
	catch (Exception exc) {
		// Errors are printed, not rethrown, so lists rewritten before a failure stay changed.
		exc.printStackTrace();
	}
	finally {
		DBUtility.closeDBConnectionFromContext(conn, context);
	}
	
}

}
