/*
 * A field of a log record as the bytes it was read as, one character a byte. The log processor
 * works on the bytes directly and makes a String only where one is needed.
 */
package com.ibm.wcp.runtime.feedback.sa.datacollection.logprocessor;

public class AsciiString
{
    private byte[] bytes;

    /**
     * @param bytes the characters, one a byte; null is taken as empty
     */
    public AsciiString(byte[] bytes)
    {
        this.bytes = (bytes == null) ? new byte[0] : bytes;
    }

    public int length()
    {
        return bytes.length;
    }

    public byte byteAt(int index)
    {
        return bytes[index];
    }

    public String toString()
    {
        char[] chars = new char[bytes.length];
        for (int i = 0; i < bytes.length; i++)
        {
            chars[i] = (char) (bytes[i] & 0xff);
        }
        return new String(chars);
    }
}
