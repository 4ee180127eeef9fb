package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;

/**
* Abstract base class for binding profilers.
*/
public abstract class AbstractBindingProfiler extends RuleArtifact implements IBindingProfiler
{
   private static final String copyright = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";   
   
   protected ActionList alwaysActionList;
   protected ConditionalActionList otherwiseList;
   protected OrderGroup orderGroup;
   protected Vector ruleBindings;
   protected ActionList excludeActionList;
   protected LimitStatement limitStatement;

public AbstractBindingProfiler()
{
}
public void addRuleBinding(IRuleBinding iRuleBinding)
{
   getIRuleBindings().addElement(iRuleBinding);
}
/**
* Factory method for creating a default ruleBinding subtype
*
*/
public abstract IRuleBinding createRuleBinding();
/**
 * Writes the rule bindings and the valid action lists, order group
 * and limit statement below the given element.
 *
 * @param element
 *
 */
public void generateContentsToDOM(Element element)
{
   if (Logger.isTraceEnabled(Logger.ENTRY))
   {
      Logger.traceEntry(this, "generateContentsToDOM");
   }

   // The field is read directly so that writing does not create an empty binding list as a side
   // effect. Children are written in a fixed order: bindings, otherwise, always, exclude, order
   // group, limit. Artifacts that are not valid are left out of the output.
   if (ruleBindings != null)
   {
      Enumeration enumeration = ruleBindings.elements();
      while (enumeration.hasMoreElements()) {
      ((IRuleBinding) enumeration.nextElement())
         .generateToDOMParent(element);
   }
   }
   if (otherwiseList != null && otherwiseList.isValid())
   {
      ((RuleArtifact) otherwiseList).generateToDOMParent(element);
   }

   if (alwaysActionList != null && alwaysActionList.isValid())
   {
      ((RuleArtifact) alwaysActionList).generateToDOMParent(element);
   }

   if (excludeActionList != null && excludeActionList.isValid())
   {
      ((RuleArtifact) excludeActionList).generateToDOMParent(element);
   }

   if (orderGroup != null && orderGroup.isValid())
   {
      ((RuleArtifact) orderGroup).generateToDOMParent(element);
   }
   if (limitStatement != null && limitStatement.isValid())
   {
      ((RuleArtifact) limitStatement).generateToDOMParent(element);
   }
}
/**
* @return ActionList
*/
public ActionList getAlwaysActionList()
{
   return alwaysActionList;
}
/**
* @return Vector
*/
public Vector getAlwaysActions()
{
   ActionList al = getAlwaysActionList();
   if (al != null)
   {
      return al.getActionRefs();
   }
   return null;
}
/**
* @return java.lang.String
*/
public abstract java.lang.String getChildBindingTagName();
/**
* @return the rule bindings, created empty on first access
*/
public Vector getIRuleBindings()
{
   // Bindings are created lazily, so this getter never returns null, but it changes state on first
   // use.
   if (ruleBindings == null)
   {
      ruleBindings = new Vector();
   }
   return ruleBindings;
}
/**
* @return OrderGroup
*/
public OrderGroup getOrderGroup()
{
   return orderGroup;
}
/**
* @return Vector
*/
public Vector getOtherwiseActions()
{
   ConditionalActionList cal = getOtherwiseList();
   if (cal != null)
   {
      return cal.getActionRefs();
   }
   return null;
}
/**
* @return the profilers of the otherwise list, or null if there is none
*/
public Vector getOtherwiseProfilers()
{
   ConditionalActionList cal = getOtherwiseList();
   if (cal != null)
   {
      return cal.getIBindingProfilers();
   }
   return null;
}
/**
* @return ConditionalActionList
*/
public ConditionalActionList getOtherwiseList()
{
   return otherwiseList;
}
/**
 * @return true if there is some other action types present
 *     besides the ones in the list
 *
 */
public boolean hasOtherTypedActions(Vector actionNames, Hashtable actions)
{
   if (Logger.isTraceEnabled(Logger.ENTRY))
   {
      Logger.traceEntry(this, "hasOtherTypedActions");
   }

   boolean hasTypedActions = false;


   Enumeration enumeration = getIRuleBindings().elements();
   // Short-circuit search in the order bindings, otherwise list, always list; the exclude list is
   // not consulted here.
   while (!hasTypedActions && enumeration.hasMoreElements())
   {
      hasTypedActions =
         ((IRuleBinding) enumeration.nextElement())
            .hasOtherTypedActions(actionNames, actions);
   }

   if (!hasTypedActions)
   {
      ConditionalActionList cal = getOtherwiseList();
      hasTypedActions =
         ((cal != null)
            && (cal.hasOtherTypedActions(actionNames, actions)));
      if (!hasTypedActions)
      {
         ActionList al = getAlwaysActionList();
         hasTypedActions =
            ((al != null)
               && (al.hasOtherTypedActions(actionNames, actions)));
      }
   }


   return hasTypedActions;
}
public boolean hasTypedActions(Hashtable actions)
{
   if (Logger.isTraceEnabled(Logger.ENTRY))
   {
      Logger.traceEntry(this, "hasTypedActions");
   }

   boolean hasTypedActions = false;


   Enumeration enumeration = getIRuleBindings().elements();
   // Same order as hasOtherTypedActions; the first match stops the search and the exclude list is
   // not checked.
   while (!hasTypedActions && enumeration.hasMoreElements())
   {
      hasTypedActions =
         ((IRuleBinding) enumeration.nextElement())
            .hasTypedActions(actions);
   }

   if (!hasTypedActions)
   {
      ConditionalActionList cal = getOtherwiseList();
      hasTypedActions = ((cal != null) && (cal.hasTypedActions(actions)));
      if (!hasTypedActions)
      {
         ActionList al = getAlwaysActionList();
         hasTypedActions = ((al != null) && (al.hasTypedActions(actions)));
      }
   }


   return hasTypedActions;
}
/**
 * Reads the action lists, order group, limit statement and rule
 * bindings from the given element.
 *
 * @param element
 *
 */
public void initializeFromDOM(Element element)
{
   if (Logger.isTraceEnabled(Logger.ENTRY))
   {
      Logger.traceEntry(this, "initializeFromDOM");
   }

   // Each optional child element either builds a fresh artifact or clears the field, so a profiler
   // reused for a second element keeps nothing from the first.
   Element childElement = getDOMChildElement(element, "alwaysActions");
   if (childElement != null)
   {
      alwaysActionList = new ActionList("alwaysActions");
      alwaysActionList.initializeFromDOM(childElement);
   }
   else
   {
      alwaysActionList = null;
   }

   childElement = getDOMChildElement(element, "excludeActions");
   if (childElement != null)
   {
      excludeActionList = new ActionList("excludeActions");
      excludeActionList.initializeFromDOM(childElement);
   }
   else
   {
      excludeActionList = null;
   }
   childElement = getDOMChildElement(element, "otherwiseActions");
   if (childElement != null)
   {
      otherwiseList =
         new ConditionalActionList("otherwiseActions");
      otherwiseList.initializeFromDOM(childElement);
   }
   else
   {
      otherwiseList = null;
   }

   childElement = getDOMChildElement(element, "orderStatements");
   if (childElement != null)
   {
      orderGroup = new OrderGroup();
      orderGroup.initializeFromDOM(childElement);
   }
   else
   {
      orderGroup = null;
   }

   childElement = getDOMChildElement(element, "limitStatement");
   if (childElement != null)
   {
      limitStatement = new LimitStatement();
      limitStatement.initializeFromDOM(childElement);
   }
   else
   {
      limitStatement = null;
   }
   // Bindings are rebuilt from scratch on every call, so an earlier set is dropped rather than
   // merged. Each binding is added before it initializes itself, so it is already in the list
   // while it reads its element.
   ruleBindings = new Vector();
   Enumeration enumeration =
      getDOMChildElements(element, getChildBindingTagName())
         .elements();
   while (enumeration.hasMoreElements())
   {
      Element el = (Element) enumeration.nextElement();
      IRuleBinding stmt = createRuleBinding(getChildBindingTagName());
      addRuleBinding(stmt);
      stmt.initializeFromDOM(el);
   }
}
/**
* @param copiedBinding The binding initialized by pseudocopying
*
* Optional Hook for additional initialization of a newly created
* rulebinding during a pseudoCopyFrom.
*/
public void initializePseudoCopiedBinding(IRuleBinding copiedBinding)
{
}
public boolean isFirstRuleBinding(IRuleBinding iRuleBinding)
{
   if (Logger.isTraceEnabled(Logger.ENTRY))
   {
      Logger.traceEntry(this, "isFirstRuleBinding");
   }

   Vector v = getIRuleBindings();
   // The check is by identity, not equals, and an empty binding list yields false.
   boolean isFirst = ((v.size() > 0) && (v.firstElement() == iRuleBinding));

   if (Logger.isTraceEnabled(Logger.EXIT))
   {
      Logger.traceExit(this, "isFirstRuleBinding", new Boolean(isFirst));
   }
   return isFirst;
}
/**
 * @return true if there is at least one rule binding, all rule bindings
 *     are valid and a non-empty otherwise list is valid
 *
 */
public boolean isValid()
{
   if (Logger.isTraceEnabled(Logger.ENTRY))
   {
      Logger.traceEntry(this, "isValid");
   }

   boolean v = true;
   Enumeration enumeration = getIRuleBindings().elements();
   // No bindings means not valid. Each binding is checked in order and the loop stops at the first
   // invalid one.
   v = v && enumeration.hasMoreElements();
   while (v && enumeration.hasMoreElements())
   {
      v = v && ((IRuleBinding) enumeration.nextElement()).isValid();
   }

   ConditionalActionList cal = getOtherwiseList();
   // An otherwise list that is present but holds no data is ignored, so it cannot make the
   // profiler invalid.
   if (cal != null && cal.hasData())
   {
      v = v && cal.isValid();
   }
   if (Logger.isTraceEnabled(Logger.EXIT))
   {
      Logger.traceExit(this, "isValid", new Boolean(v));
   }
   return v;
}
/**
* Backfill this object with any data from the parameter that the instance doesn't
* already have.
*
* This is functioning so that classes that subclass IBindingProfiler can avoid casting
* on the type of their supers
*
* Note that this may leave some number of IRuleBindings
* hanging around.  They should be removed in reset
*
* This method copies everything from the supplied object.  It is assumed that
* the profiler is to be reset shortly after (when initialized from the pseudo-copied
* structure)
*/
public void pseudoCopyFrom(IBindingProfiler iBindingProfiler)
{
   if (Logger.isTraceEnabled(Logger.ENTRY))
   {
      Logger.traceEntry(this, "pseudoCopyFrom");
   }

   if (iBindingProfiler != null)
   {
      boolean
         isVirgin = true;
      
      IRuleBinding
         lastAddedBinding = null;
      IRuleBinding
         binding  = null,
         newBinding = null;

      // Bindings are copied one by one through createRuleBinding, so the copies are always of this
      // profiler's own binding subtype whatever type the source used.
      Enumeration enumeration = iBindingProfiler.getIRuleBindings().elements();

      while (enumeration.hasMoreElements())
      {
         binding         = (IRuleBinding)enumeration.nextElement();
         newBinding      = createRuleBinding();
         newBinding.pseudoCopyFrom(binding);

         /*
          * add the first binding always, skip all later empty ones
          */
         
         if (isVirgin || !newBinding.isEmpty())
         {
            initializePseudoCopiedBinding(newBinding);
            addRuleBinding(newBinding);
            lastAddedBinding  = newBinding;
         }

         // Each source binding is reset right after it is copied, so the source is consumed as it
         // is read; the copy must come before the reset.
         binding.reset();
         isVirgin = false;
      }

      /*
       * if the last added rule is not empty we'll create a new,
       * empty one so the user may add new "if" sections
       */
      
      if (lastAddedBinding != null && !lastAddedBinding.isEmpty())
      {
         newBinding        = createRuleBinding();
         addRuleBinding(newBinding);
      }

      // setup the otherwise list
      setOtherwiseList(iBindingProfiler.getOtherwiseList());

      // setup the always action list
      setAlwaysActionList(iBindingProfiler.getAlwaysActionList());

      // set up the order group, if necessary
      setOrderGroup(iBindingProfiler.getOrderGroup());

      // This reset runs after the lists were handed over. The source's reset empties its otherwise
      // and always lists in place, so the source lets go of those shared objects first, and the
      // order group reference here stays set.
      if (iBindingProfiler instanceof AbstractBindingProfiler)
      {
         ((AbstractBindingProfiler) iBindingProfiler).setOtherwiseList(null);
         ((AbstractBindingProfiler) iBindingProfiler).setAlwaysActionList(null);
      }
      iBindingProfiler.reset();
   }
}
/**
 * Removes the given typed actions from all rule bindings and action lists.
 *
 */
public void removeAllTypedActions(Hashtable actions)
{
   if (Logger.isTraceEnabled(Logger.ENTRY))
   {
      Logger.traceEntry(this, "removeAllTypedActions");
   }

   Enumeration enumeration = getIRuleBindings().elements();
   while (enumeration.hasMoreElements())
   {
      ((IRuleBinding) enumeration.nextElement())
         .removeAllTypedActions(actions);
   }

   ConditionalActionList cal = getOtherwiseList();
   if (cal != null)
   {
      cal.removeAllTypedActions(actions);
   }
   ActionList aal = getAlwaysActionList();
   if (aal != null)
   {
      aal.removeAllTypedActions(actions);
   }

   ActionList eal = getExcludeActionList();
   if (eal != null)
   {
      eal.removeAllTypedActions(actions);
   }
}
public void removeRuleBinding(IRuleBinding iRuleBinding)
{
   getIRuleBindings().removeElement(iRuleBinding);
}
public void reset()
{
   if (Logger.isTraceEnabled(Logger.ENTRY))
   {
      Logger.traceEntry(this, "reset");
   }

   // Bindings are replaced with a new empty Vector rather than cleared, so a Vector handed out
   // earlier keeps its old contents. The otherwise and always lists are reset in place, the order
   // group is dropped, and the exclude list and limit statement are left untouched.
   setIRuleBindings(new Vector());
   ConditionalActionList cal = getOtherwiseList();
   if (cal != null)
   {
      cal.reset();
   }
   ActionList al = getAlwaysActionList();
   if (al != null)
   {
      al.reset();
   }
   setOrderGroup(null);

}
public void resetOrderGroups()
{

   if (Logger.isTraceEnabled(Logger.ENTRY))
   {
      Logger.traceEntry(this, "resetOrderGroups");
   }

   OrderGroup og = getOrderGroup();
   if (og != null)
   {
      og.reset();
   }

   Enumeration enumeration = getIRuleBindings().elements();
   while (enumeration.hasMoreElements())
   {
      ((IRuleBinding) enumeration.nextElement()).resetOrderGroups();
   }

   ConditionalActionList cal = getOtherwiseList();
   if (cal != null)
   {
      cal.resetOrderGroups();
   }
}
public void resetOtherwiseProfilers(IBindingProfiler iBindingProfiler)
{
   if (Logger.isTraceEnabled(Logger.ENTRY))
   {
      Logger.traceEntry(this, "resetOtherwiseProfilers");
   }


   ConditionalActionList cal = getOtherwiseList();
   if (cal != null)
   {
      cal.resetProfilers(iBindingProfiler);
   }

}
/**
* @param actionList ActionList
*/
public void setAlwaysActionList(ActionList actionList)
{
   alwaysActionList = actionList;
}
/**
* @param iRuleBindings
*
*/
public void setIRuleBindings(Vector iRuleBindings)
{
   ruleBindings = iRuleBindings;
}
/**
* @param orderGroup OrderGroup
*/
public void setOrderGroup(OrderGroup orderGroup)
{
   this.orderGroup = orderGroup;
}
/**
* @param actions java.util.Vector
*/
public void setOtherwiseActions(Vector actions)
{
   // Without an otherwise list this call does nothing, and the actions are not stored anywhere.
   ConditionalActionList cal = getOtherwiseList();
   if (cal != null)
   {
      cal.setActions(actions);
   }
}
/**
* @param profilers
*
*/
public void setOtherwiseProfilers(Vector profilers)
{
   // Without an otherwise list the profilers are silently dropped.
   ConditionalActionList cal = getOtherwiseList();
   if (cal != null)
   {
      cal.setProfilers(profilers);
   }
}
/**
* @param conditionalActionList ConditionalActionList
*/
public void setOtherwiseList(ConditionalActionList conditionalActionList)
{
   otherwiseList = conditionalActionList;
}
public boolean isInline()
{
   return false;
}
public String[] getReferencedActionNames()
{

   if (Logger.isTraceEnabled(Logger.ENTRY))
   {
      Logger.traceEntry(this, "getReferencedActionNames");
   }

   // Names are gathered from bindings, otherwise, exclude and always lists, in that order.
   // Duplicates are kept. Each step copies into a new array, so the result is never null and is
   // empty when nothing is referenced.
   String[] names = new String[0];

   Enumeration enumeration = getIRuleBindings().elements();
   while (enumeration.hasMoreElements())
   {
      String[] namesToAdd = ((IRuleBinding) enumeration.nextElement()).getReferencedActionNames();
      if (namesToAdd != null && namesToAdd.length > 0)
      {
         String[] combinedNames = new String[namesToAdd.length + names.length];
         System.arraycopy(names, 0, combinedNames, 0, names.length);
         System.arraycopy(namesToAdd, 0, combinedNames, names.length, namesToAdd.length);
         names = combinedNames;
      }
   }

   ConditionalActionList cal = getOtherwiseList();
   if (cal != null)
   {
      String[] namesToAdd = cal.getReferencedActionNames();
      if (namesToAdd != null && namesToAdd.length > 0)
      {
         String[] combinedNames = new String[namesToAdd.length + names.length];
         System.arraycopy(names, 0, combinedNames, 0, names.length);
         System.arraycopy(namesToAdd, 0, combinedNames, names.length, namesToAdd.length);
         names = combinedNames;
      }
   }

   ActionList eal = getExcludeActionList();
   if (eal != null)
   {
      String[] namesToAdd = eal.getReferencedActionNames();
      if (namesToAdd != null && namesToAdd.length > 0)
      {
         String[] combinedNames = new String[namesToAdd.length+ names.length];
         System.arraycopy(names, 0, combinedNames, 0, names.length);
         System.arraycopy(namesToAdd, 0, combinedNames, names.length, namesToAdd.length);
         names = combinedNames;
      }
   }

   ActionList al = getAlwaysActionList();
   if (al != null)
   {
      String[] namesToAdd = al.getReferencedActionNames();
      if (namesToAdd != null && namesToAdd.length > 0)
      {
         String[] combinedNames = new String[namesToAdd.length + names.length];
         System.arraycopy(names, 0, combinedNames, 0, names.length);
         System.arraycopy(namesToAdd, 0, combinedNames, names.length, namesToAdd.length);
         names = combinedNames;
      }
   }

   if (Logger.isTraceEnabled(Logger.EXIT))
   {
      Logger.traceExit(this, "getReferencedActionNames", names);
   }

   return names;
}
public String[] getReferencedProfilerNames()
{

   if (Logger.isTraceEnabled(Logger.ENTRY))
   {
      Logger.traceEntry(this, "getReferencedProfilerNames");
   }

   // Only bindings and the otherwise list are searched for profiler names; the action lists are
   // not.
   String[] names = new String[0];

   Enumeration enumeration = getIRuleBindings().elements();
   while (enumeration.hasMoreElements())
   {
      String[] namesToAdd = ((IRuleBinding) enumeration.nextElement()).getReferencedProfilerNames();
      if (namesToAdd != null && namesToAdd.length > 0)
      {
         String[] combinedNames = new String[namesToAdd.length + names.length];
         System.arraycopy(names, 0, combinedNames, 0, names.length);
         System.arraycopy(namesToAdd, 0, combinedNames, names.length, namesToAdd.length);
         names = combinedNames;
      }
   }

   ConditionalActionList cal = getOtherwiseList();
   if (cal != null)
   {
      String[] namesToAdd = cal.getReferencedProfilerNames();
      if (namesToAdd != null && namesToAdd.length > 0)
      {
         String[] combinedNames = new String[namesToAdd.length + names.length];
         System.arraycopy(names, 0, combinedNames, 0, names.length);
         System.arraycopy(namesToAdd, 0, combinedNames, names.length, namesToAdd.length);
         names = combinedNames;
      }
   }

   if (Logger.isTraceEnabled(Logger.EXIT))
   {
      Logger.traceExit(this, "getReferencedProfilerNames", names);
   }

   return names;

}
public void deleteReference(String contextId)
{
   if (Logger.isTraceEnabled(Logger.ENTRY))
   {
      Logger.traceEntry(this, "deleteReference");
   }

   // The exclude list is not visited here, unlike in removeAllTypedActions.
   Enumeration enumeration = getIRuleBindings().elements();
   while (enumeration.hasMoreElements())
   {
      ((IRuleBinding) enumeration.nextElement()).deleteReference(contextId);
   }

   ConditionalActionList cal = getOtherwiseList();
   if (cal != null)
   {
      cal.deleteReference(contextId);
   }

   ActionList al = getAlwaysActionList();
   if (al != null)
   {
      al.deleteReference(contextId);
   }

   if (Logger.isTraceEnabled(Logger.EXIT))
   {
      Logger.traceExit(this, new StringBuffer().append("deleteReference : deleted reference = ").append(contextId).toString());
   }
}
public void renameReference(String oldContextId, String newContextId)
{
   if (Logger.isTraceEnabled(Logger.ENTRY))
   {
      Logger.traceEntry(this, "renameReference");
   }

   // The same parts are visited as in deleteReference, and the exclude list is left unchanged.
   Enumeration enumeration = getIRuleBindings().elements();
   while (enumeration.hasMoreElements())
   {
      ((IRuleBinding) enumeration.nextElement()).renameReference(oldContextId, newContextId);
   }

   ConditionalActionList cal = getOtherwiseList();
   if (cal != null)
   {
      cal.renameReference(oldContextId, newContextId);
   }

   ActionList al = getAlwaysActionList();
   if (al != null)
   {
      al.renameReference(oldContextId, newContextId);
   }

   if (Logger.isTraceEnabled(Logger.EXIT))
   {
      Logger.traceExit(this,new StringBuffer().append("renameReference : renamed ").append(oldContextId).append(" to ").append(newContextId).toString() );
   }
}
public boolean isReferenceTo(String instanceId)
{
	return false;
}
/**
* Factory method for creating a ruleBinding for the given tag name
*/
public abstract com.ibm.websphere.personalization.rules.model.IRuleBinding createRuleBinding(String bindingTagName);
/**
* Gets the excludeActionList
* @return Returns a ActionList
*/
public ActionList getExcludeActionList() {
       
	 return excludeActionList;
}
/**
* Sets the excludeActionList
* @param newExcludeActionList The excludeActionList to set
*/
public void setExcludeActionList(ActionList newExcludeActionList) {
    // A null argument throws NullPointerException on the following line, after the field has
    // already been set to null. The tag is forced so the list is written under the same element
    // name that initializeFromDOM reads.
    excludeActionList = newExcludeActionList; 
    // tag name is case sensitive
    excludeActionList.setTagName("excludeActions");

}
/**
* Gets the action references of the exclude action list.
*
* @return the action references, or null if there is no exclude action list
*/
public Vector getExcludeActions() {
	ActionList al = this.getExcludeActionList();
	if (al != null) {
		return al.getActionRefs();
	}
	return null;
}
/**
* Get the limit statement associated with this profiler.
*
* @return limitStatement the limit statement associated with this profiler
* if one exists, else null
*/
public LimitStatement getLimitStatement() {
    return this.limitStatement;
}
/**
* @param newLimitStatement The limit statement to set.
*/
public void setLimitStatement(LimitStatement newLimitStatement) {
    this.limitStatement = newLimitStatement;
}
}
