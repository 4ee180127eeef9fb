/*
 * Stand-in for the content-manager server's client API (com.ibm.mm.sdk.common): the data object
 * behind an item, which carries its persistent id.
 */
package com.ibm.mm.sdk.common;

public class dkDataObject {

    private final DKPidICM pid;

    public dkDataObject(DKPidICM pid) {
        this.pid = pid;
    }

    public DKPidICM getPidObject() {
        return pid;
    }
}
