/*
 * Maps FileresourceGen resources onto rows of the FILERESOURCE table, where WCPURI is the key and
 * WCPMIMETYPE and WCPCONTENT hold the MIME type and the binary content. Writes go through add and
 * sync. Both bind column values into SQL whose text comes back from cmContent, and on the "oracle"
 * database type they write the content in a second step: an empty_blob() reset followed by a FOR
 * UPDATE select. Reads come from convertResultRowToResource, which turns query rows into resources
 * and skips repeats, and from findPropertyByName, which fetches one column on demand. The static
 * property maps are shared by every instance and seed both the base class and cmContent at
 * construction.
 */
package com.ibm.wcm.resources.gen;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.servlet.personalization.util.db.DBPortability;
import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.resources.Cmcontent;
import com.ibm.wcm.resources.SqlAuthoringManagerBase;
import com.ibm.wcm.resources.WPCPMetadataAuthoringManager;
import com.ibm.wcm.utils.XMLUtility;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.CreateResourceFromStreamException;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.resources.InitException;
import com.ibm.websphere.personalization.resources.PropertyDomain;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;
import com.ibm.websphere.personalization.resources.WriteResourceToStreamException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Acts as its own PropertyDomain: every resource built in convertResultRowToResource is handed
 * this manager through setPropertyDomain, and findPropertyByName answers single-property lookups
 * against the table.
 */
public class  FileresourceGenAuthoringManager
 extends SqlAuthoringManagerBase
 implements PropertyDomain
{

    protected static final String DEFAULT_PROTOCOL = "SQL";


    
    /**
     * Created in each constructor from the static property maps and set up again by init. add,
     * sync and delete route through it for statement text, the extra WHERE predicate and LOB
     * filling, and findPropertyByName takes its connections from it.
     */
    protected Cmcontent cmContent;


       protected static final String SINGLEVALUE = "SINGLEVALUE";
    protected static final String MULTIVALUE = "MULTIVALUE";


    /**
     * Default collection name, replaced by the map constructors when "wcp_collectionName" holds a
     * non-empty string. add, delete, sync and the readers stamp it onto each resource under that
     * same key.
     */
    protected String resourceCollectionName = "FileresourceGen";

    
    protected static final String MIMETYPE_COLUMN = "FILERESOURCE.WCPMIMETYPE";
    protected static final String URI_COLUMN = "FILERESOURCE.WCPURI";


    /**
     * Has no WHERE clause of its own, so whoever uses getDeleteSQL must add the row condition.
     */
    protected static final String DELETE_SQL =
          "DELETE FROM FILERESOURCE ";

    
    /**
     * Chosen once when the class loads. For any database type other than "oracle" (compared
     * ignoring case), the insert carries WCPCONTENT as its first parameter, giving three
     * parameters. For "oracle" the content is left out and written afterwards by add's LOB steps,
     * giving two parameters. add mirrors this split when binding, so the two must change together.
     */
    protected static final String INSERT_SQL =
       
      (
      !GlobalSettings.databaseType.equalsIgnoreCase("oracle"))
      ?
    "INSERT INTO FILERESOURCE ( WCPCONTENT, WCPMIMETYPE, WCPURI ) VALUES ( ?,  ?,  ? ) " : 
  "INSERT INTO FILERESOURCE ( WCPMIMETYPE, WCPURI ) VALUES ( ?,  ? ) ";


    /**
     * Parameter 1 is the MIME type and parameter 2 the URI. sync binds only parameter 1 itself and
     * hands index 1 to cmContent.performSync; content is updated by a separate statement.
     */
    protected static final String UPDATE_SQL =
          "UPDATE FILERESOURCE SET WCPMIMETYPE = ? WHERE ( WCPURI = ? ) "
 ;

    /**
     * Used only by sync on database types other than "oracle". sync appends " AND " and the
     * cmContent predicate, so the WHERE clause must stay at the end.
     */
    protected static final String UPDATE_CONTENT_SQL =
      "UPDATE FILERESOURCE SET WCPCONTENT = ? WHERE WCPURI = ? ";
    /**
     * Head of a query built as a literal: the id, passed through toSqlLiteral, goes between this
     * head and SELECT_FOR_UPDATE_CONTENT_SQL_TAIL, which closes the quote. For id a.gif this gives
     * WHERE FILERESOURCE.WCPURI = 'a.gif' followed by a space.
     */
    protected static final String SELECT_FOR_UPDATE_CONTENT_SQL_HEAD = "SELECT FILERESOURCE.WCPCONTENT FROM FILERESOURCE" +
      " WHERE FILERESOURCE.WCPURI = '";
    /**
     * Resets WCPCONTENT to an empty LOB for one URI. It runs before the FOR UPDATE select, so
     * fillOracleBlob writes into an empty LOB rather than over the old bytes.
     */
    protected static final String UPDATE_TO_EMPTY_LOB_CONTENT_SQL_HEAD = "UPDATE FILERESOURCE SET WCPCONTENT = empty_blob() "+
      "WHERE FILERESOURCE.WCPURI = '";
    protected static final String SELECT_FOR_UPDATE_CONTENT_SQL_TAIL = "' ";
    /**
     * Appended last, after the cmContent predicate, so the selected row stays locked while its
     * BLOB is written.
     */
    protected static final String FOR_UPDATE = " FOR UPDATE ";


    /**
     * Maps property names to qualified columns; both "pzn.id" and "URI" point at WCPURI. The
     * public getters hand out these same static instances, so a change made through them reaches
     * every manager and every constructor that runs later.
     */
    protected static final Map PROPERTY_COLUMN_MAP = new HashMap();
    /**
     * Maps property names to java.sql.Types codes: 12 is Types.VARCHAR and 2004 is Types.BLOB.
     * findPropertyByName reads this code to choose how getNextIndexedResult extracts the value.
     */
    protected static final Map PROPERTY_TYPE_MAP = new HashMap();

    static {
        PROPERTY_COLUMN_MAP.put("pzn.id", "FILERESOURCE.WCPURI");
        PROPERTY_TYPE_MAP.put("pzn.id", new Integer(12));

        PROPERTY_COLUMN_MAP.put("CONTENT", 
                             "FILERESOURCE.WCPCONTENT");
        PROPERTY_TYPE_MAP.put("CONTENT", new Integer(2004));



        PROPERTY_COLUMN_MAP.put("MIMETYPE", 
                                        "FILERESOURCE.WCPMIMETYPE");

        PROPERTY_TYPE_MAP.put("MIMETYPE", new Integer(12));

                                       
        PROPERTY_COLUMN_MAP.put("URI", 
                               "FILERESOURCE.WCPURI");

        PROPERTY_TYPE_MAP.put("URI", new Integer(12));
         
                     
    }


    public String getDeleteSQL() {
        return DELETE_SQL;
    }


    public String getInsertSQL() {
        return INSERT_SQL;
    }


    public String getUpdateSQL() {
        return UPDATE_SQL;
    }


    /**
     * Returns the shared static map itself, not a copy; the constructors copy it before passing it
     * to the base class.
     */
    public static Map getPropertyColumnMap() {
        return PROPERTY_COLUMN_MAP;
    }


    public static Map getPropertyTypeMap() {
        return PROPERTY_TYPE_MAP;
    }

    
    /**
     * The base class receives fresh HashMap copies of both maps, while cmContent receives the
     * shared static maps themselves.
     */
    public FileresourceGenAuthoringManager() {

        super(FileresourceGen.class, 
              new HashMap(getPropertyColumnMap()), 
              new HashMap(getPropertyTypeMap()));
        cmContent = new Cmcontent(getPropertyColumnMap(),
                                      getPropertyTypeMap());

    }


    /**
     * For subclasses that build a different resource class; the collection name stays at its
     * default.
     */
    protected FileresourceGenAuthoringManager(Class clazz) {
        super(clazz,
              new HashMap(getPropertyColumnMap()),
              new HashMap(getPropertyTypeMap()));
        cmContent = new Cmcontent(getPropertyColumnMap(),
                                      getPropertyTypeMap());
    }


    /**
     * Reads "wcp_collectionName" from propertiesMap, and a null or empty value keeps the default
     * "FileresourceGen". A non-String value under that key fails the cast with ClassCastException,
     * and a null map throws NullPointerException.
     */
    public  FileresourceGenAuthoringManager(Map propertiesMap)
    {
        super(FileresourceGen.class,
              new HashMap(getPropertyColumnMap()),
              new HashMap(getPropertyTypeMap()));

       String newResourceCollectionName =
           (String)propertiesMap.get("wcp_collectionName");
       if (newResourceCollectionName != null &&
           newResourceCollectionName.length() > 0) {
           setResourceCollectionName(newResourceCollectionName);
       }

        cmContent = new Cmcontent(getPropertyColumnMap(),
                                      getPropertyTypeMap());

   } 


    /**
     * Applies the same collection-name rule as the public map constructor, with the resource class
     * supplied by a subclass.
     */
    protected FileresourceGenAuthoringManager(Map propertiesMap, Class clazz)
    {
        super(clazz,
              new HashMap(getPropertyColumnMap()),
              new HashMap(getPropertyTypeMap()));
        String newResourceCollectionName =
           (String)propertiesMap.get("wcp_collectionName");
        if (newResourceCollectionName != null &&
            newResourceCollectionName.length() > 0) {
            setResourceCollectionName(newResourceCollectionName);
        }

        cmContent = new Cmcontent(getPropertyColumnMap(),
                                      getPropertyTypeMap());
    }
   

    public String getResourceCollectionName() {
        return resourceCollectionName;
    }


    /**
     * Only the two map constructors call this in the code shown; the new name is then used by
     * every method that stamps resources.
     */
    protected void setResourceCollectionName(String resourceCollectionName) {
        this.resourceCollectionName = resourceCollectionName;
    }


    // escapes single quotes so the value can be embedded in a quoted SQL literal
    private static String toSqlLiteral(Object value) {
        // Doubling each quote keeps the value inside the literal, so it's becomes it''s. A null
        // value turns into the four characters null through String.valueOf.
        return String.valueOf(value).replace("'", "''");
    }


    // true if the name consists only of identifier characters, optionally table qualified
    private static boolean isColumnName(String name) {
        if (name == null || name.length() == 0) {
            return false;
        }
        // Letters, digits, underscore, dot, dollar and hash pass, so FILERESOURCE.WCPMIMETYPE is
        // accepted, while a space, quote, comma or parenthesis returns false. findPropertyByName
        // relies on this before it places an unmapped name directly into its SELECT.
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '_' && c != '.' && c != '$' && c != '#') {
                return false;
            }
        }
        return true;
    }


	/**
	 * Adds a new <code>Fileresource</code> resource into the data source.
	 *
	 * @param resource the <code>Fileresource</code> resource to add to the data source.
	 * @param context the <code>RequestContext</code> associated with this request. 
	 *
	 * @exception AddResourceException the resource could not be added
	 * @exception DuplicateResourceException the resource already exists
	 */    
    public void add(Resource resource, RequestContext context)
      throws AddResourceException, DuplicateResourceException {
        traceEntry(FileresourceGenAuthoringManager.class, "add", null);

        // The collection name goes onto the resource before any SQL is built, so it is already
        // present when cmContent.prepareForAdd and getPredicate receive the resource.
        resource.put("wcp_collectionName", getResourceCollectionName());
        FileresourceGen res = (FileresourceGen)resource;

        // attempt to resolve any lazy loaded fields
        res.initAllLazyColumns(context);

        // getConnection may return null. In that case everything below is skipped and the else
        // branch throws AddResourceException.
        Connection conn = getConnection(context);
        if (conn != null) {
            PreparedStatement statement = null;
            Statement lobSelectStatement = null;
            Boolean autoCommitState = null;
            // Set only after every statement and any commit have succeeded; the finally block
            // reads it to decide whether to roll back.
            boolean added = false;
            try {
                // first, turn off autocommit if necessary
                try {
                    // If getAutoCommit throws, autoCommitState stays null and the method runs in
                    // whatever mode the connection has, skipping the commit, rollback and restore
                    // steps that depend on it.
                    autoCommitState = new Boolean(conn.getAutoCommit());
                    conn.setAutoCommit(false);
                } catch (SQLException se) {
                    se.printStackTrace();
                }

                // The statement text comes back from cmContent.prepareForAdd, built from
                // INSERT_SQL; the bindings below follow INSERT_SQL's parameter order.
                statement =
                    conn.prepareStatement(cmContent.prepareForAdd(getInsertSQL(),
                                                                      resource,
                                                                      context.getResourceContext()));
                // Tracks the next parameter position so the same binding code fits both INSERT_SQL
                // shapes.
                int preparedStatementIndex = 1;

                
                
                    // Only the three-parameter insert has a content slot. Null content is bound as
                    // a typed BLOB null rather than as an empty stream.
                    if(!GlobalSettings.databaseType.equalsIgnoreCase("oracle")) {
        	    	
		                    byte[] CONTENTTemp = res.getCONTENT();
	
		                    if (CONTENTTemp != null) {
		                        statement.setBinaryStream(preparedStatementIndex,
		                                                  new ByteArrayInputStream(CONTENTTemp),
		                                                  CONTENTTemp.length);
		                    } else {
		                        statement.setNull(preparedStatementIndex, Types.BLOB);
		                    }
		
		                
		                preparedStatementIndex++;
		
                     }

                

                
                
                    if(res.getMIMETYPE() != null) {
                        statement.setObject(preparedStatementIndex, 
                                            res.getMIMETYPE(), 
                                            Types.VARCHAR);
                    } else {
                        statement.setNull(preparedStatementIndex, Types.VARCHAR);
                    }
                
                // After this increment the index names the URI slot: 3 for the three-parameter
                // insert and 2 for the "oracle" insert.
                preparedStatementIndex++;


                
                
                    if(res.getURI() != null) {
                        statement.setObject(preparedStatementIndex, 
                                            res.getURI(), 
                                            Types.VARCHAR);
                    } else {
                        statement.setNull(preparedStatementIndex, Types.VARCHAR);
                    }
                
                
                // Receives the prepared statement with the URI bound at preparedStatementIndex.
                // add never executes this statement itself, and the "oracle" steps below expect
                // the row to exist once performAdd returns.
                cmContent.performAdd(statement, preparedStatementIndex, res, context.getResourceContext());


                // On "oracle" the insert did not carry the content, so it is written now on a
                // plain Statement. First the column is reset to empty_blob() for this URI and
                // predicate. Then the row is selected FOR UPDATE and the bytes are streamed into
                // the returned Blob through cmContent.fillOracleBlob. With null content both steps
                // are skipped and the column keeps what the insert left.
                if(GlobalSettings.databaseType.equalsIgnoreCase("oracle")) {

                    lobSelectStatement = conn.createStatement();
                 
                    byte[] CONTENTValue = res.getCONTENT();

                    if (CONTENTValue != null) { // initialize the lob column
                        // execute an update here to set the lock before update/select
                        String CONTENTUpdateToEmptyQuery = UPDATE_TO_EMPTY_LOB_CONTENT_SQL_HEAD
                                                           + toSqlLiteral(resource.getId()) +
                                                           SELECT_FOR_UPDATE_CONTENT_SQL_TAIL +
                                                           " AND " +
                                                           cmContent.getPredicate(resource);
                        
                        Tr.debug(tc, "CONTENTUpdateToEmptyQuery: " +
                                 CONTENTUpdateToEmptyQuery);
                        lobSelectStatement.executeUpdate(CONTENTUpdateToEmptyQuery); 

                        // construct query for update
                        String CONTENTSelectQuery =
                            SELECT_FOR_UPDATE_CONTENT_SQL_HEAD + toSqlLiteral(resource.getId()) +
                            SELECT_FOR_UPDATE_CONTENT_SQL_TAIL + " AND " +
                            cmContent.getPredicate(resource) + FOR_UPDATE;
                        Tr.debug(tc, "CONTENTSelectQuery=" +
                                 CONTENTSelectQuery);
                        ResultSet CONTENTResults =
                        lobSelectStatement.executeQuery(CONTENTSelectQuery);
                        if (CONTENTResults.next()) 
			          {
			            cmContent.fillOracleBlob(CONTENTResults.getBlob(1), CONTENTValue);
			          }
			   else
			          {
			            Tr.error(tc, "CONTENTSelectQuery returned no results");
			            // A missing row aborts the add. AddResourceException is not caught below,
			            // so it passes through the finally block, which rolls back when the caller
			            // had autocommit on and then restores the mode.
			            throw new AddResourceException("unable to find row for LOB update");
			          } 
			        CONTENTResults.close();
                      
                      }   

                  }

                // if auto commit is on, need to commit changes
                if(autoCommitState != null && autoCommitState.booleanValue()) {
                    // When the caller had autocommit off, nothing is committed here and the insert
                    // stays in the caller's open transaction.
                    conn.commit();
                }
                added = true;

            } catch(SQLException se) {


                // DBPortability maps the driver's error to one normalized number using the
                // connection's vendor code. -803 is the value reported as
                // DuplicateResourceException, prefixed with the resource id; any other SQL error
                // becomes AddResourceException.
                if (DBPortability.normalizeErrorCode(se, getDBPortabilityVendorCode(conn)) == -803) {
                    throw new DuplicateResourceException(res.getId() + ":" + se.getLocalizedMessage());
                  } 
                else
                  {
                    se.printStackTrace();
                    throw new AddResourceException(se.getLocalizedMessage());
                  }
                 
            } catch(IOException ioe) {
                ioe.printStackTrace();
                throw new AddResourceException(ioe.getLocalizedMessage());
            }
             finally {
                  // undo a partial add when this method owns the transaction
                  if(!added && autoCommitState != null && autoCommitState.booleanValue()) {
                      try {
                          conn.rollback();
                      } catch(SQLException se) {
                          se.printStackTrace();
                      }
                  }
                  // restore autocommit state
                  if(autoCommitState != null) {
                      try {
                          conn.setAutoCommit(autoCommitState.booleanValue());
                        } catch(SQLException se) {
                            se.printStackTrace();
                        }
                    }
                // The statements close before the connection is handed back through
                // closeConnection, which runs last whatever happened above.
                try {
                    if (statement != null) {
                        statement.close();
                      }
                    if(lobSelectStatement!=null)
                      {
                        lobSelectStatement.close();
                      }
                  }
                catch(SQLException se) {
                    se.printStackTrace();
                  }

                closeConnection(conn, context);
            }

        traceExit(FileresourceGenAuthoringManager.class, "add", null);
          return;


        } else {
            // A null connection is reported without a retry; nothing has been written at this
            // point.
            String msg = "connection is null";
            traceDebug(FileresourceGenAuthoringManager.class, "add", msg);
            throw new AddResourceException(msg);
          }
    }



	/**
	 * Deletes a <code>Fileresource</code> resource from the data source.
	 *
	 * @param resource the <code>Fileresource</code> resource to delete from the data source.
	 * @param context the <code>RequestContext</code> associated with this request.
	 *
	 * @exception DeleteResourceException the resource could not be deleted
	 */

    public void delete(Resource resource, RequestContext context)
      throws DeleteResourceException
    {     
        // All row removal is left to cmContent.delete, which also receives this manager. A
        // DeleteResourceException is printed and rethrown unchanged, so the exit trace is reached
        // only on success.
        traceEntry(FileresourceGenAuthoringManager.class, "delete", null);
        resource.put("wcp_collectionName", getResourceCollectionName());
        try {
           cmContent.delete(resource, context, this);
        }
        catch(DeleteResourceException dre) {
            dre.printStackTrace();
            throw dre;
        }
        traceExit(FileresourceGenAuthoringManager.class, "delete", null);
    }


   /**
    * Writes a changed resource back inside one transaction. The MIME type goes through UPDATE_SQL
    * and cmContent.performSync, and the content column follows in a separate step. Unlike add, the
    * content is rewritten on every call: on "oracle" null content becomes a zero-length array,
    * elsewhere it is bound as a BLOB null.
    */
   public void sync(Resource resource, RequestContext context)
      throws ResourceUpdateException
    {


        traceEntry(FileresourceGenAuthoringManager.class, "sync", null);
        
        resource.put("wcp_collectionName", getResourceCollectionName());
  
        FileresourceGen res = (FileresourceGen)resource;

          // attempt to resolve any lazy loaded fields
          res.initAllLazyColumns(context);

        Connection conn = getConnection(context);
        if (conn != null) {
            PreparedStatement statement = null;
            Statement lobSelectStatement = null;
            Boolean autoCommitState = null;
            try {

                try {
                    // As in add, if the mode cannot be read, autoCommitState stays null and the
                    // commit and restore steps are skipped.
                    autoCommitState = new Boolean(conn.getAutoCommit());
                    conn.setAutoCommit(false);
                } catch (SQLException se) {
                    se.printStackTrace();
                }

                // prepareForSync builds on UPDATE_SQL. Only parameter 1, the MIME type, is bound
                // here, and index 1 goes to performSync as the last bound position, the same
                // convention add uses with performAdd.
                statement =
                  conn.prepareStatement(cmContent.prepareForSync(getUpdateSQL(),
                                                                     resource,
                                                                     context.getResourceContext()));

                
                
                
                    if(res.getMIMETYPE() != null) {
                        statement.setObject(1, 
                                            res.getMIMETYPE(), 
                                            Types.VARCHAR);
                    } else {
                        statement.setNull(1, Types.VARCHAR);
                    }
                
                
                
                cmContent.performSync(statement, 1, resource, context, this);

                

                // The content is reset to empty_blob() and refilled on every sync. Null has
                // already been replaced by a zero-length array, so fillOracleBlob always receives
                // an array.
                if(GlobalSettings.databaseType.equalsIgnoreCase("oracle")) {

                    lobSelectStatement = conn.createStatement();
               
                    byte[] CONTENTValue = res.getCONTENT();
        
                    if (CONTENTValue == null) 
			          {
			            CONTENTValue = new byte[0];
			          }

                    
                      String CONTENTUpdateToEmptyQuery = UPDATE_TO_EMPTY_LOB_CONTENT_SQL_HEAD + toSqlLiteral(resource.getId()) +
                                                            SELECT_FOR_UPDATE_CONTENT_SQL_TAIL + " AND " + 
                                                          cmContent.getPredicate(resource);
                      Tr.debug(tc, "CONTENTUpdateToEmptyQuery: "+CONTENTUpdateToEmptyQuery);
                    lobSelectStatement.executeUpdate(CONTENTUpdateToEmptyQuery);

                    String CONTENTSelectQuery =
                      SELECT_FOR_UPDATE_CONTENT_SQL_HEAD + toSqlLiteral(resource.getId()) +
                      SELECT_FOR_UPDATE_CONTENT_SQL_TAIL + " AND "+cmContent.getPredicate(resource)+FOR_UPDATE;
                      Tr.debug(tc, "CONTENTSelectQuery="+CONTENTSelectQuery);
                      ResultSet CONTENTResults = lobSelectStatement.executeQuery(CONTENTSelectQuery);
                      if (CONTENTResults.next()) 
			        {
			          cmContent.fillOracleBlob(CONTENTResults.getBlob(1), CONTENTValue);
			 
			        }
			        else
			        {
                                Tr.error(tc, "CONTENTSelectQuery returned no results");
			      	throw new ResourceUpdateException("unable to find row for LOB update");
			        }

                      CONTENTResults.close();                        
            
                } else {

                        // The MIME-type statement is closed before the variable is reused, because
                        // finally closes only the statement the variable holds at the end.
                        statement.close();
                        
                        // The content and the URI are bound as parameters 1 and 2, ahead of the
                        // predicate appended after WCPURI = ?.
                        statement =
                         conn.prepareStatement(UPDATE_CONTENT_SQL+" AND " + cmContent.getPredicate(resource));
     		
                        byte[] CONTENTTemp = res.getCONTENT();
        	
  	        	if (CONTENTTemp != null) 
			{
	            		statement.setBinaryStream(1, new ByteArrayInputStream(CONTENTTemp), CONTENTTemp.length);
  	        	} 
                        else 
  	        	{
  		        	statement.setNull(1, Types.BLOB);
	        	}
       	
                      statement.setObject(2, 
                                       res.getURI(), 
                                       Types.VARCHAR);
                      statement.executeUpdate();
                    }
                   
                
                
                // cleanup the lazy flags
                res.setCONTENTExplicitlySet(false);


                // if auto commit is on, need to commit changes
                if(autoCommitState != null && autoCommitState.booleanValue()) {
                    conn.commit();
                }
            } 
            
            catch(Exception e) {
                e.printStackTrace();
                try {
                    // Unlike add, this rollback runs whatever the caller's autocommit mode was.
                    // Every failure, including the ResourceUpdateException thrown for a missing
                    // LOB row, is rewrapped in a new ResourceUpdateException that carries only the
                    // message.
                    conn.rollback();
                }
                
                catch(Exception re) {
                    re.printStackTrace();
                }
                throw new ResourceUpdateException(e.getLocalizedMessage());
            }
              finally {

                  // reset autocommit
                  if(autoCommitState != null) {
                      try {
                          conn.setAutoCommit(autoCommitState.booleanValue());
                        } catch(SQLException se) {
                            se.printStackTrace();
                        }
                    }
                // close the statements
                    try {
                        if (statement != null) {
                              statement.close();
                          }
                        if(lobSelectStatement!=null)
                          {
                            lobSelectStatement.close();
                          }
                      }
                    catch(SQLException se) {
                          se.printStackTrace();
                      }

                closeConnection(conn, context);
            }
            

	
        traceExit(FileresourceGenAuthoringManager.class, "sync", null);
        return;

        } else {
            String msg = "connection is null";
            traceDebug(FileresourceGenAuthoringManager.class, "sync", msg);
            throw new ResourceUpdateException(msg);
          }
        
    }   

    /**
     * Turns the current row of a query result into a FileresourceGen. The URI and MIME type are
     * read through their result-set aliases, and the other meta properties through
     * WPCPMetadataAuthoringManager.setMetaProperties. resourceIds gains each new id and must be
     * the same set for every row of one result. The content column is not read here. A
     * SQLException is printed and yields null.
     */
    protected Resource convertResultRowToResource(ResultSet result, Set resourceIds, RequestContext context) {

        traceEntry(FileresourceGenAuthoringManager.class, "convertResultRowToResource", null);

        FileresourceGen res = null;

        

        try {
                String key = null;

                key =
                  result.getString(getResultSetVariableName("FILERESOURCE.WCPURI"));
                
                // Rows of a joined result can repeat one file (folder and URI). Only the first
                // row for each file builds a resource; later rows return null.
                String id = result.getString("PATH") + key;
                // The id joins the PATH column with the URI, so PATH /img/ and URI logo.gif give
                // /img/logo.gif. The same URI under another path therefore counts as a different
                // resource; isPathInKey also returns true.
                if (!resourceIds.contains(id)) {
                    if (isTraceDebugEnabled()) {
                        traceDebug(FileresourceGenAuthoringManager.class, "convertResultRowToResource", "found new resource with id='" + key + "'");
                    }

                    
                    // Going through the protected createResource lets a subclass supply its own
                    // FileresourceGen subtype.
                    res = createResource(key);
                    res.put("wcp_collectionName", getResourceCollectionName());
                    res.setPropertyDomain(this);
                    
                    
                    res.setMIMETYPE(result.getString(getResultSetVariableName("FILERESOURCE.WCPMIMETYPE")));
                    
                 

                    WPCPMetadataAuthoringManager.setMetaProperties(result,  res, context);

                    

                    // Recorded only after the resource is fully populated. A row whose metadata
                    // read throws is not marked as seen, so a later row for the same file can
                    // still build it.
                    resourceIds.add(id);
                }

            } catch(SQLException e) {
                e.printStackTrace();
                res = null;
            }

        traceExit(FileresourceGenAuthoringManager.class, "convertResultRowToResource", null);
        
        return res;
    }

    protected FileresourceGen createResource(String URI)
    {
      return new FileresourceGen(URI);
    }

    
   /**
     * Returns the value of the named property.
     * 
     * @param resource The resource whose property values
     * will be returned.
     * @param name The name of the property.
     */
    public Object findPropertyByName(Resource resource,
				     String name)
    {
        // A null context makes cmContent supply and release the connection with a null resource
        // context.
        return findPropertyByName(resource, name, (RequestContext)null);
    }
   
   /**
     * Returns the value of the named property.
     * 
     * @param resource The resource whose property values
     * will be returned.
     * @param name The name of the property.
     *
     * @param context the RequestContext used to obtain the connection.
     */
    public Object findPropertyByName(Resource resource,
				     String name,
                                     RequestContext context)
    {
        // The connection is obtained and released here, and the private overload only borrows it;
        // closeConnection runs in finally even if the lookup throws.
        Connection conn = 
            cmContent.getConnection(context == null ? null : context.getResourceContext());
        Object value = null;
        try {
            value = findPropertyByName(resource, name, conn);
        }
        finally {
            cmContent.closeConnection(conn, 
                context == null ? null : context.getResourceContext());
        }
        return value;
    }

   /**
     * Returns the value of the named property.
     * 
     * @param resource The resource whose property values
     * will be returned.
     * @param propertyName The name of the property.
     *
     * @param conn the Connection to use for the query.
     */
    private Object findPropertyByName(Resource resource,
				     String propertyName,
                                     Connection conn)
    {
        if (tc.isEntryEnabled()) {
            Tr.entry(tc, 
                     "com.ibm.wcm.resources.gen.FileresourceGenAuthoringManager#findPropertyByName" +
                     " - resourceId='" + resource.getId() +
                     "'; propertyName='" +
                     propertyName + "'");
        }
        
        Object propertyValue = null;

	FileresourceGen res = (FileresourceGen)resource;
     // With a null connection no query runs and null is returned.
     if(conn != null) {
        ResultSet result = null;
        Statement statement = null;
        try {
            // An unmapped property name may be used as a raw column name, but only if isColumnName
            // accepts it. Otherwise the SQLException below is caught at the end and the result is
            // null.
            Object columnMapValue = PROPERTY_COLUMN_MAP.get(propertyName);
             if(columnMapValue == null) {
                Tr.warning(tc,
                           "columnMapValue is null for propertyName='" + propertyName +"'");
                if (!isColumnName(propertyName)) {
                    throw new SQLException("invalid column name for propertyName='" + propertyName + "'");
                }
                columnMapValue = propertyName;
              }
                         
             Object columnType = PROPERTY_TYPE_MAP.get(propertyName);
              // -99 marks an unknown type. It matches no case in getNextIndexedResult, so the
              // value falls through to getObject.
              int queryFrameworkType = -99; 
              if(columnType != null) {
                  queryFrameworkType = ((Integer) columnType).intValue();
                  
              } else {
                    Tr.warning(tc,
                               "queryFrameworkType is null for propertyName='" + propertyName +"'");
              }
              
              boolean singleValueResult = true;
              if(columnMapValue instanceof String) {
                  // Selects the one column for this resource's URI plus the cmContent predicate.
                  // For MIMETYPE and URI a.gif it reads SELECT FILERESOURCE.WCPMIMETYPE FROM
                  // FILERESOURCE WHERE FILERESOURCE.WCPURI = 'a.gif' AND followed by the
                  // predicate. A null URI throws here, and the lookup ends as null.
                  String queryString = "SELECT " + (String) columnMapValue + " FROM FILERESOURCE" +
                                    " WHERE FILERESOURCE.WCPURI = '" + toSqlLiteral(res.getURI().
                                    toString()) +"'" + " AND " + cmContent.getPredicate(resource);
                   
                  Tr.debug(tc,queryString);
                  statement = conn.createStatement();
                  result = statement.executeQuery(queryString);
              }
              
              if(!singleValueResult) {
                    Tr.debug(tc,"multi value result");
                    propertyValue = new ArrayList();
                   
                    while(result.next()) {
                        ((Collection)propertyValue).add(getNextIndexedResult(result, 1, queryFrameworkType));
                    }
              } else {
                  Tr.debug(tc,"single value result");

                  // Only the first row is read; if there is no row, the value stays null.
                  if(result.next()) { 
                      propertyValue = getNextIndexedResult(result, 1, queryFrameworkType);
                  }
              }
            } catch(Exception e) {
                // Every failure, including a rejected column name, is printed and turned into
                // null, so a null return covers both a missing row and a failed query.
                e.printStackTrace();
                propertyValue = null;
            } finally { 
                try {
                    if(result != null)  {
                        result.close();  
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                try {
                    if(statement != null) {
                         statement.close();
                     }
                } catch (SQLException se){
                    se.printStackTrace();
                }
            }
        }
          if (tc.isEntryEnabled()) {
              Tr.exit(tc,
                      "com.ibm.wcm.resources.gen.FileresourceGenAuthoringManager#findPropertyByName" +
                      " - propertyValue='" + propertyValue + "'");
          }
        
      return propertyValue;
   }
    /**
     * Converts column index of the current row into a Java value according to a java.sql.Types
     * code. BLOB becomes byte[], CLOB becomes String, SMALLINT becomes Integer, the binary types
     * become byte[] through getBytes, and anything else goes through getObject. A null LOB yields
     * null.
     */
    private Object getNextIndexedResult(ResultSet result, int index,
                                        int queryFrameworkType)
      throws SQLException, IOException {

        if (tc.isEntryEnabled()) {
            Tr.entry(tc,
                     "com.ibm.wcm.resources.gen.FileresourceGenAuthoringManager#getNextIndexedResult"
                     + " - index='" + index + "'" +
                     "; queryFrameworkType='" + queryFrameworkType + "'");
          }

        Object propertyValue = null;

          // On database type "sqlserver" (an exact, case-sensitive match), the LOB codes are
          // switched to their LONGVAR equivalents. A BLOB column is then read with getBytes and a
          // CLOB with getObject, not through Blob and Clob objects.
          if(GlobalSettings.databaseType.equals("sqlserver")) {
              switch (queryFrameworkType) {
              case Types.BLOB:
                queryFrameworkType = Types.LONGVARBINARY;
                break;
              case Types.CLOB:
                queryFrameworkType = Types.LONGVARCHAR;
                break;

              }
          }

        switch(queryFrameworkType) {
            
        case Types.CLOB: {
	  Clob clobValue = result.getClob(index);
	  if (clobValue != null) {
		
		Reader clobReader = clobValue.getCharacterStream();
		CharArrayWriter writer = new CharArrayWriter();
                
		char [] buffer = new char[4096]; 
		
		int i = 0; 
		 // read returns -1 only at the end of the data, so the loop copies chunks of up to 4096
		 // chars; a 10000-char CLOB arrives as 4096, 4096 and 1808.
		 while ((i = clobReader.read(buffer)) >= 0) {
				
			 writer.write(buffer, 0, i);; 
			
		}
		writer.flush();
		writer.close();
		propertyValue = writer.toString();
		
	  }
	  break;
        }

        case Types.BLOB: {
	  Blob blobValue = result.getBlob(index);
	  if (blobValue != null) {
		
		InputStream blobStream = blobValue.getBinaryStream();
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                
		byte[] buffer = new byte[4096]; 
		
		int i = 0; 
		 // Uses the same chunked copy as the CLOB case, gathering the bytes into one array.
		 while ((i = blobStream.read(buffer)) >= 0) {
				
			 outputStream.write(buffer, 0, i);; 
			
		} 
		outputStream.flush(); 
		outputStream.close(); 
		propertyValue = outputStream.toByteArray(); 
		
	} 
        break; 
        }

        case Types.SMALLINT:
            // getInt returns 0 for SQL NULL, so a null SMALLINT comes back as Integer 0, not null.
            propertyValue = new Integer(result.getInt(index));
            break;

        case Types.VARBINARY:
            case Types.BINARY:
            case Types.LONGVARBINARY:
            propertyValue = result.getBytes(index);
            break;
            
        default:
            propertyValue = result.getObject(index);
            break;

        }

        if (tc.isEntryEnabled()) {
            Tr.exit(tc,
                   "com.ibm.wcm.resources.gen.FileresourceGenAuthoringManager#getNextIndexedResult"
                     + " - propertyValue='" + propertyValue + "'");
          }

        return propertyValue;
    } 

    public boolean areDynamicAttributesSupported() {
        return true;
    }

    protected boolean isPathInKey() {
        return true;
    }


  

     /**
      * The only stream format accepted. createResourceFromStream, createResourcesFromStream and
      * writeResourcesToStream compare it case-sensitively, while writeResourceToStream ignores
      * case. Any other value throws the matching stream exception, and a null format throws
      * NullPointerException.
      */
     private final static String IBM_WCP_STREAM_FORMAT = "IBMWCP";


    public Resource createResourceFromStream(InputStreamReader inputStream,
                                             RequestContext context,
                                             String format)
      throws CreateResourceFromStreamException {      
        if (format.equals(IBM_WCP_STREAM_FORMAT)) {
            // The XML is parsed with this class's class loader and the result is cast to
            // FileresourceGen, so XML for another resource type fails with ClassCastException.
            FileresourceGen res = (FileresourceGen)XMLUtility.createResourceFromXML(inputStream, this.getClass().getClassLoader());
 
            if(res != null) {
                res.put("wcp_collectionName", getResourceCollectionName()); 
            }
 
            return res;  
        }
        throw new CreateResourceFromStreamException("Resource stream format not supported by this manager - " + format);
     }

      public Enumeration createResourcesFromStream(InputStreamReader inputStream,
                                                  RequestContext context,
                                                  String format)
      throws CreateResourceFromStreamException {
       if (format.equals(IBM_WCP_STREAM_FORMAT)) {
            // A null array gives an empty enumeration. Null entries in the parsed array are kept
            // as null elements, and only non-null ones get the collection name.
            Object[] resources = (Object[]) XMLUtility.createResourcesFromXML(inputStream, this.getClass().getClassLoader());
            Vector resObjs = new Vector();

         if(resources != null) {
            for(int i = 0; i < resources.length; i++) {
                FileresourceGen res = (FileresourceGen) resources[i];
                

             if(res != null) {
                res.put("wcp_collectionName", getResourceCollectionName()); 
             }
   
      
                resObjs.addElement(res);
            }
                 
          }
        
            return resObjs.elements();      	    
        }
      
        throw new CreateResourceFromStreamException("Resource stream format not supported by this manager - " + format);
       }


    public void writeResourceToStream(OutputStreamWriter outputStream,
                                      Resource resource,
                                      RequestContext context,
                                      String format)
    throws WriteResourceToStreamException {
        if (format.equalsIgnoreCase(IBM_WCP_STREAM_FORMAT)) {
            // Writes the single resource; the writer is neither flushed nor closed here.
            XMLUtility.createXMLFromObject(resource, outputStream);
            return;
        }
        throw new WriteResourceToStreamException("Resource stream format not supported by this manager - " + format);
    }


    public void writeResourcesToStream(OutputStreamWriter outputStream,
                                        Enumeration resources,
                                        RequestContext context,
                                       String format)
      throws WriteResourceToStreamException {
        if (format.equals(IBM_WCP_STREAM_FORMAT)) {
            // The enumeration is drained into a Vector first, because createXMLFromObjects takes
            // the whole list; the caller's enumeration is used up afterwards.
            Vector objList = new Vector();
            while (resources.hasMoreElements()) {
                objList.addElement(resources.nextElement());
            }
            XMLUtility.createXMLFromObjects(objList, outputStream);
            return;
        }
        throw new WriteResourceToStreamException("Resource stream format not supported by this manager - " + format);
    }
   
     public String[] getSupportedStreamFormats() {
        // Returns a fresh array on each call, so a caller can change it without affecting this
        // manager.
        return new String[] { IBM_WCP_STREAM_FORMAT };
    }


    public void init(RequestContext context)
      throws InitException {
        try {
            // super.init gets an empty array of related managers. cmContent is then set up with
            // the resource class name, using the context only when one is given. An InitException
            // from either step is printed and rethrown.
            super.init(new SqlAuthoringManagerBase[] {  }, context);
            if(context != null) {
                cmContent.init(FileresourceGen.class.getName(),
                                   context,
                                   "5.0.20030611-2228");
            } else {
                cmContent.init(FileresourceGen.class.getName(),
                               "5.0.20030611-2228");
            }
        }
        
        catch (InitException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * As a static final it is set when the class loads, before any instance method runs, even
     * though it is declared at the end.
     */
    private final static TraceComponent tc = Tr.register(FileresourceGenAuthoringManager.class, "IBM WebSphere Portal content publishing", null);

    protected boolean isTraceEntryEnabled() {
        return tc.isEntryEnabled();
    }
    
    /**
     * Builds "class#method - a, b, " from params, leaving a trailing comma and space; with null
     * params the message is just class#method. The string is built only when entry tracing is on.
     */
    protected void traceEntry(Class classObj, String methodName, Object[] params) {
        if (tc.isEntryEnabled()) {
            String msg = classObj.getName() + "#" + methodName;
            if (params != null) {
                msg += " - ";
                for (int i = 0; i < params.length; i++) {
                    msg += (params[i].toString() + ", ");
                }
            }
            Tr.entry(tc, msg);
        }
    }
    
    /**
     * The return value is concatenated as it is, so null prints as null; every call in this class
     * passes null.
     */
    protected void traceExit(Class classObj, String methodName, Object returnValue) {
        if (tc.isEntryEnabled()) {
            Tr.exit(tc,
                classObj.getName() + "#" + methodName +
                " - " + returnValue);
        }
    }

    protected boolean isTraceDebugEnabled() {
        return tc.isDebugEnabled();
    }

    /**
     * convertResultRowToResource also checks isTraceDebugEnabled before calling this, so its id
     * message is not even built when debug tracing is off.
     */
    protected void traceDebug(Class classObj, String methodName, String msg) {
        if (tc.isDebugEnabled()) {
            Tr.debug(tc,
                classObj.getName() + "#" + methodName +
                " - " + msg);
        }
    }
}
