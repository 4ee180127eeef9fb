/*
 * Gathers the database details needed to version a stored resource. getResourceInfo finds the
 * resource collection for a bean and turns it into table, key column, key value, schema and path.
 * getColumnNames queries the catalog of the configured database type for that table's columns.
 * getProperties and getBlob use bean introspection to pull the byte-array content out of a
 * resource. The database user id and type come from GlobalSettings, and connections are opened and
 * closed through DBUtility with the caller's context.
 */
package com.ibm.wcm.version.utils;

import com.ibm.wcm.Fileresource;
import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.resources.Cmcontent;
import com.ibm.wcm.resources.Resourcecollection;
import com.ibm.wcm.resources.ResourcecollectionManager;
import com.ibm.wcm.resources.Rsschannelitem;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.version.base.VersionException;
import com.ibm.wcm.version.base.VersionInfo;
import com.ibm.websphere.personalization.resources.Resource;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Iterator;
import java.util.Vector;

public
class WCPTools {

	/////////////////////////////////////
	// COPYRIGHT:
	/////////////////////////////////////

	private static
	final
	String copyright =
		"Licensed Materials - Property of IBM\n\n5724-B88\n\n\u00a9 Copyright IBM Corp.  2001, 2002";


	/////////////////////////////////////
	// Constants:

	public static final String BLOB_TYPE = "[B";

	/////////////////////////////////////
	// Static Methods:
	/////////////////////////////////////

	/**
	 * Gets the table name, primary key, primary key value, schema and path for the specified resource
	 * @return String[] - The table name, primary key, primary key value, schema and path
	 */
	public 
	static
	String[] 
	getResourceInfo( VersionInfo versionInfo ) {
		String tableName = "";
		String primaryKey = "";
		String value = "";
		String schema = "";
		String path = "";
				
		trace( "getResourceInfo()", "beanName = " + versionInfo.getBeanName() );
		
		// lookup the resource
		
		// can we do this without the context?
		ResourcecollectionManager rcm =
			new ResourcecollectionManager();
	
		// The table lookup uses the bean name plus the request context and may return null.
		Resourcecollection collection =
			(Resourcecollection) rcm.findById2( versionInfo.getBeanName(),
			 	versionInfo.getContext() );
		// if the collection was not found or if the bean is an RSS channel item
		if ( collection == null ||
			 versionInfo.getBeanName().equals( Rsschannelitem.class.getName() ) ) {
			// look in the internal collections 
			trace( "getResourceInfo()", "collection not found in table - checking internal collections" );

			// Every internal collection is checked and the last one whose TYPE equals the bean
			// name wins; a collection found in the table is replaced only when an internal one
			// matches.
			Iterator iterator = rcm.getInternalResources().iterator();
			while (iterator.hasNext()) {
				
				Resourcecollection temp =
					(Resourcecollection)iterator.next();
				if ( temp.getTYPE().equals( versionInfo.getBeanName() ) ) {
					collection = temp;
				}
			}
		}
		
		// If nothing matched, collection is still null and an IllegalArgumentException naming
		// the bean is thrown.
		if ( collection != null ) {
			trace( "getResourceInfo()", "collection = " + collection.getCOLLECTIONNAME() );
		}
		else {
			throw new IllegalArgumentException( "No resource collection found for bean " + versionInfo.getBeanName() );
		}
		
		// get the table name
		tableName =
			collection.getTABLENAME();
		
		// get the primary key
		primaryKey =
			collection.getRCPRIMARYKEY();

		schema =
			collection.getTABLESCHEMANAME();
		// A configured schema gets a trailing dot so it can prefix the table name: "WCM" becomes
		// "WCM." and "WCM." stays as is.
		if ( schema != null && !schema.trim().equals("") ) {
			if ( !schema.endsWith(".") ) {
				schema = schema + ".";
			}
		}
		else {
		    // A null or blank schema falls back to the upper-cased database user id, so "wcmuser"
		    // becomes "WCMUSER.".
		    schema = GlobalSettings.databaseUserid.toUpperCase();
		    if ( !schema.endsWith(".") ) {
		        schema = schema + ".";
		    }
		}
		
		// debug
		trace( "getResourceInfo()", "tableName = " + tableName );
		trace( "getResourceInfo()", "primaryKey = " + primaryKey );
		trace( "getResourceInfo()", "schema = " + schema );

		
		// For tables whose primary key holds a path, a Fileresource is keyed by its URI; every
		// other resource is keyed by its id.
		boolean hasPathInKey = Cmcontent.pathInPrimaryKey( tableName );
		if ( hasPathInKey ) {
			if ( versionInfo.getResource() instanceof Fileresource ) {
				value = ((Fileresource)versionInfo.getResource()).getURI();
			}
			else {
				value = versionInfo.getResource().getId();
			}
		}
		else {
			value = versionInfo.getResource().getId();
		}
		// get the path
		path = (String)versionInfo.getResource().get( "PATH" );
	
		// create the string array
		String[] values =
			new String[5];
	
		// Callers read the result by position, so this order of table, key column, key value,
		// schema and path must not change.
		values[0] = tableName;
		values[1] = primaryKey;
		values[2] = value;
		values[3] = schema;
		values[4] = path;
	
		// return the array
		return values;
	}


	public
	static
	Vector
	getColumnNames( VersionInfo versionInfo, String tableName ) 
	throws VersionException {
		Vector colNames =
		new Vector();


		// The owner is bound only in the Oracle query; DB2 filters on CURRENT SCHEMA, and the SQL
		// Server view filters by table name alone.
		String owner = GlobalSettings.databaseUserid.toUpperCase();

		String columnNameString = "";
		StringBuffer sqlString = new StringBuffer();
		// values bound to the statement's parameter markers, in order
		Vector params = new Vector();


        if (GlobalSettings.databaseType
			.equals("db2")) {
			columnNameString = new String("COLNAME");
			sqlString.append("SELECT ");
			sqlString.append(columnNameString);
			sqlString.append(" FROM SYSCAT.COLUMNS WHERE ( TABNAME=?");
			// Catalog tables store names in upper case, so the table name is upper-cased before it
			// is bound.
			params.addElement(tableName.toUpperCase());
			sqlString.append(" AND TABSCHEMA=CURRENT SCHEMA)");
		}
		else if (GlobalSettings.databaseType
			.equals("oracle")) {
			columnNameString = new String("COLUMN_NAME");
			sqlString.append("SELECT ");
			sqlString.append(columnNameString);
			sqlString.append(" FROM ALL_TAB_COLUMNS WHERE OWNER=?");
			params.addElement(owner);
			sqlString.append(" AND TABLE_NAME=?");
			params.addElement(tableName.toUpperCase());
		}
		else if (GlobalSettings.databaseType
			.equals("sqlserver")) {
			columnNameString = new String("COLUMN_NAME");
			sqlString.append("SELECT ");
			sqlString.append(columnNameString);
			sqlString.append(" FROM WPCP_TAB_COL_VIEW WHERE TABLE_NAME=?");
			params.addElement(tableName.toUpperCase());
		}


		Connection connection = DBUtility.getDBConnection(versionInfo.getContext());

		if (connection == null) {
			throw new VersionException("Could not create connection to database");
		}
		
		PreparedStatement statement = null;
		ResultSet resultSet = null;

		try {

			statement = connection.prepareStatement(sqlString.toString());
			// Values are bound in the order they were added, starting at parameter index 1.
			for (int i = 0; i < params.size(); i++) {
				statement.setString(i + 1, (String) params.elementAt(i));
			}
			resultSet = statement.executeQuery();

			while (resultSet.next()) {
				// The column is read by the same name that was selected for this database type,
				// and null names are skipped.
				String colName = resultSet.getString(columnNameString);
				if (colName != null) {
					colNames.addElement(colName);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			// Any failure is rethrown as a VersionException carrying only the original message.
			throw new VersionException( e.getMessage() );
		}
		finally {
			// Closing problems are ignored so that the connection is still handed back to
			// DBUtility with the same context.
			try { resultSet.close(); }
			catch (Exception e){}

			try { statement.close(); }
			catch (Exception e){}

			DBUtility.closeConnection(connection, versionInfo.getContext());
		}

        return colNames;
	
	}

	public 
	static
	PropertyDescriptor[] 
	getProperties( Resource resource ) 
	throws Exception {
		// Introspection covers the resource's runtime class, including inherited bean properties.
		BeanInfo beaninfo =
			Introspector.getBeanInfo( resource.getClass() );
		// get the properties
		return beaninfo.getPropertyDescriptors();
	}
	
	
	public
	static
	byte[]
	getBlob( Resource resource, PropertyDescriptor[] properties ) 
	throws Exception {
		byte[] content = null;
		for ( int i = 0; i < properties.length; ++i ) {
			
			// retrieve the current descriptor
			PropertyDescriptor propertyDescriptor =
				properties[i];
			
			// get the property type
			Class propTypeClass =
				propertyDescriptor.getPropertyType();
					
			// retrieve the blob
			String propType =
				propTypeClass.getName();
			// "[B" is the JVM class name for byte[], so only byte-array properties are read.
			if ( propType.equals(BLOB_TYPE) ) {
				// get the read method
				Method readMethod =
					propertyDescriptor.getReadMethod();
				Object propValue =
					null;
				if ( readMethod != null ) {
					propValue = readMethod.invoke( resource );
					if ( propValue != null ) {
						// If several byte-array properties hold values, the last non-null one in
						// descriptor order is returned; null means none was found.
						content = (byte[])propValue;
					}
				}
			} // end if
		} // end for
		
		return content;
	}

	private
	static
	void
	trace( String method, String data )
	{
		// Traces at level L3 under the name "WCPTools".
		com.ibm.wcm.utils.Logger.trace(com.ibm.wcm.utils.Logger.L3, "WCPTools", method, data );
	}

}
