/*
 * Builds a throwaway CVS repository in a temporary folder: it is initialised, given a password
 * entry and opened to all users, then served on a free local port. Each accepted socket gets its
 * own cvs pserver process, and two copier threads pipe bytes in each direction. Inside the web app
 * a file resource is added, the project's provider settings are written under the install folder
 * and loaded, and the CVS provider runs createProject, addProject and then getProject after the
 * resource is deleted. Every thread started here is a daemon, so the endless accept loop does not
 * keep the JVM alive.
 */
package com.ibm.wcm.version.cvs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.wcm.Fileresource;
import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Cmworkspace;
import com.ibm.wcm.resources.CmworkspaceManager;
import com.ibm.wcm.resources.Projects;
import com.ibm.wcm.resources.ProjectsManager;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.version.base.VersionInfo;
import com.ibm.wcm.version.base.VersionParams;
import com.ibm.wcm.version.base.VersionProvider;
import com.ibm.wcm.version.base.VersionProviderFactory;

import server.SharedServer;

/**
 * CVS, AbstractVersionProvider's export and import: the project is created in a CVS
 * repository reached through a password server on this machine (the cvs program's own, on a free
 * port), its resources are exported to files with their metadata XML and committed, and after a
 * file is deleted, checking the project out imports it back. Skipped when cvs is not installed.
 */
class CVSVersionProviderTest {

	@Test
	void projectIsExportedToTheRepositoryAndImportedBack(@TempDir File repository) throws Exception {
		// assumeTrue skips rather than fails; run gives false when the program cannot even be
		// started.
		assumeTrue(run(new File("."), "cvs", "--version"), "the cvs program is not installed");
		// init creates CVSROOT, which the passwd file written next lives in.
		assertTrue(run(repository, "cvs", "-d", repository.getPath(), "init"));
		// the password server lets user wcm in with any password, as a system user that is not root
		String account = "root".equals(System.getProperty("user.name")) ? "nobody" : System.getProperty("user.name");
		Files.write(new File(repository, "CVSROOT/passwd").toPath(), ("wcm::" + account + "\n").getBytes("UTF-8"));
		// The mapped system user ("nobody" under root) must read and write the repository and its
		// lock files; X adds execute only to folders and already executable files.
		assertTrue(run(repository, "chmod", "-R", "a+rwX", repository.getPath()));
		// Port 0 lets the system pick a free port, which is then written into repolocation.
		ServerSocket server = new ServerSocket(0);
		Thread pserver = new Thread(() -> serve(server, repository));
		pserver.setDaemon(true);
		pserver.start();

		SharedServer.inWebApp(() -> {
			CMUtility.init();
			UserManager.getInstance().initProjectGuids();
			Cmcontext context = new Cmcontext("wpsadmin");
			context.setProject((Projects) new ProjectsManager().findById("1", context));
			context.setCurrentWorkspace((Cmworkspace) new CmworkspaceManager().findById("base", "1", context));
			context.setPropertyValue("WCP.IUSER", UserManager.getInstance().getIUser("wpsadmin", context));
			AuthoringManagerWrapper files = CMUtility.getAuthoringManagerWrapperFromName(context, Fileresource.class.getName());
			Fileresource file = new Fileresource("docs/guide.txt");
			file.setMIMETYPE("text/plain");
			file.setCONTENT("How to publish".getBytes("UTF-8"));
			files.add(file, context);

			// the provider's settings of the project, from <install dir>/version/cvs/<project>.properties
			Properties settings = new Properties();
			settings.setProperty("hostname", "localhost");
			// The port is followed directly by the path: port 40123 and path /tmp/r give
			// "40123/tmp/r".
			settings.setProperty("repolocation", server.getLocalPort() + repository.getPath());
			settings.setProperty("username", "wcm");
			settings.setProperty("password", "secret");
			File folder = new File(GlobalSettings.wcmInstallDir, "version/cvs");
			folder.mkdirs();
			// The file is named after project 1, "Default Project", which is also the top folder
			// checked in the repository below.
			try (OutputStream out = new FileOutputStream(new File(folder, "Default Project.properties"))) {
				settings.store(out, null);
			}
			assertTrue(new VersionParams("", "1", "provider.cvs").loadFileParams(context));

			VersionProvider provider = VersionProviderFactory.createProvider("provider.cvs");
			// The project is created in the repository before addProject exports and commits its
			// resources.
			assertTrue(provider.createProject(VersionInfo.createProjectInfo(context, "1")));
			assertTrue(provider.addProject(VersionInfo.createProjectInfo(context, "1")));
			// ",v" files are the repository's stored histories: one for the content, and one for
			// its metadata XML mirrored under wcp-metadata.
			assertTrue(new File(repository, "Default Project/Web Content/docs/guide.txt,v").isFile());
			assertTrue(new File(repository, "Default Project/wcp-metadata/Web Content/docs/guide.txt.xml,v").isFile());

			files.delete(files.findById("docs/guide.txt", context), context);
			// The deleted resource is still found but is marked deleted, so the checkout below has
			// something to bring back.
			assertTrue(WPCPMetadata.isResourceDeleted(files.findById("docs/guide.txt", context)));
			assertTrue(provider.getProject(VersionInfo.createProjectInfo(context, "1")));
			Fileresource back = (Fileresource) files.findById("docs/guide.txt", context);
			assertFalse(WPCPMetadata.isResourceDeleted(back));
			// The checkout restored both the deleted mark and the original content.
			assertEquals("How to publish", new String(back.getCONTENT(), "UTF-8"));
			return null;
		});
	}

	/** The password server: each connection is served by a cvs pserver process. */
	private static void serve(ServerSocket server, File repository) {
		try {
			while (true) {
				// The loop ends only when accept throws.
				Socket socket = server.accept();
				// -f ignores the user's .cvsrc, and --allow-root names the one root this pserver
				// accepts. stderr is discarded so a full buffer cannot block the process.
				Process cvs = new ProcessBuilder("cvs", "-f", "--allow-root=" + repository.getPath(), "pserver")
						.redirectError(ProcessBuilder.Redirect.DISCARD).start();
				// Two copiers run at once so requests and replies flow both ways without waiting
				// on each other.
				copy(socket.getInputStream(), cvs.getOutputStream());
				copy(cvs.getInputStream(), socket.getOutputStream());
			}
		} catch (Exception e) {
			// the test is over
		}
	}

	/**
	 * Each copy runs on its own daemon thread, and try-with-resources closes both streams when
	 * either side ends.
	 */
	private static void copy(InputStream in, OutputStream out) {
		Thread copier = new Thread(() -> {
			try (InputStream from = in; OutputStream to = out) {
				byte[] buffer = new byte[8192];
				// read returns -1 at end of stream, and never 0 for this non-empty buffer, so ">
				// 0" stops exactly at the end.
				for (int n; (n = from.read(buffer)) > 0;) {
					to.write(buffer, 0, n);
					// Flushing after each chunk sends protocol replies at once instead of leaving
					// them buffered.
					to.flush();
				}
			} catch (Exception e) {
				// the other side closed
			}
		});
		copier.setDaemon(true);
		copier.start();
	}

	/**
	 * True only for exit code 0. Output is merged and discarded so it cannot fill a pipe and stall
	 * the child, and any start failure gives false.
	 */
	private static boolean run(File dir, String... command) {
		try {
			return new ProcessBuilder(command).directory(dir).redirectErrorStream(true)
					.redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor() == 0;
		} catch (Exception e) {
			return false;
		}
	}
}
