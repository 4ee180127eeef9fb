/*
 * Stand-in for the content-manager server's client API (com.ibm.mm.sdk.common): the datastore's
 * administration.
 */
package com.ibm.mm.sdk.common;

import com.ibm.mm.sdk.server.DKDatastoreICM;

public class DKDatastoreAdminICM {

    private final DKDatastoreICM datastore;

    public DKDatastoreAdminICM(DKDatastoreICM datastore) {
        this.datastore = datastore;
    }

    public DKConfigurationMgmtICM configurationManagement() throws DKException, Exception {
        return new DKConfigurationMgmtICM(datastore);
    }
}
