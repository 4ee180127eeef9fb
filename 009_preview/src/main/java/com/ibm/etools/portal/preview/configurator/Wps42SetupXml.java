package com.ibm.etools.portal.preview.configurator;

import com.ibm.pvctools.wpsdebug.common.configurator.XMLDocumentWriter;

import java.io.ByteArrayOutputStream;

import org.apache.xerces.dom.DocumentImpl;
import org.eclipse.core.resources.IProject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents the XML for WPS 4.2 XML Access Interface. Composes the relative
 * DTD version '1.1'.
 */
public class Wps42SetupXml extends WpsSetupXml {

	/**
	 * @return Returns the XML's contents as a DTD version '1.1' document.
	 */
	public ByteArrayOutputStream updatePackage() {
		// Each call starts a fresh document, so nothing from an earlier call carries over; the
		// handle counter is not reset here, so handles keep climbing across calls.
		doc = new DocumentImpl();

		// Create the required request element.
		Node request = doc.createElement("request");
		doc.appendChild(request);

		// Create the portal element.
		Element portal = doc.createElement("portal");
		portal.setAttribute("action", "locate");
		request.appendChild(portal);

		// Create the elements.
		createPackageTree(project, portal, urlTextNode);

		// Create the page and place components.
		createDeletePreviewPageComponent(portal);
		// The delete of the per-user page comes before the place and page are rebuilt, so the
		// portal removes the stale page first and then recreates it from this request.
		createPreviewPlaceComposition(portal);
		// Must run after createPackageTree, because the component tree it builds scans the portal
		// for the portlet elements that tree appended.
		createPreviewPageComposition(portal);

		// Create the Root.Composition.
		createRootComposition(portal);

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// The writer is only constructed; its constructor is what serializes the document into the
		// stream, so the variable itself is never read.
		@SuppressWarnings("unused")
		XMLDocumentWriter xmlDoc = new XMLDocumentWriter(doc, os, "1.1");

		return os;
	}

	/**
	 * Creates the document tree under the specified portal element.
	 * 
	 * @param project
	 *            the web app project object for creating a package handler
	 * @param portal
	 *            the portal element that contains the document
	 * @param url
	 *            the url text
	 */
	protected void createPackageTree(IProject project, Element portal, String url) {
		// Obtain the root.
		Element root = getRootElement(project);

		// Without a root there is nothing to describe, so no package element is added and the
		// request carries only the page and place parts.
		if (root == null) {
			return;
		}

		// Create the package element.
		Element newPackage = doc.createElement("package");
		newPackage.setAttribute("action", "update");
		newPackage.setAttribute("active", "true");

		// Set the globalid.
		String portletAppUID = getAttributeValue(root, "portlet-app", "uid");

		if (portletAppUID != null) {
			// The global id is the prefix followed by the portlet-app uid; with no uid the
			// attribute is left off rather than written as the bare prefix.
			newPackage.setAttribute("globalid", new StringBuffer().append(globalIdPrefix).append(portletAppUID).toString());
		}

		// Every call takes the next handle, so the order of creation decides which handle each
		// element gets.
		newPackage.setAttribute("handle", getHandleAttribute());

		String name = getTextValue(root, "portlet-app-name");

		if (name != null) {
			newPackage.setAttribute("name", name);
		}

		newPackage.setAttribute("removable", "true");
		portal.appendChild(newPackage);

		// Create the url node.
		Node urlNode = doc.createElement("url");

		// A null url here would still create a text node, so the caller is expected to pass a
		// value.
		urlNode.appendChild(doc.createTextNode(url));
		newPackage.appendChild(urlNode);

		// Get and check the portlet elements.
		NodeList portlets = root.getElementsByTagName("portlet");
		int portletLen = (portlets != null) ? portlets.getLength() : 0;

		// Returning here also skips the concrete applications, so a package with no portlets gets
		// no application elements.
		if (portletLen == 0) {
			return;
		}

		// Create the portlet templates for the package.
		for (int i = 0; i < portletLen; i++) {
			// Get the portlet element.
			Element portlet = (Element) portlets.item(i);

			// Create the portlet template for this portlet element.
			createPortletTemplate(newPackage, portlet, portletAppUID);

			// Pickup the markups of this portlet.
			pickupMarkup(portlet);
		}

		// Get and check the concrete portlet application elements.
		NodeList apps = root.getElementsByTagName("concrete-portlet-app");
		int appLen = (apps != null) ? apps.getLength() : 0;

		if (appLen == 0) {
			return;
		}

		// Create the application element in the package.
		for (int i = 0; i < appLen; i++) {
			Element app = (Element) apps.item(i);

			// The root is passed down so the portlet trees can be built in the context of the
			// whole deployment descriptor.
			createApplicationTree(root, newPackage, app);
		}
	}

	/**
	 * Creates a portlet template under the specified package element.
	 * 
	 * @param newPackage
	 *            where the portlet template will be appended as a child element
	 * @param portlet
	 *            this is the source data object of the portlet
	 * @param uid
	 *            the uid of the portlet application
	 * 
	 */
	protected void createPortletTemplate(Element newPackage, Element portlet, String uid) {
		// Create the portlet template element.
		Element newPortletTemplate = doc.createElement("portlettemplate");
		newPortletTemplate.setAttribute("action", "update");
		newPortletTemplate.setAttribute("active", "true");
		newPortletTemplate.setAttribute("handle", getHandleAttribute());

		// Set the name.
		String name = getTextValue(portlet, "portlet-name");

		if (name != null) {
			newPortletTemplate.setAttribute("name", name);
		}

		// Set the reference id.
		String id = portlet.getAttribute("id");

		// getAttribute returns an empty string, not null, for a missing attribute, so this check
		// always passes and a missing id is written as an empty referenceid.
		if (id != null) {
			newPortletTemplate.setAttribute("referenceid", id);
		}

		newPackage.appendChild(newPortletTemplate);
	}

	/**
	 * Creates the document tree under the specified package element.
	 * 
	 * @param root
	 *            the root element contains all the information about this
	 *            portlet
	 * @param newPackage
	 *            where the application will be appended as a child element
	 * @param app
	 *            this is the source data object of concrete portletapp
	 * 
	 */
	protected void createApplicationTree(Element root, Element newPackage, Element app) {
		// Create the application element.
		Element newApp = doc.createElement("application");
		newApp.setAttribute("action", "update");
		newApp.setAttribute("active", "true");
		newApp.setAttribute("handle", getHandleAttribute());

		// Set the globalid.
		String globalid = app.getAttribute("uid");

		// As with the reference id, a missing uid gives an empty string, and that same value is
		// passed on as the global id of every portlet below.
		if (globalid != null) {
			newApp.setAttribute("globalid", globalid);
		}

		// Set the name.
		String name = getTextValue(app, "portlet-app-name");

		if (name != null) {
			newApp.setAttribute("name", name);
		}

		newApp.setAttribute("removable", "true");
		newPackage.appendChild(newApp);

		// Create the access rights element.
		createAccessRight(newApp);

		// Get and check the portlet elements.
		NodeList portlets = app.getElementsByTagName("concrete-portlet");
		int portletNum = (portlets != null) ? portlets.getLength() : 0;

		if (portletNum == 0) {
			return;
		}

		// Create the portlet element in the application.
		for (int i = 0, len = portlets.getLength(); i < len; i++) {
			Element portlet = (Element) portlets.item(i);

			createPortletTree(root, newApp, portlet, globalid);
		}
	}

	/**
	 * Creates the document tree under the specified parent object under the
	 * parent element.
	 * 
	 * @param parent
	 *            the parent object that contains the parameter
	 * @param portletSelects
	 *            this is the source data object of concrete portlet
	 * @param tag
	 *            the tag name of the parameter elements
	 */
	protected void createParameterTree(Element parent, Element portletSelects, String tag) {
		// Create the parameter elements.
		NodeList parameters = portletSelects.getElementsByTagName(tag);
		// getElementsByTagName searches all descendants, not just direct children, so nested
		// elements with the same tag are picked up too.
		int len = (parameters != null) ? parameters.getLength() : 0;

		if (len == 0) {
			return;
		}

		for (int i = 0; i < len; i++) {
			Element select = (Element) parameters.item(i);

			createParameter(parent, select);
		}
	}

	/**
	 * Creates an init or default parameter tree under the specified parent
	 * parameter.
	 * 
	 * @param parent
	 *            where the parameter will be added into
	 * @param select
	 *            this element specifies the portlet-selection element.
	 * 
	 * 
	 */
	protected void createParameter(Element parent, Element select) {
		// Create the parameter element.
		Element parameter = doc.createElement("parameter");

		// Set the name.
		String name = getTextValue(select, "param-name");

		if (name != null) {
			parameter.setAttribute("name", name);
		}

		// Set the type.
		parameter.setAttribute("type", "string");

		// Set the value.
		String value = getTextValue(select, "param-value");

		if (value != null) {
			parameter.appendChild(doc.createTextNode(value));
		}

		// Set the update attribute.
		parameter.setAttribute("update", "set");

		// Append the parameter if the name and value are not null.
		if ((name != null) && (value != null)) {
			// The element is fully built first but only attached when both name and value exist;
			// otherwise it is dropped and never becomes part of the document.
			parent.appendChild(parameter);
		}
	}

	/**
	 * Creates the document tree under the specified application element.
	 * 
	 * @param root
	 *            the root element contains all the information about the
	 *            portlet
	 * @param application
	 *            where the portlet will be appended as a child element
	 * @param portlet
	 *            this is the portlet that is defined in the concrete portlet
	 * @param globalid
	 *            the globalid of the application
	 */
	protected void createPortletTree(Element root, Element application, Element portlet, String globalid) {
		// Create the portlet element.
		Element newPortlet = doc.createElement("portlet");
		newPortlet.setAttribute("action", "update");
		newPortlet.setAttribute("active", "true");

		// Set the default locale.
		String locale = getTextValue(portlet, "default-locale");

		if (locale != null) {
			newPortlet.setAttribute("defaultlocale", locale);
		}

		// The handle is drawn after the locale is read but before the name; the order only matters
		// for which handle number this element receives.
		newPortlet.setAttribute("handle", getHandleAttribute());

		// Set the name.
		String name = getTextValue(portlet, "portlet-name");

		if (name != null) {
			newPortlet.setAttribute("name", name);
		}

		// The portlet is attached before its locale data and access rights so those children
		// follow it in document order.
		application.appendChild(newPortlet);

		// Create the localedata elements under the portlet element.
		createLocaledataTree(newPortlet, portlet);

		// Create the access rights element.
		createAccessRight(newPortlet);
	}

	/**
	 * Creates the document tree under the specified portlet element.
	 * 
	 * @param portlet
	 *            the portlet element that will contain all the local information
	 * @param root
	 *            the root element contains all the information about this
	 *            portlet
	 */
	protected void createLocaledataTree(Element portlet, Element root) {
		// Get and check the language elements.
		NodeList languages = root.getElementsByTagName("language");
		int len = (languages != null) ? languages.getLength() : 0;

		// Create the localedata elements.
		for (int i = 0; i < len; i++) {
			Element language = (Element) languages.item(i);

			// Create the localedata element and set the locale attribute.
			Element ld = doc.createElement("localedata");
			// A language without a locale attribute yields an empty locale value rather than being
			// skipped.
			ld.setAttribute("locale", language.getAttribute("locale"));
			portlet.appendChild(ld);

			// Create the title element and set up the text value.
			Node title = doc.createElement("title");

			// This relies on getTextValue returning text for title, description and keywords;
			// every localedata gets all three elements even when the source omits them.
			title.appendChild(doc.createTextNode(getTextValue(language, "title")));
			ld.appendChild(title);

			// Create the description element and set up the text value.
			Node description = doc.createElement("description");

			description.appendChild(doc.createTextNode(getTextValue(language, "description")));
			ld.appendChild(description);

			// Create the keywords element and set up the text value.
			Node keywords = doc.createElement("keywords");

			keywords.appendChild(doc.createTextNode(getTextValue(language, "keywords")));
			ld.appendChild(keywords);
		}
	}

	/**
	 * Creates composition.
	 * 
	 * @param portal
	 *            the portal element that contains the document
	 */
	protected void createPreviewPlaceComposition(Element portal) {
		Element composition = doc.createElement("composition");
		composition.setAttribute("action", "update");
		composition.setAttribute("active", "true");
		// The place uses the same string for handle and name, so the root composition can find it
		// later by name.
		composition.setAttribute("handle", previewPlaceName);
		composition.setAttribute("name", previewPlaceName);
		composition.setAttribute("owner", getAdminId());

		portal.appendChild(composition);

		// Create markups.
		createSupportedMarkUp(composition);

		// Localedata
		Element localedata = doc.createElement("localedata");
		localedata.setAttribute("locale", "en");

		composition.appendChild(localedata);

		// Title
		Node titleNode = doc.createElement("title");
		titleNode.appendChild(doc.createTextNode(previewPlaceTitle));
		localedata.appendChild(titleNode);

		// Create the access rights element.
		createAccessRight(composition);
	}

	/**
	 * Creates composition.
	 * 
	 * @param portal
	 *            the portal element that contains the document
	 */
	protected void createPreviewPageComposition(Element portal) {
		Element composition = doc.createElement("composition");
		composition.setAttribute("action", "update");
		composition.setAttribute("active", "true");
		// The per-user page handle and name are the place name with the login user id appended,
		// for example a place "Preview" and user "u1" give "Previewu1"; the same value is used by
		// the root composition and the delete step.
		composition.setAttribute("handle", new StringBuffer().append(previewPlaceName).append(getLoginUserId()).toString());
		composition.setAttribute("name", new StringBuffer().append(previewPlaceName).append(getLoginUserId()).toString());
		composition.setAttribute("owner", getAdminId());

		portal.appendChild(composition);

		// Create markups.
		createSupportedMarkUp(composition);

		// Localedata
		Element localedata = doc.createElement("localedata");
		localedata.setAttribute("locale", "en");

		composition.appendChild(localedata);

		// Title
		Node titleNode = doc.createElement("title");
		titleNode.appendChild(doc.createTextNode(getLoginUserId()));
		localedata.appendChild(titleNode);

		// Create the access rights element.
		createAccessRight(composition);

		// Create the component.
		createComponentTree(portal, composition);
	}

	/**
	 * Creates the component tree with the specified portal element and
	 * composition element.
	 * 
	 * @param portal
	 *            it will contain newly created component element in its subtree
	 * @param composition
	 *            where the component will be appended as a child element
	 */
	protected void createComponentTree(Element portal, Element composition) {
		Element component;
		String portletHandle;

		// Component
		component = doc.createElement("component");
		component.setAttribute("action", "update");
		component.setAttribute("active", "true");
		component.setAttribute("handle", getHandleAttribute());
		// An ordinal of -1 is passed as given, with no position computed here.
		component.setAttribute("ordinal", "-1");
		component.setAttribute("orientation", "V");
		component.setAttribute("type", "unlayered");
		composition.appendChild(component);

		// Get and check the portlet elements.
		NodeList portlets = portal.getElementsByTagName("portlet");
		int portletNum = (portlets != null) ? portlets.getLength() : 0;

		if (portletNum == 0) {
			return;
		}

		// Create component.component
		for (int i = 0; i < portletNum; i++) {
			Element portlet = (Element) portlets.item(i);

			// portlet handle.
			portletHandle = portlet.getAttribute("handle");

			// getAttribute never returns null, so no portlet is skipped here; one without a handle
			// would give an empty portletref.
			if (portletHandle == null) {
				continue;
			}

			// Create component of the component of the component.
			createComponentTreeComponent(component, portletHandle);
		}
	}

	/**
	 * Creates the component of the component tree using the specified component
	 * element and portlet reference.
	 * 
	 * @param parentComponent
	 *            the parent component element
	 * @param portletRef
	 *            the portlet reference string
	 */
	protected void createComponentTreeComponent(Element parentComponent, String portletRef) {
		Element component;
		Element portletInstance;

		// Create component.
		component = doc.createElement("component");
		component.setAttribute("action", "update");
		component.setAttribute("active", "true");
		component.setAttribute("handle", getHandleAttribute());
		component.setAttribute("ordinal", "-1");
		component.setAttribute("type", "control");
		parentComponent.appendChild(component);

		// Create portletinstance.
		portletInstance = doc.createElement("portletinstance");
		portletInstance.setAttribute("action", "update");
		portletInstance.setAttribute("handle", getHandleAttribute());
		// Each instance refers back to a portlet by the handle given to that portlet earlier in
		// this same document, which is why the package tree must be built first.
		portletInstance.setAttribute("portletref", portletRef);
		component.appendChild(portletInstance);
	}

	/**
	 * Creates Root.Composition.
	 * 
	 * @param portal
	 *            the portal element that contains the document
	 */
	protected void createRootComposition(Element portal) {
		Element composition;
		Element component;
		composition = doc.createElement("composition");
		composition.setAttribute("action", "locate");
		// The locate actions only find the existing Root.Composition and its Home component so the
		// preview place can be attached beneath them.
		composition.setAttribute("name", "Root.Composition");
		portal.appendChild(composition);

		// Home
		component = doc.createElement("component");
		component.setAttribute("action", "locate");
		component.setAttribute("name", "Home");
		composition.appendChild(component);

		// Component1
		Element component1 = doc.createElement("component");
		component1.setAttribute("action", "update");
		component1.setAttribute("name", previewPlaceName);
		component1.setAttribute("active", "true");
		// The place and page ordinals come from fields and are written as given.
		component1.setAttribute("ordinal", previewPlaceOrdinal);
		component1.setAttribute("type", "layered");
		component.appendChild(component1);

		// Markup
		createSupportedMarkUp(component1);

		// Localedata
		Element localedata = doc.createElement("localedata");
		localedata.setAttribute("locale", "en");
		component1.appendChild(localedata);

		// Title
		Node titleNode = doc.createElement("title");
		titleNode.appendChild(doc.createTextNode(previewPlaceTitle));
		localedata.appendChild(titleNode);

		// AccessRight
		createAccessRight(component1);

		// Component2
		Element component2 = doc.createElement("component");
		component2.setAttribute("action", "update");
		component2.setAttribute("name", new StringBuffer().append(previewPlaceName).append(getLoginUserId()).toString());
		component2.setAttribute("active", "true");
		// compositionref must equal the name of the page composition built in
		// createPreviewPageComposition, or the component points at nothing.
		component2.setAttribute("compositionref", new StringBuffer().append(previewPlaceName).append(getLoginUserId()).toString());
		component2.setAttribute("ordinal", previewPageOrdinal);
		component2.setAttribute("type", "layered");
		component1.appendChild(component2);

		// Localedata
		Element ld = doc.createElement("localedata");
		ld.setAttribute("locale", "en");
		component2.appendChild(ld);

		// Title
		Node t = doc.createElement("title");
		t.appendChild(doc.createTextNode(getLoginUserId()));
		ld.appendChild(t);

		// AccessRight
		createAccessRight(component2);
	}

	/**
	 * Creates a delete component element in a DTD 1.1 document.
	 * 
	 * @param portal
	 *            this element specifies the portal element.
	 */
	protected void createDeletePreviewComponent(Element portal) {
		Element composition;
		Element component;
		composition = doc.createElement("composition");
		composition.setAttribute("action", "locate");
		composition.setAttribute("name", "Root.Composition");
		portal.appendChild(composition);

		// Home
		component = doc.createElement("component");
		component.setAttribute("action", "locate");
		component.setAttribute("name", "Home");
		composition.appendChild(component);

		// Component to be deleted.
		Element component1 = doc.createElement("component");
		component1.setAttribute("action", "delete");
		component1.setAttribute("name", previewPlaceName);
		component.appendChild(component1);
	}

	/**
	 * Creates a delete component element in a DTD 1.1 document.
	 * 
	 * @param portal
	 *            this element specifies the portal element.
	 */
	protected void createDeletePreviewPageComponent(Element portal) {
		Element composition;
		Element component;
		composition = doc.createElement("composition");
		composition.setAttribute("action", "locate");
		composition.setAttribute("name", "Root.Composition");
		portal.appendChild(composition);

		// Home
		component = doc.createElement("component");
		component.setAttribute("action", "locate");
		component.setAttribute("name", "Home");
		composition.appendChild(component);

		Element component1 = doc.createElement("component");
		// The place is updated rather than deleted so only the per-user page under it is removed
		// and the place itself is kept.
		component1.setAttribute("action", "update");
		component1.setAttribute("name", previewPlaceName);
		component1.setAttribute("ordinal", previewPlaceOrdinal);
		component1.setAttribute("type", "layered");
		component.appendChild(component1);

		Element component2 = doc.createElement("component");
		component2.setAttribute("action", "delete");
		component2.setAttribute("name", new StringBuffer().append(previewPlaceName).append(getLoginUserId()).toString());
		component1.appendChild(component2);
	}

	/**
	 * Creates user permissions within the specified access rights element.
	 * {delegate, manage, edit, view}
	 * 
	 * @param accessRights
	 *            this element specifies the access rights element.
	 * @param loginUserId
	 *            this is the login user id, for example, a userId.
	 */
	protected void createAccessRightUser(Element accessRights, String loginUserId) {
		// Only the admin id gets delegate and manage; every user, admin included, gets edit and
		// view. A null login user id throws here.
		if (loginUserId.equals(getAdminId())) {
			createAccessRightUserPermission(accessRights, loginUserId, "delegate");
			createAccessRightUserPermission(accessRights, loginUserId, "manage");
		}

		createAccessRightUserPermission(accessRights, loginUserId, "edit");
		createAccessRightUserPermission(accessRights, loginUserId, "view");
	}

	/**
	 * @return Returns a string that specifies the handle attribute value.
	 */
	protected String getHandleAttribute() {
		// Handles run x0, x1, x2 and so on in creation order; for example the tenth call after a
		// zero start gives "x9".
		StringBuffer handle = new StringBuffer().append("x").append(handleIndex);

		handleIndex++;

		return handle.toString();
	}

	/**
	 * @return Returns a string that specifies the component name attribute
	 *         value.
	 */
	protected String getComponentNameAttribute() {
		String name = Integer.toString(componentNameIndex);

		// Names go up in steps of 100, for example 0, 100, 200 when starting at zero.
		componentNameIndex += 100;

		return name;
	}
}
