/*
 * Persists WCMSubscribed resources to the WCMSUBSCRIBED table through prepared SQL, and reads and
 * writes them as XML streams. Static maps translate property names to column names and SQL types;
 * each constructor gives copies of them to the base class and the originals to a Cmcontent helper,
 * which can rewrite the SQL, finish binding, and carry out deletes. add and sync bind the
 * resource's own fields as the leading parameters, hand the last bound index to Cmcontent, and
 * close the statement and connection in finally blocks. Every resource that passes through is
 * tagged with this manager's collection name under "wcp_collectionName".
 */
package com.ibm.wcm.resources.gen;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.resources.Cmcontent;
import com.ibm.wcm.resources.ICmcontent;
import com.ibm.wcm.resources.SqlAuthoringManagerBase;
import com.ibm.wcm.resources.WCMSubscribed;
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
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class WCMSubscribedGenAuthoringManager extends SqlAuthoringManagerBase{
	/**
	 * managerClass is declared further down but has no initializer, so the class stored into it
	 * while this field is initialized is not reset afterwards.
	 */
	private static final TraceComponent TC = Tr.register(WCMSubscribedGenAuthoringManager.managerClass==null?(WCMSubscribedGenAuthoringManager.managerClass=classForName("com.ibm.wcm.resources.gen.WCMSubscribedGenAuthoringManager")):WCMSubscribedGenAuthoringManager.managerClass,"IBM WebSphere Portal content publishing",null);
	protected static final String DEFAULT_PROTOCOL="SQL";
	protected ICmcontent cmContent;
	/**
	 * Default collection name; the Map constructor may replace it.
	 */
	protected String resourceCollectionName="WCMSubscribed";
	
	protected static final String WCMGUIDSUBTO_COLUMN="WCMSUBSCRIBED.WCMGUIDSUBTO";
	protected static final String WCMISPATH_COLUMN="WCMSUBSCRIBED.WCMISPATH";
	protected static final String WCMRESOURCECOL_COLUMN="WCMSUBSCRIBED.WCMRESOURCECOL";
	protected static final String WCMSUBID_COLUMN="WCMSUBSCRIBED.WCMSUBID";
	protected static final String DELETE_SQL="DELETE FROM WCMSUBSCRIBED ";
	/**
	 * Placeholder order is WCMGUIDSUBTO, WCMISPATH, WCMRESOURCECOL, WCMSUBID, which add binds as
	 * indexes 1 to 4.
	 */
	protected static final String INSERT_SQL="INSERT INTO WCMSUBSCRIBED ( WCMGUIDSUBTO, WCMISPATH, WCMRESOURCECOL, WCMSUBID ) VALUES ( ?,  ?,  ?,  ? ) ";
	/**
	 * sync binds only the first three placeholders; the WCMSUBID key in the WHERE clause is left
	 * to the Cmcontent call that is given the index 3.
	 */
	protected static final String UPDATE_SQL="UPDATE WCMSUBSCRIBED SET WCMGUIDSUBTO = ?, WCMISPATH = ?, WCMRESOURCECOL = ? WHERE ( WCMSUBID = ? ) ";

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
	 * Two property names, "pzn.id" and "wcmsubid", both map to the WCMSUBID column.
	 */
	protected static final Map PROPERTY_COLUMN_MAP=new HashMap();
	protected static final Map PROPERTY_TYPE_MAP=new HashMap();
	static{
	  // property column map.
	  PROPERTY_COLUMN_MAP.put("pzn.id", WCMSUBID_COLUMN);    
	  PROPERTY_COLUMN_MAP.put("wcmguidsubto", WCMGUIDSUBTO_COLUMN);
	  PROPERTY_COLUMN_MAP.put("wcmispath", WCMISPATH_COLUMN);
	  PROPERTY_COLUMN_MAP.put("wcmresourcecol", WCMRESOURCECOL_COLUMN);
	  PROPERTY_COLUMN_MAP.put("wcmsubid", WCMSUBID_COLUMN);
	  
	  // property type map.
	  PROPERTY_TYPE_MAP.put("pzn.id", new Integer(Types.VARCHAR));
	  PROPERTY_TYPE_MAP.put("wcmguidsubto", new Integer(Types.VARCHAR));
	  // WCMISPATH is the one CHAR column; add and sync bind it with Types.CHAR to match.
	  PROPERTY_TYPE_MAP.put("wcmispath", new Integer(Types.CHAR));
	  PROPERTY_TYPE_MAP.put("wcmresourcecol", new Integer(Types.VARCHAR));
	  PROPERTY_TYPE_MAP.put("wcmsubid", new Integer(Types.VARCHAR));
	}
	public static Map getPropertyColumnMap() {
		return PROPERTY_COLUMN_MAP;
	}

	public static Map getPropertyTypeMap() {
		return PROPERTY_TYPE_MAP;
	}

	/**
	 * One row giving table, key column, key property name and the key's Java type name; Cmcontent
	 * receives it in init, delete and sync.
	 */
	private static final Object[][] COLUMN_TABLE_MAP = {
		{"WCMSUBSCRIBED", "WCMSUBID","wcmsubid", (WCMSubscribedGenAuthoringManager.stringClass==null?(WCMSubscribedGenAuthoringManager.stringClass=classForName("java.lang.String")):WCMSubscribedGenAuthoringManager.stringClass).getName()},
	};
	private static final String IBM_WCP_STREAM_FORMAT="IBMWCP";

	public WCMSubscribedGenAuthoringManager(){
		// The base class gets its own copies of the static maps, so changes made through the base
		// class leave the shared statics untouched; Cmcontent gets the shared originals.
		super((wcmSubscribedClass==null?(wcmSubscribedClass=classForName("com.ibm.wcm.resources.WCMSubscribed")):wcmSubscribedClass), new HashMap(getPropertyColumnMap()), new HashMap(getPropertyTypeMap())); 
		cmContent=new Cmcontent(getPropertyColumnMap(),getPropertyTypeMap());
	}

	public WCMSubscribedGenAuthoringManager(Map propertiesMap){
		super((wcmSubscribedClass==null?(wcmSubscribedClass=classForName("com.ibm.wcm.resources.WCMSubscribed")):wcmSubscribedClass), new HashMap(getPropertyColumnMap()), new HashMap(getPropertyTypeMap())); 
		// The name is replaced only when present and non-empty, so an empty value keeps
		// "WCMSubscribed"; a null propertiesMap throws NullPointerException here.
		String newResourceCollectionName= (String) propertiesMap.get("wcp_collectionName");
		if(newResourceCollectionName!=null)
			if(newResourceCollectionName.length()>0)
				setResourceCollectionName( newResourceCollectionName);
		cmContent=new Cmcontent(getPropertyColumnMap(),getPropertyTypeMap());
	}
	
	public String getResourceCollectionName() {
		return resourceCollectionName;
	}

	protected void setResourceCollectionName(String resourceCollectionName) {
		this.resourceCollectionName = resourceCollectionName;
	}

	public void add(Resource resource, RequestContext context) throws AddResourceException,DuplicateResourceException{
		Tr.entry(TC, "com.ibm.wcm.resources.WCMSubscribedGenAuthoringManager#add" );
		// The collection name is stored before the cast, so the resource is tagged even if the
		// cast then fails.
		resource.put("wcp_collectionName",getResourceCollectionName());
		WCMSubscribed res= (WCMSubscribed)resource;
		// With a null connection only an error trace is written and the method returns normally
		// without inserting anything.
		Connection conn=getConnection(context);
		if(conn!=null){
			PreparedStatement statement=null;
			try{
				// The SQL actually prepared is whatever Cmcontent returns for this request's
				// resource context, built from the base insert.
				String sql=cmContent.prepareForAdd(getInsertSQL(),resource,context.getResourceContext());
				statement=conn.prepareStatement(sql);
				{
					// Each field is bound with an explicit SQL type, and a null value goes through
					// setNull with the same type so the driver still knows the column type.
					if( res.getWcmguidsubto()!=null)
						statement.setObject(1, res.getWcmguidsubto(), Types.VARCHAR);
					else
						statement.setNull(1,Types.VARCHAR);
				}

				{
					if( res.getWcmispath()!=null)
						statement.setObject(2, res.getWcmispath(), Types.CHAR);
					else
						statement.setNull(2,Types.CHAR);
				}

				{
					if( res.getWcmresourcecol()!=null)
						statement.setObject(3, res.getWcmresourcecol(), Types.VARCHAR);
					else
						statement.setNull(3,Types.VARCHAR);
				}

				{
					if( res.getWcmsubid()!=null)
						statement.setObject(4, res.getWcmsubid(), Types.VARCHAR);
					else
						statement.setNull(4,Types.VARCHAR);
				}

				// 4 is the last index bound above, so Cmcontent continues binding from there.
				cmContent.performAdd(statement,4,res,context.getResourceContext());

			}catch(SQLException e){
				// check if it's a duplicate entry exception
				if(e.getErrorCode()==(GlobalSettings.databaseType.equalsIgnoreCase("oracle")?1:-803)){
					throw new DuplicateResourceException(res.getId()+":"+e.getLocalizedMessage());
				}else{
					e.printStackTrace();
					throw new AddResourceException(e.getLocalizedMessage());
				}
			}finally{
				// The close has its own try so that a failure there still lets closeConnection
				// run.
				try{
					if(statement!=null)
						statement.close();
				}catch(SQLException e){
					e.printStackTrace(); 
				}
				closeConnection(conn,context);
			}
		}else{
			Tr.error(TC, "connection is null in com.ibm.wcm.resources.WCMSubscribedGenAuthoringManager#add" );
		}
		Tr.exit(TC, "com.ibm.wcm.resources.WCMSubscribedGenAuthoringManager#add" );
	}

	public void delete(Resource resource, RequestContext context) throws DeleteResourceException {
		Tr.entry(TC, "com.ibm.wcm.resources.WCMSubscribedGenAuthoringManager#delete" );
		resource.put("wcp_collectionName",getResourceCollectionName());
		try{
			// Deletion is done entirely by Cmcontent using the key table and this manager; a
			// failure is printed and rethrown unchanged.
			cmContent.delete(COLUMN_TABLE_MAP,resource, context,this);
		}catch(DeleteResourceException e){
			e.printStackTrace();
			throw e;
		}
		Tr.exit(TC, "com.ibm.wcm.resources.WCMSubscribedGenAuthoringManager#delete" );
	}

	public void sync(Resource resource, RequestContext context) throws ResourceUpdateException {
		Tr.entry(TC, "com.ibm.wcm.resources.WCMSubscribedGenAuthoringManager#sync" );
		resource.put("wcp_collectionName",getResourceCollectionName());
		WCMSubscribed res= (WCMSubscribed)resource;
		Connection conn=getConnection(context);
		if(conn!=null){
			PreparedStatement statement=null;
			try{
				String sql=cmContent.prepareForSync(getUpdateSQL(),resource,context.getResourceContext());
				statement=conn.prepareStatement(sql);
				{
					if( res.getWcmguidsubto()!=null)
						statement.setObject(1, res.getWcmguidsubto(), Types.VARCHAR);
					else
						statement.setNull(1,Types.VARCHAR);
				}

				{
					if( res.getWcmispath()!=null)
						statement.setObject(2, res.getWcmispath(), Types.CHAR);
					else
						statement.setNull(2,Types.CHAR);
				}

				{
					if( res.getWcmresourcecol()!=null)
						statement.setObject(3, res.getWcmresourcecol(), Types.VARCHAR);
					else
						statement.setNull(3,Types.VARCHAR);
				}

				// 3 is the last index bound above; any exception from preparing or running, SQL or
				// not, is wrapped in a ResourceUpdateException.
				cmContent.performSync(statement,3,resource, context,this,COLUMN_TABLE_MAP);
			}catch(Exception e){ 
				e.printStackTrace();
				throw new ResourceUpdateException(e.getLocalizedMessage());
			}finally{
				try{
					if(statement!=null)
						statement.close();
				}catch(SQLException e){
					e.printStackTrace(); 
				}
				closeConnection(conn,context);
			}
		}else{
			Tr.error(TC, "connection is null in com.ibm.wcm.resources.WCMSubscribedGenAuthoringManager#sync" );
		}
		Tr.exit(TC, "com.ibm.wcm.resources.WCMSubscribedGenAuthoringManager#sync" );
	}

	/**
	 * Called once per result row; resourceIds holds ids already turned into resources, so a row
	 * whose id was seen before returns null, as does any row that raises SQLException.
	 */
	protected Resource convertResultRowToResource(ResultSet result, Set resourceIds, RequestContext context) {
		Tr.entry(TC, "com.ibm.wcm.resources.WCMSubscribedGenAuthoringManager#convertResultRowToResource" );
		WCMSubscribed res=null;
		try{
			String key=null;
			{key= result.getString(getResultSetVariableName(WCMSUBID_COLUMN));}
			if(resourceIds.contains(key)==false){
				Tr.debug(TC, "found new resource with id='" + key + "'");
				res=createResource(key);
				res.put("wcp_collectionName",getResourceCollectionName());
				res.setWcmguidsubto(result.getString(getResultSetVariableName(WCMGUIDSUBTO_COLUMN)));
				res.setWcmispath(result.getString(getResultSetVariableName(WCMISPATH_COLUMN)));
				res.setWcmresourcecol(result.getString(getResultSetVariableName(WCMRESOURCECOL_COLUMN)));
				// Metadata properties are copied from the same row by
				// WPCPMetadataAuthoringManager.
				WPCPMetadataAuthoringManager.setMetaProperties(result,res,context);
				// The id is recorded only after every field was read, so a row that failed does
				// not block a later row with the same id.
				resourceIds.add(key);
			}
		}catch(SQLException e){
			e.printStackTrace();
			res=null;
		}
		Tr.exit(TC, "com.ibm.wcm.resources.WCMSubscribedGenAuthoringManager#convertResultRowToResource" );
		return res;
	}
		
	
	protected WCMSubscribed createResource(String wcmsubid) {
		return new WCMSubscribed(wcmsubid);
	}


	public boolean areDynamicAttributesSupported() {
		return true;
	}


	public Resource createResourceFromStream(InputStreamReader inputStream, RequestContext context, String format) throws CreateResourceFromStreamException {
		// The format must match exactly, case included; any other value throws.
		if(format.equals(IBM_WCP_STREAM_FORMAT)){
			WCMSubscribed res=(WCMSubscribed) XMLUtility.createResourceFromXML(inputStream,this.getClass().getClassLoader());
			res.put("wcp_collectionName",getResourceCollectionName());
			return res;
		}else
			throw new CreateResourceFromStreamException("Resource stream format not supported by this manager - " + format);
	}


	public Enumeration createResourcesFromStream(InputStreamReader inputStream, RequestContext context, String format) throws CreateResourceFromStreamException {
		if(format.equals(IBM_WCP_STREAM_FORMAT)){
			Object[] resources=(Object[])XMLUtility.createResourcesFromXML(inputStream,this.getClass().getClassLoader());
			Hashtable resObjs=new Hashtable();
			for(int i=0;i<resources.length;i++){
				WCMSubscribed res=(WCMSubscribed) resources[i];
				res.put("wcp_collectionName",getResourceCollectionName());
				// The Hashtable is keyed by resource and its keys are returned, so the enumeration
				// order is set by hashing rather than by the stream, and resources that are equal
				// by equals collapse to one.
				resObjs.put(res,res.getId());
			}
			return resObjs.keys();
		}else
			throw new CreateResourceFromStreamException("Resource stream format not supported by this manager - " + format);
	}


	public void writeResourceToStream(OutputStreamWriter outputStream, Resource resource, RequestContext context, String format) throws WriteResourceToStreamException {
		// Unlike the other stream methods, the format here is matched ignoring case.
		if(format.equalsIgnoreCase(IBM_WCP_STREAM_FORMAT)){
			XMLUtility.createXMLFromObject(resource,outputStream);
		}else{
			throw new WriteResourceToStreamException("Resource stream format not supported by this manager - " + format);
		}
		
	}


	public void writeResourcesToStream(OutputStreamWriter outputStream, Enumeration resources, RequestContext context, String format) throws WriteResourceToStreamException {
		if(format.equals(IBM_WCP_STREAM_FORMAT)){
			Vector objList=new Vector();
			// The enumeration is drained into the Vector, so the caller's enumeration is exhausted
			// afterwards.
			while(resources.hasMoreElements()){
				objList.addElement(resources.nextElement());
			}
			XMLUtility.createXMLFromObjects(objList,outputStream);
		}else{
			throw new WriteResourceToStreamException("Resource stream format not supported by this manager - " + format);
		}
	}


	public String[] getSupportedStreamFormats() {
		return new String[]{IBM_WCP_STREAM_FORMAT};
	}
	
	
	public void init(RequestContext context) throws InitException{
		try {
			// The base class is initialized first with an empty manager array, then Cmcontent;
			// without a context Cmcontent is initialized from the class name and key table alone.
			super.init(new SqlAuthoringManagerBase[] {}, context);
			if( context!=null){
				cmContent.init((wcmSubscribedClass==null?(wcmSubscribedClass=classForName("com.ibm.wcm.resources.WCMSubscribed")):wcmSubscribedClass).getName(), COLUMN_TABLE_MAP,context);
			}else{
				cmContent.init((wcmSubscribedClass==null?(wcmSubscribedClass=classForName("com.ibm.wcm.resources.WCMSubscribed")):wcmSubscribedClass).getName(), COLUMN_TABLE_MAP);
			}
		}catch ( InitException e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * These three class caches start null and are filled on first use by classForName, in static
	 * initializers, constructors and init.
	 */
	static Class managerClass;
	static Class stringClass;
	static Class wcmSubscribedClass;
	// Loads a class by name, turning a missing class into a NoClassDefFoundError.
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
