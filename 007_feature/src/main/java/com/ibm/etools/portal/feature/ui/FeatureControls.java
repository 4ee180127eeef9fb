package com.ibm.etools.portal.feature.ui;

import com.ibm.etools.portal.feature.controls.ITemplateControl;
import com.ibm.etools.portal.feature.template.PortletTemplate;
import com.ibm.etools.portal.feature.utilities.AddinUtility;
import com.ibm.etools.portal.feature.utilities.DomUtility;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.help.WorkbenchHelp;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * User Interface controls represented by a node in the on-disk XML 
 * definition, excluding page controls. 
 */
public class FeatureControls {
	// Control type or control/label text for static controls.
	protected String controlName = null, id = null, type = null, label = null;

	// Various attributes/elements for an object
	protected String description = null, defaultValue = null, enabled = null;

	// Extra information for dynamic controls
	protected String newValue = null, helpId = null;

	// Requested size (default is to size control appropriately).
	protected int nWidth = -1, nHeight = -1;

	// Input control but only for an input control.
	protected ITemplateControl inputControl = null;

	// Child controls - shown in hierarchy.
	protected List children = new ArrayList();

	// SWT controls created
	protected Control[] swtChildren = null;

	// Template being used
	protected PortletTemplate template = null;

	/**
	 * Builds the whole tree at once: each element child becomes a nested FeatureControls,
	 * recursively, except 'description' children, which set the tooltip text instead.
	 */
	public FeatureControls(PortletTemplate template, Element parent) {
		this.template = template;
		controlName = parent.getNodeName();
		id = DomUtility.getAttrText(parent, "id"); // NLS-5$
		type = DomUtility.getAttrText(parent, "type"); // NLS-6$
		enabled = DomUtility.getAttrText(parent, "enable"); // NLS-7$
		helpId = DomUtility.getAttrText(parent, "help-id"); // NLS-8$

		label = template.evaluateStringValue(DomUtility.getAttrText(parent,
				"label")); // NLS-8$
		defaultValue = template.evaluateStringValue(DomUtility.getAttrText(
				parent, "default")); // NLS-9$
		description = template.evaluateStringValue(DomUtility.getAttrText(
				parent, "description")); // NLS-10$

		String strValue = DomUtility.getAttrText(parent, "width"); // NLS-11$
		String strValue2 = DomUtility.getAttrText(parent, "height"); // NLS-12$
		// A width or height that is missing, not a number, or zero or less stays -1, which leaves
		// the control at its own size; for example "0" or "abc" both give -1.
		if (strValue.length() > 0) {
			try {
				nWidth = Integer.parseInt(strValue);
				if (nWidth <= 0)
					nWidth = -1; // Default width.
			} catch (NumberFormatException ex) {
				/* Ignore errors */
			}
		}
		if (strValue2.length() > 0) {
			try {
				nHeight = Integer.parseInt(strValue2);
				if (nHeight <= 0)
					nHeight = -1; // Default height.
			} catch (NumberFormatException ex) {
				/* Ignore errors */
			}
		}

		// newValue is left null when there is no 'reset' attribute, so resetControls skips this
		// node; an empty 'reset' attribute still counts as set.
		if (parent.getAttributeNode("reset") != null) { // NLS-13$
			newValue = DomUtility.getAttrText(parent, "reset"); // NLS-14$
		}

		// Scan child nodes and build child controls.
		NodeList lst = parent.getChildNodes();
		for (int nLoop = 0; nLoop < lst.getLength(); nLoop++) {
			Node node = lst.item(nLoop);
			if (node.getNodeType() == Node.ELEMENT_NODE
					&& isVisible((Element) node)) {
				// A nested 'description' element replaces the attribute form, and when there are
				// several, the last one wins.
				if ("description".equals(node.getNodeName())) { // NLS-15$
					description = template.evaluateStringValue(DomUtility
							.getNodeValue(node));
				} else {
					children.add(new FeatureControls(template, (Element) node));
				}
			}
		}
	}

	/**
	 * Check the node is visible. 'message' nodes are never turned into
	 * controls, and nodes whose 'valid' condition does not hold are skipped.
	 */
	private boolean isVisible(Element node) {
		String strValue = DomUtility.getAttrText(node, "valid"); // NLS-16$

		// Check the content is valid (this allows us to support multiple
		// pages which define one template).
		if (strValue.length() > 0 && !template.evaluateBooleanValue(strValue)) {
			return false;
		}

		// Filter out message nodes.
		return PageControl.isVisible(node);
	}

	public int getChildCount() {
		return children.size();
	}

	/**
	 * Returns the child control at the given index.
	 */
	public FeatureControls getChild(int nLoop) {
		return (FeatureControls) children.get(nLoop);
	}

	public String getLabel() {
		return label;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Creates the SWT controls for this node and its children.
	 * @return the composite children are placed in
	 */
	public Composite createControls(Composite parent,
			PortletProjectFeaturePage owner) {
		List swtKids = new ArrayList();

		Composite composite = null;
		// Only 'input' controls are registered with the page, so only they feed values into the
		// template and trigger revalidation.
		if ("input".equals(controlName)) { // NLS-17$
			inputControl = AddinUtility.loadTemplateControl(type);
			if (inputControl != null) {
				composite = inputControl.createControl(parent, type, label, id,
						defaultValue, nWidth, nHeight, swtKids);
				// Register
				owner.addInputControl(inputControl);
			}
		} else if ("static".equals(controlName)) { // NLS-18$
			ITemplateControl staticControl = AddinUtility
					.loadTemplateControl(type);
			if (staticControl != null)
				composite = staticControl.createControl(parent, type, label,
						id, defaultValue, nWidth, nHeight, swtKids);
		}

		// A node with children but no composite of its own gets an 'indent' container so its
		// children still have a parent; this replaces nothing when a composite already exists.
		if (composite == null && this.getChildCount() > 0) {
			ITemplateControl staticControl = AddinUtility
					.loadTemplateControl("indent"); // NLS-19$
			if (staticControl != null)
				// NLS-20$
				composite = staticControl.createControl(parent, "indent",
						label, id, defaultValue, -1, -1, swtKids);
		}

		// Children are created after this node, so they sit inside its composite and the SWT order
		// follows the XML order.
		for (int nLoop = 0; nLoop < this.getChildCount(); nLoop++) {
			getChild(nLoop).createControls(composite, owner);
		}

		// swtChildren is filled only here, so enableControls must not run before createControls.
		swtChildren = (Control[]) swtKids.toArray(new Control[swtKids.size()]);

		// Set the tool tip if there is one (not applied to pages).
		if (!(this instanceof PageControl) && description.length() > 0) {
			setToolTipText(swtChildren, description);
		}

		if (helpId.length() > 0)
			setHelp(swtChildren, helpId);

		return composite; // Return the composite we created.
	}

	/**
	 * Sets the tooltip text on all the children, but not if it already has any.
	 */
	private static void setToolTipText(Control[] controls, String toolTipText) {
		for (int i = 0; i < controls.length; i++) {
			// A control that already has a tooltip, and everything under it, is left alone, so a
			// nested node keeps its own, more specific text.
			if (controls[i].getToolTipText() == null) {
				controls[i].setToolTipText(toolTipText);
				if (controls[i] instanceof Composite) {
					setToolTipText(((Composite) controls[i]).getChildren(),
							toolTipText);
				}
			}
		}
	}

	/**
	 * Sets the Help id on all the children
	 */
	private static void setHelp(Control[] controls, String helpId) {
		for (int i = 0; i < controls.length; i++) {
			WorkbenchHelp.setHelp(controls[i], helpId);
		}
	}

	/**
	 * Reset controls if they should change (newValue != null). Returns true
	 * if any control in the hierarchy was reset.
	 */
	public boolean resetControls() {
		boolean wasChanged = false;
		// Both a 'reset' expression and a loaded input control are needed; the value is evaluated
		// again on each call, so it follows the current template state.
		if (newValue != null && inputControl != null) {
			inputControl.setValue(template.evaluateStringValue(newValue));
			inputControl.notifyValueChange();
			wasChanged = true;
		}

		// Go through all children looking for the change.
		for (int nLoop = 0; nLoop < this.getChildCount(); nLoop++) {
			// Every child is visited even after a change is found, so that the whole tree is
			// reset, not only the first branch.
			if (getChild(nLoop).resetControls())
				wasChanged = true;
		}
		return wasChanged;
	}

	/**
	 * Enable controls if they should be enabled
	 */
	public void enableControls(boolean isParentEnabled) {
		// Enabled only if every ancestor is enabled and this node's 'enable' condition holds.
		boolean enableControls = isParentEnabled
				&& template.evaluateBooleanValue(enabled);

		enableSWTControls(swtChildren, enableControls);
		if (inputControl != null && inputControl.isBoolean()) {
			// A disabled checkbox forces its template value to "false"; when enabled the override
			// is cleared and the real value is used again.
			template.setValueOverride(id, enableControls?null:"false");
			if(enableControls) {
				// The children of a boolean input follow its checked state, so unchecking it
				// disables everything nested under it.
				enableControls = "true".equals(inputControl.getValue());
			}
		}

		for (int nLoop = 0; nLoop < this.getChildCount(); nLoop++) {
			getChild(nLoop).enableControls(enableControls);
		}
	}

	/**
	 * Enable / disable all controls from the first one.
	 */
	private static void enableSWTControls(Control[] controls, boolean enabled) {
		for (int i = 0; i < controls.length; i++) {
			controls[i].setEnabled(enabled);
			if (controls[i] instanceof Composite) {
				enableSWTControls(((Composite) controls[i]).getChildren(),
						enabled);
			}
		}
	}
}
