/*
 * Models a preview attribute set keyed by its name, holding an array of attribute value rows. The
 * array can be filled lazily by an IMultiValueUtils helper on first read, appended one element at
 * a time through addMultiValuePropertyValue, or replaced wholesale by the setter. The getter,
 * setter and append method share an initialization flag that decides whether a later read tries to
 * load again. Extra name/value pairs live in a hashtable that is created on first put.
 */
package com.ibm.wcm.resources;

import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.resources.IMVResource;
import com.ibm.websphere.personalization.resources.IMultiValueUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class WCMPreviewAttributeSet implements IMVResource {


    /*
    *  The Column Mappings
    */
    private static final String[][] PROPERTY_COLUMN_MAP = {{"attributeSetName", "WCMPRVATTSET.WCMATTSETNAME", (classForName("java.lang.String").getName())}};


    /*
    * The ids of the Resource
    */

    protected String attributeSetName = null;



    /**
     * Stays null until the values are loaded, set or appended; the getter turns a null into an
     * empty array.
     */
    protected WCMPreviewAttributeSetAttributeValue[] WCMPreviewAttributeValues = null;


    /**
     * While false and a helper is present, each getter call tries to populate the values again.
     */
    protected boolean WCMPreviewAttributeValuesInitialized = false;

    public boolean getWCMPreviewAttributeValuesInitialized(){
    	return WCMPreviewAttributeValuesInitialized;
    }

    protected Hashtable dynamicProperties;
    protected IMultiValueUtils myMultiValueUtils;



    public WCMPreviewAttributeSet(){
    }

    public WCMPreviewAttributeSet(String newAttributeSetName){

        this.attributeSetName = newAttributeSetName;

    }

    public String getId(){
        if (this.attributeSetName != null){
            return this.attributeSetName.toString();
        }
        return null;
    }


    public String getAttributeSetName(){
        return this.attributeSetName;
    }


    /**
     * The no-argument overload passes a null context straight on to the helper.
     */
    public WCMPreviewAttributeSetAttributeValue[] getWCMPreviewAttributeValues(RequestContext requestContext){
    	// The flag is set only when population succeeds, so a failed load is retried on the next
    	// call.
    	if (!WCMPreviewAttributeValuesInitialized && myMultiValueUtils != null) {
    		try {
    			myMultiValueUtils.populateJoinedProperty(this, "WCMPreviewAttributeValues", requestContext);
    			WCMPreviewAttributeValuesInitialized = true;
        	} catch (Exception exc) {
    			exc.printStackTrace();
    			// Drops any partly filled array so that a failed load reads as empty.
    			WCMPreviewAttributeValues = null;
    			WCMPreviewAttributeValuesInitialized = false;
	   		}
    	}
   		// The result is never null: an empty array is stored and returned when nothing was loaded.
   		if (WCMPreviewAttributeValues == null) {
    		WCMPreviewAttributeValues = new WCMPreviewAttributeSetAttributeValue[0];
    	}
        return WCMPreviewAttributeValues;
    }


    public WCMPreviewAttributeSetAttributeValue[] getWCMPreviewAttributeValues(){
        return getWCMPreviewAttributeValues(null);
    }


    public void setWCMPreviewAttributeValues(WCMPreviewAttributeSetAttributeValue[] WCMPreviewAttributeValues){
    	WCMPreviewAttributeValuesInitialized = true; //skips lazy population afterwards
        this.WCMPreviewAttributeValues = WCMPreviewAttributeValues;
    }

    /**
     * Grows the array by one per call by copying, e.g. 2 values become a new array of length 3
     * with the new value at index 2. Other property names are ignored, and a null name throws
     * NullPointerException.
     */
    public synchronized void addMultiValuePropertyValue(String propertyName, Object property){

        if (propertyName.equals("WCMPreviewAttributeValues")) {
	        if (this.WCMPreviewAttributeValues == null) {
    	        this.WCMPreviewAttributeValues = new WCMPreviewAttributeSetAttributeValue[1];
        	    this.WCMPreviewAttributeValues[0] = (WCMPreviewAttributeSetAttributeValue)property;
        	} else {
	            WCMPreviewAttributeSetAttributeValue[] newArray = new WCMPreviewAttributeSetAttributeValue[this.WCMPreviewAttributeValues.length + 1];
    	        System.arraycopy(this.WCMPreviewAttributeValues, 0, newArray, 0, this.WCMPreviewAttributeValues.length);
        	    this.WCMPreviewAttributeValues = newArray;
            	this.WCMPreviewAttributeValues[this.WCMPreviewAttributeValues.length-1] =
                	(WCMPreviewAttributeSetAttributeValue)property;
			}
			// Marks the values as present so a later getter call does not populate over the
			// appended ones.
			WCMPreviewAttributeValuesInitialized = true;
   		}
    }

    /**
     * Without a helper the getter never loads and yields an empty array.
     */
    public void setMultiValueUtils(IMultiValueUtils utils){
		myMultiValueUtils = utils;
	}



    /*
     * Returns the Resource property value specified
     */
    public Object get(String name) {
        if (dynamicProperties != null) {
            return (dynamicProperties.get(name));
        }
        return null;
    }

    /*
     * Sets the Resource property value specified to the value provided
     */
    public void put(String name, Object value) {
        // Hashtable rejects a null name or value with NullPointerException.
        if (dynamicProperties == null) {
            dynamicProperties = new Hashtable();
        }
        dynamicProperties.put(name, value);
    }

    /*
     * Removes the Resource property specified
     */
    public void remove(String name) {
        if (dynamicProperties != null) {
            dynamicProperties.remove(name);
        }
    }

    /*
     * Returns an enumeration of dynamic property names
     */
    public Enumeration keys() {
        if (dynamicProperties != null) {
            return (dynamicProperties.keys());
        }
        // An empty enumeration rather than null when nothing was ever put.
        return (new Vector().elements());
    }


    /**
     * Each row holds the property name, the table-qualified column and the Java type name.
     */
    public static String[][] getPropertyColumnMap(){
        return PROPERTY_COLUMN_MAP;
    }
    /**
     * Used by the static column map, so a missing class fails class initialization with
     * NoClassDefFoundError.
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
