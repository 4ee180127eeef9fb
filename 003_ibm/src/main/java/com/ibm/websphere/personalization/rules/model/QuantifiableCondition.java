package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * A condition comparing a left-side value with zero or more right-side values, the count being set
 * by the operation.
 */
public class QuantifiableCondition extends AbstractCondition {

	private static final String copyright =
		"Licensed Materials - Property of Examplesoft"
			+ "\n\n5724-B88"
			+ "\n\n\u00A9 Copyright Examplesoft Ltd.  2001, 2002";
	// Class variables
	protected StatementValue leftSide;
	protected QuantifiableOperation operation;
	protected Vector rightSide;
	// Cached class lookups used to compare type names
	static Class stringClass;
	static Class vectorClass;
	static Class enumerationClass;
	
	public String getDefaultTagName()
	{
	  return "quantifiable";
	}
	
	public String getContentName()
	{
	  return null;
	}
	
	public void generateContentsToDOM(Element domElement) {

		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "generateContentsToDOM");

		if (isValid()) {
			leftSide.generateToDOMParent(domElement);
			operation.generateToDOMParent(domElement);
			// Only as many right values as the operation takes are written; extra ones are dropped
			// from the output.
			for (int i = 0; i < operation.getNumberOfRightOperands(); i++) {
				((StatementValue) rightSide.get(i)).generateToDOMParent(domElement);
			}
		}
	}
	
	public void initializeFromDOM(Element domElement) {

		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "initializeFromDOM");

		rightSide = new Vector();
		leftSide = null;
		// Every child is cast to Element, so non-element nodes here would throw
		// ClassCastException.
		for (Element node = (Element) domElement.getFirstChild(); node != null;
			node = (Element) node.getNextSibling()) {
				if (node.getTagName().equals("value")) {
						// The first value element becomes the left side and all later ones
						// right-side operands; leftSide is cleared above, so re-initializing an
						// object starts again from the first value.
						if (leftSide == null) {
							leftSide = new StatementValue();
							leftSide.initializeFromDOM(node);
						} else {
							StatementValue rv = new StatementValue();
							rv.initializeFromDOM(node);
							rightSide.add(rv);
						}
		
					} else if (
						node.getTagName().equals("operation")){
					operation = new QuantifiableOperation();
					operation.initializeFromDOM(node);
				}
			}
	}

	/**
	 * Retrieve a statement valueobject that describes the property used on the left
	 * hand side of this quantifiable condition
	 * @return com.ibm.websphere.personalization.rules.model.StatementValue
	 */
	public StatementValue getLeftSide() {
		return leftSide;
	}
	/**
	 * Set a statement source, xml tag and, potentially its description, and type
	 * for the property being tested by this condition.
	 * @param newLeftSide StatementValue
	 */
	public void setLeftSide(StatementValue newLeftSide) {
		leftSide = newLeftSide;

		// Ensure that left and right sides still make sense
		resetInvalidValues();

	}
	
	/**
	 * Retrieves the current operation between the left side and the right side,
	 * falling back to the default operation when none is set.
	 * @return QuantifiableOperation being applied to the
	 * property and the value in this condition.
	 */
	public QuantifiableOperation getOperation() {
		// Replaces a missing or empty operation with the default, so this getter can change the
		// object and needs a left side to be set.
		if (operation == null || !operation.hasData()) {
			operation = (QuantifiableOperation) QuantifiableOperation.getDefaultOperation(
					getLeftSide().getPropertyTypeJava());
		}
		return operation;
	}

	/**
	 * Set the operation that is to be applied between this condition's property and
	 * value.
	 * @param newOperation QuantifiableOperation
	 */
	public void setOperation(QuantifiableOperation newOperation) {
		operation = newOperation;

		// Ensure that left and right sides still make sense
		resetInvalidValues();

	}

	/**
	 * Retrieves a vector of StatementValues that represents the right side operand
	 * for this condition.
	 * @return Vector of StatementValues that represents the right side operand
	 * for this condition.
	 */
	public Vector getRightSide() {
		return rightSide;
	}

	/**
	 * Sets the right side operand(s) for this condition.
	 * @param rightSideVector Vector of StatementValues that represents the right 
	 * side operand for this condition.
	 */
	public void setRightSide(Vector rightSideVector) {
		rightSide = rightSideVector;
	}

	public boolean hasData() {

		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "generateContentsToDOM");

		boolean hasData =
			((leftSide != null && leftSide.hasData()) ||
			(operation != null && operation.hasData()));
		// Right values are only checked when nothing else has data; in that case operation is null
		// or empty, so the operand count comes from it when set, else from the right values.
		if (!hasData && rightSide != null && rightSide.size() > 0) {
			for (int i = 0; i < (operation != null ? operation.getNumberOfRightOperands() : rightSide.size()); i++) {
				if (rightSide.get(i) != null){
					hasData |=
						((StatementValue) rightSide.get(i)).hasData();
				}
			}
			
		}
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(this, "generateContentsToDOM", new Boolean(hasData));
		}
		return hasData;
	}
	
	/**
	 * Perform validity checks on this object. For a quantifiable condition, 
	 * make sure that the left side, operation, and right side are all present
	 * and consistent.
	 * @return boolean value indicating whether or not this condition is valid.
	 */
	public boolean isValid() {

		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "isValid");

		boolean isValid = false;

		if (leftSide != null && leftSide.isValid()) {
			isValid = true;
		}

		// Validity needs a valid left side and a valid operation together.
		if (operation != null && operation.isValid()) 
		{
			isValid = isValid & true;
		}
		else
		{
			isValid = false;
		}

		if (isValid && operation.getNumberOfRightOperands() > 0) {
			// There must be at least as many right values as operands; extra values are allowed
			// and not checked.
			isValid = isValid & rightSide != null && rightSide.size() >= operation.getNumberOfRightOperands();
			int i = 0;
			while (isValid && i < operation.getNumberOfRightOperands()) 
			{
				isValid = isValid & ((RuleArtifact) rightSide.get(i)).isValid(); 
				i++;
			}	
		}

		

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(this, "isValid", new Boolean(isValid));
		}

		return isValid;
	}
	
	public String getLeftType()
	{
		String pType = leftSide.getPropertyTypeJava();
		// An object array name such as "[Ljava.lang.String;" is reduced to its element type
		// "java.lang.String".
		if (pType.startsWith("[L") && pType.endsWith(";")) {
			pType = pType.substring(2, pType.length() - 1);
		} else if (pType.equals("java.util.Vector")
				|| pType.equals("java.util.Enumeration")) {
			pType = (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass).getName();
		}
		return pType;
	}
	
	public String getOperationString()
	{
		return getOperation().getOperation();
	}
	
	public boolean hasMoreThanOneConditionStatement() {
		return false;
	}

	public boolean isConditionGroup() {
		return false;
	}
	/**
	 * Gives the type the right side must have for the current operation; reads the operation field
	 * directly, so it must be set.
	 */
	public String getTargetPropertyTypeJava() {
		String targetType = getLeftSide().getPropertyTypeJava();
		String operation = this.operation.getOperation();
		// For includedIn a non-String left type becomes an array: "java.lang.Integer" gives
		// "[Ljava.lang.Integer;".
		if ("includedIn".equals(operation)) {
			// a String stays a String, any other type is compared against an array of it
			Class stringClass = QuantifiableCondition.stringClass == null ? (QuantifiableCondition.stringClass = QuantifiableCondition
					.classForName("java.lang.String"))
					: QuantifiableCondition.stringClass;
			if (stringClass.getName().equals(targetType))
				return targetType;
			else
				return "[L" + targetType + ";";
		} else if ("includesAny".equals(operation)) {
			// includes any keeps the left side type
			return targetType;
		} else if ("includes".equals(operation)) {
			// targetType should be the type inside the array
			if (targetType.startsWith("[L") && targetType.endsWith(";")) {
				// Array of some object type
				targetType = targetType.substring(2, targetType.length() - 1);
			} else {
				// anything else is treated as a collection of Strings
				Class stringClass = QuantifiableCondition.stringClass == null ? (QuantifiableCondition.stringClass = QuantifiableCondition
						.classForName("java.lang.String"))
						: QuantifiableCondition.stringClass;
				targetType = stringClass.getName();
			}
		} else {
			if (targetType.startsWith("[L") && targetType.endsWith(";")) {
				// Array of some object type
				targetType = targetType.substring(2, targetType.length() - 1);
			} else {
				Class vectorClass = QuantifiableCondition.vectorClass == null ? (QuantifiableCondition.vectorClass = QuantifiableCondition
						.classForName("java.util.Vector"))
						: QuantifiableCondition.vectorClass;
				Class enumerationClass = QuantifiableCondition.enumerationClass == null ? (QuantifiableCondition.enumerationClass = QuantifiableCondition
						.classForName("java.util.Enumeration"))
						: QuantifiableCondition.enumerationClass;
				if (targetType.equals(vectorClass.getName())
						|| targetType.equals(enumerationClass.getName())) {
					Class stringClass = QuantifiableCondition.stringClass == null ? (QuantifiableCondition.stringClass = QuantifiableCondition
							.classForName("java.lang.String"))
							: QuantifiableCondition.stringClass;
					targetType = stringClass.getName();
				}
			}
		}
		return targetType;
	}
	
	public void resetInvalidValues() {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "resetInvalidValues");

		// Right values are only pruned when the condition is valid, so an invalid condition keeps
		// them all.
		if (isValid()) {
			String lType = leftSide.getPropertyTypeJava();

			// Drop right side values whose type no longer matches the left side;
			// iterate over a copy so removals do not skip elements
			for (Enumeration e = ((Vector) rightSide.clone()).elements(); e.hasMoreElements();) {

				StatementValue sv = (StatementValue) e.nextElement();
				String rType = sv.getPropertyTypeJava();
				// An untyped right value takes a type derived from the left side if its content
				// fits that type; otherwise it keeps no type and is likely removed below.
				if (rType == null || rType.equals("")) {
					Vector values = new Vector();
					values.add(sv);
					if (isValidValueForType(lType, values)) {
						if (lType.startsWith("[L")) {
							rType = lType.substring(2, lType.length() - 1);
						} else if (lType.equals("java.util.Vector")
								|| lType.equals("java.util.Enumeration")) {
							Class stringClass = QuantifiableCondition.stringClass == null ? (QuantifiableCondition.stringClass = QuantifiableCondition
									.classForName("java.lang.String"))
									: QuantifiableCondition.stringClass;
							rType = stringClass.getName();
						} else {
							rType = lType;
						}
					}
				}
				// Removes by equality from the real vector while iterating the clone.
				if (!(doTypesMatch(getFilteredPropertyTypesJava(), rType))) {
					rightSide.remove(sv);
				}
			}
		}
	}

	/**
	 * Failure to load a core class is turned into an Error, so callers need no checked exception
	 * handling.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
}
