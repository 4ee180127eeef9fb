/*
 * Each public lookup reads the attachment rows for one id through attachments, then getCodes
 * gathers the codes that pass getCode's usage and date filter, while isOverride reports whether
 * any flagged row's code passes that filter. getCode is the one filter all four lookups share, so
 * a change to it moves both the code lists and the override answers. The helper keeps no state
 * between calls: every call reads the rows afresh. Any failure while reading a row or its code is
 * rethrown as an ECSystemException that names the public method called.
 */
package com.ibm.commerce.order.calculation;

import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.fulfillment.objects.CalculationCodeAccessBean;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Finds the calculation codes attached directly to an order item (ORDICALCD
 * rows: orderItemId, calculationCodeId, calculationFlags) or to an order
 * (ORDCALCD rows: orderId, calculationCodeId, calculationFlags), for a usage
 * and a time.
 * <p>
 * Bit 1 of the calculation flags of an attachment marks it as overriding: the
 * directly attached codes then replace the codes attached to the catalog
 * entry, its groups or the store.
 */
public class DirectAttachmentHelper
{
    /**
     * Returns the matching codes in the order the attachment rows come; an item with no matching
     * rows gives an empty array, never null.
     */
    public CalculationCodeAccessBean[] getOrderItemLevelCodes(Long orderItemId, Integer usageId, Timestamp timestamp)
        throws ECException
    {
        return getCodes(attachments("ORDICALCD", "orderItemId", orderItemId), usageId, timestamp, "getOrderItemLevelCodes");
    }

    public CalculationCodeAccessBean[] getOrderLevelCodes(Long orderId, Integer usageId, Timestamp timestamp)
        throws ECException
    {
        return getCodes(attachments("ORDCALCD", "orderId", orderId), usageId, timestamp, "getOrderLevelCodes");
    }

    /**
     * True only when a row has bit 1 set and its own code also passes the usage and date filter,
     * so a flagged row for another usage or out of date does not count.
     */
    public boolean isOrderItemLevelAttachmentsOverride(Long orderItemId, Integer usageId, Timestamp timestamp)
        throws ECException
    {
        return isOverride(attachments("ORDICALCD", "orderItemId", orderItemId), usageId, timestamp, "isOrderItemLevelAttachmentsOverride");
    }

    public boolean isOrderLevelAttachmentsOverride(Long orderId, Integer usageId, Timestamp timestamp)
        throws ECException
    {
        return isOverride(attachments("ORDCALCD", "orderId", orderId), usageId, timestamp, "isOrderLevelAttachmentsOverride");
    }

    private static List attachments(String table, final String field, final Long id)
    {
        // Keeps the rows of the table whose named field matches the id, as
        // AbstractEntityAccessBean.same judges it.
        return AbstractEntityAccessBean.rows(table, r -> AbstractEntityAccessBean.same(r.get(field), id));
    }

    /**
     * Returns the code of the attachment if it is of the usage and in effect at the time, else null.
     */
    private CalculationCodeAccessBean getCode(Map attachment, Integer usageId, Timestamp timestamp)
        throws Exception
    {
        CalculationCodeAccessBean code = new CalculationCodeAccessBean();
        // The bean is keyed by the code id as text, whatever numeric type the row holds it in.
        code.setInitKey_calculationCodeId(String.valueOf(attachment.get("calculationCodeId")));
        // A null usage id turns the usage check off, so codes of every usage pass.
        if (usageId != null && !usageId.equals(code.getCalculationUsageIdInEJBType()))
        {
            return null;
        }
        Timestamp start = code.getStartDateInEJBType();
        Timestamp end = code.getEndDateInEJBType();
        // Both ends are inclusive, because before and after are strict: with an end of 31 January
        // at noon, a timestamp of exactly that instant passes and one a second later fails. A null
        // start or end leaves that side open, and a null timestamp skips the date check.
        if (timestamp != null && ((start != null && timestamp.before(start)) || (end != null && timestamp.after(end))))
        {
            return null;
        }
        return code;
    }

    private CalculationCodeAccessBean[] getCodes(List attachments, Integer usageId, Timestamp timestamp, String methodName)
        throws ECException
    {
        Vector codes = new Vector();
        try
        {
            for (Iterator it = attachments.iterator(); it.hasNext();)
            {
                CalculationCodeAccessBean code = getCode((Map) it.next(), usageId, timestamp);
                if (code != null)
                {
                    codes.addElement(code);
                }
            }
        }
        catch (Exception e)
        {
            // One failing row fails the whole lookup; no partial list is returned.
            throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION, getClass().getName(), methodName, new Object[] {e.toString()}, e);
        }
        CalculationCodeAccessBean[] result = new CalculationCodeAccessBean[codes.size()];
        codes.copyInto(result);
        return result;
    }

    private boolean isOverride(List attachments, Integer usageId, Timestamp timestamp, String methodName)
        throws ECException
    {
        try
        {
            for (Iterator it = attachments.iterator(); it.hasNext();)
            {
                Map attachment = (Map) it.next();
                Object flags = attachment.get("calculationFlags");
                // The flags are read as text, trimmed and parsed, so " 3" has bit 1 set and "2"
                // does not; text that is not a number throws and is wrapped below. The flag is
                // tested first, so the code is only loaded for flagged rows.
                if (flags != null && (Integer.parseInt(flags.toString().trim()) & 1) != 0
                    && getCode(attachment, usageId, timestamp) != null)
                {
                    // Stops at the first qualifying row; later rows are not read.
                    return true;
                }
            }
        }
        catch (Exception e)
        {
            throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION, getClass().getName(), methodName, new Object[] {e.toString()}, e);
        }
        return false;
    }
}
