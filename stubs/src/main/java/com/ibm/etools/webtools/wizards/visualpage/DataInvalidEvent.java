/*
 * Stand-in for the vendor IDE's DataInvalidEvent (com.ibm.etools.webtools.wizards.visualpage).
 */
package com.ibm.etools.webtools.wizards.visualpage;

public class DataInvalidEvent {
}
