package com.ibm.websphere.personalization.rules.view;

/**
 * An interface that associates a selected Resource Attribute
 * It is used to retrieve specific display info for the attribute choosen in a ResourceAttributeBean or one of its descendant objects.
 *  
 */

public interface IResourceAttributeBeanContainer extends IRuleDialogBean {
 
	/**
	 * The attribute currently selected in this dialog bean.
	 */
	public ResourceAttributeBean getSelectedResourceAttribute();
 
	public void setSelectedResourceAttribute(ResourceAttributeBean bean);
  
}
