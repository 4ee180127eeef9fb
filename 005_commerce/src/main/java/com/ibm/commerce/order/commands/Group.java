package com.ibm.commerce.order.commands;

import com.ibm.commerce.order.objects.OrderAccessBean;
import com.ibm.commerce.order.objects.OrderItemAccessBean;

import java.math.BigDecimal;
import java.util.Hashtable;

/**
 * The parameters of one order item group of an OrderCopy request (the
 * parameters that end in the same "_i" suffix), and the order items they
 * resolve to.  Each value that an item may leave unset has a flag that tells
 * whether the request gave it.
 *
 * @see OrderCopyCmdImpl
 */
public class Group
{
	// Values of the request, with the flags that tell whether it gave them.
	public Long inAddressId = null;
	public boolean ibAddressId = false;
	public Long inCatalogEntryId = null;
	public boolean ibCatalogEntryId = false;
	public Long[] inContractIds = null;
	public boolean ibContractIds = false;
	public Integer inField1 = null;
	public boolean ibField1 = false;
	public Long[] inOfferIds = null;
	public boolean ibOfferIds = false;
	public Integer inShipmodeId = null;
	public boolean ibShipmodeId = false;
	public Long inCorrelationGroup = null;
	public boolean ibCorrelationGroup = false;
	public BigDecimal idPrice = null;
	public boolean ibPrice = false;
	public Double idQuantity = null;
	public Long inMemberId = null;
	public Long inPartOwnerId = null;
	public String istrComment = null;
	public String istrDescription = null;
	public String istrField2 = null;
	public String istrPartNumber = null;
	public String istrUom = null;
	public String istrConfigId = null;
	public String istrCurrency = null;
	public String[] istrCopyOrderItemAbbreviations = null;
	public String[] istrFromOrderAbbreviations = null;
	public String[] istrUpdateOrderItemAbbreviations = null;
	public Hashtable ihshAttributes = null;

	// The order items the abbreviations resolve to.
	public OrderItemAccessBean[] iabCopyOrderItems = null;
	public OrderAccessBean[] iabFromOrders = null;
	public OrderItemAccessBean[] iabUpdateOrderItems = null;
	public boolean ibNewOrderItem = false;
}
