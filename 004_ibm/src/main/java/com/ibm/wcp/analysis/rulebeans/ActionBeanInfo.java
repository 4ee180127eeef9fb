/*
 * Describes the Action bean to JavaBeans introspection: a bean descriptor naming it Action, and
 * one read-only actionNames property. Both descriptors need the Action Class object. It is
 * resolved by name on first use and cached in the static beanClass field, so later calls skip the
 * lookup.
 */
package com.ibm.wcp.analysis.rulebeans;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Bean information for the Action class.
 */

public class ActionBeanInfo extends SimpleBeanInfo 
{



//------------------------------------------------------------------------------------------
    private final static String	copyright	=   "Licensed Materials - Property of IBM\n" +
													"\n" +
													"5724-B88\n" +
													"\n" +
													"\u00a9 Copyright IBM Corp.  2001, 2002";
//------------------------------------------------------------------------------------------


/**
 * Gets the bean's <code>BeanDescriptor</code>s.
 *
 * @return BeanDescriptor describing the editable
 * properties of this bean.
 */
public BeanDescriptor getBeanDescriptor()  {
	// Resolves and caches Action on the first call; if getActionNamesPropertyDescriptor ran first,
	// the class it cached is reused here.
	BeanDescriptor	aDescriptor	= new BeanDescriptor(beanClass == null ? (beanClass = classForName("com.ibm.wcp.analysis.rulebeans.Action")) : beanClass);

		aDescriptor.setDisplayName("Action"); 
		aDescriptor.setName("Action"); 
		aDescriptor.setShortDescription("Action"); 

	return aDescriptor;
}

/**
 * Gets the bean's <code>PropertyDescriptor</code>s.
 *
 * @return An array of PropertyDescriptors describing the editable
 * properties supported by this bean.
 */
public PropertyDescriptor[] getPropertyDescriptors() {

	// The array always has exactly one slot, and that slot holds null when building the descriptor
	// failed.
	PropertyDescriptor[] rv	= { 
		getActionNamesPropertyDescriptor()
	};
	return rv;
}

	protected PropertyDescriptor getActionNamesPropertyDescriptor() {
																											
		PropertyDescriptor aPropertyDescriptor;
		try {
			// Passing null as the setter name makes the property read-only. The constructor throws
			// IntrospectionException if Action has no matching getActionNames.
			aPropertyDescriptor = new PropertyDescriptor("actionNames", beanClass == null ? (beanClass = classForName("com.ibm.wcp.analysis.rulebeans.Action")) : beanClass, "getActionNames", null); 
			aPropertyDescriptor.setDisplayName("Action Names"); 
			aPropertyDescriptor.setShortDescription("Action Names"); 
			
		} catch (IntrospectionException e) {
			e.printStackTrace();
			aPropertyDescriptor = null; 
		}
													
		return aPropertyDescriptor;
	}
		// lazily resolved Action class
		static Class beanClass;
		   
		static Class classForName(String className) {
			try {
				return Class.forName(className);
			} catch(ClassNotFoundException e){
				// A missing class surfaces as NoClassDefFoundError, an unchecked Error, so callers
				// need no catch.
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
}
