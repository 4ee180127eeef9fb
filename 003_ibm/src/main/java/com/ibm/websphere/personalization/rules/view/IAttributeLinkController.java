package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.resources.model.IResourceClassInfo;

import java.beans.PropertyDescriptor;

/**
 * An interface that associates a LinkControler for an attribute specific properties.
 * It is used to retrieve specific display info for the attribute choosen in a ResourceAttributeBean or one of its descendant objects.
 *  
 */

public interface IAttributeLinkController extends IRuleLinkController {
 
  /** 
  * Sets the Cmcontext associated with this LinkController. The cmcontext contains current locale information.
  *
  * @param cmcontext the cmcontext to be associated with this LinkController
  */
  public void setCmcontext(Cmcontext cmcontext);
  
  /**
   * Returns the attribute descriptors of the class that this controller is willing to offer.
   */
  public PropertyDescriptor[] getFilteredPropertyDescriptors(IResourceClassInfo theClassInfo) throws PersonalizationException;
  /**
   * The two flags restrict the returned types to quantifiable or arithmetic ones respectively.
   */
  public String [] getFilteredPropertyTypes(IResourceClassInfo theClassInfo, boolean filterQuantifiable, boolean filterArithmetic);
  public boolean checkForClass(IResourceClassInfo theClassInfo);
  public boolean isQuantifiableSupported();
  public boolean isArithmeticSupported();
  public boolean isValueSupported();
  
}
