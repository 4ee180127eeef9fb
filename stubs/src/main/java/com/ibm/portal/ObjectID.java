/*
 * Stand-in for the portal server's object identifiers (com.ibm.portal.ObjectID): the id of a
 * protected resource, of a given resource type, written to and read from its global string form
 * by a Serializer and a Deserializer.
 */
package com.ibm.portal;

import com.ibm.portal.serialize.SerializationException;

public interface ObjectID {

    ResourceType getResourceType();

    /** Writes object ids to the target of its SerializerFactory. */
    interface Serializer {
        void writeObjectID(ObjectID oid) throws SerializationException;
    }

    /** Reads an object id from the source of its DeserializerFactory. */
    interface Deserializer {
        ObjectID readObjectID() throws SerializationException;
    }
}
