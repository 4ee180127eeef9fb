/*
 * Adapts a java.beans FeatureDescriptor to the IResourceColumn interface so that a bean property
 * can be handled as a table column. Column facts such as name, sizes, nullability and SQL type are
 * read from named attribute values stored on the descriptor. Java type and accessor names come
 * from the property type when the descriptor is a PropertyDescriptor. Mapping, DOM and setter
 * methods do nothing, so the column holds no state beyond the wrapped descriptor.
 */
package com.ibm.wcm.resource.wizards.model.impl;

import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.model.OrderedHashtable;

import java.beans.FeatureDescriptor;
import java.beans.PropertyDescriptor;

import org.eclipse.core.runtime.IStatus;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class FeatureDescriptorResourceColumn implements IResourceColumn {

	/**
	 * This is the only state, and every getter reads it on each call, so later changes to its
	 * attribute values show up here.
	 */
	private FeatureDescriptor featureDescriptor;

	public FeatureDescriptorResourceColumn(FeatureDescriptor xfeatureDescriptor) {
		super();
		this.featureDescriptor = xfeatureDescriptor;
	}

	public String getName() {
		return (String) featureDescriptor.getValue("ibmwcp.columnName");
	}

	public String getName(boolean includeSchemaName, boolean includeTableName) {
		String schemaName = null;
		String tableName  = null;
		if (includeSchemaName) {
			schemaName = (String) featureDescriptor.getValue("ibmwcp.schemaName");
		}
		if (includeTableName) {
			tableName = (String) featureDescriptor.getValue("ibmwcp.tableName");
		}
		String name = "";
		// The schema prefix is added only together with a table name. With schema S, table T,
		// column C and both flags set, the result is S.T.C. If the table attribute is absent, the
		// result is just C even when a schema is set.
		if (tableName != null) {
			if (schemaName != null) {
				name += schemaName + ".";
			}
			name += tableName + ".";
		}
		name += (String) featureDescriptor.getValue("ibmwcp.columnName");
		return name;
	}

	public String getMultiplier() {
		return (String) featureDescriptor.getValue("ibmwcp.multiplier");
	}

	public boolean hasMultiplier() {
		return null != featureDescriptor.getValue("ibmwcp.multiplier");
	}

	public String getCharacterSet() {
		return (String) featureDescriptor.getValue("ibmwcp.characterSet");
	}

	public boolean hasCharacterSet() {
		return null != featureDescriptor.getValue("ibmwcp.characterSet");
	}

	/**
	 * Returns false both when the attribute is false and when it is absent; hasTimezone tells the
	 * two cases apart.
	 */
	public boolean getTimezone() {
		Boolean v = (Boolean) featureDescriptor.getValue("ibmwcp.timezone");
		return (v == null ?false:v.booleanValue());
	}

	public boolean hasTimezone() {
		return null != featureDescriptor.getValue("ibmwcp.timezone");
	}

	public String getMaxCardinality() {
		return (String) featureDescriptor.getValue("ibmwcp.maxCardinality");
	}

	public boolean hasMaxCardinality() {
		return null != featureDescriptor.getValue("ibmwcp.maxCardinality");
	}

	public String getPrecision() {
		// The attribute must hold an Integer or the cast throws. The number comes back as text, so
		// 10 becomes "10", or null when the attribute is absent.
		Integer i = (Integer) featureDescriptor.getValue("ibmwcp.precision");
		return (i == null ? null : i.toString());
	}

	public boolean hasPrecision() {
		return null != featureDescriptor.getValue("ibmwcp.precision");
	}

	public String getLength() {
		Integer i = (Integer) featureDescriptor.getValue("ibmwcp.length");
		return (i == null ? null : i.toString());
	}

	public boolean hasLength() {
		return null != featureDescriptor.getValue("ibmwcp.length");
	}

	public String getScale() {
		Integer i = (Integer) featureDescriptor.getValue("ibmwcp.scale");
		return (i == null ? null : i.toString());
	}

	public boolean hasScale() {
		return null != featureDescriptor.getValue("ibmwcp.scale");
	}

	public int getSQLType() {
		Integer dbimpliedtype = (Integer) featureDescriptor.getValue("ibmwcp.dbtype");
		// Falls back to 2000 when no dbtype attribute is set, and that value then drives
		// getSQLTypeString and isQuotedType.
		return(dbimpliedtype == null ? 2000 : dbimpliedtype.intValue());
	}

	public String getSQLTypeString() {
		return ResourceColumnImpl.getSQLTypeString(getSQLType());
	}

	public boolean isQuotedType() {
		return ResourceColumnImpl.isQuotedType(getSQLType());
	}

	public boolean isInitializedWhenNeeded() {
		return false;
	}

	public boolean isAllowedAsPrimaryKeyColumn() {
		// This reads a key outside the ibmwcp set; when it is absent, the column is reported as
		// not allowed in a primary key.
		Boolean b = (Boolean) featureDescriptor.getValue("ibm-ws-studio-primary-key");
		return (b == null) ? false : b.booleanValue();
	}

	public boolean isMappable() {
		return false;
	}

	public void deleteMappings() {
	}

	public OrderedHashtable getMappings() {
		return new OrderedHashtable();
	}

	public boolean hasMapping(String dataFormatId) {
		return false;
	}

	public void putMapping(String dataFormatId, String mapping) {
	}

	public void putMappings(OrderedHashtable mappings) {
	}

	public int getUserPreferenceType() {
		return 0;
	}

	public void setUserPreferenceType(int displayformat) {
	}

	public IStatus initializeFromDOM(Element element, IResourceTable table) {
		return null;
	}

	public Node generateContentsToDOM(Node column, boolean force) {
		return null;
	}

	public String getDisplayName() {
		return featureDescriptor.getDisplayName();
	}

	public boolean isSetDisplayName() {
		return true;
	}

	public void setDisplayName(String name) {
	}

	public String getPropertyName() {
		return featureDescriptor.getName();
	}

	public String getGetterName() {
		// Accessor names come only from PropertyDescriptor instances; any other FeatureDescriptor
		// yields null.
		if (featureDescriptor instanceof PropertyDescriptor) {
			return ((PropertyDescriptor) featureDescriptor).getReadMethod().getName();
		}
		return null;
	}

	public String getSetterName() {
		if (featureDescriptor instanceof PropertyDescriptor) {
			return ((PropertyDescriptor) featureDescriptor).getWriteMethod().getName();
		}
		return null;
	}

	public IResourceTable getOwningTable() {
		return null;
	}

	public void setMultiValue(boolean flag) {
	}

	/**
	 * A column is multi-valued exactly when the bean property type is an array; setMultiValue does
	 * not change this.
	 */
	public boolean isMultiValue() {
		if (featureDescriptor instanceof PropertyDescriptor) {
			Class c = ((PropertyDescriptor) featureDescriptor).getPropertyType();
			return c.isArray();
		}
		return false;
	}

	public String getMultiValueContainerConstructor(int mvftype) {
		return null;
	}

	public String getJavaTypeString() {
		if (featureDescriptor instanceof PropertyDescriptor) {
			Class c = ((PropertyDescriptor) featureDescriptor).getPropertyType();
			// An array type is written as its component type name plus brackets. A String[]
			// property gives java.lang.String[] here, while getSVJavaTypeString gives
			// java.lang.String.
			if (c.isArray())
				return c.getComponentType().getName() + "[]";
			return c.getName();
		}
		return null;
	}

	public String getSVJavaTypeString() {
		if (featureDescriptor instanceof PropertyDescriptor) {
			Class c = ((PropertyDescriptor) featureDescriptor).getPropertyType();
			if (c.isArray())
				c = c.getComponentType();
			return c.getName();
		}
		return null;
	}

	public boolean isNullable() {
		Boolean b = (Boolean) featureDescriptor.getValue("ibmwcp.nullable");
		return (b == null) ? false : b.booleanValue();
	}

	public boolean isQueryable() {
		return true;
	}

	public String getDefaultValue() {
		Object o = featureDescriptor.getValue("ibmwcp.defaultValue");
	        // Any object stored as the default is turned into text with toString.
	        return (o == null ? null : o.toString());
	}

	public void setDefaultValue(String value) {
	}

	/**
	 * @see com.ibm.wcm.resource.wizards.model.IResourceColumn#clone()
	 */
	public Object clone() {
		// The copy wraps the same descriptor instance, so both columns see the same attribute
		// values.
		return new FeatureDescriptorResourceColumn(featureDescriptor);
	}

}
