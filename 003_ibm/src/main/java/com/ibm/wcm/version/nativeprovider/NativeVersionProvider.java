/*
 * Keeps versions of content resources in shadow tables named V_ plus the live table name, cut to
 * 29 characters, which hold copies of live rows plus a version id and label, and keeps matching
 * copies of each resource's WPCPMETADATA row in V_WPCPMETADATA. putResource makes sure the shadow
 * tables exist, creating them from bean introspection on first use. It numbers the new version one
 * past the highest stored, copies the live row, its metadata row and its multivalue rows, and
 * prunes the oldest version once the gap reaches 100. getResource runs the other way: it writes a
 * chosen version over the live row and metadata, replaces the live multivalue rows and reloads the
 * resource. Most methods that run SQL open their own DBUtility connection and close it in a
 * finally block, and SQL text follows GlobalSettings such as the database type and the 390 and 400
 * platforms.
 */
package com.ibm.wcm.version.nativeprovider;

import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.servlet.personalization.util.db.DBPortability;
import com.ibm.wcm.Fileresource;
import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.commands.GenerateCommand;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontent;
import com.ibm.wcm.resources.LinksTable;
import com.ibm.wcm.resources.MultivalueInfo;
import com.ibm.wcm.resources.MultivalueInfoManager;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.resources.WPCPMetadataAuthoringManager;
import com.ibm.wcm.resources.gen.WpcpmetadataGen;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.ColumnDescriptor;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.SpectUtility;
import com.ibm.wcm.utils.SqlCreateTableUtils;
import com.ibm.wcm.version.base.AbstractVersionProvider;
import com.ibm.wcm.version.base.VersionException;
import com.ibm.wcm.version.base.VersionInfo;
import com.ibm.wcm.version.utils.WCPTools;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.common.ClasspathManager;
import com.ibm.websphere.personalization.resources.InitException;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.query.base.QueryException;

import java.beans.BeanInfo;
import java.beans.FeatureDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * This class implements the Native Versioning capabilities of WCP.
 * In Native Versioning, versions for resources of a project are stored in
 * tables which mirror the resource tables, with two extra columns,
 * VERSIONID and VERSIONLABEL, added.  These table names will be the same as the 
 * resource table names with "V_" prepended at the beginning.
 * 
 */

public class NativeVersionProvider extends AbstractVersionProvider {
	
	/**
	 * Prepended to a live table name to form its version table name; getVersionTableName and the
	 * inline copies of its logic cut the result to MAX_TABLENAME_INDEX characters.
	 */
	private static final String PREFIX = "V_";
	/**
	 * Column holding the version number as text; version numbers are written with Integer.toString
	 * and parsed back with Integer.valueOf, so every stored value must be a decimal integer.
	 */
	private static final String VERSION_COLUMN = "VERSIONID";
	
	/* Number of prior versions to keep for each resource */
	private static final int MAX_VERSIONS = 100;
	/**
	 * Length cap for version table names: a name of 29 characters or more keeps only its first 29,
	 * so V_ plus a 30-character table name, 32 characters in all, loses its last 3.
	 */
	private static final int MAX_TABLENAME_INDEX = 29;
	
	/**
	 * Sentinel held in place of SQL NULL while column values sit in Lists and Hashtables (a
	 * Hashtable cannot hold null values); before binding, any value equal to this string is
	 * written with setNull and the column's recorded JDBC type.
	 */
	private static final String WCPNULL = "WCPNULL";
	/**
	 * Cached AS/400 database name, filled by the first getDBNameFromAS400 call that succeeds and
	 * shared by every instance for the life of the class.
	 */
	private static String dbName = null;
	
    /**
     * Bean property names of WPCPMetadata whose column names and JDBC types the static initializer
     * records in the fields below.
     */
    private final static String METADATA_VERSIONID = "versionID";
    private final static String METADATA_PROJECTID = "projectID";
    private final static String METADATA_GUID      = "WPCPGuid";
    private final static String METADATA_WORKSPACE = "workspace";
    
    /**
     * Column name and JDBC type of the versionID property; the column receives a literal version
     * number when metadata rows are copied and is one of the three primary key columns of
     * V_WPCPMETADATA.
     */
    private static String METADATA_VERSIONID_COLUMN;
    private static int METADATA_VERSIONID_COLUMN_TYPE;
    
    /**
     * Workspace column of the metadata table; in V_WPCPMETADATA rows it holds the resource GUID
     * instead of a workspace name, and it is set back to the current workspace name when a version
     * is restored.
     */
    private static String METADATA_WORKSPACE_COLUMN;
    private static int METADATA_WORKSPACE_COLUMN_TYPE;
    
    /**
     * Project id column, the first primary key column of V_WPCPMETADATA.
     */
    private static String METADATA_PROJECTID_COLUMN;
    private static int METADATA_PROJECTID_COLUMN_TYPE;
    
    /**
     * GUID column, the second primary key column of V_WPCPMETADATA.
     */
    private static String METADATA_GUID_COLUMN;
    private static int METADATA_GUID_COLUMN_TYPE;
    
    /**
     * Column names and ibmwcp.dbtype values of every WPCPMetadata property in ibmwcp.columnOrder
     * order; the two lists are parallel, and the select, insert and update builders all walk them
     * in this one order so positional values line up.
     */
    private static List METADATA_COLUMN_LIST;
    private static List METADATA_TYPE_LIST;
    /**
     * Sorted WPCPMetadata descriptors, passed as the column set when V_WPCPMETADATA is created;
     * METADATA_PRIMARY_DESC is the descriptor SpectUtility reports as primary.
     */
    private static PropertyDescriptor[] METADATA_PROPERTY_DESC;
	private static PropertyDescriptor METADATA_PRIMARY_DESC;

    /**
     * Class objects loaded on first use through loadClass and cached in these fields for later
     * calls.
     */
    static Class wpcpMetadataClass;
    static Class nativeVersionProviderClass;
    
    static {
    	try {
    		// Introspection runs once per class load; the WPCPMetadata class is loaded by name
    		// through loadClass and cached in wpcpMetadataClass.
    		BeanInfo bifo = Introspector.getBeanInfo(wpcpMetadataClass != null ? wpcpMetadataClass : (wpcpMetadataClass = loadClass("com.ibm.wcm.resources.WPCPMetadata")));
			METADATA_PROPERTY_DESC = bifo.getPropertyDescriptors();
			// Sorting by ibmwcp.columnOrder fixes the column order used by every metadata SQL
			// builder, so selected values and update parameters share positions.
			METADATA_PROPERTY_DESC = SpectUtility.sortPropertyDescriptorsBy(METADATA_PROPERTY_DESC, "ibmwcp.columnOrder");

	    	METADATA_PRIMARY_DESC = SpectUtility.getPrimaryDescriptor(bifo, METADATA_PROPERTY_DESC);
	    	
	    	if (METADATA_PROPERTY_DESC != null) {
	    		METADATA_COLUMN_LIST = new ArrayList();
	    		METADATA_TYPE_LIST = new ArrayList();
	    		for (int i = 0; i < METADATA_PROPERTY_DESC.length; i++) {
	    			// Both lists get one entry per descriptor even when an attribute is missing
	    			// and getValue yields null, which keeps their indices parallel.
	    			METADATA_COLUMN_LIST.add(METADATA_PROPERTY_DESC[i].getValue("ibmwcp.columnName"));
	    			METADATA_TYPE_LIST.add(METADATA_PROPERTY_DESC[i].getValue("ibmwcp.dbtype"));
	        		
	        		if (METADATA_PROPERTY_DESC[i].getName().equals(METADATA_VERSIONID)) {
	        			METADATA_VERSIONID_COLUMN = (String)METADATA_PROPERTY_DESC[i].getValue("ibmwcp.columnName");
	        			// The dbtype attribute is cast to Integer and unboxed; a missing value
	        			// throws here and the catch below ends the scan early.
	        			METADATA_VERSIONID_COLUMN_TYPE = ((Integer)METADATA_PROPERTY_DESC[i].getValue("ibmwcp.dbtype")).intValue();
	        			// The versionID descriptor is marked not nullable; this same descriptor
	        			// array is later handed to table creation for V_WPCPMETADATA.
	        			METADATA_PROPERTY_DESC[i].setValue("ibmwcp.nullable", Boolean.FALSE);
	        		} else if (METADATA_PROPERTY_DESC[i].getName().equals(METADATA_PROJECTID)) {
	        			METADATA_PROJECTID_COLUMN = (String)METADATA_PROPERTY_DESC[i].getValue("ibmwcp.columnName");
	        			METADATA_PROJECTID_COLUMN_TYPE = ((Integer)METADATA_PROPERTY_DESC[i].getValue("ibmwcp.dbtype")).intValue();
	        		} else if (METADATA_PROPERTY_DESC[i].getName().equals(METADATA_GUID)) {
	    				METADATA_GUID_COLUMN = (String)METADATA_PROPERTY_DESC[i].getValue("ibmwcp.columnName");
	        			METADATA_GUID_COLUMN_TYPE = ((Integer)METADATA_PROPERTY_DESC[i].getValue("ibmwcp.dbtype")).intValue();
    				} else if (METADATA_PROPERTY_DESC[i].getName().equals(METADATA_WORKSPACE)) {
	    				METADATA_WORKSPACE_COLUMN = (String)METADATA_PROPERTY_DESC[i].getValue("ibmwcp.columnName");
	        			METADATA_WORKSPACE_COLUMN_TYPE = ((Integer)METADATA_PROPERTY_DESC[i].getValue("ibmwcp.dbtype")).intValue();
	    			}
	    		}
	    	}
    	} catch (Exception e) {
    		// Failures are only printed: the lists then stay null or partly filled, and the four
    		// column fields keep whatever was set before the failure.
    		e.printStackTrace();
    	}
    }
    

	/**
	 * Copy a row from the original metadata table into the version table.
	 * 
	 * @param info the VersionInfo object which contains the metadata resource to be 
     *           stored as its resource.
	 * @param schema the name of the database schema, or the empty string if there is none.
	 * @exception VersionException
	 * @see  #checkForMetadataTable
	 */
	private void copyMetadataTableRow(VersionInfo info, String schema) throws VersionException 
	{
		trace("copyMetadataTableRow", "begin method");
		
		// The statement is INSERT ... SELECT from the live metadata table, so the copy runs inside
		// the database; the three parameters bound below follow its WHERE clause: project, current
		// workspace name, resource GUID.
		StringBuffer sqlString = buildMetadataInsert(info, schema);
    	trace("copyMetadataTableRow", "Executing Metadata Insert Query: " + sqlString.toString());
        Connection connection = DBUtility.getDBConnection (info.getContext());
        if (connection == null) {
            throw new VersionException("Could not create connection to database", "auditNoDBConnection");
        }
        
        Statement statement = null;

        try {    
            PreparedStatement insertStatement = connection.prepareStatement(sqlString.toString());
            statement = insertStatement;
            // String.valueOf turns a null project into the text null rather than failing.
            insertStatement.setString(1, String.valueOf(info.getProject()));
            insertStatement.setString(2, String.valueOf(info.getContext().getCurrentWorkspaceName()));
            // The GUID comes from the metadata attached to the in-memory resource and must match
            // the live row's GUID column; when no row matches, executeUpdate returns 0 and no
            // exception is raised.
            insertStatement.setString(3, String.valueOf(WPCPMetadata.getWPCPMetadataFromResource(info.getResource()).getWPCPGuid()));

            int rows = insertStatement.executeUpdate();
            
            trace("copyMetadataTableRow", "Rows Affected: " + rows);

        } catch (Exception e) {
        	e.printStackTrace();
            // Any failure, SQL or otherwise, is wrapped in a VersionException with the
            // generalVersionError key and the original message.
            throw new VersionException(e.getMessage(), 
                    "generalVersionError", new String[] {  }, e.getMessage());
        } finally {

            // Close all of the database elements
            try {
                statement.close();
            } catch (Exception e) {
            }
        	
			// The connection is handed back in every case, after the statement close is attempted.
			DBUtility.closeConnection (connection, info.getContext());
		}
		
		trace("copyMetadataTableRow", "end method");
	}

	/**
	 * Builds INSERT INTO V_WPCPMETADATA (all metadata columns) SELECT ... FROM WPCPMETADATA, where
	 * the select list repeats the columns except that the version column becomes the quoted
	 * version number and the workspace column becomes the quoted resource GUID. With columns A, V
	 * (version) and W (workspace), version 4 and GUID g1, the select list reads A, '4', 'g1'. The
	 * statement takes three parameters: project, workspace, GUID.
	 */
	private StringBuffer buildMetadataInsert(VersionInfo info, String schema) {
		WPCPMetadata metadata = WPCPMetadata.getWPCPMetadataFromResource(info.getResource());
		
    	// The overrides apply only to the select list; the target column list built next uses the
    	// plain names.
    	StringBuffer columns = buildMetadataColumns(schema, info.getVersion(), metadata.getWPCPGuid());
    	
    	StringBuffer versionColumns = buildMetadataColumns(schema, null, null);
    	
    	   try {
	            // On the 400 platform the schema becomes the database name read from the JDBC URL
	            // plus a dot; if that lookup throws, the caller's schema is kept.
	            if (GlobalSettings.databasePlatform.equals("400")) {
	                schema = getDBNameFromAS400(info).concat(".");
	            }
	        } catch (VersionException ve) {
	            
	        }
    	
    	// Schema and table name are joined without a separator, so a non-empty schema must already
    	// end in a dot.
    	StringBuffer sqlString = new StringBuffer("INSERT INTO ");
    	sqlString.append(schema);
        sqlString.append(PREFIX);
        sqlString.append("WPCPMETADATA");
    	sqlString.append(" ( ");
    	sqlString.append(versionColumns.toString());
    	sqlString.append(" ) ");
    	
    	sqlString.append("SELECT ");
    	sqlString.append(columns.toString());
        sqlString.append(" FROM ");
        sqlString.append(schema);
        sqlString.append("WPCPMETADATA");
        sqlString.append(" WHERE ");
        sqlString.append(schema);
        sqlString.append("WPCPMETADATA");
        sqlString.append(".");
        sqlString.append("WPCPPROJECTID");
        sqlString.append(" = ? AND ");
        sqlString.append(schema);
        sqlString.append("WPCPMETADATA");
        sqlString.append(".");
        sqlString.append("WPCPWORKSPACE");
        sqlString.append(" = ? AND ");
        sqlString.append(schema);
        sqlString.append("WPCPMETADATA");
        sqlString.append(".");
        sqlString.append("WPCPGUID");
        sqlString.append(" = ?");
		
		return sqlString;
	}
	
	/**
	 * Builds a SELECT over V_WPCPMETADATA returning one stored metadata version, with its
	 * workspace column replaced by workspaceOverride as a quoted literal so the row can be written
	 * straight back into the live table. Its three parameters are project, the value held in the
	 * versioned workspace column, and the version id.
	 */
	private StringBuffer buildMetadataSelect(VersionInfo info, String schema, String workspaceOverride, String guid) {
		WPCPMetadata.getWPCPMetadataFromResource(info.getResource());
		
    	StringBuffer columns = buildMetadataColumns(schema, null, workspaceOverride);
    	
    	     try {
	            // Same 400-platform schema rule as buildMetadataInsert; the column list above is
	            // built before the schema changes and does not use it.
	            if (GlobalSettings.databasePlatform.equals("400")) {
	                schema = getDBNameFromAS400(info).concat(".");
	            }
	        } catch (VersionException ve) {
	            
	        }
    	
    	StringBuffer sqlString = new StringBuffer("SELECT ");
    	sqlString.append(columns.toString());
        sqlString.append(" FROM ");
        sqlString.append(schema);
        sqlString.append(PREFIX);
        sqlString.append("WPCPMETADATA");
        sqlString.append(" WHERE ");
        sqlString.append(schema);
        sqlString.append(PREFIX);
        sqlString.append("WPCPMETADATA");
        sqlString.append(".");
        sqlString.append("WPCPPROJECTID");
        sqlString.append(" = ? AND ");
        sqlString.append(schema);
        sqlString.append(PREFIX);
        sqlString.append("WPCPMETADATA");
        sqlString.append(".");
        sqlString.append("WPCPWORKSPACE");
        sqlString.append(" = ? AND ");
        sqlString.append(METADATA_VERSIONID_COLUMN);
        sqlString.append(" = ?");
		
		return sqlString;
	}

	/**
	 * Builds UPDATE WPCPMETADATA SET col = ? for every metadata column WHERE project, workspace
	 * and GUID match three more parameters. With n metadata columns it takes n + 3 parameters: the
	 * values at 1..n in METADATA_COLUMN_LIST order, then project at n+1, workspace at n+2 and GUID
	 * at n+3, which is how updateMetadataRow binds them.
	 */
	private StringBuffer buildMetadataUpdate(VersionInfo info, String schema) {
		WPCPMetadata metadata = WPCPMetadata.getWPCPMetadataFromResource(info.getResource());
		
    	StringBuffer columns = buildMetadataUpdateColumns(schema);
    	
    	try {
            if (GlobalSettings.databasePlatform.equals("400")) {
                schema = getDBNameFromAS400(info).concat(".");
            }
        } catch (VersionException ve) {
            
        }
    	
    	StringBuffer sqlString = new StringBuffer("UPDATE ");
        sqlString.append(schema);
        sqlString.append("WPCPMETADATA");
    	sqlString.append(" SET ");
    	sqlString.append(columns.toString());
        sqlString.append(" WHERE ");
        sqlString.append(schema);
        sqlString.append("WPCPMETADATA");
        sqlString.append(".");
        sqlString.append("WPCPPROJECTID");
        sqlString.append(" = ? AND ");
        sqlString.append(schema);
        sqlString.append("WPCPMETADATA");
        sqlString.append(".");
        sqlString.append("WPCPWORKSPACE");
        sqlString.append(" = ? AND ");
        sqlString.append(schema);
        sqlString.append("WPCPMETADATA");
        sqlString.append(".");
        sqlString.append("WPCPGUID");
        sqlString.append(" = ?");
		
		return sqlString;
	}

	/**
	 * Joins the metadata column names with commas in METADATA_COLUMN_LIST order. A non-null
	 * versionOverride replaces the version column with a quoted literal and a non-null
	 * workspaceOverride does the same for the workspace column; quotes inside an override are
	 * doubled, so it's becomes 'it''s'. On the 390 platform plain column names are wrapped in
	 * double quotes; literals are not.
	 */
	private StringBuffer buildMetadataColumns(String schema, String versionOverride, String workspaceOverride) {
		StringBuffer columns = new StringBuffer();
    	Iterator i = METADATA_COLUMN_LIST.iterator();
    	while (i.hasNext()) {
    		StringBuffer column = new StringBuffer();
    		String columnName = (String)i.next();
    		// The override is matched against names captured by the static block, so it only takes
    		// effect when that block found the versionID and workspace properties.
    		if (columnName.equals(METADATA_VERSIONID_COLUMN) && versionOverride != null) {
    			column.append("'");
    			column.append(versionOverride.replace("'", "''"));
    			column.append("'");
    		} else if (columnName.equals(METADATA_WORKSPACE_COLUMN) && workspaceOverride != null) {
           	    column.append("'");
    			column.append(workspaceOverride.replace("'", "''"));
    			column.append("'"); 
    		} else {
    			if (GlobalSettings.databasePlatform.equals("390")) {
    			    columnName = new StringBuffer().append("\"").append(columnName).append("\"").toString();
    			}
    			column.append(columnName);
    		}
    		columns.append(column.toString());
    		// A separator is added only when another column follows, so there is no trailing
    		// comma.
    		if (i.hasNext()) {
    			columns.append(", ");
    		}
    	}
    	
    	return columns;
	}

	/**
	 * Produces col = ? for each metadata column in the same order as buildMetadataColumns, so a
	 * row selected with that list can be bound by position; on 390 each name is double-quoted.
	 */
	private StringBuffer buildMetadataUpdateColumns(String schema) {
		StringBuffer columns = new StringBuffer();
    	Iterator i = METADATA_COLUMN_LIST.iterator();
    	while (i.hasNext()) {
    		StringBuffer column = new StringBuffer();
    		String columnName = (String)i.next();
            column.append(columnName);
            if (GlobalSettings.databasePlatform.equals("390")) {
                columns.append("\"");
                columns.append(column.toString());
                columns.append("\"");
            } else {
                columns.append(column.toString());
            }
            columns.append(" = ?");
    		if (i.hasNext()) {
    			columns.append(", ");
    		}
    	}
    	
    	return columns;
	}
	
	/**
	 * Restores one metadata version: selects the V_WPCPMETADATA row for the project, the given
	 * guid and the version id in info, with the workspace column replaced by the current workspace
	 * name, then writes each selected value over the live WPCPMETADATA row matched by project,
	 * current workspace and the resource's GUID. Select and update share METADATA_COLUMN_LIST
	 * order, so value i goes to column i.
	 */
	private void updateMetadataRow(VersionInfo info, String schema, String guid) throws VersionException {
		trace("updateMetadataRow", "begin method");
		
		StringBuffer sqlSelect = buildMetadataSelect(info, schema, info.getContext().getCurrentWorkspaceName(), guid);
	    trace("updateMetadataRow", "Finding versioned metadata instance: " + sqlSelect);
	    
	    Connection connection = DBUtility.getDBConnection (info.getContext());
        if (connection == null) {
            throw new VersionException("Could not create connection to database", "auditNoDBConnection");
        }
        
        PreparedStatement ps = null;
        Statement statement = null;     
        ResultSet rs = null;
        // Holds one value per metadata column; nulls become WCPNULL so the list can be walked and
        // tested with equals when binding.
        List objectList = new ArrayList();

        try {    
            trace("updateMetadataRow", "Creating statement.");
			PreparedStatement selectStatement = connection.prepareStatement(sqlSelect.toString());
			statement = selectStatement;
			selectStatement.setString(1, String.valueOf(info.getProject()));
			// The second parameter matches the versioned workspace column, which holds the GUID
			// written when the version was stored.
			selectStatement.setString(2, guid);
			selectStatement.setString(3, String.valueOf(info.getVersion()));
			
			trace("updateMetadataRow", "Executing statement.");
            rs = selectStatement.executeQuery();
            // The select list has exactly one entry per metadata column, so result columns
            // 1..colCount map to METADATA_COLUMN_LIST by position.
            int colCount = METADATA_COLUMN_LIST.size();
            
            if (rs.next()) {
            	for (int i = 1; i <= colCount; i++) {
                    Object obj = rs.getObject(i);
                    if (obj == null) {
                        objectList.add(WCPNULL);
                    } else {
                        objectList.add(obj);
                    }
                }
            } else {
            	// A missing version is an error here; the catch below rethrows it with the same
            	// message and the generalVersionError key.
            	throw new VersionException("Metadata version not found.", "generalVersionError");
            }
            
            StringBuffer sqlUpdate = buildMetadataUpdate(info, schema);
            
            trace("updateMetadataRow", "Updating metadata instance: " + sqlUpdate);
            
            ps = connection.prepareStatement(sqlUpdate.toString());
            int type;
            int counter = 1;
            List typeList = METADATA_TYPE_LIST;
            
            Object o;
            trace("updateMetadataRow", "Object List: " + objectList);
            trace("updateMetadataRow", "Type List: " + typeList);
            
 			for( Iterator i = objectList.iterator(); i.hasNext(); ) {
 				// The type comes from the static METADATA_TYPE_LIST at the same index, so a null
 				// is bound with the column's declared JDBC type.
 				type = ((Integer)typeList.get(counter-1)).intValue();
 				o = i.next();
 				trace("updateMetadataRow", "Setting parameter: " + counter + " with " + o + " of type " + type);
 				
 				if (o.equals(WCPNULL)) {
 					ps.setNull(counter, type);
 				} else {
 					// setObject with a target type asks the driver to convert the value read from
 					// the version table to that column type.
 					ps.setObject(counter, o, type);
 				}
 				counter++;
 			}
 			// After n value parameters counter is n + 1, and the three WHERE parameters follow:
 			// project, current workspace, GUID.
 			ps.setString(counter++, String.valueOf(info.getProject()));
 			ps.setString(counter++, String.valueOf(info.getContext().getCurrentWorkspaceName()));
 			ps.setString(counter, String.valueOf(WPCPMetadata.getWPCPMetadataFromResource(info.getResource()).getWPCPGuid()));

 			int rows = ps.executeUpdate(); 
 			
            trace("updateMetadataRow", "Rows affected: " + rows);
        } catch (Exception e) {
            trace("updateMetadataRow", e.getMessage());
            throw new VersionException(e.getMessage(),
                    "generalVersionError", new String[] {  }, e.getMessage());
            
        } finally {
            // Each resource is closed in its own try so one failing close, or a null never
            // assigned, does not stop the others or the connection release.
            try {
				rs.close();
			} catch (Exception e) {
			}
            try {
				statement.close();
			} catch (Exception e) {
			}
            try {
				ps.close();
			} catch (Exception e) {
			}
            DBUtility.closeConnection (connection, info.getContext());
        }
        
        trace("updateMetadataRow", "end method");
	}

	/**
	 *  Check for the table and create it (if necessary).
	 * 
	 * @param versionInfo the VersionInfo object which contains the resource to be 
     *           stored as its resource.
     * @param tableName The name of the metadata table for the resource
     * @param schema schema name of the version table
     * @return true if the table exists, false if it does not
     * @exception VersionException
	 * @see  #copyTableRow
	 * @see  #checkForMetadataTable
	 */
	private boolean checkForTable(VersionInfo versionInfo, String tableName, String schema, String primaryKey) throws VersionException {
		// Probes the version table, V_ plus tableName, not the live table; when it is missing it
		// is created, together with V_WPCPMETADATA if that is missing too. Returns true unless the
		// bean has no property descriptors, and reports other failures as VersionException.
		trace("checkForTable", "begin method");
		boolean result = true;
        
		trace("checkForTable()", "TABLE NAME1 = " + tableName);
		// doTableCheck applies the V_ prefix and the length cap itself, so the plain table name is
		// passed.
		boolean tableExists = doTableCheck(versionInfo, tableName);
		
		if (!tableExists) {
			trace("checkForTable", "checking for metadata table");
			// checkForMetadataTable returns true whenever it does not throw, so the throw below is
			// reached only through a false from it.
			tableExists = checkForMetadataTable(versionInfo, tableName);
			if (!tableExists) {
				throw new VersionException("Unable to find/create metadata version table",
				"unableToCreateTable");
			}
			trace("checkForTable", "metadata table created successfully");
			
			// table does not exist, create it
			trace("checkForTable", "table does not exist");
			
			// Table creation uses its own connection, separate from the ones used by the checks
			// above.
			Connection conn = DBUtility.getDBConnection(versionInfo.getContext());
			if (conn == null) {
				throw new VersionException("Could not create connection to database",
				"auditNoDBConnection");
			}
			
			StringBuffer createTable = new StringBuffer();
			Statement statement = null;
			ResultSet resultSet = null;
			
			try {
				// If this is a fileresource, we need to create this table differently.
				if (versionInfo.getResource() instanceof Fileresource) {
					// create table for fileresource
					createTable = new StringBuffer();
					// File resources get a fixed column layout instead of one derived from their
					// bean, with the version id in the primary key next to URI, path and project.
					createTable.append("CREATE TABLE ");
					createTable.append(PREFIX);
					createTable.append("FILERESOURCE ");
					createTable.append("( WCPURI VARCHAR(255) NOT NULL, ");
					createTable.append("PATH VARCHAR(255) NOT NULL, ");
					createTable.append("WCPMIMETYPE VARCHAR(255), ");
					createTable.append("WCPTEMPLATE CHAR(1), ");
					createTable.append("PROJECTID VARCHAR(32) NOT NULL, ");
					createTable.append("WORKSPACE VARCHAR(100) NOT NULL, ");
					createTable.append("VERSIONID VARCHAR(255) NOT NULL, ");
					createTable.append("VERSIONLABEL VARCHAR(255), ");
					createTable.append("PUBLISHABLE CHAR(1), ");
					createTable.append("CACHEABLE CHAR(1), ");
					// Only the content column type varies by database: BLOB(100M) for db2 and
					// cloudscape, IMAGE for sqlserver, plain BLOB for the rest.
					if (GlobalSettings.databaseType.equals("db2")) {
						createTable.append("WCPCONTENT BLOB(100M), ");
					} else if (GlobalSettings.databaseType.equals("cloudscape")) {
						createTable.append("WCPCONTENT BLOB(100M), ");
					} else if (GlobalSettings.databaseType.equals("sqlserver")) {
						createTable.append("WCPCONTENT IMAGE, ");
					} else {
						createTable.append("WCPCONTENT BLOB, ");
					}
					createTable.append("PRIMARY KEY (WCPURI,PATH,VERSIONID,PROJECTID) )");
					// Oracle alone gets a LOB storage clause after the closing parenthesis.
					if (GlobalSettings.databaseType.equals("oracle")) {
						createTable.append(" LOB(WCPCONTENT) STORE AS (   STORAGE ( MAXEXTENTS 100) )");
					}
					
					trace("checkForTable", "FR createTable query: " + createTable.toString());
					// Send the SQL
					statement = conn.createStatement();
					// This DDL runs whatever GlobalSettings.createDatabaseTables says, unlike the
					// DDL issued by createTablesForProperties.
					statement.executeUpdate(createTable.toString());
					
					
				} else {
					PropertyDescriptor resourcePrimaryPD = null;
					// create table for other resource
					int periodIndex = tableName.lastIndexOf('.');
					// A qualified name such as S1.NEWS is split at its last period into schema S1
					// and table NEWS, replacing the schema argument.
					if (periodIndex != -1) {
						schema = tableName.substring(0, periodIndex);
						tableName = tableName.substring(periodIndex+1);
					}
					// A trailing period left by a caller-built prefix is stripped so the schema is
					// a bare name.
					if (schema.endsWith(".")) {
						schema = schema.substring(0, schema.length()-1);
					}
					// get Property Descriptors
					PropertyDescriptor[] properties = null;
					try {
						// The bean class is loaded through the project class loader taken from the
						// context and then introspected for its properties.
						ClassLoader loader = ClasspathManager.getInstance().getProjectClassLoader(versionInfo.getContext());

						Class beanClass = Class.forName(versionInfo.getBeanName(), true, loader);
						BeanInfo bifo = Introspector.getBeanInfo(beanClass);
						properties = bifo.getPropertyDescriptors();
						if (properties == null) {
							// Returning false here still runs the finally block, which releases
							// the statement and connection.
							return false;
						}
						resourcePrimaryPD = SpectUtility.getPrimaryDescriptor(bifo, properties);
						// When no descriptor is reported as primary, the first property in
						// introspection order stands in.
						if (resourcePrimaryPD == null)
							resourcePrimaryPD = properties[0];
					} catch(Exception e) {
						// The InitException raised here is caught by the outer catch and rewrapped
						// as a VersionException.
						throw new InitException(e.getMessage());
					}
						
					// Properties are ordered by ibmwcp.columnOrder before the DDL is built, which
					// fixes the column order of the new tables.
					properties = SpectUtility.sortPropertyDescriptorsBy(properties, "ibmwcp.columnOrder");
					
					// get MultiValueInfo for this resource collection
					MultivalueInfo[] multiValues = getMultiValueTables(versionInfo);
					
					// One Statement serves every CREATE TABLE issued for the resource and its
					// multivalue tables.
					statement = conn.createStatement();
					
					trace("checkForTable()", "Resource Table Name = " + tableName);
					
					// Creates the version table of the resource and of each of its multivalue
					// tables in one pass.
					createTablesForProperties(schema, tableName, properties, resourcePrimaryPD, multiValues, statement);
					
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				throw new VersionException(e.getMessage(), 
				"generalVersionError", new String[] {  }, e.getMessage());
			} finally {
				try {
					resultSet.close();
				} catch (Exception e2) {
				}
				try {
					
					statement.close();
				} catch (Exception e3) {
				}
				
				DBUtility.closeConnection (conn, versionInfo.getContext());	
			}
		}
		
		trace("checkForTable", "end method");
		return result;
	}
	
	private boolean checkForMetadataTable(VersionInfo versionInfo, String schema) throws VersionException {
		// Creates V_WPCPMETADATA from the statically introspected metadata descriptors when
		// doTableCheck cannot find it; result stays true, so failures surface only as
		// VersionException.
		trace("checkForMetadataTable", "begin method");
		boolean result = true;
        
		boolean tableExists = doTableCheck(versionInfo, "WPCPMETADATA");
		if (!tableExists) {
			
				Statement statement = null;
	            ResultSet resultSet = null;
					
				Connection conn = DBUtility.getDBConnection(versionInfo.getContext());
				if (conn == null) {
				    throw new VersionException("Could not create connection to database", 
				            "auditNoDBConnection");
				}
				
				try {
					statement = conn.createStatement();
					trace("checkForTable()", "Metadata Table Name = " + "WPCPMETADATA");
					// No multivalue info is passed, and createTablesForProperties creates the
					// table without a schema qualifier whatever schema is given.
					createTablesForProperties(schema, "WPCPMETADATA", METADATA_PROPERTY_DESC, METADATA_PRIMARY_DESC, null, statement);
				} catch (Exception e) {
					e.printStackTrace();
					throw new VersionException(e.getMessage(), 
						"generalVersionError", new String[] { }, e.getMessage());
				} finally {
					try {
						resultSet.close();
					} catch (Exception e2) {
					}
					try {
						statement.close();
					} catch (Exception e3) {
					}
					
					DBUtility.closeConnection (conn, versionInfo.getContext()); 
				}
		}
			
		trace("checkForMetadataTable", "end method");
		return result;
	}	
	
	/**
	 * Tells whether the version table for tableName exists by running SELECT COUNT(*) on it: a
	 * successful query means present, while an SQL error that normalizes to -204, the DB2 code for
	 * an undefined name, means absent. Any other error, or a missing connection, is thrown as a
	 * VersionException.
	 */
	private boolean doTableCheck(VersionInfo versionInfo, String tableName) throws VersionException {
		// check for table
        boolean tableExists = false;
        
        Connection conn = DBUtility.getDBConnection(versionInfo.getContext());
        if (conn == null) {
            throw new VersionException("Could not create connection to database", 
                    "auditNoDBConnection");
        }
        
        Statement statement = null;
        ResultSet resultSet = null;

        try {
            // construct check statement
            StringBuffer query = new StringBuffer("SELECT COUNT(*) FROM ");
            query.append(getVersionTableName(tableName));
            trace("checkForTable", "checkQuery: " + query.toString());
            
            // Send the SQL
            statement = conn.createStatement();
            resultSet = statement.executeQuery(query.toString());
            
            // COUNT(*) returns exactly one row whenever the table exists, so any row means
            // present.
            if (resultSet.next()) {
                // no need to process the result, if a row was returned the table 
                // exists already
                tableExists = true;
                
            }
        }  catch (SQLException e) {
            // The vendor code is normalized through DBPortability with Cmcontent's portability
            // code before the -204 comparison.
            int nativeCode = DBPortability.normalizeErrorCode(e, Cmcontent.getDBPortabilityVendorCode());
            if (nativeCode == -204) {
            	// table does not exist
            	return tableExists;           	
            } else {
            	System.err.println("Error code: " + e.getErrorCode());
        		e.printStackTrace();
        		throw new VersionException(e.getMessage(), 
        		"generalVersionError", new String[] {  }, e.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new VersionException(e.getMessage(), 
                    "generalVersionError", new String[] {  }, e.getMessage());
        } finally {

            // Close all of the database elements
            try {
                resultSet.close();
            } catch (Exception e2) {
            }
            try {
                statement.close();
            } catch (Exception e3) {
            }
            DBUtility.closeConnection (conn, versionInfo.getContext());			
        }
		return tableExists;		
	}
	
	/**
	 * Delegates to the base provider with no native-specific setup.
	 */
	public boolean init(String newId, String paramsFile) {
		return super.init(newId, paramsFile);
	}
	
	/** 
	 * Adds the specified version of a resource to the version Repository
	 * @param versionInfo The VersionInfo which contains the resource being versioned.
	 * @return true on success; errors are signalled with a VersionException
	 * The table name, primary key, key value, schema and path are taken from WCPTools.getResourceInfo.
	 */	
	public boolean putResource(VersionInfo versionInfo) throws VersionException {
		
		// Order matters: the version number is computed and set on the resource before anything is
		// copied, so the copied rows carry it; then the live row, the metadata row and the
		// multivalue rows are copied, and the oldest version pruned.
		trace("putResource()", "begin method");
        
		// get the table and value
		String[] values = WCPTools.getResourceInfo(versionInfo);
        
		// WCPTools.getResourceInfo returns, in order, the table name, primary key column, key
		// value, schema and path.
		String tableName = values[0];
		String primaryKey = values[1];
		String value = values[2];
		String schema = values[3];
		String path = values[4];
      
		trace("putResource()", "tableName = " + tableName);
		trace("putResource()", "primaryKey = " + primaryKey);
		trace("putResource()", "value = " + value);
		trace("putResource()", "schema = " + schema);
		trace("putResource()", "path = " + path);
		
		trace("putResource()", "checking for version table for: " + versionInfo.getBeanName());
		// check for table or create
		trace("putResource()", "TABLE NAME = " + tableName);
		// Creates the version tables on first use; checkForTable throws instead of returning false
		// except when the bean has no properties.
		boolean tableExists = checkForTable(versionInfo, tableName, schema, primaryKey);
		if (!tableExists) {
			throw new VersionException("Unable to find/create version table for this resource",
			"unableToCreateTable");
		}
		
		trace("putResource()", "version table created successfully");
		// get version number
		int nextVersionNumber = getNextVersionNumber(versionInfo, tableName, schema, primaryKey, value, path);
		// With stored versions 1, 2 and 5 the next number is 6; with none it is 1. It is stored on
		// versionInfo as text, where copyTableRow and copyMetadataTableRow read it.
		versionInfo.setVersion(Integer.toString(nextVersionNumber));
		trace("putResource()", "nextVersionNumber = " + nextVersionNumber);
		
		try {
			Resource resource = versionInfo.getResource();
	        WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(resource);
			((WpcpmetadataGen)md).setVersionID(versionInfo.getVersion());
			// The new version id is set on the resource's metadata and the resource synced through
			// its authoring manager before the copy; a failure aborts the put.
			AuthoringManagerWrapper wrapper = versionInfo.getAuthManager();
			wrapper.sync(resource, versionInfo.getContext());
		} catch (Exception e) {
			e.printStackTrace();
			throw new VersionException(e.getMessage(), "generalVersionError");
		}
		
		// perform a copy contents of resource to versioned table
		String versiontablename = getVersionTableName(tableName);

		// Put mode: the WORKSPACE column of the version row receives the resource GUID, and
		// VERSIONID and VERSIONLABEL receive the new number and label.
		copyTableRow(versionInfo, tableName, versiontablename, schema, primaryKey, value, path, true, false);
		
		// Copies the live metadata row into V_WPCPMETADATA with the same version number, its
		// workspace column again holding the GUID.
		copyMetadataTableRow(versionInfo, schema);
		
		// updates Multivalue Resource Tables, if needed
		addMultiValueVersion(versionInfo, value, path);
		
		// The oldest number is read after the new row was inserted, so the new version is included
		// in the scan.
		int oldestVersion = getOldestVersionNumber(versionInfo, tableName, schema, primaryKey, value, path); 
    	trace("putResource()", "oldestVersion: " + oldestVersion);
        
    		// Pruning starts when the new number is at least 100 above the oldest: with versions 1
    		// to 101 stored, 101 - 1 = 100, so version 1 is deleted and 100 remain. At most one
    		// version is removed per call.
    		if (nextVersionNumber - oldestVersion >= MAX_VERSIONS) {
    			// prune version	
			pruneVersion(versionInfo, tableName, schema, primaryKey, value, path, oldestVersion);
    				
    			// updates Multivalue Resource Tables
    			pruneMultiValueVersion(versionInfo, value, path, oldestVersion);    
    		}	
		
		// The version id is set again and synced through a new WPCPMetadataAuthoringManager; a
		// failure here is logged and does not fail the put.
		WPCPMetadata metadata = WPCPMetadata.getWPCPMetadataFromResource(versionInfo.getResource());
		((WpcpmetadataGen)metadata).setVersionID(Integer.toString(nextVersionNumber));
		try {
			WPCPMetadataAuthoringManager manager = new WPCPMetadataAuthoringManager();
			manager.sync(metadata, versionInfo.getContext());
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log(Logger.ERROR, this.getClass(), "putResource", "failed to set version");
		}
		
		trace("putResource()", "end method");
		
		return true;
	}
	
	/**
	 * Retrieves the contents of a specific version of this resource
	 * @param versionInfo an VersionInfo object which specifies what resource to retrieve
	 * @return the actual requested version of the original resource
	 * The table name, primary key, key value, schema and path are taken from WCPTools.getResourceInfo.
	 */	
	public Resource getResource(VersionInfo versionInfo) throws VersionException {
		Resource resource = null;
		// A null or empty version is rejected before any database work; the value latest_version
		// is resolved to the highest stored number further down.
		if (versionInfo.getVersion() == null || versionInfo.getVersion().equals("")) {
			throw new VersionException("Version Number to retrieve not specified", "noVersionNumber");
		}
		// get the table and value
		String[] values = WCPTools.getResourceInfo(versionInfo);
		String tableName = values[0];
		String primaryKey = values[1];
		String value = values[2];
		String schema = values[3];
		String path = values[4];
        
        try {
            // The resource is synced through its authoring manager before the version tables are
            // checked; a failure aborts the restore.
            Resource res = versionInfo.getResource();
            AuthoringManagerWrapper wrapper = versionInfo.getAuthManager();
            wrapper.sync(res, versionInfo.getContext());
        } catch (Exception e) {
            e.printStackTrace();
            throw new VersionException(e.getMessage(), "generalVersionError");
        }
		// the version table must exist, create it if it does not
		boolean tableExists = checkForTable(versionInfo, tableName, schema, primaryKey);
		if (!tableExists) {
			throw new VersionException ("Unable to find/create version table for this resource", 
					"unableToCreateTable");
		}
		// latest_version is replaced on versionInfo itself, so later steps and the caller see the
		// numeric version.
		if (versionInfo.getVersion().equals("latest_version")) {
        	String latestVersion = Integer.toString(getLatestVersion(versionInfo, tableName, schema, primaryKey, value, path));
        	versionInfo.setVersion(latestVersion);
        }
		
		Connection connection = DBUtility.getDBConnection(versionInfo.getContext());
		if (connection == null) {
			throw new VersionException("Could not create connection to database", "auditNoDBConnection");
		}
		
		// check whether the requested version exists and restore it into the resource table
		PreparedStatement statement = null;	
		ResultSet resultSet = null;
		boolean versionExists = false;
		// Same naming rule as getVersionTableName: V_ plus the table name, cut to 29 characters.
		String versiontablename = PREFIX + tableName;
        if (versiontablename.length() >= MAX_TABLENAME_INDEX) {
            versiontablename = versiontablename.substring(0, MAX_TABLENAME_INDEX);
        }
		try {
			
			// The existence check matches project, key value, version and path; workspace is not
			// part of the match, since version rows hold the GUID in that column.
			StringBuffer query = new StringBuffer("SELECT * FROM ");
			query.append(versiontablename);
			query.append(" WHERE ");
			query.append("PROJECTID");
			query.append(" = ? AND ");
			query.append(primaryKey);
			query.append(" = ? AND ");
			query.append(VERSION_COLUMN);
			query.append(" = ? AND ");
			query.append("PATH");
			query.append(" = ?");
			
			trace("getResource()", "version exists query: " + query.toString());
			
			statement = connection.prepareStatement(query.toString());
			
			statement.setString(1, String.valueOf(versionInfo.getProject()));
			statement.setObject(2, value);
			statement.setString(3, String.valueOf(versionInfo.getVersion()));
			statement.setString(4, path);
			
			resultSet = statement.executeQuery();
			
			if (resultSet.next()) {
				// a returned row means the requested version exists
				versionExists = true;
			}
			
			// When the version does not exist nothing is changed and the method returns null.
			if (versionExists) {
			
				// copy version row into main table
                updateTableRow(versionInfo, versiontablename, tableName, schema, primaryKey, value, path);
			
				// restore the multivalue rows of this version as well
				trace("getResource()", "getting multivalue versions");
				// Live multivalue rows of this resource are deleted before the versioned ones are
				// copied back, so the restored set replaces the current one instead of adding to
				// it.
				deleteMultiValueVersion(versionInfo, value, path);
				getMultiValueVersion(versionInfo, value, path);
			
                AuthoringManagerWrapper authManager = versionInfo.getAuthManager();
                // The resource is reloaded by id so the returned object reflects the rows just
                // written; findById may give null, which skips the steps below.
                resource = authManager.findById(versionInfo.getResource().getId(), versionInfo.getContext());
                
                // sync links and auto-generate, if the resource is not a fileresource
                if ((resource != null) && !(resource instanceof Fileresource)) {
                    // For restored non-file resources the links table and auto-generation are
                    // refreshed, using the reloaded object's bean properties.
                    BeanInfo bifo = Introspector.getBeanInfo(resource.getClass());                    

                    PropertyDescriptor[] properties = bifo.getPropertyDescriptors();
                    
                    // sync LinksTable for this resource
                    LinksTable.updateLinksTable(versionInfo.getContext(), resource, properties);
                    
                    // submit auto-generation request
                    GenerateCommand.submitAutoGenerate(versionInfo.getContext(), versionInfo.getBeanName(), resource.getId());				

                }
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new VersionException(e.getMessage(), 
			"generalVersionError", new String[] {  }, e.getMessage());
		} finally {
			try {
				resultSet.close();
			} catch (Exception e) {
			}
			
			try {
				statement.close();
			} catch (Exception e) {
			}
			
			DBUtility.closeConnection(connection, versionInfo.getContext());
		}		
		
		// After a restore the version id is written to the reloaded resource's metadata; a failure
		// there is only logged.
		if (resource != null) {
	        WPCPMetadata metadata = WPCPMetadata.getWPCPMetadataFromResource(resource);
	    	((WpcpmetadataGen)metadata).setVersionID(versionInfo.getVersion());
	        try {
				WPCPMetadataAuthoringManager manager = new WPCPMetadataAuthoringManager();
				manager.sync(metadata, versionInfo.getContext());
			} catch (Exception e) {
				e.printStackTrace();
				Logger.log(Logger.ERROR, this.getClass(), "putResource", "failed to set version");
			}		
		}

		
		trace("getResource()", "end method");
		return resource;
	}
	
	/**
	 * Retrieves a listing of the version history for the specified resource
	 * @param versionInfo the VersionInfo object for which contains the resource
	 * @return a two-dimensional String[][] array which contains a list of String[] pairs, where the String[0] is
	 * 		the version id of the resource, and String[1] is the version label
	 * The table name, primary key, key value, schema and path are taken from WCPTools.getResourceInfo.
	 */	
	public String[][] getVersionHistory(VersionInfo versionInfo) throws VersionException {
    	
		// get the table and value
		String[] values = WCPTools.getResourceInfo(versionInfo);
		String tableName = values[0];
		String primaryKey = values[1];
		String value = values[2];
		String schema = values[3];
		String path = values[4];
        
		// the version table must exist, create it if it does not
		boolean tableExists = checkForTable(versionInfo, tableName, schema, primaryKey);
		if (!tableExists) {
			throw new VersionException ("Unable to find/create version table for this resource", 
					"unableToCreateTable");
		}
		
		String versiontablename = PREFIX + tableName;
        if (versiontablename.length() >= MAX_TABLENAME_INDEX) {
            versiontablename = versiontablename.substring(0, MAX_TABLENAME_INDEX);
        } 
		
		// get versionids for this table version
		StringBuffer query = new StringBuffer("SELECT VERSIONID, VERSIONLABEL FROM ");
		// Only id and label are fetched; rows match on project, key value and path, in every
		// workspace.
		query.append(versiontablename);
		query.append(" WHERE ");
		query.append("PROJECTID");
		query.append(" = ? AND ");
		query.append(primaryKey);
		query.append(" = ?");
		query.append(" AND ");
		query.append("PATH");
		query.append(" = ?");
		
		trace("getVersionHistory()", "query: " + query.toString());
		
		Connection connection = DBUtility.getDBConnection (versionInfo.getContext());
		if (connection == null) {
			throw new VersionException ("Could not create connection to database",
					"auditNoDBConnection");
		}
		
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		
                // vector to hold the version ids
                Vector idVector = new Vector();
                Vector labelVector = new Vector();
                
		try {
			
			statement = connection.prepareStatement(query.toString());
			statement.setString(1, String.valueOf(versionInfo.getProject()));
			statement.setObject(2, value);
			statement.setString(3, path);
			
			resultSet = statement.executeQuery();
					
			// if result, put the versionid in idVector, ordered correctly
			while (resultSet.next()) {
				// VERSIONID is read as text and parsed below only for ordering; a non-numeric id
				// ends the call with a VersionException.
				String id = resultSet.getString(VERSION_COLUMN);
				String label = resultSet.getString("VERSIONLABEL");
				trace("getVersionHistory()", "result: " + id + " - " + label);
				
        		// Rows come back in no guaranteed order, so each id is insertion-sorted
        		// numerically into idVector, with labelVector kept at the same indices.
        		if (idVector.size() == 0) {
            			idVector.add(id);
            			labelVector.add(label);
        		} else {
            			// need to order correctly
            			// go through each id to see where we find a higher one
            			int idnum = Integer.valueOf(id).intValue();
            			// Trace for rows 3, 1, 2: [3]; 1 is below 3 and goes to index 0, giving
            			// [1, 3]; for 2, index 0 holds 1 and is not last, then 2 is below 3 and
            			// goes to index 1, giving [1, 2, 3]. Setting i to the size ends the loop
            			// after each insert.
            			for (int i = 0; i < idVector.size(); i++) {
                			int curId = Integer.valueOf((String)idVector.get(i)).intValue();
                			if (idnum < curId) {
                    				idVector.add(i, id);
                    				labelVector.add(i, label);
                    				i = idVector.size();
                			} else {
                    				// this version number is the largest yet, so put it on the end
                    				if ((i+1) >= idVector.size()) {
                        				idVector.add(id);
                        				labelVector.add(label);
                        			i = idVector.size();
                    				}
                			}
            			}
        		}
			}
	            
		} catch (Exception e) {
			e.printStackTrace();
			throw new VersionException(e.getMessage(), 
			"generalVersionError", new String[] {  }, e.getMessage());
		} finally {
			try {
				resultSet.close();
			} catch (Exception e) {
			}
			
			try {
				
				statement.close();
			} catch (Exception e) {
			}
			
			DBUtility.closeConnection (connection, versionInfo.getContext());
		}
        
        // build the output string
		String[][] result = new String[idVector.size()][2];
		for (int i = 0; i < idVector.size(); i++) {
			result[i][0] = (String)idVector.get(i);
			result[i][1] = (String)labelVector.get(i);
		}
		return result;
	}
    
	/** 
	 * Adds the specified version of a resource to the version Repository
	 * @param versionInfo The array of VersionInfo which contain the resources being versioned.
	 * @return true if success, false if error
	 */		
	public boolean putResources(VersionInfo[] versionInfo) throws VersionException {
		// Loop through each VersionInfo, calling putResource
		boolean result = true;
		
		// counter counts successful puts for the total response; an exception from putResource
		// propagates at once, so neither the remaining items nor the total response are sent.
		int counter = 0;
		for (int i = 0; i < versionInfo.length; i++) {
			boolean putResult = putResource(versionInfo[i]);
			if (!putResult) {
				result = false;
				// A false result ends the loop by moving i past the last index.
				i = versionInfo.length;
			} else {
				// Each successful put is reported through the base class export response before
				// the next one starts.
				sendExportResponse(versionInfo[i]);
				counter++;
			}
		}
		
		// send total response
		if (versionInfo.length > 0) {
			// The total is sent with the first VersionInfo, and only when the array is not empty.
			sendExportTotalResponse(counter, versionInfo[0]);
		}
		
		return result;
	}
    
	/**
	 * Retrieves the contents of a specific version of this resource
	 * @param versionInfo the VersionInfo objects which dictate the resources to get
	 * @return the actual requested versions of the original resources, in the order that they were
	 * 		submitted in versionInfo
	 */	
	public Resource[] getResources(VersionInfo[] versionInfo) throws VersionException {

		// Results keep the input order; an entry is null when getResource returned null, and the
		// first exception aborts the whole call.
		Resource[] resources = new Resource[versionInfo.length];

                for (int i = 0; i < versionInfo.length; i++) {
                        resources[i] = getResource(versionInfo[i]);
                }
                        
                return resources;
	}
	
	/**
	 * Add a new project to the versioning system
	 * @param versionInfo the VersionInfo object which defines the project
	 * @return the result of the base implementation
	 */	
	public boolean addProject(VersionInfo versionInfo) throws VersionException {
		return super.addProject(versionInfo);
	}
	
	/**
	 * Retrieving a whole project is not supported by native versioning.
	 * @param versionInfo the VersionInfo objects which dictates the project to get
	 * @exception VersionException always
	 */	
	public boolean getProject(VersionInfo versionInfo) throws VersionException {
		throw new VersionException("getProject() not implemented for Native versioning", "getProjectNotImplemented");
	}	
        
	/**
	 * Native versioning creates its version tables on demand, so nothing is done here.
	 * @param versionInfo the VersionInfo objects which defines the project
	 * @return always true
	 */	
    public boolean createProject (VersionInfo versionInfo) throws VersionException {
        return true;
                                   
    }

	/**
	 * Retrieves the latest version number for the specified resource
	 * @param versionInfo the VersionInfo object for which we will retrieve the latest
	 * 		version number
	 * @return the latest version number for this resource
	 */	
	private int getLatestVersion(VersionInfo versionInfo, String tableName, String schema, String primaryKey, String value, String path) throws VersionException {
		trace("getLatestVersion()", "begin method");
		
		// Starts at 0, so a resource with no stored versions yields 0 and its first version
		// becomes 1.
		int latestVersionNum = 0;
		String versiontablename = PREFIX + tableName;
        if (versiontablename.length() >= MAX_TABLENAME_INDEX) {
            versiontablename = versiontablename.substring(0, MAX_TABLENAME_INDEX);
        } 
		
		// All version ids of the resource are fetched and the maximum is taken from the parsed
		// integers, so 10 counts above 9 even though the column holds text.
		StringBuffer query = new StringBuffer("SELECT VERSIONID FROM ");
		query.append(versiontablename);
		query.append(" WHERE ");
		query.append(primaryKey);
		query.append(" = ? AND ");
		query.append("PROJECTID");
		query.append(" = ? AND ");
		query.append("PATH");
		query.append(" = ?");
		
		trace("getLatestVersion()", "QUERY: " + query.toString());
		
		Connection connection = DBUtility.getDBConnection(versionInfo.getContext());
		if (connection == null) {
			throw new VersionException("Could not create connection to database", "auditNoDBConnection");
		}
		
		PreparedStatement statement = null;	
		ResultSet resultSet = null;
		
		
		try {
			
			statement = connection.prepareStatement(query.toString());
			
			// Parameters follow the WHERE clause order: key value, project, path.
			statement.setObject(1, value);
			
			
			statement.setString(2, String.valueOf(versionInfo.getProject()));
			statement.setString(3, path);
			resultSet = statement.executeQuery();
			
			while (resultSet.next()) {
				String tempNum = resultSet.getString(VERSION_COLUMN);
				// A non-numeric id throws NumberFormatException, which the catch reports as a
				// VersionException.
				int versionNum = Integer.valueOf(tempNum).intValue();

				if (versionNum > latestVersionNum) {
					latestVersionNum = versionNum;
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new VersionException(e.getMessage(), 
			"generalVersionError", new String[] {  }, e.getMessage());
		} finally {
			try {
				resultSet.close();
			} catch (Exception e) {
			}
			
			try {
				
				statement.close();
			} catch (Exception e) {
			}
			
			DBUtility.closeConnection(connection, versionInfo.getContext());
		}
		trace("getLatestVersion()", "end method");
        
		return latestVersionNum;
	}
	
	/**
	 * Retrieves the next version number for the specified resource
	 * @param versionInfo The VersionInfo object for which we will retrieve the next
	 * 		version number
	 * @return the next version number for this resource
	 */	
	private int getNextVersionNumber(VersionInfo versionInfo, String tableName, String schema, String primaryKey, String value, String path) throws VersionException {
		// Adds one to the highest stored version, so numbering is per resource, key and path and
		// starts at 1.
		int latestVersionNum = getLatestVersion(versionInfo, tableName, schema, primaryKey, value, path);
		return (latestVersionNum + 1);
	}
	
	/**
	 * Retrieves the current oldest version number for the specified resource
	 * @param versionInfo The VersionInfo object for which we will retrieve the oldest
	 * 		version number
	 * @return the oldest version number for this resource
	 */	
	private int getOldestVersionNumber(VersionInfo versionInfo, String tableName, String schema, String primaryKey, String value, String path) throws VersionException {
		
		// 1 is returned when no versions exist; the found flag lets the first row replace this
		// default even when larger, so rows 4 and 7 give 4, not 1.
		int oldestVersionNum = 1;
		String versiontablename = PREFIX + tableName;
        if (versiontablename.length() >= MAX_TABLENAME_INDEX) {
            versiontablename = versiontablename.substring(0, MAX_TABLENAME_INDEX);
        } 
		
        StringBuffer query = new StringBuffer("SELECT ");
        query.append(VERSION_COLUMN);
        query.append(" FROM ");
		query.append(versiontablename);
		query.append(" WHERE ");
		query.append(primaryKey);
		query.append(" = ? AND ");
		query.append("PROJECTID");
		query.append(" = ? AND ");
		query.append("PATH");
		query.append(" = ?");
		
		Connection connection = DBUtility.getDBConnection(versionInfo.getContext());
		if (connection == null) {
			throw new VersionException("Could not create connection to database", "auditNoDBConnection");
		}
		
		PreparedStatement statement = null;	
		ResultSet resultSet = null;	
		
		try {
			
			statement = connection.prepareStatement(query.toString());
			
			statement.setObject(1, value);
			
			
			statement.setString(2, String.valueOf(versionInfo.getProject()));
			statement.setString(3, path);
			resultSet = statement.executeQuery();
			
			boolean found = false;
			while (resultSet.next()) {
				String tempNum = resultSet.getString(VERSION_COLUMN);
				int versionNum = Integer.valueOf(tempNum).intValue();
				if (!found || versionNum < oldestVersionNum) {
					oldestVersionNum = versionNum;
					found = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new VersionException(e.getMessage(), 
			"generalVersionError", new String[] { }, e.getMessage());
		} finally {
			try {
				resultSet.close();
			} catch (Exception e) {
			}
			
			try {
				
				statement.close();
			} catch (Exception e) {
			}
		
			DBUtility.closeConnection(connection, versionInfo.getContext());
		}
		return oldestVersionNum;		
	}

    /**
     * Get the column names for a table from the database catalog (SYSCAT.COLUMNS, SYSIBM.SYSCOLUMNS
     * or SYSCOLUMNS for DB2, ALL_TAB_COLUMNS for Oracle) or from the WPCP_TAB_COL_VIEW view.
     * The column names are put in a Vector and returned.
     */
    private Vector getColumnNames(VersionInfo versionInfo, String tableName, 
            String schema) throws VersionException {
        
        // Reads the column names of tableName from the catalog of the configured database; the
        // query depends on databaseType and databasePlatform, and names are uppercased, or
        // lowercased for Informix table names, before comparison with catalog values.
        Vector colNames = new Vector();
        String columnNameString = "";
        
        // A trailing dot from a caller's schema prefix is removed, and an empty schema falls back
        // to the configured database user id.
        if (schema.endsWith(".")) {
        	schema = schema.substring(0, schema.length()-1);
        }
        if (schema.equals("")) {
        	schema = GlobalSettings.databaseUserid;
        }
        
        StringBuffer sqlString = new StringBuffer();
        
        if (GlobalSettings.databaseType.equals("db2")) {
        	if (GlobalSettings.databasePlatform.equals("390")) {
        	    // if the WPCP_TAB_COL_VIEW view exists use it, else
        	    // execute the SYSIBM.SYSCOLUMNS query
        	    if (WPCP_VIEW_exists(versionInfo)) {
	        		// On 390 the WPCP_TAB_COL_VIEW view is used when WPCP_VIEW_exists finds a
	        		// FILERESOURCE row in it; otherwise SYSIBM.SYSCOLUMNS is queried by table name
	        		// and creator, leaving out ROW_ID.
	        		columnNameString = new String ("COLUMN_NAME");
		            sqlString.append("SELECT ");
		            sqlString.append(columnNameString);
		            sqlString.append(" FROM WPCP_TAB_COL_VIEW WHERE TABLE_NAME='");
		            sqlString.append(tableName.toUpperCase());
		            sqlString.append("'");	        	        
	        	    
        	    } else {
	        	   	
	        		columnNameString = new String ("NAME");
		            sqlString.append("SELECT NAME FROM SYSIBM.SYSCOLUMNS WHERE ( TBNAME='");
		            sqlString.append(tableName.toUpperCase());
		    	    sqlString.append("' AND TBCREATOR='");
		    	    sqlString.append(schema.toUpperCase());
		    	    sqlString.append("'  ");
		            // filter out restrictive data columns
		    	    sqlString.append(" AND NAME NOT IN ('ROW_ID') )");
        	    }
            } 
        	// User is on AS400  
        	else if (GlobalSettings.databasePlatform.equals("400")){
        	    
        	    // On the 400 platform the catalog is SYSCOLUMNS in the database named by the JDBC
        	    // URL, filtered by the configured user id as owner rather than by the schema
        	    // argument.
        	    String dbName = getDBNameFromAS400(versionInfo);
        	    String dbUser = GlobalSettings.databaseUserid;
        	    columnNameString = new String ("COLUMN_NAME");
		        sqlString.append("SELECT ");
		        sqlString.append(columnNameString);
		        sqlString.append(" FROM ");
		        sqlString.append(dbName);
		        sqlString.append(".SYSCOLUMNS WHERE ( TABLE_NAME='");
		        sqlString.append(tableName.toUpperCase());
		        sqlString.append("' ");
		        sqlString.append("AND TABLE_OWNER='");
		        sqlString.append(dbUser.toUpperCase());
		        sqlString.append("' ");
		        sqlString.append(")");
        	    
        	} else {
        		// Other DB2 platforms read SYSCAT.COLUMNS filtered by table name and schema.
        		columnNameString = new String ("COLNAME");
	            sqlString.append("SELECT ");
	            sqlString.append(columnNameString);
	            sqlString.append(" FROM SYSCAT.COLUMNS WHERE ( TABNAME='");
	            sqlString.append(tableName.toUpperCase());
	            sqlString.append("' AND ");
	    		sqlString.append(" TABSCHEMA='");
	    		sqlString.append(schema.toUpperCase());
	    		sqlString.append("')");            	
        	}
        } else if (GlobalSettings.databaseType.equals("oracle")) {
        	// Oracle reads ALL_TAB_COLUMNS filtered by owner, taken from the schema, and table
        	// name.
        	columnNameString = new String ("COLUMN_NAME");
            sqlString.append("SELECT ");
            sqlString.append(columnNameString);
            sqlString.append(" FROM ALL_TAB_COLUMNS WHERE OWNER='");
            sqlString.append(schema.toUpperCase());
            sqlString.append("' AND TABLE_NAME='");
            sqlString.append(tableName.toUpperCase());
            sqlString.append("'");            	
        } else {
        	// use WPCP-provided view mapping
        	// informix assumes lowercase tablenames; everything else uppercase
	        	columnNameString = new String ("COLUMN_NAME");
	            // Every other database reads the WPCP_TAB_COL_VIEW view by table name alone.
	            sqlString.append("SELECT ");
	            sqlString.append(columnNameString);
	            sqlString.append(" FROM ");
	            sqlString.append("WPCP_TAB_COL_VIEW WHERE TABLE_NAME='");
	            if (GlobalSettings.databaseType.equals("informix")) {
	            	sqlString.append(tableName.toLowerCase());
	            } else {
	            	sqlString.append(tableName.toUpperCase());	
	            }
	            sqlString.append("'");
        }
        trace("getColumnNames()", "query: " + sqlString.toString());
        
        Connection connection = DBUtility.getDBConnection (versionInfo.getContext());            
        if (connection == null) {
            throw new VersionException ("Could not create connection to database", 
                    "auditNoDBConnection");
        }
        		
        PreparedStatement statement = null;
        ResultSet resultSet = null;	
        ResultSetMetaData metadata = null;
        
        
        try {			
            statement = connection.prepareStatement(sqlString.toString());
            resultSet = statement.executeQuery();
            
            metadata = resultSet.getMetaData();
                        
            while (resultSet.next()) {
                // columnNameString is the catalog column that holds the names; it differs per
                // catalog (NAME, COLNAME or COLUMN_NAME).
                String colName = resultSet.getString(columnNameString);
                
                if (colName != null) {
                    int colIndex = resultSet.findColumn(columnNameString);
                    // long varchar (-1) columns go first, all others at the end
                    int type = metadata.getColumnType(colIndex);
                    // -1 is java.sql.Types.LONGVARCHAR; names for which it matches are inserted at
                    // index 0, others appended.
                    if (type == -1) {
                    	trace("getColumnNames()", "varchar column - putting first: " + colName);
                    	colNames.add(0, colName);
                    } else {
                    	trace("getColumnNames()", "nonvarchar column - putting at end: " + colName);
                    	colNames.addElement(colName); 
                    }

                }   
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            throw new VersionException (e.getMessage(), "generalVersionError", 
                    new String[] { }, e.getMessage());
        } finally {
            try {
                resultSet.close();
            }
            catch (Exception e) {
            }
            try {
                statement.close();
            }
            catch (Exception e) {
            }
            
            DBUtility.closeConnection (connection, versionInfo.getContext());
        }
        
        // An unknown table yields an empty Vector, not an error.
        return colNames;
    }
    
    /**
     * Remove unwanted columns from the list of generated column names so that they do not appear in the 
     * version output.
     * @param names Vector of Strings of column names
     * @return Vector of Strings of column names with changemanagement columns removed
     */ 
    private Vector filterColumnNames(Vector names) {
        // Keeps each name for which CMUtility.isInternalAttribute is false both as given and
        // uppercased, so a match in either case drops it; order is preserved.
        Enumeration columns = names.elements();
        Vector newNames = new Vector();
        String nextName;
        while (columns.hasMoreElements()) {
            nextName = (String)columns.nextElement();
            // only add those columns which are not changemanagement columns; we don't want their values       	
            if (!CMUtility.isInternalAttribute(nextName) && 
            	!CMUtility.isInternalAttribute(nextName.toUpperCase())) {
            	    
            	trace("filterColumnNames()", "nextName = " + nextName);
            	newNames.add(nextName);
            } else {
        	    trace("filterColumnNames()", "nextName = " + nextName);        	    
            }
        }
        // This second pass only traces the names that were kept.
        columns = newNames.elements();
        while (columns.hasMoreElements()) {
        	nextName = (String)columns.nextElement();
        	trace("filterColumnNames()", nextName);        	
        }
        return newNames;
    }
    
    /** 
     * check for the existence of the view WPCP_TAB_COL_VIEW
     * @param versionInfo the VersionInfo object which contains the metadata resource to be 
     *           stored as its resource.
     * @return boolean true if view exists, false if it does not
     * @exception VersionException
     * @see  #getColumnNames
     */
    private boolean WPCP_VIEW_exists(VersionInfo versionInfo) throws VersionException {
        // Returns true only if the view yields a row for FILERESOURCE; an SQL error, such as a
        // missing view or no SELECT authority, is printed and gives false.
        boolean viewExists = false;
                
        Connection connection = DBUtility.getDBConnection (versionInfo.getContext());        
        if (connection == null) {
            throw new VersionException("Could not create connection to database", 
                    "auditNoDBConnection");
        }       
               
        Statement statement = null;
        ResultSet resultSet = null;
   	    String sqlString = "SELECT TABLE_NAME FROM WPCP_TAB_COL_VIEW WHERE TABLE_NAME='FILERESOURCE'"; 	       	    
   	    
   	    try {
            statement = connection.createStatement();
		    resultSet = statement.executeQuery(sqlString);
		    if (resultSet.next()) {
		    	viewExists = true;
		    }        	    
		    
		} catch (SQLException e) {
			System.out.println("NativeVersionProvider: WPCP_TAB_COL_VIEW " +
					"does not exist or user " + GlobalSettings.databaseUserid + " does not have SELECT " +
					"authority on it");
		    e.printStackTrace();
		} finally {
		    try {
		        resultSet.close();
		    }
            catch (Exception e2) {
		    }
		    try {
		        statement.close();
		    }
		    catch (Exception e3) {
		    }		    
		    DBUtility.closeConnection (connection, versionInfo.getContext());
		}
        return viewExists;
    }
    
    /**
     * Computes the AS/400 database name from the JDBC URL once and caches it in the static dbName,
     * so later calls return the cache without opening a connection. If reading the metadata fails,
     * the error is printed, nothing is cached and null is returned.
     */
    private static String getDBNameFromAS400(VersionInfo versionInfo) throws VersionException {
        if (dbName == null) {
            Connection connection = DBUtility.getDBConnection (versionInfo.getContext());           
            if (connection == null) {
                throw new VersionException("Could not create connection to database", 
                        "auditNoDBConnection");
            }
            DatabaseMetaData dbMD;
            try {
	          dbMD = connection.getMetaData();
	          dbName = dbMD.getURL();
	          // indexOf finds the first slash in the URL, and everything after it is kept as the
	          // name.
	          dbName = dbName.substring(dbName.indexOf("/")+1, dbName.length());
            } catch (SQLException e) {
              e.printStackTrace();
            } finally {
                DBUtility.closeConnection (connection, versionInfo.getContext());
            }            
        }
        return dbName;
    }

    /**
     * Adds the version of multivalue resources if exists on specific resource
     * @param info the VersionInfo object which contains resouce and context
     * @param value value to search
     * @param path path to search
     * @exception VersionException if error happens
     */
	private void addMultiValueVersion(VersionInfo info, String value, String path) throws VersionException {
		// For each multivalue table of the resource collection, copies the rows belonging to this
		// resource from the live table into its version table, with the same version number and
		// label as the main row.
		trace("addMultiValueVersion()", "begin method");
		
		MultivalueInfo[] multivalueinfo = getMultiValueTables(info);	
		
		if( multivalueinfo == null ) {
			trace("addMultiValueVersion()", " no multivalueinfo");			
			return;
		}
		
		// Several attributes can map to one table; the set makes each table be copied once, which
		// keeps its rows from being inserted twice for one version.
		HashSet tableSet = new HashSet();
		
		for( int i = 0; i < multivalueinfo.length; i++ ) {
			// get table name from the multivalueinfo
			String tableName = multivalueinfo[i].getTableName();
			trace("addMultiValueVersion()", "tableName = " + tableName);
			
			if(tableSet.contains(tableName))
			{
				continue;
			}
			
			// get schema name from the multivalueinfo
			String schema = multivalueinfo[i].getTableSchemaName();
			
			// Schema is normalized to empty or a name ending in a dot, because copyTableRow
			// prepends it directly to the target table name.
			if( schema == null || schema.trim().equals("") ) {
				schema = "";
			} else {
				if( !schema.endsWith(".") ) {				
					schema = schema + ".";
				}
			}
			
			// Rows are matched on the child table's join column, using the resource's primary key
			// value unless the collection joins from another parent column.
			String primaryKey = multivalueinfo[i].getChildTableJoinColumn();
			String rowValue = value;
			if( !isJoinFromPrimaryKey(multivalueinfo[i]) ){
				String joinvalue = getJoinFromColumnValue(multivalueinfo[i], info);
				if( joinvalue == null ) {								
					// When that parent column value cannot be read, the method returns at once and
					// later multivalue tables are not copied.
					return;
				}
					rowValue = joinvalue;
			}
						
			trace("addMultiValueVersion()", "schema = " + schema);
			trace("addMultiValueVersion()", "tableName = " + tableName);
			trace("addMultiValueVersion()", "primaryKey = " + primaryKey);
			trace("addMultiValueVersion()",  "value = " + rowValue);
			
			String versiontablename = PREFIX + tableName;
			if (versiontablename.length() >= MAX_TABLENAME_INDEX) {
				versiontablename = versiontablename.substring(0, MAX_TABLENAME_INDEX);
			}

			// Put mode: columns come from the live table, WORKSPACE receives the GUID, and the
			// version id and label are appended.
			copyTableRow(info, tableName, versiontablename, schema, primaryKey, rowValue, path, true, false);
			tableSet.add(tableName);
		}
		
		trace("addMultiValueVersion()", "end method");
	}
	

    /**
     * get the version of multivalue resources if exists on specific resource
     * @param info the VersionInfo object which contains resouce and context
     * @param value to search
     * @param path 
     * @exception VersionException if any error occurs
     */
	private void getMultiValueVersion(VersionInfo info, String value, String path) throws VersionException {
		
		// Copies the rows of the requested version from each multivalue version table back into
		// its live table; getResource runs deleteMultiValueVersion first, so the live table ends
		// up holding exactly the restored set.
		MultivalueInfo[] multivalueinfo = getMultiValueTables(info);
		// check if there are any multivalue resource fields for this resource
		if( multivalueinfo == null ) {
			trace("getMultiValueVersion()", "no multivalues for this resource");			
			return;
		} else {
			trace("getMultiValueVersion()", "there are multivalues for this resource");
		}
		
		HashSet tableSet = new HashSet();
		
		for( int i = 0; i < multivalueinfo.length; i++ ) {
			// get table name from the multivalueinfo
			String tableName = multivalueinfo[i].getTableName();
			
			if(tableSet.contains(tableName))
			{
				continue;
			}			
			
			// get schema name from the multivalueinfo
			String schema = multivalueinfo[i].getTableSchemaName();
			
			if( schema == null || schema.trim().equals("") ) {
				schema = "";
			} else {
				if( !schema.endsWith(".") ) { 
					
					schema = schema + ".";
				}
			}
			
			String primaryKey = multivalueinfo[i].getChildTableJoinColumn();
			String rowValue = value;
			if( !isJoinFromPrimaryKey(multivalueinfo[i]) )
			{
				String joinvalue = getJoinFromColumnValue(multivalueinfo[i], info);
				if( joinvalue == null ) 
				{
					// As in addMultiValueVersion, an unreadable join value stops the whole pass,
					// leaving later tables unrestored.
					return;
				}
				else
				{
					rowValue = joinvalue;
				}
			}
				
			String versiontablename = PREFIX + tableName;
			if (versiontablename.length() >= MAX_TABLENAME_INDEX) {
				versiontablename = versiontablename.substring(0, MAX_TABLENAME_INDEX);
			}
			
			// Get mode with isMultivalueGet true: the target column list is not filtered, so
			// change-management columns are restored too, WORKSPACE receives the current workspace
			// name, and rows are selected by version id.
			copyTableRow(info, versiontablename, tableName, schema, primaryKey, rowValue, path, false, true);
			tableSet.add(tableName);
		}
	}
    
	/**
	 * Deletes the version of multivalue resources if exists on specific resource
	 * @param info the VersionInfo object which contains resource and context
	 * @param value value to search
	 * @param path path to search
	 * @exception VersionException if any error happens
	 */
	private void deleteMultiValueVersion(VersionInfo info, String value, String path) throws VersionException {
		// Deletes the live multivalue rows of this resource in the current workspace and path, one
		// DELETE per MultivalueInfo; tables are not deduplicated here, and a repeated DELETE
		// simply finds no rows.
		trace("deleteMultiValueVersion", "begin method");
		
		MultivalueInfo[] multivalueinfo = getMultiValueTables(info);
		// check if there are any multivalue resource fields for this resource
		if( multivalueinfo == null ) {
			return;
		}
		
		for( int i = 0; i < multivalueinfo.length; i++ ) {
			// get table name from the multivalueinfo
			String tableName = multivalueinfo[i].getTableName();
			// get schema name from the multivalueinfo
			String schema = multivalueinfo[i].getTableSchemaName();
			
			if( schema == null ) {
				schema = "";
			}

			String primaryKey = multivalueinfo[i].getChildTableJoinColumn();
			String rowValue = value;
			if( !isJoinFromPrimaryKey(multivalueinfo[i]) ) {
				String joinvalue = getJoinFromColumnValue(multivalueinfo[i], info);
				if( joinvalue == null ) {								
					return;
				}
					rowValue = joinvalue;
			}
			
			trace("deleteMultiValueVersion", "primaryKey = " + primaryKey);
			trace("deleteMultiValueVersion", "tableName = " + tableName);
			trace("deleteMultiValueVersion", "schema = " + schema);			

			StringBuffer query = new StringBuffer("DELETE FROM ");
			// The DELETE uses the bare table name; the schema read above is only traced.
			query.append(tableName);
			query.append(" WHERE ");
			query.append(primaryKey);
			query.append(" = ? AND ");
			query.append("PROJECTID");
			query.append(" = ? AND ");
			query.append("WORKSPACE");
			query.append(" = ? AND ");
			query.append("PATH");
			query.append(" = ?");
			
			trace("deleteMultiValueVersion", "QUERY: " + query.toString());
			
			Connection connection = DBUtility.getDBConnection(info.getContext());
			if (connection == null) {
				throw new VersionException("Could not create connection to database", "auditNoDBConnection");
			}
			
			PreparedStatement statement = null;	
			
			try {
				
				statement = connection.prepareStatement(query.toString());
				// Parameters are set by explicit index, so the order of these calls does not
				// matter: 1 key value, 2 project, 3 workspace, 4 path.
				statement.setString(2, String.valueOf(info.getProject()));
				statement.setString(3, String.valueOf(info.getContext().getCurrentWorkspaceName()));
				statement.setString(4, path);
				
				statement.setObject(1, rowValue);
							
				statement.executeUpdate();
							
			} catch (Exception e) {
				e.printStackTrace();
				throw new VersionException(e.getMessage(), 
				"generalVersionError", new String[] { }, e.getMessage());
			} finally {
			
				try {
					statement.close();
				} catch (Exception e) {
				}
				
				DBUtility.closeConnection(connection, info.getContext());
			}
		}
		trace("deleteMultiValueVersion", "end method");
	}	
    
	/**
	 * Deletes the single row numbered versionNum from the version table of tableName for the given
	 * key, project and path; a missing row deletes nothing and raises no error.
	 */
	private void pruneVersion(VersionInfo versionInfo, String tableName, String schema, String primaryKey, String value, String path, int versionNum) 
	throws VersionException 
	{
		String versiontablename = PREFIX + tableName;
        if (versiontablename.length() >= MAX_TABLENAME_INDEX) 
        {
            versiontablename = versiontablename.substring(0, MAX_TABLENAME_INDEX);
        }
		
		StringBuffer query = new StringBuffer("DELETE FROM ");
		query.append(versiontablename);
		query.append(" WHERE ");
		query.append(primaryKey);
		query.append(" = ? AND ");
		query.append("PROJECTID");
		query.append(" = ? AND ");
		query.append(VERSION_COLUMN);
		query.append(" = ? AND ");
		query.append("PATH");
		query.append(" = ?");
		
		Connection connection = DBUtility.getDBConnection(versionInfo.getContext());
		if (connection == null) {
			throw new VersionException("Could not create connection to database", "auditNoDBConnection");
		}
		
		PreparedStatement statement = null;	
		
		try {
			
			statement = connection.prepareStatement(query.toString());
			
			statement.setObject(1, value);
			statement.setString(2, String.valueOf(versionInfo.getProject()));
			// The number is bound as text, matching how VERSIONID values are written.
			statement.setString(3, Integer.toString(versionNum));
			statement.setString(4, path);
			
			
			statement.executeUpdate();
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new VersionException(e.getMessage(), 
		    "generalVersionError", new String[] { }, e.getMessage());
		} finally {
			
			try {
				
				statement.close();
			} catch (Exception e) {
			}
			
			DBUtility.closeConnection(connection, versionInfo.getContext());
		}		
	}
		
	/**
	 * Deletes the given version from each multivalue version table, resolving the row key the same
	 * way as addMultiValueVersion. getMultiValueTables returns an empty array rather than null, so
	 * with no multivalue tables the loop does nothing.
	 */
	private void pruneMultiValueVersion(VersionInfo versionInfo, String value, String path, int versionNum) 
	throws VersionException {
		MultivalueInfo[] multivalueinfo = getMultiValueTables(versionInfo);
		
		for (int i = 0; i < multivalueinfo.length; i++) {
		    
		    // get primaryKey from multivalueinfo
		    String primaryKey = multivalueinfo[i].getChildTableJoinColumn();
		    String schema = multivalueinfo[i].getTableSchemaName();
		    String tableName = multivalueinfo[i].getTableName();
		    
		    String rowValue = value;
		    if( !isJoinFromPrimaryKey(multivalueinfo[i]) ){
				String joinvalue = getJoinFromColumnValue(multivalueinfo[i], versionInfo);
				if( joinvalue == null ) {								
					return;
				}
					rowValue = joinvalue;
			}
		    
		    // tableName is the live multivalue table; pruneVersion adds the V_ prefix and length
		    // cap itself.
		    pruneVersion(versionInfo, tableName, schema, primaryKey, rowValue, path, versionNum);		    
		}
		
	}
    
	/**
	 * Copy contents of a table row to a corresponding versions table.
	 * 
	 * @param info the VersionInfo object which contains the metadata resource to be 
     *           stored as its resource.
	 * @param value the value of the resource's primary key
	 * @param schema the name of the database schema, or the empty string if there is none.
	 * @param primaryKey the name of the table's primary key
	 * @exception VersionException
	 * @see  #checkForTable
	 */
	private void copyTableRow(VersionInfo info, String fromTable, String toTable, String schema, String primaryKey, String value, String path, boolean isPutOp, boolean isMultivalueGet) throws VersionException {
		// Copies rows between a live table and its version table with one INSERT ... SELECT run in
		// the database. In put mode (isPutOp) it copies live to version and adds VERSIONID and
		// VERSIONLABEL; in get mode it copies the requested version back. Oracle is handled row by
		// row in copyOracleTableRow instead.
		trace("copyTableRow", "begin method");
		
		// oracle requires special handling to copy BLOB columns
    	if (GlobalSettings.databaseType.equals("oracle")) {
        	copyOracleTableRow(info, fromTable, toTable, schema, primaryKey, value, path, isPutOp, isMultivalueGet);
        	return;
    	}
        // On the 400 platform the caller's schema is replaced by the database name and a dot.
        if (GlobalSettings.databasePlatform.equals("400")) {
            schema = getDBNameFromAS400(info).concat(".");
        }
		
		// get the columns -- certain columns are filtered out 
    	// if this is a get query
    	Vector vector=null;
    	
    	// Put uses every column of the live source table; get uses the columns of the live target
    	// table, minus change-management columns unless this is a multivalue restore.
    	if (isPutOp) {
    		trace("copyTableRow", "put operation");
    		// put operation -- need all columns
	        vector = getColumnNames(info, fromTable, schema);
    	} else {
    		trace("copyTableRow", "get operation");
    		// get operation of a versioned resource
    		vector = getColumnNames(info, toTable, schema);
            if (!isMultivalueGet) {
                // filter out ct columns which are not needed for a get
            	vector = filterColumnNames(vector);            
            }
    	}
    	Enumeration columns = vector.elements();      
    	
        // create sql query
        StringBuffer addSQLString = new StringBuffer("INSERT INTO ");
        // Only the target table is schema-qualified; the source table in the FROM clause is used
        // as given.
        addSQLString.append(schema);
        addSQLString.append(toTable);
        addSQLString.append(" ( ");
        
        String col;
        boolean firstElement = true;
        
        // specify toTable columns
        while (columns.hasMoreElements()) {
            if (firstElement) {
                firstElement = false;
            } else {
                addSQLString.append(",");
            }
            col = (String)columns.nextElement();
            trace("copyTableRow", "column = " + col);
                    	
            // On 390 the target column names are double-quoted; the select list below is not.
            if (GlobalSettings.databasePlatform.equals("390")) {
                addSQLString.append("\"" + col + "\"");
            } else {
                addSQLString.append(col);
            }
        }
        
        // add native versioning columns if this is put operation
        if (isPutOp) {
        	addSQLString.append(", ");
        	addSQLString.append(VERSION_COLUMN);
        	addSQLString.append(", ");
        	addSQLString.append("VERSIONLABEL");
        	addSQLString.append(" ) ");
        	addSQLString.append("SELECT ");
        } else {
        	addSQLString.append(" ) ");
        	addSQLString.append("SELECT ");
        }
        
        // specify fromTable columns
        columns = vector.elements();
        firstElement = true;
        while (columns.hasMoreElements()) {
            if (firstElement) {
                firstElement = false;
            } else {
                addSQLString.append(",");
            }
            col = (String)columns.nextElement();
                        
            // WORKSPACE is replaced by a quoted literal: the resource GUID on put, the current
            // workspace name on get; any other column is copied as it is.
            if (col.equalsIgnoreCase("WORKSPACE")) {
            		if (isPutOp) {
            			WPCPMetadata metadata = WPCPMetadata.getWPCPMetadataFromResource(info.getResource());
            			addSQLString.append("'");
            			addSQLString.append(String.valueOf(metadata.getWPCPGuid()).replace("'", "''"));
            			addSQLString.append("'");	
            		} else {
            			addSQLString.append("'");
            			addSQLString.append(String.valueOf(info.getContext().currentWorkspace().getNAME()).replace("'", "''"));
            			addSQLString.append("'");	                
            		}
            	} else {
            		addSQLString.append(col);
            	}
        }
         
        // add remaining columns
        if (isPutOp) {
        	// The version id and label are embedded as quoted literals. A null label is written
        	// as a database null.
        	addSQLString.append(", '");
        	// Example put with columns WCPURI, WORKSPACE, PROJECTID, version 3 and no label:
        	// INSERT INTO V_X ( WCPURI,WORKSPACE,PROJECTID, VERSIONID, VERSIONLABEL ) SELECT
        	// WCPURI,'guid',PROJECTID, '3', CAST(NULL AS VARCHAR(255)) FROM X WHERE PROJECTID = ?
        	// AND key = ? AND PATH = ? AND WORKSPACE = ?. A label it's is written as 'it''s'.
        	addSQLString.append(String.valueOf(info.getVersion()).replace("'", "''"));
        	addSQLString.append("'");
        	if (info.getLabel() != null) {
        		addSQLString.append(", '");
        		addSQLString.append(String.valueOf(info.getLabel()).replace("'", "''"));
        		addSQLString.append("' ");
        	} else {
        		addSQLString.append(", CAST(NULL AS VARCHAR(255)) ");
        	}
        }
        
        addSQLString.append(" FROM ");
        addSQLString.append(fromTable);
        addSQLString.append(" WHERE ");
        addSQLString.append("PROJECTID");
		addSQLString.append(" = ? AND ");
	    addSQLString.append(primaryKey);
	    addSQLString.append(" = ?");
	    addSQLString.append(" AND ");
	    addSQLString.append("PATH");
		addSQLString.append(" = ?");
        
        // a get selects the requested version, a put selects the current workspace
        if (!isPutOp) {
        	addSQLString.append(" AND ");
        	addSQLString.append(VERSION_COLUMN);
        	addSQLString.append(" = ?");
        } else {
        	addSQLString.append(" AND ");
        	addSQLString.append("WORKSPACE");
        	addSQLString.append(" = ?");
        }
        
        trace("copyTableRow", "copyTableRow query: " + addSQLString.toString());
        
        Connection connection = DBUtility.getDBConnection (info.getContext());
        if (connection == null) {
            throw new VersionException("Could not create connection to database", 
                    "auditNoDBConnection");
        }
        
        PreparedStatement statement = null;
        
        try {
			statement = connection.prepareStatement(
                            addSQLString.toString());
			
			// The fourth parameter is the current workspace name on put and the version id on get,
			// matching the last WHERE term.
			statement.setString(1, String.valueOf(info.getProject()));
			statement.setObject(2, value);
			statement.setString(3, path);
			if (isPutOp) {
				statement.setString(4, String.valueOf(info.getContext().currentWorkspace().getNAME()));
			} else {
				statement.setString(4, String.valueOf(info.getVersion()));
			}
			
			// If no source row matches, nothing is inserted and no error is raised; several
			// matching rows are all copied.
			statement.executeUpdate();
        } catch (Exception e) {
            e.printStackTrace();
            throw new VersionException (e.getMessage(), 
                    "generalVersionError", new String[] { }, e.getMessage());
        }  finally {
            // Close all of the database elements
            try {
                statement.close();
            }
            catch (Exception e) {
            }
            
			DBUtility.closeConnection (connection, info.getContext());
		}
        
		trace("copyTableRow", "end method");
	}
	
	/**
	 * Moves columns from version table to original table
	 * 
	 * @param fromTable 
     * @param toTable
	 * @exception VersionException
	 * @see  #checkForTable
	 */
	private void updateTableRow(VersionInfo info, String fromTable, 
            String toTable, String schema, String primaryKey, String value, String path) 
		throws VersionException {
		
		// Restores a version into the live table in three steps, each on its own connection: read
		// the version row's values, update the live row with them, then read the GUID held in the
		// version row's WORKSPACE column and restore the matching metadata version through
		// updateMetadataRow.
		trace("updateTableRow", "begin method");
		
        // get the column names of the target table
        // filter out change management columns
    	Vector vector;
    	
    	// Columns come from the live table with change-management columns removed, so those
    	// columns in the live row keep their current values.
    	vector = getColumnNames(info, toTable, schema);
    	// remove changemanagement columns from request        	
        vector = filterColumnNames(vector);
    	
        // ***This is the first select query
        // specify fromTable columns in the Select part of the SQL String
        Enumeration columns = vector.elements();
        StringBuffer select = new StringBuffer("SELECT ");
        String col;
        boolean firstElement = true;
        while (columns.hasMoreElements()) {
            if (firstElement) {
                firstElement = false;
            } 
            else {
                select.append(",");
            }

            col = (String)columns.nextElement();
            trace("updateTableRow", "column = " + col);
                        
			select.append(col);
        }
    	select.append(" FROM ");
    	select.append(fromTable);
    	select.append(" WHERE ");
    	select.append("PROJECTID");
		select.append(" = ? AND ");
		select.append(primaryKey);
    	select.append(" = ? AND ");
    	select.append(VERSION_COLUMN);
    	select.append(" = ? AND ");
    	select.append("PATH");
		select.append(" = ?");

        trace("updateTableRow()", "select query: " + select.toString());
        Connection connection = DBUtility.getDBConnection (info.getContext());
        if (connection == null) {
            throw new VersionException("Could not create connection to database", 
                    "auditNoDBConnection");
        }
        
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        ResultSetMetaData metadata = null;
        // Values and types are keyed by column name; a Hashtable does not accept null values, so
        // nulls are stored as WCPNULL.
        Hashtable values = new Hashtable();
        Hashtable types = new Hashtable();
        
        try {
			statement = connection.prepareStatement(select.toString());
			statement.setString(1, String.valueOf(info.getProject()));
			statement.setObject(2, value);
			statement.setString(3, String.valueOf(info.getVersion()));
			statement.setString(4, path);
        
        	resultSet = statement.executeQuery();
			metadata = resultSet.getMetaData();
	
			// Only the first matching version row is read.
			if (resultSet.next()) {
				firstElement = true;
				columns = vector.elements();
				Object obj;
				
				// collect column values and types
				while (columns.hasMoreElements()) {
					col = (String)columns.nextElement();
					obj = resultSet.getObject(col);
					// A LOB is read here: it is written after this connection is closed.
					if (obj instanceof java.sql.Blob) obj = ((java.sql.Blob) obj).getBytes(1, (int) ((java.sql.Blob) obj).length());
					trace("updateTableRow()", col + " = " + obj);
					if (obj == null) {
						obj = WCPNULL;
					} 
				
					values.put(col, obj);
					// get the column type from the metadata
					int colIndex = resultSet.findColumn(col);
					// The JDBC type of each column is recorded so a null can later be bound with
					// setNull.
					types.put(col, new Integer(metadata.getColumnType(colIndex)));
            	}
			} else {
				// This exception is caught just below and rethrown with the generalVersionError
				// key.
				throw new VersionException("Version not found in version table");
			}
			
        } catch (Exception e) {
            e.printStackTrace();
            throw new VersionException (e.getMessage(), "generalVersionError", 
                    new String[] { }, e.getMessage());
        } finally {
            // Close all of the database elements
            try {
                statement.close();
            }
            catch (Exception e) {
            }
            
			DBUtility.closeConnection (connection, info.getContext());
		}                    
                    
    	
    	// begin update...
    	// specify toTable columns in the update part of the SQL String
        StringBuffer update = new StringBuffer("UPDATE ");
        update.append(toTable);
        update.append(" SET ");
        
        firstElement = true;
        columns = vector.elements();
        while (columns.hasMoreElements()) {
            if (firstElement) {
                firstElement = false;
            } 
            else {
                update.append(",");
            }

            col = (String)columns.nextElement();
            trace("updateTableRow", "column = " + col);
			update.append(col);
			update.append("=?");
        }
        
		// The live row is matched on project, current workspace, key value and path; if none
		// matches, the update changes 0 rows without error.
		update.append(" WHERE ");
    	update.append("PROJECTID");
		update.append(" = ? AND ");
		update.append("WORKSPACE");
		update.append(" = ?");
		update.append(" AND ");
        update.append(primaryKey);
        update.append(" = ?");
		update.append(" AND ");
		update.append("PATH");
		update.append(" = ?");
                    
        trace("updateTableRow()", "update query: " + update.toString());
        connection = DBUtility.getDBConnection (info.getContext());
        if (connection == null) {
            throw new VersionException("Could not create connection to database", 
                    "auditNoDBConnection");
        }
        
        statement = null;
        
        try {
			statement = connection.prepareStatement(update.toString());
			        	
        	columns = vector.elements();
        	int index = 1;
        	Object colValue;
        	Integer colType;

        	// move values into update statement
        	while (columns.hasMoreElements()) {
            	col = (String)columns.nextElement();
	        	colValue = values.get(col);
	        
	            // Every column in vector got an entry in the select step, so get finds a value for
	            // each.
	            if (colValue.equals(WCPNULL)) {
	            	colType = (Integer)types.get(col);
	                trace("updateTableRow()", index + " - type = " + colType);
	            	// Nulls are bound with the type recorded from the version table's result
	            	// metadata.
	            	statement.setNull(index, colType.intValue());
	            } else {
	                trace("updateTableRow()", index + " - " + col + " = " + colValue);
		            // Non-null values are bound with setObject and no target type, leaving
		            // conversion to the driver.
		            statement.setObject(index, colValue);
		        }
			index++;
            				
            }
            
            // After n column parameters the four WHERE parameters follow in clause order: project,
            // workspace, key value, path.
            statement.setString(index++, String.valueOf(info.getProject()));
            statement.setString(index++, String.valueOf(info.getContext().currentWorkspace().getNAME()));
            statement.setObject(index++, value);
            statement.setString(index, path);
            
            // make the request
            int result = statement.executeUpdate();
            trace("updateTableRow()", "result = " + result);
            
        } catch (Exception e) {
            e.printStackTrace();
            throw new VersionException (e.getMessage(), "generalVersionError", 
                    new String[] { }, e.getMessage());
        }  finally {
            // Close all of the database elements
			try {
				statement.close();
			}
			catch (Exception e) {
			}
            
			DBUtility.closeConnection (connection, info.getContext());
		}

        String guid = "";
        
		// The WORKSPACE column of the version row holds the GUID written by the put, which locates
		// the matching V_WPCPMETADATA row.
		StringBuffer guidSql = new StringBuffer("SELECT ");
		guidSql.append("WORKSPACE"); 
    	guidSql.append(" FROM ");
    	guidSql.append(fromTable);
    	guidSql.append(" WHERE ");
    	guidSql.append("PROJECTID");
		guidSql.append(" = ? AND ");
		guidSql.append(primaryKey);
    	guidSql.append(" = ? AND ");
    	guidSql.append(VERSION_COLUMN);
    	guidSql.append(" = ? AND ");
    	guidSql.append("PATH");
		guidSql.append(" = ?");

        trace("updateTableRow()", "guid select query: " + guidSql.toString());

        connection = DBUtility.getDBConnection (info.getContext());
        if (connection == null) {
            throw new VersionException("Could not create connection to database", 
                    "auditNoDBConnection");
        }
        
        statement = null;

        try {
			statement = connection.prepareStatement(guidSql.toString());
			statement.setString(1, String.valueOf(info.getProject()));
			statement.setObject(2, value);
			statement.setString(3, String.valueOf(info.getVersion()));
			statement.setString(4, path);
        
        	resultSet = statement.executeQuery();
			
			if (resultSet.next()) {
				// getString(1) reads the single selected column.
				guid = resultSet.getString(1);
				trace("updateTableRow()", "guid: " + guid);
			} else {
				throw new VersionException("Guid not found in versioned resource");
			}
			
        } catch (Exception e) {
            e.printStackTrace();
            throw new VersionException (e.getMessage(), "generalVersionError", 
                    new String[] { }, e.getMessage());
        } finally {
            // Close all of the database elements
            try {
                statement.close();
            }
            catch (Exception e) {
            }
            
			DBUtility.closeConnection (connection, info.getContext());
		}         
		
		// The schema given to this method is passed on; updateMetadataRow uses it to qualify the
		// metadata table names.
		updateMetadataRow(info, schema, guid);
        
        trace("updateTableRow", "end method");
	}
	
	/**
	 * Get the multivalue information of the Resource Collection that contains this Resource
	 *  
	 * @param info the VersionInfo object naming the resource collection
     * @return array of MultivalueInfo for the Resource Collection.
	 * @exception VersionException
	 * @see  #checkForTable
	 */	
	private MultivalueInfo[] getMultiValueTables( VersionInfo info ) throws VersionException {
		// Asks MultivalueInfoManager for the multivalue definitions of the bean's resource
		// collection, after attaching the version context to the thread's request context; returns
		// an empty array, never null, when there are none.
		trace("getMultiValueTables()", "begin method");
        
        MultivalueInfoManager mvim = new MultivalueInfoManager();
        RequestContext requestContext = PersonalizationContext.getRequestContext();
        // The request context's resource context is replaced with the version context before the
        // query.
        requestContext.setResourceContext(info.getContext());
        
        ArrayList rows = new ArrayList();

        trace("getMultiValueTables()", "looking for multivalueinfo for: " + info.getBeanName());

        Enumeration results;
        try {
            // A QueryException from the manager is turned into a VersionException; a null result
            // leaves the list empty.
            results = mvim.getMultiValuesForResourceCollection(info.getBeanName(), requestContext);
            if(results != null) 
            {
                while(results.hasMoreElements()) 
                {
                    rows.add(results.nextElement());
                }            
            }
            else
            {
                trace("getMultiValueTables()", "results of multilvalueinfomanager.findResources are null");    
            }
            
            trace("getMultiValueTables()", "end method");
          
        } catch (QueryException e) {
            e.printStackTrace();
            throw new VersionException(e.getLocalizedMessage(), 
                    "generalVersionError", new String[] { }, 
                    e.getMessage());
        }
		
        return (MultivalueInfo[])(rows.toArray(new MultivalueInfo[rows.size()]));
	}	

    /**
     * Creates the version tables for one base table. SqlCreateTableUtils groups the properties
     * into per-table column lists, per-table primary keys and a list of resource tables; then for
     * the base table and each multivalue table it adds any missing join column and, outside
     * WPCPMETADATA, the native version columns, and builds CREATE TABLE for V_ plus the table
     * name. DDL runs only when GlobalSettings.createDatabaseTables is set; otherwise it is traced.
     */
    private void createTablesForProperties( String schemaName, String baseTableName, PropertyDescriptor[] properties, PropertyDescriptor primaryPD, MultivalueInfo[] multiValues, Statement st ) throws SQLException, IntrospectionException {
    	trace("createTablesForProperties()", "begin method");
    	
        trace("createTablesForProperties()", "TABLE NAME = " + baseTableName);
    	Map defaultPropertyToTableMap = new HashMap();
 
 		if (multiValues != null) {
	    	for (int i = 0; i < multiValues.length; i++) {
	    		trace("createTablesForProperties()", "adding table to map: " + multiValues[i].getTableName());
	    		// Each multivalue attribute is mapped to its table, and this map is passed to
	    		// organizePropertiesByTable.
	    		defaultPropertyToTableMap.put(multiValues[i].getAttributeName(), multiValues[i].getTableName());
	    	}
 		}
    	
    	SqlCreateTableUtils sqlCreateTableUtils = new SqlCreateTableUtils();
    	// Key = String(tableName), Value = List(FeatureDescriptor(property))
     	Map tableToPropertiesMap = new HashMap();
    	Map tableToPrimaryKeyMap = new HashMap();
    	List resourceTables = new ArrayList();
    	
    	// Organize the properties by table
    	sqlCreateTableUtils.organizePropertiesByTable( properties, defaultPropertyToTableMap, baseTableName, tableToPropertiesMap, tableToPrimaryKeyMap, resourceTables );
    	
    	// Call the creation method for each of the tables	
    	String queryString;
    	
    	// HashMap keys come back in no fixed order, so the tables are created in no fixed order.
    	for(Iterator tables = tableToPropertiesMap.keySet().iterator(); tables.hasNext();) {
    		String nextTable = (String)tables.next();
    		
    		// Skip the metadata table unless it is the table being created
    		if (baseTableName.equals("WPCPMETADATA") || (nextTable != null && !nextTable.equals("WPCPMETADATA"))) {
    			// Must be a multi-value table or the base table
    			if (nextTable.equals(baseTableName) || (!resourceTables.contains(nextTable))) {
		    		// Other resource tables are skipped; multivalue tables, which are not in
		    		// resourceTables, are processed along with the base table.
		    		trace("createTablesForProperties()", "nextTable = " + nextTable);
    				List columnList = (List)tableToPropertiesMap.get(nextTable);

					// Check whether the table is a multivalue table
		    		if (!nextTable.equalsIgnoreCase(baseTableName)) {
						// Check whether the join to column is in the columnList names
				    	for (int i = 0; i < multiValues.length; i++) {
				    		// Finds the MultivalueInfo of this table; the break below stops at the
				    		// first match.
				    		if (nextTable.equals( multiValues[i].getTableName())) {
				    			String joinToColumnName = multiValues[i].getChildTableJoinColumn();
				    			String joinFromColumnName = multiValues[i].getParentTableJoinColumn();
				    			trace("createTablesForProperties", "join to column name=" + joinToColumnName + ", join from column name=" + joinFromColumnName);
				    			if( joinToColumnName != null ) {					
							    	Iterator columns = columnList.iterator();
				    				boolean joinToColumnFound = false;
							    	FeatureDescriptor currentPropertyDescriptor;
							    	while (columns.hasNext() && !joinToColumnFound) {
							    		currentPropertyDescriptor = (FeatureDescriptor)columns.next();
							    		// The join column is looked up by column name, falling
							    		// back to the property name through getColumnName.
							    		if( getColumnName(currentPropertyDescriptor).equals(joinToColumnName) ) {
							    			joinToColumnFound = true;
							    		}
							    	}
							    	
							    	if( !joinToColumnFound ) {
				    					if( joinFromColumnName != null ) {
		        							// The column we want to join to was not found, but the column we
			    					    	// are joining from is in the resource table, therefore,
			    					    	// we take that column descriptor and overwrite the column
			    					    	// name with the joinToColumnName.
			    					    		for (int j = 0; j < properties.length; j++) {	        			
			    					    		    if (getColumnName(properties[j]).equals(joinFromColumnName)) {
					    					    // The new descriptor copies the join-from property's
					    					    // type but takes the join-to column name and this
					    					    // table as its table.
					    					    ColumnDescriptor joinToColumn = ColumnDescriptor.createColumnDescriptorForProperty(properties[j]);
					    					    joinToColumn.setName( joinToColumnName );
					    					    joinToColumn.setValue("ibmwcp.columnName", joinToColumnName);
					    					    joinToColumn.setValue("ibmwcp.tableName", nextTable);
					    					    columnList.add(joinToColumn);
			    					    		        break;
			    					    		    }
			    					    		}
					    					} else {
				    						// The column we want to join to was not found, and the column we
				    						// are joining from is null, therefore, we take the type
				    						// of the primary key of the resource table to determine what
				    						// column type to use for the join to column.   	    
				    						trace("createTablesForProperties", "join to column not found in resource and join from column is null, inferring join to column type from base table primary key type");

				    						// With no join-from column, the join column copies the
				    						// type of the base table's primary descriptor.
				    						ColumnDescriptor joinToColumn = ColumnDescriptor.createColumnDescriptorForProperty(primaryPD);
					    					joinToColumn.setName( joinToColumnName );
					    					joinToColumn.setValue("ibmwcp.columnName", joinToColumnName);
					    					joinToColumn.setValue("ibmwcp.tableName", nextTable);
					    					columnList.add(joinToColumn);
				    					}
							    	}
				    			}
				    		break;
				    		}
				    	} // end for loop of MultivalueInfo table
		    		} // end if multivalue check
		    			// Add the native versioning columns to the list if this is a resource table
		    			if (!baseTableName.equals("WPCPMETADATA")) {
			    	    	// Every non-metadata version table, multivalue ones included, gets the
			    	    	// native version columns from ColumnDescriptor.
			    	    	columnList.addAll( Arrays.asList(ColumnDescriptor.WCP_NATIVE_VERSION_COLUMNS));
			    	    }	
		    	    	
			        	// Only tables in resourceTables receive key columns; a multivalue table
			        	// gets an empty primary key list.
			        	List primaryKeyColumnList = new ArrayList();
			        	
	    	    	    // Get Primary Keys by table
			    		if(resourceTables.contains(nextTable)) {
			    		    if (!baseTableName.equals("WPCPMETADATA")) {
				                // Resource version tables are keyed by the native version key
				                // columns followed by the table's own key columns.
				                primaryKeyColumnList.addAll(Arrays.asList(ColumnDescriptor.WCP_NATIVE_VERSION_KEY_COLUMNS));
				                primaryKeyColumnList.addAll((List)tableToPrimaryKeyMap.get(nextTable));	
			    	    	} else {
			    	    	    // metadata versions are keyed by project, guid and version id
			    	    	    trace("createTablesForProperties()", "Adding metadata primary key columns: " + METADATA_PROJECTID_COLUMN + " and " + METADATA_VERSIONID_COLUMN + " and " + METADATA_GUID_COLUMN_TYPE);
			    	    	    // V_WPCPMETADATA is keyed by project, GUID and version id, so each
			    	    	    // version of a resource's metadata is a separate row.
			    	    	    primaryKeyColumnList.add(new ColumnDescriptor(METADATA_PROJECTID_COLUMN, METADATA_PROJECTID_COLUMN_TYPE));
			    	    	    primaryKeyColumnList.add(new ColumnDescriptor(METADATA_GUID_COLUMN, METADATA_GUID_COLUMN_TYPE));
			    	    	    primaryKeyColumnList.add(new ColumnDescriptor(METADATA_VERSIONID_COLUMN, METADATA_VERSIONID_COLUMN_TYPE));
			    	    	}
				    	}
				    	
				        FeatureDescriptor[] columns = (FeatureDescriptor[])columnList.toArray(new FeatureDescriptor[columnList.size()]);
				        FeatureDescriptor[] primary = (FeatureDescriptor[])primaryKeyColumnList.toArray(new FeatureDescriptor[primaryKeyColumnList.size()]);
				    	
				    	
				    	// The schema is cleared, so every version table is created unqualified, in
				    	// the connection's default schema.
				    	schemaName = "";

				    	queryString = sqlCreateTableUtils.createSQLCreateTable(schemaName, getVersionTableName(nextTable), columns, primary, GlobalSettings.databaseType, GlobalSettings.databasePlatform);

    	                trace("createTablesForProperties()", "QUERY: " + queryString);
		    	    
				    	if (GlobalSettings.createDatabaseTables) {
				    	    // Surrounding whitespace is trimmed from the generated DDL before it
				    	    // runs.
				    	    st.execute(queryString.trim());
				    	} else { 
		    	    	    trace("createTablesForProperties()", "Table creation is disabled.  Database administrator should execute: " + queryString);
		    	    	}
    	    	}
    		} // end if is resource table
    	} // end for loop
		trace("createTablesForProperties()", "end method");
   	}
   	
	/**
	 * Returns the ibmwcp.columnName attribute, or the property name when that attribute is null or
	 * empty.
	 */
	private String getColumnName(FeatureDescriptor propertyDescriptor) {
		String columnName = (String)propertyDescriptor.getValue("ibmwcp.columnName");
		if (columnName == null ||(columnName != null && columnName.length() == 0)) {
		    trace("getColumnName", "column name not found in Beaninfo, getting columnName as propertyName");
		    columnName = propertyDescriptor.getName();
		}
		
		return columnName;
	}
	
   	/**
   	 * Reads, through its getter, the property whose column matches the multivalue parent join
   	 * column and returns its value as a String. Returns null when no parent join column is set,
   	 * when no property matches, or on any failure, including a null property value whose toString
   	 * throws.
   	 */
   	private String getJoinFromColumnValue(MultivalueInfo mvinfo, VersionInfo vinfo ) {
		String result = null;
		String joinfromCol = mvinfo.getParentTableJoinColumn();
		
		if( (joinfromCol == null) || (joinfromCol.equals("")) ) {
			return result;
		}			
	
	    try {	    	
            ClassLoader loader = ClasspathManager.getInstance().getProjectClassLoader(vinfo.getContext());
            Class beanClass = Class.forName(vinfo.getBeanName(), true, loader);
            BeanInfo bifo = Introspector.getBeanInfo(beanClass);            
        	PropertyDescriptor[] properties = bifo.getPropertyDescriptors();
        	for (int i = 0; i < properties.length; i++) {
        	// The column name is the ibmwcp.columnName attribute or, when that is null, the
        	// property name; unlike getColumnName, an empty attribute is kept as it is.
        	String colname = (String)properties[i]
						.getValue("ibmwcp.columnName");
				if( colname == null) {
					colname = properties[i].getName();
				}
				if( joinfromCol.equals(colname) ) {
					final Method readMethod = properties[i].getReadMethod();
					// The getter runs on the resource held by vinfo, so the value is that of the
					// in-memory object.
					final Object propvalue = readMethod.invoke(vinfo.getResource());
					
					result = propvalue.toString();
					return result;
				}
			}
	    }catch(Exception e) {
			trace("getJoinFromColumnValue()", "error retrieving join from value");
			e.printStackTrace();	
			result = null;
		}
		return result;
	}	
   	
   	/**
   	 * True when the multivalue definition has no parent join column (null or empty), in which case
   	 * callers key the rows by the resource's primary key value.
   	 */
   	private boolean isJoinFromPrimaryKey(MultivalueInfo mvinfo){
   		boolean result = false;
		String joinfromCol = mvinfo.getParentTableJoinColumn();
		
		if( (joinfromCol == null) || (joinfromCol.equals("")) ) {
			result = true;
		}
		return result;
   	}
   	

	/**
	 * Oracle form of copyTableRow: instead of INSERT ... SELECT it reads the matching rows into
	 * memory and inserts each one with VALUES and bound parameters. Column choice, row matching
	 * and the WORKSPACE rule match copyTableRow, but neither table name gets a schema prefix.
	 */
	private void copyOracleTableRow(VersionInfo info, String fromTable, String toTable, String schema, String primaryKey, String value, String path, boolean isPutOp, boolean isMultivalueGet) throws VersionException {
		trace("copyOracleTableRow", "begin method");
		
		// get columns
    	Vector vector = null;    	
    	
    	if (isPutOp) {
    		trace("copyOracleTableRow", "put operation");
    		// put operation -- need all columns
	        vector = getColumnNames(info, fromTable, schema);
    	} else {
    		trace("copyOracleTableRow", "get operation");
    		// get operation of a versioned resource
    		vector = getColumnNames(info, toTable, schema);
            if (!isMultivalueGet) {
                // filter out ct columns which are not needed for a get
            	vector = filterColumnNames(vector);            
            } 
    	}
    	
        // ***This is the first select query
        // specify fromTable columns in the Select part of the SQL String
    	StringBuffer select = new StringBuffer("SELECT ");
        boolean firstElement = true;
        for (int i = 0; i < vector.size(); i++) {
            if (firstElement) {
                firstElement = false;
            } 
            else {
                select.append(",");
            }

            String col = (String)vector.get(i);
            trace("copyOracleTableRow", "column = " + col);                        
			select.append(col);
        }
    	select.append(" FROM ");
    	select.append(fromTable);
    	select.append(" WHERE ");
    	select.append("PROJECTID");
		select.append(" = ? AND ");
		select.append(primaryKey);
    	select.append(" = ? AND ");
    	select.append("PATH");
		select.append(" = ?");
		
		// As in copyTableRow, the last WHERE term is VERSIONID on get and WORKSPACE on put.
		if (!isPutOp) {
        	select.append(" AND ");
        	select.append(VERSION_COLUMN);
        	select.append(" = ?");
        } else {
        	select.append(" AND ");
        	select.append("WORKSPACE");
        	select.append(" = ?");
        }
		

        trace("copyOracleTableRow()", "select query: " + select.toString());
        Connection connection = DBUtility.getDBConnection (info.getContext());
        if (connection == null) {
            throw new VersionException("Could not create connection to database", 
                    "auditNoDBConnection");
        }
        
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        ResultSetMetaData metadata = null;
        // Every matching row is kept, one Hashtable per row, so several source rows give several
        // inserts.
        ArrayList valuelist = new ArrayList();        
        Hashtable values = null;
        Hashtable types = new Hashtable();
        
        try {
			statement = connection.prepareStatement(select.toString());
			statement.setString(1, String.valueOf(info.getProject()));
			statement.setObject(2, value);
			statement.setString(3, path);
			if (isPutOp) {
				statement.setString(4, String.valueOf(info.getContext().currentWorkspace().getNAME()));
			} else {
				statement.setString(4, String.valueOf(info.getVersion()));
			}
        
        	resultSet = statement.executeQuery();
			metadata = resultSet.getMetaData();			
			// ***This is the end of the first select query
			
			while (resultSet.next()) {
				firstElement = true;
				values = new Hashtable();
				Object obj;

				// get the columns into a hashtable to build the values list below
				for (int i = 0; i < vector.size(); i++) {
					String col = (String)vector.get(i);
					obj = resultSet.getObject(col);
					trace("copyOracleTableRow()", col + " = " + obj);
					if (obj == null) {
						obj = WCPNULL;
					} 

					values.put(col, obj);
					// get the column type from the metadata
					int colIndex = resultSet.findColumn(col);
					// Types are keyed by column name and rewritten by each row; the columns, and
					// so their types, are the same for every row.
					types.put(col, new Integer(metadata.getColumnType(colIndex)));
				}
				valuelist.add(values);
           	}
        } catch (Exception e) {
            e.printStackTrace();
            throw new VersionException (e.getMessage(), "generalVersionError", 
                    new String[] { }, e.getMessage());
        } finally {
            // Close all of the database elements
            try {
                statement.close();
            }
            catch (Exception e) {
            }
            
			// The read connection is handed back before the insert connection is opened, so reads
			// and writes run on separate connections.
			DBUtility.closeConnection (connection, info.getContext());
		}

	//***This is the second (insert into/values) query
	
    // create sql query
    StringBuffer addSQLString = new StringBuffer("INSERT INTO ");
    // Only toTable is named, without a schema.
    addSQLString.append(toTable);
    addSQLString.append(" ( ");
        
    // specify toTable columns
    firstElement = true;
    for (int i = 0; i < vector.size(); i++) {
        if (firstElement) {
            firstElement = false;
        } else {
            addSQLString.append(",");
        }
            
        String col = (String)vector.get(i);
        trace("copyOracleTableRow", "column = " + col);                        
		addSQLString.append(col);
    }
        
    // add native versioning columns if this is put operation
    if (isPutOp) {
        addSQLString.append(",");
        addSQLString.append(VERSION_COLUMN);
        addSQLString.append(", ");
        addSQLString.append("VERSIONLABEL");
        addSQLString.append(" ) ");
        addSQLString.append("VALUES (");
    } else {
        addSQLString.append(" ) ");
        addSQLString.append("VALUES (");
    }
        
    // specify toTable list of values
    for (int i = 0; i < vector.size(); i++) {       
        // One placeholder per column, plus two more for version id and label on put.
        addSQLString.append("?");
        if (i != (vector.size() - 1)) {
			addSQLString.append(",");        	
        }
     }
    
    if (isPutOp) {
    	addSQLString.append(",?,?");
   	}
    	
         
        addSQLString.append(")");
        
        trace("copyOracleTableRow()", "update query: " + addSQLString.toString());
        connection = DBUtility.getDBConnection (info.getContext());
        if (connection == null) {
            throw new VersionException("Could not create connection to database", 
                    "auditNoDBConnection");
        }
        
        statement = null;
        
        try {
        	for (int j = 0; j < valuelist.size(); j++) {
        		Hashtable currentvalues = (Hashtable) valuelist.get(j);
        		
				// A new statement is prepared for each row and closed after its update.
				statement = connection.prepareStatement(addSQLString.toString());
        	
    	    	String col;
        		int index = 1;
        		Object colValue;
        		Integer colType;

        		// move values into insert statement
        		for (int i = 0; i < vector.size(); i++) {
            		col = (String)vector.get(i);
		        	colValue = currentvalues.get(col);
		        	colType = (Integer)types.get(col);
		        
		        	// Any column named VERSIONID is bound to the requested version instead of the
		        	// value read.
		        	if (col.equalsIgnoreCase(VERSION_COLUMN)) {
		            	trace("copyOracleTableRow()", "versionid col " + index + " - value = " + info.getVersion());
		        		statement.setObject(index, info.getVersion());
		            // on a put the workspace column holds the resource GUID,
		            // on a get it is set back to the current workspace
		           } else if (col.equalsIgnoreCase("WORKSPACE")) {
		           	   if (isPutOp) {
		           	        WPCPMetadata resMetadata = 
		           	            WPCPMetadata.getWPCPMetadataFromResource(info.getResource());
		           	        trace("copyOracleTableRow()", "Setting GUID in workspace column: " + resMetadata.getWPCPGuid());
		                    statement.setObject(index,resMetadata.getWPCPGuid());
		           	   } else {
		           	        trace("copyOracleTableRow()", "replacing workspace column with current workspace: " + info.getContext().getCurrentWorkspaceName());
		                    statement.setObject(index, 
		                    		info.getContext().getCurrentWorkspaceName());
		           	   }
		        	} else if (colValue.equals(WCPNULL)) {
	                	trace("copyOracleTableRow()", col + " = null col value " + index + " - type = " + colType);
		            	statement.setNull(index, colType.intValue());
	           		} else if (colType.intValue() == -1) {
	                	trace("copyOracleTableRow()", "long col " + index + " - type = " + colType);
	
		        	 // long varchar content is passed as a stream
		        	 statement.setAsciiStream(index, new ByteArrayInputStream(colValue.toString().getBytes()), colValue.toString().getBytes().length);
		        				 
		            } else {
	                   trace("copyOracleTableRow()", index + " - " + col + " = " + colValue);
		               statement.setObject(index, colValue);
		           }
				index++;        			 
            }

        	// version id and label for a put operation
        	if (isPutOp) {
        		// On put the two extra placeholders take the version id and the label, a null
        		// label being bound as a VARCHAR null.
        		statement.setObject(index, info.getVersion());
        		index++;
        		if (info.getLabel() != null) {
        			statement.setObject(index, info.getLabel());
        		} else {
        			statement.setNull(index, Types.VARCHAR);
        		}
        	}
                  
        	// make the request
        	int result = statement.executeUpdate();
        	trace("copyOracleTableRow()", "result = " + result);
        	// Closing here frees each row's statement before the next is prepared; the finally
        	// block closes the last one again.
        	statement.close();
	    }
	            
        } catch (Exception e) {
            e.printStackTrace();
            throw new VersionException (e.getMessage(), "generalVersionError", 
                    new String[] { }, e.getMessage());
        }  finally {
            // Close all of the database elements
			try {
				statement.close();
			}
			catch (Exception e) {
			}
            
			DBUtility.closeConnection (connection, info.getContext());
		}
    
		trace("copyOracleTableRow", "end method");
	}
	
	/**
	 * Writes a trace entry at level L3 under this class's name, loading the Class once and caching
	 * it in nativeVersionProviderClass.
	 */
	private static void trace(String method, String data){
	     Logger.trace(Logger.L3, (nativeVersionProviderClass != null ? nativeVersionProviderClass : (nativeVersionProviderClass = loadClass("com.ibm.wcm.version.nativeprovider.NativeVersionProvider"))).getName(), method, data);
	}
	
	/**
	 * Forms the version table name: V_ plus tableName, cut to 29 characters when it reaches 29, so
	 * NEWS gives V_NEWS.
	 */
	private static String getVersionTableName(String tableName) {
		String versiontablename = PREFIX + tableName;
		if (versiontablename.length() >= MAX_TABLENAME_INDEX) {
			versiontablename = versiontablename.substring(0, MAX_TABLENAME_INDEX);
		} 

		return versiontablename;
	}
	
	/**
	 * Loads a class by name with Class.forName, turning ClassNotFoundException into
	 * NoClassDefFoundError; being an Error, it passes the catch (Exception) in the static
	 * initializer.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
