/*
 * Stand-in for the content-manager server's client API (com.ibm.mm.sdk.common): the definition of
 * an entity (an item type or a component type): its attributes, attribute groups and components.
 */
package com.ibm.mm.sdk.common;

import com.ibm.mm.sdk.server.DKDatastoreICM;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps attributes and attribute groups in insertion-ordered maps keyed by name, where a repeated
 * name replaces the value but keeps its place, and components in a list; addAttr rejects a null or
 * unnamed attribute with code 7015.
 */
public abstract class dkAbstractEntityDef {

    protected final DKDatastoreICM datastore;
    private String name;
    private String description;
    private short deleteRule;
    private final Map attrs = new LinkedHashMap();
    private final Map attrGroups = new LinkedHashMap();
    private final List subEntities = new ArrayList();

    protected dkAbstractEntityDef(DKDatastoreICM datastore) {
        this.datastore = datastore;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDeleteRule(short deleteRule) {
        this.deleteRule = deleteRule;
    }

    public void addAttr(DKAttrDefICM attr) throws DKException, Exception {
        if (attr == null || attr.getName() == null) {
            throw new DKException("attribute without a name", 7015);
        }
        attrs.put(attr.getName(), attr);
    }

    public DKAttrDefICM getAttr(String attrName) throws DKException, Exception {
        return (DKAttrDefICM) attrs.get(attrName);
    }

    public void removeAttr(String attrName) throws DKException, Exception {
        attrs.remove(attrName);
    }

    public dkCollection listAttrs() throws DKException, Exception {
        return new dkCollection(attrs.values());
    }

    public void addAttrGroup(DKAttrGroupDefICM group) throws DKException, Exception {
        attrGroups.put(group.getName(), group);
    }

    public DKAttrGroupDefICM getAttrGroup(String groupName) throws DKException, Exception {
        return (DKAttrGroupDefICM) attrGroups.get(groupName);
    }

    public void addSubEntity(DKComponentTypeDefICM component) throws DKException, Exception {
        subEntities.add(component);
    }

    public dkCollection listSubEntities() throws DKException, Exception {
        return new dkCollection(subEntities);
    }

    /** The attribute definitions, in the order they were added. */
    public List attributes() {
        return new ArrayList(attrs.values());
    }

    /** The component type definitions. */
    public List components() {
        return new ArrayList(subEntities);
    }
}
