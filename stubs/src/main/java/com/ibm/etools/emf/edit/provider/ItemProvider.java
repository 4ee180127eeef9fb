/*
 * Stand-in for the vendor IDE's ItemProvider (com.ibm.etools.emf.edit.provider).
 */
package com.ibm.etools.emf.edit.provider;

public class ItemProvider {
}
