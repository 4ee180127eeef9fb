package com.ibm.commerce.config.server;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * A node of a configuration tree: an element of a configuration XML file, with its tag name and
 * its attributes. Its name, shown in the configuration tool's tree, is its "name" attribute, or
 * its tag name when it has none.
 */
public class CMTreeNode extends DefaultMutableTreeNode
{
	private String tagName;
	private Hashtable attrs = new Hashtable();

	/**
	 * Makes the node of an element and, below it, the nodes of the elements it holds.
	 */
	public CMTreeNode(Node element)
	{
		tagName = element.getNodeName();
		NamedNodeMap map = element.getAttributes();
		for (int i = 0; map != null && i < map.getLength(); i++)
			attrs.put(map.item(i).getNodeName(), map.item(i).getNodeValue());
		setUserObject(getName());
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling())
		{
			if (child.getNodeType() == Node.ELEMENT_NODE)
				add(new CMTreeNode(child));
		}
	}

	public String getTagName()
	{
		return tagName;
	}

	/**
	 * Returns the node's name: its "name" attribute, or its tag name.
	 */
	public String getName()
	{
		String name = (String) attrs.get("name");
		return name != null ? name : tagName;
	}

	/**
	 * Returns the attributes; changes to the table change the node.
	 */
	public Hashtable getAttrs()
	{
		return attrs;
	}

	/**
	 * Returns the value of an attribute, or null.
	 */
	public String getAttrValue(String name)
	{
		return (String) attrs.get(name);
	}

	/**
	 * Returns the first node of this tree (this node or one below it) with the tag name, or null.
	 */
	public CMTreeNode findSubTree(String tag)
	{
		for (Enumeration e = preorderEnumeration(); e.hasMoreElements();)
		{
			CMTreeNode node = (CMTreeNode) e.nextElement();
			if (node.tagName.equals(tag))
				return node;
		}
		return null;
	}

	/**
	 * Returns the first node of this tree with the name and the tag name, or null.
	 */
	public CMTreeNode findSubTree(String name, String tag)
	{
		for (Enumeration e = preorderEnumeration(); e.hasMoreElements();)
		{
			CMTreeNode node = (CMTreeNode) e.nextElement();
			if (node.tagName.equals(tag) && node.getName().equals(name))
				return node;
		}
		return null;
	}
}
