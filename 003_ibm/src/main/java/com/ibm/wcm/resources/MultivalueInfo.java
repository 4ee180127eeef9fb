package com.ibm.wcm.resources;

import com.ibm.websphere.personalization.resources.Resource;

import java.util.Vector;

/**
 *
 * This class holds the information about the child table in a  * One To One and One To Many relationship.
 *
 * This class contains following information:
 *   - The beanname of the bean that has the derived attribute
 *   - The name of the child table
 *   - The join column in the parent table
 *   - The join column in the child table
 *   - The bean name of the bean that is resulted from the table
 *   - The schema name of the table in case there is the schema information about table
 *
 */

public class MultivalueInfo implements Resource {
     /**
     * The name of the table joined using this MultivalueInfo.
     */
    public static final String TABLE_NAME_PROPERTY_NAME = "tableName";
   
    /**
     * The name of the bean whose table is joined using this MultivalueInfo.
     */
    public static final String BEAN_NAME_PROPERTY_NAME = "beanName";              

     /**
     * The name of the join column in the parent table used in this MultivalueInfo.
     *
     * The child table data is joined with the parent bean data using this property.
     */
    protected String parentTableJoinColumn = null;

     /**
     * The name of the join column in the child table used in this MultivalueInfo.
     *
     * The child table data is joined with the parent bean data using this property.
     */
    protected String childTableJoinColumn = null;

     /**
     * The name of the child table joined using this MultivalueInfo.

     * The table data is associated with the parent bean data through the join columns.
     */
    protected String tableName = null;

     /**
     * The ID of the project containing the bean.
     */
    protected String projectId = null;

     /**
     * The name of the attribute.
     */
    protected String attributeName = null;

     /**
     * The name of the bean which has the derived multivalue attribute defined.
     */
    protected String parentBeanName = null;

     /**
     * The schema name for the joined child table.
     */
    protected String tableSchemaName = null;



    /**
     * Dynamic property list for MultivalueInfo.
     */
    protected java.util.Hashtable dynamicProperties;

       
    /**
     * MultivalueInfo class constructor.
     */
    public MultivalueInfo() {
        super();
    }

    /**
     * MultivalueInfo class constructor which sets the tableName.
     */
    public MultivalueInfo(String tableName) {
        super();
        this.tableName = tableName;
    }

    /**
     * MultivalueInfo class constructor which sets the tableName, attributeName, and projectId.
     */
    public MultivalueInfo(String tableName, String attributeName, String projectId) {
        super();
        this.tableName = tableName;
        this.attributeName = attributeName;
        this.projectId = projectId;
    }

    /**
     * The table name doubles as the identity of this resource, so two instances joining the same
     * table share an id; without a table name the id is null.
     */
    public String getId() {
	if (tableName != null) {
        return tableName.toString();
	} else {
	    return null;
    }
    }

    /**
     * This method returns value of the join column in the parent table used in this MultivalueInfo.
     *
     * @return String - The name of the join column in the parent table.
     */
    public String getParentTableJoinColumn() {
        return parentTableJoinColumn;
    }

    /**
     * This method takes the name of the join column in the parent table used in this MultivalueInfo.
     *
     * @param String value - The name of the join column in the parent table.
     */
    public void setParentTableJoinColumn( String value ) {
        parentTableJoinColumn = value;
    }

    /**
     * This method returns value of the join column in the child table used in this MultivalueInfo.
     *
     * @return String - The name of the join column in the child table.
     */
    public String getChildTableJoinColumn() {
        return childTableJoinColumn;
    }

    /**
     * This method takes the name of the join column in the child table used in this MultivalueInfo.
     *
     * @param String value - The name of the join column in the child table.
     */
    public void setChildTableJoinColumn( String value ) {
        childTableJoinColumn = value;
    }

    
    /**
     * This method returns name of the joined child table used in this MultivalueInfo.
     *
     * @return String - The name of the child table.
     */
    public String getTableName() {
        return tableName;
    }

    /**
     * This method returns ID of the Project containing the bean.
     *
     * @return String containing ID of the Project.
     */
    public String getProjectId() {
        return projectId;
    }

    /**
     * This method takes the ID of the Project containing the bean.
     *
     * @param String value - The ID of the Project.
     */
    protected void setProjectId(String value) {
        projectId = value;
    }
    
    /**
     * This method returns the name of the attribute.
     *
     * @return String - The name of the attribute.
     */
    public String getAttributeName() {
        return attributeName;
    }
    
    /**
     * This method takes the name of the attribute.
     *
     * @param String value - The name of the attribute.
     */
    protected void setAttributeName(String value) {
        attributeName = value;
    }
    
    /**
     * This method returns the name of the bean that has the derived multivalue attribute.
     *
     * @return String - The name of the bean.
     */
    public String getParentBeanName() {
        return parentBeanName;
    }
    
    /**
     * This method takes the name of the bean that has the derived multivalue attribute.
     *
     * @param String value - The name of the bean.
     */
    public void setParentBeanName(String value) {
        parentBeanName = value;
    }

    /**
     * This method returns the name of the schema which has table specified for this MultivalueInfo.
     *
     * @return String - The name of the schema which has this table.
     */
    public String getTableSchemaName() {
        return tableSchemaName;
    }
    
    /**
     * This method takes the name of the schema which has table specified for this MultivalueInfo.
     *
     * @param String value - The name of the schema which has this table.
     */
    public void setTableSchemaName(String value) {
        tableSchemaName = value;
    }


    
    /**
     * get value of a particular property.
     *
     * @param String property key
     *
     * @return Object - value of the property
     */
    public Object get(String property) {
        // The property table is created lazily on the first put, so lookups before that return
        // null instead of failing.
        if(dynamicProperties !=null) {
            return dynamicProperties.get(property);
        }
        return null;
    }

    /**
     * assign a property value.
     *
     * @param String property key
     * @param Object value of the property
     */
    public void put(String property, Object value) {
        // Created here on first use so instances that never hold dynamic properties carry no
        // table; a Hashtable rejects null keys and values, so both arguments must be non-null.
        if(dynamicProperties == null) {
            dynamicProperties = new java.util.Hashtable();
        }
        dynamicProperties.put(property, value);
    }

    /**
     * delete a property .
     *
     * @param String property key
     */
    public void remove(String property) {
        // Removing before any put is a no-op because the table may not exist yet.
        if(dynamicProperties != null) {
            dynamicProperties.remove(property);
        }
    }

    /**
     * An empty enumeration is returned when no property was ever stored, so callers can iterate
     * without a null check.
     */
    public java.util.Enumeration keys() {
        if (dynamicProperties != null) {
            return dynamicProperties.keys();
        } else {
            return new Vector().elements();
        }
    }




}
