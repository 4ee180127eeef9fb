/*
 * Stand-in for the content-manager server's client API (com.ibm.mm.sdk.common): the datastore's
 * configuration.
 */
package com.ibm.mm.sdk.common;

import com.ibm.mm.sdk.server.DKDatastoreICM;

public class DKConfigurationMgmtICM {

    private final DKDatastoreICM datastore;

    public DKConfigurationMgmtICM(DKDatastoreICM datastore) {
        this.datastore = datastore;
    }

    public DKRMConfigurationMgmtICM rmConfigurationMgmt() throws DKException, Exception {
        return new DKRMConfigurationMgmtICM(datastore);
    }
}
