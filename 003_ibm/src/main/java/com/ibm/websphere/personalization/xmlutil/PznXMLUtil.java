/*
 * Writes a DOM document as indented XML text, either to a caller's Writer or to a UTF-8 file. It
 * walks the tree itself but hands tag, text, comment and instruction output to XMLUtil. It also
 * reads and changes the indent kept in XMLUtil's static field, so indentation is shared with any
 * other XMLUtil print in the process. Its walk differs from XMLUtil's only in the document type
 * line, which names PznResources.dtd as the system identifier.
 */
package com.ibm.websphere.personalization.xmlutil;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This is a class that defines the static methods that are used by the Personalization system to 
 * output DOM style xml documents, which adhere to a particular style
 *
 * @ibm-api 
 */

public class PznXMLUtil {

	/**
	 * Reached through this class's own recurseTree, so documents walked here get this DTD name
	 * instead of the studio one.
	 */
	protected static void printDocumentType(String name, Writer pw)
		throws IOException {

		XMLUtil.printSpace(pw, XMLUtil.getCurrentIndent());
		pw.write("<!DOCTYPE ");
		pw.write(name);
		pw.write(" SYSTEM \"");
		pw.write("PznResources.dtd");
		pw.write("\">\n");
	}

	/**
	 * Same walk as XMLUtil.recurseTree, but the recursion stays in this class so nested document
	 * type nodes use the local printDocumentType.
	 */
	protected static void recurseTree(Node node, Writer pw) throws IOException {
		int type;
		NodeList children;
		int count;

		type = node.getNodeType();
		String name = node.getNodeName();
		String tempValue;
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
				XMLUtil.printCharacterData(value, pw);
				return;
			case Node.PROCESSING_INSTRUCTION_NODE :
				XMLUtil.printProcessingInstruction(name, value, pw);
				return;
			case Node.COMMENT_NODE :
				XMLUtil.printComment(name, value, pw);
				break;
			case Node.ELEMENT_NODE :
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
				if (!node.hasChildNodes()) {
					printEndElement = false;
					printNewLine = false;
				} else {
					if ((node.getChildNodes().getLength() == 1)
						&& (node.getFirstChild().getNodeType()
							== Node.TEXT_NODE)) {
						printNewLine = true;
					} else {
						printNewLine = false;
					}
				}
				XMLUtil.printStartElement(
					name,
					attrListVector,
					pw,
					printEndElement,
					printNewLine);
				break;
			case Node.CDATA_SECTION_NODE :
				pw.write("<![CDATA[");
				pw.write(tempValue);
				pw.write("]]>");
				return;
			default :
				break;

		}
		if (type != Node.COMMENT_NODE) {
			children = node.getChildNodes();
			count = children.getLength();

			for (int i = 0; i < count; i++) {
				// The indent goes up by two per level: starting from XMLUtil's -2, the document's
				// children print at column 0 and their children at column 2.
				XMLUtil.setCurrentIndent(XMLUtil.getCurrentIndent() + 2);
				try {
					recurseTree(children.item(i), pw);
				} finally {
					// Restored after every child so siblings share one indent, even when the
					// walk throws.
					XMLUtil.setCurrentIndent(XMLUtil.getCurrentIndent() - 2);
				}
			}

			if (type == Node.ELEMENT_NODE && printEndElement) {
				XMLUtil.printEndElement(name, pw, printNewLine);
			}
		}
	}

	public static void print(
		Document doc,
		Writer pw,
		String version,
		String encoding)
		throws IOException {

		XMLUtil.printStartDocument(doc, pw, version, encoding);
		// The indent should be at its starting value when this begins, since recurseTree only
		// restores whatever value it was given.
		recurseTree(doc, pw);
		XMLUtil.printEndDocument(doc, pw);
	}

	public static void printAsXML(Document doc, String outFileName) throws IOException {
		 PrintWriter pw = null;
		 OutputStream outs = null;
		 try{
 			outs = new FileOutputStream(outFileName);
			// The declaration written by print says UTF-8, which matches the charset of this
			// writer.
			pw = new PrintWriter(new BufferedWriter(new OutputStreamWriter(outs, "UTF8")));
			print(doc, pw, PznXMLConstants.xmlVersion, PznXMLConstants.UTF8);
			// PrintWriter does not throw IOExceptions, so write failures show up only through
			// checkError and are turned into an exception here.
			if (pw.checkError()) {
				throw new IOException("Error writing " + outFileName);
			}
		 }
		 finally {
		 	// Flushing the PrintWriter pushes buffered text through the encoding layer to the file
		 	// stream before the streams are closed.
		 	if(pw != null) {
		 		pw.flush();
		 	}
		 	if(pw != null) {
		 		pw.close();
		 	}
		 	if(outs != null) {
		 		outs.close();
		 	}
		 }
	}
}
