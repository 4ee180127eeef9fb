/*
 * Stand-in for the portal server (host program) in the launcher's preview job (J9): an HTTP server
 * on the loopback address. It takes the XML Access requests posted to <base URI>/config and
 * answers each with an ok status, serves any other page (such as the login command the preview
 * client opens) with a plain page, and keeps each request it got ("METHOD URI" and the body).
 */
package workbench;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

public class LoopbackPortal {

	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	private final HttpServer server;

	public LoopbackPortal() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", ex -> {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			requests.add(ex.getRequestMethod() + " " + ex.getRequestURI() + (body.isEmpty() ? "" : "\n" + body));
			boolean config = ex.getRequestURI().getPath().endsWith("/config");
			byte[] b = (config ? "<status result='ok'/>" : "<html><body>Portal</body></html>").getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, b.length);
			try (OutputStream o = ex.getResponseBody()) {
				o.write(b);
			}
		});
		server.start();
	}

	/** The portal's host address, as the preview preferences take it. */
	public String url() {
		return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}
}
