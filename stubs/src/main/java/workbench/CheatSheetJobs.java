/*
 * Stand-in for the IDE workbench (host program): the user's steps of the cheat-sheet actions of
 * part 006 that the launcher runs in the workbench window (see IdeLauncher).
 *
 *   J1  Create a portlet project: the new portlet project wizard; on Finish the project becomes
 *       the window's project and the portlet perspective opens
 *   J2  Import / Export: the workbench's import and export wizards
 *   J3  Open a Java file, then a web page, of a web project chosen in the tree dialogs
 *   J4  Run on server: a project chosen in the tree dialog runs on a server of the server tools
 */
package workbench;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IEditorReference;

import com.ibm.etools.portal.cheatsheet.actions.ExportResourcesActionWrapperAction;
import com.ibm.etools.portal.cheatsheet.actions.ImportResourcesActionWrapperAction;
import com.ibm.etools.portal.cheatsheet.actions.OpenJavaEditorAction;
import com.ibm.etools.portal.cheatsheet.actions.OpenWebPageFileAction;
import com.ibm.etools.portal.cheatsheet.actions.PortletPorjectWizardAction;
import com.ibm.etools.portal.cheatsheet.actions.RunOnServerActionWrapperAction;
import com.ibm.etools.portal.cheatsheet.actions.SelectJavaFileDialog;
import com.ibm.etools.portal.cheatsheet.actions.SelectProjectContextDialog;
import com.ibm.etools.portal.cheatsheet.actions.SelectWebPageDialog;

public class CheatSheetJobs {

	public static void run(String job, boolean auto) throws Exception {
		if ("J1".equals(job))
			Jobs.print(newProject("CheatSheetProject", "com.acme.sheet", auto));
		else if ("J2".equals(job))
			System.out.println(java.util.Arrays.toString(importExport(auto)));
		else if ("J3".equals(job))
			System.out.println("editors: " + java.util.Arrays.toString(openFiles(auto)));
		else if ("J4".equals(job))
			runOnServer(Jobs.webProject("ServerProject", true), auto);
	}

	/** J1: the cheat sheet's "create a portlet project" step; name the project and finish. */
	public static IProject newProject(final String name, final String javaPackage, boolean auto) {
		if (auto)
			IdeLauncher.whenOpen(WizardDialog.class, w -> {
				Jobs.fill((WizardDialog) w, name, javaPackage);
				IdeLauncher.press(w.getShell(), "Finish");
			});
		java.util.List before = Jobs.projects();
		new PortletPorjectWizardAction().run();
		return auto ? IdeLauncher.project(name) : Jobs.made(before);
	}

	/** J2: the import step, then the export step; with --auto each wizard is looked at and cancelled. */
	public static String[] importExport(boolean auto) {
		final String[] seen = new String[2];
		for (int i = 0; i < 2; i++) {
			final int n = i;
			if (auto)
				IdeLauncher.whenOpen(WizardDialog.class, w -> {
					seen[n] = w.getShell().getText() + ": " + ((WizardDialog) w).getCurrentPage().getTitle();
					IdeLauncher.press(w.getShell(), "Cancel");
				});
			if (i == 0)
				new ImportResourcesActionWrapperAction().run();
			else
				new ExportResourcesActionWrapperAction().run();
		}
		return seen;
	}

	/**
	 * J3: on a new portlet project (a web project), the "open a Java file" step, then the "open a
	 * web page" step; with --auto the portlet class and the project's first JSP are chosen. Returns
	 * the names of the files open in editors.
	 */
	public static String[] openFiles(boolean auto) throws Exception {
		IProject p = Jobs.newPortletProject("OpenFilesProject", "com.acme.open", true);
		final IFile java = p.getFile("JavaSource/com/acme/open/BasicSamplePortlet.java");
		final IFile[] page = new IFile[1];
		p.accept(r -> {
			if (page[0] == null && "jsp".equals(r.getFileExtension()))
				page[0] = (IFile) r;
			return page[0] == null;
		});
		if (auto)
			IdeLauncher.whenOpen(SelectJavaFileDialog.class, w -> choose(w, java));
		new OpenJavaEditorAction().run();
		if (auto)
			IdeLauncher.whenOpen(SelectWebPageDialog.class, w -> choose(w, page[0]));
		new OpenWebPageFileAction().run();
		IEditorReference[] editors = IdeLauncher.window().getActivePage().getEditorReferences();
		String[] names = new String[editors.length];
		for (int i = 0; i < editors.length; i++)
			names[i] = editors[i].getName();
		return names;
	}

	/** J4: the "run on server" step; with --auto the project is chosen. */
	public static void runOnServer(final IProject project, boolean auto) {
		if (auto)
			IdeLauncher.whenOpen(SelectProjectContextDialog.class, w -> choose(w, project));
		new RunOnServerActionWrapperAction().run();
	}

	/** Opens the dialog's workspace tree, selects the element as a click does, and presses OK. */
	static void choose(Window dialog, Object element) {
		try {
			java.lang.reflect.Field f = dialog.getClass().getDeclaredField("treeViewer");
			f.setAccessible(true);
			TreeViewer tree = (TreeViewer) f.get(dialog);
			tree.expandAll();
			tree.setSelection(new StructuredSelection(element), true);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		IdeLauncher.press(dialog.getShell(), "OK");
	}
}
