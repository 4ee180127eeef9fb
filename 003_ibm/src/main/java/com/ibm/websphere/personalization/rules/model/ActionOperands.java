/*
 * Models the operands of an action condition as an arithmetic setting plus an ordered list of
 * child operands, which may be Resource, nested ActionOperands or Operands objects.
 * initializeFromDOM reads the arithmetic attribute and then builds one child per recognised child
 * element, and generateContentsToDOM writes the attribute back and emits the children in the same
 * order. getPropertyTypeJava takes the type of the first child that has one, while hasData and
 * isValid judge the arithmetic, the type and the children together.
 */
package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;

import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;

public class ActionOperands extends AbstractOperands {
	private static final String copyright = 
		  "Licensed Materials - Property of IBM\n\n"
		+ "5724-B88\n\n"
		+ "\u00a9 Copyright IBM Corp.  2001, 2002";	      

	/**
	 * Starts as "none", but initializeFromDOM replaces it with the attribute value, and DOM
	 * returns an empty string when that attribute is absent.
	 */
	protected String arithmetic = "none";

	// The resources and nested operands that make up this ActionOperands.
	protected java.util.Vector operands;

	/**
	 * Only setType sets this, and only hasData reads it.
	 */
	protected String type;

	public ActionOperands() {
		super();
		operands = new Vector();
	}
	
	public String getDefaultTagName() {
		return "actionOperands";
	}
	
	public void generateContentsToDOM(Element element) {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "generateContentsToDOM");
		// A null or empty arithmetic is written as "none". An element read without the attribute
		// therefore comes back out with arithmetic="none".
		if ((arithmetic == null) || (arithmetic.equals(""))) {
			element.setAttribute("arithmetic", "none");
		} else {
			element.setAttribute("arithmetic", arithmetic);	
		}

		Object[] operandsArray = operands.toArray();
		for (int i = 0; i < operandsArray.length; i++) {
			((RuleArtifact) operandsArray[i]).generateToDOMParent(element);
		}

	}

	public void initializeFromDOM(org.w3c.dom.Element element) {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "initializeFromDOM");
		Element el;
		arithmetic = element.getAttribute("arithmetic");
		el = (org.w3c.dom.Element) element.getFirstChild();

		// Children are added in document order to whatever the vector already holds, and elements
		// with other tags are skipped.
		while (el != null) {
			if (el.getTagName().equals("resource")) {
				Resource r = new Resource();
				r.initializeFromDOM(el);
				operands.add(r);
			} else if (el.getTagName().equals("actionOperands")) {
				ActionOperands ao = new ActionOperands();
				ao.initializeFromDOM(el);
				operands.add(ao);
			} else if (el.getTagName().equals("operands")) {
				Operands o = new Operands();
				o.initializeFromDOM(el);
				operands.add(o);
			}

			el = (Element) el.getNextSibling();
		}
	}
	
	public String getArithmetic() {
		return arithmetic;
	}
	
	public void setArithmetic(String arithmetic) {
		this.arithmetic = arithmetic;
	}
	
	/**	 
	 * @return java.util.Vector
	 */
	public java.util.Vector getOperands() {
		if (operands == null) 
			operands = new Vector();
	
		return operands;
	}
	
	public void setOperands(java.util.Vector operands) {
		this.operands = operands;
	}
	
	public String getPropertyTypeJava() {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "getPropertyTypeJava");

		String propertyTypeJava = null;

		// An empty list gives null. For [Resource typed "", Operands typed "java.lang.String"],
		// the first child is passed over and the result is "java.lang.String".
		if (!operands.isEmpty()) {

			Iterator it = operands.iterator();
			RuleArtifact current = null;
			
			// Use the first operand that yields a non-empty type.
			while (it.hasNext()) {
				current = (RuleArtifact) it.next();

				if (current instanceof AbstractOperands) {
					propertyTypeJava = ((AbstractOperands) current).getPropertyTypeJava();

				} else if (current instanceof Resource) {
					propertyTypeJava = ((Resource) current).getPropertyTypeJava();

				} else if (current instanceof StatementValue) {
					propertyTypeJava = ((StatementValue) current).getPropertyTypeJava();
				}

				if (propertyTypeJava == null || ("").equals(propertyTypeJava))
					continue;
				else
					break;
			}
		}
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(this, "getPropertyTypeJava", propertyTypeJava);
		return propertyTypeJava;
	}
	
	
	public void setType(String type) {
		this.type = type;
	}
	
	public boolean hasData() {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "hasData");
		boolean hasData = false;
		  
		// A non-empty arithmetic or type counts as data until a first child exists, and then that
		// child's hasData decides. A new instance keeps arithmetic "none" and has no children, so
		// it answers true.
		if ((arithmetic != null && !arithmetic.equals("")) ||
			(type != null && !type.equals(""))) {
			hasData = true;
			if (operands != null && !operands.isEmpty()) { 
				hasData = ((RuleArtifact) operands.elementAt(0)).hasData();
			}
		} 
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(this, "hasData", new Boolean(hasData));
		return hasData;

	}

	/**
	 * I determine if I am in a valid state.
	 * I am valid if I have an arithmetic string defined and I have
	 * at least one operand defined, and all my operands are valid.
	 */
	public boolean isValid() {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "isValid");

		// An arithmetic of "" fails here even when valid children are present. With arithmetic
		// "none" and two children, both children must be valid.
		boolean v = ((arithmetic != null) && (!"".equals(arithmetic)));

		v = (v && (operands != null) && (!operands.isEmpty()));

		if (v) {
			for (int i=0; i<operands.size(); i++) {
				v &= ((RuleArtifact)operands.elementAt(i)).isValid();
			}
		}

		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(this, "isValid", new Boolean(v));
		return v;
	}

}
