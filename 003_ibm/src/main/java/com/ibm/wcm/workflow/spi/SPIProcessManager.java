/*
 * Gives process managers a name getter that returns the cached name, or asks internalGetName while
 * the name is null and hasProcessManager() is true.
 */
package com.ibm.wcm.workflow.spi;

import com.ibm.wcm.workflow.IWFProcessManager;

import java.rmi.RemoteException;

public abstract class SPIProcessManager implements IWFProcessManager {
	private String name;
	protected abstract String internalGetName() throws RemoteException;
	public abstract boolean hasProcessManager();
	public String getName() throws RemoteException {
		if(name == null && hasProcessManager())
			return internalGetName();
		return name;
	}
}
