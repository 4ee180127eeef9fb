/*
 * Stand-in for the help system's application server: a small HTTP server (JDK) that serves the
 * files of each started web application under /<name>/.
 */
package org.eclipse.help.internal.appserver;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class WebappServer {

	private final Map webapps = new ConcurrentHashMap();
	private HttpServer http;

	void start() throws CoreException {
		try {
			http = HttpServer.create(new InetSocketAddress(0), 0);
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.help.appserver", 0, e.toString(), e));
		}
		http.createContext("/", this::serve);
		http.start();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	void addWebapp(String name, File root) {
		webapps.put(name, root);
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String[] parts = path.substring(1).split("/", 2);
		File root = (File) webapps.get(parts[0]);
		File f = root == null || parts.length < 2 ? null : new File(root, parts[1]);
		// Only plain files under the web application's folder are served, and no servlets or JSPs
		// are run as in an application server; anything else gets 404.
		if (f == null || !f.isFile() || !f.getCanonicalPath().startsWith(root.getCanonicalPath())) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.sendResponseHeaders(200, f.length());
		OutputStream out = ex.getResponseBody();
		Files.copy(f.toPath(), out);
		out.close();
	}
}
