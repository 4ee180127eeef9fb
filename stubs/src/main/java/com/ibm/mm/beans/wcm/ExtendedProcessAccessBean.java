/*
 * Stand-in for the content-manager server's workflow access beans (com.ibm.mm.beans.wcm): a
 * started process; its key is its job id; see WorkflowServer.
 */
package com.ibm.mm.beans.wcm;

import java.rmi.RemoteException;

import javax.ejb.FinderException;
import javax.servlet.http.HttpServletRequest;

public class ExtendedProcessAccessBean {

    private final WorkflowServer.Process process;

    ExtendedProcessAccessBean(WorkflowServer.Process process) {
        this.process = process;
    }

    public ExtendedProcessAccessBean(ExecutionObjectKey key, HttpServletRequest request) throws FinderException, RemoteException {
        process = WorkflowServer.process(key.key);
        if (process == null) {
            throw new FinderException("no process " + key.key);
        }
    }

    public String getKey() throws RemoteException {
        return process.key;
    }

    public String getJobId() throws RemoteException {
        return process.key;
    }

    public String getName() throws RemoteException {
        return process.name;
    }

    public String getDescription() throws RemoteException {
        return process.manager.name;
    }

    public String getState() throws RemoteException {
        return process.state;
    }

    public BinderAccessBean getBinder() throws RemoteException {
        return new BinderAccessBean(process);
    }

    public ProcessManagerAccessBean getManager() throws RemoteException {
        return new ProcessManagerAccessBean(process.manager);
    }

    public String toString() {
        return "Process[" + process.key + "]";
    }
}
