/*
 * Stand-in for the portal server's serialization (com.ibm.portal.serialize): hands out the
 * serializer of a given interface (for example ObjectID.Serializer) writing to one target.
 */
package com.ibm.portal.serialize;

public interface SerializerFactory {

    Object getSerializer(Class serializerInterface);
}
