/*
 * Describes one database column as a JavaBeans FeatureDescriptor whose column name, SQL type,
 * length, nullability and similar facts are stored as named values under the key constants below,
 * not as fields. The constructors chain from the name-only form, each adding one more value.
 * Shared static descriptors and arrays group the fixed columns, and
 * createColumnDescriptorForProperty builds a new descriptor by copying selected values from a bean
 * property's descriptor.
 */
package com.ibm.wcm.utils;

import java.beans.FeatureDescriptor;
import java.beans.PropertyDescriptor;
import java.sql.Types;

public class ColumnDescriptor extends FeatureDescriptor {
  private static final String copyright = "Licensed Materials - Property of Example Corp.\n\n5724-B88\n\n" + 
                                          "\u00a9 Copyright Example Corp.  2001, 2002";

  /**
   * Keys for FeatureDescriptor.setValue and getValue; of these, only the dbtype, column name,
   * table name, length, scale, precision and nullable keys are read or written in this class.
   */
  public static final String DBTYPE_PROPERTY_NAME              = "ibmwcp.dbtype";
  public static final String COLUMN_NAME_PROPERTY_NAME         = "ibmwcp.columnName";
  public static final String TABLE_NAME_PROPERTY_NAME          = "ibmwcp.tableName";
  public static final String SCHEMA_NAME_PROPERTY_NAME         = "ibmwcp.schemaName";
  public static final String LENGTH_PROPERTY_NAME              = "ibmwcp.length";
  public static final String SCALE_PROPERTY_NAME               = "ibmwcp.scale";
  public static final String PRECISION_PROPERTY_NAME           = "ibmwcp.precision";
  public static final String NULLABLE_PROPERTY_NAME            = "ibmwcp.nullable";

  public static final String MULTIPLIER_PROPERTY_NAME          = "ibmwcp.multiplier";
  public static final String CHARACTER_SET_PROPERTY_NAME       = "ibmwcp.characterSet";
  public static final String TIMEZONE_PROPERTY_NAME            = "ibmwcp.timezone";

  public static final String MAX_CARDINALITY_PROPERTY_NAME     = "ibmwcp.maxCardinality";
  public static final String PRIMARY_KEY_PROPERTY_NAME         = "ibm-ws-studio-primary-key";

  public static final String JOIN_TYPE_PROPERTY_NAME           = "ibmwcp.joinType";
  public static final String JOIN_TO_PROPERTY_NAME             = "ibmwcp.joinTo";
  public static final String JOIN_FROM_PROPERTY_NAME           = "ibmwcp.joinFrom";
  
  public static final String IS_SUPPORTED_IN_WHERE_CLAUSE_PROPERTY_NAME = "isSupportedInWhereClause";
  public static final String IS_LAZY_INIT_PROPERTY_NAME        = "ibmwcp.lazyInit";
  public static final String DEFAULT_VALUE_PROPERTY_NAME       = "ibmwcp.defaultValue";

  public static final String COLUMN_ORDER_PROPERTY_NAME        = "ibmwcp.columnOrder";
  public static final String DEFAULT_COLLECTION_NAME_PROPERTY_NAME = "ibmwcp.defaultCollectionName";


  /**
   * Shared, mutable instances: a setValue on any of them changes it for every holder, including
   * the arrays below, which hold these same references. Example: PROJECTID is VARCHAR, length 32,
   * not nullable.
   */
  public static final ColumnDescriptor PROJECTID_COLUMN_DESCRIPTOR    = new ColumnDescriptor("PROJECTID",    Types.VARCHAR,32,  false); 
  public static final ColumnDescriptor WORKSPACE_COLUMN_DESCRIPTOR    = new ColumnDescriptor("WORKSPACE",    Types.VARCHAR,100, false); 
  public static final ColumnDescriptor PATH_COLUMN_DESCRIPTOR         = new ColumnDescriptor("PATH",         Types.VARCHAR,255, false); 
  public static final ColumnDescriptor PUBLISHABLE_COLUMN_DESCRIPTOR  = new ColumnDescriptor("PUBLISHABLE",  Types.CHAR,   1,   true); 
  public static final ColumnDescriptor CACHEABLE_COLUMN_DESCRIPTOR    = new ColumnDescriptor("CACHEABLE",    Types.CHAR,   1,   true); 
  public static final ColumnDescriptor VERSIONID_NOT_NULL_COLUMN_DESCRIPTOR = new ColumnDescriptor("VERSIONID", Types.VARCHAR,255, false); 
  public static final ColumnDescriptor VERSIONLABEL_COLUMN_DESCRIPTOR    = new ColumnDescriptor("VERSIONLABEL", Types.VARCHAR,255, true); 
  public static final ColumnDescriptor WPCPGUID_COLUMN_DESCRIPTOR     = new ColumnDescriptor("WPCPGUID",     Types.VARCHAR,64,  true);

  /**
   * Five base columns; WCP_KEY_COLUMNS holds the first two of them as the key.
   */
  public static final ColumnDescriptor [] WCP_COLUMNS = {
    PROJECTID_COLUMN_DESCRIPTOR,
    WORKSPACE_COLUMN_DESCRIPTOR,
    PATH_COLUMN_DESCRIPTOR,
    PUBLISHABLE_COLUMN_DESCRIPTOR,
    CACHEABLE_COLUMN_DESCRIPTOR
  };

  public static final ColumnDescriptor [] WCP_KEY_COLUMNS = {
    PROJECTID_COLUMN_DESCRIPTOR,
    WORKSPACE_COLUMN_DESCRIPTOR
  };

  
  /**
   * The base five plus a non-null VERSIONID and a nullable VERSIONLABEL; the matching key set
   * below adds VERSIONID to the two-column key.
   */
  public static final ColumnDescriptor [] WCP_NATIVE_VERSION_COLUMNS = {
    PROJECTID_COLUMN_DESCRIPTOR,
    WORKSPACE_COLUMN_DESCRIPTOR,
    PATH_COLUMN_DESCRIPTOR,
    PUBLISHABLE_COLUMN_DESCRIPTOR,
    CACHEABLE_COLUMN_DESCRIPTOR,
    VERSIONID_NOT_NULL_COLUMN_DESCRIPTOR,
    VERSIONLABEL_COLUMN_DESCRIPTOR
};

public static final ColumnDescriptor [] WCP_NATIVE_VERSION_KEY_COLUMNS = {
    PROJECTID_COLUMN_DESCRIPTOR,
    WORKSPACE_COLUMN_DESCRIPTOR,
    VERSIONID_NOT_NULL_COLUMN_DESCRIPTOR
  };

  
  /**
   * Protected, so code outside the package and subclasses must at least give a dbType; sets only
   * the name and the column-name value.
   */
  protected ColumnDescriptor(String columnName) {   
    setName(columnName);  // keeps the feature name in sync with the column name
    setValue(ColumnDescriptor.COLUMN_NAME_PROPERTY_NAME, columnName);
  }

  public ColumnDescriptor(String columnName, int dbType) {
    this(columnName);
    // The java.sql.Types code is boxed, so readers get an Integer from getValue and must unbox it.
    setValue(ColumnDescriptor.DBTYPE_PROPERTY_NAME, new Integer(dbType));
  }

  public ColumnDescriptor(String columnName, int dbType, boolean nullable) {
    this(columnName, dbType);
    setValue(ColumnDescriptor.NULLABLE_PROPERTY_NAME, new Boolean(nullable));
  }

  /**
   * Chains through the three- and two-argument forms, so ("PATH", VARCHAR, 255, false) sets name
   * and column name PATH, dbtype VARCHAR, nullable false and length 255.
   */
  public ColumnDescriptor(String columnName, int dbType, int length, boolean nullable) {
    this(columnName, dbType, nullable);
    setValue(ColumnDescriptor.LENGTH_PROPERTY_NAME, new Integer(length));
  }

  /**
   * Only traces and widens to the FeatureDescriptor overload; a null argument throws
   * NullPointerException in the trace call.
   */
  public static ColumnDescriptor createColumnDescriptorForProperty(PropertyDescriptor propertyDescriptor) {
    trace("createColumnDescriptorForProperty(PropertyDescriptor)", "Entering with propertyDescriptor name="+propertyDescriptor.getName());
    return createColumnDescriptorForProperty((FeatureDescriptor) propertyDescriptor);
  }

  protected static ColumnDescriptor createColumnDescriptorForProperty(FeatureDescriptor propertyDescriptor) {

    trace("createColumnDescriptorForProperty(FeatureDescriptor)", "Entering with featureDescriptor name="+propertyDescriptor.getName());

    Object value;
    String columnName = null;

    // fall back to the feature name when no explicit column name is set
    columnName = (String) (propertyDescriptor.getValue(COLUMN_NAME_PROPERTY_NAME));
    // An empty string counts as missing; a non-String value under the key throws
    // ClassCastException in the cast above.
    if (columnName==null || columnName.length()==0) 
      columnName = propertyDescriptor.getName();

    // Starts from only the name and column name, so any key absent on the source stays unset and
    // returns null, with no default.
    ColumnDescriptor columnDescriptor = new ColumnDescriptor(columnName);

    // Values are copied by reference without conversion.
    value = (propertyDescriptor.getValue(DBTYPE_PROPERTY_NAME));
    if (value!=null)
      columnDescriptor.setValue(DBTYPE_PROPERTY_NAME, value);

    // Only these keys are carried over; schema name, multiplier, join settings and the rest on the
    // source are dropped.
    value = propertyDescriptor.getValue(TABLE_NAME_PROPERTY_NAME);
    if (value!=null) 
      columnDescriptor.setValue(TABLE_NAME_PROPERTY_NAME, value);

    value = propertyDescriptor.getValue(LENGTH_PROPERTY_NAME);
    if (value!=null) 
      columnDescriptor.setValue(LENGTH_PROPERTY_NAME, value);

    value = propertyDescriptor.getValue(SCALE_PROPERTY_NAME);
    if (value!=null) 
      columnDescriptor.setValue(SCALE_PROPERTY_NAME, value);

    value = propertyDescriptor.getValue(PRECISION_PROPERTY_NAME);
    if (value!=null) 
      columnDescriptor.setValue(PRECISION_PROPERTY_NAME, value);

    value = propertyDescriptor.getValue(NULLABLE_PROPERTY_NAME);
    if (value!=null) 
      columnDescriptor.setValue(NULLABLE_PROPERTY_NAME, value);

    return columnDescriptor;
  }

   /**
    * Traces at level L3 under the fully qualified class name.
    */
   private static void trace(String method, String msg) {
     Logger.trace(Logger.L3, ColumnDescriptor.class.getName(), method, msg);
   }

}
