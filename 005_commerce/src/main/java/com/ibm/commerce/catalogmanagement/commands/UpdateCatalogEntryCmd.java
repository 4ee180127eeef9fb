/*
 * Task command contract for updating a catalog entry. Callers set the entry's values through the
 * setters, one at a time or all together from request properties. Only the catalog entry ID,
 * member ID and part number have getters, so these are the only values a caller can read back from
 * the command.
 */
package com.ibm.commerce.catalogmanagement.commands;

import com.ibm.commerce.command.TaskCommand;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.ECApplicationException;

import java.math.BigDecimal;
import java.sql.Timestamp;

 public interface UpdateCatalogEntryCmd extends TaskCommand
{
  public static final String COPYRIGHT = "(c) Copyright Example Vendor 2000,2001";
  public static final String CLASSNAME = "com.ibm.commerce.catalogmanagement.commands.UpdateCatalogEntryCmd";

  public Long getCatentryId();

  public Long getMemberId();

  public String getPartnumber();

  public void setBaseitemId(Long inBaseitemId);

  public void setBuyable(Integer inBuyable);

  public void setCatentryId(Long inCatentryId);

  public void setCatEntURL(String istrCatEntURL);

  public void setCatenttypeId(String istrCatenttypeId);

  public void setExpirationdate(Timestamp inExpirationdate);

  public void setField1(Integer inField1);

  public void setField2(Integer inField2);

  public void setField3(BigDecimal idField3);

  public void setField4(String istrField4);

  public void setField5(String istrField5);

  public void setItemspcId(Long inItemspcId);

  public void setLastupdate(Timestamp inLastupdate);

  public void setMarkfordelete(Integer inMarkfordelete);

  public void setMemberId(Long inMemberId);

  public void setMfname(String istrMfname);

  public void setMfpartnumber(String istrMfpartnumber);

  public void setOnauction(Integer inOnauction);

  public void setOnspecial(Integer inOnspecial);

  public void setPartnumber(String istrPartnumber);

  /**
   * Fills the command's fields from a request property set. Implementations may report a bad
   * parameter by throwing ECApplicationException.
   */
  public void setRequestProperties(TypedProperty requestProperties) 
    throws ECApplicationException;

}
