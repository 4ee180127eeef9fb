/*
 * Stores PathGen resources as rows of a PATH table with NAME and RESOURCECOLLECTION columns, and
 * reads them back, over a JDBC connection taken from the base class and released after each call.
 * Two static maps link property names to column names and SQL types. Each constructor gives the
 * base class copies of these maps and gives the originals to a Cmcontent helper. For add and sync,
 * that helper turns the base SQL into the statement that is prepared and binds the parameters left
 * after the fixed ones. Each add, delete and sync first stores the manager's collection name on
 * the resource under "wcp_collectionName", and streams are converted to and from XML in the single
 * format "IBMWCP".
 */
package com.ibm.wcm.resources.gen;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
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
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;
import com.ibm.websphere.personalization.resources.WriteResourceToStreamException;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class PathGenAuthoringManager extends SqlAuthoringManagerBase {
   protected static final String DEFAULT_PROTOCOL="SQL";
   /**
    * Created in every constructor from the shared static maps; add and sync hand it their base SQL
    * and let it bind the parameters after the fixed ones, and delete gives it the whole job.
    */
   protected Cmcontent cmContent;
   /**
    * Defaults to "PathGen"; the Map constructors replace it only when "wcp_collectionName" is
    * present and non-empty.
    */
   protected String resourceCollectionName="PathGen";
   /**
    * Table-qualified column names; convertResultRowToResource passes them through
    * getResultSetVariableName to get the label it reads from the result set.
    */
   protected static final String NAME_COLUMN = "PATH.NAME";
   protected static final String RESOURCECOLLECTION_COLUMN = "PATH.RESOURCECOLLECTION";
   protected static final String DELETE_SQL = "DELETE FROM PATH ";
   /**
    * Placeholder 1 is NAME and 2 is RESOURCECOLLECTION, the order in which add binds them before
    * passing 2 to performAdd.
    */
   protected static final String INSERT_SQL = "INSERT INTO PATH ( NAME, RESOURCECOLLECTION ) VALUES ( ?,  ? ) ";
   /**
    * Only placeholder 1 (RESOURCECOLLECTION) is bound here; sync passes index 1 to performSync,
    * which gets the statement with the NAME placeholder still unbound.
    */
   protected static final String UPDATE_SQL = "UPDATE PATH SET RESOURCECOLLECTION = ? WHERE ( NAME = ? ) ";
   /**
    * Keyed by property name; filled once in the static block and shared by every instance, while
    * the base class receives a fresh HashMap copy per constructor.
    */
   protected static final Map PROPERTY_COLUMN_MAP = new HashMap();
   protected static final Map PROPERTY_TYPE_MAP = new HashMap();
   private static final String IBM_WCP_STREAM_FORMAT="IBMWCP";
	private static final TraceComponent TC;
/**
 * Lazily cached Class objects; each use checks for null and calls loadClass on first use, so a
 * missing class surfaces as NoClassDefFoundError at that point.
 */
static Class pathGenClass,pathGenAuthoringManagerClass;
/**
 * Instance methods, so a subclass can supply other statement text; add and sync call through these
 * rather than reading the constants directly.
 */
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
 * Returns the live static map, not a copy, so changes through it reach every instance and later
 * constructors.
 */
public static Map getPropertyColumnMap() {
   return PROPERTY_COLUMN_MAP;
}
public static Map getPropertyTypeMap() {
   return PROPERTY_TYPE_MAP;
}
public PathGenAuthoringManager() {
   super (pathGenClass==null?(pathGenClass=loadClass("com.ibm.wcm.resources.gen.PathGen")):pathGenClass, new HashMap(getPropertyColumnMap()), new HashMap(getPropertyTypeMap()));
   this.cmContent=new Cmcontent(getPropertyColumnMap(),getPropertyTypeMap());
}
protected PathGenAuthoringManager(Class beanClass) {
   super (beanClass, new HashMap(getPropertyColumnMap()), new HashMap(getPropertyTypeMap()));
   this.cmContent=new Cmcontent(getPropertyColumnMap(),getPropertyTypeMap());
}
public PathGenAuthoringManager(Map propertiesMap) {
   super (pathGenClass==null?(pathGenClass=loadClass("com.ibm.wcm.resources.gen.PathGen")):pathGenClass, new HashMap(getPropertyColumnMap()), new HashMap(getPropertyTypeMap()));
   // propertiesMap must not be null; a null or empty value keeps the default collection name.
   String newResourceCollectionName = (String)propertiesMap.get("wcp_collectionName");
   if (newResourceCollectionName != null && newResourceCollectionName.length() > 0) {
       this.setResourceCollectionName(newResourceCollectionName);
   }
   this.cmContent=new Cmcontent(getPropertyColumnMap(),getPropertyTypeMap());
}
protected PathGenAuthoringManager(Map propertiesMap, Class beanClass) {
   super (beanClass, new HashMap(getPropertyColumnMap()), new HashMap(getPropertyTypeMap()));
   String newResourceCollectionName = (String)propertiesMap.get("wcp_collectionName");
   if (newResourceCollectionName != null && newResourceCollectionName.length() > 0) {
       this.setResourceCollectionName(newResourceCollectionName);
   }
   this.cmContent=new Cmcontent(getPropertyColumnMap(),getPropertyTypeMap());
}
public String getResourceCollectionName()
{
    return resourceCollectionName;
}
protected void setResourceCollectionName(String resourceCollectionName)
{
    this.resourceCollectionName = resourceCollectionName;
}
public void add(Resource resource, RequestContext context) throws AddResourceException, DuplicateResourceException {
this.traceEntry(pathGenAuthoringManagerClass==null?(pathGenAuthoringManagerClass=loadClass("com.ibm.wcm.resources.gen.PathGenAuthoringManager")):pathGenAuthoringManagerClass,"add", null);
// The collection name is on the resource before it reaches prepareForAdd.
resource.put("wcp_collectionName", this.getResourceCollectionName());       
   // A Resource that is not a PathGen fails here with ClassCastException before any connection is
   // taken.
   PathGen res=(PathGen)resource;   
   Connection conn=this.getConnection(context); 
   if (conn != null) {
      PreparedStatement statement=null; 
      try {
  
         statement=conn.prepareStatement(cmContent.prepareForAdd(this.getInsertSQL(),resource,context.getResourceContext()));  
  
         // A null NAME is bound as SQL NULL with the VARCHAR type instead of passing null to
         // setObject.
         if (res.getNAME() != null) {
            statement.setObject(1,res.getNAME(),Types.VARCHAR);  
         }  
         else {
            statement.setNull(1,Types.VARCHAR);  
         }  
  
         if (res.getRESOURCECOLLECTION() != null) {
            statement.setObject(2,res.getRESOURCECOLLECTION(),Types.VARCHAR);  
         }  
         else {
            statement.setNull(2,Types.VARCHAR);  
         }  
         // The 2 tells performAdd how many placeholders are already bound, so further bindings go
         // after them.
         cmContent.performAdd(statement,2,res,context.getResourceContext());  
      } 
      catch (SQLException e) { 
         // Vendor error codes are normalized first; -803 is treated as a duplicate key and
         // reported with the resource id, while every other SQLException becomes
         // AddResourceException.
         if(com.ibm.servlet.personalization.util.db.DBPortability.normalizeErrorCode(e,getDBPortabilityVendorCode(conn)) == -803)
            throw new DuplicateResourceException(res.getId()+":"+e.getLocalizedMessage()); 
         else {
            e.printStackTrace();
            throw new AddResourceException(e.getLocalizedMessage());
         }
      } 
      finally { 
         // A failure while closing the statement is only printed, so it never replaces the
         // exception already in flight, and the connection is closed in every case.
         try {  
            if (statement != null) {
               statement.close();  
            }  
         } 
         catch (SQLException e) { 
            e.printStackTrace();
         } 
         this.closeConnection(conn,context); 
      } 
// Reached only when no exception was thrown, so failed adds log an entry trace without an exit.
this.traceExit(pathGenAuthoringManagerClass==null?(pathGenAuthoringManagerClass=loadClass("com.ibm.wcm.resources.gen.PathGenAuthoringManager")):pathGenAuthoringManagerClass,"add", null);
	} else {
		// Without a connection nothing is prepared and the caller gets AddResourceException.
		String msg="connection is null";
this.traceDebug(pathGenAuthoringManagerClass==null?(pathGenAuthoringManagerClass=loadClass("com.ibm.wcm.resources.gen.PathGenAuthoringManager")):pathGenAuthoringManagerClass,"add", msg);
			throw new AddResourceException(msg);
	}
}
public void delete(Resource resource, RequestContext context) throws DeleteResourceException {
this.traceEntry(pathGenAuthoringManagerClass==null?(pathGenAuthoringManagerClass=loadClass("com.ibm.wcm.resources.gen.PathGenAuthoringManager")):pathGenAuthoringManagerClass,"delete", null);
resource.put("wcp_collectionName", this.getResourceCollectionName());
    try {
    	// Cmcontent performs the whole delete using this manager; a DeleteResourceException is
    	// printed and rethrown unchanged.
    	cmContent.delete(resource,context,this);
    }
    catch(DeleteResourceException e) {
    	e.printStackTrace();
 		throw e;
    }

this.traceExit(pathGenAuthoringManagerClass==null?(pathGenAuthoringManagerClass=loadClass("com.ibm.wcm.resources.gen.PathGenAuthoringManager")):pathGenAuthoringManagerClass,"delete", null);
}
public void sync(Resource resource, RequestContext context) throws ResourceUpdateException {
this.traceEntry(pathGenAuthoringManagerClass==null?(pathGenAuthoringManagerClass=loadClass("com.ibm.wcm.resources.gen.PathGenAuthoringManager")):pathGenAuthoringManagerClass,"sync", null);
resource.put("wcp_collectionName", this.getResourceCollectionName());
   PathGen res=(PathGen)resource;   
   Connection conn=this.getConnection(context);
   if (conn != null) {
      PreparedStatement statement=null;
      try {
         // prepareForSync receives the base UPDATE and returns the SQL that is actually prepared.
         statement=conn.prepareStatement(cmContent.prepareForSync(this.getUpdateSQL(),resource,context.getResourceContext()));
    
         if (res.getRESOURCECOLLECTION() != null) {
            statement.setObject(1,res.getRESOURCECOLLECTION(),Types.VARCHAR);    
         }    
         else {
            statement.setNull(1,Types.VARCHAR);    
         }    
         cmContent.performSync(statement,1,resource,context,this);  

      }
      catch (Exception e) {
         e.printStackTrace();
         throw new ResourceUpdateException(e.getLocalizedMessage());    
      }
      finally {
         try {    
            if (statement != null) {
               statement.close();    
            }    
         }
         catch (SQLException e) {
            e.printStackTrace();
         }
         this.closeConnection(conn,context);   
      }
this.traceExit(pathGenAuthoringManagerClass==null?(pathGenAuthoringManagerClass=loadClass("com.ibm.wcm.resources.gen.PathGenAuthoringManager")):pathGenAuthoringManagerClass,"sync", null);
	} else {
		String msg="connection is null";
this.traceDebug(pathGenAuthoringManagerClass==null?(pathGenAuthoringManagerClass=loadClass("com.ibm.wcm.resources.gen.PathGenAuthoringManager")):pathGenAuthoringManagerClass,"sync", msg);
			throw new ResourceUpdateException(msg);
	}
}
protected Resource convertResultRowToResource(ResultSet result, Set resourceIds, RequestContext context) {
this.traceEntry(pathGenAuthoringManagerClass==null?(pathGenAuthoringManagerClass=loadClass("com.ibm.wcm.resources.gen.PathGenAuthoringManager")):pathGenAuthoringManagerClass,"convertResultRowToResource", null);
   PathGen res=null;
   try {
      String key=null;
       // The NAME column is the resource key used for de-duplication below.
       key = result.getString(this.getResultSetVariableName(NAME_COLUMN));
      // Rows whose key was already seen return null. Example: two rows with NAME "a" yield a
      // PathGen for the first and null for the second, because "a" was added to resourceIds.
      if(resourceIds.contains(key)==false) {
if(this.isTraceDebugEnabled()) this.traceDebug(pathGenAuthoringManagerClass==null?(pathGenAuthoringManagerClass=loadClass("com.ibm.wcm.resources.gen.PathGenAuthoringManager")):pathGenAuthoringManagerClass,"convertResultRowToResource", "found new resource with id='"+key+"'");
         res=this.createResource(key);    
res.put("wcp_collectionName", this.getResourceCollectionName());
         res.setRESOURCECOLLECTION(result.getString(this.getResultSetVariableName(RESOURCECOLLECTION_COLUMN)));    
     
         // Metadata properties are read from the same result row and set on the new resource.
         WPCPMetadataAuthoringManager.setMetaProperties(result, res, context);
         // The key is recorded only after every column was read without error; on SQLException the
         // method returns null.
         resourceIds.add(key);    
      }    
   }
   catch (SQLException e) {
      e.printStackTrace(); 
      res=null;
   }
this.traceExit(pathGenAuthoringManagerClass==null?(pathGenAuthoringManagerClass=loadClass("com.ibm.wcm.resources.gen.PathGenAuthoringManager")):pathGenAuthoringManagerClass,"convertResultRowToResource", null);
   return res;
}
/**
 * convertResultRowToResource calls this once for each key not yet seen.
 */
protected PathGen createResource(String NAME) {
   return new PathGen(NAME);
}
public boolean areDynamicAttributesSupported() {
   return true;
}
/**
 * The format is compared case-sensitively here, and a null format throws NullPointerException; a
 * null parsed resource is returned as null without the collection name.
 */
public Resource createResourceFromStream(InputStreamReader inputStream, RequestContext context, String format) throws CreateResourceFromStreamException {
if (format.equals(IBM_WCP_STREAM_FORMAT)) { 
        PathGen res = (PathGen)XMLUtility.createResourceFromXML(inputStream,this.getClass().getClassLoader());
	if ( res != null ) {
           res.put("wcp_collectionName", this.getResourceCollectionName());
	}   
		return (Resource)res;
} else {
			throw new CreateResourceFromStreamException("Resource stream format not supported by this manager - " + format);
    }
}
/**
 * A null array gives an empty enumeration; null entries are kept in the result but not stamped
 * with the collection name.
 */
public Enumeration createResourcesFromStream(InputStreamReader inputStream, RequestContext context, String format) throws CreateResourceFromStreamException {
if (format.equals(IBM_WCP_STREAM_FORMAT)) { 
        Object[] resources = (Object[])XMLUtility.createResourcesFromXML(inputStream,this.getClass().getClassLoader());
	Vector resObjs = new Vector();
	if ( resources != null ) { 
	   for ( int i=0; i<resources.length; i++ ) {
	      PathGen res = (PathGen)resources[i];
              if ( res != null ) {
                 res.put("wcp_collectionName", this.getResourceCollectionName());
              }
	      resObjs.addElement(res);
	   } 
 	} 
        return resObjs.elements();
} else {
			throw new CreateResourceFromStreamException("Resource stream format not supported by this manager - " + format);
    }
}
public void writeResourceToStream(OutputStreamWriter outputStream, Resource resource, RequestContext context, String format) throws WriteResourceToStreamException {
// Unlike the other stream methods, this comparison ignores case, so "ibmwcp" is accepted for a
// single write.
if (format.equalsIgnoreCase(IBM_WCP_STREAM_FORMAT)) { 
   	XMLUtility.createXMLFromObject(resource,outputStream);
} else {
		throw new WriteResourceToStreamException("Resource stream format not supported by this manager - " + format);
	}
}
public void writeResourcesToStream(OutputStreamWriter outputStream, Enumeration resources, RequestContext context, String format) throws WriteResourceToStreamException {
if (format.equals(IBM_WCP_STREAM_FORMAT)) { 
   	// The enumeration is drained into a Vector so XMLUtility receives the whole list at once; the
   	// caller's enumeration is exhausted afterwards.
   	Vector objList = new Vector();
   	while(resources.hasMoreElements()) {
        	objList.addElement(resources.nextElement());
      }
      XMLUtility.createXMLFromObjects(objList,outputStream);
} else {
		throw new WriteResourceToStreamException("Resource stream format not supported by this manager - " + format);
	}
}
public String[] getSupportedStreamFormats() {
   return new String[]{IBM_WCP_STREAM_FORMAT};
}
/**
 * The base class is initialized with an empty array of managers. Cmcontent receives the PathGen
 * class name and the same fixed string either way, plus the context only when it is non-null; an
 * InitException is printed and rethrown.
 */
public void init(RequestContext context) throws InitException {
   try {
	super.init(new SqlAuthoringManagerBase[0], context);

	if (context != null) {
	  	cmContent.init((pathGenClass==null?(pathGenClass=loadClass("com.ibm.wcm.resources.gen.PathGen")):pathGenClass).getName(), context,"5.0.20030611-2228");
	} else {
	  	cmContent.init((pathGenClass==null?(pathGenClass=loadClass("com.ibm.wcm.resources.gen.PathGen")):pathGenClass).getName(),"5.0.20030611-2228");
	}
   } catch (InitException e) {
		e.printStackTrace();
		throw e;
   }
}

static {
   // "pzn.id" and "NAME" both map to PATH.NAME, so the id property and the NAME property resolve
   // to the same VARCHAR column.
   PROPERTY_COLUMN_MAP.put("pzn.id", NAME_COLUMN);
   PROPERTY_TYPE_MAP.put("pzn.id", new Integer(Types.VARCHAR));

   PROPERTY_COLUMN_MAP.put("NAME", NAME_COLUMN);
   PROPERTY_TYPE_MAP.put("NAME", new Integer(Types.VARCHAR));

   PROPERTY_COLUMN_MAP.put("RESOURCECOLLECTION", RESOURCECOLLECTION_COLUMN);
   PROPERTY_TYPE_MAP.put("RESOURCECOLLECTION", new Integer(Types.VARCHAR));

// TC is assigned after the maps are filled; every trace method below reads it, so it must be set
// before any instance traces.
TC = Tr.register(pathGenAuthoringManagerClass==null?
	(pathGenAuthoringManagerClass=loadClass("com.ibm.wcm.resources.gen.PathGenAuthoringManager")):pathGenAuthoringManagerClass,
	"IBM WebSphere Portal content publishing", null);
}

    protected boolean isTraceEntryEnabled() {
    return TC.isEntryEnabled();
  }
    /**
     * The message "Class#method - p1, p2, " is built only when entry tracing is on, which avoids
     * string work otherwise; a null element in params would throw NullPointerException, though
     * every call here passes null.
     */
    protected void traceEntry(Class classObj, String methodName, Object[] params) {
     if (TC.isEntryEnabled()) {
        String msg =  classObj.getName() +"#"+methodName;
        if (params != null) {
            msg += " - ";
            for (int i = 0; i < params.length; i++)
                msg += params[i].toString() + ", ";
        }
        Tr.entry(TC, msg);
      }
    }
  
    /**
     * Also gated on the entry flag, not a separate exit flag; a null returnValue prints as "null".
     */
    protected void traceExit(Class classObj, String methodName, Object returnValue)
    {
    if (TC.isEntryEnabled())
        Tr.exit(TC, classObj.getName() + "#" + methodName + " - " + returnValue);
    }
  
    protected boolean isTraceDebugEnabled() {
    return TC.isDebugEnabled();
    }
  
    protected void traceDebug(Class classObj,String methodName, String msg) {
    if (TC.isDebugEnabled())
        Tr.debug(TC, classObj.getName() + "#" +methodName + " - " + msg);
    }

    /**
     * ClassNotFoundException is turned into NoClassDefFoundError, an Error, so callers such as
     * constructors and the static block need no catch.
     */
    static Class loadClass(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException ex) {
		throw new NoClassDefFoundError(ex.getMessage());
	    }
    }
}
