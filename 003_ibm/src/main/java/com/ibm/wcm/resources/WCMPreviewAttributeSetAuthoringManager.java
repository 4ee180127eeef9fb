/*
 * Stores WCMPreviewAttributeSet resources in table WCMPRVATTSET and their attribute values in a
 * joined value table, on top of the generated manager. add inserts the set-name row, releases the
 * connection, and then, if the values were loaded, syncs them through the shared multi-value
 * utility. delete hands COLUMN_TABLE_MAP to cmContent with a hard-delete flag set and then syncs
 * an empty value list. sync rewrites only the joined values. convertResultRowToResource turns
 * query rows into resources, using the caller's id set so each set name yields one resource. Class
 * objects are looked up once and cached in static fields.
 */
package com.ibm.wcm.resources;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.resources.gen.WCMPreviewAttributeSetGenAuthoringManager;
import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.resources.InitException;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class extends the generated structure CRUD operations and can <br>
 * be customized to add extra SQL logic and processing
 */

public class WCMPreviewAttributeSetAuthoringManager extends WCMPreviewAttributeSetGenAuthoringManager {

	private static final TraceComponent TC;
	static {
		// The trace component is registered under the generated manager's class, which is resolved
		// on first use through the genManagerClass cache.
		TC = Tr.register(WCMPreviewAttributeSetAuthoringManager.genManagerClass == null ? WCMPreviewAttributeSetAuthoringManager.genManagerClass = WCMPreviewAttributeSetAuthoringManager.classForName("com.ibm.wcm.resources.gen.WCMPreviewAttributeSetGenAuthoringManager") : WCMPreviewAttributeSetAuthoringManager.genManagerClass,"IBM WebSphere Portal content publishing","");
	}

	public static final String PREVIEW_ATTRIBUTE_SET_TABLE_NAME = "WCMPRVATTSET";
	public static final String PREVIEW_ATTRIBUTE_SET_COLLECTION_NAME = "WCMPreviewAttributeSet";
	public static final String PREVIEW_ATTRIBUTE_SET_NAME_COLUMN_NAME = "WCMATTSETNAME";

	protected static final String DEFAULT_PROTOCOL = "SQL";
	private static final String SINGLEVALUE = "SINGLEVALUE";
	private static final String MULTIVALUE = "MULTIVALUE";

	/**
	 * Row one maps the base column to the String property attributeSetName. Row two describes the
	 * multi-valued join: the value class, join table WCMPRVATTVALS, its property-column map, the
	 * join column on each side, the select SQL and the MULTIVALUE marker. delete passes this table
	 * to cmContent.delete.
	 */
	private static final Object[][] COLUMN_TABLE_MAP = { {PREVIEW_ATTRIBUTE_SET_TABLE_NAME,
		PREVIEW_ATTRIBUTE_SET_NAME_COLUMN_NAME,
		"attributeSetName",
		(WCMPreviewAttributeSetAuthoringManager.stringClass == null? WCMPreviewAttributeSetAuthoringManager.stringClass = WCMPreviewAttributeSetAuthoringManager.classForName("java.lang.String") : WCMPreviewAttributeSetAuthoringManager.stringClass) .getName() }
	,
		{"WCMPreviewAttributeValues",
		(WCMPreviewAttributeSetAuthoringManager.attributeValueClass == null? WCMPreviewAttributeSetAuthoringManager.attributeValueClass = WCMPreviewAttributeSetAuthoringManager.classForName("com.ibm.wcm.resources.WCMPreviewAttributeSetAttributeValue") : WCMPreviewAttributeSetAuthoringManager.attributeValueClass) .getName(),
					"WCMPRVATTVALS", WCMPreviewAttributeSetAttributeValue.getPropertyColumnMap(),
					"WCMATTSETNAME", "WCMATTSETNAME", SELECT_WCMPREVIEWATTRIBUTEVALUES_FROM_CLAUSE_SQL, MULTIVALUE }
	};

	public WCMPreviewAttributeSetAuthoringManager() {
		super();
	}

	/**
	 * @param propertiesMap
	 */
	public WCMPreviewAttributeSetAuthoringManager(Map propertiesMap) {
		super(propertiesMap);
	}

	public String getResourceCollectionName(){
		return PREVIEW_ATTRIBUTE_SET_COLLECTION_NAME;
	}


	@Override
	public void add(Resource resource, RequestContext context) throws AddResourceException, DuplicateResourceException {
		Tr.entry(TC, "com.ibm.wcm.resources.gen.WCMPreviewAttributeSetGenAuthoringManager#add");
		// The collection name is tagged on the resource before anything else, so the later steps
		// all see it.
		resource.put("wcp_collectionName",getResourceCollectionName());
		com.ibm.wcm.resources.WCMPreviewAttributeSet res = (com.ibm.wcm.resources.WCMPreviewAttributeSet) resource;
		Connection conn = getConnection(context);

		if (conn != null) {
			PreparedStatement statement = null;
			String sql = null;
			/*
			 * insert into table values(resource.attributeSetName)
			 */
			try {
				sql = cmContent.prepareForAdd(getInsertSQL(), resource, context.getResourceContext());
				statement = conn.prepareStatement(sql);
				// A null set name is bound as an explicit SQL NULL of type VARCHAR.
				if (res.getAttributeSetName() != null) {
					statement.setObject(1, res.getAttributeSetName(),java.sql.Types.VARCHAR);
				} else {
					statement.setNull(1, java.sql.Types.VARCHAR);
				}
				cmContent.performAdd(statement, 1, res, context.getResourceContext());

			} catch (SQLException e) {
				// Error code 1 is Oracle's unique-constraint violation and -803 is DB2's
				// duplicate-key code. Either one becomes a DuplicateResourceException carrying the
				// resource id. Any other SQL error becomes an AddResourceException.
				if (e.getErrorCode() == (GlobalSettings.databaseType.equalsIgnoreCase("oracle") ? 1 : -803)) {
					throw new DuplicateResourceException(res.getId() + ":" + e.getLocalizedMessage());
				}
				e.printStackTrace();
				throw new AddResourceException(e.getLocalizedMessage());
			}
			finally {
				try {
					if (statement != null) {
						statement.close();
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
				// The connection is closed in the finally block, so it is released before the
				// joined values are synced below and also on every failure path.
				closeConnection(conn, context);
			}

			// Values are written only if they were initialized on the resource. For example, a set
			// added with only a name writes no rows to the value table.
			if (res.getWCMPreviewAttributeValuesInitialized()){
				List values = Arrays.asList(res.getWCMPreviewAttributeValues(context));

				try {
					myMultiValueUtils.syncJoinedProperty(res,"WCMPreviewAttributeValues",values,context);
				} catch (Exception e) {
					e.printStackTrace();
					throw new AddResourceException(e.getLocalizedMessage());
				}
			}
		}
		else{
			// With no connection the add is skipped after logging, and the caller gets an
			// AddResourceException.
			Tr.error(TC, "connection is null in com.ibm.wcm.resources.gen.WCMPreviewAttributeSetGenAuthoringManager#add");
			throw new AddResourceException("connection is null in com.ibm.wcm.resources.gen.WCMPreviewAttributeSetGenAuthoringManager#add");
		}
		Tr.exit(TC, "com.ibm.wcm.resources.gen.WCMPreviewAttributeSetGenAuthoringManager#add");
	}

	/* (non-Javadoc)
	 * @see com.ibm.websphere.personalization.resources.SqlAuthoringManagerBase#delete(com.ibm.websphere.personalization.resources.Resource, com.ibm.websphere.personalization.RequestContext)
	 */
	@Override
	public void delete(Resource resource, RequestContext context) throws DeleteResourceException {
		Tr.entry(TC, "com.ibm.wcm.resources.gen.WCMPreviewAttributeSetGenAuthoringManager#delete");
		resource.put("wcp_collectionName",getResourceCollectionName());

		boolean deleted = false;
		try {
			//Delete the resource and all its associated properties
			Cmcontext cmcontext = (Cmcontext)context.getResourceContext();
			// The hard-delete flag is set only around this delete call and removed afterwards, also
			// when the delete throws.
			cmcontext.put(Cmcontent.HARD_DELETE_KEY, Cmcontent.HARD_DELETE_VALUE);
			try {
			// Returns whether the delete happened. The joined values are cleared only when it
			// returns true.
			deleted = cmContent.delete(COLUMN_TABLE_MAP,resource,context,this);
			} finally {
			// some deletes need to be soft, remove the flag that causes the delete to be hard
			cmcontext.remove(Cmcontent.HARD_DELETE_KEY);
			}
		} catch (DeleteResourceException e1) {
			e1.printStackTrace();
			throw e1;
		}

		// When deleted is false, the join table is left as it is and the method returns without an
		// exception.
		if (deleted) {
			/**
			 * The deletion of the associated resources completed successfully
			 * Synchronize the join table
			 */
			com.ibm.wcm.resources.WCMPreviewAttributeSet res = (com.ibm.wcm.resources.WCMPreviewAttributeSet) resource;
			try {
				myMultiValueUtils.syncJoinedProperty(res,"WCMPreviewAttributeValues",Collections.EMPTY_LIST,context);
			} catch (Exception e2) {
				e2.printStackTrace();
				throw new DeleteResourceException(e2.getLocalizedMessage());
			}
		}

		Tr.exit(TC, "com.ibm.wcm.resources.gen.WCMPreviewAttributeSetGenAuthoringManager#delete");
	}


	/**
	 * Leaves the base row untouched. If the values were never initialized, the only effect is the
	 * collection-name tag.
	 */
	public void sync(Resource resource, RequestContext context) throws ResourceUpdateException {
		Tr.entry(TC, "com.ibm.wcm.resources.gen.WCMPreviewAttributeSetGenAuthoringManager#sync");
		resource.put("wcp_collectionName",getResourceCollectionName());

		com.ibm.wcm.resources.WCMPreviewAttributeSet res = (com.ibm.wcm.resources.WCMPreviewAttributeSet) resource;

		if (res.getWCMPreviewAttributeValuesInitialized()){
			List values = Arrays.asList(res.getWCMPreviewAttributeValues(context));
			try {
				myMultiValueUtils.syncJoinedProperty(res, "WCMPreviewAttributeValues", values, context);
			} catch (Exception e2) {
				e2.printStackTrace();
				throw new ResourceUpdateException(e2.getLocalizedMessage());
			}
		}

		Tr.exit(TC, "com.ibm.wcm.resources.gen.WCMPreviewAttributeSetGenAuthoringManager#sync");
	}

	/**
	 * A joined query gives one row per attribute value, so rows for the same set repeat. Only the
	 * first row for a key builds a resource; later rows return null. For example, three rows for
	 * set "A" give a resource, then null, then null. A SQLException also returns null, so callers
	 * must skip null results.
	 */
	protected Resource convertResultRowToResource(ResultSet result, Set resourceIds, RequestContext context) {
		Tr.entry(TC, "com.ibm.wcm.resources.gen.WCMPreviewAttributeSetGenAuthoringManager#convertResultRowToResource");
		com.ibm.wcm.resources.WCMPreviewAttributeSet res =  null;

		try {
			String key = null;
			// The column is looked up by the qualified name WCMPRVATTSET.WCMATTSETNAME, mapped
			// through getResultSetVariableName to the result-set label.
			key = result.getString(getResultSetVariableName(PREVIEW_ATTRIBUTE_SET_TABLE_NAME + "." + PREVIEW_ATTRIBUTE_SET_NAME_COLUMN_NAME));

			if (! resourceIds.contains(key)) {
				Tr.debug(TC, "found new resource with id='" + key + "'");
				/*
				 * Create the WCMPreviewAttributeSet Resource
				 * using the primary key value of the table
				 */
				res = createResource(key);
				res.put("wcp_collectionName",getResourceCollectionName());
				// Attaches the same multi-value utility that add, delete and sync use.
				res.setMultiValueUtils(WCMPreviewAttributeSetGenAuthoringManager.myMultiValueUtils);

				WPCPMetadataAuthoringManager.setMetaProperties(result, res, context);

				// The key is recorded only after the metadata loads. If setMetaProperties throws a
				// SQLException, the key stays unrecorded and a later row for it builds the
				// resource again.
				resourceIds.add(key);
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
			res = null;
		}

		Tr.exit(TC, "com.ibm.wcm.resources.gen.WCMPreviewAttributeSetGenAuthoringManager#convertResultRowToResource");
		return res;
	}

	/**
	 * Nothing is set up here. The manager is ready once constructed.
	 */
	public void init(RequestContext context) throws InitException {
	}

	
	/**
	 * These methods are used to perform trace logging.
	 */
	protected boolean isTraceEntryEnabled() {
	    // These hooks send entry and exit tracing to Logger's ENTRYEXIT level and debug tracing to
	    // its L3 level, always using the given class's name.
	    return Logger.isTraceEnabled(Logger.ENTRYEXIT);
	}

	protected void traceEntry( final Class classObj, final String methodName, final Object[] params ) {
	    Logger.traceEntry( classObj.getName(), methodName, params );
	}

	protected void traceExit( final Class classObj, final String methodName, final Object returnValue ) {
	    Logger.traceExit( classObj.getName(), methodName, returnValue );
	}

	protected boolean isTraceDebugEnabled() {
	    return Logger.isTraceEnabled(Logger.L3);
	}

	protected void traceDebug( final Class classObj, final String methodName, final String msg ) {
	    Logger.trace(Logger.L3, classObj.getName(), methodName, msg);
	}
	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
	 * lookup can run inside field initializers and static blocks.
	 */
	static Class classForName(final String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	/**
	 * These are filled on first lookup by the conditional expressions above and reused afterwards.
	 */
	static Class genManagerClass;
	static Class stringClass;
	static Class attributeValueClass;
}
