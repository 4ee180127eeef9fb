/*
 * Stand-in for the content-manager server's client API (com.ibm.mm.sdk.common): the definitions
 * of a datastore: attributes, attribute groups, item and component types and their relations.
 */
package com.ibm.mm.sdk.common;

import com.ibm.mm.sdk.server.DKDatastoreICM;

public class DKDatastoreDefICM {

    private final DKDatastoreICM datastore;

    public DKDatastoreDefICM(DKDatastoreICM datastore) {
        this.datastore = datastore;
    }

    public DKAttrDefICM retrieveAttr(String name) throws DKException, Exception {
        return datastore.repository().getAttr(name);
    }

    public DKAttrGroupDefICM retrieveAttrGroup(String name) throws DKException, Exception {
        return datastore.repository().getAttrGroup(name);
    }

    public dkAbstractEntityDef retrieveEntity(String name) throws DKException, Exception {
        return datastore.repository().getEntity(name);
    }

    public DKComponentTypeDefICM retrieveComponentType(String name) throws DKException, Exception {
        dkAbstractEntityDef entity = datastore.repository().getEntity(name);
        return entity instanceof DKComponentTypeDefICM ? (DKComponentTypeDefICM) entity : null;
    }

    /** The id of the item type of the name; an unknown name is an error. */
    public int getEntityIdByName(String name) throws DKException, Exception {
        dkAbstractEntityDef entity = datastore.repository().getEntity(name);
        if (!(entity instanceof DKItemTypeDefICM)) {
            throw new DKException("no item type " + name, 7016);
        }
        return ((DKItemTypeDefICM) entity).getIntId();
    }

    public void add(DKItemTypeRelationDefICM relation) throws DKException, Exception {
        datastore.repository().addRelation(relation);
    }

    public DKDatastoreAdminICM datastoreAdmin() throws DKException, Exception {
        return new DKDatastoreAdminICM(datastore);
    }
}
