/*
 * Stand-in for the vendor IDE's J2EE tools: an operation that needs no UI.
 */
package com.ibm.etools.j2ee.operations;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IHeadlessRunnableWithProgress {

	void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException;
}
