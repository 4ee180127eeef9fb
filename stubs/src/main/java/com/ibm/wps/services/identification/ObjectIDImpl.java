/*
 * Stand-in for the portal server's object ids (implementation behind com.ibm.portal.ObjectID): a
 * resource type and a key; its global string form is "TYPE:key", and equal forms are equal ids.
 */
package com.ibm.wps.services.identification;

import com.ibm.portal.ObjectID;
import com.ibm.portal.ResourceType;

public final class ObjectIDImpl implements ObjectID, java.io.Serializable {

    private static final ResourceType[] TYPES = { ResourceType.UNSPECIFIED, ResourceType.WPCP_PROJECT,
            ResourceType.WPCP_EDITION, ResourceType.WPCP_DIRECTORY, ResourceType.WPCP_RESOURCE_COLLECTION,
            ResourceType.WPCP_RESOURCE };

    private final ResourceType type;
    private final String key;

    public ObjectIDImpl(ResourceType type, String key) {
        this.type = type;
        this.key = key;
    }

    /** The id of a global form written by toString(), or null if the text is not one. */
    public static ObjectID parse(String globalForm) {
        int colon = globalForm == null ? -1 : globalForm.indexOf(':');
        if (colon <= 0 || colon == globalForm.length() - 1) {
            return null;
        }
        String typeName = globalForm.substring(0, colon);
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i].toString().equals(typeName)) {
                return new ObjectIDImpl(TYPES[i], globalForm.substring(colon + 1));
            }
        }
        return null;
    }

    public ResourceType getResourceType() {
        return type;
    }

    public boolean equals(Object o) {
        return o instanceof ObjectIDImpl && toString().equals(o.toString());
    }

    public int hashCode() {
        return toString().hashCode();
    }

    public String toString() {
        return type + ":" + key;
    }
}
