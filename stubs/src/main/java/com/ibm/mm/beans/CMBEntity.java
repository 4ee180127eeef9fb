/*
 * Stand-in for the content-manager server's Java beans (com.ibm.mm.beans): the schema of an item
 * or component type: its attributes (names and type codes) and component types.
 */
package com.ibm.mm.beans;

import com.ibm.mm.sdk.common.DKAttrDefICM;
import com.ibm.mm.sdk.common.dkAbstractEntityDef;

import java.util.List;

public class CMBEntity {

    private final String name;
    private final String[] attributeNames;
    private final short[] attributeTypes;
    private final CMBEntity[] subEntities;

    CMBEntity(dkAbstractEntityDef def) {
        name = def.getName();
        List attrs = def.attributes();
        attributeNames = new String[attrs.size()];
        attributeTypes = new short[attrs.size()];
        for (int i = 0; i < attrs.size(); i++) {
            attributeNames[i] = ((DKAttrDefICM) attrs.get(i)).getName();
            attributeTypes[i] = ((DKAttrDefICM) attrs.get(i)).getType();
        }
        List components = def.components();
        subEntities = new CMBEntity[components.size()];
        for (int i = 0; i < components.size(); i++) {
            subEntities[i] = new CMBEntity((dkAbstractEntityDef) components.get(i));
        }
    }

    public String getName() {
        return name;
    }

    public String[] getAttributeNames() {
        return attributeNames.clone();
    }

    public short[] getAttributeTypes() {
        return attributeTypes.clone();
    }

    public CMBEntity[] getSubEntities() {
        return subEntities.clone();
    }
}
