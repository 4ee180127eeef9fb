package com.ibm.etools.portal.preview.configurator;

import com.ibm.pvctools.wpsdebug.common.configurator.XMLDocumentWriter;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.List;

import org.apache.xerces.dom.DocumentImpl;
import org.eclipse.core.resources.IProject;
import org.w3c.dom.Element;

/**
 * Represents the XML for WPS 5.0 XML Access Interface. Composes the relative
 * DTD version '1.2'.
 */
public class Wps50ResetXml extends WpsResetXml {

	/**
	 * Creates an instance.
	 * 
	 * @see com.ibm.etools.portal.preview.configurator.WpsResetXml#WpsResetXml(List
	 * globalIdList)
	 */
	public Wps50ResetXml(List globalIdList) {
		super(globalIdList);
	}
	
	/**
	 * Creates an instance without a global id list.
	 */
	public Wps50ResetXml() {
		// A null list is allowed; createPackageDelete then emits no web-app deletes and only the
		// page delete remains.
		super(null);
	}

	/**
	 * @return Returns the XML's contents as a DTD version '1.2' document.
	 */
	public ByteArrayOutputStream updatePackage() {
		doc = new DocumentImpl();

		// Create the required request element.
		Element request = doc.createElement("request");
		addRequestAttribute(request);
		doc.appendChild(request);

		// Create the portal element.
		Element portal = doc.createElement("portal");
		portal.setAttribute("action", "locate");
		request.appendChild(portal);

		// Delete the web apps by global id and the preview page.
		createPackageDelete(portal, globalIdLst);
		// The page delete comes after the web-app deletes and always runs, even when no ids are
		// given.
		createPageDelete(portal);

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		@SuppressWarnings("unused")
		XMLDocumentWriter xmlDoc = new XMLDocumentWriter(doc, os, "none");

		return os;
	}

	/**
	 * Does nothing in a DTD 1.2 document.
	 * 
	 * @param portal
	 *            this element specifies the portal element.
	 */
	protected void createPackageDeleteById(Element portal, List idLst) {
	}

	protected void createPackageDelete(Element portal, List globalIdList) {
		// Delete each web app by its global id.
		if (null == globalIdList) {
			return;
		}

		for (Iterator it = globalIdList.iterator(); it.hasNext();) {
			// Each entry must be a String or the cast fails; null entries are skipped by
			// createWebAppDelete.
			String id = (String) it.next();
			createWebAppDelete(id, portal);
		}

	}

	/**
	 * Creates a delete content node element in a DTD 1.2 document.
	 * 
	 * @param portal
	 *            this element specifies the portal element.
	 */
	protected void createPageDelete(Element portal) {
		Element page = doc.createElement("content-node");
		page.setAttribute("action", "delete");

		// The unique name is "wps." plus the place name and login user id, for example
		// "wps.Previewu1", matching the per-user page name used by the 4.2 setup.
		String uniqueName = new StringBuffer().append("wps.").append(previewPlaceName).append(getLoginUserId()).toString();
		page.setAttribute("uniquename", uniqueName);
		portal.appendChild(page);

	}

	/**
	 * Does nothing in a DTD 1.2 document.
	 * 
	 * @param portal
	 *            this element specifies the portal element.
	 */
	protected void createDeleteDebugComponent(Element portal) {
	}

	/**
	 * Creates a delete place in a DTD 1.2 document.
	 * 
	 * @param portal
	 *            this element specifies the portal element.
	 */
	protected void createPlaceDelete(Element portal) {
		// no need to delete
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
		requestElement.setAttribute("type", "update");
		// create-oids is set only on this update request, not on the export request.
		requestElement.setAttribute("create-oids", "true");
	}

	/**
	 * Creates a web app delete element in a DTD 1.2 document using the
	 * specified project and parent element.
	 * 
	 * @param portal
	 *            this element specifies the portal element.
	 */
	protected void createPackageTree(IProject project, Element portal) {
		// Obtain the root.
		Element root = getRootElement(project);
		// Unlike the 4.2 setup, there is no null check on the root before reading the name from
		// it.
		String name = getTextValue(root, "portlet-app-name");

		if (name != null) {
			// Create the web app element.
			Element newWebApp = doc.createElement("web-app");
			newWebApp.setAttribute("action", "delete");
			// The portlet-app name, not a uid, is written into the uid attribute here.
			newWebApp.setAttribute("uid", name);
			portal.appendChild(newWebApp);

		}

	}

	/**
	 * Creates a delete web app info in a DTD 1.2 document using the specified
	 * id and parent element.
	 * 
	 * @param portal
	 *            this element specifies the portal element.
	 */
	protected void createWebAppDelete(String uid, Element portal) {
		if (uid != null) {
			// Create the web app element.
			Element newWebApp = doc.createElement("web-app");
			newWebApp.setAttribute("action", "delete");
			newWebApp.setAttribute("uid", uid);
			portal.appendChild(newWebApp);
		}
	}

}
