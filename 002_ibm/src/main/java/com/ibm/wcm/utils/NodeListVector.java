/*
 * A Vector of DOM nodes that is also a NodeList, so XMLProperties can collect the child elements
 * that match one scope step and then read them by index.
 */
package com.ibm.wcm.utils;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * NodeList over a Vector of nodes.
 */
class NodeListVector extends Vector implements NodeList {

	/**
	 * Returns the number of nodes.
	 */
	public int getLength() {
		return size();
	}

	/**
	 * Returns the node at the index, or null if the index is out of range.
	 */
	public Node item(int index) {
		if (index < 0 || index >= size()) {
			return null;
		}
		return (Node) elementAt(index);
	}
}
