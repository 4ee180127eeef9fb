/*
 * Stand-in for the vendor IDE's J2EE migration (com.ibm.etools.j2ee.migration): moves a web
 * project of the older layout (Java source in "source", web content in "webApplication") to the
 * J2EE layout ("JavaSource", "WebContent"). Subclasses take part before the move (preMigrate, with
 * the old folders) and after it (postMigrate, with the new ones); a status that is not OK is
 * passed to the handler, which decides whether the migration goes on.
 */
package com.ibm.etools.j2ee.migration;

import com.ibm.etools.j2ee.operations.IOperationHandler;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

public class J2EEProjectStructureMigrationOperation extends WorkspaceModifyOperation {

	private static final String OLD_SOURCE = "source"; //$NON-NLS-1$
	private static final String OLD_WEB = "webApplication"; //$NON-NLS-1$
	private static final String NEW_SOURCE = "JavaSource"; //$NON-NLS-1$
	private static final String NEW_WEB = "WebContent"; //$NON-NLS-1$

	private final List configs;
	private final IOperationHandler handler;

	public J2EEProjectStructureMigrationOperation(List configs, IOperationHandler handler) {
		this.configs = configs;
		this.handler = handler;
	}

	public J2EEProjectStructureMigrationOperation(J2EEMigrationConfig config, IOperationHandler handler) {
		this.configs = new ArrayList();
		this.configs.add(config);
		this.handler = handler;
	}

	protected void execute(IProgressMonitor monitor) throws CoreException, InvocationTargetException, InterruptedException {
		for (int i = 0; i < configs.size(); i++) {
			IProject project = ((J2EEMigrationConfig) configs.get(i)).getProject();
			IFolder oldSource = project.getFolder(OLD_SOURCE);
			IFolder oldWeb = project.getFolder(OLD_WEB);
			if (!goOn(preMigrate(oldSource, oldWeb)))
				return;
			IFolder newSource = project.getFolder(NEW_SOURCE);
			IFolder newWeb = project.getFolder(NEW_WEB);
			if (oldSource.exists() && !newSource.exists())
				oldSource.move(newSource.getFullPath(), true, monitor);
			if (oldWeb.exists() && !newWeb.exists())
				oldWeb.move(newWeb.getFullPath(), true, monitor);
			if (!goOn(postMigrate(newSource, newWeb)))
				return;
		}
	}

	private boolean goOn(IStatus status) {
		return status == null || status.isOK() || handler.canContinue(status.getMessage());
	}

	/** Called with the old folders before they are moved; null or an OK status goes on. */
	public IStatus preMigrate(IContainer oldJavaSourceFolder, IContainer oldWebFolder) {
		return null;
	}

	/** Called with the new folders after the move; null or an OK status goes on. */
	public IStatus postMigrate(IContainer newJavaSourceFolder, IContainer newWebFolder) {
		return null;
	}
}
