/*
 * Stand-in for the vendor IDE's structured-editing (SED) XML loader: parses content into a model's
 * DOM with Xerces, leaving external DTDs unread.
 */
package com.ibm.sed.model.xml;

import java.io.IOException;
import java.io.InputStream;

import org.apache.xerces.parsers.DOMParser;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import com.ibm.sed.model.ModelLoader;
import com.ibm.sed.model.StructuredModel;

public class XMLLoader implements ModelLoader {

	public StructuredModel createModel() {
		return new XMLModelImpl();
	}

	public void load(InputStream in, StructuredModel model, String encoding, String lineDelimiter) throws IOException {
		DOMParser parser = new DOMParser();
		try {
			parser.setProperty("http://apache.org/xml/properties/dom/document-class-name", XMLDocumentImpl.class.getName());
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			parser.setFeature("http://apache.org/xml/features/dom/defer-node-expansion", false);
			parser.setFeature("http://apache.org/xml/features/allow-java-encodings", true);
			InputSource source = new InputSource(in);
			if (encoding != null && encoding.length() > 0)
				source.setEncoding(encoding);
			parser.parse(source);
		} catch (SAXException e) {
			throw new IOException(e.toString());
		}
		((XMLModelImpl) model).setDocument((XMLDocument) parser.getDocument());
	}
}
