/*
 * Stand-in for the content-manager server's client API (com.ibm.mm.sdk.server): a connection to
 * a datastore, by name. The datastores are kept in memory by this JVM (see ICMRepository).
 */
package com.ibm.mm.sdk.server;

import com.ibm.mm.sdk.common.DKDatastoreDefICM;
import com.ibm.mm.sdk.common.DKException;

public class DKDatastoreICM {

    private String name;
    private String user;
    private boolean connected;

    /** Connects to the named datastore as the user (the password and options are not checked). */
    public void connect(String datastoreName, String userName, String password, String options)
            throws DKException, Exception {
        if (datastoreName == null || datastoreName.length() == 0) {
            throw new DKException("no datastore name", 7001);
        }
        this.name = datastoreName;
        this.user = userName;
        this.connected = true;
    }

    public void disconnect() throws DKException, Exception {
        connected = false;
    }

    public void destroy() throws DKException, Exception {
        connected = false;
    }

    public String datastoreName() throws Exception {
        return name;
    }

    public String userName() {
        return user;
    }

    public DKDatastoreDefICM datastoreDef() throws DKException, Exception {
        repository();
        return new DKDatastoreDefICM(this);
    }

    /** The in-memory store of the datastore this connection is connected to. */
    public ICMRepository repository() throws DKException {
        if (!connected) {
            throw new DKException("not connected", 7002);
        }
        return ICMRepository.get(name);
    }
}
