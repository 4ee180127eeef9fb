package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * <p>
 * Condition groups are used by some rule artifacts to group conditions/actions together with a specified operation.
 * </p>
 */
public abstract class RuleConditionGroup extends RuleArtifact
   implements IConditionStatement
{
   private final static String copyright = "Licensed Materials - Property of IBM\n" + "\n" + "5724-B88\n" + "\n" + "\u00a9 Copyright IBM Corp.  2001, 2002";
   public String operation;
   public Vector iConditionStatements;

   /**
    * Create an instance of the appropriate subclass, of IConditionStatement given the tagName.
    * @return A newly constructed instance
    */
   protected abstract IConditionStatement createIConditionStatement(String tagName);
   /**
    * Create an instance of the appropriate subclass, of RuleConditionGroup.
    * @return A newly constructed instance
    */
   public abstract RuleConditionGroup createRuleConditionGroup();
   /**
    * Writes its values into an XML DOM trees
    */
   public void generateContentsToDOM(Element element)
   {
      if(Logger.isTraceEnabled(Logger.ENTRY))
      {
         Logger.traceEntry(this, "generateContentsToDOM");
      }

      String str = getOperation();
      if(str != null && str.length() > 0)
         element.setAttribute("operation", str);
      Vector v = getIConditionStatements();
      if(v != null)
         for(int i = 0; i < v.size(); i++)
            (
               (IConditionStatement) v
                  .elementAt(
                     i))
               .generateToDOMParent(
               element);
   }

   /**
    * Return a Vector of all Condition groups under this one
    */
   public Vector getConditionGroups()
   {
      if(Logger.isTraceEnabled(Logger.ENTRY))
      {
         Logger.traceEntry(this, "getConditionGroups");
      }

      Vector v = new Vector();
      // Keeps only nested groups, in their original order; getPrimitiveConditionStatements returns
      // the complement.
      Enumeration enu = getIConditionStatements().elements();
      IConditionStatement stmt;
      while(enu.hasMoreElements())
      {
         stmt = (IConditionStatement) enu.nextElement();
         if(stmt.isConditionGroup())
            v.addElement(stmt);
      }
      
      if(Logger.isTraceEnabled(Logger.EXIT))
      {
         Logger.traceExit(this, "getConditionGroups", v);
      }
      return v;
   }

   /**
    * Takes the content name of the first statement only; an empty group gives "".
    */
   public String getContentName()
   {
      String contentName = "";
      Enumeration iConditionStatements = getIConditionStatements().elements();
      if(iConditionStatements.hasMoreElements())
      {
         return ((IConditionStatement) iConditionStatements.nextElement()).getContentName();
      }
      
      return contentName;
   }
   /**
    * Returns the sub element types for this type.
    */
   protected abstract Vector getIConditionStatementNames();

   /**
    * Returns a Vector of IConditionStatements
    * Never returns null
    */
   public Vector getIConditionStatements()
   {
      // Lazily created so the getter never returns null; setIConditionStatements can still store
      // null, which the getter then replaces with an empty Vector.
      if(iConditionStatements == null)
      {
         iConditionStatements = new Vector();
      }

      return iConditionStatements;
   }

   /**
    * Get the operation value of the RuleArtifact.
    */
   public String getOperation()
   {
      return operation;
   }

   /**
    * Returns all itemConditionStatments under iConditionStatements
    */
   public Vector getPrimitiveConditionStatements()
   {
      Vector v = new Vector();
      Enumeration enu = getIConditionStatements().elements();
      IConditionStatement stmt;
      while(enu.hasMoreElements())
      {
         stmt = (IConditionStatement) enu.nextElement();
         if(!stmt.isConditionGroup())
            v.addElement(stmt);
      }
      return v;
   }

   /**
    * Wrap two rules (ruleartifact and ruleartifact + 1) with a grouping operation
    * Creating a new group to keep nesting in mind
    */
   public void group(RuleArtifact ruleArtifact, String operation)
   {
      Vector ourConditionStatements = getIConditionStatements();
      int anchorPos = ourConditionStatements.indexOf(ruleArtifact);
      RuleConditionGroup newGroup = createRuleConditionGroup();
      newGroup.setOperation(operation);
      Vector newGroupconditionStatements = new Vector();
      int newIndex;

      // anchorPos now points at the statement after ruleArtifact; both statements are taken out
      // and rebuilt in their original order before the group goes back at the anchor's old
      // position.
      anchorPos++;
      // Make sure the vector doesn't get out of range
      if(anchorPos < ourConditionStatements.size())
      {
         Object stmt = ourConditionStatements.elementAt(anchorPos);
         ourConditionStatements.remove(stmt);
         newGroupconditionStatements.addElement(stmt);
         // Once the following statement has been removed, the anchor is still at anchorPos - 1, so
         // stepping back finds it.
         anchorPos--;
         newIndex = newGroupconditionStatements.indexOf(stmt);
         stmt = ourConditionStatements.elementAt(anchorPos);
         ourConditionStatements.remove(stmt);
         // Inserting at the index of the first statement places the anchor ahead of it, which
         // keeps the original order.
         newGroupconditionStatements.add(newIndex, stmt);
         newGroup.setIConditionStatements(newGroupconditionStatements);

         ourConditionStatements.add(anchorPos, newGroup);
      }
   }

   /**
    * Put all rule artifacts beyond rule artifact into a group... if there is more than one.
    * Put all rule artifacts before rule artifact into same group... not nested in first... if there is more than one.
    * Then apply operation to this group.
    * 
    */
   public void groupOther(RuleArtifact ruleArtifact, String operation)
   {
      Vector ourConditionStatements = getIConditionStatements();
      int anchorPos = ourConditionStatements.indexOf(ruleArtifact);
      // countBeforeAnchor counts the anchor as well. Example: with 5 statements and the anchor at
      // index 1, the count before is 2 and the count after is 3.
      int countBeforeAnchor = anchorPos + 1;
      int countAfterAnchor = ourConditionStatements.size() - anchorPos - 1;
      int i;
      if(countAfterAnchor > 1)
      {
         RuleConditionGroup newGroup = createRuleConditionGroup();
         Vector newGroupconditionStatements = new Vector();
         newGroup.setOperation(getOperation());
         Object stmt;
         // Walks backward from the end, taking out statements and adding each at the front, so the
         // new group keeps their original order. The loop stops at the index anchorPos + 1.
         for(i = ourConditionStatements.size() - 1; i > anchorPos; i--)
         {
            stmt = ourConditionStatements.elementAt(i);
            ourConditionStatements.remove(stmt);
            newGroupconditionStatements.add(0,stmt);
         }
         newGroup.setIConditionStatements(newGroupconditionStatements);
         ourConditionStatements.addElement(newGroup);
      }

      if(countBeforeAnchor > 1)
      {
         RuleConditionGroup newGroup = createRuleConditionGroup();
         Vector newGroupconditionStatements = new Vector();
         newGroup.setOperation(getOperation());
         Object stmt;
         // Takes index 0 through the anchor, walking backward so the removals do not shift the
         // positions still to be read.
         for(i = countBeforeAnchor - 1; i >= 0; i--)
         {
            stmt = ourConditionStatements.elementAt(i);
            ourConditionStatements.remove(stmt);
            newGroupconditionStatements.add(0,stmt);
         }
         newGroup.setIConditionStatements(newGroupconditionStatements);
         // The group is put back at the front, ahead of any statements that remain.
         ourConditionStatements.add(0, newGroup);
      }
      setOperation(operation);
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
      
      Enumeration iConditionStatements = getIConditionStatements().elements();
      // Stops at the first child that has data; an empty group has none.
      while(!hasData && iConditionStatements.hasMoreElements())
      {
         IConditionStatement iConditionStatement= (IConditionStatement) iConditionStatements.nextElement();
         hasData = hasData || iConditionStatement.hasData();
      }
      
      if(Logger.isTraceEnabled(Logger.EXIT))
      {
         Logger.traceExit(this, "hasData", new Boolean(hasData));
      }
      
      return hasData;
   }

   /**
    * Check for more than one condition statement in this group. Returns false if one or zero.
    */
   public boolean hasMoreThanOneConditionStatement()
   {
      if(Logger.isTraceEnabled(Logger.ENTRY))
      {
         Logger.traceEntry(this, "hasMoreThanOneConditionStatement");
      }

      boolean hasMoreThanOne = false;

      Vector statements = getIConditionStatements();
      if(statements != null && !statements.isEmpty())
      {
         // A single child counts as "more than one" only when that child does, so a group that
         // only wraps another group reports what is inside it.
         if(statements.size() == 1)
         {
            hasMoreThanOne = ((IConditionStatement) statements.firstElement()).hasMoreThanOneConditionStatement();
         }
         else
         {
            // This branch always has two or more statements, so it is always true.
            hasMoreThanOne = statements.size() > 0;
         }
      }
      else 
      { 
         hasMoreThanOne = false; 
      }
      if(Logger.isTraceEnabled(Logger.EXIT))
      {
         Logger.traceExit(this, "hasMoreThanOneConditionStatement", new Boolean(hasMoreThanOne));
      }
      
      return hasMoreThanOne;
   }

   /**
    * Sets the default operation to "and"
    */
   protected void init()
   {
      setOperation("and");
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

      // getAttribute returns "" for a missing attribute, so after a load the operation may be ""
      // rather than the "and" set by init.
      setOperation(element.getAttribute("operation"));
      // Replaces the existing list, so any statements held before are discarded and not merged.
      iConditionStatements = new Vector();
      Enumeration enu =
         getDOMChildElements(element, getIConditionStatementNames()).elements();
      Element conditionStatementElement;
      IConditionStatement stmt;
      while(enu.hasMoreElements())
      {
         conditionStatementElement = (Element) enu.nextElement();
         stmt =
            createIConditionStatement(
               conditionStatementElement.getTagName());
         // Each statement is added to the list before it reads its own element.
         iConditionStatements.addElement(stmt);
         stmt.initializeFromDOM(conditionStatementElement);
      }
   }

   /**
    * Whether this is a ConditionGroup; i.e. true.
    */
   public boolean isConditionGroup()
   {
      return true;
   }

   /**
    * Checks if conditionStatement is the first of the primitive ConditionStatements listed.
    */
   public boolean isFirstStatement(IConditionStatement conditionStatement)
   {
      Vector v = getPrimitiveConditionStatements();

      // Compares by identity with the first primitive statement, ignoring nested groups.
      return (v.size() > 0 && v.firstElement() == conditionStatement);
   }

   /**
    * Checks if conditionGroup is the last of the Condition groups listed.
    */
   public boolean isLastGroup(RuleConditionGroup conditionGroup)
   {

      Vector v = getConditionGroups();

      if (v.size() == 0) { return false; }

      // Also false when conditionGroup is not a direct child, because indexOf then gives -1.
      return (v.indexOf(conditionGroup) == v.size() - 1);
   }

   /**
    * Checks if conditionStatement is the last of the primitive ConditionStatements listed.
    */
   public boolean isLastStatement(IConditionStatement conditionStatement)
   {
      Vector v = getPrimitiveConditionStatements();

      return (v.size() > 0 && v.elementAt(v.size() - 1) == conditionStatement);
   }

   public boolean isValid()
   {
      if(Logger.isTraceEnabled(Logger.ENTRY))
      {
         Logger.traceEntry(this, "isValid");
      }

      boolean valid = false;

      Enumeration iConditionStatements = getIConditionStatements().elements();

      // A group with no statements is invalid; otherwise every child must be valid, and the check
      // stops at the first invalid one.
      valid = iConditionStatements.hasMoreElements();

      while(valid && iConditionStatements.hasMoreElements())
      {
         IConditionStatement iConditionStatement= (IConditionStatement) iConditionStatements.nextElement();
         valid = valid && iConditionStatement.isValid();
      }

      if(Logger.isTraceEnabled(Logger.EXIT))
      {
         Logger.traceExit(this, "isValid", new Boolean(valid));
      }
      
      return valid;
   }

   /**
    * Removes the rule artifact from this group, moving any lone remaining rule artifact up to replace this one.
    */
   public void removeStatement(RuleConditionGroup baseGroup, RuleArtifact statement)
   {
      Vector conditionStatements = getIConditionStatements();
      // Removes only the first match found by equals.
      conditionStatements.remove(statement);
      // If there is only one statement left, take it from this group and put it up one in the hierarchy.
      if(conditionStatements.size() == 1)
      {
         // Searches downward from baseGroup. When this group is baseGroup itself or cannot be
         // found, the lone statement stays where it is.
         RuleConditionGroup parentGroup = baseGroup.findParentGroup(baseGroup, this);

         if(parentGroup != null)
         {
            Object stmt = conditionStatements.firstElement();
            conditionStatements.remove(stmt);

            Vector parentConditionStatements = parentGroup.getIConditionStatements();
            int anchorGroupPos = parentConditionStatements.indexOf(this);
            // The lone statement goes just after this group, and then this group is removed, so it
            // ends up in this group's old place.
            parentConditionStatements.add(anchorGroupPos + 1, stmt);
            parentConditionStatements.remove(this);
         }
      }
   }

   /**
    * Removes the rule artifact from this group, moving any lone remaining rule artifact up to replace this one.
    */
   public void removeStatement(Vector baseGroups, RuleArtifact statement)
   {
      Vector conditionStatements = getIConditionStatements();
      conditionStatements.remove(statement);
      // If there is only one statement left, take it from this group and put it up one in the hierarchy.
      if(conditionStatements.size() == 1)
      {
         RuleConditionGroup parentGroup = null;
         RuleConditionGroup baseGroup = null;
         // Uses the parent found under the first base group that contains this group.
         Enumeration enu = baseGroups.elements();
         while(enu.hasMoreElements())
         {
            baseGroup = (RuleConditionGroup) enu.nextElement();
            parentGroup = baseGroup.findParentGroup(baseGroup, this);
            if (parentGroup != null)
            {
               break;
            }
         }

         if(parentGroup != null)
         {
            Object stmt = conditionStatements.firstElement();
            conditionStatements.remove(stmt);

            Vector parentConditionStatements = parentGroup.getIConditionStatements();
            int anchorGroupPos = parentConditionStatements.indexOf(this);
            parentConditionStatements.add(anchorGroupPos + 1, stmt);
            parentConditionStatements.remove(this);
         }
      }
   }

   public void setIConditionStatements(Vector iConditionStatements)
   {
      this.iConditionStatements = iConditionStatements;
   }

   /**
    * Set the operation value.
    */
   public void setOperation(String op)
   {
      operation = op;
   }
   /**
    * A primitive statement under a condition group's condition statements is to be moved out one level. 
    * Remove it as well as any group that after the removal has only one item.
    */
   public void ungroup(RuleConditionGroup conditionGroup, RuleArtifact ruleArtifact)
   {
      // The moved statement is placed where the group was, ahead of the group. If only one
      // statement is then left in the group, it goes just after that and the emptied group is
      // removed.
      Vector ourConditionStatements = getIConditionStatements();
      int anchorGroupPos = ourConditionStatements.indexOf(conditionGroup);

      Vector conditionGroupStatements = conditionGroup.getIConditionStatements();
      int anchorPos = conditionGroupStatements.indexOf(ruleArtifact);
      Object stmt;

      // Expects ruleArtifact to be a direct child of conditionGroup; otherwise anchorPos is -1 and
      // elementAt throws.
      stmt = conditionGroupStatements.elementAt(anchorPos);
      conditionGroupStatements.remove(stmt);
      ourConditionStatements.add(anchorGroupPos, stmt);

      if(conditionGroupStatements.size() == 1)
      {
         stmt = conditionGroupStatements.firstElement();
         conditionGroupStatements.remove(stmt);
         ourConditionStatements.add(anchorGroupPos + 1, stmt);
         ourConditionStatements.remove(conditionGroup);
      }
   }

   /**
    * Find the group that directly contains findGroup, searching from baseGroup down
    */

   public RuleConditionGroup findParentGroup(RuleConditionGroup baseGroup, RuleConditionGroup findGroup)
   {
      if(Logger.isTraceEnabled(Logger.ENTRY))
      {
         Logger.traceEntry(this, "findParentGroup", new Object[] { baseGroup, findGroup });
      }

      RuleConditionGroup result = null;

      // A depth-first search. It returns the nearest enclosing group of findGroup, or null when
      // findGroup is not under baseGroup. It matches with equals through indexOf.
      Vector conditions = baseGroup.getIConditionStatements();
      int pos = conditions.indexOf(findGroup);
      if(pos > -1)
      {
         result = baseGroup;
      }
      else
      {
         // Find if this condition structure contains a condition group
         Vector containedGroups = baseGroup.getConditionGroups();
         if(containedGroups.size() > 0)
         {
            Enumeration enu = containedGroups.elements();
            RuleConditionGroup temp;
            while(enu.hasMoreElements())
            {
               RuleConditionGroup innerGroup = (RuleConditionGroup)enu.nextElement();
               // Recurses through this object, but only the arguments decide the result.
               temp = this.findParentGroup(innerGroup, findGroup);
               if (temp != null)
               {
                  result = temp;
                  break;
               }
            }
         }
      }

      if(Logger.isTraceEnabled(Logger.EXIT))
      {
         Logger.traceExit(this, "findParentGroup", result);
      }
      
      return result;
   }
}
