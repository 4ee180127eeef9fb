/*
 * Implemented by a resource manager whose resources carry WPCP metadata. WPCPMetadataManager asks
 * it for connections to the metadata tables, for their schema, for the base table and its key
 * columns that the metadata mapper table links to, and for the callback that turns values into
 * SQL text.
 */
package com.ibm.wcm.resources;

import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.query.base.ISelectQueryCallback;

public interface MetadataConnectionProvider
{
	/**
	 * Returns a java.sql.Connection to the database that holds the metadata tables.
	 */
	public Object getMetadataConnection(RequestContext context);

	/**
	 * Closes a connection returned by getMetadataConnection; true when it was closed.
	 */
	public boolean closeMetadataConnection(Object connection, RequestContext context);

	/**
	 * Tells whether the resources of this manager keep metadata at all.
	 */
	public boolean supportsMetadata();

	/**
	 * Returns the schema of the metadata tables, or null or blank for none.
	 */
	public String getMetadataSchemaName();

	/**
	 * Returns the table of the resources the metadata belongs to, optionally schema-qualified.
	 */
	public String getBaseTableName();

	/**
	 * Returns the primary-key columns of the base table.
	 */
	public String[] getPrimaryKeyColumnNames();

	/**
	 * Returns the callback that formats values for the base table's SQL.
	 */
	public ISelectQueryCallback getMetadataCallback();
}
