/*
 * Stand-in for the vendor IDE's the older EMF edit item provider; 017 names it only as a field type (com.ibm.etools.emf.edit.provider).
 */
package com.ibm.etools.emf.edit.provider;

public class ItemProvider {
}
