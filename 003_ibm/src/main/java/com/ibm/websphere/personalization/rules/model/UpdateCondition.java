package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Object representation of an "updateActionCondition" element.
 *
 */
public class UpdateCondition extends AbstractCondition  {
  private static final String copyright = "Licensed Materials - Property of Examplesoft\n\n5724-B88\n\n\u00a9 Copyright Examplesoft Ltd.  2001, 2002";

  protected StatementValue updateAttribute;
  protected UpdateOperation operation;
  protected Operands value;

  public UpdateCondition() {
    super();
  }

  /**
   * Return the default operation string 
   *
   * @return String operation string
   */

  public String getDefaultOperation() {
      return UpdateOperation.getDefaultOperation();
  }

   /**
    * Return the name of this object type for DOM generation
    *
    * @return String tag
    */
   public String getDefaultTagName() {
       return "updateActionCondition";
   }

  /**
   * Return the name of the content for which this condition applies
   *
   * @return String name of content 
   */

  public String getContentName() {
      String rc = updateAttribute.getBeanName();
      if (rc == null) {
          rc = "";
      }
      return rc;
  }

/**
 * initialize the UpdateCondition and its composite attributes from a given parent DOM 
 * @param parentElem org.w3c.dom.Element
 */
public void initializeFromDOM(Element parentElem) {

 if (Logger.isTraceEnabled(Logger.ENTRY)) {
       Logger.traceEntry(this,"initializeFromDOM");
 }


    // create the update attribute, the operation and the operands

	updateAttribute = new StatementValue();
    operation = new UpdateOperation();
    value = new Operands();

    // Only element children are read; text nodes, such as whitespace, are skipped.
    Node childNode = parentElem.getFirstChild();
    while (childNode != null) {
        if (!(childNode instanceof Element)) {
            childNode = childNode.getNextSibling();
            continue;
        }
        Element childElem = (Element)childNode;
        // Children are matched by tag and may appear in any order. Unknown tags are skipped, and a
        // missing child leaves its fresh default object in place.
        if (childElem.getTagName().equals("value")) {
            updateAttribute.initializeFromDOM(childElem);
        } else if(childElem.getTagName().equals("updateOperation")) {
            operation.initializeFromDOM(childElem);
        } else if(childElem.getTagName().equals("operands")) {
            value.initializeFromDOM(childElem);
        }
        childNode = childElem.getNextSibling();
    }

}

/**
 * Generates a DOM for this UpdateAcionCondition and its composite attributes
 * @param parentElem org.w3c.dom.Element
 */
public void generateContentsToDOM(Element parentElem) {
  if (Logger.isTraceEnabled(Logger.ENTRY)) {
        Logger.traceEntry(this,"generateContentsToDOM");
  }

  // Nothing is written for an invalid condition, so a half-entered condition vanishes on save.
  if (isValid()) {
      updateAttribute.generateToDOMParent(parentElem);
      operation.generateToDOMParent(parentElem);
      // Operands are written only when the operation takes a right operand, and only if they hold
      // data.
      if (operation.getNumberOfRightOperands() > 0) {
          if (value!=null && value.hasData()) {
              value.generateToDOMParent(parentElem);
          }
      }
  }
}

/**
 * return the Operation for this UpdateCondition
 *
 * @return UpdateOperation
 */
public UpdateOperation getOperation() {
 
  if (Logger.isTraceEnabled(Logger.ENTRY)) {
       Logger.traceEntry(this,"getOperation");
  }
  if (operation==null) {
  		operation = new UpdateOperation();
  		// A lazily created operation gets the default operation string.
  		operation.setOperation(UpdateOperation.getDefaultOperation());
  }
  if (Logger.isTraceEnabled(Logger.ENTRY)) {
       Logger.traceEntry(this,"getOperation",operation);
  }
  return operation;
}

/**
 * Set the operation for this UpdateCondition
 *
 * @param o UpdateOperation
 */

public void setOperation(UpdateOperation o) {
	operation = o;
    // Changing the operation can change the expected value type, so values that no longer fit are
    // dropped.
    resetInvalidValues();
}

/**
 * Return the current operation string. 
 */

public String getOperationString() {
    return operation.getOperation();
}

/**
 * Set the operation using a string for this UpdateCondition
 *
 * @param s String to indicate the type of operation
 */
public void setOperationString(String s) {
    operation.setOperation(s);
}


public StatementValue getUpdateAttribute() {
  return updateAttribute;
}



public void setUpdateAttribute(StatementValue value) {
    updateAttribute = value;
    resetInvalidValues();
}


public Operands getValue() {
  return value;
}



public void setValue(Operands opds) {
  value = opds;
}

/**
 * Determine target property type java from attribute and op
 * value is type matched to the return value of op.
 *  e.g. remove on a vector, built in class, the returnType will be the
 *       component class of the array.
 *       java.lang.String[] => reutrn "java.lang.String"
 * 
 * @return String containing a class name (e.g "java.lang.String")
 */

public String getTargetPropertyTypeJava() {

    String pTypeJava = updateAttribute.getPropertyTypeJava();

    String op = operation.getOperation();
    String targetPropertyType = pTypeJava;
    if ("remove".equals(op) || "append".equals(op) || "prepend".equals(op)) {
       // "[L...;" is the JVM name of an object array, so list operations act on its component
       // type. For example, "[Ljava.lang.String;" gives "java.lang.String". A non-array type falls
       // back to String.
       if (pTypeJava.startsWith("[L") && pTypeJava.endsWith(";")) {
          targetPropertyType = pTypeJava.substring(2,pTypeJava.length()-1);
       } else {
          if (stringClass == null) {
             stringClass = classForName("java.lang.String");
          }
          targetPropertyType = stringClass.getName();
       }
    }
    return targetPropertyType;
}

public void resetInvalidValues() {
    if (Logger.isTraceEnabled(Logger.ENTRY)) {
        Logger.traceEntry(this,"resetInvalidValues");
    }

    // test to see if the value is still valid if we have an operation
    // and a value
    if (isValid() && this.value!=null) {
       String leftPTypeJava = updateAttribute.getPropertyTypeJava();
       String valPTypeJava = value.getPropertyTypeJava();

       // The operand's type is inferred from the attribute's type only when the operand does not
       // declare one.
       if (valPTypeJava==null || valPTypeJava.equals("")) {
           // value type isn't determined, determine it.
           if (isValidValueForType(leftPTypeJava,value.getOperands())) {
               // determine the right property type java for a given left type java
        	   if (leftPTypeJava.startsWith("[L")) {
                   valPTypeJava = leftPTypeJava.substring(2,leftPTypeJava.length()-1);
               } else if (leftPTypeJava.equals("java.util.Vector") || leftPTypeJava.equals("java.util.Enumeration") ) {
                   if (stringClass == null) {
                      stringClass = classForName("java.lang.String");
                   }
                   valPTypeJava = stringClass.getName();

               } else {
                   valPTypeJava = leftPTypeJava;
               }
           }
       }

       // check to see if the type of the selected item is one that we are looking for
       // or not.

       if (!this.doTypesMatch(getFilteredPropertyTypesJava(),valPTypeJava)) {
           // the value no longer fits the attribute type, drop it.
           value=null;
      }
    }

}

  /**
   * Does this artifact or any of its descendants have data?  Used for evaluating data present
   * in a rule.
   */
  public boolean hasData() {

     if (Logger.isTraceEnabled(Logger.ENTRY)) {
        Logger.traceEntry(this,"hasData");
     }

    boolean hasData = false;	

    // Check the context attribute
    if (updateAttribute != null) {
      hasData = updateAttribute.hasData();
    }

    // Check the operation
    if (operation != null && !hasData) {
      hasData = operation.hasData();
    }

    // Check if it has data
    if (value != null && !hasData) {
      hasData = value.hasData();
    }

     if (Logger.isTraceEnabled(Logger.EXIT)) {
        Logger.traceExit(this,"hasData",new Boolean(hasData));
     }

    return hasData;
  }

  /**
   * Return whether this condition is complete and valid, meaning that information was
   * properly entered in all its components.
   *
   * @return boolean True if the artifact is valid, false otherwise
   */
  public boolean isValid() {
    if (Logger.isTraceEnabled(Logger.ENTRY)) {
        Logger.traceEntry(this,"isValid");
    }

    // First, check whether we have the context and operation objects
    boolean isValid = (updateAttribute != null && updateAttribute.isValid());

    isValid = isValid && (operation != null && operation.isValid());

    // Check the value if there is at least one operand.
    // Hypothesis: in the case of unary operations, if a value is present,
    // it was added by the user, e.gm. for date operations.  It will simply
    // be ignored.
    if (isValid && operation.getNumberOfRightOperands() > 0) {
      isValid = (isValid && (value != null && value.isValid()));
    }

    if (Logger.isTraceEnabled(Logger.EXIT)) {
        Logger.traceExit(this,"isValid",new Boolean(isValid));
    }

    return isValid;
  }

  /*
   * An update condition may contain only one condition statement.
   *
   * @return indicate if more than one condition statement is contained
   */
  public boolean hasMoreThanOneConditionStatement() {
      return false;
  }

  /**
   * Return false; update condition is not a condition group
   */
  public boolean isConditionGroup() {
  	return false;
  }

  /**
   * Return left hand side property Type of URC
   *
   * @return String contains property type of left hand side
   */

  public String getLeftType() {
      return getUpdateAttribute().getPropertyTypeJava();
  }

  static Class stringClass;

  static Class classForName(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch (ClassNotFoundException ee)
    {
      // Convert the exception into an Error.
      throw new NoClassDefFoundError(ee.getMessage());
    }
  }

}
