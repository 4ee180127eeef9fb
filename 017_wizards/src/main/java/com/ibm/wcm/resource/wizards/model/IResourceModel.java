/*
 * Describes a resource collection definition that is either a USER or a CONTENT type. It extends
 * the listener-aware model with a set of resource tables, one of which is the primary table, plus
 * joins between tables, and domain settings stored under String ids. It also carries deployment
 * and authoring protocol names, an authoring switch, content spot and schema-name generation
 * switches, and a content spot model. The type is held as an int code and exposed as a String, and
 * the attribute names here are used when the definition is written as a DOM element.
 */
package com.ibm.wcm.resource.wizards.model;

import com.ibm.wcm.resource.wizards.model.contentspot.IContentSpotModel;

public interface IResourceModel extends IModel {

    // element name

    public static final String RESOURCE_MODEL_NODE = "ResourceCollectionDefinition";

    // attribute names

    public static final String TYPE_ATTR = "type";
    public static final String PRIMARY_RESOURCE_TABLE_ATTR = "primaryResourceTable";
    public static final String RUNTIME_METADATA_ATTR = "supportsRuntimeMetadata";
    public static final String VERSION_ID = "versionId";
    public static final String DEPLOYMENT_PROTOCOL_ATTR = "deploymentProtocol";
    public static final String AUTHORING_PROTOCOL_ATTR = "authoringProtocol";
    public static final String GENERATE_SCHEMAS_ATTR = "generateSchemas";

    // node names
    public static final String CONTENT_SPOT_NODE = "ContentSpot";

    // attribute names
    public static final String CONTENT_SPOT_CLASS_NAME = "className";
    /**
     * These name the attributes of the content spot element.
     */
    public static final String CONTENT_SPOT_DISPLAY_NAME = "displayName";

    // values for TYPE_ATTR
    public static final String USER_STRING = "USER";
    public static final String CONTENT_STRING = "CONTENT";
    /**
     * A fully qualified protocol class name, kept as a String for the authoring protocol.
     */
    public final static String DEFAULT_AUTHORING_PROTOCOL = "com.ibm.wcp.resources.protocol.author.SQL";

    // integer constants for type attr
    public static final int USER = 1;
    /**
     * USER and CONTENT are the int forms of USER_STRING and CONTENT_STRING, read by
     * getResourceType and set by setResourceType, while getResourceTypeString returns the text
     * form.
     */
    public static final int CONTENT = 2;

    public boolean isContentSpotEnabled();

    public void setContentSpotEnabled(boolean contentSpotEnabled);

    public boolean isGenerateSchemaNamesEnabled();

    public void setGenerateSchemaNamesEnabled(boolean schemaNamesEnabled);

    /**
     * The primary table is set apart from the table list that addResourceTable,
     * removeResourceTable and removeAllResourceTables manage.
     */
    public void setPrimaryTable(IResourceTable primaryTable);

    public IResourceTable getPrimaryTable();

    public IResourceTable[] getResourceTables();

    public void addResourceTable(IResourceTable resourceTable);

    public void removeResourceTable(IResourceTable resourceTable);

    public void removeAllResourceTables();

    /**
     * Domain settings are looked up and stored by a String id; IDomainSettings declares an "id"
     * attribute name for its element.
     */
    public IDomainSettings getDomainSettings(String id);

    public void setDomainSettings(String id, IDomainSettings domainSettings);

    public String getDeploymentProtocol();

    public void setDeploymentProtocol(String deploymentProtocol);

    public String getAuthoringProtocol();

    public void setAuthoringProtocol(String authoringProtocol);

    public String getResourceTypeString();

    public int getResourceType();

    public void setResourceType(int resourceType);

    public boolean isAuthoringEnabled();

    public void setAuthoringEnabled(boolean authoringEnabled);

    /**
     * getJoins returns the model's joins, and getJoin finds one by its pair of originating and
     * terminating tables.
     */
    public IJoin[] getJoins();

    public IDomain getDomain();

    /**
     * Given an originating and terminating table, find the join if it exists.
     * 
     * @param originatingTable
     *            the originating resource table
     * @param terminatingTable
     *            the terminating resource table
     * 
     * @return The join
     */
    public IJoin getJoin(IResourceTable originatingTable, IResourceTable terminatingTable);

    public IContentSpotModel getContentSpotModel();

    /**
     * Like checkDataModelStatus, this reports its result as a String rather than an IStatus.
     */
    public String checkForDisplayNameCollisions();
}
