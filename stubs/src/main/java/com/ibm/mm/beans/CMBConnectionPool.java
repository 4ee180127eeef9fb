/*
 * Stand-in for the content-manager server's Java beans (com.ibm.mm.beans): a pool of connections
 * to one server; free connections are reused, at most the maximum number are kept.
 */
package com.ibm.mm.beans;

import java.util.ArrayList;
import java.util.List;

public class CMBConnectionPool {

    private String dsType = "ICM";
    private String serverName;
    private int maxFree = 10;
    private int minFree;
    private int timeOut;
    private final List free = new ArrayList();

    public void setDsType(String dsType) {
        this.dsType = dsType;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setMaxFreeConnections(int maxFree) {
        this.maxFree = maxFree;
    }

    public void setMinFreeConnections(int minFree) {
        this.minFree = minFree;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    /** A connected connection for the user, a free one when the pool has one for the user. */
    public synchronized CMBConnection getConnection(String userid, String password) throws CMBException {
        for (int i = 0; i < free.size(); i++) {
            CMBConnection c = (CMBConnection) free.get(i);
            if (userid != null && userid.equals(c.getUserid()) && c.isConnected()) {
                free.remove(i);
                return c;
            }
        }
        CMBConnection c = new CMBConnection();
        c.setDsType(dsType);
        c.setServerName(serverName);
        c.setUserid(userid);
        c.setPassword(password);
        c.connect();
        return c;
    }

    public synchronized void freeConnection(CMBConnection connection) throws CMBException {
        if (free.size() < maxFree) {
            free.add(connection);
        } else {
            connection.disconnect();
        }
    }
}
