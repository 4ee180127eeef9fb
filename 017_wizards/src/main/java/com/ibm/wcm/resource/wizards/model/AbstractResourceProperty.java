package com.ibm.wcm.resource.wizards.model;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Abstract implementation which contains convenient accessor delegator methods for properties 
 * which allow for programmatic access to internal attributes, as well as other generation utility
 * methods. This class is sub-classed by implementation classes such as 
 * <code>AssociationProperty</code>, and also provides a consistent 
 * interface through which resource generation utility classes can access a resource's properties,
 * regardless of their implementation.
 * 
 */
public abstract class AbstractResourceProperty extends AbstractModelObject implements IResourceProperty {

	private static final String copyright = "Licensed Materials - Property of IBM\n\n"
		+ "5724-B88\n\n"
		+ "\u00a9 Copyright IBM Corp.  2001, 2002";

	private final ResourceBundle messages = ResourceBundle.getBundle("com.ibm.wcm.resource.wizards.model.ResourceModelStrings", Locale.getDefault());   //$NON-NLS-1$

	/***************************************************************************
	 * Methods from the interface IResourceProperty
	 **************************************************************************/

	public String getPropertyName(){
		// Derived from the display name, so renaming the display name also renames the generated
		// field and accessors.
		return escapeForJavaProperty(this.getDisplayName());
	}
	
	/**
	 * Capitalizes only the first letter of the escaped property name, so "myTable" gives
	 * "setMyTable". An empty name yields plain "set".
	 */
	public String getSetterName() {
		String propertyName = this.getPropertyName();
		String retPropertyName = new String("set"); //$NON-NLS-1$
		if(propertyName!=null && propertyName.length()>0){
			propertyName = propertyName.substring(0,1).toUpperCase().concat(propertyName.substring(1));
		}
		retPropertyName = retPropertyName.concat(propertyName);
		return retPropertyName;
	}	
	
	/**
	 * Same capitalization rule as the setter, so "myTable" gives "getMyTable".
	 */
	public String getGetterName() {
		String propertyName = this.getPropertyName();
		String retPropertyName = new String("get"); //$NON-NLS-1$
		if(propertyName!=null && propertyName.length()>0){
			propertyName = propertyName.substring(0,1).toUpperCase().concat(propertyName.substring(1));
		}
		retPropertyName = retPropertyName.concat(propertyName);
		return retPropertyName;
	}

	private String displayName;
	
	public boolean isSetDisplayName(){
		return displayName != null;
	}

	public String getDisplayName(){
		return displayName;
	}
	
	public void setDisplayName(String newName){
		displayName = newName;
	}
	
	/*
	 * Whether this property holds multiple values.
	 */
	protected boolean mv = false;
	
	public void setMultiValue(boolean multiValue) { mv = multiValue; }
	
	public boolean isMultiValue() { return mv; }
	
	/**
	 * Builds source text for an array allocation of the single-value type, for example "new
	 * String[3]" when size is 3.
	 */
	public String getMultiValueContainerConstructor(int size) {
		return "new "+getSVJavaTypeString()+"["+size+"]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}
	
	/**
	 * The multi-value form is the single-value type with "[]" appended, so it must stay in step
	 * with getMultiValueContainerConstructor.
	 */
	public String getJavaTypeString() {
		String javaTypeString = getSVJavaTypeString();
		if (isMultiValue())
			javaTypeString += "[]";
		return javaTypeString;
	}
	
	/**
	 * Subclasses must return an instance of the same type of IModelObject when asked to clone.
	 */
	public abstract Object clone();
	
	public abstract void setDefaultValue(String defaultValue);
	
	public abstract String getDefaultValue();
	
	public abstract boolean isQueryable();
	
	public abstract boolean isNullable();
	
	public abstract String getSVJavaTypeString();
	
	public abstract IResourceTable getOwningTable();
}
