package com.ibm.etools.portal.feature.ui;

import com.ibm.etools.portal.feature.template.PortletTemplate;
import com.ibm.etools.portal.feature.utilities.DomUtility;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Used to hold data about and create objects to display in a page. If
 * the page is not valid then the condition will not match.
 * @see com.ibm.etools.portal.feature.template.PortletTemplate
 */

public class PageControl extends FeatureControls {
	private String condition = null;

	private String[][] messages = null;

	public PageControl(PortletTemplate template, Element parent,
			String inherentCondition) {
		super(template, parent);
		controlName = "static";
		type = "page";

		this.condition = inherentCondition;
		if (parent.getAttributeNode("condition") != null) { // NLS-2$
			this.condition = DomUtility.getAttrText(parent, "condition"); // NLS-3$
		}

		// Scan messages
		NodeList msgs = parent.getElementsByTagName("message");
		// getElementsByTagName searches all descendants, not only direct children. Each row holds
		// type, condition and text.
		messages = new String[msgs.getLength()][3];
		for (int nLoop = 0; nLoop < msgs.getLength(); nLoop++) {
			Element msgNode = (Element) msgs.item(nLoop);
			messages[nLoop][0] = DomUtility.getAttrText(msgNode, "type"); // NLS-4$
			messages[nLoop][1] = DomUtility.getAttrText(msgNode, "condition"); // NLS-5$
			messages[nLoop][2] = DomUtility.getAttrText(msgNode, "text"); // NLS-6$
		}
	}

	public String getMessage(String type) {
		for (int nLoop = 0; nLoop < messages.length; nLoop++) {
			// The first message whose type matches and whose condition holds wins, so document
			// order sets the priority.
			if (type.equals(messages[nLoop][0])
					&& template.evaluateBooleanValue(messages[nLoop][1])) {
				return template.evaluateStringValue(messages[nLoop][2]);
			}
		}
		return null;
	}

	/**
	 * @return Returns the condition.
	 */
	public String getCondition() {
		return condition;
	}

	/**
	 * Returns false for 'message' nodes, which are not shown as controls.
	 */
	static public boolean isVisible(Element node) {
		// 'message' elements are read by PageControl and are never built as controls.
		return !("message".equals(node.getNodeName()));
	}
}
