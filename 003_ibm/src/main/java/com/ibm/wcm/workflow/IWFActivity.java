package com.ibm.wcm.workflow;

import com.ibm.wcm.utils.WcmException;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Vector;

import javax.ejb.FinderException;

/**
 * Represents a workflow activity.
 */

public interface IWFActivity
{
	/**
	 * Returns <b>true</b> if this activity allows (optional)
	 * quick edit of a document, otherwise <b>false</b>.
	 */
	public boolean isQuickEdit();

	/**
	 * Returns <b>true</b> if this activity was shared.
	 */
	public boolean isShared() throws RemoteException;

	/**
	 * Removes all shared activities from the worklist. This
	 * should only be called by the owner of the activity.
	 */
	public void removeSharedActivities()
	throws DeleteResourceException, RemoteException, WcmException, ResourceUpdateException;

	/**
	 * Returns <b>true</b> if this activity allows (optional)
	 * accept/reject, otherwise <b>false</b>.
	 */
	public boolean isAcceptReject() throws RemoteException, WcmException;

	/**
	 * Returns <b>true</b> if this activity can be claimed
	 * by the specified user.
	 *
	 * @param user The user to check if the activity can be claimed.
	 * @return True if the user can claim this activity.
	 */
	public boolean canClaim( String user) throws RemoteException, WcmException;

	/**
	 * Returns <b>true</b> if this activity has been claimed
	 * otherwise <b>false</b>.
	 */
	public boolean isClaimed() throws RemoteException;

	/**
	 * Returns <b>true</b> if this activity has been marked completed
	 * otherwise <b>false</b>.
	 */
	public boolean isCompleted() throws RemoteException;

	/**
	 * Returns <b>true</b> if this activity has definitive answers
	 * about the decisions.
	 */
	public boolean hasGoodAnswer() throws RemoteException, WcmException;

	/**
	 * Gets the activity ID.
	 *
	 * @return The activity id.
	 */
	public String getActivityId() throws RemoteException;

	/**
	 * Gets the name.
	 *
	 * @return The activity name.
	 */
	public String getName() throws RemoteException;

	/**
	 * Gets the state.
	 *
	 * @return The state.
	 */
	public String getState() throws RemoteException;

	/**
	 * Gets the state for display on the Web UI.
	 *
	 * @return The state in string beautified for display.
	 */
	public String getStateDisplay() throws RemoteException;

	/**
	 * Get the description.
	 *
	 * @return The description.
	 */
	public String getDescription() throws RemoteException;

	/**
	 * Gets the name of the activity owner.
	 *
	 * @return The owner.
	 */
	public String getOwner() throws WcmException, RemoteException;

	/**
	 * method for getting start date
	 */
	public Date getStartDate() throws WcmException, RemoteException;

	/**
	 * method for getting due date
	 */
	public Date getDueDate() throws RemoteException;

	/**
	 * method for getting activity binder
	 */
	public IWFBinder getBinder() throws WcmException, RemoteException;

	/**
	 * method for getting main binder document
	 */
	public IWFDocument getMainDocument() throws WcmException, RemoteException;

	/**
	 * Determines if there are multiple documents attached to the
	 * workflow activity.
	 *
	 * @return <b>true</b> if multiple docuemnts are present; <b>false</b>
	 * if there is only one document or no documents.
	 */
	public boolean hasMultiDocuments() throws WcmException, RemoteException;

	/**
	 * method for getting the process this activity belongs to
	 */
	public IWFProcess getContainer() throws WcmException, RemoteException;

	/**
	 * method for getting the name of the process this activity belongs to.
	 */
	public String getProcessName() throws WcmException, RemoteException;

	/**
	 * Gets the process instance priority.
	 *
	 * @return The priority.
	 */
	public String getPriority() throws WcmException, RemoteException;

	/**
	 * Gets the originator of the process.
	 *
	 * @return The originator.
	 */
	public String getOriginator() throws WcmException, RemoteException;

	/**
	 * Gets the job owners/user groups.
	 *
	 * @return The list of job owners/user groups.
	 */
	public String[] getJobOwners() throws WcmException, RemoteException;

	/**
	 * method for getting information about the new workflow
	 * activities that were created for current activity to allow
	 * collaboration.
	 */
	public Vector getAllShares() throws RemoteException;

	/**
	 * method for getting information about
	 * the new workflow activities that are not yet completed
	 * and which were created for current activity to allow
	 * collaboration.
	 */
	public Vector getActiveShares() throws RemoteException;

	/**
	 * This merely completes the workflow task.  It does not
	 * determine the decision of the completion of the activity.
	 * A subsequent call has to be made to make the decision on
	 * how the subsequent tasks are to be relayed, regardless
	 * of having marking task completed.
	 */
	public void complete() throws RemoteException, WcmException;

	/**
	 * Allows the current user to claim this activity so it
	 * gets removed from everyone else's worklist.
	 */
	public void claim()
	throws RemoteException, WcmException, FinderException;

	/**
	 * Allows the current user to unclaim this activity so it
	 * goes back to everyone elses worklist.
	 */
	public void unclaim() throws RemoteException, WcmException;

	/**
	 * Reassigns this activity to the given user identities or groups.
	 *
	 * @param ownerList New owner user IDs.
	 * @param delete True if the previous owners are to be removed.
	 * @param reassignByClaim True if the new owners are to become
	 *            owners only if they claim the task
	 * @throws WcmException If the current activity owners are not
	 *            eligible to reassign the tasks.
	 */
	public void reassign(String [] ownerList,
					     boolean delete,
					     boolean reassignByClaim )
	throws WcmException, RemoteException;

	/**
	 * Gets the value popped for one or more decision variables.
	 *
	 * @param key The decision key list.
	 * @return The vector of decision answers for the given keys.
	 */
	public Vector getDecision( String key )
	throws RemoteException, WcmException;

	/**
	 * Gets the current decision variable list.
	 *
	 * @return The decision list.
	 */
	public Vector getDecisionList() throws RemoteException, WcmException;

	/**
	 * Gets the value popped for a multiple choice variable.
	 *
	 * @param key The decision key list.
	 * @return The vector of possible decision answers for the given keys.
	 */
	public Vector getDecisionChoices(String key)
	throws RemoteException, WcmException;

	/**
	 * Gets the label for a decision variable.
	 *
	 * @param key The decision key.
	 * @return The text for the label for the key.
	 */
	public String getDecisionLabel(String key)
	throws RemoteException, WcmException;

	/**
	 * Gets the mode for a decision variable.
	 *
	 * @param key The decision key.
	 * @return The mode for the key.
	 */
	public String getDecisionMode( String key )
	throws RemoteException, WcmException;

	/**
	 * Sets the value popped for one or more decision variables.
	 *
	 * @param key The decision variable.
	 * @param value The decision value.
	 */
	public void setDecision( String key, String value )
	throws RemoteException, WcmException;

	/**
	 * Sets the value popped for one or more decision variables.
	 *
	 * @param key The decision variable list.
	 * @param values The decision list.
	 */
	public void setDecision( String key, Vector values )
	throws RemoteException, WcmException;

	/**
	 * Gets the name of the project.
	 *
	 * @return The project name.
	 */
	public String getProjectName() throws WcmException, RemoteException;

	/**
	 * Gets the id of the enclosing project
	 *
	 * @return The id enclosing project.
	 */
	public String getProjectId() throws WcmException, RemoteException;

	/**
	 * Gets the name of the edition.
	 *
	 * @return The edition name.
	 */
	public String getEditionName() throws WcmException, RemoteException;

	/**
	 * Gets the attribute value for an attribute.
	 *
	 * @param name The attribute name.
	 * @return The value of the attribute.
	 */
	public String getAttribute( String name )
	throws WcmException, RemoteException;

	/**
	 * Gets the value of the job attribute.
	 *
	 * @param name The attribute name.
	 * @return The value of the attribute.
	 */
	public String getJobAttribute( String name )
	throws WcmException, RemoteException;

	/**
	 * Gets all ad-hoc job owners that have been defined for
	 * this activity.
	 *
	 * @return The vector of owners.
	 */
	public Vector getDefinedOwners() throws WcmException, RemoteException;

	/**
	 * Determines if an activity contains a flag.
	 *
	 * @param flag The key you wish to search for.
	 * @return <b>true</b> if the activity contains the flag;
	 *         returns <b>false</b> otherwise.
	 */
	public boolean hasFlag(String flag) throws WcmException, RemoteException;

	/**
	 * Returns the list of (potential) users who may perform
	 * this activity.
	 */
	public Vector getPotentialOwners()
	throws WcmException, RemoteException;

	/**
	 * Terminates this instance of the process owning the current
	 * activity.
	 *
	 * @throws WcmException if the current activity is
	 * no owned by a process or if the current activity
	 * is not owned by the logged on user.
	 */
	public void terminate() throws WcmException, RemoteException;

	/**
	 * Indicates whether the workflow answers have been
	 * provided by user and the task ready to be completed.
	 */
	public boolean canComplete();

    /**
     * This sets the next owners of the activity.
     *
     * @param nextOwnersVarName Variable holding list of next owners.
     */
public void setNextOwners(String nextOwnersVarName)
		throws WcmException, RemoteException;


}
