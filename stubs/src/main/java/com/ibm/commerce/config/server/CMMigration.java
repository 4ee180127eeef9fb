/*
 * Stand-in for the configuration tool's instance migration (com.ibm.commerce.config.server):
 * applies the tasks of an instance update file to an instance tree and writes the tree back to the
 * instance's configuration file, <ConfigFilePath>/xml/<InstanceName>.xml. A task is
 *   <SetAttribute node="<tag>" name="<attribute>" value="<value>"/>
 * which sets an attribute of the first element of the tag.
 */
package com.ibm.commerce.config.server;

import java.io.File;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Instance migration.
 */
public class CMMigration {

	private final CMRedeploy log;

	public CMMigration(CMRedeploy log) {
		this.log = log;
	}

	/** Applies the tasks under the node to the tree. */
	public void performWCSMigrateTask(CMTreeNode instanceTree, Node tasks) {
		for (Node n = tasks.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && n.getNodeName().equals("SetAttribute")) {
				Element task = (Element) n;
				CMTreeNode node = instanceTree.findSubTree(task.getAttribute("node"));
				if (node == null) {
					log.writeLog("No element " + task.getAttribute("node"), 1);
				} else {
					node.getAttrs().put(task.getAttribute("name"), task.getAttribute("value"));
					log.writeLog("Set " + task.getAttribute("node") + "@" + task.getAttribute("name"), 8);
				}
			}
		}
	}

	/** Writes the tree to the instance's configuration file. */
	public void writeInstXML(CMTreeNode instanceTree) {
		CMTreeNode instance = instanceTree.findSubTree("Instance");
		File file = new File(new File(instance.getAttrValue("ConfigFilePath"), "xml"), instance.getAttrValue("InstanceName") + ".xml");
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			doc.appendChild(element(doc, instanceTree));
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(new DOMSource(doc), new StreamResult(file));
		} catch (Exception e) {
			log.writeLog("Cannot write " + file + ": " + e, 1);
		}
	}

	private static Element element(Document doc, CMTreeNode node) {
		Element e = doc.createElement(node.getTagName());
		for (Iterator it = node.getAttrs().entrySet().iterator(); it.hasNext();) {
			Map.Entry a = (Map.Entry) it.next();
			e.setAttribute((String) a.getKey(), (String) a.getValue());
		}
		for (Enumeration c = node.children(); c.hasMoreElements();) {
			e.appendChild(element(doc, (CMTreeNode) c.nextElement()));
		}
		return e;
	}
}
