/*
 * Parses the descriptor once with ConfigXMLFile.parse and edits the DOM in memory. Each add or
 * delete ends with save(), which rewrites the whole file, indented, through an identity
 * Transformer. New modules are appended to the root element, and nothing checks for an existing
 * entry, so adding the same jar twice gives two modules. Deletion matches the trimmed text of ejb
 * or web-uri elements and removes the enclosing module.
 */
package com.ibm.commerce.config.server;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The deployment descriptor of an enterprise application (META-INF/application.xml): adds and
 * removes its EJB and web modules. Each change is written to the file at once.
 */
public class ApplicationXMLFile
{
	private String fileName;
	private Document doc;

	/**
	 * Throws CMSysException when the file is missing or cannot be parsed.
	 */
	public ApplicationXMLFile(String fileName)
		throws CMSysException
	{
		this.fileName = fileName;
		doc = ConfigXMLFile.parse(fileName);
	}

	/**
	 * Adds &lt;module&gt;&lt;ejb&gt;jar&lt;/ejb&gt;&lt;/module&gt;.
	 */
	public void addEjbModule(String jar)
		throws CMSysException
	{
		Element module = doc.createElement("module");
		module.appendChild(text("ejb", jar));
		doc.getDocumentElement().appendChild(module);
		save();
	}

	/**
	 * Adds &lt;module&gt;&lt;web&gt;&lt;web-uri&gt;war&lt;/web-uri&gt;&lt;context-root&gt;root&lt;/context-root&gt;&lt;/web&gt;&lt;/module&gt;.
	 */
	public void addWebModule(String war, String contextRoot)
		throws CMSysException
	{
		Element web = doc.createElement("web");
		web.appendChild(text("web-uri", war));
		web.appendChild(text("context-root", contextRoot));
		Element module = doc.createElement("module");
		module.appendChild(web);
		doc.getDocumentElement().appendChild(module);
		save();
	}

	/**
	 * Removes the EJB module of the jar.
	 */
	public void deleteEjbModule(String jar)
		throws CMSysException
	{
		deleteModule("ejb", jar);
	}

	/**
	 * Removes the web module of the war.
	 */
	public void deleteWebModule(String war)
		throws CMSysException
	{
		deleteModule("web-uri", war);
	}

	private Element text(String tag, String value)
	{
		Element element = doc.createElement(tag);
		element.appendChild(doc.createTextNode(value));
		return element;
	}

	private void deleteModule(String tag, String value)
		throws CMSysException
	{
		NodeList nodes = doc.getElementsByTagName(tag);
		// The NodeList is live, so the walk runs backward. With matches at 0 and 1, removing item
		// 0 shifts the old item 1 to 0, and a forward index would then skip it.
		for (int i = nodes.getLength() - 1; i >= 0; i--)
		{
			Node node = nodes.item(i);
			if (node.getTextContent().trim().equals(value))
			{
				Node module = node;
				// Climbs to the enclosing module. A matching element outside any module is left in
				// place.
				while (module != null && !module.getNodeName().equals("module"))
					module = module.getParentNode();
				if (module != null)
					module.getParentNode().removeChild(module);
			}
		}
		// The file is rewritten even when nothing matched.
		save();
	}

	private void save()
		throws CMSysException
	{
		// Any failure of the transform, such as an unwritable file, becomes a CMSysException
		// naming the file.
		try
		{
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(new DOMSource(doc), new StreamResult(new File(fileName)));
		}
		catch (Exception e)
		{
			throw new CMSysException(fileName + ": " + e);
		}
	}
}
