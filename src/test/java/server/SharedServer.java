package server;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import org.apache.catalina.Context;
import org.apache.tomee.embedded.Container;

import com.ibm.servlet.personalization.util.EJSUtil;

/**
 * One started server (Start.start) shared by the runtime's job tests of a test run, in
 * target/shared-server; the rule-bean engine's rule registry is its brb/ folder.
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
		setProperties();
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

	public static String url(String path) throws Exception {
		dir();
		return "http://localhost:" + port + Start.CONTEXT + path;
	}

	/**
	 * The folders of this server; other tests may have started a server of their own since, and
	 * the naming context EJSUtil keeps would be theirs.
	 */
	private static void setProperties() throws Exception {
		System.setProperty("wcm.root.dir", new File(dir, "wcm-root").getPath());
		System.setProperty("pzn.root.dir", new File(dir, "pzn-root").getPath());
		System.setProperty("brb.rules.dir", new File(dir, "brb").getPath());
		for (String name : new String[] {"initialContext", "homeStore"}) {
			Field field = EJSUtil.class.getDeclaredField(name);
			field.setAccessible(true);
			if (name.equals("initialContext")) {
				field.set(null, null);
			} else {
				((java.util.Map) field.get(null)).clear();
			}
		}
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
