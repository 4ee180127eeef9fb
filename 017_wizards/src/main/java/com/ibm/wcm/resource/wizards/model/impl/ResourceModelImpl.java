package com.ibm.wcm.resource.wizards.model.impl;

import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.model.AbstractResourceTable;
import com.ibm.wcm.resource.wizards.model.AssociationProperty;
import com.ibm.wcm.resource.wizards.model.IDomain;
import com.ibm.wcm.resource.wizards.model.IDomainSettings;
import com.ibm.wcm.resource.wizards.model.IJoin;
import com.ibm.wcm.resource.wizards.model.IJoinCondition;
import com.ibm.wcm.resource.wizards.model.IModelListener;
import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceProperty;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.model.ISchema;
import com.ibm.wcm.resource.wizards.model.Join;
import com.ibm.wcm.resource.wizards.model.ModelChangeEvent;
import com.ibm.wcm.resource.wizards.model.NestedResourceProperty;
import com.ibm.wcm.resource.wizards.model.contentspot.IContentSpotModel;
import com.ibm.wcm.resource.wizards.plugin.ExtensionsMitigator;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;

import java.sql.Types;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResourceModelImpl implements IResourceModel {
	private static final String copyright = "Licensed Materials - Property of Example Vendor\n\n5724-B88\n\n\u00a9 Copyright Example Vendor Corp.  2001, 2002";

	private final ResourceBundle messages = ResourceBundle.getBundle("com.ibm.wcm.resource.wizards.model.ResourceModelStrings", Locale.getDefault());
	private final String contentSpotDefaultSuffix = messages.getString("Content_Spot_file_suffix");

	public IResourceColumn getResourceColumn(Object column) {
		return null;
	}

	////////////////////////////
	//	  Model listeners
	////////////////////////////
	protected Set modelListeners = new HashSet();
	public void addModelListener(IModelListener ml) {
		modelListeners.add(ml);
	}

	public void removeModelListener(IModelListener ml) {
		modelListeners.remove(ml);
	}

	public void notify(ModelChangeEvent mce) {
		for (Iterator i = modelListeners.iterator(); i.hasNext();)
			((IModelListener)i.next()).modelModified(mce);
	}

	////////////////
	// Domain stuff.
	////////////////

	/**
	 * Falls back to a model-local domain when none is given.
	 */
	protected IDomain domain = null;
	public ResourceModelImpl(IDomain domain) {
		this.domain = domain;
		if(this.domain == null)
			this.domain = new ResourceModelDomain();
	}

	/**
	 * Gets the domain for this model.  The domain can only be set when a model
	 * is created.
	 * 
	 * @return IDomain
	 */
	public IDomain getDomain() {
		return this.domain;
	}

	/////////////////////////////////////////
	//	  IResourceModel implementation
	/////////////////////////////////////////

	/////////////
	// Authoring.
	/////////////
	protected boolean authoringEnabled = true;
	public boolean isAuthoringEnabled() {
		return authoringEnabled;
	}

	public void setAuthoringEnabled(boolean authoring) {
		this.authoringEnabled = authoring;
	}

	/////////////////////////////////////////
	// Automatic schema name generation option.
	/////////////////////////////////////////
	protected boolean generateSchemas = true;
	/**
	 * Sets whether schema names are generated.
	 */
	public void setGenerateSchemaNamesEnabled(boolean generateSchemas) {
		this.generateSchemas = generateSchemas;
	}

	/**
	 * Specifies whether schema names are generated.
	 */
	public boolean isGenerateSchemaNamesEnabled() {
		return this.generateSchemas;
	}

	/////////////////////////////////////////
	// Resource Tag support.
	/////////////////////////////////////////
	public boolean isTeamSiteEnabled() {
		return false;
	}

	/////////////////////////////////////////
	// Content spot support.
	/////////////////////////////////////////
	protected boolean contentSpotEnabled = false;
	/**
	 * Sets whether or not the model is configured to generate a content
	 * spot for the collection.
	 */
	public void setContentSpotEnabled(boolean enabled) {
		contentSpotEnabled = enabled;
	}

	/**
	 * Specifies whether or not the model is configured to generate a content
	 * spot for the collection.
	 */
	public boolean isContentSpotEnabled() {
		return this.contentSpotEnabled;
	}

	/////////////////////////////
	// Resource table functions.
	/////////////////////////////
	protected IResourceTable primaryTable;
	public void setPrimaryTable(IResourceTable table) {
		// Changing the primary table, or setting it to null, discards all joins, since joins are
		// anchored to it. Setting the same table again keeps them.
		if(table == null || primaryTable == null || !table.equals(primaryTable))
			this.joins.clear();
		this.primaryTable = table;
	}

	public IResourceTable getPrimaryTable() {
		return this.primaryTable;
	}

	protected Set resourceTables = new HashSet();
	protected HashSet tablesHash = new HashSet();
	public IResourceTable[] getResourceTables() {
		return (IResourceTable[])resourceTables.toArray(new IResourceTable[resourceTables.size()]);
	}

	public void addResourceTable(IResourceTable resourceTable) {
		// The table is linked back to this model first. tablesHash also feeds the model-local
		// domain's table list.
		resourceTable.setResourceModel(this);
		tablesHash.add(resourceTable);
		resourceTables.add(resourceTable);
	}

	public void removeResourceTable(IResourceTable resourceTable) {
		resourceTables.remove(resourceTable);

		// Need to remove all joins that involve the table in question.
		Iterator joinsI = this.joins.iterator();
		ArrayList joinsToRemove = new ArrayList();
		IJoin nextJoin;
		while(joinsI.hasNext()) {
			nextJoin = (IJoin)joinsI.next();
			// The matching joins are gathered first and removed afterwards, because removing from
			// the Vector while iterating over it would break the iterator.
			if(nextJoin.getOriginatingTable().equals(resourceTable) || nextJoin.getTargetTable().equals(resourceTable))
				joinsToRemove.add(nextJoin);
		}
		Iterator joinsToRemoveI = joinsToRemove.iterator();
		while(joinsToRemoveI.hasNext())
			joins.remove(joinsToRemoveI.next());

		// If the table is the primary table, clear the primary table.
		if(resourceTable != null && getPrimaryTable() != null &&
			resourceTable.equals(getPrimaryTable()))
			setPrimaryTable(null);
		tablesHash.remove(resourceTable);
	}

	public void removeAllResourceTables() {
		// Only the model's table list is cleared; joins, the primary table and tablesHash keep
		// their contents.
		resourceTables.clear();
	}

	/////////////////////
	// Domain settings.
	/////////////////////
	protected Hashtable domainSettingsHash = new Hashtable();
	public IDomainSettings getDomainSettings(String deploymentProtocol) {
		if(deploymentProtocol != null)
			return (IDomainSettings)domainSettingsHash.get(deploymentProtocol);
		return null;
	}

	public void setDomainSettings(String deploymentProtocol, IDomainSettings domainSettings) {
		if(deploymentProtocol != null && domainSettings != null)
			domainSettingsHash.put(deploymentProtocol, domainSettings);
	}

	/////////////
	// Deployment.
	/////////////
	protected String deploymentProtocol;
	public String getDeploymentProtocol() {
		// An unset protocol reads as "SQL", so domain settings stored under "SQL" are written out
		// even if no protocol was ever set.
		if(this.deploymentProtocol == null)
			return "SQL";
		return this.deploymentProtocol;
	}

	public void setDeploymentProtocol(String deploymentProtocol) {
		this.deploymentProtocol = deploymentProtocol;
	}
	
	/////////////
	// Authoring.
	/////////////
	protected String authoringProtocol = "com.ibm.wcp.resources.protocol.author.SQL";
	public String getAuthoringProtocol() {
		return this.authoringProtocol;
	}

	public void setAuthoringProtocol(String authoringProtocol) {
		this.authoringProtocol = authoringProtocol;
	}

	///////////////////////
	// Resource collection.
	///////////////////////
	// 1 = user resources, 2 = content resources.
	private int resourceType = 2;
	private String scopeName;
	public void setResourceType(int type) {
		this.resourceType = type;
	}

	public int getResourceType() {
		return this.resourceType;
	}

	public String getResourceTypeString() {
		return getResourceType() == 1 ? "User" : "Content";
	}

	public void setScopeName(String scopeName) {
		this.scopeName = scopeName;
	}

	public String getScopeName() {
		return this.scopeName;
	}

	//////////
	// Joins.
	//////////
	protected Vector joins = new Vector();
	public IJoin[] getJoins() {
		Iterator i = joins.iterator();
		List joinsList = new ArrayList();
		while(i.hasNext()) {
			IJoin nextJoin = (IJoin)i.next();
			IJoinCondition[] conditions = nextJoin.getJoinConditions();
			// Joins without conditions are placeholders, typically created on demand by getJoin,
			// and are left out of the result and therefore out of the saved document.
			if(conditions != null && conditions.length > 0)
				joinsList.add(nextJoin);
		}
		return (IJoin[])joinsList.toArray(new IJoin[joinsList.size()]);
	}

	/**
	 * Gets a join object that indicates the target table of a join and the
	 * originating table that a join is from.  If no such join exists, one is
	 * created and returned.  If the two tables passed in are equivalent
	 * [when you call equals], then no join is returned since a table cannot
	 * be joined to itself.
	 *
	 * @param originatingTable The originating table of the join.
	 * @param targetTable The table that is the target of the join [likely
	 * the table which is either embedded or an association...this is not
	 * enforced at this layer, but instead is program logic for the most 
	 * part].
	 *
	 * @return IJoin
	 */
	public IJoin getJoin(IResourceTable originatingTable, IResourceTable targetTable) {
		// Can't have a join to self.
		if(originatingTable.equals(targetTable))
			return null;

		IJoin join = null;
		// The search is linear, returns the first join matching both direction and tables, and
		// treats A->B as different from B->A.
		for(int i = 0; i < joins.size() && join == null; i++) {
			IJoin curJoin = (IJoin)joins.elementAt(i);
			if(targetTable.equals(curJoin.getTargetTable()) &&
				originatingTable.equals(curJoin.getOriginatingTable()))
				join = curJoin;
		}

		// A join that is only looked up is still added; it stays hidden from getJoins until it has
		// conditions.
		if(join == null) {
			join = new Join(originatingTable, targetTable);
			joins.add(join);
		}
		return join;
	}


	////////////////////////////////////////////
	// Access to the "ResourceCollectionModel".
	////////////////////////////////////////////

	protected String packageName;
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return this.packageName;
	}

	/////////////
	// Content spot model.
	/////////////

	private final IContentSpotModel contentSpotModel = new IContentSpotModel() {
		String displayName = null;
		String className = null;
		String packageName = null;

		public String getPackageName() {
			// A null own package name falls back to the model's package name, so the two stay in
			// step until one is set here.
			if(packageName == null)
				return ResourceModelImpl.this.getPackageName();
			return packageName;
		}

		public void setPackageName(String packageName) {
			this.packageName = packageName;
		}

		public String getDisplayName() {
			// An empty display name falls back to the class name, which may itself be derived from
			// the primary table.
			if(displayName==null || displayName.length()==0)
				return getClassName();
			return displayName;
		}

		public void setDisplayName(String displayName) {
			this.displayName = displayName;
		}

		public String getFolderName() {
			return null;
		}

		public void setFolderName(String folderName) {
		}

		public String getClassName() {
			// The default class name is the primary table's collection name plus the suffix read
			// from the resource bundle. This throws a NullPointerException when no primary table
			// is set.
			if(className == null)
				return getPrimaryTable().getCollectionName() + contentSpotDefaultSuffix;
			return className;
		}

		public void setClassName(String className) {
			this.className = className;
		}

		public String getReturnType() {
			String type = getPrimaryTable().getJavaTypeString();
			return type;
		}

		public void setReturnType(String returnType) {
		}
	};

	public IContentSpotModel getContentSpotModel() {
		return contentSpotModel;
	}

	/**
	 * Runs a basic check on the resource model to ensure that the resource model
	 * has the most basic elements present.  At present time, the checks are:
	 * <ul>
	 * <li>There is a primary table defined.</li>
	 * <li>The primary table has a specified primary key.</li>
	 * <li>All joins must have the originating columns present.</li>
	 * <li>All other tables that are not involved in joins are not allowed.</li>
	 * </ul>
	 *
	 * @return String message generated from the result of the analysis of the model.
	 * "null" means there is no problem.
	 */
	public String checkDataModelStatus() {
		IResourceTable[] tables = getResourceTables();

		//
		// Part of the basic model is that a primary table is defined.
		//
		IResourceTable primaryTable = getPrimaryTable();
		if(primaryTable == null)
			return messages.getString("UI_ER_RESOURCE_MUST_HAVE_PRIMARY_TABLE");

		// Make sure the primary table has a primary key defined, and that
		// the primary key is selected.  This is mandatory ...
		IResourceColumn[] primaryKeyColumns = primaryTable.getResourcePrimaryKeyColumns();
		// Every primary key column must also be among the table's selected resource columns; a key
		// that exists but is not selected is rejected.
		if(primaryKeyColumns == null || primaryKeyColumns.length == 0 || !Arrays.asList(primaryTable.getResourceColumns()).containsAll(Arrays.asList(primaryTable.getResourcePrimaryKeyColumns())))
			return MessageFormat.format(messages.getString("UI_ER_PRIMARY_KEY_MUST_BE_SELECTED"), new String[] {primaryTable.getName()});

		// For all joins, assure that the originating table has the originating columns
		// included, and the target table has the target columns included.
		IJoin[] joins = primaryTable.getOriginatedJoins();
		Set targetTables = new HashSet();
		for(int i = 0; i < joins.length; i++) {
			// Used to make sure every table included in this resource
			// models is joined to the primary table.
			targetTables.add(joins[i].getTargetTable());
			boolean joinResultsInNestedResource = false;

			// Make sure all SQL datatypes used in the model are supported.
			IResourceProperty[] properties = joins[i].getResultingResourceProperties();
			for(int j = 0; j < properties.length; j++) {
				if(properties[j] instanceof NestedResourceProperty) {
					joinResultsInNestedResource = true;
					// Determine whether or not the owning table of this
					// nested collection property has a primary key defined.
					IResourceTable owningTable = properties[j].getOwningTable();
					if(owningTable.getResourcePrimaryKeyColumns().length == 0 || !Arrays.asList(owningTable.getResourceColumns()).containsAll(Arrays.asList(owningTable.getResourcePrimaryKeyColumns())))
						return MessageFormat.format(messages.getString("UI_ER_PRIMARY_KEY_MUST_BE_SELECTED"), new String[] {owningTable.getName()});
				} else if(properties[j] instanceof IResourceColumn) {
					// Check to make sure the SQL type is supported...
					int sqlType;
					IResourceColumn column = (IResourceColumn)properties[j];
					// Binary and large-object SQL types are rejected for direct columns.
					if((sqlType = column.getSQLType()) == Types.BLOB || sqlType == Types.CLOB ||
						sqlType == Types.VARBINARY || sqlType == Types.BINARY || sqlType == Types.LONGVARBINARY)
						return MessageFormat.format(messages.getString("UI_ER_UNSUPPORTED_SQL_TYPE"), new String[] {column.getName(true, true), column.getSQLTypeString()});
				}
				else if(properties[j] instanceof AssociationProperty) {
					AssociationProperty association = (AssociationProperty)properties[j];
					// For association properties, every column of the owning table is checked, not
					// just the joined ones.
					IResourceColumn[] columns = association.getOwningTable().getResourceColumns();
					for(int k=0; k<columns.length; k++) {
						int sqlType;
						if((sqlType=columns[k].getSQLType()) == Types.BLOB || sqlType == Types.CLOB ||
							sqlType == Types.VARBINARY || sqlType == Types.BINARY || sqlType == Types.LONGVARBINARY)
							return MessageFormat.format(messages.getString("UI_ER_UNSUPPORTED_SQL_TYPE"), new String[] {columns[k].getName(true, true), columns[k].getSQLTypeString()});
					}
				}
			}

			IJoinCondition[] conditions = joins[i].getJoinConditions();
			for(int j = 0; j < conditions.length; j++) {
				IResourceColumn originatingColumn = conditions[j].getOriginatingColumn();
				IResourceColumn targetColumn = conditions[j].getTargetColumn();

				if(!Arrays.asList(joins[i].getOriginatingTable().getResourceColumns()).contains(originatingColumn))
					return MessageFormat.format(messages.getString("UI_ER_ORIGINATING_COLUMN_NOT_INCLUDED"), new String[] {originatingColumn.getName(true, true)});
				// This column is not included if the join does not result in a nested
				// resource property.
				if(joinResultsInNestedResource && !Arrays.asList(joins[i].getTargetTable().getResourceColumns()).contains(targetColumn))
					return MessageFormat.format(messages.getString("UI_ER_TARGET_COLUMN_NOT_INCLUDED"), new String[] {targetColumn.getName(true, true)});
			}
		}

		// This check runs after the join checks, so a join error is reported before an empty or
		// unjoined table.
		for(int i = 0; i < tables.length; i++) {
			if(tables[i].getResourceColumns().length==0)
				return MessageFormat.format(messages.getString("UI_ER_TABLE_HAS_NO_COLUMNS"), new String[] {tables[i].getName()});
			if(!tables[i].equals(primaryTable) && !targetTables.contains(tables[i]))
				return MessageFormat.format(messages.getString("UI_ER_TABLE_NOT_JOINED_TO_PRIMARY_TABLE"), new String[] {tables[i].getName(), primaryTable.getName()});
		}

		return null;
	}

	/**
	 * Checks tables and columns for missing or reserved display names and for
	 * property names that collide when case is ignored.
	 */
	public String checkForDisplayNameCollisions() {
		IResourceTable[] tables = getResourceTables();
		for(int i = 0; i < tables.length; i++) {
			IResourceColumn[] columns = tables[i].getResourceColumns();
			if(columns == null || columns.length == 0)
				return MessageFormat.format(messages.getString("UI_ER_TABLE_HAS_NO_COLUMNS"), new String[] {tables[i].getName()});

			String tableDisplayName = tables[i].getDisplayName();
			if(tableDisplayName==null || tableDisplayName.length()==0)
				return MessageFormat.format(messages.getString("UI_ER_TABLE_HAS_NO_DISPLAY_NAME"), new String[] {tables[i].getName(true)});

			// "ID" is rejected in any letter case.
			if(tableDisplayName.equalsIgnoreCase("ID"))	// Cannot have display name set to ID as it is a reserved word.
				return MessageFormat.format(messages.getString("UI_ER_INVALID_DISPLAY_NAME"), new String[] {tableDisplayName});

			String displayName;
			String propertyName;
			Set propertiesSet = new HashSet();
			for(int j = 0; j < columns.length; j++) {
				displayName = columns[j].getDisplayName();
				if(displayName==null || displayName.length()==0)
					return MessageFormat.format(messages.getString("UI_ER_COLUMN_HAS_NO_DISPLAY_NAME"), new String[] {columns[j].getName(true, true)});
				if(displayName.equalsIgnoreCase("ID"))	// Cannot have display name set to ID as it is a reserved word.
					return MessageFormat.format(messages.getString("UI_ER_INVALID_DISPLAY_NAME"), new String[] {displayName});
				// Property names are compared in upper case, so names differing only in case, such
				// as "name" and "Name", collide.
				propertyName = columns[j].getPropertyName().toUpperCase();
				if(propertiesSet.add(propertyName) == false)
					return MessageFormat.format(messages.getString("UI_ER_TWO_PROPERTIES_HAVE_THE_SAME_NAME"), new String[] {tables[i].getName(), propertyName});
			}

			// Joined properties share the same set as the columns, so a joined property may not
			// reuse a column's property name either.
			IResourceProperty []properties = tables[i].getJoinedProperties();
			if(properties != null) {
				for(int j = 0; j < properties.length; j++) {
					propertyName = properties[j].getPropertyName();
					propertyName = propertyName.toUpperCase();
					if(propertiesSet.add(propertyName) == false)
						return MessageFormat.format(messages.getString("UI_ER_TWO_PROPERTIES_HAVE_THE_SAME_NAME"), new String[] {tables[i].getName(), propertyName});
				}
			}
		}
		return null;	// No collisions!
	}

	////////////
	// Factory.
	//////////////

	/**
	 * Creates an empty IResourceTable instance.
	 * @return IResourceTable
	 */
	protected IResourceTable createEmptyResourceTable() {
		return new ResourceTableImpl(this);
	}

	/**
	 * Creates an empty IJoin instance.
	 * @return IJoin
	 */
	protected IJoin createEmptyJoin() {
		return new Join();
	}

	/////////////////////
	// Persist model.
	/////////////////////

	/**
	 * Initializes this instance from its XML representation.
	 */
	public IStatus initializeFromDOM(Element resourceModelNode) {
		// Problems are collected into this status rather than thrown, so loading continues past a
		// missing table or unloadable settings. Callers must inspect the returned severity.
		MultiStatus status = new MultiStatus(WCMPlugin.getUniqueIdentifier(), IStatus.OK, messages.getString("PROBLEMS_INITIALIZING_RESOURCE_MODEL"), null);

		IDomain domain = getDomain();

		// Reset the model fields
		this.joins.clear();
		this.setPrimaryTable(null);
		this.removeAllResourceTables();

		// Get the collection type.
		if(resourceModelNode.hasAttribute("type"))
			this.setResourceType(resourceModelNode.getAttribute("type").equalsIgnoreCase("USER") ? 1 : 2);

		// Get deployment protocol.
		if(resourceModelNode.hasAttribute("deploymentProtocol"))
			this.setDeploymentProtocol(resourceModelNode.getAttribute("deploymentProtocol"));

		// Get authoring protocol.
		if(resourceModelNode.hasAttribute("authoringProtocol")) {
			this.setAuthoringProtocol(resourceModelNode.getAttribute("authoringProtocol"));
			this.setAuthoringEnabled(true);
		}
		else
			this.setAuthoringEnabled(false);

		// Generate schemas.
		if(resourceModelNode.hasAttribute("generateSchemas"))
			this.setGenerateSchemaNamesEnabled(Boolean.valueOf(resourceModelNode.getAttribute("generateSchemas")).booleanValue());

		// At least need the resource tables, joins, and the domain settings.
		ArrayList joinsList = new ArrayList();	// Keep a list of joins since we can't create them all until we've created all the tables.
		Node curNode;
		Element curElement;
		String elementName;
		NodeList nodes = resourceModelNode.getChildNodes();
		int nodeCount = nodes.getLength();
		// Only element children are handled; text and comment nodes are skipped. Unknown element
		// names are ignored without any status.
		for(int i = 0; i < nodeCount; i++) {
			curNode = nodes.item(i);
			if(curNode instanceof Element) {
				curElement = (Element)curNode;
				elementName = curElement.getTagName();
				if(elementName.equals("ResourceTable")) {
					IResourceTable table = null;
					IResourceTable schemaChanged = null;	// Could happen if the new schema name for the table is not the same as was originally saved.
					String schemaNameAttr = null;
					if(curElement.hasAttribute("schema"))
						schemaNameAttr = curElement.getAttribute("schema");
					// An absent "name" attribute yields an empty string here, so the lookup below
					// then finds no table and an error status is recorded.
					String tableNameAttr = curElement.getAttribute("name");

					// The model-local domain has no tables of its own to match against, so a fresh
					// table is created and filled from the element instead.
					if(domain instanceof ResourceModelDomain)
						table = createEmptyResourceTable();
					else {
						// Based on the domain type, the proper resource table implementation
						// instance is already in place.
						//
						IResourceTable []tables = domain.getDomainTables();
						for(int j = 0; j < tables.length && table == null; j++) {
							// The table's fully qualified name should be the concatenation
							// [schema_name].[simple_table_name].  If the schema names do not match,
							// the model was using a table from a different schema; that case is
							// remembered so a warning can be logged.
							if(tables[j].getName(false).equals(tableNameAttr)) {
								String domainSchemaName = tables[j].getSchemaName();
								// A name match whose schema differs is only remembered; the loop
								// keeps looking for an exact schema match, and a later exact match
								// wins because the loop stops once table is set.
								if(domainSchemaName!=null && !domainSchemaName.equals(schemaNameAttr))
									schemaChanged = tables[j];
								else
									table = tables[j];
							}
						}
					}

					// An exact match is initialized from the element and added to the model;
					// a schema-changed match is adopted with a warning and is then
					// initialized from the element and added the same way.
					if(table == null) {
						if(schemaChanged == null)
							status.add(new Status(IStatus.ERROR, WCMPlugin.getUniqueIdentifier(), IStatus.OK, MessageFormat.format(messages.getString("RESOURCE_TABLE_NOT_FOUND"), new String[] {tableNameAttr}), null));
						else {
							// Log a warning about the table found in another schema.
							table = schemaChanged;
							status.add(new Status(IStatus.WARNING, WCMPlugin.getUniqueIdentifier(), IStatus.OK, MessageFormat.format(messages.getString("RESOURCE_TABLE_NOT_FOUND_IN_SCHEMA"), new String[] {tableNameAttr, schemaNameAttr, schemaChanged.getSchemaName()}), null));
						}
					}
					if(table != null) {
						String schemaName = table.getSchemaName();
						status.add(table.initializeFromDOM(curElement));
						// The element's schema must not replace the one the table was found in.
						if(table == schemaChanged && table instanceof ResourceTableImpl)
							((ResourceTableImpl)table).setSchemaName(schemaName);

						// Only allow the add if the table name is good.
						if(table.getName() != null)
							addResourceTable(table);
					}
				}
				// We'll just generate the joins when we know all the tables have been defined.
				else if(elementName.equals("Join"))
					joinsList.add(curElement);

				//
				// Restore any domain or deployment protocol specific settings.
				//
				else if(elementName.equals("DomainSettings")) {
					String dbSettingsClassName = curElement.getAttribute("class");
					String dbSettingsId = curElement.getAttribute("id");
					// getAttribute returns an empty string for an absent attribute, so both the
					// class name and the id must be non-empty before a settings class is loaded.
					if(dbSettingsClassName != null && dbSettingsClassName.length() > 0 && dbSettingsId != null && dbSettingsId.length() > 0) {
						try {
							// The settings class is loaded through the class loader registered for
							// the settings id and filled from the element before it is stored. A
							// failure to load or instantiate only adds a warning and leaves any
							// earlier settings for that id in place.
							IDomainSettings domainSettings = (IDomainSettings)Class.forName(dbSettingsClassName, true, ExtensionsMitigator.getClassLoader(dbSettingsId)).newInstance();
							domainSettings.initializeFromDOM(curElement);
							domainSettingsHash.put(dbSettingsId, domainSettings);
						} catch(ClassNotFoundException cnfe) {
							WizardEnvironment.handleThrowable(cnfe);
							status.add(new Status(IStatus.WARNING, WCMPlugin.getUniqueIdentifier(), IStatus.OK, messages.getString("PROBLEMS_INITIALIZING_DOMAIN_SETTINGS"), cnfe));
						} catch(IllegalAccessException iae) {
							WizardEnvironment.handleThrowable(iae);
							status.add(new Status(IStatus.WARNING, WCMPlugin.getUniqueIdentifier(), IStatus.OK, messages.getString("PROBLEMS_INITIALIZING_DOMAIN_SETTINGS"), iae));
						} catch(InstantiationException ie) {
							WizardEnvironment.handleThrowable(ie);
							status.add(new Status(IStatus.WARNING, WCMPlugin.getUniqueIdentifier(), IStatus.OK, messages.getString("PROBLEMS_INITIALIZING_DOMAIN_SETTINGS"), ie));
						}
					}
				}

				// Content Spot information.
				else if(elementName.equals("ContentSpot") && !isContentSpotEnabled()) {
					setContentSpotEnabled(true);
					String className, displayName;
					className = curElement.getAttribute("className");
					displayName = curElement.getAttribute("displayName");
					// Empty attributes are skipped so the content spot model keeps deriving its
					// class and display names from the primary table.
					if(className != null && className.length() > 0)
						getContentSpotModel().setClassName(className);
					if(displayName != null && displayName.length() > 0)
						getContentSpotModel().setDisplayName(displayName);
				}
			}
		}

		// Try to set the primary table.  Look first for a fully qualified name.  If it fails, look for simple table name.
		IResourceTable [] tables = getResourceTables();
		// The primary table is matched first by its fully qualified name (schema.table). Failing
		// that, it is matched by the part after the last '.'. For example, "S1.ORDERS" falls back
		// to "ORDERS", and a table S2.ORDERS would then be adopted with a warning.
		String primaryTableAttr = resourceModelNode.getAttribute("primaryResourceTable");
		IResourceTable primaryTableSchemaChanged = null;
		if(primaryTableAttr != null && primaryTableAttr.length() > 0) {
			// Get the simplified name in case we cannot find a table with the fully qualified name.
			int lastIndexOf = primaryTableAttr.lastIndexOf('.');
			String primaryTableNoSchema = (lastIndexOf<0 ? primaryTableAttr : primaryTableAttr.substring(lastIndexOf + 1));
			// The loop does not stop at the first hit. If several tables match exactly, the last
			// one wins, and a schema-changed candidate is only used when no exact match was found.
			for(int i = 0; i < tables.length; i++) {
				if(tables[i].getName(true).equals(primaryTableAttr))	// Schema with primary table name?
					setPrimaryTable(tables[i]);
				else if(tables[i].getName(false).equals(primaryTableNoSchema))
					primaryTableSchemaChanged = tables[i];
			}
		}

		// setPrimaryTable clears this.joins whenever the table changes, so the primary table must
		// be settled before the collected joins are added below.
		if(getPrimaryTable() == null) {
			if(primaryTableSchemaChanged == null) {
				status.add(new Status(IStatus.ERROR, WCMPlugin.getUniqueIdentifier(), IStatus.OK, MessageFormat.format(messages.getString("PRIMARY_RESOURCE_TABLE_NOT_FOUND"), new String[] {primaryTableAttr}), null));
				// Clear any existing joins since we don't have the primary table... thus cannot use the joins.
				if(joinsList.size() > 0) {
					status.add(new Status(IStatus.ERROR, WCMPlugin.getUniqueIdentifier(), IStatus.OK, MessageFormat.format(messages.getString("PRIMARY_TABLE_NOT_FOUND_JOINS_RESET"), new String[] {primaryTableAttr}), null));
					joinsList.clear();
				}
			}
			else {
				// We found another table with the same name, but just with a different schema.
				// So log a warning, then associate the primary table with the one found.
				setPrimaryTable(primaryTableSchemaChanged);
				status.add(new Status(IStatus.WARNING, WCMPlugin.getUniqueIdentifier(), IStatus.OK, MessageFormat.format(messages.getString("PRIMARY_RESOURCE_TABLE_NOT_FOUND_IN_SCHEMA"), new String[] {primaryTableAttr, primaryTableSchemaChanged.getSchemaName()}), null));
			}
		}

		// Create the joins now that all tables are known; keep only those with both tables resolved.
		Iterator joinsIterator = joinsList.iterator();
		// A join is kept only when both of its tables resolve to tables in this model. Joins that
		// fail to resolve are dropped, but their status is still recorded.
		while(joinsIterator.hasNext()) {
			IJoin join = createEmptyJoin();
			status.add(join.initializeFromDOM((Element)joinsIterator.next(), this));
			if(join.getOriginatingTable() != null && join.getTargetTable() != null)
				this.joins.add(join);
		}

		/////////////////////////////////////////////////////////////////////////////////////////////////////
		// Setup some initial template stuff.
		/////////////////////////////////////////////////////////////////////////////////////////////////////
		for(int i = 0; i < getResourceTables().length; i++)
			status.add(((AbstractResourceTable)getResourceTables()[i]).initializeTemplateModel());

		return status;
	}

	public Element generateContentsToDOM(Node parent) {
		Element resourceModelNode = null;
		if(parent instanceof Document)
			resourceModelNode = ((Document)parent).createElement("ResourceCollectionDefinition");
		else
			resourceModelNode = parent.getOwnerDocument().createElement("ResourceCollectionDefinition");
		parent.appendChild(resourceModelNode);

		resourceModelNode.setAttribute("type", getResourceTypeString());
		// This requires a primary table; writing a model without one throws a
		// NullPointerException.
		resourceModelNode.setAttribute("primaryResourceTable", this.getPrimaryTable().getName(true));
		resourceModelNode.setAttribute("versionId", WCMPlugin.getVersionIdentifier());	// So we know what generated this file.
		resourceModelNode.setAttribute("deploymentProtocol", getDeploymentProtocol());
		// The attribute is always written as "true" or "false", which initializeFromDOM reads back
		// with Boolean.valueOf.
		resourceModelNode.setAttribute("generateSchemas", new Boolean(isGenerateSchemaNamesEnabled()).toString());
		if(isAuthoringEnabled()) {
			resourceModelNode.setAttribute("authoringProtocol", getAuthoringProtocol());
		}

		///////////////
		// Content spot.
		///////////////
		if(isContentSpotEnabled()) {
			Element contentSpotNode = null;
			contentSpotNode = resourceModelNode.getOwnerDocument().createElement("ContentSpot");
			contentSpotNode.setAttribute("className", getContentSpotModel().getClassName());
			contentSpotNode.setAttribute("displayName", getContentSpotModel().getDisplayName());
			resourceModelNode.appendChild(contentSpotNode);
		}

		IResourceTable []tables = getResourceTables();
		for(int i = 0; i < tables.length; i++)
			tables[i].generateContentsToDOM(resourceModelNode);

		// Only joins with conditions are written, because getJoins filters out the rest.
		IJoin joins[] = getJoins();
		for(int i = 0; i < joins.length; i++)
			joins[i].generateContentsToDOM(resourceModelNode);

		// Let the domain settings of the current deployment protocol persist their state.
		for(Enumeration e=domainSettingsHash.keys(); e.hasMoreElements();) {
			Object key = e.nextElement();
			// Only the settings stored under the current deployment protocol are saved; settings
			// kept for other protocols are lost on the next load.
			if(key.equals(this.getDeploymentProtocol())) {
				Object dbSettings = domainSettingsHash.get(key);
				if(dbSettings instanceof IDomainSettings)
					((IDomainSettings)dbSettings).generateContentsToDOM(resourceModelNode, key.toString());
			}
		}
		return resourceModelNode;
	}

	/////////////////
	// Inner classes.
	/////////////////
	class ResourceModelDomain implements IDomain {
		public String getProtocol() {
			return null;
		}

		public boolean supportsSchemas() {
			return true;
		}

		public IDomainSettings createDomainSettings() {
			return null;	// We won't use domain settings here.
		}

		public void addDomainTable(IResourceTable table) {
			// Tables registered with this domain go into the model's shared tablesHash, so they
			// also show up as the domain's tables.
			tablesHash.add(table);
		}

		public IResourceTable [] getDomainBaseTables() {
			Collection tables = tablesHash;
			return (IResourceTable[])tables.toArray(new IResourceTable[tables.size()]);
		}

		public IResourceTable[] getDomainViews() {
			return new IResourceTable[0];
		}

		public IResourceTable[] getDomainTables() {
			return getDomainBaseTables();
		}

		public void connect() {
		}

		public void disconnect() {
		}

		protected Hashtable schemas = new Hashtable();
		protected SchemaImpl defaultSchema = new SchemaImpl(messages.getString("DEFAULT_SCHEMA"));
		protected static final String DEFAULT_SCHEMA_KEY = "";

		/**
		 * Gets all schemas for the domain.  This method assumes that tables
		 * are an enum of all tables/views in the domain.
		 * @return ISchema[]
		 */
		public ISchema [] getSchemas() {
			// The schema cache is never cleared, so a table whose schema changes, or that is
			// removed, stays listed under its old schema.
			IResourceTable [] tables = getDomainTables();
			for(int i = 0; i < tables.length; i++) {
				String schemaName = tables[i].getSchemaName();
				// Tables with a null or empty schema name are grouped under the default schema,
				// keyed by an empty string.
				if(schemaName==null || schemaName.length()==0) {
					defaultSchema.addTable(tables[i]);
					schemas.put(DEFAULT_SCHEMA_KEY, defaultSchema);
					continue;
				}
				SchemaImpl schema = (SchemaImpl)schemas.get(schemaName);
				if(schema == null) {
					schema = new SchemaImpl(schemaName);
					schemas.put(schemaName, schema);
				}
				schema.addTable(tables[i]);
			}
			Collection schemasValues = schemas.values();
			return (ISchema[])schemasValues.toArray(new ISchema[schemasValues.size()]);
		}
	} 

	class SchemaImpl implements ISchema {
		private String name = null;
		public SchemaImpl(String name) {
			this.name = name;
		}
		public String getName() {
			return this.name;
		}

		public IResourceTable[] getViews() {
			return new IResourceTable[0];
		}

		protected Set tablesSet = new HashSet();
		public IResourceTable[] getTables() {
			return (IResourceTable[])tablesSet.toArray(new IResourceTable[tablesSet.size()]);
		}

		protected void addTable(IResourceTable table) {
			tablesSet.add(table);
		}
	}
}
