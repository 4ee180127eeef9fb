package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;

import org.w3c.dom.Element;

/**
 * A resource (java bean) used in a rule.
 * 
 * This class provides the method implementations needed to provide an 
 * instance of a resource with the tools needed to support the 
 * conversion of a resource object to and from a DOM XML representation
 * 
 *  <p>
 *  This class defines a JAVA bean-style resource artifact used by a rule. This is
 *  a nested layer of a rule.
 */
public class Resource extends RuleArtifact implements IAttributeStatement {
	
	private static final String copyright = "Licensed Materials - Property of Example Vendor\n\n"
		+ "5724-B88\n\n"
		+ "\u00a9 Copyright Example Vendor Corp.  2001, 2002";

/**
 * Name of the bean.
 */
protected String beanName;

/**
 * Name of the property.
 */
protected String propertyName;

/**
 * Type of the property.
 */
protected String propertyType;

/**
 * Java type of the property.
 */
protected String propertyTypeJava;

/**
 * Personalization program context identifier.
 */
protected String pznContextId;

/**
*
 * @return java.lang.String
 */
public String getDefaultTagName() {
	return ("resource");
}

/**
*
 * @param ruleElem org.w3c.dom.Element
 */
public void generateContentsToDOM(Element ruleElem) {
	if(Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this,"generateContentsToDOM");
	}
	
	//
	// Add the XML attributes of this artifact to ruleElem
	//
	if(beanName != null && beanName.length() > 0)
		ruleElem.setAttribute("beanName",beanName);
	
	if(propertyName != null && propertyName.length() > 0)
		ruleElem.setAttribute("propertyName",propertyName);
	
	if(propertyType != null && propertyType.length() > 0)
		ruleElem.setAttribute("propertyType",propertyType);
	
	if(propertyTypeJava != null && propertyTypeJava.length() > 0)
		ruleElem.setAttribute("propertyTypeJava", propertyTypeJava);
	
	if(pznContextId != null && pznContextId.length() > 0)
		ruleElem.setAttribute("pznContextId", pznContextId);
	
}

/**
 * Loads the member variables with values from the DOM Document passed in
 * 
 * @param	ruleElem Element
 */
public void initializeFromDOM(Element ruleElem) {
	if(Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this,"initializeFromDOM");
	}
	
	//
	// Fetch the attributes of the XML representation and initialize the instance
	// attributes. Note - By convention, attributes that were not defined
	// may be set to the empty string or noted in another suitable manner.
	// By doing so, methods that check for existence must include an explicit
	// check of this attributes values.
	//
	beanName = ruleElem.getAttribute("beanName");
	propertyName = ruleElem.getAttribute("propertyName");
	propertyType = ruleElem.getAttribute("propertyType");
	propertyTypeJava = ruleElem.getAttribute("propertyTypeJava");
	pznContextId = ruleElem.getAttribute("pznContextId");
}

public String getBeanName() {
	return beanName;
}

public void setBeanName(String beanName) {
	this.beanName = beanName;
}

public String getPropertyName() {
	return propertyName;
}

/**
*
 * @param propertyName java.lang.String
 */
public void setPropertyName(String propertyName) {
	this.propertyName = propertyName;
}

/**
* Getter for property propertyTypeJava.
* 
* @return java.lang.String
*/
public String getPropertyTypeJava() {
	return propertyTypeJava;
}

/**
* Setter for property propertyTypeJava.
* 
 * @param value java.lang.String
 */
public void setPropertyTypeJava(String value) {
	propertyTypeJava = value;
}

/**
 * Getter for property propertyType.
 * 
 * @return java.lang.String
 */
public String getPropertyType() {
	return propertyType;
}

/**
 * Setter for property propertyType.
 * 
 * @param value java.lang.String
 */
public void setPropertyType(String value) {
	propertyType = value;
}

/**
 * Getter for property pznContextId.
 * 
 * @return java.lang.String
 */
public String getPznContextId() {
	return pznContextId;
}

/**
 * Setter for property pznContextId.
 * 
 * @param value java.lang.String
 */
public void setPznContextId(String value) {
	pznContextId = value;
}

/**
*
 * @return boolean
 */
public boolean isCurrentInstance() {
	// This always returns false for a plain resource.
	return false;
}

/**
 * Check whether the bean name and property name are set.
 * This method is broken out in order to support bean resource rules that extend past the
 * standard bean-style format. 
 * 
 * @return boolean - valid state
 */
public boolean isBeanPropertyValid() {
	if(Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this,"isBeanPropertyValid");
	}
	// The bean name and the property name must both be non-empty. The types and the context id are
	// not considered.
	boolean ret = (beanName != null
			&& !"".equals(beanName));
	ret = ret
	&& (propertyName != null && !"".equals(propertyName));
	if(Logger.isTraceEnabled(Logger.EXIT)) {
		Logger.traceExit(this,"isBeanPropertyValid", new Boolean(ret));
	}
	return(ret);
}
/**
*
 * @return boolean
 */
public boolean hasData() {
	if(Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this,"hasData");
	}
	// Any single non-empty field counts as data, while isValid requires more.
	boolean ret = (
			(beanName != null && (!beanName.equals("")))
		 || (propertyName != null && (!propertyName.equals("")))
		 || (propertyType != null && (!propertyType.equals("")))
		 || (propertyTypeJava != null && (!propertyTypeJava.equals("")))
		 || (pznContextId != null && (!pznContextId.equals(""))));
	 if(Logger.isTraceEnabled(Logger.EXIT)) {
	 	Logger.traceExit(this,"hasData", new Boolean(ret));
	 }
	 return (ret);
}

/**
 * Validation check; extends base class.
 * 			 
 * @return boolean - validity state .
 */
public boolean isValid() {
	
	if(Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this,"isValid");
	}
	
	// Valid means a bean name plus a property name, or a "date" property type with a non-empty
	// Java type. For example, propertyType="date" and propertyTypeJava set makes it valid with no
	// bean.
	boolean ret = ((getBeanName() != null
			&& !"".equals(getBeanName()))
		 && (getPropertyName() != null && !"".equals(getPropertyName())))
		 || ("date".equals(getPropertyType()) && (getPropertyTypeJava() != null && !"".equals(getPropertyTypeJava())));
	
	if(Logger.isTraceEnabled(Logger.EXIT)) {
		Logger.traceExit(this,"isValid", new Boolean(ret));
	}
	
	return  ret;
}

/**
* Resets the contents of the object.
* 
*/
public void reset() {
	if(Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this,"reset");
	}
	
	// Fields are reset to empty strings rather than null, matching what initializeFromDOM produces
	// for missing attributes.
	setBeanName("");
	setPropertyName("");
	setPropertyTypeJava("");
	setPropertyType("");
	setPznContextId("");
	
}
}
