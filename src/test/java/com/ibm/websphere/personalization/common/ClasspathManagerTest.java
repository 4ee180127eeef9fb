/*
 * Compiles small classes with the system Java compiler. It places them either in a war folder's
 * WEB-INF/classes or stores them as files of the project, then checks that the project's class
 * loader creates each one. Every class is shop.NAME, whose toString returns a given text, so the
 * text tells which class was loaded. The third test builds an extendable class loader straight
 * from a path list, without the server.
 */
package com.ibm.websphere.personalization.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;

import com.ibm.wcm.Fileresource;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.CMUtility;

import server.SharedServer;
import server.SignedIn;

/**
 * A project's class loader loads the classes of the project's web application (its
 * WEB-INF/classes) and the classes kept as the project's files.
 */
class ClasspathManagerTest {

	@Test
	void projectClassLoaderFindsWarAndStoredClasses() throws Exception {
		// All three tests share this folder under target, so each compiles into its own subfolder
		// besides WEB-INF/classes.
		File war = new File("target/project-war").getAbsoluteFile();
		File classes = new File(war, "WEB-INF/classes");
		compile(war, "Offer", "10% off", classes);
		// Coupon goes to a folder outside WEB-INF, so the loader can reach it only through the
		// file stored below.
		compile(war, "Coupon", "5 off", new File(war, "stored"));
		SharedServer.inWebApp(() -> {
			Cmcontext context = CMUtility.getCmcontext(SignedIn.request("wpsadmin"));
			Fileresource stored = new Fileresource("WEB-INF/classes/shop/Coupon.class");
			stored.setMIMETYPE("application/java-vm");
			stored.setCONTENT(Files.readAllBytes(new File(war, "stored/shop/Coupon.class").toPath()));
			// The file is added through the authoring manager of Fileresource, under a path inside
			// WEB-INF/classes.
			CMUtility.getAuthoringManagerWrapperFromName(context, Fileresource.class.getName()).add(stored, context);

			ClasspathManager classpaths = ClasspathManager.getInstance();
			// Dropping the project's loaders first makes initProjectClassLoader build a new one
			// that sees the file just stored.
			classpaths.removeProjectClassLoaders(context.getProjectId());
			assertTrue(classpaths.initProjectClassLoader(context, war.getPath()));
			ClassLoader loader = classpaths.getProjectClassLoader(context);
			assertEquals("10% off", loader.loadClass("shop.Offer").getDeclaredConstructor().newInstance().toString());
			assertEquals("5 off", loader.loadClass("shop.Coupon").getDeclaredConstructor().newInstance().toString());
			return null;
		});
	}

	/** Two classes of one jar kept as the project's WEB-INF/lib file are both found, one after the other. */
	@Test
	void projectClassLoaderFindsTwoClassesOfStoredJar() throws Exception {
		File war = new File("target/project-war").getAbsoluteFile();
		File out = new File(war, "jarred");
		compile(war, "Gift", "gift", out);
		compile(war, "Bonus", "bonus", out);
		// The jar holds both compiled classes under shop/ and is written beside the war's folders,
		// so the loader can find them only through the stored WEB-INF/lib file.
		File jar = new File(war, "shop.jar");
		try (JarOutputStream stream = new JarOutputStream(new FileOutputStream(jar))) {
			for (String name : new String[] { "Gift", "Bonus" }) {
				stream.putNextEntry(new ZipEntry("shop/" + name + ".class"));
				stream.write(Files.readAllBytes(new File(out, "shop/" + name + ".class").toPath()));
			}
		}
		SharedServer.inWebApp(() -> {
			Cmcontext context = CMUtility.getCmcontext(SignedIn.request("wpsadmin"));
			Fileresource stored = new Fileresource("WEB-INF/lib/shop.jar");
			stored.setMIMETYPE("application/java-archive");
			stored.setCONTENT(Files.readAllBytes(jar.toPath()));
			CMUtility.getAuthoringManagerWrapperFromName(context, Fileresource.class.getName()).add(stored, context);

			ClasspathManager classpaths = ClasspathManager.getInstance();
			classpaths.removeProjectClassLoaders(context.getProjectId());
			assertTrue(classpaths.initProjectClassLoader(context, war.getPath()));
			ClassLoader loader = classpaths.getProjectClassLoader(context);
			assertEquals("gift", loader.loadClass("shop.Gift").getDeclaredConstructor().newInstance().toString());
			assertEquals("bonus", loader.loadClass("shop.Bonus").getDeclaredConstructor().newInstance().toString());
			return null;
		});
	}

	/** An extension entry naming a missing jar is passed over, and a later entry supplies the class. */
	@Test
	void extendableClassLoaderSkipsAMissingJar() throws Exception {
		File war = new File("target/project-war").getAbsoluteFile();
		File out = new File(war, "extension");
		compile(war, "Voucher", "voucher", out);
		// The path list names a jar that does not exist first and the folder holding shop.Voucher
		// second; the parent is null.
		ClassLoader loader = new PznExtendableClassLoader(null, new File(war, "missing.jar").getPath() + File.pathSeparator + out.getPath());
		assertEquals("voucher", loader.loadClass("shop.Voucher").getDeclaredConstructor().newInstance().toString());
	}

	/** Compiles the class shop.NAME, whose toString is the text, into the folder. */
	private static void compile(File work, String name, String text, File out) throws Exception {
		File source = new File(work, "src/shop/" + name + ".java");
		// mkdirs creates the source folder and the output folder if they are missing; the compiler
		// then writes under the output folder by package.
		source.getParentFile().mkdirs();
		out.mkdirs();
		// The text goes into a Java string literal as it is, so it must contain no quote or
		// backslash.
		Files.write(source.toPath(), Arrays.asList("package shop;", "public class " + name + " {",
				"public String toString() { return \"" + text + "\"; } }"));
		// The null arguments make the compiler use the standard streams; a result of 0 means the
		// source compiled.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", out.getPath(), source.getPath()));
	}
}
