/*
 * Stand-in for the IDE workbench (host program): the user's steps of the jobs of the resource,
 * content spot and template wizards (parts 017 and 018) that the launcher runs (see IdeLauncher).
 *
 *   W1  File > New > Resource: the new resource wizard (datasource, connection, tables, columns,
 *       joins, mappings, deployment, finish)
 *   W3  File > New > Resource templates: the template generation wizard on a project's .hrf
 *   W5  Add Content Publishing Nature on a new web project (with --auto: prints its natures and
 *       class path)
 */
package workbench;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;

public class WizardJobs {

	public static void run(String job, boolean auto) throws Exception {
		if ("W1".equals(job))
			openWizard("com.ibm.wcm.resource.wizards.NewResourceWizard");
		else if ("W3".equals(job))
			openWizard("com.ibm.wcm.resource.wizards.template.NewTemplateGenerationWizard");
		else if ("W5".equals(job))
			addNature(Jobs.webProject("ContentProject", true), auto);
		else
			throw new IllegalArgumentException("Unknown job " + job);
	}

	/** Opens the new wizard for the user, as File > New does. */
	static void openWizard(String id) throws Exception {
		IdeLauncher.Dialog dialog = IdeLauncher.openWizard(IdeLauncher.newWizard(id, null));
		IdeLauncher.runUntilClosed(dialog.getShell());
	}

	/** The project's pop-up action Add Content Publishing Nature, as the Navigator runs it. */
	static void addNature(final IProject project, boolean auto) throws Exception {
		final Shell shell = new Shell(IdeLauncher.display());
		final org.eclipse.ui.IWorkbenchPartSite site = (org.eclipse.ui.IWorkbenchPartSite) java.lang.reflect.Proxy.newProxyInstance(
				WizardJobs.class.getClassLoader(), new Class[] { org.eclipse.ui.IWorkbenchPartSite.class },
				(o, m, a) -> m.getName().equals("getShell") ? shell : null);
		org.eclipse.ui.IWorkbenchPart part = (org.eclipse.ui.IWorkbenchPart) java.lang.reflect.Proxy.newProxyInstance(
				WizardJobs.class.getClassLoader(), new Class[] { org.eclipse.ui.IWorkbenchPart.class },
				(o, m, a) -> m.getName().equals("getSite") ? site : null);
		org.eclipse.ui.IObjectActionDelegate action = (org.eclipse.ui.IObjectActionDelegate) IdeLauncher
				.contribution("org.eclipse.ui.popupMenus", "com.ibm.wcm.resource.wizards.projectActions").getChildren("action")[0]
				.createExecutableExtension("class");
		action.setActivePart(null, part);
		action.selectionChanged(null, new StructuredSelection(project));
		action.run(null);
		if (auto) {
			System.out.println("natures: " + java.util.Arrays.toString(project.getDescription().getNatureIds()));
			org.eclipse.jdt.core.IClasspathEntry[] cp = JavaCore.create(project).getRawClasspath();
			for (int i = 0; i < cp.length; i++)
				System.out.println("  classpath " + cp[i].getPath());
		}
	}
}
