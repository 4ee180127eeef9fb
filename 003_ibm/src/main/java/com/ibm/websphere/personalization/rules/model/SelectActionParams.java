/*
 * Keeps an optional action statement group on top of the content parameters that
 * ReturnContentActionParams holds. The group is read from an "actionStatements" child element and
 * written back when it exists. The data, validity, content-name and statement-count checks all
 * reach it through getActionStatementGroup, which creates an empty group when none is set.
 */
package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;

import org.w3c.dom.Element;

public class SelectActionParams extends ReturnContentActionParams
{
   private final static String copyright = "Licensed Materials - Property of IBM\n" + "\n" + "5724-B88\n" + "\n" + "\u00a9 Copyright IBM Corp.  2001, 2002";
   /**
    * Null until initializeFromDOM finds an "actionStatements" child or getActionStatementGroup
    * creates an empty group.
    */
   protected ActionStatementGroup actionStatementGroup;

   /**
    * Writes its values into an XML DOM trees
    */
   public void generateContentsToDOM(Element element)
   {
      if(Logger.isTraceEnabled(Logger.ENTRY))
      {
         Logger.traceEntry(this, "generateContentsToDOM");
      }
      
      // Reads the field instead of calling the getter, so writing never creates an empty group
      // that would then be emitted.
      if(actionStatementGroup != null)
      {
         actionStatementGroup.generateToDOMParent(element);
      }

      super.generateContentsToDOM(element);
   }

   /**
    * Gets the actionStatementGroup
    * Never returns null
    */
   public ActionStatementGroup getActionStatementGroup()
   {
      if(actionStatementGroup == null)
      {
         actionStatementGroup = new ActionStatementGroup();
      }

      return actionStatementGroup;
   }

   public String getContentName()
   {
      String contentName = "";

      // The group is a RuleConditionGroup, so this yields the content name of its first statement,
      // or "" when it has none.
      RuleConditionGroup rcg = getActionStatementGroup();
      if(rcg != null)
      {
         contentName = rcg.getContentName();
      }
      
      return contentName;
   }

   /**
    * Checks if this RuleArtifact has any data set on it
    */
   public boolean hasData()
   {
      if(Logger.isTraceEnabled(Logger.ENTRY))
      {
         Logger.traceEntry(this, "hasData");
      }

      boolean hasData = false;

      RuleConditionGroup rcg = getActionStatementGroup();
      if(rcg != null)
         hasData = rcg.hasData();

      // True when either the action statements or the inherited parameters carry data; the group
      // is asked first.
      hasData = hasData || super.hasData();

      if(Logger.isTraceEnabled(Logger.EXIT))
      {
         Logger.traceExit(this, "hasData", new Boolean(hasData));
      }
      
      return hasData;
   }

   /**
    * Check for more than one action statement in this group. Returns false if one or zero.
    */
   public boolean hasMoreThanOneActionStatement()
   {
      if(Logger.isTraceEnabled(Logger.ENTRY))
      {
         Logger.traceEntry(this, "hasMoreThanOneActionStatement");
      }
      
      boolean hasMoreThanOne = false;

      ActionStatementGroup asg = getActionStatementGroup();
      if(asg == null)
      { 
         hasMoreThanOne = false; 
      }
      else 
      { 
         // Delegates the count to the group.
         hasMoreThanOne = asg.hasMoreThanOneActionStatement();
      }

      if(Logger.isTraceEnabled(Logger.EXIT))
      {
         Logger.traceExit(this, "hasMoreThanOneActionStatement", new Boolean(hasMoreThanOne));
      }
      
      return hasMoreThanOne;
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

      // Inherited values are read first; the action statements come from their own child element.
      super.initializeFromDOM(element);
      Element childElement =
         getDOMChildElement(element, "actionStatements");
      if(childElement != null)
      {
         actionStatementGroup = new ActionStatementGroup();
         actionStatementGroup.initializeFromDOM(childElement);
      }
      else
      {
         // Without an "actionStatements" child, any group from an earlier read is dropped and the
         // field goes back to null.
         actionStatementGroup = null;
      }
   }

   public boolean isValid()
   {
      if(Logger.isTraceEnabled(Logger.ENTRY))
      {
         Logger.traceEntry(this, "isValid");
      }

      boolean v = false;
      // Validity is taken from the group alone, so the result is the group's own isValid answer.
      ActionStatementGroup asg = getActionStatementGroup();
      if(asg != null)
      {
         v = asg.isValid();
      }

      if(Logger.isTraceEnabled(Logger.EXIT))
      {
         Logger.traceExit(this, "isValid", new Boolean(v));
      }
      
      return v;
   }

/**
 * "selectActionParams" is the element name used when no other tag name is set.
 */
public String getDefaultTagName() {
	return "selectActionParams";
}

public String getActionType() {
	return "select";
}
}
