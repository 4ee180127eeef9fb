/*
 * Serializes a DOM tree to a Writer as indented XML and parses XML files into DOM documents. print
 * writes the XML declaration, then recurseTree walks the nodes depth first and calls the matching
 * writer method for each node type. Indentation comes from one static field that the walk raises
 * by two for each child and lowers again afterwards, and that the writer methods read. PznXMLUtil
 * uses the same field through its getter and setter. Parsing uses a Xerces DOMParser with external
 * entities switched off.
 */
package com.ibm.websphere.personalization.xmlutil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.util.Vector;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import com.ibm.wcm.utils.XMLUtility;

/**
 * This is a class that may be used to print DOM style xml documents to
 * the appropriate Writer
 *
 * @ibm-api
 *
 */
public class XMLUtil {
	/**
	 * Starts at -2 so the document node sits at -2 and its top-level children at 0; printSpace
	 * writes nothing for a negative count.
	 */
	private static int currentIndent = -2;

	public static void print(
		Document doc,
		Writer pw,
		String version,
		String encoding)
		throws IOException {

		printStartDocument(doc, pw, version, encoding);
		recurseTree(doc, pw);
		printEndDocument(doc, pw);
	}

	public static void printStartDocument(
		Document doc,
		Writer pw,
		String version,
		String encoding)
		throws IOException {
		pw.write(
			"<?xml "
				+ "version=\""
				+ version
				+ "\" "
				+ "encoding=\""
				+ encoding
				+ "\"?>"
				+ "\n");
	}

	/**
	 * The walk handles only document type, text, CDATA section, processing instruction, comment
	 * and element nodes; other node types are not written themselves, though their children are
	 * still walked.
	 */
	public static void recurseTree(Node node, Writer pw) throws IOException {
		int type;
		NodeList children;
		int count;

		type = node.getNodeType();
		String name = node.getNodeName();
		String tempValue;
		// Text, comment and instruction values are trimmed, so whitespace-only text between tags
		// prints as nothing; CDATA keeps the untrimmed value.
		tempValue = node.getNodeValue();

		String value = null;
		boolean printEndElement = true;
		boolean printNewLine = true;
		if (tempValue != null) {
			value = tempValue.trim();
		} else {
			value = tempValue;
		}
		switch (type) {
			case Node.DOCUMENT_TYPE_NODE :
				printDocumentType(name, pw);
				return;
			case Node.TEXT_NODE :
				printCharacterData(value, pw);
				return;
			case Node.PROCESSING_INSTRUCTION_NODE :
				printProcessingInstruction(name, value, pw);
				return;
			case Node.COMMENT_NODE :
				printComment(name, value, pw);
				break;
			case Node.ELEMENT_NODE :
				// Each attribute is copied into a new Attr from the owner document, keeping only
				// its name and value, before printStartElement writes them.
				Vector attrListVector = new Vector();
				NamedNodeMap attributes = node.getAttributes();
				int attrCount = attributes.getLength();
				if (attrCount != 0) {
					for (int i = 0; i < attrCount; i++) {
						Node attribute;
						attribute = attributes.item(i);

						String aName = attribute.getNodeName();
						String aValue = attribute.getNodeValue();
						Document doc = node.getOwnerDocument();
						Attr anAttrib = doc.createAttribute(aName);
						anAttrib.setValue(aValue);
						attrListVector.addElement(anAttrib);
					}
				}
				// An element with no children gets a self-closing tag. An element whose only child
				// is text keeps start tag, text and end tag on one line, e.g. <a x="1">hi</a>. Any
				// other element puts each child on its own indented line and its end tag at the
				// start tag's indent.
				if (!node.hasChildNodes()) {
					printEndElement = false;
					printNewLine = false;
				} else {
					if ((node.getChildNodes().getLength() == 1)
						&& (node.getFirstChild().getNodeType() ==Node.TEXT_NODE)) {
						printNewLine = true;
					} else {
						printNewLine = false;
					}
				}						
				printStartElement(
					name,
					attrListVector,
					pw,
					printEndElement,
					printNewLine);
				break;
			case Node.CDATA_SECTION_NODE :
				// CDATA content is written raw and untrimmed, while text nodes are escaped.
				pw.write("<![CDATA[");
				pw.write(tempValue);
				pw.write("]]>");
				return;
			default :
				break;

		}
		// Children are walked for elements and for node types not handled above, such as the
		// document node, but not for comments.
		if (type != Node.COMMENT_NODE) {
			children = node.getChildNodes();
			count = children.getLength();

			for (int i = 0; i < count; i++) {
				currentIndent += 2;
				try {
					recurseTree(children.item(i), pw);
				} finally {
					currentIndent -= 2;
				}
			}

			if (type == Node.ELEMENT_NODE && printEndElement) {				
				printEndElement(name, pw, printNewLine);
			}
		}
	}

	public static void printStartElement(
		String name,
		Vector attributes,
		Writer pw,
		boolean printEndElement,
		boolean printNewLine)
		throws IOException {

		Attr attribute;
		printSpace(pw, currentIndent);
		pw.write("<");
		pw.write(name);

		for (int i = 0; i < attributes.size(); i++) {
			attribute = (Attr) (attributes.elementAt(i));

			pw.write(" ");
			pw.write(attribute.getName());
			pw.write("=\"");
			// Attribute values are written with markup characters escaped.
			pw.write(XMLUtility.escapeStringForXML(attribute.getValue()));
			pw.write("\"");
		}

		// When printEndElement is false the tag is self-closing. When printNewLine is true,
		// despite its name, the line is left open so a lone text child follows the '>' directly.
		if (!printEndElement) {
			pw.write("/>\n");
		} else {
			if (printNewLine) {
				pw.write(">");
			} else {
				pw.write(">\n");
			}
		}
	}

	public static void printCharacterData(String value, Writer pw)
		throws IOException {
		pw.write(XMLUtility.escapeStringForXML(value));
	}

	public static void printEndElement(String name, Writer pw, boolean startTagOnSameLine)
		throws IOException {
		// When the start tag's line is still open, the end tag follows the text with no
		// indentation.
		if (!startTagOnSameLine) {
			printSpace(pw, currentIndent);
		}
		pw.write("</");
		pw.write(name);
		pw.write(">\n");
	}

	public static void printProcessingInstruction(
		String name,
		String value,
		Writer pw)
		throws IOException {
		printSpace(pw, currentIndent);
		pw.write("<?");
		pw.write(name);
		// The value is written only when it is not null and the name is not empty.
		if (value != null && name.length() > 0) {
			pw.write(" ");
			pw.write(value);
		}
		pw.write("?>\n");
	}

	public static void printComment(String name, String value, Writer pw)
		throws IOException {
		printSpace(pw, currentIndent);
		pw.write("<!-- ");
		pw.write(value);
		pw.write(" -->\n");
	}

	public static void printDocumentType(String name, Writer pw)
		throws IOException {
		printSpace(pw, currentIndent);
		pw.write("<!DOCTYPE ");
		pw.write(name);
		pw.write(" SYSTEM \"");
		pw.write(PznXMLConstants.StudioDTDFileName);
		pw.write("\">\n");
	}

	public static void printEndDocument(Document doc, Writer pw)
		throws IOException {
	}

	/**
	 * A zero or negative count writes nothing.
	 */
	public static void printSpace(Writer pw, int n) throws IOException {
		for (int i = 0; i < n; i++) {
			pw.write(" ");
		}
	}

	public static Document readXmlFromFile(String filename)
		throws FileNotFoundException, IOException, SAXException {
		return readXmlFromFile(filename, null);
	}

	public static Document readXmlFromFile(
		String filename,
		EntityResolver resolver)
		throws FileNotFoundException, IOException, SAXException {

		DOMParser parser = new DOMParser();
		// These two features stop the parser from loading external general and parameter entities;
		// an EntityResolver, if given, is still installed.
		parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
		parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		if (resolver != null) {
			parser.setEntityResolver(resolver);
		}
		// The parser detects the encoding declared in the file, and the stream is never closed
		// here.
		InputSource source = new InputSource(new FileInputStream(filename));
		parser.parse(source);
		Document doc = parser.getDocument();
		return doc;
	}

	public static void synchronizeDomChildren(Node node) {
		if (node != null) {
			NodeList children = node.getChildNodes();
			int count = children.getLength();
			for (int i = 0; i < count; i++) {
				synchronizeDomChildren(children.item (i));
			}
		}
	}

	public static int getCurrentIndent() {
		return currentIndent;
	}

	/**
	 * Callers that change the indent must restore it, since every later print starts from this
	 * shared value.
	 */
	public static void setCurrentIndent(int indent) {
		currentIndent = indent;
	}

}
