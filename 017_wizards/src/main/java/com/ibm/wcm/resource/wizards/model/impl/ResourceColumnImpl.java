package com.ibm.wcm.resource.wizards.model.impl;

import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.model.AbstractResourceProperty;
import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.model.OrderedHashtable;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Types;
import java.util.Enumeration;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A column of a resource table, described by the attributes of a <code>ResourceColumn</code>
 * element of the .hrf file: its SQL type and sizes (held as Strings, each with a has method), the
 * user's display name, default value, query and user-preference settings, and the descriptions of
 * its values, each mapped to its value (<code>Value</code> children, in the order they were entered).
 * <p>
 * A column made from a datasource (SQL table, LDAP schema, EIP entity) is marked initialized: its
 * type comes from the datasource, and a later load of the .hrf only reads the user's settings.
 */
public class ResourceColumnImpl extends AbstractResourceProperty implements IResourceColumn {

	/** The table the column belongs to. */
	protected IResourceTable resourceTable;

	private String name;
	private int sqlType = Types.VARCHAR;
	private String length;
	private String scale;
	private String precision;
	private String multiplier;
	private String characterSet;
	private String maxCardinality;
	private Boolean timezone;
	private boolean nullable = true;
	private boolean queryable = true;
	private String defaultValue;
	private boolean initialized = false;
	private Boolean initializedWhenNeeded;
	private int userPreferenceType = USER_PREF_NONE;
	private OrderedHashtable mappings = new OrderedHashtable();

	public ResourceColumnImpl(String name, IResourceTable resourceTable) {
		super();
		this.name = name;
		this.resourceTable = resourceTable;
	}

	/***************************************************************************
	 * Names
	 **************************************************************************/

	public String getName() {
		return name;
	}

	/**
	 * With the table name, the column name is qualified as "table.column" (and "schema.table.column"
	 * when the schema is asked for too).
	 */
	public String getName(boolean includeSchemaName, boolean includeTableName) {
		if (includeTableName && resourceTable != null && resourceTable.getName() != null)
			return resourceTable.getName(includeSchemaName) + "." + getName(); //$NON-NLS-1$
		return getName();
	}

	/**
	 * The display name defaults to the column name, so the generated property is named after the
	 * column until the user renames it.
	 */
	public String getDisplayName() {
		return isSetDisplayName() ? super.getDisplayName() : name;
	}

	public IResourceTable getOwningTable() {
		return resourceTable;
	}

	/***************************************************************************
	 * Type and sizes
	 **************************************************************************/

	public int getSQLType() {
		return sqlType;
	}

	public void setSQLType(int sqlType) {
		this.sqlType = sqlType;
	}

	/**
	 * Takes the name of a <code>java.sql.Types</code> constant ("VARCHAR") or its number.
	 */
	public void setSQLType(String sqlType) {
		if (sqlType == null || sqlType.length() == 0)
			return;
		try {
			setSQLType(Integer.parseInt(sqlType.trim()));
			return;
		} catch (NumberFormatException e) {
		}
		try {
			Field f = Types.class.getField(sqlType.trim().toUpperCase());
			setSQLType(f.getInt(null));
		} catch (Exception e) {
			WizardEnvironment.trace("unknown SQL type " + sqlType); //$NON-NLS-1$
		}
	}

	public String getSQLTypeString() {
		return getSQLTypeString(getSQLType());
	}

	/**
	 * The name of the <code>java.sql.Types</code> constant of the type, as generated code writes
	 * it after "java.sql.Types."; OTHER for a number no constant has.
	 */
	public static String getSQLTypeString(int sqlType) {
		Field[] fields = Types.class.getFields();
		for (int i = 0; i < fields.length; i++) {
			try {
				if (Modifier.isStatic(fields[i].getModifiers()) && fields[i].getType() == int.class
						&& fields[i].getInt(null) == sqlType)
					return fields[i].getName();
			} catch (IllegalAccessException e) {
			}
		}
		return "OTHER"; //$NON-NLS-1$
	}

	public boolean isQuotedType() {
		return isQuotedType(getSQLType());
	}

	/**
	 * Character and date/time values are written as quoted literals; numbers, booleans and binary
	 * values are not.
	 */
	public static boolean isQuotedType(int sqlType) {
		switch (sqlType) {
			case Types.CHAR :
			case Types.VARCHAR :
			case Types.LONGVARCHAR :
			case Types.CLOB :
			case Types.DATE :
			case Types.TIME :
			case Types.TIMESTAMP :
				return true;
			default :
				return false;
		}
	}

	/**
	 * The Java type the generated bean holds the column in: object types throughout, so a SQL NULL
	 * stays null.
	 */
	public String getSVJavaTypeString() {
		switch (getSQLType()) {
			case Types.CHAR :
			case Types.VARCHAR :
			case Types.LONGVARCHAR :
			case Types.CLOB :
				return "java.lang.String"; //$NON-NLS-1$
			case Types.SMALLINT :
			case Types.INTEGER :
				return "java.lang.Integer"; //$NON-NLS-1$
			case Types.TINYINT :
				return "java.lang.Byte"; //$NON-NLS-1$
			case Types.BIGINT :
				return "java.lang.Long"; //$NON-NLS-1$
			case Types.REAL :
				return "java.lang.Float"; //$NON-NLS-1$
			case Types.FLOAT :
			case Types.DOUBLE :
				return "java.lang.Double"; //$NON-NLS-1$
			case Types.DECIMAL :
			case Types.NUMERIC :
				return "java.math.BigDecimal"; //$NON-NLS-1$
			case Types.BIT :
			case Types.BOOLEAN :
				return "java.lang.Boolean"; //$NON-NLS-1$
			case Types.DATE :
				return "java.sql.Date"; //$NON-NLS-1$
			case Types.TIME :
				return "java.sql.Time"; //$NON-NLS-1$
			case Types.TIMESTAMP :
				return "java.sql.Timestamp"; //$NON-NLS-1$
			case Types.BINARY :
			case Types.VARBINARY :
			case Types.LONGVARBINARY :
			case Types.BLOB :
				return "byte[]"; //$NON-NLS-1$
			case Types.REF :
				return "java.lang.String"; //$NON-NLS-1$
			default :
				return "java.lang.Object"; //$NON-NLS-1$
		}
	}

	public String getLength() {
		return length;
	}

	public boolean hasLength() {
		return length != null && length.length() > 0;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getScale() {
		return scale;
	}

	public boolean hasScale() {
		return scale != null && scale.length() > 0;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	public String getPrecision() {
		return precision;
	}

	public boolean hasPrecision() {
		return precision != null && precision.length() > 0;
	}

	public void setPrecision(String precision) {
		this.precision = precision;
	}

	public String getMultiplier() {
		return multiplier;
	}

	public boolean hasMultiplier() {
		return multiplier != null && multiplier.length() > 0;
	}

	public void setMultiplier(String multiplier) {
		this.multiplier = multiplier;
	}

	public String getCharacterSet() {
		return characterSet;
	}

	public boolean hasCharacterSet() {
		return characterSet != null && characterSet.length() > 0;
	}

	public void setCharacterSet(String characterSet) {
		this.characterSet = characterSet;
	}

	public String getMaxCardinality() {
		return maxCardinality;
	}

	public boolean hasMaxCardinality() {
		return maxCardinality != null && maxCardinality.length() > 0;
	}

	public void setMaxCardinality(String maxCardinality) {
		this.maxCardinality = maxCardinality;
	}

	public boolean getTimezone() {
		return timezone != null && timezone.booleanValue();
	}

	public boolean hasTimezone() {
		return timezone != null;
	}

	public void setTimezone(Boolean timezone) {
		this.timezone = timezone;
	}

	/***************************************************************************
	 * User settings
	 **************************************************************************/

	public boolean isNullable() {
		return nullable;
	}

	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}

	public boolean isQueryable() {
		return queryable;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	public boolean isInitializedWhenNeeded() {
		return initializedWhenNeeded != null && initializedWhenNeeded.booleanValue();
	}

	public void setInitializedWhenNeeded(Boolean initializedWhenNeeded) {
		this.initializedWhenNeeded = initializedWhenNeeded;
	}

	/**
	 * Large objects cannot be compared in a key.
	 */
	public boolean isAllowedAsPrimaryKeyColumn() {
		switch (getSQLType()) {
			case Types.BLOB :
			case Types.CLOB :
			case Types.LONGVARBINARY :
			case Types.LONGVARCHAR :
			case Types.ARRAY :
				return false;
			default :
				return true;
		}
	}

	/**
	 * Values that can be listed (characters, numbers, dates) can be mapped to descriptions; large
	 * and binary objects cannot.
	 */
	public boolean isMappable() {
		return !"byte[]".equals(getSVJavaTypeString()) && getSQLType() != Types.CLOB //$NON-NLS-1$
				&& getSQLType() != Types.LONGVARCHAR && getSQLType() != Types.ARRAY;
	}

	public int getUserPreferenceType() {
		return userPreferenceType;
	}

	public void setUserPreferenceType(int userPreferenceType) {
		this.userPreferenceType = userPreferenceType;
	}

	/***************************************************************************
	 * Mappings
	 **************************************************************************/

	public void deleteMappings() {
		mappings.clear();
	}

	public OrderedHashtable getMappings() {
		return mappings;
	}

	public boolean hasMapping(String contentType) {
		return mappings.containsKey(contentType);
	}

	public void putMapping(String contentType, String value) {
		mappings.put(contentType, value);
	}

	public void putMappings(OrderedHashtable mappings) {
		this.mappings = mappings == null ? new OrderedHashtable() : mappings;
	}

	/***************************************************************************
	 * Copies
	 **************************************************************************/

	/**
	 * Takes over every setting of another column (a renamed column replacing the old one), but
	 * keeps this column's name and table.
	 */
	public void setColumnProperties(ResourceColumnImpl column) {
		if (column.isSetDisplayName())
			setDisplayName(column.getDisplayName());
		setMultiValue(column.isMultiValue());
		sqlType = column.sqlType;
		length = column.length;
		scale = column.scale;
		precision = column.precision;
		multiplier = column.multiplier;
		characterSet = column.characterSet;
		maxCardinality = column.maxCardinality;
		timezone = column.timezone;
		nullable = column.nullable;
		queryable = column.queryable;
		defaultValue = column.defaultValue;
		initialized = column.initialized;
		initializedWhenNeeded = column.initializedWhenNeeded;
		userPreferenceType = column.userPreferenceType;
		mappings = (OrderedHashtable) column.mappings.clone();
	}

	public Object clone() {
		ResourceColumnImpl clone = new ResourceColumnImpl(name, resourceTable);
		clone.setColumnProperties(this);
		return clone;
	}

	/**
	 * The datasource object the column was made from; none for a column of the .hrf alone.
	 */
	protected Object getUnderlyingObject() {
		return null;
	}

	/***************************************************************************
	 * DOM
	 **************************************************************************/

	/**
	 * Reads a <code>ResourceColumn</code> element. The type and sizes are read only while the
	 * column is not yet initialized from its datasource.
	 */
	public IStatus initializeFromDOM(Element root, IResourceTable resourceTable) {
		if (resourceTable != null)
			this.resourceTable = resourceTable;
		if (name == null && root.hasAttribute(NAME_ATTR))
			name = root.getAttribute(NAME_ATTR);
		if (!initialized) {
			if (root.hasAttribute(SQL_TYPE_ATTR))
				setSQLType(root.getAttribute(SQL_TYPE_ATTR));
			length = attribute(root, LENGTH_ATTR);
			scale = attribute(root, SCALE_ATTR);
			precision = attribute(root, PRECISION_ATTR);
			multiplier = attribute(root, MULTIPLIER_ATTR);
			characterSet = attribute(root, CHARACTER_SET_ATTR);
			maxCardinality = attribute(root, MAX_CARDINALITY_ATTR);
			if (root.hasAttribute(IS_NULLABLE_ATTR))
				nullable = Boolean.valueOf(root.getAttribute(IS_NULLABLE_ATTR)).booleanValue();
		}
		if (root.hasAttribute(DISPLAY_NAME_ATTR) && root.getAttribute(DISPLAY_NAME_ATTR).length() > 0)
			setDisplayName(root.getAttribute(DISPLAY_NAME_ATTR));
		if (root.hasAttribute(DEFAULT_VALUE_ATTR))
			defaultValue = root.getAttribute(DEFAULT_VALUE_ATTR);
		if (root.hasAttribute(IS_QUERYABLE_ATTR))
			queryable = Boolean.valueOf(root.getAttribute(IS_QUERYABLE_ATTR)).booleanValue();
		if (root.hasAttribute(IS_INITIALIZED_WHEN_NEEDED))
			initializedWhenNeeded = Boolean.valueOf(root.getAttribute(IS_INITIALIZED_WHEN_NEEDED));
		if (root.hasAttribute(USER_PREFERENCE_TYPE_ATTR)) {
			try {
				userPreferenceType = Integer.parseInt(root.getAttribute(USER_PREFERENCE_TYPE_ATTR));
			} catch (NumberFormatException e) {
				return new Status(IStatus.WARNING, WCMPlugin.getUniqueIdentifier(), IStatus.OK,
						USER_PREFERENCE_TYPE_ATTR + "=" + root.getAttribute(USER_PREFERENCE_TYPE_ATTR), e); //$NON-NLS-1$
			}
		}
		NodeList children = root.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i) instanceof Element && VALUE_NODE.equals(((Element) children.item(i)).getTagName())) {
				Element value = (Element) children.item(i);
				mappings.put(value.getAttribute(VALUE_NODE_DESCRIPTION_ATTR), text(value));
			}
		}
		initialized = true;
		return new Status(IStatus.OK, WCMPlugin.getUniqueIdentifier(), IStatus.OK, "", null); //$NON-NLS-1$
	}

	/**
	 * Appends a <code>ResourceColumn</code> element to the table element; selected tells whether
	 * the column is one of the resource's properties.
	 */
	public Node generateContentsToDOM(Node root, boolean selected) {
		Document doc = root instanceof Document ? (Document) root : root.getOwnerDocument();
		Element column = doc.createElement(RESOURCE_COLUMN_NODE);
		column.setAttribute(NAME_ATTR, getName());
		if (isSetDisplayName())
			column.setAttribute(DISPLAY_NAME_ATTR, getDisplayName());
		column.setAttribute(SQL_TYPE_ATTR, getSQLTypeString());
		set(column, LENGTH_ATTR, length);
		set(column, SCALE_ATTR, scale);
		set(column, PRECISION_ATTR, precision);
		set(column, MULTIPLIER_ATTR, multiplier);
		set(column, CHARACTER_SET_ATTR, characterSet);
		set(column, MAX_CARDINALITY_ATTR, maxCardinality);
		set(column, DEFAULT_VALUE_ATTR, defaultValue);
		column.setAttribute(IS_NULLABLE_ATTR, String.valueOf(nullable));
		column.setAttribute(IS_QUERYABLE_ATTR, String.valueOf(queryable));
		column.setAttribute(IS_SELECTED_ATTR, String.valueOf(selected));
		if (resourceTable != null) {
			column.setAttribute(IS_PRIMARY_KEY_COLUMN_ATTR,
					String.valueOf(java.util.Arrays.asList(resourceTable.getResourcePrimaryKeyColumns()).contains(this)));
			column.setAttribute(IS_DOMAIN_KEY_COLUMN_ATTR,
					String.valueOf(java.util.Arrays.asList(resourceTable.getDomainPrimaryKeyColumns()).contains(this)));
		}
		if (initializedWhenNeeded != null)
			column.setAttribute(IS_INITIALIZED_WHEN_NEEDED, initializedWhenNeeded.toString());
		if (userPreferenceType != USER_PREF_NONE)
			column.setAttribute(USER_PREFERENCE_TYPE_ATTR, String.valueOf(userPreferenceType));
		for (Enumeration keys = mappings.keys(); keys.hasMoreElements();) {
			String key = (String) keys.nextElement();
			Element value = doc.createElement(VALUE_NODE);
			value.setAttribute(VALUE_NODE_DESCRIPTION_ATTR, key);
			value.appendChild(doc.createTextNode((String) mappings.get(key)));
			column.appendChild(value);
		}
		root.appendChild(column);
		return column;
	}

	private static String attribute(Element e, String name) {
		return e.hasAttribute(name) && e.getAttribute(name).length() > 0 ? e.getAttribute(name) : null;
	}

	private static void set(Element e, String name, String value) {
		if (value != null && value.length() > 0)
			e.setAttribute(name, value);
	}

	private static String text(Element e) {
		StringBuffer b = new StringBuffer();
		NodeList kids = e.getChildNodes();
		for (int i = 0; i < kids.getLength(); i++)
			if (kids.item(i).getNodeType() == Node.TEXT_NODE || kids.item(i).getNodeType() == Node.CDATA_SECTION_NODE)
				b.append(kids.item(i).getNodeValue());
		return b.toString().trim();
	}
}
