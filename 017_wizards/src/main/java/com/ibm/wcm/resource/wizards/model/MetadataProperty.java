package com.ibm.wcm.resource.wizards.model;

import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.model.impl.ResourceColumnImpl;

/**
 * The <code>MetadataProperty</code> concrete class defines a column, as well
 * as a metadata property.  It extends ResourceColumnImpl for this and uses a non-standard
 * accessor method name. 
 */

public class MetadataProperty extends ResourceColumnImpl {

	/**
	 * Prefix added to both getName and getPropertyName, so those two names differ only if the
	 * display name differs from the base name.
	 */
	public static final String WPCP_METADATA_PREFIX = "wpcpmetadata.";

    /**
     * MetadataProperty constructor.
     *
     * @param name java.lang.String
     * @param resourceTable IResourceTable
     * @param getterName java.lang.String
     */
    public MetadataProperty(String name, IResourceTable resourceTable, String getterName) {
        super(name, resourceTable);

        this.getterName = getterName;
    }

	/**
	 * Return the property name as used by the resource provider interface.
	 */

	public String getPropertyName() {
		WizardEnvironment.trace("in");
		WizardEnvironment.trace("display name = " + getDisplayName());
		// Built from the display name, not from the column name.
		return WPCP_METADATA_PREFIX + getDisplayName();
	}

	private	String	getterName;

	public String getGetterName() {
		return getterName;
	}
	
	private boolean	userDefined = false;
	public void setIsUserDefined(boolean value) {
        this.userDefined = value;
    }

	public boolean isUserDefined() {
        return userDefined;
    }
	
	/**
	 * Kept as a string as given; the class does not check that it is numeric.
	 */
	private	String	userDefinedIndex = null;
	public void setUserDefinedIndex(String userDefinedIndex) {
        this.userDefinedIndex = userDefinedIndex;
    }

	public String getUserDefinedIndex() {
        return userDefinedIndex;
    }
	
	/**
	 * Every caller, including code in the superclass that calls getName(), sees the prefixed name.
	 */
	public String getName() {
        return WPCP_METADATA_PREFIX + super.getName();
	}
}
