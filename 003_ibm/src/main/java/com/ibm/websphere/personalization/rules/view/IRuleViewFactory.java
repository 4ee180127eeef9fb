package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.websphere.personalization.rules.model.Rule;

/**
 * An interface defining the methods associated with retrieving views
 * on rules.
 */
public interface IRuleViewFactory {

 /** 
  * Returns an object (which might, for example, be a RuleEditorDataObject or a String) that represents
  * the passed rule, using the passed view type.
  *
  * @param viewType the type of the view that should be returned
  * @param rule the rule that should be viewed
  * @param wantMachineReadable is true if a Machine-readable object (typically a XML String) is to be returned
  * @param cmcontext the current Cmcontext
  * @param parentLoader - the classLoader to use when loading custom view factories
  *
  * @return an object (or null) corresponding to the passed view type
  */
  public Object getView(String viewType, Rule rule, boolean wantMachineReadable, Cmcontext cmcontext, ClassLoader parentLoader);
}
