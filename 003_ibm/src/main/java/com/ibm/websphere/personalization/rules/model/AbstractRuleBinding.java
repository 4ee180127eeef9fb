package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Base for rule bindings; every method delegates to the action list and treats a null list as
 * empty.
 */
public abstract class AbstractRuleBinding extends RuleArtifact implements IRuleBinding {
                                                                                                                          
	private static final String copyright =
		"Licensed Materials - Property of Example Corp\n\n" +
		"5724-B88\n\n" +
		"© Copyright Example Corp.  2001, 2002";

	/**
	 * May be null when the DOM has no "actions" child; callers below guard every use.
	 */
	protected ConditionalActionList bindingList = null;

	public void generateContentsToDOM(Element element) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {Logger.traceEntry(this, "generateContentsToDOM");}
		if ( bindingList != null ) {
			// Writes nothing when there is no list, so the element gets no "actions" child.
			bindingList.generateToDOMParent( element );
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.websphere.personalization.rules.model.IRuleBinding#getActions()
	 */
	public Vector getActions() {
		ConditionalActionList cal = getBindingList();
		// Returns null, not an empty Vector, when no list is set.
		return (cal != null) ? cal.getActionRefs() : null;
	}

	
	/** 
	 * Return the action list of this binding.
	 * If bindingList is null, then return null
	 */
	public ConditionalActionList getBindingList() {
		return bindingList;
	}

	/* (non-Javadoc)
	 * @see com.ibm.websphere.personalization.rules.model.IRuleBinding#getProfilers()
	 */
	public Vector getProfilers() {
		ConditionalActionList cal = getBindingList();
		return (cal != null) ? cal.getIBindingProfilers() : null;
	}

	/**
	 * @param actions Properties of action names
	 * @return boolean flag
	 */
	public boolean hasOtherTypedActions(Vector actionNames, Hashtable actions) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {Logger.traceEntry(this, "hasOtherTypedActions");}
		ConditionalActionList cal = getBindingList();

		// A null list has no actions of any kind, so the answer is false.
		boolean otherTypedActions = cal != null && cal.hasOtherTypedActions(actionNames, actions);

		if (Logger.isTraceEnabled(Logger.EXIT)) {Logger.traceExit(this, "hasOtherTypedActions", new Boolean(otherTypedActions));}
		
		return otherTypedActions;
	}	

	 /**
	  * Returns a flag that indicates if the binding list contains an action that is in the Hashtable
	  * 
	  */
	public boolean hasTypedActions(Hashtable actions) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {Logger.traceEntry(this, "hasTypedActions");}
		ConditionalActionList cal = getBindingList();

		boolean typedActions = cal != null && cal.hasTypedActions(actions);

		if (Logger.isTraceEnabled(Logger.EXIT)) {Logger.traceExit(this, "hasTypedActions", new Boolean(typedActions));}
	
		return typedActions;		
	}

	public void initializeFromDOM(Element element) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {Logger.traceEntry(this, "initializeFromDOM");}
		// An absent "actions" child clears any list set earlier instead of keeping it.
		Element childElement = getDOMChildElement(element, "actions");
		if (childElement != null) {
			ConditionalActionList bl = new ConditionalActionList("actions");
			bl.initializeFromDOM(childElement);
			setBindingList(bl);			
		} else {
			setBindingList(null);
		}
	}

	/**
	 * Empty means that no action is referenced by this binding.
	 */
	public boolean isEmpty() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {Logger.traceEntry(this, "isEmpty");}
		ConditionalActionList cal = getBindingList();
		boolean isEmpty = (cal == null) || cal.isEmpty();
		
		if (Logger.isTraceEnabled(Logger.EXIT)) {Logger.traceExit(this, "isEmpty", new Boolean(isEmpty));}
		
		return isEmpty;
	}

	/* (non-Javadoc)
	 * @see com.ibm.websphere.personalization.rules.model.RuleArtifact#isValid()
	 */
	public boolean isValid() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {Logger.traceEntry(this, "isValid");}
		ConditionalActionList cal = getBindingList();

		// A binding without a list counts as invalid, although isEmpty reports it as empty.
		boolean valid = (cal != null) && cal.isValid();
		
		if (Logger.isTraceEnabled(Logger.EXIT)) {Logger.traceExit(this, "isValid", new Boolean(valid));}
		
		return valid;
	}

	/**
	 * Pseudo copy from this bound element.
	 *
	 * @param oldBinding the IRuleBindingElement to copy from
	 */
	public void pseudoCopyFrom( IRuleBinding oldBinding ) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {Logger.traceEntry(this, "pseudoCopyFrom");}
		// Shares the other binding's list object rather than copying it, so later changes show in
		// both bindings.
		setBindingList( oldBinding.getBindingList() );
	}

	/**
	 * Remove all actions of e.g. a specified type
	 * @param actions Properties of action names
	 */
	public void removeAllTypedActions(Hashtable actions) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {Logger.traceEntry(this, "removeAllTypedActions");}
		ConditionalActionList cal = getBindingList();
		if (cal != null) {
			cal.removeAllTypedActions(actions);
		}
	}

	/**
	 * reset action status
	 *
	 */
	public void reset() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {Logger.traceEntry(this, "reset");}
		ConditionalActionList cal = getBindingList();
		if (cal != null) {
			cal.reset();
		}
	}

	/**
	 * reset order groups
	 *
	 */
	public void resetOrderGroups() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {Logger.traceEntry(this, "resetOrderGroups");}
		ConditionalActionList cal = getBindingList();
		if (cal != null) {
			cal.resetOrderGroups();
		}
	}

	/**
	 * Copy the actions Vector into the list, if the list exists.
	 * @param actions
	 */
	public void setActions(Vector actions) {
		// Does nothing when no list exists; the actions are not kept for later.
		ConditionalActionList cal = getBindingList();
		if (cal != null) {
			cal.setActions( actions );
		}
	}

	/* Set the given conditionalActionList as bindingList
	 * 
	 */
	public void setBindingList(ConditionalActionList conditionalActionList) {
		bindingList = conditionalActionList;
		// The tag is forced to "actions" so generateContentsToDOM writes the element name that
		// initializeFromDOM reads back.
		if (bindingList != null)
			bindingList.setTagName( "actions" );
	}

	/**
	 * set the profilers Vector to list
	 * @param profilers
	 */
	public void setProfilers(Vector profilers) {
		ConditionalActionList cal = getBindingList();
		if (cal != null) {
			cal.setProfilers( profilers );
		} 
	}

	/* return false by default
	 * 
	 */
	public boolean isInline() {
		return false;
	}	
	
	public String[] getReferencedActionNames() {
		ConditionalActionList conditionalActionList = getBindingList();
		// An empty array rather than null, so callers can loop without a null check.
		return (conditionalActionList != null) ? conditionalActionList.getReferencedActionNames(): new String[0];
	}
	
	public String[] getReferencedProfilerNames() {
		ConditionalActionList conditionalActionList = getBindingList();
		return (conditionalActionList != null) ? conditionalActionList.getReferencedProfilerNames(): new String[0];
	}
	
	public void deleteReference(String arg_contextId){
		ConditionalActionList conditionalActionList = getBindingList();
		if (conditionalActionList != null) conditionalActionList.deleteReference(arg_contextId);
	}
	public void renameReference(String arg_oldContextId, String arg_newContextId){
		ConditionalActionList conditionalActionList = getBindingList();
		if (conditionalActionList != null) conditionalActionList.renameReference(arg_oldContextId, arg_newContextId);		
	}
}
