package com.ibm.wcm.resource.wizards.model;

import java.beans.Introspector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.JavaConventions;

/**
 * Abstract base class which contains common helpers used to turn names into
 * valid Java class and property names.
 * 
 */
public abstract class AbstractModelObject {
    
    private static final String copyright = "Licensed Materials - Property of IBM\n\n"
                                          + "5724-B88\n\n"
                                          + "\u00a9 Copyright IBM Corp.  2001, 2002";
	
    //Convenience method used to escape names so that they fall in line with code conventions.
	public static String escapeForJavaClass(String className) {
		// Null input yields an empty string. Whitespace is dropped and the character after it is
		// uppercased in place, so "my table" becomes "myTable"; any other character not legal in a
		// Java identifier becomes '_'.
		String escName = new String();
		if(className != null) {
			for(int i=0; i<className.length(); i++) {
				char c = className.charAt(i);
				if(Character.isWhitespace(c)) {
					if(className.length()>i+1) {
						// Rewrites className in place so the next iteration sees the uppercased
						// letter; the length is unchanged, so the loop bound stays valid.
						className = className.substring(0,i+1) + Character.toUpperCase(className.charAt(i+1)) + (className.length()>i+2 ? className.substring(i+2) : "");
					}
				} else if(i==0) {
					if(Character.isJavaIdentifierStart(c)) {
						escName += c;
					} else {
						escName +='_';
					}
				} else {
					if(Character.isJavaIdentifierPart(c)) {
						escName +=c;
					} else {
						escName +='_';
					}
				}
			}
			return escName;
		}
		return escName;
	}
	
	/**
	 * Class-style escaping, then a lowercased first letter, then a '_' prefix if the result still
	 * isn't a legal field name, as with a reserved word such as "class".
	 */
	public static String escapeForJavaProperty(String propertyName) {
		propertyName = escapeForJavaClass(propertyName);
		propertyName = Introspector.decapitalize(propertyName);
		
		// Only ERROR severity triggers the prefix; warnings such as style complaints leave the
		// name as is.
		IStatus javaResult = JavaConventions.validateFieldName(propertyName);
		if (javaResult.getSeverity() == IStatus.ERROR)
			propertyName = "_" + propertyName; //$NON-NLS-1$
		
		return propertyName;
	}
}
