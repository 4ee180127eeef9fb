/*
 * Stand-in for the Product Advisor's data beans (com.ibm.commerce.pa.beans): the product explorer's
 * data bean. Its constraint list is of the Product Advisor's own model types
 * (com.ibm.commerce.pa.metaphor), which come with that part of the program.
 */
package com.ibm.commerce.pa.beans;

/**
 * The product explorer data bean.
 */
public class ProductExploreDataBean extends DynamicDataBeanImpl {
}
