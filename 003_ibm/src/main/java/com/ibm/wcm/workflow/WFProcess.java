package com.ibm.wcm.workflow;

import com.ibm.wcm.utils.WcmException;

import java.rmi.RemoteException;
import java.util.Date;

/**
 * The WFProcess provides an object representation of a workflow process or 
 * workspace instance in the workflow engine.
 */
public abstract class WFProcess implements IWFProcess {
	/**
	 * The license text is kept as an unused constant in the class.
	 */
	private static final String copyright =
		"Licensed Materials - Property of IBM\n\n" +
		"5724-B88\n\n" +
		"\u00a9 Copyright IBM Corp.  2001, 2002";
		
	/**
	 * Returns a unique identifier for the process instance in the workflow
	 * engine.
	 * @return java.lang.String The unique process ID within the workflow engine
	 * @exception java.rmi.RemoteException if an internal error occurs
	 */
	public abstract String getKey() 
	throws RemoteException;
	
	/**
	 * Returns a unique identifier for the process instance in the workflow
	 * engine.
	 * @return java.lang.String The unique process ID within the workflow engine
	 * @exception java.rmi.RemoteException if an internal error occurs
	 */
	public String getWorkspace() 
	throws RemoteException
	{
		// For a process, the workspace identifier is by default the same as its process key.
		// Subclasses may override this.
		return getKey();
	}
	
	/**
	 * Returns the date on which the process state was last updated.
	 * @return java.util.Date The date on which the process state was last updated
	 * @exception java.rmi.RemoteException if an internal error occurs
	 */
	public abstract Date getLastStateTime() 
	throws RemoteException;
	
	/**
	 * Returns the current process state.
	 * @return java.lang.String The current process state in text format
	 * @throws java.rmi.RemoteException on remote failure
	 */
	public abstract String getState() throws RemoteException;

	/**
	 * Returns the description.
	 * @return java.lang.String The description
	 */
	public abstract String getDescription() 
	throws RemoteException;
	
	/**
	 * Returns the owners of the process. 
	 * @return java.lang.String[] The owners
	 */
 	public abstract String[] getOwners() 
 	throws WcmException, RemoteException;
	
	/**
	 * Returns the process name.
	 * @return java.lang.String The process name
	 * @exception java.rmi.RemoteException on remote failure
	 */
	public abstract String getName() 
	throws RemoteException ;
	
	/**
	 * Returns the manager for the process (workflow engine specific).
	 * @return The object that manages the process
	 * @exception java.rmi.RemoteException on remote failure
	 * @see IWFProcessManager
	 */
	public abstract IWFProcessManager getManager() 
	throws RemoteException, WcmException;
}
