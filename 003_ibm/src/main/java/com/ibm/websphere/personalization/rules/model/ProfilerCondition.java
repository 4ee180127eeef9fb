/*
 * Models a condition of the form left operands, operation, right operands, and moves it to and
 * from a DOM element. initializeFromDOM assigns the first "operands" child to the left side and
 * every later one to the right list. The "operation" child configures the operation. The
 * operation's getNumberOfRightOperands decides how many right operands are written out and checked
 * by isValid. Changing the left side or the operation through the setters runs resetInvalidValues.
 * That call infers missing types on the right operands and drops those whose types do not fit.
 */
package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Element;

public class ProfilerCondition extends AbstractCondition
{

	/**
	 * The single left-hand side, usually the property being tested.
	 */
	protected Operands leftOperands;

	protected Operation operation;

	/**
	 * Holds Operands objects, in the order their elements appeared.
	 */
	protected Vector rightOperands;

	private final static String copyright =
		"Licensed Materials - Property of Example Corp"
			+ "\n\n5724-B88\n\n"
			+ "\u00a9 Copyright Example Corp.  2001, 2002";

	public String getDefaultTagName()
	{
		return "profilerCondition";
	}

	public String getContentName()
	{
		return null;
	}

	public boolean hasMoreThanOneConditionStatement()
	{
		return false;
	}

	public boolean isConditionGroup()
	{
		return false;
	}

	public void generateContentsToDOM(Element elem)
	{

		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "generateContentsToDOM");

		// Requires leftOperands and operation to be set; both are written before any right
		// operands.
		leftOperands.generateToDOMParent(elem);
		operation.generateToDOMParent(elem);

		// Right operands are written only when the list is non-empty and its first entry has data.
		// Then exactly getNumberOfRightOperands entries are written, so the list must hold at
		// least that many.
		if (!((rightOperands == null)
			|| rightOperands.isEmpty()
			|| !((Operands) rightOperands.firstElement()).hasData()))
		{
			for (int i = 0; i < operation.getNumberOfRightOperands(); ++i)
			{
				((RuleArtifact) rightOperands.elementAt(i)).generateToDOMParent(elem);
			}

		}

	}

	public void initializeFromDOM(Element elem)
	{

		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "initializeFromDOM");

		// Starts over with a new left side, operation and right-operand list.
		leftOperands = null;
		operation = new Operation();
		rightOperands = new Vector();

		// Children are taken in document order. With three "operands" children, the first becomes
		// leftOperands and the other two fill rightOperands as entries 0 and 1.
		for (Element child = (Element) elem.getFirstChild();
			child != null;
			child = (Element) child.getNextSibling())
		{
			if (child.getTagName().equals("operands"))
			{
				if (leftOperands == null)
				{
					leftOperands = new Operands();
					leftOperands.initializeFromDOM(child);
				}
				else
				{
					Operands o = new Operands();
					((RuleArtifact) o).initializeFromDOM(child);
					rightOperands.add(o);
				}
			}
			else if (child.getTagName().equals("operation"))
			{
				operation.initializeFromDOM(child);
			}
		}
	}
	/**
	 * Derives the type a right-hand value must have from the left type and the operation. For
	 * "includedIn", "java.lang.Integer" becomes the array descriptor "[Ljava.lang.Integer;", while
	 * String stays as is. For "includes", "[Ljava.lang.String;" is cut to "java.lang.String", and
	 * any non-array left type yields "java.lang.String". Every other operation keeps the left
	 * type.
	 */
	public String getTargetPropertyTypeJava()
	{
		String pTypeJava = getLeftOperands().getPropertyTypeJava();
		String op = operation.getOperation();

		if ("includedIn".equals(op))
		{
			if ("java.lang.String".equals(pTypeJava))
				return pTypeJava;
			else
				return "[" + "L" + pTypeJava + ";";
		}
		else if ("includesAny".equals(op))
		{
			return pTypeJava;
		}
		else if ("includes".equals(op))
		{
			if (pTypeJava.startsWith("[" + "L") && pTypeJava.endsWith(";"))
			{
				return pTypeJava.substring(2, pTypeJava.length() - 1);
			}
			else
			{
				return "java.lang.String";
			}
		}

		return pTypeJava;
	}
	public void resetInvalidValues()
	{
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "resetInvalidValues");

		// Nothing is inferred or removed unless the whole condition is valid.
		if (isValid())
		{
			String leftPTypeJava = leftOperands.getPropertyTypeJava();

			for (Enumeration e = ((Vector) this.getRightOperands().clone()).elements();
				e.hasMoreElements();
				)
			{
				Operands val = (Operands) e.nextElement();
				String valPTypeJava = val.getPropertyTypeJava();
				// An untyped value that is valid for the left type gets one inferred. Given
				// "[Ljava.lang.Long;" it becomes "java.lang.Long"; given a Vector or Enumeration
				// it becomes String; otherwise it copies the left type.
				if ((valPTypeJava == null || valPTypeJava.equals(""))
					&& isValidValueForType(leftPTypeJava, val.getOperands()))
				{
					if (leftPTypeJava.startsWith("[" + "L"))
					{
						valPTypeJava = leftPTypeJava.substring(2, leftPTypeJava.length() - 1);
					}
					else if (
						leftPTypeJava.equals("java.util.Vector")
							|| leftPTypeJava.equals("java.util.Enumeration"))
						valPTypeJava =
							((stringClass != null)
								? stringClass
								: (stringClass = classForName("java.lang.String")))
								.getName();
					else
						valPTypeJava = leftPTypeJava;
				}

				// Values are removed from the vector itself while the loop walks a copy, so every
				// value is checked.
				if (!doTypesMatch(getFilteredPropertyTypesJava(), valPTypeJava))
				{
					// Removal goes through equals, so among equal values the first in the vector
					// is the one removed.
					rightOperands.remove(val);
				}
			}
		}

	}
	/**
	 * @return com.ibm.websphere.personalization.rules.model.Operands
	 */
	public Operands getLeftOperands()
	{
		return leftOperands;
	}
	/**
	 * @return com.ibm.websphere.personalization.rules.model.Operation
	 */
	public Operation getOperation()
	{
		// A missing operation is created here with its default, so this getter never returns null.
		if (operation == null)
		{
			operation = new Operation();
			operation.setOperation(operation.getDefaultOperation());
		}

		return operation;
	}
	/**
	 * @return java.util.Vector
	 */
	public Vector getRightOperands()
	{
		if (rightOperands == null)
		{
			rightOperands = new Vector();
		}

		return rightOperands;
	}
	/**
	 * @param newLeftOperand com.ibm.websphere.personalization.rules.model.Operands
	 */
	public void setLeftOperands(Operands newLeftOperand)
	{
		this.leftOperands = newLeftOperand;
		// Right operands typed for the old left side are rechecked and may be dropped.
		resetInvalidValues();
	}
	/**
	 * @param newOperation com.ibm.websphere.personalization.rules.model.Operation
	 */
	public void setOperation(Operation newOperation)
	{
		this.operation = newOperation;
		resetInvalidValues();
	}
	/**
	 * @param newRightOperands java.util.Vector
	 */
	public void setRightOperands(Vector newRightOperands)
	{
		// Unlike the other setters, this assigns the list without running resetInvalidValues.
		this.rightOperands = newRightOperands;
	}

	public String getSourcePropertyTypeJava()
	{
		return getLeftOperands().getPropertyTypeJava();
	}

	public String getSourcePropertyName()
	{
		// A property name is reported only when the left side holds exactly one operand.
		if (getLeftOperands() != null && getLeftOperands().getOperands().size() == 1)
		{
			return ((Operand) getLeftOperands().getOperands().firstElement())
				.getPropertyName();
		}

		return null;
	}
	
	public boolean hasData() {

		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "hasData");
		// Any one of the three parts having data is enough; on the right side only the first entry
		// is checked, and only when it is an Operands.
		boolean val = (leftOperands != null && leftOperands.hasData() ||
			operation != null && operation.hasData());

		if (!val) {			
				
			if (rightOperands != null && !rightOperands.isEmpty() && rightOperands.elementAt(0) instanceof Operands) {
				Operands oP = (Operands) rightOperands.elementAt(0);
				val = oP.hasData();
			}
		}
		
			
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(this, "hasData", new Boolean(val));
		return val;
	}
	
	public boolean isValid()
	{
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "isValid");
		boolean valid =
			(leftOperands != null
				&& ((RuleArtifact) leftOperands).isValid()
				&& operation != null
				&& ((RuleArtifact) operation).isValid());

		// The operation's required right operands must all be present and valid
		if (valid)
		{
			if (operation.getNumberOfRightOperands() > 0)
			{
				// The list may hold extra entries, but only the first getNumberOfRightOperands of
				// them are validated.
				valid = rightOperands != null && rightOperands.size() >= operation.getNumberOfRightOperands();

				for (int i = 0; valid && i < operation.getNumberOfRightOperands(); ++i)
					valid = valid && ((RuleArtifact) rightOperands.get(i)).isValid();

			}
		}
	
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(this, "isValid", new Boolean(valid));			
		return valid;
	}
	/**
	* @see ProfilerCondition#getLeftOperands()
	*/
	public String getLeftType()
	{
		return leftOperands.getPropertyTypeJava();
	}
	/**
	* @see ProfilerCondition#getOperation()
	*/
	public String getOperationString()
	{
		return this.operation.getOperation();
	}

	/**
	 * Caches the Class for String after first use, so resetInvalidValues looks it up only once.
	 */
	static Class stringClass;
	    static Class classForName(String s)
	    {
	        try
	        {
	            return Class.forName(s);
	        }

	        catch(ClassNotFoundException e)
	        {
	                        // A missing class is rethrown as an Error keeping the original
	                        // message, so callers need no checked exception.
	                        throw new NoClassDefFoundError(e.getMessage());
	        }
	    }


}
