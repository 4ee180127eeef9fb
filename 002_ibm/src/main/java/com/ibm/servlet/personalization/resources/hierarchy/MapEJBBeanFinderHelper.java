/*
 * SQL where-clause fragments for the MapEJBHome finders.
 */
package com.ibm.servlet.personalization.resources.hierarchy;

/**
 * MapEJBBean Finder Helper
 *
 */
public interface MapEJBBeanFinderHelper {

    /**
     * Always true, so findAll matches every row.
     */
    public static final String findAllWhereClause = "1 = 1";
    public static final String findByTypeWhereClause = "RESOURCETYPE = ?";
    /**
     * The placeholders follow the parameter order of findByClasses: resource class, manager class,
     * domain class, then authoring manager class.
     */
    public static final String findByClassesWhereClause = "RESOURCECLASS = ? AND MANAGERCLASS = ? AND DOMAINCLASS = ? AND AUTHMANAGERCLASS = ?";

}
