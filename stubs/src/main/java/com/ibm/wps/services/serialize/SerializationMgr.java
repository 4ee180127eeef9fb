/*
 * Stand-in for the portal server's serialization service (com.ibm.wps.services.serialize): object
 * ids are written in their global form ("TYPE:key") and read back from it.
 */
package com.ibm.wps.services.serialize;

import com.ibm.portal.ObjectID;
import com.ibm.portal.serialize.DeserializerFactory;
import com.ibm.portal.serialize.SerializationException;
import com.ibm.portal.serialize.SerializerFactory;
import com.ibm.wps.services.identification.ObjectIDImpl;

/**
 * Hands out one shared Serialization whose serializers append an ObjectID's toString() to the
 * buffer and whose deserializers parse the source from the offset onward with ObjectIDImpl.parse;
 * any other requested interface gives null.
 */
public class SerializationMgr {

    private static final Serialization SERIALIZATION = new Serialization() {

        public SerializerFactory getStringBufferSerializerFactory(final StringBuffer buffer, boolean global) {
            return new SerializerFactory() {
                public Object getSerializer(Class serializerInterface) {
                    if (serializerInterface != ObjectID.Serializer.class) {
                        return null;
                    }
                    return new ObjectID.Serializer() {
                        public void writeObjectID(ObjectID oid) throws SerializationException {
                            if (oid == null) {
                                throw new SerializationException("no object id");
                            }
                            buffer.append(oid.toString());
                        }
                    };
                }
            };
        }

        public DeserializerFactory getStringDeserializerFactory(final String source, final int offset) {
            return new DeserializerFactory() {
                public Object getDeserializer(Class deserializerInterface) {
                    if (deserializerInterface != ObjectID.Deserializer.class) {
                        return null;
                    }
                    return new ObjectID.Deserializer() {
                        public ObjectID readObjectID() throws SerializationException {
                            ObjectID oid = ObjectIDImpl.parse(source.substring(offset));
                            if (oid == null) {
                                throw new SerializationException("not an object id: " + source);
                            }
                            return oid;
                        }
                    };
                }
            };
        }
    };

    public static Serialization getSerialization() {
        return SERIALIZATION;
    }
}
