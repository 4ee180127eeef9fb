/*
 * Holds a profiler rule's parameters: an ordered list of profiler-params statements plus an
 * optional otherwise statement, both read from and written to DOM elements. initializeFromDOM
 * rebuilds both parts from the element's children, and generateContentsToDOM writes the list first
 * and the otherwise statement last. isValid, isProfileNameUnique and getProfiles read the list
 * through getProfilerParamsStatements. That getter adds one blank statement when the list is null
 * or empty, so those queries can add an element to the model. Each of these queries checks the
 * otherwise statement after the list.
 */
package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Vector;

import org.w3c.dom.Element;

public class ProfilerRuleParams extends AbstractRuleParams {

	private static final String copyright =
		"Licensed Materials - Property of Examplesoft"
			+ "\n\n5724-B88"
			+ "\n\n\u00A9 Copyright Examplesoft Ltd.  2001, 2002";

	// Class variables
	protected OtherwiseProfilerParamsStatement otherwiseProfilerParamsStatement;
	/**
	 * Elements are cast to ProfilerParamsStatement wherever they are read. The field stays null
	 * until it is initialized, set or fetched through the getter.
	 */
	protected Vector profilerParamsStatements;

	public boolean hasData() {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "hasData");
		// Reads the fields directly rather than through the getter, so no blank statement is added
		// here. Any non-empty list counts as data even if its statements are blank. The otherwise
		// statement counts only when it has data itself.
		boolean att_hasData =
			(otherwiseProfilerParamsStatement != null
				&& otherwiseProfilerParamsStatement.hasData())
				|| (profilerParamsStatements != null
					&& !profilerParamsStatements.isEmpty());
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(this, "hasData", new Boolean(att_hasData));
		}
		return att_hasData;
	}

	public void generateContentsToDOM(Element domElement) {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "generateContentsToDOM");
		// The null check is needed because the field is read directly.
		if (profilerParamsStatements != null) {
			for (int i = 0; i < profilerParamsStatements.size(); i++) {
				((ProfilerParamsStatement) profilerParamsStatements.elementAt(
					i)).generateToDOMParent(
					domElement);
			}
		}
		// Written after every list statement, so the otherwise element always follows them in the
		// parent.
		if (otherwiseProfilerParamsStatement != null) {
			((RuleArtifact) otherwiseProfilerParamsStatement)
				.generateToDOMParent(
				domElement);
		}
	}

	/**
	 * Returns the live Vector, so a caller's changes alter this object. It never returns an empty
	 * list: an empty or null list gains one new blank statement.
	 */
	public Vector getProfilerParamsStatements() {
		if (profilerParamsStatements == null) {
			profilerParamsStatements = new Vector();
		}
		if (profilerParamsStatements.size() == 0) {
			profilerParamsStatements.addElement(new ProfilerParamsStatement());
		}
		return profilerParamsStatements;
	}
	public OtherwiseProfilerParamsStatement getOtherwiseProfilerParamsStatement() {
		return otherwiseProfilerParamsStatement;
	}
	public void initializeFromDOM(Element domElement) {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "initializeFromDOM");
		// Replaces any earlier list, so initializing again discards previously held statements.
		profilerParamsStatements = new Vector();
		// if there are a bunch of profilerParamsStatement children, process each into a profilerParamsStatement
		Enumeration children =
			getDOMChildElements(domElement, "profilerParamsStatement")
				.elements();
		while (children.hasMoreElements()) {
			Element domChild = (Element) children.nextElement();
			ProfilerParamsStatement ppStmt = new ProfilerParamsStatement();
			profilerParamsStatements.addElement(ppStmt);
			ppStmt.initializeFromDOM(domChild);
		}
		// read the otherwise statement, if any
		Element otherwiseStmt =
			getDOMChildElement(domElement, "otherwiseProfilerParamsStatement");
		if (otherwiseStmt != null) {
			otherwiseProfilerParamsStatement =
				new OtherwiseProfilerParamsStatement();
			otherwiseProfilerParamsStatement.initializeFromDOM(otherwiseStmt);
		} else {
			// Clears an otherwise statement left from before when the element has no such child.
			otherwiseProfilerParamsStatement = null;
		}
	}
	public boolean isProfileNameUnique(String name) {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "isProfileNameUnique", name);
		//		check each profilerParamsStatement
		boolean isUnique = true;
		Enumeration pbStmts = getProfilerParamsStatements().elements();
		// Stops at the first statement that reports the name as taken. For example, if the first
		// of two statements returns false, the second is never asked. The name is unique only if
		// every statement and the otherwise statement agree.
		while (pbStmts.hasMoreElements() && isUnique) {
			ProfilerParamsStatement ppStmt =
				(ProfilerParamsStatement) pbStmts.nextElement();
			isUnique = isUnique && ppStmt.isProfileNameUnique(name);
		}
		OtherwiseProfilerParamsStatement ocps =
			getOtherwiseProfilerParamsStatement();
		if (ocps != null) {
			isUnique = isUnique && ocps.isProfileNameUnique(name);
		}
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(this, "isProfileNameUnique", new Boolean(isUnique));
		}
		return isUnique;
	}

	public boolean isValid() {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "isValid");
		//		Check each profilerParamsStatement is valid
		Enumeration pfStmts = getProfilerParamsStatements().elements();
		// The getter guarantees at least one element, so this starts true. An empty model is
		// therefore judged by the validity of the single blank statement the getter added.
		boolean isValid = pfStmts.hasMoreElements();

		while (isValid && pfStmts.hasMoreElements()) {
			ProfilerParamsStatement pfStmt =
				(ProfilerParamsStatement) pfStmts.nextElement();
			isValid = isValid && pfStmt.isValid();
		}
		OtherwiseProfilerParamsStatement ocps =
			getOtherwiseProfilerParamsStatement();
		if (ocps != null) {
			isValid = isValid && ocps.isValid();
		}
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(this, "isValid", new Boolean(isValid));
		}
		return isValid;
	}

	/**
	 * Sets the otherwiseProfilerParamsStatement value
	 * @param otherwiseProfilerParamsStatement otherwiseProfilerParamsStatement to use.
	 */
	public void setOtherwiseProfilerParamsStatement(OtherwiseProfilerParamsStatement otherwiseProfilerParamsStatement) {
		this.otherwiseProfilerParamsStatement = otherwiseProfilerParamsStatement;
	}

	/**
	 * Sets the profilerParamsStatements value.
	 * @param profilerParamsStatements The profilerParamsStatements to set
	 */
	public void setProfilerParamsStatements(Vector profilerParamsStatements) {
		this.profilerParamsStatements = profilerParamsStatements;
	}

	/**
	 * @return array of profile names being evaluated by these profilerParamsStatements.
	 */
	public String[] getProfiles() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getProfiles");
		}
		// The set merges duplicates, so two statements naming the same profile give one entry.
		// Null and empty profiles are skipped, and the order of the returned array is not defined.
		HashSet profiles = new HashSet();
		// add all profiles for each profilerParamsStatement
		Enumeration pbStmts = getProfilerParamsStatements().elements();
		while (pbStmts.hasMoreElements()) {
			ProfilerParamsStatement cps =
				(ProfilerParamsStatement) pbStmts.nextElement();
			String profile = cps.getProfile();
			if (profile != null && profile.length() > 0) {
				profiles.add(profile);
			}
		}
		OtherwiseProfilerParamsStatement ocps =
			getOtherwiseProfilerParamsStatement();
		if (ocps != null) {
			String profile = ocps.getProfile();
			if (profile != null && profile.length() > 0) {
				profiles.add(profile);
			}
		}
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(this, "getProfiles", profiles);
		}
		return (String[]) profiles.toArray(new String[0]);
	}

	/**
	 * Returns the String representing the XML tag used for this RuleArtifact
	 * @return String of XML tag name
	 */
	public String getDefaultTagName() {
		return "profilerParams";
	}
	
}
