/*
 * Declares an attribute statement: getters and setters for property name, property type, Java
 * property type and bean name. It also has a context id, a localized-string lookup by key, reset,
 * and checks for current-instance use, bean-property validity and overall validity.
 */
package com.ibm.websphere.personalization.rules.model;

public interface IAttributeStatement
{
    public String getPropertyName();
    public String getPropertyType();
    public String getPropertyTypeJava();
    public String getBeanName();
    
    /**
     * @param newName java.lang.String
     */
    public void setPropertyName(String newName);
    /**
     * @param newPropertyType java.lang.String
     */
    public void setPropertyType(String newPropertyType);
    /**
     * @param propertyTypeJava java.lang.String
     */
    public void setPropertyTypeJava(String propertyTypeJava);
	/**
	 * @param newBeanName java.lang.String
	 */
	public void setBeanName(String newBeanName);
    
    public boolean isCurrentInstance();
    public boolean isBeanPropertyValid();
    public String getPznContextId();
    public void setPznContextId(String contextId);
    public String getLocalizedString(String key);
    public void reset();
    public boolean isValid();
}
