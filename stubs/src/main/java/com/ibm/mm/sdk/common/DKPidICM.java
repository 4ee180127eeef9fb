/*
 * Stand-in for the content-manager server's client API (com.ibm.mm.sdk.common): the persistent id
 * of an item.
 */
package com.ibm.mm.sdk.common;

public class DKPidICM {

    private final String itemId;

    public DKPidICM(String itemId) {
        this.itemId = itemId;
    }

    public String getItemId() {
        return itemId;
    }
}
