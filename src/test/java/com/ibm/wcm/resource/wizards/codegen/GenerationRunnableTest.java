package com.ibm.wcm.resource.wizards.codegen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.etools.rdbschema.RDBConnection;
import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rsc.core.ui.RSCCoreUIPlugin;
import com.ibm.etools.rsc.core.ui.connection.ConnectionUtil;
import com.ibm.wcm.resource.wizards.codegen.templates.HrfGenerator;
import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.impl.ResourceTableImpl;
import com.ibm.wcm.resource.wizards.model.sql.SQLDomainSettings;
import com.ibm.wcm.resource.wizards.model.sql.SQLResourceModel;

/**
 * A resource over a Derby table. The SQL domain of the resource wizard loads the table
 * through a connection, the wizard writes the .hrf, and GenerationRunnable's command line
 * generates the resource class, BeanInfo and SQL manager from it; they compile, and the manager
 * writes a row and reads it back.
 */
class GenerationRunnableTest {

	/**
	 * The resource wizard's SQL domain over the Derby table (the connection page's connection
	 * loads it), with the NEWS table, all its columns and its key selected, no runtime metadata and
	 * the driver manager rather than the server's connection pool; the wizard writes the .hrf and
	 * GenerationRunnable's command line generates from it into dir/project.
	 */
	static File generate(Path dir, String url, boolean templatesSpotAndPreference) throws Exception {
		try (Connection c = DriverManager.getConnection(url)) {
			c.createStatement().execute("CREATE TABLE APP.NEWS (ID VARCHAR(20) NOT NULL PRIMARY KEY, TITLE VARCHAR(100), RANK INTEGER)");
		}
		RDBConnection con = RSCCoreUIPlugin.getRSCCoreUIPlugin().getRDBSchemaFactory().createRDBConnection();
		con.setDriver("org.apache.derby.jdbc.EmbeddedDriver");
		con.setUrl(url);
		ConnectionUtil.doConnect(new org.eclipse.core.runtime.NullProgressMonitor(), con, "connect", false, false);
		RDBDatabase db = (RDBDatabase) con.getDatabase().get(0);
		SQLDomainSettings settings = new SQLDomainSettings(con);
		settings.setConnectionPoolingEnabled(false);
		SQLResourceModel model = new SQLResourceModel(settings, db);
		ResourceTableImpl news = null;
		for (int i = 0; i < model.getDomainTables().length; i++)
			if (model.getDomainTables()[i].getName().equals("NEWS"))
				news = (ResourceTableImpl) model.getDomainTables()[i];
		IResourceColumn[] columns = news.getDomainColumns();
		assertEquals(3, columns.length);
		for (int i = 0; i < columns.length; i++)
			news.addResourceColumn(columns[i]);
		news.addResourcePrimaryKeyColumn(news.getDomainPrimaryKeyColumns()[0]);
		news.setDisplayName("News");
		// the mappings tab: a description of a value of RANK
		for (int i = 0; i < columns.length; i++)
			if (columns[i].getName().equals("RANK"))
				columns[i].putMapping("Top", "1");
		news.setSupportsRuntimeMetadata(false);
		model.addResourceTable(news);
		model.setPrimaryTable(news);
		if (templatesSpotAndPreference) {
			news.setTemplateGenerationEnabled(true);
			model.setContentSpotEnabled(true);
			model.getContentSpotModel().setClassName("NewsSpot");
			for (int i = 0; i < columns.length; i++)
				if (columns[i].getName().equals("RANK"))
					columns[i].setUserPreferenceType(IResourceColumn.USER_PREF_LIST);
		}
		con.getSQLConnection().close();

		File hrf = dir.resolve("News.hrf").toFile();
		try (Writer w = new OutputStreamWriter(new FileOutputStream(hrf), "UTF-8")) {
			w.write(new HrfGenerator().generate(model, news));
		}
		File project = dir.resolve("project").toFile();
		String plugin = new File("017_wizards/src/main/resources/plugins/com.ibm.wcm.resource.wizards").getAbsolutePath();
		GenerationRunnable.main(new String[] { hrf.getPath(), project.getPath(), "com.acme.news", "WebContent", "WEB-INF", "JavaSource",
				plugin + "/dtd", plugin + "/templates" });
		return project;
	}

	@Test
	void sqlResourceFromDerbyTableIsGeneratedAndItsManagerWritesAndReadsARow(@TempDir Path dir) throws Exception {
		String url = "jdbc:derby:memory:wizardnews;create=true";
		File project = generate(dir, url, false);
		File src = new File(project, "JavaSource/com/acme/news");
		assertTrue(Files.readString(dir.resolve("News.hrf")).contains("<Value description=\"Top\">1</Value>"));
		assertTrue(new File(project, "WebContent/WEB-INF/wcp-resourceCollections/com/acme/news/News.hrf").isFile());
		List<String> args = new ArrayList<>(List.of("-nowarn", "-d", dir.resolve("classes").toString(), "-cp", System.getProperty("java.class.path")));
		for (String f : new String[] { "News.java", "NewsBeanInfo.java", "NewsManager.java" })
			args.add(new File(src, f).getPath());
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));

		try (URLClassLoader loader = new URLClassLoader(new URL[] { dir.resolve("classes").toUri().toURL() }, getClass().getClassLoader())) {
			Object bean = loader.loadClass("com.acme.news.News").getConstructor(String.class).newInstance("n1");
			bean.getClass().getMethod("setTITLE", String.class).invoke(bean, "Hello");
			bean.getClass().getMethod("setRANK", Integer.class).invoke(bean, Integer.valueOf(3));
			Class<?> managerClass = loader.loadClass("com.acme.news.NewsManager");
			Object manager = managerClass.getConstructor().newInstance();
			Class<?> resource = loader.loadClass("com.ibm.websphere.personalization.resources.Resource");
			Class<?> context = loader.loadClass("com.ibm.websphere.personalization.RequestContext");
			managerClass.getMethod("add", resource, context).invoke(manager, bean, null);
			try (Connection c = DriverManager.getConnection(url); ResultSet rs = c.createStatement().executeQuery("SELECT TITLE, RANK FROM APP.NEWS WHERE ID = 'n1'")) {
				assertTrue(rs.next());
				assertEquals("Hello", rs.getString(1));
				assertEquals(3, rs.getInt(2));
			}
			Object read = managerClass.getMethod("findById", String.class, context).invoke(manager, "n1", null);
			assertEquals("Hello", read.getClass().getMethod("getTITLE").invoke(read));
			// the value mapping read back from the .hrf: the description of RANK 3 is 3 itself, of 1 "Top"
			assertEquals("3", read.getClass().getMethod("getRANKDescription").invoke(read));
			bean.getClass().getMethod("setRANK", Integer.class).invoke(bean, Integer.valueOf(1));
			assertEquals("Top", bean.getClass().getMethod("getRANKDescription").invoke(bean));
		}
	}

	/**
	 * The resource wizard's finish page: with templates, a content spot and a user
	 * preference column, the generation also writes the authoring JSP templates with their script
	 * and style sheet, the content spot class, and the preference's spot classes and action rules.
	 */
	@Test
	void templatesContentSpotAndPreferenceRulesAreGenerated(@TempDir Path dir) throws Exception {
		File project = generate(dir, "jdbc:derby:memory:wizardnews3;create=true", true);
		File web = new File(project, "WebContent");
		for (String jsp : new String[] { "New", "Edit", "Show", "Preview", "AuthorData", "PageView" })
			assertTrue(new File(web, "templates/News/author/" + jsp + ".jsp").isFile(), jsp);
		assertTrue(new File(web, "templates/News/generate/Summary.jsp").isFile());
		String authorData = Files.readString(new File(web, "templates/News/author/AuthorData.jsp").toPath());
		assertTrue(authorData.contains("scripts/wpcptemplates.js") && authorData.contains("customSubmitForm()"), authorData);
		assertTrue(Files.readString(new File(web, "templates/scripts/wpcptemplates.js").toPath()).contains("function customSubmitForm()"));
		assertTrue(new File(web, "templates/styles/wpcpeditmaster.css").isFile());
		String spot = Files.readString(new File(project, "JavaSource/com/acme/news/NewsSpot.java").toPath());
		assertTrue(spot.contains("public class NewsSpot extends RuleTrigger"), spot);
		assertTrue(new File(project, "JavaSource/com/acme/news/GetCurrentNews.java").isFile());
		String rule = Files.readString(new File(web, "WEB-INF/wcp-rules/com/acme/news/UpdateNews.rul").toPath());
		assertTrue(rule.contains("CTARule") && rule.contains("UpdateAction"), rule);
	}

	/**
	 * The template wizard's style page gives the summary template a style sheet of its own: the
	 * summary page links that one, not the detail template's.
	 */
	@Test
	void summaryTemplateLinksItsOwnStyleSheet() {
		com.ibm.wcm.resource.wizards.model.impl.ResourceModelImpl model = new com.ibm.wcm.resource.wizards.model.impl.ResourceModelImpl(null);
		ResourceTableImpl news = new ResourceTableImpl(model);
		news.setName("NEWS");
		news.getResourceTemplateModel().setDetailTemplateStylesheetName("templates/styles/detail.css");
		news.getResourceTemplateModel().setSummaryTemplateStylesheetName("templates/styles/summary.css");
		String page = new com.ibm.wcm.resource.wizards.codegen.templates.SummaryTemplateGenerator().generate(model, news);
		assertTrue(page.contains("href=\"templates/styles/summary.css\"") && !page.contains("detail.css"), page);
	}

	/**
	 * The wizard reopens a saved resource whose table the database now has under another schema:
	 * the table is loaded with its columns, key and primary role, in the schema it was found in.
	 */
	@Test
	void savedTableFoundUnderAnotherSchemaIsLoadedWithItsColumns(@TempDir Path dir) throws Exception {
		String url = "jdbc:derby:memory:wizardnews4;create=true";
		generate(dir, url, false);
		String hrf = Files.readString(dir.resolve("News.hrf"));
		assertTrue(hrf.contains("schema=\"APP\"") && hrf.contains("\"APP.NEWS\""), hrf);
		org.apache.xerces.parsers.DOMParser parser = new com.ibm.websphere.personalization.xml.PznDOMParser(
				new File("017_wizards/src/main/resources/plugins/com.ibm.wcm.resource.wizards/dtd").getAbsolutePath());
		parser.parse(new org.xml.sax.InputSource(new java.io.StringReader(hrf.replace("schema=\"APP\"", "schema=\"OLD\"").replace("\"APP.NEWS\"", "\"OLD.NEWS\""))));
		org.w3c.dom.Element definition = (org.w3c.dom.Element) parser.getDocument().getElementsByTagName("ResourceCollectionDefinition").item(0);
		RDBConnection con = RSCCoreUIPlugin.getRSCCoreUIPlugin().getRDBSchemaFactory().createRDBConnection();
		con.setDriver("org.apache.derby.jdbc.EmbeddedDriver");
		con.setUrl(url);
		ConnectionUtil.doConnect(new org.eclipse.core.runtime.NullProgressMonitor(), con, "connect", false, false);
		SQLResourceModel model = new SQLResourceModel(new SQLDomainSettings(con), (RDBDatabase) con.getDatabase().get(0));
		org.eclipse.core.runtime.IStatus status = model.initializeFromDOM(definition);
		con.getSQLConnection().close();
		assertEquals(1, model.getResourceTables().length, status.toString());
		com.ibm.wcm.resource.wizards.model.IResourceTable news = model.getResourceTables()[0];
		assertEquals("APP.NEWS", news.getName(true));
		assertEquals(3, news.getResourceColumns().length);
		assertEquals("ID", news.getResourcePrimaryKeyColumns()[0].getName());
		assertEquals(news, model.getPrimaryTable());
	}

	/**
	 * The wizard deletes the key column of a table and the user picks another key: the deleted
	 * column is no longer part of the key, so the resource can be finished.
	 */
	@Test
	void deletedKeyColumnLeavesTheSelectionAndTheKey() {
		com.ibm.wcm.resource.wizards.model.impl.ResourceModelImpl model = new com.ibm.wcm.resource.wizards.model.impl.ResourceModelImpl(null);
		ResourceTableImpl news = new ResourceTableImpl(model);
		news.setName("NEWS");
		IResourceColumn id = news.createEmptyResourceColumn("ID");
		IResourceColumn title = news.createEmptyResourceColumn("TITLE");
		news.addResourceColumn(id);
		news.addResourceColumn(title);
		news.addResourcePrimaryKeyColumn(id);
		model.addResourceTable(news);
		model.setPrimaryTable(news);
		// the column's Delete action (ResourceModelController.deleteColumn)
		news.removeResourceColumn(id);
		news.removeDomainColumn(id);
		news.addResourcePrimaryKeyColumn(title);
		assertEquals(List.of(title), List.of(news.getResourcePrimaryKeyColumns()));
		assertEquals(null, model.checkDataModelStatus());
	}

	/**
	 * LDAP: the LDAP domain reads the attributes of the URL's object class (and its
	 * superior classes) from the schema of a loopback directory; the resource made of them is
	 * generated: the resource class and BeanInfo compile, and the LDAP manager searches the
	 * directory of the URL (it is written on the JDK's own LDAP URL class, com.sun.jndi.ldap, which
	 * Java 17 no longer exports, so it is not compiled here).
	 */
	@Test
	void ldapObjectClassBecomesAGeneratedResource(@TempDir Path dir) throws Exception {
		com.unboundid.ldap.listener.InMemoryDirectoryServerConfig config = new com.unboundid.ldap.listener.InMemoryDirectoryServerConfig("dc=example,dc=com");
		config.addAdditionalBindCredentials("cn=Directory Manager", "secret");
		config.setListenerConfigs(com.unboundid.ldap.listener.InMemoryListenerConfig.createLDAPConfig("ldap", java.net.InetAddress.getLoopbackAddress(), 0, null));
		com.unboundid.ldap.listener.InMemoryDirectoryServer ldap = new com.unboundid.ldap.listener.InMemoryDirectoryServer(config);
		ldap.add("dn: dc=example,dc=com", "objectClass: top", "objectClass: domain", "dc: example");
		ldap.add("dn: uid=jdoe,dc=example,dc=com", "objectClass: top", "objectClass: person", "objectClass: organizationalPerson",
				"objectClass: inetOrgPerson", "uid: jdoe", "cn: John Doe", "sn: Doe", "mail: jdoe@example.com");
		ldap.startListening();
		try {
			String url = "ldap://127.0.0.1:" + ldap.getListenPort() + "/dc=example,dc=com??sub?(objectClass=inetOrgPerson)";
			com.ibm.wcm.resource.wizards.model.ldap.LDAPDomain domain = new com.ibm.wcm.resource.wizards.model.ldap.LDAPDomain("cn=Directory Manager", "secret", url);
			domain.connect();
			com.ibm.wcm.resource.wizards.model.IResourceTable person = domain.getDomainTables()[0];
			assertEquals("inetOrgPerson", person.getName());
			java.util.Map<String, IResourceColumn> byName = new java.util.HashMap<>();
			for (int i = 0; i < person.getDomainColumns().length; i++)
				byName.put(person.getDomainColumns()[i].getName(), person.getDomainColumns()[i]);
			// from inetOrgPerson itself and from its superior class person
			assertTrue(byName.containsKey("mail") && byName.containsKey("sn") && byName.containsKey("cn"), byName.keySet().toString());

			com.ibm.wcm.resource.wizards.model.impl.ResourceModelImpl model = new com.ibm.wcm.resource.wizards.model.impl.ResourceModelImpl(domain);
			model.setDeploymentProtocol("LDAP");
			com.ibm.wcm.resource.wizards.model.AbstractResourceTable table = (com.ibm.wcm.resource.wizards.model.AbstractResourceTable) person;
			for (String name : new String[] { "uid", "cn", "mail" })
				table.addResourceColumn(byName.get(name));
			table.addResourcePrimaryKeyColumn(byName.get("uid"));
			table.setDisplayName("Person");
			table.setSupportsRuntimeMetadata(false);
			model.addResourceTable(person);
			model.setPrimaryTable(person);
			model.setPackageName("com.acme.ldap");
			model.setDomainSettings("LDAP", domain.createDomainSettings());
			File project = dir.resolve("project").toFile();
			new GenerationRunnable(model, project.getPath(), "WebContent", "WEB-INF", "JavaSource", null).run(null);
			File src = new File(project, "JavaSource/com/acme/ldap");
			List<String> args = new ArrayList<>(List.of("-nowarn", "-d", dir.resolve("classes").toString(), "-cp", System.getProperty("java.class.path")));
			for (String f : new String[] { "Person.java", "PersonBeanInfo.java" })
				args.add(new File(src, f).getPath());
			assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])), java.util.Arrays.toString(src.list()));
			String manager = Files.readString(new File(src, "PersonManager.java").toPath());
			assertTrue(manager.contains("127.0.0.1:" + ldap.getListenPort()) && manager.contains("inetOrgPerson"), manager);
		} finally {
			ldap.shutDown(true);
		}
	}
}
