/*
 * Stand-in for the commerce tools framework (com.ibm.commerce.tools.command): the base of the
 * controller commands behind the business tools' pages.
 */
package com.ibm.commerce.tools.command;

import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import com.ibm.commerce.command.ControllerCommandImpl;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.ECApplicationException;
import com.ibm.commerce.ras.ECMessage;

/**
 * Base of the tools' controller commands. A tools page posts its data as XML in the request
 * parameter "XML"; the framework parses it into nested Hashtables and hands it to the command as
 * the request property "EC_XMLObject" (a Vector holding one Hashtable with the key "XML"). An
 * element is a Hashtable of its attributes and child elements; a child element that appears
 * several times is a Vector of them, and an element with text only (or nothing) is its text.
 */
public abstract class ToolsControllerCommandImpl extends ControllerCommandImpl {

	public void setRequestProperties(TypedProperty requestProperties) throws ECApplicationException {
		Object xml = requestProperties.get("XML");
		if (xml instanceof String && requestProperties.get("EC_XMLObject") == null) {
			try {
				Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader((String) xml))).getDocumentElement();
				Hashtable<String, Object> top = new Hashtable<>();
				top.put(root.getTagName(), value(root));
				Vector<Object> objects = new Vector<>();
				objects.addElement(top);
				requestProperties.put("EC_XMLObject", objects);
			} catch (Exception e) {
				throw new ECApplicationException(ECMessage._ERR_GENERIC, getClass().getName(), "setRequestProperties", new Object[] { e.toString() });
			}
		}
		this.requestProperties = requestProperties;
	}

	@SuppressWarnings("unchecked")
	private static Object value(Element element) {
		Hashtable<String, Object> table = new Hashtable<>();
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			table.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
		}
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element)) {
				continue;
			}
			String name = ((Element) n).getTagName();
			Object child = value((Element) n);
			Object present = table.get(name);
			if (present == null) {
				table.put(name, child);
			} else if (present instanceof Vector) {
				((Vector<Object>) present).addElement(child);
			} else {
				Vector<Object> list = new Vector<>();
				list.addElement(present);
				list.addElement(child);
				table.put(name, list);
			}
		}
		return table.isEmpty() ? element.getTextContent().trim() : table;
	}
}
