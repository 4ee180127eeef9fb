package com.ibm.commerce.batchcompiler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The JSPs of a web module of an installed enterprise application are precompiled into the
 * server's temporary directory, those in sub-folders too: each JSP's class carries the JSP's time
 * stamp, so the next run skips it, and the generated source is not kept.
 */
class WCSJSPBatchCompilerTest {

	@TempDir
	Path serverRoot;

	@Test
	void jspsOfAWebModuleAreCompiled() throws Exception {
		File repository = compile(serverRoot);

		File classes = serverRoot.resolve("temp/localhost/server/WC/Stores.war/org/apache/jsp").toFile();
		File page = new File(classes, "_index.class");
		assertEquals(new File(repository, "WC/Stores.war/index.jsp").lastModified(), page.lastModified());
		assertFalse(new File(classes, "_index_jsp_0.java").exists());
		assertEquals(new File(repository, "WC/Stores.war/sub/detail.jsp").lastModified(), new File(classes, "sub/_detail.class").lastModified());
	}

	@Test
	void aServerRootWithASpaceGetsTheClassesInItsOwnTempFolder() throws Exception {
		Path root = Files.createDirectories(serverRoot.resolve("was home"));
		compile(root);

		assertTrue(root.resolve("temp/localhost/server/WC/Stores.war/org/apache/jsp/_index.class").toFile().exists());
	}

	/** Runs the batch compiler on the test repository for the given server root; returns the repository. */
	private File compile(Path root) throws Exception {
		File repository = new File(getClass().getResource("/batchcompiler").toURI());
		// its command line, in a JVM of its own, with the class path of the README's line for it ("$CP"
		// being this JVM's class path), so that a folder the line misses fails here: the application
		// server's JSP engine, which the build moves to target/jasper-fork (named first: this JVM's class
		// path also holds the container's Jasper of the same names)
		Matcher line = Pattern.compile("-cp \"([^\"]*)\"[\\s\\\\]*" + Pattern.quote(WCSJSPBatchCompiler.class.getName()))
				.matcher(Files.readString(Path.of("README.md")));
		assertTrue(line.find(), "the README's line for the batch compiler");
		String classPath = line.group(1).replace("$CP", System.getProperty("java.class.path"))
				.replace("$PWD", new File("").getAbsolutePath());
		Process tool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Dcom.ibm.ejs.sm.repository=" + repository.getPath(), "-Dserver.root=" + root,
				"-cp", classPath,
				WCSJSPBatchCompiler.class.getName(), "-enterpriseApp", "WC", "-webModule", "Stores.war").inheritIO().start();
		assertEquals(0, tool.waitFor());
		return repository;
	}
}
