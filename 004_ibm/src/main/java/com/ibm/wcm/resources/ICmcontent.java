/*
 * Declares the operations a content resource implementation supplies: add, delete, sync, lookup,
 * query preparation, connection handling, authority checks, stream import and export,
 * initialization, and LOB filling. Many operations come in two overloads. One takes a
 * ResourceContext with an IAuthoringManager, and the other takes a RequestContext with an
 * IAuthoringManager3.
 */
package com.ibm.wcm.resources;

import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.CreateResourceFromStreamException;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.IAuthoringManager;
import com.ibm.websphere.personalization.resources.IAuthoringManager3;
import com.ibm.websphere.personalization.resources.InitException;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceContext;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;
import com.ibm.websphere.personalization.resources.WriteResourceToStreamException;
import com.ibm.websphere.query.base.Query;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Map;

public interface ICmcontent
{

	/**
	 * Takes and returns a String; both this and performAdd may throw AddResourceException, and
	 * performAdd may also throw SQLException.
	 */
	java.lang.String prepareForAdd(java.lang.String arg0, com.ibm.websphere.personalization.resources.Resource arg1, ResourceContext arg2) throws AddResourceException;
	/**
	 * Receives a PreparedStatement together with an int position at which to work on it.
	 */
	void performAdd(PreparedStatement arg0, int arg1, com.ibm.websphere.personalization.resources.Resource arg2, ResourceContext arg3) throws SQLException, AddResourceException;
	/**
	 * The two delete overloads differ only in their context and authoring-manager types; both take
	 * rows as Object[][] and return a boolean.
	 */
	boolean delete(Object[][] arg0, com.ibm.websphere.personalization.resources.Resource arg1, ResourceContext arg2, com.ibm.websphere.personalization.resources.IAuthoringManager arg3) throws DeleteResourceException;
	boolean delete(Object[][] arg0, com.ibm.websphere.personalization.resources.Resource arg1, RequestContext arg2, IAuthoringManager3 arg3) throws DeleteResourceException;
	/**
	 * Receives a select statement string and returns a String; failures surface as
	 * ResourceUpdateException.
	 */
	String prepareForSync(String selectStatement, Resource theResource, ResourceContext ctx)
			throws ResourceUpdateException;
	/**
	 * Receives a PreparedStatement and a starting parameter index, plus ordering columns as
	 * Object[][].
	 */
	void performSync(PreparedStatement ps, int paramIndex, com.ibm.websphere.personalization.resources.Resource res, ResourceContext ctx,
		com.ibm.websphere.personalization.resources.IAuthoringManager am, Object[][] orderingColumns) throws ResourceUpdateException;
	void performSync(PreparedStatement ps, int paramIndex, com.ibm.websphere.personalization.resources.Resource res, RequestContext ctx,
		IAuthoringManager3 am, Object[][] orderingColumns) throws ResourceUpdateException;
	Map convertQueryColumnNames(Map arg0, Object[][] arg1, ResourceContext arg2, Query arg3, String arg4);
	String prepareQueryString(ResourceContext arg0, String arg1, Query arg2, java.lang.String arg3);
	/**
	 * Declared to throw any Exception, so callers of either overload must handle Exception itself.
	 */
	Resource findByID(java.lang.String arg0, ResourceContext arg1, java.lang.String arg2, IAuthoringManager arg3) throws java.lang.Exception;
	Resource findByID(java.lang.String arg0, RequestContext arg1, java.lang.String arg2, IAuthoringManager3 arg3) throws java.lang.Exception;
	/**
	 * Reads values from a ResultSet into the given Resource; JDBC errors surface as SQLException.
	 */
	void setCmProperties(ResultSet arg0, com.ibm.websphere.personalization.resources.Resource arg1, ResourceContext arg2) throws SQLException;
	void setCmProperties(ResultSet arg0, com.ibm.websphere.personalization.resources.Resource arg1, RequestContext arg2) throws SQLException;
	Connection getConnection();
	Connection getConnection(ResourceContext arg0);
	/**
	 * Returns a boolean rather than throwing; one overload also takes a ResourceContext.
	 */
	boolean closeConnection(Connection arg0);
	boolean closeConnection(Connection arg0, ResourceContext arg1);
	Object getAuthCache(ResourceContext arg0);
	Resource checkAuthority(Resource arg0, Object arg1);
	/**
	 * Stream reading uses an InputStreamReader and writing uses an OutputStreamWriter, and each
	 * takes a trailing String argument. The plural reader returns an Enumeration, and the plural
	 * writer consumes one.
	 */
	Resource createResourceFromStream(InputStreamReader arg0, ResourceContext arg1, String arg2) throws CreateResourceFromStreamException;
	void writeResourceToStream(OutputStreamWriter arg0, com.ibm.websphere.personalization.resources.Resource arg1, ResourceContext arg2, String arg3) throws WriteResourceToStreamException;
	Enumeration createResourcesFromStream(InputStreamReader arg0, ResourceContext arg1, String arg2) throws CreateResourceFromStreamException;
	void writeResourcesToStream(java.io.OutputStreamWriter arg0, Enumeration arg1, ResourceContext arg2, String arg3) throws WriteResourceToStreamException;
	String [] getSupportedStreamFormats();
	/**
	 * Four init overloads, differing in whether they take an Object[][] and a RequestContext; all
	 * may throw InitException.
	 */
	void init(String arg0, String arg1) throws InitException;
	void init(String arg0, RequestContext arg1, String arg2) throws InitException;
	void init(String arg0, Object[][] arg1, RequestContext arg2) throws InitException;
	void init(String arg0, Object[][] arg1) throws InitException;
	/**
	 * The CLOB variant takes a String and the BLOB variant a byte array; both may throw
	 * IOException and SQLException.
	 */
	void fillOracleClob(Clob a_attValue, String a_st)
			throws IOException, SQLException;
	void fillOracleBlob(Blob a_attValue, byte[] b)
			throws IOException, SQLException;
	String getPredicate(Resource r);

}
