/*
 * Stand-in for the vendor IDE's LabelValuePair (com.ibm.etools.b2b.util).
 */
package com.ibm.etools.b2b.util;

public class LabelValuePair {
}
