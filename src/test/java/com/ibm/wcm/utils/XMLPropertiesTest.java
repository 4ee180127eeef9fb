package com.ibm.wcm.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Scope access to an XML file: load, read a/b(1).attr, set, store, and the main viewer. */
class XMLPropertiesTest {

	@TempDir
	Path dir;

	private Path file() throws Exception {
		return Files.writeString(dir.resolve("props.xml"),
				"<config><a><b x=\"1\">first</b><b x=\"2\">second</b></a><n>42</n></config>");
	}

	@Test
	void loadsReadsSetsAndStores() throws Exception {
		XMLProperties props = new XMLProperties();
		props.load(new FileReader(file().toFile()));

		assertEquals("2", props.getTextValue("a/b(1).x"));
		assertEquals("second", props.getTextValue("a/b(1)"));
		assertEquals(42, props.getIntValue("n"));

		props.setAttribute("a/b(1).x", "3");
		props.setElementText("a/c", "new");
		StringWriter out = new StringWriter();
		props.store(out);
		assertTrue(out.toString().contains("<b x=\"3\">second</b>"), out.toString());
		assertTrue(out.toString().contains("<c>new</c>"), out.toString());
	}

	@Test
	void eachInstanceSetsAndStoresItsOwnValues() throws Exception {
		XMLProperties loaded = new XMLProperties();
		loaded.load(new FileReader(file().toFile()));
		XMLProperties built = new XMLProperties();
		built.setElementText("name", "built");

		loaded.setElementText("a/c", "new");
		assertEquals("new", loaded.getTextValue("a/c"));
		String xml = built.toXMLString();
		assertTrue(xml != null && xml.contains("<name>built</name>"), xml);
	}

	@Test
	void missingScopesThrowOrGiveNull() throws Exception {
		XMLProperties props = new XMLProperties();
		props.load(new FileReader(file().toFile()));

		assertThrows(IndexOutOfBoundsException.class, () -> props.getTextValue("a/b(2)"));
		assertThrows(IllegalArgumentException.class, () -> props.getTextValue("a/b(x)"));
		assertNull(props.getOptionalTextValue("a/d"));
		assertFalse(props.containsElement("a/d"));
	}

	@Test
	void mainPrintsTheFileAndTheValueOfEachScope() throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			System.setIn(new ByteArrayInputStream("a/b(1).x\n".getBytes("UTF-8")));
			System.setOut(new PrintStream(printed, true, "UTF-8"));
			XMLProperties.main(new String[] {file().toString()});
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		String text = printed.toString("UTF-8");
		assertTrue(text.contains("<b x=\"1\">first</b>"), text);
		assertTrue(text.contains("scope> value: 2"), text);
	}
}
