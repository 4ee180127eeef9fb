/*
 * Stand-in for a command interface of the commerce server: the controller command
 * AttributeValueAddCmd (attribute value add). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.catalogmanagement.commands;

/**
 * Command interface: attribute value add.
 */
public interface AttributeValueAddCmd extends com.ibm.commerce.command.ControllerCommand {

	void setCatentryId(Long catentryId);

	void setAttributeId(Long attributeId);

	void setDescLanguage(Integer descLanguage);

	void setAttrtypeId(String attrtypeId);

	void setField1(Integer field1);

	void setField2(Integer field2);

	void setField3(String field3);

	void setOID(String oid);

	void setSequence(Double sequence);

	void setURL(String url);

	void setValue(Object value);

	void setImage1(String image1);

	void setImage2(String image2);

	Long getAttrvalueId();
}
