/*
 * Stand-in for the portal server's identification service (com.ibm.wps.services.identification):
 * creates the ids of new protected resources.
 */
package com.ibm.wps.services.identification;

import com.ibm.portal.ObjectID;
import com.ibm.portal.ResourceType;
import com.ibm.wps.util.DataBackendException;

public interface Identification {

    ObjectID createObjectID(ResourceType type) throws DataBackendException;
}
