/*
 * Stand-in for the vendor IDE's server tools: a URL to open.
 */
package com.ibm.etools.server.core.util;

import java.net.URL;

import com.ibm.etools.server.core.model.ILaunchable;

public class HttpLaunchable implements ILaunchable {

	private final URL url;

	public HttpLaunchable(URL url) {
		this.url = url;
	}

	public URL getURL() {
		return url;
	}

	public String toString() {
		return String.valueOf(url);
	}
}
