/*
 * Keeps authoring metadata in the WPCPMETADATA table and, for each resource, a row in a mapper
 * table that ties the resource's primary key to a metadata GUID. add stores the metadata through
 * the superclass and then inserts a mapper row if none exists yet. The three-argument delete
 * removes one project/workspace metadata row and drops the mapper rows once no metadata for that
 * GUID remains, and sync rewrites every metadata column of one row. The lookup methods build AND
 * predicates with the query API and pass a fragment that starts with ", mapperTable" to
 * findResourcesByQueryString, while the join builders emit SQL that links a base table, its mapper
 * table and WPCPMETADATA by key columns, workspace and project. All connections come from one
 * static ICmcontent that the constructor creates on first use, and each method that opens a
 * connection closes it through that object in a finally block.
 */
package com.ibm.wcm.resources;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.portal.ObjectID;
import com.ibm.portal.ResourceType;
import com.ibm.portal.WpsException;
import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.wcm.Fileresource;
import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.resources.gen.WpcpmetadataGen;
import com.ibm.wcm.resources.gen.WpcpmetadataGenManager;
import com.ibm.wcm.usermanagement.PortalAccessControlHierarchy;
import com.ibm.wcm.usermanagement.User;
import com.ibm.wcm.utils.AuthorSelectQueryCallback;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.SpectUtility;
import com.ibm.websphere.personalization.PznRequestObjectImplementor;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.resources.QueryLanguageNotSupportedException;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceContext;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;
import com.ibm.websphere.query.base.Attribute;
import com.ibm.websphere.query.base.Condition;
import com.ibm.websphere.query.base.ISelectQueryCallback;
import com.ibm.websphere.query.base.Operator;
import com.ibm.websphere.query.base.Predicate;
import com.ibm.websphere.query.base.PredicateBase;
import com.ibm.websphere.query.base.Query;
import com.ibm.websphere.query.base.QueryException;
import com.ibm.websphere.query.base.SelectQuery;
import com.ibm.websphere.query.base.Value;
import com.ibm.wps.services.identification.IdentificationMgr;
import com.ibm.wps.util.DataBackendException;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * WPCPMetadataAuthoringManager extends WPCPMetadataManager.
 * WPCPMetadataAuthoringManager provides a specialized implementation of WPCPMetadata 
 * which is specific to IBM WebSphere Portal content publishing(WPCP).
 * <P> All metadata associated to an resources are stored in WPCPMETADATA table.
 */

public class WPCPMetadataAuthoringManager extends WPCPMetadataManager
{
    /**
     * Shared by every instance because it is static. The first constructor call creates it, and
     * every getConnection and closeConnection overload delegates to it, so it must be set before
     * any database work.
     */
    private static ICmcontent cmContent = null;  // This class knows how to get DB connection
    /**
     * Argument list for reflectively invoking the no-argument getter of the primary key property.
     */
    private static Object[] emptyArg = new Object[0];

    /* IBM Tracing stuff */
    private final static TraceComponent TC = Tr.register(WPCPMetadata.class, "IBM WebSphere Portal content publishing", "");
    
    /**
     * Reusable query-API pieces. The attribute names are used exactly as written in the generated
     * predicate text, so qualified names such as FILERESOURCE_M.PATH must match the table aliases
     * that the final SQL uses.
     */
    private static final Operator OPERATOR_EQ = new Operator("=");
    private static final Operator OPERATOR_AND  = new Operator("AND");
    private static final Attribute PROJECT_ATTRIBUTE = new Attribute("WPCPPROJECTID");
    private static final Attribute WS_ATTRIBUTE = new Attribute("WPCPWORKSPACE");
    private static final Attribute PATH_ATTRIBUTE = new Attribute("FILERESOURCE_M.PATH");
    private static final Attribute RESCOL_ATTRIBUTE = new Attribute("PATH_M.RESOURCECOLLECTION");
    private static final Attribute GUID_ATTRIBUTE = new Attribute("WPCPGUID");
    private static final Attribute METADATA_GUID_ATTRIBUTE = new Attribute("WPCPMETADATA.WPCPGUID");
    /**
     * Parameter order: placeholders 1 to 26 are the SET columns in the order written, and 27, 28
     * and 29 are the WHERE values for GUID, workspace and project. sync prepares a statement with
     * this same text and binds it in this order.
     */
    protected static final String UPDATE_SQL = "UPDATE WPCPMETADATA SET WPCPACTIVATION = ?, WPCPCFGFLD1 = ?, WPCPCFGFLD10 = ?, WPCPCFGFLD2 = ?, WPCPCFGFLD3 = ?, WPCPCFGFLD4 = ?, WPCPCFGFLD5 = ?, WPCPCFGFLD6 = ?, WPCPCFGFLD7 = ?, WPCPCFGFLD8 = ?, WPCPCFGFLD9 = ?, WPCPCREATIONDT = ?, WPCPCREATOR = ?, WPCPDELETED = ?, WPCPDESCRIPT = ?, WPCPEXPIRATION = ?, WPCPKEYWORDS = ?, WPCPLANGUAGE = ?, WPCPLASTMODIFY = ?, WPCPMODIFIER = ?, WPCPPROJECTID = ?, WPCPRESOURCECOL = ?, WPCPTITLE = ?, WPCPTYPE = ?, WPCPVERSIONID = ?, WPCPWORKSPACE = ? WHERE ( ( WPCPGUID = ? ) AND ( WPCPWORKSPACE = ? ) AND ( WPCPPROJECTID = ? ) )";
    /**
     * Cached text of the select-distinct prefix; getSelectDistinctSQL builds it on first use.
     */
    protected String selectDistinctSQL = null;
    /**
     * Single instance handed out by getInstance; the static metadata helpers use it.
     */
    private static transient WPCPMetadataAuthoringManager instance;

    /**
     * Returns the select distinct SQL statement that is
     * used by the query API when its query is being executed.
     * @return String the SQL select distinct statement.
     */
    public String getSelectDistinctSQL()
    {
        // Built once and then reused, so a schema prefix change after the first call is not picked
        // up. The trailing space lets a predicate string be appended directly, as
        // findDistinctGuidsByQuery does.
        if ( selectDistinctSQL == null )
        {
            selectDistinctSQL = 
                new StringBuffer().append("SELECT DISTINCT(WPCPGUID) FROM ")
                                                                .append(getSchemaDot())
                                                                .append("WPCPMETADATA")
                                                                .append(" ")
                                                                .toString();
        }
        return selectDistinctSQL;
    }

    /**
     * WPCPMetadataAuthoringManager constructor
     */
    public WPCPMetadataAuthoringManager() {
        // Passes null to the superclass constructor; the connection source is set up separately by
        // initCmcontent below.
        super(null);
        // Makes sure the shared connection source exists before any add, delete, sync or query
        // runs on this instance.
        initCmcontent();
    }


    /**
     * Save the metadata object for the resource.
     * @param Resource resource
     * @param Resource metadataresource
     * @param com.ibm.websphere.personalization.RequestContext context
     * @see  com.ibm.websphere.personalization.resources.Resource
     * @see  com.ibm.websphere.personalization.RequestContext
     * @see com.ibm.websphere.personalization.resources.AddResourceException
     * @see com.ibm.websphere.personalization.resources.DuplicateResourceException
     */
    public void add(Resource metaresource, Resource parentresource, RequestContext context)
        throws AddResourceException, DuplicateResourceException {
        // Runs in two phases. The superclass first stores the metadata row, then this method
        // checks the mapper table for a row that links this GUID to the parent resource's key, and
        // inserts one only when none is found.
        Tr.entry(TC, "WPCMMetadataManagerAuthor#add"); 
        // The metadata row is written before the mapper existence check. An exception thrown from
        // here stops the method before any mapper work is done.
        super.add(metaresource, context);
        
        // Now add the metadata requested for the application:
        Method getter = null;
        // These receive the introspection results. keyColumnName and dbtype are used in both the
        // existence predicate and the INSERT, and obj is bound as the key value.
        int dbtype = 0;
        Object obj = null;
        String keyColumnName = null;
        try 
        {
          // Introspection finds the bean property holding the primary key, its column name and its
          // JDBC type. When there is no primary descriptor, the first property is used instead;
          // when there is no ibmwcp.columnName, the property name is used. Any failure is printed
          // and the add fails.
          Class beanClass = parentresource.getClass();
          BeanInfo bifo = Introspector.getBeanInfo(beanClass);
          PropertyDescriptor[] properties = bifo.getPropertyDescriptors();
          PropertyDescriptor primaryPD = SpectUtility.getPrimaryDescriptor(bifo, properties);
          if(primaryPD == null)
          {
            primaryPD = properties[0];
          }
          keyColumnName = (String)primaryPD.getValue("ibmwcp.columnName");
          if ( keyColumnName == null )
          {
            keyColumnName = primaryPD.getName();
          }
          getter = primaryPD.getReadMethod();
          // The property descriptor must carry an Integer ibmwcp.dbtype attribute. If it is
          // missing, the unboxing fails, and the catch below turns that into an
          // AddResourceException.
          dbtype  = ((Integer) primaryPD.getValue("ibmwcp.dbtype")).intValue();
    
          // Reads the parent's primary key value; it is later bound as parameter 2 of the INSERT
          // with the JDBC type taken from dbtype.
          obj = getter.invoke(parentresource, emptyArg);
        } 
        catch(Exception ex) 
        { 
          ex.printStackTrace();
          throw (new AddResourceException(ex.getLocalizedMessage()));
        }
          // When getConnection returns null, the mapper phase is skipped and only an error trace
          // is written (see the else branch at the end).
          Connection conn = getConnection(context);
          if (conn!=null) 
          {
            WPCPMetadata res = (WPCPMetadata)metaresource;
            // The metadata resource carries the base table name under WCP.TABLENAME;
            // formulateMapperTableName turns it into the mapper table that this method queries and
            // inserts into.
            String tableName = (String)((WpcpmetadataGen)res).get("WCP.TABLENAME");
            tableName = formulateMapperTableName(tableName);
    
            // The predicate always has GUID = ? and key = ?. A Fileresource adds a PATH condition
            // and a Path adds a RESOURCECOLLECTION condition, so a file resource ends with count 3
            // and pb = {c1, c2, c3}.
            int count = 2;
            SelectQuery query = new SelectQuery();
            // The GUID is compared as CHAR here, although the INSERT below binds it as VARCHAR.
            Value v = new Value(res.getWPCPGuid(), Types.CHAR);
            Condition c1 = new Condition(GUID_ATTRIBUTE, OPERATOR_EQ, v);
            Value v2;
            // Use the value of the URI for the fileresource type comparison.
            if ( parentresource instanceof Fileresource )
            {
                // File resources are matched on their URI instead of getId, with the same dbtype
                // as the key column.
                v2 = new Value(((Fileresource)parentresource).getURI(), dbtype);
            }
            else
            {
                v2 = new Value(parentresource.getId(), dbtype);
            }
            // The key column is qualified with the mapper table name so the condition targets the
            // mapper row.
            Attribute a2 = new Attribute(tableName + "." + keyColumnName);
            Condition c2 = new Condition(a2, OPERATOR_EQ, v2);
            Condition c3 = null;
            if ( parentresource instanceof Fileresource )
            {
                count++;
                Value v3 = new Value((String)parentresource.get("PATH"), Types.CHAR);
                c3 = new Condition(PATH_ATTRIBUTE, OPERATOR_EQ, v3);
            }
            // Each instanceof check adds one to count and assigns c3, so exactly one extra slot
            // exists when the parent is only one of these types.
            if ( parentresource instanceof Path )
            {
                count++;
                Value v3 = new Value(((Path)parentresource).getRESOURCECOLLECTION(), Types.CHAR);
                c3 = new Condition(RESCOL_ATTRIBUTE, OPERATOR_EQ, v3);
            }
            PredicateBase[] pb = new PredicateBase[count];
            pb[0] = c1;
            pb[1] = c2;
            // The third slot is filled only when an extra path or collection condition was built.
            if ( count > 2 )
            {
                pb[2] = c3;
            }
    
            Predicate p = new Predicate(OPERATOR_AND, pb);
            query.setPredicate(p);
    
            Map propertyColumnMap = new Hashtable();
            Map propertyTypeMap = new Hashtable();
            // Property maps start empty for this ad hoc mapper query; per its comment, the last
            // argument asks the callback to avoid duplicates.
            ISelectQueryCallback callback = new AuthorSelectQueryCallback(propertyColumnMap, propertyTypeMap, true); // no duplicates
            String s = null;
            try {
              // Any failure while building the predicate text is ignored here, and the query below
              // is assembled from whatever s holds.
              s = query.buildString(callback);
              Tr.debug(TC, "predicate="+s);
            } catch (Exception e) { }
            // SELECT 0 only tests whether a row exists; no column value is read. For a mapper
            // table named M, the statement becomes "SELECT 0 FROM M " followed by the built
            // predicate.
            String queryString = "SELECT 0 FROM " + 
                                 tableName + " " + s;
            trace("add()", "Metadata mapper existence check = " + queryString);

            ResultSet result = null;
            Statement statement = null;
            // Stays false when the existence query fails, so an SQL error during the check leads
            // to an insert attempt.
            boolean entryAlreadyExists = false;
            try 
            {
                statement = conn.createStatement();
                result = statement.executeQuery(queryString);
      
                try 
                {
                    // One matching row is enough to skip the insert.
                    if (result.next()) 
                    {
                        entryAlreadyExists = true;
                    }   
                } 
                catch(SQLException e) { e.printStackTrace(); }
            } 
            catch(SQLException e) { e.printStackTrace(); }
            finally 
            {
              try {if (result!=null) { result.close();} } catch(Exception e) { e.printStackTrace(); }
              try {if (statement!=null) { statement.close();} } catch(SQLException e) { e.printStackTrace(); }
              // The first connection is released here. A new one is taken at the start of the
              // insert branch, so the check and the insert use separate connections.
              closeConnection(conn, context);
            }
        
            // When no mapper row exists, an INSERT is assembled from the GUID, the key column and,
            // for path or file collections, one extra column.
            if ( ! entryAlreadyExists )
            {
                trace("add()", "Entry doesn't already exist");
      
                conn = getConnection(context);
                StringBuffer strbuf = new StringBuffer();
                strbuf.append("INSERT INTO ");
                strbuf.append(tableName);
                strbuf.append(" (WPCPGUID, ").append(keyColumnName);
      
                // Which extra column is inserted depends on the metadata's resource collection
                // string ("path" or "fileResource"), not on the instanceof checks used in the
                // existence predicate.
                boolean isPath = ((WpcpmetadataGen)res).getResourceCollection().equals("path");
                boolean isFile = 
                   ((WpcpmetadataGen)res).getResourceCollection().equals("fileResource");
                if ( isPath )
                {
                   strbuf.append(", RESOURCECOLLECTION");
                }      
                if (isFile)
                {
                   strbuf.append(", PATH");
                }
      
                // The placeholder count matches the column list: two for plain resources and three
                // when RESOURCECOLLECTION or PATH was added, giving for example "INSERT INTO M
                // (WPCPGUID, ID, PATH) VALUES (?, ?, ?)".
                strbuf.append(") VALUES (?, ?");
                if ( isPath || isFile )
                {
                    strbuf.append(", ?");
                }
                strbuf.append(")");
          
                PreparedStatement statement2 = null;
                try 
                {
                  statement2 = conn.prepareStatement(strbuf.toString());
                  statement2.setObject(1,res.getWPCPGuid(), Types.VARCHAR);
                  // obj and dbtype come from the introspection block above.
                  statement2.setObject(2,obj, dbtype);
                  if ( isPath )
                  {
                      // Precondition: when the collection is "path", parentresource must really be
                      // a Path, or this cast throws a ClassCastException that is not caught here.
                      statement2.setObject(3,((Path)parentresource).getRESOURCECOLLECTION(), Types.VARCHAR);
                  }
                  if (isFile)
                  {
                      // For file collections the PATH column takes the resource's PATH property,
                      // the same value used in the existence predicate.
                      statement2.setObject(3,parentresource.get("PATH"), Types.VARCHAR);
                  }
                  // An INSERT must report exactly one row. Any other count raises
                  // AddResourceException, which is not an SQLException, so it passes through the
                  // catch below after the finally block closes the statement and connection.
                  if (statement2.executeUpdate()!=1) 
                  {
                      Tr.debug(TC, "executeUpdate row count not equal to 1");
                      throw (new AddResourceException("executeUpdate row count not equal to 1"));
                  }
                }  
                catch(SQLException e) {
                  // check for unique key constraint failure and ignore it becuase it means
                  // we attempted to add a row which already existed in the table.
                  // Oracle,DB2      => Oracle      SQLServer    CloudScape   
                  if(e.getErrorCode() == (GlobalSettings.databaseType.equalsIgnoreCase("oracle") ? 1 : -803) ||
                     (e.getErrorCode() == 2627 & GlobalSettings.databaseType.equalsIgnoreCase("sqlserver")) ||
                     (e.getErrorCode() == 20000 & GlobalSettings.databaseType.equalsIgnoreCase("cloudscape")))
                  {
                        // A duplicate key error for the configured database type counts as
                        // success: the mapper row already exists, which is the state this method
                        // wants.
                        ; // do nothing
                  }
                  else
                  {
                     // Any other SQL error is printed and rethrown as AddResourceException
                     // carrying the driver's message.
                     e.printStackTrace();
                     throw (new AddResourceException(e.getLocalizedMessage())); // this is a real error
                  }
                }
                finally 
                {
                  // Closes the insert statement and then the second connection, whether the insert
                  // succeeded, was treated as a duplicate, or failed.
                  try {if (statement2!=null) { statement2.close();} } catch(SQLException e) { e.printStackTrace(); }
                  closeConnection(conn, context);
                }
            }
            else
            {
                // A mapper row was found, so nothing more is written; the metadata row from
                // super.add stays as stored.
                trace("add", "Entry already exists");
            }
          }
          else 
          {
            // Without a connection, no mapper row is written and no exception is thrown, so add
            // returns normally after this trace.
            Tr.error(TC, "connection is null in WpcpmetadataManagerGen#add");
          }
        // Reached on every path that does not throw, including the skipped-insert and
        // no-connection paths.
        Tr.exit(TC, "WPCPMetadataManagerAuthor#add");  
    }
  

    /**
     * Delete the resource and its associated metadata
     * @param com.ibm.websphere.personalization.resources.Resource resource
     * @param com.ibm.websphere.personalization.RequestContext context
     * @return void
     * @see  com.ibm.websphere.personalization.resources.Resource
     * @see  com.ibm.websphere.personalization.RequestContext
     */
   public void delete(Resource resource, RequestContext context) throws DeleteResourceException {
     // Deleting metadata only by the "GUID" could delete metadata of the same
     // resource in other workspaces, so the workspace has to be given explicitly.
     throw (new DeleteResourceException("Call 3 parameter Delete only"));
   }

   /**
    * Delete the resource and its associated metadata
    * @param com.ibm.websphere.personalization.resources.Resource resource
    * @param com.ibm.websphere.personalization.resources.ResourceContext context
    * @return void
    * @see  com.ibm.websphere.personalization.resources.Resource
    * @see  com.ibm.websphere.personalization.resources.ResourceContext
    */
  public void delete(Resource parentResource, String workspaceName, ResourceContext context) 
      throws DeleteResourceException 
  {
      // The metadata row is selected by three keys: the GUID from the resource's attached
      // metadata, the project ID from the context, and the workspace passed in. The mapper rows
      // are removed only once no metadata with that GUID is left.
      Tr.entry(TC, "com.ibm.wcm.resources.WPCPMetadataAuthoringManager#delete"); 
    
      Connection conn = getConnection(context);
      // The context must be a Cmcontext; its project ID limits the delete to the current project.
      Cmcontext cmContext = (Cmcontext)context;
      if (conn!=null)
      {
        PreparedStatement statement=null;
        PreparedStatement statement2=null;
        try {
          // The metadata must be attached to the resource under WPCPMETADATA. When it is absent,
          // the method returns without deleting anything.
          WPCPMetadata res = (WPCPMetadata) parentResource.get("WPCPMETADATA");
          if (res != null) {
            ((WpcpmetadataGen) res).put("wcp_collectionName",
                                        ((WpcpmetadataGenManager) this).
                                        getResourceCollectionName());
            // Example statement: "DELETE FROM WPCPMETADATA WHERE WPCPMETADATA.WPCPGUID = ? AND
            // WPCPMETADATA.WPCPPROJECTID = ? AND WPCPMETADATA.WPCPWORKSPACE = ?". No schema prefix
            // is added here.
            StringBuffer strbuf = new StringBuffer();
            strbuf.append("DELETE FROM WPCPMETADATA ");
            strbuf.append("WHERE WPCPMETADATA.WPCPGUID = ?");
            strbuf.append(" AND WPCPMETADATA.WPCPPROJECTID = ?");
            strbuf.append(" AND WPCPMETADATA.WPCPWORKSPACE = ?");
            String deleteString = strbuf.toString();
            Tr.debug(TC, deleteString);
            statement = conn.prepareStatement(deleteString);
            statement.setString(1, res.getWPCPGuid().toString());
            statement.setObject(2, cmContext.getProjectId(), Types.VARCHAR);
            statement.setString(3, workspaceName);
    
            // Exactly one row must go. Zero rows (no metadata in this project and workspace)
            // raises DeleteResourceException, and the mapper table is left untouched.
            if (statement.executeUpdate()!=1) {
                Tr.debug(TC, "executeUpdate row count not equal to 1");
                throw (new DeleteResourceException("executeUpdate row count not equal to 1"));
            }

            // If metadata for this GUID still exists, keep the mapper table
            // entry. If no entries match, delete the mapper table entry
            RequestContext reqcontext = 
                PersonalizationContext.getRequestContext(new PznRequestObjectImplementor());
            // findById needs a RequestContext, so a fresh one is created around the caller's
            // resource context.
            reqcontext.setResourceContext(context);
            // A non-null result means some metadata row still carries this GUID, for example in
            // another workspace, so the mapper row is still needed.
            Resource metadata = super.findById(res.getWPCPGuid().toString(), reqcontext);
            if ( metadata == null )
            {
                trace("delete", "No more entries to match this GUID, delete the mapper entry: GUID=" + 
                      res.getWPCPGuid().toString() + " id=" + parentResource.getId()); 
                // The mapper table is derived from the metadata's WCP.TABLENAME, the same way add
                // chooses it.
                String tableName = (String)((WpcpmetadataGen)res).get("WCP.TABLENAME");
                tableName = formulateMapperTableName(tableName);
                strbuf = new StringBuffer();
                strbuf.append("DELETE FROM ").append(tableName);
                strbuf.append(" WHERE WPCPGUID = ?");
                trace("delete", "Delete statement = " + strbuf.toString());
                statement2 = conn.prepareStatement(strbuf.toString());
                statement2.setString(1, res.getWPCPGuid().toString());
                // Removes every mapper row carrying this GUID; the affected row count is not
                // checked.
                statement2.executeUpdate();
            }
            else
            {
                trace("delete", "Entries still match this GUID, don't delete the mapper entry: GUID=" + 
                      res.getWPCPGuid().toString() + " id=" + parentResource.getId()); 
            }
          }
          else
          {
            // Returning from inside the try still runs the finally block, so the connection is
            // closed. The Tr.exit call at the end of the method is not reached on this path.
            return;
          }
        } 
        catch(SQLException e) {
           // Statement failures are printed and rethrown as DeleteResourceException with the
           // driver's message.
           e.printStackTrace();
           throw (new DeleteResourceException(e.getLocalizedMessage()));
        }
        finally {
          try {
              if (statement!=null) { statement.close();}
              if (statement2!=null) { statement2.close();}
          } catch(SQLException e) { e.printStackTrace(); }
          // Runs after both statement closes, on success, early return or exception.
          closeConnection(conn, context);
        }
      }
      else {
        // A missing connection is only traced; the method returns normally without deleting.
        Tr.error(TC, "connection is null in com.ibm.wcm.resources.WPCPMetadataAuthoringManager#delete");
      }
      Tr.exit(TC, "com.ibm.wcm.resources.WPCPMetadataAuthoringManager#delete");
    
    }
  

    /**
     * Update the metadata
     * @param com.ibm.websphere.personalization.resources.Resource resource
     * @param com.ibm.websphere.personalization.RequestContext context
     * @return void
     * @see  com.ibm.websphere.personalization.resources.Resource
     * @see  com.ibm.websphere.personalization.RequestContext
     * @see com.ibm.websphere.personalization.resources.ResourceUpdateException
     */
    public void sync(Resource resource, RequestContext context) throws ResourceUpdateException {
      // Delegates to the ResourceContext overload using the context's resource context, so context
      // must not be null.
      sync(resource, context.getResourceContext());
    }

    public void sync(Resource resource, ResourceContext context) throws ResourceUpdateException {
        Tr.entry(TC, "com.ibm.wcm.resources.WPCPMetadataAuthoringManager#sync");
    
        // Records the collection name on the resource before its fields are bound.
        resource.put("wcp_collectionName",((WpcpmetadataGenManager)this).getResourceCollectionName());
        WPCPMetadata res = (WPCPMetadata)resource;
    
        Connection conn = getConnection(context);
        if (conn!=null) {
          PreparedStatement statement = null;
          try {
            
            // Binds every column from the resource's getters. Because both the SET value for
            // WPCPWORKSPACE and WPCPPROJECTID and the matching WHERE values come from the same
            // getters, sync rewrites the row it finds but cannot move it to another workspace or
            // project.
            statement = conn.prepareStatement(
            "UPDATE WPCPMETADATA SET WPCPACTIVATION = ?, WPCPCFGFLD1 = ?, WPCPCFGFLD10 = ?, WPCPCFGFLD2 = ?, WPCPCFGFLD3 = ?, WPCPCFGFLD4 = ?, WPCPCFGFLD5 = ?, WPCPCFGFLD6 = ?, WPCPCFGFLD7 = ?, WPCPCFGFLD8 = ?, WPCPCFGFLD9 = ?, WPCPCREATIONDT = ?, WPCPCREATOR = ?, WPCPDELETED = ?, WPCPDESCRIPT = ?, WPCPEXPIRATION = ?, WPCPKEYWORDS = ?, WPCPLANGUAGE = ?, WPCPLASTMODIFY = ?, WPCPMODIFIER = ?, WPCPPROJECTID = ?, WPCPRESOURCECOL = ?, WPCPTITLE = ?, WPCPTYPE = ?, WPCPVERSIONID = ?, WPCPWORKSPACE = ? WHERE ( ( WPCPGUID = ? ) AND ( WPCPWORKSPACE = ? ) AND ( WPCPPROJECTID = ? ) )"
            );
    
            // Each column follows the same pattern: a non-null value is bound with setObject and
            // the column's SQL type, and null is bound with setNull of that same type.
            if(((WpcpmetadataGen)res).getActivationDate()!=null) 
              statement.setObject(1,((WpcpmetadataGen)res).getActivationDate(), Types.TIMESTAMP);
            else 
              statement.setNull(1, Types.TIMESTAMP);
            if(((WpcpmetadataGen)res).getConfigField1()!=null) statement.setObject(2,((WpcpmetadataGen)res).getConfigField1(), Types.VARCHAR);
            else statement.setNull(2, Types.VARCHAR);
            // The columns follow the SQL text, not numeric order. Parameter 2 is WPCPCFGFLD1,
            // parameter 3 is WPCPCFGFLD10 and parameter 4 is WPCPCFGFLD2, so the ConfigField10
            // getter must sit at index 3.
            if(((WpcpmetadataGen)res).getConfigField10()!=null) statement.setObject(3,((WpcpmetadataGen)res).getConfigField10(), Types.VARCHAR);
            else statement.setNull(3, Types.VARCHAR);
            if(((WpcpmetadataGen)res).getConfigField2()!=null) statement.setObject(4,((WpcpmetadataGen)res).getConfigField2(), Types.VARCHAR);
            else statement.setNull(4, Types.VARCHAR);
            if(((WpcpmetadataGen)res).getConfigField3()!=null) statement.setObject(5,((WpcpmetadataGen)res).getConfigField3(), Types.VARCHAR);
            else statement.setNull(5, Types.VARCHAR);
            if(((WpcpmetadataGen)res).getConfigField4()!=null) statement.setObject(6,((WpcpmetadataGen)res).getConfigField4(), Types.VARCHAR);
            else statement.setNull(6, Types.VARCHAR);
            if(((WpcpmetadataGen)res).getConfigField5()!=null) statement.setObject(7,((WpcpmetadataGen)res).getConfigField5(), Types.VARCHAR);
            else statement.setNull(7, Types.VARCHAR);
            if(((WpcpmetadataGen)res).getConfigField6()!=null) statement.setObject(8,((WpcpmetadataGen)res).getConfigField6(), Types.VARCHAR);
            else statement.setNull(8, Types.VARCHAR);
            if(((WpcpmetadataGen)res).getConfigField7()!=null) statement.setObject(9,((WpcpmetadataGen)res).getConfigField7(), Types.VARCHAR);
            else statement.setNull(9, Types.VARCHAR);
            if(((WpcpmetadataGen)res).getConfigField8()!=null) statement.setObject(10,((WpcpmetadataGen)res).getConfigField8(), Types.VARCHAR);
            else statement.setNull(10, Types.VARCHAR);
            if(((WpcpmetadataGen)res).getConfigField9()!=null) statement.setObject(11,((WpcpmetadataGen)res).getConfigField9(), Types.VARCHAR);
            else statement.setNull(11, Types.VARCHAR);
            if(((WpcpmetadataGen)res).getCreationDate()!=null) 
                statement.setObject(12,((WpcpmetadataGen)res).getCreationDate(), Types.TIMESTAMP);
            else  statement.setNull(12, Types.TIMESTAMP);
            if(((WpcpmetadataGen)res).getCreator()!=null) statement.setObject(13,((WpcpmetadataGen)res).getCreator(), Types.VARCHAR);
            else statement.setNull(13, Types.VARCHAR);
            // The deleted flag is the only column bound as CHAR; the others are VARCHAR or
            // TIMESTAMP.
            if(((WpcpmetadataGen)res).getDeleted()!=null) statement.setObject(14,((WpcpmetadataGen)res).getDeleted(), Types.CHAR);
            else statement.setNull(14, Types.CHAR);
            if(((WpcpmetadataGen)res).getDescription()!=null) statement.setObject(15,((WpcpmetadataGen)res).getDescription(), Types.VARCHAR);
            else statement.setNull(15, Types.VARCHAR);
            if(((WpcpmetadataGen)res).getExpirationDate()!=null) 
                statement.setObject(16,((WpcpmetadataGen)res).getExpirationDate(), Types.TIMESTAMP);
            else  statement.setNull(16, Types.TIMESTAMP);
            if(((WpcpmetadataGen)res).getKeywords()!=null) statement.setObject(17,((WpcpmetadataGen)res).getKeywords(), Types.VARCHAR);
            else statement.setNull(17, Types.VARCHAR);
            if(((WpcpmetadataGen)res).getLanguage()!=null) statement.setObject(18,((WpcpmetadataGen)res).getLanguage(), Types.VARCHAR);
            else statement.setNull(18, Types.VARCHAR);
            if(((WpcpmetadataGen)res).getLastModified()!=null) 
                statement.setObject(19,((WpcpmetadataGen)res).getLastModified(), Types.TIMESTAMP);
            else statement.setNull(19, Types.TIMESTAMP);
            if(((WpcpmetadataGen)res).getModifier()!=null) 
                statement.setObject(20,((WpcpmetadataGen)res).getModifier(), Types.VARCHAR);
            else statement.setNull(20, Types.VARCHAR);
            // The project ID goes to SET parameter 21 here and again to WHERE parameter 29.
            if(((WpcpmetadataGen)res).getProjectID()!=null) statement.setObject(21,((WpcpmetadataGen)res).getProjectID(), Types.VARCHAR);
            else statement.setNull(21, Types.VARCHAR);
            if(((WpcpmetadataGen)res).getResourceCollection()!=null) 
                statement.setObject(22,((WpcpmetadataGen)res).getResourceCollection(), Types.VARCHAR);
            else statement.setNull(22, Types.VARCHAR);
            if(((WpcpmetadataGen)res).getTitle()!=null) statement.setObject(23,((WpcpmetadataGen)res).getTitle(), Types.VARCHAR);
            else statement.setNull(23, Types.VARCHAR);
            if(((WpcpmetadataGen)res).getType()!=null) statement.setObject(24,((WpcpmetadataGen)res).getType(), Types.VARCHAR);
            else statement.setNull(24, Types.VARCHAR);
            if(((WpcpmetadataGen)res).getVersionID()!=null) statement.setObject(25,((WpcpmetadataGen)res).getVersionID(), Types.VARCHAR);
            else statement.setNull(25, Types.VARCHAR);
            // The workspace goes to SET parameter 26 here and again to WHERE parameter 28.
            if(((WpcpmetadataGen)res).getWorkspace()!=null) statement.setObject(26,((WpcpmetadataGen)res).getWorkspace(), Types.VARCHAR);
            else statement.setNull(26, Types.VARCHAR);
            // The WHERE values have no null check; the GUID identifies the row together with
            // workspace and project.
            statement.setObject(27,res.getWPCPGuid(), Types.VARCHAR);
            statement.setObject(28,((WpcpmetadataGen)res).getWorkspace(), Types.VARCHAR);
            statement.setObject(29,((WpcpmetadataGen)res).getProjectID(), Types.VARCHAR);
    
            int rc = statement.executeUpdate();
            // Anything other than exactly one updated row fails. Zero means no metadata row exists
            // for this GUID, workspace and project; the count is traced before the exception.
            if (rc !=1) {
                Tr.debug(TC, "executeUpdate row count not equal to 1");
                trace("sync", "executeUpdate row count not equal to 1");
                trace("sync", "number of rows updated = " + rc );
                throw (new ResourceUpdateException("executeUpdate row count not equal to 1"));
            }
          } 
          catch(Exception e) {
             // Because the catch takes any Exception, the row-count exception thrown above is also
             // caught here and rethrown as a new ResourceUpdateException with the same message.
             e.printStackTrace();
             throw (new ResourceUpdateException(e.getLocalizedMessage()));
          }
          finally {
            try {if (statement!=null) { statement.close();} } catch(SQLException e) { e.printStackTrace(); }
            // The statement and connection are released on both success and failure.
            closeConnection(conn, context);
          }
        }
        else {
          // Without a connection, nothing is updated and no exception is thrown.
          Tr.error(TC, "connection is null in com.ibm.wcm.resources.WPCPMetadataAuthoringManager#sync");
        }
        Tr.exit(TC, "com.ibm.wcm.resources.WPCPMetadataAuthoringManager#sync");
    
    }

    /**
     * Return a Connection object for the current RequestContext
     * @see com.ibm.websphere.personalization.RequestContext
     * @see java.sql.Connection
     */
    protected Connection getConnection(RequestContext context) {
      // A null RequestContext is allowed; cmContent then receives a null resource context.
      Connection retVal = null;
      if(context!=null) 
        retVal = cmContent.getConnection(context.getResourceContext());
      else
        retVal = cmContent.getConnection(null);

      return(retVal);
    }

    /**
     * Return a Connection object for the current ResourceContext
     * @see java.sql.Connection
     */
    protected Connection getConnection(ResourceContext context) {
      // Passes the resource context straight to the shared connection source.
      Connection retVal = cmContent.getConnection(context);
      return(retVal);
    }

    /**
     * Closes the given database connection.
     * @param java.sql.Connection conn
     * @see java.sql.Connection
     */
    public void closeConnection(Connection conn) {
      // Closes through the shared source without any context.
      cmContent.closeConnection(conn);
    }

    public void closeConnection(Connection conn, RequestContext context) {
      // Mirrors getConnection(RequestContext): a null request context becomes a null resource
      // context.
      if(context!=null) 
        cmContent.closeConnection(conn, context.getResourceContext());
      else
        cmContent.closeConnection(conn, null);
    }

    public void closeConnection(Connection conn, ResourceContext context) {
      // Connections from getConnection(ResourceContext) are returned here with the same context.
      cmContent.closeConnection(conn, context);
    }


    /**
     * The connection source is created only while the static field is still null, so every manager
     * instance shares the first one built.
     */
    private void initCmcontent() {
      // Get the handler if it is not set.
      try {

          if ( cmContent == null )
          {
              // The implementation class is loaded by name and needs a public no-argument
              // constructor. On failure the exception is printed, and cmContent stays null for
              // later calls.
              cmContent = (ICmcontent) Class.forName("com.ibm.wcm.resources.Cmcontent").newInstance();
          }
      }
      catch ( Exception exc )
      {
          exc.printStackTrace();
      }
    }

    /**
     * This retrieves all of the rows in the mapper table matching gets all metadata for
     * the current iteration of this resource.  There could be more than one row if this resource
     * appears in more than one workspace.  The method then
     * attempts to match the table and resource id to get the one we're looking for.
     *
     * @param Resource resource
     * @param String primaryKeyName
     * @param Integer primaryKeyType
     * @param com.ibm.websphere.personalization.RequestContext reqContext
     * @see com.ibm.websphere.query.base.Predicate
     */
    protected WPCPMetadata findMetadataObjectForResource(Resource resource, String primaryKeyName, 
                                                         Integer primaryKeyType, 
                                                         RequestContext reqContext) throws QueryException 
    {
        // Four conditions are always used (project, workspace, metadata-to-mapper GUID join,
        // resource key); a Fileresource or Path adds a fifth.
        WPCPMetadata md = null;
        int count = 4;
        String tableName = null;
        ResourceContext resContext = null;

        // A null request context is allowed; the collection lookups then get a null resource
        // context.
        if (reqContext!=null) 
        {
            resContext = reqContext.getResourceContext();
        }
    
        // The resource collection, and through it the base table name, is looked up by the
        // resource's class name.
        ResourcecollectionManager rcm = new ResourcecollectionManager();
        Resourcecollection rescol = (Resourcecollection) 
            rcm.findById2(resource.getClass().getName(), resContext);

        if ( rescol != null )
        {
            tableName = rescol.getTABLENAME();
            tableName = formulateMapperTableName(tableName);
        }
        else
        {
            // We may be authoring an EDITION of this metadata.  The call above will 
            // return null since we use workspace in the key to the ID map.  Metadata 
            // does exist for the resource however, so we really need the metadata for 
            // the resource in the base workspace.

            // If we have an edition, we could be in an edition workspace OR a base workspace
            List rcList = rcm.getCollectionsForEditions((String)resource.get("PROJECTID"), resContext);
            // The loop stops at the first collection whose TYPE equals the resource's class name.
            // If none matches, tableName remains null.
            boolean found = false;
            Iterator iter = rcList.iterator();
            while ( !found && iter.hasNext() )
            {
                rescol = (Resourcecollection)iter.next();
                if ( rescol.getTYPE().equals(resource.getClass().getName()))
                {
                    found = true;
                    tableName = rescol.getTABLENAME();
                    tableName = formulateMapperTableName(tableName);
                }
            }
        }
    
        SelectQuery query = new SelectQuery();
        // Project and workspace come from the resource's own PROJECTID and WORKSPACE properties,
        // not from the context.
        Value v = new Value((String)resource.get("PROJECTID"), Types.CHAR);
        Condition c1 = new Condition(PROJECT_ATTRIBUTE, OPERATOR_EQ, v);
    
        Value v2 = new Value((String)resource.get("WORKSPACE"), Types.CHAR);
        Condition c2 = new Condition(WS_ATTRIBUTE, OPERATOR_EQ, v2);
    
        // c3 compares two attributes instead of a literal, which joins WPCPMETADATA.WPCPGUID to
        // the mapper table's WPCPGUID.
        Attribute a4 = new Attribute(tableName+".WPCPGUID", Types.CHAR);
        Condition c3 = new Condition(METADATA_GUID_ATTRIBUTE, OPERATOR_EQ, a4);    
        // The key column is qualified with the mapper table; its value is typed with the
        // primaryKeyType the caller passes in.
        Attribute a5 = new Attribute(tableName+"."+primaryKeyName);
    
        Value v3;
        if ( resource instanceof Fileresource )
        {
            v3 = new Value(((Fileresource)resource).getURI(), primaryKeyType.intValue());
        }
        else
        {
            v3 = new Value(resource.getId(), primaryKeyType.intValue());    
        }
        Condition c4 = new Condition(a5, OPERATOR_EQ, v3);
        Condition c5 = null;
        if ( resource instanceof Fileresource )
        {
            count++;
            Value v4 = new Value((String)resource.get("PATH"), Types.CHAR);
            c5 = new Condition(PATH_ATTRIBUTE, OPERATOR_EQ, v4);    
        }
        if ( resource instanceof Path )
        {
            count++;
            Value v5 = new Value(((Path)resource).getRESOURCECOLLECTION(), Types.CHAR);
            c5 = new Condition(RESCOL_ATTRIBUTE, OPERATOR_EQ, v5);    
        }
        // Slots 0 to 3 always hold c1 to c4, and slot 4 is used only when a path or collection
        // condition was built.
        PredicateBase[] pb = new PredicateBase[count];
        pb[0] = c1;
        pb[1] = c2;
        pb[2] = c3;
        pb[3] = c4;
        if ( count > 4 )
        {
            pb[4] = c5;
        }
    
        Predicate p = new Predicate(OPERATOR_AND, pb);
        query.setPredicate(p);
    
        // Uses the metadata manager's shared property maps, so metadata property names in the
        // predicate resolve to their real columns.
        Map propertyColumnMap = WpcpmetadataGenManager.PROPERTY_COLUMN_MAP;
        Map propertyTypeMap = WpcpmetadataGenManager.PROPERTY_TYPE_MAP;
        ISelectQueryCallback callback = new AuthorSelectQueryCallback(propertyColumnMap, propertyTypeMap, true);
        // A QueryException while building the predicate is passed on to the caller.
        String s = query.buildString(callback);
        Tr.debug(TC, "predicate="+s);
    
        // The fragment starts with a comma and the mapper table name so the mapper table joins the
        // query, followed by the predicate text; it is passed as SQL to
        // findResourcesByQueryString.
        String queryString = ", " + tableName + " " + s;
    
        try 
        {
            Enumeration mdEnum = 
                ((WpcpmetadataGenManager) this).findResourcesByQueryString(queryString, "SQL", reqContext);
            // No match gives null and one match is returned. A second element raises
            // QueryException, because the four or five keys must identify a single metadata row.
            if ( mdEnum.hasMoreElements() )
            {
                md = (WPCPMetadata)mdEnum.nextElement();
            }
            else
            {
                md = null;
            }
            if ( mdEnum.hasMoreElements() )
            {
                throw new QueryException("Should only be one item, multiple metadata items found");
            }
        }
        catch (QueryLanguageNotSupportedException qex)
        {
        }
        // A QueryLanguageNotSupportedException is swallowed, leaving md as set before it was
        // thrown, normally null.
        return md;
    }
    
    /**
     * Returns an instance of WPCPMetadataAuthoringManager
     * @see com.ibm.wcm.resources.WPCPMetadataAuthoringManager
     */
    public static WPCPMetadataAuthoringManager getInstance() 
    {
        // Created on first call; the constructor also sets up the shared connection source if
        // needed.
        if ( instance == null )
        {
            instance = new WPCPMetadataAuthoringManager();
        }
        return instance;
    }

    /**
     * Set the metadata properties for the CM metadata object into the CM object
     */
    public static void setMetaProperties(Object resultRow, Resource resource, RequestContext reqContext)
    {
        try
        { 
            // Copies the base resource columns from the same row first. An SQLException is
            // printed, and the metadata is still read below.
            Cmcontent.setClassicProperties((ResultSet)resultRow, resource);
        } 
        catch (SQLException e) 
        { 
            e.printStackTrace(); 
        }

        // The metadata is built from the same result row by the singleton manager, with a fresh id
        // set for each call.
        Resource metadata = getInstance().convertResultRowToResource((ResultSet)resultRow, 
                                                                     new HashSet(), reqContext);

        if ( metadata != null )
        {
            // The metadata is attached under WPCPMETADATA, the key the three-argument delete reads
            // it back from.
            resource.put("WPCPMETADATA", metadata);
        }
        else
        {
            Tr.debug(TC, "WPCPMetadataAuthoringManager#setMetaProperties",
                     "metadata is null for resource with id=" + resource.getId());
        }
        
    }

    /**
     * This method initializes the metadata object with default values.
     */
    public static void fillInMetadataProperties(WPCPMetadata md, Resource resource, ResourceContext context)
    {    
        // Check if we need to reset the version ID from a user
        // action or if we simply think we need to reset it
        if ( ((Cmcontext)context).get("WCP.RESET.VERSION") != null )
        {
            ((WpcpmetadataGen)md).setVersionID(null);
        }

        // One timestamp is taken so that last-modified, activation and creation dates set in this
        // call are identical.
        long currentTime = Cmcontent.getCurrentTimeAslong();

        // If the metadata was not set from the portlet...
        if ( ! md.getLastModifiedFlag() )
        {
            // set the last modified date to the date the resource was added
            Timestamp lastModified = new Timestamp(currentTime);
            // Overwrites last-modified unless the portlet set it and marked it through the flag.
            md.setLastModified(lastModified);
        }
        // A null or blank title becomes the resource's id, or its URI for a file resource, cut to
        // 128 characters. A 200-character URI keeps its first 128 characters.
        if ( ((WpcpmetadataGen)md).getTitle() == null || 
                ((WpcpmetadataGen)md).getTitle().trim().length() < 1 )
        {
            String idString = null;
            if ( resource instanceof Fileresource )
            {
                idString = ((Fileresource)resource).getURI();
            }
            else
            {
                idString = resource.getId();
            }
            // Assumes idString is not null; only the length is limited here.
            if ( idString.length() > 128 )
            {
                idString = idString.substring(0, 128);
            }
            ((WpcpmetadataGen)md).setTitle(idString);
        }
        ((WpcpmetadataGen)md).setResourceCollection((String) resource.get("wcp_collectionName"));
        ((WpcpmetadataGen)md).setProjectID(Cmcontent.getProject((Cmcontext)context));
        ((WpcpmetadataGen)md).setWorkspace(Cmcontent.getWorkspace((Cmcontext)context));
        // Activation, creation and expiration are filled only when missing, so dates that were
        // already set are kept.
        if ( ((WpcpmetadataGen)md).getActivationDate() == null )
        {
            ((WpcpmetadataGen)md).setActivationDate(new Timestamp(currentTime));
        }
        if ( ((WpcpmetadataGen)md).getCreationDate() == null )
        {
            ((WpcpmetadataGen)md).setCreationDate(new Timestamp(currentTime));
        }
        if ( ((WpcpmetadataGen)md).getExpirationDate() == null )
        {
            ((WpcpmetadataGen)md).setExpirationDate(WPCPMetadata.getDefaultExpirationDate());
        }

        // The context must hold a User under WCP.IUSER; its ID fills creator and modifier.
        User user = (User) context.getPropertyValue("WCP.IUSER");
        String userid = user.getUserID();
        // The creator is set only once, when the field is still empty.
        if ( ((WpcpmetadataGen)md).getCreator() == null )
        {
            ((WpcpmetadataGen)md).setCreator(userid);
        }
        // The modifier is replaced with the current user unless the portlet flagged it as set and
        // it is not null.
        if ( ! md.getModifierFlag() || ((WpcpmetadataGen)md).getModifier() == null )
        {
            md.setModifier(userid);
        }
    }

    /**
     * This is used to set the properties needed to access the database.  The
     * authoring manager sets no database access properties.
     */
    public void setDatabaseAccessProperties(String currentCollection, Properties dbAccessProperties)
    {
    }
    
    
    /**
     * Short form without a PATH condition, returned as a new string.
     */
    public String getJoinSyntax(String baseTableName, String[] uniqueKeyColumns)
    {
        StringBuffer sb = new StringBuffer();
        getJoinSyntax(baseTableName, uniqueKeyColumns, false, sb);
        return sb.toString();
    }

    /**
     * This method is used when preparing a relational query.  It basically adds
     * the join syntax for the metadata table with the resource tables.  The call
     * should return a join syntax which looks something like this:
     *  " INNER JOIN WPCPMETADATA ON " +
     *     WPCPMETADATA.WPCPGUID = <tablename>.MAPPERTABLE.WPCPGUID 
     *     " AND WPCPMETADATA.WPCPWORKSPACE = <tablename>.WORKSPACE" +
     *     "AND WPCPMETADATA.WPCPPROJECTID = <tablename>.PROJECTID"
     */
    public void getJoinSyntax(String baseTableName, String[] uniqueKeyColumns, boolean pathInKey, 
                              StringBuffer stringBuffer)
    {
        // The mapper table is joined on each key column and optionally PATH, then WPCPMETADATA is
        // joined on GUID, workspace and project. For base table T with keys {ID} and mapper M the
        // result is " INNER JOIN M ON ( M.ID=T.ID ) INNER JOIN WPCPMETADATA ON (
        // WPCPMETADATA.WPCPGUID=M.WPCPGUID AND WPCPMETADATA.WPCPWORKSPACE=T.WORKSPACE AND
        // WPCPMETADATA.WPCPPROJECTID=T.PROJECTID ) ".
        String mapperTableName = formulateMapperTableName(baseTableName);
        stringBuffer.append(" INNER JOIN ")
                    .append(mapperTableName)
                    .append(" ON ( ");

        for ( int i = 0; i < uniqueKeyColumns.length; i++ )
        {
            // AND goes only between key conditions, so a single key gives one condition with no
            // connector.
            if ( i != 0 ) stringBuffer.append(" AND ");
            stringBuffer.append(mapperTableName)
                        .append(".")
                        .append(uniqueKeyColumns[i])
                        .append("=")
                        .append(baseTableName)
                        .append(".")
                        .append(uniqueKeyColumns[i]);
        }

        // Adds the PATH equality for tables whose key includes a path.
        if ( pathInKey )
        {
            stringBuffer.append(" AND ")
                        .append(mapperTableName)
                        .append(".")
                        .append("PATH")
                        .append("=")
                        .append(baseTableName)
                        .append(".")
                        .append("PATH");
        }
        stringBuffer.append(" )");

        // Workspace and project are compared with the base table's columns, so metadata is matched
        // to the base row's own workspace and project.
        stringBuffer.append(" INNER JOIN ")
                    .append("WPCPMETADATA")
                    .append(" ON ( ")
                    .append("WPCPMETADATA")
                    .append(".")
                    .append("WPCPGUID")
                    .append("=")
                    .append(mapperTableName)
                    .append(".")
                    .append("WPCPGUID")
                    .append(" AND ")
                    .append("WPCPMETADATA")
                    .append(".")
                    .append("WPCPWORKSPACE")
                    .append("=")
                    .append(baseTableName)
                    .append(".")
                    .append("WORKSPACE")
                    .append(" AND ")
                    .append("WPCPMETADATA")
                    .append(".")
                    .append("WPCPPROJECTID")
                    .append("=")
                    .append(baseTableName)
                    .append(".")
                    .append("PROJECTID")
                    .append(" )")
                    .append(" ");
        return;
    }  


    /**
     * Returns the where join syntax used by the query API.  This class
     * knows how to join the mapper table and the WPCPMETADATA table
     * together for portlets used for authoring.    
     * @return String the where join syntax
     */
    public String getWhereJoinSyntax( String baseTableName, String[] uniqueKeyColumns )
    {
        // Short form without a PATH condition, returned as a new string.
        StringBuffer sb = new StringBuffer();
        getWhereJoinSyntax(baseTableName, uniqueKeyColumns, false, sb);
        return sb.toString();
    }

    /**
     * This method is used when preparing a relational query.  It basically adds
     * the join syntax for the metadata table with the resource tables.  The call
     * should return a join syntax which looks something like this:
     *  WPCPMETADATA.WPCPGUID = <tablename>.MAPPERTABLE.WPCPGUID 
     *     AND WPCPMETADATA.WPCPWORKSPACE = <tablename>.WORKSPACE" +
     *     AND WPCPMETADATA.WPCPPROJECTID = <tablename>.PROJECTID)]"
     */
    public void getWhereJoinSyntax( String baseTableName, String[] uniqueKeyColumns, 
                                    boolean pathInKey,
                                    StringBuffer stringBuffer )
    {
        // Unlike getJoinSyntax, the mapper and metadata names here get the schema prefix; the base
        // table name is used exactly as passed.
        String mapperTableName = getSchemaDot() + formulateMapperTableName(baseTableName);
        String metadataTableName = getSchemaDot() + "WPCPMETADATA";

        // The output has no leading WHERE or AND, so the caller must place it right after WHERE or
        // add its own connector.
        for ( int i = 0; i < uniqueKeyColumns.length; i++ )
        {
            if ( i != 0 ) stringBuffer.append(" AND ");

            stringBuffer.append(mapperTableName)
                        .append(".")
                        .append(uniqueKeyColumns[i])
                        .append("=")
                        .append(baseTableName)
                        .append(".")
                        .append(uniqueKeyColumns[i]);
        }
        if ( pathInKey )
        {
            stringBuffer.append(" AND ")
                        .append(mapperTableName)
                        .append(".")
                        .append("PATH")
                        .append("=")
                        .append(baseTableName)
                        .append(".")
                        .append("PATH");
        }
        // The GUID condition uses the schema-qualified metadata name, while the workspace and
        // project conditions below use the bare WPCPMETADATA name.
        stringBuffer.append(" AND ")
                    .append(metadataTableName)
                    .append(".")
                    .append("WPCPGUID")
                    .append("=")
                    .append(mapperTableName)
                    .append(".")
                    .append("WPCPGUID");
        stringBuffer.append(" AND ")
                    .append("WPCPMETADATA")
                    .append(".")
                    .append("WPCPWORKSPACE")
                    .append("=")
                    .append(baseTableName)
                    .append(".")
                    .append("WORKSPACE")
                    .append(" AND ")
                    .append("WPCPMETADATA")
                    .append(".")
                    .append("WPCPPROJECTID")
                    .append("=")
                    .append(baseTableName)
                    .append(".")
                    .append("PROJECTID");
        return;
    }  

    /**
     * Appends the query's predicate text to the select-distinct prefix, runs it, and collects the
     * non-null GUIDs from the first column.
     */
    public Enumeration findDistinctGuidsByQuery( Query query, RequestContext context ) 
    {
		Vector ids = new Vector();
        String queryString = getSelectDistinctSQL();
        try
        {
            // The callback from getCallback turns the query's properties into SQL text.
            ISelectQueryCallback callback = getCallback();
            queryString += query.buildString(callback);
            trace("selectDistinctGuidsByQuery()", queryString);
        }
        catch ( QueryException e )
        {
            Logger.log(Logger.ERROR, this.getClass().getName(), "selectDistinctGuidsByQuery", "queryError");
            e.printStackTrace();
            // If the query cannot be built, an empty enumeration is returned without opening a
            // connection.
            return ids.elements();
        }
    
		Connection conn = getConnection(context);
        if (conn!=null) 
        {
            ResultSet result = null;
            Statement statement = null;
            try {
                statement = conn.createStatement();
                result = statement.executeQuery(queryString);
                try {
                    while (result.next()) 
                    {
                        String guid = result.getString(1);
                        // Null GUIDs are skipped, so the enumeration holds only real values.
                        if (guid!=null)
                        {
                            ids.addElement(guid);
        				}				
                    }	
                } 
                catch(SQLException e) { e.printStackTrace(); }
			}
			catch(SQLException e)
			{
				// SQL errors never reach the caller. In preview mode, error code -204 is not
				// printed, and every other code is. Either way, the GUIDs gathered so far are
				// returned.
				if ( ! ( context != null && context.isPreviewMode() && e.getErrorCode() == -204 ) )
				{
					e.printStackTrace();
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			finally 
			{
				try {if (result!=null) { result.close();} } catch(Exception e) { }
				try {if (statement!=null) { statement.close();} } catch(Exception e) { }
				closeConnection(conn, context);
			}
			
        } 
        else 
        {
           Logger.log(Logger.ERROR, this.getClass().getName(), "selectDistinctGuidsByQuery", "queryError");
	    }
		// Returns an empty enumeration when there is no connection or no row.
		return ids.elements();
    }

    /**
     * Reads one metadata row for a GUID, joined with CMWORKSPACE to learn which workspace it
     * should be reported under, and stores that name on the result as WORKSPACE_PROPERTY.
     */
    public WPCPMetadata findMetadataForSearch(String guid, RequestContext context)
    {
		WPCPMetadata metadata = null;
        StringBuffer queryString = new StringBuffer("SELECT ");

        // Starts from the manager's metadata column list and appends the ISEDITION, BASEDON and
        // NAME columns of CMWORKSPACE.
        String columns = getMetadataColumnList();
        StringBuffer metadataColumns = new StringBuffer(columns);
        
        // The metadata column list contains "wpcpmetadata.WPCPGuid" in lower case. Its table
        // prefix is replaced with "WPCPMETADATA".
        int index = columns.indexOf("wpcpmetadata.WPCPGuid");
        if(index != -1)
           metadataColumns = metadataColumns.replace(index, index + "wpcpmetadata".length(), "WPCPMETADATA");

        queryString.append(metadataColumns);
        queryString.append(", ");
        queryString.append("ISEDITION");
        queryString.append(", ");
        queryString.append("BASEDON");
        queryString.append(", ");
        queryString.append("NAME");
		// Both tables get the schema prefix. The WHERE clause joins workspace name and project ID
		// and binds the GUID as the only parameter.
		queryString.append(" FROM ");
        queryString.append(getSchemaDot());
        queryString.append("WPCPMETADATA");
        queryString.append(", ");
        queryString.append(getSchemaDot());
		queryString.append("CMWORKSPACE");
        queryString.append(" WHERE ");
        queryString.append("WPCPMETADATA.WPCPWORKSPACE");
        queryString.append(" = ");
        queryString.append("CMWORKSPACE.NAME");
        queryString.append(" AND ");
        queryString.append("WPCPMETADATA.WPCPPROJECTID");
        queryString.append(" = ");
        queryString.append("CMWORKSPACE.PROJECTID");
        queryString.append(" AND ");
        queryString.append("WPCPMETADATA.WPCPGUID");
        queryString.append(" = ?");
    
        trace("findMetadataForSearch()", "query = " + queryString.toString());
    
        // Shared across all rows so convertResultRowToResource sees the ids of rows already
        // converted in this call.
        HashSet idSet = new HashSet();
		Connection conn = getConnection(context);
        if (conn!=null) 
        {
            ResultSet result = null;
            PreparedStatement statement = null;
            try 
            {
                statement = conn.prepareStatement(queryString.toString());
                statement.setString(1, guid);
                result = statement.executeQuery();
                try {
                    while (result.next()) 
                    {
                        Resource resource = convertResultRowToResource(result, idSet, context);
                        if ( resource != null )
                        {
                           // Store some stuff so we can get it back when asked for
                           // workspace
                           String basedOn = result.getString("BASEDON");
                           String isEdition = result.getString("ISEDITION");
                           String workspace = result.getString("NAME");
                           // For a workspace that is not an edition (ISEDITION null or "N"),
                           // BASEDON is reported instead of its own NAME. A row with ISEDITION "Y"
                           // and NAME "ws2" reports "ws2".
                           if ( isEdition == null || isEdition.equals("N") )
                           {
                             workspace = basedOn;
                          }
                          resource.put("WORKSPACE_PROPERTY", workspace);
                          // If several rows match, the last one that converts to a resource is
                          // returned.
                          metadata = (WPCPMetadata)resource;
                        }
                    }	
                } 
                catch(SQLException e) { e.printStackTrace(); }
			}
			catch(SQLException e)
            {
                // Same handling as findDistinctGuidsByQuery: nothing is thrown, and -204 in
                // preview mode is not printed.
                if ( ! ( context != null && context.isPreviewMode() && e.getErrorCode() == -204 ) )
                {
                    e.printStackTrace();
                }
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			finally 
			{
				try {if (result!=null) { result.close();} } catch(Exception e) { }
				try {if (statement!=null) { statement.close();} } catch(Exception e) { }
				closeConnection(conn, context);
			}
			
        } 
        else 
        {
           Logger.log(Logger.ERROR, this.getClass().getName(), "selectDistinctGuidsByQuery", "queryError");
	    }
    
        // Null when there is no connection, no row, or an error occurred.
        return metadata;
    }

    /**
     * Finds the metadata of the same resource in another workspace of the context's project. The
     * predicate has the same shape as in findMetadataObjectForResource, but the mapper table comes
     * from the resource's attached metadata and the key type from introspection.
     */
    public WPCPMetadata getResourceInOtherWs(Resource resource, String otherWorkspace, 
                                             ResourceContext context) throws QueryException 
    {
        trace("getResourceInOtherWs", "entering");
        WPCPMetadata retVal = null;
        Method getter = null;
        int dbtype = 0;
        Object obj = null;
        String keyColumnName = null;
        try 
        {
          Class beanClass = resource.getClass();
          BeanInfo bifo = Introspector.getBeanInfo(beanClass);
          PropertyDescriptor[] properties = bifo.getPropertyDescriptors();
          PropertyDescriptor primaryPD = SpectUtility.getPrimaryDescriptor(bifo, properties);
          if(primaryPD == null)
          {
            primaryPD = properties[0];
          }
          keyColumnName = (String)primaryPD.getValue("ibmwcp.columnName");
          if ( keyColumnName == null )
          {
            keyColumnName = primaryPD.getName();
          }
          // Only the key column name and JDBC type are read here; an introspection failure is
          // printed and the method continues.
          dbtype  = ((Integer) primaryPD.getValue("ibmwcp.dbtype")).intValue();
        } 
        catch(Exception ex) 
        { 
          ex.printStackTrace();
        }

        SelectQuery query = new SelectQuery();
        // The project comes from the context, which must be a Cmcontext, and the workspace from
        // otherWorkspace.
        Value v = new Value(((Cmcontext)context).getProjectId(), Types.CHAR);
        Condition c1 = new Condition(PROJECT_ATTRIBUTE, OPERATOR_EQ, v);
    
        Value v2 = new Value(otherWorkspace, Types.CHAR);
        Condition c2 = new Condition(WS_ATTRIBUTE, OPERATOR_EQ, v2);
    
        WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(resource);
        // The mapper table is derived from the WCP.TABLENAME value on the resource's metadata.
        String tableName = (String)((WpcpmetadataGen)md).get("WCP.TABLENAME");
        tableName = formulateMapperTableName(tableName);
        Attribute a4 = new Attribute(tableName+".WPCPGUID", Types.CHAR);
        Condition c3 = new Condition(METADATA_GUID_ATTRIBUTE, OPERATOR_EQ, a4);

        Attribute a5 = new Attribute(tableName + "." + keyColumnName);
        Value v3;
        if ( resource instanceof Fileresource )
        {
            v3 = new Value(((Fileresource)resource).getURI(), dbtype);
        }
        else
        {
            v3 = new Value(resource.getId(), dbtype);
        }
        Condition c4 = new Condition(a5, OPERATOR_EQ, v3);
        Condition c5 = null;
        // Four conditions always apply; a Fileresource or Path adds a fifth in slot 4.
        int count = 4;
        if ( resource instanceof Fileresource )
        {
            count++;
            Value v4 = new Value((String)resource.get("PATH"), Types.CHAR);
            c5 = new Condition(PATH_ATTRIBUTE, OPERATOR_EQ, v4);    
        }
        if ( resource instanceof Path )
        {
            count++;
            Value v5 = new Value(((Path)resource).getRESOURCECOLLECTION(), Types.CHAR);
            c5 = new Condition(RESCOL_ATTRIBUTE, OPERATOR_EQ, v5);    
        }
        PredicateBase[] pb = new PredicateBase[count];
        pb[0] = c1;
        pb[1] = c2;
        pb[2] = c3;
        pb[3] = c4;
        if ( count > 4 )
        {
            pb[4] = c5;
        }
    
        Predicate p = new Predicate(OPERATOR_AND, pb);
        query.setPredicate(p);

        Map propertyColumnMap = WpcpmetadataGenManager.PROPERTY_COLUMN_MAP;
        Map propertyTypeMap = WpcpmetadataGenManager.PROPERTY_TYPE_MAP;
        ISelectQueryCallback callback = new AuthorSelectQueryCallback(propertyColumnMap, propertyTypeMap, true);
        String s = query.buildString(callback);
    
        trace("getResourceInOtherWs", "predicate=" + s);
    
        // Same fragment form as in findMetadataObjectForResource: a comma, the mapper table, then
        // the predicate.
        String queryString = ", " + tableName + " " + s;
        trace("getResourceInOtherWs", "queryString=" + queryString);
    
        try 
        {
            // findResourcesByQueryString needs a RequestContext, so one is created around the
            // given resource context.
            RequestContext reqcontext = 
                PersonalizationContext.getRequestContext(new PznRequestObjectImplementor());
            reqcontext.setResourceContext(context);
    
            Enumeration mdEnum = 
                ((WpcpmetadataGenManager) this).findResourcesByQueryString(queryString, "SQL", reqcontext);
            // Zero matches give null; more than one raises QueryException.
            if ( mdEnum.hasMoreElements() )
            {
                retVal = (WPCPMetadata)mdEnum.nextElement();
            }
            else
            {
                retVal = null;
            }
            if ( mdEnum.hasMoreElements() )
            {
                throw new QueryException("Should only be one item, multiple metadata items found");
            }
        }
        catch (QueryLanguageNotSupportedException qex)
        {
            }
        trace("getResourceInOtherWs", "Exiting");
        // Null also when the query language is rejected, since that exception is swallowed above.
        return retVal;
    }
    
    
    /**
     * Returns the resource's GUID, creating one and storing it on the metadata when none is set
     * yet. Later calls then return the stored value.
     */
    public static WPCPGuid getGuid(Resource resource) 
    {
        if(resource == null)
        {
            // A null resource yields null without any lookup.
            return null;
        }
    
        ObjectID objectID = null;

        String resourceType = resource.getClass().getName();
        WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(resource);

        try
        {
            // An existing GUID is returned in its typed form. An exception here is printed, and a
            // new GUID is created instead.
            if ( md.isGuidSet() )
            {
                return md.getWPCPGuidAsGUID(resourceType);
            }
        }
        catch ( Exception exc )
        {
            exc.printStackTrace();
        }

        // The portal resource type comes from the class name. A missing or unspecified type falls
        // back to WPCP_RESOURCE.
        ResourceType resType = PortalAccessControlHierarchy.getPortalResourceType(resourceType);
        if(resType == null || resType == ResourceType.UNSPECIFIED)
        {
            resType = ResourceType.WPCP_RESOURCE;
        }
    
        try 
        {
            // The identification service issues a new object ID of that type.
            objectID = IdentificationMgr.getIdentification().createObjectID(resType);
        } 
        catch(DataBackendException ex) 
        { 
            // On a back-end failure the message is printed and null is returned, so the metadata
            // keeps no GUID.
            System.err.println(((WpsException) ex).getMessage());
            return null;
        }
        // The object ID's global form becomes the GUID and is stored on the metadata, so the next
        // call takes the early-return branch above.
        WPCPGuid guid = new WPCPGuid(PortalAccessControlHierarchy.getGlobalFormOfObjectID(objectID));
        md.setGuid(guid);
    
        return guid;
    }
    

    private static void trace(String method, String data) 
    {
        // All debug traces in this class go to level L3 under a fixed class name.
        Logger.trace(Logger.L3, "WPCPMetadataAuthoringManager", method, data);
    }

    public int getDBPortabilityVendorCode(Connection conn)
    {
        // The connection argument is not used; the vendor code comes from Cmcontent.
        return Cmcontent.getDBPortabilityVendorCode();
    }

    // =======================================================
    // These methods are overridden from WPCPMetadataManager.
    // =======================================================


    /**
     * Return true if the trace level is set to trace entry/exit
     */
    protected boolean isTraceEntryEnabled()
    {
        // Entry/exit tracing for inherited code is governed by the ENTRYEXIT level.
        return Logger.isTraceEnabled(Logger.ENTRYEXIT);
    }


    /**
     * Trace entering a method
     * 
     * @param classObj the class of the object which is entering the method
     * @param methodName the name of the method being entered
     * @param params the list of parameters being passed into the method
     */
    protected void traceEntry(Class classObj, String methodName, Object[] params)
    {
        // Forwards to the logger using the class's full name.
        Logger.traceEntry(classObj.getName(), methodName, params);
    }


    /**
     * Trace exiting a method
     * 
     * @param classObj the class of the object which is exiting the method
     * @param methodName the name of the method being exited
     * @param returnValue the value the method is returning
     */
    protected void traceExit(Class classObj, String methodName, Object returnValue)
    {
        // Forwards the return value to the logger using the class's full name.
        Logger.traceExit(classObj.getName(), methodName, returnValue);
    }
    
    
    /**
     * Return true if the trace level is set to trace debug statements
     */
    protected boolean isTraceDebugEnabled()
    {
        // Debug tracing for inherited code uses level L3, the same level as trace above.
        return Logger.isTraceEnabled(Logger.L3);
    }

    
    /**
     * Trace debug statements
     * 
     * @param classObj the class of this manager
     * @param methodName the name of the method calling trace
     * @param msg trace message
     */
    protected void traceDebug(Class classObj, String methodName, String msg)
    {
        // Same level as the private trace helper, but keyed by the given class name.
        Logger.trace(Logger.L3, classObj.getName(), methodName, msg);
    }


}
