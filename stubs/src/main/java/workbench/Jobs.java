/*
 * Stand-in for the IDE workbench (host program), part 3: the user's steps of each job the
 * launcher can run (see IdeLauncher).
 */
package workbench;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.wizard.IWizardPage;

import com.ibm.etools.webtools.webproject.ui.WebProjectWizardBasePage;
import com.ibm.etools.webtools.webproject.ui.WebProjectWizardFeaturesPage;
import com.ibm.iwt.webproject.WebProjectCreationOperation;
import com.ibm.iwt.webproject.WebProjectInfo;

public class Jobs {

	public static void run(String job, boolean auto) throws Exception {
		if ("J12".equals(job))
			print(newPortletProject("PortletProject1", "com.acme.hello", auto));
		else if ("J13".equals(job))
			print(newPortlet(newPortletProject("PortletProject2", "com.acme.one", true), "com.acme.two", auto));
		else if ("J21".equals(job))
			print(newPortletProject("ContentProject", "com.acme.content", auto, "Add WPCP project nature"));
		else if ("J16".equals(job))
			print(example("Jsr168Example", auto));
		else if ("J11".equals(job))
			previewPreferences(previewSettings("http://127.0.0.1:10038"), auto);
		else if ("J9".equals(job)) {
			LoopbackPortal portal = new LoopbackPortal();
			previewPreferences(previewSettings(portal.url()), auto);
			preview(newPortletProject("PreviewProject", "com.acme.preview", true));
			for (int i = 0; i < portal.requests.size(); i++)
				System.out.println("portal got: " + portal.requests.get(i));
			portal.stop();
		}
		else if ("J8".equals(job))
			print(portletApiLevel(auto));
		else if ("J18".equals(job))
			debugUtil();
		else if (job.matches("J[1-4]"))
			CheatSheetJobs.run(job, auto);
		else if (job.startsWith("W"))
			WizardJobs.run(job, auto);
		else
			throw new IllegalArgumentException("Unknown job " + job);
	}

	/**
	 * J12 with J5-J7: File > New > Portlet Project; name the project, keep the default portal
	 * level and the basic portlet feature, give its template page a package, check the web
	 * project features with these labels (J21: 018's), finish.
	 */
	public static IProject newPortletProject(String name, String javaPackage, boolean auto, String... features) throws Exception {
		IdeLauncher.Dialog dialog = IdeLauncher.openWizard(IdeLauncher.newWizard("PortletProjectCreation", null));
		if (!auto) {
			java.util.List before = projects();
			IdeLauncher.runUntilClosed(dialog.getShell());
			return made(before);
		}
		fill(dialog, name, javaPackage);
		IWizardPage[] pages = dialog.wizard().getPages();
		for (int i = 0; i < pages.length; i++)
			for (int j = 0; pages[i] instanceof WebProjectWizardFeaturesPage && j < features.length; j++)
				IdeLauncher.check(pages[i].getControl(), features[j]);
		System.out.println("finished: " + dialog.finish());
		return IdeLauncher.project(name);
	}

	/** The projects of the workspace. */
	static java.util.List projects() {
		return java.util.Arrays.asList(ResourcesPlugin.getWorkspace().getRoot().getProjects());
	}

	/** The project the user made: the one the workspace did not have before (null: none). */
	static IProject made(java.util.List before) {
		IProject[] now = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		for (int i = 0; i < now.length; i++)
			if (!before.contains(now[i]))
				return now[i];
		return null;
	}

	/** The user's choices in the new portlet project wizard: the name, each page seen, the package. */
	static void fill(org.eclipse.jface.wizard.WizardDialog dialog, String name, String javaPackage) {
		IWizardPage first = dialog.getCurrentPage();
		IWizardPage[] pages = first.getWizard().getPages();
		((WebProjectWizardBasePage) pages[0]).setProjectName(name);
		for (int i = 0; i < pages.length; i++)
			dialog.showPage(pages[i]);
		dialog.showPage(first);
		for (int i = 0; i < pages.length; i++)
			if (pages[i].getName().equals("PortletProjectFeaturePage"))
				IdeLauncher.type(pages[i].getControl(), "com.sample.basic", javaPackage);
	}

	/**
	 * J13: File > New > Portlet on a portlet project selected in the navigator; keep the basic
	 * portlet, give it another package and class name prefix (Second), finish.
	 */
	public static IProject newPortlet(IProject project, String javaPackage, boolean auto) throws Exception {
		IdeLauncher.Dialog dialog = IdeLauncher.openWizard(IdeLauncher.newWizard("PortletCreation", project));
		if (!auto) {
			IdeLauncher.runUntilClosed(dialog.getShell());
		} else {
			dialog.visitPages();
			IWizardPage[] pages = dialog.wizard().getPages();
			for (int i = 0; i < pages.length; i++)
				if (pages[i].getName().equals("PortletProjectFeaturePage")) {
					IdeLauncher.type(pages[i].getControl(), "com.sample.basic", javaPackage);
					IdeLauncher.type(pages[i].getControl(), "BasicSample", "Second");
				}
			System.out.println("finished: " + dialog.finish());
		}
		return project;
	}

	/**
	 * J11: Preferences > Portlet Preview; fill in host, base URI, default page, the administrator
	 * and login user, the place and its ordinal (in that order), choose 4.2, OK. Returns the
	 * preference store the page wrote.
	 */
	public static org.eclipse.jface.preference.IPreferenceStore previewPreferences(String[] values, boolean auto) throws Exception {
		org.eclipse.ui.IWorkbenchPreferencePage page = (org.eclipse.ui.IWorkbenchPreferencePage) IdeLauncher
				.contribution("org.eclipse.ui.preferencePages", "com.ibm.etools.portal.preview.preferences").createExecutableExtension("class");
		page.init(IdeLauncher.workbench());
		org.eclipse.swt.widgets.Shell shell = IdeLauncher.openPage("Portlet Preview", page);
		if (!auto) {
			IdeLauncher.runUntilClosed(shell);
		} else {
			java.util.List texts = IdeLauncher.texts(shell);
			for (int i = 0; i < values.length; i++)
				((org.eclipse.swt.widgets.Text) texts.get(i)).setText(values[i]);
			java.util.List buttons = IdeLauncher.buttons(shell, org.eclipse.swt.SWT.RADIO);
			((org.eclipse.swt.widgets.Button) buttons.get(0)).setSelection(true);
			((org.eclipse.swt.widgets.Button) buttons.get(1)).setSelection(false);
			System.out.println("ok: " + page.performOk());
			shell.close();
		}
		return com.ibm.etools.portal.preview.PortletPreviewPlugin.getInstance().getPreferenceStore();
	}

	/** The J11 page's fields for the preview on this portal (at base URI /wps). */
	public static String[] previewSettings(String portal) {
		return new String[] { portal, "/wps", "/portal", "wpsadmin", "secret", "alice", "pw", "PortletPreview", "20" };
	}

	/**
	 * J9: select a portlet project and press Preview Portlet (action set
	 * com.ibm.etools.portal.preview.actionSet); the portal named in the preview preferences (J11)
	 * gets the XML Access setup request and a client opens the preview page.
	 */
	public static void preview(IProject project) throws Exception {
		org.eclipse.ui.IWorkbenchWindowActionDelegate delegate = (org.eclipse.ui.IWorkbenchWindowActionDelegate) IdeLauncher
				.contribution("org.eclipse.ui.actionSets", "com.ibm.etools.portal.preview.preview").createExecutableExtension("class");
		delegate.init(IdeLauncher.window());
		org.eclipse.jface.action.Action action = new org.eclipse.jface.action.Action() {
		};
		delegate.selectionChanged(action, new org.eclipse.jface.viewers.StructuredSelection(project));
		System.out.println("enabled: " + action.isEnabled());
		delegate.run(action);
	}

	/** J16: File > New > Example > JSR 168 Portlet Example; name the project, finish. */
	public static IProject example(String name, boolean auto) throws Exception {
		IdeLauncher.Dialog dialog = IdeLauncher.openWizard(IdeLauncher.newWizard("com.ibm.pvctools.examples.jsr168", null));
		if (!auto) {
			java.util.List before = projects();
			IdeLauncher.runUntilClosed(dialog.getShell());
			return made(before);
		}
		IdeLauncher.type(dialog.wizard().getPages()[0].getControl(), "", name);
		System.out.println("finished: " + dialog.finish());
		return IdeLauncher.project(name);
	}

	/**
	 * J8: Properties > Portlet API on a J12 portlet project; choose 4.x and Apply, then 5.x and
	 * Apply. Each Apply rewrites the build path, copies the level's portlet.tld, sets the J2EE level
	 * and builds the project; the errors of each build are printed.
	 */
	public static IProject portletApiLevel(boolean auto) throws Exception {
		IProject p = newPortletProject("ApiLevelProject", "com.acme.level", true);
		org.eclipse.swt.widgets.Shell shell = openApiLevelPage(p);
		if (!auto) {
			IdeLauncher.runUntilClosed(shell);
			return p;
		}
		applyApiLevel(shell, 0);
		System.out.println("4.x errors: " + errors(p));
		applyApiLevel(shell, 1);
		System.out.println("5.x errors: " + errors(p));
		shell.close();
		return p;
	}

	/** Properties > Portlet API on the project: the page (008's PortletAPIPage1) in its window. */
	public static org.eclipse.swt.widgets.Shell openApiLevelPage(IProject p) throws Exception {
		org.eclipse.ui.IWorkbenchPropertyPage page = (org.eclipse.ui.IWorkbenchPropertyPage) IdeLauncher
				.contribution("org.eclipse.ui.propertyPages", "com.ibm.etools.portal.migration.PortletAPIPage1").createExecutableExtension("class");
		page.setElement(p);
		return IdeLauncher.openPage("Portlet API", (org.eclipse.jface.preference.IPreferencePage) page);
	}

	/** The user's choice of the API level on the open page (0: 4.x, 1: 5.x), then Apply. */
	public static void applyApiLevel(org.eclipse.swt.widgets.Shell shell, int level) {
		org.eclipse.swt.widgets.Combo combo = (org.eclipse.swt.widgets.Combo) IdeLauncher.find(shell, org.eclipse.swt.widgets.Combo.class);
		combo.select(level);
		combo.notifyListeners(org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event());
		IdeLauncher.press(shell, "Apply");
	}

	/** The error markers of the project (and its resources), as the Problems view lists them. */
	public static java.util.List<String> errors(IProject p) throws Exception {
		java.util.List<String> list = new java.util.ArrayList<String>();
		org.eclipse.core.resources.IMarker[] markers = p.findMarkers(org.eclipse.core.resources.IMarker.PROBLEM, true,
				org.eclipse.core.resources.IResource.DEPTH_INFINITE);
		for (int i = 0; i < markers.length; i++)
			if (markers[i].getAttribute(org.eclipse.core.resources.IMarker.SEVERITY, -1) == org.eclipse.core.resources.IMarker.SEVERITY_ERROR)
				list.add(markers[i].getResource().getProjectRelativePath() + ": " + markers[i].getAttribute(org.eclipse.core.resources.IMarker.MESSAGE, ""));
		return list;
	}

	/** J18: the debug utility on a web project without, then with a (JSR 168) portlet.xml. */
	public static void debugUtil() throws Exception {
		IProject p = webProject("DebugProject", true);
		debugUtil(p);
		IFile xml = p.getFile("WebContent/WEB-INF/portlet.xml");
		xml.create(new java.io.ByteArrayInputStream("<portlet-app/>".getBytes()), true, null);
		debugUtil(p);
	}

	private static void debugUtil(IProject p) {
		System.out.println("portlet.xml: " + com.ibm.pvctools.wpsdebug.common.WPSDebugUtil.getPortletXml(p));
		System.out.println("portlet project: " + com.ibm.pvctools.wpsdebug.common.WPSDebugUtil.isPortletProject(p));
		System.out.println("JSR 168 project: " + com.ibm.pvctools.wpsdebug.common.WPSDebugUtil.isJSRPortletProject(p));
	}

	/** A web project made the way the web tools make one. */
	public static IProject webProject(String name, boolean j2ee13) throws Exception {
		WebProjectInfo info = new WebProjectInfo();
		info.setProject(IdeLauncher.project(name));
		info.setJ2EELevel(j2ee13 ? WebProjectInfo.J2EE_1_3 : WebProjectInfo.J2EE_1_2);
		new WebProjectCreationOperation(info).run(new NullProgressMonitor());
		return info.getProject();
	}

	static void print(IProject project) throws Exception {
		if (project == null || !project.exists()) {
			System.out.println(project == null ? "No project was made" : project.getName() + " was not made");
			return;
		}
		// built before it is listed: with --auto the launcher exits before the workspace's own build runs
		project.build(org.eclipse.core.resources.IncrementalProjectBuilder.INCREMENTAL_BUILD, null);
		project.accept(r -> {
			if (r.getType() == org.eclipse.core.resources.IResource.FILE) {
				System.out.println("---- " + r.getProjectRelativePath());
				if (!r.getName().startsWith(".") && !"class".equals(r.getFileExtension()))
					try (java.io.InputStream in = ((IFile) r).getContents()) {
						System.out.println(new String(in.readAllBytes(), "UTF-8"));
					} catch (java.io.IOException e) {
						throw new RuntimeException(e);
					}
			}
			return true;
		});
		System.out.println("  natures " + java.util.Arrays.toString(project.getDescription().getNatureIds()));
		IClasspathEntry[] cp = JavaCore.create(project).getRawClasspath();
		for (int i = 0; i < cp.length; i++)
			System.out.println("  classpath " + cp[i].getPath());
	}
}
