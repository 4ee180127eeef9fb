/*
 * Stand-in for the vendor IDE's web-tools UI: runs a headless operation as a UI runnable.
 */
package com.ibm.itp.wt.ui;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

import com.ibm.etools.j2ee.operations.IHeadlessRunnableWithProgress;

public class RunnableWithProgressWrapper implements IRunnableWithProgress {

	private final IHeadlessRunnableWithProgress operation;

	public RunnableWithProgressWrapper(IHeadlessRunnableWithProgress operation) {
		this.operation = operation;
	}

	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		operation.run(monitor);
	}
}
