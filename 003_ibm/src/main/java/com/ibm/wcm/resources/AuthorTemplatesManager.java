/*
 * Stores and looks up authoring template rows in the AUTHORTEMPLATES table. Each row holds add,
 * preview, show and edit view names and is keyed by RESTYPE and PROJECTID. Every data method
 * follows the same pattern: it takes a JDBC connection from DBUtility for the context, wraps it in
 * a DatabaseConnection, and builds statement metadata from one of the SQL getters. It then binds
 * VARCHAR parameters, executes, and detaches and closes the connection in a finally block. Lookups
 * run findById, then findResourcesByProperty, then findResourcesByQuery (which adds the Cmcontext
 * project filter), then the protected findResourcesByQueryString, which turns rows into
 * AuthorTemplates. Static helpers resolve a view name for a resource type through one shared
 * manager instance.
 */
package com.ibm.wcm.resources;

import com.ibm.db.DataException;
import com.ibm.db.DatabaseConnection;
import com.ibm.db.SQLStatement;
import com.ibm.db.SelectResult;
import com.ibm.db.SelectStatement;
import com.ibm.db.Statement;
import com.ibm.db.StatementMetaData;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.resources.QueryLanguageNotSupportedException;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceContext;
import com.ibm.websphere.personalization.resources.ResourceDomain2;
import com.ibm.websphere.personalization.resources.ResourceManager2;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;
import com.ibm.websphere.query.base.Attribute;
import com.ibm.websphere.query.base.Condition;
import com.ibm.websphere.query.base.ISelectQueryCallback;
import com.ibm.websphere.query.base.Operator;
import com.ibm.websphere.query.base.Query;
import com.ibm.websphere.query.base.QueryException;
import com.ibm.websphere.query.base.SelectQuery;
import com.ibm.websphere.query.base.Value;
import com.ibm.websphere.query.callbacks.SqlSelectQueryCallback;

import java.sql.Connection;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Acts as both the domain and the manager for AuthorTemplates resources. getForUpdate and
 * findResourcesByQuery cast the context to Cmcontext, so other context types fail there.
 */
public class AuthorTemplatesManager implements ResourceDomain2, ResourceManager2 {

	/**
	 * One-based column positions in the order selectSQLString lists them.
	 * convertResultRowToResource reads by these positions, so reordering the SELECT columns means
	 * changing these too.
	 */
	private static final int RESTYPE_COLUMN = 1;
	private static final int PROJECTID_COLUMN = 2;
	private static final int ADDVIEW_COLUMN = 3;
	private static final int PREVIEW_COLUMN = 4;
	private static final int SHOWVIEW_COLUMN = 5;
	private static final int EDITVIEW_COLUMN = 6;

	
    /**
     * Has no WHERE clause. findResourcesByQueryString appends the caller's clause after a single
     * space.
     */
    protected String selectSQLString = "SELECT RESTYPE, PROJECTID, ADDVIEW, PREVIEW, SHOWVIEW, EDITVIEW FROM AUTHORTEMPLATES";
    protected String deleteSQLString = "DELETE FROM AUTHORTEMPLATES WHERE ( ( RESTYPE = ? ) AND ( PROJECTID = ? ) )";  
    protected String insertSQLString = "INSERT INTO AUTHORTEMPLATES ( RESTYPE, PROJECTID, ADDVIEW, PREVIEW, SHOWVIEW, EDITVIEW  ) VALUES ( ?, ?, ?, ?, ?, ? )";
    /**
     * Placeholder order is the four view columns first, then the two key columns. sync registers
     * and binds its parameters in this same order.
     */
    protected String updateSQLString = "UPDATE AUTHORTEMPLATES SET ADDVIEW = ?, PREVIEW = ?, SHOWVIEW = ?, EDITVIEW = ? WHERE ( ( RESTYPE = ? ) AND ( PROJECTID = ? ) )";
    protected String selectForUpdateSQLString = "SELECT RESTYPE, PROJECTID, ADDVIEW, PREVIEW, SHOWVIEW, EDITVIEW FROM AUTHORTEMPLATES WHERE ( ( RESTYPE = ? ) AND ( PROJECTID = ? ) ) ";
    
    
    public AuthorTemplatesManager() {
    }

    /**
     * The data methods read SQL only through these getters, so a subclass that overrides a getter
     * changes the statement that runs.
     */
    public String getSelectSQLString() {
        return selectSQLString;
    }
    
    public String getDeleteSQLString() {
        return deleteSQLString;
    }
    
    public String getInsertSQLString() {
        return insertSQLString;
    }
    
    public String getUpdateSQLString() {
        return updateSQLString;
    }
    
    public String getSelectForUpdateSQLString() {
        return selectForUpdateSQLString;
    }
    
    
    /**
     *  This method inserts a new row into the AUTHORTEMPLATES table.
     */
    public void add( Resource resource, ResourceContext context)
        throws AddResourceException, DuplicateResourceException
    {
        // The connection comes from the context. A null connection is reported as
        // AddResourceException before any statement work starts.
        SQLStatement sqlStatement = new SQLStatement();
        Connection conn = DBUtility.getDBConnection(context);
        if (conn == null) throw new AddResourceException("couldNotRetrieveDBConnection");
        DatabaseConnection dbConn = null;
        try {
            dbConn = new DatabaseConnection(conn);
        } catch (DataException exc) {
            exc.printStackTrace();
        } finally {
            // This finally runs whether or not the constructor threw. A null dbConn means the
            // DataException above was only printed, so the raw connection is closed here and the
            // failure is raised as AddResourceException.
            if ( dbConn == null) {
                DBUtility.closeConnection(conn, context);    
                throw new AddResourceException("couldNotRetrieveDBConnection");
            }
        }

        sqlStatement.setConnection(dbConn);
        
        StatementMetaData metaData = null;
        metaData = sqlStatement.getMetaData();
        /* Prepare the StatementMetaData from the sql */
        metaData.setSQL(this.getInsertSQLString());
    
        AuthorTemplates res = (AuthorTemplates)resource;
            
        try {
            /* Create and add tables and parameters to the metaData */
            metaData.addTable("AUTHORTEMPLATES");
            
            // 12 is java.sql.Types.VARCHAR. The String class is cached in stringClass on first
            // use. Parameters are registered in the order of the six placeholders in
            // insertSQLString.
            metaData.addParameter("RESTYPE", (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, 12);
            metaData.addParameter("PROJECTID", (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, 12);
            metaData.addParameter("ADDVIEW", (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, 12);
            metaData.addParameter("PREVIEW", (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, 12);
            metaData.addParameter("SHOWVIEW", (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, 12);
            metaData.addParameter("EDITVIEW", (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, 12);          
        
            // Set the input parameters
            
            sqlStatement.setParameter("RESTYPE", res.getRESTYPE());
            sqlStatement.setParameter("PROJECTID", res.getPROJECTID());
            sqlStatement.setParameter("ADDVIEW", res.getADDVIEW());
            sqlStatement.setParameter("PREVIEW", res.getPREVIEW());
            sqlStatement.setParameter("SHOWVIEW", res.getSHOWVIEW());
            sqlStatement.setParameter("EDITVIEW", res.getEDITVIEW());

            // Execute the insert
            sqlStatement.execute();
        } catch (DataException exc ) {
            exc.printStackTrace();
            // Every DataException, whatever its cause, becomes AddResourceException carrying the
            // same message. No path in this method throws DuplicateResourceException.
            throw new AddResourceException(exc.getMessage());
        } finally {
            // On both success and failure the statement is detached before the connection is
            // closed.
            sqlStatement.setConnection(null);
            DBUtility.closeConnection(conn, context); 
        }  
    } //end add


    /**
     * This method deletes a row from the AUTHORTEMPLATES table.
     */
    public void delete( Resource resource, ResourceContext context)
        throws DeleteResourceException
    {
        SQLStatement sqlStatement = new SQLStatement();
        Connection conn = DBUtility.getDBConnection(context);
        if (conn == null) throw new DeleteResourceException("couldNotRetrieveDBConnection");
        
        DatabaseConnection dbConn = null;
        try {
            dbConn = new DatabaseConnection(conn);
        } catch (DataException exc) {
            exc.printStackTrace();
        } finally {
            // Unlike add, a failed wrap makes this method return quietly without raising
            // DeleteResourceException.
            if ( dbConn == null) {
                DBUtility.closeConnection(conn, context);    
                return;
            }
        }
        sqlStatement.setConnection(dbConn);
        
        AuthorTemplates res = (AuthorTemplates)resource;
        
        StatementMetaData metaData = null;
        metaData = sqlStatement.getMetaData();
        
        /* Prepare the StatementMetaData from the sql */
        metaData.setSQL(this.getDeleteSQLString());
    
        try { 
            /* Add tables and parameters to the metaData */
            metaData.addTable("AUTHORTEMPLATES");
        
            metaData.addParameter("RESTYPE", (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, 12);
            metaData.addParameter("PROJECTID", (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, 12);
                        
            // Set the input parameters 
            sqlStatement.setParameter("RESTYPE", resource.getId());
            // The row is matched by the resource id as RESTYPE and by the resource's own
            // PROJECTID.
            sqlStatement.setParameter("PROJECTID", res.getPROJECTID());
            // Execute the delete
            sqlStatement.execute();
        } catch (DataException exc ) {
            exc.printStackTrace();
            throw new DeleteResourceException(exc.getMessage());
        } finally {
            sqlStatement.setConnection(null);
            DBUtility.closeConnection(conn,context);  
        }  
    } //end delete 

    
    /**
     * This method returns the record from the AUTHORTEMPLATES table that matches the resource id and the context's project.
     */
    public Resource getForUpdate(String id, ResourceContext context) {
        SelectStatement sqlStatement = new SelectStatement();
        Connection conn = DBUtility.getDBConnection(context);
        // Every failure in this method is reported as a null result, not as an exception.
        if (conn == null) return null;
        
        DatabaseConnection dbConn = null;
        try {
            dbConn = new DatabaseConnection(conn);
        } catch (DataException exc) {
            exc.printStackTrace();
        } finally {
            if (dbConn == null) {
                DBUtility.closeConnection(conn, context);    
                return null;
            }
        }
        sqlStatement.setConnection(dbConn);         
        
        StatementMetaData metaData = null;
        metaData = sqlStatement.getMetaData();

        //Initialize the selectForUpdateSQLString
        String query = this.getSelectForUpdateSQLString();
        
        metaData.setSQL(query);
    
        // The project key comes from the context, not from any resource, so the same id can
        // resolve to a different row in another project.
        Cmcontext cmcontext = (Cmcontext)context;
        
        try {
            metaData.addTable("AUTHORTEMPLATES");
            metaData.addParameter("RESTYPE", (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, 12);
            metaData.addParameter("PROJECTID", (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, 12);

            sqlStatement.setParameter("RESTYPE", id);
            sqlStatement.setParameter("PROJECTID", cmcontext.getProjectId());
            sqlStatement.execute();
        } catch (DataException exc ) {
            // This try has no finally, so the connection must be closed here before returning null
            // on a failed execute.
            DBUtility.closeConnection(conn, context);
            exc.printStackTrace();
            return null;
        }
        
        
        SelectResult result = sqlStatement.getResult();
        Resource res = null;
        try { 
            // Only the first matching row is read. If advancing or reading throws, the catch
            // returns the still-null res, and the finally still closes the result and the
            // connection before that return takes effect.
            result.nextRow();
            res = convertResultRowToResource(result);
        } catch (DataException de) {
            return res;
        } finally {
            closeResultSet(result);
            sqlStatement.setConnection(null);
            DBUtility.closeConnection(conn, context);
        }
        return res;
    }//end getForUpdate


    /**
     * This method updates a row from the AUTHORTEMPLATES table.
     */
    public void sync( Resource resource, ResourceContext context)
        throws ResourceUpdateException 
    {
        SQLStatement sqlStatement = new SQLStatement();
        Connection conn = DBUtility.getDBConnection(context);
        if (conn == null) throw new ResourceUpdateException("couldNotRetrieveDBConnection");
        
        DatabaseConnection dbConn = null;
        try {
            dbConn = new DatabaseConnection(conn);
        } catch (DataException exc) {
            exc.printStackTrace();
        } finally {
            // A failed wrap ends the call quietly, the same as in delete.
            if ( dbConn == null) {
                DBUtility.closeConnection(conn, context);    
                return;
            }
        }
        
        sqlStatement.setConnection(dbConn);
        
        StatementMetaData metaData = null;
        metaData = sqlStatement.getMetaData();
        
        /* Prepare the StatementMetaData from the sql */
        metaData.setSQL(this.getUpdateSQLString());
    
        AuthorTemplates res = (AuthorTemplates)resource;
                        
        try { 
            /* Create and add tables and parameters to the metaData */
            metaData.addTable("AUTHORTEMPLATES");
          
            // Registration must follow the placeholders in updateSQLString: the four views, then
            // RESTYPE and PROJECTID.
            metaData.addParameter("ADDVIEW", (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, 12);
            metaData.addParameter("PREVIEW", (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, 12);
            metaData.addParameter("SHOWVIEW", (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, 12);
            metaData.addParameter("EDITVIEW", (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, 12);
          
            metaData.addParameter("RESTYPE", ( stringClass == null) ? ( stringClass = loadClass("java.lang.String")) : stringClass, 12);
            metaData.addParameter("PROJECTID", ( stringClass == null) ? ( stringClass = loadClass("java.lang.String")) : stringClass, 12);
        
            // Set the input parameters
            sqlStatement.setParameter("ADDVIEW", res.getADDVIEW());
            sqlStatement.setParameter("PREVIEW", res.getPREVIEW());
            sqlStatement.setParameter("SHOWVIEW", res.getSHOWVIEW());
            sqlStatement.setParameter("EDITVIEW", res.getEDITVIEW());
            
            // The key columns are only used to find the row and are never rewritten. The update
            // count is not read here.
            sqlStatement.setParameter("RESTYPE", res.getRESTYPE());
            sqlStatement.setParameter("PROJECTID", res.getPROJECTID());
            // Execute the update
            sqlStatement.execute();
        } catch (DataException exc ) {
            exc.printStackTrace();
            throw new ResourceUpdateException(exc.getMessage());
        } finally {
            sqlStatement.setConnection(null);
            DBUtility.closeConnection(conn,context); 
        }  
    } //end sync
    

    
    public boolean areDynamicAttributesSupported ( ) {
	return true;
    }

    /**
     * Ignores both arguments and always yields an empty enumeration. findResourcesByProperty also
     * uses it as its fallback.
     */
    public Enumeration findByDynamicProperty ( String name, String value ) {
	return new Vector().elements();
    }	
    

    /**
     * Matches name against RESTYPE within the context's project and returns the first element. If
     * nothing is found or anything throws, the result is null.
     */
    public Resource findById (String name, ResourceContext ctx) {
	Enumeration e = null; 
	Resource javadoc = null;
	try {
	    e = findResourcesByProperty("RESTYPE", name,ctx);
	    boolean hasMoreElems = e.hasMoreElements();
	    if ( hasMoreElems )  {
		javadoc = (Resource)e.nextElement();
		return ( javadoc);
	    }
	} catch (Exception exc) {
	    exc.printStackTrace();
	}
	return null;
    }


    /**
     * Builds a one-condition query of the form name = value, with name used as the column. Any
     * exception, including a ClassCastException from a non-Cmcontext context further down, is
     * printed and turned into an empty enumeration.
     */
    public Enumeration findResourcesByProperty (String name, String value, ResourceContext ctx) {
        try {
           SelectQuery query = new SelectQuery();
           Attribute attr = new Attribute(name);
           Operator op = new Operator("=");
           Value val = new Value(value,1);
           Condition condition = new Condition(attr, op, val);
           query.setPredicate(condition);
           return findResourcesByQuery(query,ctx);
        }
        catch(Exception e) {
           e.printStackTrace();
           return findByDynamicProperty(name,value);
        }
    }

    public Enumeration findResourcesByQuery(Query query, ResourceContext ctx) throws QueryException
    {
        // A null project id is concatenated as the text null, which gives the filter
        // PROJECTID='null'.
        String pid = ((Cmcontext)ctx).getProjectId();
        // escape quotes so the project id stays a single SQL literal
        if(pid != null)
            pid = pid.replace("'", "''");
        String cond ="";
        // With a null query, only the project filter below is passed on.
        if(query != null)
        {
           ISelectQueryCallback isqc = (ISelectQueryCallback)new SqlSelectQueryCallback ();
           cond = query.buildPredicateString(isqc);
           // The trailing space makes cond non-empty whenever query is non-null, so the else
           // branch below is taken only for a null query.
           cond = cond + " "+query.buildOrderByString(isqc);
        }
        String cond1 = " WHERE ( PROJECTID='"+pid+"' ) ";
        if(cond.length() > 0)
        {

            // Only an all-uppercase "WHERE " or an all-lowercase "where " is recognised. Adding 6
            // skips exactly those six characters. For example, if the callback gave "WHERE RESTYPE
            // = 'doc' " with pid p1, cond becomes " WHERE ( PROJECTID='p1' )  AND RESTYPE = 'doc'
            // ".
            int i = cond.indexOf("WHERE ");
            if( i< 0)
                i = cond.indexOf("where ");

            // With no WHERE found, as with a bare ORDER BY, the project filter is simply put in
            // front, so the ordering follows it.
            if(i < 0)
                cond = cond1 + cond;
            else
                
                cond = cond1+" AND "+cond.substring(i+6);
        }
        else
            cond = cond1;
        
       
        return findResourcesByQueryString(cond,ctx);
        
     }

    /**
     * This overload has no context to get a connection from, so it logs a message and returns
     * null.
     */
    public Enumeration findResourcesByQueryString ( String query, String language ) throws QueryLanguageNotSupportedException {
        System.out.println("Cannot call AuthorTemplatesManager.findResourcesByQueryString without a Context");
        return null;
    }
    /**
     * The language argument is not checked here.
     */
    public Enumeration findResourcesByQueryString ( String query, String language, ResourceContext ctx) throws QueryLanguageNotSupportedException {
	return findResourcesByQueryString(query, ctx);
    }
    /**
     * Runs getSelectSQLString followed by the given clause, so the query should be empty or begin
     * with WHERE or ORDER BY. A missing connection or a failed wrap gives an empty enumeration,
     * never null.
     */
    protected Enumeration findResourcesByQueryString ( String query, ResourceContext ctx) {
	Vector v=null;
	SelectStatement sqlStatement=new SelectStatement();
	Connection conn=DBUtility.getDBConnection(ctx);
	if(conn==null)return new Vector().elements();
	DatabaseConnection dbconn=null;
	try{
	    dbconn=new DatabaseConnection(conn);
	} catch(DataException dae){
	    dae.printStackTrace();
	} finally {	
	    if(dbconn==null){
		DBUtility.closeConnection(conn,ctx);	
		return new Vector().elements();
	    }
	}
	sqlStatement.setConnection(dbconn);
	StatementMetaData smd=null;
	smd=sqlStatement.getMetaData();
	query = getSelectSQLString()+" "+query;
	smd.setSQL(query);
	smd.addTable("AUTHORTEMPLATES");
	SelectResult res=null;
	v=new Vector();
	try{
	    sqlStatement.execute();
	    res=sqlStatement.getResult();
	    Resource cre;
	    try{
		// The current row is converted before isEnd is tested, so the last row is included. A
		// cursor not yet on a row (current row below 1) converts to null and is skipped.
		while(true){
		    cre=convertResultRowToResource(res);
		    if(cre!=null)v.addElement(cre);
		    if(res.isEnd())break;
		    res.nextRow();
		}
	    } catch(DataException dae){} // a row access failure ends the row loop
	} catch(Exception e){
	    // Any other failure is printed, and whatever rows were already collected are still
	    // returned.
	    e.printStackTrace();
	} finally { //always do a free  
	    try{
		// Closing is guarded separately, so a close failure cannot stop the connection from being
		// released.
		if(res!=null)res.close();
	    } catch(Exception euios){
		euios.printStackTrace();
	    }
	    sqlStatement.setConnection(null);
	    DBUtility.closeConnection(conn,ctx);
	}
	return v.elements();
    }

    public boolean isQueryLanguageSupported (String language ) {
	// Matching ignores case. A null language throws NullPointerException.
	return language.equalsIgnoreCase("SQL");
    }

    /**
     * Always returns null, whatever the index and value.
     */
    public Enumeration findByColumnValue(int iIndex, String value) throws ArrayIndexOutOfBoundsException
    {
	return null;
    }
    
    public void closeResultSet (SelectResult results ) {
	DBUtility.closeResultSet(results);
    }	

    protected Resource convertResultRowToResource(SelectResult res) {
	// Returns null when the cursor has not reached a row. A DataException while reading any column
	// also gives null, not a partly filled resource.
	if( res.getCurrentRow() <1)return null;
	AuthorTemplates resource = null;
	try {
	    String id = (String)res.getColumnValue( RESTYPE_COLUMN ); 

	    resource = new AuthorTemplates( (String)res.getColumnValue(RESTYPE_COLUMN)  );
	    
	    resource.setPROJECTID(  (String)res.getColumnValue(PROJECTID_COLUMN) );
	    resource.setADDVIEW( (String)res.getColumnValue(ADDVIEW_COLUMN) );
	    resource.setPREVIEW( (String)res.getColumnValue(PREVIEW_COLUMN) );
	    resource.setSHOWVIEW( (String)res.getColumnValue(SHOWVIEW_COLUMN) );
	    resource.setEDITVIEW( (String)res.getColumnValue(EDITVIEW_COLUMN) );
		
	}
	catch (DataException exc) {
	    return null;
	}
	return resource;
    }
    

    /**
     * These context-free overloads do nothing or return null. Real work happens only in the
     * overloads that take a ResourceContext.
     */
    public Resource findById(String id ) { return null; } 
	public Enumeration findResourcesByProperty(String name, String value ) {return null;}
	public void add( Resource resource) throws AddResourceException, DuplicateResourceException{}
	public void delete( Resource resource) throws DeleteResourceException{}
	public Resource getForUpdate( String id) {return null;}
	public void sync( Resource resource) throws ResourceUpdateException{}

//			AT methods specific to JSPS


    public static AuthorTemplatesManager manager = new AuthorTemplatesManager();
    /**
     * Looks up the exact resource type first and falls back to the row named default, both within
     * the context's project. The view is trimmed, and a missing row, a null column or a blank
     * value gives null; for example " add.jsp " becomes "add.jsp" and "  " becomes null. As a
     * synchronized static method it locks the class, so this and the other three helpers run one
     * at a time.
     */
    public static synchronized String getAddTemplateFor( String resType, Cmcontext ctx ) {
	if ( resType== null) return null;
	String jsp = null;
	AuthorTemplates at = (AuthorTemplates)(manager.findById(resType, ctx));
	if( at ==null )
	    at =(AuthorTemplates) manager.findById("default",ctx);		
	if ( at != null) 
	    jsp = at.getADDVIEW();
	if ( jsp != null) {
	    jsp = jsp.trim();
	    if ( jsp.length() == 0 ) jsp = null;
	}
	return jsp;
    }

    /**
     * Same resolution and trimming as getAddTemplateFor, but reads the PREVIEW column.
     */
    public static synchronized String getPreviewTemplateFor( String resType, Cmcontext ctx ) {
	if ( resType== null) return null;
	String jsp = null;
	AuthorTemplates at = (AuthorTemplates)(manager.findById(resType, ctx));
	if( at ==null )
	    at =(AuthorTemplates) manager.findById("default",ctx);		
	if ( at != null) 
	    jsp = at.getPREVIEW();
	if ( jsp != null) {
	    jsp = jsp.trim();
	    if ( jsp.length() == 0 ) jsp = null;
	}
	return jsp;
    }

    /**
     * Same resolution and trimming as getAddTemplateFor, but reads the SHOWVIEW column.
     */
    public static synchronized String getViewTemplateFor( String resType, Cmcontext ctx ) {
	if ( resType== null) return null;
	String jsp = null;
	AuthorTemplates at = (AuthorTemplates)(manager.findById(resType, ctx));
	if( at ==null )
	    at =(AuthorTemplates) manager.findById("default",ctx);		
	if ( at != null) 
	    jsp = at.getSHOWVIEW();
	if ( jsp != null) {
	    jsp = jsp.trim();
	    if ( jsp.length() == 0 ) jsp = null;
	}
	return jsp;
    }

    /**
     * Same resolution and trimming as getAddTemplateFor, but reads the EDITVIEW column.
     */
    public static synchronized String getEditTemplateFor( String resType, Cmcontext ctx ) {
	if ( resType== null) return null;
	String jsp = null;
	AuthorTemplates at = (AuthorTemplates)(manager.findById(resType, ctx));
	if( at ==null )
	    at =(AuthorTemplates) manager.findById("default",ctx);		
	if ( at != null) 
	    jsp = at.getEDITVIEW();
	if ( jsp != null) {
	    jsp = jsp.trim();
	    if ( jsp.length() == 0 ) jsp = null;
	}
	return jsp;
    }

    
    
    /**
     * Filled lazily by the conditional expressions in each addParameter call and reused after
     * that.
     */
    static Class stringClass;
    
    /**
     * Turns ClassNotFoundException into NoClassDefFoundError. As an Error, it passes through the
     * DataException handlers in the callers.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch(ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
    
}
