/*
 * Stand-in for the content-manager server's Java beans (com.ibm.mm.beans): an item (or a child
 * item of one): its entity (item or component type), its attributes in order (each a text value,
 * a collection of child items (type 1072) or content objects) and, once stored, its id and
 * version.
 */
package com.ibm.mm.beans;

import com.ibm.mm.sdk.common.DKPidICM;
import com.ibm.mm.sdk.common.dkDataObject;
import com.ibm.mm.sdk.server.ICMRepository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CMBItem implements java.io.Serializable {

    /** The type code of an attribute that holds child items. */
    static final short COLLECTION = 1072;

    private static final class Attr implements java.io.Serializable {
        short type;
        String value;
        CMBItem[] items;
        CMBObject[] objects;
    }

    private String entityName;
    private short itemType = 2;
    private String pid;
    private int version;
    private String createUserid;
    private String serverName;
    private String serverType;
    private transient CMBConnection connection;
    private final Map attrs = new LinkedHashMap();
    /** content parts of a document item */
    final List contents = new ArrayList();

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public short getItemType() {
        return itemType;
    }

    public void setItemType(short itemType) {
        this.itemType = itemType;
    }

    /** The item's name: its entity name. */
    public String getName() {
        return entityName;
    }

    public CMBConnection getConnection() {
        return connection;
    }

    public void setConnection(CMBConnection connection) {
        this.connection = connection;
    }

    public String getServerName() {
        return serverName != null || connection == null ? serverName : connection.getServerName();
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerType() {
        return serverType != null || connection == null ? serverType : connection.getDsType();
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    /** The persistent id, null until the item is stored. */
    public String getPidString() {
        return pid;
    }

    public String getVersion() {
        return String.valueOf(version);
    }

    public String getCreateUserid() {
        return createUserid;
    }

    public dkDataObject getDDO() {
        return new dkDataObject(new DKPidICM(pid));
    }

    // ------------------------------------------------------------------ attributes

    public boolean isAttr(String name) {
        return attrs.containsKey(name);
    }

    public void addAttr(String name, String value, short type) throws CMBException {
        Attr a = newAttr(name, type);
        a.value = value;
    }

    public void addAttr(String name, CMBItem[] items, short type) throws CMBException {
        Attr a = newAttr(name, type);
        a.items = items;
    }

    public void addAttr(String name, CMBObject[] objects, short type) throws CMBException {
        Attr a = newAttr(name, type);
        a.objects = objects;
    }

    private Attr newAttr(String name, short type) throws CMBException {
        if (attrs.containsKey(name)) {
            throw new CMBException("attribute exists: " + name);
        }
        Attr a = new Attr();
        a.type = type;
        attrs.put(name, a);
        return a;
    }

    private Attr attr(String name) throws CMBException {
        Attr a = (Attr) attrs.get(name);
        if (a == null) {
            throw new CMBException("no attribute " + name + " in " + entityName, 10);
        }
        return a;
    }

    public void setAttrValue(String name, String value) throws CMBException {
        attr(name).value = value;
    }

    public String getAttrValue(String name) throws CMBException {
        return attr(name).value;
    }

    public String getAttrValue(int index) throws CMBException {
        return attr(getAttrName(index)).value;
    }

    public CMBItem[] getAttrItems(String name) throws CMBException {
        CMBItem[] items = attr(name).items;
        return items != null ? items : new CMBItem[0];
    }

    public void setAttrItems(String name, CMBItem[] items) throws CMBException {
        attr(name).items = items;
    }

    public void setAttrObjects(String name, CMBObject[] objects) throws CMBException {
        attr(name).objects = objects;
    }

    public int getAttrCount() {
        return attrs.size();
    }

    public String getAttrName(int index) throws CMBException {
        if (index < 0 || index >= attrs.size()) {
            throw new CMBException("no attribute " + index);
        }
        return (String) new ArrayList(attrs.keySet()).get(index);
    }

    public String[] getAttrNames() {
        return (String[]) attrs.keySet().toArray(new String[0]);
    }

    public String[] getAttrValues() {
        String[] values = new String[attrs.size()];
        int i = 0;
        for (Iterator it = attrs.values().iterator(); it.hasNext();) {
            values[i++] = ((Attr) it.next()).value;
        }
        return values;
    }

    public short getAttrType(String name) throws CMBException {
        return attr(name).type;
    }

    public short[] getAttrTypes() {
        short[] types = new short[attrs.size()];
        int i = 0;
        for (Iterator it = attrs.values().iterator(); it.hasNext();) {
            types[i++] = ((Attr) it.next()).type;
        }
        return types;
    }

    // ------------------------------------------------------------------ folders

    /** The stand-in server keeps no folders, so a listed folder is empty; returns the items listed. */
    public java.util.Vector listFolderItems() throws CMBException {
        folderItems = new ArrayList();
        return new java.util.Vector(folderItems);
    }

    private transient List folderItems = new ArrayList();

    public CMBItem getFolderItem(int index) throws CMBException {
        if (folderItems == null || index < 0 || index >= folderItems.size()) {
            throw new CMBException("no folder item " + index);
        }
        return (CMBItem) folderItems.get(index);
    }

    // ------------------------------------------------------------------ storage form

    ICMRepository.StoredItem toStored() {
        ICMRepository.StoredItem s = new ICMRepository.StoredItem();
        s.pid = pid;
        s.entityName = entityName;
        s.itemType = itemType;
        s.version = version;
        s.createUserid = createUserid;
        for (Iterator it = attrs.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            String name = (String) e.getKey();
            Attr a = (Attr) e.getValue();
            s.types.put(name, new Short(a.type));
            if (a.items != null) {
                List children = new ArrayList();
                for (int i = 0; i < a.items.length; i++) {
                    children.add(a.items[i].toStored());
                }
                s.children.put(name, children);
            } else if (a.objects != null) {
                List objects = new ArrayList();
                for (int i = 0; i < a.objects.length; i++) {
                    objects.add(a.objects[i]);
                }
                s.objects.put(name, objects);
            } else {
                s.values.put(name, a.value);
            }
        }
        s.parts.addAll(contents);
        return s;
    }

    void fromStored(ICMRepository.StoredItem s) {
        pid = s.pid;
        entityName = s.entityName;
        itemType = s.itemType;
        version = s.version;
        createUserid = s.createUserid;
        attrs.clear();
        for (Iterator it = s.types.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            String name = (String) e.getKey();
            Attr a = new Attr();
            a.type = ((Short) e.getValue()).shortValue();
            if (s.children.containsKey(name)) {
                List children = (List) s.children.get(name);
                a.items = new CMBItem[children.size()];
                for (int i = 0; i < a.items.length; i++) {
                    a.items[i] = new CMBItem();
                    a.items[i].connection = connection;
                    a.items[i].fromStored((ICMRepository.StoredItem) children.get(i));
                }
            } else if (s.objects.containsKey(name)) {
                a.objects = (CMBObject[]) ((List) s.objects.get(name)).toArray(new CMBObject[0]);
            } else {
                a.value = (String) s.values.get(name);
            }
            attrs.put(name, a);
        }
        contents.clear();
        contents.addAll(s.parts);
    }

    void setCreateUserid(String userid) {
        this.createUserid = userid;
    }
}
