package com.ibm.commerce.tools.promotions;

import com.ibm.commerce.ras.ECMessage;

/**
 * The messages of the promotion tools.
 */
public class ECPromotionsMessage
{
	/** A discount could not be attached to the products or categories chosen for it. */
	public static final ECMessage DISCOUNT_NOT_APPLIED_ERROR = new ECMessage(ECMessage.ERROR, "_ERR_DISCOUNT_NOT_APPLIED");

	private ECPromotionsMessage()
	{
	}
}
