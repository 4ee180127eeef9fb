package com.ibm.commerce.cache;

import java.util.Date;

/**
 * A cached page: its content (a piece of a byte array, which is not copied) and the time it
 * expires. A null expiry date means the page does not expire.
 */
public class CacheObject
{
  private byte[] iContent      = null;
  private int    inOffset      = 0;
  private int    inLength      = 0;
  private Date   iExpiryDate   = null;

  public CacheObject()
  {
  }

  /**
   * Returns the byte array that holds the content; the content starts at
   * getContentOffset() and is getContentLength() bytes long.
   */
  public byte[] getContent()
  {
    return iContent;
  }

  public int getContentOffset()
  {
    return inOffset;
  }

  public int getContentLength()
  {
    return inLength;
  }

  /**
   * Sets the content to length bytes of the array from offset on.
   */
  public void setContent(byte[] content, int offset, int length)
  {
    iContent = content;
    inOffset = offset;
    inLength = length;
  }

  public Date getExpiryDate()
  {
    return iExpiryDate;
  }

  public void setExpiryDate(Date expiryDate)
  {
    iExpiryDate = expiryDate;
  }
}
