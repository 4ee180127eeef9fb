package com.ibm.etools.portal.migration;

import com.ibm.etools.j2ee.operations.IHeadlessRunnableWithProgress;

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

	public void run(IProgressMonitor monitor)
	{
		// Exceptions from the operation are printed and not rethrown, so the calling dialog always
		// sees success.
		if(operation != null) {
			try {
				operation.run(monitor);
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
}
