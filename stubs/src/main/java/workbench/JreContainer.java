/*
 * Stand-in for the IDE's Java launching plug-in (org.eclipse.jdt.launching, not in the launcher's
 * platform): resolves the JRE container that Java projects name on their build path to the Java
 * class library of the stand-in plug-in, jre/rt.jar. The build makes it from the Java 8 API that
 * the JDK keeps for compiling against older releases (lib/ct.sym): class files without code,
 * which the 3.3 Java builder can read (a current JDK has no rt.jar).
 */
package workbench;

import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.ClasspathContainerInitializer;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

public class JreContainer extends ClasspathContainerInitializer {

	public void initialize(final IPath containerPath, IJavaProject project) throws CoreException {
		URL rt = Platform.getBundle("org.eclipse.jdt.launching").getEntry("jre/rt.jar");
		final IClasspathEntry[] entries;
		try {
			if (rt == null)
				throw new IOException("jre/rt.jar is missing");
			entries = new IClasspathEntry[] { JavaCore.newLibraryEntry(new Path(FileLocator.toFileURL(rt).getPath()), null, null) };
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.jdt.launching", 0, "No Java class library", e));
		}
		IClasspathContainer jre = new IClasspathContainer() {
			public IClasspathEntry[] getClasspathEntries() {
				return entries;
			}

			public String getDescription() {
				return "JRE System Library";
			}

			public int getKind() {
				return K_DEFAULT_SYSTEM;
			}

			public IPath getPath() {
				return containerPath;
			}
		};
		JavaCore.setClasspathContainer(containerPath, new IJavaProject[] { project }, new IClasspathContainer[] { jre }, null);
	}
}
