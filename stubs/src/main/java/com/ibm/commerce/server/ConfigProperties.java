/*
 * Stand-in for the commerce server's configuration (com.ibm.commerce.server.ConfigProperties): the
 * values of the instance configuration XML, by a path of element names ending in an attribute or
 * an element ("Database/DB/DBMSName"). The file is named by the system property
 * "com.ibm.commerce.config"; without it the resource com/ibm/commerce/server/instance.xml is read
 * if there is one, else the configuration is empty.
 */
package com.ibm.commerce.server;

import java.io.File;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The instance configuration.
 */
public class ConfigProperties {

	/** System property that names the instance configuration XML file. */
	public static final String FILE_PROPERTY = "com.ibm.commerce.config";

	private static ConfigProperties singleton;

	private final Document document;

	private ConfigProperties(Document document) {
		this.document = document;
	}

	public static synchronized ConfigProperties singleton() {
		if (singleton == null) {
			singleton = new ConfigProperties(load());
		}
		return singleton;
	}

	private static Document load() {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			String file = System.getProperty(FILE_PROPERTY);
			if (file != null) {
				return factory.newDocumentBuilder().parse(new File(file));
			}
			InputStream in = ConfigProperties.class.getClassLoader().getResourceAsStream("com/ibm/commerce/server/instance.xml");
			if (in != null) {
				try {
					return factory.newDocumentBuilder().parse(in);
				} finally {
					in.close();
				}
			}
			return null;
		} catch (Exception e) {
			throw new IllegalStateException("cannot read the instance configuration: " + e, e);
		}
	}

	/**
	 * Returns the value at the path below the root element: the attribute named by the last step
	 * of the element the other steps lead to, or else the text of the child element so named;
	 * null when there is none.
	 */
	public String getValue(String path) {
		if (document == null) {
			return null;
		}
		String[] steps = path.split("/");
		Element element = document.getDocumentElement();
		for (int i = 0; i < steps.length - 1 && element != null; i++) {
			element = child(element, steps[i]);
		}
		if (element == null) {
			return null;
		}
		String last = steps[steps.length - 1];
		if (element.hasAttribute(last)) {
			return element.getAttribute(last);
		}
		Element value = child(element, last);
		return value == null ? null : value.getTextContent().trim();
	}

	/** Returns the first element of the configuration with the given name, or null. */
	Element getElement(String name) {
		if (document == null) {
			return null;
		}
		Node found = document.getElementsByTagName(name).item(0);
		return (Element) found;
	}

	private static Element child(Element parent, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && n.getNodeName().equals(name)) {
				return (Element) n;
			}
		}
		return null;
	}
}
