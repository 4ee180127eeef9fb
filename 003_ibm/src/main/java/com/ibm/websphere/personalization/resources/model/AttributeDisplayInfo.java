/*
 * A mutable holder for how one resource attribute is shown: its display name and type, its real
 * name and type, and element and path indexes kept as strings. It also carries a flag marking the
 * property as new.
 */
package com.ibm.websphere.personalization.resources.model;

/**
 * Resources attribute specific information including name, type(such as ResIntAttribute), and resource(such as Cmcontext).
 */
public class AttributeDisplayInfo {
    private static final String copyright = Copyright.notice;
    
    protected String attributeDisplayName;
    protected String attributeDisplayType;
    protected String attributeName;
    protected String attributeType;
    /**
     * The indexes are stored as given, with no parsing or range check.
     */
    protected String elementIndex;
    protected String pathIndex;
    /**
     * Defaults to false until setIsNewProperty is called.
     */
    private boolean isNewProperty;

    public AttributeDisplayInfo(){    	
    }
    
    /**
     * Only the display name and the display type are set here. The currentInstance argument is
     * ignored, and the attribute name and type stay null.
     */
    public AttributeDisplayInfo (String displayName, String propertyType, boolean currentInstance) {
    	attributeDisplayName = displayName;
    	attributeDisplayType = propertyType;
    }
    
    public void setAttributeDisplayName(String name){
    	attributeDisplayName = name;
    }
    
    public void setAttributeDisplayType(String type){
    	attributeDisplayType = type;
    }
    
    public void setAttributeType(String type){
    	attributeType = type;
    }
    
    public String getAttributeType (){
    	return attributeType;
    }
    
    public void setElementIndex(String ind){
    	elementIndex = ind;
    }
    
    public String getAttributeDisplayName(){
    	return attributeDisplayName ;
    }
    
    public String getAttributeDisplayType(){
    	return attributeDisplayType;
    }
    
    public String getElementIndex(){
    	return elementIndex;
    }

	public void setIsNewProperty(boolean flag) {
		isNewProperty = flag;
    }
    
	public boolean getIsNewProperty() {
		return isNewProperty;
    }

	/**
	 * Returns the pathIndex.
	 * @return String
	 */
	public String getPathIndex() {
		return pathIndex;
	}

	/**
	 * Sets the pathIndex.
	 * @param pathIndex The pathIndex to set
	 */
	public void setPathIndex(String pathIndex) {
		this.pathIndex = pathIndex;
	}
	
	public void setAttributeName(String attributeName){
		this.attributeName = attributeName;
	}
	
	public String getAttributeName(){
		return attributeName;
	}
	
}
