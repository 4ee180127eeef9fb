package com.ibm.etools.portal.preview.configurator;

import com.ibm.pvctools.wpsdebug.common.configurator.XMLDocumentWriter;

import java.io.ByteArrayOutputStream;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Element;

/**
 * Represents the XML for WPS 5.0 XML Access Interface. Composes the relative
 * DTD version 1.2.
 */
public class Wps50FullExportXml extends WpsFullExportXml {

	/**
	 * @return Returns the XML's contents as a DTD version '1.2' document.
	 */
	public ByteArrayOutputStream create() {
		doc = new DocumentImpl();

		// Create request element.
		Element request = doc.createElement("request");

		// The schema attributes must be on the request before it is written so the export request
		// names the 1.2 schema.
		addRequestAttribute(request);
		doc.appendChild(request);

		// Create portal element.
		Element portal = doc.createElement("portal");

		portal.setAttribute("action", "locate");
		request.appendChild(portal);

		// Create elements.
		Element webApp = doc.createElement("web-app");

		webApp.setAttribute("action", "export");
		// The "*" object id asks for every web app in one export request.
		webApp.setAttribute("objectid", "*");
		portal.appendChild(webApp);

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		@SuppressWarnings("unused")
		XMLDocumentWriter xmlDoc = new XMLDocumentWriter(doc, os, "none");

		return os;
	}

	/**
	 * Adds necessary attributes to the request element.
	 * 
	 * @param requestElement
	 *            this element specifies the request element.
	 */
	protected void addRequestAttribute(Element requestElement) {
		requestElement.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		requestElement.setAttribute("xsi:noNamespaceSchemaLocation", "PortalConfig_1.2.xsd");
		requestElement.setAttribute("type", "export");
	}

}
