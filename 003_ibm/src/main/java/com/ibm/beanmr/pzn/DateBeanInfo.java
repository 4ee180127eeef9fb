/*
 * Describes the Date holder to the JavaBeans introspector as one bean descriptor plus seven
 * read-only properties. Every descriptor method resolves the described class through the shared
 * static cache, which loadClass fills on first use, and then builds a descriptor that names only a
 * read method. getPropertyDescriptors gathers the seven property descriptors in a fixed order.
 */
package com.ibm.beanmr.pzn;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class DateBeanInfo extends java.beans.SimpleBeanInfo {
	/**
	 * A cache of the described class that is filled lazily; each method loads the class by name
	 * only while this is still null.
	 */
	static Class dateClass;

	public DateBeanInfo() {	
	}
	/** 
	 * Returns the bean descriptor related to this bean info object
	 */
	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor beanDescriptor = null;
		
		// A null customizer class declares that there is no customizer; both the display name and
		// the programmatic name are then set to "Date".
		beanDescriptor = new BeanDescriptor(dateClass == null ? (dateClass = loadClass("com.ibm.beanmr.pzn.Date")) : dateClass,null);		
		beanDescriptor.setDisplayName("Date");
		beanDescriptor.setName("Date");
		
		return beanDescriptor;
	} 
	/** 
	 * Returns the read-only property descriptors of the Date bean
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		// The order of this array is the order that tools see. A property whose descriptor failed
		// to build stays in the array as a null slot rather than shortening it.
		PropertyDescriptor[] propDescriptors =
			{		
			
						getTimestampPropertyDescriptor(),			
			getTimePropertyDescriptor(),
			getDatePropertyDescriptor(),
			getDayPropertyDescriptor(),
			getMonthPropertyDescriptor(),
			getYearPropertyDescriptor(),
			getWeekdayPropertyDescriptor()
			};
			return propDescriptors;
	}
	
	
	
	protected PropertyDescriptor getTimestampPropertyDescriptor(){
		PropertyDescriptor property = null;		
		
		try {
			// A null write method name makes the property read-only; the constructor throws
			// IntrospectionException when getTimestamp is not found on the class.
			property = new PropertyDescriptor("Timestamp", dateClass == null ? (dateClass = loadClass("com.ibm.beanmr.pzn.Date")) : dateClass, "getTimestamp", null);
			
		} catch (IntrospectionException exc) {
			// On failure the stack trace is printed and null is returned instead of the exception
			// propagating; the other six descriptor methods behave the same way.
			exc.printStackTrace();
			
		}	
			return property;	
		}	 

	
	protected PropertyDescriptor getTimePropertyDescriptor(){
		PropertyDescriptor property = null;		
		try {
			property = new PropertyDescriptor("Time", dateClass == null ? (dateClass = loadClass("com.ibm.beanmr.pzn.Date")) : dateClass, "getTime", null);
			
		} catch (IntrospectionException exc) {
			exc.printStackTrace();
			
		}	
			return property;	
		}	 

	protected PropertyDescriptor getDatePropertyDescriptor(){
		PropertyDescriptor property = null;		
		try {
			property = new PropertyDescriptor("Date", dateClass == null ? (dateClass = loadClass("com.ibm.beanmr.pzn.Date")) : dateClass, "getDate", null);
			
		} catch (IntrospectionException exc) {
			exc.printStackTrace();
			
		}	
			return property;	
		}	 

	protected PropertyDescriptor getDayPropertyDescriptor(){
		PropertyDescriptor property = null;		
		try {
			property = new PropertyDescriptor("Day", dateClass == null ? (dateClass = loadClass("com.ibm.beanmr.pzn.Date")) : dateClass, "getDay", null);
			
		} catch (IntrospectionException exc) {
			exc.printStackTrace();
			
		}	
			return property;	
		}	 

	protected PropertyDescriptor getMonthPropertyDescriptor(){
		PropertyDescriptor property = null;		
		try {
			property = new PropertyDescriptor("Month", dateClass == null ? (dateClass = loadClass("com.ibm.beanmr.pzn.Date")) : dateClass, "getMonth", null);
			
		} catch (IntrospectionException exc) {
			exc.printStackTrace();
			
		}	
			return property;	
		}	 

	protected PropertyDescriptor getYearPropertyDescriptor(){
		PropertyDescriptor property = null;		
		try {
			property = new PropertyDescriptor("Year", dateClass == null ? (dateClass = loadClass("com.ibm.beanmr.pzn.Date")) : dateClass, "getYear", null);
			
		} catch (IntrospectionException exc) {
			exc.printStackTrace();
			
		}	
			return property;	
		}	 

	protected PropertyDescriptor getWeekdayPropertyDescriptor(){
		PropertyDescriptor property = null;		
		try {
			property = new PropertyDescriptor("Weekday", dateClass == null ? (dateClass = loadClass("com.ibm.beanmr.pzn.Date")) : dateClass, "getWeekday", null);
			
		} catch (IntrospectionException exc) {
			exc.printStackTrace();
			
		}	
			return property;	
		}	 
		
		
		/**
		 * Looks up a class by its fully qualified name with Class.forName; every descriptor method
		 * calls it while the cache is empty.
		 */
		static Class loadClass(String className) {
			try {
				return Class.forName(className);
			} catch (ClassNotFoundException e) {
				// Rethrows the checked exception as an unchecked NoClassDefFoundError with the
				// same message, so the callers need no throws clause.
				throw new NoClassDefFoundError(e.getMessage());
			}
		}	
}
