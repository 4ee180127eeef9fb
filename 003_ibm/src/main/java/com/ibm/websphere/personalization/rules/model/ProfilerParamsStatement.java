/*
 * Adds a group of profiler statements to the parameters handled by the parent class. Reading and
 * writing call the parent first, then handle the optional "profilerStatements" child. Validity
 * needs both parent and group valid; data in either one counts for hasData. Calling
 * getProfilerStatementGroup creates an empty group when none exists, and it stays in the field.
 */
package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;

import org.w3c.dom.Element;

public class ProfilerParamsStatement extends OtherwiseProfilerParamsStatement	
{

	// Condition statement
	protected ProfilerStatementGroup profilerStatementGroup;

	private final static String copyright = 
		"Licensed Materials - Property of Example Corp"+
		"\n\n5724-B88\n\n"+
		"\u00a9 Copyright Example Corp.  2001, 2002";

public void generateContentsToDOM(Element elem) {

	if (Logger.isTraceEnabled(Logger.ENTRY))
		Logger.traceEntry ( this, "generateContentsToDOM" );
	// Parent content is written first, then the group, so the group element follows the parent's
	// output.
	super.generateContentsToDOM(elem);

	if (profilerStatementGroup != null)
		((RuleArtifact) profilerStatementGroup).generateToDOMParent(elem);
}

public ProfilerStatementGroup getProfilerStatementGroup()
 {
	// Creates and keeps an empty group, so isValid and hasData never see null.
	if (profilerStatementGroup == null)
    {
    	profilerStatementGroup = new ProfilerStatementGroup();
    }
        
	return profilerStatementGroup;
}

public void initializeFromDOM(Element elem) {

	if (Logger.isTraceEnabled(Logger.ENTRY))
		Logger.traceEntry ( this, "initializeFromDOM" );
	super.initializeFromDOM (elem);
	Element cNE = getDOMChildElement(elem, "profilerStatements");

    if (cNE != null)
    {
    	// Only the "profilerStatements" child is read into the group.
    	profilerStatementGroup = new ProfilerStatementGroup();
        ((RuleArtifact) profilerStatementGroup).initializeFromDOM(cNE);
    }
    else
    {
	    // Clears any group from an earlier read when the element has none.
	    profilerStatementGroup = null;
    }
}

public boolean isValid()
{
	if (Logger.isTraceEnabled(Logger.ENTRY))
		Logger.traceEntry ( this, "isValid" );
	// Because the getter supplies an empty group when none exists, validity then depends on how an
	// empty group validates.
	boolean returnValue = super.isValid() && ((RuleArtifact) this.getProfilerStatementGroup()).isValid();
    if (Logger.isTraceEnabled(Logger.EXIT))
        Logger.traceExit ( this, "isValid", new Boolean(returnValue) );
	return returnValue;
}

public boolean hasData()
{
    if (Logger.isTraceEnabled(Logger.ENTRY))
        Logger.traceEntry ( this, "hasData" );
    // Short-circuits: once the parent has data, the group is not checked and is not created.
    boolean val = super.hasData() || getProfilerStatementGroup().hasData();
    if (Logger.isTraceEnabled(Logger.EXIT))
        Logger.traceExit ( this, "hasData", new Boolean (val) );
	return val;
}

public String getDefaultTagName() {
	return "profilerParamsStatement";
}

public void setProfilerStatementGroup(ProfilerStatementGroup cg) {
	profilerStatementGroup = cg;
}
}
