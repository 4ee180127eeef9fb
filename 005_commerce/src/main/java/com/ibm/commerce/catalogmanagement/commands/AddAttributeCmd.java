package com.ibm.commerce.catalogmanagement.commands;

/**
 * The AddAttributeCmd interface defines a command to add an attribute.
 */
public interface AddAttributeCmd extends com.ibm.commerce.command.TaskCommand {

	/**
	 * Fully-qualified class name
	 */
	public static final String CLASSNAME = "com.ibm.commerce.catalogmanagement.commands.AddAttributeCmd";

	/**
	 * Get the attribute ID.
	 * @return The attribute ID.
	 */
	public java.lang.Long getAttributeId();

	/**
	 * Get the attribute type ID.
	 * @return The attribute type ID.
	 */
	public java.lang.String getAttrtypeId();


	/**
	 * Get the Catalog Entry ID.
	 * @return The Catalog Entry ID.
	 */
	public java.lang.Long getCatentryId();

	/**
	 * Get the attribute name.
	 * @return The attribute name.
	 */
	public java.lang.String getName();

	/**
	 * Get the sequence number.
	 * @return The sequence number.
	 */
	public java.lang.Double getSequence();

	/**
	 * Set the language ID.
	 * @param attrLangId The new language ID.
	 */
	public void setAttrLangId(java.lang.Integer attrLangId);

	/**
	 * Set the attribute ID.
	 * @param attributeId The new attribute ID.
	 */
	public void setAttributeId(java.lang.Long attributeId);

	/**
	 * Set the attribute type ID.
	 * @param attrtypeId The new attribute type ID.
	 */
	public void setAttrtypeId(java.lang.String attrtypeId);

	/**
	 * Set the Catalog Entry ID.
	 * @param catentryId The new Catalog Entry ID.
	 */
	public void setCatentryId(java.lang.Long catentryId);

	/**
	 * Set the delete items flag.
	 * 
	 * When set, the existing items of the catalog entry are deleted before
	 * a new attribute is added.
	 * @param deleteItems false if existing items should not be deleted, true if existing should be deleted (default).
	 */
	public void setDeleteItems(java.lang.Boolean deleteItems);

	/**
	 * Set the attribute description.
	 * @param description The new attribute description.
	 */
	public void setDescription(java.lang.String description);

	/**
	 * Set the attribute description 2.
	 * @param description2 The new attribute description 2.
	 */
	public void setDescription2(java.lang.String description2);

	/**
	 * Set the attribute field 1.
	 * @param field1 The new attribute field 1.
	 */
	public void setField1(java.lang.String field1);

	/**
	 * Set the attribute name.
	 * @param name The new attribute name.
	 */
	public void setName(java.lang.String name);

	/**
	 * Set the attribute OID.
	 * @param oid The new attribute OID
	 */
	public void setOID(java.lang.String oid);

	/**
	 * Assign property values.
	 * @param props The TypedProperty used.
	 * @exception com.ibm.commerce.exception.ECApplicationException
	 */
	public void setRequestProperties(com.ibm.commerce.datatype.TypedProperty props) throws com.ibm.commerce.exception.ECApplicationException;

	/**
	 * Set the sequence number.
	 * @param sequence The new sequence number
	 */
	public void setSequence(java.lang.Double sequence);

	/**
	 * Set the attribute usage.
	 * @param usage The new usage.
	 */
	public void setUsage(java.lang.String usage);
}
