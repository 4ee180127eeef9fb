package com.ibm.websphere.personalization.preview;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

/** Names the shopper's id property, as the bean information of a resource class does. */
public class ShopperBeanInfo extends SimpleBeanInfo {

	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor descriptor = new BeanDescriptor(Shopper.class);
		descriptor.setValue("resourceIdPropertyName", "shopperId");
		return descriptor;
	}
}
