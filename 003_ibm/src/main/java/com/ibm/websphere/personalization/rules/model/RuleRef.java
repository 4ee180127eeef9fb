package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;

import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * <p>
 * RuleRefs are used as actions in rules. A RuleRef refers to an already defined Rule.
 * </p>
 */
public class RuleRef extends RuleArtifact
{
   private final static String copyright = "Licensed Materials - Property of IBM\n" + "\n" + "5724-B88\n" + "\n" + "\u00a9 Copyright IBM Corp.  2001, 2002";
   protected String actionName;

   /**
    * Checks if this RuleArtifact has any data set on it
    */
   public boolean hasData()
   {
      if(Logger.isTraceEnabled(Logger.ENTRY))
      {
         Logger.traceEntry(this, "hasData");
      }

      // Data means a non-empty action name; a null or "" name counts as none.
      boolean hasData = actionName != null && actionName.length() > 0;

      if(Logger.isTraceEnabled(Logger.EXIT))
      {
         Logger.traceExit(this, "hasData", new Boolean(hasData));
      }
      
      return hasData;
   }
   /**
    * Writes its values into an XML DOM trees
    */
   public void generateContentsToDOM(Element element)
   {
      if(Logger.isTraceEnabled(Logger.ENTRY))
      {
         Logger.traceEntry(this, "generateContentsToDOM");
      }

      String str = getActionName();
      if(str != null && str.length() > 0)
         element.setAttribute("name", str);
   }

   /**
    * Initializes its values from an XML DOM tree
    */
   public void initializeFromDOM(Element element)
   {
      if(Logger.isTraceEnabled(Logger.ENTRY))
      {
         Logger.traceEntry(this, "initializeFromDOM");
      }

      // A missing name attribute gives "", which hasData and isValid both treat as no name.
      setActionName(element.getAttribute("name"));
   }

   /**
    * Is this referencing a typed action that needs data added at runtime? Use hashtable of actions to check if the action named is a typed one.
    * @return boolean Whether this references a typed action
    */
   public boolean isTypedAction(Hashtable actions)
   {
      boolean typed = false;
      Rule rule = (Rule) actions.get(getActionName());
      if(rule != null)
      {
         typed = rule.isTyped();
      }
      return typed;
   }

public String getDefaultTagName() {
	return "ruleRef";
}
   /**
    * Get the actionName attribute
    */
   public String getActionName()
   {
      return actionName;
   }
   /**
    * Set the actionName attribute
    */
   public void setActionName(String actionName)
   {
      this.actionName = actionName;
   }

   public boolean isValid()
   {
      if(Logger.isTraceEnabled(Logger.ENTRY))
      {
         Logger.traceEntry(this, "isValid");
      }

      boolean valid = actionName != null && !"".equals(actionName);

      if(Logger.isTraceEnabled(Logger.EXIT))
      {
         Logger.traceExit(this, "isValid", new Boolean(valid));
      }
      
      return valid;
  }
}
