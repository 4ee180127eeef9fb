package com.ibm.websphere.personalization.preview;

import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.WCMPreviewAttributeSetAttributeValue;
import com.ibm.wcm.utils.SpectUtility;
import com.ibm.websphere.personalization.common.ResourceClassInfoManager;
import com.ibm.websphere.personalization.resources.model.IResourceAttribute;
import com.ibm.websphere.personalization.rules.model.Operation;

import java.sql.Timestamp;
import java.util.Date;

/**
 * <code>PreviewAttribute</code> is a wrapper class for the WCMPreviewAttributeSetAttributeValue resource.
 * @see com.ibm.wcm.resources.WCMPreviewAttributeSetAttributeValue "WCM Resource Model"
 * @see com.ibm.websphere.personalization.preview.PreviewAttributeSet "PreviewAttributeSet class"
 * @see com.ibm.websphere.personalization.preview.PreviewManager "PreviewManager class"
 */
public class PreviewAttribute implements Comparable {
/**
 * PreviewAttribute constructor.
 * <p>
 * @param WCMPreviewAttributeSetAttributeValue previewAttributeResource 
 * @param Cmcontext cmcontext
 */
    public PreviewAttribute(WCMPreviewAttributeSetAttributeValue previewAttributeResource, Cmcontext cmcontext) {
        // The resource is held rather than copied, so the setters below write straight into the
        // same WCM model object the caller passed in.
        this.previewAttributeResource = previewAttributeResource;
		this.cmcontext = cmcontext;
    }
/**
 * Returns the resource attribute for this preview attribute.
 * @return IResourceAttribute resourceAttribute
 * @see com.ibm.websphere.personalization.resources.model.IResourceAttribute "IResourceAttribute class"
 */
    public IResourceAttribute getResourceAttribute() {
        // The resource attribute is looked up once and then cached. A null result is not cached,
        // so the lookup runs again on each call until one succeeds.
        if (resourceAttribute == null) {
            AuthoringManagerWrapper portletAttributeAuthoringManagerWrapper = ResourceClassInfoManager.getInstance().
                                                                          getAuthoringManagerWrapper(previewAttributeResource.getAttributeType());

            // There is no authoring manager for an unknown attribute type, and the method then
            // returns null instead of failing.
            if (portletAttributeAuthoringManagerWrapper != null) {
                resourceAttribute = (IResourceAttribute)portletAttributeAuthoringManagerWrapper.findById(getAttributeName(),cmcontext);
            }
        }

        return resourceAttribute;
    }
/**
 * Returns the Attribute ID for this preview attribute.
 * <p>
 * The Attribute ID is composed of the attribute name and resource attribute type, separated by the
 * String ':'.
 * <p>
 * @return String attributeId
 * <p>
 * @see PreviewAttribute.getAttributeNameFromAttributeId "getAttributeNameFromAttributeId"
 */
    public String getAttributeId() {
        String attributeId = null;

        // Both parts must be present. Otherwise the ID is null, so equals, hashCode and compareTo,
        // which all call this method, cannot use it.
        if (getAttributeName() != null && getResourceAttributeType() != null) {
            attributeId = new StringBuffer().append(getAttributeName()).append(ID_SEPARATOR).
                                             append(getResourceAttributeType()).toString();
        }

        return attributeId;
    }
/**
 * Returns the Attribute ID for the given attribute name and resource attribute name.
 * <p>
 * The Attribute ID is composed of the attribute name and resource attribute type, separated by the
 * String ':'.
 * <p>
 * @return String attributeId
 * <p>
 * @param String attributeName, String attributeType.
 */
    public static String getAttributeId(String attributeName, String attributeType) {
        String attributeId = null;

        // Builds the same form as the instance method. For example, "age" and "REQUEST_ATTRIBUTE"
        // give "age:REQUEST_ATTRIBUTE".
        if (attributeName!=null && attributeType!=null) {
            attributeId = new StringBuffer().append(attributeName).append(ID_SEPARATOR).
                                             append(attributeType).toString();
        }

        return attributeId;
    }
/**
 * Returns the attribute name associated with the given Attribute ID.
 * <p>
 * The Attribute ID is composed of the attribute name and resource attribute type, separated by the
 * String ':'.  
 * @return String attributeName
 * <p>
 * @param String attributeId
 */
    public static String getAttributeNameFromAttributeId(String attributeId) {
        String attributeName = null;

        // attributeId must not be null. Only the first ':' is used, so "a:b:c" gives "a".
        int indexOfIdSeparator = attributeId.indexOf(ID_SEPARATOR);

        // The test is > 0 rather than >= 0, so an ID with no separator or a leading separator
        // (":REQUEST_ATTRIBUTE") yields null instead of an empty name.
        if (indexOfIdSeparator > 0) {
            attributeName = attributeId.substring(0,indexOfIdSeparator);
        }

        return attributeName;
    }
/**
 * Returns the attribute name associated with this preview attribute. 
 * @return String attributeName
 */
    public String getAttributeName() {
        return previewAttributeResource.getAttributeName();
    }
/**
 * Sets the attribute name.
 * <p>
 * Note that the setAttributeName method only sets the attribute name in the WCM Resource Model, and
 * does not actually set the attribute name in the database.
 * <p>
 * @param String attributeName
 */
    public void setAttributeName(String attributeName) {
        previewAttributeResource.setAttributeName(attributeName);
    }
/**
 * Returns the resource attribute type.
 * @return String resourceAttributeType
 */
    public String getResourceAttributeType() {
        return previewAttributeResource.getAttributeType();
    }
/**
 * Sets the resource attribute type.
 * <p>
 * Note that the setResourceAttributeType method only sets the resource attribute type in the WCM Resource Model, and
 * does not actually set the resource attribute type in the database.
 * <p>
 * @param String resourceAttributeType
 */
    public void setResourceAttributeType(String resourceAttributeType) {
        previewAttributeResource.setAttributeType(resourceAttributeType);
    }
/**
 * Returns the java type of the resource attribute.
 * @return String attributeJavaType
 * <p>
 * @see For a fully resolvable java type path, use getAttributeJavaType.  For a simple name, use getAttributeJavaTypeSimpleName.
 */
    public String getAttributeJavaType() {
        String attributeJavaType = null;

        // This local variable shadows the field of the same name and holds the looked-up
        // IResourceAttribute, not the WCM resource.
        IResourceAttribute previewAttributeResource = getResourceAttribute();

        if (previewAttributeResource != null) {
            attributeJavaType = previewAttributeResource.getPropertyType();
        }

        return attributeJavaType;
    }
/**
 * Returns the simple name of the java type of the resource attribute.
 * <p>
 * @return String attributeJavaTypeSimpleName
 * <p>
 * @see For a fully resolvable java type path, use getAttributeJavaType.
 */
    public String getAttributeJavaTypeSimpleName() {
        String attributeJavaTypeSimpleName = null;

        String attributeJavaType = getAttributeJavaType();

        if (attributeJavaType != null) {
            attributeJavaTypeSimpleName = Operation.getDisplayType(attributeJavaType);
        }

        return attributeJavaTypeSimpleName;
    }
/**
 * Returns the value of the attribute as an Object.
 * <p>
 * getAttributeValue creates the Object of the attribute by using the attribute type String
 * as a parameter for getObjectFromString.
 * <p>
 * @return Object attributeValue
 */
    public Object getAttributeValue() {
        // The parsed value is cached. Reads after the first one return this object and do not
        // re-parse the stored string.
        if (attributeValue == null) {
            String attributeJavaType = getAttributeJavaType();

            if (attributeJavaType != null) {
                // Check if Date (pzn.Timestamp instead of java.sql.Timestamp)
                if (attributeJavaType.startsWith("com.ibm.beanmr.pzn.")) {
                    // The class is resolved lazily and kept in a static field, so Class.forName
                    // runs at most once per class loader in the normal case.
                    if (timestampClass==null) { timestampClass = loadClass("java.sql.Timestamp"); }
                    attributeJavaType = timestampClass.getName();
                }

                attributeValue = SpectUtility.getObjectFromString(attributeJavaType,
                                                                  previewAttributeResource.getAttributeValue()); 
            }
        }

        return attributeValue;
    }
/**
 * Sets the value of the attribute using an Object.
 * @param Object attributeValue
 */
    public void setAttributeValue(Object attributeValue) {
        // Any Date, including a java.util.Date, is converted first. The stored string is then
        // always in Timestamp.toString form, for example "2001-02-03 04:05:06.0", rather than
        // Date.toString form.
        if (attributeValue instanceof Date) {
            attributeValue = new Timestamp(((Date)attributeValue).getTime());
        }

        // A null value clears the stored string, so it is not stored as the text "null".
        if (attributeValue != null) {
            previewAttributeResource.setAttributeValue(attributeValue.toString());
        } else {
            previewAttributeResource.setAttributeValue(null);
        }
        // The cache holds the converted Timestamp rather than the original Date, so
        // getAttributeValue returns a Timestamp.
        this.attributeValue = attributeValue;
    }
/**
 * Returns the attribute value as a String.
 * <p>
 * This method uses the toString method of the Object returned by getAttributeValue.
 * <p>
 * @return String attributeValueString
 */
    public String getAttributeValueString() {
        String attributeValueString = null;

        Object attributeValue = getAttributeValue();

        if (attributeValue != null) {
            attributeValueString = attributeValue.toString();
        }

        return attributeValueString;
    }
/**
 * Sets the attribute value using a String.
 * @param String attributeValueString 
 */
    public void setAttributeValueString(String attributeValueString) {
        // The string is stored as given, with no check against the attribute's java type.
        if (attributeValueString != null) {
            previewAttributeResource.setAttributeValue(attributeValueString);

            this.attributeValue = null;
            this.attributeValue = getAttributeValue();
        } else {
            // Clearing both the stored string and the cache keeps them consistent, so the next
            // read parses nothing.
            previewAttributeResource.setAttributeValue(null);
            this.attributeValue = null;
        }
    }
/**
 * Returns the WCMPreviewAttributeSetAttributeValue Resource Model object associated with this PreviewAttribute.
 * @return WCMPreviewAttributeSetAttributeValue
 * <p>
 * @see com.ibm.wcm.resources.WCMPreviewAttributeSetAttributeValue
 */
    public WCMPreviewAttributeSetAttributeValue getPreviewAttributeResource() {
        return previewAttributeResource;
    }
/**
 * Compares the Attribute IDs of a given Object to this <code>PreviewAttribute</code>.
 * <p>
 * For each object, the Attribute ID is composed of the attribute name and resource attribute type,
 * separated by the String ':'.<p>
 * <b>Note:</b> an isEqual method does not exist for this class.  The <code>equals</code> method compares
 * two <code>Object</code> Attribute IDs.
 * 
 * @see PreviewAttribute.getAttributeId "getAttributeId" 
 * @return int <code>compareTo</code> result. 
 * @param Object obj
 * 
 * @see #equals "equals"
 */
    public int compareTo(Object obj) {
        PreviewAttribute compareTarget = (PreviewAttribute)obj;

        // Ordering is by the "name:type" string, so attributes sort by name first and then by
        // type.
        return getAttributeId().compareTo(compareTarget.getAttributeId());
    }
/**
 * Returns a boolean value according to the results of the given Object's referenced Attribute ID
 * comparison to the current <code>PreviewAttribute</code>'s referenced atttribute ID.
 * 
 * <p>
 * The method determines whether the given <code>Object</code> is equivalent to the current <code>PreviewAttribute</code>.  In 
 * order to resolve this determination, the method compares the Attribute IDs of both objects.
 * <p>
 * <b>ID (IDENTIFIER) Definition</b><br> 
 * For each object, the Attribute ID is composed of the attribute name and resource attribute type,
 * separated by the String ':'.
 * <p>
 * <b>Return Value</b><br>
 * <ul>
 *   <li>
 *     Returns a <code>TRUE</code> boolean value when the Attribute ID of the referenced <code>PreviewAttribute</code>
 *     matches the attribute ID of the given <code>Object</code>. 
 *   </li>
 *   <li>
 *     Returns a <code>FALSE</code> boolean value when the Attribute ID of the current <code>PreviewAttribute</code>
 *     does not match the Attribute ID of the referenced <code>Object</code>.
 *   </li>
 * </ul> 
 * @return boolean equals
 * @param Object obj
 */
    public boolean equals(Object obj) {
        boolean equals = false;

        if (obj instanceof PreviewAttribute) {
            // Equality uses only the attribute ID. Two attributes with the same name and type but
            // different values are equal, which is what remove-then-add in a set depends on.
            equals = ((PreviewAttribute)obj).getAttributeId().equals(getAttributeId());
        }

        return equals;
    }
/**
 * Returns the Attribute ID hash code value.
 * @return int Attribute ID hash code.
 */
    public int hashCode() {
        // Kept consistent with equals by hashing the same attribute ID.
        return getAttributeId().hashCode();
    }
/**
 * Returns the attribute name, attribute value, and resource attribute type of this preview attribute.
 * @return String toString 
 */
    public String toString() {
        // Lookup or parse failures are swallowed, so toString can always produce text. The
        // affected field then prints as null.
        Object attributeValue = null;
        try {
            attributeValue = getAttributeValue();
        } catch (Exception e) {
        }

        String attributeJavaType = null;
        try {
            attributeJavaType = getAttributeJavaType();
        } catch (Exception e) {
        }

        String toString = new StringBuffer().append("PreviewAttribute - attributeName: ").append(getAttributeName()).
                              append(", attributeValue: ").append(attributeValue).
                              append(", resourceAttributeType: ").append(getResourceAttributeType()).
                              append(", attributeJavaType: ").append(attributeJavaType).
                              toString();

        return toString;
    }

    private IResourceAttribute resourceAttribute;
    private Object      attributeValue;
    private WCMPreviewAttributeSetAttributeValue previewAttributeResource;
	private Cmcontext cmcontext;
    public static final String ID_PROPERTY = "attributeId";
    public static final String ID_SEPARATOR = ":";
    /**
     * This is shared by every instance, and it is filled on first use by getAttributeValue.
     */
    static Class timestampClass;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            // A missing class is rethrown as an Error, so callers need no checked-exception
            // handling for a class that should always be present.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
