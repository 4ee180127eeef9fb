package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;

public class BindingRuleParams extends AbstractRuleParams {
	private final static String copyright = "Licensed Materials - Property of IBM\n"
		+ "\n" + "5724-B88\n" + "\n"
		+ "© Copyright IBM Corp.  2001, 2002";
	protected IBindingProfiler bindingProfiler;
/**
 * Does this rule have enough information to generate a DOM?
 * This is a separate method from isValid() because validation can be performed
 * in a variety of ways, and the rule may have a little information
 * or a lot of information.  Specifically, does it even make sense to call
 * generateContentsToToDOM?
 *
 * @return true if this rule can generate a DOM.
 */
public boolean hasData() {
	if (Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this, "hasData");
	}
	// A profiler that is not an AbstractBindingProfiler makes this cast throw.
	boolean result =
		(bindingProfiler != null) && ((AbstractBindingProfiler) bindingProfiler).hasData();
	if (Logger.isTraceEnabled(Logger.EXIT)) {
		Logger.traceExit(this, "hasData", new Boolean(result));
	}
	return result;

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
	if (bindingProfiler != null) {
		bindingProfiler.generateToDOMParent(parentElement);
	}

}
	public IBindingProfiler getIBindingProfiler() {
	  return bindingProfiler;
	}
	public void setIBindingProfiler(IBindingProfiler bindingProfiler) {
	  this.bindingProfiler = bindingProfiler; 
	}
	public boolean hasTypedActions(Hashtable typedActions) {
		IBindingProfiler bindingProfiler = getIBindingProfiler();
		if (bindingProfiler != null) {
			return bindingProfiler.hasTypedActions(typedActions);
		} else {
			return false;
		}
	}
public void initializeFromDOM(Element element) {
	if (Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this, "initializeFromDOM");
	}
	
	// Find the binding profiler element
			Vector tagnames = new Vector();
	// Only these two tag names are looked for. "profiler" maps to a named profiler; any other
	// match maps to an inline one.
	tagnames.addElement("profiler");
	tagnames.addElement("inlineProfiler");
	
	Element bindingProfilerElement = super.getDOMChildElement(element, tagnames);

	if (bindingProfilerElement != null) {
		if ("profiler".equals(bindingProfilerElement.getTagName())) {
			bindingProfiler = new BindingProfiler();
		} else {
			bindingProfiler = new BindingInlineProfiler();
		}
		bindingProfiler.initializeFromDOM(bindingProfilerElement);
	} else {
		// With no profiler element the old profiler is dropped, so isValid then reports false.
		this.bindingProfiler = null;
	}


}

/**
 * Determines if the objects values are valid
 *
 * @return boolean true if valid.
 */
public boolean isValid() {
	if (Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this, "isValid");
	}
	boolean result = true;
  IBindingProfiler bindingProfiler = getIBindingProfiler();
  if (bindingProfiler != null) {
    result = result && bindingProfiler.isValid();
  } else {
    // A rule with no profiler is always invalid.
    result = false;
  }
	if (Logger.isTraceEnabled(Logger.EXIT)) {
		Logger.traceExit(this, "isValid", new Boolean(result));
	}
	return result;

}
	/**
	 * Unlike setIBindingProfiler only in name. Null is accepted and clears the profiler.
	 */
	public void replaceIBindingProfiler(IBindingProfiler ruleBinding) {
		this.bindingProfiler = ruleBinding;
	}
	
	public void resetOrderGroups() {
		IBindingProfiler bindingProfiler = getIBindingProfiler();
		if (bindingProfiler != null) {
			bindingProfiler.resetOrderGroups();
		}
	}

/**
 * Gets the names of the actions referenced by this RuleArtifact
 *
 * @return java.lang.String[]
 */
public String[] getReferencedActionNames() {
	IBindingProfiler bindingProfiler = getIBindingProfiler();
	if (bindingProfiler == null) {
		// An empty array, never null, so callers can loop without a null check.
		return new String[0];
	}
	return bindingProfiler.getReferencedActionNames();
}
public String[] getReferencedProfilerNames() {
	IBindingProfiler bindingProfiler = getIBindingProfiler();
	if (bindingProfiler == null) {
		return new String[0];
	}
	return bindingProfiler.getReferencedProfilerNames();
}
/**
 * Deletes all references to the Rule specified
 *
 * @param ruleName java.lang.String
 */
public void deleteReference(String ruleName) {
	if (Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this, "deleteReference", ruleName);
	}
	IBindingProfiler bindingProfiler = getIBindingProfiler();
	if (bindingProfiler != null) {
		// A profiler that names the deleted rule is dropped whole. Otherwise it removes matching
		// references inside itself.
		if (bindingProfiler.isReferenceTo(ruleName)) {
			this.replaceIBindingProfiler(null);
		} else {
			bindingProfiler.deleteReference(ruleName);
		}
	}
}

public void renameReference(String oldRuleName, String newRuleName) {
	if (Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(
			this,
			"renameReference",
			new String[] { oldRuleName, newRuleName });
	}
	IBindingProfiler bindingProfiler = getIBindingProfiler();
	if (bindingProfiler != null) {
		bindingProfiler.renameReference(oldRuleName, newRuleName);
	}
}

  public String getDefaultTagName() {
    return "bindingParams";
  }

}
