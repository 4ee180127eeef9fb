/*
 * Stand-in for the IDE's web application model (com.ibm.etools.webapplication): a web application
 * deployment descriptor, with the tag library references it declares.
 */
package com.ibm.etools.webapplication;

import java.util.List;

import com.ibm.etools.webapplication.gen.WebAppGen;

/**
 * A web-app element.
 */
public class WebApp implements WebAppGen {

	private final List tagLibs;

	public WebApp(List tagLibs) {
		this.tagLibs = tagLibs;
	}

	public List getTagLibs() {
		return tagLibs;
	}
}
