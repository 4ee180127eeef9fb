/*
 * Builds SQL SELECT strings for authoring queries over a bean class whose BeanInfo property
 * descriptors carry table, column, join and primary-key attributes. Construction introspects the
 * bean once to record the base table, unique key columns and the primary column list. It also adds
 * workspace, project and metadata entries to the property-to-column map. prepareQueryString either
 * builds one SELECT over base and current workspace rows, or builds a UNION ALL of
 * current-workspace rows and base rows that have no override in that workspace. Both paths
 * temporarily wrap the caller's predicate with project, workspace and optional deleted-item
 * conditions, then put it back. Table lists and join predicates are built on first use and cached.
 */
package com.ibm.wcm.resources;

import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.utils.AuthorSelectQueryCallback;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.QueryUtility;
import com.ibm.wcm.utils.SelectDeletedQuery;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.query.base.Condition;
import com.ibm.websphere.query.base.IQuery;
import com.ibm.websphere.query.base.ISelectQuery;
import com.ibm.websphere.query.base.Operator;
import com.ibm.websphere.query.base.Predicate;
import com.ibm.websphere.query.base.PredicateBase;
import com.ibm.websphere.query.base.QueryException;
import com.ibm.websphere.query.base.SelectQuery;
import com.ibm.websphere.query.base.Value;

import java.beans.BeanInfo;
import java.beans.FeatureDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * The property maps, key arrays and primary column list are serialized with the object. BeanInfo,
 * the table-to-type map and the cached SQL fragments are transient, so after deserialization the
 * getters rebuild them on first use.
 */
public class SqlAuthoringQueryBase implements Serializable
{
	/**
	 * Alias given to the base table inside the NOT EXISTS subquery of workspace queries, so that
	 * its key columns can be compared with the outer query's base-table columns.
	 */
	protected static String FILTERED_SET_ALIAS = "A";

    protected Class beanClass;
    /**
     * Maps bean property names to column expressions. The public constructor keeps the caller's
     * map and mungePropertyMaps adds entries to it in place. AuthorSelectQueryCallback and the map
     * proxies read it when predicates and ORDER BY clauses are turned into SQL.
     */
    protected Map propertyColumnMap;
    protected Map propertyTypeMap;

    /**
     * Maps each secondary table name to the Resource-assignable type of the property stored there.
     * initialize fills it eagerly; getTableToTypeMap refills it when it is null after
     * deserialization.
     */
    protected transient Map tableToTypeMap;
    protected transient BeanInfo beanInfo;

    /**
     * Cached SQL fragments, where null means not built yet. buildJoinPredicate returns null for an
     * empty predicate, so in that case it is recomputed on every call rather than cached.
     */
    private transient String workspaceJoinPredicate;
    private transient String baseJoinPredicate;
    private transient String baseJoinPredicateSimplified;
    private String baseTableName;
    private String[] uniqueKeyProperties;
    private String[] uniqueKeyColumns;
    private String primaryTableColumnList;
    private transient String baseTableList;
    private transient String baseTableListSimplified;
    
    /**
     * Defaults to true; only the private delegate constructor sets it, before initialize runs.
     */
    private boolean supportsMetadata = true;

	protected Map getTableToTypeMap() throws IntrospectionException
    {
        // Lazy rebuild covers the transient field being null after deserialization.
        if (tableToTypeMap == null)
        {
            tableToTypeMap = new HashMap();
            initTableToTypeMap(tableToTypeMap);
        }

        return tableToTypeMap;
    }

    /**
     * Scans every property descriptor and records each one whose ibmwcp.tableName differs from the
     * base table and whose type, or array element type, is assignable to Resource. When two such
     * properties name the same table, the later descriptor's type wins. baseTableName must already
     * be set, otherwise the base table itself is not excluded.
     */
    protected void initTableToTypeMap(Map tableToTypeMap)
        throws IntrospectionException
    {
        BeanInfo beanInfo = getBeanInfo();
        PropertyDescriptor[] properties = beanInfo.getPropertyDescriptors();
        for (int i = 0; i < properties.length; i++)
        {
            Object tableName = properties[i].getValue("ibmwcp.tableName");
            if(tableName != null && !tableName.equals(baseTableName))
            {
                // don't need to check for basic JavaBeans props, as we're looking for one whose name matches a table name
                Class compType = getCompType(properties[i]);

                // The Resource class is resolved once through classForName and cached in the
                // static resourceClass field; a missing class surfaces as NoClassDefFoundError.
                if ((resourceClass == null ? (resourceClass = classForName("com.ibm.websphere.personalization.resources.Resource")) : resourceClass).isAssignableFrom(compType))
                { // ok, found one
                    tableToTypeMap.put(tableName, compType);
                }
            }
        }
    }

    protected Class getBeanType(String tableName)
        throws IntrospectionException
    {
        return (Class) getTableToTypeMap().get(tableName);
    }

    protected BeanInfo getBeanInfo() throws IntrospectionException
    {
        // Introspected once per instance; Introspector also caches BeanInfo per class.
        if (beanInfo == null)
            beanInfo = Introspector.getBeanInfo(beanClass);

        return beanInfo;
    }

    /**
     * Used only for delegate queries over joined Resource types. It starts with empty property
     * maps, so mungePropertyMaps fills them with just the metadata and workspace columns.
     */
    private SqlAuthoringQueryBase(Class beanClass, boolean supportMetadata)
    {
	// Must run before initialize, because buildPrimaryTableColumnList checks supportsMetadata()
	// while building the column list.
	setSupportsMetadata(supportMetadata);
        this.beanClass=beanClass;
        this.propertyColumnMap = new HashMap();
        this.propertyTypeMap = new HashMap();
        initialize();
    }
    
    /**
     * Keeps the caller's maps by reference, so the entries added in initialize are visible to the
     * caller.
     */
    public SqlAuthoringQueryBase(Class beanClass, Map propertyColumnMap, Map propertyTypeMap)
    {
        this.beanClass=beanClass;
        this.propertyColumnMap = propertyColumnMap;
        this.propertyTypeMap = propertyTypeMap;
        initialize();
    }
    
    /**
     * Single pass over the descriptors. It collects primary-key columns, separates base-table
     * properties from joined Resource-typed ones, then stores the key arrays and the SELECT column
     * list. Exceptions are printed and traced but not rethrown, which leaves the key arrays and
     * column list null and makes later query building fail.
     */
    private void initialize()
    {
        try
        {
            BeanInfo beanInfo = getBeanInfo();
            PropertyDescriptor[] properties = beanInfo.getPropertyDescriptors();

            // Must be read before mungePropertyMaps, which prefixes the workspace columns with
            // this table name.
            baseTableName = (String)beanInfo.getBeanDescriptor().getValue("ibmwcp.tableName");

            mungePropertyMaps(propertyColumnMap, propertyTypeMap);

            List primaryTableProperties = new ArrayList();
            List keyPropertyList = new ArrayList();
            List keyColumnList = new ArrayList();

            // Replaces any existing map and applies the same selection rule as initTableToTypeMap.
            tableToTypeMap = new java.util.HashMap();
            for(int i = 0; i < properties.length; i++) {

                Object pk = properties[i].getValue("ibm-ws-studio-primary-key");
                // Only a Boolean TRUE attribute marks a key. Keys keep descriptor order, which
                // also fixes the order of key comparisons in the NOT EXISTS clause.
                if (pk != null && pk instanceof Boolean && Boolean.TRUE.equals(pk)) {
                    keyColumnList.add(properties[i].getValue("ibmwcp.columnName"));
                    keyPropertyList.add(properties[i].getName());
                }

                Object tableName = properties[i].getValue("ibmwcp.tableName");
                if(tableName != null) {
                    // Properties without a tableName attribute are neither selected nor joined.
                    if(tableName.equals(baseTableName))
                        primaryTableProperties.add(properties[i]);
                    else {
                        Class compType = getCompType(properties[i]);

                        if ((resourceClass == null ? (resourceClass = classForName("com.ibm.websphere.personalization.resources.Resource")) : resourceClass).isAssignableFrom(compType)) { // ok, found one
                            tableToTypeMap.put(tableName, compType);
                        }
                    }
                }
            }

            String[] keyProperties = (String[])keyPropertyList.toArray(new String[keyPropertyList.size()]);
            String[] unprefixedKeyColumns = (String[])keyColumnList.toArray(new String[keyColumnList.size()]);

            setUniqueKeyColumns(unprefixedKeyColumns);
            setUniqueKeyProperties(keyProperties);
	
            // Runs last, once baseTableName is known and the key columns are stored.
            setPrimaryTableColumnList(buildPrimaryTableColumnList(primaryTableProperties));
        }
        catch (IntrospectionException e)
        {
            e.printStackTrace();
            if(isTraceEnabled())
                trace("SqlAuthoringQueryBase", "Caught IntrospectionException while initializing query builder.  Queries may not run correctly for the collection with bean " + (beanClass==null?"<null bean class>":beanClass.getName()));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            if(isTraceEnabled())
                trace("SqlAuthoringQueryBase", "Caught an exception while initializing query builder.  Queries may not run correctly for the collection with bean " + (beanClass==null?"<null bean class>":beanClass.getName()));
        }
    }

    /**
     * Array-typed properties are judged by their element type. For example, a Foo[] property is
     * checked against Resource as Foo, while other types are returned unchanged.
     */
    private Class getCompType(PropertyDescriptor prop) {
        Class propType = prop.getPropertyType();
        Class compType = null;

        if(propType.isArray()) {
            compType = propType.getComponentType();
        }
        else {
            compType = propType;
        }
        return compType;
    }

    /**
     * Augments the passed in maps with metadata information and the
     * workspace columns of the base table.
     * @param propertyColumnMap the column map
     * @param propertyTypeMap the type map
     */
    private void mungePropertyMaps(Map propertyColumnMap, Map propertyTypeMap) {
        // Metadata properties are added first; the five base-table columns are mapped afterwards,
        // and put overwrites any earlier mapping for these keys.
        WPCPMetadataManager.addMetadataProperties(propertyColumnMap, propertyTypeMap);
        propertyColumnMap.put("WORKSPACE", baseTableName + ".WORKSPACE");
        propertyColumnMap.put("PROJECTID", baseTableName + ".PROJECTID");
        propertyColumnMap.put("PUBLISHABLE", baseTableName + ".PUBLISHABLE");
        propertyColumnMap.put("CACHEABLE", baseTableName + ".CACHEABLE");
        propertyColumnMap.put("PATH", baseTableName + ".PATH");
    }

    /**
     * Appends a comma-separated list. A FeatureDescriptor contributes "table.column" only when it
     * is marked isSupportedInWhereClause or is not marked lazyInit; any other object contributes
     * its toString(). For example, T.ID plus a lazy, unsupported T.NAME yields "T.ID".
     */
    protected void buildColumnList(Collection columns, StringBuffer stringBuffer)
    {
        Iterator columnsIterator = columns.iterator();
        boolean first = true;
        while(columnsIterator.hasNext()) {
            Object column = columnsIterator.next();
            if (column instanceof FeatureDescriptor) {
                FeatureDescriptor fd = (FeatureDescriptor)column;
                if (Boolean.TRUE.equals(fd.getValue("isSupportedInWhereClause")) || !Boolean.TRUE.equals(fd.getValue("ibmwcp.lazyInit"))) {
                    // The first flag places separators only between items actually written, so
                    // skipped descriptors leave no extra comma.
                    if (first)
                        first = false;
                    else
                        stringBuffer.append(", ");
                    String columnName = fd.getValue("ibmwcp.tableName") + "." + fd.getValue("ibmwcp.columnName");
                    stringBuffer.append(columnName);
                }
            }
            else{
                if(first)
                    first = false;
                else
                    stringBuffer.append(", ");
                stringBuffer.append(column.toString());
            }
        }
    }

    /**
     * Passes the workspace details, so Resource-typed joins become nested workspace queries; this
     * variant is never simplified.
     */
    private String buildWorkspaceTableList(BeanInfo beanInfo, String baseWorkspace, String workspace, String projectId, boolean isPreview) throws QueryException {
        StringBuffer buffer = new StringBuffer();
        buildTableList(beanInfo, baseWorkspace, workspace, projectId, isPreview, buffer, false);
        return buffer.toString();
    }

    private String buildBaseTableList(BeanInfo beanInfo, boolean simplifiedQuery) throws QueryException {
        StringBuffer buffer = new StringBuffer();
        // A null workspace makes isWorkspace false, so every join uses the plain table name.
        buildTableList(beanInfo, null, null, null, false, buffer, simplifiedQuery);
        return buffer.toString();
    }

    /**
     * Appends the FROM body: the base table, then one entry per distinct secondary table, then
     * metadata tables, then a trailing space. For "oracle" the entries are comma-separated and
     * their join conditions come from buildJoinPredicate. Other database types get "<joinType>
     * JOIN table ON ( ... )" here. simplifiedQuery skips the bean joins but not the metadata
     * tables.
     */
    protected void buildTableList(BeanInfo beanInfo, String baseWorkspace, String workspace, String projectId, boolean isPreview, StringBuffer stringBuffer, boolean simplifiedQuery) throws QueryException {
        if (isTraceEnabled())
            trace(getClass().getName() + "#buildTableList", "entry");

        // Workspace mode only applies when a workspace is given and differs from the base;
        // baseWorkspace must then be non-null.
        boolean isWorkspace = workspace != null && !baseWorkspace.equals(workspace);

        PropertyDescriptor[] descriptors = beanInfo.getPropertyDescriptors();
        // This local shadows the field and is read from the BeanInfo passed in.
        String baseTableName = (String)beanInfo.getBeanDescriptor().getValue("ibmwcp.tableName");
        Set tables = new HashSet();
        stringBuffer.append(baseTableName);

        if (!simplifiedQuery) {
            for(int i=0; i<descriptors.length; i++) {
                String tableName = (String)descriptors[i].getValue("ibmwcp.tableName");
                String asTableName = null;
                // The tables set holds local names, so a second property stored in the same table
                // adds no second join.
                if (tableName != null && !tableName.equals(baseTableName) && !tables.contains(tableName)) {
                    Class compType = getCompType(descriptors[i]);
    
                    // In workspace mode a Resource-typed table is replaced by a parenthesized
                    // nested workspace query. That query is built by a delegate over the element
                    // type and aliased with the original table name, so the ON conditions can
                    // still refer to it. The delegate has metadata support and recurses if its own
                    // bean joins Resource types.
                    if(isWorkspace && (resourceClass == null ? (resourceClass = classForName("com.ibm.websphere.personalization.resources.Resource")) : resourceClass).isAssignableFrom(compType)) {
                        asTableName = tableName;
                        SqlAuthoringQueryBase delegateQueryBean = new SqlAuthoringQueryBase(compType, true);
                        tableName = " ( " + delegateQueryBean.prepareWorkspaceQueryString(null, baseWorkspace, workspace, projectId, isPreview) + " ) ";
                    }
                    if (isTraceEnabled())
                        trace(getClass().getName() + "#buildTableList", "tableName="+tableName+", asName="+asTableName);
    
                    String localName = asTableName == null ? tableName : asTableName;
                    if(GlobalSettings.databaseType.equals("oracle")) {
                        stringBuffer.append(", ").append(tableName);
                        if (asTableName != null)
                            stringBuffer.append(" ").append(asTableName);
                    }
                    else {
                        // The joinType attribute is inserted as given; for example "LEFT OUTER"
                        // produces "LEFT OUTER JOIN".
                        stringBuffer.append(" ").append(descriptors[i].getValue("ibmwcp.joinType")).append(" JOIN ");
    
                        String[] joinFroms = (String[])descriptors[i].getValue("ibmwcp.joinFrom");
                        String[] joinTos = (String[])descriptors[i].getValue("ibmwcp.joinTo");
    
                        stringBuffer.append(tableName);
                        if (asTableName != null)
                            stringBuffer.append(" ").append(asTableName);
    
                        stringBuffer.append(" ON ( ");
    
                        // Missing join columns abort the build with a QueryException;
                        // buildJoinPredicate only traces the same case.
                        if(joinFroms == null || joinTos == null || joinFroms.length <= 0 || joinTos.length <= 0) {
                            if(isTraceEnabled())
                                trace("buildTableList", "ibmwcp.joinFrom or ibmwcp.joinTo values not specified for property=" + descriptors[i].getName());
                            throw new QueryException("BeanInfo lacks information required to build the query");
                        }
                        else {
                            // Column pairs are matched up to the shorter array. For base CONTENT,
                            // joinFrom {ID}, joinTo {CID} and local name AUTH, this yields
                            // "CONTENT.ID=AUTH.CID AND CONTENT.PROJECTID=AUTH.PROJECTID AND
                            // CONTENT.WORKSPACE=AUTH.WORKSPACE".
                            stringBuffer.append(baseTableName).append(".").append(joinFroms[0]).append("=").append(localName).append(".").append(joinTos[0]);
                            for(int j=1; j<joinFroms.length&&j<joinTos.length; j++)
                                stringBuffer.append(" AND ").append(baseTableName).append(".").append(joinFroms[j]).append("=").append(localName).append(".").append(joinTos[j]);
                            stringBuffer.append(" AND ").append(baseTableName).append(".PROJECTID=").append(localName).append(".PROJECTID");
                            // The WORKSPACE match is left out for a nested workspace query. That
                            // query returns rows from both the current and the base workspace, so
                            // its WORKSPACE need not equal the outer row's.
                            if(!isWorkspace || !(resourceClass == null ? (resourceClass = classForName("com.ibm.websphere.personalization.resources.Resource")) : resourceClass).isAssignableFrom(compType))
                                stringBuffer.append(" AND ").append(baseTableName).append(".WORKSPACE=").append(localName).append(".WORKSPACE");
                            stringBuffer.append(" )");
                        }
                    }
                    // Records the alias when a nested query was used, so later duplicates are
                    // recognised.
                    tables.add(localName);
                }
            }
        }
        // The metadata join comes after all bean joins: as a comma list for "oracle", otherwise as
        // join syntax keyed on the unique key columns and isPathInKey.
        if (supportsMetadata()) {
            if(GlobalSettings.databaseType.equals("oracle") ) {
                stringBuffer.append(", ");
                ((WPCPMetadataManager)WPCPMetadataAuthoringManager.getInstance()).getMetadataTableList(baseTableName, stringBuffer);
            }
            else {
            	WPCPMetadataAuthoringManager.getInstance().getJoinSyntax(baseTableName, uniqueKeyColumns, isPathInKey(), stringBuffer);
            }
        }
        stringBuffer.append(" ");

        if(isTraceEnabled())
            trace(getClass().getName() + "#buildTableList", "exit");
    }

    /**
     * Produces text only for the "oracle" database type, where joins live in the WHERE clause and
     * "(+)" marks outer joins. Other types return null because buildTableList already put their
     * conditions in ON clauses. An empty result also becomes null, so callers skip the " AND ( ...
     * ) " wrapper.
     */
    protected String buildJoinPredicate(BeanInfo beanInfo, boolean isWorkspace, boolean simplifiedQuery) {
        String returnString = null;
        if(GlobalSettings.databaseType.equals("oracle") ) {
            StringBuffer stringBuffer = new StringBuffer();
            boolean first = true;

            PropertyDescriptor[] descriptors = beanInfo.getPropertyDescriptors();
            String baseTableName = (String)beanInfo.getBeanDescriptor().getValue("ibmwcp.tableName");
    
            if (!simplifiedQuery) {
	                
                Set tables = new HashSet();
     
    	        for(int i=0; i<descriptors.length; i++) {
     	
                    String tableName = (String)descriptors[i].getValue("ibmwcp.tableName");
                    if (tableName != null && !tableName.equals(baseTableName) && !tables.contains(tableName)) {
 	
                        String joinTypeString = (String)descriptors[i].getValue("ibmwcp.joinType");
                        // A missing joinType counts as a left outer join; any other value, such as
                        // "INNER", gets no "(+)".
                        boolean leftOuterJoin = (joinTypeString == null || joinTypeString.equals("LEFT OUTER"));
    
                        String[] joinFroms = (String[])descriptors[i].getValue("ibmwcp.joinFrom");
                        String[] joinTos = (String[])descriptors[i].getValue("ibmwcp.joinTo");
    
                        // A descriptor without join columns is traced and skipped, but its table
                        // is still recorded as seen.
                        if(joinFroms == null || joinTos == null || joinFroms.length <= 0 || joinTos.length <= 0) {
                            if(isTraceEnabled())
                                trace("buildTableList", "BeanInfo lacks information required to build the query: ibmwcp.joinFrom or ibmwcp.joinTo values not specified for property=" + descriptors[i].getName());
                        }
                        else {
                            // With one LEFT OUTER column pair this yields "CONTENT.ID=AUTH.CID(+)
                            // AND CONTENT.PROJECTID=AUTH.PROJECTID(+)", followed by the WORKSPACE
                            // term when it applies.
                            for(int j=0; j<joinFroms.length&&j<joinTos.length; j++) {
                                if(first)
                                    first = false;
                                else
                                    stringBuffer.append(" AND ");
                                  stringBuffer.append(baseTableName).append(".").append(joinFroms[j]).append("=").append(tableName).append(".").append(joinTos[j]);
                               if(leftOuterJoin)
                                    stringBuffer.append("(+)");
                            }
                            stringBuffer.append(" AND ").append(baseTableName).append(".PROJECTID=").append(tableName).append(".PROJECTID");
                            if(leftOuterJoin)
                                stringBuffer.append("(+)");
                            // Every call in this class passes isWorkspace true, so Resource-typed
                            // tables never get the WORKSPACE term here.
                            if(!isWorkspace || !(resourceClass == null ? (resourceClass = classForName("com.ibm.websphere.personalization.resources.Resource")) : resourceClass).isAssignableFrom(getCompType(descriptors[i]))) {
                                stringBuffer.append(" AND ").append(baseTableName).append(".WORKSPACE=").append(tableName).append(".WORKSPACE");
                                if(leftOuterJoin)
                                    stringBuffer.append("(+)");
                            }
                        }
                        tables.add(tableName);
                    }
                }
            }

            if (supportsMetadata()) {
	            // Adds " AND " only when bean join terms were already written.
	            if (first)
	                first = false;
	            else
	                stringBuffer.append(" AND ");
	            WPCPMetadataAuthoringManager.getInstance().getWhereJoinSyntax(baseTableName, uniqueKeyColumns, isPathInKey(), stringBuffer);
            }
            returnString = stringBuffer.toString();
        }

        if (returnString != null && returnString.trim().length() == 0)
            returnString = null;

        return returnString;
    }

    /**
     * Built with isWorkspace true and never simplified; a null result is rebuilt on each call.
     */
    protected String getWorkspaceJoinPredicate() throws IntrospectionException {
        if(workspaceJoinPredicate == null)
            workspaceJoinPredicate = buildJoinPredicate(getBeanInfo(), true, false);

        return workspaceJoinPredicate;
    }

    protected String getBaseJoinPredicate() throws IntrospectionException {
    	return getBaseJoinPredicate(false);
    }

    /**
     * Simplified and full predicates are cached separately because the simplified one omits the
     * bean joins.
     */
    protected String getBaseJoinPredicate(boolean simplifiedQuery) throws IntrospectionException {
    	if (simplifiedQuery) {
	        if(baseJoinPredicateSimplified == null)
	            baseJoinPredicateSimplified = buildJoinPredicate(getBeanInfo(), true, simplifiedQuery);
	
	        return baseJoinPredicateSimplified;
    	}

        if(baseJoinPredicate == null)
            baseJoinPredicate = buildJoinPredicate(getBeanInfo(), true, simplifiedQuery);

        return baseJoinPredicate;
    }

    protected String[] getUniqueKeyProperties()
    {
        return uniqueKeyProperties;
    }

    protected void setUniqueKeyProperties(String[] properties)
    {
       this.uniqueKeyProperties = properties;
    }

    protected String[] getUniqueKeyColumns()
    {
        return uniqueKeyColumns;
    }

    protected void setUniqueKeyColumns(String[] uniqueKeyColumns)
    {
       this.uniqueKeyColumns = uniqueKeyColumns;
    }

    /**
     * Base-table columns come first, then fixed workspace columns with aliases, then metadata
     * columns. For base CONTENT with property ID this gives "CONTENT.ID, CONTENT.PROJECTID
     * PROJECTID, CONTENT.WORKSPACE WORKSPACE, CONTENT.PATH PATH, CONTENT.PUBLISHABLE PUBLISHABLE,
     * CONTENT.CACHEABLE CACHEABLE". The aliases are what getSelectedColumnNames picks up for
     * paginated queries.
     */
    protected String buildPrimaryTableColumnList(List properties) {
        StringBuffer stringBuffer = new StringBuffer();
        buildColumnList(properties, stringBuffer);
        stringBuffer.append(", ");

        stringBuffer.append(baseTableName).append(".PROJECTID PROJECTID, ");
        stringBuffer.append(baseTableName).append(".WORKSPACE WORKSPACE, ");
        if(hasPathColumn())
            stringBuffer.append(baseTableName).append(".PATH PATH, ");
        stringBuffer.append(baseTableName).append(".PUBLISHABLE PUBLISHABLE, ");
        stringBuffer.append(baseTableName).append(".CACHEABLE CACHEABLE");
        if (supportsMetadata()) {
	        // A null metadata list adds nothing.
	        String metadataColumnList = ((WPCPMetadataManager)WPCPMetadataAuthoringManager.getInstance()).getMetadataColumnList();
	        if (metadataColumnList != null)
	        {
	            stringBuffer.append(", ").append(metadataColumnList);
	        }
        }
        return stringBuffer.toString();
    }

    protected String getPrimaryTableColumnList() {
        return primaryTableColumnList;
    }

    protected void setPrimaryTableColumnList(String s) {
        primaryTableColumnList = s;
    }

    protected String getBaseSelectFrom(boolean simplifiedQuery) throws QueryException, IntrospectionException
    {
        // The column list was fixed in the constructor; only the table list depends on
        // simplifiedQuery.
        return new StringBuffer().append("SELECT ").append(getPrimaryTableColumnList()).append(" FROM ").append(getBaseTableList(simplifiedQuery)).toString();
    }

    protected String getBaseTableList(boolean simplifiedQuery) throws QueryException, IntrospectionException
    {
    	if (simplifiedQuery) {
	        if(baseTableListSimplified == null)
	            baseTableListSimplified = buildBaseTableList(getBeanInfo(), simplifiedQuery);
	
	        return baseTableListSimplified;
    	}

        if(baseTableList == null)
            baseTableList = buildBaseTableList(getBeanInfo(), simplifiedQuery);

        return baseTableList;
    }

    /**
     * Replaces the query's predicate with an AND of PROJECTID = projectId, an OR of WORKSPACE =
     * each given workspace, an optional deleted-item filter and the original predicate last. For
     * workspaces {base, ws1} with metadata and an existing P, the result is AND(PROJECTID,
     * OR(WORKSPACE=base, WORKSPACE=ws1), filter, P). Returns the original predicate, possibly
     * null, as the key for demungeQuery.
     */
    private Object mungeQuery(String projectId, String[] workspaces, boolean isPreview, IQuery query)
    {
        // combine the user-specified query with our own projectid and workspace
        // clauses, and an optional clause to exclude deleted items
        PredicateBase existingPredicate = query.getPredicate();
        PredicateBase[] predicateBases = null;
        // The deleted filter needs metadata support. A SelectDeletedQuery skips it, except in
        // preview mode.
        boolean filterDeleted = supportsMetadata() && (!(query instanceof SelectDeletedQuery) || isPreview);
        if (existingPredicate != null) {
            // The caller's predicate takes the last slot: index 3 with the filter, 2 without.
            predicateBases = new PredicateBase[filterDeleted ? 4 : 3];
            predicateBases[filterDeleted ? 3 : 2] = existingPredicate;
        }
        else {
            predicateBases = new PredicateBase[filterDeleted ? 3 : 2];
        }
        predicateBases[0] = new Condition(QueryUtility.PROJECTID_ATTRIBUTE, QueryUtility.operatorEqual, new Value(projectId, 1));
        PredicateBase[] workspacePredicateBases = new PredicateBase[workspaces.length];
        for (int i = 0; i < workspaces.length; ++i)
        {
            Condition workspaceCondition = new Condition(QueryUtility.WORKSPACE_ATTRIBUTE, QueryUtility.operatorEqual, new Value(workspaces[i], 1));
            workspacePredicateBases[i] = workspaceCondition;
        }
        Predicate workspacePredicate = new Predicate(new Operator("OR"), workspacePredicateBases);
        predicateBases[1] = workspacePredicate;
        if (filterDeleted)
            predicateBases[2] = QueryUtility.getFilterDeletedPredicate();
        Predicate predicate = new Predicate(new Operator("AND"), predicateBases);
        query.setPredicate(predicate);
        if(isTraceEnabled())
            trace("mungeQuery", "query = " + QueryUtility.convertQueryToString((SelectQuery)query));
        return existingPredicate;
    }

    /**
     * Restores exactly the saved predicate, including null, so repeated builds do not nest
     * conditions.
     */
    private void demungeQuery(Object demungeKey, IQuery query)
    {
        query.setPredicate((PredicateBase)demungeKey);
    }

    public String prepareQueryString(IQuery query, RequestContext reqContext) throws QueryException
    {
    	// The public entry point always asks for the full, non-simplified query.
    	return prepareQueryString(query, reqContext, false);
    }

    protected String prepareQueryString(IQuery query, RequestContext reqContext, boolean simplifiedQuery) throws QueryException
    {
    	// Don't need the more complex workspace in simplified queries.  If we're in base don't hit the DB with the more complex query
        if(simplifiedQuery || Cmcontent.isThisBaseWorkspace((Cmcontext)reqContext.getResourceContext()))
            return prepareBaseQueryString(query, reqContext, simplifiedQuery);
        else
            return prepareWorkspaceQueryString(query, reqContext);
    }

    /**
     * Builds one SELECT over the base table list. Its WHERE clause comes from the munged predicate
     * plus the cached join predicate, and it ends with either DB2 row-number pagination or ORDER
     * BY and limit.
     */
    public String prepareBaseQueryString(IQuery query, RequestContext reqContext, boolean simplifiedQuery) throws QueryException {
        if(isTraceEnabled())
            trace(getClass().getName() + "#prepareBaseQueryString", "entry");

        Cmcontext context = (Cmcontext)reqContext.getResourceContext();
        String baseWorkspace = context.getBaseWorkspaceName();
        String workspace = context.getCurrentWorkspaceName();
        String[] workspaces = null;
        // Outside the base workspace the OR accepts rows from both the base and the current
        // workspace; otherwise only base rows match and workspace is cleared.
        if (workspace != null && !workspace.equals(baseWorkspace)) {
            workspaces = new String[] { baseWorkspace, workspace };
        }
        else {
            workspace = null;
            workspaces = new String[] { baseWorkspace };
        }

        String projectId = Cmcontent.getProject(context);
        // Preview applies only when the context property is Boolean TRUE.
        boolean isPreview = Boolean.TRUE.equals(context.getPropertyValue("previewMode"));

        StringBuffer queryStringBuffer = new StringBuffer();
        String queryString = "";
        try
        {
            queryStringBuffer.append(getBaseSelectFrom(simplifiedQuery));

            AuthorSelectQueryCallback callback = new AuthorSelectQueryCallback(propertyColumnMap, propertyTypeMap, true);

            // The predicate must be restored after the string is built, or the caller's query
            // keeps the added conditions. The restore runs in a finally block, so it also happens
            // when an exception is thrown in between.
            Object demungeKey = mungeQuery(projectId, workspaces, isPreview, query);
            try {

            PredicateBase predicateBase = query.getPredicate();
            String basePredicateClause = predicateBase.buildString(callback);
            queryStringBuffer.append(" WHERE ").append(basePredicateClause);

            String baseJoinPredicate = getBaseJoinPredicate(simplifiedQuery);
            if (baseJoinPredicate != null)
                queryStringBuffer.append(" AND ( ").append(baseJoinPredicate).append(" ) ");

            if ( needsPagination(query) ) {

                // needsPagination returns true only for a SelectQuery, so both casts hold; the
                // ORDER BY text becomes the ROWNUMBER() ordering.
                queryString = addRownumbers(queryStringBuffer.toString(), callback.buildOrderBy((ISelectQuery)query), ((SelectQuery)query).getPageParams());
            }
            else {
                // Non-select queries get neither ORDER BY nor limit.
                if (query instanceof ISelectQuery)
                    queryStringBuffer.append(callback.buildOrderBy((ISelectQuery)query)).append(" ").append(callback.buildLimit((ISelectQuery)query));
                queryString = queryStringBuffer.toString();
            }
            } finally {
            demungeQuery(demungeKey, query);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // Any other exception is wrapped in a QueryException carrying its toString() text.
            if(e instanceof QueryException)
                throw (QueryException)e;
            throw new QueryException(e.toString());
        }

        if(isTraceEnabled())
            trace(getClass().getName() + "#prepareBaseQueryString", "exiting with query="+queryString);

        return queryString;
    }

    /**
     * True only for a SelectQuery on database type "db2" (any case), with platform neither "390"
     * nor "400", and non-null page params. The length of the params is not checked here, but
     * addRownumbers reads two entries.
     */
    public boolean needsPagination(IQuery q){
    	if (!(q instanceof SelectQuery))
    		return false;

    	if (!GlobalSettings.databaseType.equalsIgnoreCase("db2"))
    		return false;
    	if (GlobalSettings.databasePlatform.equalsIgnoreCase("390"))
    		return false;
    	if (GlobalSettings.databasePlatform.equalsIgnoreCase("400"))
    		return false;

    	SelectQuery query = (SelectQuery)q;
    	String[] pageParams = query.getPageParams();
    	if (pageParams == null)
    		return false;

    	return true;
    }

    /**
     * Wraps the select statement so that only the rows of the requested page are returned,
     * numbering the rows with ROWNUMBER() in the given order.
     *
     * For example,
     *		SELECT A.COL1, A.COL2 FROM A WHERE (1=1)
     *  becomes
     *      SELECT COL1, COL2, ADDRANGErn__ FROM ( SELECT A.COL1, A.COL2 ,ROWNUMBER() OVER (ORDER BY ... ) as ADDRANGErn__ FROM
     *          A WHERE (1=1) ) as ADDRANGE__TMPTBL__  WHERE ADDRANGErn__ between 1 AND 10
     */

    public String addRownumbers(String sql, String oByStr, String[] pageParams) throws QueryException {

    	// Splits at the first " FROM ", so the select list must not contain that text; adding 6
    	// skips " FROM " itself.
    	String query = sql;
    	int fromIndex = query.indexOf(" FROM ");
    	String prefix = query.substring(0,fromIndex);
    	String suffix = query.substring(fromIndex+6);

    	StringBuffer sb = new StringBuffer();

    	// The outer SELECT reads from the derived table, so it names columns by alias or
    	// unqualified name rather than by table prefix.
    	sb.append(getSelectedColumnNames(prefix));
    	sb.append(", ADDRANGErn__ FROM ( ");
    	sb.append(prefix);
    	sb.append(" ,ROWNUMBER() OVER (");
    	sb.append(oByStr);
    	sb.append(" ) as ADDRANGErn__ FROM ");
    	sb.append(suffix);
    	sb.append(" ) as ADDRANGE__TMPTBL__ ");
    	sb.append(" WHERE ADDRANGErn__ between ");
    	// Both bounds are parsed as long values and used inclusively; page params {"11","20"} give
    	// "between 11 AND 20".
    	sb.append(parseRowNumber(pageParams[0]));
    	sb.append(" AND ");
    	sb.append(parseRowNumber(pageParams[1]));

    	return sb.toString();
    }



    /**
     * The value is trimmed, and null is treated as an empty string so it fails to parse; any
     * unparsable value raises a QueryException that quotes it.
     */
    private static long parseRowNumber(String value) throws QueryException {
        try {
            return Long.parseLong(value == null ? "" : value.trim());
        }
        catch (NumberFormatException e) {
            throw new QueryException("Invalid page parameter: " + value);
        }
    }

    /**
     * Doubles each single quote so the value can sit inside a '...' SQL literal; for example,
     * O'Neil becomes O''Neil. Null returns null, which StringBuffer.append writes as "null".
     */
    private static String escapeLiteral(String value) {
        if (value == null)
            return null;
        StringBuffer buffer = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\'')
                buffer.append('\'');
            buffer.append(c);
        }
        return buffer.toString();
    }

    /**
     * Strips a leading "SELECT " or "select ", splits the remainder on commas, and keeps the text
     * after the last space (an alias), or else after the last dot. For example, "SELECT T.ID,
     * T.PROJECTID PROJECTID" gives "SELECT ID, PROJECTID". Commas inside expressions are treated
     * as separators too.
     */
    protected static String getSelectedColumnNames(String colNameList){
		int selectIdx = 0;
		selectIdx = colNameList.indexOf("SELECT ");
		if (selectIdx != -1)
			selectIdx += "SELECT ".length();
		else {
			selectIdx = colNameList.indexOf("select ");
			if (selectIdx == -1 )
				selectIdx = 0;
			else
				selectIdx += "select ".length();
		}

		colNameList = colNameList.substring(selectIdx).trim();

		ArrayList columnsList = new ArrayList();
		StringTokenizer tok = new StringTokenizer(colNameList,",");

		while (tok.hasMoreTokens()) {
			String column = tok.nextToken().trim();
			int colNameIdx = column.lastIndexOf(' ');
			if (colNameIdx != -1){
				columnsList.add(column.substring(colNameIdx + 1));
				continue;
			}
			colNameIdx = column.lastIndexOf('.');
			if (colNameIdx != -1){
				columnsList.add(column.substring(colNameIdx + 1));
				continue;
			}
			columnsList.add(column);
		}

		StringBuffer columnNames = new StringBuffer("SELECT ");
		Iterator iterator = columnsList.iterator();
		while (iterator.hasNext()) {
			columnNames.append( iterator.next());
			if ( iterator.hasNext())
				columnNames.append(", ");
		}
		return columnNames.toString();
	}

    public String prepareWorkspaceQueryString(IQuery query, RequestContext reqContext) throws QueryException
    {
        Cmcontext context = (Cmcontext)reqContext.getResourceContext();
        // The workspace here comes from Cmcontent.getWorkspace, whereas the base path reads
        // getCurrentWorkspaceName.
        String workspace = Cmcontent.getWorkspace(context);
        String baseWorkspace = context.getBaseWorkspaceName();
        String projectId = Cmcontent.getProject(context);
        boolean isPreview = Boolean.TRUE.equals(context.getPropertyValue("previewMode"));

        return prepareWorkspaceQueryString(query, baseWorkspace, workspace, projectId, isPreview);
    }

    /**
     * Unions two SELECTs over the same table list. The first returns rows of the current
     * workspace; the second returns base rows whose unique key, plus PATH when isPathInKey, has no
     * row in the current workspace. A null query becomes an empty SelectQuery, which is how
     * delegates call this for nested table queries.
     */
    public String prepareWorkspaceQueryString(IQuery query, String baseWorkspace, String workspace, String projectId, boolean isPreview) throws QueryException
    {
        if(isTraceEnabled())
            trace(getClass().getName() + "#prepareWorkspaceQueryString", "entry");

        String queryString = null;

        try
        {
                if(query == null)
                    query = new SelectQuery();

                String workspacePredicateClause = null;
                String basePredicateClause = null;

                // The two callbacks see proxies that replace joined-table column lookups with
                // nested queries. The first proxy restricts them to the current workspace and the
                // second to the base.
                AuthorSelectQueryCallback workspaceCallback = new AuthorSelectQueryCallback(new TableFunctionMapProxy(propertyColumnMap, baseWorkspace, workspace, projectId, isPreview, true), propertyTypeMap, true);
                AuthorSelectQueryCallback baseCallback = new AuthorSelectQueryCallback(new TableFunctionMapProxy(propertyColumnMap, baseWorkspace, workspace, projectId, isPreview, false), propertyTypeMap, true);

                PredicateBase predicateBase;

                // where clause restricted to the current workspace
                Object demungeKey = null;
                predicateBase = null;
                // Each munge is undone before the next, so the base clause is built from the
                // caller's original predicate and not from the workspace-wrapped one.
                demungeKey = mungeQuery(projectId, new String[] { workspace }, isPreview, query);
                predicateBase = query.getPredicate();
                workspacePredicateClause = predicateBase.buildString(workspaceCallback);
                demungeQuery(demungeKey, query);

                // where clause restricted to the base workspace
                demungeKey = mungeQuery(projectId, new String[] { baseWorkspace }, isPreview, query);
                predicateBase = query.getPredicate();
                basePredicateClause = predicateBase.buildString(baseCallback);
                demungeQuery(demungeKey, query);

                String queryTail = null;
                if (query instanceof ISelectQuery)
                {
                    if (GlobalSettings.databaseType.equalsIgnoreCase("sqlserver"))
                    {
                        // The tail follows the UNION ALL and so applies to the combined result.
                        // "sqlserver" orders by the prefixed columns, while other types use
                        // ColumnUnprefixMapProxy to strip the table prefix.
                        queryTail = new StringBuffer().append(" ").append(new AuthorSelectQueryCallback(propertyColumnMap, propertyTypeMap, true).buildOrderBy((ISelectQuery)query)).append(" ").append(baseCallback.buildLimit((ISelectQuery)query)).toString();
                    }
                    else {
                        queryTail = new StringBuffer().append(" ").append(new AuthorSelectQueryCallback(new ColumnUnprefixMapProxy(propertyColumnMap), propertyTypeMap, true).buildOrderBy((ISelectQuery)query)).append(" ").append(baseCallback.buildLimit((ISelectQuery)query)).toString();
                    }
                }
                else
                    queryTail = "";


                // build the actual sql
                StringBuffer queryStringBuffer = new StringBuffer();

                // The table list is rebuilt on every call because it embeds workspace, project and
                // preview values.
                String tableList = buildWorkspaceTableList(getBeanInfo(), baseWorkspace, workspace, projectId, isPreview);
                String primaryTableColumnList = getPrimaryTableColumnList();

                queryStringBuffer.append("SELECT ").append(primaryTableColumnList).append(" FROM ").append(tableList);
                queryStringBuffer.append(" WHERE ").append(workspacePredicateClause);
                // Both join predicates are non-null only for the "oracle" database type.
                if (getWorkspaceJoinPredicate() != null)
                    queryStringBuffer.append(" AND ( ").append(getWorkspaceJoinPredicate()).append(" ) ");

                queryStringBuffer.append(" UNION ALL ");

                queryStringBuffer.append("SELECT ").append(primaryTableColumnList).append(" FROM ").append(tableList);
                queryStringBuffer.append(" WHERE ").append(basePredicateClause);
                if (getBaseJoinPredicate() != null)
                    queryStringBuffer.append(" AND ( ").append(getBaseJoinPredicate()).append(" ) ");

                // base rows that are overridden in the current workspace are excluded
                queryStringBuffer.append(" AND NOT EXISTS ");
                // For base CONTENT, key ID, workspace ws1 and project p, this produces "NOT EXISTS
                // (SELECT 0 FROM CONTENT A WHERE WORKSPACE='ws1' AND PROJECTID='p' AND
                // CONTENT.ID=A.ID )". Unqualified WORKSPACE and PROJECTID resolve to alias A.
                queryStringBuffer.append("(SELECT 0 FROM ").append(baseTableName).append(" ").append(FILTERED_SET_ALIAS).append(" WHERE ");
                // The workspace and project are inlined as literals, so escapeLiteral doubles any
                // quotes in them.
                queryStringBuffer.append("WORKSPACE='").append(escapeLiteral(workspace)).append("' AND PROJECTID='").append(escapeLiteral(projectId)).append("' ");

                String[] keyColumns = getUniqueKeyColumns();
                // Key columns come from the primary-key descriptors found in the constructor.
                for (int i = 0; i < uniqueKeyColumns.length; i++)
                {
                    queryStringBuffer.append(" AND ").append(baseTableName).append(".").append(keyColumns[i]).append("=").append(FILTERED_SET_ALIAS).append(".").append(keyColumns[i]);
                }
                if(isPathInKey())
                    queryStringBuffer.append(" AND ").append(baseTableName).append(".").append("PATH").append("=").append(FILTERED_SET_ALIAS).append(".").append("PATH");
                queryStringBuffer.append(" ) ");

                queryStringBuffer.append(queryTail);
                queryString = queryStringBuffer.toString();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            if(e instanceof QueryException)
                throw (QueryException)e;
            throw new QueryException(e.toString());
        }

        if(isTraceEnabled())
            trace(getClass().getName() + "#prepareWorkspaceQueryString", "exiting with query="+queryString);

        return queryString;
    }

    /**
     * @return whether the base table has a PATH column to select
     */
    protected boolean hasPathColumn() {
        // Default includes PATH in the SELECT list. It is called from the constructor through
        // buildPrimaryTableColumnList, so an override runs before subclass fields are initialised.
        // The PATH property mapping is added in any case.
        return true;
    }

    /**
     * @return whether the PATH column is part of the unique key
     */
    protected boolean isPathInKey() {
        // When true, PATH is added to the NOT EXISTS key match and passed to the metadata join
        // builders.
        return false;
    }

    protected boolean supportsMetadata()
    {
    	return supportsMetadata;
    }
    
    private void setSupportsMetadata(boolean supportsMetadata)
    {
	    this.supportsMetadata = supportsMetadata;    
    }

    /**
     * Map view handed to AuthorSelectQueryCallback. Only get, containsKey, isEmpty and size reach
     * the wrapped map. The mutators do nothing, keySet and values are empty and entrySet is null,
     * so iteration sees no entries.
     */
    private abstract static class MapProxyBase implements Map {
        protected Map wrappedMap;

        private MapProxyBase(Map wrappedMap) {
            this.wrappedMap = wrappedMap;
        }
        public abstract Object get(Object key);
        public void clear() {
        }
        public boolean containsKey(Object key) {
            return wrappedMap.containsKey(key);
        }
        public boolean containsValue(Object value) {
            return false;
        }
        public Set entrySet() {
            return null;
        }
        public boolean isEmpty() {
            return wrappedMap.isEmpty();
        }
        public Set keySet() {
            return Collections.EMPTY_SET;
        }
        public Object put(Object key, Object value) {
            return null;
        }
        public void putAll(Map map) {
        }
        public Object remove(Object key) {
            return null;
        }
        public int size() {
            return wrappedMap.size();
        }
        public Collection values() {
            return Collections.EMPTY_SET;
        }
    }

    /**
     * Returns String values with their table prefix removed, for example "CONTENT.NAME" becomes
     * "NAME". Non-String values such as arrays pass through unchanged.
     */
    private static class ColumnUnprefixMapProxy extends MapProxyBase
    {
        private ColumnUnprefixMapProxy(Map wrappedMap) {
            super(wrappedMap);
        }
        public Object get(Object key) {
            Object mapValue  = wrappedMap.get(key);
            if (mapValue instanceof String) {
                mapValue  = stripColumnPrefix((String)mapValue);
            }
            return mapValue;
        }

        public boolean equals(Object o) {
            // Two proxies are equal when their wrapped maps are equal.
            return (o != null && (o instanceof ColumnUnprefixMapProxy) ? ((ColumnUnprefixMapProxy)o).wrappedMap.equals(this.wrappedMap) : false);
        }
    }

    /**
     * Map callback that replaces the table of a mapped column with a nested query
     * restricted to either the current workspace or the base.
     */
    private class TableFunctionMapProxy extends MapProxyBase {

        /**
         * Per-proxy cache of rewritten values. Each workspace query build creates new proxies, so
         * nothing is shared between builds.
         */
        private transient Map cache = new HashMap();
        private String base, workspace, projectId;
        private boolean isPreview, isWorkspace;

        private TableFunctionMapProxy(Map wrappedMap, String base, String workspace, String projectId, boolean isPreview, boolean isWorkspace) {
            super(wrappedMap);
            this.base = base;
            this.workspace = workspace;
            this.projectId = projectId;
            this.isPreview = isPreview;
            this.isWorkspace = isWorkspace;
        }

        /**
         * Returns a cached value when present. Otherwise it rewrites and caches a non-null value.
         * If rewriting throws, the trace is printed and the original value is returned without
         * caching, so the next call tries again.
         */
        public Object get(Object key) {
            if (cache.containsKey(key))
                return cache.get(key);

            Object value = wrappedMap.get(key);
            if (value != null) {
                try {
                    value = mungeValue(value);
                    cache.put(key, value);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return value;
        }

        /**
         * Values pass unchanged in the base workspace and when they are not arrays. Otherwise
         * element 0, a table name, is replaced. A Resource-typed table becomes a nested delegate
         * workspace query. Any other table becomes "( SELECT * FROM T WHERE WORKSPACE='ws' AND
         * PROJECTID='p' ) T", where ws is the current workspace or the base depending on
         * isWorkspace. Either way the alias T keeps column references valid.
         */
        private Object mungeValue(Object v) throws IntrospectionException, QueryException {

            if (workspace == null || workspace.equals(base))
                return v;

            if (v == null || !v.getClass().isArray())
                return v;

            Object vArray[] = (Object[])v;
            String tableName = (String)vArray[0];
            Class beanType = getBeanType(tableName);
            // Copying leaves the wrapped map's array untouched; because the copy is a String[],
            // storing a non-String element would throw ArrayStoreException.
            Object vArrayCopy[] = new String[vArray.length];
            System.arraycopy(vArray, 0, vArrayCopy, 0, vArray.length);
            if (beanType != null && (resourceClass == null ? (resourceClass = classForName("com.ibm.websphere.personalization.resources.Resource")) : resourceClass).isAssignableFrom(beanType)) {
                // The nested delegate is built without metadata support, so its SQL has no
                // metadata tables or deleted filter.
                SqlAuthoringQueryBase delegateQueryBean = new SqlAuthoringQueryBase(beanType, false);
                vArrayCopy[0] = " ( " + delegateQueryBean.prepareWorkspaceQueryString(null, base, workspace, projectId, isPreview) + " ) " + tableName + " ";
            }
            else
                vArrayCopy[0] = " ( SELECT * FROM " + tableName + " WHERE WORKSPACE='" + escapeLiteral(isWorkspace ? workspace : base) + "' AND PROJECTID='" + escapeLiteral(projectId) + "' ) " + tableName + " ";

            vArray = vArrayCopy;

            return vArray;
        }

        public void clear() {
            // Empties only the cache; MapProxyBase.clear leaves the wrapped map alone.
            super.clear();
            cache.clear();
        }
    }
    /**
     * Lazily resolved Class objects cached by the inline null checks above.
     */
    static Class resourceClass;
    static Class sqlAuthoringQueryBaseClass;
    protected static void trace(String method, String data) {
        // Logs at level L3 under this class's name, whichever subclass is calling.
        Logger.trace(Logger.L3, (sqlAuthoringQueryBaseClass == null ? (sqlAuthoringQueryBaseClass = classForName("com.ibm.wcm.resources.SqlAuthoringQueryBase")) : sqlAuthoringQueryBaseClass).getName(), method, data);
    }
    protected static boolean isTraceEnabled() {
        return Logger.isTraceEnabled(Logger.L3);
    }
    protected static String stripColumnPrefix(String columnName) {
        // Keeps the text after the last dot; "CONTENT.NAME" becomes "NAME", and a name without a
        // dot is returned as is.
        int lastIndex = columnName.lastIndexOf(".");
        if(lastIndex >= 0)
            columnName = columnName.substring(lastIndex+1);
        return columnName;
    }
    static Class classForName(String className){
        try
        {
            // ClassNotFoundException is converted to an unchecked NoClassDefFoundError, so the
            // inline lookups need no try block.
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
