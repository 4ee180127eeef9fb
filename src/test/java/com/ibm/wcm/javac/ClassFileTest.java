/*
 * Builds a jar in memory with two entries and stores it as a file resource under WEB-INF/lib in
 * the signed-in user's context. It then looks up both entries through ClassFile, using the jar
 * list that resolveJars collected. A second test checks the string forms of the two constructors.
 */
package com.ibm.wcm.javac;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;

import com.ibm.wcm.Fileresource;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.CMUtility;

import server.SharedServer;
import server.SignedIn;

/**
 * The compiler's class files are looked up in the project's files and in the jars of its
 * WEB-INF/lib, which are read once and searched on each lookup.
 */
class ClassFileTest {

	@Test
	void findsTwoClassesOfOneStoredJar() throws Exception {
		ByteArrayOutputStream jar = new ByteArrayOutputStream();
		try (ZipOutputStream stream = new ZipOutputStream(jar)) {
			for (String name : new String[] { "First", "Second" }) {
				stream.putNextEntry(new ZipEntry("tools/" + name + ".class"));
				// Each entry holds the bytes of its own name, so lengths 5 and 6 tell First from
				// Second.
				stream.write(name.getBytes("UTF-8"));
			}
		}
		SharedServer.inWebApp(() -> {
			Cmcontext context = CMUtility.getCmcontext(SignedIn.request("wpsadmin"));
			Fileresource stored = new Fileresource("WEB-INF/lib/tools.jar");
			stored.setMIMETYPE("application/java-archive");
			stored.setCONTENT(jar.toByteArray());
			CMUtility.getAuthoringManagerWrapperFromName(context, Fileresource.class.getName()).add(stored, context);

			// resolveJars runs after the jar is stored, and its one list serves both lookups.
			Vector jars = ClassFile.resolveJars(context);
			// Second is looked up before First, so the result does not depend on the entries'
			// order in the jar.
			assertEquals(6, ClassFile.getClassFile(context, "tools/Second.class", jars).length());
			assertEquals(5, ClassFile.getClassFile(context, "tools/First.class", jars).length());
			return null;
		});
	}

	@Test
	void aFolderEntryPrintsItsPathAndAClassFileItsContextAndName() {
		assertEquals("tools", new ClassFile("tools").toString());
		assertEquals("wpsadmin@tools/First.class", new ClassFile(new Cmcontext("wpsadmin"), "tools/First.class").toString());
	}
}
