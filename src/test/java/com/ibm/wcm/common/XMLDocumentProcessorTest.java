/*
 * Exercises several utilities in independent tests. The XML processor copies the root's children
 * from one document into a new one, edits them by XPath and serialises the result. The timestamp
 * formatters convert text between masks, a helper doubles single quotes, and the unicode writer
 * reports failures to open or write as runtime exceptions. No test shares objects with another.
 */
package com.ibm.wcm.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

import com.ibm.wca.common.util.UnicodeWriter;

/** J20: the 016 utility library (XML processor, timestamp masks, quote escaping). */
class XMLDocumentProcessorTest {

	@Test
	void copiesAndEditsNodesByXPath(@TempDir Path dir) throws Exception {
		Path xml = dir.resolve("cat.xml");
		Files.writeString(xml, "<Catalog><Category name='Cat2'><Product name='Cat2_Product1'/></Category>"
				+ "<Category name='Cat20'><Product name='Cat20_Product3'/></Category></Catalog>");
		XMLDocumentProcessor source = new XMLDocumentProcessor();
		// createDOM parses the file, so the source must be loaded before its root's children are
		// read below.
		source.createDOM(xml.toString());
		XMLDocumentProcessor other = new XMLDocumentProcessor();
		other.createEmptyDOM("Data");
		for (int i = 0; i < source.getDirectChildrenOfRoot().getLength(); i++)
			other.importNode(source.getDirectChildrenOfRoot().item(i));
		// The XPath selects the product by its old name; after the rename, the lookup below has to
		// use the new name.
		other.setAttributeValue("//Product[attribute::name='Cat2_Product1']", "name", "Renamed");
		Element renamed = other.getElement("//Product[attribute::name='Renamed']");
		other.setElementValue(renamed, "New Node Value");
		// appendElementValue adds to the text already set, which gives the joined value asserted
		// next.
		other.appendElementValue(renamed, " -- Append --");
		assertEquals("New Node Value -- Append --", other.getElementValue(renamed));
		Path out = dir.resolve("out.xml");
		other.serializeTo(out.toString());
		assertTrue(Files.readString(out).contains("<Product name=\"Renamed\">New Node Value -- Append --</Product>"), Files.readString(out));
	}

	@Test
	void timestampMasksConvertAndReportMissingMasks() throws Exception {
		TimeStampFormatter f = new TimeStampFormatter();
		// Without an output mask, format throws with exactly this message.
		Exception e = org.junit.jupiter.api.Assertions.assertThrows(Exception.class, () -> f.format("2003-01-02"));
		assertEquals("No output format mask is set.", e.getMessage());
		f.setOutputFormatMask("MM/dd/yyyy");
		Vector masks = new Vector();
		masks.add("yyyy-MM-dd");
		f.setInputFormatMasks(masks);
		// The dash input mask reads the text, and the output mask rewrites month, day and year in
		// slash order.
		assertEquals("01/02/2003", f.format("2003-01-02"));
		// A single quote becomes two, as SQL string literals need.
		assertEquals("O''Brien", StringUtilities.escapeSinglequoteCharForDBQuery("O'Brien"));
	}

	@Test
	void timestampFormatKeepsFractionOnEveryCall() throws Exception {
		TimeStampFormatter f = new TimeStampFormatter();
		f.setOutputFormatMask("yyyy-MM-dd HH:mm:ss.SSS");
		f.setInputFormatMask("yyyy-MM-dd HH:mm:ss.SSS");
		assertEquals("2003-01-02 10:11:12.345", f.format("2003-01-02 10:11:12.345"));
		// A second call with other milliseconds must not reuse the first call's fraction.
		assertEquals("2003-01-02 10:11:12.678", f.format("2003-01-02 10:11:12.678"));
	}

	@Test
	void currentTimestampTriesNextMaskWhenInputEndsAtNumberField() throws Exception {
		CurrentTimestampFormatter f = new CurrentTimestampFormatter();
		f.setOutputFormatMask("%a days");
		// Each call adds an input mask. For 5- the first mask runs out of input at %b, so the
		// formatter moves on to %a-, and %a = 5 fills the output mask as 5 days.
		f.setInputFormatMask("%a-%b");
		f.setInputFormatMask("%a-");
		assertEquals("5 days", f.format("5-"));
	}

	@Test
	void openingAWriterOnAPathThatCannotBeOpenedFails(@TempDir Path dir) {
		UnicodeWriter writer = new UnicodeWriter();
		// The folder named missing does not exist, so opening fails, and that failure must surface
		// as a RuntimeException.
		assertThrows(RuntimeException.class, () -> writer.openWriter(dir.resolve("missing/out.xml").toString(), "rw"));
	}

	@Test
	void writingToAFullDiskFails() {
		UnicodeWriter writer = new UnicodeWriter();
		// /dev/full can be opened, but every write to it fails for lack of space, which write must
		// report as a RuntimeException.
		writer.openWriter("/dev/full", "rw");
		try {
			assertThrows(RuntimeException.class, () -> writer.write("<a/>"));
		} finally {
			// The writer is closed even when the assertion fails.
			writer.closeWriter();
		}
	}
}
