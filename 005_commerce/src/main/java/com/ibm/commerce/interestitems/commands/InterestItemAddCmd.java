package com.ibm.commerce.interestitems.commands;

/**
 * Command that adds catalog entries to interest lists.
 */
public interface InterestItemAddCmd extends com.ibm.commerce.command.ControllerCommand {

	com.ibm.commerce.datatype.TypedProperty getResolvedRequestProperties();

	Long[] getResourceOwners() throws com.ibm.commerce.exception.ECException;

	void setAttrName(java.util.Hashtable attrName);

	void setAttrValue(java.util.Hashtable attrValue);

	void setCatEntryId(java.util.Hashtable catEntryId);

	void setField1(java.util.Hashtable field1);

	void setField2(java.util.Hashtable field2);

	void setField3(java.util.Hashtable field3);

	void setListId(String[] listId);

	void setListIdName(String[] listIdName);

	void setMemberId(java.util.Hashtable memberId);

	void setPartNumber(java.util.Hashtable partNumber);

	void setQuantity(java.util.Hashtable quantity);

	void setUOM(java.util.Hashtable uom);

	void setUpdateable(java.util.Hashtable updateable);
}
