/*
 * Models one profiler condition, made of a profiler name, an operation and a list of profile
 * names, and keeps it in step with a profilerStatement DOM element. initializeFromDOM builds fresh
 * parts and fills them from matching child elements. generateContentsToDOM writes the parts back
 * in the fixed order name, operation, profile names, but only when isValid holds. As a condition
 * statement it always reports being a single statement, never a group.
 */
package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;

import java.util.Vector;

import org.w3c.dom.Element;

public class ProfilerStatement extends RuleArtifact implements com.ibm.websphere.personalization.rules.model.IConditionStatement {

	private static final String copyright =
		"Licensed Materials - Property of Examplesoft"
			+ "\n\n5724-B88"
			+ "\n\n\u00A9 Copyright Examplesoft Ltd.  2001, 2002";

	// Class variables
	protected ProfilerName profilerName;
	protected ProfilerOperation profilerOperation;
	protected Vector profileNames;


	public String getDefaultTagName()
	{
	  return "profilerStatement";
	}
	
	public String getContentName()
	{
	  return null;
	}
	
	public boolean hasMoreThanOneConditionStatement() {
		return false;
	}

	public boolean isConditionGroup() {
		return false;
	}
	/**
	 * Creates a DOM element and generates the contents into the DOM element of this object and 
	 * of any subordinate objects that are managed by this object.
	 */
	public void generateContentsToDOM(Element domElement) {
		if (Logger.isTraceEnabled(Logger.ENTRY))
				Logger.traceEntry(this, "generateContentsToDOM");			 
		// An invalid statement writes no children at all, so an incomplete statement adds nothing
		// to the element.
		if (isValid()) {
			profilerName.generateToDOMParent(domElement);
			profilerOperation.generateToDOMParent(domElement);
			for (int i = 0; i < profileNames.size(); i++) {
				ProfileName pname = (ProfileName) profileNames.get(i);
				pname.generateToDOMParent(domElement);
			}
		}
	}
	
	public void initializeFromDOM(Element domElement) {
		if (Logger.isTraceEnabled(Logger.ENTRY))
				Logger.traceEntry(this, "initializeFromDOM");
		// The parts are recreated before parsing, so a child element missing from the DOM leaves
		// an empty part rather than a value from an earlier load. Profile names are appended in
		// document order, and children with other tag names are ignored.
		profilerName = new ProfilerName();
		profilerOperation = new ProfilerOperation();
		profileNames = new Vector();
		for (Element node = (Element) domElement.getFirstChild(); node != null;
			node = (Element) node.getNextSibling()) {
			if (node.getTagName().equals("profilerName")) {
				profilerName.initializeFromDOM(node);
			} else if (node.getTagName().equals("profilerOperation")) { 
				profilerOperation.initializeFromDOM(node);
			} else if (node.getTagName().equals("profileName")) {
				ProfileName profileName = new ProfileName();
				profileName.initializeFromDOM(node);
				profileNames.add(profileName);
			}
		}
	}

	/**
	 * Returns the live Vector, which is null until the statement is initialized or set.
	 */
	public Vector getProfileNames() {
		return profileNames;
	}

	/**
	 * Sets the profileNames.
	 * @param profileNames The profileNames to set
	 */
	public void setProfileName(Vector profileNames) {
		this.profileNames = profileNames;
	}

	public ProfilerName getProfilerName() {
		return profilerName;
	}

	public void setProfilerName(ProfilerName profilerName) {
		this.profilerName = profilerName;
	}

	public ProfilerOperation getProfilerOperation() {
		return profilerOperation;
	}

	public void setProfilerOperation(ProfilerOperation profilerOperation) {
		this.profilerOperation = profilerOperation;
	}

	public boolean hasData() {
		if (Logger.isTraceEnabled(Logger.ENTRY))
				Logger.traceEntry(this, "hasData");
		boolean hasData = false;
		// True when any single part has content. Unlike isValid, a non-empty profile list counts
		// here without its entries being checked.
		hasData =
			(profilerName != null && profilerName.hasData())
				|| (profilerOperation != null && profilerOperation.hasData())
				|| (profileNames != null && !profileNames.isEmpty());

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(this, "hasData", new Boolean(hasData));
		}
		return hasData;
	}

	/**
	 * A statement is valid when it has a profiler name, an operation and at least one profile name.
	 * @return boolean
	 */
	public boolean isValid() {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "isValid");

		boolean isValid = false;
		isValid =
			(profilerName != null && profilerName.hasData())
				&& (profilerOperation != null && profilerOperation.hasData());
		// The null test comes before isEmpty, so a statement that was never initialized reports
		// false instead of failing.
		isValid = isValid && (profileNames != null) && !profileNames.isEmpty();
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(this, "isValid", new Boolean(isValid));
		}
		return isValid;
	}
}
