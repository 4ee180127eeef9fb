package com.ibm.commerce.config.server;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * A component XML file of the configuration tool, such as the files that say which files of
 * an enterprise application to update (EARFileUpdate) or which instance settings to change
 * (InstFileUpdate).
 */
public class CompXMLFile
{
	private Document doc;

	public CompXMLFile(String fileName)
		throws CMSysException
	{
		doc = ConfigXMLFile.parse(fileName);
	}

	/**
	 * Returns the first element of the tag as a configuration tree, or null.
	 */
	public DefaultMutableTreeNode getNode(String tag)
	{
		Node node = getNodeByName(tag);
		return node == null ? null : new CMTreeNode(node);
	}

	/**
	 * Returns the first element of the tag, or null.
	 */
	public Node getNodeByName(String tag)
	{
		if (doc.getDocumentElement().getNodeName().equals(tag))
			return doc.getDocumentElement();
		return doc.getDocumentElement().getElementsByTagName(tag).item(0);
	}
}
