package com.ibm.websphere.personalization.resources.model;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

/**
 * extension of a java bean property descriptor for dynamic class properties
 * to enable the descriptor to set the property type directly for an object not a class
 */
public class DynamicPropertyDescriptor extends PropertyDescriptor {

    private static final String copyright = Copyright.notice;
	
	/**
	 * Shadows the type the superclass would derive from accessor methods, which do not exist for
	 * dynamic properties.
	 */
	protected Class propertyType;
	
	/**
	 * @see PropertyDescriptor.PropertyDescriptor(String,Class)
	 */
	public DynamicPropertyDescriptor(String propertyName, Class beanClass) throws IntrospectionException {
	 	super(propertyName, beanClass);
	}
	
	/**
	 * @see PropertyDescriptor.PropertyDescriptor(String,Class,String,String)
	 */
	public DynamicPropertyDescriptor(String propertyName, Class beanClass, String getterName, String setterName)
	     throws IntrospectionException{
	     	super(propertyName, beanClass, getterName, setterName);
	}
	
	/**
	 * @see PropertyDescriptor.PropertyDescriptor(String,Method,Method)
	 */
	public DynamicPropertyDescriptor(String propertyName, Method getter, Method setter) throws IntrospectionException{
	 	super(propertyName, getter, setter);
	}
	
	/**
	 * Null until setPropertyType is called.
	 */
	public Class getPropertyType(){
		return propertyType;
	}

	public void setPropertyType(Class propertyType){
		this.propertyType=propertyType;	
	}
}
