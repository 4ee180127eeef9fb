/*
 * Declares a ControllerCommand whose inputs mirror most of the ProductAttributeAddCmd setters,
 * leaving out the description, field 1, OID and usage setters, and which exposes the attribute and
 * catalog entry ids through getters.
 */
package com.ibm.commerce.catalogmanagement.commands;

import com.ibm.commerce.command.ControllerCommand;

public interface ProductAttributeDeleteCmd extends ControllerCommand {

	/**
	 * Copyright statement
	 */
	public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2000,2001";

	/**
	 * Fully qualified class name
	 */
	public static final String CLASSNAME = "com.ibm.commerce.catalogmanagement.commands.ProductAttributeDeleteCmd";


	public Long getAttributeId();

	public Long getCatentryId();

 	public void setAttrLangId(Integer pAttrLangId);

	public void setAttributeId(Long pAttributeId);

	public void setAttrtypeId(String pAttrtypeId);

	public void setCatentryId(Long pCatentryId);

	public void setDeleteItems(Boolean pDeleteItems);

	/**
	 * This is the only setter here that ProductAttributeAddCmd does not also declare.
	 */
	public void setForce(Integer pForce);

	public void setName(String pName);

	public void setSequence(Double pSequence);

	public void setURL(String pURL);

}
