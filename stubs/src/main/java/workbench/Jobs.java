/*
 * Stand-in for the IDE workbench (host program), part 3: the user's steps of each job the
 * launcher can run (see IdeLauncher).
 */
package workbench;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.wizard.IWizardPage;

import com.ibm.etools.webtools.webproject.ui.WebProjectWizardBasePage;
import com.ibm.iwt.webproject.WebProjectCreationOperation;
import com.ibm.iwt.webproject.WebProjectInfo;

public class Jobs {

	public static void run(String job, boolean auto) throws Exception {
		if ("J12".equals(job))
			print(newPortletProject("PortletProject1", "com.acme.hello", auto));
		else if ("J18".equals(job))
			debugUtil();
		else if (job.startsWith("W"))
			WizardJobs.run(job, auto);
		else
			throw new IllegalArgumentException("Unknown job " + job);
	}

	/**
	 * J12 with J5-J7: File > New > Portlet Project; name the project, keep the default portal
	 * level and the basic portlet feature, give its template page a package, finish.
	 */
	public static IProject newPortletProject(String name, String javaPackage, boolean auto) throws Exception {
		IdeLauncher.Dialog dialog = IdeLauncher.openWizard(IdeLauncher.newWizard("PortletProjectCreation", null));
		if (!auto) {
			IdeLauncher.runUntilClosed(dialog.getShell());
		} else {
			IWizardPage[] pages = dialog.wizard().getPages();
			((WebProjectWizardBasePage) pages[0]).setProjectName(name);
			dialog.visitPages();
			for (int i = 0; i < pages.length; i++)
				if (pages[i].getName().equals("PortletProjectFeaturePage"))
					IdeLauncher.type(pages[i].getControl(), "com.sample.basic", javaPackage);
			System.out.println("finished: " + dialog.finish());
		}
		return IdeLauncher.project(name);
	}

	/** J18: the debug utility on a web project with and without a portlet.xml. */
	public static void debugUtil() throws Exception {
		IProject p = webProject("DebugProject", true);
		IFile xml = p.getFile("WebContent/WEB-INF/portlet.xml");
		xml.create(new java.io.ByteArrayInputStream("<portlet-app/>".getBytes()), true, null);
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
		if (!project.exists()) {
			System.out.println(project.getName() + " was not made");
			return;
		}
		project.accept(r -> {
			if (r.getType() == org.eclipse.core.resources.IResource.FILE) {
				System.out.println("---- " + r.getProjectRelativePath());
				if (!r.getName().startsWith("."))
					try (java.io.InputStream in = ((IFile) r).getContents()) {
						System.out.println(new String(in.readAllBytes(), "UTF-8"));
					} catch (java.io.IOException e) {
						throw new RuntimeException(e);
					}
			}
			return true;
		});
		IClasspathEntry[] cp = JavaCore.create(project).getRawClasspath();
		for (int i = 0; i < cp.length; i++)
			System.out.println("  classpath " + cp[i].getPath());
	}
}
