/*
 * Adapts a content-management process access bean to the workflow process interface. A process can
 * also be created without a bean, from a job id and a name. In that case getWorkspace returns the
 * stored job id and getManager builds a manager from the name. The internalGet methods read key,
 * name, description and state straight from the bean, so they need a bean to be present.
 * hasProcess lets callers check that first.
 */
package com.ibm.wcm.workflow.spi.cm;

import com.ibm.mm.beans.wcm.ExecutionObjectKey;
import com.ibm.mm.beans.wcm.ExtendedProcessAccessBean;
import com.ibm.wcm.utils.ContextWrapper;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.WcmException;
import com.ibm.wcm.workflow.IWFBinder;
import com.ibm.wcm.workflow.IWFProcessManager;
import com.ibm.wcm.workflow.spi.SPIProcess;

import java.io.Writer;
import java.rmi.RemoteException;
import java.util.Date;

import javax.ejb.FinderException;

public class CMProcess
	extends SPIProcess
{
	private ExtendedProcessAccessBean process;
	private String jobId;
	private String processName;

	public CMProcess(ContextWrapper contextWrapper, ExtendedProcessAccessBean process)
	{
		super(contextWrapper);
		this.process = process;
	}

	public CMProcess(ContextWrapper cntx)
	{
		super(cntx);
	}

	public CMProcess(ContextWrapper cntx, String jId, String name)
	{
		super(cntx);
		jobId = jId;
		this.processName = name;
	}

	/**
	 * Looks up the process by its execution-object key through the request in the context; a
	 * missing key raises FinderException.
	 */
	public CMProcess(String id, ContextWrapper cntx)
		throws FinderException, RemoteException
	{
		super(cntx);
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry("CMProcess", "constructor", new Object[] {id, cntx});
		}
		process = new ExtendedProcessAccessBean(new ExecutionObjectKey(id), cntx.getRequest());
		Logger.traceExit("CMProcess", "constructor", process);
	}

	public ExtendedProcessAccessBean getProcess()
		throws RemoteException
	{
		return process;
	}

	public void setProcess(ExtendedProcessAccessBean process)
	{
		this.process = process;
	}

	public IWFBinder getBinder()
		throws WcmException, RemoteException
	{
		// Wraps the bean's binder with this process's context, so documents listed by the binder
		// are looked up through the same request.
		return new CMBinder(contextWrapper, process.getBinder());
	}

	public IWFProcessManager getManager() throws RemoteException, WcmException{
		if (process == null)
			return new CMProcessManager(processName);
		// A bean-backed process asks the bean for its manager; without a bean, the manager is
		// built from the stored process name.
		return new CMProcessManager(process.getManager());
	}

	public boolean hasProcess()
	{
		return process != null;
	}

	protected String internalGetKey() throws RemoteException{
		return process.getKey();
	}

	protected String internalGetName() throws RemoteException{
		return process.getName();
	}

	protected String internalGetOwner() throws RemoteException{
		return "";
	}

	protected String internalGetDescription() throws RemoteException{
		return process.getDescription();
	}

	protected String internalGetState() throws RemoteException{
		return process.getState();
	}

	protected Date internalGetLastStateTime() throws RemoteException{
		return null;
	}

	/**
	 * Without a bean, the job id passed to the three-argument constructor is returned; it is null
	 * for the other bean-less constructor.
	 */
	public String getWorkspace() throws RemoteException{
		if (process == null)
			return jobId;

		return process.getJobId();
	}

	public void dump(ContextWrapper cntx, Writer out) throws Exception{
		out.write("Dump for process: " + this.toString() + "\n");
	}
}
