/*
 * Stand-in for the vendor IDE's WebPagePreviewComposite (com.ibm.etools.webtools.wizards.visualpage).
 */
package com.ibm.etools.webtools.wizards.visualpage;

public class WebPagePreviewComposite {
}
