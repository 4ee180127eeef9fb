/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * attribute type.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.catalog.objects;

/**
 * Access bean of the attribute type entity.
 */
public class AttributeTypeAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public AttributeTypeAccessBean() {
		super("ATTRTYPE", "attributeType_id");
	}

	public void setInitKey_attributeType_id(String attributeType_id) {
		setInitKey("attributeType_id", attributeType_id);
	}
}
