package server;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.stream.Stream;

import org.apache.tomee.catalina.TomEEWebappClassLoader;
import org.apache.tomee.embedded.Configuration;
import org.apache.tomee.embedded.Container;

/**
 * Starts the server application as the application server did: the web application of
 * src/main/webapp (web.xml, and the entity beans of ejb-jar.xml) and the preview application of
 * src/main/webapp-wcpfr in an embedded TomEE on localhost,
 * with Apache Derby as every data source. README "Starting" gives the command; the test of the beans
 * starts it the same way.
 *
 * <p>Under the folder it is given: database/ (Derby; the tables of WEB-INF/tables.sql are created
 * first), wcm-root/ (a copy of 003_ibm/src/main/wcm-root, system property wcm.root.dir), pzn-root/
 * (a copy of 004_ibm/src/main/pzn-root, system property pzn.root.dir) and tomee/ (the container's
 * own files).
 */
public final class Start {

	/** Context root of the web application, as the code's defaults name it (GlobalSettings). */
	public static final String CONTEXT = "/wps/wcp";

	/** Context root of the preview application, as the code's defaults name it (GlobalSettings). */
	public static final String PREVIEW_CONTEXT = "/wps/wcpfr";

	/** Data sources the code looks up; each is the one Derby database. */
	static final String[] DATA_SOURCES = {"jdbc/wcm", "jdbc/wpcpmetadata", "jdbc/rsschannel", "jdbc/feedback5",
			"jdbc/feedback", "jdbc/wpspco"};

	private static final File WEBAPP = new File("src/main/webapp");

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(System.getProperty("http.port", "8080"));
		Container container = start(new File("target/server"), port);
		System.out.println("Server application at http://localhost:" + port + CONTEXT + "/");
		container.await();
	}

	public static Container start(File dir, int httpPort) throws Exception {
		dir = dir.getAbsoluteFile();
		copy(Paths.get("003_ibm/src/main/wcm-root"), dir.toPath().resolve("wcm-root"));
		// The server fetches pages from itself (generated templates, wcm.webserver.*): on its port.
		Path settings = dir.toPath().resolve("wcm-root/WCM.properties");
		Files.write(settings, new String(Files.readAllBytes(settings), "ISO-8859-1")
				.replaceAll("(?m)^wcm\\.webserver\\.port=.*$", "wcm.webserver.port=" + httpPort).getBytes("ISO-8859-1"));
		copy(Paths.get("004_ibm/src/main/pzn-root"), dir.toPath().resolve("pzn-root"));
		// The folder of the runtime's export files (ExportServlet writes ImportExport/ExportFromServlet.xml).
		Files.createDirectories(dir.toPath().resolve("pzn-root/ImportExport"));
		System.setProperty("wcm.root.dir", new File(dir, "wcm-root").getPath());
		System.setProperty("pzn.root.dir", new File(dir, "pzn-root").getPath());
		System.setProperty("derby.system.home", dir.getPath());
		// The application server's root: the publish receivers put published files under its installedApps/.
		System.setProperty("server.root", dir.getPath());
		// The rule-bean engine's rule registry (NAME.rule files in folders such as ibm-wcp/<scope>).
		if (System.getProperty("brb.rules.dir") == null) {
			System.setProperty("brb.rules.dir", new File(dir, "brb").getPath());
		}
		// The container scans no Derby or Oracle driver jar: their manifests name jars that are not there.
		System.setProperty("openejb.additional.exclude", "derby,ojdbc");
		// javax.rmi.PortableRemoteObject.narrow hands on to the container's own implementation.
		System.setProperty("javax.rmi.CORBA.PortableRemoteObjectClass", "org.apache.yoko.rmi.impl.PortableRemoteObjectImpl");
		// The portal's user registry (com.ibm.wps.puma stand-in): its users and groups.
		if (System.getProperty("wps.puma.users") == null) {
			System.setProperty("wps.puma.users", new File(Start.class.getResource("portal-users.properties").getPath()).getPath());
		}
		URL loginConfig = Start.class.getResource("login.config");
		System.setProperty("java.security.auth.login.config", loginConfig.toExternalForm());

		String database = "jdbc:derby:" + new File(dir, "database").getPath();
		createTables(database, new File(WEBAPP, "WEB-INF/tables.sql"));

		Configuration configuration = new Configuration().http(httpPort).dir(new File(dir, "tomee").getPath());
		configuration.setStopPort(-1);
		// The portal's users (user.ID=password) sign in to the authoring server's commands.
		java.util.Properties users = new java.util.Properties();
		try (java.io.InputStream in = new java.io.FileInputStream(System.getProperty("wps.puma.users"))) {
			users.load(in);
		}
		for (String key : users.stringPropertyNames()) {
			if (key.startsWith("user.") && key.indexOf('.', 5) < 0) {
				configuration.user(key.substring(5), users.getProperty(key)).role(key.substring(5), "wcmuser");
			}
		}
		for (String name : DATA_SOURCES) {
			configuration.property(name, "new://Resource?type=DataSource");
			configuration.property(name + ".JdbcDriver", "org.apache.derby.iapi.jdbc.AutoloadedDriver");
			configuration.property(name + ".JdbcUrl", database);
			// Derby's default schema is the user's: APP, where the tables of tables.sql without a
			// schema name are.
			configuration.property(name + ".UserName", "APP");
		}
		// The application server handed the authoring code (jdbc/wcm) one shared connection for all
		// its getConnection calls within a request, so a check on one handle saw the rows just
		// written, uncommitted, on another; here each call gets a connection of its own, which
		// reads uncommitted rows instead of waiting for them.
		configuration.property("jdbc/wcm.DefaultTransactionIsolation", String.valueOf(Connection.TRANSACTION_READ_UNCOMMITTED));
		// The runtime's RSS items (jdbc/rsschannel) were kept in the runtime's database, apart from
		// the authoring server's table of the same name (RSSCHANNELITEM with project and edition
		// columns, made when the command servlet starts): here in a schema of their own.
		configuration.property("jdbc/rsschannel.UserName", "RSS");
		Container container = new Container(configuration);
		// The application server's name space was the default initial context of the code in it:
		// code that names no factory looks data sources up as jdbc/<name>.
		System.setProperty(javax.naming.Context.INITIAL_CONTEXT_FACTORY, "com.ibm.websphere.naming.WsnInitialContextFactory");
		container.deploy(CONTEXT, WEBAPP, true);
		// The preview application (GlobalSettings.fileResourcePath): file resources and JSPs of a context.
		container.deploy(PREVIEW_CONTEXT, new File("src/main/webapp-wcpfr"), true);
		return container;
	}

	/**
	 * The class loader of the preview application (its META-INF/context.xml): the container's, whose
	 * parent reads the forked JSP engine (the application server's Jasper and the classes built on it,
	 * which the build keeps in target/jasper-fork) before the start's class path, where the
	 * container's own Jasper has the same class names.
	 */
	public static final class PreviewClassLoader extends TomEEWebappClassLoader {

		public PreviewClassLoader(ClassLoader parent) throws MalformedURLException {
			super(new URLClassLoader(new URL[] {new File("target/jasper-fork").toURI().toURL()}, parent) {
				protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
					synchronized (getClassLoadingLock(name)) {
						Class<?> loaded = findLoadedClass(name);
						if (loaded == null && findResource(name.replace('.', '/') + ".class") != null) {
							loaded = findClass(name);
						}
						return loaded != null ? loaded : super.loadClass(name, resolve);
					}
				}
			});
		}
	}

	/** Runs the statements of the file; a schema, table or row that exists already is kept. */
	public static void createTables(String database, File ddl) throws IOException, SQLException {
		StringBuilder sql = new StringBuilder();
		try (Connection connection = DriverManager.getConnection(database + ";create=true");
				Statement statement = connection.createStatement()) {
			for (String line : Files.readAllLines(ddl.toPath())) {
				if (line.trim().startsWith("--")) {
					continue;
				}
				sql.append(line).append('\n');
				if (line.trim().endsWith(";")) {
					String text = sql.toString().trim();
					sql.setLength(0);
					try {
						statement.execute(text.substring(0, text.length() - 1));
					} catch (SQLException e) {
						// X0Y32: table exists, X0Y68: schema exists, 23505: the rows are there (a start on the kept database)
						if (!"X0Y32".equals(e.getSQLState()) && !"X0Y68".equals(e.getSQLState()) && !"23505".equals(e.getSQLState())) {
							throw e;
						}
					}
				}
			}
		}
	}

	private static void copy(Path from, Path to) throws IOException {
		try (Stream<Path> files = Files.walk(from)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Path target = to.resolve(from.relativize(file).toString());
				if (Files.isDirectory(file)) {
					Files.createDirectories(target);
				} else {
					Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}
}
