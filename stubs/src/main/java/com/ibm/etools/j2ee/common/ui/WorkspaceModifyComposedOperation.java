/*
 * Stand-in for the vendor IDE's J2EE tools: runs several runnables as one workspace operation.
 */
package com.ibm.etools.j2ee.common.ui;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

public class WorkspaceModifyComposedOperation extends WorkspaceModifyOperation {

	private final List runnables = new ArrayList();

	public void addRunnable(IRunnableWithProgress runnable) {
		runnables.add(runnable);
	}

	protected void execute(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		monitor.beginTask("", runnables.size());
		try {
			for (int i = 0; i < runnables.size(); i++)
				((IRunnableWithProgress) runnables.get(i)).run(new SubProgressMonitor(monitor, 1));
		} finally {
			monitor.done();
		}
	}
}
