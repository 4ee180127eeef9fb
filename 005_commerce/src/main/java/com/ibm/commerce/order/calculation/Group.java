package com.ibm.commerce.order.calculation;

import com.ibm.commerce.fulfillment.objects.CalculationCodeAccessBean;

/**
 * A calculation code and the items it is applied to together.
 *
 * @see CalculationCodeCombineCmd
 */
public class Group
{
    private CalculationCodeAccessBean iabCode = null;
    private Item[] iItems = null;

    public Group(CalculationCodeAccessBean code, Item[] items)
    {
        iabCode = code;
        iItems = items;
    }

    public CalculationCodeAccessBean getCode()
    {
        return iabCode;
    }

    public Item[] getItems()
    {
        return iItems;
    }
}
