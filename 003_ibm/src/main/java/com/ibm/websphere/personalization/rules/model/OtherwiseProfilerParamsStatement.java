/*
 * Holds the name of a profile, kept as the "profile" attribute of an
 * "otherwiseProfilerParamsStatement" element. hasData and isValid both require that name to be
 * non-empty, and writing the element omits the attribute when it is null or empty.
 */
package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;

import org.w3c.dom.Element;

public class OtherwiseProfilerParamsStatement extends RuleArtifact {
	private static final String copyright = "Licensed Materials - Property of IBM\n\n"
			+ "5724-B88\n\n"
			+ "\u00a9 Copyright IBM Corp.  2001, 2002";
	protected String profile;

	public boolean hasData() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "hasData");
		}
		boolean hasData = (profile != null) && (profile.length() > 0);
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(this, "hasData");
		}
		return hasData;
	}

	public void generateContentsToDOM(Element element) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "generateContentsToDOM");
		}

		String profileCopy = getProfile();
		if (profileCopy != null) {
			if (profileCopy.length() > 0) {
				element.setAttribute("profile", profileCopy);
			}
		}
	}

	public String getProfile() {
		return profile;
	}

	public void initializeFromDOM(Element element) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "initializeFromDOM");
		}
		// A missing attribute gives "", so the profile is not null after reading, and hasData and
		// isValid then report false.
		setProfile(element.getAttribute("profile"));
	}

	/**
	 * Returns true when the given name differs from the stored profile, including when no profile
	 * is set; the argument must not be null, since equals is called on it.
	 */
	public boolean isProfileNameUnique(java.lang.String testProfileName) {
		return !(testProfileName.equals(this.getProfile()));
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public String getDefaultTagName() {
		return "otherwiseProfilerParamsStatement";
	}

	public boolean isValid() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "isValid");
		}
		boolean isValid = (profile != null) && (profile.length() > 0);
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(this, "isValid", new Boolean(isValid));
		}
		return isValid;
	}
}
