/*
 * Stand-in for the portal server's identification service (com.ibm.wps.services.identification):
 * new ids are unique in this JVM and across runs (random), and carry their resource type.
 */
package com.ibm.wps.services.identification;

import com.ibm.portal.ObjectID;
import com.ibm.portal.ResourceType;
import com.ibm.wps.util.DataBackendException;

import java.util.UUID;

public class IdentificationMgr {

    private static final Identification IDENTIFICATION = new Identification() {
        public ObjectID createObjectID(ResourceType type) throws DataBackendException {
            if (type == null) {
                throw new DataBackendException("no resource type");
            }
            return new ObjectIDImpl(type, UUID.randomUUID().toString().replace("-", ""));
        }
    };

    public static Identification getIdentification() {
        return IDENTIFICATION;
    }
}
