/*
 * Stand-in for the IDE's archive model (com.ibm.etools.commonarchive): a web archive, expanded in a
 * directory or packed in a .war file, and its deployment descriptor (WEB-INF/web.xml).
 */
package com.ibm.etools.commonarchive;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.ibm.etools.webapplication.TagLibRef;
import com.ibm.etools.webapplication.WebApp;

/**
 * A web archive.
 */
public class WARFile {

	private final File file;

	public WARFile(File file) {
		this.file = file;
	}

	/** Reads WEB-INF/web.xml and returns its web application (WebApp). */
	public Object getDeploymentDescriptor() throws Exception {
		Document descriptor;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		if (file.isDirectory()) {
			descriptor = factory.newDocumentBuilder().parse(new File(file, "WEB-INF/web.xml"));
		} else {
			try (ZipFile war = new ZipFile(file); InputStream in = war.getInputStream(war.getEntry("WEB-INF/web.xml"))) {
				descriptor = factory.newDocumentBuilder().parse(in);
			}
		}
		List<TagLibRef> tagLibs = new ArrayList<>();
		NodeList taglibs = descriptor.getElementsByTagName("taglib");
		for (int i = 0; i < taglibs.getLength(); i++) {
			Element taglib = (Element) taglibs.item(i);
			tagLibs.add(new TagLibRef(text(taglib, "taglib-uri"), text(taglib, "taglib-location")));
		}
		return new WebApp(tagLibs);
	}

	private static String text(Element parent, String name) {
		NodeList nodes = parent.getElementsByTagName(name);
		return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
	}
}
