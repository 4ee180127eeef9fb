/*
 * Stand-in for the content-manager server's client API (com.ibm.mm.sdk.common): an index of a
 * component type's attributes (kept with the datastore's definitions).
 */
package com.ibm.mm.sdk.common;

import com.ibm.mm.sdk.server.DKDatastoreICM;

import java.util.ArrayList;
import java.util.List;

/**
 * add() rejects an index lacking a component type or attributes (code 7030), else files it by name
 * with the datastore.
 */
public class DKComponentTypeIndexDefICM {

    private final DKDatastoreICM datastore;
    private String name;
    private DKItemTypeDefICM componentType;
    private final List attrs = new ArrayList();
    private boolean unique;

    public DKComponentTypeIndexDefICM(DKDatastoreICM datastore) {
        this.datastore = datastore;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setComponentType(DKItemTypeDefICM componentType) {
        this.componentType = componentType;
    }

    public void addAttr(DKAttrDefICM attr) {
        attrs.add(attr);
    }

    public void setUnique(boolean unique) {
        this.unique = unique;
    }

    public void add() throws DKException, Exception {
        if (componentType == null || attrs.isEmpty()) {
            throw new DKException("index " + name + " needs a component type and attributes", 7030);
        }
        datastore.repository().addIndex(name, this);
    }
}
