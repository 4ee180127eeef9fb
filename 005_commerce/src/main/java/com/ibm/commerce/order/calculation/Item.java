package com.ibm.commerce.order.calculation;

import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.order.objects.OrderItemAccessBean;
import com.ibm.commerce.ras.ECMessage;

import java.math.BigDecimal;

/**
 * An order item as the calculation commands see it.
 * <p>
 * The values the calculation needs are read from the order item once, when
 * the item is made; the amounts the calculation works out are kept on the item
 * and written back to the order item by <code>commit()</code>.
 */
public class Item
{
    private OrderItemAccessBean iabOrderItem = null;
    private Long inOrderItemId = null;
    private Long inCatalogEntryId = null;
    private Long inContractId = null;
    private Long inOfferId = null;
    private Long inAddressId = null;
    private Integer inShippingModeId = null;
    private BigDecimal iProductTotal = null;
    private BigDecimal iAdjustmentTotal = null;
    private BigDecimal iShippingTotal = null;

    /**
     * Makes the item of the order item.
     */
    public Item(OrderItemAccessBean orderItem)
        throws ECException
    {
        iabOrderItem = orderItem;
        try
        {
            inOrderItemId = orderItem.getOrderItemIdInEJBType();
            inCatalogEntryId = orderItem.getCatalogEntryIdInEJBType();
            inContractId = orderItem.getContractIdInEJBType();
            String offerId = orderItem.getOfferId();
            inOfferId = offerId == null ? null : Long.valueOf(offerId.trim());
            inAddressId = orderItem.getAddressIdInEJBType();
            Long shippingModeId = orderItem.getShippingModeIdInEJBType();
            inShippingModeId = shippingModeId == null ? null : new Integer(shippingModeId.intValue());
            iProductTotal = zeroIfNull(orderItem.getTotalProductInEJBType());
            iAdjustmentTotal = zeroIfNull(orderItem.getTotalAdjustmentInEJBType());
            iShippingTotal = zeroIfNull(orderItem.getShippingChargeInEJBType());
        }
        catch (Exception e)
        {
            throw new ECSystemException(
                ECMessage._ERR_FINDER_EXCEPTION,
                getClass().getName(),
                "Item",
                new Object[] {e.toString()},
                e);
        }
    }

    private static BigDecimal zeroIfNull(BigDecimal value)
    {
        return value == null ? new BigDecimal(0) : value;
    }

    /**
     * Writes the amounts worked out for the item to its order item.
     */
    public void commit()
        throws ECException
    {
        try
        {
            iabOrderItem.setShippingCharge(iShippingTotal);
            iabOrderItem.commitCopyHelper();
        }
        catch (Exception e)
        {
            throw new ECSystemException(
                ECMessage._ERR_REMOTE_EXCEPTION,
                getClass().getName(),
                "commit",
                new Object[] {e.toString()},
                e);
        }
    }

    /**
     * Returns the data an error about the item carries: the ids of the order
     * item and its catalog entry.
     */
    public TypedProperty createExceptionData()
    {
        TypedProperty data = new TypedProperty();
        if (inOrderItemId != null)
        {
            data.put("orderItemId", inOrderItemId.toString());
        }
        if (inCatalogEntryId != null)
        {
            data.put("catEntryId", inCatalogEntryId.toString());
        }
        return data;
    }

    public OrderItemAccessBean getOrderItem()
    {
        return iabOrderItem;
    }

    public Long getCatalogEntryId()
    {
        return inCatalogEntryId;
    }

    public Long getContractId()
    {
        return inContractId;
    }

    public Long getOfferId()
    {
        return inOfferId;
    }

    public Long getAddressId()
    {
        return inAddressId;
    }

    public Integer getShippingModeId()
    {
        return inShippingModeId;
    }

    public BigDecimal getProductTotal()
    {
        return iProductTotal;
    }

    public BigDecimal getAdjustmentTotal()
    {
        return iAdjustmentTotal;
    }

    public BigDecimal getShippingTotal()
    {
        return iShippingTotal;
    }

    public void setShippingTotal(BigDecimal shippingTotal)
    {
        iShippingTotal = shippingTotal;
    }

    public String toString()
    {
        return String.valueOf(inOrderItemId);
    }
}
