package com.ibm.commerce.order.calculation;

import com.ibm.commerce.fulfillment.objects.CalculationCodeAccessBean;

import java.util.Comparator;

/**
 * Orders calculation codes by their sequence, then by their id, so that codes
 * are layered the same way whatever order they were found in.
 */
public class CodeComparator implements Comparator
{
    public int compare(Object o1, Object o2)
    {
        try
        {
            CalculationCodeAccessBean code1 = (CalculationCodeAccessBean) o1;
            CalculationCodeAccessBean code2 = (CalculationCodeAccessBean) o2;
            int result = compare(code1.getSequenceInEJBType(), code2.getSequenceInEJBType());
            return result != 0 ? result : compare(code1.getCalculationCodeIdInEJBType(), code2.getCalculationCodeIdInEJBType());
        }
        catch (Exception e)
        {
            throw new ClassCastException(e.toString());
        }
    }

    private static int compare(Comparable value1, Comparable value2)
    {
        if (value1 == null)
        {
            return value2 == null ? 0 : -1;
        }
        return value2 == null ? 1 : value1.compareTo(value2);
    }
}
