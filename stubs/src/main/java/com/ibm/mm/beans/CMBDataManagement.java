/*
 * Stand-in for the content-manager server's Java beans (com.ibm.mm.beans): works on one item at a
 * time (the data object) through a connection: creates, stores (optionally as a new version),
 * reads, deletes, checks out and in, and handles the item's content parts.
 */
package com.ibm.mm.beans;

import com.ibm.mm.sdk.common.DKException;
import com.ibm.mm.sdk.common.DKItemTypeDefICM;
import com.ibm.mm.sdk.common.dkAbstractEntityDef;
import com.ibm.mm.sdk.server.ICMRepository;

import java.util.List;

public class CMBDataManagement {

    private final CMBConnection connection;
    private CMBItem item;

    CMBDataManagement(CMBConnection connection) {
        this.connection = connection;
    }

    public void setDataObject(CMBItem item) {
        this.item = item;
    }

    public CMBItem getDataObject() {
        return item;
    }

    private CMBItem current() throws CMBException {
        if (item == null) {
            throw new CMBException("no data object");
        }
        return item;
    }

    /** Starts a new (not yet stored) item of an item type, with the type's attributes empty. */
    public void createItem(String entityName) throws CMBException {
        dkAbstractEntityDef def = connection.repository().getEntity(entityName);
        if (!(def instanceof DKItemTypeDefICM)) {
            throw new CMBException("no item type " + entityName);
        }
        CMBItem created = new CMBItem();
        created.setConnection(connection);
        created.setEntityName(entityName);
        created.setCreateUserid(connection.getUserid());
        CMBEntity entity = new CMBEntity(def);
        String[] names = entity.getAttributeNames();
        short[] types = entity.getAttributeTypes();
        for (int i = 0; i < names.length; i++) {
            created.addAttr(names[i], (String) null, types[i]);
        }
        item = created;
    }

    /** Stores the data object; newVersion keeps the stored one as an earlier version. */
    public void updateItem(boolean newVersion) throws CMBException {
        CMBItem current = current();
        ICMRepository repository = connection.repository();
        boolean isNew = current.getPidString() == null;
        if (!isNew) {
            connection.changing(current.getPidString(), repository.retrieve(current.getPidString()));
        }
        try {
            ICMRepository.StoredItem stored = repository.store(current.toStored(), newVersion);
            current.fromStored(stored);
            if (isNew) {
                connection.changing(stored.pid, null);
            }
        } catch (DKException e) {
            throw new CMBException(e.getMessage());
        }
    }

    /** Reads the stored data object again. */
    public void retrieveItem() throws CMBException {
        retrieve(current().getPidString());
    }

    /** Reads the stored item of the id into the data object. */
    public void retrieveItem(String pid) throws CMBException {
        retrieve(pid);
    }

    private void retrieve(String pid) throws CMBException {
        ICMRepository.StoredItem stored = pid != null ? connection.repository().retrieve(pid) : null;
        if (stored == null) {
            throw new CMBException("no item " + pid);
        }
        if (item == null) {
            item = new CMBItem();
            item.setConnection(connection);
        }
        item.fromStored(stored);
    }

    public void deleteItem() throws CMBException {
        String pid = current().getPidString();
        ICMRepository repository = connection.repository();
        connection.changing(pid, repository.retrieve(pid));
        if (!repository.delete(pid)) {
            throw new CMBException("no item " + pid);
        }
    }

    /** The stored versions of the data object, oldest first, the current one last. */
    public CMBItem[] getAllVersions() throws CMBException {
        ICMRepository.StoredItem stored = connection.repository().retrieve(current().getPidString());
        if (stored == null) {
            throw new CMBException("no item " + current().getPidString());
        }
        CMBItem[] versions = new CMBItem[stored.history.size() + 1];
        for (int i = 0; i < versions.length; i++) {
            versions[i] = new CMBItem();
            versions[i].setConnection(connection);
            versions[i].fromStored(i < stored.history.size() ? (ICMRepository.StoredItem) stored.history.get(i) : stored);
        }
        return versions;
    }

    public void checkOut() throws CMBException {
        try {
            connection.repository().lock(current().getPidString(), connection.getUserid());
        } catch (DKException e) {
            throw new CMBException(e.getMessage());
        }
    }

    public void checkIn() throws CMBException {
        connection.repository().unlock(current().getPidString());
    }

    public boolean isCheckedOut() throws CMBException {
        return getLockedBy() != null;
    }

    public String getLockedBy() throws CMBException {
        ICMRepository.StoredItem stored = connection.repository().retrieve(current().getPidString());
        return stored != null ? stored.lockedBy : null;
    }

    // ------------------------------------------------------------------ content parts

    public int getContentCount() throws CMBException {
        return current().contents.size();
    }

    public CMBObject[] getContent() throws CMBException {
        return (CMBObject[]) current().contents.toArray(new CMBObject[0]);
    }

    public CMBObject getContent(int index) throws CMBException {
        List contents = current().contents;
        if (index < 0 || index >= contents.size()) {
            throw new CMBException("no content part " + index);
        }
        return (CMBObject) contents.get(index);
    }

    /** Adds a content part and stores the item. */
    public void addContent(CMBObject object) throws CMBException {
        current().contents.add(object);
        updateItem(false);
    }

    /** Replaces a content part and stores the item (as a new version when asked). */
    public void updateContent(int index, CMBObject object, boolean newVersion) throws CMBException {
        List contents = current().contents;
        if (index < 0 || index >= contents.size()) {
            throw new CMBException("no content part " + index);
        }
        contents.set(index, object);
        updateItem(newVersion);
    }

    /** Items of the stand-in server have no annotations. */
    public int getAnnotationCount() throws CMBException {
        current();
        return 0;
    }

    public CMBAnnotation getAnnotation(int index) throws CMBException {
        throw new CMBException("no annotation " + index);
    }

    /** Items of the stand-in server have no note logs. */
    public int getNoteLogCount() throws CMBException {
        current();
        return 0;
    }

    public CMBObject getNoteLog(int index) throws CMBException {
        throw new CMBException("no note log " + index);
    }

    /** Whether the server supports a feature: it keeps versions, content and check-out. */
    public boolean isSupported(String feature) {
        return "Versioning".equalsIgnoreCase(feature) || "Content".equalsIgnoreCase(feature)
                || "CheckOut".equalsIgnoreCase(feature);
    }
}
