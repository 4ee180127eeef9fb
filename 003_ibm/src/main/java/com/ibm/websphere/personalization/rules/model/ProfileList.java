/*
 * Models a list of profiles joined by an operation, and reads and writes it as a DOM element.
 * initializeFromDOM takes the "operation" attribute and builds one Profile per "profile" child
 * element, keeping document order. generateContentsToDOM writes the same shape back. Reading the
 * operation through getProfileOperation stores the default "or" in the field. After that, hasData
 * and isValid report true even when no profiles exist.
 */
package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Element;

public class ProfileList extends RuleArtifact
{
	protected String operation;
	protected Vector profiles;

	private final static String copyright = 
		"Licensed Materials - Property of Example Corp"+
		"\n\n5724-B88\n\n"+
		"\u00a9 Copyright Example Corp.  2001, 2002";

public boolean hasData() {

    if (Logger.isTraceEnabled(Logger.ENTRY))
        Logger.traceEntry ( this, "hasData" );
    // Only null is tested for the operation. DOM getAttribute returns an empty string for a
    // missing attribute, so after initializeFromDOM this is true even when the list has no
    // profiles.
    boolean val = (operation != null) || ((profiles != null) && !profiles.isEmpty());
    if (Logger.isTraceEnabled(Logger.EXIT))
        Logger.traceExit ( this, "hasData", new Boolean (val) );
    
	return val;
}

public void generateContentsToDOM(Element elem) {

	if (Logger.isTraceEnabled(Logger.ENTRY))
		Logger.traceEntry ( this, "generateContentsToDOM" );
	// Going through the getter means a null operation is written out as "or" and also saved in the
	// field.
	String operationValue = getProfileOperation();
	
    if((operationValue != null) && (operationValue.length() > 0))
		elem.setAttribute("operation", operationValue);

	Vector cs = profiles;
    // A null list writes nothing. Otherwise each Profile appends its own element under elem, in
    // list order.
    if(cs != null)
    	for(int i=0; i<cs.size(); i++)
        	((Profile) cs.elementAt(i)).generateToDOMParent(elem);
}

public Vector getProfileNames() {
    
    if (Logger.isTraceEnabled(Logger.ENTRY))
        Logger.traceEntry(this, "getProfileNames");
    Vector returnValue = new Vector();

    // getProfiles swaps a null list for an empty one, so this loop never sees null. Names are
    // copied in list order, and null names are kept.
    for (Enumeration e = getProfiles().elements(); e.hasMoreElements(); )
    {
        Profile profile = (Profile) e.nextElement();
        returnValue.addElement(profile.getProfileName());
    }

    if (Logger.isTraceEnabled(Logger.EXIT))
        Logger.traceExit ( this, "getProfileNames", returnValue );
    return returnValue;
}
/**
 * Returns the operation, falling back to the default operation when none is set.
 */
public String getProfileOperation() {
    String op = operation;
    if (op == null)
    {
        op = getDefaultOperation();
        // Storing the default means a later hasData call sees a non-null operation and returns
        // true.
        setProfileOperation(op);
    }

	return op;
}

public Vector getProfiles() {
	if (profiles == null)
        profiles = new Vector();
	return profiles;
}

public String getDefaultOperation() {
	return "or";
}

public void initializeFromDOM(Element elem) {

    if (Logger.isTraceEnabled(Logger.ENTRY))
        Logger.traceEntry ( this, "initializeFromDOM" );

	setProfileOperation (elem.getAttribute("operation"));
    // Any earlier profiles are discarded. Each new Profile is added to the list before it reads
    // its child element.
    profiles = new Vector();
	for(Enumeration e = getDOMChildElements(elem, "profile").elements(); e.hasMoreElements();)
	{
		Element child = (Element) e.nextElement();
		Profile c = new Profile();
        profiles.addElement (c);
		c.initializeFromDOM(child);
	}
}

public boolean isEmpty() {
	// Looks only at the profile list; a set operation does not make this false.
	return getProfiles().isEmpty();
}

public void setProfileNames(Vector profileNames) {
    // This local shadows the field. The field changes only through setProfiles below, which always
    // gets a list, empty when profileNames is null.
    Vector profiles = new Vector();

    if (profileNames != null)
    {
        for (Enumeration e = profileNames.elements(); e.hasMoreElements(); )
        {
            Profile profile = new Profile();
            profile.setProfileName((String) e.nextElement());
            profiles.addElement(profile);
        }
    }
	
    setProfiles(profiles);
}

public void setProfileOperation(String 	operation) {
	this.operation = operation;
}

public void setProfiles(Vector	profiles) {
	this.profiles = 	profiles;
}

public String getDefaultTagName() {
	return "profiles";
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
