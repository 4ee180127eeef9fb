/*
 * Reads decimal numbers from log record fields without making a String of them first.
 */
package com.ibm.wcp.runtime.feedback.sa.datacollection.logprocessor;

public class AsciiInteger
{
    /**
     * Parses the field as a decimal int, with an optional leading sign and surrounding blanks,
     * e.g. the bytes of " 404" give 404.
     *
     * @exception NumberFormatException if the field holds no number or another character
     */
    public static int parseInt(AsciiString s) throws NumberFormatException
    {
        int i = 0;
        int end = s.length();
        while (i < end && s.byteAt(i) == ' ')
        {
            i++;
        }
        while (end > i && s.byteAt(end - 1) == ' ')
        {
            end--;
        }
        boolean negative = false;
        if (i < end && (s.byteAt(i) == '-' || s.byteAt(i) == '+'))
        {
            negative = s.byteAt(i) == '-';
            i++;
        }
        if (i >= end)
        {
            throw new NumberFormatException(s.toString());
        }
        long value = 0;
        for (; i < end; i++)
        {
            byte b = s.byteAt(i);
            if (b < '0' || b > '9')
            {
                throw new NumberFormatException(s.toString());
            }
            value = value * 10 + (b - '0');
            if (value > (long) Integer.MAX_VALUE + 1)
            {
                throw new NumberFormatException(s.toString());
            }
        }
        if (negative)
        {
            value = -value;
        }
        if (value > Integer.MAX_VALUE)
        {
            throw new NumberFormatException(s.toString());
        }
        return (int) value;
    }
}
