/*
 * Gives JavaBeans introspection its description of Category: a descriptor named Category and one
 * read-only categoryNames property with the display name Category Names. Both need the Category
 * Class object. It is looked up by name once and kept in the static beanClass field, which both
 * methods share.
 */
package com.ibm.wcp.analysis.rulebeans;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Bean information for the Category class.
 */

public class CategoryBeanInfo extends SimpleBeanInfo 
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
	// The conditional assignment resolves Category only while beanClass is still null; every later
	// call reuses the stored class.
	BeanDescriptor	aDescriptor	= new BeanDescriptor(beanClass == null ? (beanClass = classForName("com.ibm.wcp.analysis.rulebeans.Category")) : beanClass);

		aDescriptor.setDisplayName("Category"); 
		aDescriptor.setName("Category"); 
		aDescriptor.setShortDescription("Category"); 

	return aDescriptor;
}

/**
 * Gets the bean's <code>PropertyDescriptor</code>s.
 *
 * @return An array of PropertyDescriptors describing the editable
 * properties supported by this bean.
 */
public PropertyDescriptor[] getPropertyDescriptors() {

	// There is one entry only, and it is null if getCategoryNamesPropertyDescriptor caught an
	// IntrospectionException.
	PropertyDescriptor[] rv	= { 
		getCategoryNamesPropertyDescriptor()
	};
	return rv;
}

	protected PropertyDescriptor getCategoryNamesPropertyDescriptor() {
		
		PropertyDescriptor aPropertyDescriptor;
		try {
			// A null write method name yields a getter-only property. IntrospectionException
			// arises if getCategoryNames cannot be found on Category.
			aPropertyDescriptor = new PropertyDescriptor("categoryNames", beanClass == null ? (beanClass = classForName("com.ibm.wcp.analysis.rulebeans.Category")) : beanClass, "getCategoryNames", null); 
			aPropertyDescriptor.setDisplayName("Category Names"); 
			aPropertyDescriptor.setShortDescription("Category Names"); 
			
		} catch (IntrospectionException e) {
			e.printStackTrace();
			aPropertyDescriptor = null; 
		}
		
		return aPropertyDescriptor;                          
	}
		// lazily resolved Category class
		static Class beanClass;
		   
		static Class classForName(String className) {
			try {
				return Class.forName(className);
			} catch(ClassNotFoundException e){
				// Turns the checked ClassNotFoundException into NoClassDefFoundError, so the
				// bean-info methods can call this without a throws clause.
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
}
