/*
 * Stand-in for the content-manager server's client API (com.ibm.mm.sdk.common): the definition of
 * a component type (the child items of an item type).
 */
package com.ibm.mm.sdk.common;

import com.ibm.mm.sdk.server.DKDatastoreICM;

public class DKComponentTypeDefICM extends dkAbstractEntityDef {

    public DKComponentTypeDefICM(DKDatastoreICM datastore) {
        super(datastore);
    }
}
