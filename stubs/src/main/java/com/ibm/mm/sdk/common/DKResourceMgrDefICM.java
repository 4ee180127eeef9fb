/*
 * Stand-in for the content-manager server's client API (com.ibm.mm.sdk.common): a resource
 * manager (where item content is stored) of the datastore.
 */
package com.ibm.mm.sdk.common;

public class DKResourceMgrDefICM {

    private final short code;

    public DKResourceMgrDefICM(short code) {
        this.code = code;
    }

    public short getRMCode() {
        return code;
    }
}
