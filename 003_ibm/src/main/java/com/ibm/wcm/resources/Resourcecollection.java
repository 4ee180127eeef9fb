package com.ibm.wcm.resources;

import com.ibm.websphere.personalization.resources.IMVResource;
import com.ibm.websphere.personalization.resources.IMultiValueUtils;
import com.ibm.websphere.personalization.resources.ResourceContext;
import com.ibm.websphere.query.base.Attribute;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A resource collection row; its id is the collection name, and extra per-instance values live in
 * a generic map beside the typed fields.
 */
public class Resourcecollection implements IMVResource{
    
    private static final String copyright =
        "Licensed Materials - Property of Acme\n\n" +
        "5724-B88\n\n" +
        "\u00A9 Copyright Acme Corp.  2001, 2002";
        
    public static final String CONTENT_MANAGED_NO = "0";
    public static final String CONTENT_MANAGED_YES = "1";
    public static final String INTERNAL_NO = "0";
    public static final String INTERNAL_YES = "1";
    /**
     * Project id value used for the entry not tied to any project.
     */
    public static final String ZERO_ENTRY_PROJECTID = "0";
    
    public static final String DYNAMIC_PROPERTIES_PROPERTY_NAME = "RESCOLLDYNAMPROPS";
    public static final String COLLECTIONNAME_PROPERTY_NAME = "COLLECTIONNAME";
    public static final String TYPE_PROPERTY_NAME = "TYPE";
    public static final String RESOURCETYPE_PROPERTY_NAME = "RESOURCETYPE";
    public static final String CONTENTMANAGED_PROPERTY_NAME = "CONTENTMANAGED";
    public static final String TABLENAME_PROPERTY_NAME = "TABLENAME";
    public static final String TABLESCHEMANAME_PROPERTY_NAME = "TABLESCHEMANAME";
    public static final String PROJECTID_PROPERTY_NAME = "PROJECTID";
    public static final String RCPRIMARYKEY_PROPERTY_NAME = "RCPRIMARYKEY";
    public static final String PUBLISHABLE_PROPERTY_NAME = "PUBLISHABLE";
    public static final String CACHEABLE_PROPERTY_NAME = "CACHEABLE";
    public static final String INTERNAL_PROPERTY_NAME = "INTERNAL";
    
    public static Attribute COLLECTIONNAME_ATTRIBUTE = new Attribute(COLLECTIONNAME_PROPERTY_NAME);
    
	protected String COLLECTIONNAME = null;
	protected String TYPE = null;
	protected String RESOURCETYPE = null;
	protected String CONTENTMANAGED = null;
	protected String TABLENAME = null;
	protected String TABLESCHEMANAME = null;
	protected String PROJECTID = null;
	protected String RCPRIMARYKEY = null;
    protected String PUBLISHABLE = null;
    protected String CACHEABLE = null;
	protected String INTERNAL = null;
	protected ResourcecollectionRescolldynamprops []RESCOLLDYNAMPROPS = null;

    /**
     * Created on the first put, so get, remove and keys must each handle it being null.
     */
    protected Hashtable dynamicProperties;
    protected IMultiValueUtils myMultiValueUtils;
	/**
	 * True until the dynamic properties have been filled in or set once; after that they are never
	 * reloaded.
	 */
	protected boolean multivaluesNotInitializedRESCOLLDYNAMPROPS = true;

    /**
     * default constructor, creates a collection without a name
     */
    public Resourcecollection () {
        this(null);
    }

    /**
     * constructor with a particular name
     * @param COLLECTIONNAME the name of the collection
     */
    public Resourcecollection(String COLLECTIONNAME) {
        // A null name is allowed and makes getId return null.
        this.COLLECTIONNAME = COLLECTIONNAME;
        // Defaults make a new collection publishable and not cacheable; a null set later keeps
        // isPublishable true and makes isCacheable false.
        PUBLISHABLE = "1";
        CACHEABLE = "0";
    }

	public String getCOLLECTIONNAME() {
		return COLLECTIONNAME;
	}

	public String getTYPE() {
		return TYPE;
	}

	public void setTYPE(String value) {
		TYPE = value;
	}

	public String getRESOURCETYPE() {
		return RESOURCETYPE;
	}

	public void setRESOURCETYPE(String value) {
		RESOURCETYPE = value;
	}

	public String getCONTENTMANAGED() {
		return CONTENTMANAGED;
	}

	public void setCONTENTMANAGED(String value) {
		CONTENTMANAGED = value;
	}

	public String getTABLENAME() {
		return TABLENAME;
	}

	public void setTABLENAME(String value) {
		TABLENAME = value;
	}

    public String getTABLESCHEMANAME() {
        return TABLESCHEMANAME;
    }

    public void setTABLESCHEMANAME(String value) {
        this.TABLESCHEMANAME = value;
    }

	public String getPROJECTID() {
		return PROJECTID;
	}

	public void setPROJECTID(String value) {
		PROJECTID = value;
	}

	public String getRCPRIMARYKEY() {
		return RCPRIMARYKEY;
	}

	public void setRCPRIMARYKEY(String value) {
		RCPRIMARYKEY = value;
	}

    /**
     * @return the publishable property
     */
    public String getPUBLISHABLE() {
        return PUBLISHABLE;
    }

    /**
     * @param publishable set the publishable property
     */
    public void setPUBLISHABLE(String publishable) {
        PUBLISHABLE = publishable;
    }

    /**
     * @return the cacheable property
     */
    public String getCACHEABLE() {
        return CACHEABLE;
    }
    /**
     * @param value set the cacheable property
     */
    public void setCACHEABLE(String value) {
        CACHEABLE = value;
    }

	public String getINTERNAL() {
		return INTERNAL;
	}

	public void setINTERNAL(String value) {
		INTERNAL = value;
	}

    /**
     * @return the publishable property
     * if this is not set, return true
     */
    public boolean isPublishable() {
        // Any value other than "1" counts as not publishable; only null falls back to true.
        if (this.PUBLISHABLE != null)
            return PUBLISHABLE.equals("1");
        return true;
    }

    /**
     * @return the content managed property
     * if this is not set, return true
     */
    public boolean isContentManaged()
    {
        // Null means content managed; any value but CONTENT_MANAGED_YES means not.
        if (this.CONTENTMANAGED != null)
        {
            return CONTENTMANAGED.equals(CONTENT_MANAGED_YES);
        }
        else
        {
            return true;
        }

    }

    /**
     * @return the cacheable property
     * if this is not set, return false
     */
    public boolean isCacheable() {
        // Unlike the other flags, null here means false.
        if (this.CACHEABLE != null)
            return CACHEABLE.equals("1");
        return false;
    }

    /**
     * @return the isInternal property
     * if this is not set, return true
     */
    public boolean isInternal()
    {
        // Null means internal; only INTERNAL_YES counts as internal when a value is present.
        if (INTERNAL != null)
        {
            return INTERNAL.equals(INTERNAL_YES);
        }
        else
        {
            return true;
        }
    }

	/**
	 * @return the dynamic properties, loaded through the multi value utils on first access
	 */
	public ResourcecollectionRescolldynamprops [] getRESCOLLDYNAMPROPS(ResourceContext context) {
		// The load is tried once; the flag clears even without multi value utils, so utils set
		// later never trigger a fill from here.
		if ((multivaluesNotInitializedRESCOLLDYNAMPROPS) ){
		      if (this.myMultiValueUtils != null){
		     	this.myMultiValueUtils.fillinMultiValueProperty(this, DYNAMIC_PROPERTIES_PROPERTY_NAME, context);
		      }
			  multivaluesNotInitializedRESCOLLDYNAMPROPS = false;
		}
		// Callers always get an array, empty rather than null, so they can iterate without checks.
		if ( (RESCOLLDYNAMPROPS == null) ){
			RESCOLLDYNAMPROPS = new ResourcecollectionRescolldynamprops[0];
		}

		return RESCOLLDYNAMPROPS;
	}

	public void setRESCOLLDYNAMPROPS(ResourcecollectionRescolldynamprops[] value) {
			// An explicit set counts as initialized, so a later get won't overwrite it by loading.
			multivaluesNotInitializedRESCOLLDYNAMPROPS = false;
			RESCOLLDYNAMPROPS = value;
	}
    /**
     * looks up the specified property, returning the object
     * representing the resource's value for the property
     * @param property the name of the property
     * @return the object representing the resource's value for the
     * specified property, null for not found
     */
    public Object get(String property) {
        if (dynamicProperties != null)
            return dynamicProperties.get(property);
        return null;
    }

    /**
	 * map put, stores the value in the generic
	 * storage in the resource object
     */
    public void put(String property, Object value) {
        if (dynamicProperties == null)
       		dynamicProperties = new Hashtable();
   		dynamicProperties.put(property, value);
    }
    /**
     * return the id of this resource, which is the collection name
     */
    public String getId() {
		if ( (COLLECTIONNAME != null) ){

			return COLLECTIONNAME.toString();
		}
		return null;
		
    }

 /**
     * map remove, removes the value from the generic
     * storage in the resource object
     */
    public void remove(String property) {
        if  (dynamicProperties != null)
            dynamicProperties.remove(property);
    }

 /**
     * get the keys for this resource
     */
    public Enumeration keys() {
        // An empty enumeration stands in for a map that was never created.
        if  (dynamicProperties != null)
            return dynamicProperties.keys();
        else return new Vector().elements();
    }

	/**
	 * Fills every multi value property at once and marks the dynamic properties as loaded even
	 * without utils.
	 */
	protected void initMultiValue(ResourceContext context) {
		if (this.myMultiValueUtils != null){
			this.myMultiValueUtils.fillinMultiValueProperties(this, context);
		}
		this.multivaluesNotInitializedRESCOLLDYNAMPROPS = false;
	}

	public void setMultiValueUtils(IMultiValueUtils theMultiValueUtils) {
		myMultiValueUtils = theMultiValueUtils;
	}
	
	public void addMultiValuePropertyValue(String propertyName, Object inValue) {
		// Only the dynamic properties list is multi valued here; other names are ignored.
		if (propertyName.equalsIgnoreCase("RESCOLLDYNAMPROPS") ) {
			if ( (this.RESCOLLDYNAMPROPS != null) ) {
				// Values equal by property name are treated as duplicates and skipped, so each
				// name appears once.
				for (int x=0; x < this.RESCOLLDYNAMPROPS.length; x++) {
					if ( (RESCOLLDYNAMPROPS[x].equals(inValue) ) )
						return;
				}
				// The array grows by one per added value; for example 3 entries become a new array
				// of 4 with the value last.
				ResourcecollectionRescolldynamprops[] newArray = new ResourcecollectionRescolldynamprops[RESCOLLDYNAMPROPS.length + 1];
				System.arraycopy(RESCOLLDYNAMPROPS, 0, newArray, 0, RESCOLLDYNAMPROPS.length);
				RESCOLLDYNAMPROPS = newArray;
				// The cast throws ClassCastException if the value is not a dynamic property entry.
				RESCOLLDYNAMPROPS[RESCOLLDYNAMPROPS.length - 1] = (ResourcecollectionRescolldynamprops)inValue;
			} else {
				this.RESCOLLDYNAMPROPS = new ResourcecollectionRescolldynamprops[1];
				RESCOLLDYNAMPROPS[0] = (ResourcecollectionRescolldynamprops)inValue;
			}
		}
	}

}
