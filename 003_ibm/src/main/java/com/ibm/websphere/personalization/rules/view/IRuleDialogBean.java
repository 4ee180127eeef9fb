package com.ibm.websphere.personalization.rules.view;

/**
 * Defines the interface of the DialogBeans, which are used in the HTML dialogs
 * generated for the rule writing tool. The DialogBeans are responsible
 * for making sure that the information each dialog displays to the user as well as 
 * the information each dialog returns from the user is properly formatted.
 * Instances of the implementing classes are used by the rule dialogs
 * to retrieve required help text strings, choice lists, locale-dependent
 * display strings, and user-provided data. There is a specific DialogBean
 * for each dialog, though interface controller responsible for initializing the class can use
 * any of the FormBeans in any way that is desired.
 * There is not much implementation logic at this level 
 * beyond setting/getting the controller.
 *
 */
public interface IRuleDialogBean {
  
 /** 
  * Returns the LinkController associated with this bean; LinkControllers are used to properly display
  * and process the link phrases used in the rule editing dialogs.
  * 
  * @return controller the LinkController associated with this object
  */
 public IRuleLinkController getController();

 /** 
  * Sets the controller; every dialog is associated with a particular link phrase, which is
  * retrieved from the associated controller.
  * 
  * @param controller the LinkController to be associated with this DialogBean
  */
 public void setController(IRuleLinkController controller);
}
