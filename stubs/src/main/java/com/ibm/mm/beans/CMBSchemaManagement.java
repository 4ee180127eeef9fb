/*
 * Stand-in for the content-manager server's Java beans (com.ibm.mm.beans): reads the schema (item
 * types and their attributes) of the server of its connection.
 */
package com.ibm.mm.beans;

import com.ibm.mm.sdk.common.DKItemTypeDefICM;
import com.ibm.mm.sdk.common.dkAbstractEntityDef;

public class CMBSchemaManagement {

    private CMBConnection connection;

    public void setConnection(CMBConnection connection) {
        this.connection = connection;
    }

    /** The schema of an item or component type; an unknown name is an error. */
    public CMBEntity getEntity(String name) throws CMBException {
        dkAbstractEntityDef def = connection.repository().getEntity(name);
        if (def == null) {
            throw new CMBException("no entity " + name);
        }
        return new CMBEntity(def);
    }

    /** Schema information is read fresh on every call, so there is no cache to clear. */
    public void clearSchemaCache() {
    }

    /** The names of the item types. */
    public String[] getEntityName() throws CMBException {
        java.util.List names = new java.util.ArrayList();
        for (java.util.Iterator i = connection.repository().entityNames().iterator(); i.hasNext();) {
            String name = (String) i.next();
            if (connection.repository().getEntity(name) instanceof DKItemTypeDefICM) {
                names.add(name);
            }
        }
        return (String[]) names.toArray(new String[0]);
    }

    public String[] getEntityAttrName(String entity) throws CMBException {
        return getEntity(entity).getAttributeNames();
    }

    /** The type code of an attribute of an item type; an unknown attribute is an error. */
    public short getEntityAttrType(String entity, String attr) throws CMBException {
        CMBEntity e = getEntity(entity);
        String[] names = e.getAttributeNames();
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(attr)) {
                return e.getAttributeTypes()[i];
            }
        }
        throw new CMBException("no attribute " + entity + "." + attr);
    }
}
