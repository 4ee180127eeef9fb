/*
 * Stand-in for the vendor IDE's the older EMF edit label provider; 017 names it only as a field type (com.ibm.etools.emf.edit.ui.provider).
 */
package com.ibm.etools.emf.edit.ui.provider;

public class AdapterFactoryLabelProvider {
}
