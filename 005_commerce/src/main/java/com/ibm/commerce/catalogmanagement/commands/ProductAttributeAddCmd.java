/*
 * Controller command contract for adding a product attribute. ProductAttributeAddCmdImpl
 * implements it by validating the inputs set here, passing them to an AddAttributeCmd, and then
 * copying back the resulting attribute id, catalog entry id and sequence.
 */
package com.ibm.commerce.catalogmanagement.commands;

import com.ibm.commerce.command.ControllerCommand;

public interface ProductAttributeAddCmd extends ControllerCommand {

	/**
	 * Copyright statement
	 */
	public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2000,2001";

	/**
	 * Fully qualified class name
	 */
	public static final String CLASSNAME = "com.ibm.commerce.catalogmanagement.commands.ProductAttributeAddCmd";
	
	public Long getCatentryId();

	public Long getAttributeId();

	public String getName();

	/**
	 * When left null, the shown implementation falls back to the language of the command context.
	 */
	public void setAttrLangId(Integer pAttrLangId);
	
	public void setAttributeId(Long pAttributeId);

	/**
	 * The shown implementation upper-cases this value before it validates it and passes it on.
	 */
	public void setAttrtypeId(String pAttrtypeId);

	public void setCatentryId(Long pCatentryId);
	
	public void setDeleteItems(Boolean pDeleteItems);

	public void setDescription(String pDescription);

	public void setDescription2(String pDescription2);

	public void setField1(String pField1);

	public void setName(String pName);

	public void setOID(String pOID);

	public void setSequence(Double pSequence);

	public void setURL(String pURL);

	public void setUsage(String pUsage);

}
