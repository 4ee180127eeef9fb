package com.ibm.commerce.tools.catalog.beans;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders the attributes of a list by one of their properties: "name", "description" or "type",
 * compared by the collator of the user's locale, or "sequence", compared as numbers. Missing
 * values come first.
 */
public class AttributeDataBeanQuickSortCompare implements Comparator
{
    private Collator collator;
    private String orderBy;

    public AttributeDataBeanQuickSortCompare(Collator collator, String orderBy)
    {
        this.collator = collator;
        this.orderBy = orderBy.trim();
    }

    public int compare(Object o1, Object o2)
    {
        AttributeDataBean a1 = (AttributeDataBean) o1;
        AttributeDataBean a2 = (AttributeDataBean) o2;
        if (orderBy.equalsIgnoreCase("sequence"))
            return compareValues(a1.getSequence(), a2.getSequence());
        if (orderBy.equalsIgnoreCase("description"))
            return compareText(a1.getDescription(), a2.getDescription());
        if (orderBy.equalsIgnoreCase("type"))
            return compareText(a1.getAttributeType(), a2.getAttributeType());
        return compareText(a1.getName(), a2.getName());
    }

    private int compareText(String s1, String s2)
    {
        if (s1 == null || s2 == null)
            return s1 == null ? (s2 == null ? 0 : -1) : 1;
        return collator.compare(s1, s2);
    }

    private static int compareValues(Double d1, Double d2)
    {
        if (d1 == null || d2 == null)
            return d1 == null ? (d2 == null ? 0 : -1) : 1;
        return d1.compareTo(d2);
    }
}
