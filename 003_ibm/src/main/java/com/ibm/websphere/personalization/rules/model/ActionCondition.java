package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 *  An action condition is a possibly compound condition that applies to 
 *  an action.
 */
public class ActionCondition extends AbstractCondition {
	private static final String copyright = 
		  "Licensed Materials - Property of IBM\n\n"
		+ "5724-B88\n\n"
		+ "\u00a9 Copyright IBM Corp.  2001, 2002";	      

	protected com.ibm.websphere.personalization.rules.model.ActionOperands actionOperands;
	protected com.ibm.websphere.personalization.rules.model.Operation operation;
	protected java.util.Vector operands;

	/**
	 * Answers a name for the tag that represents this class in XML representation.
	 * This value is used to find the appropriate sub-class when reconstructing from XML.
	 */
	public String getDefaultTagName() {
		return "actionCondition";
	}

	public String getContentName() {
		return null;
	}

	public boolean hasMoreThanOneConditionStatement() {
		return false;
	}

	public boolean isConditionGroup() {
		return false;
	}

/**
 * Writes the action operands, the operation and the right operands into the given element.
 * @param element org.w3c.dom.Element
 */

public void generateContentsToDOM(Element element) {
	if (Logger.isTraceEnabled(Logger.ENTRY))
		Logger.traceEntry(this, "generateContentsToDOM");
	if (actionOperands != null) {
		((RuleArtifact) actionOperands).generateToDOMParent(element);
	}
	if (operation != null) {
		((RuleArtifact) operation).generateToDOMParent(element);
	}

	// The first right operand serves as the sign that right operands carry data; when it has none,
	// none are written.
	if ((operands != null) && (!operands.isEmpty()) && ((Operands) operands.firstElement()).hasData()) {
		// The loop runs to the count the operation requires, capped at the vector's size, so any
		// extra stored operands are left out.
		for (int i = 0; i < Math.min(operation.getNumberOfRightOperands(), operands.size()); i++) {
			((RuleArtifact) operands.elementAt(i)).generateToDOMParent(element);
		}
	}
}
/**
 * @param element org.w3c.dom.Element
 */
public void initializeFromDOM(Element element) {
	if (Logger.isTraceEnabled(Logger.ENTRY))
		Logger.traceEntry(this, "initializeFromDOM");
	Element el;

	// A fresh operation and operand list come first, so values from an earlier load never mix with
	// this one.
	operation = new Operation();
	operands = new Vector();
	actionOperands = null;

	// The casts assume every child node is an element; a text or comment node between tags throws
	// ClassCastException.
	el = (Element) element.getFirstChild();

	while (el != null) {

		// The first actionOperands child becomes the left side; any later ones are treated as
		// right operands, in document order.
		if (el.getTagName().equals("actionOperands")) {
			if (actionOperands == null) {
				actionOperands = new ActionOperands();
				actionOperands.initializeFromDOM(el);
			} else {
				ActionOperands ao = new ActionOperands();
				ao.initializeFromDOM(el);
				operands.add(ao);
			}
		} else if (el.getTagName().equals("operation")) {
			operation.initializeFromDOM(el);
		} else if (el.getTagName().equals("operands")) {
			Operands op = new Operands();
			op.initializeFromDOM(el);
			operands.add(op);
		}

		el = (Element) el.getNextSibling();

	}

}
	/**
	 *  I get the Java Operands Property Type. I am useful in 
	 *  determination of the data type of this condition's left hand operand, 
	 *  as used by visitors. I handle constructing the right operand type for
	 *  non-leftOperand based operations. (for example, includedIn and includesAny)
	 */
	public String getTargetPropertyTypeJava() {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "getTargetPropertyTypeJava");

		String newPropertyTypeJava;
		// Throws NullPointerException if actionOperands or operation is unset; callers should
		// check isValid first.
		String pTypeJava = actionOperands.getPropertyTypeJava();
		newPropertyTypeJava = pTypeJava;
		String op = operation.getOperation();

		// For includedIn, the right side is an array of the left type, as in "java.lang.Integer"
		// giving "[Ljava.lang.Integer;"; a String left side stays String.
		if ("includedIn".equals(op)) {
			if ("java.lang.String".equals(pTypeJava)) {
				newPropertyTypeJava = pTypeJava;
			} else {
				newPropertyTypeJava = "[L" + pTypeJava + ";";
			}

		} else if ("includesAny".equals(op)) {
			newPropertyTypeJava = pTypeJava;

		} else if ("includes".equals(op)) {
			// For includes, an array type yields its element type, as in "[Ljava.lang.Long;"
			// giving "java.lang.Long"; any other left type falls back to String.
			if (pTypeJava.startsWith("[L") && pTypeJava.endsWith(";")) {
				newPropertyTypeJava = pTypeJava.substring(2, pTypeJava.length() - 1);
			} else {
				newPropertyTypeJava = classForName("java.lang.String").getName();
			}

		} else {
			newPropertyTypeJava = pTypeJava;
		}

		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(this, "getTargetPropertyTypeJava", newPropertyTypeJava);
		return newPropertyTypeJava;
	}

/**
 *  I reset invalid values of the values types for this ActionCondition.

 */

public void resetInvalidValues() {
	if (Logger.isTraceEnabled(Logger.ENTRY))
		Logger.traceEntry(this, "resetInvalidValues");
	// An invalid condition is left as is, since the type lookups below need a valid left side and
	// operation.
	if (!this.isValid()) {
		return;
	}
	String leftPTypeJava = actionOperands.getPropertyTypeJava();
	String valPTypeJava;
	Operands val;
	for (Enumeration enumeration = ((Vector) getOperands().clone()).elements(); enumeration.hasMoreElements();) {
		val = (Operands) enumeration.nextElement();

		valPTypeJava = val.getPropertyTypeJava();

		// An operand with no stored type borrows one from the left side, but only when its values
		// fit that type.
		if (valPTypeJava == null || valPTypeJava.equals("")) {
			if (isValidValueForType(leftPTypeJava, val.getOperands())) {
				if (leftPTypeJava.startsWith("[L")) {
					valPTypeJava = leftPTypeJava.substring(2, leftPTypeJava.length() - 1);
				} else if (
					leftPTypeJava.equals("java.util.Vector") || leftPTypeJava.equals("java.util.Enumeration")) {
					valPTypeJava = classForName("java.lang.String").getName();
				} else {
					valPTypeJava = leftPTypeJava;
				}
			}
		}

		// The Enumeration walks a copy of the vector, so removing from the vector skips no
		// element.
		if (!doTypesMatch(getFilteredPropertyTypesJava(), valPTypeJava)) {
			operands.remove(val);
		}

	}
}
/**
 * @return com.ibm.websphere.personalization.rules.model.ActionOperands
 */
public com.ibm.websphere.personalization.rules.model.ActionOperands getActionOperands() {
	return actionOperands;
}
/**
 * @param newActionOperands com.ibm.websphere.personalization.rules.model.ActionOperands
 */
public void setActionOperands(com.ibm.websphere.personalization.rules.model.ActionOperands newActionOperands) {
	actionOperands = newActionOperands;

	// Changing the left side can make existing right operands of the wrong type, so they are
	// pruned at once.
	resetInvalidValues();

}
/**
 * @return java.util.Vector
 */
public java.util.Vector getOperands() {
	if (operands == null) {
		operands = new Vector();
	}

	return operands;
}
/**
 * @param newOperands java.util.Vector
 */
public void setOperands(Vector newOperands) {

	operands = newOperands;
}
/**
 * @return com.ibm.websphere.personalization.rules.model.Operation
 */
public Operation getOperation() {
	// Lazily builds an operation set to its default, so isValid never sees null here.
	if (operation == null) {
		operation = new Operation();
		operation.setOperation(operation.getDefaultOperation());
	}

	return operation;
}
/**
 * Sets the operation.
 * @param newOperation The operation to set
 */
public void setOperation(Operation newOperation) {
	operation = newOperation;
	// Changing the operation changes the expected right type, so existing right operands are
	// pruned.
	this.resetInvalidValues();
}
	public boolean hasData() {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "hasData");
		boolean hasData = false;

		if (actionOperands != null) {
			hasData = actionOperands.hasData();
		}
		if ((operation != null) && (!hasData)) {
			hasData = operation.hasData();
		}

		// Only the first right operand is consulted, and only when neither left side nor operation
		// has data.
		if ((operands != null) && (!operands.isEmpty()) && (!hasData)) {
			hasData = (((RuleArtifact) operands.elementAt(0)).hasData() ? true : false);
		}
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(this, "hasData", new Boolean(hasData));
		return hasData;

	}
	/**
	 * I determine if I am in a valid state.
	 * 
	 * I am valid if my actionOperand and operation fields are valid. An operands element -- if
	 * required -- is necessary as well.
	 */
	public boolean isValid() {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "isValid");

		boolean valid = ((actionOperands != null) && (actionOperands.isValid()) && (getOperation() != null));

		// Right operands are needed only when the operation asks for some; then the first one must
		// exist and be valid.
		if (valid && getOperation().getNumberOfRightOperands() > 0) {
			valid = ((operands != null) && (!operands.isEmpty()) && (((RuleArtifact) operands.firstElement()).isValid()));
		}

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(this, "isValid", new Boolean(valid));
		}

		return valid;
	}

	

	public String getLeftType() {
		return actionOperands.getPropertyTypeJava();
	}

	public String getOperationString() {
		return operation.getOperation();
	}

	// Looks up a class by name, rethrowing a missing class as an error.
	static Class classForName(String name) {
		// A missing class is turned into an error so callers need not handle a checked exception.
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}

	}
}
