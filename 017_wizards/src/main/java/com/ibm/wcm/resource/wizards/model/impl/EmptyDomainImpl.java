/*
 * Stands in for a domain with no backing store: every table, view and schema query returns a fresh
 * empty array, connecting and disconnecting do nothing, and the protocol it reports is the NEW
 * identifier.
 */
package com.ibm.wcm.resource.wizards.model.impl;

import com.ibm.wcm.resource.wizards.model.IDomain;
import com.ibm.wcm.resource.wizards.model.IDomainSettings;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.model.ISchema;

public class EmptyDomainImpl implements IDomain {

	public final static String EMPTY_DOMAIN_PROTOCOL_ID = "NEW";

	public EmptyDomainImpl() {
		super();
	}

	public ISchema[] getSchemas() {
		return new ISchema[0];
	}

	/**
	 * The table is discarded, so getDomainTables still returns an empty array afterwards.
	 */
	public void addDomainTable(IResourceTable table) {
	}

	public IResourceTable[] getDomainTables() {
		return new IResourceTable[0];
	}

	public IResourceTable[] getDomainViews() {
		return new IResourceTable[0];
	}

	public IResourceTable[] getDomainBaseTables() {
		return new IResourceTable[0];
	}

	public void connect() throws Exception {
	}

	public void disconnect() {
	}

	/**
	 * @see com.ibm.wcm.resource.wizards.model.IDomain#createDomainSettings()
	 */
	public IDomainSettings createDomainSettings() {
		// Callers get null here rather than a settings object.
		return null;
	}

	public String getProtocol() {
		return EMPTY_DOMAIN_PROTOCOL_ID;
	}

	public boolean supportsSchemas() {
		return true;
	}

}
