/*
 * Stand-in for the content-manager server's client API (com.ibm.mm.sdk.common): the definition of
 * an attribute (its name, type code, size and scale), added to the datastore's attributes.
 */
package com.ibm.mm.sdk.common;

import com.ibm.mm.sdk.server.DKDatastoreICM;

public class DKAttrDefICM {

    private final DKDatastoreICM datastore;
    private String name;
    private String description;
    private short type;
    private int size;
    private int scale;

    public DKAttrDefICM(DKDatastoreICM datastore) {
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

    public short getType() {
        return type;
    }

    public void setType(short type) {
        this.type = type;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    /** Adds the definition to the datastore. */
    public void add() throws DKException, Exception {
        datastore.repository().addAttr(this);
    }
}
