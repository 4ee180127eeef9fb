package server;

import java.io.File;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import org.apache.catalina.Context;
import org.apache.tomee.embedded.Container;

/**
 * The started server (Start.start) of a test class's JVM (the container is one per JVM; the build
 * runs each test class in a JVM of its own), in target/shared-server; the rule-bean engine's rule
 * registry is its brb/ folder.
 */
public final class SharedServer {

	private static Container container;
	private static File dir;
	private static int port;
	private static Context web;

	private SharedServer() {
	}

	public static synchronized File dir() throws Exception {
		if (container == null) {
			dir = new File("target/shared-server").getAbsoluteFile();
			delete(dir);
			try (ServerSocket socket = new ServerSocket(0)) {
				port = socket.getLocalPort();
			}
			setProperties();
			container = Start.start(dir, port);
			web = (Context) container.getTomcat().getHost().findChild(Start.CONTEXT);
			Runtime.getRuntime().addShutdownHook(new Thread(() -> {
				try {
					container.close();
				} catch (Exception e) {
					// the JVM ends anyway
				}
			}));
		}
		return dir;
	}

	/** Runs the code in the web application's naming context, as its servlets run. */
	public static <T> T inWebApp(Callable<T> code) throws Exception {
		dir();
		ClassLoader loader = web.bind(false, null);
		try {
			return code.call();
		} finally {
			web.unbind(false, loader);
		}
	}

	/** Deploys a folder as a further web application of the server (a site whose pages the tests use). */
	public static synchronized void deploy(String contextPath, File webapp) throws Exception {
		dir();
		if (container.getTomcat().getHost().findChild(contextPath) == null) {
			container.deploy(contextPath, webapp, true);
		}
	}

	/** The address of a path of the server, such as /wps/wcp/servlet/PersConfigure. */
	public static String serverUrl(String path) throws Exception {
		dir();
		return "http://localhost:" + port + path;
	}

	public static String url(String path) throws Exception {
		dir();
		return "http://localhost:" + port + Start.CONTEXT + path;
	}

	private static void setProperties() {
		System.setProperty("brb.rules.dir", new File(dir, "brb").getPath());
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
