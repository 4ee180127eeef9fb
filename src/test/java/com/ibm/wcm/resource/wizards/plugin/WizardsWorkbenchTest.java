/*
 * Drives the wizards plug-in inside a workbench that IdeLauncher starts once for the class. The
 * tests cover resource and template generation into web projects, adding the content-publishing
 * nature, migrating an older project layout, publishing .hrf and .rul files over HTTP, and
 * generating a resource from a content-server item type. Steps that touch the UI or build go
 * through IdeLauncher.ui, which returns the callable's value. Each test creates its projects under
 * its own name in the shared workspace. Publishing tests talk either to the SharedServer
 * application or to a loopback socket that records the raw requests.
 */
package com.ibm.wcm.resource.wizards.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.catalina.webresources.TomcatURLStreamHandlerFactory;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaModelMarker;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchSite;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ibm.etools.j2ee.migration.J2EEMigrationConfig;
import com.ibm.etools.j2ee.operations.NullOperationHandler;
import com.ibm.etools.server.core.IPublishStatus;
import com.ibm.etools.server.core.model.IPublishable;
import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.core.model.IServerResource;
import com.ibm.etools.server.core.resources.IPublishableResource;
import com.ibm.etools.server.core.resources.ProjectPublishableFile;
import com.ibm.etools.websphere.tools.model.IWebSphereServer;
import com.ibm.iwt.webproject.WebProjectInfo;
import com.ibm.wcm.resource.wizards.ITraceHandler;
import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.feature.AddWpcpNatureOperation;
import com.ibm.wcm.resource.wizards.migration.WCMMigration;
import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.wcm.resource.wizards.publish.PersPublishListener;
import com.ibm.wcm.resource.wizards.publish.PersPublisher;
import com.ibm.wcm.resource.wizards.publish.XmlFileInfo;
import com.ibm.wcm.resources.Rsschannelitem;
import com.ibm.wcm.resources.RsschannelitemManager;
import com.ibm.wcm.utils.XMLUtility;
import com.ibm.websphere.brb.mgmt.RuleMgmtHelper;
import com.ibm.websphere.personalization.resources.CTARule;
import com.ibm.ws.brb.RuleCopy;

import server.SharedServer;
import workbench.IdeLauncher;
import workbench.Jobs;
import workbench.WizardJobs;

/** The wizards plug-in, in the workbench the launcher starts. */
class WizardsWorkbenchTest {

	@BeforeAll
	static void workbench() throws Exception {
		// Every test depends on the workspace and display this start provides.
		IdeLauncher.start();
	}

	/**
	 * The raw classpath keeps variable entries unresolved, so an entry reads as text such as
	 * WCM_PLUGINDIR/lib/wpcpruntime.jar and tests can match it by string.
	 */
	static List<String> classpath(IProject p) throws Exception {
		List<String> cp = new ArrayList<>();
		for (IClasspathEntry e : JavaCore.create(p).getRawClasspath())
			cp.add(e.getPath().toString());
		return cp;
	}

	/** The project's pop-up action as the workbench runs it: its part gives the shell. */
	static IWorkbenchPart part(Shell shell) {
		// The site answers only getShell, with the given shell, and the part answers only getSite,
		// with that site; every other method on either proxy returns null.
		IWorkbenchSite site = (org.eclipse.ui.IWorkbenchPartSite) Proxy.newProxyInstance(WizardsWorkbenchTest.class.getClassLoader(),
				new Class[] { org.eclipse.ui.IWorkbenchPartSite.class }, (o, m, a) -> m.getName().equals("getShell") ? shell : null);
		return (IWorkbenchPart) Proxy.newProxyInstance(WizardsWorkbenchTest.class.getClassLoader(), new Class[] { IWorkbenchPart.class },
				(o, m, a) -> m.getName().equals("getSite") ? site : null);
	}

	/**
	 * As the user runs them (the launcher's W1 and W3): the new resource wizard over a
	 * Derby table chosen through its connection page generates the resource into a web project,
	 * without templates; the template wizard on that project then writes the resource's templates.
	 */
	@Test
	void resourceWizardThenTemplateWizardGenerateIntoTheProject() throws Exception {
		// The last flag, false, leads to a run without templates: below, the templates folder is
		// expected to be absent and the .hrf to say generateTemplates false.
		IProject p = IdeLauncher.ui(() -> WizardJobs.newResource(Jobs.webProject("WizardProject", true), true, false));
		String hrf = "WebContent/WEB-INF/wcp-resourceCollections/com/acme/news/News.hrf";
		for (String f : new String[] { "JavaSource/com/acme/news/News.java", "JavaSource/com/acme/news/NewsManager.java", hrf })
			assertTrue(p.getFile(f).getLocation().toFile().isFile(), f);
		assertTrue(Files.readString(p.getFile(hrf).getLocation().toFile().toPath()).contains("generateTemplates=\"false\""));
		assertTrue(p.hasNature(WCPNature.NATURE_ID));
		assertFalse(p.getFolder("WebContent/templates/News").exists());
		// the generated classes build against the nature's jars (WCM_PLUGINDIR/lib, WAS_50_PLUGINDIR/lib)
		IdeLauncher.ui(() -> {
			// The lambda returns null because IdeLauncher.ui takes a callable that yields a value.
			p.build(IncrementalProjectBuilder.FULL_BUILD, null);
			return null;
		});
		// With DEPTH_ZERO and no subtypes, only build-path problems on the project itself count;
		// none means the nature's classpath variables resolved. The class file then shows that
		// output went to WEB-INF/classes.
		assertEquals(0, p.findMarkers(IJavaModelMarker.BUILDPATH_PROBLEM_MARKER, false, IResource.DEPTH_ZERO).length);
		assertTrue(p.getFile("WebContent/WEB-INF/classes/com/acme/news/NewsManager.class").exists());

		IdeLauncher.ui(() -> {
			// Besides writing the JSPs, the template wizard rewrites the .hrf, which the last
			// assertion checks.
			WizardJobs.newTemplates(p, true);
			return null;
		});
		for (String jsp : new String[] { "author/New.jsp", "author/Edit.jsp", "generate/Summary.jsp" })
			assertTrue(p.getFile("WebContent/templates/News/" + jsp).getLocation().toFile().isFile(), jsp);
		assertTrue(Files.readString(p.getFile(hrf).getLocation().toFile().toPath()).contains("generateTemplates=\"true\""));
	}

	/**
	 * On a project whose templates exist: the user answers Yes (not Yes to All) to each
	 * question, and each template is written again.
	 */
	@Test
	void templateTheUserAnswersYesForIsWrittenAgain() throws Exception {
		IProject p = IdeLauncher.ui(() -> WizardJobs.newResource(Jobs.webProject("YesProject", true), true, true));
		IFile edit = p.getFile("WebContent/templates/News/author/Edit.jsp");
		// Replacing Edit.jsp with the text old makes a regenerated file, which contains JSP
		// scriptlet markers, easy to tell apart.
		edit.setContents(new ByteArrayInputStream("old".getBytes()), true, false, null);
		org.apache.xerces.parsers.DOMParser parser = new com.ibm.websphere.personalization.xml.PznDOMParser(
				new java.io.File("017_wizards/src/main/resources/plugins/com.ibm.wcm.resource.wizards/dtd").getAbsolutePath());
		// TemplateGenerationRunnable takes a model rather than a file, so the model is rebuilt
		// from the saved .hrf, parsed against the plug-in's DTD directory.
		parser.parse(new org.xml.sax.InputSource(p.getFile("WebContent/WEB-INF/wcp-resourceCollections/com/acme/news/News.hrf").getContents()));
		com.ibm.wcm.resource.wizards.model.impl.ResourceModelImpl model = new com.ibm.wcm.resource.wizards.model.impl.ResourceModelImpl(null);
		model.initializeFromDOM((org.w3c.dom.Element) parser.getDocument().getElementsByTagName("ResourceCollectionDefinition").item(0));
		// Once generation returns, done ends the chain of answers, so later dialogs in the shared
		// workbench are not pressed.
		java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
		IdeLauncher.ui(() -> {
			// The watcher is registered before the run starts, so the first overwrite question is
			// already covered.
			answerYes(done);
			new com.ibm.wcm.resource.wizards.codegen.TemplateGenerationRunnable(model, model.getPrimaryTable(), p, new Shell(IdeLauncher.display())).run(null);
			done.set(true);
			return null;
		});
		// Only Edit.jsp is checked, because it is the one file given known old content.
		assertTrue(Files.readString(edit.getLocation().toFile().toPath()).contains("<%"), "Edit.jsp kept its old content");
	}

	/**
	 * Each registration answers one MessageDialog: it presses Yes and then registers again for the
	 * next question, one per existing template. After done is set, the next dialog is left open
	 * and the chain stops.
	 */
	static void answerYes(java.util.concurrent.atomic.AtomicBoolean done) {
		IdeLauncher.whenOpen(org.eclipse.jface.dialogs.MessageDialog.class, w -> {
			if (!done.get()) {
				IdeLauncher.press(w.getShell(), "Yes");
				answerYes(done);
			}
		});
	}

	/** The Add Nature action (017) and the web project feature (018) give a project the natures and libraries. */
	@Test
	void addNatureActionAndWebProjectFeatureMakeContentPublishingProjects() throws Exception {
		IProject p = Jobs.webProject("NatureProject", true);
		IdeLauncher.ui(() -> {
			// The delegate is driven in the order the workbench uses: the active part first, which
			// supplies the shell through its site, then a selection holding the project, then run.
			AddNatureObjectActionDelegate action = new AddNatureObjectActionDelegate();
			action.setActivePart(null, part(new Shell(IdeLauncher.display())));
			action.selectionChanged(null, new StructuredSelection(p));
			action.run(null);
			return null;
		});
		assertTrue(p.hasNature(WCPNature.NATURE_ID) && p.hasNature(JavaCore.NATURE_ID), WCPNature.NATURE_ID);
		// The runtime jar is added as a variable entry rather than an absolute path.
		assertTrue(classpath(p).contains("WCM_PLUGINDIR/lib/wpcpruntime.jar"), classpath(p).toString());
		// The variable points at the plug-in's directory, whose last segment is the plug-in id.
		assertEquals("com.ibm.wcm.resource.wizards", JavaCore.getClasspathVariable("WCM_PLUGINDIR").lastSegment());

		IProject q = Jobs.webProject("FeatureProject", true);
		WebProjectInfo info = new WebProjectInfo();
		info.setProject(q);
		info.setJ2EELevel(WebProjectInfo.J2EE_1_3);
		// the operation the feature gives the new web project wizard for the J2EE 1.3 project it made
		AddWpcpNatureOperation operation = new AddWpcpNatureOperation(q, null);
		operation.setWebProjectInfo(info);
		operation.run(new org.eclipse.core.runtime.NullProgressMonitor());
		assertTrue(q.hasNature(WCPNature.NATURE_ID));
	}

	/** A 4.0.1 project (source, webApplication, WCM-RESOURCES) is migrated to the J2EE layout. */
	@Test
	void migrationMovesAnOlderProjectToTheJ2EELayout() throws Exception {
		// The old layout is built by hand: Java and content-publishing natures, source,
		// webApplication/WEB-INF, and WCM-RESOURCES holding one file, so the migration has folders
		// and a file to move.
		IProject p = IdeLauncher.project("OldProject");
		p.create(null);
		p.open(null);
		IProjectDescription d = p.getDescription();
		d.setNatureIds(new String[] { JavaCore.NATURE_ID, WCPNature.NATURE_ID });
		p.setDescription(d, null);
		p.getFolder("source").create(true, true, null);
		p.getFolder("webApplication").create(true, true, null);
		p.getFolder("webApplication/WEB-INF").create(true, true, null);
		p.getFolder("WCM-RESOURCES").create(true, true, null);
		p.getFile("WCM-RESOURCES/logo.gif").create(new ByteArrayInputStream(new byte[] { 1 }), true, null);
		// The migration runs without a UI, with a no-op operation handler and a null progress
		// monitor.
		new WCMMigration(new J2EEMigrationConfig(p), new NullOperationHandler()).run(new org.eclipse.core.runtime.NullProgressMonitor());
		assertTrue(p.getFolder("JavaSource").exists() && p.getFolder("WebContent/WEB-INF").exists());
		// WCMPlugin.getResourcesPath gives where resources live after migration; finding the
		// one-byte logo.gif there shows that the contents of WCM-RESOURCES were moved.
		assertTrue(p.getWorkspace().getRoot().getFile(WCMPlugin.getResourcesPath(p).append("logo.gif")).exists(), WCMPlugin.getResourcesPath(p).toString());
		assertTrue(classpath(p).contains("WCM_PLUGINDIR/lib/wpcpruntime.jar"), classpath(p).toString());
	}

	/**
	 * PersPublisher publishes a resource collection file (.hrf) and a rule (.rul) in one
	 * transaction to the started server application, at the paths the plug-in's wizards.properties
	 * names: the import servlet registers the collection, and the publish receiver stores the rule
	 * in the rule-bean engine's registry, where the runtime's rule engine finds it.
	 */
	@Test
	void publisherPublishesAnHrfAndARuleToTheServerApplication() throws Exception {
		IProject p = Jobs.webProject("PublishProject", true);
		String manager = RsschannelitemManager.class.getName();
		IFile hrf = p.getFile("WebContent/Bulletins.hrf");
		// The manager and domain classes are both RsschannelitemManager. Their names come from the
		// classes themselves, so the assertion on the server side compares against the same
		// string.
		hrf.create(new ByteArrayInputStream(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE ibm-websphere-personalization SYSTEM \"PznResources.dtd\">\n"
				+ "<ibm-websphere-personalization>\n\t<ResourceCollection action=\"create\" name=\"Bulletins\">\n\t\t<ResourceType>Content</ResourceType>\n"
				+ "\t\t<ResourceClass>" + Rsschannelitem.class.getName() + "</ResourceClass>\n\t\t<ResourceManagerClass>" + manager
				+ "</ResourceManagerClass>\n\t\t<ResourceDomainClass>" + manager + "</ResourceDomainClass>\n\t</ResourceCollection>\n"
				+ "</ibm-websphere-personalization>\n").getBytes("UTF-8")), true, null);
		CTARule show = new CTARule("ShowBulletins");
		show.setRuleType("SelectAction");
		show.setRuleImpl("com.ibm.websphere.personalization.rules.PznXMLActionInterpreter");
		show.setRuleBody("<rule>show</rule>");
		IFile rule = p.getFile("WebContent/ShowBulletins.rul");
		// The .rul file holds the CTARule as XMLUtility writes it; its body is the text checked at
		// the end.
		rule.create(new ByteArrayInputStream(XMLUtility.createXMLFromObject(show).getBytes("UTF-8")), true, null);

		// the workbench's runtime has the JVM's URL handler factory: the server's container does without its own
		TomcatURLStreamHandlerFactory.disable();
		PersPublisher publisher = new PersPublisher();
		publisher.setURL(SharedServer.serverUrl(""));
		// One transaction: the id first, then the start command, each file, then the end command;
		// every call is expected to return 1.
		publisher.genTransactionID();
		assertEquals(1, publisher.sendStartCommand());
		assertEquals(1, publisher.publishHRF(new ProjectPublishableFile(hrf), hrf.getFullPath().toString()));
		// The collection name and resource id passed to publishResource are read from the rule
		// file itself.
		XmlFileInfo info = new XmlFileInfo(rule.getContents());
		assertEquals(1, publisher.publishResource(new ProjectPublishableFile(rule), info.getCollectionName(), info.getResourceId()));
		assertEquals(1, publisher.sendEndCommand());

		// The collection is registered in the web application's personalization namespace, so the
		// lookup runs inside SharedServer.inWebApp.
		SharedServer.inWebApp(() -> {
			assertEquals(manager, PersonalizationContext.getNameSpace().getResourceCollection("Bulletins").getManagerClass());
			return null;
		});
		// Published rules are stored under the ibm-wcp folder of the rule registry; a search by
		// the rule's name must find exactly one copy.
		Collection found = RuleMgmtHelper.getRootFolder().getSubFolder("ibm-wcp").findRulesByName("ShowBulletins", false, 0);
		assertEquals(1, found.size());
		RuleCopy stored = (RuleCopy) found.iterator().next();
		assertEquals("com.ibm.websphere.personalization.rules.PznXMLActionInterpreter", stored.getImplementor());
		// The first init parameter carries the rule body, possibly after other text, hence
		// endsWith rather than equals.
		assertTrue(((String) stored.getInitParameters()[0]).endsWith("<rule>show</rule>"), (String) stored.getInitParameters()[0]);
	}

	/**
	 * A rule of several lines reaches the server with its line breaks, and the next request
	 * sends back only the name=value pair of the session cookie, not the attributes of its Set-Cookie.
	 */
	@Test
	void publisherSendsEveryLineOfARuleAndOnlyTheSessionCookie() throws Exception {
		// A plain project is enough here, since only the file's contents are published.
		IProject p = IdeLauncher.project("RuleLinesProject");
		p.create(null);
		p.open(null);
		IFile rule = p.getFile("Lines.rul");
		rule.create(new ByteArrayInputStream("<rule>show\nall</rule>\n".getBytes("UTF-8")), true, null);
		List<String> requests = new ArrayList<>();
		// Listens on a free loopback port. The thread below serves exactly two requests, the rule
		// and then the end command, and records each as its headers, a blank line and its body.
		try (ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			Thread replies = new Thread(() -> {
				for (int n = 0; n < 2; n++)
					try (Socket s = server.accept()) {
						BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
						String request = "", line;
						// Header lines are collected until the empty line that ends them.
						while (!(line = in.readLine()).isEmpty())
							request += line + "\n";
						// The regex pulls the Content-Length value out of the header block,
						// ignoring case and spanning lines; Content-Length: 23, for example, gives
						// a 23-char body buffer.
						char[] body = new char[Integer.parseInt(request.replaceAll("(?si).*content-length: *(\\d+).*", "$1"))];
						// A read may return fewer chars than asked for, so the loop keeps reading
						// until the buffer is full.
						for (int read = 0; read < body.length;)
							read += in.read(body, read, body.length - read);
						requests.add(request + "\n" + new String(body));
						String reply = "<response id=\"result\">OK</response>";
						// Every reply sets a session cookie with Path and HttpOnly attributes, so
						// the second request shows what the client sends back. Connection: close
						// makes each request arrive on a new connection, which matches the accept
						// per loop turn.
						s.getOutputStream().write(("HTTP/1.1 200 OK\r\nSet-Cookie: JSESSIONID=abc; Path=/wps; HttpOnly\r\nContent-Length: " + reply.length()
								+ "\r\nConnection: close\r\n\r\n" + reply).getBytes("UTF-8"));
					} catch (IOException e) {
						throw new java.io.UncheckedIOException(e);
					}
			});
			replies.start();
			PersPublisher publisher = new PersPublisher();
			publisher.setURL("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getLocalPort() + "/");
			publisher.genTransactionID();
			// No start command is sent: the rule and the end command are the only two requests,
			// matching the two replies.
			assertEquals(1, publisher.publishResource(new ProjectPublishableFile(rule), "Rules", "Lines"));
			assertEquals(1, publisher.sendEndCommand());
			// Waits up to ten seconds for the reply thread, so both recorded requests are in place
			// before the assertions run.
			replies.join(10000);
		}
		// The request must end with the rule text exactly, newlines included, after the blank line
		// that separates it from the headers.
		assertTrue(requests.get(0).endsWith("\n\n<rule>show\nall</rule>\n"), requests.get(0));
		// The second request must carry the cookie as name=value only, with none of the Set-Cookie
		// attributes.
		assertTrue(requests.get(1).contains("\nCookie: JSESSIONID=abc\n") && !requests.get(1).contains("Path"), requests.get(1));
	}

	/** Publishing a rule to a local application server of the test environment goes to this machine. */
	@Test
	void publishToALocalServerSendsToThisMachine() throws Exception {
		IProject p = IdeLauncher.project("LocalPublishProject");
		p.create(null);
		p.open(null);
		IFile rule = p.getFile("Local.rul");
		rule.create(new ByteArrayInputStream("<rule/>".getBytes("UTF-8")), true, null);
		ClassLoader loader = WizardsWorkbenchTest.class.getClassLoader();
		// The server proxy implements both server interfaces and names itself Test Environment.
		// The status proxy reports OK severity. Every other method on either proxy returns null.
		IServer server = (IServer) Proxy.newProxyInstance(loader, new Class[] { IWebSphereServer.class, IServerResource.class },
				(o, m, a) -> m.getName().equals("getName") ? "Test Environment" : null);
		IPublishStatus ok = (IPublishStatus) Proxy.newProxyInstance(loader, new Class[] { IPublishStatus.class },
				(o, m, a) -> m.getName().equals("getSeverity") ? Integer.valueOf(IStatus.OK) : null);
		// The lambda implements IPublishable's single abstract method and returns the rule file as
		// the only resource.
		IPublishable publishable = () -> new IPublishableResource[] { new ProjectPublishableFile(rule) };
		List<String> traced = new ArrayList<>();
		// Trace messages are collected so the URL the listener publishes to can be checked. The
		// handler is cleared in finally so it does not outlive this test.
		WizardEnvironment.setTraceHandler(new ITraceHandler() {
			public void handleThrowable(Throwable t) {
				traced.add(t.toString());
			}

			public void trace(String message) {
				traced.add(message);
			}

			public void trace(String message, short level) {
				traced.add(message);
			}
		});
		try {
			new PersPublishListener().publishableFinished(server, null, publishable, ok);
		} finally {
			WizardEnvironment.setTraceHandler(null);
		}
		// A server named Test Environment is published to on localhost, and the listener's trace
		// message reports that target.
		assertTrue(traced.toString().contains("Publishing to http://localhost/"), traced.toString());
	}

	/**
	 * EIP: the EIP domain loads part 019's delegate, which reads the item types of the
	 * content server (its stand-in) as tables; the resource made of one is generated with the EIP
	 * resource class and manager, which compile.
	 */
	@Test
	void eipItemTypeBecomesAGeneratedResource(@org.junit.jupiter.api.io.TempDir java.nio.file.Path dir) throws Exception {
		// The content server is filled first: an Article item type whose TITLE and RANK attributes
		// are each added on their own before being attached, with the type added last.
		com.ibm.mm.sdk.server.DKDatastoreICM ds = new com.ibm.mm.sdk.server.DKDatastoreICM();
		ds.connect("EIPNEWS", "icmadmin", "secret", "");
		com.ibm.mm.sdk.common.DKItemTypeDefICM type = new com.ibm.mm.sdk.common.DKItemTypeDefICM(ds);
		type.setName("Article");
		String[] names = { "TITLE", "RANK" };
		short[] eipTypes = { 1, 4 }; // EIP string and integer
		for (int i = 0; i < names.length; i++) {
			com.ibm.mm.sdk.common.DKAttrDefICM attr = new com.ibm.mm.sdk.common.DKAttrDefICM(ds);
			attr.setName(names[i]);
			attr.setType(eipTypes[i]);
			attr.add();
			type.addAttr(attr);
		}
		type.add();

		com.ibm.wcm.resource.wizards.model.eip.EIPDomain domain = new com.ibm.wcm.resource.wizards.model.eip.EIPDomain("EIPNEWS", "icmadmin", "secret", "", null);
		domain.connect();
		com.ibm.wcm.resource.wizards.model.IResourceTable article = null;
		for (int i = 0; i < domain.getDomainTables().length; i++)
			if (domain.getDomainTables()[i].getName().equals("Article"))
				article = domain.getDomainTables()[i];
		com.ibm.wcm.resource.wizards.model.IResourceColumn[] columns = article.getDomainColumns();
		// The columns come back as RANK then TITLE, not in the order they were defined, with the
		// item-type attribute types shown as the SQL names INTEGER and VARCHAR.
		assertEquals("RANK INTEGER TITLE VARCHAR", columns[0].getName() + " " + columns[0].getSQLTypeString() + " " + columns[1].getName() + " "
				+ columns[1].getSQLTypeString());

		com.ibm.wcm.resource.wizards.model.impl.ResourceModelImpl model = new com.ibm.wcm.resource.wizards.model.impl.ResourceModelImpl(domain);
		model.setDeploymentProtocol("EIP");
		// Every column is selected, and then TITLE, which is columns[1] in the order checked
		// above, becomes the key.
		for (int i = 0; i < columns.length; i++)
			((com.ibm.wcm.resource.wizards.model.AbstractResourceTable) article).addResourceColumn(columns[i]);
		((com.ibm.wcm.resource.wizards.model.AbstractResourceTable) article).addResourcePrimaryKeyColumn(columns[1]);
		article.setDisplayName("Article");
		((com.ibm.wcm.resource.wizards.model.AbstractResourceTable) article).setSupportsRuntimeMetadata(false);
		model.addResourceTable(article);
		model.setPrimaryTable(article);
		model.setPackageName("com.acme.eip");
		java.io.File project = dir.resolve("project").toFile();
		// GenerationRunnable is run directly with a null final constructor argument and a null
		// progress monitor, as in the LDAP case.
		new com.ibm.wcm.resource.wizards.codegen.GenerationRunnable(model, project.getPath(), "WebContent", "WEB-INF", "JavaSource", null).run(null);
		java.io.File src = new java.io.File(project, "JavaSource/com/acme/eip");
		// Compiling against the test JVM's own class path gives the generated sources the runtime
		// classes they reference.
		List<String> args = new ArrayList<>(List.of("-nowarn", "-d", dir.resolve("classes").toString(), "-cp", System.getProperty("java.class.path")));
		for (String f : new String[] { "Article.java", "ArticleManager.java" })
			args.add(new java.io.File(src, f).getPath());
		// On failure, the message lists the files actually written to the source folder.
		assertEquals(0, javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])), java.util.Arrays.toString(src.list()));
	}
}
