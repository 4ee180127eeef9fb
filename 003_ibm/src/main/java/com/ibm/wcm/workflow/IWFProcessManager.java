package com.ibm.wcm.workflow;

import java.rmi.RemoteException;

/**
 * This class represents a process manager.
 *
 */

public interface IWFProcessManager
{

	/** Returns the name of this process manager.
	 *
	 * @return The Name.
	 */
	public String getName() throws RemoteException;
}
