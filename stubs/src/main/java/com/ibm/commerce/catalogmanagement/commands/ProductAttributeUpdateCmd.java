/*
 * Stand-in for a command interface of the commerce server: the controller command
 * ProductAttributeUpdateCmd (product attribute update). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.catalogmanagement.commands;

/**
 * Command interface: product attribute update.
 */
public interface ProductAttributeUpdateCmd extends com.ibm.commerce.command.ControllerCommand {

	void setAttributeId(Long attributeId);

	void setCatentryId(Long catentryId);

	void setAttrLangId(Integer attrLangId);

	void setName(String name);

	void setDescription(String description);
}
