package com.ibm.commerce.config.server;

import com.ibm.commerce.config.components.ConfigManagerString;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * The configuration XML file of an instance, read as a configuration tree.
 */
public class ConfigXMLFile
{
	private Document doc;

	public ConfigXMLFile(String fileName)
		throws CMSysException
	{
		doc = parse(fileName);
	}

	/**
	 * Returns the tree of the file's elements, its root element at the top.
	 */
	public CMTreeNode getTree()
	{
		return new CMTreeNode(doc.getDocumentElement());
	}

	static Document parse(String fileName)
		throws CMSysException
	{
		File file = new File(fileName);
		if (!file.exists())
			throw new CMSysException(file.getAbsolutePath() + ConfigManagerString.get("xml_fileNotFoundException"));
		try
		{
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		}
		catch (Exception e)
		{
			throw new CMSysException(ConfigManagerString.get("xml_parsingException") + file.getAbsolutePath());
		}
	}
}
