/*
 * Stand-in for the commerce server's command RefreshRegistry (com.ibm.commerce.scheduler.commands):
 * has the registry manager reload a registry of the server by its name.
 */
package com.ibm.commerce.scheduler.commands;

import com.ibm.commerce.command.TaskCommandImpl;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.commerce.registry.RegistryManager;

/**
 * Refreshes a registry.
 */
public class RefreshRegistryCmdImpl extends TaskCommandImpl implements RefreshRegistryCmd {

	private String registryName;

	public void setRegistryName(String registryName) {
		this.registryName = registryName;
	}

	public void performExecute() throws ECException {
		try {
			RegistryManager.singleton().refresh(registryName);
		} catch (Exception e) {
			throw new ECSystemException(ECMessage._ERR_GENERIC, getClass().getName(), "performExecute", new Object[] { registryName, e.toString() }, e);
		}
	}
}
