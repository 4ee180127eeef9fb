package com.ibm.commerce.order.calculation;

import com.ibm.commerce.fulfillment.objects.CalculationCodeAccessBean;

import java.util.Arrays;

/**
 * The key under which items are grouped for a calculation code: the code and
 * the values of the item that the code's group-by flags name (contract, offer,
 * product and address); values the code does not group by are null.
 * <p>
 * Keys are ordered by code (see <code>CodeComparator</code>), then by the
 * values, so that groups come out in the order the codes are layered.
 */
public class GroupKey implements Comparable
{
    private CalculationCodeAccessBean iabCode = null;
    private Integer inCodeId = null;
    private Long inContractId = null;
    private Long inOfferId = null;
    private Long[] inProductIds = null;
    private Long inAddressId = null;

    public GroupKey(
        CalculationCodeAccessBean code,
        Long contractId,
        Long offerId,
        Long[] productIds,
        Long addressId)
    {
        iabCode = code;
        try
        {
            inCodeId = code.getCalculationCodeIdInEJBType();
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException(e.toString());
        }
        inContractId = contractId;
        inOfferId = offerId;
        inProductIds = productIds;
        inAddressId = addressId;
    }

    public CalculationCodeAccessBean getCode()
    {
        return iabCode;
    }

    public int compareTo(Object o)
    {
        GroupKey key = (GroupKey) o;
        int result = new CodeComparator().compare(iabCode, key.iabCode);
        if (result == 0)
        {
            result = compare(inCodeId, key.inCodeId);
        }
        if (result == 0)
        {
            result = compare(inContractId, key.inContractId);
        }
        if (result == 0)
        {
            result = compare(inOfferId, key.inOfferId);
        }
        if (result == 0)
        {
            result = compare(inAddressId, key.inAddressId);
        }
        if (result == 0)
        {
            int length1 = inProductIds == null ? -1 : inProductIds.length;
            int length2 = key.inProductIds == null ? -1 : key.inProductIds.length;
            for (int i = 0; result == 0 && i < length1 && i < length2; i++)
            {
                result = compare(inProductIds[i], key.inProductIds[i]);
            }
            if (result == 0)
            {
                result = length1 - length2;
            }
        }
        return result;
    }

    private static int compare(Comparable value1, Comparable value2)
    {
        if (value1 == null)
        {
            return value2 == null ? 0 : -1;
        }
        return value2 == null ? 1 : value1.compareTo(value2);
    }

    public boolean equals(Object o)
    {
        return o instanceof GroupKey && compareTo(o) == 0;
    }

    public int hashCode()
    {
        return (inCodeId == null ? 0 : inCodeId.hashCode()) * 31
            + (inContractId == null ? 0 : inContractId.hashCode())
            + (inOfferId == null ? 0 : inOfferId.hashCode())
            + (inAddressId == null ? 0 : inAddressId.hashCode())
            + Arrays.hashCode(inProductIds);
    }

    public String toString()
    {
        return "GroupKey(code=" + inCodeId + ",contract=" + inContractId + ",offer=" + inOfferId
            + ",products=" + (inProductIds == null ? null : Arrays.asList(inProductIds)) + ",address=" + inAddressId + ")";
    }
}
