/*
 * Holds a profile name that is read from and written to the "name" attribute of a "profile"
 * element. isValid is the same test as hasData: the name must be non-null and non-empty.
 */
package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;

import org.w3c.dom.Element;

public class Profile extends RuleArtifact {
	private static final String copyright = "Licensed Materials - Property of IBM\n\n"
			+ "5724-B88\n\n"
			+ "\u00a9 Copyright IBM Corp.  2001, 2002";
	protected String profileName;

	public boolean hasData() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "hasData");
		}
		boolean hasData = (profileName != null) && (profileName.length() > 0);
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(this, "hasData", new Boolean(hasData));
		}
		return hasData;
	}

	public void generateContentsToDOM(Element element) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "generateContentsToDOM");
		}

		String profileNameCopy = getProfileName();
		if (profileNameCopy != null) {
			if (profileNameCopy.length() > 0) {
				// The attribute is left out for a null or empty name, so reading this element back
				// gives "" instead of the name.
				element.setAttribute("name", profileNameCopy);
			}
		}
	}

	public String getProfileName() {
		return profileName;
	}

	public void initializeFromDOM(Element element) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "initializeFromDOM");
		}
		// An absent "name" attribute gives "" rather than null, so hasData returns false
		// afterwards.
		profileName = element.getAttribute("name");
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public String getDefaultTagName() {
		return "profile";
	}

	public boolean isValid() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "isValid");
		}
		boolean isValid = hasData();
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(this, "isValid", new Boolean(isValid));
		}
		return isValid;
	}
}
