package com.ibm.wcm.resources;

import com.ibm.db.SelectResult;
import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.version.base.VersionParams;
import com.ibm.websphere.personalization.common.CampaignManager;
import com.ibm.websphere.personalization.common.ClasspathManager;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.resources.QueryLanguageNotSupportedException;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceContext;
import com.ibm.websphere.personalization.resources.ResourceDomain;
import com.ibm.websphere.personalization.resources.ResourceManager;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.ServletContext;

/***************************************************************
 * This is the ResourceManager class for Projects objects<p>
 * The Projects class is a wrapper for the PROJECTS db table<p>
 * ProjectsManager is an implementation of ResourceDomain and ResourceManager<p>
 * Description of fields is below:<p>
 * ID - Unique identifier for resource<p>
 * NAME - Name of resource<p>
 * DESCRIPTION - Description<p>
 * CONTEXTROOT - Context root of the project web application<p>
 * WARROOTPATH - War root path<p>
 * REFERENCES - Associated Projects<p>
 * NATURE - Project nature<p>
 * LOCK - Lock flag<p>
 * WPCPGUID - Project guid<p>
 * QUICKEDIT - Quick edit flag<p>
 * ROOTPATH - Root path<p>
 * DEFPROCESS - Default state flow diagram<p>
 * PREVIEWURL - Preview site URL
 * PREVIEWPROFCLASS - preview profile class name<p>
 * SCOPEID - List of users/groups associated with resource<p>
 * EXPIREACTION - Default action on link expiration
 * EXPIREEMAIL - Email for Expiration Emails
 * AUTODELETEFREQ - Auto delete frequency
 * LANGUAGE - Language (LANG column)
 */ 	
public class ProjectsManager implements ResourceDomain, ResourceManager {

    /**
     * These 1-based indexes serve two purposes. They are the column positions in selectSQLString
     * and selectForUpdateSQLString, and they are the placeholder positions in insertSQLString. All
     * three statements must therefore keep this column order. sync derives its UPDATE positions by
     * subtracting one.
     */
    private static final int ID_COLUMN = 1;
    private static final int NAME_COLUMN = 2;
    private static final int DESCRIPTION_COLUMN = 3;
    private static final int CONTEXTROOT_COLUMN = 4;
    private static final int WARROOTPATH_COLUMN = 5;
    private static final int REFERENCES_COLUMN = 6;
    private static final int NATURE_COLUMN = 7;
    private static final int LOCK_COLUMN = 8;
    private static final int WPCPGUID_COLUMN = 9;
    private static final int QUICKEDIT_COLUMN = 10;
    private static final int ROOTPATH_COLUMN = 11;
    private static final int DEFPROCESS_COLUMN = 12;
    private static final int PREVIEWURL_COLUMN = 13;
    private static final int PREVIEWPROFCLASS_COLUMN = 14;
    private static final int SCOPEID_COLUMN = 15;
    private static final int EXPIREACTION_COLUMN = 16;
    private static final int EXPIREEMAIL_COLUMN = 17;
    private static final int AUTODELETEFREQ_COLUMN = 18;
    private static final int LANGUAGE_COLUMN = 19;
    
    /**
     * REFERENCES is a reserved word in SQL, so the column name is wrapped in the configured
     * delimiters wherever it appears in a statement or WHERE clause.
     */
    private static String REFERENCES_TABLE = GlobalSettings.sql_left_delimeter  + "REFERENCES" + GlobalSettings.sql_right_delimeter;
    
	/**
	* Default select statement<p>
	* Extending classes can override the selectSQLString if they need to add a where
	* clause or an order by statement</p>
	*/
	protected String selectSQLString =	"SELECT ID, NAME, DESCRIPTION, CONTEXTROOT, " +
										"WARROOTPATH, " + REFERENCES_TABLE +
										", NATURE, LOCKING, WPCPGUID, " +
										"QUICKEDIT, ROOTPATH, DEFPROCESS, " +
										"PREVIEWURL, PREVIEWPROFCLASS, "+
										"SCOPEID, EXPIREACTION, EXPIREEMAIL, AUTODELETEFREQ, LANG "+
										"FROM PROJECTS";
	 
	 protected String deleteSQLString = "DELETE FROM PROJECTS WHERE ( ID = ? )";

	 protected String insertSQLString = "INSERT INTO PROJECTS ( ID, NAME, " +
	 								    "DESCRIPTION, CONTEXTROOT, WARROOTPATH, "+
										REFERENCES_TABLE + ", NATURE, LOCKING, " +
										"WPCPGUID, QUICKEDIT, ROOTPATH, " +
										"DEFPROCESS, PREVIEWURL, PREVIEWPROFCLASS, " +
										"SCOPEID, EXPIREACTION, EXPIREEMAIL, AUTODELETEFREQ, LANG ) "+
										"VALUES ( ?, ?, ?, ?, ?, ?, ?, "+
											"?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";

	 protected String updateSQLString = "UPDATE PROJECTS SET NAME = ?, " +
	 									"DESCRIPTION = ?, CONTEXTROOT = ?, " +
										"WARROOTPATH = ?, " + REFERENCES_TABLE + " = ?, " +
										"NATURE = ?, LOCKING = ?, "+
										"WPCPGUID = ?, QUICKEDIT = ?, " +
										"ROOTPATH = ?, DEFPROCESS = ?, PREVIEWURL = ?, " +
										"PREVIEWPROFCLASS = ?, SCOPEID = ?, " +
										"EXPIREACTION = ?, EXPIREEMAIL = ?, AUTODELETEFREQ = ?, LANG = ? "+
										"WHERE ( ( ID = ? ) )";

	protected String selectForUpdateSQLString = 
										"SELECT ID, NAME, DESCRIPTION, " +
										"CONTEXTROOT, WARROOTPATH, "+ 
										REFERENCES_TABLE + ", NATURE, "+
										"LOCKING, WPCPGUID, "+
										"QUICKEDIT, ROOTPATH, DEFPROCESS, " +
										"PREVIEWURL, PREVIEWPROFCLASS, " +
										"SCOPEID, EXPIREACTION, EXPIREEMAIL, AUTODELETEFREQ, LANG "+
										"FROM PROJECTS " +
										"WHERE ( ( ID = ? ) ) ";

	// this may or may not be used
	private static final String ColumnTableMap[][] = {
		{"PROJECTS", "ID", "ID", "java.lang.String"}
		};

	private static final int numberofMultiValueColumns = 0;

	/**
	 * This is static and shared by every instance. It is created lazily by the first constructor
	 * call, and the static helpers that build a manager rely on that.
	 */
	private static ICmcontent cmcontent = null;

	public ProjectsManager() {
		initCmcontent();
	}

	private void initCmcontent() {
		// This check-then-assign is not synchronized, so concurrent first constructions may each
		// create a Cmcontent, and the last assignment wins.
		if (cmcontent == null)
			cmcontent = new Cmcontent();
	}

	/**
	 * Doubles single quotes so a value can be placed inside a quoted SQL literal.
	 */
	private static String escapeSql(String value) {
		// A null value stays null, so the caller's concatenation produces the literal text 'null'.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Gets the selectSQLString attribute of the ProjectsManager object
	 *
	 * @return   The selectSQLString value
	 */
	public String getSelectSQLString() {
		return selectSQLString;
	}

	/**
	 * Gets the deleteSQLString attribute of the ProjectsManager object
	 *
	 * @return   The deleteSQLString value
	 */
	public String getDeleteSQLString() {
		return deleteSQLString;
	}

	/**
	 * Gets the insertSQLString attribute of the ProjectsManager object
	 *
	 * @return   The insertSQLString value
	 */
	public String getInsertSQLString() {
		return insertSQLString;
	}

	/**
	 * Gets the updateSQLString attribute of the ProjectsManager object
	 *
	 * @return   The updateSQLString value
	 */
	public String getUpdateSQLString() {
		return updateSQLString;
	}

	/**
	 * Gets the selectForUpdateSQLString attribute of the ProjectsManager object
	 *
	 * @return   The selectForUpdateSQLString value.
	 */
	public String getSelectForUpdateSQLString() {
		return selectForUpdateSQLString;
	}

	
	/**
	 * Not supported; always throws. Use the two parameter add method.
	 *
	 * @param  resource          The resource to create.
	 * @exception AddResourceException Always thrown.
	 * @exception DuplicateResourceException
	 */
	public void add(Resource resource) throws AddResourceException, DuplicateResourceException {
		// The single-argument form is rejected because add needs a context to obtain a connection
		// and check for duplicates.
		throw new AddResourceException("Use 2 parameter add method");
	}

	/**
	 * Creates a new resource.
	 *
	 * @param  resource          The resource to create.
	 * @param  userContext       The user context the new resource should be created
	 *      in.
	 * @exception AddResourceException Thrown if the resource creation fails.
	 * @exception DuplicateResourceException Thrown if a project with the same name already exists.
	 */
	public void add(Resource resource, ResourceContext userContext)
			throws AddResourceException, DuplicateResourceException {
		Connection cn = getConnection(userContext);
		// When no connection is available, the method returns quietly and nothing is inserted or
		// reported.
		if (cn == null)
			return;
		PreparedStatement stmt = null;
		Projects proj = (Projects)resource;
		// The duplicate check goes by NAME, not ID, and runs on its own connection before the
		// insert. Another add between this lookup and the insert is not detected here.
		Enumeration results = findResourcesByProperty("NAME", proj.getNAME(), userContext);
		if (results.hasMoreElements())  {
			closeConnection(cn, userContext);
			throw new DuplicateResourceException("Project: "+proj.getNAME()+" already exists. ");
		} 

		try {
			stmt = cn.prepareStatement(getInsertSQLString());
			stmt.setString(ID_COLUMN, proj.getID());
			stmt.setString(NAME_COLUMN, proj.getNAME());
			stmt.setString(DESCRIPTION_COLUMN, proj.getDESCRIPTION());
			stmt.setString(CONTEXTROOT_COLUMN, proj.getCONTEXTROOT());
			stmt.setString(WARROOTPATH_COLUMN, proj.getWARROOTPATH());
			stmt.setString(REFERENCES_COLUMN, proj.getREFERENCES());
			stmt.setString(NATURE_COLUMN, proj.getNATURE());
			stmt.setString(LOCK_COLUMN, proj.getLOCK());
			stmt.setString(WPCPGUID_COLUMN, proj.getWPCPGUID());
			stmt.setString(QUICKEDIT_COLUMN, proj.getQUICKEDIT());
			stmt.setString(ROOTPATH_COLUMN, proj.getROOTPATH());
			stmt.setString(DEFPROCESS_COLUMN, proj.getDEFPROCESS());
			stmt.setString(PREVIEWURL_COLUMN, proj.getPREVIEWURL());
			stmt.setString(PREVIEWPROFCLASS_COLUMN, proj.getPREVIEWPROFCLASS());
			stmt.setString(SCOPEID_COLUMN, proj.getSCOPEID());
			stmt.setString(EXPIREACTION_COLUMN, proj.getEXPIREACTION());
			stmt.setString(EXPIREEMAIL_COLUMN, proj.getEXPIREEMAIL());
			stmt.setInt(AUTODELETEFREQ_COLUMN, proj.getAUTODELETEFREQ());
			stmt.setString(LANGUAGE_COLUMN, proj.getLANGUAGE());
			stmt.execute();
		} catch (Exception ex) {
			ex.printStackTrace();
			// Every failure in binding or executing becomes an AddResourceException, and only the
			// message text is kept.
			throw new AddResourceException(ex.getMessage());
		} finally {
			try {if (stmt != null) stmt.close();}
			catch (SQLException sqle) {
			}
			// The connection is returned through the same path it was obtained from, so a non-null
			// context hands it back to the context-aware close.
			closeConnection(cn, userContext);
		}
	}

	/**
	 * Deletes a resource.
	 *
	 * @param  resource          The resource to delete.
	 * @exception DeleteResourceException
	 */
	public void delete(Resource resource) throws DeleteResourceException {
		delete(resource, null);
	}

	/**
	 * Deletes a resource. Failures are printed and rethrown as DeleteResourceException.
	 *
	 * @param  resource          The resource to delete.
	 * @param  userContext       The user context of the resource to delete.
	 * @exception DeleteResourceException
	 */
	public void delete(Resource resource, ResourceContext userContext)
			throws DeleteResourceException {

		Connection cn = getConnection(userContext);
		if (cn == null)
			return;
		PreparedStatement stmt = null;
		try {
			stmt = cn.prepareStatement(getDeleteSQLString());
			// Rows are matched by the resource's getId() value.
			stmt.setString(1, resource.getId());
			stmt.execute();
		} catch (Exception ex) {
			// Delete failures are printed and rethrown as DeleteResourceException. A delete that
			// matched no row is not reported.
			ex.printStackTrace();
			throw new DeleteResourceException(ex.getMessage());
		} finally {
			try {if (stmt != null) stmt.close();}
			catch (SQLException sqle) {
			}
			closeConnection(cn, userContext);
		}
	}

	/**
	 * Returns a lockable copy of the resource.
	 *
	 * @param  id                The ID of the resource to regain.
	 * @return                   Null if the resource was not found.
	 */
	public Resource getForUpdate(String id) {
		return getForUpdate(id, null);
	}

	/**
	 * Returns a lockable copy of the resource.
	 *
	 * @param  id                The ID of the resource to regain.
	 * @param  userContext       The user context of the resource to regain.
	 * @return                   Null if the resource was not found.
	 */
	public Resource getForUpdate(String id, ResourceContext userContext) {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Resource res = null;
		Connection cn = getConnection(userContext);
		if (cn == null)
			return null;
		try {
			stmt = cn.prepareStatement(getSelectForUpdateSQLString());
			stmt.setString(1, id);
			rs = stmt.executeQuery();
			// Only the first matching row is converted. A row that fails conversion also yields
			// null.
			if (rs.next())
				res = convertResultRowToResource(rs);
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any query or conversion failure is reported as "not found", returning null.
			res = null;
		} finally {
			try {if (rs != null) rs.close();}
			catch (SQLException sqle) {
			}
			try {if (stmt != null) stmt.close();}
			catch (SQLException sqle) {
			}
			closeConnection(cn, userContext);
		}
		return res;
		}

	/**
	 * Synchronizes the attributes of the abstracted resource with the database.
	 *
	 * @param  resource          The resource to synchronize with the database.
	 * @exception ResourceUpdateException
	 */
	public void sync(Resource resource) throws ResourceUpdateException {
		sync(resource, null);
	}

	/**
	 * Synchronizes the attributes of the abstracted resource with the database.
	 * Failures are printed and rethrown as ResourceUpdateException.
	 *
	 * @param  resource          The resource to synchronize with the database.
	 * @param  userContext       The user context of the resource to synchronize with the
	 *      database.
	 * @exception ResourceUpdateException
	 */
	public void sync(Resource resource, ResourceContext userContext)
			throws ResourceUpdateException {
		Connection cn = getConnection(userContext);
		if (cn == null)
			return;
		PreparedStatement stmt = null;
		try {
			Projects proj = (Projects)resource;
			stmt = cn.prepareStatement(getUpdateSQLString());
			// update parameters are shifted by one since ID goes last, in the WHERE clause
			stmt.setString(NAME_COLUMN -1, proj.getNAME());
			stmt.setString(DESCRIPTION_COLUMN - 1, proj.getDESCRIPTION());
			stmt.setString(CONTEXTROOT_COLUMN - 1, proj.getCONTEXTROOT());
			stmt.setString(WARROOTPATH_COLUMN - 1, proj.getWARROOTPATH());
			stmt.setString(REFERENCES_COLUMN - 1, proj.getREFERENCES());
			stmt.setString(NATURE_COLUMN - 1, proj.getNATURE());
			stmt.setString(LOCK_COLUMN - 1, proj.getLOCK());
			stmt.setString(WPCPGUID_COLUMN - 1, proj.getWPCPGUID());
			stmt.setString(QUICKEDIT_COLUMN-1, proj.getQUICKEDIT());
			stmt.setString(ROOTPATH_COLUMN-1, proj.getROOTPATH());
			stmt.setString(DEFPROCESS_COLUMN-1, proj.getDEFPROCESS());
			stmt.setString(PREVIEWURL_COLUMN-1, proj.getPREVIEWURL());
			stmt.setString(PREVIEWPROFCLASS_COLUMN-1, proj.getPREVIEWPROFCLASS());
			stmt.setString(SCOPEID_COLUMN-1, proj.getSCOPEID());
			stmt.setString(EXPIREACTION_COLUMN-1, proj.getEXPIREACTION());
			stmt.setString(EXPIREEMAIL_COLUMN-1, proj.getEXPIREEMAIL());
			stmt.setInt(AUTODELETEFREQ_COLUMN-1, proj.getAUTODELETEFREQ());
			stmt.setString(LANGUAGE_COLUMN-1, proj.getLANGUAGE());
			// The ID goes in the WHERE clause as the 19th and last placeholder. It reuses
			// LANGUAGE_COLUMN only because that constant equals 19. If a column is added to the
			// SET list, this index must move with it.
			stmt.setString(LANGUAGE_COLUMN, proj.getID());
			stmt.execute();

		} catch (Exception ex) {
			// Update failures are printed and rethrown as ResourceUpdateException.
			ex.printStackTrace();
			throw new ResourceUpdateException(ex.getMessage());
		} finally {
			try {if (stmt != null) stmt.close();}
			catch (SQLException sqle) {
			}
			closeConnection(cn, userContext);
		}
		}

	/**
	 * Reports whether dynamic attributes are supported.
	 *
	 * @return       always true
	 * @see          ResourceDomain#findByDynamicProperty
	 */
	public boolean areDynamicAttributesSupported() {
		return true;
	}

	/**
	 * Returns an enumeration of Resources with a matching dynamic<i>attribute</i>.
	 *
	 * @param  attribute         The dynamic<i>attribute</i> of a resource.
	 * @param  value             The dynamic <i>value</i> of a resource.
	 * @return                   Always an empty Enumeration.
	 */
	public Enumeration findByDynamicProperty(String attribute, String value) {
		// With no dynamic attributes stored, this gives an empty result instead of null, so
		// callers can iterate without a null check.
		return new Vector().elements();
	}

	/**
	 * Returns a resource with the matching id.
	 *
	 * @param  id                Identifier of the resource.
	 * @return                   Resource with a the specified id
	 */
	public Resource findById(String id) {
		return findById(id, null);
	}

	/**
	 * Returns a resource with the matching id.
	 *
	 * @param  id                Identifier of the resource.
	 * @param  userContext       The context of the known attribute.
	 * @return                   Resource with a the specified id, or null if none was found
	 */
	public Resource findById(String id, ResourceContext userContext) {
		Enumeration propOne = null;
		try {
			// The id is placed inside a quoted literal, and escapeSql doubles embedded quotes. For
			// example, O'Neil becomes 'O''Neil'.
			propOne = findResourcesByQueryString (" where ID = '" + escapeSql(id) + "'", "SQL", userContext);
			if (propOne.hasMoreElements())
				return (Resource)propOne.nextElement();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns an enumeration of Resources with a matching known<i>attribute</i>.
	 * is implemented through a JDBC SQL query and then calls findResourcesByQueryString() for the search
	 * @param  attribute         The know<i>attribute</i> of a resource.
	 * @param  value             The known <i>value</i> of a resource.
	 * @return                   Enumeration Resources with a the specified known
	 *      attribute. An empty Enumeration is returned if no matches were found.
	 */
	public Enumeration findResourcesByProperty(String attribute, String value) {
		return findResourcesByProperty(attribute, value, null);
	}

	/**
	 * Returns an enumeration of Resources with a matching known<i>attribute</i>.
	 * is implemented through a JDBC SQL query and then calls findResourcesByQueryString() for the search
	 * @param  attribute         The known<i>attribute</i> of a resource.
	 * @param  value             The known <i>value</i> of a resource.
	 * @param  userContext       The context of the known attribute.
	 * @return                   Enumeration Resources with a the specified known
	 *      attribute. An empty Enumeration is returned if no matches were found.
	 */
	public Enumeration findResourcesByProperty(String attribute, String value, ResourceContext userContext) {
		try {
			// Attribute names are compared without regard to case. LOCKING and LANGUAGE are
			// matched here by those names, while the columns read are LOCKING and LANG.
			if (attribute.equalsIgnoreCase("ID")) 
				return findResourcesByQueryString (" where ID = '" + escapeSql(value) + "'", "SQL", userContext);
			else if (attribute.equalsIgnoreCase("NAME")) 
				return findResourcesByQueryString (" where NAME = '" + escapeSql(value) + "'", "SQL", userContext);
			else if (attribute.equalsIgnoreCase("DESCRIPTION")) 
				return findResourcesByQueryString (" where DESCRIPTION = '" + escapeSql(value) + "'", "SQL", userContext);
			else if (attribute.equalsIgnoreCase("REFERENCES")) 
				return findResourcesByQueryString (" where " + REFERENCES_TABLE + " = '" + escapeSql(value) + "'", "SQL", userContext);
			else if (attribute.equalsIgnoreCase("NATURE")) 
				return findResourcesByQueryString (" where NATURE = '" + escapeSql(value) + "'", "SQL", userContext);
			else if (attribute.equalsIgnoreCase("LOCKING")) 
				return findResourcesByQueryString (" where LOCKING = '" + escapeSql(value) + "'", "SQL", userContext);
			else if (attribute.equalsIgnoreCase("WPCPGUID")) 
				return findResourcesByQueryString (" where WPCPGUID = '" + escapeSql(value) + "'", "SQL", userContext);
			else if (attribute.equalsIgnoreCase("QUICKEDIT")) 
				return findResourcesByQueryString (" where QUICKEDIT = '" + escapeSql(value) + "'", "SQL", userContext);
			else if (attribute.equalsIgnoreCase("ROOTPATH")) 
				return findResourcesByQueryString (" where ROOTPATH = '" + escapeSql(value) + "'", "SQL", userContext);
			else if (attribute.equalsIgnoreCase("DEFPROCESS")) 
				return findResourcesByQueryString (" where DEFPROCESS = '" + escapeSql(value) + "'", "SQL", userContext);
			else if (attribute.equalsIgnoreCase("PREVIEWURL")) 
				return findResourcesByQueryString (" where PREVIEWURL = '" + escapeSql(value) + "'", "SQL", userContext);
			else if (attribute.equalsIgnoreCase("PREVIEWPROFCLASS")) 
				return findResourcesByQueryString (" where PREVIEWPROFCLASS = '" + escapeSql(value) + "'", "SQL", userContext);
			else if (attribute.equalsIgnoreCase("SCOPEID")) 
				return findResourcesByQueryString (" where SCOPEID = '" + escapeSql(value) + "'", "SQL", userContext);
			else if (attribute.equalsIgnoreCase("EXPIREACTION")) 
				return findResourcesByQueryString (" where EXPIREACTION = '" + escapeSql(value) + "'", "SQL", userContext);
			else if (attribute.equalsIgnoreCase("EXPIREEMAIL")) 
				return findResourcesByQueryString (" where EXPIREEMAIL = '" + escapeSql(value) + "'", "SQL", userContext);
			else if (attribute.equalsIgnoreCase("AUTODELETEFREQ"))
				return findResourcesByQueryString (" where AUTODELETEFREQ = " + Integer.parseInt(value.trim()), "SQL", userContext);
			else if (attribute.equalsIgnoreCase("LANGUAGE")) 
				return findResourcesByQueryString (" where LANG = '" + escapeSql(value) + "'", "SQL", userContext);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Unknown attributes, and any failure above, fall through to the dynamic lookup, which
		// yields an empty Enumeration.
		return findByDynamicProperty(attribute, value);
	}

	/**
	 * Returns an enumeration of Resources matching the query.
	 *
	 * @param  query             The query string.
	 * @param  language          The query language. Only SQL is supported.
	 * @return                   Enumeration of Resources matching the query string.
	 *      An Enumeration is returned even if no matches were found.
	 * @exception QueryLanguageNotSupportedException Thrown if the query language is
	 *      not supported.
	 */
	public Enumeration findResourcesByQueryString(String query, String language) throws
			QueryLanguageNotSupportedException {
		return findResourcesByQueryString(query, language, null);
	}

	/**
	 * Returns an enumeration of Resources matching the query.
	 *
	 * @param  query             The query string, appended to the select statement.
	 * @param  language          The query language. Only SQL is supported.
	 * @param  userContext       User context that describes the search context.
	 * @return                   Enumeration of Resources matching the query string.
	 *      An Enumeration is returned even if no matches were found; null if no
	 *      connection could be obtained.
	 * @exception QueryLanguageNotSupportedException Thrown if the query language is
	 *      not supported.
	 */
	public Enumeration findResourcesByQueryString(String query, String language, ResourceContext userContext) throws
			QueryLanguageNotSupportedException {

		/*  The query must be a SQL query, raise an exception if it's not the case */
		if (!language.equalsIgnoreCase("SQL")) {
			throw new 
				QueryLanguageNotSupportedException("Query language is not supported ");
		}
		Vector selectedResources = new Vector();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Connection cn = getConnection(userContext);
		if (cn == null)
			return null;
		try {
			stmt = cn.prepareStatement(getSelectSQLString() + " " + query);
			rs = stmt.executeQuery();
			Resource r = null;
			// This inner catch keeps the rows already collected when iteration fails partway. Rows
			// that convert to null are skipped.
			try {
				while (rs.next()) {
					r = convertResultRowToResource(rs);
					if (r != null)
						selectedResources.addElement(r);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {if (rs != null) rs.close();}
			catch (SQLException sqle) {
			}
			try {if (stmt != null) stmt.close();}
			catch (SQLException sqle) {
			}
			closeConnection(cn, userContext);
		}
		// On a query failure the result is an empty Enumeration, not null.
		return (selectedResources.elements());
	}

	/**
	 * Can this resource search using search strings build in the language specified?
	 *
	 * @param  language          Identifier of the query language.
	 * @return                   True if queries can be run in the language specified.
	 */
	public boolean isQueryLanguageSupported(
			java.lang.String language) {
		if (language.equalsIgnoreCase("SQL")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns an enumeration of Resources whose column matches the given value.
	 *
	 * @param  columnIndex       column index to to search in
	 * @param  value             The known <i>value</i> of a resource.
	 * @return                   Enumeration Resources with a the specified known
	 *      attribute. An empty Enumeration is returned if no matches were found;
	 *      null if no connection could be obtained or the search failed.
	 */
	public Enumeration findByColumnValue(int columnIndex, String value, ResourceContext userContext)
			throws ArrayIndexOutOfBoundsException {
		Vector selectedResources = new Vector();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Connection cn = getConnection(userContext);
		if (cn == null)
			return null;
		try {

			// The whole table is selected and filtered in Java. columnIndex uses the 1-based
			// positions of the select list, and the comparison is exact and case-sensitive.
			stmt = cn.prepareStatement(this.getSelectSQLString());
			rs = stmt.executeQuery();
			while (rs.next()) {
				if (rs.getString(columnIndex).equals(value)) {
					selectedResources.addElement(convertResultRowToResource(rs));
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any failure, including a column value of null, makes the whole search return null.
			return null;
		} finally {
			try {if (rs != null) rs.close();}
			catch (SQLException sqle) {
			}
			try {if (stmt != null) stmt.close();}
			catch (SQLException sqle) {
			}
			closeConnection(cn, userContext);
		}
		return (selectedResources.elements());
	}


	/**
	 * Close a database resultset.<p>
	 * This method is called when a resultset resource is no longer being used.<p>
	 *
	 * @param  results  Database resultset
	 */
	public void closeResultSet(SelectResult results) {
		DBUtility.closeResultSet(results);
	}
	
	public void closeConnection(Connection con) {
		// The shared content helper is tried first. The connection is closed directly only when
		// the helper reports it did not handle it.
		if (!cmcontent.closeConnection(con)) {
			if (con != null) {
				try {
					con.close();
				} catch (Exception e) {
					// A close failure is logged and printed but never propagated, so cleanup in
					// finally blocks cannot mask the original outcome.
					Logger.log(Logger.ERROR,
					"ProjectsManager",
					"closeConnection",
					"logWCMExp0", e);
					e.printStackTrace();
				}
			}
		}
	}

	public void closeConnection(Connection con, ResourceContext uc) {
		// A connection taken with a context must be returned with that context. Without a context,
		// it goes through the helper-or-close path.
		if (uc != null)
			cmcontent.closeConnection(con, uc);
		else
			closeConnection(con);
	}

	protected Connection getConnection() {
		Connection retVal = cmcontent.getConnection();
		return retVal;

	}

	protected Connection getConnection(
			ResourceContext userContext) {
		Connection cn = null;
		// A null context falls back to the default connection from the shared helper.
		if (userContext != null)
			cn = cmcontent.getConnection(userContext);
		else
			cn = getConnection();
		return cn;
	}

       /**
        * convert the current result row to a resource
        *
        * @param  result           result to convert
        * @return                  the resource, or null if the row could not be read
        */
	protected Resource convertResultRowToResource(ResultSet result) {
		Projects res = null;
		try {
			// Columns are read by position, so this depends on the select list order matching the
			// column constants. A SQL NULL in AUTODELETEFREQ reads as 0.
			res = new Projects(result.getString(ID_COLUMN));
			res.setNAME(result.getString(NAME_COLUMN));
			res.setDESCRIPTION(result.getString(DESCRIPTION_COLUMN));
			res.setCONTEXTROOT(result.getString(CONTEXTROOT_COLUMN));
			res.setWARROOTPATH(result.getString(WARROOTPATH_COLUMN));
			res.setREFERENCES(result.getString(REFERENCES_COLUMN));
			res.setNATURE(result.getString(NATURE_COLUMN));
			res.setLOCK(result.getString(LOCK_COLUMN));
			res.setWPCPGUID(result.getString(WPCPGUID_COLUMN));
			res.setQUICKEDIT(result.getString(QUICKEDIT_COLUMN));
			res.setROOTPATH(result.getString(ROOTPATH_COLUMN));
			res.setDEFPROCESS(result.getString(DEFPROCESS_COLUMN));
			res.setPREVIEWURL(result.getString(PREVIEWURL_COLUMN));
			res.setPREVIEWPROFCLASS(result.getString(PREVIEWPROFCLASS_COLUMN));
			res.setSCOPEID(result.getString(SCOPEID_COLUMN));
			res.setEXPIREACTION(result.getString(EXPIREACTION_COLUMN));
			res.setEXPIREEMAIL(result.getString(EXPIREEMAIL_COLUMN));
			res.setAUTODELETEFREQ(result.getInt(AUTODELETEFREQ_COLUMN));
			res.setLANGUAGE((result.getString(LANGUAGE_COLUMN)));
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any read failure drops the whole row instead of returning a partly filled object.
			res = null;
		}
		return res;
	}
	
	/**
    * Reports whether the current project is configured for Quick Edit.<p>
    *
    * @param context  Cmcontext of user making change.<p>
    *
    * @return  true if project/workspace is configured for Quick Edit; false otherwise.
    *
    **/
    public static boolean isQuickEdit(Cmcontext context) {
        ProjectsManager mgr = new ProjectsManager();
        // A fresh manager is built just to run the lookup under the caller's context. findById
        // returns null when no project has this id.
        Projects prjPane = (Projects)mgr.findById(context.getProjectId(), context); 
        boolean res = prjPane != null && prjPane.isQuickEdit();
        return res;
    }
    
    /**
    * Reports whether content in this Project is under Versioning Control.<p>
    *
    * @param context Cmcontext for user making request.<p>
    *
    * @return  true if workspace is versioned; false otherwise.
    *
    **/
    public static boolean isVersioned(Cmcontext context) {
        return (VersionParams.isProjectVersioned(context.getProjectId(), context));
    }

    /**
     * Reset the current project class loader.
     *
     * @param context the current user context.
     */
    public static void resetProjectClassLoader(Cmcontext context) {

    	if (context != null) {
	        // A null context is ignored instead of raising an error.
	        ClasspathManager.getInstance().resetProjectClassLoader(context);
    	}
    }
    
    /**
     * Reset the current project state: the project class loader and the
     * rule slot descriptors.
     *
     * @param context the current user context.
     */
    public static void resetProjectState(Cmcontext context) {

    	if (context != null) {
	        // The class loader is reset before the rule slot descriptors, so the descriptors are
	        // rebuilt against the new loader.
	        resetProjectClassLoader(context);
	        CampaignManager.resetRuleSlotDescriptors(context);
    	}
    }
    
    /**
     * Initialize project state for current project.
     *
     * @param context  the current user context.
     * @param servletContext  current servlet context.
     */
    public static void initProjectState(Cmcontext context, ServletContext servletContext) {

    	if (context != null) {
	        Projects project = context.getProject();
	        String warRoot = null;
	        if (project != null &&
	        	project.getCONTEXTROOT() != null &&
	        	servletContext != null) {
	        	// The web application at the project's context root is located through the servlet
	        	// container. If it cannot be reached, warRoot stays null.
	        	servletContext = servletContext.getContext(project.getCONTEXTROOT());
	        	if (servletContext != null) {
	        		// An empty path gives the real file system root of that web application, which
	        		// can be null when the application is not expanded on disk.
	        		warRoot = servletContext.getRealPath("");
	        	}
	        }
	        // The descriptors are reset only when the class loader reports it was (re)initialized,
	        // so an unchanged loader keeps its cached descriptors.
	        if (ClasspathManager.getInstance().initProjectClassLoader(context, warRoot)) {
				CampaignManager.resetRuleSlotDescriptors(context);
	        }
		}
    }
    
    /**
     * Remove any state cached for the specified project.
     *
     * @param project  the project being removed from system.
     */
    public static void removeProjectState(Projects project) {

    	if (project != null) {
    		// The class loader entry is removed under getId() and the rule slots under getID().
    		// Both refer to this project and clear all of its workspaces.
    		ClasspathManager.getInstance().removeProjectClassLoaders(project.getId());
    		CampaignManager.removeRuleSlotDescriptors(project.getID());
    	}
    }

    /**
     * Remove any state cached for the specified project/workspace.
     *
     * @param context  the user context for user making request.
     */
    public static void removeProjectState(Cmcontext context) {

    	if (context != null) {
    		// Only the state for the current workspace of the project is cleared. Other workspaces
    		// keep their loaders and descriptors.
    		ClasspathManager.getInstance().removeProjectClassLoader(
    			context.getProjectId(), context.getCurrentWorkspaceName());
    		CampaignManager.removeRuleSlotDescriptors(
    			context.getProjectId(), context.getCurrentWorkspaceName());
    	}
    }
    
}
