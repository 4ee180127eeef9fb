package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;

public class ActionList extends RuleArtifact {
	private static final String copyright = 
		  "Licensed Materials - Property of IBM\n\n"
		+ "5724-B88\n\n"
		+ "\u00a9 Copyright IBM Corp.  2001, 2002";	        

	protected Vector actionRefs;

	public ActionList() {
		super();		
	}
	
	public ActionList(String newTagName) {
		super();
		setTagName(newTagName);
		
	}


	/**
	 * Answers whether any action references are present.
	 */
	public boolean hasData() {
		return (actionRefs != null && !actionRefs.isEmpty());
	}
	/**
	 * @param element org.w3c.dom.Element
	 */
	public void generateContentsToDOM(org.w3c.dom.Element element) {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "generateContentsToDOM");
		Vector v = actionRefs;

		if (v != null) {
			for (int i = 0; i < v.size(); i++) {
				((RuleRef) v.elementAt(i)).generateToDOMParent(element);
			}
		}
	}
	
	
	public Vector getActionRefs() {
	    if (actionRefs == null)
	        actionRefs = new Vector();
	    return actionRefs;        
	}
	
	/**
	 *    I return true if this action group references a typed action
	 *    whose name is not in the given list.
	 *    @param actionNames the names of action that should not be considered
	 *    in this determination.
	 *    @param actions the component to exact type matrix.
	 */
	public boolean hasOtherTypedActions(Vector actionNames, Hashtable actions) {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "hasOtherTypedActions");

		boolean hasTypedActions = false;
		Vector v = getActionRefs();

		// The loop stops at the first typed action found outside the excluded names.
		for (int i = 0; i < v.size() && (hasTypedActions == false); i++) {
			RuleRef ar = (RuleRef)v.elementAt(i);
			if (!actionNames.contains(ar.getActionName())) {
				hasTypedActions = ar.isTypedAction(actions);
			} 
		}

		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(this, "hasOtherTypedActions", new Boolean(hasTypedActions));
		return hasTypedActions;
	}
	
	/**
	 *    I return true if this action group references any typed action.
	 *    @param actions the component to exact type matrix.
	 */
	public boolean hasTypedActions( Hashtable actions) {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "hasOtherTypedActions");

		boolean hasTypedActions = false;
		Vector v = getActionRefs();

		// Unlike hasOtherTypedActions, this scans every reference without stopping early.
		for (int i = 0; i < v.size(); i++) {
			RuleRef ar = (RuleRef)v.elementAt(i);
			if (ar.isTypedAction(actions)) {
				hasTypedActions = true;
			} 
		}

		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(this, "hasOtherTypedActions", new Boolean(hasTypedActions));
		return hasTypedActions;
	}
	
	/**
	 * @param element org.w3c.dom.Element
	 */

	public void initializeFromDOM(org.w3c.dom.Element element) {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "initializeFromDOM");
		Enumeration enumeration;
		Element childElement;
		// Reloading replaces earlier references; all actionRef children come before all ruleRef
		// children, whatever their order in the document.
		actionRefs = new Vector();

		enumeration = getDOMChildElements(element, "actionRef").elements();

		while (enumeration.hasMoreElements()) {
			childElement = (org.w3c.dom.Element) enumeration.nextElement();
			ActionRef ar = new ActionRef();
			// The reference is added before it is loaded, so it stays in the list even if loading
			// throws.
			actionRefs.addElement(ar);
			ar.initializeFromDOM(childElement);
		}

		enumeration = getDOMChildElements(element, "ruleRef").elements();

		while (enumeration.hasMoreElements()) {
			childElement = (org.w3c.dom.Element) enumeration.nextElement();
			RuleRef rr = new RuleRef();
			actionRefs.addElement(rr);
			rr.initializeFromDOM(childElement);
		}

	
	}

	public boolean isEmpty() {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "isEmpty");
		// getActionRefs never returns null, so only the size test matters.
		boolean empty = ((getActionRefs() == null)  || (getActionRefs().size() < 1));

		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(this, "isEmpty", new Boolean(empty));
		return empty;
		// The model rule core for this RuleArtifact is empty when
		// there are no action nodes.
	}
	
	/**
	 *    @param actions the component to exact type matrix.
	 */
	public void removeAllTypedActions(Hashtable actions) {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "removeAllTypedActions");

		Vector v = getActionRefs();

		// Walks backwards so removing an element does not shift the ones still to be visited.
		for (int i = v.size()-1; i >= 0; i--) {
			RuleRef ar;
			if (v.elementAt(i) instanceof ActionRef) {
				ar = (ActionRef)v.elementAt(i);
			} else {
				ar = (RuleRef)v.elementAt(i); 	
			}

			if (ar.isTypedAction(actions)) {
				v.removeElement(ar);
			}
		}


	}
	
	public void reset() {
		// Null is fine here, since getActionRefs rebuilds an empty vector on demand.
		actionRefs = null;	
	}
	
	/**
	 * Sets the actionRefs.
	 * @param actionRefs The actionRefs to set
	 */
	public void setActionRefs(Vector actionRefs) {
		this.actionRefs = actionRefs;
	}
	
	public void setActions(Vector actions) {
		setActionRefs(actions);
	}

	public String[] getReferencedActionNames() {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "getReferencedActionNames");
		HashSet set = new HashSet();
		String n;
		// A set drops duplicate names, and null or empty names are skipped; the result order is
		// not fixed.
		for (Enumeration enumeration = getActionRefs().elements(); enumeration.hasMoreElements();) {
			n = ((RuleRef)enumeration.nextElement()).getActionName();
			if (n !=null && n.length() > 0) {
				set.add(n);
			}
		}
		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(this, "getReferencedActionNames", set);
		return (String[])set.toArray(new String[0]);
	}


	/**
	 * @param contextId String
	 */
	public void deleteReference(String contextId) {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "deleteReference");

		Vector v = new Vector();
		String n;
		RuleRef ref;

		for (Enumeration enumeration = getActionRefs().elements(); enumeration.hasMoreElements();) {
			ref = (RuleRef)enumeration.nextElement();
			n = ref.getActionName();

			// Names match without regard to case; references with a null name are also dropped.
			if (n !=null && !n.equalsIgnoreCase(contextId)) {
				v.addElement(ref);
			}
		}
		setActionRefs(v);
	}
	/**
	 * @param oldContextId String
	 * @param newContextId String
	 */
	public void renameReference(String oldContextId, String newContextId) {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "renameReference");

		RuleRef ref;
		String n;
	
	
		for (Enumeration enumeration = getActionRefs().elements(); enumeration.hasMoreElements();) {
			ref = (RuleRef)enumeration.nextElement();
			n = ref.getActionName();


			// Matching ignores case, same as deleteReference.
			if (n !=null && n.equalsIgnoreCase(oldContextId)) {
				   ref.setActionName(newContextId);
			}
		}
	
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "renameReference : renamed " + oldContextId + " to " + newContextId);
	}


	/**
	 * @return java.lang.String
	 */
	public String getDefaultTagName() {
		return "alwaysActions";
	}
	/**
	 * I determine if I am in a valid state.
	 * I am valid if I am not empty and all my references are valid.
	 * 
	 */
	public boolean isValid() {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "isValid");
		boolean valid = !isEmpty();

		if (valid) {
			// Each reference is checked even after one fails, so all of them run isValid.
			for (int i = 0; i<actionRefs.size(); i++) {	
				valid &= ((RuleRef)actionRefs.elementAt(i)).isValid();
			}
		}

		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(this, "isValid", new Boolean(valid));
		return valid;
	}
}
