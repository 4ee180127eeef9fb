/*
 * Stand-in for a command interface of the commerce server: the controller command
 * OrderItemUpdateCmd (order item update). Its implementation belongs to the server, not to this program;
 * CommandFactory creates the one registered for it, if any.
 */
package com.ibm.commerce.orderitems.commands;

/**
 * Command interface: order item update.
 */
public interface OrderItemUpdateCmd extends com.ibm.commerce.command.ControllerCommand {

	void setOrderId(String[] orderId);

	void setOutOrderItemName(String[] outOrderItemName);

	void setAddressId(java.util.Hashtable addressId);

	void setAttrName(java.util.Hashtable attrName);

	void setAttrValue(java.util.Hashtable attrValue);

	void setCatEntryId(java.util.Hashtable catEntryId);

	void setComment(java.util.Hashtable comment);

	void setContractId(java.util.Hashtable contractId);

	void setDescription(java.util.Hashtable description);

	void setField1(java.util.Hashtable field1);

	void setField2(java.util.Hashtable field2);

	void setMemberId(java.util.Hashtable memberId);

	void setOfferId(java.util.Hashtable offerId);

	void setOrderItemId(java.util.Hashtable orderItemId);

	void setPartNumber(java.util.Hashtable partNumber);

	void setQuantity(java.util.Hashtable quantity);

	void setShipmodeId(java.util.Hashtable shipmodeId);

	void setUom(java.util.Hashtable uom);

	void setConfigurationId(java.util.Hashtable configurationId);

	void setCorrelationGroup(java.util.Hashtable correlationGroup);
}
