/*
 * Stand-in for the vendor IDE's ViewUtility (com.ibm.etools.b2b.gui).
 */
package com.ibm.etools.b2b.gui;

public class ViewUtility {
}
