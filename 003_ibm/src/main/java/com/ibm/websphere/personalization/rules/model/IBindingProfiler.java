package com.ibm.websphere.personalization.rules.model;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/*
 * A profiler binding: holds precondition info and binds to rule bindings,
 * with always and otherwise action lists.
 */
public interface IBindingProfiler {
/**
 * Writes this profiler as a child of the given node.
 */
public void generateToDOMParent(Node parent);
/**
 * Get always action list
 */
public ActionList getAlwaysActionList();
/**
 * @return java.util.Vector
 */
public Vector getIRuleBindings();
 public OrderGroup getOrderGroup();
 
/**
 * Get otherwise action list
 */
public ConditionalActionList getOtherwiseList();
public boolean hasOtherTypedActions(Vector actionNames, Hashtable typedActions);
public boolean hasTypedActions(Hashtable typedActions);
/**
 * Pull out all the subelements & fill in
 */
public void initializeFromDOM(Element parent);
public boolean isValid();
/**
 * Takes state from a profiler it replaces; ConditionalActionList.resetProfilers uses it with the
 * first old profiler.
 */
public void pseudoCopyFrom(IBindingProfiler oldBinding);
public void removeAllTypedActions(Hashtable typedActions);
/**
 * Deletes the given reference, including all subreferences.
 */
public void deleteReference(String refID);

/**
 * Renames the given reference.
 */
public void renameReference(String refID, String newID);
/**
 * True when this profiler itself is the reference; ConditionalActionList.deleteReference then
 * removes it instead of searching it further.
 */
public boolean isReferenceTo(String refID);
public void reset();
/**
 * Resets the order groups
 */
public void resetOrderGroups();

public String[] getReferencedActionNames();

public String[] getReferencedProfilerNames();
}
