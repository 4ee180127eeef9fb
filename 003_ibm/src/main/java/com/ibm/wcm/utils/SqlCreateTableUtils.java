/*
 * Builds SQL CREATE TABLE statements from JavaBeans introspection metadata, where each property
 * carries values under "ibmwcp.*" keys for column type, size, table, nullability and joins.
 * getDeploymentDescriptor loads and introspects a bean class. It then calls
 * organizePropertiesByTable to group the properties, including those of nested bean properties,
 * into per-table column lists and primary-key lists. For each table it emits a main table, a "V_"
 * version table and, for resource tables, a mapper table, and collects these statements in a
 * ResourceDeploymentDescriptor. createSQLCreateTable assembles each statement, taking each
 * column's type text from getFormattedColumnType, which picks a per-database format pattern from
 * DDLFormatStrings. Two static Class fields are filled lazily on first use and shared by all
 * callers.
 */
package com.ibm.wcm.utils;

import com.ibm.wcm.resources.WPCPMetadataManager;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.FeatureDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SqlCreateTableUtils {
	
	private final static String copyright = "Licensed Materials - Property of Example Corp\n\n" + 
	"5724-B88\n\n" +
	"© Copyright Example Corp.  2001, 2002";

    /**
     * Prepended to a table name to form its version table name in getVersionTableName.
     */
    private static final String PREFIX = "V_";
    /**
     * Version table names are cut to this many characters: a name of 30 or more characters keeps
     * only its first 29.
     */
    private static final int MAX_TABLENAME_INDEX = 29;
    
    /**
     * Lazily loaded Resource class, used to decide whether a nested bean's table counts as a
     * resource table; null until the first nested bean is seen.
     */
    static Class resourceClass;
    /**
     * Lazily loaded Class of this utility, used only to supply the class name to Logger in trace.
     */
    static Class utilsClass;
	
	/**
	 * Same as the six-argument overload but with an empty default property-to-table map, so table
	 * names come only from each descriptor's "ibmwcp.tableName" value or fall back to the base
	 * table.
	 */
	public Map organizePropertiesByTable(PropertyDescriptor[] properties, 
			String baseTableName, 
			Map tableToPropertiesMap,
			Map tableToPrimaryKeyMap,
			List resourceTables) throws IntrospectionException {

		return organizePropertiesByTable(properties, new HashMap(), baseTableName, tableToPropertiesMap, tableToPrimaryKeyMap, resourceTables);
	}
	
	/**
	 * Fills tableToPropertiesMap and tableToPrimaryKeyMap in place and returns the first map. A
	 * property with an "ibmwcp.dbtype" value is a column of baseTableName. A property without one
	 * is treated as a nested bean whose own properties become columns of a nested table.
	 * resourceTables receives baseTableName once per property, so it can hold duplicates; callers
	 * only test it with contains.
	 */
	public Map organizePropertiesByTable(PropertyDescriptor[] properties, 
			Map defaultPropertyToTableMap,
			String baseTableName, 
			Map tableToPropertiesMap,
			Map tableToPrimaryKeyMap,
			List resourceTables) throws IntrospectionException {

		for(int i=0; i<properties.length; i++) {
			PropertyDescriptor propertyDescriptor = properties[i];
			resourceTables.add(baseTableName);
			
			// A missing dbtype means the property is not a simple column, so its type is
			// introspected as a bean instead.
			if (propertyDescriptor.getValue("ibmwcp.dbtype") == null) {
				// handle bean with no db simple column
				
				Class nestedBeanType = propertyDescriptor.getPropertyType();

                // For an array-typed property the element type is introspected, so a property of
                // type Foo[] contributes Foo's properties.
                if (nestedBeanType.isArray()) {
                    nestedBeanType = nestedBeanType.getComponentType();                    
                }
				BeanInfo nestedBeanInfo = Introspector.getBeanInfo(nestedBeanType);				
				PropertyDescriptor[] nestedProperties = nestedBeanInfo.getPropertyDescriptors();
				
				if (nestedProperties != null) {
					// The nested table name comes from the property's own "ibmwcp.tableName", else
					// from the default map keyed by property name. It may stay null, in which case
					// handlePropertyDescriptor falls back to this same null value and the nested
					// properties are not recorded.
					String nestedTableName = (String) propertyDescriptor.getValue("ibmwcp.tableName");
					if (nestedTableName == null) {
						nestedTableName = (String) defaultPropertyToTableMap.get(propertyDescriptor.getName());
	
					}
					
					// Only nested bean types assignable to the Resource class mark their table as
					// a resource table, which later earns it primary keys and a mapper table.
					if ((resourceClass == null?(resourceClass = loadClass("com.ibm.websphere.personalization.resources.Resource")):resourceClass).isAssignableFrom(nestedBeanType)) {				
						resourceTables.add(nestedTableName);
					}
					
					for (int j=0; j<nestedProperties.length; j++) {
						// The nested table name is passed as the base table, so nested properties
						// lacking their own table name land in the nested table rather than in the
						// outer bean's table.
						handlePropertyDescriptor(nestedProperties[j], defaultPropertyToTableMap, nestedTableName, tableToPropertiesMap, tableToPrimaryKeyMap);
					}	
				} else { 
					trace("organizePropertiesByTable", "properties are null for nestedBeanType=" + nestedBeanType.getName());
				}						
			} else {
				handlePropertyDescriptor(propertyDescriptor, defaultPropertyToTableMap, baseTableName, tableToPropertiesMap, tableToPrimaryKeyMap);
			}
		}
		
		return tableToPropertiesMap;
	}
	
	/**
	 * Produces one CREATE TABLE statement. For example, table T with columns A and B and key A
	 * gives "CREATE TABLE T (A <type A> NOT NULL, B <type B>,  PRIMARY KEY (A) )". A non-empty
	 * schemaName becomes a "schema." prefix. databasePlatform is dereferenced for every typed
	 * column, so it must not be null when properties has any.
	 */
	public String createSQLCreateTable(String schemaName, String tableName, 
			FeatureDescriptor[] properties, FeatureDescriptor[] primaryKeyColumns, 
			String databaseType,
			String databasePlatform) {
		
		StringBuffer createSQL = new StringBuffer();
		createSQL.append("CREATE TABLE ");
		
		if (schemaName != null && schemaName.length() > 0) {
			createSQL.append(schemaName).append(".");
		}
		
		createSQL.append(tableName)
		.append(" (");
		
		// Key membership is tested with List.contains, that is by equals, so the key descriptors
		// must be equal to the matching entries in properties to be marked NOT NULL.
		List primaryKeyColumnList = primaryKeyColumns == null ? Collections.EMPTY_LIST : Arrays.asList(primaryKeyColumns);
        boolean hasRowId = false;
		
		for(int i=0; i<properties.length; i++) {		
			
			FeatureDescriptor nextPropertyDescriptor = properties[i];
			String propName = nextPropertyDescriptor.getName();
			trace("createSQLCreateTable", "property name=" + propName);
			
			String columnName = getColumnName(nextPropertyDescriptor);
			trace("createSQLCreateTable", "column name=" + columnName);
			
			// Only descriptors with a dbtype value are written as columns; others are passed over.
			Integer dbtype = (Integer) nextPropertyDescriptor.getValue("ibmwcp.dbtype");
			
			// only add to create statement if this property is at the top level, and doesn't refer to a nested bean
			if (dbtype != null) {
			
				createSQL.append(columnName).append(" ")
					.append(getFormattedColumnType(nextPropertyDescriptor, 
							databaseType,
							databasePlatform, primaryKeyColumnList.contains(nextPropertyDescriptor)));

				// DB2390 - check if need to add the rowid column
				if (databasePlatform.equalsIgnoreCase("390") && databaseType.equalsIgnoreCase("db2") &&
						dbtype != null && (java.sql.Types.CLOB == dbtype.intValue() || java.sql.Types.BLOB == dbtype.intValue())) {
					if (!hasRowId) {
						createSQL.append(", WCPROWID ROWID NOT NULL GENERATED ALWAYS");
						hasRowId = true;
					}
				}                
				
				// The separator is added after every column except the one at the last index of
				// properties.
				if (i < (properties.length - 1)) {
					createSQL.append(", ");
				} 
			}
		}
		
		// With no key columns the column list is just closed. Otherwise a PRIMARY KEY clause
		// listing the key column names is added, and the final ") )" closes both the key list and
		// the column list.
		if (primaryKeyColumns != null && primaryKeyColumns.length > 0) {
			createSQL.append(",  PRIMARY KEY (");
			for (int i=0; i<primaryKeyColumns.length; i++) {
				createSQL.append(getColumnName(primaryKeyColumns[i]));
				if (i < (primaryKeyColumns.length - 1)) {
					createSQL.append(", ");
				} else {
					createSQL.append(") )");
				}
			}
		} else {
			createSQL.append(")");						
		}
		
		return createSQL.toString();
	}

	/**
	 * Returns the base column type and appends " NOT NULL" when "ibmwcp.nullable" is Boolean
	 * false. When overrideNullable is true, as createSQLCreateTable passes for key columns, NOT
	 * NULL is appended regardless of the descriptor's value; a missing nullable value otherwise
	 * adds nothing.
	 */
	public String getFormattedColumnType(FeatureDescriptor propertyDescriptor, String databaseType, String databasePlatform, boolean overrideNullable) {
		String formattedColType = getFormattedColumnTypeBase(propertyDescriptor, databaseType, databasePlatform);			
		Boolean nullable = (Boolean) propertyDescriptor.getValue("ibmwcp.nullable");
		trace("getFormattedColumnTypeBase", "nullable=" + nullable);
		if(overrideNullable){
			nullable = Boolean.FALSE;
		}
		if (nullable != null && nullable == false) {
			formattedColType += " NOT NULL";
		}
		
		return formattedColType;
	}

    /**
     * Gives the column type without any NOT NULL suffix, for callers that need only the type text.
     */
    public String getFormattedColumnTypeForFunction(FeatureDescriptor propertyDescriptor, String databaseType, String databasePlatform) {
        return getFormattedColumnTypeBase(propertyDescriptor, databaseType, databasePlatform);
    }
    
    /**
     * Computes a field size and a scale, then fills them into the database-specific pattern as
     * MessageFormat arguments {0} and {1}. For example, a VARCHAR property with no length,
     * precision or scale yields size "254" and scale "2". The dbtype value must be present,
     * because it is unboxed when no length or precision is given.
     */
    public String getFormattedColumnTypeBase(FeatureDescriptor propertyDescriptor, String databaseType, String databasePlatform) {
        	
			trace("getFormattedColumnTypeBase", "Entering getFormattedColumnType for PropertyDescriptor=" + propertyDescriptor + ", databaseType=" + databaseType);
			Integer dbtype = (Integer) propertyDescriptor.getValue("ibmwcp.dbtype");
			trace("getFormattedColumnTypeBase", "dbtype=" + dbtype);
			
			Integer length = (Integer) propertyDescriptor.getValue("ibmwcp.length");
			trace("getFormattedColumnTypeBase", "length=" + length);
			
			String fieldSize = null;
			
			// A non-negative "ibmwcp.length" wins. A negative or missing length falls through to
			// "ibmwcp.precision", and then to per-type defaults.
			if (length != null && length.intValue() >= 0) {
				fieldSize = length.toString();
			} else {
				// no length given, so we need to find some reasonable value
				
				Integer precision = (Integer) propertyDescriptor.getValue("ibmwcp.precision");
				trace("getFormattedColumnTypeBase", "precision=" + precision);
				if (precision != null && precision.intValue() >= 0) {
					fieldSize = precision.toString();
				} else {
					// field size and scale not present, so put in some default values
					
					if ("oracle".equalsIgnoreCase(databaseType) && 
							(dbtype.intValue() == java.sql.Types.BINARY ||
							dbtype.intValue() == java.sql.Types.VARBINARY)) {
						// a field length is REQUIRED for oracle
						fieldSize = "100";
					}
					else if (
						dbtype.intValue() == java.sql.Types.BLOB ||
						dbtype.intValue() == java.sql.Types.CLOB ||
						dbtype.intValue() == java.sql.Types.BINARY ||
						dbtype.intValue() == java.sql.Types.VARBINARY ||
						dbtype.intValue() == java.sql.Types.LONGVARBINARY) {

						// always make this value "100M"
						fieldSize = "100M";
					} else if (dbtype.intValue() == java.sql.Types.CHAR || dbtype.intValue() == java.sql.Types.VARCHAR) {
						// guess 254 for CHAR and VARCHAR default sizes
						fieldSize = "254";
					} else if (dbtype.intValue() == java.sql.Types.DECIMAL || dbtype.intValue() == java.sql.Types.NUMERIC) {
						// guess 5 digits for decimals
						fieldSize = "5";
					} else {
						// just make everything else 32
						fieldSize = "32";							
					}
				}					
			}
			
			
			trace("getFormattedColumnTypeBase", "computed field size=" + fieldSize);
			Integer scale = (Integer) propertyDescriptor.getValue("ibmwcp.scale");
			trace("getFormattedColumnTypeBase", "scale=" + scale);
			
			// When no scale is given, 2 is used, so a DECIMAL with no length, precision or scale
			// is sized 5 with scale 2.
			if (scale == null) {
				// if no scale specified, use default 2
				scale = new Integer(2);
			}		
			
			String scaleStr = scale.toString();
			String colFormatString = null;
			
			// A null database type selects the generic table. The database type names are compared
			// ignoring case, but the "390" platform is compared exactly here.
			if (databaseType == null) {
				colFormatString = (String) DDLFormatStrings.JAVA_TO_SQL_TABLE.get(dbtype);
			} else if (databaseType.equalsIgnoreCase("db2")) {
				if (databasePlatform.equals("390")){
					colFormatString = (String) DDLFormatStrings.JAVA_TO_DB2390_TABLE.get(dbtype);
				}
				else{
					colFormatString = (String) DDLFormatStrings.JAVA_TO_DB2_TABLE.get(dbtype);
				}
			} else if (databaseType.equalsIgnoreCase("oracle")) {
				colFormatString = (String) DDLFormatStrings.JAVA_TO_ORACLE_TABLE.get(dbtype);
			} else if (databaseType.equalsIgnoreCase("sybase")) {
				colFormatString = (String) DDLFormatStrings.JAVA_TO_SYBASE_TABLE.get(dbtype);
			} else if (databaseType.equalsIgnoreCase("sqlserver")) {
				colFormatString = (String) DDLFormatStrings.JAVA_TO_SQLSERVER_TABLE.get(dbtype);
			} else if (databaseType.equalsIgnoreCase("informix")) {
				colFormatString = (String) DDLFormatStrings.JAVA_TO_INFORMIX_TABLE.get(dbtype);
			} else if (databaseType.equalsIgnoreCase("cloudscape")) {
				colFormatString = (String) DDLFormatStrings.JAVA_TO_CLOUDSCAPE_TABLE.get(dbtype);
			}
			
			// A type with no entry in the chosen table, or an unrecognised database type, leaves
			// no pattern. The placeholder text is then emitted into the DDL instead of a type.
			if (colFormatString == null) {
				colFormatString = "[no format for type]";
			}
			
			trace("getFormattedColumnTypeBase", "column type format string=" + colFormatString);
			
			// The two values are passed as the MessageFormat argument array, so a pattern may use
			// {0} for the size, {1} for the scale, or neither.
			String formattedColType = MessageFormat.format(colFormatString, new String[] {fieldSize, scaleStr});
			trace("getFormattedColumnTypeBase", "formatted column type string=" + formattedColType);
            
            return formattedColType;
    } 
	
	/**
	 * Decides which table a simple column belongs to and records it. The table name is taken in
	 * order from the descriptor's "ibmwcp.tableName", then the default map entry for the property
	 * name, then baseTableName. A column-list entry and a key-list entry are created together for
	 * each new table, so the later lookups per table in getDeploymentDescriptor find both lists.
	 */
	private void handlePropertyDescriptor(PropertyDescriptor propertyDescriptor, 
			Map defaultPropertyToTableMap,
			String baseTableName, 
			Map tableToPropertiesMap,
			Map tableToPrimaryKeyMap) {
				
		String tableName = (String) propertyDescriptor.getValue("ibmwcp.tableName");
		if (tableName == null) {
			trace("handlePropertyDescriptor", "table name not found in Beaninfo, getting tableName from default property to table map");
			if (defaultPropertyToTableMap != null) {
				
				tableName = (String) defaultPropertyToTableMap.get(propertyDescriptor.getName());				
			} 
			if (tableName == null) {
				trace("handlePropertyDescriptor", "table name not found, using base table name");
				tableName = baseTableName;
			}
		} 			
	
		trace("handlePropertyDescriptor", "table name=" + tableName + ", for property=" + propertyDescriptor.getName());
		
		if (tableName != null) {
			if (!tableToPropertiesMap.containsKey(tableName)) {
				tableToPropertiesMap.put(tableName, new ArrayList());
			}
			if (!tableToPrimaryKeyMap.containsKey(tableName)) {
				tableToPrimaryKeyMap.put(tableName, new ArrayList());
			}			
			
			((List) tableToPropertiesMap.get(tableName)).add(propertyDescriptor);				
			
			// A column is a key when its "ibm-ws-studio-primary-key" value is Boolean true. In the
			// WPCPMETADATA table, the projectID property is also a key without that flag.
			Object primaryKeyFlag = propertyDescriptor.getValue("ibm-ws-studio-primary-key");
			if (primaryKeyFlag != null && primaryKeyFlag instanceof Boolean && ((Boolean) primaryKeyFlag).booleanValue()) {
				((List) tableToPrimaryKeyMap.get(tableName)).add(propertyDescriptor);
			}
            else if (tableName.equals("WPCPMETADATA") && 
                    ("wpcpmetadata." + propertyDescriptor.getName()).equals("wpcpmetadata.projectID")) {
                ((List) tableToPrimaryKeyMap.get(tableName)).add(propertyDescriptor);
            }
		}			
	}
	
	
	/**
	 * Uses "ibmwcp.columnName" and falls back to the property name when that value is null or
	 * empty, so column names and key names always resolve to some text for a named descriptor.
	 */
	private static String getColumnName(FeatureDescriptor propertyDescriptor) {
		String columnName = (String) propertyDescriptor.getValue("ibmwcp.columnName");
		if (columnName == null || columnName.length() == 0) {
			trace("getColumnName", "column name not found in Beaninfo, getting columnName as propertyName");
			columnName = propertyDescriptor.getName();
		}
		
		return columnName;		
	}

	private static void trace(String method, String data) {
		// Logs at level L3 under this class's name, loading the class once and caching it in
		// utilsClass.
		Logger.trace(Logger.L3, (utilsClass == null?(utilsClass = loadClass("com.ibm.wcm.utils.SqlCreateTableUtils")):utilsClass).getName(), method, data);
	}
	
	/**
	 * Main entry point. It introspects the named bean and returns a descriptor holding the init
	 * SQL (main and mapper tables) and the version SQL for every table its properties map to. It
	 * returns null when introspection yields no property array. With a non-null loader the class
	 * is loaded and initialised through that loader; otherwise Class.forName uses the caller's
	 * loader.
	 */
	public static ResourceDeploymentDescriptor getDeploymentDescriptor(String beanName, String databaseType, String databasePlatform, java.lang.ClassLoader loader) throws ClassNotFoundException, IntrospectionException {
		
		String methodName = "getCreateTableList";
		ResourceDeploymentDescriptor resourceDescriptor;
		Class beanClass = null;
		
		if (loader != null) {
			beanClass = Class.forName(beanName, true, loader);
		} else {
			beanClass = Class.forName (beanName);
		}
		
		BeanInfo bifo = Introspector.getBeanInfo(beanClass);		
		BeanDescriptor beanDesc = bifo.getBeanDescriptor();
		PropertyDescriptor[] properties = bifo.getPropertyDescriptors();

		if (properties == null) {
			trace(methodName, "properties are null from Beaninfo");
			return null;
		}
		// The bean-level "ibmwcp.tableName" names the base table. Properties without their own
		// table name land in this table, and the WPCPMETADATA skip below compares against it.
		String baseTableName = (String) beanDesc.getValue("ibmwcp.tableName");
        // schemaName is never set in this method, so the generated statements carry no schema
        // prefix.
        String schemaName = null;
		
		trace(methodName, "baseTableName = " + baseTableName);
		
		resourceDescriptor = new ResourceDeploymentDescriptor(baseTableName);
        
        PropertyDescriptor primaryPD = SpectUtility.getPrimaryDescriptor(bifo, properties);
        
        if (primaryPD == null) {
            primaryPD = properties[0];
        } 
        
        // The array returned from SpectUtility is used for both grouping and join lookup. Columns
        // therefore reach each table's list in the order this call returns.
        properties = SpectUtility.sortPropertyDescriptorsBy(properties, "ibmwcp.columnOrder");
        
        SqlCreateTableUtils sqlCreateTableUtils = new SqlCreateTableUtils();
                    
        Map tableToPropertiesMap = new HashMap();
        Map tableToPrimaryKeyMap = new HashMap();
        List resourceTables = new ArrayList();
        
        // creates a map we will use to create the individual tables
        sqlCreateTableUtils.organizePropertiesByTable(properties, baseTableName, tableToPropertiesMap, tableToPrimaryKeyMap, resourceTables);
        
        resourceDescriptor.setCollectionName(getDefaultCollectionName(bifo.getBeanDescriptor()));
        
        for (Iterator tables = tableToPropertiesMap.keySet().iterator(); tables.hasNext(); ) {
            
            String nextTable = (String) tables.next();
            
            // the metadata table is only handled when it is the base table
            if (nextTable.equals("WPCPMETADATA") && !baseTableName.equals("WPCPMETADATA")) {
                continue;
            }
            
            TableDescriptor nextTableDescriptor = new TableDescriptor(nextTable);
            resourceDescriptor.addTableDescriptor(nextTableDescriptor);
            trace(methodName, "handling table=" + nextTable);
            
            List columnList = (List) tableToPropertiesMap.get(nextTable);
            
            // These stay empty strings for the base table and for a joined table with no matching
            // property, and are stored on the table descriptor as such.
            String joinToColumnName = "";
            String joinFromColumnName = "";
                
            if (!nextTable.equals(baseTableName)) {
                // if we're not dealing with base table, then we need to add a join column to table
                                
                trace(methodName, "next table is not base table");
                
                // Finds the first top-level property whose table name, after stripping any dotted
                // prefix, matches this table ignoring case. Only the first element of its
                // "ibmwcp.joinTo" and "ibmwcp.joinFrom" arrays is used.
                PropertyDescriptor matchingPropDesc = findMatchingPropDescByTableName(nextTable, properties);
                if (matchingPropDesc != null) {
                    
                    String[] columnNames = (String[]) matchingPropDesc.getValue("ibmwcp.joinTo");
                    joinToColumnName = columnNames[0];
                    
                    columnNames = (String[]) matchingPropDesc.getValue("ibmwcp.joinFrom");
                    joinFromColumnName = columnNames[0];
                    
                    trace(methodName, "join to column name=" + joinToColumnName + ", join from column name=" + joinFromColumnName);
                    
                    if (joinToColumnName != null) {
                        // did you already add the join to column?
                        
                        boolean joinToColumnFound = false;
                        
                        FeatureDescriptor fd;
                        
                        // Scans the table's columns by column name and stops at the first match,
                        // so the join-to column is not added twice.
                        for (Iterator columns = columnList.iterator(); columns.hasNext() && !joinToColumnFound; ) {
                            fd = (FeatureDescriptor) columns.next();
                            trace(methodName, "comparing next column to property=" + fd.getName());
                            
                            joinToColumnFound = getColumnName(fd).equals(joinToColumnName);
                        } 
                        
                        trace(methodName, "join to column found=" + joinToColumnFound);
                        
                        if (!joinToColumnFound && joinFromColumnName != null) {
                            // you didn't find it, which means you need to go get it
                            
                            for (int i=0; i<properties.length; i++) {
                                
                                // When the joined table lacks the join-to column, the base
                                // property whose column name equals joinFrom is copied. The copy
                                // is renamed to the join-to name, assigned to this table and
                                // appended to the table's column list.
                                if (getColumnName(properties[i]).equals(joinFromColumnName)) {
                                    trace(methodName, "join from column found as=" + getColumnName(properties[i]));
                                    // we have a column to use
                                    
                                    ColumnDescriptor joinToColumn = ColumnDescriptor.createColumnDescriptorForProperty(properties[i]);
                                    joinToColumn.setName(joinToColumnName);
                                    joinToColumn.setValue("ibmwcp.columnName", joinToColumnName);
                                    joinToColumn.setValue("ibmwcp.tableName", nextTable);
                                    columnList.add(joinToColumn);
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    trace(methodName, "could not find row in table info for joined table=" + nextTable);
                }
                
                // Every top-level property mapped to this table, after prefix stripping and
                // ignoring case, is recorded as a joined attribute by property name.
                for (int i=0; i<properties.length; i++) {
                    
                    PropertyDescriptor propDesc = properties[i];
                    
                    String tableName = (String) propDesc.getValue("ibmwcp.tableName");
                    
                    if (tableName != null && stripColumnPrefix(tableName).equalsIgnoreCase(nextTable)) {

                        String joinedAttributeName = propDesc.getName();
                        trace(methodName, "join attribute name=" + joinedAttributeName + ", for table=" + nextTable);
                        nextTableDescriptor.addJoinedAttributeName(joinedAttributeName);
                    }
                }                
            }
                                        
            List versionColumnList = new ArrayList();
            List versionKeyColumnList = new ArrayList();
            List primaryKeyColumnList = new ArrayList();
            
            // In the metadata table, the version table keeps the base columns but with versionID
            // made non-nullable. The version key is the table's keys plus a WPCPVERSIONID column,
            // and the main table's key is the table's keys alone.
            if (nextTable.equals("WPCPMETADATA")){
                ColumnDescriptor versionId = ColumnDescriptor.createColumnDescriptorForProperty(ColumnDescriptor.VERSIONID_NOT_NULL_COLUMN_DESCRIPTOR);
                versionId.setValue("ibmwcp.columnName", "WPCPVERSIONID");
                
                List columnListTemp = new ArrayList(columnList);
                FeatureDescriptor fd;
                for (int i=0; i<columnListTemp.size();i++){
                    fd = (FeatureDescriptor) columnListTemp.get(i);
                    // The matching descriptor is replaced by a copy with nullable set to false.
                    // The copy goes to the end of the temporary list, leaving the original
                    // descriptor in the main column list untouched.
                    if (("wpcpmetadata." + fd.getName()).equals("wpcpmetadata.versionID")){
                        columnListTemp.remove(fd);
                        fd = ColumnDescriptor.createColumnDescriptorForProperty(fd);
                        fd.setValue("ibmwcp.nullable", Boolean.FALSE);
                        columnListTemp.add(fd);
                    }
                }
                
                versionColumnList.addAll(columnListTemp);
                versionKeyColumnList.addAll((List) tableToPrimaryKeyMap.get(nextTable));
                versionKeyColumnList.add(versionId);
                primaryKeyColumnList.addAll((List) tableToPrimaryKeyMap.get(nextTable));
            } else{
                // versionColumnList copies columnList before WCP_COLUMNS is appended below. The
                // version table therefore gets the native version columns but not the WCP columns.
                versionColumnList.addAll(columnList);
                versionColumnList.addAll(Arrays.asList(ColumnDescriptor.WCP_NATIVE_VERSION_COLUMNS));
                
                // Only resource tables get key columns. For any other table both key lists stay
                // empty, and its CREATE statements have no PRIMARY KEY clause.
                if (resourceTables.contains(nextTable)){
                    versionKeyColumnList.addAll(Arrays.asList(ColumnDescriptor.WCP_NATIVE_VERSION_KEY_COLUMNS));
                    versionKeyColumnList.addAll((List) tableToPrimaryKeyMap.get(nextTable));
                }
                
                // columnList is the list stored in tableToPropertiesMap, so this append also
                // changes the map's entry for this table.
                columnList.addAll(Arrays.asList(ColumnDescriptor.WCP_COLUMNS));
                
                if (resourceTables.contains(nextTable)){
                    primaryKeyColumnList.addAll(Arrays.asList(ColumnDescriptor.WCP_KEY_COLUMNS));
                    primaryKeyColumnList.addAll((List) tableToPrimaryKeyMap.get(nextTable));
                }
            }
            
            String createSQL = sqlCreateTableUtils.createSQLCreateTable(schemaName, nextTable, (FeatureDescriptor[]) columnList.toArray(new FeatureDescriptor[columnList.size()]),
                (FeatureDescriptor[]) primaryKeyColumnList.toArray(new FeatureDescriptor[primaryKeyColumnList.size()]),
				databaseType, databasePlatform);
            resourceDescriptor.addInitExecuteSQLs(createSQL);
            
            String versionSQL = sqlCreateTableUtils.createSQLCreateTable(schemaName, getVersionTableName(nextTable), (FeatureDescriptor[]) versionColumnList.toArray(new FeatureDescriptor[versionColumnList.size()]),
                (FeatureDescriptor[]) versionKeyColumnList.toArray(new FeatureDescriptor[versionKeyColumnList.size()]),
	    		databaseType, databasePlatform);
            resourceDescriptor.addVersionExecuteSQLs(versionSQL);
            
            // Each resource table also gets a mapper table holding the table's key columns plus a
            // WPCPGUID column, keyed on WPCPGUID alone.
            if (resourceTables.contains(nextTable)) {
                
                List mapperForeignKeyColumnList = new ArrayList((List) tableToPrimaryKeyMap.get(nextTable) );
                
                String mapperTableName = formulateMapperTableName(nextTable);

                List mapperColumnList = new ArrayList();
                mapperColumnList.addAll(mapperForeignKeyColumnList);
                mapperColumnList.add(ColumnDescriptor.WPCPGUID_COLUMN_DESCRIPTOR);

                List mapperPrimaryKeyColumnList = new ArrayList();
                mapperPrimaryKeyColumnList.add(ColumnDescriptor.WPCPGUID_COLUMN_DESCRIPTOR);
                
                String mapperTableCreateSQL = sqlCreateTableUtils.createSQLCreateTable(schemaName, mapperTableName, (FeatureDescriptor[]) mapperColumnList.toArray(new FeatureDescriptor[mapperColumnList.size()]),
                    (FeatureDescriptor[]) mapperPrimaryKeyColumnList.toArray(new FeatureDescriptor[mapperPrimaryKeyColumnList.size()]),
					databaseType, databasePlatform);
                resourceDescriptor.addInitExecuteSQLs(mapperTableCreateSQL);
                nextTableDescriptor.setResourceTable(true);
            } else {
                nextTableDescriptor.setResourceTable(false);
            }
            
            nextTableDescriptor.setJoinFromColumnName(joinFromColumnName);
            nextTableDescriptor.setJoinToColumnName(joinToColumnName);
            
            // Records the table's key columns by column name. For a non-resource table these come
            // from the per-table key list even though its DDL declares no primary key.
            for (Iterator keys = ((List) tableToPrimaryKeyMap.get(nextTable)).iterator(); keys.hasNext(); ) {
            
                // Key names come from the columnName value. Keys without it use the property name.
                nextTableDescriptor.addPrimaryKeyColumnName(getColumnName((FeatureDescriptor) keys.next()));                
            }
		}
        return resourceDescriptor;
    }
    
    /**
     * Uses "ibmwcp.defaultCollectionName", falls back to the bean's display name when that value
     * is null or empty, and returns null for a null descriptor.
     */
    private static String getDefaultCollectionName(BeanDescriptor beanDesc) {
		if (beanDesc != null) {
			String collectionName = (String) beanDesc.getValue("ibmwcp.defaultCollectionName");
			if (collectionName == null || collectionName.length() == 0) {
				trace("getDefaultCollectionName", "collection name not found in Beaninfo, getting collection name as bean displayName");
				collectionName = beanDesc.getDisplayName();
			}
			return collectionName;
		}
		return null;
	}
    
    /**
     * Keeps the text after the last dot, so "SCHEMA.TABLE" becomes "TABLE". A name without a dot
     * is returned unchanged.
     */
    private static String stripColumnPrefix(String columnName) {
        int lastIndex = columnName.lastIndexOf(".");
        if (lastIndex >= 0) {
            columnName = columnName.substring(lastIndex + 1);
        }
        return columnName;
    }
    
    
    /**
     * Compares each property's table name with its dotted prefix stripped, ignoring case, and
     * returns the first match or null when none matches.
     */
    private static PropertyDescriptor findMatchingPropDescByTableName(String tableName, PropertyDescriptor[] properties) {
        for (int i=0; i<properties.length; i++) {
            String schemaStripped = (String) properties[i].getValue("ibmwcp.tableName");
            
            trace("findMatchingPropDescByTableName", "table name: " + tableName + " / property "
                    + properties[i].getName() + ": " + schemaStripped);
            if (schemaStripped != null) {
                schemaStripped = stripColumnPrefix(schemaStripped);
                if (schemaStripped.equalsIgnoreCase(tableName)) {
                    return properties[i];
                }
            }
        }
    
        return null;    
    }

    /**
     * Strips any dotted prefix, truncates the name to its first 13 characters when it is longer,
     * and appends the metadata mapper suffix. A 20-character name thus keeps 13 characters before
     * the suffix.
     */
    public static String formulateMapperTableName(String tableName) {
        tableName = stripColumnPrefix(tableName);
        // shorten long names so the suffixed mapper table name stays short
        if(tableName.length()>13){
            tableName=tableName.substring(0, 13) + WPCPMetadataManager.METADATA_MAPPER_TABLE_SUFFIX;
        } else {
            tableName = tableName + WPCPMetadataManager.METADATA_MAPPER_TABLE_SUFFIX;
        }
        return tableName;
    }
    
    /**
     * Prefixes "V_" and truncates to 29 characters. For example, a 28-character table name gives a
     * 30-character result that is cut to 29, while a 27-character name gives exactly 29 and is
     * kept whole.
     */
    private static String getVersionTableName(String tableName) {
        String versiontablename = PREFIX + tableName;
        
        if(versiontablename.length() >= MAX_TABLENAME_INDEX+1){
            versiontablename = versiontablename.substring(0,MAX_TABLENAME_INDEX);
        }
        
        return versiontablename;
    }

	/**
	 * Used by the lazy Class caches. A missing class surfaces as NoClassDefFoundError carrying the
	 * original message, so callers need not handle the checked exception.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}	
}
