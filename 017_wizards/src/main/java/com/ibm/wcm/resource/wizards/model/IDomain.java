package com.ibm.wcm.resource.wizards.model;

/**
 * Represents a data source in the domain model. This interface provides access to the schemas
 * associated with a domain and the tables and views it contains, the methods which are used to
 * establish the connection to the domain, as well as to disconnect from it, and creation of the
 * settings required to connect to it.
 */
public interface IDomain {
	
	/**
	 * Returns <code>ISchema[]</code> containing the schemas that this domain defines.
	 */
	public ISchema[] getSchemas();
	
	/**
	 * Adds a table to this domain.
	 */
	public void addDomainTable(IResourceTable aTable);

	/**
	 * Returns an <code>IResourceTable[]</code> object that contains all of the 
	 * tables for this domain.
	 * @return array of all tables in the domain
	 */
	public IResourceTable[] getDomainTables();
	
	/**
	 * Returns an <code>IResourceTable[]</code> object that contains all of the 
	 * views for this domain.
	 * @return array with all views in the domain
	 */
	public IResourceTable[] getDomainViews();

	/**
	 * Returns an <code>IResourceTable[]</code> object that contains all of the 
	 * 'real' (non view) tables for this domain.
	 * @return array with all base tables in the domain
	 */
	public IResourceTable[] getDomainBaseTables();
	
	/**
	 * Connects to the data source which is represented by the model
	 * @throws Exception indicating that a connection could not be established
	 */
	
	public void connect() throws Exception;

	/**
	 * Disconnects from the data source which is represented by the model
	 */
	public void disconnect();

	/**
	 * Creates the settings object used to connect to this domain.
	 */
	public IDomainSettings createDomainSettings();
	
	/**
	 * Returns the protocol identifier for this domain.
	 */
	public String getProtocol();

	/**
	 * When false, callers should not rely on getSchemas returning useful data.
	 */
	public boolean supportsSchemas();
}
