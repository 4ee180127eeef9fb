package com.ibm.wcm.workflow;

import com.ibm.wcm.utils.WcmException;

import java.rmi.RemoteException;
import java.util.Date;

/**
 * Represents a workflow process instance.
 */
public interface IWFProcess
{
	/**
	 * Returns the process manager for this process object.
	 */
	public IWFProcessManager getManager() throws RemoteException, WcmException;

	/**
	 * Gets the key for this ProcessInstance.
	 *
	 * @return The key.
	 */
	public String getKey() throws RemoteException;

	/**
	 * Gets the workspace where the assets are to be obtained.
	 *
	 * @return The workspace.
	 */
	public String getWorkspace() throws RemoteException;

	/**
	 * Gets the user-defined name with which to the process, or the
	 * system's default name.
	 *
	 * @return The name specific to this process instance.
	 */
	public String getName() throws RemoteException;

	/** Returns the identities (user IDs/user groups) of the owners.
	 * @return The array of owner IDs.
	 */
	public String [] getOwners() throws WcmException, RemoteException;


	/** Returns a description of this process instance.
	 *
	 * @return The description.
	 */
	public String getDescription() throws RemoteException;

	/** Returns the current state of this process instance.
	 *
	 * @return The condition.
	 */
	public String getState() throws RemoteException;

	/** Returns the time when the process changed state for
	 *  the last time.
	 * @return The last stateDate.
	 */
	public Date getLastStateTime() throws RemoteException;

}
