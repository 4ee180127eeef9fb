/*
 * Describes a database column as a resource property, with SQL type, sizing, key, query and
 * selection attributes read from and written to a DOM element. Most sizing values are Strings
 * paired with a has... test. A column also holds ordered mappings from a value's description to
 * the value, and a user preference type chosen from the USER_PREF codes. It reads itself from an
 * element with its owning table at hand, and writes itself under a parent node.
 */
package com.ibm.wcm.resource.wizards.model;

import org.eclipse.core.runtime.IStatus;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public interface IResourceColumn extends IResourceProperty {

    // element name

    public static final String RESOURCE_COLUMN_NODE = "ResourceColumn";

    // attribute names

    public static final String CHARACTER_SET_ATTR = "characterSet";
    public static final String DEFAULT_VALUE_ATTR = "defaultValue";
    public static final String DISPLAY_NAME_ATTR = "displayName";
    /**
     * The constant name lacks the _ATTR suffix, but it holds the attribute name
     * "initializeOnlyWhenNeeded".
     */
    public static final String IS_INITIALIZED_WHEN_NEEDED = "initializeOnlyWhenNeeded";
    public static final String IS_NULLABLE_ATTR = "isNullable";
    public static final String IS_PRIMARY_KEY_COLUMN_ATTR = "isPrimaryKeyColumn";
    public static final String IS_DOMAIN_KEY_COLUMN_ATTR = "isDomainKeyColumn";
    public static final String IS_QUERYABLE_ATTR = "isQueryable";
    public static final String IS_SELECTED_ATTR = "isSelected";
    public static final String LENGTH_ATTR = "length";
    public static final String MAX_CARDINALITY_ATTR = "maxCardinality";
    public static final String MULTIPLIER_ATTR = "multiplier";
    public static final String NAME_ATTR = "name";
    public static final String PRECISION_ATTR = "precision";
    public static final String SCALE_ATTR = "scale";
    public static final String SQL_TYPE_ATTR = "sqlType";
    public static final String TEMPLATE_PROP_TYPE_ATTR = "templatePropType";
    /**
     * VALUE_NODE names an element, not an attribute, though it sits among the attribute names;
     * VALUE_NODE_DESCRIPTION_ATTR holds the attribute name "description".
     */
    public static final String VALUE_NODE = "Value";
    public static final String VALUE_NODE_DESCRIPTION_ATTR = "description";
    public static final String USER_PREFERENCE_TYPE_ATTR = "userPrefType";

    // user preference types

    public static final int USER_PREF_NONE = 0;
    /**
     * Codes for getUserPreferenceType and setUserPreferenceType: 0 means none, and 1 to 3 select
     * list, radio or text.
     */
    public static final int USER_PREF_LIST = 1;
    public static final int USER_PREF_RADIO = 2;
    public static final int USER_PREF_TEXT = 3;

    // reserved names

    public static final String[] RESERVED_COLUMN_NAMES = new String[] { "PUBLISHABLE", "CACHEABLE", "PROJECTID",
            "WORKSPACE", "PATH", "ID" };

    public String getName();

    /**
     * The two flags ask for a table-qualified form and a quoted form of the name.
     */
    public String getName(boolean qualified, boolean quoted);

    /**
     * Multiplier, character set, max cardinality, precision, length and scale are returned as
     * Strings, each with a has... method that says whether a value is present.
     */
    public String getMultiplier();

    public boolean hasMultiplier();

    public String getCharacterSet();

    public boolean hasCharacterSet();

    /**
     * Unlike the other sizing values, the timezone is a boolean, still paired with hasTimezone.
     */
    public boolean getTimezone();

    public boolean hasTimezone();

    public String getMaxCardinality();

    public boolean hasMaxCardinality();

    public String getPrecision();

    public boolean hasPrecision();

    public String getLength();

    public boolean hasLength();

    public String getScale();

    /** Returns whether or not the scale of this column contains a value */
    public boolean hasScale();

    /**
     * The SQL type comes as an int code, and getSQLTypeString gives a String form.
     */
    public int getSQLType();

    public String getSQLTypeString();

    public boolean isQuotedType();

    public boolean isInitializedWhenNeeded();

    public boolean isAllowedAsPrimaryKeyColumn();

    public boolean isMappable();

    public void deleteMappings();

    /**
     * Mappings are keyed by the description of a value, map it to the value, and are kept in
     * insertion order.
     */
    public OrderedHashtable getMappings();

    /**
     * Each mapping is keyed by a content type String and holds a String value.
     */
    public boolean hasMapping(String contentType);

    public void putMapping(String contentType, String value);

    public void putMappings(OrderedHashtable mappings);

    public int getUserPreferenceType();

    public void setUserPreferenceType(int userPreferenceType);

    /**
     * Reading takes the owning table as well as the element.
     */
    public IStatus initializeFromDOM(Element root, IResourceTable resourceTable);

    /**
     * The debug flag is passed in by the caller when the column is written.
     */
    public Node generateContentsToDOM(Node root, boolean debug);

}
