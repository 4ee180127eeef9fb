/*
 * Abstract base for rule parameters whose action type comes from subclasses. It carries an
 * optional resourceCollection that it reads from and writes to the element's attribute of that
 * name.
 */
package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;

import org.w3c.dom.Element;

public abstract class ActionTypeParams extends AbstractRuleParams {
	private static final String copyright = 
		  "Licensed Materials - Property of IBM\n\n"
		+ "5724-B88\n\n"
		+ "\u00a9 Copyright IBM Corp.  2001, 2002";	      

	protected String resourceCollection;
	
	public abstract String getActionType();

	/**
	 * @param element org.w3c.dom.Element
	 */
	public void generateContentsToDOM(org.w3c.dom.Element element) {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "generateContentsToDOM");
		String rc = getResourceCollection();
		// A null or empty collection writes no attribute at all.
		if (rc != null && rc.length() > 0) {
			element.setAttribute("resourceCollection", rc);
		}
	}

	public String getResourceCollection() {
		return resourceCollection;
	}

	public void initializeFromDOM(org.w3c.dom.Element element) {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "initializeFromDOM");
			
		// An absent attribute gives an empty string here, which generateContentsToDOM then leaves
		// out again.
		resourceCollection = element.getAttribute("resourceCollection");
	}	
	
	/**
	 * Sets the resourceCollection.
	 * @param resourceCollection The resourceCollection to set
	 */
	public void setResourceCollection(String resourceCollection) {
		this.resourceCollection = resourceCollection;
	}
}
