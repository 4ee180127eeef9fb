/*
 * Stand-in for the IDE workbench (host program), part 1: starts the Eclipse 3.3 runtime from the
 * build's jars in this JVM (headless Equinox, classes from the application class path), with a
 * workspace in a temporary folder and the product and stand-in plug-ins installed from the class
 * path resources plugins/<id>/.
 */
package workbench;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public class Platform33 {

	/** Platform bundles by the jar name prefix they have in the local Maven repository. */
	private static final String[][] PLATFORM = {
		{ "org/eclipse/equinox/common/", "2:start" },
		{ "org/eclipse/update/configurator/", "" },
		{ "org/eclipse/core/runtime/compatibility/", "" },
		{ "org/eclipse/core/runtime/3", "start" },
		{ "org/eclipse/equinox/registry/", "2:start" },
		{ "org/eclipse/equinox/preferences/", "2:start" },
		{ "org/eclipse/equinox/app/", "" },
		{ "org/eclipse/core/jobs/", "2:start" },
		{ "org/eclipse/core/contenttype/", "" },
		{ "org/eclipse/core/expressions/", "" },
		{ "org/eclipse/core/filesystem/", "" },
		{ "org/eclipse/core/resources/", "" },
		{ "org/eclipse/core/commands/", "" },
		{ "org/eclipse/text/", "" },
		{ "org/eclipse/jdt/core/", "" },
		{ "org/eclipse/swt/3", "" },
		{ "org/eclipse/jface/3", "" },
		{ "org/eclipse/core/databinding/", "" },
		{ "org/eclipse/jface/databinding/", "" },
		{ "org/eclipse/help/3", "" },
		{ "org/eclipse/ui/workbench/3", "" },
		{ "org/eclipse/ui/3", "" },
		{ "org/eclipse/ui/views/", "" },
		{ "org/eclipse/ui/forms/", "" },
		{ "org/eclipse/core/net/", "" },
		{ "org/eclipse/update/core/", "" },
		{ "org/eclipse/update/ui/", "" },
		{ "org/eclipse/jface/text/", "" },
		{ "org/eclipse/ui/ide/", "" },
		{ "org/eclipse/core/filebuffers/", "" },
		{ "org/eclipse/ui/workbench/texteditor/", "" },
		{ "org/eclipse/ui/editors/", "" },
	};

	/** Product and stand-in plug-ins (class path folders plugins/<id>/). */
	public static final String[] PLUGINS = {
		"org.eclipse.ui.ide.application", "org.eclipse.jdt.launching", "com.ibm.etools.j2ee", "com.ibm.etools.webtools", "com.ibm.etools.portal.portalinfo", "com.ibm.etools.portal.markupinfo", "com.ibm.sed.model", "com.ibm.etools.server.core", "com.ibm.etools.server.ui",
		"com.ibm.wps", "com.ibm.wps_v5", "com.ibm.was_v5",
		"com.ibm.etools.portal.cheatsheet.actions", "com.ibm.etools.portal.feature", "com.ibm.etools.portal.migration",
		"com.ibm.etools.portal.preview", "com.ibm.etools.portal.project", "com.ibm.pvctools.examples", "com.ibm.pvctools.webedit",
		"com.ibm.pvctools.wpsdebug.common",
		"com.ibm.etools.beaninfo", "com.ibm.wcm.resource.wizards", "com.ibm.wcm.resource.wizards.feature",
	};

	private static BundleContext context;
	private static File home;

	/** Starts the platform once; later calls return the running one. */
	public static synchronized BundleContext start() throws Exception {
		if (context != null)
			return context;
		// The plug-in copies, configuration and workspace all go into a new temporary folder, and
		// the shutdown hook deletes it when the JVM exits, so nothing carries over from one run to
		// the next, unlike an installed IDE, whose workspace persists.
		home = Files.createTempDirectory("ide-workbench").toFile();
		final Path homePath = home.toPath();
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			try (java.util.stream.Stream<Path> s = Files.walk(homePath)) {
				s.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			} catch (IOException e) {
			}
		}));
		String cp = System.getProperty("java.class.path");
		List bundles = new ArrayList();
		String osgiJar = null;
		// in the order of PLATFORM, whatever the class path's order (it decides the start order)
		for (int i = 0; i < PLATFORM.length; i++)
			for (String entry : cp.split(File.pathSeparator)) {
				String e = entry.replace('\\', '/');
				if (e.matches(".*/org/eclipse/osgi/3[^/]*/osgi-[^/]*\\.jar"))
					osgiJar = entry;
				if (e.contains("/" + PLATFORM[i][0]) && e.endsWith(".jar"))
					bundles.add("reference:file:" + entry + (PLATFORM[i][1].length() > 0 ? "@" + PLATFORM[i][1] : ""));
			}
		File plugins = new File(home, "plugins");
		for (int i = 0; i < PLUGINS.length; i++) {
			File dir = new File(plugins, PLUGINS[i]);
			copyResources("plugins/" + PLUGINS[i] + "/", dir);
			bundles.add("reference:file:" + dir.getAbsolutePath() + "/");
		}
		System.setProperty("osgi.install.area", home.toURI().toString());
		System.setProperty("osgi.configuration.area", new File(home, "configuration").toURI().toString());
		System.setProperty("osgi.instance.area", new File(home, "workspace").toURI().toString());
		System.setProperty("osgi.user.area", new File(home, "user").toURI().toString());
		System.setProperty("osgi.framework", new File(osgiJar).toURI().toString());
		System.setProperty("osgi.bundles", String.join(",", bundles));
		System.setProperty("osgi.bundles.defaultStartLevel", "4");
		System.setProperty("osgi.clean", "true");
		System.setProperty("osgi.noShutdown", "true");
		// With eclipse.ignoreApp set, EclipseStarter starts the framework and bundles but runs no
		// application, so no workbench window opens, unlike the Eclipse launcher, which runs its
		// application; osgi.noShutdown keeps the framework up after startup returns.
		System.setProperty("eclipse.ignoreApp", "true");
		System.setProperty("osgi.parentClassloader", "app");
		System.setProperty("org.osgi.framework.bootdelegation", "*");
		System.setProperty("osgi.compatibility.bootdelegation", "true");
		// The windowing system and OS are fixed to gtk and linux whatever the host is, whereas the
		// Eclipse launcher takes them from the platform it runs on.
		System.setProperty("osgi.ws", "gtk");
		System.setProperty("osgi.os", "linux");
		System.setProperty("org.osgi.framework.executionenvironment",
				"OSGi/Minimum-1.0,OSGi/Minimum-1.1,JRE-1.1,J2SE-1.2,J2SE-1.3,J2SE-1.4,J2SE-1.5,JavaSE-1.6,JavaSE-17");
		System.setProperty("osgi.java.profile", "jar:" + new File(osgiJar).toURI() + "!/J2SE-1.5.profile");
		java.util.Properties profile = new java.util.Properties();
		try (InputStream in = new URL("jar:" + new File(osgiJar).toURI() + "!/J2SE-1.5.profile").openStream()) {
			profile.load(in);
		}
		// the ICU packages the 3.3 plug-ins import come from the class path (icu4j)
		System.setProperty("org.osgi.framework.system.packages", profile.getProperty("org.osgi.framework.system.packages") + ",com.ibm.icu.text,com.ibm.icu.util");
		context = EclipseStarter.startup(new String[0], null);
		return context;
	}

	/** The temporary folder the platform runs in (plug-ins, configuration, workspace). */
	public static File getHome() {
		return home;
	}

	/** Copies the class path folder prefix (from a folder or a jar) to dir. */
	private static void copyResources(String prefix, File dir) throws IOException {
		Enumeration urls = Platform33.class.getClassLoader().getResources(prefix);
		while (urls.hasMoreElements()) {
			URL url = (URL) urls.nextElement();
			if ("file".equals(url.getProtocol())) {
				Path from = new File(url.getPath()).toPath();
				Files.walk(from).forEach(p -> {
					try {
						Path to = dir.toPath().resolve(from.relativize(p).toString());
						if (Files.isDirectory(p))
							Files.createDirectories(to);
						else
							Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
					} catch (IOException e) {
						throw new RuntimeException(e);
					}
				});
			} else {
				URLConnection c = url.openConnection();
				JarFile jar = ((JarURLConnection) c).getJarFile();
				for (Enumeration en = jar.entries(); en.hasMoreElements();) {
					JarEntry je = (JarEntry) en.nextElement();
					if (!je.getName().startsWith(prefix) || je.isDirectory())
						continue;
					File to = new File(dir, je.getName().substring(prefix.length()));
					to.getParentFile().mkdirs();
					try (InputStream in = jar.getInputStream(je)) {
						Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
					}
				}
			}
		}
	}

	public static void main(String[] args) throws Exception {
		BundleContext ctx = start();
		Bundle[] b = ctx.getBundles();
		for (int i = 0; i < b.length; i++)
			System.out.println(b[i].getState() + " " + b[i].getSymbolicName());
		org.osgi.framework.ServiceReference ref = ctx.getServiceReference(org.eclipse.osgi.service.resolver.PlatformAdmin.class.getName());
		org.eclipse.osgi.service.resolver.PlatformAdmin admin = (org.eclipse.osgi.service.resolver.PlatformAdmin) ctx.getService(ref);
		org.eclipse.osgi.service.resolver.State state = admin.getState(false);
		for (int i = 0; i < b.length; i++) {
			if (b[i].getState() != Bundle.INSTALLED) continue;
			org.eclipse.osgi.service.resolver.ResolverError[] errs = state.getResolverErrors(state.getBundle(b[i].getBundleId()));
			for (int j = 0; j < errs.length; j++) System.out.println("  " + b[i].getSymbolicName() + ": " + errs[j]);
		}
		EclipseStarter.shutdown();
	}
}
