package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;

import java.util.Enumeration;

import org.w3c.dom.Element;

/**
* Binding profiler that refers to a named profiler.
*/

public class BindingProfiler extends AbstractBindingProfiler {
	private final static String copyright = "Licensed Materials - Property of IBM\n"
		+ "\n" + "5724-B88\n" + "\n"
		+ "© Copyright IBM Corp.  2001, 2002";
	protected String profilerName;
/**
 * Does this profiler context have enough information to generate a DOM?
 * This is a separate method from isValid() because validation can be performed
 * in a variety of ways, and the context may have a little information
 * or a lot of information.  Specifically, does it even make sense to call
 * generateContentsToToDOM?
 *
 * @return true if this profiler context can generate a DOM.
 */
public boolean hasData() {
	return profilerName != null;
}

public IRuleBinding createRuleBinding() {
	return new RuleBinding();
}
/**
 * Generate RuleArtifact specific contents into an already created <code>Element</code>.
 *
 * @param parentElement
 *            Element to generate into
 */
public void generateContentsToDOM(Element parentElement) {

	if (Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this, "generateContentsToDOM");
	}
	// An empty name writes no "name" attribute, yet hasData still reports true for it.
	if (profilerName != null) {
	    if (profilerName.length() > 0)
	        parentElement.setAttribute("name", profilerName);
	}

	super.generateContentsToDOM(parentElement);

}
public String getChildBindingTagName() {
	return "binding";
}
public String getProfilerName() {
	return profilerName;
}
public void initializeFromDOM(Element element) {
	if (Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this, "initializeFromDOM");
	}

	// An absent attribute gives an empty string, which setProfilerName accepts.
	setProfilerName(element.getAttribute("name"));


	super.initializeFromDOM(element);
}

  public void resetProfileNames() {}

public void setProfilerName(String s) {
	if (Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this, "setProfilerName", s);
	}
	// Null is ignored, so the name can never be cleared through this setter.
	if (s != null) {
		// Profiles are reset only on a real change; setting the same name keeps them.
		if (!s.equals(profilerName)) {
			profilerName = s;
			// reset the profiles of all our bindings
			Enumeration binding = getIRuleBindings().elements();
			while (binding.hasMoreElements()) {
				((RuleBinding) binding.nextElement()).setProfiles(null);
			}
		}
	}
}
public String[] getReferencedProfilerNames() {
	if (Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this, "getReferencedProfilerNames");
	}
	String referencedProfilerNames[] = super.getReferencedProfilerNames();

	String profilerName = getProfilerName();
	// The named profiler goes first in the result. With super returning {"a"} and the name "p",
	// the result is {"p", "a"}.
	if (profilerName != null && profilerName.length() > 0) {
		String newResult[] = new String[referencedProfilerNames.length + 1];
		newResult[0] = getProfilerName();
		System.arraycopy(
			referencedProfilerNames,
			0,
			newResult,
			1,
			referencedProfilerNames.length);
		referencedProfilerNames = newResult;
	}
	if (Logger.isTraceEnabled(Logger.EXIT)) {
		Logger.traceExit(this, "getReferencedProfilerNames", referencedProfilerNames);
	}
	return referencedProfilerNames;
}
/**
* Deletes all references to the RuleArtifact specified
*
* @param contextName java.lang.String
*/
public void deleteReference(String contextName) {
	super.deleteReference(contextName);

}
public void renameReference(String oldContextName, String newContextName) {
	if (Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this, "renameReference", newContextName);
	}
	super.renameReference(oldContextName, newContextName);
	String profilerName = getProfilerName();
	if (profilerName != null) {
		// The match here is case-sensitive, as in isReferenceTo.
		if (profilerName.equals(oldContextName)) {
			// The field is set directly, so the bindings' profiles are not reset as they are in
			// setProfilerName.
			this.profilerName = newContextName;
		}
	}
}
	public boolean isReferenceTo(String contextId) {
    return profilerName != null && profilerName.equals(contextId);
	}

public IRuleBinding createRuleBinding(String newTagName) {
	return new RuleBinding(newTagName);
}

  public String getDefaultTagName() {
    return "profiler";
  }

}
