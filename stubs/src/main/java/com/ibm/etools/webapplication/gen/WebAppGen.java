/*
 * Stand-in for the IDE's web application model (com.ibm.etools.webapplication.gen): a web
 * application deployment descriptor.
 */
package com.ibm.etools.webapplication.gen;

import java.util.List;

/**
 * A web-app element.
 */
public interface WebAppGen {

	/** Returns the tag library references (TagLibRef). */
	List getTagLibs();
}
