/*
 * Stand-in for the content-manager server's client API (com.ibm.mm.sdk.common): the resource
 * managers of the datastore, each with its code.
 */
package com.ibm.mm.sdk.common;

import com.ibm.mm.sdk.server.DKDatastoreICM;

public class DKRMConfigurationMgmtICM {

    private final DKDatastoreICM datastore;

    public DKRMConfigurationMgmtICM(DKDatastoreICM datastore) {
        this.datastore = datastore;
    }

    public DKResourceMgrDefICM retrieveResourceMgr(String name) throws DKException, Exception {
        return new DKResourceMgrDefICM(datastore.repository().resourceManagerCode(name));
    }
}
