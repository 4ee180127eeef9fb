package com.ibm.wcm.resource.wizards.model;

public interface ISchema {

    /**
     * Return the name of the schema.
     * 
     * @return the name of the schema
     */
    public String getName();

    public IResourceTable[] getTables();

    /**
     * Views are kept apart from tables, matching the isView flag on each resource table.
     */
    public IResourceTable[] getViews();

}
