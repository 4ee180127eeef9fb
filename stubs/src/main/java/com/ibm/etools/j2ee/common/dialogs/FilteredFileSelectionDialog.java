/*
 * Stand-in for the vendor IDE's J2EE dialogs (com.ibm.etools.j2ee.common.dialogs): a dialog that
 * chooses a file of a project, showing only folders and files with the given extensions.
 */
package com.ibm.etools.j2ee.common.dialogs;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class FilteredFileSelectionDialog extends ElementTreeSelectionDialog {

	public FilteredFileSelectionDialog(Shell parent, String title, String message, final String[] extensions, boolean allowEmpty) {
		super(parent, new WorkbenchLabelProvider(), new WorkbenchContentProvider());
		setTitle(title);
		setMessage(message);
		setAllowMultiple(false);
		addFilter(new ViewerFilter() {
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				if (element instanceof IContainer)
					return true;
				if (!(element instanceof IFile) || extensions == null)
					return false;
				String ext = ((IFile) element).getFileExtension();
				for (int i = 0; i < extensions.length; i++)
					if (extensions[i].equalsIgnoreCase(ext))
						return true;
				return false;
			}
		});
	}
}
