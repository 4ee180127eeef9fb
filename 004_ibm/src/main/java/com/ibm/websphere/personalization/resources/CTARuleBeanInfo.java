/*
 * Adjusts the inherited bean info for CTARule. The bean descriptor names the resource type, its
 * CTARULES table and the property that serves as the resource id. Four property getters take the
 * inherited descriptor and reassign its column order. The class object is loaded by name on first
 * use and cached in a static field.
 */
package com.ibm.websphere.personalization.resources;

import com.ibm.wcm.resources.gen.CtarulesGenBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class CTARuleBeanInfo extends CtarulesGenBeanInfo {

	private final static String copyright = "Licensed Materials - Property of IBM\n\n" +
                                          "5724-B88\n\n" +
                                          "\u00a9 Copyright IBM Corp.  2001, 2002";

	// Lazily loaded bean class
	static Class ctaRuleClass;

	/**
	 * Sets resourceIdPropertyName to ruleContextId, the same string as
	 * CTARule.RULECONTEXTID_PROPERTY_NAME, so renaming one requires renaming the other.
	 */
	public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor aDescriptor = new BeanDescriptor(
    		ctaRuleClass == null ? ctaRuleClass = loadClass("com.ibm.websphere.personalization.resources.CTARule") : ctaRuleClass);
        aDescriptor.setDisplayName("CTARule");
        aDescriptor.setName("CTARule");
        aDescriptor.setShortDescription("CTARule");
		aDescriptor.setValue("ibmwcp.defaultCollectionName", "CTARule");
		aDescriptor.setValue("ibmwcp.tableName","CTARULES");
		aDescriptor.setValue("resourceIdPropertyName", "ruleContextId");
        return aDescriptor;
	}

	/**
	 * Each override uses the inherited descriptor without a null check, so a null from the
	 * superclass would throw NullPointerException here. The resulting order is ruleContextId 0,
	 * ruleDescription 1, ruleType 2 and ruleImpl 3.
	 */
	protected PropertyDescriptor getRuleTypePropertyDescriptor() {
		PropertyDescriptor aPropertyDescriptor = super.getRuleTypePropertyDescriptor(); 
		aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(2));
		return aPropertyDescriptor;
	}

	protected PropertyDescriptor getRuleDescriptionPropertyDescriptor() {
		PropertyDescriptor aPropertyDescriptor = super.getRuleDescriptionPropertyDescriptor();
    	aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(1));
		return aPropertyDescriptor;
	}

	protected PropertyDescriptor getRuleContextIdPropertyDescriptor() {
		PropertyDescriptor aPropertyDescriptor = super.getRuleContextIdPropertyDescriptor();
    	aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(0));
		return aPropertyDescriptor;
	}

	protected PropertyDescriptor getRuleImplPropertyDescriptor() {
		PropertyDescriptor aPropertyDescriptor = super.getRuleImplPropertyDescriptor();
    	aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(3));
		return aPropertyDescriptor;
	}


    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
