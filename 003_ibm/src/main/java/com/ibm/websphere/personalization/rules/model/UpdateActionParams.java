package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Object representation of an "updateActionParams" element.
 */
public class UpdateActionParams extends ActionTypeParams {

  private static final String copyright = "Licensed Materials - Property of Examplesoft\n\n5724-B88\n\n\u00a9 Copyright Examplesoft Ltd.  2001, 2002";

  protected Vector updateActionConditions;       // List of UpdateCondition
public UpdateActionParams() {
  super();
}


/**
 * Creates subelements if present into the given parent DOM element 
 */

public void generateContentsToDOM(Element parentElem) {
 if (Logger.isTraceEnabled(Logger.ENTRY)) {
       Logger.traceEntry(this,"generateContentsToDOM");
 }

  // The superclass output is written first, so the condition elements follow it inside parentElem.
  super.generateContentsToDOM(parentElem);

  Vector v = getUpdateConditions();
  if (v!=null) {
    Enumeration e = v.elements();
    while(e.hasMoreElements()) {
      UpdateCondition ua = (UpdateCondition)e.nextElement();
      ua.generateToDOMParent(parentElem);
    }
  }
}

/**
 * Return the Contentname which is to be updated by this Action
 *
 * @return String name of content to update
 */

public String getContentName() {
      String rc = "";

      Vector v = getUpdateConditions();
      // Only the first condition is consulted; it is assumed that all conditions target the same
      // content. An element of another type is ignored and "" is returned.
      if (v.size()>0) {
          try {
          UpdateCondition uac = (UpdateCondition)v.firstElement();
          rc = uac.getContentName();
          } catch (ClassCastException e) {
          }
      }

      return rc;
}

/**
 * Return the updateActionConditions that belong to this action
 *
 * @return Vector of UpdateCondition attributes
 */
public Vector getUpdateConditions() {
  if (Logger.isTraceEnabled(Logger.ENTRY)) {
    Logger.traceEntry(this, "getUpdateConditions");
  }

  // The list is created lazily, so callers never get null from this getter, although
  // setUpdateConditions can still store null.
  if (updateActionConditions == null) {
    updateActionConditions = new Vector();
  }

  if (Logger.isTraceEnabled(Logger.EXIT)) {
    Logger.traceExit(this,"getUpdateConditions", updateActionConditions);
  }
  return updateActionConditions;
}

/**
 * Return whether the contents of this artifact or of one of its attributes
 *            has data.
 *
 * @return boolean hasData; true if there is data
 * 
 */
public boolean hasData() {
  if (Logger.isTraceEnabled(Logger.ENTRY)) {
    Logger.traceEntry(this,"hasData");
  }

  boolean hasData = false;
  Enumeration e = getUpdateConditions().elements();
  while (e.hasMoreElements() && !hasData) {
    hasData = hasData || ((UpdateCondition)e.nextElement()).hasData();
  }

  if (Logger.isTraceEnabled(Logger.EXIT)) {
    Logger.traceExit(this,"hasData", new Boolean(hasData));
  }

  return hasData;
}

/**
 * initialize the UpdateActionParams and its composite attributes from a 
 *    given parent DOM 
 * @param parentElem org.w3c.dom.Element
 */
public void initializeFromDOM(Element parentElem) {

 if (Logger.isTraceEnabled(Logger.ENTRY)) {
       Logger.traceEntry(this,"initializeFromDOM");
 }

  super.initializeFromDOM(parentElem);

  // Replaced, not appended to, so a repeated load drops earlier conditions.
  updateActionConditions = new Vector();

  // Restore all update conditions.

  Enumeration e = getDOMChildElements(parentElem, "updateActionCondition").elements();
  while(e.hasMoreElements()) {
    Element el = (Element)e.nextElement();
    UpdateCondition uas = new UpdateCondition();
    // The condition is added before it is initialized, so a failure during initialization leaves a
    // partly built entry in the list.
    updateActionConditions.addElement(uas);
    uas.initializeFromDOM(el);
  }

}

/**
 * Check if these params hold at least one condition and all of them are valid
 *
 * @return boolean indicates if the UpdateActionParams are valid
 */
public boolean isValid() {
 if (Logger.isTraceEnabled(Logger.ENTRY)) {
       Logger.traceEntry(this,"isValid");
 }

  Vector v = getUpdateConditions();
  // An empty list is invalid: an update action needs at least one condition.
  boolean isValid = v.size()>0;
  Enumeration e = v.elements();
  while (isValid && e.hasMoreElements()) {
  	UpdateCondition uac  = (UpdateCondition)e.nextElement();
  	isValid = isValid && uac.isValid();
  }

  if (Logger.isTraceEnabled(Logger.EXIT)) {
       Logger.traceExit(this,"isValid",new Boolean(isValid));
  }
  return isValid;
} 

   public String getDefaultTagName() {
       return "updateActionParams";
   }

   public String getActionType() {
       return "update";
   }

/**
 * Set the updateActionConditions for this UpdateActionParams
 *
 * @param v Vector of UpdateCondition
 */
public void setUpdateConditions(Vector v) {
  updateActionConditions = v;
}

}
