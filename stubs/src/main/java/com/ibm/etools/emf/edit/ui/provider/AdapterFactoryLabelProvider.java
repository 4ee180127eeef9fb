/*
 * Stand-in for the vendor IDE's AdapterFactoryLabelProvider (com.ibm.etools.emf.edit.ui.provider).
 */
package com.ibm.etools.emf.edit.ui.provider;

public class AdapterFactoryLabelProvider {
}
