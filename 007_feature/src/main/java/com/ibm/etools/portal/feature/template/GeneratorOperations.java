/*
 * Reads one operation element of a template into a condition, a list of variable entries with
 * plugin ids, a list of classpath entries and a map of files to copy. All of it is parsed once in
 * the constructor and only read afterwards through the getters.
 */
package com.ibm.etools.portal.feature.template;

import com.ibm.etools.portal.feature.utilities.DomUtility;

import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GeneratorOperations {
	
	private String condition = null;
	private String[][] newVariableList = null;
	private String[] newClasspathList = null;
	private HashMap copyFileMap = new HashMap();
	
	public GeneratorOperations(Element node) {
		condition = DomUtility.getAttrText(node, ID.CONDITION);
		NodeList list = node.getElementsByTagName(ID.VARIABLE);
		// Each row is {node value, pluginid attribute} for one variable element;
		// getElementsByTagName matches descendants at any depth, not only direct children.
		this.newVariableList = new String[list.getLength()][2];
		for (int i = 0; i < list.getLength(); i++) {
			this.newVariableList[i][0] = DomUtility.getNodeValue(list.item(i));
			this.newVariableList[i][1] = DomUtility.getAttrText((Element)list.item(i), ID.PLUGIN_ID);
		}
		list = node.getElementsByTagName(ID.CLASSPATH);
		this.newClasspathList = new String[list.getLength()];
		for (int i = 0; i < list.getLength(); i++) {
			this.newClasspathList[i] = DomUtility.getNodeValue(list.item(i));
		}		
		list = node.getElementsByTagName(ID.FILE);
		for (int i = 0; i < list.getLength(); i++) {
			// The key is the value DomUtility.getNodeValue gives for the file element, and the
			// value is a map of all its attributes by name. A second file element with the same
			// key replaces the first.
			Node e = (Element)list.item(i);
			HashMap map = new HashMap();
			NamedNodeMap nodeMap = e.getAttributes();
			for (int j = 0; j < nodeMap.getLength(); j++) {
				map.put(nodeMap.item(j).getNodeName(), nodeMap.item(j).getNodeValue());
			}
			copyFileMap.put(DomUtility.getNodeValue(e), map);
		}
	}
	
	public String getCondition() {
		return this.condition;
	}

	public String[][] getNewVariableList() {
		return this.newVariableList;
	}

	public String[] getNewClasspathList() {
		return this.newClasspathList;
	}

	public HashMap getCopyFileMap() {
		return this.copyFileMap;
	}
}
