/*
 * Stand-in for the commerce server's grouping types (com.ibm.commerce.grouping): marks a bean
 * that can be put into groups.
 */
package com.ibm.commerce.grouping;

/**
 * A bean that can be grouped.
 */
public interface Groupable {
}
