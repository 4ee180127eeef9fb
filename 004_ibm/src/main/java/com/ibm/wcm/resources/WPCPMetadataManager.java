/*
 * Manages rows of the WPCPMETADATA table and links each one to a row of some other table through a
 * mapper table. The mapper table's name is that table's name, cut to 13 characters, plus "_M". It
 * builds and caches the select, insert, update and delete SQL, and builds join fragments (LEFT
 * OUTER JOIN or "(+)" WHERE form) that callers put into their own queries. init creates the table
 * with vendor-specific DDL. A MetadataConnectionProvider given at construction supplies
 * connections, schema, base table, key columns and value callback; without one, the schema is
 * empty and connection handling falls back to the superclass. add writes the metadata row through
 * the superclass and then one mapper row, while convertResultRowToResource and setMetaProperties
 * turn query rows back into WPCPMetadata resources.
 */
package com.ibm.wcm.resources;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.servlet.personalization.util.db.DBPortability;
import com.ibm.wcm.resources.gen.WpcpmetadataGenManager;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.resources.InitException;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.query.base.ISelectQueryCallback;
import com.ibm.websphere.query.base.QueryException;
import com.ibm.websphere.query.base.Value;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The public constructor keeps whatever provider it is given, which may be null. The private
 * no-argument constructor is used only by getInstance, so the shared instance never has a provider
 * and always works with an empty schema.
 */
public class WPCPMetadataManager extends WpcpmetadataGenManager {
	/**
	 * The Class object is resolved through classForName and stored in metadataManagerClass on
	 * first use. Static initializers run in textual order, so this runs before the declaration of
	 * metadataManagerClass further down. That declaration has no initializer and therefore keeps
	 * the value stored here.
	 */
	private static final TraceComponent TC = Tr.register((WPCPMetadataManager.metadataManagerClass == null ? (WPCPMetadataManager.metadataManagerClass = classForName("com.ibm.wcm.resources.WPCPMetadataManager")) : WPCPMetadataManager.metadataManagerClass), "IBM WebSphere Portal content publishing", "");
	/**
	 * Kept unqualified on purpose: every SQL builder adds getSchemaDot() in front, so with schema
	 * "WPS" the statements use "WPS.WPCPMETADATA".
	 */
	public static final String METADATA_TABLE_NAME = "WPCPMETADATA";
	
	/**
	 * string constant for the name of the ACTIVATIONDATE 
	 */
	private static final String ACTIVATIONDATE_COLUMN_STRING = "WPCPACTIVATION";

	/**
	 * string constant for the fully qualified name of the ACTIVATIONDATE column in the table when used in SQL statements
	 */
	private static final String ACTIVATIONDATE_TABLE_COLUMN_STRING = METADATA_TABLE_NAME + "." + ACTIVATIONDATE_COLUMN_STRING;
	
	/**
	 * string constant for the name of the CONFIGFIELD1 
	 */
	private static final String CONFIGFIELD1_COLUMN_STRING = "WPCPCFGFLD1";

	/**
	 * string constant for the fully qualified name of the CONFIGFIELD1 column in the table when used in SQL statements
	 */
	private static final String CONFIGFIELD1_TABLE_COLUMN_STRING = METADATA_TABLE_NAME + "." + CONFIGFIELD1_COLUMN_STRING;
	
	/**
	 * string constant for the name of the CONFIGFIELD10 
	 */
	private static final String CONFIGFIELD10_COLUMN_STRING = "WPCPCFGFLD10";

	/**
	 * string constant for the fully qualified name of the CONFIGFIELD10 column in the table when used in SQL statements
	 */
	private static final String CONFIGFIELD10_TABLE_COLUMN_STRING = METADATA_TABLE_NAME + "." + CONFIGFIELD10_COLUMN_STRING;
	
	/**
	 * string constant for the name of the CONFIGFIELD2 
	 */
	private static final String CONFIGFIELD2_COLUMN_STRING = "WPCPCFGFLD2";

	/**
	 * string constant for the fully qualified name of the CONFIGFIELD2 column in the table when used in SQL statements
	 */
	private static final String CONFIGFIELD2_TABLE_COLUMN_STRING = METADATA_TABLE_NAME + "." + CONFIGFIELD2_COLUMN_STRING;
	
	/**
	 * string constant for the name of the CONFIGFIELD3 
	 */
	private static final String CONFIGFIELD3_COLUMN_STRING = "WPCPCFGFLD3";

	/**
	 * string constant for the fully qualified name of the CONFIGFIELD3 column in the table when used in SQL statements
	 */
	private static final String CONFIGFIELD3_TABLE_COLUMN_STRING = METADATA_TABLE_NAME + "." + CONFIGFIELD3_COLUMN_STRING;
	
	/**
	 * string constant for the name of the CONFIGFIELD4 
	 */
	private static final String CONFIGFIELD4_COLUMN_STRING = "WPCPCFGFLD4";

	/**
	 * string constant for the fully qualified name of the CONFIGFIELD4 column in the table when used in SQL statements
	 */
	private static final String CONFIGFIELD4_TABLE_COLUMN_STRING = METADATA_TABLE_NAME + "." + CONFIGFIELD4_COLUMN_STRING;
	
	/**
	 * string constant for the name of the CONFIGFIELD5 
	 */
	private static final String CONFIGFIELD5_COLUMN_STRING = "WPCPCFGFLD5";

	/**
	 * string constant for the fully qualified name of the CONFIGFIELD5 column in the table when used in SQL statements
	 */
	private static final String CONFIGFIELD5_TABLE_COLUMN_STRING = METADATA_TABLE_NAME + "." + CONFIGFIELD5_COLUMN_STRING;
	
	/**
	 * string constant for the name of the CONFIGFIELD6 
	 */
	private static final String CONFIGFIELD6_COLUMN_STRING = "WPCPCFGFLD6";

	/**
	 * string constant for the fully qualified name of the CONFIGFIELD6 column in the table when used in SQL statements
	 */
	private static final String CONFIGFIELD6_TABLE_COLUMN_STRING = METADATA_TABLE_NAME + "." + CONFIGFIELD6_COLUMN_STRING;
	
	/**
	 * string constant for the name of the CONFIGFIELD7 
	 */
	private static final String CONFIGFIELD7_COLUMN_STRING = "WPCPCFGFLD7";

	/**
	 * string constant for the fully qualified name of the CONFIGFIELD7 column in the table when used in SQL statements
	 */
	private static final String CONFIGFIELD7_TABLE_COLUMN_STRING = METADATA_TABLE_NAME + "." + CONFIGFIELD7_COLUMN_STRING;
	
	/**
	 * string constant for the name of the CONFIGFIELD8 
	 */
	private static final String CONFIGFIELD8_COLUMN_STRING = "WPCPCFGFLD8";

	/**
	 * string constant for the fully qualified name of the CONFIGFIELD8 column in the table when used in SQL statements
	 */
	private static final String CONFIGFIELD8_TABLE_COLUMN_STRING = METADATA_TABLE_NAME + "." + CONFIGFIELD8_COLUMN_STRING;
	
	/**
	 * string constant for the name of the CONFIGFIELD9 
	 */
	private static final String CONFIGFIELD9_COLUMN_STRING = "WPCPCFGFLD9";

	/**
	 * string constant for the fully qualified name of the CONFIGFIELD9 column in the table when used in SQL statements
	 */
	private static final String CONFIGFIELD9_TABLE_COLUMN_STRING = METADATA_TABLE_NAME + "." + CONFIGFIELD9_COLUMN_STRING;
	
	/**
	 * string constant for the name of the CREATIONDATE 
	 */
	private static final String CREATIONDATE_COLUMN_STRING = "WPCPCREATIONDT";

	/**
	 * string constant for the fully qualified name of the CREATIONDATE column in the table when used in SQL statements
	 */
	private static final String CREATIONDATE_TABLE_COLUMN_STRING = METADATA_TABLE_NAME + "." + CREATIONDATE_COLUMN_STRING;
	
	/**
	 * string constant for the name of the CREATOR 
	 */
	private static final String CREATOR_COLUMN_STRING = "WPCPCREATOR";

	/**
	 * string constant for the fully qualified name of the CREATOR column in the table when used in SQL statements
	 */
	private static final String CREATOR_TABLE_COLUMN_STRING = METADATA_TABLE_NAME + "." + CREATOR_COLUMN_STRING;
	
	/**
	 * string constant for the name of the DELETED 
	 */
	private static final String DELETED_COLUMN_STRING = "WPCPDELETED";

	/**
	 * string constant for the fully qualified name of the DELETED column in the table when used in SQL statements
	 */
	private static final String DELETED_TABLE_COLUMN_STRING = METADATA_TABLE_NAME + "." + DELETED_COLUMN_STRING;
	
	/**
	 * string constant for the name of the DESCRIPTION 
	 */
	private static final String DESCRIPTION_COLUMN_STRING = "WPCPDESCRIPT";

	/**
	 * string constant for the fully qualified name of the DESCRIPTION column in the table when used in SQL statements
	 */
	private static final String DESCRIPTION_TABLE_COLUMN_STRING = METADATA_TABLE_NAME + "." + DESCRIPTION_COLUMN_STRING;
	
	/**
	 * string constant for the name of the EXPIRATIONDATE 
	 */
	private static final String EXPIRATIONDATE_COLUMN_STRING = "WPCPEXPIRATION";

	/**
	 * string constant for the fully qualified name of the EXPIRATIONDATE column in the table when used in SQL statements
	 */
	private static final String EXPIRATIONDATE_TABLE_COLUMN_STRING = METADATA_TABLE_NAME + "." + EXPIRATIONDATE_COLUMN_STRING;
	
	/**
	 * string constant for the name of the GUID 
	 */
	public static final String WPCPGUID_COLUMN_STRING = "WPCPGUID";

	/**
	 * string constant for the fully qualified name of the GUID column in the table when used in SQL statements
	 */
	public static final String WPCPGUID_TABLE_COLUMN_STRING = METADATA_TABLE_NAME + "." + WPCPGUID_COLUMN_STRING;
	
	/**
	 * string constant for the name of the KEYWORDS 
	 */
	private static final String KEYWORDS_COLUMN_STRING = "WPCPKEYWORDS";

	/**
	 * string constant for the fully qualified name of the KEYWORDS column in the table when used in SQL statements
	 */
	private static final String KEYWORDS_TABLE_COLUMN_STRING = METADATA_TABLE_NAME + "." + KEYWORDS_COLUMN_STRING;
	
	/**
	 * string constant for the name of the LANGUAGE 
	 */
	private static final String LANGUAGE_COLUMN_STRING = "WPCPLANGUAGE";

	/**
	 * string constant for the fully qualified name of the LANGUAGE column in the table when used in SQL statements
	 */
	private static final String LANGUAGE_TABLE_COLUMN_STRING = METADATA_TABLE_NAME + "." + LANGUAGE_COLUMN_STRING;
	
	/**
	 * string constant for the name of the LASTMODIFIED 
	 */
	private static final String LASTMODIFIED_COLUMN_STRING = "WPCPLASTMODIFY";

	/**
	 * string constant for the fully qualified name of the LASTMODIFIED column in the table when used in SQL statements
	 */
	private static final String LASTMODIFIED_TABLE_COLUMN_STRING = METADATA_TABLE_NAME + "." + LASTMODIFIED_COLUMN_STRING;
	
	/**
	 * string constant for the name of the MODIFIER 
	 */
	private static final String MODIFIER_COLUMN_STRING = "WPCPMODIFIER";

	/**
	 * string constant for the fully qualified name of the MODIFIER column in the table when used in SQL statements
	 */
	private static final String MODIFIER_TABLE_COLUMN_STRING = METADATA_TABLE_NAME + "." + MODIFIER_COLUMN_STRING;
	
	/**
	 * string constant for the name of the PROJECTID 
	 */
	private static final String PROJECTID_COLUMN_STRING = "WPCPPROJECTID";

	/**
	 * string constant for the fully qualified name of the PROJECTID column in the table when used in SQL statements
	 */
	public static final String PROJECTID_TABLE_COLUMN_STRING = METADATA_TABLE_NAME + "." + PROJECTID_COLUMN_STRING;
	
	/**
	 * string constant for the name of the RESOURCECOLLECTION 
	 */
	private static final String RESOURCECOLLECTION_COLUMN_STRING = "WPCPRESOURCECOL";

	/**
	 * string constant for the fully qualified name of the RESOURCECOLLECTION column in the table when used in SQL statements
	 */
	private static final String RESOURCECOLLECTION_TABLE_COLUMN_STRING = METADATA_TABLE_NAME + "." + RESOURCECOLLECTION_COLUMN_STRING;
	
	/**
	 * string constant for the name of the TITLE 
	 */
	private static final String TITLE_COLUMN_STRING = "WPCPTITLE";

	/**
	 * string constant for the fully qualified name of the TITLE column in the table when used in SQL statements
	 */
	private static final String TITLE_TABLE_COLUMN_STRING = METADATA_TABLE_NAME + "." + TITLE_COLUMN_STRING;
	
	/**
	 * string constant for the name of the TYPE 
	 */
	private static final String TYPE_COLUMN_STRING = "WPCPTYPE";

	/**
	 * string constant for the fully qualified name of the TYPE column in the table when used in SQL statements
	 */
	private static final String TYPE_TABLE_COLUMN_STRING = METADATA_TABLE_NAME + "." + TYPE_COLUMN_STRING;
	
	/**
	 * string constant for the name of the VERSIONID 
	 */
	private static final String VERSIONID_COLUMN_STRING = "WPCPVERSIONID";

	/**
	 * string constant for the fully qualified name of the VERSIONID column in the table when used in SQL statements
	 */
	private static final String VERSIONID_TABLE_COLUMN_STRING = METADATA_TABLE_NAME + "." + VERSIONID_COLUMN_STRING;
	
	/**
	 * string constant for the name of the WORKSPACE 
	 */
	private static final String WORKSPACE_COLUMN_STRING = "WPCPWORKSPACE";

	/**
	 * string constant for the fully qualified name of the WORKSPACE column in the table when used in SQL statements
	 */
	public static final String WORKSPACE_TABLE_COLUMN_STRING = METADATA_TABLE_NAME + "." + WORKSPACE_COLUMN_STRING;
	
	/**
	 * Suffix for metadata mapper tables.
	 */
	public static String METADATA_MAPPER_TABLE_SUFFIX = "_M";
	
	/**
	 * string constant with SQL for SELECT statement
	 */
	protected String selectSQL;
	
	/**
	 * string constant with SQL for DELETE statement
	 */
	protected String deleteSQL;
	
	/**
	 * string constant with SQL for INSERT statement
	 */
	protected String insertSQL;
	
	/**
	 * string constant with SQL for UPDATE statement
	 */
	protected String updateSQL;
	
	/**
	 * integer that declares what the support database type (See DBPortability for possible values)
	 */
	protected int dbCode = DBPortability.DB2_NT;

	/**
	 * flag that indicates whether the database calls are initialized for the MetadataManager
	 */
	protected boolean dbCodeInited = false;
	/**
	 * Must stay without an initializer. An explicit "= null" would run after the TC initializer
	 * above and erase the Class cached there.
	 */
	static Class metadataManagerClass;
	
	/**
	 * @return a String for the select SQL for this manager
	 */ 
	public String getSelectSQL() {
		// Built once per instance on the first call. The schema returned by getSchemaDot at that
		// moment is fixed into the cached text for all later calls.
		if (selectSQL == null) { 
			// The column list already carries the schema prefix, e.g. "SELECT
			// WPS.WPCPMETADATA.WPCPACTIVATION, ... FROM WPS.WPCPMETADATA ". The trailing space
			// lets callers append a WHERE clause directly.
			selectSQL = "SELECT " + getMetadataColumnList() + " FROM " + getSchemaDot() + METADATA_TABLE_NAME + " ";
		}
		return selectSQL;
	}

	/**
	 * @return a String for the delete SQL for this manager
	 */ 
	public String getDeleteSQL() {
		if (deleteSQL == null) { 
			// Carries no condition of its own; callers append their WHERE clause after the
			// trailing space.
			deleteSQL = "DELETE FROM " + getSchemaDot() + METADATA_TABLE_NAME + " ";
		}
		return deleteSQL;
	}

	/**
	 * @return a String for the insert SQL for this manager
	 */ 
	public String getInsertSQL() {
		// Built once per instance on the first call, with the schema in effect at that time.
		if (insertSQL == null) { 
			// Lists 27 columns and 27 placeholders: one in the first part, five groups of five,
			// then the closing one. Parameters must be bound in this column order. In it
			// CONFIGFIELD10 follows CONFIGFIELD1 and WPCPGUID sits between EXPIRATION and
			// KEYWORDS, which differs from the order of getMetadataColumnList.
			insertSQL = "INSERT INTO " + getSchemaDot() + METADATA_TABLE_NAME + " ( " + ACTIVATIONDATE_COLUMN_STRING + ", " + CONFIGFIELD1_COLUMN_STRING + ", " + CONFIGFIELD10_COLUMN_STRING + ", " + CONFIGFIELD2_COLUMN_STRING + ", " + CONFIGFIELD3_COLUMN_STRING + ", " + CONFIGFIELD4_COLUMN_STRING + ", " + CONFIGFIELD5_COLUMN_STRING + ", " + CONFIGFIELD6_COLUMN_STRING + ", " + CONFIGFIELD7_COLUMN_STRING + ", " + CONFIGFIELD8_COLUMN_STRING + ", " + CONFIGFIELD9_COLUMN_STRING + ", " + CREATIONDATE_COLUMN_STRING + ", " + CREATOR_COLUMN_STRING + ", " + DELETED_COLUMN_STRING + ", " + DESCRIPTION_COLUMN_STRING + ", " + EXPIRATIONDATE_COLUMN_STRING + ", " + WPCPGUID_COLUMN_STRING + ", " + KEYWORDS_COLUMN_STRING + ", " + LANGUAGE_COLUMN_STRING + ", " + LASTMODIFIED_COLUMN_STRING + ", " + MODIFIER_COLUMN_STRING + ", " + PROJECTID_COLUMN_STRING + ", " + RESOURCECOLLECTION_COLUMN_STRING + ", " + TITLE_COLUMN_STRING + ", " + TYPE_COLUMN_STRING + ", " + VERSIONID_COLUMN_STRING + ", " + WORKSPACE_COLUMN_STRING + " ) VALUES ( ?, "
				+ " ?, "  + " ?, "  + " ?, "  + " ?, "  + " ?, "
				+ " ?, "  + " ?, "  + " ?, "  + " ?, "  + " ?, "
				+ " ?, "  + " ?, "  + " ?, "  + " ?, "  + " ?, "
				+ " ?, "  + " ?, "  + " ?, "  + " ?, "  + " ?, "
				+ " ?, "  + " ?, "  + " ?, "  + " ?, "  + " ?, "
				+ " ? ) ";
		}
		return insertSQL;
	}

	/**
	 * @return a String for the update SQL for this manager
	 */ 
	public String getUpdateSQL() {
		if (updateSQL == null) { 
			// The 26 SET placeholders leave out WPCPGUID, which becomes parameter 27 in the WHERE
			// clause. An update built from this text therefore never changes a row's GUID. Binding
			// must follow the column order written here.
			updateSQL = "UPDATE " + getSchemaDot() + METADATA_TABLE_NAME + " SET " + ACTIVATIONDATE_COLUMN_STRING + " = ?, " + CONFIGFIELD1_COLUMN_STRING + " = ?, " + CONFIGFIELD10_COLUMN_STRING + " = ?, " + CONFIGFIELD2_COLUMN_STRING + " = ?, " + CONFIGFIELD3_COLUMN_STRING + " = ?, " + CONFIGFIELD4_COLUMN_STRING + " = ?, " + CONFIGFIELD5_COLUMN_STRING + " = ?, " + CONFIGFIELD6_COLUMN_STRING + " = ?, " + CONFIGFIELD7_COLUMN_STRING + " = ?, " + CONFIGFIELD8_COLUMN_STRING + " = ?, " + CONFIGFIELD9_COLUMN_STRING + " = ?, " + CREATIONDATE_COLUMN_STRING + " = ?, " + CREATOR_COLUMN_STRING + " = ?, " + DELETED_COLUMN_STRING + " = ?, " + DESCRIPTION_COLUMN_STRING + " = ?, " + EXPIRATIONDATE_COLUMN_STRING + " = ?, "  + KEYWORDS_COLUMN_STRING + " = ?, " + LANGUAGE_COLUMN_STRING + " = ?, " + LASTMODIFIED_COLUMN_STRING + " = ?, " + MODIFIER_COLUMN_STRING + " = ?, " + PROJECTID_COLUMN_STRING + " = ?, " + RESOURCECOLLECTION_COLUMN_STRING + " = ?, " + TITLE_COLUMN_STRING + " = ?, " + TYPE_COLUMN_STRING + " = ?, " + VERSIONID_COLUMN_STRING + " = ?, " + WORKSPACE_COLUMN_STRING + " = ? WHERE ( " + WPCPGUID_COLUMN_STRING + " = ? ) ";
		}
		return updateSQL;
	}
	
	/**
	 * Null for the shared getInstance object, or when null is passed to the public constructor.
	 * getSchemaDot, getConnection, closeConnection, getCallback, add and both join helpers branch
	 * on it.
	 */
	private MetadataConnectionProvider connectionProvider;
	
	/**
	 * Shared by all instances and keyed by the schema prefix, so each distinct prefix builds its
	 * column list only once per class load.
	 */
	private static transient Hashtable columnListCache = null;
	/**
	 * Used only by setMetaProperties. It is created by the private constructor, so it has no
	 * provider and an empty schema.
	 */
	private static transient WPCPMetadataManager instance = null; 

	/**
	 * Default Constructor
	 */
    private WPCPMetadataManager() {
        super();
    }
    
    /**
     * Constructor
     * @param connProvider the connection provider that returns connections to the metadata tables
     */
    public WPCPMetadataManager( MetadataConnectionProvider connProvider )
    {
        // Only the provider is stored. The SQL strings and the vendor code are computed lazily on
        // first use, so they reflect this provider.
        connectionProvider = connProvider;
    }  
    
	/**
	 * Adds the metadata resource and, when a connection provider is set, the resource ID mapping
	 * to the metadata mapping table.
	 * @param metaresource the resource to be added
	 * @param context the request context
	 * @exception AddResourceException thrown when the mapping insert fails
	 * @exception DuplicateResourceException thrown by the superclass add
	 */
	public void add(Resource metaresource, RequestContext context) throws AddResourceException, DuplicateResourceException {
	    Tr.entry(TC, "WPCMMetadataManager#add");
		
		// The superclass inserts the metadata row first, and if it throws, no mapper row is
		// attempted. A later failure of the mapper insert below does not remove that row within
		// this method.
		super.add(metaresource, context);
		// Without a provider there is no base table or key column to map to, so only the metadata
		// row is written.
		if (connectionProvider != null) {
			// The parent id must be stored as a String under "wcp.parentResourceId"; any other
			// type fails this cast before any database work.
			String resourceId = (String) metaresource.get("wcp.parentResourceId");
			if (resourceId != null) {
				// Because a provider is set here, getConnection hands back the provider's
				// connection, not the superclass one.
				Connection conn = getConnection(context);
				if (conn != null) {
					PreparedStatement statement = null;
					try {
						// The resource must be a WPCPMetadata. A ClassCastException is not caught
						// below, but the finally block still closes the statement and connection.
						WPCPMetadata res = (WPCPMetadata) metaresource;
						// For example, base table "PZNPAGE" with schema "WPS" gives
						// "WPS.PZNPAGE_M". A schema-qualified base table name is first reduced to
						// its last segment.
						String tableName = getSchemaDot() + formulateMapperTableName(connectionProvider.getBaseTableName()); 
						// The provider's callback turns the resource id, tagged "pzn.id", into SQL
						// literal text. That text is concatenated into the statement, while the
						// GUID below is bound as a parameter.
						String value = connectionProvider.getMetadataCallback().buildValue( new Value( resourceId, "pzn.id" ) );
						// Only the first primary-key column receives a value, e.g. "INSERT INTO
						// WPS.PZNPAGE_M (WPCPGUID, PZNID) VALUES (?, <literal>)". Multi-column
						// keys therefore leave the other key columns to database defaults.
						String insertSQL = "INSERT INTO " + tableName + " (WPCPGUID, " + connectionProvider.getPrimaryKeyColumnNames()[0] + ") VALUES (?, " + value + ")";
						statement = conn.prepareStatement( insertSQL );
						// Parameter 1 is the metadata row's GUID, which the join helpers later
						// match against WPCPMETADATA.WPCPGUID.
						statement.setString( 1, res.getWPCPGuid() );
						// Exactly one inserted row counts as success; zero, or more than one,
						// becomes an AddResourceException.
						if (statement.executeUpdate() != 1) {
							Tr.debug(TC, "executeUpdate row count not equal to 1");
							throw new AddResourceException("executeUpdate row count not equal to 1");
						}
					} catch (SQLException e) {
						// Only the message text reaches the caller; the SQLException itself is not
						// chained.
						throw new AddResourceException(e.getLocalizedMessage());
					} catch (QueryException e) {
						// Callback failures are printed, then reported the same way as SQL
						// failures.
						e.printStackTrace();
						throw new AddResourceException(e.getLocalizedMessage());
					} finally {
						// The statement is closed before the connection. Close failures are only
						// printed, so they cannot replace an exception already thrown from the try
						// block.
						try {
							if (statement != null)
								statement.close();
						} catch (SQLException e) {
							e.printStackTrace();
						}
						// Runs on every path, including exceptions, and routes the connection back
						// to the provider that supplied it.
						closeConnection(conn, context);
					}
				} else {
					// No exception is raised here. The metadata row from the superclass already
					// exists, and its mapper row is skipped apart from this error trace.
					Tr.error(TC, "connection is null in WpcpmetadataManagerGen#add");
				}
			} else {
				// A missing parent id is not treated as an error: the metadata row stays unmapped
				// and this is traced only when debug tracing is on.
				if (TC.isDebugEnabled())
				Tr.debug(TC, "Warning: metadata mapping table entry will not be created.  Resource id is null in MetadataManager#add for metadata = " + metaresource);
			}
		}
	    Tr.exit(TC, "WPCPMetadataManager#add");
	}
	
	/**
	 * @param tableName the base table name
	 * @return the Metadata mapper table name, without schema
	 */
	public String formulateMapperTableName( String tableName) {
		/* strip the column prefix if necessary */
		tableName = stripColumnPrefix( tableName );
		// Caps mapper names at 15 characters: the first 13 characters plus "_M". "PZNPAGE" gives
		// "PZNPAGE_M", and "VERYLONGTABLENAMEX" (18 characters) gives "VERYLONGTABLE_M". Two base
		// tables sharing their first 13 characters therefore map to the same mapper table. The
		// suffix field is public and not final, so its current value is read on every call.
		if ( tableName.length() > 13 ) {
			tableName = tableName.substring( 0, 13 ) + METADATA_MAPPER_TABLE_SUFFIX;
		} else {
			tableName = tableName + METADATA_MAPPER_TABLE_SUFFIX;
		} 
		return tableName;
	}
	
	/**
	 * Keeps only the text after the last dot: "WPS.PZNPAGE" becomes "PZNPAGE" and "A.B.C" becomes
	 * "C". A name without a dot comes back unchanged, and a null name throws NullPointerException.
	 */
	private static String stripColumnPrefix( String columnName ) {
		int lastIndex = columnName.lastIndexOf( "." );
		if (lastIndex >= 0) {
			columnName = columnName.substring( lastIndex + 1 );
		}
		return columnName;
	}
	
	
	/**
	 * Adds the metadata Portlet Properties to the passed in lists
	 * @param propertyColumnMap a Map that will be updated with the metadata property names and column names
	 * @param propertyTypeMap a Map that will be updated with the metadata property names and types
	 */
	public static void addMetadataProperties( Map propertyColumnMap, Map propertyTypeMap ) {
		// Entries of the superclass property-to-column map are copied into the caller's map with
		// "wpcpmetadata." in front of each key, e.g. "title" becomes "wpcpmetadata.title". Values
		// are copied as they are, and existing entries with the same key are overwritten.
		Map metadataProperties = getPropertyColumnMap();
		Iterator entries = metadataProperties.entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry entry = (Map.Entry) entries.next();
			propertyColumnMap.put( "wpcpmetadata." + entry.getKey(), entry.getValue() );
		}
		// Same copy for the property-to-type map, with the same key prefix so both caller maps
		// stay keyed alike.
		Map metadataPropertyTypes = getPropertyTypeMap();
		Iterator entriesTypes = metadataPropertyTypes.entrySet().iterator();
		while (entriesTypes.hasNext()) {
			Map.Entry entry = (Map.Entry) entriesTypes.next();
			propertyTypeMap.put( "wpcpmetadata." + entry.getKey(), entry.getValue() );
		}

	}

	/* Without a MetadataConnectionProvider on this instance
	 * an error marker is returned instead of a valid query string.
	 */
	public String getJoinSyntax() {
		// Uses the provider's base table and all of its key columns, with no PATH condition.
		if (connectionProvider != null) {
			return getJoinSyntax( connectionProvider.getBaseTableName(), connectionProvider.getPrimaryKeyColumnNames() );
		} else {
			// The marker is returned as ordinary text, so a query built from it fails at the
			// database rather than here.
			return " <error>MetadataConnectionProvider required on WPCPMetadataManager instance</error> ";
		}
		
	}

	/**
	 * The getJoinSyntax is for the JOIN SQL syntax. BaseTable 
	 * must be added in the from clause of the sql statement. 
	 * This will not add it.    
	 *
	 * The typical usage scenario for this method is for SPI developers 
	 * who wants resource collection to be based on the Metadata or want to
	 * search over metadata.
	 * Example usage:
	 *  getJoinSyntax("PZNPAGE", new String[] { "PZNID" });
	 *  will result in sql like:
	 *  " LEFT OUTER JOIN SCHEMA.PZNPAGE_M ON ( 
	 *    SCHEMA.PZNPAGE_M.PZNID=PZNPAGE.PZNID )
	 *    LEFT OUTER JOIN SCHEMA.WPCPMETADATA ON ( 
	 *    SCHEMA.WPCPMETADATA.WPCPGUID=SCHEMA.PZNPAGE_M.WPCPGUID ) "
	 * 
	 * @param baseTableName - the base table such as ACTION, PZNPAGE, PZNLAYOUT 
	 * @param uniqueKeyColumns - the primary key columns of the base table
	 * @return String containing the join sql
	 * 
	 */
	public String getJoinSyntax(String baseTableName, String[] uniqueKeyColumns){
		StringBuffer sb = new StringBuffer();
		// Convenience form: pathInKey is false and the fragment is built in a fresh buffer.
		getJoinSyntax(baseTableName, uniqueKeyColumns, false, sb);
		return sb.toString();
	}

	/**
	 * The getJoinSyntax is for the JOIN SQL syntax. BaseTable
	 * must be added in the from clause of the sql statement.
	 * This will not add it.
	 *
	 * The typical usage scenario for this method is for SPI developers
	 * who wants resource collection to be based on the Metadata or want to
	 * search over metadata.
	 * Example usage:
	 * getJoinSyntax("ACTION", new String[] { "PZNID", "PROJECTID" }, true, sb);
	 * will result in sql appended to the stringBuffer like:
	 * " LEFT OUTER JOIN SCHEMA.ACTION_M ON 
	 *  ( SCHEMA.ACTION_M.PZNID=ACTION.PZNID 
	 *    AND SCHEMA.ACTION_M.PROJECTID=ACTION.PROJECTID 
	 *    AND SCHEMA.ACTION_M.PATH=ACTION.PATH 
	 *  )
	 *  LEFT OUTER JOIN SCHEMA.WPCPMETADATA ON 
	 *  ( SCHEMA.WPCPMETADATA.WPCPGUID=SCHEMA.ACTION_M.WPCPGUID ) "
	 *
	 * @param baseTableName - the base table such as ACTION, PZNPAGE, PZNLAYOUT
	 * @param uniqueKeyColumns - the primary key columns of the base table
	 * @param pathInKey indicates whether path must be included in the unique key
	 * @param stringBuffer the buffer the sql is appended to
	 *
	 */
	public void getJoinSyntax(String baseTableName, String[] uniqueKeyColumns, boolean pathInKey, StringBuffer stringBuffer) {
		/* Add the schema to all table names if required */
		String mapperTableName = getSchemaDot() + formulateMapperTableName(baseTableName);
		String metadataTableName = getSchemaDot() + METADATA_TABLE_NAME;
		
		// The mapper table is schema-qualified, but the base table is written exactly as passed
		// in, so it must match how the caller's FROM clause names it.
		stringBuffer.append(" LEFT OUTER JOIN ").append(mapperTableName).append(" ON ( ");
		
		// " AND " is written only between key conditions, so each key column adds one equality
		// between the same-named columns of the mapper and base tables. With an empty key array
		// the ON clause has no key conditions.
		for (int i=0; i < uniqueKeyColumns.length; i++) {
			if (i != 0)
				stringBuffer.append(" AND ");
			
			stringBuffer.append(mapperTableName).append(".").append(uniqueKeyColumns[i]).append("=").append(baseTableName).append(".").append(uniqueKeyColumns[i]);			
		}
	
		// Adds a PATH equality, so the mapper and base tables must both have a PATH column when
		// this flag is used.
		if (pathInKey) {
			stringBuffer.append(" AND ").append(mapperTableName).append(".").append("PATH")
				.append("=").append(baseTableName).append(".").append("PATH");
		}
		
		stringBuffer.append(" )");
		// The second join links metadata to mapper rows by GUID. Both joins are outer, so base
		// rows without a mapper or metadata row still appear, with null metadata columns. With
		// schema "S", "PZNPAGE" and {"PZNID"} the output is " LEFT OUTER JOIN S.PZNPAGE_M ON (
		// S.PZNPAGE_M.PZNID=PZNPAGE.PZNID ) LEFT OUTER JOIN S.WPCPMETADATA ON (
		// S.WPCPMETADATA.WPCPGUID=S.PZNPAGE_M.WPCPGUID ) ".
		stringBuffer.append(" LEFT OUTER JOIN ").append(metadataTableName).append(" ON ( ").append(metadataTableName).append(".").append(WPCPGUID_COLUMN_STRING)
			.append("=").append(mapperTableName).append(".").append(WPCPGUID_COLUMN_STRING).append(" ) ");
	}
			
	
	/* Without a MetadataConnectionProvider on this instance
	 * an error marker is returned instead of a valid query string.
	 */
	public String getWhereJoinSyntax() {
		if (connectionProvider != null) {
			// Uses the provider's base table and all of its key columns, with no PATH condition.
			return getWhereJoinSyntax( connectionProvider.getBaseTableName(), connectionProvider.getPrimaryKeyColumnNames() );
		} else {
			// Returned as query text, so the error shows up only when the database parses the
			// statement.
			return " <error>MetadataConnectionProvider required on WPCPMetadataManager instance</error> ";
		}
	}

	/**
	 * The getWhereJoinSyntax is for the WHERE SQL syntax (outer join with "(+)"). BaseTable 
	 * and the metadata tables must be added in the from clause of the sql statement. 
	 * This will not add them.    
	 *
	 * The typical usage scenario for this method is for SPI developers 
	 * who wants resource collection to be based on the Metadata or want to
	 * search over metadata.
	 * Example usage:
	 *  getWhereJoinSyntax("PZNPAGE", new String[] { "PZNID" } );
	 *  will result in sql like:
	 *  "PZNPAGE.PZNID=PZNPAGE_M.PZNID(+) AND PZNPAGE_M.WPCPGUID=WPCPMETADATA.WPCPGUID(+)"
	 * 
	 * @param baseTableName - the base table such as ACTION, PZNPAGE, PZNLAYOUT 
	 * @param uniqueKeyColumns - the primary key columns of the base table
	 * @return the where join syntax
	 * 
	 */
	public String getWhereJoinSyntax(String baseTableName, String[] uniqueKeyColumns) {	
		StringBuffer sb = new StringBuffer();
		// Convenience form: pathInKey is false and the fragment is built in a fresh buffer.
		getWhereJoinSyntax(baseTableName, uniqueKeyColumns, false, sb );
		return sb.toString();
	}

	/**
	 * Expresses the same links as getJoinSyntax as WHERE predicates, with "(+)" marking the
	 * optional side: first the mapper table, then the metadata table. The output has no leading "
	 * WHERE " or " AND ", so the caller joins it to its own clause. The tables must be listed in
	 * FROM, for example through getMetadataTableList.
	 */
	public void getWhereJoinSyntax(String baseTableName, String[] uniqueKeyColumns, boolean pathInKey, StringBuffer stringBuffer) {
		/* Add the schema to all table names if required */
		String mapperTableName = getSchemaDot() + formulateMapperTableName(baseTableName);
		String metadataTableName = getSchemaDot() + METADATA_TABLE_NAME;
		
		// One predicate per key column, with " AND " only between them.
		for (int i= 0; i < uniqueKeyColumns.length; i++) {
			if (i != 0)
				stringBuffer.append(" AND ");
			
			// Example with schema "S": "PZNPAGE.PZNID=S.PZNPAGE_M.PZNID(+)". The base table is
			// again written exactly as passed in.
			stringBuffer.append(baseTableName).append(".").append(uniqueKeyColumns[i])
				.append("=").append(mapperTableName).append(".").append(uniqueKeyColumns[i]).append("(+)");	
		}		

		// Adds the PATH predicate with the same "(+)" marker on the mapper side.
		if (pathInKey) {
			stringBuffer.append(" AND ").append(baseTableName).append(".").append("PATH")
				.append("=").append(mapperTableName).append(".").append("PATH").append("(+)");
		}
		// This closing predicate always starts with " AND ", so the key array must hold at least
		// one column for the result to begin with a predicate. The full example result is
		// "PZNPAGE.PZNID=S.PZNPAGE_M.PZNID(+) AND
		// S.PZNPAGE_M.WPCPGUID=S.WPCPMETADATA.WPCPGUID(+)".
		stringBuffer.append(" AND ").append(mapperTableName).append(".").append(WPCPGUID_COLUMN_STRING)
			.append("=").append(metadataTableName).append(".").append(WPCPGUID_COLUMN_STRING).append("(+)");
	}

	/**
	 * The getMetadataTableList helper method is for the FROM SQL clause. It enables the caller to
	 * add the metadata tables belonging to the table passed into this method.
	 * 
	 * It returns a string like: " [SCHEMA.]baseTableName_M, [SCHEMA.]WPCPMETADATA ".    
	
	 * @param baseTableName - the base table such as ACTION, PZNPAGE, PZNLAYOUT 
	 * @return the metadata table list
	 * 
	 */
	public String getMetadataTableList( String baseTableName ) {
		StringBuffer sb = new StringBuffer();
		// Convenience form that builds the list in a fresh buffer.
		getMetadataTableList(baseTableName, sb);
		return sb.toString();
	}

	public void getMetadataTableList(String baseTableName, StringBuffer stringBuffer) {
		// With schema "S" and base table "PZNPAGE" this appends " S.PZNPAGE_M, S.WPCPMETADATA ".
		// The spaces on both sides let it sit between other FROM entries.
		stringBuffer.append(" ").append(getSchemaDot()).append(formulateMapperTableName(baseTableName))
		  .append(", ").append(getSchemaDot()).append(METADATA_TABLE_NAME).append(" ");
	}
	
	/**
	 * @return the metadata column list with appropriate schema prefix
	 */
	public String getMetadataColumnList() {
		// Passes this instance's schema prefix, so the shared getInstance object gets the
		// unprefixed list.
		return getMetadataColumnList(getSchemaDot());
	}
	
	private static Map getColumnListCache() {
		// Created on first use and then shared by all instances for the life of the class.
		if (columnListCache == null) {
			columnListCache = new Hashtable();	
		}
		return columnListCache;
	}
	
	/**
	 * @return the metadata column list with appropriate schema prefix
	 */
	protected static String getMetadataColumnList(String prefix) {
		// A null prefix is treated as the empty prefix, so it shares that cache entry.
		if (prefix == null)
			prefix = "";
	
		// On a hit, the same String built earlier for that prefix is returned without rebuilding.
		String cachedValue = (String) getColumnListCache().get(prefix);
		if (cachedValue != null)
			return cachedValue;
	
		StringBuffer stringBuffer = new StringBuffer();
		// The prefix goes in front of names that already carry the table, giving e.g.
		// "S.WPCPMETADATA.WPCPTITLE". The order is ACTIVATION, CONFIGFIELD1 to CONFIGFIELD10 in
		// numeric order, then the remaining fields, with WPCPGUID last. This differs from the
		// insert order, but rows are read back by column name, so the order does not matter there.
		stringBuffer.append(prefix).append(ACTIVATIONDATE_TABLE_COLUMN_STRING).append(", ").append(prefix).append(CONFIGFIELD1_TABLE_COLUMN_STRING).append(", ").append(prefix).append(CONFIGFIELD2_TABLE_COLUMN_STRING).append(", ").append(prefix).append(CONFIGFIELD3_TABLE_COLUMN_STRING).append(", ").append(prefix).append(CONFIGFIELD4_TABLE_COLUMN_STRING).append(", ").append(prefix).append(CONFIGFIELD5_TABLE_COLUMN_STRING).append(", ").append(prefix).append(CONFIGFIELD6_TABLE_COLUMN_STRING).append(", ").append(prefix).append(CONFIGFIELD7_TABLE_COLUMN_STRING).append(", ").append(prefix).append(CONFIGFIELD8_TABLE_COLUMN_STRING).append(", ").append(prefix).append(CONFIGFIELD9_TABLE_COLUMN_STRING).append(", ").append(prefix).append(CONFIGFIELD10_TABLE_COLUMN_STRING).append(", ").append(prefix).append(CREATIONDATE_TABLE_COLUMN_STRING).append(", ").append(prefix).append(CREATOR_TABLE_COLUMN_STRING).append(", ").append(prefix).append(DELETED_TABLE_COLUMN_STRING).append(", ").append(prefix).append(DESCRIPTION_TABLE_COLUMN_STRING).append(", ").append(prefix).append(EXPIRATIONDATE_TABLE_COLUMN_STRING).append(", ").append(prefix).append(KEYWORDS_TABLE_COLUMN_STRING).append(", ").append(prefix).append(LANGUAGE_TABLE_COLUMN_STRING).append(", ").append(prefix).append(LASTMODIFIED_TABLE_COLUMN_STRING).append(", ").append(prefix).append(MODIFIER_TABLE_COLUMN_STRING).append(", ").append(prefix).append(PROJECTID_TABLE_COLUMN_STRING).append(", ").append(prefix).append(RESOURCECOLLECTION_TABLE_COLUMN_STRING).append(", ").append(prefix).append(TITLE_TABLE_COLUMN_STRING).append(", ").append(prefix).append(TYPE_TABLE_COLUMN_STRING).append(", ").append(prefix).append(VERSIONID_TABLE_COLUMN_STRING).append(", ").append(prefix).append(WORKSPACE_TABLE_COLUMN_STRING).append(", ").append(prefix).append(WPCPGUID_TABLE_COLUMN_STRING);		
		String columnList = stringBuffer.toString();
		// Two threads missing the cache at once both build the same text. Whichever put comes last
		// stores identical content.
		getColumnListCache().put(prefix, columnList);
		return columnList;
	}	
	
	private static WPCPMetadataManager getInstance() {
		// Created lazily through the private constructor, so the shared instance has no provider
		// and an empty schema.
		if (instance == null) {
			instance = new WPCPMetadataManager();
		}
		return instance;
	}
	
	/**
	 * resultRow must be a ResultSet positioned on a row. A new empty set is passed on every call,
	 * so the duplicate-id filter never rejects a row here.
	 */
	public static void setMetaProperties(Object resultRow, Resource resource, RequestContext reqContext) {
		// convertResultRowToResource reads the metadata columns from the row by name. Their values
		// are attached to the resource under "WPCPMETADATA".
		Resource metadata = getInstance().convertResultRowToResource( (ResultSet) resultRow, new HashSet(), reqContext );
		// Null comes back when the row has no WPCPGUID, as on an outer-join row without a match,
		// or when reading failed. In that case the resource is left unchanged apart from a debug
		// trace.
		if (metadata != null)
			resource.put("WPCPMETADATA", metadata);
		else
			Tr.debug(TC, "WPCPMetadataManager#setMetaProperties", "metadata is null for resource with id=" + resource.getId());
	}
	
	

	/**
	 * Method to convert a result set row into a Resource
	 * 
	 * @param result the resultset containing the results of your query
	 * @param resourceIds the Set of the resourceIds (String) already created
	 * @param context the request context
	 * @return a Resource for the result row or null if one could not be created
	 */
	protected Resource convertResultRowToResource( ResultSet result, Set resourceIds, RequestContext context ) {
	    Tr.entry(TC, "WPCPMetadataManager#convertResultRowToResource");
	
		WPCPMetadata res = null;
		try {
			String key = null;
		
			// The GUID is read by the bare label "WPCPGUID", as are all columns below. The query
			// must therefore expose these labels, whichever table prefix the select list used.
			key = result.getString( "WPCPGUID" );

			
			// A null GUID, or a GUID already in resourceIds, gives null without reading further
			// columns. Callers pass one set across all rows of a result to get one resource per
			// GUID.
			if (key != null && !resourceIds.contains(key)) {
				Tr.debug(TC, "found new resource with id='" + key + "'");
				
				res = new WPCPMetadata(key);
				
				// The collection name comes from the superclass and is stored as a plain property,
				// separate from the WPCPRESOURCECOL value read below.
				res.put("wcp_collectionName", getResourceCollectionName());
				// Date columns are read with getTimestamp; the rest with getString. A NULL column
				// gives null, which is handed to the setter as is.
				res.setActivationDate( result.getTimestamp( ACTIVATIONDATE_COLUMN_STRING ) );
			   	res.setConfigField1( result.getString( CONFIGFIELD1_COLUMN_STRING ) );
			   	res.setConfigField10( result.getString( CONFIGFIELD10_COLUMN_STRING ) );
			   	res.setConfigField2( result.getString( CONFIGFIELD2_COLUMN_STRING ) );
			   	res.setConfigField3( result.getString( CONFIGFIELD3_COLUMN_STRING ) );
			   	res.setConfigField4( result.getString( CONFIGFIELD4_COLUMN_STRING ) );
			   	res.setConfigField5( result.getString( CONFIGFIELD5_COLUMN_STRING ) );
			   	res.setConfigField6( result.getString( CONFIGFIELD6_COLUMN_STRING ) );
			   	res.setConfigField7( result.getString( CONFIGFIELD7_COLUMN_STRING ) );
			   	res.setConfigField8( result.getString( CONFIGFIELD8_COLUMN_STRING ) );
			   	res.setConfigField9( result.getString( CONFIGFIELD9_COLUMN_STRING ) );
			   	res.setCreationDate( result.getTimestamp( CREATIONDATE_COLUMN_STRING ) );
			   	res.setCreator( result.getString( CREATOR_COLUMN_STRING ) );
			   	res.setDeleted( result.getString( DELETED_COLUMN_STRING ) );
			   	res.setDescription( result.getString( DESCRIPTION_COLUMN_STRING ) );
			   	res.setExpirationDate( result.getTimestamp( EXPIRATIONDATE_COLUMN_STRING ) );
			   	res.setKeywords( result.getString( KEYWORDS_COLUMN_STRING ) );
			   	res.setLanguage( result.getString( LANGUAGE_COLUMN_STRING ) );
			   	res.setLastModified( result.getTimestamp( LASTMODIFIED_COLUMN_STRING ) );
			   	// Each reset follows its setter, so whatever the setter did to that flag is
			   	// replaced by the reset(false) state. Keep each reset after its setter when
			   	// reordering.
			   	res.resetLastModifiedFlag( false );
			   	res.setModifier( result.getString( MODIFIER_COLUMN_STRING ) );
			   	res.resetModifierFlag( false );
			   	res.setProjectID( result.getString( PROJECTID_COLUMN_STRING ) );
			   	res.setResourceCollection( result.getString( RESOURCECOLLECTION_COLUMN_STRING ) );
			   	res.setTitle( result.getString( TITLE_COLUMN_STRING ) );
			   	res.setType( result.getString( TYPE_COLUMN_STRING ) );
			   	res.setVersionID( result.getString( VERSIONID_COLUMN_STRING ) );
			   	res.setWorkspace( result.getString( WORKSPACE_COLUMN_STRING ) );
			   	
				// The key is recorded only after every column was read. A row that fails midway is
				// not marked as seen, so a later row with the same GUID can still produce a
				// resource.
				resourceIds.add(key);
			} 
		} catch (SQLException e) {
			// Any SQLException yields null, even if some fields were already set; the error is
			// only printed.
			e.printStackTrace();
			res = null;
		}
	    Tr.exit(TC, "WPCPMetadataManager#convertResultRowToResource");
	    return res;
	}		

	/**
	 * @return the database schema with a dot or blank if none
	 */
	protected String getSchemaDot() {
		// Derives the prefix used by every SQL builder: with schema "WPS" it returns "WPS.".
		String schemaDot = null;
		if (connectionProvider != null) {
			 schemaDot = connectionProvider.getMetadataSchemaName();
			 // A null, empty or whitespace-only schema gives "", so names stay unqualified.
			 // Without a provider the result is always "".
			 if ( schemaDot != null && schemaDot.trim().length() >0 ) {
				 schemaDot = schemaDot + ".";
			 } else {
				 schemaDot = "";
			 }
		} else
			schemaDot = "";
		return schemaDot;
	}

	protected Connection getConnection(RequestContext context) {
		if (connectionProvider != null ) {
			// The provider returns an Object, which is checked before the cast.
			Object conn = connectionProvider.getMetadataConnection( context );
			// Null also fails instanceof, so a null result is traced as an error and returned as
			// null. Any other object of the wrong type passes the trace and then fails the cast
			// with ClassCastException.
			if ( !(conn instanceof Connection) )
				Tr.error( TC, "WPCPMetadataManager#getConnection - MetadataConnectionProvider did not return a java.sql.Connection", conn);
			return (Connection) conn;
		} else
			return super.getConnection(context);		
	}

	public void closeConnection(Connection conn, RequestContext context) {
		if (connectionProvider != null ) {
			// Must be paired with getConnection on the same instance, so the connection goes back
			// to the source that gave it: provider or superclass.
			connectionProvider.closeMetadataConnection(conn, context);
		}
		
		else 
			super.closeConnection(conn, context);
	}
	
	/**
	 * Init method is used to create the WPCPMetadata DB table
	 * @param context the RequestContext
	 * @exception InitException thrown when an exception occurs
	 */
	public void init(RequestContext context) throws InitException {		
		// Runs every CREATE statement from getInitSQLs on one Statement.
		Connection conn = getConnection(context);
		// Collects error messages; an empty string at the end means init succeeded.
		String errors = "";
		if (conn != null) {			
			Statement stmt = null; 
			try {
				stmt = conn.createStatement();
				// A SQLException from building the DDL, e.g. failing to read the connection
				// metadata, is caught by the outer catch and recorded.
				String[] initSqls = getInitSQLs(conn);
				int vendorCode = DBPortability.getDBCode(conn.getMetaData());
				for (int i=0; i < initSqls.length; i++) {
					if (TC.isDebugEnabled())
						Tr.debug(TC, "com.ibm.wcm.resources.WPCPMetadataManager#init - create table sql = " + initSqls[i]);
					try {
						// Each statement runs on its own, so one failure does not stop the rest.
						stmt.execute( initSqls[i] );
					} catch (SQLException e) {
						// Errors normalized to TABLE_ALREADY_EXISTS_ERROR_CODE are skipped. All
						// other messages are appended with a ";" after each.
						boolean tableAlreadyExists = (DBPortability.normalizeErrorCode(e, vendorCode ) == DBPortability.TABLE_ALREADY_EXISTS_ERROR_CODE);
						if (!tableAlreadyExists) {
							e.printStackTrace();
							errors = errors + e.getLocalizedMessage() + ";";
						}
					}
				}
			} catch (Throwable t) {
				// Failures outside the per-statement handling are appended without a separator.
				t.printStackTrace();
				errors = errors + t.getLocalizedMessage();					
			} finally {
				try {    
					if (stmt != null) {
						// Close errors are only printed, so they never reach the errors string.
						stmt.close();
						stmt = null;
					}
				} catch(SQLException sqlException) {
					sqlException.printStackTrace();
				}			
				// The connection is closed with a null context whatever the outcome.
				closeConnection(conn, null);
				
				// Thrown from finally after cleanup, so the InitException carries every collected
				// message at once; e.g. two failed statements give "msgA;msgB;".
				if (errors != null && errors.length() >0) {
					throw new InitException(errors);
				}
			}
	
		} else
			Tr.error(TC, "connection is null in com.ibm.wcm.resources.WPCPMetadataManager#init");
	}
	
	/**
	 * getInitSQL method returns the create table sqls, NOT init.  
	 * @param conn the connection to use to generate the SQL
	 * @return an array of SQL strings
	 * @exception SQLException if an error occurs
	 */
	public String[] getInitSQLs(Connection conn) throws SQLException {
		String[] initSQLs = null; 
		// This local dbCode hides the field. The lookup here neither updates the cached field nor
		// sets dbCodeInited.
		int dbCode = DBPortability.getDBCode(conn.getMetaData());
		// The cases differ only in column types. Date columns are DATE for ORACLE, DATETIME for
		// SYBASE and MICROSOFT_SQLSERVER, DATETIME YEAR TO FRACTION(5) for INFORMIX and TIMESTAMP by
		// default. INFORMIX narrows KEYWORDS and DESCRIPTION to VARCHAR(255). MICROSOFT_SQLSERVER
		// uses NVARCHAR for the free-text columns but keeps VARCHAR for VERSIONID, PROJECTID,
		// WPCPGUID, WORKSPACE and RESOURCECOLLECTION.
		switch(dbCode) {
			case DBPortability.ORACLE :
				// In every variant WPCPGUID is VARCHAR(64) NOT NULL and the primary key, and
				// WPCPRESOURCECOL is NOT NULL. The column order differs from the insert and select
				// order, which is harmless because those statements name their columns.
				initSQLs =	new String[] { "CREATE TABLE " + getSchemaDot() + METADATA_TABLE_NAME + " (" + CONFIGFIELD9_COLUMN_STRING + " VARCHAR(100), " + CONFIGFIELD8_COLUMN_STRING + " VARCHAR(100), " + CONFIGFIELD7_COLUMN_STRING + " VARCHAR(100), " + CONFIGFIELD6_COLUMN_STRING + " VARCHAR(100), " + CONFIGFIELD5_COLUMN_STRING + " VARCHAR(100), " + MODIFIER_COLUMN_STRING + " VARCHAR(128), " + TYPE_COLUMN_STRING + " VARCHAR(64), " + CONFIGFIELD4_COLUMN_STRING + " VARCHAR(100), " + CONFIGFIELD3_COLUMN_STRING + " VARCHAR(100), " + VERSIONID_COLUMN_STRING + " VARCHAR(255), " + CONFIGFIELD2_COLUMN_STRING + " VARCHAR(100), " + CONFIGFIELD1_COLUMN_STRING + " VARCHAR(100), " + CREATOR_COLUMN_STRING + " VARCHAR(128), " + CREATIONDATE_COLUMN_STRING + " DATE, " + DELETED_COLUMN_STRING + " CHAR(1), " + ACTIVATIONDATE_COLUMN_STRING + " DATE, "  + PROJECTID_COLUMN_STRING + " VARCHAR(32), " + LASTMODIFIED_COLUMN_STRING + " DATE, " + KEYWORDS_COLUMN_STRING + " VARCHAR(512), " + EXPIRATIONDATE_COLUMN_STRING + " DATE, " + WPCPGUID_COLUMN_STRING + " VARCHAR(64) NOT NULL, " + TITLE_COLUMN_STRING + " VARCHAR(128), " + WORKSPACE_COLUMN_STRING + " VARCHAR(100), " + CONFIGFIELD10_COLUMN_STRING + " VARCHAR(100), " + LANGUAGE_COLUMN_STRING + " VARCHAR(32), " + RESOURCECOLLECTION_COLUMN_STRING + " VARCHAR(129) NOT NULL, " + DESCRIPTION_COLUMN_STRING + " VARCHAR(500), " + "PRIMARY KEY ( " + WPCPGUID_COLUMN_STRING + " ) )"	}; 
				break;
			case DBPortability.SYBASE :
				initSQLs =	new String[] { "CREATE TABLE " + getSchemaDot() + METADATA_TABLE_NAME + " (" + CONFIGFIELD9_COLUMN_STRING + " VARCHAR(100), " + CONFIGFIELD8_COLUMN_STRING + " VARCHAR(100), " + CONFIGFIELD7_COLUMN_STRING + " VARCHAR(100), " + CONFIGFIELD6_COLUMN_STRING + " VARCHAR(100), " + CONFIGFIELD5_COLUMN_STRING + " VARCHAR(100), " + MODIFIER_COLUMN_STRING + " VARCHAR(128), " + TYPE_COLUMN_STRING + " VARCHAR(64), " + CONFIGFIELD4_COLUMN_STRING + " VARCHAR(100), " + CONFIGFIELD3_COLUMN_STRING + " VARCHAR(100), " + VERSIONID_COLUMN_STRING + " VARCHAR(255), " + CONFIGFIELD2_COLUMN_STRING + " VARCHAR(100), " + CONFIGFIELD1_COLUMN_STRING + " VARCHAR(100), " + CREATOR_COLUMN_STRING + " VARCHAR(128), " + CREATIONDATE_COLUMN_STRING + " DATETIME, " + DELETED_COLUMN_STRING + " CHAR(1), " + ACTIVATIONDATE_COLUMN_STRING + " DATETIME, "  + PROJECTID_COLUMN_STRING + " VARCHAR(32), " + LASTMODIFIED_COLUMN_STRING + " DATETIME, " + KEYWORDS_COLUMN_STRING + " VARCHAR(512), " + EXPIRATIONDATE_COLUMN_STRING + " DATETIME, " + WPCPGUID_COLUMN_STRING + " VARCHAR(64) NOT NULL, " + TITLE_COLUMN_STRING + " VARCHAR(128), " + WORKSPACE_COLUMN_STRING + " VARCHAR(100), " + CONFIGFIELD10_COLUMN_STRING + " VARCHAR(100), " + LANGUAGE_COLUMN_STRING + " VARCHAR(32), " + RESOURCECOLLECTION_COLUMN_STRING + " VARCHAR(129) NOT NULL, " + DESCRIPTION_COLUMN_STRING + " VARCHAR(500), " + "PRIMARY KEY ( " + WPCPGUID_COLUMN_STRING + " ) )"	}; 
				break;
			case DBPortability.INFORMIX :
				initSQLs =	new String[] { "CREATE TABLE " + getSchemaDot() + METADATA_TABLE_NAME + " (" + CONFIGFIELD9_COLUMN_STRING + " VARCHAR(100), " + CONFIGFIELD8_COLUMN_STRING + " VARCHAR(100), " + CONFIGFIELD7_COLUMN_STRING + " VARCHAR(100), " + CONFIGFIELD6_COLUMN_STRING + " VARCHAR(100), " + CONFIGFIELD5_COLUMN_STRING + " VARCHAR(100), " + MODIFIER_COLUMN_STRING + " VARCHAR(128), " + TYPE_COLUMN_STRING + " VARCHAR(64), " + CONFIGFIELD4_COLUMN_STRING + " VARCHAR(100), " + CONFIGFIELD3_COLUMN_STRING + " VARCHAR(100), " + VERSIONID_COLUMN_STRING + " VARCHAR(255), " + CONFIGFIELD2_COLUMN_STRING + " VARCHAR(100), " + CONFIGFIELD1_COLUMN_STRING + " VARCHAR(100), " + CREATOR_COLUMN_STRING + " VARCHAR(128), " + CREATIONDATE_COLUMN_STRING + " DATETIME YEAR TO FRACTION(5), " + DELETED_COLUMN_STRING + " CHAR(1), " + ACTIVATIONDATE_COLUMN_STRING + " DATETIME YEAR TO FRACTION(5), "  + PROJECTID_COLUMN_STRING + " VARCHAR(32), " + LASTMODIFIED_COLUMN_STRING + " DATETIME YEAR TO FRACTION(5), " + KEYWORDS_COLUMN_STRING + " VARCHAR(255), " + EXPIRATIONDATE_COLUMN_STRING + " DATETIME YEAR TO FRACTION(5), " + WPCPGUID_COLUMN_STRING + " VARCHAR(64) NOT NULL, " + TITLE_COLUMN_STRING + " VARCHAR(128), " + WORKSPACE_COLUMN_STRING + " VARCHAR(100), " + CONFIGFIELD10_COLUMN_STRING + " VARCHAR(100), " + LANGUAGE_COLUMN_STRING + " VARCHAR(32), " + RESOURCECOLLECTION_COLUMN_STRING + " VARCHAR(129) NOT NULL, " + DESCRIPTION_COLUMN_STRING + " VARCHAR(255), " + "PRIMARY KEY ( " + WPCPGUID_COLUMN_STRING + " ) )"	}; 
				break;
			case DBPortability.MICROSOFT_SQLSERVER :
				initSQLs =	new String[] { "CREATE TABLE " + getSchemaDot() + METADATA_TABLE_NAME + " (" + CONFIGFIELD9_COLUMN_STRING + " NVARCHAR(100), " + CONFIGFIELD8_COLUMN_STRING + " NVARCHAR(100), " + CONFIGFIELD7_COLUMN_STRING + " NVARCHAR(100), " + CONFIGFIELD6_COLUMN_STRING + " NVARCHAR(100), " + CONFIGFIELD5_COLUMN_STRING + " NVARCHAR(100), " + MODIFIER_COLUMN_STRING + " NVARCHAR(128), " + TYPE_COLUMN_STRING + " NVARCHAR(64), " + CONFIGFIELD4_COLUMN_STRING + " NVARCHAR(100), " + CONFIGFIELD3_COLUMN_STRING + " NVARCHAR(100), " + VERSIONID_COLUMN_STRING + " VARCHAR(255), " + CONFIGFIELD2_COLUMN_STRING + " NVARCHAR(100), " + CONFIGFIELD1_COLUMN_STRING + " NVARCHAR(100), " + CREATOR_COLUMN_STRING + " NVARCHAR(128), " + CREATIONDATE_COLUMN_STRING + " DATETIME, " + DELETED_COLUMN_STRING + " CHAR(1), " + ACTIVATIONDATE_COLUMN_STRING + " DATETIME, "  + PROJECTID_COLUMN_STRING + " VARCHAR(32), " + LASTMODIFIED_COLUMN_STRING + " DATETIME, " + KEYWORDS_COLUMN_STRING + " NVARCHAR(512), " + EXPIRATIONDATE_COLUMN_STRING + " DATETIME, " + WPCPGUID_COLUMN_STRING + " VARCHAR(64) NOT NULL, " + TITLE_COLUMN_STRING + " NVARCHAR(128), " + WORKSPACE_COLUMN_STRING + " VARCHAR(100), " + CONFIGFIELD10_COLUMN_STRING + " NVARCHAR(100), " + LANGUAGE_COLUMN_STRING + " NVARCHAR(32), " + RESOURCECOLLECTION_COLUMN_STRING + " VARCHAR(129) NOT NULL, " + DESCRIPTION_COLUMN_STRING + " NVARCHAR(500), " + "PRIMARY KEY ( " + WPCPGUID_COLUMN_STRING + " ) )"	}; 
				break;
			default : 
				// Any other vendor code gets this TIMESTAMP variant.
				initSQLs =	new String[] { "CREATE TABLE " + getSchemaDot() + METADATA_TABLE_NAME + " (" + CONFIGFIELD9_COLUMN_STRING + " VARCHAR(100), " + CONFIGFIELD8_COLUMN_STRING + " VARCHAR(100), " + CONFIGFIELD7_COLUMN_STRING + " VARCHAR(100), " + CONFIGFIELD6_COLUMN_STRING + " VARCHAR(100), " + CONFIGFIELD5_COLUMN_STRING + " VARCHAR(100), " + MODIFIER_COLUMN_STRING + " VARCHAR(128), " + TYPE_COLUMN_STRING + " VARCHAR(64), " + CONFIGFIELD4_COLUMN_STRING + " VARCHAR(100), " + CONFIGFIELD3_COLUMN_STRING + " VARCHAR(100), " + VERSIONID_COLUMN_STRING + " VARCHAR(255), " + CONFIGFIELD2_COLUMN_STRING + " VARCHAR(100), " + CONFIGFIELD1_COLUMN_STRING + " VARCHAR(100), " + CREATOR_COLUMN_STRING + " VARCHAR(128), " + CREATIONDATE_COLUMN_STRING + " TIMESTAMP, " + DELETED_COLUMN_STRING + " CHAR(1), " + ACTIVATIONDATE_COLUMN_STRING + " TIMESTAMP, "  + PROJECTID_COLUMN_STRING + " VARCHAR(32), " + LASTMODIFIED_COLUMN_STRING + " TIMESTAMP, " + KEYWORDS_COLUMN_STRING + " VARCHAR(512), " + EXPIRATIONDATE_COLUMN_STRING + " TIMESTAMP, " + WPCPGUID_COLUMN_STRING + " VARCHAR(64) NOT NULL, " + TITLE_COLUMN_STRING + " VARCHAR(128), " + WORKSPACE_COLUMN_STRING + " VARCHAR(100), " + CONFIGFIELD10_COLUMN_STRING + " VARCHAR(100), " + LANGUAGE_COLUMN_STRING + " VARCHAR(32), " + RESOURCECOLLECTION_COLUMN_STRING + " VARCHAR(129) NOT NULL, " + DESCRIPTION_COLUMN_STRING + " VARCHAR(500), " + "PRIMARY KEY ( " + WPCPGUID_COLUMN_STRING + " ) )"	}; 
				break;
		}
		// Every branch yields a one-element array; init loops over the array, so more statements
		// can be added per vendor.
		return initSQLs;
	}
	
	
	/**
	 * This callback method allows encoding or enhancements of criteria values as needed.
	 * The connection provider's metadata callback is used if a provider is set,
	 * otherwise the superclass callback.
	 *
	 * @return - instance of an implementation of ISelectQueryCallback to be used
	 * to process criteria values
	 */
	public ISelectQueryCallback getCallback()
	{
		// With a provider, criteria values are processed by the same callback add uses for the
		// mapper literal; otherwise the superclass's callback is used.
		if (connectionProvider != null)
			return connectionProvider.getMetadataCallback();
		else
			return super.getCallback();
	}
	
	/**
	 * Initializes the database code for portability once; closes the passed connection.
	 */
	protected void initDBCode(Connection conn){
		// Checked once without the lock and again inside synchronized(this), so only one thread
		// per instance performs the lookup.
		if (!dbCodeInited) {
			synchronized(this) {
				String methodName = "initDBCode";
				if (!dbCodeInited) {
					try {
						// Reads the vendor code from the connection metadata through
						// DBPortability.
						dbCode = DBPortability.getDBCode(conn.getMetaData());
						if (conn != null) {
							dbCode = DBPortability.getDBCode(conn.getMetaData());
							// The flag is set only after the lookup succeeded. After an exception
							// it stays false, the next call retries, and dbCode keeps its default
							// of 1 until then.
							dbCodeInited = true;
						} else {
							traceDebug(metadataManagerClass == null ? (metadataManagerClass = classForName("com.ibm.wcm.resources.WPCPMetadataManager")) : metadataManagerClass, methodName, "connection is null");
						}
					} catch (Exception e) {
						// Lookup failures are only printed; callers see the default or previous
						// dbCode.
						e.printStackTrace();
					} finally {
						// The passed connection is closed, with a null context, on every attempt
						// that reaches this block. Once dbCodeInited is true, later calls never
						// reach it, so from then on the connection is left open.
						if (conn != null)
							closeConnection(conn, null);
					}
				}
			}
		}
	}

	/**
	 * @return vendor code as defined in DBPortability
	 * @param conn
	 */   	
	public int getDBPortabilityVendorCode( Connection conn ) {
		// On a call before the lookup has succeeded, the connection passed in is closed by
		// initDBCode.
		initDBCode(conn);
		// Returns 1 when the lookup has never succeeded, otherwise the vendor code cached on this
		// instance.
		return dbCode;
	}

	/**
	 *@param className
	 *@return Class
	 */   	
	static Class classForName(String className) {
        try {
            // Used to obtain this class's Class object for tracing without a class literal.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
        	// The checked ClassNotFoundException is turned into an Error, so the static TC
        	// initializer and initDBCode can call this without a try block.
        	throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
