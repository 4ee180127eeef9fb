package com.ibm.commerce.catalogmanagement.commands;

import java.math.BigDecimal;

/**
 * This command interface represents add catalog entry.
 */
public interface AddCatalogEntryCmd extends com.ibm.commerce.command.TaskCommand {
  
/**
 * Fully-qualified class name
 */
  final static String CLASSNAME = "com.ibm.commerce.catalogmanagement.commands.AddCatalogEntryCmd";
/**
 * Return the value of base item ID.
 * @return Base item ID
 */
public java.lang.Long getBaseItemId();
/**
 * Return the value of the new catalog entry ID.
 * @return New catalog entry ID.
 */
public java.lang.Long getCatentryId();
/**
 * Return the value of the parent catalog entry ID.
 * @return Parent catalog entry ID.
 */
public java.lang.Long getCatentryIdParent();
/**
 * Return the value of the item specification ID.
 * @return Item specification ID.
 */
public java.lang.Long getItemSpcId();
/**
 * Return the value of the member ID.
 * @return Member ID.
 */
public java.lang.Long getMemberId();
/**
 * Return the value of the part number.
 * @return Part number.
 */
public java.lang.String getPartnumber();
/**
 * Set the value of the base item ID.
 * @param new base item ID value.
 */
public void setBaseItemId(java.lang.Long newValue);
/**
 * Set the value of the buyable flag.
 * @param new buyable flag value.
 */
public void setBuyable(Integer newValue);
/**
 * Set the catalog entry URL.
 * @param new catalog entry URL value.
 */
public void setCatEntURL(String catEntURL);
/**
 * Set the value of the new catalog entry ID.
 * @param new catalog entry ID value.
 */
public void setCatentryId(java.lang.Long newValue);
/**
 * Set the value of the parent catalog entry ID.
 * @param new parent catalog entry value.
 */
public void setCatentryIdParent(java.lang.Long newValue);
/**
 * Set the value of the catalog entry type ID.
 * @param new catalog entry type value.
 */
public void setCatenttypeId(java.lang.String newValue);
/**
 * Set the value of the expirationdate column.
 * @param new expirationdate value.
 */
public void setExpirationdate(java.sql.Timestamp newValue);
/**
 * Set the value of the field1 column.
 * @param new field1 value.
 */
public void setField1(java.lang.Integer newValue);
/**
 * Set the value of the field2 column.
 * @param new field2 value.
 */
public void setField2(java.lang.Integer newValue);
/**
 * Set the value of the field3 column.
 * @param new field3 value.
 */
public void setField3(BigDecimal newValue);
/**
 * Set the value of the field4 column.
 * @param new field4 value.
 */
public void setField4(java.lang.String newValue);
/**
 * Set the value of the field5 column.
 * @param new field5 value.
 */
public void setField5(java.lang.String newValue);
/**
 * Set the value of the item specification ID.
 * @param new item specification ID value.
 */
public void setItemSpcId(java.lang.Long newValue);
/**
 * Set the value of the lastupdate column.
 * @param new lastupdate value.
 */
public void setLastupdate(java.sql.Timestamp newValue);
/**
 * Set the value of the markfordelete column.
 * @param new markfordelete value.
 */
public void setMarkfordelete(java.lang.Integer newValue);
/**
 * Set the value of the member ID.
 * @param new member ID value.
 */
public void setMemberId(java.lang.Long newValue);
/**
 * Set the value of the manufacturer's name.
 * @param new manufacturer's name value.
 */
public void setMfname(String mfname);
/**
 * Set the value of the manufacturer's part number.
 * @param new manufacturer's value.
 */
public void setMfpartnumber(String mfpartnumber);
/**
 * Set the value of the onauction flag.
 * @param new onauction flag value.
 */
public void setOnauction(Integer newValue);
/**
 * Set the value of the onspecial flag.
 * @param new onspecial flag value.
 */
public void setOnspecial(java.lang.Integer newValue);
/**
 * Set the value of the part number.
 * @param new part number value.
 */
public void setPartnumber(java.lang.String newValue);
/**
 * Sets the properties from the request.
 *
 * @param propsParam com.ibm.commerce.datatype.TypedProperty
 * @exception com.ibm.commerce.exception.ECApplicationException.
 */
public void setRequestProperties(com.ibm.commerce.datatype.TypedProperty propsParam) throws com.ibm.commerce.exception.ECApplicationException;

}
