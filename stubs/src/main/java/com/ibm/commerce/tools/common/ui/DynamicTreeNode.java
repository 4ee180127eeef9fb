/*
 * Stand-in for the commerce tools framework (com.ibm.commerce.tools.common.ui): one node of a tree
 * the tools' dynamic tree page shows.
 */
package com.ibm.commerce.tools.common.ui;

import java.util.Vector;

/**
 * A tree node: its name, its value, its child nodes (when loaded) and the URL parameter that loads
 * them.
 */
public class DynamicTreeNode {

	private String name;
	private String value;
	private Vector children;
	private String childrenUrlParam;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Vector getChildren() {
		return children;
	}

	public void setChildren(Vector children) {
		this.children = children;
	}

	public String getChildrenUrlParam() {
		return childrenUrlParam;
	}

	public void setChildrenUrlParam(String childrenUrlParam) {
		this.childrenUrlParam = childrenUrlParam;
	}
}
