/*
 * Stand-in for the content-manager server's workflow access beans (com.ibm.mm.beans.wcm): the
 * worklist of the user signed in on the request (its remote user or principal); see
 * WorkflowServer.
 */
package com.ibm.mm.beans.wcm;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.FinderException;
import javax.servlet.http.HttpServletRequest;

public class WorklistHandlerAccessBean {

    private final String user;

    public WorklistHandlerAccessBean(WorklistHandlerKey key, HttpServletRequest request) throws FinderException, RemoteException {
        user = WorkflowServer.user(request);
        if (user == null) {
            throw new FinderException("no user signed in to open the worklist of");
        }
    }

    /** The lines of the query "SELECT columns FROM worklist" (ACTIVITYOWNER, CANCLAIM, ORIGINATOR, ALLACTIVITIES). */
    public Vector getActivities(String query, int fieldNumber) throws RemoteException {
        return WorkflowServer.activities(query, user);
    }

    /** The lines of the query "SELECT PROCESSMANAGER,NAME,CATEGORY" (the columns it names). */
    public Vector getProcessManagers(String query, int fieldNumber) throws RemoteException {
        return WorkflowServer.processManagers(query);
    }

    public ExtendedActivityAccessBean createAndStartProcessAndClaimFirstActivity(String processManager,
            String processName, Hashtable fields) throws CannotStartException, CannotClaimException, RemoteException {
        return new ExtendedActivityAccessBean(WorkflowServer.start(processManager, processName, fields, user), user);
    }
}
