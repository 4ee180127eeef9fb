/*
 * Describes a database table or view that backs one resource in a resource model. It holds
 * resource columns, primary key columns and domain columns, and joins that start from it. It also
 * carries display, collection, bean, manager and authoring class names, each with an isSet...
 * test. Tables are linked back to their model through setResourceModel. They read from and write
 * to a DOM element using the attribute names here, and carry switches for runtime metadata, nested
 * resources, view status and template generation.
 */
package com.ibm.wcm.resource.wizards.model;

import com.ibm.wcm.resource.wizards.model.template.IResourceTemplateModel;

import org.eclipse.core.runtime.IStatus;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public interface IResourceTable {

    // element name

    public static final String RESOURCE_TABLE_NODE = "ResourceTable";

    // attribute names

    public static final String NAME_ATTR = "name";
    /**
     * Attribute names for the table element; RUNTIME_METADATA_ATTR holds the same text as the one
     * in IResourceModel.
     */
    public static final String SCHEMA_ATTR = "schema";
    public static final String DISPLAY_NAME_ATTR = "displayName";
    public static final String COLLECTION_NAME_ATTR = "resourceCollection";
    public static final String BEAN_NAME_ATTR = "resourceClass";
    public static final String MANAGER_NAME_ATTR = "resourceManagerClass";
    public static final String AUTHOR_NAME_ATTR = "resourceAuthoringManagerClass";
    public static final String NESTED_RESOURCE_ENABLED_ATTR = "nestedResourceEnabled";
    public static final String RUNTIME_METADATA_ATTR = "supportsRuntimeMetadata";
    public static final String GENERATE_TEMPLATES_ATTR = "generateTemplates";

    /**
     * This links the table back to the model it belongs to.
     */
    public void setResourceModel(IResourceModel resourceModel);

    /** Returns the name of the table */
    public String getName();

    /** Returns the name of the table */
    public String getName(boolean qualified);

    /** Returns the name of the schema */
    public String getSchemaName();

    public boolean isSetDisplayName();

    public String getDisplayName();

    public void setDisplayName(String displayName);

    public String getPropertyName();

    /** Returns whether or not it's user-set or derived */
    public boolean isSetCollectionName();

    public String getCollectionName();

    /**
     * The setter pairs with isSetCollectionName; the bean, manager and author name setters below
     * follow the same pattern.
     */
    public void setCollectionName(String name);

    /** Returns whether or not it's user-set or derived */
    public boolean isSetBeanName();

    public String getBeanName();

    public void setBeanName(String name);

    /** Returns whether or not it's user-set or derived */
    public boolean isSetManagerName();

    public String getManagerName();

    public void setManagerName(String name);

    /** Returns whether or not it's user-set or derived */
    public boolean isSetAuthorName();

    public String getAuthorName();

    public void setAuthorName(String name);

    /**
     * Domain columns are kept apart from resource columns: they are added and removed without a
     * result, while the resource-column methods return a boolean.
     */
    public void addDomainColumn(IResourceColumn column);

    public void removeDomainColumn(IResourceColumn column);

    public IResourceColumn[] getDomainColumns();

    public IResourceColumn[] getResourceColumns();

    public boolean addResourceColumn(IResourceColumn column);

    public boolean removeResourceColumn(IResourceColumn column);

    public boolean isPrimaryTable();

    /**
     * Primary key columns are a separate list from the resource columns; adding and removing one
     * column returns a boolean, and removeAllPrimaryKeyColumns empties the list.
     */
    public IResourceColumn[] getResourcePrimaryKeyColumns();

    public boolean removeResourcePrimaryKeyColumn(IResourceColumn column);

    public boolean addResourcePrimaryKeyColumn(IResourceColumn column);

    public void removeAllPrimaryKeyColumns();

    /**
     * Domain primary key columns are only read here; no method in this interface adds or removes
     * them.
     */
    public IResourceColumn[] getDomainPrimaryKeyColumns();

    public String getJavaTypeString();

    /**
     * Only joins whose originating table is this one are returned, unlike IResourceModel.getJoins,
     * which returns the model's joins.
     */
    public IJoin[] getOriginatedJoins();

    /**
     * This returns IResourceProperty values, the same element type as
     * IJoin.getResultingResourceProperties.
     */
    public IResourceProperty[] getJoinedProperties();

    public IResourceColumn[] getNonResourceJoinOriginatingColumns();

    public IStatus initializeFromDOM(Element root);

    public Node generateContentsToDOM(Node root);

    /**
     * Whether the table is a view can be set directly, while nested resource support is only read
     * here.
     */
    public boolean isView();

    public void setView(boolean view);

    public boolean isNestedResourceEnabled();

    public boolean supportsRuntimeMetadata();

    public void setSupportsRuntimeMetadata(boolean supportsRuntimeMetadata);

    /**
     * This has the same signature as IModel.notify, though IResourceTable does not extend IModel.
     */
    public void notify(ModelChangeEvent event);

    public IResourceTemplateModel getResourceTemplateModel();

    /**
     * The switch pairs with isTemplateGenerationEnabled, and the attribute name for it is
     * GENERATE_TEMPLATES_ATTR.
     */
    public void setTemplateGenerationEnabled(boolean isTemplateGenerationEnabled);

    public boolean isTemplateGenerationEnabled();

}
