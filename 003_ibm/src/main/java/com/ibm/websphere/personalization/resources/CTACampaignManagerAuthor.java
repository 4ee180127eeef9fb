/*
 * Stores marketing campaigns in the CTACAMPAIGNS authoring table and answers runtime lookups of
 * the campaigns and rule mappings active at a given time. Writes bind the campaign columns
 * themselves and then let cmContent finish the statement. The rule mappings and e-mail promotions
 * are then synced through the shared multi-value utilities, keyed by campaign name. Reads go
 * through the inner Base query engine, which calls back into convertResultRowToResource for each
 * row. The Base delegates add, delete, sync and the stream methods back to this class, so either
 * entry point runs the same logic.
 */
package com.ibm.websphere.personalization.resources;

import com.ibm.servlet.personalization.campaigns.ICampaignValue;
import com.ibm.servlet.personalization.util.db.DBPortability;
import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.resources.Cmcontent;
import com.ibm.wcm.resources.SqlAuthoringManagerBase;
import com.ibm.wcm.resources.WPCPMetadataAuthoringManager;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.QueryUtility;
import com.ibm.wcm.utils.XMLUtility;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.campaigns.CampaignsFinder;
import com.ibm.websphere.query.base.QueryException;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Authoring manager of campaigns (CTACampaign, table CTACAMPAIGNS) with their rule mappings
 * (CTARULEMAPPINGS) and e-mail promotions (CTAEMAILPROMOS), which are kept through the
 * multi-value utilities. In preview mode the runtime finds the campaigns and rule mappings that
 * are active at a time through it, from the authoring tables.
 */
public class CTACampaignManagerAuthor extends CampaignsFinder implements IAuthoringManager3 {

	/**
	 * Collection name stamped into every resource this manager writes or builds, under the
	 * "wcp_collectionName" key.
	 */
	private static final String CAMPAIGN_COLLECTION_NAME = "CTACampaign";
	/**
	 * The one stream format the stream methods accept; any other format makes them throw.
	 */
	private static final String IBM_WCP_STREAM_FORMAT = "IBMWCP";

	/**
	 * Table-qualified key column; it is both the campaign id and the join key of the child tables.
	 */
	protected static final String CAMPAIGNNAME_COLUMN = "CTACAMPAIGNS.WCPCPNNAME";

	/**
	 * Parameter order here fixes the setter indexes in add: name 1, goal 2, priority 3, split 4,
	 * start 5, stop 6.
	 */
	protected static final String INSERT_SQL = "INSERT INTO CTACAMPAIGNS ( WCPCPNNAME, WCPCPNGOAL, WCPPRIORITY, WCPCPNSPLIT, WCPCPNSTART, WCPCPNSTOP ) VALUES ( ?,  ?,  ?,  ?,  ?,  ? ) ";
	/**
	 * The name is the sixth and last parameter because it sits in the WHERE clause; sync binds
	 * only the first five itself.
	 */
	protected static final String UPDATE_SQL = "UPDATE CTACAMPAIGNS SET WCPCPNGOAL = ?, WCPPRIORITY = ?, WCPCPNSPLIT = ?, WCPCPNSTART = ?, WCPCPNSTOP = ? WHERE ( WCPCPNNAME = ? ) ";

	/**
	 * False only when the configured database type equals "oracle" ignoring case; the FROM clauses
	 * below then use a comma join with the condition moved into WHERE.
	 */
	protected static final boolean SUPPORTS_JOIN_SYNTAX = !"oracle".equalsIgnoreCase(GlobalSettings.databaseType);

	/** The FROM clauses of the joined tables; each ends open for a condition. */
	protected static final String SELECT_RULEMAPPINGS_FROM_CLAUSE_SQL = SUPPORTS_JOIN_SYNTAX
		? " FROM CTACAMPAIGNS INNER JOIN CTARULEMAPPINGS ON (CTACAMPAIGNS.WCPCPNNAME = CTARULEMAPPINGS.WCPCPNNAME) WHERE "
		: " FROM CTACAMPAIGNS, CTARULEMAPPINGS WHERE CTACAMPAIGNS.WCPCPNNAME=CTARULEMAPPINGS.WCPCPNNAME AND ";
	/**
	 * Both variants end ready for a condition: after "WHERE " in the join form, after "AND " in
	 * the comma form.
	 */
	protected static final String SELECT_EMAILPROMOS_FROM_CLAUSE_SQL = SUPPORTS_JOIN_SYNTAX
		? " FROM CTACAMPAIGNS INNER JOIN CTAEMAILPROMOS ON (CTACAMPAIGNS.WCPCPNNAME = CTAEMAILPROMOS.WCPCPNNAME) WHERE "
		: " FROM CTACAMPAIGNS, CTAEMAILPROMOS WHERE CTACAMPAIGNS.WCPCPNNAME=CTAEMAILPROMOS.WCPCPNNAME AND ";

	/**
	 * Maps each property name to its table-qualified column, for query building and for cmContent.
	 */
	protected static final Map PROPERTY_COLUMN_MAP = new HashMap();
	/**
	 * JDBC type of each property, read from java.sql.Types and keyed like PROPERTY_COLUMN_MAP.
	 */
	protected static final Map PROPERTY_TYPE_MAP = new HashMap();

	static {
		// "pzn.id" maps to the name column, so a lookup by id becomes a lookup by campaign name.
		PROPERTY_COLUMN_MAP.put("pzn.id", CAMPAIGNNAME_COLUMN);
		PROPERTY_TYPE_MAP.put("pzn.id", new Integer(Types.VARCHAR));
		PROPERTY_COLUMN_MAP.put(CTACampaign.CAMPAIGNNAME_PROPERTY_NAME, CAMPAIGNNAME_COLUMN);
		PROPERTY_TYPE_MAP.put(CTACampaign.CAMPAIGNNAME_PROPERTY_NAME, new Integer(Types.VARCHAR));
		PROPERTY_COLUMN_MAP.put(CTACampaign.CAMPAIGNGOAL_PROPERTY_NAME, "CTACAMPAIGNS.WCPCPNGOAL");
		PROPERTY_TYPE_MAP.put(CTACampaign.CAMPAIGNGOAL_PROPERTY_NAME, new Integer(Types.VARCHAR));
		PROPERTY_COLUMN_MAP.put(CTACampaign.CAMPAIGNPRIORITY_PROPERTY_NAME, "CTACAMPAIGNS.WCPPRIORITY");
		PROPERTY_TYPE_MAP.put(CTACampaign.CAMPAIGNPRIORITY_PROPERTY_NAME, new Integer(Types.INTEGER));
		PROPERTY_COLUMN_MAP.put(CTACampaign.CAMPAIGNSPLIT_PROPERTY_NAME, "CTACAMPAIGNS.WCPCPNSPLIT");
		PROPERTY_TYPE_MAP.put(CTACampaign.CAMPAIGNSPLIT_PROPERTY_NAME, new Integer(Types.INTEGER));
		PROPERTY_COLUMN_MAP.put(CTACampaign.CAMPAIGNSTART_PROPERTY_NAME, "CTACAMPAIGNS.WCPCPNSTART");
		PROPERTY_TYPE_MAP.put(CTACampaign.CAMPAIGNSTART_PROPERTY_NAME, new Integer(Types.TIMESTAMP));
		PROPERTY_COLUMN_MAP.put(CTACampaign.CAMPAIGNSTOP_PROPERTY_NAME, "CTACAMPAIGNS.WCPCPNSTOP");
		PROPERTY_TYPE_MAP.put(CTACampaign.CAMPAIGNSTOP_PROPERTY_NAME, new Integer(Types.TIMESTAMP));
	}

	/**
	 * Row 0 is the base table and its key; the other rows are the association classes kept in
	 * joined tables, as the multi-value utilities read them.
	 */
	private static final Object[][] COLUMN_TABLE_MAP = {
		{ "CTACAMPAIGNS", "WCPCPNNAME", CTACampaign.CAMPAIGNNAME_PROPERTY_NAME, "java.lang.String" },
		{ CTACampaign.RULE_MAPPINGS_PROPERTY_NAME, CTACampaignCtarulemappings.class.getName(), "CTARULEMAPPINGS",
			CTACampaignCtarulemappings.getPropertyColumnMap(), "WCPCPNNAME", "WCPCPNNAME",
			SELECT_RULEMAPPINGS_FROM_CLAUSE_SQL, "MULTIVALUE" },
		{ CTACampaign.EMAIL_PROMOTIONS_PROPERTY_NAME, CTACampaignCtaemailpromotions.class.getName(), "CTAEMAILPROMOS",
			CTACampaignCtaemailpromotions.getPropertyColumnMap(), "WCPCPNNAME", "WCPCPNNAME",
			SELECT_EMAILPROMOS_FROM_CLAUSE_SQL, "MULTIVALUE" } };

	/**
	 * Count of association rows in COLUMN_TABLE_MAP after the base row: rule mappings and e-mail
	 * promotions.
	 */
	private static final int NUMBER_OF_MULTIVALUE_COLUMNS = 2;

	/** The multi-value utilities shared by every instance. */
	protected static IMultiValueUtils myMultiValueUtils = null;

	/** The table access of the campaigns; this manager adds the campaign columns and the children. */
	private final Base base = new Base();

	/**
	 * Handed the static property maps; it wraps the insert, update and delete SQL and performs
	 * those statements.
	 */
	protected Cmcontent cmContent;

	/**
	 * The SQL query engine of the campaign table: builds and runs the queries from CTACampaign's
	 * bean information and turns their rows into campaigns.
	 */
	private class Base extends SqlAuthoringManagerBase {

		/**
		 * Gets HashMap copies of the static maps, so anything the base class changes in its maps
		 * stays out of the shared static ones.
		 */
		Base() {
			super(CTACampaign.class, new HashMap(PROPERTY_COLUMN_MAP), new HashMap(PROPERTY_TYPE_MAP));
		}

		/**
		 * Each row is turned into a campaign by the outer class, which also drops rows whose key
		 * was already seen.
		 */
		protected Resource convertResultRowToResource(ResultSet result, Set resourceIds, RequestContext context) {
			return CTACampaignManagerAuthor.this.convertResultRowToResource(result, resourceIds, context);
		}

		public String getResourceCollectionName() {
			return CAMPAIGN_COLLECTION_NAME;
		}

		public void init(RequestContext context) throws InitException {
			// Passes an empty manager array to the base initializer.
			super.init(new SqlAuthoringManagerBase[0], context);
		}

		public void add(Resource resource, RequestContext context) throws AddResourceException, DuplicateResourceException {
			CTACampaignManagerAuthor.this.add(resource, context);
		}

		public void delete(Resource resource, RequestContext context) throws DeleteResourceException {
			CTACampaignManagerAuthor.this.delete(resource, context);
		}

		public void sync(Resource resource, RequestContext context) throws ResourceUpdateException {
			CTACampaignManagerAuthor.this.sync(resource, context);
		}

		public String[] getSupportedStreamFormats() {
			return CTACampaignManagerAuthor.this.getSupportedStreamFormats();
		}

		public void writeResourcesToStream(OutputStreamWriter out, Enumeration resources, RequestContext context, String format)
				throws WriteResourceToStreamException {
			CTACampaignManagerAuthor.this.writeResourcesToStream(out, resources, context, format);
		}

		public Enumeration createResourcesFromStream(InputStreamReader in, RequestContext context, String format)
				throws CreateResourceFromStreamException {
			return CTACampaignManagerAuthor.this.createResourcesFromStream(in, context, format);
		}

		public void writeResourceToStream(OutputStreamWriter out, Resource resource, RequestContext context, String format)
				throws WriteResourceToStreamException {
			CTACampaignManagerAuthor.this.writeResourceToStream(out, resource, context, format);
		}

		public Resource createResourceFromStream(InputStreamReader in, RequestContext context, String format)
				throws CreateResourceFromStreamException {
			return CTACampaignManagerAuthor.this.createResourceFromStream(in, context, format);
		}

		/**
		 * Exposes the base class's connection lookup to the outer class, which must give the
		 * connection back through closeConnection.
		 */
		Connection connection(RequestContext context) {
			return getConnection(context);
		}

		/**
		 * Turns a qualified column name into the name under which the result set carries it; used
		 * by every getter in convertResultRowToResource.
		 */
		String column(String columnName) {
			return getResultSetVariableName(columnName);
		}
	}

	/** Creates a new instance of CTACampaignManagerAuthor */
	public CTACampaignManagerAuthor() {
		// cmContent must exist before initMultiValueUtils, which passes it to the utilities.
		cmContent = new Cmcontent(PROPERTY_COLUMN_MAP, PROPERTY_TYPE_MAP);
		initMultiValueUtils();
	}

	/**
	 * Each call builds new utilities and replaces the static field, so the instance created last
	 * supplies the utilities all instances use.
	 */
	private void initMultiValueUtils() {
		// The children are written on the connection of the context (the authoring transaction).
		com.ibm.wcm.utils.SqlMultiTableUtils utils = new com.ibm.wcm.utils.SqlMultiTableUtils();
		utils.init(COLUMN_TABLE_MAP, NUMBER_OF_MULTIVALUE_COLUMNS, cmContent);
		myMultiValueUtils = utils;
	}

	public String getResourceCollectionName() {
		return CAMPAIGN_COLLECTION_NAME;
	}

	// ------------------------------------------------------------------ ResourceManager3

	public void add(Resource resource, RequestContext context) throws AddResourceException, DuplicateResourceException {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "add", resource, context);
		// Stamped before the cast, so even a resource that fails the cast has been tagged.
		resource.put("wcp_collectionName", getResourceCollectionName());
		CTACampaign campaign = (CTACampaign) resource;
		Connection conn = base.connection(context);
		// No connection means nothing can be written; the add fails before any statement is
		// prepared.
		if (conn == null) {
			throw new AddResourceException("connection is null");
		}
		PreparedStatement statement = null;
		try {
			// cmContent may rewrite the insert SQL before it is prepared.
			statement = conn.prepareStatement(cmContent.prepareForAdd(INSERT_SQL, resource, context.getResourceContext()));
			// The name is required as the key, so it is bound directly; the other columns go
			// through helpers that write a typed SQL NULL for null values.
			statement.setString(1, campaign.getCampaignName());
			setString(statement, 2, campaign.getCampaignGoal());
			setInteger(statement, 3, campaign.getPriorityObj());
			setInteger(statement, 4, campaign.getCampaignSplitObj());
			setTimestamp(statement, 5, campaign.getCampaignStart());
			setTimestamp(statement, 6, campaign.getCampaignStop());
			// Six parameters are bound at this point; cmContent receives that count together with
			// the statement.
			cmContent.performAdd(statement, 6, campaign, context.getResourceContext());
		} catch (SQLException e) {
			// A normalized vendor code of -803 is turned into DuplicateResourceException with
			// message "id:reason"; every other SQL error becomes AddResourceException.
			if (DBPortability.normalizeErrorCode(e, base.getDBPortabilityVendorCode(conn)) == -803) {
				throw new DuplicateResourceException(campaign.getId() + ":" + e.getLocalizedMessage());
			}
			e.printStackTrace();
			throw new AddResourceException(e.getLocalizedMessage());
		} finally {
			// The statement is closed before the connection is given back, and both happen even
			// when the insert fails.
			close(statement);
			base.closeConnection(conn, context);
		}
		// Children are synced only after the campaign row step finished without throwing; any
		// exception above skips this call.
		syncChildren(campaign, context);
		Logger.traceExit(this, "add");
	}

	public void sync(Resource resource, RequestContext context) throws ResourceUpdateException {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "sync", resource, context);
		resource.put("wcp_collectionName", getResourceCollectionName());
		CTACampaign campaign = (CTACampaign) resource;
		Connection conn = base.connection(context);
		if (conn == null) {
			throw new ResourceUpdateException("connection is null");
		}
		PreparedStatement statement = null;
		try {
			// Same flow as add: cmContent may rewrite the update SQL, and the campaign columns are
			// bound at indexes 1 to 5.
			statement = conn.prepareStatement(cmContent.prepareForSync(UPDATE_SQL, resource, context.getResourceContext()));
			setString(statement, 1, campaign.getCampaignGoal());
			setInteger(statement, 2, campaign.getPriorityObj());
			setInteger(statement, 3, campaign.getCampaignSplitObj());
			setTimestamp(statement, 4, campaign.getCampaignStart());
			setTimestamp(statement, 5, campaign.getCampaignStop());
			// Five parameters are bound so far; the name in the WHERE clause is left to
			// performSync.
			cmContent.performSync(statement, 5, resource, context, this);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ResourceUpdateException(e.getLocalizedMessage());
		} finally {
			close(statement);
			base.closeConnection(conn, context);
		}
		// syncChildren reports failure as AddResourceException; it is rewrapped here to keep
		// sync's declared exception.
		try {
			syncChildren(campaign, context);
		} catch (AddResourceException e) {
			throw new ResourceUpdateException(e.getMessage());
		}
		Logger.traceExit(this, "sync");
	}

	public void delete(Resource resource, RequestContext context) throws DeleteResourceException {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "delete", resource, context);
		resource.put("wcp_collectionName", getResourceCollectionName());
		// Children are cleared only when cmContent reports that the campaign was deleted; a false
		// result leaves them untouched.
		boolean deleted = cmContent.delete(resource, context, this);
		if (deleted) {
			// the campaign's rule mappings and e-mail promotions go with it
			try {
				// Syncing a joined property with an empty list leaves the campaign with no rows of
				// that kind.
				myMultiValueUtils.syncJoinedProperty((IMVResource) resource, CTACampaign.RULE_MAPPINGS_PROPERTY_NAME,
					new ArrayList(), context);
				myMultiValueUtils.syncJoinedProperty((IMVResource) resource, CTACampaign.EMAIL_PROMOTIONS_PROPERTY_NAME,
					new ArrayList(), context);
			} catch (Exception e) {
				e.printStackTrace();
				throw new DeleteResourceException(e.getLocalizedMessage());
			}
		}
		Logger.traceExit(this, "delete");
	}

	/** Stores the rule mappings and e-mail promotions of the campaign. */
	private void syncChildren(CTACampaign campaign, RequestContext context) throws AddResourceException {
		// Any failure of either child sync becomes AddResourceException with the cause's message.
		try {
			CTACampaignCtarulemappings[] mappings = campaign.getCtarulemappings(context);
			for (int i = 0; i < mappings.length; i++) {
				// Each mapping gets the campaign's name, so its join column matches the parent key
				// even when it was built without one.
				mappings[i].setCampaignName(campaign.getCampaignName());
			}
			// Arrays.asList is copied into an ArrayList because the fixed-size list it returns
			// cannot grow or shrink.
			myMultiValueUtils.syncJoinedProperty(campaign, CTACampaign.RULE_MAPPINGS_PROPERTY_NAME,
				new ArrayList(Arrays.asList(mappings)), context);
			myMultiValueUtils.syncJoinedProperty(campaign, CTACampaign.EMAIL_PROMOTIONS_PROPERTY_NAME,
				new ArrayList(Arrays.asList(campaign.getCtaemailpromotions(context))), context);
		} catch (Exception e) {
			e.printStackTrace();
			throw new AddResourceException(e.getLocalizedMessage());
		}
	}

	// ------------------------------------------------------------------ ResourceDomain3

	public Resource findById(String id, RequestContext context) {
		// The three lookups are answered by the Base query engine, whose rows come back through
		// convertResultRowToResource.
		return base.findById(id, context);
	}

	public Enumeration findResourcesByProperty(String propertyName, String value, RequestContext context) {
		return base.findResourcesByProperty(propertyName, value, context);
	}

	public Enumeration findResourcesByQuery(com.ibm.websphere.query.base.Query query, RequestContext context)
			throws QueryException {
		return base.findResourcesByQuery(query, context);
	}

	public void init(RequestContext context) throws InitException {
		// Base is initialized first, then cmContent, using the context-taking overload whenever a
		// context is given.
		base.init(context);
		if (context != null) {
			cmContent.init(CTACampaign.class.getName(), context, "5.0.20030611-2228");
		} else {
			cmContent.init(CTACampaign.class.getName(), "5.0.20030611-2228");
		}
	}

	/**
	 * Returns the names of the campaigns of the context's project (in its workspace).
	 */
	public Set findIdsByProject(RequestContext context) throws QueryException {
		// An empty query returns every campaign visible in the context; null entries are skipped
		// and the set drops repeated ids.
		Set ids = new HashSet();
		Enumeration campaigns = findResourcesByQuery(QueryUtility.getEmptyQuery(), context);
		while (campaigns != null && campaigns.hasMoreElements()) {
			Resource campaign = (Resource) campaigns.nextElement();
			if (campaign != null) {
				ids.add(campaign.getId());
			}
		}
		return ids;
	}

	protected Resource convertResultRowToResource(ResultSet result, Set resourceIds, RequestContext context) {
		CTACampaign campaign = null;
		try {
			// A key already in resourceIds yields null, so a campaign that several rows share is
			// built once, from its first row.
			String key = result.getString(base.column(CAMPAIGNNAME_COLUMN));
			if (!resourceIds.contains(key)) {
				campaign = new CTACampaign(key);
				campaign.put("wcp_collectionName", getResourceCollectionName());
				campaign.setCampaignGoal(result.getString(base.column("CTACAMPAIGNS.WCPCPNGOAL")));
				// Priority and split go through getInteger so that a SQL NULL stays null instead
				// of becoming 0.
				campaign.setPriorityObj(getInteger(result, "CTACAMPAIGNS.WCPPRIORITY"));
				campaign.setCampaignSplitObj(getInteger(result, "CTACAMPAIGNS.WCPCPNSPLIT"));
				campaign.setCampaignStart(result.getTimestamp(base.column("CTACAMPAIGNS.WCPCPNSTART")));
				campaign.setCampaignStop(result.getTimestamp(base.column("CTACAMPAIGNS.WCPCPNSTOP")));
				WPCPMetadataAuthoringManager.setMetaProperties(result, campaign, context);
				// Campaigns read here get the shared utilities, so their child getters can load
				// rule mappings and promotions.
				campaign.setMultiValueUtils(myMultiValueUtils);
				// The key is recorded only after the campaign is fully built; a SQLException
				// returns null and leaves the key unrecorded.
				resourceIds.add(key);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			campaign = null;
		}
		return campaign;
	}

	private Integer getInteger(ResultSet result, String column) throws SQLException {
		// getInt returns 0 for SQL NULL, so wasNull must be checked right after it: a NULL
		// priority gives null, a stored 0 gives Integer 0.
		int value = result.getInt(base.column(column));
		return result.wasNull() ? null : new Integer(value);
	}

	// ------------------------------------------------------------------ CampaignsFinder

	/**
	 * Returns the campaigns of the request's project that run at the time, in priority order with
	 * equal priorities shuffled by their splits.
	 */
	public ICampaignValue[] findActiveCampaignsByStateAndTime(String scopeId, Timestamp compareTime, RequestContext req)
			throws Exception {
		// Every campaign of the project is read, filtered in memory by its dates and then passed
		// to the inherited randomizeEqualCampaigns for ordering.
		List active = new ArrayList();
		Enumeration campaigns = findResourcesByQuery(QueryUtility.getEmptyQuery(), req);
		while (campaigns != null && campaigns.hasMoreElements()) {
			CTACampaign campaign = (CTACampaign) campaigns.nextElement();
			if (isActive(campaign.getCampaignStart(), campaign.getCampaignStop(), compareTime)) {
				active.add(campaign);
			}
		}
		return randomizeEqualCampaigns(active);
	}

	/**
	 * Returns the rule mappings of the campaigns of the request's project that map a rule to the
	 * content spot at the time.
	 */
	public List findRuleMappingsBySpotAndTime(String scopeId, String spotName, Timestamp compareTime, RequestContext req)
			throws Exception {
		List mappings = new ArrayList();
		// A mapping qualifies only when its campaign and the mapping itself are both active at the
		// time and its spot name equals spotName.
		Enumeration campaigns = findResourcesByQuery(QueryUtility.getEmptyQuery(), req);
		while (campaigns != null && campaigns.hasMoreElements()) {
			CTACampaign campaign = (CTACampaign) campaigns.nextElement();
			if (!isActive(campaign.getCampaignStart(), campaign.getCampaignStop(), compareTime)) {
				continue;
			}
			CTACampaignCtarulemappings[] campaignMappings = campaign.getCtarulemappings(req);
			for (int i = 0; i < campaignMappings.length; i++) {
				CTACampaignCtarulemappings mapping = campaignMappings[i];
				// A null spotName matches nothing, so the result is an empty list.
				if (spotName != null && spotName.equals(mapping.getSpotName())
					&& isActive(mapping.getMappingStart(), mapping.getMappingStop(), compareTime)) {
					mappings.add(mapping);
				}
			}
		}
		return mappings;
	}

	private static boolean isActive(Timestamp start, Timestamp stop, Timestamp time) {
		// Both bounds are exclusive and a null bound makes the item inactive: with start 10:00 and
		// stop 12:00, times 10:00 and 12:00 give false and 11:00 gives true.
		return start != null && stop != null && time.after(start) && time.before(stop);
	}

	// ------------------------------------------------------------------ streams

	public Resource createResourceFromStream(InputStreamReader in, RequestContext context, String format)
			throws CreateResourceFromStreamException {
		// The format must match exactly; writeResourceToStream is the only stream method that
		// ignores case.
		if (IBM_WCP_STREAM_FORMAT.equals(format)) {
			Resource res = (Resource) XMLUtility.createResourceFromXML(in, getClass().getClassLoader());
			if (res != null) {
				res.put("wcp_collectionName", getResourceCollectionName());
			}
			return res;
		}
		throw new CreateResourceFromStreamException("Resource stream format not supported by this manager - " + format);
	}

	public Enumeration createResourcesFromStream(InputStreamReader in, RequestContext context, String format)
			throws CreateResourceFromStreamException {
		if (IBM_WCP_STREAM_FORMAT.equals(format)) {
			Object[] resources = (Object[]) XMLUtility.createResourcesFromXML(in, getClass().getClassLoader());
			Vector list = new Vector();
			// A null result from the XML reader gives an empty enumeration; null entries are kept
			// in the list but are not stamped.
			for (int i = 0; resources != null && i < resources.length; i++) {
				if (resources[i] != null) {
					((Resource) resources[i]).put("wcp_collectionName", getResourceCollectionName());
				}
				list.addElement(resources[i]);
			}
			return list.elements();
		}
		throw new CreateResourceFromStreamException("Resource stream format not supported by this manager - " + format);
	}

	public void writeResourceToStream(OutputStreamWriter out, Resource resource, RequestContext context, String format)
			throws WriteResourceToStreamException {
		// Case-insensitive, so "ibmwcp" is accepted here but rejected by the other three stream
		// methods.
		if (IBM_WCP_STREAM_FORMAT.equalsIgnoreCase(format)) {
			XMLUtility.createXMLFromObject(resource, out);
			return;
		}
		throw new WriteResourceToStreamException("Resource stream format not supported by this manager - " + format);
	}

	public void writeResourcesToStream(OutputStreamWriter out, Enumeration resources, RequestContext context, String format)
			throws WriteResourceToStreamException {
		if (IBM_WCP_STREAM_FORMAT.equals(format)) {
			Vector list = new Vector();
			// The enumeration is drained into a Vector because the XML writer takes the whole list
			// at once.
			while (resources.hasMoreElements()) {
				list.addElement(resources.nextElement());
			}
			XMLUtility.createXMLFromObjects(list, out);
			return;
		}
		throw new WriteResourceToStreamException("Resource stream format not supported by this manager - " + format);
	}

	public String[] getSupportedStreamFormats() {
		return new String[] { IBM_WCP_STREAM_FORMAT };
	}

	// ------------------------------------------------------------------ helpers

	private static void setString(PreparedStatement statement, int index, String value) throws SQLException {
		// The three setters bind a typed SQL NULL for a null value, and the declared type matches
		// the column's entry in PROPERTY_TYPE_MAP.
		if (value != null) {
			statement.setString(index, value);
		} else {
			statement.setNull(index, Types.VARCHAR);
		}
	}

	private static void setInteger(PreparedStatement statement, int index, Integer value) throws SQLException {
		if (value != null) {
			statement.setInt(index, value.intValue());
		} else {
			statement.setNull(index, Types.INTEGER);
		}
	}

	private static void setTimestamp(PreparedStatement statement, int index, Timestamp value) throws SQLException {
		if (value != null) {
			statement.setTimestamp(index, value);
		} else {
			statement.setNull(index, Types.TIMESTAMP);
		}
	}

	/**
	 * A failed close is only printed, so the finally blocks in add and sync still give back their
	 * connection.
	 */
	private static void close(PreparedStatement statement) {
		if (statement != null) {
			try {
				statement.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
}
