/*
 * Wraps a process manager access bean for the workflow layer. Only the bean constructor stores
 * one, so hasProcessManager tells callers whether internalGetName, which reads the name from the
 * bean, can be used.
 */
package com.ibm.wcm.workflow.spi.cm;

import com.ibm.mm.beans.wcm.ProcessManagerAccessBean;
import com.ibm.wcm.utils.ContextWrapper;
import com.ibm.wcm.workflow.spi.SPIProcessManager;

import java.io.Writer;
import java.rmi.RemoteException;

/**
 * Implementation of a process manager object for the Content Management back
 * end of the WorkFlow system.
 */
public class CMProcessManager extends SPIProcessManager
{
	private ProcessManagerAccessBean processManager;
	private String processName;

	public CMProcessManager()
	{
	}

	public CMProcessManager(String name)
	{
	}

	public CMProcessManager(ProcessManagerAccessBean processManager)
	{
		this.processManager = processManager;
	}

	public ProcessManagerAccessBean getProcessManager()
	{
		return processManager;
	}

	protected String internalGetName() throws RemoteException
	{
		return processManager.getName();
	}

	/**
	 * Instances built with the no-argument or name constructor report false here.
	 */
	public boolean hasProcessManager()
	{
		return processManager != null;
	}

	public void dump(ContextWrapper cntx, Writer out) throws Exception{
		out.write("Dump for process manager:\n");
	}
}
