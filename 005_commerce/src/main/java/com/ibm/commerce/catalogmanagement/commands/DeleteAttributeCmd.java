package com.ibm.commerce.catalogmanagement.commands;

import com.ibm.commerce.command.TaskCommand;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.ECApplicationException;

/**
 * This command deletes an attribute.
 */
public interface DeleteAttributeCmd extends TaskCommand
{
  /**
   * The constants are implicitly static and final, so any class that implements this interface
   * inherits them.
   */
  public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2000,2001";
  public static final String CLASSNAME = "com.ibm.commerce.catalogmanagement.commands.DeleteAttributeCmd";

  /**
   * Returns the Attribute Id for this Delete Attribute Command.
	 * @return Attribute Id.
	 */
  public Long getAttributeId ();

  /**
   * Returns the CatEntry Id for this Delete Attribute Command.
	 * @return CatEntry Id.
	 */
  public Long getCatentryId ();

  /**
   * Set AttrLangId for this Delete Attribute Command.
	 * @param attrLangId  Attribute language id.
	 */
  public void setAttrLangId (Integer attrLangId);

  /**
   * Set AttributeId for this Delete Attribute Command.
	 * @param attributeId  Attribute Id.
	 */
  public void setAttributeId (Long attributeId);

  /**
   * Set AttrtypeId for this Delete Attribute Command.
	 * @param attrtypeId  Attribute type.
	 */
  public void setAttrtypeId (String attrtypeId);

  /**
   * Set CatEntry Id for this Delete Attribute Command.
	 * @param catentryId CatEntry Id.
	 */
  public void setCatentryId (Long catentryId);

  /**
   * Set DeleteItems for this Delete Attribute Command.
	 * @param deleteItems DeleteItems.
	 */
  public void setDeleteItems (Boolean deleteItems);

  /**
   * Set Force for this Delete Attribute Command.
	 * @param force  Force.
	 */
  public void setForce (Integer force);

  /**
   * Set Name for this Delete Attribute Command.
	 * @param name Attribute name.
	 */
  public void setName (String name);

  /**
   * Set the Request Properties for this Delete Attribute Command.
	 * @param rProperty the request properties.
	 */
  public void setRequestProperties (TypedProperty rProperty)
                                   throws ECApplicationException;

  /**
   * Set Sequence for this Delete Attribute Command.
	 * @param sequence Sequence.
	 */
  public void setSequence (Double sequence);

}
