/*
 * Stand-in for the device-profile (UCP) runtime: a URL handler for "classpath:///name" URLs,
 * which open the named resource of the context class loader.
 */
package com.ibm.pvctools.ucp.util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class ExtensibleURLStreamHandler extends URLStreamHandler {

	protected URLConnection openConnection(URL u) throws IOException {
		if (!"classpath".equals(u.getProtocol()))
			return new URL(u.toExternalForm()).openConnection();
		String name = u.getPath().startsWith("/") ? u.getPath().substring(1) : u.getPath();
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		URL resource = loader == null ? null : loader.getResource(name);
		if (resource == null)
			resource = ExtensibleURLStreamHandler.class.getClassLoader().getResource(name);
		if (resource == null)
			throw new FileNotFoundException(u.toExternalForm());
		return resource.openConnection();
	}
}
