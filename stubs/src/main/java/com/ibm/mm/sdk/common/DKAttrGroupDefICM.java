/*
 * Stand-in for the content-manager server's client API (com.ibm.mm.sdk.common): the definition of
 * an attribute group, added to the datastore's attribute groups.
 */
package com.ibm.mm.sdk.common;

import com.ibm.mm.sdk.server.DKDatastoreICM;

public class DKAttrGroupDefICM {

    private final DKDatastoreICM datastore;
    private String name;
    private String description;
    private short refDeleteRule;

    public DKAttrGroupDefICM(DKDatastoreICM datastore, int kind) {
        this.datastore = datastore;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRefDeleteRule(short rule) {
        this.refDeleteRule = rule;
    }

    public void add() throws DKException, Exception {
        datastore.repository().addAttrGroup(this);
    }
}
