/*
 * Plain value holder for one resource entry in the resource list: a display name, a collection
 * name and a string index.
 */
package com.ibm.websphere.personalization.rules.view;

public class ResourceDisplayInfo {
    protected String resourceSimpleName;
    protected String resourceIndex;
    protected String resourceCollection;
    /**
     * Set only by the one-argument constructor; no method of this class reads it.
     */
    private AbstractStatementLinkController controller;
public ResourceDisplayInfo() {
}
public ResourceDisplayInfo(AbstractStatementLinkController controller) {
this.controller = controller;
}
/**
 * The arguments come in the order name, collection, index, which differs from the field order.
 */
public ResourceDisplayInfo(String name, String collection, String index, AbstractStatementLinkController controller) {
    resourceSimpleName = name;
    resourceCollection = collection;
    resourceIndex = index;
}
public void setResourceSimpleName(String name) {
    resourceSimpleName = name;
}
public void setResourceCollectionName(String collection) {
    resourceCollection = collection;
}
public void setResourceIndex(String index) {
    resourceIndex = index;
}
public String getResourceSimpleName() {
    return resourceSimpleName;
}
public String getResourceCollectionName() {
    return resourceCollection;
}
public String getResourceIndex() {
    return resourceIndex;
}
}
