/*
 * Stand-in for the commerce server's data-bean framework (com.ibm.commerce.beans): the helper
 * object catalog data beans hold. The code only declares it.
 */
package com.ibm.commerce.beans;

/**
 * Helper of a data bean.
 */
public class DataBeanHelper {
}
