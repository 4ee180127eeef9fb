/*
 * Stand-in for the portal server's serialization service (com.ibm.wps.services.serialize):
 * factories of serializers writing to a string buffer and of deserializers reading a string.
 */
package com.ibm.wps.services.serialize;

import com.ibm.portal.serialize.DeserializerFactory;
import com.ibm.portal.serialize.SerializerFactory;

public interface Serialization {

    SerializerFactory getStringBufferSerializerFactory(StringBuffer buffer, boolean global);

    DeserializerFactory getStringDeserializerFactory(String source, int offset);
}
