/*
 * Holds one row of a preview attribute set: the attribute's name, type and value plus the name of
 * its owning set, each with a plain getter and setter. A static table links each property to its
 * column and Java type, and the class is serializable.
 */
package com.ibm.wcm.resources;

import java.io.Serializable;
import java.util.Hashtable;

public class WCMPreviewAttributeSetAttributeValue implements Serializable {

    /*
    *  The Column Mappings
    */
    private static final String[][] PROPERTY_COLUMN_MAP = {{"attributeName", "WCMPRVATTVALS.WCMATTRNAME", (classForName("java.lang.String").getName())}, {"attributeType", "WCMPRVATTVALS.WCMATTRTYPE", (classForName("java.lang.String").getName())}, {"attributeValue", "WCMPRVATTVALS.WCMATTRVALUE", (classForName("java.lang.String").getName())}, {"attributeSetName", "WCMPRVATTVALS.WCMATTSETNAME", (classForName("java.lang.String").getName())}};

    protected String attributeName = null;

    protected String attributeType = null;

    protected String attributeValue = null;

    protected String attributeSetName = null;
    
    protected Hashtable dynamicProperties;


    
    
    public WCMPreviewAttributeSetAttributeValue(){
    }
    

    public String getAttributeName(){
        return this.attributeName;
    }

    public void setAttributeName(String attributeName){
        this.attributeName = attributeName;
    }

    public String getAttributeType(){
        return this.attributeType;
    }

    public void setAttributeType(String attributeType){
        this.attributeType = attributeType;
    }

    public String getAttributeValue(){
        return this.attributeValue;
    }

    public void setAttributeValue(String attributeValue){
        this.attributeValue = attributeValue;
    }

    public String getAttributeSetName(){
        return this.attributeSetName;
    }

    public void setAttributeSetName(String attributeSetName){
        this.attributeSetName = attributeSetName;
    }

    /**
     * Four rows, each holding a property name, its table-qualified column and the java.lang.String
     * type name; attributeSetName ties a row back to its owning set.
     */
    public static String[][] getPropertyColumnMap(){
        return PROPERTY_COLUMN_MAP;
    }
    /**
     * Runs while the static column map is built, so a lookup failure surfaces as
     * NoClassDefFoundError and stops class initialization.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
    throw new NoClassDefFoundError(e.getMessage());
}
    }



}
