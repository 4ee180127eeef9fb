/*
 * Stand-in for the IDE's web application model (com.ibm.etools.webapplication): a tag library
 * reference read from web.xml.
 */
package com.ibm.etools.webapplication;

import com.ibm.etools.webapplication.gen.TagLibRefGen;

/**
 * A taglib element.
 */
public class TagLibRef implements TagLibRefGen {

	private final String taglibURI;
	private final String taglibLocation;

	public TagLibRef(String taglibURI, String taglibLocation) {
		this.taglibURI = taglibURI;
		this.taglibLocation = taglibLocation;
	}

	public String getTaglibURI() {
		return taglibURI;
	}

	public String getTaglibLocation() {
		return taglibLocation;
	}
}
