/*
 * Stand-in for the content-manager server's Java beans (com.ibm.mm.beans): a connection to a
 * server (a datastore kept in memory by this JVM, see com.ibm.mm.sdk.server.ICMRepository), with
 * the data management, query and schema beans that work through it. A transaction keeps the
 * items it changes until commit(); rollback() forgets them.
 */
package com.ibm.mm.beans;

import com.ibm.mm.sdk.common.DKException;
import com.ibm.mm.sdk.server.DKDatastoreICM;
import com.ibm.mm.sdk.server.ICMRepository;

public class CMBConnection implements java.io.Serializable {

    private String serverName;
    private String userid;
    private String password;
    private String dsType = "ICM";
    private transient DKDatastoreICM datastore;
    private transient CMBDataManagement dataManagement;
    private transient CMBQueryService queryService;
    private transient CMBSchemaManagement schemaManagement;
    private transient java.util.List pending;

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerName() {
        return serverName;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    String getUserid() {
        return userid;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    void setDsType(String dsType) {
        this.dsType = dsType;
    }

    public String getDsType() {
        return dsType;
    }

    public void connect() throws CMBException {
        DKDatastoreICM ds = new DKDatastoreICM();
        try {
            ds.connect(serverName, userid, password, "");
        } catch (Exception e) {
            throw new CMBException("cannot connect to " + serverName + ": " + e.getMessage());
        }
        datastore = ds;
    }

    /**
     * Disconnect only forgets the datastore and any open transaction, with no server session to
     * end, unlike the real bean, which logs off the server.
     */
    public void disconnect() throws CMBException {
        datastore = null;
        pending = null;
    }

    public boolean isConnected() {
        return datastore != null;
    }

    public CMBDataManagement getDataManagement() {
        if (dataManagement == null) {
            dataManagement = new CMBDataManagement(this);
        }
        return dataManagement;
    }

    public CMBQueryService getQueryService() {
        if (queryService == null) {
            queryService = new CMBQueryService(this);
        }
        return queryService;
    }

    public CMBSchemaManagement getSchemaManagement() {
        if (schemaManagement == null) {
            schemaManagement = new CMBSchemaManagement();
            schemaManagement.setConnection(this);
        }
        return schemaManagement;
    }

    public void startTransaction() throws CMBException {
        repository();
        pending = new java.util.ArrayList();
    }

    /**
     * Commit only drops the undo list, because each change was already written to the in-memory
     * repository when it was made. The real bean commits a server transaction, so there
     * uncommitted changes are not applied until commit; here they take effect at once.
     */
    public void commit() throws CMBException {
        pending = null;
    }

    /** Undoes the changes of the transaction: items it stored are put back as they were. */
    public void rollback() throws CMBException {
        if (pending != null) {
            ICMRepository repository = repository();
            for (int i = pending.size() - 1; i >= 0; i--) {
                Object[] change = (Object[]) pending.get(i);
                String pid = (String) change[0];
                ICMRepository.StoredItem before = (ICMRepository.StoredItem) change[1];
                repository.delete(pid);
                if (before != null) {
                    try {
                        repository.store(before, false);
                    } catch (DKException e) {
                        throw new CMBException(e.getMessage());
                    }
                }
            }
        }
        pending = null;
    }

    /** Records the state of an item before a change in a transaction. */
    void changing(String pid, ICMRepository.StoredItem before) {
        if (pending != null && pid != null) {
            pending.add(new Object[] { pid, before });
        }
    }

    ICMRepository repository() throws CMBException {
        if (datastore == null) {
            throw new CMBException("not connected");
        }
        try {
            return datastore.repository();
        } catch (DKException e) {
            throw new CMBException(e.getMessage());
        }
    }
}
