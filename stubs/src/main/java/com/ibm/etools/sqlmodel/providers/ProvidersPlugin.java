/*
 * Stand-in for the vendor IDE's ProvidersPlugin (com.ibm.etools.sqlmodel.providers).
 */
package com.ibm.etools.sqlmodel.providers;

public class ProvidersPlugin {
}
