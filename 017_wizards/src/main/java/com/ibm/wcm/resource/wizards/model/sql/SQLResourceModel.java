/*
 * Adapts an in-memory RDB database model to the resource model and domain interfaces for the SQL
 * protocol. Each call to getDomainTables, getDomainBaseTables or a schema's getTables builds new
 * ResourceTableImpl objects from the database's tables, wrapping each RDBColumn in an
 * SQLResourceColumn and collecting the primary-key columns. Tables passed to addDomainTable are
 * held in a list shared with the inner SQLSchema class. They are appended to getDomainTables
 * results, and to a schema's tables when the schema names match. Both view methods return empty
 * arrays, and the protocol id is forced to "SQL" at construction and again after DOM
 * initialization.
 */
package com.ibm.wcm.resource.wizards.model.sql;

import com.ibm.etools.rdbschema.RDBAbstractTable;
import com.ibm.etools.rdbschema.RDBColumn;
import com.ibm.etools.rdbschema.RDBCommonTable;
import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rdbschema.RDBNamedGroup;
import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.rdbschema.RDBTable;
import com.ibm.etools.rdbschema.SQLReference;
import com.ibm.wcm.resource.wizards.model.IDomain;
import com.ibm.wcm.resource.wizards.model.IDomainSettings;
import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.model.ISchema;
import com.ibm.wcm.resource.wizards.model.impl.ResourceModelImpl;
import com.ibm.wcm.resource.wizards.model.impl.ResourceTableImpl;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.util.EList;
import org.w3c.dom.Element;

/**
 * This class is the SQL specific extension for domains that use the
 * SQL protocol.
 */
public class SQLResourceModel extends ResourceModelImpl 
 implements IResourceModel, IDomain {

	// Copyright
	private static final String copyright =
			  "Licensed Materials - Property of Example Corp\n"
			+ "\n"
			+ "5724-B88\n"
			+ "\n"
			+ "\u00a9 Copyright Example Corp.  2001, 2002";

	/**
	 * Source of all tables and schemata; getDomainTables, getDomainBaseTables and getSchemas
	 * iterate it directly, so it must be set before they are called.
	 */
	private RDBDatabase database = null;

	public static final String PROTOCOL_ID = "SQL";

	/** Constructor for an IDomain.
	 */
	public SQLResourceModel(SQLDomainSettings sqlDomainSettings, RDBDatabase database) {
		super(null);
		setDomainSettings(SQLResourceModel.PROTOCOL_ID, sqlDomainSettings);
		
		this.database = database;

		
		// The model serves as its own IDomain, so a domain lookup on it returns this same object.
		this.domain = this;
		setDeploymentProtocol(SQLResourceModel.PROTOCOL_ID);
	}

	private IResourceTable getResourceTable(RDBTable rdbTable) {
		return createResourceTable(rdbTable, false);
	}


	
	/**
	 * Builds a new table on every call with no caching, so two calls for the same RDBTable give
	 * two distinct objects that share the same underlying columns.
	 */
	private IResourceTable createResourceTable(RDBTable rdbTable, boolean isView) {
		
		ResourceTableImpl resourceTable = new ResourceTableImpl(this);
		
		resourceTable.setView(isView);
		
		resourceTable.setInitialized(true);
		
		resourceTable.setName(((RDBAbstractTable) rdbTable).getName());
		
		// A table without a schema keeps whatever default schema name ResourceTableImpl gives it.
		RDBSchema rdbSchema = ((RDBAbstractTable) rdbTable).getSchema();
		if (rdbSchema != null) {
			resourceTable.setSchemaName(rdbSchema.getName());
		}

		addDomainColumnsToTable(resourceTable, rdbTable);
		
		return resourceTable;		
	}


	/**
	 * Columns are added in the table's column order, and the primary key array follows that same
	 * order rather than the key's member order; with no primary key the array is empty.
	 */
	private void addDomainColumnsToTable(ResourceTableImpl resourceTable, RDBTable rdbTable) {
		Iterator i = ((RDBAbstractTable) rdbTable).getColumns().iterator();
		SQLReference sqlReference = ((RDBCommonTable) rdbTable).getPrimaryKey();
		EList primaryKeyMembers = null;
		if (sqlReference != null) {
			primaryKeyMembers = ((RDBNamedGroup) sqlReference).getMembers();
		}
		ArrayList primaryKeys = new ArrayList();
		while(i.hasNext()) {
			Object object = i.next();
			// Entries that are not RDBColumn instances are skipped and never become resource
			// columns.
			if (object != null && object instanceof RDBColumn) {
				IResourceColumn resourceColumn = createResourceColumn((RDBColumn) object, resourceTable);
				resourceTable.addDomainColumn(resourceColumn);
				if (primaryKeyMembers != null) {
					// Membership is tested on the RDBColumn object, since primary-key members are
					// drawn from the same column set.
					if (primaryKeyMembers.contains((RDBColumn) object)) {
						primaryKeys.add(resourceColumn);
					}
				}
			}						
		}
		resourceTable.setDomainPrimaryKeySet((IResourceColumn[]) primaryKeys.toArray(new IResourceColumn[primaryKeys.size()]));
	}

	private IResourceColumn createResourceColumn(RDBColumn rdbColumn, IResourceTable resourceTable) {
		return new SQLResourceColumn(rdbColumn, resourceTable);
	}

	public boolean supportsSchemas() {
		return true;
	}

	/**
	 * Connect and disconnect do nothing, as every value is read from the RDBDatabase given to the
	 * constructor.
	 */
	public void connect() { }
	
	public void disconnect() { }
	
	public String getProtocol() {
		return PROTOCOL_ID;
	}
		
	
	// ================ Domain Methods
	
	public IDomainSettings createDomainSettings() {
		return null;
	}	

	/**
	 * Tables added by callers that are not part of the database model; they persist across calls
	 * and are read by SQLSchema.getTables as well.
	 */
	private ArrayList supplementalDomainTables = new ArrayList();

	public void addDomainTable(IResourceTable domainTable) {
		supplementalDomainTables.add(domainTable);
	}
	

	public IResourceTable[] getDomainTables() {
		
		ArrayList allTablesArrayList = new ArrayList();
		
		Iterator i = database.getTableGroup().iterator();

		while(i.hasNext()) {
			Object object = i.next();
			if (object instanceof RDBTable) {
				RDBTable rdbTable = (RDBTable) object;
				IResourceTable resourceTable = getResourceTable(rdbTable);
				allTablesArrayList.add(resourceTable);
			}
		}

		// Supplemental tables come after all database tables, for example three database tables
		// plus one added table yield an array of four with the added one last.
		allTablesArrayList.addAll(supplementalDomainTables);
				
		return  (IResourceTable[]) allTablesArrayList.toArray(new IResourceTable[allTablesArrayList.size()]);
	}


	public IResourceTable[] getDomainViews() {
		
		ArrayList allTablesArrayList = new ArrayList();

		return (IResourceTable[]) allTablesArrayList.toArray(new IResourceTable[allTablesArrayList.size()]);
	}

	
	/**
	 * Same traversal as getDomainTables but without the supplemental tables, so only tables from
	 * the database model are returned.
	 */
	public IResourceTable[] getDomainBaseTables() {
		
		ArrayList allTablesArrayList = new ArrayList();
		
		Iterator i = database.getTableGroup().iterator();

		while(i.hasNext()) {
			Object object = i.next();
			if (object instanceof RDBTable) {
				RDBTable rdbTable = (RDBTable) object;
				IResourceTable resourceTable = getResourceTable(rdbTable);
				allTablesArrayList.add(resourceTable);
			}
		}

		return (IResourceTable[]) allTablesArrayList.toArray(new IResourceTable[allTablesArrayList.size()]);
	}

	
	// ================ Supports Schemas
	
	public ISchema[] getSchemas() {
		
		ArrayList rdbSchemaArrayList = new ArrayList();
		// Only RDBSchema entries are wrapped; each call creates new SQLSchema objects.
		Iterator i = database.getSchemata().iterator();

		while(i.hasNext()) {
			Object object = i.next();
			if (object instanceof RDBSchema) {
				rdbSchemaArrayList.add(new SQLSchema((RDBSchema) object));
			}
		}

		return (ISchema[]) rdbSchemaArrayList.toArray(new ISchema[rdbSchemaArrayList.size()]);
	
	}

	class SQLSchema implements ISchema {
	
		private RDBSchema rdbSchema = null;
		
		SQLSchema(RDBSchema rdbSchema) {
			this.rdbSchema = rdbSchema;
		}
		
		public String getName() {
			return rdbSchema.getName();
		}
		
		public IResourceTable[] getTables() {
			ArrayList allTableArrayList = new ArrayList();
			Iterator i = rdbSchema.getTables().iterator();
			while(i.hasNext()) {
				Object object = i.next();
				if (object instanceof RDBTable) {
					allTableArrayList.add( createResourceTable((RDBTable) object, false));
				}
			}

			i = supplementalDomainTables.iterator();
			while (i.hasNext()) {
				IResourceTable table = (IResourceTable) i.next();
				// A supplemental table needs a non-null schema name here, because equals is called
				// on it; tables from another schema are left out.
				if (table.getSchemaName().equals(getName())) {
					allTableArrayList.add(table);
				}
			}

			return (IResourceTable[]) allTableArrayList.toArray(new IResourceTable[allTableArrayList.size()]);
			
		}

		public IResourceTable[] getViews() {
			ArrayList allViewArrayList = new ArrayList();
			return (IResourceTable[]) allViewArrayList.toArray(new IResourceTable[allViewArrayList.size()]);
		}

		public String toString() {
			return getName();
		}
	
		/**
		 * Two schemas are equal when their names match, whatever ISchema class holds them.
		 */
		public boolean equals(Object object) {
			return object == this 
				|| object instanceof ISchema
					&& ((ISchema) object).getName().equals(this.getName());
					
		}
		
	}






	
	/**
	 * Inherited DOM initialization may set a different protocol, so it is reset to SQL afterwards
	 * while the status from the superclass is kept.
	 */
	public IStatus initializeFromDOM(Element element) {
		IStatus status = super.initializeFromDOM(element);
		// Override the protocol
		setDeploymentProtocol(PROTOCOL_ID);
		return status;
	}

	
}
