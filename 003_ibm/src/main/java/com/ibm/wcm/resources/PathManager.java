/*
 * Stores and looks up path rows in the PATH table, keyed by name within a resource collection.
 * Adding a path first climbs its ancestors, creating any missing ones by recursion up to the root
 * "/". Each new row copies the SHAREDACL of its parent before it is inserted. Database work goes
 * through one Cmcontent helper held in a static field, which the first constructor creates.
 * Overloads that take a ResourceContext wrap it in a new RequestContext and delegate. Static
 * helpers group paths by depth, take out the deepest group, and collect the stored ancestors of a
 * path.
 */
package com.ibm.wcm.resources;

import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.wcm.commands.UndeleteCommand;
import com.ibm.wcm.resources.gen.PathGen;
import com.ibm.wcm.resources.gen.PathGenAuthoringManager;
import com.ibm.wcm.resources.gen.WpcpmetadataGen;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.QueryUtility;
import com.ibm.websphere.personalization.PznRequestObjectImplementor;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceContext;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;
import com.ibm.websphere.query.base.Attribute;
import com.ibm.websphere.query.base.Condition;
import com.ibm.websphere.query.base.Operator;
import com.ibm.websphere.query.base.Predicate;
import com.ibm.websphere.query.base.PredicateBase;
import com.ibm.websphere.query.base.Query;
import com.ibm.websphere.query.base.QueryException;
import com.ibm.websphere.query.base.SelectQuery;
import com.ibm.websphere.query.base.Value;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Manager for Path resources; instances share the static Cmcontent helper and the SQL strings
 * below.
 */
public class PathManager extends PathGenAuthoringManager
{
	/*** class variables ***/
	protected String insertSQLString =  "INSERT INTO PATH ( NAME, RESOURCECOLLECTION, PROJECTID, WORKSPACE, PUBLISHABLE, CACHEABLE  ) VALUES ( ?, ?, ?, ?, ?, ? )" ;
	/**
	 * Changes only PUBLISHABLE and CACHEABLE; the row is matched by name, collection, workspace
	 * and project.
	 */
	protected String updateSQLString =  "UPDATE PATH SET PUBLISHABLE = ?, CACHEABLE = ?  WHERE ( ( NAME = ? ) AND ( RESOURCECOLLECTION = ? ) AND ( WORKSPACE = ? ) AND (PROJECTID = ? ) )" ;
  	/**
  	 * Single row describing the key column. findById passes element [0][1], "NAME", as the lookup
  	 * column, and sync passes the whole table to performSync.
  	 */
  	private static final Object [][] COLUMN_TABLE_MAP = {  {"PATH", "NAME", "NAME", "java.lang.String"} } ;
    /**
     * Shared by every PathManager and created by the first constructor call; add, sync and
     * findById all go through it.
     */
    private static ICmcontent cmcontent = null;
    
    /**
     * Stored under "wcp_collectionName" on each resource that add, sync and row conversion handle.
     */
    public String getResourceCollectionName() {
        return "path";
    }
    
    

    /**
     * sync uses the update statement, which changes only PUBLISHABLE and CACHEABLE. Offset 0 means
     * performSync binds every parameter. SQL errors are printed and thrown as ResourceUpdateException.
     */
    public void sync(Resource resource, RequestContext context) throws ResourceUpdateException {
        resource.put("wcp_collectionName", getResourceCollectionName());
    	PreparedStatement statement = null;
        Connection conn = getConnection(context);
		// With no connection the update is skipped and no exception reaches the caller.
		if(conn == null)
        {
			return;
		}

		try
        {          
            statement = conn.prepareStatement(updateSQLString);
            cmcontent.performSync(statement, 0,resource,context,this, COLUMN_TABLE_MAP);
        }
		catch (SQLException e)
        {
            e.printStackTrace();          
            throw new ResourceUpdateException(e.getMessage());
        }
		finally
        {
			try
            {
				if(statement != null)
					statement.close();
			}
			catch(SQLException sex) {
			}
			// Runs after the statement is closed, on success and on failure alike.
			closeConnection(conn, context);
		}

	}   
   
    


    
  public PathManager()
  {
      super(Path.class);
      // Creates the static helper only once, so later instances reuse the first one.
      if(cmcontent==null)
      {
          cmcontent = new Cmcontent();
      }
  }
  
  
  public void delete(Resource resource, RequestContext context)
        throws DeleteResourceException
  {
      // Delegates unchanged to the superclass, so paths get no extra cascade here.
      super.delete(resource, context);
  }
  
  public void add(Resource resource, RequestContext reqcontext)
      throws AddResourceException, DuplicateResourceException
  {    
      final String methodName = "add";
      resource.put("wcp_collectionName",
                   getResourceCollectionName());   
      ResourceContext rescontext = reqcontext.getResourceContext();   
      if (isTraceDebugEnabled()) {
          traceDebug(PathManager.class, methodName, "adding path guid: " + UserManager.getInstance().getGuidFromResource(resource,(Cmcontext)rescontext));
      }
      Path res = (Path)resource;
      Cmcontext context = (Cmcontext)rescontext;
      Path parentPath = null;
      String parentPathName = null;
      // Leading slashes are stripped, so "/a/b/" is inserted as "a/b/" and "///" ends as "/". Only
      // the local pathName changes; the resource keeps its original NAME.
      String pathName = ((PathGen)res).getNAME();

      //strip leading '/' unless the whole path is '/'
      while ((pathName.length() > 1) && (pathName.charAt(0) == '/'))
      {
          if (pathName.length() > 1)
          {
              pathName = pathName.substring(1, pathName.length());
          }
          else
          {
              pathName = "/";
          }
      }

      if (pathName == null)
      {
          pathName = "/";
      }

      if (isTraceDebugEnabled()) {
          traceDebug(PathManager.class, methodName, "adding path: " + pathName);
      }
      // special case, root as parent
   if (pathName.length() <= 1 )
   {
       if (isTraceDebugEnabled()) {
           traceDebug(PathManager.class, methodName, "'/' case");
       }
       // An empty name becomes the root. A one-character name other than "/", such as "a", is
       // rejected with AddResourceException.
       if (pathName.length() == 0 || 
          (pathName.length() == 1 && pathName.charAt(0) == '/'))
       {
           pathName = "/";
            // An existing root returns quietly rather than throwing DuplicateResourceException, so
            // creating default root paths twice does no harm.
            Path pathExists = (Path)findById(pathName, ((PathGen)res).getRESOURCECOLLECTION(), reqcontext);
            if (pathExists != null)
            {
                if (isTraceDebugEnabled()) {
                    traceDebug(PathManager.class, methodName, "'/' path already exists for collection " + ((PathGen)res).getRESOURCECOLLECTION());
                }
                    return;
            } 
            if (isTraceDebugEnabled()) {
                traceDebug(PathManager.class, methodName, "Create '/' path non-recursively");
            }
            // at this point fill in the metadata for root
            parentPath = new Path("/");          
            ((PathGen)parentPath).setRESOURCECOLLECTION(((PathGen)res).getRESOURCECOLLECTION());
                       
            // parentPath is an unsaved placeholder here. The root gets the same GUID through the
            // put below, and an empty SHAREDACL through the copy after the branches.
            Resourcecollection rc = new Resourcecollection();
            
            WPCPGuid pathGuid = UserManager.getInstance().getGuidFromResource(rc, context);
            ((Resource)parentPath).put("WPCPGUID", pathGuid.toString() );
            
            ((Resource)res).put("WPCPGUID", pathGuid.toString() );

            ((Resource)parentPath).put("SHAREDACL", "");             
       
       }
       else
       { 
            throw new AddResourceException("Cannot add path: " + pathName);
        }
    }
    else
    {
        if (isTraceDebugEnabled()) {
            traceDebug(PathManager.class, methodName, "non-root path case");
        }
        
        //Check to see if path already exists
        Cmcontent cmcontent = new Cmcontent();
        
        // The local cmcontent declared above shadows the static field for the rest of this branch,
        // which is why the insert names PathManager.cmcontent. A SQLException during the check
        // counts as "not existing", so the later insert may still hit the duplicate.
        boolean pathExists = false;
        try {
            pathExists =  cmcontent.doesRowExist(res, context.getCurrentWorkspaceName(), context);
        } catch (SQLException e1) {
            pathExists = false;
            e1.printStackTrace();
        }
        
        if(pathExists)
        {
            if (isTraceDebugEnabled()) {
                traceDebug(PathManager.class, methodName, "path being added already exists");
            }
            Path path = (Path) findById( ((PathGen)res).getNAME(), ((PathGen)res).getRESOURCECOLLECTION() , reqcontext) ;
            
            // A row already present but marked deleted is revived with UndeleteCommand and not
            // inserted again; a live row is a duplicate.
            if (WPCPMetadata.isResourceDeleted((Resource) path) ) {
                trace(methodName, "path is deleted - undeleting");
                // if path is deleted, undelete it
                try {
                    UndeleteCommand.undeletePathsOnly( path , context , null );
                } catch (Exception exc) {
                    throw new AddResourceException(exc.getMessage());
                }
                return;
            } 
            
            trace(methodName, "path is not deleted");
            throw new DuplicateResourceException();
        }
        else
        {
            if (isTraceDebugEnabled()) {
                traceDebug(PathManager.class, methodName, "path being added does not yet exist");
            }
        }
        
        // The search starts before the last character, so a trailing slash is skipped. "a/b/c/"
        // gives index 3 and parent "a/b/". "a/b" gives index 1 and parent "a/". "a/" gives -1 and
        // parent "/".
        int index = pathName.lastIndexOf('/', pathName.length()-2);
        if (index == -1 || (index == 0 && pathName.charAt(0) == '/')) //no separator char between right most and end chars
        {
            parentPathName = "/";
        }
        else
        {
            parentPathName = pathName.substring(0, index + 1);
        }
        if (isTraceDebugEnabled()) {
            traceDebug(PathManager.class, methodName, "parentPath: " + parentPathName);
        }

        //check to see if parent of this path already exists
        pathExists = false;
        // A found root counts as existing at once. Any other found parent is checked again with
        // doesRowExist for the current workspace, and is added if that check fails.
        parentPath = (Path) findById(parentPathName, ((PathGen)res).getRESOURCECOLLECTION(), reqcontext);
        
        if (parentPath != null)
        {
            if (isTraceDebugEnabled()) {
                traceDebug(PathManager.class, methodName, "parentPath GUID = " + UserManager.getInstance().getGuidFromResource(parentPath,(Cmcontext)rescontext));
            }
            if ( ((PathGen)parentPath).getNAME().equals("/") ) 
            {
                if (isTraceDebugEnabled()) {
                    traceDebug(PathManager.class, methodName, "parentPath is the root");
                }
                pathExists=true;
            } 
            else 
            {  
                if (isTraceDebugEnabled()) {
                    traceDebug(PathManager.class, methodName, "parentPath is not the root");
                }
                
                try {
                    pathExists =  cmcontent.doesRowExist(parentPath, context.getCurrentWorkspaceName(), context);
                } catch (SQLException e) {
                    pathExists = false;
                    e.printStackTrace();
                }
            }    
        }

        if (!pathExists)
        {
            if (isTraceDebugEnabled()) {
                traceDebug(PathManager.class, methodName, "begin add: " + parentPathName);
                traceDebug(PathManager.class, methodName, "parentPath does not exist");
            }
            // A parent that was not found is built from parentPathName and the child's collection.
            // The recursive add then climbs until it reaches a stored ancestor or the root.
            if (parentPath == null)
            {
                parentPath = new Path(parentPathName);    
                ((PathGen)parentPath).setRESOURCECOLLECTION(((PathGen)res).getRESOURCECOLLECTION());               
            }
            
            if (isTraceDebugEnabled()) {
                traceDebug(PathManager.class, methodName, "Recursively create path " + ((PathGen)parentPath).getId() );
            }
            add(parentPath, reqcontext);
            if (isTraceDebugEnabled()) {
                traceDebug(PathManager.class, methodName, "looking for parent path: " + parentPathName);
            }
            // The parent is fetched again after the recursive add so that its stored SHAREDACL can
            // be copied below. If it still cannot be found, the add fails.
            parentPath = (Path) findById(parentPathName,
                                         ((PathGen)res).getRESOURCECOLLECTION(), reqcontext);
            //make sure we added the parent
            if (parentPath == null)
            {
                if (isTraceDebugEnabled()) {
                    traceDebug(PathManager.class, methodName, "parent path creation of: " + parentPathName + " failed.");
                }
                throw new AddResourceException("Cannot add path: " + pathName+ " since parent path creation of " + parentPathName + " must have failed.  Resource could not be found");
            }
            if (isTraceDebugEnabled()) {
                traceDebug(PathManager.class, methodName, "end add: " + parentPathName);
            }
        }      
      }
      // Each child inherits its parent's SHAREDACL. For the root this is the empty value set on
      // the placeholder.
      res.put("SHAREDACL", ((PathGen)parentPath).get("SHAREDACL") ); 
      
      PreparedStatement statement = null;
      
      Connection conn = getConnection(reqcontext);
      
      // With no connection the insert is skipped silently, although any missing ancestors may
      // already have been inserted by the recursive add.
      if(conn == null)
      {
          return;
      }
      
      try
      {
          // Only NAME and RESOURCECOLLECTION are bound here; the remaining four placeholders are
          // left to performAdd.
          statement = conn.prepareStatement(insertSQLString);
          
          if (pathName == null)
          {
              statement.setNull(1, Types.VARCHAR);
          }
          else 
          {
              statement.setString(1, pathName);
          }

          String collectionName = ((PathGen)res).getRESOURCECOLLECTION();
          if (collectionName == null)
          {
              statement.setNull(2, Types.VARCHAR);
          }
          else
          {
              statement.setString(2, collectionName);
          }
          // Metadata is filled in from the resource and tagged with the PATH table before the
          // insert.
          WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(resource);
          WPCPMetadataAuthoringManager.fillInMetadataProperties(md, res, context);
          ((WpcpmetadataGen)md).put("WCP.TABLENAME", "PATH");

          if (isTraceDebugEnabled()) {
              traceDebug(PathManager.class, methodName, "db add of: " + pathName);
          }
          
          // The "resourceCreate" flag is present only while performAdd runs. The finally block
          // removes it again, so an exception cannot leave it in the context.
          context.put("resourceCreate","true");
          // Offset 2 tells performAdd that the first two placeholders are already bound.
          PathManager.cmcontent.performAdd(statement, 2,res,context);
          context.remove("resourceCreate");
      } 
      
      catch (SQLException sqle)
      {
          // A SQLException that DBUtility classifies as an existing row becomes
          // DuplicateResourceException carrying the path id. Any other is printed and wrapped in
          // AddResourceException.
          if (DBUtility.isAlreadyCreated(sqle))
                  throw new DuplicateResourceException(((PathGen)res).getId());

          sqle.printStackTrace();
          throw new AddResourceException(sqle.getMessage());
      }
      finally
      {
          if(context != null)
              context.remove("resourceCreate");
         
          try
          {
              if(statement != null)
              {
                  statement.close();
              }
          }
          catch(SQLException sex)
          {
              
          }
          closeConnection(conn,reqcontext);
      }
  }
  

    /**
     * Stores the collection in the Cmcontext under "WCPRESOURCECOLLECTION" before the lookup, and
     * the entry stays there afterwards. Any exception is printed and gives null, so callers cannot
     * tell "not found" from a failure.
     */
    public Resource findById(String name, String resourceCollection, RequestContext context) {
        
            try {
                ( (Cmcontext) context.getResourceContext()).put("WCPRESOURCECOLLECTION",resourceCollection);
                
                Resource res = cmcontent.findByID(name,context, (String) COLUMN_TABLE_MAP[0][1], this );
                
                return res;
            } catch ( Exception e) {
                e.printStackTrace();
                return null;
            }
        
    }
  
  /**
   * Factory used by convertResultRowToResource to build a Path from the NAME key.
   */
  protected PathGen createResource(String name)
  {
    return new Path(name);
  }

  public void createDefaultPathsForProject(String projectId, Cmcontext context)
    throws AddResourceException
  {
    createDefaultPathsForProject(projectId, "base", context);
  }
  
  /**
   * Each step runs on a clone of the context set to the edition workspace (by default "base") and
   * to the project. This leaves the caller's context with its own workspace and project, while
   * still sharing its transaction connection.
   */
  public void createDefaultPathsForProject(String projectId, String edition, Cmcontext context)
    throws AddResourceException
  {
  	final String methodName = "createDefaultPathsForProject";
  	if (isTraceEntryEnabled()) { traceEntry(PathManager.class, methodName, new Object[]{ projectId, edition, context }); }
    CmworkspaceManager wsm = new CmworkspaceManager();
    Cmworkspace basews = (Cmworkspace)wsm.findById(edition, projectId, context);

    Cmcontext baseContext = (Cmcontext)context.clone();

    baseContext.setCurrentWorkspace(basews);
    baseContext.setProjectId(projectId);

    ProjectsManager pm = new ProjectsManager();
    Projects p = (Projects)pm.findById(projectId, baseContext);
    // An unknown project ends the method without creating anything and without an exception.
    if (p != null)
    {
      baseContext.setProject(p);
    }
    else 
    {
    	if (isTraceDebugEnabled()) { traceExit(PathManager.class, methodName, "[project not found]"); }
    	return;
    }
    baseContext.setTransactionConnection(context.getTransactionConnection());

    ResourcecollectionManager rcm = new ResourcecollectionManager();

    // Adds a root "/" path for each default resource collection of the project that uses paths.
    List resCols = rcm.getDefaultResColsWhichUsePaths(projectId,context);

    RequestContext basereqcontext = PersonalizationContext.getRequestContext(new PznRequestObjectImplementor());

    basereqcontext.setResourceContext(baseContext);
    // A DuplicateResourceException for one collection is not rethrown and the loop goes on. Since
    // adding an existing root returns without throwing, such an exception comes only from the
    // database insert.
    for (int count = 0; count < resCols.size(); count++)
    {
	      Resourcecollection rc = (Resourcecollection)resCols.get(count);
	      Path newPath = new Path( "/"  );
	      ((PathGen)newPath).setRESOURCECOLLECTION(rc.getTYPE());
      try
      {
        add(newPath, basereqcontext);
      }
      catch (DuplicateResourceException drexc)
      {

      }
    }
    if (isTraceEntryEnabled()) { traceExit(PathManager.class, methodName, null); }
  }

  /**
   * Static trace at level L3 under the name "PathManager", usable from the static helpers.
   */
  protected static void trace(String method, String data) {
   Logger.trace(Logger.L3, "PathManager", method, data);
  }
  
    
    /**
     * Matches every path in the collection. For the Fileresource collection, names matching
     * "wcp/%" are also excluded. A QueryException is printed and the paths read so far are
     * returned, so the result is never null and may be empty.
     */
    public Path[] getCollectionPaths(String resourceCollection, RequestContext context)
    {
      	Logger.traceEntry(this, "getCollectionPaths", resourceCollection, context);

        SelectQuery query = new SelectQuery(); 
        Condition resourceCollectionCondition = new Condition(new Attribute("RESOURCECOLLECTION"), new Operator("="),
                                     new Value(resourceCollection, Types.VARCHAR));
        if (resourceCollection.equals(com.ibm.wcm.Fileresource.class.getName()))
        {
            //Get all but wcp-controlled files
            PredicateBase predicateBase[] = new PredicateBase[2];

            predicateBase[0] = resourceCollectionCondition;
            predicateBase[1] = new Condition(new Attribute("NAME"), QueryUtility.operatorNotLike,
                                             new Value("wcp/%", Types.VARCHAR));
            Predicate predicate = new Predicate(QueryUtility.operatorAND, predicateBase);

            query.setPredicate(predicate);
        }
        else
        {
            //By default, equals resource collection
            query.setPredicate(resourceCollectionCondition);
        }
        
        List list = new ArrayList();
        
        try
        {
            Enumeration enumeration = this.findResourcesByQuery(query, context);
        
            while (enumeration.hasMoreElements())
            {
                Path path = (Path)enumeration.nextElement();
                list.add(path);
            }
        } catch (com.ibm.websphere.query.base.QueryException e)
        {
            e.printStackTrace();
        }

        if (Logger.isTraceEnabled(Logger.EXIT))
        {
           Logger.traceExit(this, "getCollectionPaths", new Integer(list.size()));
        }
        return (Path[]) list.toArray(new Path[0]);
    }

  protected boolean hasPathColumn() {return false;}
  
  /**
   * Always returns null after printing a message; paths can only be found together with their
   * resource collection.
   */
  public Resource findById(String name, RequestContext context )
  {
  
      System.out.println("Path:findById Call 3 parameter findById, you must supply a resourceCollection");
      return null;
  }
  
  /**
   * This overload and the ResourceContext overloads below wrap the context in a fresh
   * RequestContext built from a new PznRequestObjectImplementor, then call the RequestContext
   * version.
   */
  public Resource findById(String name, String resourceCollection, ResourceContext context)
  {
    RequestContext reqcontext = PersonalizationContext.getRequestContext(new PznRequestObjectImplementor());
    reqcontext.setResourceContext(context);    
    return findById(name, resourceCollection, reqcontext);
  }

  public Enumeration findResourcesByQuery(com.ibm.websphere.query.base.Query query, ResourceContext context)
      throws com.ibm.websphere.query.base.QueryException
  {
    RequestContext reqcontext = PersonalizationContext.getRequestContext(new PznRequestObjectImplementor());
    reqcontext.setResourceContext(context);
    return findResourcesByQuery(query, reqcontext);
  }


  public void add(Resource resource, ResourceContext context)
      throws AddResourceException, DuplicateResourceException
  {
     RequestContext reqcontext = PersonalizationContext.getRequestContext(new PznRequestObjectImplementor());
     reqcontext.setResourceContext(context);
     add(resource, reqcontext);
  }



  public void sync(Resource resource, ResourceContext context)
      throws ResourceUpdateException
  {
     RequestContext reqcontext = PersonalizationContext.getRequestContext(new PznRequestObjectImplementor());
     reqcontext.setResourceContext(context);
     sync(resource, reqcontext);
  }



  public void delete(Resource resource, ResourceContext context)
                      throws DeleteResourceException
  {
     RequestContext reqcontext = PersonalizationContext.getRequestContext(new PznRequestObjectImplementor());
     reqcontext.setResourceContext(context);
    delete(resource, reqcontext);
  }


  public Path[] getCollectionPaths(String resourceCollection, ResourceContext context)
  {
     RequestContext reqcontext = PersonalizationContext.getRequestContext(new PznRequestObjectImplementor());
     reqcontext.setResourceContext(context);
     return getCollectionPaths(resourceCollection, reqcontext);
  }



  /**
   * Reads NAME through getResultSetVariableName so the column label also resolves in joined
   * queries. The key goes into resourceIds only after the metadata is set, and a SQLException
   * returns null.
   */
  protected Resource convertResultRowToResource(ResultSet result, Set resourceIds, RequestContext context)
  {
    Path res = null;
    String key = null;

    try
    {

      // This must match the primary key from the db
      // get how the result set labels this so it works with get or joins
      key = result.getString(getResultSetVariableName("PATH.NAME"));
      res = (Path)createResource(key);
      res.put("wcp_collectionName",
                   getResourceCollectionName());
      // set the columns variables

      ((PathGen)res).setRESOURCECOLLECTION(result.getString(getResultSetVariableName("PATH.RESOURCECOLLECTION")));

      WPCPMetadataAuthoringManager.setMetaProperties(result, res, context);
      resourceIds.add(key);
    }
    catch(SQLException e)
    {
      e.printStackTrace();
      res = null;
    }

    return res;
  }

  /**
   * Groups paths into lists keyed by depth, which is the number of "/" characters in the id. For
   * example "a/b/" has depth 2, while "/" and a slash-free "a" both have depth 0. Within each
   * list, paths keep their enumeration order.
   */
  public static Map createPathHierarchyMap( Enumeration paths ) {
    Map map = new HashMap(32);
    int maxDepth = 0;
    while ( paths.hasMoreElements() ) { // loop through the list of paths
        Path tempPath = (Path)paths.nextElement();
        String tempID = ((PathGen)tempPath).getId();
        trace( "createPathHierarchyMap()","tempPath = " + tempPath );
        trace( "createPathHierarchyMap()","tempID = " + tempID );
        int count = 0; // count = depth of this path
        if ( !tempID.equals( "/" )) // if not the root - compute depth of current resource
            for ( int i=0; i<tempID.length(); i++ )
                if ( tempID.charAt( i ) == '/' )
                    count += 1;
        if ( count > maxDepth ) maxDepth = count;
        Integer tempInteger = new Integer( count ); // key: depth
        List tempList = (List)map.get( tempInteger ); // retrieve existing: value
        if ( tempList==null ) { // if value does not exist: then
            tempList = new ArrayList(); // create new: value
            map.put( tempInteger, tempList ); // add key & value to HashMap
        }
        tempList.add( tempPath ); // add path to value's list
    } // end while more paths
    return map;
  }
  
  /**
   * Returns paths of the deepest level of of hierarchy
   * @param pathMap Map of paths created by createPathHierarchyMap()
   * @return List of paths.Paths of deepest level of hierarchy. Removes that group from the pathMap. 
   */
  public static List getDeepestPaths( Map pathMap ) {
    // Finds the largest depth key and removes its list, so repeated calls drain the map deepest
    // first. An empty map gives null, because key 0 is absent.
    List list = null;
    int maxPathDepth = 0;
    Iterator iter = pathMap.keySet().iterator();
    while ( iter.hasNext() ) {
          Integer pathDepth = (Integer) iter.next();
          if ( pathDepth.intValue() > maxPathDepth )
              maxPathDepth = pathDepth;
    }
    // remove from map the deepest list of paths
    trace( "getDeepestPath()","path depth = " + maxPathDepth );
    list = (List)pathMap.remove( new Integer(maxPathDepth) );
    return list;
  }
  /**
   * Returns parent paths for this path.
   * @param path the path to find parent paths for.
   * @param context the Cmcontext for accessing the database
   * @return List of the parent Paths for this path
   */
  public static List getParentPaths(Path path , Cmcontext context){
    // Builds prefixes one segment at a time and looks each up in the path's own collection;
    // prefixes with no stored row are skipped. For "a/b/c/" it looks up "a/" and "a/b/", and skips
    // "a/b/c/" because it is the path itself. The root "/" is not produced for names without a
    // leading slash.
    List list = new ArrayList();    
    PathManager manager = new PathManager();    
    String pathname = ((PathGen)path).getNAME();
    trace( "getParentPaths()","getting parent paths for: " + pathname );
    String buildpath = "";    
    int index = pathname.indexOf("/");
    
    while( index != -1 ){
       //first separator
       buildpath = buildpath + pathname.substring(0,   index+1);
       trace( "getParentPaths()","buildpath = " + buildpath );
       //dont add self
       if( !buildpath.equals( ((PathGen)path).getNAME() ))
       {
           Path nextPath =(Path)manager.findById(buildpath, ((PathGen)path).getRESOURCECOLLECTION(), context);
           if( nextPath != null ){
               trace( "getParentPaths()", "found the path" );
               list.add(nextPath);
           }
       }
       // When the separator is the last character, the remainder becomes empty, so indexOf returns
       // -1 and the loop ends.
       if( index+1 == pathname.length() ) pathname = "";    
       else pathname = pathname.substring(index+1 , pathname.length());    
       index = pathname.indexOf("/");
       
    }    
    return list;  
}
    
    
    
    
  /******************************************************************************
   * Are we tracing
   */
    protected boolean isTraceEntryEnabled() {
        // Entry and exit tracing is on when the Logger ENTRYEXIT level is enabled.
        return Logger.isTraceEnabled(Logger.ENTRYEXIT);
    }
    
    /******************************************************************************
     * log entry to method
     * @param classObj The class where the method is
     * @param methodName The name of the method
     * @param params The list of the parameters to the method
     */
    protected void traceEntry(Class classObj, String methodName, Object[] params) {
        Logger.traceEntry(classObj.getName(), methodName, params);
    }
    
    
    /******************************************************************************
     * log return from method
     * @param classObj The class where the method is
     * @param methodName The name of the method
     * @param returnValue The return value of the method
     */
    protected void traceExit(Class classObj, String methodName, Object returnValue) {
        Logger.traceExit(classObj.getName(), methodName, returnValue);
    }

    /******************************************************************************
     * Are we tracing debug messages
     */
    protected boolean isTraceDebugEnabled() {
        // The debug guard uses level L3, the same level at which traceDebug and trace write.
        return Logger.isTraceEnabled(Logger.L3);
    }
    
    /******************************************************************************
     * log message
     * @param classObj The class where the method is
     * @param methodName The name of the method
     * @param msg The message to log
     */
    protected void traceDebug(Class classObj, String methodName, String msg) {
        Logger.trace(Logger.L3, classObj.getName(), methodName, msg);
    }

}
