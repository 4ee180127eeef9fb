/*
 * Stand-in for the content-manager server's client API (com.ibm.mm.sdk.common): a relation
 * between item types (which item types may be stored under an item type), with the default
 * access-control list, collection and resource manager codes of the items.
 */
package com.ibm.mm.sdk.common;

import com.ibm.mm.sdk.server.DKDatastoreICM;

public class DKItemTypeRelationDefICM {

    private int sourceItemTypeID;
    private String sourceItemTypeName;
    private int targetItemTypeID;
    private int defaultACLCode;
    private short defaultCollCode;
    private short defaultRMCode;
    private short versionControl;

    public DKItemTypeRelationDefICM(DKDatastoreICM datastore) {
    }

    public int getSourceItemTypeID() {
        return sourceItemTypeID;
    }

    public void setSourceItemTypeID(int id) {
        this.sourceItemTypeID = id;
    }

    public void setTargetItemTypeID(int id) {
        this.targetItemTypeID = id;
    }

    public void setSourceItemTypeName(String name) {
        this.sourceItemTypeName = name;
    }

    public void setDefaultACLCode(int code) {
        this.defaultACLCode = code;
    }

    public short getDefaultCollCode() {
        return defaultCollCode;
    }

    public void setDefaultCollCode(short code) {
        this.defaultCollCode = code;
    }

    public void setDefaultRMCode(short code) {
        this.defaultRMCode = code;
    }

    public void setVersionControl(short versionControl) {
        this.versionControl = versionControl;
    }
}
