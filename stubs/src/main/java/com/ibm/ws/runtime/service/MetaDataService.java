/*
 * Stand-in for the application server's runtime (com.ibm.ws.runtime.service): looks up the metadata of the
 * components of the server by name.
 */
package com.ibm.ws.runtime.service;

import com.ibm.websphere.csi.J2EEName;
import com.ibm.ws.runtime.metadata.ComponentMetaData;

public interface MetaDataService {

    /** The component's metadata, or null if the server has none for it yet. */
    ComponentMetaData getComponentMetaData(J2EEName name);
}
