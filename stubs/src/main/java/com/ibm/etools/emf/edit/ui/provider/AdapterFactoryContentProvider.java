/*
 * Stand-in for the vendor IDE's AdapterFactoryContentProvider (com.ibm.etools.emf.edit.ui.provider).
 */
package com.ibm.etools.emf.edit.ui.provider;

public class AdapterFactoryContentProvider {
}
