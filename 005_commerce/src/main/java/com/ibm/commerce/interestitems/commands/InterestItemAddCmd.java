/*
 * Declares the inputs of a controller command that adds catalog entries to interest lists,
 * together with its resolved request properties and resource owners.
 */
package com.ibm.commerce.interestitems.commands;

import com.ibm.commerce.command.ControllerCommand;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.ECException;
import java.util.Hashtable;

/**
 * Command that adds catalog entries to interest lists.
 */
public interface InterestItemAddCmd extends ControllerCommand {

	TypedProperty getResolvedRequestProperties();

	Long[] getResourceOwners() throws ECException;

	void setAttrName(Hashtable attrName);

	void setAttrValue(Hashtable attrValue);

	/**
	 * Each entry's data, from catalog entry id to quantity and unit, is set as a Hashtable. The
	 * lists themselves come as String arrays, by id or by name.
	 */
	void setCatEntryId(Hashtable catEntryId);

	void setField1(Hashtable field1);

	void setField2(Hashtable field2);

	void setField3(Hashtable field3);

	void setListId(String[] listId);

	void setListIdName(String[] listIdName);

	void setMemberId(Hashtable memberId);

	void setPartNumber(Hashtable partNumber);

	void setQuantity(Hashtable quantity);

	void setUOM(Hashtable uom);

	void setUpdateable(Hashtable updateable);
}
