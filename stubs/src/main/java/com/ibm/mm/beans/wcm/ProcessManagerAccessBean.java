/*
 * Stand-in for the content-manager server's workflow access beans (com.ibm.mm.beans.wcm): a
 * process manager (workflow definition); see WorkflowServer.
 */
package com.ibm.mm.beans.wcm;

import java.rmi.RemoteException;

public class ProcessManagerAccessBean {

    private final WorkflowServer.ManagerDef manager;

    ProcessManagerAccessBean(WorkflowServer.ManagerDef manager) {
        this.manager = manager;
    }

    public String getName() throws RemoteException {
        return manager.name;
    }
}
