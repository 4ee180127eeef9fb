/*
 * Stand-in for the vendor IDE's IDataInvalidListener (com.ibm.etools.webtools.wizards.visualpage).
 */
package com.ibm.etools.webtools.wizards.visualpage;

public interface IDataInvalidListener {
}
