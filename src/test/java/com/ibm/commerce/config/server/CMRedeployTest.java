package com.ibm.commerce.config.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.commerce.config.components.CMUtil;

/**
 * An update of an installed instance, as "CMRedeploy -instanceName demo -updateFiles ...
 * -updateInstanceXML ..." runs it: files are added to and deleted from the deployed enterprise
 * application, a module's manifest gets a class-path entry, the instance XML a new setting, and
 * the log says the update succeeded.
 */
class CMRedeployTest {

	@TempDir
	Path work;

	@Test
	void instanceFilesAndSettingsAreUpdated() throws Exception {
		Path sample = Path.of(getClass().getResource("/cmredeploy").toURI());
		try (Stream<Path> files = Files.walk(sample)) {
			for (Path from : (Iterable<Path>) files::iterator) {
				Path to = work.resolve(sample.relativize(from).toString());
				if (Files.isDirectory(from)) {
					Files.createDirectories(to);
				} else {
					// the sample names its files relative to its own directory
					Files.writeString(to, Files.readString(from).replace("install/", work + "/install/"));
				}
			}
		}
		System.setProperty("com.ibm.commerce.installDir", work.resolve("install").toString());
		System.setProperty("com.ibm.commerce.webspherePath", work.resolve("was").toString());
		CMUtil.setOSName(System.getProperty("os.name"));

		CMRedeploy redeploy = new CMRedeploy();
		redeploy.setInstanceName("demo");
		redeploy.setLogFilename(work.resolve("CMRedeploy.log").toString());
		redeploy.setFileUpdateXML(work.resolve("install/update_files.xml").toString());
		redeploy.setInstFileUpdateXML(work.resolve("install/update_instance.xml").toString());
		PrintStream err = System.err;
		try {
			redeploy.initialize();
			redeploy.update();
			redeploy.releaseLog();
		} finally {
			System.setErr(err);
		}

		File war = work.resolve("was/installedApps/WC_Enterprise_App_demo.ear/Stores.war").toFile();
		assertTrue(new File(war, "sale.jsp").isFile());
		assertTrue(new File(war, "old.jsp.bak").isFile());
		assertTrue(Files.readString(new File(war, "META-INF/MANIFEST.MF").toPath()).contains("Class-Path: lib/sale.jar lib/store.jar"));
		assertEquals("newhost", new ConfigXMLFile(work.resolve("install/instances/demo/xml/demo.xml").toString()).getTree().findSubTree("Websphere").getAttrValue("AdminServer"));
		assertTrue(new String(Files.readAllBytes(work.resolve("CMRedeploy.log")), StandardCharsets.UTF_8).contains("The update completed successfully."));
	}
}
