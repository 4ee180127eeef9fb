/*
 * Runs cheat-sheet jobs in a workbench that IdeLauncher starts once for the class, passing each
 * job to IdeLauncher.ui, which returns the job's result to the test. One test creates a portlet
 * project and checks that it becomes the cheat sheet's project context. Three tests, skipped on
 * aarch64, open the import and export wizards, open files in editors, and run a web project on a
 * server. For the last of these, the server is a local HTTP stub that records request paths.
 */
package com.ibm.etools.portal.cheatsheet.actions;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.DisabledOnOs;

import com.sun.net.httpserver.HttpServer;

import workbench.CheatSheetJobs;
import workbench.IdeLauncher;
import workbench.Jobs;

/**
 * J1-J4: the cheat-sheet actions, run in the launcher's workbench window. J2-J4 open JFace 3.3
 * viewers, which load SWT classes (TableTree) that the current SWT of aarch64 no longer has.
 */
class CheatSheetActionsTest {

	/**
	 * The shared reason shown for each test that DisabledOnOs skips on aarch64.
	 */
	static final String NO_VIEWERS = "JFace 3.3 viewers need SWT 3.3, which has no aarch64 build";

	/**
	 * BeforeAll starts the workbench once, before any test of the class runs.
	 */
	@BeforeAll
	static void workbench() throws Exception {
		IdeLauncher.start();
	}

	@Test
	void projectWizardActionMakesTheNewProjectTheWindowsProject() throws Exception {
		// The wizard is given a project name and the package com.acme.sheet, and the sample
		// portlet source is expected under that package in JavaSource.
		IProject p = IdeLauncher.ui(() -> CheatSheetJobs.newProject("SheetProject", "com.acme.sheet", true));
		assertTrue(p.getFile("JavaSource/com/acme/sheet/BasicSamplePortlet.java").exists());
		assertEquals(p, IdeLauncher.ui(() -> CreatePortletAppCheatSheetContextManager.getProjectContext()));
	}

	@Test
	@DisabledOnOs(architectures = "aarch64", disabledReason = NO_VIEWERS)
	void importAndExportOpenTheWorkbenchWizards() throws Exception {
		// The titles of the two wizard dialogs come back in order, import first and export second.
		assertArrayEquals(new String[] { "Import: Select", "Export: Select" }, IdeLauncher.ui(() -> CheatSheetJobs.importExport(true)));
	}

	@Test
	@DisabledOnOs(architectures = "aarch64", disabledReason = NO_VIEWERS)
	void chosenJavaFileAndWebPageOpenInEditors() throws Exception {
		List<String> editors = Arrays.asList(IdeLauncher.ui(() -> CheatSheetJobs.openFiles(true)));
		assertTrue(editors.contains("BasicSamplePortlet.java") && editors.contains("BasicSampleView.jsp"), editors.toString());
	}

	@Test
	@DisabledOnOs(architectures = "aarch64", disabledReason = NO_VIEWERS)
	void runOnServerMakesAServerAndOpensTheModule() throws Exception {
		List<String> requests = new ArrayList<>();
		// Port 0 lets the system choose a free port on the loopback address, and a backlog of 0
		// uses the default.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Records every request path and answers 200 with no body, which response length -1
		// signals.
		server.createContext("/", ex -> {
			requests.add(ex.getRequestURI().getPath());
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		server.start();
		// server.host and server.port point the run at the stub and are set before the job starts.
		System.setProperty("server.host", InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("server.port", String.valueOf(server.getAddress().getPort()));
		try {
			IdeLauncher.ui(() -> {
				CheatSheetJobs.runOnServer(Jobs.webProject("RunProject", true), true);
				return null;
			});
		} finally {
			// The stub stops with no delay even when the job throws.
			server.stop(0);
		}
		// Exactly one request is expected, for the path /RunProject/.
		assertEquals(List.of("/RunProject/"), requests);
	}
}
