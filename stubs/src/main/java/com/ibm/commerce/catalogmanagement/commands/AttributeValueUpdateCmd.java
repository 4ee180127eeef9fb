/*
 * Stand-in for a command interface of the commerce server: the controller command
 * AttributeValueUpdateCmd (attribute value update). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.catalogmanagement.commands;

/**
 * Command interface: attribute value update.
 */
public interface AttributeValueUpdateCmd extends com.ibm.commerce.command.ControllerCommand {

	void setCatentryId(Long catentryId);

	void setAttributeId(Long attributeId);

	void setDescLanguage(Integer descLanguage);

	void setProductAttributeValue(String productAttributeValue);

	void setAttrvalueId(Long attrvalueId);

	void setValue(String value);

	void setImage1(String image1);

	void setImage2(String image2);
}
