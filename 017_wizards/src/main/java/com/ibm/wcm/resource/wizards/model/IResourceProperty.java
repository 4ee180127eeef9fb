/*
 * Describes one property of a generated resource bean: its display name and property name, its
 * getter and setter names, and its owning table. It also carries Java type names for the
 * single-value and multi-value forms, flags for nullable and queryable, and a default value.
 */
package com.ibm.wcm.resource.wizards.model;

public interface IResourceProperty {

    public String getDisplayName();

    public boolean isSetDisplayName();

    public void setDisplayName(String displayName);

    public String getPropertyName();

    public String getGetterName();

    public String getSetterName();

    public IResourceTable getOwningTable();

    public void setMultiValue(boolean multiValue);

    public boolean isMultiValue();

    /**
     * The int argument chooses among container constructors for a multi-value property.
     */
    public String getMultiValueContainerConstructor(int possibility);

    public String getJavaTypeString();

    public String getSVJavaTypeString();

    public boolean isNullable();

    public boolean isQueryable();

    public String getDefaultValue();

    public void setDefaultValue(String defaultValue);

    public Object clone();

}
