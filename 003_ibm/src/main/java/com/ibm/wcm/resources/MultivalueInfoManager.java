/*
 * Stores and reads rows of the MULTIVALUEINFO table as MultivalueInfo resources; each row ties a
 * table name, attribute name and project id to two join columns, a parent bean name and a table
 * schema name. add, sync and delete bind resource properties to fixed prepared statements. Reads
 * build a query object, turn it into SQL through a callback driven by the static
 * property-to-column and property-to-type maps, and convert each row with
 * convertResultRowToResource. Each method that opens a connection closes it through
 * closeConnection with the same context, so closing takes the same context branch as opening. The
 * project and bean lookups also append entries built in code, and the archive lookup reads a
 * schema-qualified table after checking the schema name.
 */
package com.ibm.wcm.resources;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.utils.XMLUtility;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.CreateResourceFromStreamException;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.resources.IAuthoringManager3;
import com.ibm.websphere.personalization.resources.InitException;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;
import com.ibm.websphere.personalization.resources.WriteResourceToStreamException;
import com.ibm.websphere.query.base.Attribute;
import com.ibm.websphere.query.base.Condition;
import com.ibm.websphere.query.base.IOperator;
import com.ibm.websphere.query.base.Operator;
import com.ibm.websphere.query.base.Predicate;
import com.ibm.websphere.query.base.PredicateBase;
import com.ibm.websphere.query.base.Query;
import com.ibm.websphere.query.base.QueryException;
import com.ibm.websphere.query.base.SelectQuery;
import com.ibm.websphere.query.base.Value;
import com.ibm.websphere.query.callbacks.SqlSelectQueryCallback;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

/**
 * This is the resource manager class for the MultivalueInfo resource implementation.
 */
public class MultivalueInfoManager implements IAuthoringManager3 {

    private static final java.lang.String copyright = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";

    /**
     * Trace component used for the entry, exit, debug and fatal trace calls in every traced
     * method.
     */
    private static final TraceComponent TC = Tr.register(MultivalueInfoManager.class);
    private static final java.lang.String DEFAULT_PROTOCOL = "SQL";
    /**
     * Column list read back by convertResultRowToResource by name; the trailing space matters
     * because findResourcesByQuery appends the predicate string directly after it.
     */
    protected static final java.lang.String SELECT_SQL = "SELECT MULTIVALUEINFO.ATTRIBUTENAME, MULTIVALUEINFO.JOINFROM, MULTIVALUEINFO.JOINTO, MULTIVALUEINFO.PROJECTID, MULTIVALUEINFO.PARENTBEANNAME, MULTIVALUEINFO.TABLENAME, MULTIVALUEINFO.TABLESCHEMANAME FROM MULTIVALUEINFO ";
    /**
     * Rows are keyed by the triple TABLENAME, PROJECTID and ATTRIBUTENAME, in that parameter
     * order.
     */
    protected static final java.lang.String DELETE_SQL = "DELETE FROM MULTIVALUEINFO WHERE ( MULTIVALUEINFO.TABLENAME = ? AND MULTIVALUEINFO.PROJECTID = ? AND ATTRIBUTENAME = ? ) ";
    /**
     * Parameter order follows the column list: attribute, join-from, join-to, project, parent
     * bean, table, schema.
     */
    protected static final java.lang.String INSERT_SQL = "INSERT INTO MULTIVALUEINFO ( ATTRIBUTENAME, JOINFROM, JOINTO, PROJECTID, PARENTBEANNAME, TABLENAME, TABLESCHEMANAME ) VALUES ( ?, ?, ?, ?, ?, ?, ? ) ";
    /**
     * The four non-key columns come first as parameters 1 to 4, and the three key columns follow
     * as parameters 5 to 7.
     */
    protected static final java.lang.String UPDATE_SQL = "UPDATE MULTIVALUEINFO SET JOINFROM = ?, JOINTO = ?, PARENTBEANNAME = ?, TABLESCHEMANAME = ? WHERE ( ( TABLENAME = ? ) AND ( PROJECTID = ? ) AND ( ATTRIBUTENAME = ? ) ) ";
    /**
     * Maps resource property names to the qualified MULTIVALUEINFO columns, so the query callback
     * can translate attributes such as tableName into column references.
     */
    protected final static java.util.Map PROPERTY_COLUMN_MAP;
    /**
     * Maps each property name to its JDBC type code; every entry is 12, the value of
     * java.sql.Types.VARCHAR.
     */
    protected final static java.util.Map PROPERTY_TYPE_MAP;
    private static final java.lang.Object COLUMN_TABLE_MAP[][];
    /**
     * Name of the single stream format accepted by the stream methods, which compare against the
     * same literal.
     */
    private static final java.lang.String IBM_WCP_STREAM_FORMAT = "IBMWCP";
    /**
     * Ends with "FROM " so findResourcesByQueryInArchive can append the archive schema name and
     * ".MULTIVALUEINFO".
     */
    public static final java.lang.String SELECT_FROM_ARCHIVE_SQL = "SELECT ATTRIBUTENAME, JOINFROM, JOINTO, PROJECTID, PARENTBEANNAME, TABLENAME, TABLESCHEMANAME FROM ";

    public MultivalueInfoManager() {
    }

    /**
     * When no connection is available, a fatal trace is written and the method returns normally
     * without inserting or throwing.
     */
    public void add(Resource resource, RequestContext context) throws AddResourceException, DuplicateResourceException {
        Tr.entry(TC, "com.ibm.wcm.resources.MultivalueInfoManager#add");
        java.sql.Connection conn = getConnection(context);
        if (conn != null) {
            // A resource of any other type fails here with ClassCastException before a statement
            // is prepared.
            MultivalueInfo res = (MultivalueInfo)resource;
            java.sql.PreparedStatement statement = null;
            try {
                statement = conn.prepareStatement("INSERT INTO MULTIVALUEINFO ( ATTRIBUTENAME, JOINFROM, JOINTO, PROJECTID, PARENTBEANNAME, TABLENAME, TABLESCHEMANAME ) VALUES ( ?, ?, ?, ?, ?, ?, ? ) ");
                // Each property is bound in INSERT column order, and a null property goes in
                // through setNull so the column receives SQL NULL. parentTableJoinColumn maps to
                // JOINFROM and childTableJoinColumn maps to JOINTO.
                if (res.getAttributeName() == null) {
                    statement.setNull(1, Types.VARCHAR);
                } else {
                    statement.setObject(1, res.getAttributeName(), Types.VARCHAR);
                }
                if (res.getParentTableJoinColumn() == null) {
                    statement.setNull(2, Types.VARCHAR);
                } else {
                    statement.setObject(2, res.getParentTableJoinColumn(), Types.VARCHAR);
                }
                if (res.getChildTableJoinColumn() == null) {
                    statement.setNull(3, Types.VARCHAR);
                } else {
                    statement.setObject(3, res.getChildTableJoinColumn(), Types.VARCHAR);
                }
                if (res.getProjectId() == null) {
                    statement.setNull(4, Types.VARCHAR);
                } else {
                    statement.setObject(4, res.getProjectId(), Types.VARCHAR);
                }
                if (res.getParentBeanName() == null) {
                    statement.setNull(5, Types.VARCHAR);
                } else {
                    statement.setObject(5, res.getParentBeanName(), Types.VARCHAR);
                }
                if (res.getTableName() == null) {
                    statement.setNull(6, Types.VARCHAR);
                } else {
                    statement.setObject(6, res.getTableName(), Types.VARCHAR);
                }
                if (res.getTableSchemaName() == null) {
                    statement.setNull(7, Types.VARCHAR);
                } else {
                    statement.setObject(7, res.getTableSchemaName(), Types.VARCHAR);
                }
                statement.executeUpdate();
            } catch (java.sql.SQLException sqle) {
                sqle.printStackTrace();
                // DBUtility.isAlreadyCreated decides whether the failure is a duplicate key. A
                // duplicate yields DuplicateResourceException with the message "id:driver
                // message", and any other SQL error yields AddResourceException.
                if (com.ibm.wcm.utils.DBUtility.isAlreadyCreated(sqle))
                    throw new DuplicateResourceException((new StringBuffer()).append(res.getId()).append(":").append(sqle.getLocalizedMessage()).toString());
                else
                    throw new AddResourceException(sqle.getLocalizedMessage());
            } finally {
                // The statement is closed before the connection; a failure to close is printed and
                // does not replace an exception already thrown from the try block.
                try {
                    if (statement != null)
                        statement.close();
                } catch (java.sql.SQLException sqleclose) {
                    sqleclose.printStackTrace();
                }
                closeConnection(conn, context);
            }
        } else {
            Tr.fatal(TC, "connection is null in com.ibm.wcm.resources.MultivalueInfoManager#add");
        }
        Tr.exit(TC, "com.ibm.wcm.resources.MultivalueInfoManager#add");
    }

    /**
     * Without a connection this only writes a fatal trace and returns; deleting a row that does
     * not exist raises nothing, because executeUpdate simply reports zero rows.
     */
    public void delete(Resource resource, RequestContext context) throws DeleteResourceException {
        Tr.entry(TC, "com.ibm.wcm.resources.MultivalueInfoManager#delete");
        java.sql.Connection conn = getConnection(context);
        java.sql.PreparedStatement statement = null;
        if (conn != null) {
            MultivalueInfo res = (MultivalueInfo)resource;
            try {
                statement = conn.prepareStatement("DELETE FROM MULTIVALUEINFO WHERE ( MULTIVALUEINFO.TABLENAME = ? AND MULTIVALUEINFO.PROJECTID = ? AND ATTRIBUTENAME = ? ) ");
                // The TABLENAME key is bound from getId(), while the project and attribute keys
                // come from their own getters.
                statement.setObject(1, res.getId(), Types.VARCHAR);
                statement.setObject(2, res.getProjectId(), Types.VARCHAR);
                statement.setObject(3, res.getAttributeName(), Types.VARCHAR);
                statement.executeUpdate();
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
                throw new DeleteResourceException(e.getMessage());
            } finally {
                // Close errors are swallowed here, so a DeleteResourceException from the try block
                // is the only failure callers see.
                try {
                    if (statement != null)
                        statement.close();
                } catch (java.sql.SQLException sqe) {
                }
                closeConnection(conn, context);
            }
        } else {
            Tr.fatal(TC, "connection is null in com.ibm.wcm.resources.MultivalueInfoManager#add");
        }
        Tr.exit(TC, "com.ibm.wcm.resources.MultivalueInfoManager#delete");
    }

    /**
     * Rewrites the four non-key columns of the row matching the resource's table, project and
     * attribute. If no row matches, executeUpdate affects zero rows and no exception is raised, so
     * sync does not create a row.
     */
    public void sync(Resource resource, RequestContext context) throws ResourceUpdateException {
        Tr.entry(TC, "com.ibm.wcm.resources.MultivalueInfoManager#sync");
        java.sql.Connection conn = getConnection(context);
        if (conn != null) {
            MultivalueInfo res = (MultivalueInfo)resource;
            java.sql.PreparedStatement statement = null;
            try {
                statement = conn.prepareStatement("UPDATE MULTIVALUEINFO SET JOINFROM = ?, JOINTO = ?, PARENTBEANNAME = ?, TABLESCHEMANAME = ? WHERE ( ( TABLENAME = ? ) AND ( PROJECTID = ? ) AND ( ATTRIBUTENAME = ? ) ) ");
                // Unlike add, the update parameters start with the non-key columns (1 to 4) and
                // end with the WHERE keys (5 to 7), matching UPDATE_SQL's placeholder order.
                if (res.getParentTableJoinColumn() != null)
                    statement.setObject(1, res.getParentTableJoinColumn(), Types.VARCHAR);
                else
                    statement.setNull(1, Types.VARCHAR);
                if (res.getChildTableJoinColumn() != null)
                    statement.setObject(2, res.getChildTableJoinColumn(), Types.VARCHAR);
                else
                    statement.setNull(2, Types.VARCHAR);
                if (res.getParentBeanName() != null)
                    statement.setObject(3, res.getParentBeanName(), Types.VARCHAR);
                else
                    statement.setNull(3, Types.VARCHAR);
                if (res.getTableSchemaName() != null)
                    statement.setObject(4, res.getTableSchemaName(), Types.VARCHAR);
                else
                    statement.setNull(4, Types.VARCHAR);
                if (res.getTableName() != null)
                    statement.setObject(5, res.getTableName(), Types.VARCHAR);
                else
                    statement.setNull(5, Types.VARCHAR);
                if (res.getProjectId() != null)
                    statement.setObject(6, res.getProjectId(), Types.VARCHAR);
                else
                    statement.setNull(6, Types.VARCHAR);
                if (res.getAttributeName() != null)
                    statement.setObject(7, res.getAttributeName(), Types.VARCHAR);
                else
                    statement.setNull(7, Types.VARCHAR);
                statement.executeUpdate();
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, not only SQLException, is reported as ResourceUpdateException
                // carrying its localized message.
                throw new ResourceUpdateException(e.getLocalizedMessage());
            } finally {
                try {
                    if (statement != null)
                        statement.close();
                } catch (java.sql.SQLException sqe) {
                    sqe.printStackTrace();
                }
                closeConnection(conn, context);
            }
        } else {
            Tr.fatal(TC, "connection is null in com.ibm.wcm.resources.MultivalueInfoManager#sync");
        }
        Tr.exit(TC, "com.ibm.wcm.resources.MultivalueInfoManager#sync");
    }

    /**
     * Writes a fatal trace and returns null for every id; rows are only addressable through the
     * three-key overload below.
     */
    public Resource findById(java.lang.String id, RequestContext context) {
        Tr.fatal(TC, "MultivalueInfoManager#findById(String id, RequestContext context) method not supported - use findById(String tableName, String attributeName, String projectId, RequestContext context");
        return null;
    }

    /**
     * The query filters on tableName, attributeName and projectId. When several rows match, the first one
     * returned by the query is used. Any exception is printed and gives null.
     */
    public Resource findById(java.lang.String tableName, java.lang.String attributeName, java.lang.String projectId, RequestContext context) {
        Tr.entry(TC, (new StringBuffer()).append("com.ibm.wcm.resources.MultivalueInfoManager#findById - tableName='").append(tableName).append("', projectId='").append(projectId).append("'").toString());
        Resource res = null;
        try {
            SelectQuery query = new SelectQuery();
            // The same "=" operator object is shared by the three conditions; reassigning the
            // variable to AND later does not affect the conditions already built.
            IOperator operator = new Operator("=");
            Predicate predicate;
            com.ibm.websphere.query.base.IRightOperand rightOperand = new Value(tableName, Types.VARCHAR);
            com.ibm.websphere.query.base.ILeftOperand leftOperand = new Attribute("tableName");
            Condition tableNameCondition = new Condition(leftOperand, operator, rightOperand);
            leftOperand = new Attribute("projectId");
            rightOperand = new Value(projectId, Types.VARCHAR);
            Condition projectIdCondition = new Condition(leftOperand, operator, rightOperand);
            leftOperand = new Attribute("attributeName");
            rightOperand = new Value(attributeName, Types.VARCHAR);
            Condition attributeNameCondition = new Condition(leftOperand, operator, rightOperand);
            PredicateBase predicateBases[] = new PredicateBase[3];
            predicateBases[0] = tableNameCondition;
            predicateBases[1] = projectIdCondition;
            predicateBases[2] = attributeNameCondition;
            operator = new Operator("AND");
            predicate = new Predicate(operator, predicateBases);
            query.setPredicate(predicate);
            // An empty enumeration leaves res null, and a QueryException is caught below, so
            // callers get null in both cases.
            Enumeration enumeration = findResourcesByQuery(query, context);
            if (enumeration != null && enumeration.hasMoreElements())
                res = (Resource)enumeration.nextElement();
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }
        Tr.exit(TC, (new StringBuffer()).append("com.ibm.wcm.resources.MultivalueInfoManager#findById - resource='").append(res).append("'").toString());
        return res;
    }

    /**
     * Returns matches for one property equal to a value, and never returns null: every failure
     * path yields an empty enumeration.
     */
    public java.util.Enumeration findResourcesByProperty(java.lang.String name, java.lang.String value, RequestContext context) {
        Tr.entry(TC, (new StringBuffer()).append("com.ibm.wcm.resources.MultivalueInfoManager#findResourcesByProperty - name='").append(name).append("', value='").append(value).append("'").toString());
        java.util.Enumeration results = null;
        com.ibm.websphere.query.base.Query query = new SelectQuery();
        com.ibm.websphere.query.base.ILeftOperand attribute = new Attribute(name);
        IOperator operator = new Operator("=");
        com.ibm.websphere.query.base.IRightOperand val = null;
        // A null value becomes an untyped Value, while non-null values are typed VARCHAR only for
        // the seven known property names. For example, name "foo" with value "x" leaves val null,
        // so no query runs and the result is empty.
        if (value == null)
            val = new Value(value);
        else
        if (name.equals("attributeName"))
            val = new Value(value, Types.VARCHAR);
        else
        if (name.equals("parentTableJoinColumn"))
            val = new Value(value, Types.VARCHAR);
        else
        if (name.equals("childTableJoinColumn"))
            val = new Value(value, Types.VARCHAR);
        else
        if (name.equals("projectId"))
            val = new Value(value, Types.VARCHAR);
        else
        if (name.equals("parentBeanName"))
            val = new Value(value, Types.VARCHAR);
        else
        if (name.equals("tableName"))
            val = new Value(value, Types.VARCHAR);
        else
        if (name.equals("tableSchemaName"))
            val = new Value(value, Types.VARCHAR);
        if (val != null) {
            Condition condition = new Condition(attribute, operator, val);
            query.setPredicate(condition);
            try {
                results = findResourcesByQuery(query, context);
            } catch (QueryException qe) {
                qe.printStackTrace();
            }
        }
        Tr.exit(TC, "com.ibm.wcm.resources.MultivalueInfoManager#findResourcesByProperty");
        if (results != null)
            return results;
        else
            return (new java.util.Vector()).elements();
    }

    /**
     * The predicate is built before a connection is opened, so a QueryException from buildString
     * propagates without touching the database.
     */
    public java.util.Enumeration findResourcesByQuery(com.ibm.websphere.query.base.Query query, RequestContext context) throws QueryException {
        Tr.entry(TC, "com.ibm.wcm.resources.MultivalueInfoManager#findResourcesByQuery");
        java.util.Vector resources = new java.util.Vector();
        java.util.Map propertyColumnMap = PROPERTY_COLUMN_MAP;
        java.util.Map propertyTypeMap = PROPERTY_TYPE_MAP;
        com.ibm.websphere.query.base.ISelectQueryCallback callback = new SqlSelectQueryCallback(propertyColumnMap, propertyTypeMap);
        java.lang.String predicateString = query.buildString(callback);
        Tr.debug(TC, (new StringBuffer()).append("predicate=").append(predicateString).toString());
        // When no connection is available, only a fatal trace is written and an empty enumeration
        // is returned.
        java.sql.Connection conn = getConnection(context);
        if (conn != null) {
            java.lang.StringBuffer buf = new StringBuffer();
            buf.append(SELECT_SQL);
            buf.append(predicateString);
            // The final SQL is SELECT_SQL followed directly by the callback's predicate string,
            // run through a plain Statement rather than a prepared one.
            java.lang.String queryString = buf.toString();
            Tr.debug(TC, (new StringBuffer()).append("queryString=").append(queryString).toString());
            java.sql.ResultSet result = null;
            java.sql.Statement statement = null;
            try {
                statement = conn.createStatement();
                result = statement.executeQuery(queryString);
                // An SQLException while walking rows is printed and swallowed, so the caller
                // receives the rows converted before the failure.
                try {
                    while (result.next()) {
                        Resource res = convertResultRowToResource(result);
                        // Rows that convertResultRowToResource cannot read come back null and are
                        // skipped rather than stopping the scan.
                        if (res != null)
                            resources.addElement(res);
                    }

                } catch (java.sql.SQLException sqle) {
                    sqle.printStackTrace();
                }
            } catch (java.lang.Exception e) {
                e.printStackTrace();
                // Failures in creating or executing the statement are rethrown as QueryException
                // after the finally block has closed the result set, statement and connection.
                throw new QueryException(e.getLocalizedMessage());
            } finally {
                try {
                    if (result != null)
                        result.close();
                } catch (java.lang.Exception e2) {
                    e2.printStackTrace();
                }
                try {
                    if (statement != null)
                        statement.close();
                } catch (java.sql.SQLException sqle) {
                    sqle.printStackTrace();
                }
                closeConnection(conn, context);
            }
        } else {
            Tr.fatal(TC, "connection is null in com.ibm.wcm.resources.MultivalueInfoManager#findResourcesByQuery");
        }
        Tr.exit(TC, "com.ibm.wcm.resources.MultivalueInfoManager#findResourcesByQuery");
        return resources.elements();
    }

    /**
     * Picks the connection source in order: with no context or no resource context, the default
     * DBUtility connection; otherwise the connection from the resource context, falling back to
     * the default when that yields null. The cast requires the resource context to be a Cmcontext.
     */
    protected java.sql.Connection getConnection(RequestContext context) {
        java.sql.Connection conn = null;
        if (context == null) {
            conn = com.ibm.wcm.utils.DBUtility.getDBConnection();
        } else {
            com.ibm.websphere.personalization.resources.ResourceContext resContext = context.getResourceContext();
            if (resContext == null) {
                conn = com.ibm.wcm.utils.DBUtility.getDBConnection();
            } else {
                conn = com.ibm.wcm.utils.DBUtility.getDBConnectionFromContext((Cmcontext)resContext);
                if (conn == null)
                    conn = com.ibm.wcm.utils.DBUtility.getDBConnection();
            }
        }
        return conn;
    }

    /**
     * Mirrors getConnection's branches: a context-based close that returns false falls back to a
     * plain close, so callers must pass the same context they used to obtain the connection.
     */
    public void closeConnection(java.sql.Connection conn, RequestContext context) {
        if (context == null) {
            com.ibm.wcm.utils.DBUtility.closeConnection(conn);
        } else {
            com.ibm.websphere.personalization.resources.ResourceContext resContext = context.getResourceContext();
            if (resContext == null)
                com.ibm.wcm.utils.DBUtility.closeConnection(conn);
            else if (!com.ibm.wcm.utils.DBUtility.closeDBConnectionFromContext(conn, (Cmcontext)resContext))
                com.ibm.wcm.utils.DBUtility.closeConnection(conn);
        }
    }

    /**
     * Builds the resource from the TABLENAME, ATTRIBUTENAME and PROJECTID key columns, then sets
     * the four remaining columns. Column names must match both select column lists, and any read
     * failure gives null instead of a partly filled object.
     */
    protected MultivalueInfo convertResultRowToResource(java.sql.ResultSet result) {
        Tr.entry(TC, "com.ibm.wcm.resources.MultivalueInfoManager#convertResultRowToResource");
        MultivalueInfo res = null;
        try {
            res = new MultivalueInfo(result.getString("TABLENAME"), result.getString("ATTRIBUTENAME"), result.getString("PROJECTID"));
            res.setParentTableJoinColumn(result.getString("JOINFROM"));
            res.setChildTableJoinColumn(result.getString("JOINTO"));
            res.setParentBeanName(result.getString("PARENTBEANNAME"));
            res.setTableSchemaName(result.getString("TABLESCHEMANAME"));
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
            res = null;
        }
        Tr.exit(TC, "com.ibm.wcm.resources.MultivalueInfoManager#convertResultRowToResource");
        return res;
    }

    public boolean areDynamicAttributesSupported() {
        return true;
    }

    /**
     * True only when a context is given and it reports preview mode; a null context counts as not
     * preview.
     */
    protected boolean isPreview(RequestContext context) {
        return context != null && context.isPreviewMode();
    }

    /**
     * The format match is case-sensitive, and a null format throws NullPointerException from the
     * equals call.
     */
    public Resource createResourceFromStream(java.io.InputStreamReader inputStream, RequestContext context, java.lang.String format) throws CreateResourceFromStreamException {
        if (format.equals("IBMWCP"))
            return (Resource)XMLUtility.createResourceFromXML(inputStream, getClass().getClassLoader());
        else
            throw new CreateResourceFromStreamException((new StringBuffer()).append("Resource stream format not supported by this manager - ").append(format).toString());
    }

    public java.util.Enumeration createResourcesFromStream(java.io.InputStreamReader inputStream, RequestContext context, java.lang.String format) throws CreateResourceFromStreamException {
        return null;
    }

    /**
     * Unlike the reading method, this accepts the format in any letter case, for example "ibmwcp".
     */
    public void writeResourceToStream(java.io.OutputStreamWriter outputStream, Resource resource, RequestContext context, java.lang.String format) throws WriteResourceToStreamException {
        if (format.equalsIgnoreCase("IBMWCP"))
            XMLUtility.createXMLFromObject(resource, outputStream);
        else
            throw new WriteResourceToStreamException((new StringBuffer()).append("Resource stream format not supported by this manager - ").append(format).toString());
    }

    /**
     * Drains the enumeration into a Vector before writing, so the caller's enumeration is fully
     * consumed; the format match here is case-sensitive.
     */
    public void writeResourcesToStream(java.io.OutputStreamWriter outputStream, java.util.Enumeration resources, RequestContext context, java.lang.String format) throws WriteResourceToStreamException {
        if (format.equals("IBMWCP")) {
            java.util.Vector objList = new java.util.Vector();
            while (resources.hasMoreElements())
                objList.addElement(resources.nextElement());
            XMLUtility.createXMLFromObjects(objList, outputStream);
        } else {
            throw new WriteResourceToStreamException((new StringBuffer()).append("Resource stream format not supported by this manager - ").append(format).toString());
        }
    }

    /**
     * A new one-element array is returned on each call, so a caller changing it does not affect
     * later calls.
     */
    public java.lang.String[] getSupportedStreamFormats() {
        String formats[] = new String[1];
        formats[0] = "IBMWCP";
        return formats;
    }

    public void init(RequestContext context) throws InitException {
    }


    /**
     * When contentMgrOn is set, an empty enumeration is returned without any lookup.
     */
    public java.util.Enumeration getMultiValuesForResourceCollection(java.lang.String beanName, RequestContext context) throws QueryException {
        if (GlobalSettings.contentMgrOn) {
            return (new java.util.Vector()).elements();
        }

        // NOTE - this implementation assumes all multivalue info is for project 0.

        // The multivalue info of CTA campaigns and channel items is built here instead of read from the table
        if (beanName.equals(com.ibm.websphere.personalization.resources.CTACampaign.class.getName())) {
            // The rule mappings entry goes first and the email promotions entry second, both built
            // in code for project "0".
            java.util.Vector mvs = new java.util.Vector();
            mvs.add(createRuleMappingsInfo("0"));
            mvs.add(createEmailPromotionsInfo("0"));
            return mvs.elements();
        }

        // Channel items get a single entry built in code for project "0".
        if (beanName.equals(Rsschannelitem.class.getName())) {
            java.util.Vector mvs = new java.util.Vector();
            mvs.add(createChannelItemCategoriesInfo("0"));
            return mvs.elements();
        }

        SelectQuery query = new SelectQuery();
        com.ibm.websphere.query.base.ILeftOperand leftOperand = new Attribute("parentBeanName");
        IOperator operator = new Operator("=");
        // The bean name is typed CHAR here, while the project id condition below is typed VARCHAR.
        com.ibm.websphere.query.base.IRightOperand rightOperand = new Value(beanName, Types.CHAR);
        Condition parentbeanNameCondition = new Condition(leftOperand, operator, rightOperand);

        leftOperand = new Attribute("projectId");
        operator = new Operator("=");
        rightOperand = new Value("0", Types.VARCHAR);
        Condition projectIdCondition = new Condition(leftOperand, operator, rightOperand);

        PredicateBase predicateBases[] = new PredicateBase[2];
        predicateBases[0] = parentbeanNameCondition;
        predicateBases[1] = projectIdCondition;

        // Both conditions are joined with AND, so only rows for this parent bean in project "0"
        // are returned; a QueryException from the lookup propagates to the caller.
        operator = new Operator("AND");
        Predicate predicate = new Predicate(operator, predicateBases);
        query.setPredicate(predicate);
        return findResourcesByQuery(query, context);
    }


    /**
     * Builds the channel item categories entry in memory for the given project; both join columns
     * are WCPCITITLE, and the table schema name stays as the constructor leaves it.
     */
    private MultivalueInfo createChannelItemCategoriesInfo(String pid) {

        MultivalueInfo channelItemCategoriesMultivalueInfo = new MultivalueInfo("WCPCICATEGORIES");
        channelItemCategoriesMultivalueInfo.setParentBeanName(Rsschannelitem.class.getName());
        channelItemCategoriesMultivalueInfo.setAttributeName("WCPCICATEGORY");
        channelItemCategoriesMultivalueInfo.setProjectId(pid);
        channelItemCategoriesMultivalueInfo.setChildTableJoinColumn("WCPCITITLE");
        channelItemCategoriesMultivalueInfo.setParentTableJoinColumn("WCPCITITLE");
        return channelItemCategoriesMultivalueInfo;
    }


    /**
     * Builds the campaign rule mappings entry in memory; parent and child tables both join on
     * WCPCPNNAME.
     */
    private MultivalueInfo createRuleMappingsInfo(String pid) {

        MultivalueInfo ruleMappingsMultivalueInfo = new MultivalueInfo("CTARULEMAPPINGS");
        ruleMappingsMultivalueInfo.setParentBeanName(com.ibm.websphere.personalization.resources.CTACampaign.class.getName());
        ruleMappingsMultivalueInfo.setAttributeName("ctarulemappings");
        ruleMappingsMultivalueInfo.setProjectId(pid);
        ruleMappingsMultivalueInfo.setChildTableJoinColumn("WCPCPNNAME");
        ruleMappingsMultivalueInfo.setParentTableJoinColumn("WCPCPNNAME");
        return ruleMappingsMultivalueInfo;
    }


    /**
     * Builds the campaign email promotions entry in memory, joined on WCPCPNNAME like the rule
     * mappings entry.
     */
    private MultivalueInfo createEmailPromotionsInfo(String pid) {

        MultivalueInfo emailPromotionsMultivalueInfo = new MultivalueInfo("CTAEMAILPROMOS");
        emailPromotionsMultivalueInfo.setParentBeanName(com.ibm.websphere.personalization.resources.CTACampaign.class.getName());
        emailPromotionsMultivalueInfo.setAttributeName("ctaemailpromotions");
        emailPromotionsMultivalueInfo.setProjectId(pid);
        emailPromotionsMultivalueInfo.setChildTableJoinColumn("WCPCPNNAME");
        emailPromotionsMultivalueInfo.setParentTableJoinColumn("WCPCPNNAME");
        return emailPromotionsMultivalueInfo;
    }


    /**
     * Reads the table rows for the project, then appends three built entries in the order channel
     * item categories, rule mappings, email promotions. When contentMgrOn is set, an empty list is
     * returned.
     */
    public ArrayList getMultiValuesForProject(String projectId) {
        if (GlobalSettings.contentMgrOn) {
            return new ArrayList();
        }

        SelectQuery query = new SelectQuery();
        com.ibm.websphere.query.base.ILeftOperand leftOperand = new Attribute("PROJECTID");
        IOperator operator = new Operator("=");
        com.ibm.websphere.query.base.IRightOperand rightOperand = new Value(projectId, Types.CHAR);
        Condition projectCondition = new Condition(leftOperand, operator, rightOperand);
        query.setPredicate(projectCondition);
        ArrayList retVal = new ArrayList();
        try {
            // A null context makes getConnection and closeConnection use the default DBUtility
            // connection.
            Enumeration enumeration = findResourcesByQuery(query, null);
            while (enumeration.hasMoreElements()) {
                retVal.add(enumeration.nextElement());
            }


            // The built entries are appended only after the table read succeeds, so a
            // QueryException returns an empty list without them.
            retVal.add(createChannelItemCategoriesInfo(projectId));
            retVal.add(createRuleMappingsInfo(projectId));
            retVal.add(createEmailPromotionsInfo(projectId));

            return retVal;

        } catch (QueryException qe) {
            qe.printStackTrace();
        }
        return retVal;

    }


    /**
     * Returns the multivalue info of the given project read from the given archive,
     * followed by the dynamically built multivalue info.
     *
     * @param pid     the project id
     * @param archive the name of the archive schema
     * @return the multivalue info objects
     */
    public ArrayList getMultiValuesForProjectFromArchive(String pid, String archive) {
        // Returns an empty list when contentMgrOn is set, the same as the workspace variant.
        if (GlobalSettings.contentMgrOn) {
            return new ArrayList();
        }

        SelectQuery query = new SelectQuery();
        com.ibm.websphere.query.base.ILeftOperand leftOperand = new Attribute("PROJECTID");
        IOperator operator = new Operator("=");
        com.ibm.websphere.query.base.IRightOperand rightOperand = new Value(pid, Types.CHAR);
        Condition projectCondition = new Condition(leftOperand, operator, rightOperand);
        query.setPredicate(projectCondition);

        // This call returns null instead of throwing when the query cannot be built, no connection
        // exists or the archive name fails the schema name check; the loop guard treats null as no
        // rows.
        java.util.Enumeration enumeration = findResourcesByQueryInArchive(query, archive, null);
        java.util.ArrayList retVal = new java.util.ArrayList();
        while (enumeration != null && enumeration.hasMoreElements()) {
            retVal.add(enumeration.nextElement());
        }


        // The three built entries are appended even when the archive read gave nothing; for
        // example, an archive name of "A;B" rejected by the name check still yields a
        // three-element list.
        retVal.add(createChannelItemCategoriesInfo(pid));
        retVal.add(createRuleMappingsInfo(pid));
        retVal.add(createEmailPromotionsInfo(pid));

        return retVal;
    }


    /**
     * Executes the given query against the MULTIVALUEINFO table of a specific archive
     * instead of against the current workspace.
     *
     * @return the matching resources, or null if the query cannot be built or no connection is available
     */
    public Enumeration findResourcesByQueryInArchive(Query query, String archiveName, RequestContext context) {

        // The steps run in order: build the predicate, open a connection, check the archive name
        // against the driver's identifier rules, then run the query.
        Tr.entry(TC, "com.ibm.wcm.resources.MultivalueInfoManager#findResourcesByQueryInArchive");

        String predicateString;

        Vector vector = new Vector();

        StringBuffer buf;

        // The archive name is concatenated into the SQL text, which is why isSchemaName must
        // accept it before the statement is prepared.
        buf = new StringBuffer();
        buf.append(SELECT_FROM_ARCHIVE_SQL);
        buf.append(archiveName);
        buf.append(".MULTIVALUEINFO");

        String contentMgmtSelectString = buf.toString();

        ResultSet result = null;

        // Build select String by parsing the given predicate object
        try {
            SqlSelectQueryCallback callback = new SqlSelectQueryCallback(PROPERTY_COLUMN_MAP, PROPERTY_TYPE_MAP);
            predicateString = query.buildString(callback);
            Tr.debug(TC, "predicate=" + predicateString);
        } catch (QueryException qe) {
            // A QueryException returns null before any connection is opened, so nothing needs
            // closing here.
            return null;
        }

        Connection conn = getConnection(context);
        PreparedStatement statement = null;

        if (conn == null) {
            return null;
        }

        try {
            // Each early return after the connection is opened closes it first, since the finally
            // block below does not cover these paths.
            if (!isSchemaName(archiveName, conn)) {
                closeConnection(conn, context);
                return null;
            }
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            closeConnection(conn, context);
            return null;
        }

        // Final select string to be executed
        String queryString = contentMgmtSelectString + " " + predicateString;

        Tr.debug(TC, "queryString=" + queryString);
        try {
            statement = conn.prepareStatement(queryString);

            // Execute statement and get ResultSet
            result = statement.executeQuery();

            // An SQLException while reading rows is swallowed without printing, and the rows
            // collected so far are still returned.
            try {
                while (result.next()) {
                    Resource res = convertResultRowToResource(result);
                    if (res != null)
                        vector.addElement(res);
                }
            } catch (SQLException sqle) {
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The result set is closed before the statement inside one try; if closing the result
            // set throws, the statement close in this block is skipped.
            try {
                if (result != null)
                    result.close();
                if (statement != null)
                    statement.close();
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
            if (conn != null)
                closeConnection(conn, context);
        }

        Tr.exit(TC, "com.ibm.wcm.resources.MultivalueInfoManager#findResourcesByQueryInArchive");
        return vector.elements();
    }


    /**
     * Accepts a name only when it is non-empty and each character is a letter, a digit, an
     * underscore, or one of the extra identifier characters reported by the driver's
     * DatabaseMetaData. For example, "ARCH_1" passes, while "A B" fails unless the driver lists a
     * space as an extra character.
     */
    private static boolean isSchemaName(String name, Connection conn) throws SQLException {
        if (name == null || name.length() == 0)
            return false;
        // A null extra-character string from the driver means only letters, digits and underscore
        // are allowed.
        String extra = conn.getMetaData().getExtraNameCharacters();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '_' && (extra == null || extra.indexOf(c) < 0))
                return false;
        }
        return true;
    }


    static {
        // Fills both property maps with the same seven keys, so every property the callback can
        // resolve to a column also has a type.
        PROPERTY_COLUMN_MAP = new HashMap();
        PROPERTY_TYPE_MAP = new HashMap();
        PROPERTY_COLUMN_MAP.put("attributeName", "MULTIVALUEINFO.ATTRIBUTENAME");
        PROPERTY_TYPE_MAP.put("attributeName", new Integer(12));
        PROPERTY_COLUMN_MAP.put("parentTableJoinColumn", "MULTIVALUEINFO.JOINFROM");
        PROPERTY_TYPE_MAP.put("parentTableJoinColumn", new Integer(12));
        PROPERTY_COLUMN_MAP.put("childTableJoinColumn", "MULTIVALUEINFO.JOINTO");
        PROPERTY_TYPE_MAP.put("childTableJoinColumn", new Integer(12));
        PROPERTY_COLUMN_MAP.put("projectId", "MULTIVALUEINFO.PROJECTID");
        PROPERTY_TYPE_MAP.put("projectId", new Integer(12));
        PROPERTY_COLUMN_MAP.put("parentBeanName", "MULTIVALUEINFO.PARENTBEANNAME");
        PROPERTY_TYPE_MAP.put("parentBeanName", new Integer(12));
        PROPERTY_COLUMN_MAP.put("tableName", "MULTIVALUEINFO.TABLENAME");
        PROPERTY_TYPE_MAP.put("tableName", new Integer(12));
        PROPERTY_COLUMN_MAP.put("tableSchemaName", "MULTIVALUEINFO.TABLESCHEMANAME");
        PROPERTY_TYPE_MAP.put("tableSchemaName", new Integer(12));
        // Single row pairing the MULTIVALUEINFO table's TABLENAME column with the tableName
        // property and the String class name.
        COLUMN_TABLE_MAP = (new Object[][]{
                {
                        "MULTIVALUEINFO", "TABLENAME", "tableName", String.class.getName()
                }
        });
    }


}
