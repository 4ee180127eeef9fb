/*
 * Holds one profiler name, read from and written as the text of a "profilerName" element; hasData
 * and isValid require the name to be non-null and non-empty.
 */
package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;

import org.w3c.dom.Element;

public class ProfilerName extends RuleArtifact
{
    protected String profilerName;

    private final static String copyright = 
    	"Licensed Materials - Property of Example Corp"+
    	"\n\n5724-B88\n\n"+
    	"\u00a9 Copyright Example Corp.  2001, 2002";

	public String getDefaultTagName() {
		return "profilerName";
	}

	public void initializeFromDOM(Element elem) {

		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry ( this, "initializeFromDOM" );
		// The element's whole text becomes the name, replacing any earlier value.
		profilerName = getDOMText(elem);
	}

	public void generateContentsToDOM(Element elem) {

		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry ( this, "generateContentsToDOM" );
		// An empty or null name adds no text, leaving the element empty.
		if ((profilerName != null) && (profilerName.length() > 0))
			addDOMText(elem, profilerName);
	}

	public String getProfilerName() {
		return profilerName;
	}

	public void setProfilerName(String 	profilerName) {
		this.profilerName = profilerName;
	}
	
	public boolean hasData() 
	{
	    if (Logger.isTraceEnabled(Logger.ENTRY))
	        Logger.traceEntry ( this, "hasData" );
	    // Empty and null names are treated the same, and isValid below uses only this test.
	    boolean val = (profilerName) != null && !profilerName.equals("");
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
