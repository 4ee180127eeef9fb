/*
 * Stand-in for the content-manager server's workflow access beans (com.ibm.mm.beans.wcm): an
 * activity of a process, acted on by the user signed in on the request the bean was made for;
 * see WorkflowServer.
 */
package com.ibm.mm.beans.wcm;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Vector;

import javax.ejb.FinderException;
import javax.servlet.http.HttpServletRequest;

public class ExtendedActivityAccessBean {

    private final WorkflowServer.Activity activity;
    private final String user;

    ExtendedActivityAccessBean(WorkflowServer.Activity activity, String user) {
        this.activity = activity;
        this.user = user;
    }

    public ExtendedActivityAccessBean(ExecutionObjectKey key, HttpServletRequest request) throws FinderException, RemoteException {
        activity = WorkflowServer.activity(key.key);
        if (activity == null) {
            throw new FinderException("no activity " + key.key);
        }
        user = WorkflowServer.user(request);
    }

    public String getKey() throws RemoteException {
        return activity.key;
    }

    public String getName() throws RemoteException {
        return activity.def.name;
    }

    public String getDescription() throws RemoteException {
        return activity.def.description;
    }

    public String getState() throws RemoteException {
        return activity.state;
    }

    public Date getStartDate() throws RemoteException {
        return activity.start;
    }

    /** The activities have no due dates. */
    public Date getDueDate() throws RemoteException {
        return null;
    }

    public Vector getPotentialOwners() throws RemoteException {
        synchronized (WorkflowServer.class) {
            return new Vector(activity.potentialOwners);
        }
    }

    public BinderAccessBean getBinder() throws RemoteException {
        return new BinderAccessBean(activity.process);
    }

    public ExtendedProcessAccessBean getContainer() throws RemoteException {
        return new ExtendedProcessAccessBean(activity.process);
    }

    public void claim() throws CannotClaimException, AlreadyClaimedException, RemoteException {
        WorkflowServer.claim(activity, user);
    }

    public void complete() throws CannotCompleteException, RemoteException {
        WorkflowServer.complete(activity, user);
    }

    public void terminate() throws CannotStopException, RemoteException {
        WorkflowServer.terminate(activity);
    }

    /** New potential owners; the activity is unclaimed again. */
    public void reassign(String[] newOwners, boolean keepOldOwners, boolean asAdministrator)
            throws InvalidResourceException, CannotReassignException, RemoteException {
        WorkflowServer.reassign(activity, newOwners, keepOldOwners);
    }

    public Vector getDecisionList() throws RemoteException {
        return WorkflowServer.decisionList(activity);
    }

    /** The chosen values of the decision (empty until one is set). */
    public Vector getDecision(String key) throws InvalidDecisionKeyException, RemoteException {
        WorkflowServer.checkDecision(activity, key);
        synchronized (WorkflowServer.class) {
            Vector chosen = (Vector) activity.decisions.get(key);
            return chosen != null ? new Vector(chosen) : new Vector();
        }
    }

    public Vector getDecisionChoices(String key) throws InvalidDecisionKeyException, RemoteException {
        WorkflowServer.checkDecision(activity, key);
        return new Vector(activity.def.choices);
    }

    public String getDecisionLabel(String key) throws InvalidDecisionKeyException, RemoteException {
        WorkflowServer.checkDecision(activity, key);
        return activity.def.name + " " + key;
    }

    public String getDecisionMode(String key) throws InvalidDecisionKeyException, RemoteException {
        WorkflowServer.checkDecision(activity, key);
        return "single select";
    }

    public void setDecision(String key, String value) throws InvalidDecisionKeyException, RemoteException {
        WorkflowServer.checkDecision(activity, key);
        synchronized (WorkflowServer.class) {
            Vector chosen = new Vector();
            chosen.add(value);
            activity.decisions.put(key, chosen);
        }
    }

    public String toString() {
        return "Activity[" + activity.key + "]";
    }
}
