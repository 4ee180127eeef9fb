/*
 * Stores and loads project records in the PROJECTS table over JDBC, and ties each project to class
 * loader and rule slot descriptor state. Writes (add, sync, delete) take a connection from
 * DBUtility, bind each Projects getter to a statement parameter, and close the statement and
 * connection in finally. Reads take a read-only connection, append a where clause to the shared
 * select list, and turn each row into a Projects object through convertResultRowToResource. The
 * column constants tie the select list order to that conversion and to the insert parameters.
 * Delete removes the row first and only then the entry in the access control hierarchy, while
 * static helpers build, reset or drop per-project state from a Cmcontext.
 */
package com.ibm.wcm.resources;

import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.usermanagement.DeleteFromHierarchyException;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.WcmException;
import com.ibm.wcm.version.base.VersionParams;
import com.ibm.websphere.exception.DistributedException;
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
import java.util.Locale;
import java.util.Vector;

import javax.servlet.ServletContext;

/**
 * The manager class for Projects
 *
 */
public class ProjectsManager implements ResourceDomain, ResourceManager{

       // Constants for column positions
	public final static int ID_COLUMN					= 1;
	/**
	 * Each value is the 1-based position of a column in the select lists of selectSQLString and
	 * selectForUpdateSQLString and the parameter index in insertSQLString, so all three must keep
	 * the same order when a column is added. The update statement does not use them, because it
	 * moves ID to the last parameter.
	 */
	public final static int NAME_COLUMN					= 2;
	public final static int DESCRIPTION_COLUMN				= 3;
	public final static int CONTEXTROOT_COLUMN				= 4;
	public final static int WARROOTPATH_COLUMN				= 5;
	public final static int REFERENCES_COLUMN					= 6;
	public final static int NATURE_COLUMN					= 7;
	public final static int LOCK_COLUMN					= 8;
	public final static int WPCPGUID_COLUMN				= 9;
	public final static int QUICKEDIT_COLUMN				= 10;
	public final static int ROOTPATH_COLUMN				= 11;
	public final static int DEFPROCESS_COLUMN				= 12;
	public final static int PREVIEWURL_COLUMN				= 13;
	public final static int PREVIEWPROFCLASS_COLUMN			= 14;
	public final static int SCOPEID_COLUMN			= 15;
	public final static int EXPIREACTION_COLUMN			= 16;
	public final static int EXPIREEMAIL_COLUMN			= 17;
	public final static int AUTODELETEFREQ_COLUMN			= 18;
	public final static int LANGUAGE_COLUMN                 = 19;
	public final static int INDEX_COLUMN                    = 20;

	/**
	 * Each clause holds one placeholder and is appended after the select list by
	 * findResourcesByQueryString2, which binds the searched value to it; findResourcesByProperty
	 * picks the clause from a property name.
	 */
	private static final String WHERE_ID 					= " where ID = ?";
	private static final String WHERE_NAME 				= " where NAME = ?";
	private static final String WHERE_DESCRIPTION 			= " where DESCRIPTION = ?";
	private static final String WHERE_NATURE 			= " where NATURE = ?";
	private static final String WHERE_LOCKING 			= " where LOCKING = ?";
	private static final String WHERE_WPCPGUID			= " where WPCPGUID = ?";
	private static final String WHERE_QUICKEDIT			= " where QUICKEDIT = ?";
	private static final String WHERE_ROOTPATH			= " where ROOTPATH = ?";
	private static final String WHERE_DEFPROCESS			= " where DEFPROCESS = ?";
	private static final String WHERE_PREVIEWURL			= " where PREVIEWURL = ?";
	private static final String WHERE_PREVIEWPROFCLASS		= " where PREVIEWPROFCLASS = ?";
	private static final String WHERE_SCOPEID			= " where SCOPEID = ?";
	private static final String WHERE_EXPIREACTION		= " where EXPIREACTION = ?";
	private static final String WHERE_EXPIREMAIL			= " where EXPIREEMAIL = ?";
	private static final String WHERE_AUTODELETEFREQ		= " where AUTODELETEFREQ = ?";
	private static final String WHERE_LANG			 	= " where LANG = ?";
	private static final String WHERE_INDEXING			        = " where INDEXING = ?";

	/**
	 * REFERENCES is an SQL keyword, so the column name is wrapped in the delimiters configured in
	 * GlobalSettings. Every statement below and the REFERENCES search use this quoted form, built
	 * once when the class loads.
	 */
	private static String REFERENCES_TABLE= new StringBuffer().append(GlobalSettings.sql_left_delimeter).append("REFERENCES").append(GlobalSettings.sql_right_delimeter).toString();
	
	/**
	 * Lists all twenty columns in the order of the column constants and has no where clause. The
	 * query methods add a clause after a space, and findByColumnValue runs it unchanged to scan
	 * the whole table.
	 */
	protected String selectSQLString = new StringBuffer().append("SELECT ID, NAME, DESCRIPTION, CONTEXTROOT, WARROOTPATH, ").
	                                       append(REFERENCES_TABLE).
	                                       append(", NATURE, LOCKING, WPCPGUID, QUICKEDIT, ROOTPATH, DEFPROCESS, PREVIEWURL, PREVIEWPROFCLASS, SCOPEID, EXPIREACTION, EXPIREEMAIL, AUTODELETEFREQ, LANG, INDEXING FROM PROJECTS" ).
	                                       toString();

	protected String deleteSQLString = "DELETE FROM PROJECTS WHERE ( ID = ? )";

	/**
	 * Parameters follow the column constant numbering, so add binds each value by its constant,
	 * for example NAME at 2 and INDEXING at 20.
	 */
	protected String insertSQLString = new StringBuffer("INSERT INTO PROJECTS ( ID, NAME, DESCRIPTION, CONTEXTROOT, WARROOTPATH, ").
	                                     append(REFERENCES_TABLE).
	                                     append(", NATURE, LOCKING, WPCPGUID, QUICKEDIT, ROOTPATH, DEFPROCESS, PREVIEWURL, PREVIEWPROFCLASS, SCOPEID, EXPIREACTION, EXPIREEMAIL, AUTODELETEFREQ, LANG, INDEXING ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )").
	                                     toString();

	/**
	 * Sets nineteen columns and takes ID as the twentieth parameter in the where clause, so every
	 * index is shifted by one from the constants: NAME is parameter 1 here but column 2 in a
	 * select.
	 */
	protected String updateSQLString = new StringBuffer().append("UPDATE PROJECTS SET NAME = ?, DESCRIPTION = ?, CONTEXTROOT = ?, WARROOTPATH = ?, ").
	                                       append(REFERENCES_TABLE).
	                                       append(" = ?, NATURE = ?, LOCKING = ?, WPCPGUID = ?, QUICKEDIT = ?, ROOTPATH = ?, DEFPROCESS = ?, PREVIEWURL = ?, PREVIEWPROFCLASS = ?, SCOPEID = ?, EXPIREACTION = ?, EXPIREEMAIL = ?, AUTODELETEFREQ = ?, LANG = ?, INDEXING = ? WHERE ( ( ID = ? ) )" ).
	                                       toString();

	/**
	 * Same columns and order as selectSQLString, restricted to one ID by its single placeholder,
	 * so convertResultRowToResource reads its rows the same way.
	 */
	protected String selectForUpdateSQLString = new StringBuffer().append("SELECT ID, NAME, DESCRIPTION, CONTEXTROOT, WARROOTPATH, ").
	                                               append(REFERENCES_TABLE).
	                                               append(", NATURE, LOCKING, WPCPGUID, QUICKEDIT, ROOTPATH, DEFPROCESS, PREVIEWURL, PREVIEWPROFCLASS, SCOPEID, EXPIREACTION, EXPIREEMAIL, AUTODELETEFREQ, LANG, INDEXING FROM PROJECTS WHERE ( ( ID = ? ) ) " ).
	                                               toString();

    /**
     * Created by the first constructor call and then shared by every instance, since initCmcontent
     * skips creation once the field is set.
     */
    private static ICmcontent cmcontent = null;
    
	public ProjectsManager()
	{
		initCmcontent();
	}

	private void initCmcontent() {
		if (cmcontent==null) {
			cmcontent = new Cmcontent();
		}
	}

	/**
	 * @return String sql string
	 */
	public String getSelectSQLString() {
		// Every statement-running method reads SQL through these getters rather than the fields,
		// so a subclass can change the statements by overriding them.
		return selectSQLString;
	}
	/**
	 * @return String sql string
	 */
	public String getDeleteSQLString() {
		return deleteSQLString;
	}
	/**
	 * @return String sql string
	 */
	public String getInsertSQLString() {
		return insertSQLString;
	}
	/**
	 * @return String sql string
	 */
	public String getUpdateSQLString() {
		return updateSQLString;
	}
	/**
	 * @return String sql string
	 */
	public String getSelectForUpdateSQLString() {
		return selectForUpdateSQLString;
	}

	/**
	 * Not supported; the two parameter add method must be used.
	 * @param res com.ibm.websphere.personalization.resources.Resource - Projects object
	 */
	public void add(Resource res) throws AddResourceException, DuplicateResourceException
	{
		throw new AddResourceException("Use 2 parameter add method");
	}
	/**
	 * @param res com.ibm.websphere.personalization.resources.Resource - Projects object
	 */
	public void add(Resource res, ResourceContext context)
  	   throws AddResourceException, DuplicateResourceException
	{
		// With no connection the method returns without inserting and without raising an error, so
		// the caller sees the same outcome as a success.
		Connection conn = DBUtility.getDBConnection();
		if( conn == null )
			return;
		PreparedStatement stmt = null;

		Projects proj = (Projects) res;
                // Project names are kept unique here. The lookup runs on its own read-only
                // connection before the insert, and any existing row with the same NAME rejects
                // the add.
                Enumeration existingProjects = findResourcesByProperty("NAME", proj.getNAME(), context);
		if(existingProjects.hasMoreElements())
		{
			// The throw happens before the try block, so the finally below would not close this
			// connection; it is closed by hand first.
			DBUtility.closeConnection(conn);
			throw new DuplicateResourceException(new StringBuffer().append("Project: ").append(proj.getNAME()).append(" already exists. ").toString());
		}
		try
		{
			stmt = conn.prepareStatement(getInsertSQLString());

			stmt.setString(ID_COLUMN,					proj.getID());
			stmt.setString(NAME_COLUMN,					proj.getNAME());
			stmt.setString(DESCRIPTION_COLUMN, 			proj.getDESCRIPTION());
			stmt.setString(CONTEXTROOT_COLUMN, 			proj.getCONTEXTROOT());
			stmt.setString(WARROOTPATH_COLUMN, 			proj.getWARROOTPATH());
			stmt.setString(REFERENCES_COLUMN, 			proj.getREFERENCES());
			stmt.setString(NATURE_COLUMN,				proj.getNATURE());
			stmt.setString(LOCK_COLUMN,					proj.getLOCK());
			stmt.setString(WPCPGUID_COLUMN,				proj.getWPCPGUID());
			stmt.setString(QUICKEDIT_COLUMN,			proj.getQUICKEDIT());
			stmt.setString(ROOTPATH_COLUMN,				proj.getROOTPATH());
			stmt.setString(DEFPROCESS_COLUMN,			proj.getDEFPROCESS());
			stmt.setString(PREVIEWURL_COLUMN,			proj.getPREVIEWURL());
			stmt.setString(PREVIEWPROFCLASS_COLUMN,		proj.getPREVIEWPROFCLASS());
			stmt.setString(SCOPEID_COLUMN,		proj.getSCOPEID());
			stmt.setString(EXPIREACTION_COLUMN,			proj.getEXPIREACTION());
			stmt.setString(EXPIREEMAIL_COLUMN,			proj.getEXPIREEMAIL());
			// AUTODELETEFREQ is the only column bound as an int; convertResultRowToResource reads
			// it back with getInt.
			stmt.setInt(AUTODELETEFREQ_COLUMN,			proj.getAUTODELETEFREQ());
			stmt.setString(LANGUAGE_COLUMN,                         proj.getLANGUAGE());
			stmt.setString(INDEX_COLUMN,                            proj.getINDEXING());

		    stmt.execute();

		}
		catch(Exception exc)
		{
			exc.printStackTrace();
			// Any failure, including a key violation reported by the database, surfaces as
			// AddResourceException carrying only the original message.
			throw new AddResourceException(exc.getMessage());
		}
		finally
		{
		    try { if (stmt != null) stmt.close(); } catch (SQLException e) {}
			DBUtility.closeConnection(conn);
		}
	}
	/**
	 * @param res com.ibm.websphere.personalization.resources.Resource - Projects object
	 */
	public void delete(Resource res)
	  throws DeleteResourceException
	{
		// A null context is passed on, and reaches the hierarchy delete as well.
		delete(res, null);
	}
	/**
	 * @param res com.ibm.websphere.personalization.resources.Resource - Projects object
	 */
	public void delete(Resource res, ResourceContext context)
	  throws DeleteResourceException
	{
		// Without a connection neither the row nor the hierarchy entry is removed, and no
		// exception is raised.
		Connection conn = DBUtility.getDBConnection();
		if( conn == null )
			return;
		PreparedStatement stmt = null;
		boolean deleteSuccess=true;
		try
		{
			stmt = conn.prepareStatement(getDeleteSQLString());

			// The ID comes from Resource.getId rather than a Projects getter, so no cast is needed
			// here.
			stmt.setString(1, res.getId());

		    // Deleting an ID that matches no row raises nothing, so the hierarchy delete below
		    // still runs.
		    stmt.execute();
		}
		catch(Exception exc)
		{
			// A failed row delete is logged and thrown as DeleteResourceException. It also clears
			// deleteSuccess, so the hierarchy entry is kept.
			System.err.println(new StringBuffer().append("failed to delete project: ").append(res.getId()).toString());
			deleteSuccess = false;
			exc.printStackTrace();
			throw new DeleteResourceException(exc.getMessage());
		}
		finally
		{
		    try { if (stmt != null) stmt.close(); } catch (SQLException e) {}
		    DBUtility.closeConnection(conn);
		}

		/*
		 * only if the delete statement above was successful will we try to delete from the hierarchy
		 */
		
		if (deleteSuccess) {
			// now do the delete from the hierarchy object
			try {
				// Runs after the finally block has closed the connection, so it is separate from
				// the row delete. If it fails, the row is already gone, and the error is returned
				// as DeleteResourceException.
				UserManager.getAccessControlHierarchy().delete(res, context);
			} catch (DeleteFromHierarchyException ex) {
				ex.printStackTrace();
				System.err.println(ex.getMessageArgs());
				throw new DeleteResourceException(ex.getMessage());
			}
		}
	}
	/**
	 * @param id The ID of the Projects to retrieve for update
	 */
	public Resource getForUpdate(String id)
	{
		return getForUpdate(id, null);
	}
	/**
	 * @param id The ID of the Projects to retrieve for update
	 */
	public Resource getForUpdate(String id, ResourceContext context)
	{
		Resource res = null;

		PreparedStatement stmt = null;
		ResultSet rs = null;

		// Returns null when no connection is available, when no row has the ID, or when the query
		// or row conversion fails. Failures are only printed.
		Connection conn = DBUtility.getReadOnlyDBConnection();
		if( conn == null )
			return null;

		try
		{
		    stmt = conn.prepareStatement(getSelectForUpdateSQLString());
		    stmt.setString(1, id);
		    rs = stmt.executeQuery();
			// Only the first row is converted; any further rows with the same ID are ignored.
			if (rs.next())
				res = convertResultRowToResource(rs);
		}
		catch(Exception exc)
		{
			exc.printStackTrace();
		}
		finally
		{
		    try { if (rs != null) rs.close(); } catch (SQLException e) {}
		    try { if (stmt != null) stmt.close(); } catch (SQLException e) {}
		    DBUtility.closeConnection(conn);
		}

		return res;
	}
	/**
	 * @param res com.ibm.websphere.personalization.resources.Resource - Projects object
	 */
	public void sync(Resource res)
	  throws ResourceUpdateException
	{
		sync(res, null);
	}
	/**
	 * @param res com.ibm.websphere.personalization.resources.Resource - Projects object
	 */
	public void sync(Resource res, ResourceContext context)
	  throws ResourceUpdateException
	{
		// Returns silently when no connection is available, leaving the row unchanged.
		Connection conn = DBUtility.getDBConnection();
		if( conn == null )
			return;
		PreparedStatement stmt=null;
		try
		{
			Projects proj = (Projects) res;
			stmt = conn.prepareStatement(getUpdateSQLString());

			// Indexes are written as numbers rather than column constants because the update
			// statement lists NAME first and ID last. For example, DESCRIPTION is parameter 2 here
			// while DESCRIPTION_COLUMN is 3.
			stmt.setString(1,					proj.getNAME());
			stmt.setString(2, 			proj.getDESCRIPTION());
			stmt.setString(3, 			proj.getCONTEXTROOT());
			stmt.setString(4, 			proj.getWARROOTPATH());
			stmt.setString(5, 			proj.getREFERENCES());
			stmt.setString(6,				proj.getNATURE());
			stmt.setString(7,					proj.getLOCK());
			stmt.setString(8,				proj.getWPCPGUID());
			stmt.setString(9,			proj.getQUICKEDIT());
			stmt.setString(10,				proj.getROOTPATH());
			stmt.setString(11,			proj.getDEFPROCESS());
			stmt.setString(12,			proj.getPREVIEWURL());
			stmt.setString(13,		proj.getPREVIEWPROFCLASS());
			stmt.setString(14,		proj.getSCOPEID());
			stmt.setString(15,			proj.getEXPIREACTION());
			stmt.setString(16,			proj.getEXPIREEMAIL());
			stmt.setInt(17,			proj.getAUTODELETEFREQ());
			stmt.setString(18,                         proj.getLANGUAGE());
			stmt.setString(19,                            proj.getINDEXING());
			// Binds the where clause. An ID with no row updates nothing and raises no error.
			stmt.setString(20,					proj.getID()); // ID

		    stmt.execute();
		}
		catch(Exception exc)
		{
			exc.printStackTrace();
			throw new ResourceUpdateException(exc.getMessage());
		}
		finally
		{
		    try { if (stmt != null) stmt.close(); } catch (SQLException e) {}
		    DBUtility.closeConnection(conn);
		}
	}	

	//------------- Implement ResourceDomain methods -------------

	/**
	 * Return indication if a domain supports dynamic attributes.
	 *
	 * @return The boolean indicating if the domain supports dynamic attributes.
	 */
	public boolean areDynamicAttributesSupported()
	{
		return true;
	}
	/**
	 * Dynamic properties are not supported; always returns an empty collection.
	 *
	 * @return The collection of Resources that satisfy the search criteria.
	 * @param name The name of the property.
	 * @param value The desired value of the property.
	 */
	public Enumeration findByDynamicProperty(String name, String value)
	{
		// No dynamic properties supported
		return new Vector().elements();
	}
	/**
	 * Locate a Resource object by a unique Identifier.
	 *
	 * @return The Resource object associated with the specified unique Identifier.
	 * @param id The unique Identifier.
	 */
	public Resource findById(String id)
	{
		return findById(id, null);
	}
	/**
	 * Locate a Resource object by a unique Identifier.
	 *
	 * @return The Resource object associated with the specified unique Identifier.
	 * @param id The unique Identifier.
	 */
	public Resource findById(String id, ResourceContext context)
	{
		Resource res = null;

		try
		{
		    // Runs the generic one-parameter query with WHERE_ID and returns the first match. It
		    // returns null when nothing matches or when any exception is thrown, since those are
		    // only printed.
		    Enumeration enumeration = findResourcesByQueryString2(WHERE_ID, "SQL", context, id);
		    if( enumeration.hasMoreElements() )
		    {
		    	res = (Resource) enumeration.nextElement();
			}
		}
		catch( Exception e )
		{
		    e.printStackTrace();
		}

		return res;
	}
	/**
	 * Locate a collection of Resources that satisfy set of property values.
	 *
	 * @return The collection of Resources that satisfy the search criteria.
	 * @param name The name of the property.
	 * @param value The desired value of the property.
	 */
	public Enumeration findResourcesByProperty(String name, String value)
	{
		return findResourcesByProperty(name, value, null);
	}
	/**
	 * Locate a collection of Resources that satisfy set of property values.
	 *
	 * @return The collection of Resources that satisfy the search criteria.
	 * @param name The name of the property.
	 * @param value The desired value of the property.
	 */
	public Enumeration findResourcesByProperty(String name, String value, ResourceContext context)
	{
		try
		{
			// Names are matched against a fixed list without regard to case, and two map to
			// differently named columns: LANGUAGE to LANG and INDEX to INDEXING. CONTEXTROOT and
			// WARROOTPATH have no entry. For example, ("language", "en") runs the select with
			// WHERE_LANG and binds en.
			if ( name.equalsIgnoreCase("ID") )
				return findResourcesByQueryString2(WHERE_ID, "SQL", context, value);
			if ( name.equalsIgnoreCase("NAME") )
				return findResourcesByQueryString2(WHERE_NAME, "SQL", context, value);
			if ( name.equalsIgnoreCase("DESCRIPTION") )
				return findResourcesByQueryString2(WHERE_DESCRIPTION, "SQL", context, value);
			// Built inline because the column needs the delimited name from REFERENCES_TABLE.
			if ( name.equalsIgnoreCase("REFERENCES") )
				return findResourcesByQueryString2(new StringBuffer().append(" where ").append(REFERENCES_TABLE).append(" = ?").toString(), "SQL", context, value);
			if ( name.equalsIgnoreCase("NATURE") )
				return findResourcesByQueryString2(WHERE_NATURE, "SQL", context, value);
			if ( name.equalsIgnoreCase("LOCKING") )
				return findResourcesByQueryString2(WHERE_LOCKING, "SQL", context, value);
			if ( name.equalsIgnoreCase("WPCPGUID") )
				return findResourcesByQueryString2(WHERE_WPCPGUID, "SQL", context, value);
			if ( name.equalsIgnoreCase("QUICKEDIT") )
				return findResourcesByQueryString2(WHERE_QUICKEDIT, "SQL", context, value);
			if ( name.equalsIgnoreCase("ROOTPATH") )
				return findResourcesByQueryString2(WHERE_ROOTPATH, "SQL", context, value);
			if ( name.equalsIgnoreCase("DEFPROCESS") )
				return findResourcesByQueryString2(WHERE_DEFPROCESS, "SQL", context, value);
			if ( name.equalsIgnoreCase("PREVIEWURL") )
				return findResourcesByQueryString2(WHERE_PREVIEWURL, "SQL", context, value);
			if ( name.equalsIgnoreCase("PREVIEWPROFCLASS") )
				return findResourcesByQueryString2(WHERE_PREVIEWPROFCLASS, "SQL", context, value);
			if ( name.equalsIgnoreCase("SCOPEID") )
				return findResourcesByQueryString2(WHERE_SCOPEID, "SQL", context, value);
			if ( name.equalsIgnoreCase("EXPIREACTION") )
				return findResourcesByQueryString2(WHERE_EXPIREACTION, "SQL", context, value);
			if ( name.equalsIgnoreCase("EXPIREEMAIL") )
				return findResourcesByQueryString2(WHERE_EXPIREMAIL, "SQL", context, value);
			// The searched value is bound as a string here as well, even though add and sync write
			// this column with setInt.
			if ( name.equalsIgnoreCase("AUTODELETEFREQ") )
				return findResourcesByQueryString2(WHERE_AUTODELETEFREQ, "SQL", context, value);
			if ( name.equalsIgnoreCase("LANGUAGE") )        
				return findResourcesByQueryString2(WHERE_LANG, "SQL", context, value);
			if ( name.equalsIgnoreCase("INDEX") )
				return findResourcesByQueryString2(WHERE_INDEXING, "SQL", context, value);
		}
		catch( Exception exc )
		{
		    exc.printStackTrace();
		}

		// Reached for a name outside the list, or after an exception, giving an empty enumeration.
		return findByDynamicProperty( name, value );
   }

	/**
	 * Locate a collection of Resource that satify a query string.
	 *
	 * @return The collection of Resources that satisfy the search criteria.
	 * @param query The clause appended to the select statement.
	 * @param language The query language.
	 */
	public Enumeration findResourcesByQueryString(String query, String language)
      throws QueryLanguageNotSupportedException
	{
		return findResourcesByQueryString(query, language, null);
	}
	/**
	 * Locate a collection of Resource that satify a query string.
	 *
	 * @return The collection of Resources that satisfy the search criteria.
	 * @param query The clause appended to the select statement.
	 * @param language The query language.
	 */
	public Enumeration findResourcesByQueryString(String query, String language, ResourceContext context)
      throws QueryLanguageNotSupportedException 
	{
		// Only SQL, in any letter case, is accepted, and anything else is refused before a
		// connection is taken.
		if( !language.equalsIgnoreCase("SQL") )
		{
			throw new QueryLanguageNotSupportedException("Query language is not supported ");
		}

		Vector vector = new Vector();

		PreparedStatement stmt = null;
		ResultSet rs = null;

		Connection conn = DBUtility.getReadOnlyDBConnection();
		// Returns null rather than an empty enumeration when no connection is available, and
		// callers get that null directly.
		if( conn == null )
			return null;

		try
		{
		    // The caller's text is appended after one space exactly as given, and nothing is
		    // bound, so it must be a complete clause with no placeholders.
		    stmt = conn.prepareStatement(new StringBuffer().append(getSelectSQLString()).append(" ").append(query).toString());
		    rs = stmt.executeQuery();

			try
			{
				// A failure while reading rows ends the loop but keeps the rows already collected.
				// Rows whose conversion returned null are skipped.
				while (rs.next())
				{
					Resource res = convertResultRowToResource(rs);
					if (res != null) {
						vector.addElement(res);
					}
				}
			}
			catch(Exception exc)
			{
			    exc.printStackTrace();
			}
		}
		catch(Exception exc)
		{
		    exc.printStackTrace();
		}
		finally
		{
		    try { if (rs != null) rs.close(); } catch (SQLException e) {}
		    try { if (stmt != null) stmt.close(); } catch (SQLException e) {}
		    DBUtility.closeConnection(conn);
		}

		// Returns the collected rows, which are empty after a failed prepare or query.
		return vector.elements();
	}

		/**
	 * Locate a collection of Resource that satify a query string.
	 *
	 * @return The collection of Resources that satisfy the search criteria.
	 * @param query The clause appended to the select statement, with one parameter.
	 * @param language The query language.
	 * @param value The value bound to the query parameter.
	 */
	public Enumeration findResourcesByQueryString2(String query, String language, ResourceContext context, String value)
      throws QueryLanguageNotSupportedException 
	{
		if( !language.equalsIgnoreCase("SQL") )
		{
			throw new QueryLanguageNotSupportedException("Query language is not supported ");
		}

		Vector vector = new Vector();

		PreparedStatement stmt = null;
		ResultSet rs = null;

		Connection conn = DBUtility.getReadOnlyDBConnection();
		if( conn == null )
			return null;

		try
		{
		    // The clause needs exactly one placeholder, which receives value, and every WHERE_
		    // constant has that form. With none or more than one, binding or execution fails into
		    // the catch and an empty enumeration is returned.
		    stmt = conn.prepareStatement(new StringBuffer().append(getSelectSQLString()).append(" ").append(query).toString());
		    stmt.setString(1, value);
		    rs = stmt.executeQuery();

			try
			{
				while (rs.next())
				{
					Resource res = convertResultRowToResource(rs);
					if (res != null) {
						vector.addElement(res);
					}
				}
			}
			catch(Exception exc)
			{
			    exc.printStackTrace();
			}
		}
		catch(Exception exc)
		{
		    exc.printStackTrace();
		}
		finally
		{
		    try { if (rs != null) rs.close(); } catch (SQLException e) {}
		    try { if (stmt != null) stmt.close(); } catch (SQLException e) {}
		    DBUtility.closeConnection(conn);
		}

		return vector.elements();
	}
	public boolean isQueryLanguageSupported(String language)
	{
		// Applies the same case-insensitive test that both query methods use before they run.
		return language.equalsIgnoreCase("SQL");
	}

	/**
	 * Scans every row of PROJECTS and compares the given column in Java with equals, so matching
	 * is case-sensitive and is not done in SQL. columnIndex takes the column constant numbering,
	 * for example NAME_COLUMN (2). Any exception, including an index outside 1 to 20, makes it
	 * return null and drops matches found so far, and having no connection also gives null.
	 */
	public Enumeration findByColumnValue(int columnIndex, String value, ResourceContext context)
	  throws ArrayIndexOutOfBoundsException
	{
		Vector vector = new Vector();

		PreparedStatement stmt = null;
		ResultSet rs = null;

		Connection conn = DBUtility.getReadOnlyDBConnection();
		if( conn == null )
			return null;

		try
		{
		    stmt = conn.prepareStatement(getSelectSQLString());
		    rs = stmt.executeQuery();

			while( rs.next() )
			{
				if(rs.getString(columnIndex).equals(value))
					vector.addElement(convertResultRowToResource(rs));
			}
		}
		catch(Exception exc)
		{
		    exc.printStackTrace();
		    return null;
		}
		finally
		{
		    try { if (rs != null) rs.close(); } catch (SQLException e) {}
		    try { if (stmt != null) stmt.close(); } catch (SQLException e) {}
		    DBUtility.closeConnection(conn);
		}

		return vector.elements();
	}

	/**
	 * Reads a row by the column constant positions, so it expects the column order of the select
	 * statements above. Any read error is printed and null is returned, and both query methods
	 * skip null rows.
	 */
	protected Resource convertResultRowToResource(ResultSet rs)
	{
		Projects res = null;
		try
		{
			// The ID goes to the constructor, and every other column is set afterwards.
			res = new Projects(rs.getString(ID_COLUMN));
			res.setNAME(rs.getString(NAME_COLUMN));
			res.setDESCRIPTION(rs.getString(DESCRIPTION_COLUMN));
			res.setCONTEXTROOT(rs.getString(CONTEXTROOT_COLUMN));
			res.setWARROOTPATH(rs.getString(WARROOTPATH_COLUMN));
			res.setREFERENCES(rs.getString(REFERENCES_COLUMN));
			res.setNATURE(rs.getString(NATURE_COLUMN));
			res.setLOCK(rs.getString(LOCK_COLUMN));
			res.setWPCPGUID(rs.getString(WPCPGUID_COLUMN));
			res.setQUICKEDIT(rs.getString(QUICKEDIT_COLUMN));
			res.setROOTPATH(rs.getString(ROOTPATH_COLUMN));
			res.setDEFPROCESS(rs.getString(DEFPROCESS_COLUMN));
			res.setPREVIEWURL(rs.getString(PREVIEWURL_COLUMN));
			res.setPREVIEWPROFCLASS(rs.getString(PREVIEWPROFCLASS_COLUMN));
			res.setSCOPEID(rs.getString(SCOPEID_COLUMN));
			res.setEXPIREACTION(rs.getString(EXPIREACTION_COLUMN));
			res.setEXPIREEMAIL(rs.getString(EXPIREEMAIL_COLUMN));
			res.setAUTODELETEFREQ(rs.getInt(AUTODELETEFREQ_COLUMN));
			res.setLANGUAGE(rs.getString(LANGUAGE_COLUMN));
			res.setINDEXING(rs.getString(INDEX_COLUMN));                           
		}
		catch(Exception exc)
		{
		    exc.printStackTrace();
		    return null;
		}

		return res;
	}

	/**
	 * Builds a fresh manager and looks the project up by the context's project id, passing the
	 * Cmcontext as the resource context. The answer comes from Projects.isQuickEdit.
	 */
	public static boolean isQuickEdit(Cmcontext context)
	{
		ProjectsManager pm = new ProjectsManager();
		Projects proj = (Projects)pm.findById(context.getProjectId(),context);
		boolean quickedit = proj.isQuickEdit();
		return quickedit;
	}

	public static boolean isVersioned(Cmcontext context) 
	{
		// Delegates to VersionParams with the project id and the same context.
		return VersionParams.isProjectVersioned(context.getProjectId(), context);
	}
	
	public static void resetProjectClassLoader(Cmcontext cmcontext) {
		// A null context is ignored; otherwise ClasspathManager resets the loader for that
		// context.
		if (cmcontext != null) {
			ClasspathManager cpm = ClasspathManager.getInstance();
			cpm.resetProjectClassLoader(cmcontext);
		}
	}
	
	/**
	 * Resets the class loader and then the rule slot descriptors, the same pair that
	 * initProjectState updates. A null context is ignored.
	 */
	public static void resetProjectState(Cmcontext cmcontext) {
		if (cmcontext != null) {
			resetProjectClassLoader(cmcontext);	
			CampaignManager.resetRuleSlotDescriptors(cmcontext);
		}
	}

	/**
	 * Prepares per-project runtime state. It fills a missing language and stores it, resolves the
	 * project's web application root on disk, and then asks ClasspathManager for a class loader.
	 */
	public static void initProjectState(Cmcontext cmcontext, ServletContext servletContext) {
		if (cmcontext != null) {
			Projects project = cmcontext.getProject();
			String warRoot = null;
			if (project != null) {
				// A null or empty LANGUAGE gets the default locale's language code, for example
				// en, and is written back at once with sync. A failed write is only printed, and
				// the in-memory value stays set.
				if (project.getLANGUAGE()==null || project.getLANGUAGE().length()<1) {
					Locale l = Locale.getDefault();
					project.setLANGUAGE(l.getLanguage());
					ProjectsManager pm = new ProjectsManager();
					try {
						pm.sync(project);
					}
					catch (ResourceUpdateException rue) {
						rue.printStackTrace();
					}
				}
				if (project.getCONTEXTROOT()!=null && servletContext!=null) {
					// Looks up the servlet context of the project's context root, and
					// getRealPath("") on it gives that application's root directory on disk. If
					// the project, its context root, either servlet context or that path is null,
					// warRoot stays null and null is passed on.
					servletContext = servletContext.getContext(project.getCONTEXTROOT());
					if (servletContext != null) 
						warRoot=servletContext.getRealPath("");
				}
			}
			ClasspathManager cpm = ClasspathManager.getInstance();
			// Rule slot descriptors are reset only when initProjectClassLoader returns true.
			if (cpm.initProjectClassLoader(cmcontext, warRoot)) 
				CampaignManager.resetRuleSlotDescriptors(cmcontext);
		}
	}

	/**
	 * Removes state keyed by the project id alone, through the plural removeProjectClassLoaders;
	 * the Cmcontext overload below also passes the current workspace name.
	 */
	public static void removeProjectState(Projects proj) {
		if (proj != null) {
			ClasspathManager cpm = ClasspathManager.getInstance();
			cpm.removeProjectClassLoaders(proj.getId());
			CampaignManager.removeRuleSlotDescriptors(proj.getID());
		}
	}
	
	/**
	 * Removes only the entries for the context's project id and current workspace name, and
	 * ignores a null context.
	 */
	public static void removeProjectState(Cmcontext cmcontext) {
		if (cmcontext != null) {
			ClasspathManager cpm = ClasspathManager.getInstance();
			cpm.removeProjectClassLoader(cmcontext.getProjectId(),cmcontext.getCurrentWorkspaceName());
			CampaignManager.removeRuleSlotDescriptors(cmcontext.getProjectId(), cmcontext.getCurrentWorkspaceName());
		}
	}
}
