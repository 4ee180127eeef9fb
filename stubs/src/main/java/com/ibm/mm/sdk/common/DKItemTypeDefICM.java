/*
 * Stand-in for the content-manager server's client API (com.ibm.mm.sdk.common): the definition of
 * an item type: attributes, component types, classification, versioning and relations to other
 * item types. add() registers it with the datastore, update() replaces the registered one.
 */
package com.ibm.mm.sdk.common;

import com.ibm.mm.sdk.server.DKDatastoreICM;

import java.util.ArrayList;
import java.util.List;

public class DKItemTypeDefICM extends DKComponentTypeDefICM {

    private short classification;
    private short versionControl;
    private short versioningType;
    private int intId;
    private final List relations = new ArrayList();

    public DKItemTypeDefICM(DKDatastoreICM datastore) {
        super(datastore);
    }

    public short getClassification() {
        return classification;
    }

    public void setClassification(short classification) {
        this.classification = classification;
    }

    public short getVersionControl() {
        return versionControl;
    }

    public void setVersionControl(short versionControl) {
        this.versionControl = versionControl;
    }

    public void setVersioningType(short versioningType) {
        this.versioningType = versioningType;
    }

    public int getIntId() {
        return intId;
    }

    public void addItemTypeRelation(DKItemTypeRelationDefICM relation) throws DKException, Exception {
        relations.add(relation);
    }

    public dkCollection retrieveItemTypeRelations() throws DKException, Exception {
        return new dkCollection(relations);
    }

    public void add() throws DKException, Exception {
        intId = datastore.repository().addEntity(this, false);
    }

    public void update() throws DKException, Exception {
        intId = datastore.repository().addEntity(this, true);
    }
}
