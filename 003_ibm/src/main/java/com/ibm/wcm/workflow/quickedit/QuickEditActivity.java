package com.ibm.wcm.workflow.quickedit;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.ContextWrapper;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcm.utils.WcmException;
import com.ibm.wcm.workflow.IWFActivity;
import com.ibm.wcm.workflow.IWFBinder;
import com.ibm.wcm.workflow.IWFProcess;
import com.ibm.wcm.workflow.WFActivity;

import java.util.Vector;

/**
 * Class for quick edit tasks
 */
public class QuickEditActivity
        extends WFActivity {
    /**
     * A synthetic activity representing an always-open editing task on the base workspace. It has
     * no workflow instance behind it, so every state-changing operation throws and every attribute
     * or decision lookup returns null or empty.
     */
    private static final String copyright = "Licensed Materials - Property of Acme Software\n\n5724-B88\n\n© Copyright Acme Software  2001, 2002";

    /**
     * This id is reserved. getActivity compares against it to route lookups here instead of to the
     * subclass.
     */
    public static String QuickEditId = "_quickEdit_";          // the activity id
    /**
     * This default is replaced with the localized "quickedittask" string during class
     * initialization.
     */
    public static String QuickEditName = "Quick Edit Task";
    private String baseWorkspace;// workspace of this task

    static {
        UIUtility utility = new UIUtility();
        // The static block runs once per class load, so later locale changes do not reach
        // QuickEditName.
        QuickEditName = utility.getString("quickedittask");
    }

    /**
     * Constructor, create an quickedit activity.
     * @param contextWrapper, the WCM context wrapper
     */
    public QuickEditActivity(ContextWrapper contextWrapper) {
        super(contextWrapper);
    }

    /**
     * constructor, for a quickedit activity.
     * @param contextWrapper, the WCM context wrapper
     * @param activityId, the activity id
     * @param activityName, the activity name
     * @param baseWorkspace, the base workspace for this task
     */
    QuickEditActivity(ContextWrapper contextWrapper,
                      String activityId, String activityName, String baseWorkspace) {
        super(contextWrapper, activityId, activityName);
        this.baseWorkspace = baseWorkspace;
    }

    /**
     * static constructor method, which creates a base workspace quick edit activity.
     * @param contextWrapper, the WCM context wrapper
     * @return the IWFActivity
     */
    public static IWFActivity getQuickEditActivity(ContextWrapper contextWrapper) {
        Cmcontext context = contextWrapper.getContext();
        String baseWS = context.getBaseWorkspaceName();
        // A new instance is built on each call, with the base workspace captured now from the
        // current context.
        return new QuickEditActivity(contextWrapper, QuickEditId, QuickEditName, baseWS);
    }

    //
    // Functions defined in the superclass
    //

    /**
     * returns the quickedit indicator.
     * @returns boolean
     */
    public boolean isQuickEdit() {
        // Callers can use this flag to tell the synthetic task apart from real workflow
        // activities.
        return true;
    }

    /**
     * returns whether this activity can be shared.
     * @return boolean
     */
    public boolean isShared() throws java.rmi.RemoteException {
        // this should not be shared
        return false;
    }

    /**
     * returns whether this activity can be accepted.
     * @return boolean
     */
    public boolean isAcceptReject() throws java.rmi.RemoteException, WcmException {
        // this should be false
        return false;
    }

    /**
     * returns whether the activity has been claimed.
     * @return boolean
     */
    public boolean isClaimed() throws java.rmi.RemoteException {
        // this is WORKING state
        return true;
    }

    /**
     * returns whether the activity has been completed.
     * @return boolean
     */
    public boolean isCompleted() throws java.rmi.RemoteException {
        // quick edit is never complete.
        return false;
    }

    /**
     * returns the state of the activity
     * @return String
     */
    public String getState() throws java.rmi.RemoteException {
        // This literal state is fixed and never changes, since the task cannot complete or
        // terminate.
        return "WORKING";
    }

    /**
     * returns the quick edit state display.
     * @return String
     */
    public String getStateDisplay() throws java.rmi.RemoteException {
        // quick edit - running worker
        return "task_running_worker";
    }

    /**
     * returns the quick edit description.
     * @return String
     */
    public String getDescription() throws java.rmi.RemoteException {
        // the task name
        return QuickEditName;
    }

    /**
     * returns the quickedit owner.
     * @return String
     */
    public String getOwner() throws java.rmi.RemoteException {
        // Owner, priority and originator are empty strings rather than null. The dates return
        // null.
        return "";
    }

    /**
         * the quick edit start date
         * @return 
         */
    public java.util.Date getStartDate() throws WcmException, java.rmi.RemoteException {
        return null;
    }

    /**
         * the quick edit due date
         * @return 
         */
    public java.util.Date getDueDate() throws java.rmi.RemoteException {
        return null;
    }

    /**
         * the quick edit priority
         * @return 
         */
    public String getPriority() throws WcmException, java.rmi.RemoteException {
        return "";
    }

    /**
         * the quick edit originator
         * @return 
         */
    public String getOriginator() throws WcmException, java.rmi.RemoteException {
        return "";
    }

    /**
         * the quick edit job owners (empty)
         * @return 
         */
    public String[] getJobOwners() throws WcmException, java.rmi.RemoteException {
        return new String[] {};
    }

    /**
     * returns the quick edit binder
     * @return IWFBinder
     */
    public IWFBinder getBinder() throws java.rmi.RemoteException {
        // A new binder is returned on each call; it holds no state.
        return new QuickEditBinder();
    }

    /**
     * returns the quick edit process enclosing this task
     * @return IWFProcess
     */
    public IWFProcess getContainer() throws WcmException, java.rmi.RemoteException {
        // The container process carries the same base workspace as this task.
        return new QuickEditProcess(baseWorkspace);
    }

    /**
     * An action to take on the completion of this activity
     */
    public void internalComplete() throws java.rmi.RemoteException, WcmException {
        // should never be called
        throw new WcmException("Cannot complete QuickEdit task");
    }

    /**
     * Claim this activity to prevent others from performing them.  Not supported, always throws.
     */
    public void claim()
            throws java.rmi.RemoteException, WcmException, javax.ejb.FinderException {
        // should never be called
        throw new WcmException("Cannot claim QuickEdit task");
    }

    /**
         * Release the claim made on the activity.  Not supported, always throws.
         */
    public void unclaim()
            throws java.rmi.RemoteException, WcmException {
        // should never be called
        throw new WcmException("Cannot unclaim QuickEdit task");
    }

    /**
         * reassign Enables the reassignment of activities to other users or 
         * groups. Not supported, always throws.
         */
    public void reassign(String[] assignTo, boolean returnAfterCompletion, 
    		boolean allowFurtherReassignment)
             throws WcmException, java.rmi.RemoteException {
        // should never be called
        throw new WcmException("Cannot claim QuickEdit task");
    }

    /**
     * get the decision for a key. There is none
     * @return Vector of values
     */
    public java.util.Vector getDecision(String key)
         throws java.rmi.RemoteException, WcmException {
        // Decision lookups return null, not an empty Vector, so callers must check for null.
        return null;
    }

    /**
     * get the vector of decision keys. There are none
     * @return Vector of keys
     */
    public java.util.Vector getDecisionList() throws java.rmi.RemoteException, WcmException { 
        return null;
    }

    /**
     * get the vector of decision choices. There are none
     * @return Vector of choices
     */
    public java.util.Vector getDecisionChoices(String key) 
    		throws java.rmi.RemoteException, WcmException {
        return null;
    }

    /**
     * return the display name for the decision item
     * @return String
     */
    public String getDecisionLabel(String key) throws java.rmi.RemoteException, WcmException {
        return null;
    }

    /**
     * return the mode for the decision 
     * @return String
     */
    public String getDecisionMode(String key) throws java.rmi.RemoteException, WcmException {
        return null;
    }

    /**
         * set the decision
         * @param key decision key
         * @param value decision value
         */
    public void setDecision(String key, String value)
             throws java.rmi.RemoteException, WcmException {
        // should never be called
        throw new WcmException("Cannot set QuickEdit decision");
    }

    /**
         * set the decision
         */
    public void setDecision(String key, java.util.Vector values)
             throws java.rmi.RemoteException, WcmException {
        // should never be called
        throw new WcmException("Cannot set QuickEdit decision");
    }

    /**
         * terminate the activity.  Not supported, always throws.
         */
    public void terminate()
             throws java.rmi.RemoteException, WcmException {
        // should never be called
        throw new WcmException("Cannot terminate QuickEdit task");
    }

    /**
         * get the job attribute for this activity
         * @return null
         */
    public String getJobAttribute() throws WcmException, java.rmi.RemoteException {
        return null;
    }

    /**
     * get the custom attribute for this activity
     * @return null
     */
    protected String internalGetCustomAttribute(String key) throws WcmException, java.rmi.RemoteException {
        return null;
    }

    /**
     * gets a legacy attribute from the associated workflow object.
     * @param fieldName name of field
     * @return null
     */
    protected String internalGetLegacyAttribute(String fieldName) throws WcmException, java.rmi.RemoteException {
        return null;
    }

    /**
     * return whether the legacy flag is set; never for quick edit.
     */
    protected boolean internalHasLegacyFlag(String flagName) throws WcmException, java.rmi.RemoteException {
        return false;
    }

    /**
     * whether the quick edit can be completed, no such state exists.
     */
    public boolean canComplete() {
        // This matches internalComplete, which always throws.
        return false;
    }

    //
    // custom functions
    //

    /**
         * get the workspace associated with this task.
         * @return base workspace string
         */
    public String getBaseWorkspace() {
        return baseWorkspace;
    }

    /**
         * set the base workspace for this task.
         */
    protected void setBaseWorkspace(String baseWorkspace) {
        this.baseWorkspace = baseWorkspace;
    }

    //
    // internal support functions

    /**
         * returns "QuickEdit Task". override for WFActivity.toString()
         * @return String
         */
    public String toString() {
        return "QuickEdit Task";
    }

    /**
         * dump internal information about this activity.
         * @param writer a writer for the output
         */
    public void dump(java.io.Writer writer)
             throws Exception {
        writer.write("Dump for activity: " + toString() + "\n");
    }

    /**
     * return the potential owners for this activity
     */
    public Vector internalGetPotentialOwners() throws WcmException, java.rmi.RemoteException {
        // The vector is empty with capacity 1: no user is a potential owner.
        Vector users = new Vector(1);
        return users;
    }
}
