/*
 * Stand-in for the IDE's web application model (com.ibm.etools.webapplication.gen): a tag library
 * reference of a deployment descriptor.
 */
package com.ibm.etools.webapplication.gen;

/**
 * A taglib element: its URI and location.
 */
public interface TagLibRefGen {

	String getTaglibURI();

	String getTaglibLocation();
}
