/*
 * Holds one profile name, read from and written as the text content of a "profileName" element;
 * hasData and isValid both require a non-empty name.
 */
package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;

import org.w3c.dom.Element;

public class ProfileName extends RuleArtifact {

	protected String profileName;

	private final static String copyright = 
		"Licensed Materials - Property of Example Corp"+
		"\n\n5724-B88\n\n"+
		"\u00a9 Copyright Example Corp.  2001, 2002";

public String getDefaultTagName() {
	return "profileName";
}

public void initializeFromDOM(Element elem) {

	if (Logger.isTraceEnabled(Logger.ENTRY))
		Logger.traceEntry ( this, "initializeFromDOM" );
	// The whole text of the element becomes the name.
	profileName = getDOMText(elem);
}

public void generateContentsToDOM(Element elem) {

	if (Logger.isTraceEnabled(Logger.ENTRY))
		Logger.traceEntry ( this, "generateContentsToDOM" );
    // A null or empty name adds no text node, so the element is written empty.
    if ((profileName != null) && (profileName.length() > 0))
		addDOMText(elem, profileName);
}

public String getProfileName() {
	return profileName;
}

public void setProfileName(String 	profileName) {
	this.profileName = profileName;
}

public boolean hasData() {
    if (Logger.isTraceEnabled(Logger.ENTRY))
        Logger.traceEntry ( this, "hasData" );
    // Both null and "" count as no data, so isValid rejects either.
    boolean val = (profileName != null) && !profileName.equals("");
    if (Logger.isTraceEnabled(Logger.EXIT))
        Logger.traceExit ( this, "hasData", new Boolean (val) );
	return val;
}

public boolean isValid()
{
	if (Logger.isTraceEnabled(Logger.ENTRY))
		Logger.traceEntry ( this, "isValid" );
	boolean returnValue = hasData();
	if (Logger.isTraceEnabled(Logger.EXIT))
		Logger.traceExit ( this, "isValid", new Boolean(returnValue) );
	return returnValue;
}
}
