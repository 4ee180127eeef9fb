/*
 * Stand-in for the portal server's resource types (com.ibm.portal.ResourceType): the kinds of
 * protected resources, among them those of the content publishing authoring server.
 */
package com.ibm.portal;

/**
 * This stub defines only six resource types, while the portal's class defines many more kinds of
 * resources, such as pages and portlets.
 */
public final class ResourceType implements java.io.Serializable {

    public static final ResourceType UNSPECIFIED = new ResourceType("UNSPECIFIED");
    public static final ResourceType WPCP_PROJECT = new ResourceType("WPCP_PROJECT");
    public static final ResourceType WPCP_EDITION = new ResourceType("WPCP_EDITION");
    public static final ResourceType WPCP_DIRECTORY = new ResourceType("WPCP_DIRECTORY");
    public static final ResourceType WPCP_RESOURCE_COLLECTION = new ResourceType("WPCP_RESOURCE_COLLECTION");
    public static final ResourceType WPCP_RESOURCE = new ResourceType("WPCP_RESOURCE");

    private final String name;

    private ResourceType(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }

    private Object readResolve() {
        ResourceType[] all = { UNSPECIFIED, WPCP_PROJECT, WPCP_EDITION, WPCP_DIRECTORY, WPCP_RESOURCE_COLLECTION, WPCP_RESOURCE };
        for (int i = 0; i < all.length; i++) {
            if (all[i].name.equals(name)) {
                return all[i];
            }
        }
        return this;
    }
}
