/*
 * Stand-in for the portal server's serialization (com.ibm.portal.serialize): hands out the
 * deserializer of a given interface (for example ObjectID.Deserializer) reading one source.
 */
package com.ibm.portal.serialize;

public interface DeserializerFactory {

    Object getDeserializer(Class deserializerInterface);
}
