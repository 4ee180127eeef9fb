package com.ibm.etools.portal.migration;

import com.ibm.etools.j2ee.operations.IHeadlessRunnableWithProgress;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * An IRunnableWithProgress wrapper for running a headless operation
 */
public class RunnableWithProgressWrapper implements IRunnableWithProgress 
{
	private IHeadlessRunnableWithProgress operation = null;

	public RunnableWithProgressWrapper(IHeadlessRunnableWithProgress operation) {
		this.operation = operation;
	}

	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
	{
		// Exceptions from the operation reach the calling dialog, which passes them on to its caller.
		if(operation != null) {
			operation.run(monitor);
		}
	}
}
