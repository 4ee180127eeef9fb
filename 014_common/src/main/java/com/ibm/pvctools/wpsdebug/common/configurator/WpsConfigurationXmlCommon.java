package com.ibm.pvctools.wpsdebug.common.configurator;

import com.ibm.pvctools.wpsdebug.common.Logger;
import com.ibm.pvctools.wpsdebug.common.WPSDebugUtil;

import java.util.Iterator;
import java.util.Locale;
import java.util.TreeSet;

import org.apache.xerces.parsers.DOMParser;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Base of the XML Access request documents sent to the portal: the document being built, the
 * administrator and debugger (login) ids, reading of the project's portlet.xml, and the element
 * builders the 4.2 and 5.0 requests share.
 */
public abstract class WpsConfigurationXmlCommon {

	/** The request document being built. */
	protected Document doc;

	private String adminId;
	private String debuggerId;

	/** Markup names (html, wml, chtml...) picked up from the portlets, in name order. */
	private TreeSet markups = new TreeSet();

	public void setAdminId(String adminId) {
		this.adminId = adminId;
	}

	public String getAdminId() {
		return adminId;
	}

	public void setDebuggerId(String debuggerId) {
		this.debuggerId = debuggerId;
	}

	public String getDebuggerId() {
		return debuggerId;
	}

	/**
	 * Parses the project's WEB-INF/portlet.xml and returns its root element; null when the project
	 * has none or it cannot be read. External DTDs and entities are not read.
	 */
	protected Element getRootElement(IProject project) {
		IResource resource = WPSDebugUtil.getPortletXml(project);
		if (resource == null)
			return null;
		try {
			DOMParser parser = new DOMParser();
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
			parser.parse(new InputSource(resource.getLocation().toFile().toURI().toURL().openStream()));
			return parser.getDocument().getDocumentElement();
		} catch (Exception e) {
			if (Logger.isLog())
				Logger.println(Logger.ERROR, WpsConfigurationXmlCommon.class, "getRootElement()", e.toString()); //$NON-NLS-1$
			return null;
		}
	}

	/**
	 * Returns the trimmed text of the first element named tag below element, or null when there is
	 * none.
	 */
	protected String getTextValue(Element element, String tag) {
		if (element == null)
			return null;
		NodeList list = element.getElementsByTagName(tag);
		if (list == null || list.getLength() == 0)
			return null;
		StringBuffer text = new StringBuffer();
		for (Node n = list.item(0).getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE)
				text.append(n.getNodeValue());
		}
		return text.toString().trim();
	}

	/**
	 * Returns attribute attr of the first element named tag (root itself or below it), or null when
	 * there is no such element or it lacks the attribute.
	 */
	protected String getAttributeValue(Element root, String tag, String attr) {
		if (root == null)
			return null;
		Element element = null;
		if (tag.equals(root.getTagName())) {
			element = root;
		} else {
			NodeList list = root.getElementsByTagName(tag);
			if (list != null && list.getLength() > 0)
				element = (Element) list.item(0);
		}
		if (element == null || !element.hasAttribute(attr))
			return null;
		return element.getAttribute(attr);
	}

	/**
	 * Remembers the markups a portlet supports (its supports/markup name attributes).
	 */
	protected void pickupMarkup(Element portlet) {
		NodeList list = portlet.getElementsByTagName("markup"); //$NON-NLS-1$
		for (int i = 0; i < list.getLength(); i++) {
			String name = ((Element) list.item(i)).getAttribute("name"); //$NON-NLS-1$
			if (name.length() > 0)
				markups.add(name);
		}
	}

	/**
	 * Adds a supported-markup element for each markup picked up so far (html when none was).
	 */
	protected void createSupportedMarkUp(Element parent) {
		if (markups.isEmpty())
			markups.add("html"); //$NON-NLS-1$
		for (Iterator it = markups.iterator(); it.hasNext();) {
			Element markup = doc.createElement("supported-markup"); //$NON-NLS-1$
			markup.setAttribute("markup", (String) it.next()); //$NON-NLS-1$
			markup.setAttribute("update", "set"); //$NON-NLS-1$ //$NON-NLS-2$
			parent.appendChild(markup);
		}
	}

	/**
	 * Adds the access rights of the debugger (login) user to parent.
	 */
	protected void createAccessRight(Element parent) {
		Element accessRights = doc.createElement("accessrights"); //$NON-NLS-1$
		parent.appendChild(accessRights);
		createAccessRightUser(accessRights, getDebuggerId());
	}

	/**
	 * Adds the permissions of a user to an access rights element; a request kind that grants
	 * rights overrides this.
	 */
	protected void createAccessRightUser(Element accessRights, String userId) {
	}

	/**
	 * Adds one permission of a user to an access rights element.
	 */
	protected void createAccessRightUserPermission(Element accessRights, String userId, String permission) {
		Element user = doc.createElement("user"); //$NON-NLS-1$
		user.setAttribute("id", userId); //$NON-NLS-1$
		user.setAttribute("permission", permission); //$NON-NLS-1$
		user.setAttribute("update", "set"); //$NON-NLS-1$ //$NON-NLS-2$
		accessRights.appendChild(user);
	}

	/**
	 * Adds a localedata element with the title for English and, when it differs, the default
	 * locale's language.
	 */
	protected void createAllLocaleData(Element parent, String title) {
		TreeSet locales = new TreeSet();
		locales.add("en"); //$NON-NLS-1$
		locales.add(Locale.getDefault().getLanguage());
		for (Iterator it = locales.iterator(); it.hasNext();) {
			Element localedata = doc.createElement("localedata"); //$NON-NLS-1$
			localedata.setAttribute("locale", (String) it.next()); //$NON-NLS-1$
			Element titleElem = doc.createElement("title"); //$NON-NLS-1$
			titleElem.appendChild(doc.createTextNode(title));
			localedata.appendChild(titleElem);
			parent.appendChild(localedata);
		}
	}
}
