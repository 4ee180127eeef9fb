/*
 * Stand-in for the content-manager server's client API (com.ibm.mm.sdk.common): adds MIME type
 * definitions to the datastore.
 */
package com.ibm.mm.sdk.common;

import com.ibm.mm.sdk.server.DKDatastoreICM;

public class DKMimeTypeMgmtICM {

    private final DKDatastoreICM datastore;

    public DKMimeTypeMgmtICM(DKDatastoreICM datastore) {
        this.datastore = datastore;
    }

    public void add(DKMimeTypeDefICM mimeType) throws DKException, Exception {
        datastore.repository().addMimeType(mimeType.mimeType, mimeType);
    }
}
