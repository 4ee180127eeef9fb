package com.ibm.websphere.personalization.rules.view;

/**
* A link controller whose items can be removed again by name.
*  
*/
 
 
public interface IDeleteableLinkController extends IRuleLinkController  {
  /** 
  * Handle the unselection of an item, removing it from the list
  * of items identified by the user
  * 
  *
  * @param toDelete is a fully qualified name to remove from the current
  * list
  *     
  */

  public void deleteLink(String toDelete);
}
