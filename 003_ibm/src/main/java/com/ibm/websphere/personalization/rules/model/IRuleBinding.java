/*
 * Declares a rule binding that owns a ConditionalActionList, returned by getBindingList. Its
 * operations cover DOM reading and writing, emptiness and validity checks, typed-action queries
 * and removal, reference deletion and renaming, copying from another binding, reset, and
 * collecting the action and profiler names it refers to.
 */
package com.ibm.websphere.personalization.rules.model;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/*
 * A rule binding that holds a conditional action list.
 */
public interface IRuleBinding {

  public void generateToDOMParent(Node parent);

  public ConditionalActionList getBindingList();
  public boolean hasOtherTypedActions(Vector actionNames, Hashtable typedActions);
  public void deleteReference(String refID);
  public void renameReference(String refID, String newID);

  public boolean hasTypedActions(Hashtable typedActions);
  public void initializeFromDOM(Element parent);
  public boolean isEmpty();
  public boolean isValid();
  public void pseudoCopyFrom(IRuleBinding oldBinding); 
  public void removeAllTypedActions(Hashtable typedActions);
  public void reset();
  /**
   * Resets the order groups
   */
  public void resetOrderGroups();

  public String[] getReferencedActionNames();
  
  public String[] getReferencedProfilerNames();
}
