/*
 * Stand-in for the vendor IDE's RSCCoreUIPlugin (com.ibm.etools.rsc.core.ui).
 */
package com.ibm.etools.rsc.core.ui;

public class RSCCoreUIPlugin {
}
