/*
 * Stand-in for the vendor IDE's GUI utilities: opens a file in its editor in the active page.
 */
package com.ibm.etools.b2b.gui;

import org.eclipse.core.resources.IFile;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

public class WorkbenchUtility {

	public static IEditorPart openEditor(IFile file) {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		try {
			return IDE.openEditor(page, file);
		} catch (PartInitException e) {
			return null;
		}
	}
}
