/*
 * Holds deployment data for one resource: a base table name, an optional collection name, two
 * ordered lists of SQL statements and a set of table descriptors. Callers fill it through the add
 * and set methods and read it back as arrays. The SQL lists keep insertion order and duplicates.
 * The descriptor set drops a descriptor equal to one already held, as judged by TableDescriptor's
 * equals and hashCode.
 */
package com.ibm.wcm.utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ResourceDeploymentDescriptor {

    public ResourceDeploymentDescriptor(String baseTableName) {
        this.baseTableName = baseTableName;
    }

    private List initExecuteSQLs = new ArrayList();

    public String[] getInitExecuteSQLs() {
        // Each call copies the list into a new array, so changing the returned array leaves the
        // stored list unchanged.
        return (String[]) initExecuteSQLs.toArray(new String[initExecuteSQLs
                .size()]);
    }
    public void addInitExecuteSQLs(String sql) {
        this.initExecuteSQLs.add(sql);
    }

    private List versionExecuteSQLs = new ArrayList();
    private String baseTableName;
    private String collectionName;
    public String[] getVersionExecuteSQLs() {
        return (String[]) versionExecuteSQLs.toArray(new String[versionExecuteSQLs
                .size()]);
    }
    public void addVersionExecuteSQLs(String sql) {
        this.versionExecuteSQLs.add(sql);
    }

    public String getBaseTableName() {
        return baseTableName;
    }
    public void setBaseTableName(String baseTableName) {
        this.baseTableName = baseTableName;
    }
    public String getCollectionName() {
        return collectionName;
    }
    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    private Set tableDescriptors = new HashSet();

    public TableDescriptor[] getTableDescriptors() {
        return (TableDescriptor[]) tableDescriptors.toArray(new TableDescriptor[tableDescriptors.size()]);
    }

    /**
     * Returns false and keeps the existing entry when an equal descriptor is already present.
     */
    public boolean addTableDescriptor(TableDescriptor d) {
        return this.tableDescriptors.add(d);
    }

}
