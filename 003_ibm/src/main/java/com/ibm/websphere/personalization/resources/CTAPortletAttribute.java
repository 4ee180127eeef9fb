/*
 * Resource attribute class that adds only two property-name constants and two constructors to its
 * generated superclass.
 */
package com.ibm.websphere.personalization.resources;

import com.ibm.websphere.personalization.resources.gen.CtaportletattrsGen;
import com.ibm.websphere.personalization.resources.model.IResourceAttribute;

public class CTAPortletAttribute extends CtaportletattrsGen implements IResourceAttribute {

	/**
	 * The companion BeanInfo names this same property as the resource id property.
	 */
	public static final String PROPERTYNAME_PROPERTY_NAME = "propertyName";
	public static final String PROPERTYTYPE_PROPERTY_NAME = "propertyType";

	public CTAPortletAttribute() {
		super();
	}
	public CTAPortletAttribute(String id) {
		super(id);
	}
}
